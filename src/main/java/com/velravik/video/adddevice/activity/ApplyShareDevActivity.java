package com.velravik.video.adddevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.mainpage.main.MainActivity;

/**
 * A scanned device that is already added: either by the user (nothing to do) or by someone else,
 * who has to share it; the user shows that owner their QR code (personal center) to be shared
 * with.
 */
public class ApplyShareDevActivity extends BaseActivity {
    private static final String EXTRA_DEVICE_ID = "device_id";
    private static final String EXTRA_OWNER = "owner_name";

    /**
     * @param ownerName the account name of the user who added the device
     */
    public static void startActivity(Activity activity, String deviceId, String ownerName) {
        Intent intent = new Intent(activity, ApplyShareDevActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_OWNER, ownerName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_share_dev);
        String deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        String owner = getIntent().getStringExtra(EXTRA_OWNER);
        ((TextView) findViewById(R.id.tv_apply_share_device)).setText(deviceId);
        TextView message = (TextView) findViewById(R.id.tv_apply_share_message);
        if (TextUtils.equals(owner, UserCache.getCache().getUser().getAccountName())) {
            message.setText(R.string.apply_share_self);
        } else {
            message.setText(getString(R.string.apply_share_other, TextUtils.isEmpty(owner) ? getString(R.string.apply_share_unknown_owner) : owner));
        }
        findViewById(R.id.img_apply_share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_apply_share_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ApplyShareDevActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }
}
