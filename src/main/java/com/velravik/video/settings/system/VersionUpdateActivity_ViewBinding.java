/*
 * Binds VersionUpdateActivity's six view fields and routes clicks on the back image, the
 * current-version text and the commit button to onClickTitleLeft, onClickCurrentVersion and
 * commit. Those three views are stored on the activity and also receive listeners. The constructor
 * keeps its own references to them so unbind can remove the listeners after nulling all six
 * activity fields. unbind may run only once, and a second call throws.
 */
package com.velravik.video.settings.system;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class VersionUpdateActivity_ViewBinding implements Unbinder {
  private VersionUpdateActivity target;
  private View titleLeftView;
  private View currentVersionView;
  private View commitView;

  public VersionUpdateActivity_ViewBinding(VersionUpdateActivity target) {
    // With no explicit root, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VersionUpdateActivity_ViewBinding(VersionUpdateActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'imgTitleLeft' and method 'onClickTitleLeft'");
    target.imgTitleLeft = Utils.castView(view, R.id.img_titlebar_left, "field 'imgTitleLeft'", ImageView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleLeft();
      }
    });
    // findRequiredView fails with a message naming both the field and the handler if the id is
    // missing, and castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvCurrVersion, "field 'tvCurrVersion' and method 'onClickCurrentVersion'");
    target.tvCurrVersion = Utils.castView(view, R.id.tvCurrVersion, "field 'tvCurrVersion'", TextView.class);
    currentVersionView = view;
    // DebouncingOnClickListener drops a tap that arrives before the next frame, so
    // onClickCurrentVersion counts at most one tap per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCurrentVersion();
      }
    });
    target.tvlatestVersion = Utils.findRequiredViewAsType(source, R.id.tvlatestVersion, "field 'tvlatestVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first while the activity's fields are still
    // reachable; a repeated call throws.
    VersionUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.imgTitleLeft = null;
    target.tvCurrVersion = null;
    target.tvlatestVersion = null;
    target.btnCommit = null;

    // The listeners hold the constructor's target parameter, so removing them is what stops clicks
    // from reaching the activity after unbind.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    currentVersionView.setOnClickListener(null);
    currentVersionView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
