package com.velravik.video.widget.contentpickview;

/**
 * Told the text of the item the user picked in a ContentPickView.
 */
public interface OnContentPickedListener {
    void onContentPick(String content);
}
