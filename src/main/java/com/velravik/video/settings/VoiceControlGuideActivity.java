/*
 * Shows a device's voice-control guide as a web page. A caller starts it with startActivity and a
 * device id, onCreate binds the views and stores that id, and initWebView then builds the page
 * address. To build it, initWebView reads the cached device, joins its voice abilities and product
 * types into comma lists, picks a Chinese or English base address from the app locale, and fills
 * in the two placeholders with the URL-encoded lists. Back presses step through the web history
 * before they close the screen.
 */
package com.velravik.video.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.view.ClickImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class VoiceControlGuideActivity extends BaseActivity {

    /**
     * These builders are filled only by initWebView; when the device is not in the cache they stay
     * empty, and the placeholders are then replaced with empty strings.
     */
    private StringBuilder voice_type = new StringBuilder();
    private StringBuilder device_type = new StringBuilder();
    /**
     * Literal tokens embedded in both base addresses below and swapped out with String.replace in
     * initWebView, so each token must appear nowhere else in the address.
     */
    private final String VOICE_TYPE_VALUE = "VOICE_TYPE_VALUE";
    private final String DEVICE_TYPE_VALUE = "DEVICE_TYPE_VALUE";
    private final String URL_CH = "https://web.vendor.example/web/app/3td-voice/intl/index.html?lang=zh-Hans&region=US&voice_type=" + VOICE_TYPE_VALUE + "&device_type=" +DEVICE_TYPE_VALUE;
    private final String URL_EN = "https://web.vendor.example/web/app/3td-voice/intl/index.html?lang=en&region=US&voice_type=" + VOICE_TYPE_VALUE + "&device_type=" +DEVICE_TYPE_VALUE;

    @BindView(R.id.velravik_socket_title_back)
    ClickImageView mBackCIV;

    @BindView(R.id.webview)
    WebView mWebView;

    private String mDeviceId;

    public static void startActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, VoiceControlGuideActivity.class);
        // The key "device_id" must match the one initData reads.
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceguid);
        ButterKnife.bind(this);
        // initData must run first because initWebView looks up the device by mDeviceId.
        initData();
        initWebView();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
    }

    @OnClick(R.id.velravik_socket_title_back)
    public void back(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Navigates back inside the page history first, and leaves the screen only when there is
        // no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initWebView() {
        WebSettings localWebSettings = mWebView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setUseWideViewPort(true);
        mWebView.setBackgroundColor(0);
        // Every link is loaded into this same WebView, and returning true tells the WebView that
        // the app has handled the navigation itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("voicecontrol", "shouldOverrideUrlLoading url = " + url);
                view.loadUrl(url);
                return true;
            }
        });

        Device device = DeviceCache.getInstance().getDevice(mDeviceId);
        String url;
        if (device != null) {
            List<String> voiceAbilityList = device.getVoiceAbilityList();
            // Each kept ability is followed by a comma, for example ["a","b"] gives "a,b," before
            // the trim below.
            for (String voice : voiceAbilityList) {
                // tmall is only offered for mainland China accounts
                if (!VelravikApplication.currentCountryCode.getPhoneCode().equals("86") && "tmall".equals(voice)) {
                    continue;
                }
                voice_type.append(voice).append(",");
            }
            // The length check skips the trim when nothing was appended, so an empty list yields
            // an empty string rather than an exception.
            if (voice_type.length() > 0) {
                voice_type.deleteCharAt(voice_type.length() - 1);
            }

            List<ProductType> productTypeList = device.getProductTypes();
            for (ProductType productType : productTypeList) {
                device_type.append(productType.getType()).append(",");
            }
            // Same trailing-comma trim as above, applied to the product type list.
            if (device_type.length() > 0) {
                device_type.deleteCharAt(device_type.length() - 1);
            }
        }
        //获取App的语言选项
        String language = getResources().getConfiguration().locale.getLanguage();
        // A language code such as "zh" selects the Chinese page, and every other language gets the
        // English page.
        if (language.endsWith("zh")) {
            url = URL_CH;
        } else {
            url = URL_EN;
        }
        try {
            // URLEncoder turns the commas into %2C, so "a,b" is sent as "a%2Cb" and stays a single
            // query value. If encoding fails, whatever replacements already happened are kept and
            // the page still loads.
            url = url.replace(VOICE_TYPE_VALUE, URLEncoder.encode(String.valueOf(voice_type), "utf-8"));
            url = url.replace(DEVICE_TYPE_VALUE, URLEncoder.encode(String.valueOf(device_type), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d("voicecontrol", "url = " + url);
        mWebView.loadUrl(url);
    }
}
