/*
 * Lists apps for the user to pick one, showing each icon and name, and hands the chosen app's
 * package name and icon to an ItemGridviewClicked callback. It reuses the search row layout but
 * casts the name view to CustomTextFontIOS. That cast succeeds only if the layout's
 * tv_nameAppInstall is that type or a subclass of it.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.callbacks.ItemGridviewClicked;
import com.melvivex.inotify.inoty.forios.pro.customviews.CustomTextFontIOS;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;

import java.util.List;

public class ShowAppToSeclectAdapteriNotyPro extends BaseAdapter {
	private List<ItemAppModel> listApp = null;
	private Context mContext = null;
	private ItemGridviewClicked callbacks;

	public ShowAppToSeclectAdapteriNotyPro(List<ItemAppModel> listApp, Context context,ItemGridviewClicked callbacks) {
		this.listApp = listApp;
		this.mContext = context;
		this.callbacks=callbacks;
	}

	public int getCount() {
		return listApp.size();
	}

	public Object getItem(int position) {
		return listApp.get(position);
	}

	/**
	 * The row position doubles as the id, so ids change when items are inserted or removed.
	 */
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		LayoutInflater viewInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			// Inflated with no parent, so the row root's layout_ attributes are not turned into
			// layout params for the grid.
			view = viewInflater.inflate(R.layout.inoty_item_search_adapter, null);
			holder.imgAppInstall = (ImageView) view.findViewById(R.id.img_app_install);
			holder.tvNameApp = (CustomTextFontIOS) view.findViewById(R.id.tv_nameAppInstall);
			holder.lnl_search_adapter = (LinearLayout) view.findViewById(R.id.lnl_search_adapter);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		holder.imgAppInstall.setImageDrawable(listApp.get(position).getIcon());
		holder.tvNameApp.setText(listApp.get(position).getName());
		// Rebound on every bind; the callback gets the package name and icon read from the list at
		// tap time for the row's current position.
		holder.lnl_search_adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callbacks.itemGridviewClickedListenner(listApp.get(position).getPackageName(),listApp.get(position).getIcon());
			}
		});
		return view;
	}

	private class ViewHolder {
		ImageView imgAppInstall;
		CustomTextFontIOS tvNameApp;
		LinearLayout lnl_search_adapter;


	}

}
