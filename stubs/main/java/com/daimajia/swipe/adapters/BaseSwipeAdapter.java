package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served): a list adapter whose rows
 * hold a SwipeLayout. A row is made once by generateView and filled by fillValues on every bind.
 * In Mode.Single (the default) opening a row closes the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final Set<SwipeLayout> openLayouts = new HashSet<>();
    private Attributes.Mode mode = Attributes.Mode.Single;

    /**
     * The id of the SwipeLayout in the row made for this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
            SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            if (layout != null) {
                layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout opened) {
                        if (mode == Attributes.Mode.Single) {
                            closeAllExcept(opened);
                        }
                        openLayouts.add(opened);
                    }

                    @Override
                    public void onClose(SwipeLayout closed) {
                        openLayouts.remove(closed);
                    }
                });
            }
        }
        fillValues(position, view);
        return view;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        if (mode == Attributes.Mode.Single && openLayouts.size() > 1) {
            closeAllItems();
        }
    }

    public void closeAllItems() {
        closeAllExcept(null);
    }

    private void closeAllExcept(SwipeLayout keep) {
        List<SwipeLayout> toClose = new ArrayList<>(openLayouts);
        for (SwipeLayout layout : toClose) {
            if (layout != keep) {
                layout.close();
            }
        }
    }
}
