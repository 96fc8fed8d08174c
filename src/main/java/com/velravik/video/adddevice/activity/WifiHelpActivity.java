/*
 * Shows a help screen for a device that has gone offline, using the device id passed in the
 * "index" extra. Two text views each show a dark sentence followed by a green, underlined,
 * tappable phrase. The first phrase opens Wi‑Fi setup in network-configuration mode for that
 * device. The second shows a loading indicator, requests the device list from the platform service
 * and then reads the device's online state from DeviceCache. It toasts the outcome and closes the
 * screen only when the device is online.
 */
package com.velravik.video.adddevice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.GetDeviceListResult;
import com.velravik.video.R;
import com.velravik.video.adddevice.ConnectionMode;
import com.velravik.video.adddevice.IntentType;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WifiHelpActivity extends BaseActivity {

    @BindView(R.id.tv_reset_wifi)
    TextView tvReWifi;
    @BindView(R.id.tv_check_online_status)
    TextView tvCheckOnline;
    @BindView(R.id.tv_titlebar_title)
    TextView tvTitle;
    private String mDeviceId;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    /**
     * The id travels under the key "index", which initData reads back.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, WifiHelpActivity.class);
        intent.putExtra("index", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_help);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("index");
        //重新配网布局
        String tvrwifi1 = getString(R.string.help_offline2);
        String tvrwifi2 = getString(R.string.help_offline3);
        SpannableStringBuilder builder = new SpannableStringBuilder(tvrwifi1);
        // The dark color covers the first string, from offset 0 to its length; the green color,
        // underline and click span cover the appended second string, from that length to the
        // builder's end.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color222222)), 0, tvrwifi1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(tvrwifi2);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), tvrwifi1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new UnderlineSpan(), tvrwifi1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new Clickable(new View.OnClickListener() {  // 设置点击事件
            @Override
            public void onClick(View v) {
                WifiSettingActivity.startActivity(WifiHelpActivity.this, ConnectionMode.WIFI, IntentType.CONFIG_NET, mDeviceId);
            }
        }), tvrwifi1.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps on the text view to its ClickableSpan; without it the
        // phrase would not respond.
        tvReWifi.setMovementMethod(LinkMovementMethod.getInstance());
        tvReWifi.setText(builder);
        tvTitle.setText(R.string.help);
        //设备检测在线状态布局
        SpannableStringBuilder builder2 = new SpannableStringBuilder(getString(R.string.help_offline4));
        builder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color222222)), 0, getString(R.string.help_offline4).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder2.append(getString(R.string.help_offline5));
        builder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), getString(R.string.help_offline4).length(), builder2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder2.setSpan(new UnderlineSpan(), getString(R.string.help_offline4).length(), builder2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder2.setSpan(new Clickable(new View.OnClickListener() {  // 设置点击事件
            @Override
            public void onClick(View v) {
                loading();
                getAllDevicesOnlineStatus();
            }
        }), getString(R.string.help_offline4).length(), builder2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCheckOnline.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint that a tapped span would otherwise get on this
        // view.
        tvCheckOnline.setHighlightColor(getResources().getColor(R.color.transparent));
        tvCheckOnline.setText(builder2);


    }

    /**
     * 设置修改点击事件
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * ClickableSpan.onClick and View.OnClickListener.onClick share one signature, so this
         * single method serves both and forwards to the wrapped listener.
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Left empty so the span adds no link color or underline of its own; the look comes only
         * from the color and underline spans set alongside it.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * 检测该设备的在线状态
     */
    private void getAllDevicesOnlineStatus() {
        // The result object is not read; once the call succeeds, the device's state is taken from
        // DeviceCache. Results are observed on the main thread because the callbacks show toasts
        // and may finish the activity.
        Velravik.get().getPlatformDeviceService().getDeviceList(1, 1, 0xfffe)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<GetDeviceListResult>() {
                @Override
                public void call(GetDeviceListResult getDeviceListResult) {
                    cancelLoading();
                    Device device = DeviceCache.getInstance().getDevice(mDeviceId);
                    // A device missing from the cache counts as offline.
                    if (device == null || device.getOnlineType() != OnlineType.ONLINE) {
                        //如果设备为离线状态，提示您的设备不在线
                        ToastUtil.showToast(getApplicationContext(), R.string.check_device_online_is_offline);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), R.string.check_device_online_is_online);
                        finish();
                    }
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Both callbacks close the loading indicator, and a failed request reports the
                    // device as offline.
                    cancelLoading();
                    ToastUtil.showToast(getApplicationContext(), R.string.check_device_online_is_offline);
                }
            });
    }
}
