/*
 * Attaches click handlers to nine views of a SettingsActivity, and each handler forwards to one of
 * its methods; both the version row and the new-version button call onClickVersion. It assigns no
 * activity fields, because SettingsActivity looks up its widgets itself in initViews. The
 * constructor keeps every clickable view so that unbind can detach its listener. unbind clears the
 * target first and throws if it is called a second time.
 */
package com.velravik.video.settings.system;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;
  private View titleLeftView;
  private View autoPlayView;
  private View serviceView;
  private View privacyView;
  private View versionView;
  private View newVersionButtonView;
  private View aboutView;
  private View messageView;
  private View helpView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // With no explicit root, lookups search the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string names the handler in the exception thrown when the id is missing, so a
    // layout that drops one of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickTitleLeft'");
    titleLeftView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second tap
    // on any of these rows before the next frame is ignored, which prevents two screens from
    // opening at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the captured constructor parameter, not the target field, so this listener keeps
        // working after unbind until it is removed.
        target.onClickTitleLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.autoplay, "method 'onClickAutoPlay'");
    autoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoPlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "method 'onClickService'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onClickPrivacy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.version, "method 'onClickVersion'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVersion();
      }
    });
    // A second listener for the same handler. The button is found from the whole tree, although
    // SettingsActivity reads it from inside the version row.
    view = Utils.findRequiredView(source, R.id.btn_new_version, "method 'onClickVersion'");
    newVersionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClickAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'onClickMessage'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'onClickHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHelp();
      }
    });
  }

  @Override
  public void unbind() {
    // No local copy of the target is needed, because no activity fields are cleared here; a
    // repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners is what stops taps from reaching the activity after unbind, since
    // each listener holds its own reference to it.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    autoPlayView.setOnClickListener(null);
    autoPlayView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    newVersionButtonView.setOnClickListener(null);
    newVersionButtonView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
