/*
 * A PopupWindow that shows channel numbers as a single-choice list. It finds the first ListView
 * inside the content view, fills it with the channels and checks the row of the current channel. A
 * tap on a row passes that row's channel to the listener set with setOnChannelSelectedListener.
 */
package com.velravik.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup with a single-choice list of channel numbers; the content view must hold a ListView.
 * Tapping a row reports its channel.
 */
public class PopupWindowForListView extends PopupWindow {
    private OnChannelSelectedListener mListener;

    public interface OnChannelSelectedListener {
        void onSelected(Integer selectedChannel);
    }

    public PopupWindowForListView(Context context, View contentView, int width, int height, boolean focusable,
                                  final List<Integer> channels, int selectedChannel) {
        super(contentView, width, height, focusable);
        // A background lets a touch outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView listView = findListView(contentView);
        if (listView == null) {
            // Without a ListView nothing could be shown or picked, so construction fails.
            throw new IllegalArgumentException("the content view has no ListView");
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, channels));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // selectedChannel is boxed to an Integer and matched with equals; if it is not in the
        // list, no row starts checked.
        int index = channels.indexOf(selectedChannel);
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The row position indexes the channels list. The popup stays open after a
                    // pick, so dismissing it is left to the caller.
                    mListener.onSelected(channels.get(position));
                }
            }
        });
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Searches depth first: the view itself, then each child in order, returning the first
     * ListView found.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
