/*
 * Account verification screen that holds the account, password, verification type and country code
 * passed in by start, and hands them on. Sending a code forwards all four to
 * InputVerifycodeActivity, giving up opens the complaint screen with only the country code, and
 * back just closes the screen.
 */
package com.velravik.video.account.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.R;
import com.velravik.video.account.complaint.AccComplaintActivity;
import com.velravik.video.base.context.BaseActivity;

/**
 * 账号验证窗口
 *
 */

public class VerifySideActivity extends BaseActivity {

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    private CountryCode countryCode;
    private String username;
    private String prePwd;
    private int VERIFY_TYPE;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.btn_send_verifycode)
    void onClickSendCode() {
        InputVerifycodeActivity.start(this, username, prePwd, VERIFY_TYPE, countryCode);
    }

    @OnClick(R.id.btn_abandon)
    void onClickAbandon() {
        AccComplaintActivity.startActivity(this, countryCode);
    }

    /**
     * These extra keys must match the ones read back in init.
     */
    public static void start(Context context, String account, String pwd, int type, CountryCode countryCode) {
        Intent intent = new Intent(context, VerifySideActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("pwd", pwd);
        intent.putExtra("verifytype", type);
        intent.putExtra("countryCode",countryCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_side);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitle.setText(R.string.verify_acc);

        // Without a launching intent there is nothing to verify, so the screen closes. The title
        // set above is still applied first.
        if (getCurrentIntent() == null) {
            finish();
            return;
        }
        username = getCurrentIntent().getStringExtra("account");
        // A missing type reads as 0.
        VERIFY_TYPE = getCurrentIntent().getIntExtra("verifytype", 0);
        // Read back with getSerializableExtra, so the stored country code must come back as a
        // CountryCode or this cast fails.
        countryCode = (CountryCode) getCurrentIntent().getSerializableExtra("countryCode");
        prePwd = getCurrentIntent().getStringExtra("pwd");

    }
}
