/*
 * Wires SocketActivity's annotated fields and click methods to its views: the constructor looks up
 * each view by id, assigns the fields and installs click listeners that call the activity's
 * handlers. unbind clears those fields, removes the listeners and drops every reference, and it
 * can be called only once.
 */
package com.velravik.video.socket;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SocketActivity_ViewBinding implements Unbinder {
  private SocketActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View onoffClickView;
  private View timeClickView;
  private View shareClickView;
  private View backClickView;
  private View settingClickView;

  public SocketActivity_ViewBinding(SocketActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public SocketActivity_ViewBinding(final SocketActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field or method in the message when the
    // id is absent from the layout.
    target.mainIv = Utils.findRequiredViewAsType(source, R.id.velravik_socket_many_switch_iv, "field 'mainIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.velravik_socket_many_onoff_iv, "field 'onoffIv' and method 'onClickOnOff'");
    target.onoffIv = Utils.castView(view, R.id.velravik_socket_many_onoff_iv, "field 'onoffIv'", ImageView.class);
    onoffClickView = view;
    // DebouncingOnClickListener drops a click that comes too close after another, so a double tap
    // does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnOff();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_socket_many_time_iv, "field 'timeIv' and method 'onClickTimeTask'");
    target.timeIv = Utils.castView(view, R.id.velravik_socket_many_time_iv, "field 'timeIv'", ImageView.class);
    timeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeTask();
      }
    });
    target.itemLv = Utils.findRequiredViewAsType(source, R.id.velravik_socket_many_lv, "field 'itemLv'", ListView.class);
    target.titleTextIv = Utils.findRequiredViewAsType(source, R.id.velravik_socket_title_text, "field 'titleTextIv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_share, "field 'shareView' and method 'onClickShare'");
    target.shareView = view;
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.onoffLL = Utils.findRequiredView(source, R.id.socket_activity_onoff_ll, "field 'onoffLL'");
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_back, "method 'onClickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_setting, "method 'onClickSetting'");
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    SocketActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainIv = null;
    target.onoffIv = null;
    target.timeIv = null;
    target.itemLv = null;
    target.titleTextIv = null;
    target.shareView = null;
    target.onoffLL = null;

    // Removing the listeners stops the views from holding references to the activity after
    // unbinding.
    onoffClickView.setOnClickListener(null);
    onoffClickView = null;
    timeClickView.setOnClickListener(null);
    timeClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
