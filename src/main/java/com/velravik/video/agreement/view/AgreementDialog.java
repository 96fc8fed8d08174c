/*
 * Shows a dialog that loads an agreement page in a web view, with a line of text linking to the
 * user agreement and privacy policy pages, plus agree and disagree buttons. The host sets the page
 * URL, the link URLs and the listener after construction, then calls show, which loads the page.
 * The links read their URLs at click time, so those setters take effect for any later tap. A
 * permitted agree tap and any disagree tap dismiss the dialog before telling the listener.
 */
package com.velravik.video.agreement.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.video.R;
import com.velravik.video.account.view.DanaWebViewActivity;
import com.velravik.video.util.ToastUtil;
import com.velravik.video.view.ScrollMonitorWebView;

public class AgreementDialog extends Dialog {

    private ScrollMonitorWebView mWebView;
    private TextView mInfo;
    private Button mAgreeBtn;
    private Button mDisAgreeBtn;
    private String mPrivacyUrl;
    private String mAgreementUrl;
    private String mUrl;
    private OnAgreementReadListener mListener;
    /**
     * Gates the agree button; enableAgree sets it during construction, and nothing here sets it
     * back to false.
     */
    private boolean mEnableToAgree = false;

    public AgreementDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        mDisAgreeBtn = (Button) contentView.findViewById(R.id.btn_dis_agree);
        mAgreeBtn = (Button) contentView.findViewById(R.id.btn_agree);
        mWebView = (ScrollMonitorWebView) contentView.findViewById(R.id.web_view);

        mInfo = (TextView) contentView.findViewById(R.id.tv_info);
        // Builds info_1, the user-agreement link, info_2 and the privacy link in that order; each
        // link gets a colour span and a click span covering its whole text, from 0 to its length.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(getContext().getString(R.string.agreement_info_1));
        SpannableString userAgreement = new SpannableString(getContext().getString(R.string.agreement_user_agreement));
        userAgreement.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")), 0, userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        userAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), DanaWebViewActivity.class);
                intent.putExtra("URL", mAgreementUrl);
                getContext().startActivity(intent);
            }

            // Replaces the default link look with no underline and the same colour as the colour
            // span.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));
            }
        }, 0, userAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.append(userAgreement);
        spannableString.append(getContext().getString(R.string.agreement_info_2));
        SpannableString privacy = new SpannableString(getContext().getString(R.string.agreement_privacy_policy));
        privacy.setSpan(new ForegroundColorSpan(Color.parseColor("#1bbeef")), 0, privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), DanaWebViewActivity.class);
                intent.putExtra("URL", mPrivacyUrl);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#1bbeef"));
            }
        }, 0, privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.append(privacy);
        mInfo.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
        // hides the background normally drawn on a pressed link.
        mInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mInfo.setHighlightColor(Color.TRANSPARENT);

        setListener();
        setContentView(contentView);

        initWebViewSettings();
        resizeWindow();
        // Because enableAgree runs at construction, the agree button starts enabled with black
        // text.
        enableAgree();
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPrivacyUrl(String privacyUrl) {
        mPrivacyUrl = privacyUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }

    public void setOnAgreementReadListener(OnAgreementReadListener listener) {
        mListener = listener;
    }

    private void resizeWindow() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        float height = display.getHeight();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog height is 65% of the display height, truncated to an int; for example, a
        // 1920-pixel display gives 1248.
        params.height = (int) (height * 0.65f);
        getWindow().setAttributes(params);
    }

    private void setListener() {
        mDisAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disagree tap always dismisses the dialog first and then notifies the listener,
                // if one is set.
                dismiss();
                if (null != mListener) {
                    mListener.onDisAgreement();
                }
            }
        });

        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is false, the dialog stays open and a toast asks the user to read
                // the agreement.
                if (mEnableToAgree) {
                    dismiss();
                    if (null != mListener) {
                        mListener.onAgreement();
                    }
                } else {
                    ToastUtil.showToast(getContext(), R.string.pls_read_agreement);
                }
            }
        });
    }

    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links carrying target_win=new_full_screen_with_return open in a separate web
                // activity, and every other URL is loaded in this same web view. Both branches
                // return true, so the web view never navigates on its own through this overload.
                if (url.contains("target_win=new_full_screen_with_return")) {
                    Intent intent = new Intent(getContext(), DanaWebViewActivity.class);
                    intent.putExtra("URL", url);
                    getContext().startActivity(intent);
                    return true;
                } else {
                    mWebView.loadUrl(url);
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload defers to the base client's handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void loadAgreement() {
        // Uses mUrl as it is at show time, so setUrl must be called before show for the intended
        // page to load.
        mWebView.loadUrl(mUrl);
    }

    private void enableAgree() {
        if (!mEnableToAgree) {
            mEnableToAgree = true;
            mAgreeBtn.setTextColor(getContext().getResources().getColor(android.R.color.black));
        }
    }

    @Override
    public void show() {
        // The page is loaded only after the dialog is shown, and again on each call to show.
        super.show();

        loadAgreement();
    }

    /**
     * onAgreement fires after a permitted agree tap and onDisAgreement after a disagree tap, both
     * after the dialog is dismissed.
     */
    public interface OnAgreementReadListener {
        void onAgreement();

        void onDisAgreement();
    }

}
