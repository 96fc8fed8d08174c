/*
 * Confirmation screen shown after a successful complaint. onCreate binds the views and sets the
 * title to the same string as the complaint screen. The back arrow finishes this screen, and the
 * return button opens LoginActivity through its static helper.
 */
package com.velravik.video.account.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.account.view.login.LoginActivity;
import com.velravik.video.base.context.BaseActivity;

public class ComplaintSucessActivity extends BaseActivity {

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.btn_complaint_sucess_return)
    void onClickReturnLogin() {
        LoginActivity.toLoginActivity(this);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ComplaintSucessActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_sucess);
        // Binding has to come before the next line, since tvTitle is null until ButterKnife
        // assigns it.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.acc_complaint);
    }
}
