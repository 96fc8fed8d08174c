/*
 * Pages a list of channel items for a ViewPager, five per page, with one checkbox per channel and
 * clicks reported to an optional listener. instantiateItem builds every page fresh from the shared
 * channelItems list through newView and initChannels. It records each page in mViews by position
 * so destroyItem can remove that same view. Because getItemPosition always reports POSITION_NONE,
 * notifyDataSetChanged makes the pager rebuild every page, which is how changes to the items'
 * selection state reach the screen.
 */
package com.velravik.video.player.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velravik.video.R;
import com.velravik.video.player.category.nvr_dvr.ChannelItem;
import com.velravik.video.player.listener.OnItemCheckedListener;

import java.util.List;

public class ChannelAdapter extends PagerAdapter {

    Context context;

    List<ChannelItem> channelItems;

    /**
     * Must match the five checkboxes that findChannels looks up in both page layouts.
     */
    private final int pageSize = 5;
    /**
     * Chosen once at construction; landscape selects channel_page_land, and any other value
     * selects channel_page.
     */
    private int orientation;
    protected SparseArray<View> mViews;
    CheckBox[] channelBox;

    OnItemCheckedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemCheckedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public ChannelAdapter(Context context, List<ChannelItem> channelItems, int orientation) {
        this.context = context;
        this.channelItems = channelItems;
        this.orientation = orientation;
        mViews = new SparseArray<View>();
    }
    /**
     * Rounds up. 12 items give 12 / 5 = 2 full pages plus 1 for the remaining two, so 3 pages. 10
     * items give exactly 2, and an empty list gives 0.
     */
    @Override
    public int getCount() {
        if (channelItems.size() % pageSize == 0){
            return channelItems.size() / pageSize;
        }else {
            return channelItems.size() / pageSize + 1;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view recorded for this position, which is the one instantiateItem last built
        // there.
        container.removeView(mViews.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getItemView(position); // 没有父布局时才添加，防止多次add
        if (view.getParent() == null)
            container.addView(view);
        return view;
    }

    private View getItemView(int position) {
        View view = newView(position);
        mViews.put(position, view);
        return view;
    }
    public View newView(final int position) {

        View view;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = LayoutInflater.from(context).inflate(R.layout.channel_page_land, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.channel_page, null);
        }
        initChannels(position, findChannels(view));
        return view;
    }

    private void initChannels(final int position, CheckBox[] channels) {
        for (int i = 0; i < pageSize; i++) {
            final CheckBox checkBox = channels[i];
            int channel = 0;
            // True while the absolute index position * 5 + i is still inside the list. On page 2
            // of 12 items, slots 0 and 1 show items 10 and 11, while slot 2 gives 12 - 1 - 10 - 2
            // = -1, so it and the later slots are hidden.
            if (channelItems.size() - 1 - position * pageSize - i >= 0) {
                final int index = position * pageSize + i;
                channel = channelItems.get(index).channel;
                checkBox.setText(channel+"");
                checkBox.setChecked(channelItems.get(index).isSelect);
                Log.d("channel", "index : "+index + ", select : "+ channelItems.get(index).isSelect);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }
            final int finalChannel = channel;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-asserts the checked state after the click has toggled it, so a tap never
                    // unchecks a box and the listener is always told true along with the slot's
                    // channel number.
                    checkBox.setChecked(true);
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onCheckedChanged(checkBox.isChecked(), finalChannel);
                    }
                }
            });
        }
    }

    public CheckBox[] findChannels(View view){
        channelBox = new CheckBox[pageSize];
        channelBox[0] = view.findViewById(R.id.location1);
        channelBox[1] = view.findViewById(R.id.location2);
        channelBox[2] = view.findViewById(R.id.location3);
        channelBox[3] = view.findViewById(R.id.location4);
        channelBox[4] = view.findViewById(R.id.location5);
        return channelBox;
    }
}
