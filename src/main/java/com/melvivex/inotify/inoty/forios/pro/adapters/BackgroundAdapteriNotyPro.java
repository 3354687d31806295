/*
 * Shows wallpaper thumbnails, each loaded by Glide from an app asset path taken from the list, and
 * reports a tap by passing the row position to the ChangedBgCallback. The list is held by
 * reference and not copied, so the adapter reads whatever the owner's list holds at each bind.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.callbacks.ChangedBgCallback;

import java.util.List;

public class BackgroundAdapteriNotyPro extends BaseAdapter {

    private List<String> listBackground;
    private Context mContext = null;
    private ChangedBgCallback changedCallback;
    public BackgroundAdapteriNotyPro(List<String> list, Context mContext, ChangedBgCallback changedCallback) {
        this.listBackground = list;
        this.mContext=mContext;
        this.changedCallback=changedCallback;
    }
    @Override
    public int getCount() {
        return listBackground.size();
    }

    @Override
    public Object getItem(int position) {
        return listBackground.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder=new ViewHolder();
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.item_setbackground_adapter,parent,false);
            viewHolder.img_wallpaper=(ImageView)convertView.findViewById(R.id.img_wallpaper);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        Glide.with(mContext).load("file:///android_asset/"+listBackground.get(position)).placeholder(R.drawable.inoty_bg_demo).into(viewHolder.img_wallpaper);
        // The listener is replaced on every bind, so a recycled view reports its current position
        // and not the one it was first created for.
        viewHolder.img_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changedCallback.changebgCallbackListenner(position);
            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView img_wallpaper;
    }
}
