/*
 * Binds each RowListSongModel to a recycled row with two text views and marks one position by
 * colour. The list and the chosen index are the only state. myInoty_MusicService's showSong calls
 * updateSongChoose through SmartControlService.adapterAddSong whenever it moves to another song.
 * notifyDataSetChanged then makes the list call getView again, so the old row and the new row both
 * repaint.
 */
package com.melvivex.inotify.inoty.forios.pro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvivex.inotify.inoty.forios.pro.R;
import com.melvivex.inotify.inoty.forios.pro.models.RowListSongModel;

import java.util.ArrayList;

/**
 * Lists songs with title and artist. The chosen row's text is drawn in orange; -1 chooses none.
 */
public class myInoty_AdapterAddSong extends BaseAdapter {
    /**
     * These are ARGB colours with alpha 0xFF, so fully opaque. Title and artist each have their
     * own plain colour but share the chosen one.
     */
    private static final int COLOR_TITLE = 0xFFFFFFFF;
    private static final int COLOR_ARTIST = 0xFFBDBDBD;
    private static final int COLOR_CHOSEN = 0xFFFF9800;

    private Context mContext;
    private ArrayList<RowListSongModel> arrSong;
    /**
     * Index into arrSong of the marked row; any value outside 0 to size-1 matches no row.
     */
    private int chosenPosition;

    /**
     * arrSong is held, not copied.
     */
    public myInoty_AdapterAddSong(Context mContext, ArrayList<RowListSongModel> arrSong, int chosenPosition) {
        this.mContext = mContext;
        this.arrSong = arrSong;
        this.chosenPosition = chosenPosition;
    }

    @Override
    public int getCount() {
        return arrSong.size();
    }

    @Override
    public Object getItem(int position) {
        return arrSong.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered or
        // shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.inoty_item_add_song, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitleSong);
            holder.tvArtist = (TextView) convertView.findViewById(R.id.tvArtistSong);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is looked up again on every call, so a song added to the held list shows up
        // after the next notifyDataSetChanged.
        RowListSongModel song = arrSong.get(position);
        holder.tvTitle.setText(song.getTitle());
        holder.tvArtist.setText(song.getArtist());
        // A recycled view may still carry the chosen colour from another position, so both colours
        // are set on every bind, not only on the chosen row. For example, with chosenPosition 2, a
        // view reused from row 2 for row 5 goes back to the plain colours.
        boolean chosen = position == chosenPosition;
        holder.tvTitle.setTextColor(chosen ? COLOR_CHOSEN : COLOR_TITLE);
        holder.tvArtist.setTextColor(chosen ? COLOR_CHOSEN : COLOR_ARTIST);
        return convertView;
    }

    /**
     * Highlights the row at position (the song now playing) and redraws the list.
     */
    public void updateSongChoose(int position) {
        chosenPosition = position;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvArtist;
    }
}
