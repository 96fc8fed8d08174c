/*
 * Shows the version screen: a title, the current version passed in the version extra, and a commit
 * button that is present but invisible. Tapping the current-version text five times with short
 * gaps toggles LogFileUtil's log-file saving, and this works once per opening of the screen. The
 * fields clickCount, lastClickTime and canControlLogSave carry that tap sequence from one click to
 * the next.
 */
package com.velravik.video.settings.system;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.utils.LogFileUtil;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

public class VersionUpdateActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.img_titlebar_left)
    ImageView imgTitleLeft;
    @BindView(R.id.tvCurrVersion)
    TextView tvCurrVersion;
    @BindView(R.id.tvlatestVersion)
    TextView tvlatestVersion;
    @BindView(R.id.commit)
    Button btnCommit;

    private int clickCount = 0;
    private long lastClickTime = 0;
    private boolean canControlLogSave = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        tvTitle.setText(R.string.version);
        // If the version extra is absent, getStringExtra returns null and the text ends in the
        // word null.
        tvCurrVersion.setText(getString(R.string.current_version) + getIntent().getStringExtra("version"));
        btnCommit.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickTitleLeft() {
        finish();
    }

    // 快速连续点击"当前版本"5次，切换logfilesave的状态
    @OnClick(R.id.tvCurrVersion)
    void onClickCurrentVersion() {
        if (!canControlLogSave) return;

        long now = System.currentTimeMillis();
        // The gap is measured from the previous tap, and the tap that finds a gap of a second or
        // more only resets the count. For example, taps at 0, 0.5 and 0.9 s reach a count of 3, a
        // tap at 2.0 s resets to 0, and only the next tap counts 1.
        if (lastClickTime != 0 && now - lastClickTime >= 1000) {
            lastClickTime = 0;
            clickCount = 0;
        } else {
            clickCount++;
            lastClickTime = now;
        }

        // logSave holds the state before the toggle, so a true value reports closed. Afterwards
        // the counters reset and canControlLogSave blocks further toggles until the activity is
        // created again.
        if (clickCount == 5) {
            boolean logSave = LogFileUtil.getSaveFileStatus();
            LogFileUtil.openSaveFile(!logSave);
            ToastUtil.showToast(this, "LogSaveFunc has " + (logSave ? "closed" : "open"));
            lastClickTime = 0;
            clickCount = 0;
            canControlLogSave = false;
            Velravik.get().adbLog();
        } else if (clickCount > 2 && clickCount < 5) {
            ToastUtil.showToastShort(this, "click " + (5 - clickCount) + " times can " +
                    ((LogFileUtil.getSaveFileStatus()) ? "close" : "open") + " LogSave");
        }
    }

    @OnClick(R.id.commit)
    void commit() {

    }
}
