/*
 * Lists font choices and renders each row's label in a typeface loaded from assets/fonts/ plus the
 * model's getNameTypeLeft file name.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.FontObjectModel;

import java.util.List;

public class ListFontTextAdapteriNotyPro extends BaseAdapter {
	private List<FontObjectModel> listFont;
	/**
	 * Set from the constructor's context, then replaced on every getView by the inflater of the
	 * parent's context.
	 */
	private LayoutInflater inflater;
	private Context context;


	public ListFontTextAdapteriNotyPro(List<FontObjectModel> list, Context context) {
		this.listFont = list;
		this.context  = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return listFont.size();
	}

	@Override
	public Object getItem(int position) {
		return listFont.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (v == null) {
			v = inflater.inflate(R.layout.inoty_item_list_font, parent, false);
			holder.tvNameLeft = (TextView) v.findViewById(R.id.tv_nameLeft);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// A new Typeface is created from the asset on every bind, recycled rows included. Only the
		// typeface changes here; this adapter never sets the label's text.
		Typeface typeLeft =Typeface.createFromAsset(context.getAssets(),"fonts/"+listFont.get(position).getNameTypeLeft());
		holder.tvNameLeft.setTypeface(typeLeft);
		return v;
	}
	
	public static class ViewHolder {
		TextView tvNameLeft;
	}
	

}
