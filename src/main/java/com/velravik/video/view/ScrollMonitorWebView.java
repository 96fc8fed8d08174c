/*
 * Adds nothing to WebView: its three constructors pass straight to the parent's, so it behaves
 * like a plain WebView whether it is inflated or built in code.
 */
package com.velravik.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the agreement dialog.
 */
public class ScrollMonitorWebView extends WebView {

    public ScrollMonitorWebView(Context context) {
        super(context);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMonitorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
