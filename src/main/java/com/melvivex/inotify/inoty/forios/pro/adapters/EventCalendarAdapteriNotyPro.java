package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.EventModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One row per calendar event: its name and its "start - end" time of day. getItem returns the
 * EventModel, which the pager's click listeners read back.
 */
public class EventCalendarAdapteriNotyPro extends BaseAdapter {

	private List<EventModel> listEvent;
	private Context context;

	public EventCalendarAdapteriNotyPro(List<EventModel> listEvent, Context context) {
		this.listEvent = listEvent;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listEvent.size();
	}

	@Override
	public Object getItem(int position) {
		return listEvent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inoty_item_event_calendar, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_event_time);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_event_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		EventModel event = listEvent.get(position);
		viewHolder.tvName.setText(event.getNameOfEvent());
		String start = formatTime(event.getStartDatesEvent());
		String end = formatTime(event.getEndDatesEvent());
		viewHolder.tvTime.setText(end.isEmpty() ? start : start + " - " + end);
		return convertView;
	}

	/**
	 * The dates are milliseconds as text, shown as "HH:mm". Text that is not a number is shown as
	 * it is, and null as "".
	 */
	private static String formatTime(String millis) {
		if (millis == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
		} catch (NumberFormatException e) {
			return millis;
		}
	}

	class ViewHolder {
		TextView tvName, tvTime;
	}
}
