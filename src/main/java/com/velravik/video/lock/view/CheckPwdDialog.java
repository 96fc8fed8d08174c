/*
 * Collects a lock password in a dialog and routes it by the type given to the constructor. The OK
 * button trims the entry and passes it to confirm. Confirm either hands the password straight to
 * the callback or waits for the platform's check before opening the next screen. A wrong password
 * clears the field and shows a toast while the dialog stays open. setOnLockCallback returns the
 * dialog so it can be chained before show.
 */
package com.velravik.video.lock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.deviceinfo.CheckUserDevPwdResult;
import com.velravik.video.R;
import com.velravik.video.lock.ForgetPwdActivity;
import com.velravik.video.lock.SetLockPwdActivity;
import com.velravik.video.smartlock.ShareUserLockActivity;
import com.velravik.video.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Asks for a smart lock's password. By the use it is opened for: 1001 (lock or unlock) hands
 * the password to the callback, the lock checks it; 1002 (the lock's users) and 1003 (change the
 * password) check it with the platform first and then open the lock's users or the password
 * change (and tell the callback). "Forgot" opens the reset by account password.
 */
public class CheckPwdDialog extends Dialog {
    private static final int TYPE_SWITCH_LOCK = 1001;
    private static final int TYPE_SHARE_USERS = 1002;
    private static final int TYPE_MODIFY_PASSWORD = 1003;
    /**
     * Passed to SetLockPwdActivity as its fourth argument when the password change is opened; it
     * is a separate number from TYPE_MODIFY_PASSWORD.
     */
    private static final int MODIFY_PASSWORD = 10003;

    public interface OnLockCallback {
        void onLockSuccess(String password);
    }

    private final Context context;
    private final String deviceId;
    private final int type;
    /**
     * May stay null; every use checks it first.
     */
    private OnLockCallback callback;
    private EditText passwordEt;

    public CheckPwdDialog(Context context, String deviceId, int type) {
        super(context);
        this.context = context;
        this.deviceId = deviceId;
        this.type = type;
    }

    public CheckPwdDialog setOnLockCallback(OnLockCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_lock_pwd);
        passwordEt = (EditText) findViewById(R.id.check_lock_pwd_et);
        findViewById(R.id.check_lock_pwd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.check_lock_pwd_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ForgetPwdActivity.startActivity(context, deviceId);
            }
        });
        findViewById(R.id.check_lock_pwd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(passwordEt.getText().toString().trim());
            }
        });
    }

    /**
     * An empty entry, or one of only spaces since the caller trims it, does nothing and leaves the
     * dialog open. For 1001 the dialog closes at once without asking the platform. Any other type,
     * including values outside the three constants, goes through the platform check, and on
     * success still reaches the callback even if no screen is opened.
     */
    private void confirm(final String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (type == TYPE_SWITCH_LOCK) {
            dismiss();
            if (callback != null) {
                callback.onLockSuccess(password);
            }
            return;
        }
        Velravik.get().getDeviceInfoService().checkUserDevPwd(1, deviceId, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CheckUserDevPwdResult>() {
                    @Override
                    public void call(CheckUserDevPwdResult result) {
                        // Only a passed check gets here; the password the user typed is carried
                        // into the next screen and into the callback.
                        dismiss();
                        if (type == TYPE_SHARE_USERS) {
                            ShareUserLockActivity.startActivity(context, deviceId, password);
                        } else if (type == TYPE_MODIFY_PASSWORD) {
                            SetLockPwdActivity.startActivity(context, password, deviceId, MODIFY_PASSWORD, false);
                        }
                        if (callback != null) {
                            callback.onLockSuccess(password);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The dialog stays up for another try. Any failure of the call, not only a
                        // refused password, lands here with the same message.
                        passwordEt.setText("");
                        ToastUtil.showToast(context.getApplicationContext(), R.string.warn_message_wrong_password);
                    }
                });
    }
}
