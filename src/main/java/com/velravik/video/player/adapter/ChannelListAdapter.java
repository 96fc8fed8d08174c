/*
 * Shows every channel item in a single list, one checkbox per item. Row views are reused through a
 * ViewHolder stored in each row's tag, and clicks are reported to an optional listener.
 */
package com.velravik.video.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.velravik.video.R;
import com.velravik.video.player.category.nvr_dvr.ChannelItem;
import com.velravik.video.player.listener.OnItemCheckedListener;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {

    OnItemCheckedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemCheckedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private Context context;
    private List<ChannelItem> channelItems;
    private int orientation;

    public ChannelListAdapter(Context context, List<ChannelItem> channelItems) {
        this.context = context;
        this.channelItems = channelItems;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (channelItems == null) {
            return 0;
        }
        return channelItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (channelItems == null) {
            return null;
        }
        return channelItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when the list offers no view to recycle; a recycled row already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_select_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final ChannelItem channelItem = channelItems.get(position);
        final CheckBox checkBox = holder.channel;
        // Checked state and text are set on every call because a recycled row still shows the
        // values of the item it last displayed.
        holder.channel.setChecked(channelItem.isSelect);
        holder.channel.setText(String.valueOf(channelItem.channel));

        // The listener is replaced on each bind so it captures this row's current item. The click
        // forces the box checked, so onCheckedChanged always receives true.
        holder.channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(true);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onCheckedChanged(checkBox.isChecked(), channelItem.channel);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox channel;

        ViewHolder(View view) {
            channel = view.findViewById(R.id.channel_num);
        }
    }
}
