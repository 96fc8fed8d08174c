/*
 * Connects SettingProductActivity to its layout. The constructor finds each annotated view, stores
 * it in the activity's fields and attaches click listeners that call onClickName and onClickBack.
 * The two clicked views are kept in fields so unbind can detach their listeners and release every
 * reference it set.
 */
package com.velravik.video.settings.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class SettingProductActivity_ViewBinding implements Unbinder {
  private SettingProductActivity target;

  private View view2131296714;

  private View view2131296916;

  /**
   * Binds against the window's decor view, which holds the content set by setContentView, so this
   * must run after that call.
   */
  public SettingProductActivity_ViewBinding(SettingProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingProductActivity_ViewBinding(final SettingProductActivity target, View source) {
    this.target = target;

    View view;
    target.ownerTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_owner_tv, "field 'ownerTv'", TextView.class);
    target.deviceIdTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_deviceid, "field 'deviceIdTv'", TextView.class);
    target.producerTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_producer, "field 'producerTv'", TextView.class);
    target.productTypeTv = Utils.findRequiredViewAsType(source, R.id.velravik_setting_iot_product_product_type, "field 'productTypeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.velravik_socket_title_text, "field 'titleTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_setting_device_name, "field 'nameTv'", TextView.class);
    target.nameImg = Utils.findRequiredViewAsType(source, R.id.img_name_arrow, "field 'nameImg'", ImageView.class);
    // One lookup serves both the devNameRl field and its click handler, so the description names
    // both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.velravik_device_name_rl, "field 'devNameRl' and method 'onClickName'");
    target.devNameRl = Utils.castView(view, R.id.velravik_device_name_rl, "field 'devNameRl'", RelativeLayout.class);
    view2131296714 = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_socket_title_back, "method 'onClickBack'");
    view2131296916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SettingProductActivity target = this.target;
    // Calling unbind twice is an error; target is cleared just below, so a second call reaches
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ownerTv = null;
    target.deviceIdTv = null;
    target.producerTv = null;
    target.productTypeTv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.nameImg = null;
    target.devNameRl = null;

    // Removing the listeners drops the anonymous classes that still hold a reference to the
    // activity.
    view2131296714.setOnClickListener(null);
    view2131296714 = null;
    view2131296916.setOnClickListener(null);
    view2131296916 = null;
  }
}
