/*
 * Shows time zone entries in a RecyclerView, with part of each entry's name or offset coloured and
 * one tapped row marked. The click listener set up in onCreateViewHolder stores the tapped
 * position in diviViewId and redraws every row. It then passes that entry's zone id to the
 * TimeSettingView cast from the constructor's context. onBindViewHolder shows the marker image
 * only on the stored row, and reuses one SpannableStringBuilder field for every highlighted bind.
 */
package com.velravik.video.settings.time.timezoneadapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.R;
import com.velravik.video.settings.time.TimeSettingView;
import com.velravik.video.settings.time.presenter.VelravikTimeZone;

import java.util.ArrayList;

/**
 * Lists VelravikTimeZone entries. The hosting context must implement TimeSettingView, because
 * tapping a row reports that entry's zone id to it.
 */
public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.ViewHolder> {
    /**
     * One span instance shared by every highlighted row, built once in the constructor.
     */
    private final ForegroundColorSpan blueSpan;
    private final LayoutInflater mInflater;
    private final ArrayList<VelravikTimeZone> contactLists;
    private String deviceId;
    private Context context;
    TimeSettingView timeSettingView;
    /**
     * Position of the last tapped row; -3 is the start value, meaning no row has been tapped, and
     * onBindViewHolder checks for it.
     */
    private int diviViewId = -3;

    public TimeZoneAdapter(Context context, ArrayList<VelravikTimeZone> contactLists, String deviceId) {
        this.context = context;
        // The cast throws ClassCastException when the context does not implement TimeSettingView,
        // so the adapter can only be created from such a host.
        timeSettingView = (TimeSettingView) context;
        this.deviceId = deviceId;
        this.mInflater = LayoutInflater.from(context);
        this.contactLists = contactLists;
        blueSpan = new ForegroundColorSpan(Color.parseColor("#3fd27b"));
    }

    @Override
    public TimeZoneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_time_zone, parent, false);
        final TimeZoneAdapter.ViewHolder viewHolder = new TimeZoneAdapter.ViewHolder(view);
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured here, because a
                // holder is recycled for different rows.
                diviViewId = viewHolder.getAdapterPosition();
                // Redrawing every row is how the marker moves: the previously marked row is bound
                // again and its marker is hidden.
                notifyDataSetChanged();
                timeSettingView.onNotifyTimeZoneID(contactLists.get(diviViewId).getTime_zoneId());
                LogUtil.e("onCreateViewHolder", "onClick : " + System.currentTimeMillis());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VelravikTimeZone contact = contactLists.get(position);
        // Match type 1 colours the range in the name, 2 colours it in the offset text, and any
        // other value shows both plain; for example name "Tokyo" with start 0 and end 3 colours
        // "Tok".
        if (contact.getMatchType() == 1) {
            textBuild.clear();
            textBuild.append(contact.getName());
            // setSpan throws IndexOutOfBoundsException when the highlight range falls outside the
            // appended text.
            textBuild.setSpan(blueSpan, contact.getHighlightedStart(), contact.getHighlightedEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvNumber.setText(contact.getNumber());
            holder.nickName.setText(textBuild);
        } else if (contact.getMatchType() == 2) {
            textBuild.clear();
            textBuild.append(contact.getNumber());
            textBuild.setSpan(blueSpan, contact.getHighlightedStart(), contact.getHighlightedEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvNumber.setText(textBuild);
            holder.nickName.setText(contact.getName());
        } else {
            holder.tvNumber.setText(contact.getNumber());
            holder.nickName.setText("" + contact.getName());
        }
        LogUtil.e("onBindViewHolder", "diviViewIds : " + diviViewId);
        // Only the row equal to the stored tap shows the marker; every other row sets GONE, so a
        // recycled holder that was marked for another row is cleared.
        if (position == diviViewId && diviViewId != -3) {
            holder.diviView.setVisibility(View.VISIBLE);
        } else {
            holder.diviView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return contactLists.size();
    }

    /**
     * Reused across binds, which is why each highlighted branch calls clear() before appending.
     */
    SpannableStringBuilder textBuild = new SpannableStringBuilder();

    /**
     * Holds the row's clickable container, the marker image and the two text views, looked up once
     * per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout view;
        private final ImageView diviView;
        private final TextView nickName;
        private final TextView tvNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            view = (RelativeLayout) itemView.findViewById(R.id.time_zone_list_view);
            nickName = (TextView) itemView.findViewById(R.id.time_zone_display_name);
            tvNumber = (TextView) itemView.findViewById(R.id.time_zone_offset);
            diviView = (ImageView) itemView.findViewById(R.id.cancel_green);
        }

    }

}
