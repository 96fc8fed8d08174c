package com.velravik.video.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Wires the activity's view fields and its two click handlers. A view that is missing or of the
 * wrong type makes the lookup throw.
 */
public class TotalMessageActivity_ViewBinding implements Unbinder {
  private TotalMessageActivity target;

  private View ivBackClickView;

  private View rlSystemMsgClickView;

  public TotalMessageActivity_ViewBinding(TotalMessageActivity target) {
    // The root is the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TotalMessageActivity_ViewBinding(final TotalMessageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_left, "field 'ivBack'", ImageView.class);
    // The clicked view is kept so unbind can detach its listener.
    ivBackClickView = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view1, "field 'mContentView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_system_message, "field 'rlSystemMsg' and method 'onClick'");
    target.rlSystemMsg = Utils.castView(view, R.id.rl_system_message, "field 'rlSystemMsg'", RelativeLayout.class);
    rlSystemMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_total_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.ivMessageIcon = Utils.findRequiredViewAsType(source, R.id.iv_message_icon, "field 'ivMessageIcon'", ImageView.class);
    target.ivSysRedDot = Utils.findRequiredViewAsType(source, R.id.iv_sys_red_dot, "field 'ivSysRedDot'", ImageView.class);
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TotalMessageActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.mEmptyView = null;
    target.mContentView = null;
    target.rlSystemMsg = null;
    target.mRecyclerView = null;
    target.ivMessageIcon = null;
    target.ivSysRedDot = null;
    target.tvMessageTitle = null;
    target.tvMessageContent = null;
    target.tvMessageTime = null;

    // Listeners are cleared so the views stop referring to the activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    rlSystemMsgClickView.setOnClickListener(null);
    rlSystemMsgClickView = null;
  }
}
