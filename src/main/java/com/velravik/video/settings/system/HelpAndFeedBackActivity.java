/*
 * The send button checks the trimmed text, then builds a plain-text ACTION_SEND intent whose body
 * appends the version name, manufacturer, model and Android release, and starts it through a
 * chooser. A missing handler or empty input ends in a toast.
 */
package com.velravik.video.settings.system;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

/**
 * Help text and a feedback form; the feedback, with the app version and the phone model, goes
 * out through an app the user picks (mail, chat ...).
 */
public class HelpAndFeedBackActivity extends BaseActivity {
    private EditText feedbackEt;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HelpAndFeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        feedbackEt = (EditText) findViewById(R.id.help_feedback_et);
        findViewById(R.id.help_feedback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.help_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so whitespace-only input counts as empty and shows a toast instead
        // of sending.
        String text = feedbackEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(getApplicationContext(), R.string.help_feedback_empty);
            return;
        }
        // Empty if the lookup fails. With text "Hi", version "1.2", maker "Acme", model "X1" and
        // release "12", the body becomes "Hi", a blank line, then "1.2 / Acme X1 / Android 12".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_feedback_subject, getString(R.string.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + version + " / " + Build.MANUFACTURER + " " + Build.MODEL
                + " / Android " + Build.VERSION.RELEASE);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.help_feedback)));
            // The field is cleared as soon as the chooser starts, not when a message is actually
            // sent, because the result is not tracked.
            feedbackEt.setText("");
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(getApplicationContext(), R.string.help_feedback_no_app);
        }
    }
}
