/*
 * Builds its three children in code rather than inflating a layout. Clicks on the two side
 * children are forwarded as a TitleBarView value to the single listener set through
 * setOnTitleViewClickListener. Until a listener is set, clicks are ignored. The title text is read
 * once, in the constructor.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.R;

/**
 * The title bar of the cloud purchase screens: a back image on the left, the title (the layout's
 * android:text) in the middle and the "orders" entry on the right.
 */
public class VelravikCloudTitleBar extends RelativeLayout {

    /** The parts of the bar that can be clicked. */
    public enum TitleBarView {
        LEFT_IMAGE_VIEW,
        RIGHT_TEXT_VIEW
    }

    public interface OnTitleViewClickListener {
        void onTitleBarClick(TitleBarView clickedView);
    }

    private final ImageView mLeftImage;
    private final TextView mTitleText;
    private final TextView mRightText;
    private OnTitleViewClickListener mListener;

    public VelravikCloudTitleBar(Context context) {
        this(context, null);
    }

    public VelravikCloudTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This converts 12 dp to pixels for the screen's density, for example 36 px at density
        // 3.0. The value is shared by the image's padding and the side padding of the right text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        mLeftImage = new ImageView(context);
        mLeftImage.setImageResource(R.drawable.icon_return);
        mLeftImage.setPadding(padding, padding, padding, padding);
        // The MATCH_PARENT height plus the padding makes the image's full height within the bar
        // clickable, not just the icon itself.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImage, leftParams);

        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine(true);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // This reads android:text from the XML attributes; with no attrs (the one-argument
        // constructor) or no such attribute, getText returns null and the title is empty. recycle
        // must follow, because TypedArrays are pooled.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitleText.setText(a.getText(0));
        a.recycle();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar, whatever the widths of the side
        // views.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);

        mRightText = new TextView(context);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(padding, 0, padding, 0);
        mRightText.setText(R.string.orders);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightText, rightParams);

        mLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still receives
                // clicks; with none set, the click is dropped.
                if (mListener != null) {
                    mListener.onTitleBarClick(TitleBarView.LEFT_IMAGE_VIEW);
                }
            }
        });
        mRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleBarClick(TitleBarView.RIGHT_TEXT_VIEW);
                }
            }
        });
    }

    public void setOnTitleViewClickListener(OnTitleViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the orders label as a String, or null when the text view holds no text.
     */
    public String getRightText() {
        CharSequence text = mRightText.getText();
        return text == null ? null : text.toString();
    }
}
