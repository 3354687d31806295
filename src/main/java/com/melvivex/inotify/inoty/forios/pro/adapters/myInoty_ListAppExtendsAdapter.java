/*
 * Adapter that lists apps from ItemAppModel entries, showing each app's name and icon. It reuses
 * rows through a ViewHolder stored in the row's tag. Tapping an icon reports the app's package
 * name and row position to myInoty_ItemAddAppCallback. The adapter never changes its list itself,
 * so whatever the callback does to the list has to be followed by notifyDataSetChanged from
 * outside.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.callbacks.myInoty_ItemAddAppCallback;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextRegularTextView;

import java.util.List;

public class myInoty_ListAppExtendsAdapter extends BaseAdapter {

	private List<ItemAppModel> listApp;
	private Context mContext;
	private myInoty_ItemAddAppCallback itemAddAppCallback;

	public myInoty_ListAppExtendsAdapter(List<ItemAppModel> listApp, Context mContext, myInoty_ItemAddAppCallback ItemAddAppCallback) {
		this.listApp = listApp;
		this.mContext = mContext;
		this.itemAddAppCallback = ItemAddAppCallback;
	}

	@Override
	public int getCount() {
		return listApp.size();
	}

	@Override
	public Object getItem(int position) {
		return listApp.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		LayoutInflater mInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh holder is made on every call, but a recycled row's tagged holder replaces it.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.inoty_item_list_appadd, viewGroup, false);

			viewHolder.imgType = (ImageView) convertView.findViewById(R.id.imgType);
			viewHolder.imgAvata = (ImageView) convertView.findViewById(R.id.imgAvataApp);
			viewHolder.tvNameApp = (TextRegularTextView) convertView.findViewById(R.id.tvNameApp);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvNameApp.setText(listApp.get(position).getName());
		viewHolder.imgAvata.setImageDrawable(listApp.get(position).getIcon());

		// The listener is set again on every bind, so a recycled row reports its current position
		// instead of the one it was first created for.
		viewHolder.imgAvata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the package name and index are passed; whatever the receiver does with them
				// happens outside this adapter.
				itemAddAppCallback.add_app_listenner(listApp.get(position).getPackageName(), position);
			}
		});


		return convertView;
	}

	/**
	 * Caches the views found once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView imgType;
		ImageView imgAvata;
		TextRegularTextView tvNameApp;
	}
}
