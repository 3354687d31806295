/*
 * Shows each ItemAppModel as a row with its icon and name. Each recycled row is inflated once and
 * keeps its two child views in a ViewHolder tag. The adapter only reads the list it is given, and
 * the position serves as both the item id and the index into that list.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.ItemAppModel;
import com.melvivex.inotify.inoty.forios.pro.ultilty.TextRegularTextView;

import java.util.ArrayList;

/**
 * Lists the built-in controls, which are always in the control centre, by name and icon.
 */
public class myInoty_ListAppDefaultAdapter extends BaseAdapter {

    private ArrayList<ItemAppModel> listApp;

    public myInoty_ListAppDefaultAdapter(ArrayList<ItemAppModel> listApp, Context mContext) {
        this.listApp = listApp;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent's context and attachToRoot false applies the row layout's
            // own layout params, while the list adds the row itself.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inoty_item_listapp_default, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imgAvata = (ImageView) convertView.findViewById(R.id.imgAvataApp);
            // The cast requires tvNameApp in the row layout to be a TextRegularTextView; otherwise
            // getView throws ClassCastException.
            viewHolder.tvNameApp = (TextRegularTextView) convertView.findViewById(R.id.tvNameApp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Name and icon are set on every bind because a recycled row still shows the previous
        // item's values.
        viewHolder.tvNameApp.setText(listApp.get(position).getName());
        viewHolder.imgAvata.setImageDrawable(listApp.get(position).getIcon());
        return convertView;
    }

    private class ViewHolder {
        ImageView imgAvata;
        TextRegularTextView tvNameApp;
    }
}
