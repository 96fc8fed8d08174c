/*
 * Connects SearchDevActivity's annotated fields and click handlers to its layout. The constructor
 * finds each view by id under the given root, which is the window's decor view by default, and
 * casts it to the field's type. It gives the back, help and QR-scan views debounced listeners that
 * call onClickBack, onClickHelp and onClickQrScan. unbind reverses this by nulling the fields and
 * removing the three listeners, and it may run only once.
 */
package com.velravik.video.adddevice.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.ui.DotProgressBar;
import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;
import com.velravik.video.view.ClickTextView;

public class SearchDevActivity_ViewBinding implements Unbinder {
  private SearchDevActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View view2131297894;

  private View view2131298718;

  private View view2131298393;

  public SearchDevActivity_ViewBinding(SearchDevActivity target) {
    // Uses the decor view so lookups cover the whole content set by setContentView, so binding
    // must come after it, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public SearchDevActivity_ViewBinding(final SearchDevActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgbtn_action_bar_left, "field 'mBackImgBtn' and method 'onClickBack'");
    target.mBackImgBtn = Utils.castView(view, R.id.imgbtn_action_bar_left, "field 'mBackImgBtn'", ClickImageView.class);
    view2131297894 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // Fields without a click handler are found and cast in one call; a missing id or wrong type
    // fails here, at bind time.
    target.mFreshView = Utils.findRequiredViewAsType(source, R.id.imgbtn_action_bar_right, "field 'mFreshView'", ClickImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_action_bar_right, "field 'tvHelp' and method 'onClickHelp'");
    target.tvHelp = Utils.castView(view, R.id.tv_action_bar_right, "field 'tvHelp'", ClickTextView.class);
    view2131298718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scan_qr_added, "field 'qrScanRl' and method 'onClickQrScan'");
    target.qrScanRl = Utils.castView(view, R.id.scan_qr_added, "field 'qrScanRl'", RelativeLayout.class);
    view2131298393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQrScan();
      }
    });
    target.linkTipRl = Utils.findRequiredViewAsType(source, R.id.link_tips_rl, "field 'linkTipRl'", RelativeLayout.class);
    target.dotProgressBar = Utils.findRequiredViewAsType(source, R.id.dot_progress, "field 'dotProgressBar'", DotProgressBar.class);
    target.tvlinktip = Utils.findRequiredViewAsType(source, R.id.tv_link_tips, "field 'tvlinktip'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchDevActivity target = this.target;
    // A second unbind throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImgBtn = null;
    target.mFreshView = null;
    target.tvHelp = null;
    target.mTitle = null;
    target.qrScanRl = null;
    target.linkTipRl = null;
    target.dotProgressBar = null;
    target.tvlinktip = null;
    target.tvCount = null;

    view2131297894.setOnClickListener(null);
    view2131297894 = null;
    view2131298718.setOnClickListener(null);
    view2131298718 = null;
    view2131298393.setOnClickListener(null);
    view2131298393 = null;
  }
}
