/*
 * Checks the signed-in account's password before a lock password reset. It shows the cached
 * account name, and if the trimmed typed text equals the cached user's password, it opens
 * SetLockPwdActivity in reset mode (10001) as the first entry step, passing that password and the
 * device id, then closes itself. A mismatch only shows a toast and keeps the screen open.
 */
package com.velravik.video.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.check_account)
    TextView account;

    @BindView(R.id.check_password)
    EditText password;

    @BindView(R.id.tv_titlebar_title)
    TextView title;

    String deviceId;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPwdActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_acc);
        ButterKnife.bind(this);
        initView();
        // Read from the extra put by startActivity, and null if that extra is absent. commit
        // passes it on.
        deviceId = getIntent().getStringExtra("device_id");
    }

    private void initView() {
        title.setText(R.string.fogot_pwd_title);
        account.setText(UserCache.getCache().getUser().getAccountName());
    }

    @OnClick(R.id.btn_next)
    public void commit() {
        String pwd = password.getText().toString().trim();
        if (UserCache.getCache().getUser().getPassword().equals(pwd)) {
            // With isConfirm false, SetLockPwdActivity stores this password as its oldPwd and
            // later passes it to findPwd.
            SetLockPwdActivity.startActivity(this, pwd, deviceId, 10001, false);
            finish();
        } else {
            ToastUtil.showToast(VelravikApplication.get(), R.string.warn_message_wrong_password);
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }
}
