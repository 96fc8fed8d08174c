/*
 * Shows one row per report-frequency label in a list and puts a check mark only on rows whose
 * label equals the current label. setTime moves the mark by replacing that label and refreshing
 * the rows.
 */
package com.velravik.video.settings.aqinight;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.R;

import java.util.List;

/**
 * The report-frequency labels, the one equal to the current label marked.
 */
public class ReportFrequencyAdapter extends BaseAdapter {
    private Context context;
    private List<String> labels;
    private String currentLabel;

    /**
     * The list is held by reference, not copied, so later changes show only after
     * notifyDataSetChanged.
     */
    public ReportFrequencyAdapter(Context context, List<String> labels, String currentLabel) {
        this.context = context;
        this.labels = labels;
        this.currentLabel = currentLabel;
    }

    /**
     * Marks the row with this label instead.
     */
    public void setTime(String label) {
        currentLabel = label;
        // Refreshes the visible rows, so the mark moves to the row with the new label.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id follows the row's place rather than its label.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every call must set both the text and the mark's visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_frequency, parent, false);
        }
        TextView labelTv = (TextView) convertView.findViewById(R.id.report_frequency_label);
        ImageView checkIv = (ImageView) convertView.findViewById(R.id.report_frequency_check);
        String label = labels.get(position);
        labelTv.setText(label);
        // INVISIBLE keeps the mark's space, so labels stay aligned. TextUtils.equals accepts null,
        // so a null current label marks no row unless a label is also null.
        checkIv.setVisibility(TextUtils.equals(label, currentLabel) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
