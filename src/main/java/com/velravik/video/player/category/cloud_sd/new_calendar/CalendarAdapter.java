/*
 * Binds a list of WrapDate entries to RecyclerView items that show a weekday or month label above
 * the day number, and lets the user move the selection between SELECTABLE days. Each item view
 * reads its position back from the tag written in onBindViewHolder when it is clicked. The click
 * resets the previously selected entry to SELECTABLE, marks the clicked one SELECTED and passes
 * its Date to the listener. mSelectedIndex is shared state: the click handler writes it, and
 * CalendarHolder.bindData records the index of any SELECTED entry it draws.
 */
package com.velravik.video.player.category.cloud_sd.new_calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.VelravikApplication;

import com.velravik.video.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarHolder> {

    private List<WrapDate> mDates;
    /**
     * -1 means the selected position is not yet known; the click handler then scans the list for a
     * SELECTED entry before clearing it.
     */
    private int mSelectedIndex = -1;
    private OnDateSelectedListener mDateSelectedListener;

    /**
     * The list is kept by reference, so getWrapDates returns this same list that the adapter
     * mutates on clicks.
     */
    public CalendarAdapter(List<WrapDate> dates) {
        mDates = dates;
    }

    public List<WrapDate> getWrapDates() {
        return mDates;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.mDateSelectedListener = listener;
    }

    @Override
    public CalendarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.calendar_recyclerview_item, parent, false);
        // One listener per inflated view; because it reads the tag set on each bind, it always
        // acts on the item's current position, not the one it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks change nothing, not even the selection state.
                if (mDateSelectedListener != null) {
                    WrapDate wrapDate = mDates.get((int) view.getTag());
                    // Only SELECTABLE days react; tapping the already SELECTED day or a day in any
                    // other state does nothing.
                    if (wrapDate.getSelectedState() == SelectedState.SELECTABLE) {
                        // Covers a SELECTED entry that has not been bound yet, so bindData had no
                        // chance to record its index.
                        if (mSelectedIndex == -1) {
                            for (int i = 0; i < mDates.size(); i++) {
                                if (mDates.get(i).getSelectedState() == SelectedState.SELECTED) {
                                    mSelectedIndex = i;
                                    break;
                                }
                            }
                        }
                        // The old day is reset and redrawn before the new one is marked, so its
                        // highlight is removed.
                        if (mSelectedIndex != -1) {
                            WrapDate selectedWrapDate = mDates.get(mSelectedIndex);
                            selectedWrapDate.setSelectedState(SelectedState.SELECTABLE);
                            notifyItemChanged(mSelectedIndex);
                        }
                        // mSelectedIndex is updated here, and again when notifyItemChanged
                        // rebinds this item as SELECTED.
                        wrapDate.setSelectedState(SelectedState.SELECTED);
                        mSelectedIndex = (int) view.getTag();
                        notifyItemChanged((int) view.getTag());
                        // The listener runs after both items are queued for redraw and
                        // mSelectedIndex points at the new day.
                        mDateSelectedListener.onDateSelected(wrapDate.getDate());
                    }
                }
            }
        });

        return new CalendarHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarHolder holder, int position) {
        WrapDate wrapDate = mDates.get(position);
        // This position tag is what the click handler reads back with getTag.
        holder.itemView.setTag(position);
        holder.bindData(wrapDate);
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class CalendarHolder extends RecyclerView.ViewHolder {

        private TextView mTvWeek;
        private TextView mTvDate;

        public CalendarHolder(View itemView) {
            super(itemView);
            mTvWeek = (TextView) itemView.findViewById(R.id.tv_week);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }

        /**
         * On the first day of a month the label shows the month name instead of the weekday, e.g.
         * 1 March shows the March string while 2 March shows its weekday; Calendar.MONTH (0-11)
         * and DAY_OF_WEEK (1-7) match the ranges TimeDateUtils expects.
         */
        public void bindData(WrapDate wrapDate) {
            Calendar calendar = Calendar.getInstance();
            Date date = wrapDate.getDate();
            calendar.setTime(date);
            int datOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            if (1 == datOfMonth) {
                mTvWeek.setText(TimeDateUtils.getMonthDesc(VelravikApplication.get(), calendar.get(Calendar.MONTH)));
            } else {
                mTvWeek.setText(TimeDateUtils.getWeekDesc(VelravikApplication.get(), calendar.get(Calendar.DAY_OF_WEEK)));
            }

            mTvDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

            if (wrapDate.getSelectedState() == SelectedState.SELECTED) {
                // indexOf relies on WrapDate.equals, which compares both date and state, so it
                // returns the first entry with this date that is also SELECTED.
                mSelectedIndex = mDates.indexOf(wrapDate);
                mTvWeek.setTextColor(Color.WHITE);
                mTvDate.setTextColor(Color.WHITE);
                // A new red oval drawable is built on every bind of a selected day.
                mTvDate.setBackgroundDrawable(getDateSelectedBackground());
            } else if (wrapDate.getSelectedState() == SelectedState.SELECTABLE) {
                mTvWeek.setTextColor(Color.parseColor("#BBBBBB"));
                mTvDate.setTextColor(Color.parseColor("#BBBBBB"));
                mTvDate.setBackgroundDrawable(null);
            } else {
                mTvWeek.setTextColor(Color.parseColor("#777777"));
                mTvDate.setTextColor(Color.parseColor("#777777"));
                mTvDate.setBackgroundDrawable(null);
            }
        }

        private ShapeDrawable getDateSelectedBackground() {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setColor(Color.parseColor("#FF5757"));
            return shapeDrawable;
        }
    }

}
