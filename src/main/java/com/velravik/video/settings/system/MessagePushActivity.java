/*
 * Shows and changes this phone's push setting through MessagePushPresenterImpl, which answers
 * through the MessagePushView callbacks. On create, the stored status is read and shown. A toggle
 * records the wanted state in open, shows a loading indicator and asks the presenter to apply it.
 * The reply either confirms open, or, on error, shows the message and reloads the stored status so
 * the switch matches what was kept.
 */
package com.velravik.video.settings.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.settings.system.presenter.MessagePushPresenterImpl;
import com.velravik.video.settings.system.view.MessagePushView;
import com.velravik.video.util.ToastUtil;
import com.zrk.toggle.SmoothToggleButton;

/**
 * One switch: whether this phone takes message pushes.
 */
public class MessagePushActivity extends BaseActivity implements MessagePushView {
    private MessagePushPresenterImpl presenter;
    private SmoothToggleButton pushStb;
    /**
     * The state last asked for by the toggle or last read from the presenter; a successful set
     * shows it again.
     */
    private boolean open;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MessagePushActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);
        pushStb = (SmoothToggleButton) findViewById(R.id.message_push_stb);
        findViewById(R.id.message_push_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter = new MessagePushPresenterImpl(this);
        pushStb.setOnToggleSwitchListener(new SmoothToggleButton.OnToggleSwitchListener() {
            @Override
            public void onSwitch(View view, boolean isChecked) {
                open = isChecked;
                // Loading stays up until onSetPushStatus calls cancelLoading, which it does on
                // both success and failure.
                loading();
                presenter.setMsgPushStatus(isChecked);
            }
        });
        // The presenter reads the stored value at once and answers through onGetPushStatus, so the
        // switch starts in the kept state.
        presenter.getMsgPushStatus();
    }

    @Override
    public void onGetPushStatus(boolean open) {
        this.open = open;
        pushStb.setChecked(open);
    }

    @Override
    public void onSetPushStatus(String errorMsg) {
        cancelLoading();
        if (errorMsg != null) {
            ToastUtil.showToast(getApplicationContext(), errorMsg);
            // The switch goes back to what still holds.
            presenter.getMsgPushStatus();
        } else {
            // On success the state that was asked for is applied again, keeping open and the
            // switch in step.
            onGetPushStatus(open);
        }
    }
}
