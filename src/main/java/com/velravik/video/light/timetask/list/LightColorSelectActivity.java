/*
 * Lets the user pick a color by touching a LightSelectView and previews it in a CircleColorView.
 * The starting color comes from the "color" int extra, or 0 if absent. Touch down and move update
 * the color, and leaving the screen returns it as the result.
 */
package com.velravik.video.light.timetask.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.light.LightSelectView;
import com.velravik.video.view.CircleColorView;

/**
 * 选择颜色
 */

public class LightColorSelectActivity extends BaseActivity {

    @BindView(R.id.light_color_select_lsv)
    LightSelectView mSelectColorView;

    @BindView(R.id.light_color_show_ccv)
    CircleColorView mColorView;

    /**
     * The color currently picked, as an int. onGetColor shows it and onBackPressed returns it.
     */
    private int mColor;

    public static void startActivity(Activity activity, int requestCode, int color) {
        Intent intent = new Intent(activity, LightColorSelectActivity.class);
        intent.putExtra("color", color);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_color_select);
        ButterKnife.bind(this);
        loadIntent();
        initView();
    }

    private void initView() {
        mSelectColorView.setOnColorGetCallback(new LightSelectView.OnColorGetCallback() {
            @Override
            public void onTouching(LightSelectView lightSelectView, float x, float y, int color) {
                mColor = color;
                onGetColor();
            }

            @Override
            public void onTouchDown(LightSelectView lightSelectView, float x, float y, int color) {
                mColor = color;
                onGetColor();
            }

            // Touch up changes nothing; the last down or move has already stored the color.
            @Override
            public void onTouchUp(LightSelectView lightSelectView, float x, float y, int color) {
            }
        });
        // Shows the starting color before any touch.
        onGetColor();
    }

    private void onGetColor() {
        mColorView.setColor(mColor);
    }

    private void loadIntent() {
        Intent intent = getIntent();
        // With no intent there is no starting color, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        mColor = intent.getIntExtra("color", 0);
    }

    @OnClick(R.id.velravik_light_title_back)
    void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("color", mColor);
        setResult(RESULT_OK, intent);
        finish();
    }

}
