/*
 * Binds AccComplaintActivity's fields and click handlers to views found under a source view. The
 * constructor looks up each id, assigns the activity's fields and attaches debouncing click
 * listeners that call onClickCountry, onClickAccCountry, onClickBack and onClickSubmit. It keeps
 * the four clicked views so unbind can detach their listeners later. unbind nulls every bound
 * field and may run only once.
 */
package com.velravik.video.account.complaint;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

public class AccComplaintActivity_ViewBinding implements Unbinder {
  private AccComplaintActivity target;

  private View countryLayoutView;
  private View accCountryLayoutView;
  private View imgTitlebarLeftView;
  private View btnSubmitView;

  public AccComplaintActivity_ViewBinding(AccComplaintActivity target) {
    // With no source given, lookups run against the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccComplaintActivity_ViewBinding(final AccComplaintActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or has the
    // wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'tvTitle'", TextView.class);
    target.edtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'edtContact'", EditText.class);
    target.edtAcc = Utils.findRequiredViewAsType(source, R.id.et_acc, "field 'edtAcc'", EditText.class);
    target.edtComplaint = Utils.findRequiredViewAsType(source, R.id.et_complaint, "field 'edtComplaint'", EditText.class);
    // This view backs both a field and a click method, so it is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.country_layout, "field 'countryLayout' and method 'onClickCountry'");
    target.countryLayout = Utils.castView(view, R.id.country_layout, "field 'countryLayout'", RelativeLayout.class);
    countryLayoutView = view;
    // The debouncing listener drops clicks that follow in quick succession, so a double tap does
    // not open two country pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountry();
      }
    });
    target.tvphoneCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvphoneCode'", TextView.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.img_country_flag, "field 'imgCountryFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.acc_country_layout, "field 'acccountryLayout' and method 'onClickAccCountry'");
    target.acccountryLayout = Utils.castView(view, R.id.acc_country_layout, "field 'acccountryLayout'", RelativeLayout.class);
    accCountryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccCountry();
      }
    });
    target.acctvphoneCode = Utils.findRequiredViewAsType(source, R.id.acc_tv_country_code, "field 'acctvphoneCode'", TextView.class);
    target.accimgCountryFlag = Utils.findRequiredViewAsType(source, R.id.acc_img_country_flag, "field 'accimgCountryFlag'", ImageView.class);
    // The back arrow and submit button only carry click methods, so no activity field is assigned
    // for them.
    view = Utils.findRequiredView(source, R.id.img_titlebar_left, "method 'onClickBack'");
    imgTitlebarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    AccComplaintActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtContact = null;
    target.edtAcc = null;
    target.edtComplaint = null;
    target.countryLayout = null;
    target.tvphoneCode = null;
    target.imgCountryFlag = null;
    target.acccountryLayout = null;
    target.acctvphoneCode = null;
    target.accimgCountryFlag = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    countryLayoutView.setOnClickListener(null);
    countryLayoutView = null;
    accCountryLayoutView.setOnClickListener(null);
    accCountryLayoutView = null;
    imgTitlebarLeftView.setOnClickListener(null);
    imgTitlebarLeftView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
