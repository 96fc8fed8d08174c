/*
 * Connects UnitSettingActivity's annotated fields and click methods to views in its layout. The
 * constructor finds each required view by id and casts it to the field's type. Clicks go through
 * DebouncingOnClickListener to onClickBack, onClickUnitC or onClickUnitF. The three clickable
 * views are kept so that unbind can detach their listeners, and unbind clears the activity's
 * fields and listeners and can run only once.
 */
package com.velravik.video.settings.unit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;
import com.velravik.video.view.ClickImageView;

public class UnitSettingActivity_ViewBinding implements Unbinder {
  private UnitSettingActivity target;

  private View imgBackView;

  private View unitCRlView;

  private View unitFRlView;

  @UiThread
  public UnitSettingActivity_ViewBinding(UnitSettingActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitSettingActivity_ViewBinding(final UnitSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.unit_temperature_title_back, "field 'imgBack' and method 'onClickBack'");
    // castView fails when the found view is not a ClickImageView.
    target.imgBack = Utils.castView(view, R.id.unit_temperature_title_back, "field 'imgBack'", ClickImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.velravik_unit_c_rl, "field 'unitCRl' and method 'onClickUnitC'");
    target.unitCRl = Utils.castView(view, R.id.velravik_unit_c_rl, "field 'unitCRl'", RelativeLayout.class);
    unitCRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnitC();
      }
    });
    // tvUnitC gets no listener, so it is not kept for unbind.
    target.tvUnitC = Utils.findRequiredViewAsType(source, R.id.tv_unit_c, "field 'tvUnitC'", TextView.class);
    view = Utils.findRequiredView(source, R.id.velravik_unit_f_rl, "field 'unitFRl' and method 'onClickUnitF'");
    target.unitFRl = Utils.castView(view, R.id.velravik_unit_f_rl, "field 'unitFRl'", RelativeLayout.class);
    unitFRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnitF();
      }
    });
    target.tvUnitF = Utils.findRequiredViewAsType(source, R.id.tv_unit_f, "field 'tvUnitF'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitSettingActivity target = this.target;
    // A second call finds target already null and throws, so unbind works once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.unitCRl = null;
    target.tvUnitC = null;
    target.unitFRl = null;
    target.tvUnitF = null;

    // Clearing the listeners stops the views from holding references back to the activity through
    // the click callbacks.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    unitCRlView.setOnClickListener(null);
    unitCRlView = null;
    unitFRlView.setOnClickListener(null);
    unitFRlView = null;
  }
}
