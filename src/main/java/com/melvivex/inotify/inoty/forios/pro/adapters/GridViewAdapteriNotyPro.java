/*
 * Binds captured notifications into grid cells. Each cell shows a relative time, then either the
 * notification's own RemoteViews or its title and text, and an icon decoded from stored bytes.
 * Tapping the cell only sends the notification's PendingIntent. Tapping the title, text, icon or
 * RemoteViews area also starts ServiceStatusBarNotification, broadcasts a local "closePanel"
 * intent and asks the RemoveNoti owner to drop that position; the trash label only asks for
 * removal. The adapter never edits mModelList itself, so any change to the list is left to the
 * RemoveNoti owner.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.NotifiModel;
import com.melvivex.inotify.inoty.forios.pro.service.ServiceStatusBarNotification;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextRegularTextView;

import java.util.ArrayList;

public class GridViewAdapteriNotyPro extends BaseAdapter {

    /**
     * Millisecond units used by getTimeAgo; DAY_MILLIS works out to 86,400,000, which still fits
     * in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    private Context mContext = null;
    private ArrayList<NotifiModel> mModelList;
    /**
     * Receives the row position whenever a cell asks to be removed; the position is the one
     * captured at the cell's last bind.
     */
    private RemoveNoti removeNoti;

    public GridViewAdapteriNotyPro(Context context, ArrayList<NotifiModel> modelList,RemoveNoti removeNoti) {
        mContext = context;
        mModelList = modelList;
        this.removeNoti=removeNoti;
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are reused through the tag-held ViewHolder. A recycled cell may have shown the
        // other layout mode, so every visibility, listener and image below is set again on each
        // bind.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
            viewHolder.txtTitle = (TextRegularTextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.txtContent = (TextRegularTextView) convertView.findViewById(R.id.text_content);
            viewHolder.textTime = (TextRegularTextView) convertView.findViewById(R.id.text_time);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.viewParent = (FrameLayout) convertView.findViewById(R.id.container);
            viewHolder.tv_trash = (TextRegularTextView) convertView.findViewById(R.id.tv_trash);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NotifiModel model = mModelList.get(position);
        // The whole cell only fires the PendingIntent; it neither starts the service nor removes
        // the entry. A failed send, such as a cancelled intent, is only logged.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    model.getPendingIntent().send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // getTimeAgo returns null for zero, negative or future times, and setText(null) leaves the
        // time view empty.
        viewHolder.textTime.setText(getTimeAgo(model.getTime()));
        // A null name with RemoteViews marks a notification drawn from them instead of from title
        // and content text.
        if (model.getName() == null && model.getRemoteView() != null) {
            viewHolder.txtContent.setVisibility(View.GONE);
            viewHolder.txtTitle.setVisibility(View.GONE);
            viewHolder.viewParent.setVisibility(View.VISIBLE);

            // apply inflates a fresh view from the RemoteViews on each bind; removeAllViews then
            // drops any remote view a recycled cell still held, so only one is shown.
            final View viewRemote = mModelList.get(position).getRemoteView().apply(mContext, viewHolder.viewParent);
            viewHolder.viewParent.removeAllViews();
            viewHolder.viewParent.addView(viewRemote);
            // Here the service starts only after a successful send; if send throws, the service
            // start, the broadcast and the removal are all skipped.
            viewHolder.viewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        model.getPendingIntent().send();
                        Intent intent=new Intent(mContext, ServiceStatusBarNotification.class);
                        mContext.startService(intent);
                        sendMessage();
                        removeNoti.Remove(position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            viewHolder.viewParent.setVisibility(View.GONE);
            viewHolder.txtContent.setVisibility(View.VISIBLE);
            viewHolder.txtTitle.setVisibility(View.VISIBLE);

            viewHolder.txtContent.setText(model.getName());
            viewHolder.txtTitle.setText(model.getTitle());
        }

        // Unlike the other handlers, the title starts the service before sending. If the
        // PendingIntent fails, the service has already started, but the broadcast and removal are
        // still skipped.
        viewHolder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent=new Intent(mContext, ServiceStatusBarNotification.class);
                    mContext.startService(intent);
                    model.getPendingIntent().send();
                    sendMessage();
                    removeNoti.Remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The content text and icon handlers use the same send-first order as the RemoteViews
        // handler.
        viewHolder.txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    model.getPendingIntent().send();
                    Intent intent=new Intent(mContext, ServiceStatusBarNotification.class);
                    mContext.startService(intent);
                    sendMessage();
                    removeNoti.Remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    model.getPendingIntent().send();
                    Intent intent=new Intent(mContext, ServiceStatusBarNotification.class);
                    mContext.startService(intent);
                    sendMessage();
                    removeNoti.Remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The stored bytes are decoded on every bind. Without bytes, or with data that
        // decodeByteArray cannot decode, the image is left empty.
        viewHolder.imageView.setImageDrawable(null);
        // Trash is wired on every bind, so a recycled row never removes the entry it showed before.
        viewHolder.tv_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeNoti.Remove(position);
            }
        });
        try {
            if (model.getImaBitmap() != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(model.getImaBitmap(), 0, model.getImaBitmap().length);
                if (bmp != null) {
                    viewHolder.imageView.setImageBitmap(bmp);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        TextRegularTextView txtTitle, txtContent, textTime,tv_trash;
        ImageView imageView;
        FrameLayout viewParent;
    }
    /**
     * Implemented by the grid's owner; Remove receives the adapter position of the tapped cell.
     */
    public interface RemoveNoti{
        void Remove(int pos);
    }
    /**
     * Turns an epoch-millisecond time into a coarse English phrase by checking the elapsed time
     * against fixed thresholds, from smallest to largest. Counts use integer division, so they
     * round down. For example, 49.9 minutes gives "49 minutes ago", 75 minutes falls in the 50 to
     * 90 minute band and gives "an hour ago", 3.5 hours gives "3 hours ago", and 50 hours passes
     * the 48-hour check and gives "2 days ago".
     */
    public static String getTimeAgo(long time) {
        long now = System.currentTimeMillis();
        if (time > now || time <= 0) {
            return null;
        }
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }
    /**
     * Sends a broadcast with action closePanel and a fixed message extra. Through
     * LocalBroadcastManager it reaches only receivers registered with it in this process.
     */
    private void sendMessage() {
        Intent intent = new Intent("closePanel");
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
