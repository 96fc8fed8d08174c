/*
 * Shows the pay server's order history page. startActivity packs the request and the page address
 * into the Intent. onCreate reads both back and quits on a missing or non-http(s) address. It then
 * turns the request into JSON with Gson and POSTs it as the body of the first load, after which
 * every followed link stays inside the same WebView.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.GsonBuilder;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.pay.braintree.HistoryOrdersRequest;

import java.nio.charset.StandardCharsets;

/**
 * The order history page of the pay server: the request is posted to the page address and the
 * page is shown in a WebView; back walks the page history first.
 */
public class HistoryOrdersActivity extends BaseActivity {
    private static final String EXTRA_REQUEST = "EXTRA_HISTORY_ORDERS_REQUEST";
    private static final String EXTRA_URL = "EXTRA_HISTORY_ORDERS_URL";

    private WebView mWebView;

    public static void startActivity(Activity activity, HistoryOrdersRequest request, String url) {
        Intent intent = new Intent(activity, HistoryOrdersActivity.class);
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request travels as a Serializable extra, which is why HistoryOrdersRequest
        // implements Serializable; a missing extra reads as null here.
        HistoryOrdersRequest request = (HistoryOrdersRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a pay server address (the order page had none yet) there is nothing to show.
        if (request == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            finish();
            return;
        }
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network, so a reopened page is fetched fresh
        // instead of being read from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this screen
                // rather than handing the address to a browser. Follow-up loads are plain GETs;
                // only the first load carries the POST body.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error, so the page stays blank
                // rather than showing content from an unverified connection.
                handler.cancel();
            }
        });
        // disableHtmlEscaping keeps characters such as <, > and = literal instead of turning them
        // into Unicode escapes, so the server gets the values as written; the body is then encoded
        // as UTF-8.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(request);
        mWebView.postUrl(url, json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onBackPressed() {
        // mWebView is null when onCreate returned early, and the null check lets back fall through
        // to the default behaviour in that case.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
