/*
 * A ViewGroup that lays out TextView tags left to right and wraps them onto new rows. The
 * constructor makes one tag per entry, taken from android:entries or else from a resource array. A
 * click highlights that tag, clears the previous one (held in mPicked) and reports the tag's text.
 * onMeasure and onLayout use the same wrapping rule, so the measured height matches the rows that
 * are laid out.
 */
package com.velravik.video.widget.contentpickview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravik.video.R;

/**
 * Suggestions to pick from (e.g. names for a new device), laid out as tags that wrap onto new
 * rows. The items are the layout's android:entries, else the app's device name suggestions.
 * The picked tag is highlighted until another is picked or cancelPick() is called.
 */
public class ContentPickView extends ViewGroup {
    /**
     * Only android:entries is read; it is index 0 of the TypedArray.
     */
    private static final int[] ATTRS = {android.R.attr.entries};
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_PICKED = Color.parseColor("#1BBEEF");

    private OnContentPickedListener mListener;
    /**
     * The highlighted tag, or null when none is picked.
     */
    private TextView mPicked;
    private int mSpacing;

    public ContentPickView(Context context) {
        this(context, null);
    }

    public ContentPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = dp(8);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries == null) {
            entries = context.getResources().getTextArray(R.array.device_name_suggestions);
        }
        for (CharSequence entry : entries) {
            addView(createTag(entry.toString()));
        }
    }

    public void setOnContentPickedListener(OnContentPickedListener listener) {
        mListener = listener;
    }

    /**
     * Clears the highlight of the picked tag.
     */
    public void cancelPick() {
        if (mPicked != null) {
            style(mPicked, false);
            mPicked = null;
        }
    }

    private TextView createTag(final String text) {
        final TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setGravity(Gravity.CENTER);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tag.setPadding(dp(12), dp(6), dp(12), dp(6));
        // Each call makes a new drawable, so no two tags share a background.
        style(tag, false);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous highlight is cleared first. Clicking the picked tag again keeps it
                // picked and reports its text again.
                cancelPick();
                mPicked = tag;
                style(tag, true);
                if (mListener != null) {
                    mListener.onContentPick(text);
                }
            }
        });
        return tag;
    }

    private void style(TextView tag, boolean picked) {
        int color = picked ? COLOR_PICKED : COLOR_NORMAL;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        background.setStroke(dp(1), color);
        tag.setBackground(background);
        tag.setTextColor(color);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, dp(16) at density 2.625 is 42.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for tags inside the horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags are measured without limits, so each keeps its natural size, and a tag wider
            // than the row is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A row wraps only if it already holds a tag, so an oversized tag gets a row of its
            // own. For example, with a max width of 300, spacing 16 and tags 140 wide: the first
            // ends at x 156, the second fits (296), and the third wraps (312 + 140 > 300).
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // The trailing spacing is not counted in the row's width.
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // With no width limit, the view is as wide as its widest row plus padding; otherwise it
        // takes the full width it was offered.
        int width = unbounded ? widest : MeasureSpec.getSize(widthMeasureSpec);
        if (unbounded) {
            width += getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The same rule as onMeasure, counted from the left padding; maxRight equals
            // onMeasure's limit when the view gets the width it measured.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
