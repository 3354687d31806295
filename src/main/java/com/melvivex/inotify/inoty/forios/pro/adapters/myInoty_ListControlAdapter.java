/*
 * Adapter that draws one image per ItemControlModel, choosing the on or off icon from the model's
 * isOn flag. It reuses rows through a ViewHolder in the row's tag. Tapping an image only reports
 * the row position to ItemControlClickCallback and does not flip any state itself. The caller must
 * update the models and then call dataChange to redraw the icons.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.callbacks.ItemControlClickCallback;
import com.melvivex.inotify.inoty.forios.pro.models.ItemControlModel;

import java.util.List;

public class myInoty_ListControlAdapter extends BaseAdapter {

	private List<ItemControlModel> listControl;
	private Context context;
	private LayoutInflater layoutInflater;
	private ItemControlClickCallback callback;

	public myInoty_ListControlAdapter(List<ItemControlModel> listControl, Context context, ItemControlClickCallback callback) {
		this.listControl = listControl;
		this.context = context;
		this.callback = callback;

		// Replaced in getView by an inflater taken from the parent's context.
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listControl.size();
	}

	@Override
	public Object getItem(int position) {
		return listControl.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so it moves whenever the list is swapped.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// Re-fetches the inflater from the parent's context on every call, overwriting the one set
		// in the constructor.
		layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.inoty_item_list_control, parent, false);
			viewHolder.imgControl = (ImageView) convertView.findViewById(R.id.imgControl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// isOn chooses between two resource ids from the same model, so a model that reports on
		// shows getIconOn.
		if (listControl.get(position).isOn())
			viewHolder.imgControl.setImageResource(listControl.get(position).getIconOn());
		else viewHolder.imgControl.setImageResource(listControl.get(position).getIconOff());

		// The listener is reattached on every bind so a recycled row reports the position it now
		// shows.
		viewHolder.imgControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.itemControlListenner(position);
			}
		});
		return convertView;
	}

	/**
	 * Takes the list by reference and redraws, so the caller can pass the same changed list or a
	 * new one.
	 */
	public void dataChange(List<ItemControlModel> listControl) {
		this.listControl = listControl;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView imgControl;
	}
}
