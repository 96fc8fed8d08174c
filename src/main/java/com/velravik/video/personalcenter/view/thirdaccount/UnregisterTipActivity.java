/*
 * Shows the account-unregister tip screen: onCreate sets the layout, binds the title and
 * back-button views, and fills in the title, while the back button only closes the screen.
 */
package com.velravik.video.personalcenter.view.thirdaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;

public class UnregisterTipActivity extends BaseActivity {

    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;

    @OnClick(R.id.img_titlebar_left)
    void finishThis() {
        finish();
    }

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UnregisterTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister_tip);
        // Binding must follow setContentView, because the views it looks up come from that layout,
        // and it must come before setText uses tvTitle.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.unregister_acc);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
