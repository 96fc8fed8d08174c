/*
 * Drives the login screen: it checks typed account names and passwords, runs the login request,
 * fetches the default country code and a captcha, and fills the account field's suggestions from
 * cached users. Each network call goes through a model that returns an Rx stream, observed on the
 * Android main thread so that results reach the ILoginView there. Loading is shown before login
 * starts and hidden in both the success and the error callbacks. The captcha id and the suggestion
 * adapter live in fields that are replaced on each new response or load.
 */
package com.velravik.video.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import app.VelravikApplication;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userreg.GetCaptchaResult;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.video.R;
import com.velravik.video.account.model.ILoginModel;
import com.velravik.video.account.model.LoginModelImpl;
import com.velravik.video.account.model.ObtainCountryModelImpl;
import com.velravik.video.account.view.login.ILoginView;
import com.velravik.video.util.PatternMatchUtil;
import com.velravik.video.util.ServiceUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginPresenterImpl implements ILoginPresenter {

    /**
     * Receives every result; it may be null, and getCurrentCountryCode and the history item click
     * check for that before calling it.
     */
    private ILoginView loginView;
    private ILoginModel loginModel;
    private AccAdapter accAdapter;
    /**
     * Fetched from the activity on the first hideSoftKeyboard call and reused after that.
     */
    InputMethodManager inputMethodManager;
    private String captchaId;
    private ObtainCountryModelImpl obtainCountryModel;
    public LoginPresenterImpl(ILoginView loginView){
        this.loginView = loginView;
        loginModel = new LoginModelImpl();
        obtainCountryModel = new ObtainCountryModelImpl();
    }

    /**
     * 根据输入的帐号不同 控制国家代码，国家的显示和隐藏
     * @param accountName
     */
    @Override
    public void verifyAccountType(String accountName) {

        // Any earlier error layout is cleared before the field is checked again, so an error never
        // outlives an edit.
        loginView.hideIllegalLayout();
        if(TextUtils.isEmpty(accountName)){
            loginView.hideCountry();
            return;
        }
        // Only input that PatternMatchUtil.isNumber accepts shows the country code and flag; any
        // other non-empty text hides them, as empty text does.
        if(PatternMatchUtil.isNumber(accountName)){
            loginView.showCountryCode();
            loginView.showCountryFlag();
        }else{
            loginView.hideCountry();
        }
    }

    @Override
    public void verifyAccountPassword(String accountName, String password,String captchaCode) {
        // The account is checked before the password, so when both are empty only "accnull" is
        // reported.
        if (TextUtils.isEmpty(accountName)) {
            loginView.notifyIncorrectAccountPassword("accnull");
            return;
        }
        if (TextUtils.isEmpty(password))
        {
            loginView.notifyIncorrectAccountPassword("pwdnull");
            return;
        }
        // User-started logins always pass LoginDetect.OPEN, so an abnormal device sends the user
        // to the verification step.
        login(accountName, password, LoginDetect.OPEN,captchaCode);
    }


    /********************************  登录  ************************************/

    @Override
    public void login(final String accountName, final String password, final LoginDetect loginDetect,String captchaCode) {

        loginView.showLoading();
        loginModel.login(accountName,password,loginDetect,captchaCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserLoginResult>() {
                    @Override
                    public void call(UserLoginResult userLoginResult) {
                        loginView.hideLoading();
                        // The weak-password flag is stored before the device check, so it is kept
                        // even when the flow branches off to verification.
                        VelravikApplication.get().setWeakPwd(userLoginResult.isIs_weak_pass());
                        // With detection on, a device the server marks as not normal stops here,
                        // and push install and the success notice are skipped; LoginDetect.CLOSE
                        // skips this check.
                        if(!userLoginResult.isNormalDevice()&&loginDetect!=LoginDetect.CLOSE)
                        {
                            checkLogin(UserType.getUserType(userLoginResult.getLoginType()),userLoginResult.getPhoneCode(),userLoginResult.getUsername());//异常设备，校验登录
                            return;
                        }
                        loginView.notifyloginResult("SUCCESS",userLoginResult.isIs_weak_pass());
                        PushUtils.installPush(VelravikApplication.mContext, VelravikApplication.addressPair,
                                ServiceUtils.isGooglePlayServicesAvailable());

                        // Reads the cached user, which the login model is expected to have saved
                        // by the time this callback runs.
                        Log.d("userId", UserCache.getCache().getUser().getUserId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        loginView.hideLoading();
                        throwable.printStackTrace();
                        // Server errors show their own description, and every other failure shows
                        // the generic network_error0 string; both report false for the
                        // weak-password flag.
                        if (throwable instanceof PlatformApiError) {
                            loginView.notifyloginResult(((PlatformApiError) throwable).getErrorDescription(),false);
                        }else{
                            loginView.notifyloginResult(VelravikApplication.get().getResources().getString(R.string.network_error0),false);
                        }

                    }
                });
    }

    /**
     * Sends the user to the verify-code screen with the USER_TERMINAL_CHECK type, whatever account
     * details are passed in.
     */
    public void checkLogin(UserType userType,String phoneCode,String Username){
        loginView.startVerifyCodeActivity(VerifyType.USER_TERMINAL_CHECK.getType());
    }

    /**
     * 获取当前默认的国家代码
     */
    @Override
    public void getCurrentCountryCode(){
        obtainCountryModel.obtainCountryCodelist().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetRegionCodesResult>() {
            @Override
            public void call(GetRegionCodesResult getRegionCodesResult) {
                // Checks every entry, so if several are marked default the last one ends as the
                // current country code and the view hears about each of them.
                for(int i=0;i<getRegionCodesResult.getCountryCodes().size();i++){

                    if(getRegionCodesResult.getCountryCodes().get(i).isDefault()){
                        VelravikApplication.currentCountryCode = getRegionCodesResult.getCountryCodes().get(i);
                        // Marks push as overseas whenever the default's phone code is not "86".
                        PushUtils.setIsOverSea(!"86".equalsIgnoreCase(VelravikApplication.currentCountryCode.getPhoneCode()));
                        if(loginView!=null) {
                            loginView.noyifyCurrentCountryCode(getRegionCodesResult.getCountryCodes().get(i));
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            // Errors are dropped, which leaves the current country code unchanged.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * login page输入已有的帐号作为提示
     * @param autoCompleteTextView
     * @param context
     */
    @Override
    public void loadHistoryAcc(final Context context, final AutoCompleteTextView autoCompleteTextView) {
        if(autoCompleteTextView.isShown()) {
            autoCompleteTextView.refreshDrawableState();
        }
        // With no cached users the field gets no adapter, so no suggestions appear.
        if(UserCache.getCache().findAllUser() == null){
            autoCompleteTextView.setAdapter(null);
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        // Account names are copied in cache order, so suggestion order follows the cache.
        for (int i = 0; i < UserCache.getCache().findAllUser().size(); i++) {
            items.add(i,UserCache.getCache().findAllUser().get(i).getAccountName());
        }

        AutoCompleteTextView textView = autoCompleteTextView;
        CharSequence text = textView.getText();
        accAdapter = new AccAdapter(context,autoCompleteTextView,items);
        // Runs the adapter's filter once on the text already typed, before the adapter is
        // attached.
        accAdapter.mFilter.publishResults(text, accAdapter.mFilter.performFiltering(text));
        if (text instanceof Spannable) {
            // The adapter is attached only for non-empty text shorter than 11 characters; for
            // example "abc" (length 3) attaches it with threshold 1, while empty text or text of
            // 11 or more characters leaves whatever adapter the field had before.
            if(!TextUtils.isEmpty(text)&&text.length()<11) {
                if (Selection.getSelectionEnd((Spannable) text)
                        <= text.length()) {
                    autoCompleteTextView.setAdapter(accAdapter);
                    autoCompleteTextView.setThreshold(1);

                    autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing a suggestion only tells the view; the text itself is filled
                            // in by the field.
                            if(loginView!=null){
                                loginView.selectHistoryUser();
                            }
                        }

                    });

                }
            }
        }
    }

    public void hideSoftKeyboard(final Activity activity) {
        if(inputMethodManager==null){
            inputMethodManager=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if(inputMethodManager!=null) {

            // Runs on a new thread; an exception, such as one thrown when the activity has no
            // focused view, is caught and printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void getCaptcha() {
        loginModel.getCaptcha().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetCaptchaResult>() {
            @Override
            public void call(GetCaptchaResult getCaptchaResult) {
                // The captcha id is kept from this response. On failure an error message is shown.
                captchaId = getCaptchaResult.getCaptcha_id();
                loginView.showCaptcha(getCaptchaResult.getCaptcha_base64());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // Captcha failures are reported through notifyloginResult with false, just as
                // login failures are.
                if (throwable instanceof PlatformApiError) {
                    loginView.notifyloginResult(((PlatformApiError) throwable).getErrorDescription(),false);
                }else{
                    loginView.notifyloginResult(VelravikApplication.get().getResources().getString(R.string.network_error0),false);
                }
            }
        });
    }
}
