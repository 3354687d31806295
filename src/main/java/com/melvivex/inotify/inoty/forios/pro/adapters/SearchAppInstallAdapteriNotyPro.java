/*
 * Shows installed apps matching a search, each row with its icon and name, and launches the app
 * that is tapped. A tap resolves the package's launch intent through the PackageManager and starts
 * it from the stored context. It then broadcasts a local "closePanel" intent with the same action
 * and extra as the notification grid adapter.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;

import java.util.ArrayList;

public class SearchAppInstallAdapteriNotyPro extends BaseAdapter {
	private ArrayList<ItemAppModel> listAppInstall;
	private Context context;

	public SearchAppInstallAdapteriNotyPro(ArrayList<ItemAppModel> list, Context context) {
		this.listAppInstall = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		return listAppInstall.size();
	}

	@Override
	public Object getItem(int i) {
		return listAppInstall.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		LayoutInflater viewInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = new ViewHolder();

		if (view == null) {
			view = viewInflater.inflate(R.layout.inoty_item_search_adapter, viewGroup, false);
			holder.imgAppInstall = (ImageView) view.findViewById(R.id.img_app_install);
			holder.tvNameApp = (TextView) view.findViewById(R.id.tv_nameAppInstall);
			holder.lnl_search_adapter = (LinearLayout) view.findViewById(R.id.lnl_search_adapter);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Icon and name come straight from ItemAppModel; the holder keeps the three views, so
		// recycled rows skip findViewById.
		holder.imgAppInstall.setImageDrawable(listAppInstall.get(position).getIcon());

		// Rebound on every bind, so a recycled row launches the app at its current position. The
		// package name is read from the list at tap time, so the list's content when tapped
		// decides which app starts.
		holder.lnl_search_adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent LaunchIntent = context.getPackageManager()
						.getLaunchIntentForPackage(listAppInstall.get(position).getPackageName());
				context.startActivity(LaunchIntent);
				// Sent after startActivity, so the broadcast does not go out if starting the app
				// throws.
				sendMessage();
			}
		});


		holder.tvNameApp.setText(listAppInstall.get(position).getName());
		return view;
	}

	class ViewHolder {
		ImageView imgAppInstall;
		TextView tvNameApp;
		LinearLayout lnl_search_adapter;
	}private void sendMessage() {
		// Same local closePanel broadcast as in GridViewAdapteriNotyPro, delivered only within
		// this process.
		Intent intent = new Intent("closePanel");
		intent.putExtra("message", "This is my message!");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
