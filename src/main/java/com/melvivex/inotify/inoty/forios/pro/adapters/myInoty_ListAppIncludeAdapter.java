/*
 * Adapter that lists saved apps as rows of name and icon, with the icon stored as an encoded
 * string in myInoty_AppSaveModel. It reuses rows through a ViewHolder kept in the row's tag. The
 * string is turned back into a bitmap through UltilControliNotyPro on every bind. dataChanges
 * swaps in a new list and redraws, and it is the only way the shown code updates the rows.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.myInoty_AppSaveModel;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextRegularTextView;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UltilControliNotyPro;

import java.util.List;

public class myInoty_ListAppIncludeAdapter extends BaseAdapter {

	private List<myInoty_AppSaveModel> listApp;
	private Context mContext;
	private UltilControliNotyPro methodUltils;

	public myInoty_ListAppIncludeAdapter(List<myInoty_AppSaveModel> listApp, Context mContext) {
		this.listApp = listApp;
		this.mContext = mContext;
		// Created once per adapter and reused for every icon decode.
		methodUltils = new UltilControliNotyPro(mContext);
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
		// The id is the position, so it shifts whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		LayoutInflater mInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Discarded in favour of the tagged holder when a row is recycled.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.inoty_item_listapp_include, viewGroup, false);

			viewHolder.imgType = (ImageView) convertView.findViewById(R.id.imgType);
			viewHolder.imgAvata = (ImageView) convertView.findViewById(R.id.imgAvataApp);
			viewHolder.tvNameApp = (TextRegularTextView) convertView.findViewById(R.id.tvNameApp);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvNameApp.setText(listApp.get(position).getName());
		// Decodes the stored icon string on every bind, with no cache, so scrolling back to a row
		// decodes its icon again.
		viewHolder.imgAvata.setImageBitmap(methodUltils.decodeToBase64(listApp.get(position).getIconEncode()));


		return convertView;
	}

	/**
	 * Keeps a reference to the given list rather than a copy, then redraws every visible row from
	 * it.
	 */
	public void dataChanges(List<myInoty_AppSaveModel> listApp) {
		this.listApp = listApp;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the views looked up once per inflated row.
	 */
	private class ViewHolder {
		ImageView imgType;
		ImageView imgAvata;
		TextRegularTextView tvNameApp;
	}
}
