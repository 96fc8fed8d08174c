/*
 * Binds a SetAutoPlayActivity's title bar and three auto-play option rows to its fields, and
 * routes clicks on the back image and on each row to that activity's handler methods. The
 * constructor looks up every view under the given root and assigns it to the activity. It also
 * keeps a private reference to each clickable view so that unbind can detach the listeners later.
 * ButterKnife.bind on the activity creates this object. unbind may run only once, and afterwards
 * the activity's view fields are null.
 */
package com.velravik.video.settings.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SetAutoPlayActivity_ViewBinding implements Unbinder {
  private SetAutoPlayActivity target;
  private View imgTitleLeftView;
  private View allAutoLayoutView;
  private View wifiAutoLayoutView;
  private View offLayoutView;

  public SetAutoPlayActivity_ViewBinding(SetAutoPlayActivity target) {
    // With no explicit root, lookups search the window's decor view, so the activity's content
    // view must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SetAutoPlayActivity_ViewBinding(SetAutoPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the quoted field when the id is
    // missing or the view has another type, so a layout change fails here instead of causing a
    // later null dereference.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "field 'imgTitleLeft' and method 'onClickTitleLeft'");
    target.imgTitleLeft = Utils.castView(view, R.id.img_titlebar_left, "field 'imgTitleLeft'", ImageView.class);
    imgTitleLeftView = view;
    // DebouncingOnClickListener keeps one enabled flag for all its instances, so a second tap on
    // any bound view before the next frame is dropped. The listener calls the captured constructor
    // parameter rather than the target field, so clearing that field in unbind does not silence
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTitleLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.allautoLayout, "field 'allautoLayout' and method 'onClickAllAuto'");
    target.allautoLayout = Utils.castView(view, R.id.allautoLayout, "field 'allautoLayout'", RelativeLayout.class);
    allAutoLayoutView = view;
    // Each row is stored both as the activity field and as the local reference that unbind later
    // uses to remove its listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllAuto();
      }
    });
    target.imgAllAuto = Utils.findRequiredViewAsType(source, R.id.img_allautoright, "field 'imgAllAuto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wifiautoLayout, "field 'wifiautoLayout' and method 'onClickWifiAuto'");
    target.wifiautoLayout = Utils.castView(view, R.id.wifiautoLayout, "field 'wifiautoLayout'", RelativeLayout.class);
    wifiAutoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWifiAuto();
      }
    });
    target.imgWifAuto = Utils.findRequiredViewAsType(source, R.id.img_wifiautoright, "field 'imgWifAuto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.offLayout, "field 'offLayout' and method 'onClickOff'");
    target.offLayout = Utils.castView(view, R.id.offLayout, "field 'offLayout'", RelativeLayout.class);
    offLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOff();
      }
    });
    target.imgOff = Utils.findRequiredViewAsType(source, R.id.img_offright, "field 'imgOff'", ImageView.class);
  }

  @Override
  public void unbind() {
    SetAutoPlayActivity target = this.target;
    // The local copy lets this.target be cleared first while the activity's fields can still be
    // reached; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvTitle = null;
    target.imgTitleLeft = null;
    target.allautoLayout = null;
    target.imgAllAuto = null;
    target.wifiautoLayout = null;
    target.imgWifAuto = null;
    target.offLayout = null;
    target.imgOff = null;

    // Removing the listeners is the step that stops clicks from reaching the activity after
    // unbind, because each listener holds its own reference to it.
    imgTitleLeftView.setOnClickListener(null);
    imgTitleLeftView = null;
    allAutoLayoutView.setOnClickListener(null);
    allAutoLayoutView = null;
    wifiAutoLayoutView.setOnClickListener(null);
    wifiAutoLayoutView = null;
    offLayoutView.setOnClickListener(null);
    offLayoutView = null;
  }
}
