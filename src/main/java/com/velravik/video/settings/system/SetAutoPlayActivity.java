/*
 * Lets the user pick one of three auto-play modes. On create, the stored int code is read (2 when
 * absent) and turned into an AutoType that decides which row shows its tick. Each row's click
 * stores its code, refreshes the ticks at once and sets RESULT_OK, so a caller that started this
 * screen for a result can tell the setting changed. At most one tick image is visible at a time.
 */
package com.velravik.video.settings.system;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.VelravikApplication;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.preference.GlobalPrefs;
import com.velravik.video.settings.model.AutoType;

/**
 * When the device list starts playing by itself: always, on Wi-Fi only (the default) or never.
 * The choice is kept as "AutoType" (AutoType's code), which AutoPlayUtil reads.
 */
public class SetAutoPlayActivity extends BaseActivity {
    /**
     * Key of the int code in GlobalPrefs; changing it would make stored choices read as the
     * default.
     */
    private static final String KEY_AUTO_TYPE = "AutoType";

    @BindView(R.id.titlebar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.img_titlebar_left)
    ImageView imgTitleLeft;
    @BindView(R.id.allautoLayout)
    RelativeLayout allautoLayout;
    @BindView(R.id.img_allautoright)
    ImageView imgAllAuto;
    @BindView(R.id.wifiautoLayout)
    RelativeLayout wifiautoLayout;
    @BindView(R.id.img_wifiautoright)
    ImageView imgWifAuto;
    @BindView(R.id.offLayout)
    RelativeLayout offLayout;
    @BindView(R.id.img_offright)
    ImageView imgOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_auto_play);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.vedio_list_auto_play);
        // With nothing stored the code is 2, so a first visit shows the Wi-Fi row ticked.
        showType(AutoType.getAutoType(GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(KEY_AUTO_TYPE, 2)));
    }

    @OnClick(R.id.img_titlebar_left)
    void onClickTitleLeft() {
        finish();
    }

    @OnClick(R.id.allautoLayout)
    void onClickAllAuto() {
        choose(1);
    }

    @OnClick(R.id.wifiautoLayout)
    void onClickWifiAuto() {
        choose(2);
    }

    @OnClick(R.id.offLayout)
    void onClickOff() {
        choose(3);
    }

    /**
     * code is AutoType's: 1 always, 2 Wi-Fi only, 3 never.
     */
    private void choose(int code) {
        // The code is written before the ticks are refreshed, so the screen always shows what is
        // stored.
        GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(KEY_AUTO_TYPE, code);
        showType(AutoType.getAutoType(code));
        // Set on every pick, even when the same mode is picked again; it reaches the caller once
        // the screen finishes.
        setResult(RESULT_OK);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the rows keep their layout when the tick moves.
     */
    private void showType(AutoType type) {
        imgAllAuto.setVisibility(type == AutoType.ALL_AUTO ? View.VISIBLE : View.INVISIBLE);
        imgWifAuto.setVisibility(type == AutoType.WIFI_AUTO ? View.VISIBLE : View.INVISIBLE);
        imgOff.setVisibility(type == AutoType.OFF ? View.VISIBLE : View.INVISIBLE);
    }
}
