/*
 * getItemOffsets reserves LINE_HEIGHT_PX below each row except the one at the adapter's last
 * position. onDraw paints a rectangle of that height into the reserved gap, from a density-scaled
 * left inset to the right padding edge. Both methods use isLast, so the reserved space and the
 * drawn line agree for each row.
 */
package com.velravik.video.sharedevice;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin grey line under every friend row but the last, indented to start after the photo.
 */
public class SharedFriendsListItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Raw pixels, not dp, so the line is one physical pixel at any density.
     */
    private static final int LINE_HEIGHT_PX = 1;
    /**
     * Turned into pixels in onDraw at the screen's density.
     */
    private static final float LEFT_INSET_DP = 72f;

    private final Paint mPaint;

    public SharedFriendsListItemDecoration() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(parent, view) ? 0 : LINE_HEIGHT_PX);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft()
                + (int) (LEFT_INSET_DP * parent.getResources().getDisplayMetrics().density + 0.5f);
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(parent, child)) {
                continue;
            }
            // getBottom does not include the decoration offset, so the line fills the gap reserved
            // below the child.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + LINE_HEIGHT_PX, mPaint);
        }
    }

    private boolean isLast(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, no row counts as last. A child without a position gets -1, which
        // matches only when the adapter is empty (0 - 1).
        return adapter != null && parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1;
    }
}
