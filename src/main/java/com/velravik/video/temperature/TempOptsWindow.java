/*
 * Shows a full-width, content-height popup with a title over a list of options. resetData replaces
 * the title and the options and refreshes the list, which stays empty until it is called. A tap on
 * a row dismisses the popup and then passes that row's functionName to the listener given to
 * setOnSelectFunctionListener. The adapter and the click handler read the same opts list, so a
 * row's position always names the same option in both.
 */
package com.velravik.video.temperature;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velravik.video.R;
import com.velravik.video.temperature.model.TempOpt;

import java.util.ArrayList;
import java.util.List;

/**
 * The thermostat's choice popup (mode, fan or scene): a title and the options, the current one
 * marked. Picking one closes the popup and reports the option's function name.
 */
public class TempOptsWindow extends PopupWindow {

    /**
     * Receives the functionName of the option the user tapped.
     */
    public interface OnSelectFunctionListener {
        void onSelectFunction(String functionName);
    }

    private final TextView titleTv;
    /**
     * The options on show. resetData is the only code that changes this list, and it notifies the
     * adapter afterwards.
     */
    private final List<TempOpt> opts = new ArrayList<>();
    private final OptsAdapter adapter;
    private OnSelectFunctionListener listener;

    public TempOptsWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_temp_opts, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable (fully transparent here) together
        // let the back key or a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        titleTv = (TextView) view.findViewById(R.id.temp_opts_title);
        ListView listView = (ListView) view.findViewById(R.id.temp_opts_list);
        adapter = new OptsAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissing first means the popup is already closed when the listener runs, so
                // the listener may reset it and show it again.
                dismiss();
                if (listener != null) {
                    // The position indexes opts directly, since the list has no header or footer
                    // rows.
                    listener.onSelectFunction(opts.get(position).functionName);
                }
            }
        });
    }

    public void setOnSelectFunctionListener(OnSelectFunctionListener listener) {
        this.listener = listener;
    }

    /**
     * The elements are copied into opts, so later changes to the caller's list do not reach the
     * popup. A null data list throws in addAll.
     */
    public void resetData(String title, List<TempOpt> data) {
        titleTv.setText(title);
        opts.clear();
        opts.addAll(data);
        // Without this notification the ListView would keep drawing the old rows for the new
        // count.
        adapter.notifyDataSetChanged();
    }

    private class OptsAdapter extends BaseAdapter {
        private final Context context;

        OptsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return opts.size();
        }

        @Override
        public Object getItem(int position) {
            return opts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and both its text and its check are set again
            // below.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_temp_opt, parent, false);
            }
            TempOpt opt = opts.get(position);
            ((TextView) convertView.findViewById(R.id.temp_opt_text)).setText(opt.text);
            // INVISIBLE rather than GONE keeps the check's space, so the text of unselected rows
            // stays aligned with the selected one.
            convertView.findViewById(R.id.temp_opt_check).setVisibility(opt.selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
