package com.melvivex.inotify.inoty.forios.pro.libs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvivex.inotify.inoty.forios.pro.R;

/**
 * Holds a pull-down panel, the child with id "panel". Closed, the panel sits above the top edge;
 * open, it covers the layout. The slide offset runs from 0 (closed) to 1 (open) and every change
 * is reported to the listener, followed by onPanelOpened or onPanelClosed at the ends.
 */
public class ToolbarPanelLayout extends RelativeLayout {

    private static final long ANIMATION_DURATION = 250;

    private View panel;
    private ToolbarPanelListener listener;
    private ValueAnimator animator;
    private float offset = 0f;
    private float lastY;
    private boolean dragging;

    public ToolbarPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panel = findViewById(R.id.panel);
    }

    public void setToolbarPanelListener(ToolbarPanelListener listener) {
        this.listener = listener;
    }

    public void openPanel() {
        animateTo(1f);
    }

    /**
     * Does nothing, and reports nothing, when the panel is already closed and not moving.
     */
    public void closePanel() {
        animateTo(0f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The panel's height changes when the window grows or shrinks, so the translation is
        // worked out again from the offset.
        applyOffset();
    }

    /**
     * A drag that no child consumed moves the panel; on release it settles open or closed. While
     * the panel is closed touches are left to the views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (panel == null || (!dragging && offset == 0f && animator == null)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                dragging = true;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (panel.getHeight() > 0) {
                    float moved = offset + (event.getY() - lastY) / panel.getHeight();
                    setOffset(Math.max(0f, Math.min(1f, moved)));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                animateTo(offset > 0.5f ? 1f : 0f);
                break;
            default:
                break;
        }
        return true;
    }

    private void animateTo(final float target) {
        stopAnimation();
        if (panel == null || offset == target) {
            return;
        }
        final float from = offset;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (fraction >= 1f) {
                    // Cleared before reporting, so a listener that closes the panel at offset 0
                    // finds it already at rest.
                    animator = null;
                    setOffset(target);
                } else {
                    setOffset(from + (target - from) * fraction);
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void setOffset(float newOffset) {
        if (newOffset == offset) {
            return;
        }
        offset = newOffset;
        applyOffset();
        if (listener != null) {
            listener.onPanelSlide(this, panel, offset);
            if (offset == 1f) {
                listener.onPanelOpened(this, panel);
            } else if (offset == 0f) {
                listener.onPanelClosed(this, panel);
            }
        }
    }

    private void applyOffset() {
        if (panel != null) {
            panel.setTranslationY(-(1f - offset) * panel.getHeight());
        }
    }
}
