package com.velravik.player.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items a player plays, with the selected item and, for a window of several screens, the
 * group of items on screen (group g holds items g*n .. g*n+n-1 for n screens).
 */
public class DataSource {
    private List mSource;
    private DataType mDataType;
    private int mCurrentSelectedIndex;
    private int mCurrentGroupIndex;

    public DataSource(List source) {
        // Copied, so that exchange and clear also work on a fixed-size list (Arrays.asList).
        mSource = new ArrayList(source);
    }

    public List getSource() {
        return mSource;
    }

    public void updateSource(List source) {
        mSource = new ArrayList(source);
        if (mCurrentSelectedIndex >= mSource.size()) {
            mCurrentSelectedIndex = 0;
        }
    }

    public DataType getDataType() {
        return mDataType;
    }

    public void setDataType(DataType dataType) {
        mDataType = dataType;
    }

    public int getCount() {
        return mSource.size();
    }

    /**
     * Null for an index outside the source.
     */
    public Object get(int index) {
        return index >= 0 && index < mSource.size() ? mSource.get(index) : null;
    }

    public int getCurrentSelectedIndex() {
        return mCurrentSelectedIndex;
    }

    public void onIndexChanged(int index) {
        mCurrentSelectedIndex = index;
    }

    public int getCurrentGroupIndex() {
        return mCurrentGroupIndex;
    }

    public void onGroupIndexChanged(int groupIndex) {
        mCurrentGroupIndex = groupIndex;
    }

    /**
     * Swaps two items; indexes outside the source change nothing.
     */
    public void exchange(int left, int right) {
        if (left >= 0 && right >= 0 && left < mSource.size() && right < mSource.size()) {
            Collections.swap(mSource, left, right);
        }
    }

    /**
     * The items of group groupIndex for size screens; empty past the end.
     */
    public List<Object> getGroupByIndex(int groupIndex, int size) {
        List<Object> group = new ArrayList<>();
        for (int i = groupIndex * size; i < (groupIndex + 1) * size && i < mSource.size(); i++) {
            if (i >= 0) {
                group.add(mSource.get(i));
            }
        }
        return group;
    }

    /**
     * The group after groupIndex, starting over at the first group after the last, which becomes
     * the current group.
     */
    public List<Object> nextGroup(int groupIndex, int size) {
        int groups = size <= 0 ? 0 : (mSource.size() + size - 1) / size;
        if (groups == 0) {
            return new ArrayList<>();
        }
        mCurrentGroupIndex = (groupIndex + 1) % groups;
        return getGroupByIndex(mCurrentGroupIndex, size);
    }

    /**
     * The item after start, starting over at the first after the last, which becomes the selected
     * item; null for an empty source.
     */
    public Object next(int start) {
        if (mSource.isEmpty()) {
            return null;
        }
        mCurrentSelectedIndex = (start + 1) % mSource.size();
        return mSource.get(mCurrentSelectedIndex);
    }
}
