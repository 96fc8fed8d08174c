/*
 * Connects the registration screen's views to a RegistActivity. The constructor looks up each
 * required view by id under a source view, casts it into the activity's field, and gives six of
 * those views debounced click listeners that call the activity's handlers. Those six clickable
 * views are also kept in this object's own fields so that unbind can later detach their listeners.
 * unbind is meant to run once, after construction: it nulls the activity's view fields, removes
 * the listeners, and throws if called again.
 */
package com.velravik.video.account.view.register;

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
 * Holds the bound activity plus the six clickable views; the views are kept only so unbind can
 * clear their listeners.
 */
public class RegistActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private RegistActivity target;

    private View view2131296404;

    private View view2131297662;

    private View view2131297624;

    private View view2131297628;

    private View view2131297663;

    private View view2131296663;

    /**
     * Searches the window's decor view, so the layout must already be set on the activity or every
     * required lookup fails.
     */
    public RegistActivity_ViewBinding(RegistActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call throws IllegalStateException when the id is not under source; the
     * quoted text names the field and method for that error message.
     */
    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        View view;
        target.registLayout = Utils.findRequiredViewAsType(source, R.id.activity_regist, "field 'registLayout'", RelativeLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.edtLayout = Utils.findRequiredViewAsType(source, R.id.edt_layout, "field 'edtLayout'", RelativeLayout.class);
        target.edtCreateAcc = Utils.findRequiredViewAsType(source, R.id.edt_create_account, "field 'edtCreateAcc'", AutoCompleteTextView.class);
        // The view is fetched untyped first so the same instance can be cast into countryLayout
        // and also get the click listener; castView fails if it is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.country_layout, "field 'countryLayout' and method 'selectCountry'");
        target.countryLayout = Utils.castView(view, R.id.country_layout, "field 'countryLayout'", RelativeLayout.class);
        // Kept so unbind can remove this listener after the activity's field has been nulled.
        view2131297624 = view;
        // The debouncing listener drops a click that arrives before the previous one is
        // re-enabled, so a fast double tap calls selectCountry only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCountry();
            }
        });
        target.tvphoneCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvphoneCode'", TextView.class);
        target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.img_country_flag, "field 'imgCountryFlag'", ImageView.class);
        target.illegalLayout = Utils.findRequiredViewAsType(source, R.id.ilegal_layout, "field 'illegalLayout'", RelativeLayout.class);
        // Taps on the commit button go to the activity's commit method through the same debounced
        // pattern.
        view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'commit'");
        target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
        view2131296404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_private, "field 'tvPrivate' and method 'seePrivate'");
        target.tvPrivate = Utils.castView(view, R.id.tv_private, "field 'tvPrivate'", TextView.class);
        view2131297662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seePrivate();
            }
        });
        view = Utils.findRequiredView(source, R.id.return_tologin, "field 'returnLoginLayout' and method 'returnToLogin'");
        target.returnLoginLayout = Utils.castView(view, R.id.return_tologin, "field 'returnLoginLayout'", RelativeLayout.class);
        view2131297628 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.returnToLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'seeService'");
        target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
        view2131297663 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.seeService();
            }
        });
        target.tvIllegal = Utils.findRequiredViewAsType(source, R.id.tv_illegal, "field 'tvIllegal'", TextView.class);
        // Tapping the captcha image calls getCaptcha; the typed code is read from inputCaptcha,
        // bound just after.
        view = Utils.findRequiredView(source, R.id.iv_verification_code, "field 'ivVerificationCode' and method 'getCaptcha'");
        target.ivVerificationCode = Utils.castView(view, R.id.iv_verification_code, "field 'ivVerificationCode'", ImageView.class);
        view2131296663 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCaptcha();
            }
        });
        target.inputCaptcha = Utils.findRequiredViewAsType(source, R.id.input_verification_code, "field 'inputCaptcha'", AutoCompleteTextView.class);
    }

    /**
     * Throws IllegalStateException on a second call instead of clearing twice.
     */
    @Override
    public void unbind() {
        // Copied to a local first because the field is nulled before the activity's view fields
        // are cleared.
        RegistActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views once the binding is released.
        target.registLayout = null;
        target.bottomLayout = null;
        target.tvTitle = null;
        target.edtLayout = null;
        target.edtCreateAcc = null;
        target.countryLayout = null;
        target.tvphoneCode = null;
        target.imgCountryFlag = null;
        target.illegalLayout = null;
        target.btnCommit = null;
        target.tvPrivate = null;
        target.returnLoginLayout = null;
        target.tvService = null;
        target.tvIllegal = null;
        target.ivVerificationCode = null;
        target.inputCaptcha = null;

        // Listeners are removed through the stored views because the activity's fields are already
        // null at this point.
        view2131297624.setOnClickListener(null);
        view2131297624 = null;
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
        view2131297662.setOnClickListener(null);
        view2131297662 = null;
        view2131297628.setOnClickListener(null);
        view2131297628 = null;
        view2131297663.setOnClickListener(null);
        view2131297663 = null;
        view2131296663.setOnClickListener(null);
        view2131296663 = null;
    }
}
