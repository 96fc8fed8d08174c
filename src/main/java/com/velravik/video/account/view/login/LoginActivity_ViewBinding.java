/*
 * Connects the login screen's layout to LoginActivity. The constructor looks up each required view
 * under a source view, stores it in the activity's fields, and attaches debounced click listeners
 * that call the activity's handlers. The eight view fields keep each clicked view so that unbind
 * can detach its listener later. The constructor must run first, and unbind may run at most once;
 * a second unbind throws because the target reference has already been cleared.
 */
package com.velravik.video.account.view.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velravik.video.R;

/**
 * Holds the activity only between construction and unbind; a null target means unbinding has
 * already happened.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Each of these eight fields keeps one view that received a click listener, so unbind can
     * remove exactly those listeners. Views that are only assigned to activity fields need no
     * entry here.
     */
    private View view2131296677;
    private View view2131296692;
    private View view2131297870;
    private View view2131296551;
    private View view2131298773;
    private View view2131297844;
    private View view2131297845;
    private View view2131296694;

    /**
     * Uses the window's decor view as the lookup root, so every id is searched across the whole
     * activity window. The activity must already have its content view set, or the required
     * lookups fail.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required. A missing id makes ButterKnife throw with the quoted field
     * description, so the layout must contain all the ids used below.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'loginLayout'", RelativeLayout.class);
        target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tvSlogan'", TextView.class);
        target.edtLayout = Utils.findRequiredViewAsType(source, R.id.edt_layout, "field 'edtLayout'", RelativeLayout.class);
        target.edtAcc = Utils.findRequiredViewAsType(source, R.id.edt_enter_account, "field 'edtAcc'", AutoCompleteTextView.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_enter_pwd, "field 'edtPwd'", AutoCompleteTextView.class);
        target.illegalLayout = Utils.findRequiredViewAsType(source, R.id.ilegal_layout, "field 'illegalLayout'", RelativeLayout.class);
        // For clickable views, the view is fetched once, cast for the field, kept for unbind and
        // then given its listener. The description names both the field and the method, so an
        // error message points at both.
        view = Utils.findRequiredView(source, R.id.country_layout, "field 'countryLayout' and method 'selectCountry'");
        target.countryLayout = Utils.castView(view, R.id.country_layout, "field 'countryLayout'", RelativeLayout.class);
        view2131296692 = view;
        // DebouncingOnClickListener drops extra clicks that arrive before the previous one has
        // been handled, so a quick double tap calls selectCountry only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCountry();
            }
        });
        target.tvphoneCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvphoneCode'", TextView.class);
        target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.img_country_flag, "field 'imgCountryFlag'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'imgPwdVisible' and method 'setPasswordVisible'");
        target.imgPwdVisible = Utils.castView(view, R.id.img_pwd_visible, "field 'imgPwdVisible'", ImageView.class);
        view2131297870 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPasswordVisible();
            }
        });
        view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'commit'");
        target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
        view2131296677 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgotpwd, "field 'tvForgotPwd' and method 'onClickForgotPwd'");
        target.tvForgotPwd = Utils.castView(view, R.id.tv_forgotpwd, "field 'tvForgotPwd'", TextView.class);
        view2131298773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForgotPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_newacc, "field 'createAccLayout' and method 'onClickCreateAcc'");
        target.createAccLayout = Utils.castView(view, R.id.create_newacc, "field 'createAccLayout'", TextView.class);
        view2131296694 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCreateAcc();
            }
        });
        target.tvIllegal = Utils.findRequiredViewAsType(source, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_delete_account, "field 'imgDeleteAcc' and method 'onClickDeleteAvv'");
        target.imgDeleteAcc = Utils.castView(view, R.id.img_delete_account, "field 'imgDeleteAcc'", ImageView.class);
        view2131297844 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeleteAvv();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete_pwd, "field 'imgDeletePwd' and method 'onClickDeletePwd'");
        target.imgDeletePwd = Utils.castView(view, R.id.img_delete_pwd, "field 'imgDeletePwd'", ImageView.class);
        view2131297845 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeletePwd();
            }
        });
        target.thirdAccRl = Utils.findRequiredViewAsType(source, R.id.third_acc_google, "field 'thirdAccRl'", RelativeLayout.class);
        // The Google button is looked up only for its click and no activity field receives it, so
        // unbind has only its listener to clear.
        view = Utils.findRequiredView(source, R.id.btn_google, "method 'onClickGoogle'");
        view2131296551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoogle();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field. The remaining lines can still reach
        // the activity, while any later unbind call sees null and throws.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to the views; the list matches
        // the fields assigned in the constructor.
        target.tvTitle = null;
        target.loginLayout = null;
        target.tvSlogan = null;
        target.edtLayout = null;
        target.edtAcc = null;
        target.edtPwd = null;
        target.illegalLayout = null;
        target.countryLayout = null;
        target.tvphoneCode = null;
        target.imgCountryFlag = null;
        target.imgPwdVisible = null;
        target.btnCommit = null;
        target.tvForgotPwd = null;
        target.createAccLayout = null;
        target.tvIllegal = null;
        target.imgDeleteAcc = null;
        target.imgDeletePwd = null;
        target.thirdAccRl = null;

        // Removing each listener breaks the link from the view back to the anonymous listener,
        // which holds the activity. The kept view field is then cleared as well.
        view2131296692.setOnClickListener(null);
        view2131296692 = null;
        view2131297870.setOnClickListener(null);
        view2131297870 = null;
        view2131296677.setOnClickListener(null);
        view2131296677 = null;
        view2131298773.setOnClickListener(null);
        view2131298773 = null;
        view2131296694.setOnClickListener(null);
        view2131296694 = null;
        view2131297844.setOnClickListener(null);
        view2131297844 = null;
        view2131297845.setOnClickListener(null);
        view2131297845 = null;
        view2131296551.setOnClickListener(null);
        view2131296551 = null;
    }
}
