/*
 * Backs a two-page pager whose first page shows today's date and the calendar events for today and
 * tomorrow, and whose second page shows notification cards in a grid built from the caller's
 * mModelList. Page views are built lazily in instantiateItem. Page 0 assigns the view fields that
 * setDateTime and ReadEventsTask.onPostExecute later write to, so those lookups must happen before
 * either runs. Every calendar action starts an external calendar activity and then calls
 * sendMessage, which sends a local "closePanel" broadcast. Removing cards on page 1 first reports
 * each removed notification through eventClickCallBack and then mutates the shared list in place.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvivex.inotify.inoty.forios.pro.NotificationServiceAppInotyOS9;
import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.callbacks.EventClickCallBack;
import com.melvivex.inotify.inoty.forios.pro.models.EventModel;
import com.melvivex.inotify.inoty.forios.pro.models.NotifiModel;
import com.melvivex.inotify.inoty.forios.pro.ultilty.UtilityiNotyPro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewPagerAdapterSeviceiNotyPro extends PagerAdapter{


	/**
	 * Held by reference, so removing or clearing cards on page 1 changes the caller's list as
	 * well.
	 */
	private ArrayList<NotifiModel> mModelList;
	private Context mContext;
	/**
	 * Rebuilt each time page 1 is instantiated; the Remove callback goes through this field to
	 * refresh the grid.
	 */
	GridViewAdapteriNotyPro adapter;
	View view;
	GridView gridView;
	TextView tv_day, tv_dayofweek;

	private SharedPreferences sharedPreferences;

	/**
	 * The event views and lists below are assigned when page 0 is instantiated, and ReadEventsTask
	 * reads them after its background load.
	 */
	private ListView lvEventToday;
	private ListView lvEventTomorrow;
	private TextView tv_noEvent;
	private TextView tv_noEventTomorrow;
	private EventCalendarAdapteriNotyPro eventTodayAdapter;
	List<EventModel> listEventTomorrow;
	private List<EventModel> listEventToday;
	private Intent intent;
	private EventCalendarAdapteriNotyPro eventTomorrowAdapter;
	private LinearLayout lnl_today;
	private LinearLayout lnl_tomorrow;

	private EventClickCallBack eventClickCallBack;



	/**
	 * Only stores references; no view exists until the pager asks for a page.
	 */
	public ViewPagerAdapterSeviceiNotyPro(Context mContext, ArrayList<NotifiModel> mModelList,EventClickCallBack eventClickCallBack) {
		this.mModelList = mModelList;
		this.mContext = mContext;
		this.eventClickCallBack = eventClickCallBack;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		Object object = null;
		switch (position) {
			case 0:

				view = inflater.inflate(R.layout.fragment_note, null);
				tv_dayofweek = (TextView) view.findViewById(R.id.tv_dayofweek);
				tv_day = (TextView) view.findViewById(R.id.tv_day);
				lvEventToday = (ListView) view.findViewById(R.id.lv_event_today);
				lvEventTomorrow = (ListView) view.findViewById(R.id.lv_event_tomorrow);
				lnl_today = (LinearLayout) view.findViewById(R.id.lnl_today);
				lnl_tomorrow = (LinearLayout) view.findViewById(R.id.lnl_tomorrow);
				tv_noEvent = (TextView) view.findViewById(R.id.tv_noEvent);
				tv_noEventTomorrow = (TextView) view.findViewById(R.id.tv_noEventTomorrow);

				sharedPreferences = mContext.getSharedPreferences("SAVE", Context.MODE_PRIVATE);

				listEventToday = new ArrayList<>();
				listEventTomorrow = new ArrayList<>();


				intent = new Intent(mContext, NotificationServiceAppInotyOS9.class);

				lvEventToday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						EventModel eventRow = (EventModel) parent.getItemAtPosition(position);


						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("content://com.android.calendar/events/" + eventRow.getIdEvent()));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						mContext.startActivity(intent);

						sendMessage();


					}
				});


				// Must come after the tv_day and tv_dayofweek lookups above, which it writes to.
				setDateTime();

				// Both empty-state labels open the calendar's new-event screen.
				tv_noEvent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_INSERT);
						intent.setData(CalendarContract.Events.CONTENT_URI);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);

						sendMessage();
					}
				});
				tv_noEventTomorrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_INSERT);
						intent.setData(CalendarContract.Events.CONTENT_URI);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);

						sendMessage();
					}
				});

				lvEventTomorrow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						EventModel eventRow = (EventModel) parent.getItemAtPosition(position);


						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("content://com.android.calendar/events/" + eventRow.getIdEvent()));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						mContext.startActivity(intent);

						sendMessage();
					}
				});




				// Opens the event editor by MIME type alone, with no event id, so the editor
				// starts on a new event.
				view.findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_NO_HISTORY
								| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

						mContext.startActivity(intent);

						sendMessage();
					}
				});

				// Started only after every view field has been looked up, because onPostExecute
				// shows and hides those views.
				new ReadEventsTask().execute();

				object = view;
				collection.addView(view, 0);
				break;

			case 1:

				view = inflater.inflate(R.layout.fragment_noti, null);
				gridView = (GridView) view.findViewById(R.id.gridView);
				final TextView tv_nullnoti = (TextView) view.findViewById(R.id.tv_nullnoti);
				final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

				// With a null list the page is still added, using the layout's default visibility
				// and no grid adapter.
				if (mModelList != null) {

					// An empty list hides the grid and the clear-all label and shows the
					// no-notification text instead.
					if (mModelList.size() == 0) {
						gridView.setVisibility(View.GONE);
						tv_nullnoti.setVisibility(View.VISIBLE);
						tv_cancel.setVisibility(View.GONE);
						tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));
					} else {
						gridView.setVisibility(View.VISIBLE);
						tv_cancel.setVisibility(View.VISIBLE);
						tv_nullnoti.setVisibility(View.GONE);
					}


					adapter = new GridViewAdapteriNotyPro(mContext, mModelList, new GridViewAdapteriNotyPro.RemoveNoti() {
						@Override
						public void Remove(int pos) {
							// The callback runs before the removal because it reads the item at
							// pos. With three cards and pos 1, the second card's key, package, id
							// (as a string) and tag are reported, and then two cards remain.
							eventClickCallBack.eventClickListenner(true,mModelList.get(pos).getKeyNoty(),mModelList.get(pos).getPakage() ,mModelList.get(pos).getIdNoty()+"",mModelList.get(pos).getTagNoty());

							//remove
							mModelList.remove(pos);
							adapter.notifyDataSetChanged();
							gridView.setSelected(false);

							// Once the last card is gone, the page switches to the same empty
							// state used when it opens with no cards.
							if (mModelList.size() == 0) {
								gridView.setVisibility(View.GONE);
								tv_cancel.setVisibility(View.GONE);
								tv_nullnoti.setVisibility(View.VISIBLE);
								tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));
							}


						}
					});

					tv_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clear-all reports a fixed key string with empty package, id and tag
							// in place of any single notification's values.
							eventClickCallBack.eventClickListenner(true,"clear_all_notify0s9","" ,"","");
							mModelList.clear();
							adapter.notifyDataSetChanged();
							gridView.setSelected(false);
							gridView.setVisibility(View.GONE);
							tv_cancel.setVisibility(View.GONE);
							tv_nullnoti.setVisibility(View.VISIBLE);
							tv_nullnoti.setText(mContext.getResources().getString(R.string.no_noti));




						}
					});
					gridView.setAdapter(adapter);

					// Takes focus away from the grid so it is not shown as selected.
					gridView.setFocusableInTouchMode(false);
					gridView.setFocusable(false);
					gridView.setSelected(false);

				} else {
					Log.d("Notification", "null cmnr");
				}



				object = view;
				collection.addView(view, 0);
				break;

		}
		return object;
	}


	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public int getCount() {
		// Fixed at two to match the two cases handled in instantiateItem.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The PagerAdapter default reports POSITION_UNCHANGED, so notifyDataSetChanged does not
		// rebuild existing pages.
		return super.getItemPosition(object);
	}
	/**
	 * Builds a day/month/year string from Calendar fields and parses it back into a Date for
	 * formatting. Calendar.MONTH is zero-based, so month index 5 becomes 6 before parsing. A parse
	 * failure is only printed, and both labels keep their previous text.
	 */
	private void setDateTime() {
		Calendar calendar = Calendar.getInstance();
		int dayOfmonth = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		month += 1;
		int year = calendar.get(Calendar.YEAR);
		String input_date = dayOfmonth + "/" + month + "/" + year;
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		try {
			Date today = inputFormat.parse(input_date);
			String dayOfTheWeek = (String) DateFormat.format("EEEE", today); // Thursday
			tv_dayofweek.setText(dayOfTheWeek + ",");

			String stringMonth = (String) DateFormat.format("MMM", today); // Jun
			String day = (String) DateFormat.format("dd", today); // 02
			tv_day.setText(stringMonth + " " + day);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers in this app that are registered for
	 * "closePanel" get it.
	 */
	private void sendMessage() {
		Intent intent = new Intent("closePanel");
		// You can also include some extra data.
		intent.putExtra("message", "This is my message!");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * The two reads run on a worker thread, and onPostExecute applies the results on the UI
	 * thread.
	 */
	private class ReadEventsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Each call replaces the list field with a new list, discarding the empty lists
			// created in instantiateItem.
			listEventToday = UtilityiNotyPro.readCalendarEventToday(mContext);
			listEventTomorrow = UtilityiNotyPro.readCalendarEventToMorow(mContext);

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			// An empty result shows the lnl_today block and hides the list, so no adapter is
			// created for it.
			if (listEventToday.size() == 0) {
				lnl_today.setVisibility(View.VISIBLE);
				lvEventToday.setVisibility(View.GONE);
			} else {
				lnl_today.setVisibility(View.GONE);
				lvEventToday.setVisibility(View.VISIBLE);
				eventTodayAdapter = new EventCalendarAdapteriNotyPro(listEventToday, mContext);
				lvEventToday.setAdapter(eventTodayAdapter);

				// Turns off focus so the list rows do not appear selected.
				lvEventToday.setFocusableInTouchMode(false);
				lvEventToday.setFocusable(false);
				lvEventToday.setSelected(false);
			}

			if (listEventTomorrow.size() == 0) {
				lnl_tomorrow.setVisibility(View.VISIBLE);
				lvEventTomorrow.setVisibility(View.GONE);
			} else {
				lnl_tomorrow.setVisibility(View.GONE);
				lvEventTomorrow.setVisibility(View.VISIBLE);
				eventTomorrowAdapter = new EventCalendarAdapteriNotyPro(listEventTomorrow, mContext);
				lvEventTomorrow.setAdapter(eventTomorrowAdapter);

				lvEventTomorrow.setFocusableInTouchMode(false);
				lvEventTomorrow.setFocusable(false);
				lvEventTomorrow.setSelected(false);
			}
		}
	}


}
