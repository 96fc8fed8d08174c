/*
 * Backs a list of labels in which at most one row is marked, holding that mark as a single index.
 * A tap reads the row's index from its text view tag and makes it the selection. It then reports
 * the label and index to the optional callback and redraws. setSelectItem moves the mark without
 * calling the callback.
 */
package com.velravik.video.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.R;

import java.util.List;

public class SingleCheckAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<String> stringList;
    /**
     * Any value outside 0 to size minus one, such as -1, matches no row, so every check image
     * stays hidden.
     */
    private int selectPosition;
    private final OnSingleCheckSelectCallback callback;
    public SingleCheckAdapter(Context context, List<String> stringList, int selectPosition, OnSingleCheckSelectCallback callback) {
        this.context = context;
        this.selectPosition = selectPosition;
        this.stringList = stringList;
        this.callback = callback;
    }
    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_zone_list, null);
            ViewHolder holder = new ViewHolder(convertView);
            initData(holder, position);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.zoneNameTv.setText(stringList.get(position));
        if (selectPosition == position) {
            holder.zoneSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.zoneSelectIv.setVisibility(View.INVISIBLE);
        }
        // Refreshed on every bind so that a recycled row reports its current position when
        // clicked, not the one it was inflated for.
        holder.zoneNameTv.setTag(position);

        return convertView;
    }

    private void initData(final ViewHolder holder, int position) {

        holder.zoneNameTv.setOnClickListener(this);
        holder.zoneNameTv.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int newSelectPosition = (int)v.getTag();
        this.selectPosition = newSelectPosition;
        // The callback may be null; the selection still changes and the list still redraws.
        if (null!=this.callback) {
            this.callback.onSelect(v,this.stringList.get(newSelectPosition),newSelectPosition);
        }
        notifyDataSetChanged();
    }

    public void setSelectItem(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView zoneNameTv;
        ImageView zoneSelectIv;

        public ViewHolder(View view) {
            zoneNameTv = (TextView) view.findViewById(R.id.time_zone_list_tv);
            zoneSelectIv = (ImageView) view.findViewById(R.id.time_zone_list_iv);
        }
    }
}
