/*
 * Runs a two-step lock password entry on the shared keypad. An instance with isConfirmPwd false
 * collects six new digits and starts a second instance for result to confirm them. The confirming
 * instance sends the old, first and second entries to the presenter according to resetType (10001
 * reset, 10002 init, 10003 modify). The presenter reports back through onSuccess, onFailure or
 * onValidateFailure, and the first instance handles the confirm step's result code in
 * onActivityResult.
 */
package com.velravik.video.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.lock.presenter.IPwdPresenter;
import com.velravik.video.lock.presenter.impl.PwdPresenter;
import com.velravik.video.lock.view.IResetPwdView;
import com.velravik.video.util.ToastUtil;

/**
 * 密码的修改(重置)、初始化
 */
public class SetLockPwdActivity extends BasePwdActivity implements IResetPwdView {

    String oldPwd;// 原密码
    String firstPwd;// 第一次输入的密码
    int resetType;// 重置、修改、初始化
    String deviceId;// 设备id
    boolean isConfirmPwd;// 是否是确认密码

    IPwdPresenter iPwdPresenter;

    public static final int REQUEST_CODE_PWD_1 = 1001;
    /**
     * Request code the entry step uses when it starts the confirm step.
     */
    public static final int REQUEST_CODE_PWD_2 = 1002;

    @BindView(R.id.tv_titlebar_title)
    TextView title;

    @BindView(R.id.sub_title)
    TextView subTitle;

    @BindView(R.id.tip)
    TextView tip;

    /**
     * 重置锁的密码
     */
    public static void startActivity(Context context, String pwd, String deviceId, int resetType, boolean isConfirm) {
        Intent intent = new Intent();
        intent.setClass(context, SetLockPwdActivity.class);
        intent.putExtra("password", pwd);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("reset_type", resetType);
        intent.putExtra("is_confirm_pwd", isConfirm);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String oldPwd, String firstPwd, String deviceId, int resetType, boolean isConfirm) {
        Intent intent = new Intent();
        intent.setClass(context, SetLockPwdActivity.class);
        intent.putExtra("password", firstPwd);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("password_help", oldPwd);
        intent.putExtra("reset_type", resetType);
        intent.putExtra("is_confirm_pwd", isConfirm);
        context.startActivity(intent);
    }

    /**
     * Puts firstPwd under password and oldPwd under password_help, and initData reads them back
     * that way only when isConfirm is true.
     */
    public static void startActivityForResult(Activity activity, String oldPwd, String firstPwd, String deviceId, int resetType, boolean isConfirm, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SetLockPwdActivity.class);
        intent.putExtra("password", firstPwd);
        intent.putExtra("password_help", oldPwd);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("reset_type", resetType);
        intent.putExtra("is_confirm_pwd", isConfirm);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock_pwd);
        ButterKnife.bind(this);
        // initData must run first, because initView chooses titles from resetType and
        // isConfirmPwd.
        initData();
        initView();
    }

    private void initView() {
        switch (resetType) {
            case 10001:// 重置密码
                title.setText(R.string.resetpwd);
                if (isConfirmPwd) {
                    subTitle.setText(R.string.lock_pwd_set_title_2);
                } else {
                    subTitle.setText(R.string.lock_pwd_set_title_1);
                }
                break;
            case 10002:// 密码初始化
                title.setText(R.string.set_pwd);
                if (isConfirmPwd) {
                    subTitle.setText(R.string.lock_pwd_init_title_2);
                } else {
                    subTitle.setText(R.string.lock_pwd_init_title_1);
                    tip.setText(R.string.lock_pwd_init_tip_1);
                }
                break;
            case 10003:// 修改密码
                title.setText(R.string.resetpwd);
                if (isConfirmPwd) {
                    subTitle.setText(R.string.lock_pwd_set_title_2);
                } else {
                    subTitle.setText(R.string.lock_pwd_set_title_1);
                }
                break;
        }
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("device_id");
        // A missing reset_type falls back to 10002, initialisation.
        resetType = getIntent().getIntExtra("reset_type", 10002);
        isConfirmPwd = getIntent().getBooleanExtra("is_confirm_pwd", false);
        // The password extra means different things by step: in the confirm step it is the first
        // entry, and in the entry step it is the old password.
        if (isConfirmPwd) {
            firstPwd = getIntent().getStringExtra("password");
            oldPwd = getIntent().getStringExtra("password_help");
        } else {
            oldPwd = getIntent().getStringExtra("password");
        }

        iPwdPresenter = new PwdPresenter(this);
    }

    @OnClick({R.id.keyboard_delete_icon, R.id.keyboard_delete})
    public void delete() {
        // With nothing entered, delete leaves the screen instead.
        if (indicatorCount <= 0) {
            finish();
            return;
        }
        // Post-decrement clears the indicator of the last entered digit: with 4 digits it clears
        // indicator4 and leaves the count at 3. psw keeps the old digit until it is overwritten.
        synIndicator(indicatorCount--, false);
    }

    @OnClick(R.id.btn_back)
    public void back() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes system back through back so the caller also sees RESULT_CANCELED. An entry step
        // returning from a cancelled confirm step keeps its six digits.
        back();
    }

    @Override
    protected void validate() {
        String pwd = "";
        // Joins the six digits in order into a string, so {0,1,2,3,4,5} gives "012345" and leading
        // zeros are kept.
        for (int i = 0; i < psw.length; i++) {
            pwd += psw[i];
        }
        if (!isConfirmPwd) {
            // In the entry step, hands the digits on as firstPwd to a confirm instance and waits
            // for its result. This instance keeps its indicators filled meanwhile.
            startActivityForResult(this, oldPwd, pwd, deviceId, resetType, true, REQUEST_CODE_PWD_2);
            return;
        }
        loading();
        switch (resetType) {
            case 10001: // 重置密码
                iPwdPresenter.findPwd(deviceId, oldPwd, firstPwd, pwd);
                break;
            case 10002: // 密码初始化
                iPwdPresenter.initPwd(deviceId, firstPwd, pwd);
                break;
            case 10003: // 修改密码
                iPwdPresenter.modifyPwd(deviceId, oldPwd, firstPwd, pwd);
                break;
        }
    }

    @Override
    public void onSuccess() {
        cancelLoading();
        setResult(RESULT_OK);
        ToastUtil.showToast(VelravikApplication.get(), R.string.set_success);
        finish();
    }

    @Override
    public void onFailure() {
        cancelLoading();
        ToastUtil.showToast(VelravikApplication.get(), R.string.set_fail);
        // 密码设置失败 重新设置密码
        if (getCallingActivity() != null) {
            // A confirm step started for result asks its entry step to clear and retry. Otherwise
            // a new entry step is started with the same old password.
            setResult(RESULT_FIRST_USER);
        } else {
            startActivity(this, oldPwd, deviceId, resetType, false);
        }
        finish();
    }

    @Override
    public void onValidateFailure() {
        // The screen stays open with all six indicators filled, so digits must be deleted before
        // new ones are accepted.
        cancelLoading();
        ToastUtil.showToast(VelravikApplication.get(), R.string.lock_pwd_inconsistent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success in the confirm step is passed up to this screen's caller, so both screens close.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_FIRST_USER) {
            // The confirm step was rejected: clear this entry so the new password is entered again.
            while (indicatorCount > 0) {
                synIndicator(indicatorCount--, false);
            }
        }
    }
}
