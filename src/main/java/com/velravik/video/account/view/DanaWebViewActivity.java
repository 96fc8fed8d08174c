/*
 * Shows a web page inside a WebView under a title bar whose left icon closes the screen. The
 * launching intent carries a TITLE and a URL extra. onCreate picks the heading from TITLE, then
 * readHtmlFormAssets configures the WebView and loads content. An explicit URL always wins.
 * Without one, the two known TITLE values each map to a policy page picked from the device
 * language, with en-US as the fallback.
 */
package com.velravik.video.account.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.util.StringUtils;

public class DanaWebViewActivity extends BaseActivity {
    private WebView mWebView;
    private RelativeLayout titleBar;
    private TextView tvTitleBar;

    /**
     * URL extra from the launching intent; when it is null or empty the page is chosen from the
     * title instead.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        titleBar = findViewById(R.id.titlebar);
        tvTitleBar = titleBar.findViewById(R.id.tv_titlebar_title);
        ImageView ivLeft = titleBar.findViewById(R.id.img_titlebar_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getCurrentIntent().getStringExtra("TITLE");
        mUrl = getCurrentIntent().getStringExtra("URL");
        // Only the two known TITLE values get a heading; any other title makes the heading
        // INVISIBLE, so the text view still keeps its space in the title bar.
        if (StringUtils.isEquals(title, "private.html")) {
            tvTitleBar.setText(R.string.sign_up_private);
        } else if (StringUtils.isEquals(title,"service.html")) {
            tvTitleBar.setText(R.string.sign_up_service);
        } else {
            tvTitleBar.setVisibility(View.INVISIBLE);
        }
        // The raw title is passed on as well, because page selection falls back to it when no URL
        // was given.
        readHtmlFormAssets(title, mUrl);
    }

    /**
     * Configures the WebView, then loads either the given URL or a language-specific policy page.
     * Wide viewport with overview mode and single-column layout fit the page to the screen width,
     * and zoom comes with built-in controls. The transparent background lets the activity's own
     * background show behind the page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void readHtmlFormAssets(String title, String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // A non-empty URL returns early, so in that case TITLE only affects the heading and never
        // the loaded page.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
            return;
        }
        // With no URL, only "private.html" and "service.html" load anything; any other title
        // leaves the WebView blank. The language code of the current configuration locale is
        // tested by suffix. For example, "zh" selects the zh-CN page and "es" selects the es-mx
        // page.
        if (StringUtils.isEquals(title, "private.html")) {
            if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_zh-CN.html");
            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_en-US.html");
            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("de")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_de.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("es")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_es-mx.html");
            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("fr")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_fr.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("it")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_it.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("ru")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_ru.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("pl")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_pl.html");

            } else {
                mWebView.loadUrl("https://policies.vendor.example/policies/privacy/index_en-US.html");
            }

        } else if (StringUtils.isEquals(title, "service.html")){
            if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_zh-CN.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_en-US.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("de")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_de.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("es")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_es-mx.html");
            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("fr")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_fr.html");
            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("it")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_it.html");

            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("pl")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_pl.html");
            } else if (getResources().getConfiguration().locale.getLanguage().endsWith("ru")) {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_ru.html");
            } else {
                mWebView.loadUrl("https://policies.vendor.example/policies/term/index_en-US.html");
            }
        }
    }

}
