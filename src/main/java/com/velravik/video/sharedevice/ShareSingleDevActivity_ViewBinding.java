/*
 * Binds ShareSingleDevActivity's title and friend list views from the given root. It routes taps
 * on the back button and the share-to-other button to OnClickBackBtn and onClickShareToOther. Both
 * clickable views are kept so unbind can clear their listeners. unbind works only once and then
 * nulls the activity's fields.
 */
package com.velravik.video.sharedevice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class ShareSingleDevActivity_ViewBinding implements Unbinder {
  private ShareSingleDevActivity target;

  private View view7f090662;

  private View view7f090146;

  public ShareSingleDevActivity_ViewBinding(ShareSingleDevActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public ShareSingleDevActivity_ViewBinding(final ShareSingleDevActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'mTvTitle'", TextView.class);
    target.mRvSharedFriends = Utils.findRequiredViewAsType(source, R.id.rv_shared_friends, "field 'mRvSharedFriends'", RecyclerView.class);
    // Neither button has a field, so only the method name appears in the error text if a button is
    // missing.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'OnClickBackBtn'");
    view7f090662 = view;
    // A debouncing listener, so quick repeated taps trigger the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_other, "method 'onClickShareToOther'");
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareToOther();
      }
    });
  }

  @Override
  public void unbind() {
    ShareSingleDevActivity target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvSharedFriends = null;

    // Removing the listeners stops the buttons from keeping the activity reachable.
    view7f090662.setOnClickListener(null);
    view7f090662 = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
