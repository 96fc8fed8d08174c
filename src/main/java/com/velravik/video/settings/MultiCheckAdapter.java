/*
 * Backs a list of labels in which any number of rows can be checked. The checked row indexes are
 * kept in a list shared with the caller. getView shows the check image only for indexes in that
 * list and stamps each row's text view with its index. onClick reads that stamp back to toggle the
 * index and redraw, and getSelectedItems maps the stored indexes back to labels.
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

import java.util.ArrayList;
import java.util.List;

public class MultiCheckAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<String> stringList;
    /**
     * Indexes of checked rows, in the order they were added. It is the very list passed to the
     * constructor, so changes made here and by the caller are seen by both.
     */
    private List<Integer> selectPosition;

    public MultiCheckAdapter(Context context, List<String> valueList, List<Integer> selectPosition) {
        this.context = context;
        this.selectPosition = selectPosition;
        this.stringList = valueList;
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.time_zone_list, null);
            ViewHolder holder = new ViewHolder(convertView);
            // The click listener is attached once, when the row is inflated; a recycled row keeps
            // that listener and only its tag changes.
            initData(holder, position);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.zoneNameTv.setText(stringList.get(position));
        if (selectPosition.contains(position)) {
            holder.zoneSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.zoneSelectIv.setVisibility(View.INVISIBLE);
        }
        // Re-stamped on every bind because a recycled row still carries the index it was first
        // built for, and onClick would otherwise toggle the wrong item.
        holder.zoneNameTv.setTag(position);

        return convertView;
    }

    private void initData(final ViewHolder holder, int position) {

        holder.zoneNameTv.setOnClickListener(this);
        holder.zoneNameTv.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (!selectPosition.contains(pos)) {
            //此时没有选
            selectPosition.add(pos);
        } else {
            //此时已选了
            for (int i = 0; i < selectPosition.size(); i++) {
                if (selectPosition.get(i) == pos) {
                    selectPosition.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only adds, and skips an index already present, so this can never uncheck a row.
     */
    public void setSelectItem(int selectPosition) {
        if (!this.selectPosition.contains(selectPosition)) {
            this.selectPosition.add(selectPosition);
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedPositions() {
        return selectPosition;
    }

    /**
     * Labels come out in selection order, not list order: with labels A, B, C and taps on C then
     * A, the indexes are [2, 0] and the result is [C, A]. Each stored index must lie within
     * stringList, or get throws.
     */
    public List<String> getSelectedItems() {
        List<String> list = new ArrayList<>();
        if(selectPosition!=null && !selectPosition.isEmpty()){
            for(int i : selectPosition){
                list.add(stringList.get(i));
            }
        }
        return list;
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
