package com.velravik.video.settings;

import android.view.View;

/**
 * Told when the user picks a row of a SingleCheckAdapter.
 */
public interface OnSingleCheckSelectCallback {
    void onSelect(View view, String content, int position);
}
