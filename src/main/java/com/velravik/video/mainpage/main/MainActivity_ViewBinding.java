/*
 * Connects MainActivity's layout to its fields and click methods with ButterKnife. The constructor
 * looks up each view by id under a root view and stores it on the activity. Clickable views get a
 * listener that calls the matching activity method. The binding also keeps every view that got a
 * listener, so unbind() can null the activity's fields and detach those listeners. Construction
 * must come once, after the layout is set, then unbind() once; a second unbind() throws.
 */
package com.velravik.video.mainpage.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.CircleImageView;

/**
 * Binds the views and click handlers of MainActivity; unbind() clears them and detaches the listeners.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind() sets it to null, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Views that got a click listener, kept only so unbind() can remove it; the nine fields match
   * the nine setOnClickListener calls in the constructor.
   */
  private View mUserHeadView;
  private View mTitleAddView;
  private View mTitleMenuView;
  private View vipImageView;
  private View mainMenuCloudView;
  private View mainMenuFileView;
  private View mainMenuMessageView;
  private View mainMenuShareView;
  private View mainMenuSettingView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window; the
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is absent under source, quoting the description,
    // so a layout missing one of these ids fails at bind time, not later with a null field.
    target.mMenuView = Utils.findRequiredView(source, R.id.velravik_main_menu, "field 'mMenuView'");
    target.mFrameView = Utils.findRequiredViewAsType(source, R.id.velravik_main_fragment_frame, "field 'mFrameView'", FrameLayout.class);
    // This view is both a field and a click target: it is looked up once as a plain View, castView
    // checks it is a CircleImageView before storing it, and the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.velravik_main_menu_head, "field 'mUserHead' and method 'onClickMenuHead'");
    target.mUserHead = Utils.castView(view, R.id.velravik_main_menu_head, "field 'mUserHead'", CircleImageView.class);
    mUserHeadView = view;
    // DebouncingOnClickListener forwards a click to doClick, then ignores clicks on any debouncing
    // listener until the main thread has run its posted reset, so a fast double tap calls the
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuHead();
      }
    });
    target.mUserAlias = Utils.findRequiredViewAsType(source, R.id.velravik_main_menu_tv_name, "field 'mUserAlias'", TextView.class);
    target.mUserAccount = Utils.findRequiredViewAsType(source, R.id.velravik_main_menu_tv_account, "field 'mUserAccount'", TextView.class);
    target.mMenuRedDotIv = Utils.findRequiredView(source, R.id.velravik_main_menu_msg_dot_iv, "field 'mMenuRedDotIv'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.velravik_main_titlebar_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.velravik_main_titlebar_add, "field 'mTitleAdd' and method 'onClickAddDevice'");
    target.mTitleAdd = view;
    mTitleAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_main_titlebar_menu, "field 'mTitleMenu' and method 'onClickMenu'");
    target.mTitleMenu = Utils.castView(view, R.id.velravik_main_titlebar_menu, "field 'mTitleMenu'", ImageView.class);
    mTitleMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    target.mSettingRedDotIv = Utils.findRequiredView(source, R.id.main_menu_setting_red_iv, "field 'mSettingRedDotIv'");
    target.mMessageRedDotIv = Utils.findRequiredView(source, R.id.main_menu_message_red_iv, "field 'mMessageRedDotIv'");
    view = Utils.findRequiredView(source, R.id.velravik_main_menu_vip_image, "field 'vipImage' and method 'onClickVipImage'");
    target.vipImage = Utils.castView(view, R.id.velravik_main_menu_vip_image, "field 'vipImage'", ImageView.class);
    vipImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVipImage();
      }
    });
    // The five menu entries from here on bind only a click method, no field, so only this binding
    // holds these views, for unbind().
    view = Utils.findRequiredView(source, R.id.main_menu_cloud, "method 'onClickMenuSubscribe'");
    mainMenuCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuSubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu_file, "method 'onClickMenuMyFiles'");
    mainMenuFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuMyFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu_message, "method 'onClickMenuMessage'");
    mainMenuMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu_share, "method 'onClickMenuShare'");
    mainMenuShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu_setting, "method 'onClickMenuSetting'");
    mainMenuSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind() a second time fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuView = null;
    target.mFrameView = null;
    target.mUserHead = null;
    target.mUserAlias = null;
    target.mUserAccount = null;
    target.mMenuRedDotIv = null;
    target.mTitleText = null;
    target.mTitleAdd = null;
    target.mTitleMenu = null;
    target.mSettingRedDotIv = null;
    target.mMessageRedDotIv = null;
    target.vipImage = null;

    // Each anonymous listener holds the activity as target, so detaching them drops those
    // references from views that may outlive it.
    mUserHeadView.setOnClickListener(null);
    mUserHeadView = null;
    mTitleAddView.setOnClickListener(null);
    mTitleAddView = null;
    mTitleMenuView.setOnClickListener(null);
    mTitleMenuView = null;
    vipImageView.setOnClickListener(null);
    vipImageView = null;
    mainMenuCloudView.setOnClickListener(null);
    mainMenuCloudView = null;
    mainMenuFileView.setOnClickListener(null);
    mainMenuFileView = null;
    mainMenuMessageView.setOnClickListener(null);
    mainMenuMessageView = null;
    mainMenuShareView.setOnClickListener(null);
    mainMenuShareView = null;
    mainMenuSettingView.setOnClickListener(null);
    mainMenuSettingView = null;
  }
}
