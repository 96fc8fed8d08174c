/*
 * Composes a connection indicator from an inflated layout that holds two StateImage views and a
 * DotProgressBar. The wrapper only forwards calls: progress and dot color live in the
 * DotProgressBar, and the state of each image lives in that StateImage.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class ConnectView extends LinearLayout {
  private View mRootView;
  private StateImage mLeftImage;
  private StateImage mRightImage;
  private DotProgressBar mDotProgressBar;

  public ConnectView(Context context) {
    super(context);
    inflate();
  }

  public ConnectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate();
  }

  public ConnectView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate();
  }

  /**
   * Every constructor calls this, so the three child references are set before any public method
   * can run. Because the layout is attached to this view, mRootView is this same LinearLayout.
   */
  private void inflate() {
    mRootView = LayoutInflater.from(getContext()).inflate(R.layout.connect_view, this);
    mLeftImage = (StateImage) mRootView.findViewById(R.id.left_image);
    mRightImage = (StateImage) mRootView.findViewById(R.id.right_image);
    mDotProgressBar = (DotProgressBar) mRootView.findViewById(R.id.dot_progress);
  }

  public void setProgress(int percentage) {
    mDotProgressBar.setProgressDot(percentage);
  }

  public int getProgress() {
    return mDotProgressBar.getProgressDot();
  }

  /**
   * Acts on whatever StateImage is passed, such as one from getLeftStateImage or
   * getRightStateImage, and stores nothing here.
   */
  public void setState(StateImage stateImage, int state) {
    stateImage.setState(state);
  }

  /**
   * <pre>
   * state 1 填充绿色
   * 3  填充绿色
   * 2  填充红色
   * </pre>
   */
  public void setDotProgressBarState(int state) {
    // Any other state value leaves the dot color as it was.
    if (state == 1 || state == 3) {
      mDotProgressBar.setDotColor(Color.GREEN);
    } else if (state == 2) {
      mDotProgressBar.setDotColor(Color.RED);
    }
  }

  public StateImage getLeftStateImage() {
    return mLeftImage;
  }

  public StateImage getRightStateImage() {
    return mRightImage;
  }


}
