/*
 * Back closes the screen. Retry opens WifiSettingActivity in WIFI mode with no device id, so a
 * fresh device search follows there, and it finishes this screen so the screen is not left under
 * the new one.
 */
package com.velravik.video.adddevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.base.context.BaseActivity;

/**
 * Help for a device search that finds nothing: what to check, and a way back to the Wi-Fi entry
 * to try again.
 */
public class QuestionActivity extends BaseActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, QuestionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        findViewById(R.id.img_question_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_question_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always uses WIFI, whatever mode the failed search used, because no mode is
                // passed to this screen.
                WifiSettingActivity.startActivity(QuestionActivity.this, ConnectionMode.WIFI);
                finish();
            }
        });
    }
}
