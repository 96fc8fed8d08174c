/*
 * One entry of the menu, with its label and icon.
 */
package com.velravik.video.player.category.doorbell.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One entry of a TitlePopup: its text and icon.
 */
public class ActionItem {

    public CharSequence mTitle;
    public Drawable mDrawable;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        mTitle = title;
        // The icon is resolved once from the resource id, using the given context's theme.
        mDrawable = ContextCompat.getDrawable(context, drawableId);
    }
}
