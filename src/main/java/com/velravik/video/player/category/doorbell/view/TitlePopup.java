/*
 * Builds the menu in code. The constructor creates an empty vertical LinearLayout as the popup
 * content, each addAction appends a clickable row to it, and show measures the list to place it
 * under the anchor. The listener is read at click time, so it can be set before or after items are
 * added. mActions and the rows of mList grow together, so a row's captured position is also its
 * item's index.
 */
package com.velravik.video.player.category.doorbell.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu under the title bar's "more" button: a column of ActionItems, right-aligned with the
 * button and lowered by the height difference set on it.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        /** position: the item's place in the order it was added. */
        void onItemClick(ActionItem item, int position);
    }

    private final Context mContext;
    private final LinearLayout mList;
    /**
     * Holds the items in the same order as the rows in mList; nothing is ever removed, so the
     * indexes stay aligned.
     */
    private final List<ActionItem> mActions = new ArrayList<>();
    private OnItemOnClickListener mItemOnClickListener;
    /**
     * The vertical offset for showAsDropDown; it is 0 until setHeightDiff is called.
     */
    private int mHeightDiff;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(8);
        mList.setPadding(0, padding, 0, padding);
        setContentView(mList);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        // Together with the background set below, this lets a tap outside close the menu; older
        // Android versions ignore outside touches on a popup that has no background.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
    }

    public void setHeightDiff(int heightDiff) {
        mHeightDiff = heightDiff;
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    public void addAction(ActionItem action) {
        // A null item is skipped without taking a position.
        if (action == null) {
            return;
        }
        // The position is captured before the add, so the third item added gets position 2.
        final int position = mActions.size();
        mActions.add(action);
        TextView row = new TextView(mContext);
        row.setText(action.mTitle);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(10), dp(24), dp(10));
        if (action.mDrawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without this line the
            // icon would be 0×0.
            action.mDrawable.setBounds(0, 0, action.mDrawable.getIntrinsicWidth(), action.mDrawable.getIntrinsicHeight());
            row.setCompoundDrawables(action.mDrawable, null, null, null);
            row.setCompoundDrawablePadding(dp(10));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the listener runs.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActions.get(position), position);
                }
            }
        });
        mList.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the menu under the anchor, its right edge on the anchor's right edge. */
    public void show(View anchor) {
        // Measuring with UNSPECIFIED gives the list's natural width, that of its widest row.
        mList.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // This assumes the popup is as wide as its content. For example, a 48 px anchor and a 200
        // px list give xOff = −152, which shifts the menu left so the right edges meet.
        int xOff = anchor.getWidth() - mList.getMeasuredWidth();
        showAsDropDown(anchor, xOff, mHeightDiff);
    }

    private int dp(float value) {
        // The + 0.5f rounds to the nearest pixel: dp(10) at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
