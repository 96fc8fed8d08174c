/*
 * Butter Knife binding for the voice-control guide screen. The constructor looks up the back
 * button and web view under a root view, assigns them to the activity's fields and wires the
 * button to back(). unbind() reverses this once.
 */
package com.velravik.video.settings;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;

/**
 * Binds the views and click handlers of VoiceControlGuideActivity; unbind() clears them and detaches the listeners.
 */
public class VoiceControlGuideActivity_ViewBinding implements Unbinder {
  private VoiceControlGuideActivity target;

  private View mBackCIVView;

  @UiThread
  public VoiceControlGuideActivity_ViewBinding(VoiceControlGuideActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceControlGuideActivity_ViewBinding(final VoiceControlGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_back, "field 'mBackCIV' and method 'back'");
    target.mBackCIV = Utils.castView(view, R.id.velravik_socket_title_back, "field 'mBackCIV'", ClickImageView.class);
    // Kept so that unbind can detach the click listener.
    mBackCIVView = view;
    // The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceControlGuideActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackCIV = null;
    target.mWebView = null;

    mBackCIVView.setOnClickListener(null);
    mBackCIVView = null;
  }
}
