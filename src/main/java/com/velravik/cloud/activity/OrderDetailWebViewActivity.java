/*
 * Shows a cloud-service order and payment page in a WebView and handles the payments that page
 * starts. onCreate fills two POST entities with user, device and service data, gets a Braintree
 * client token (from the cache or by fetching one), then asks the cloud service for pay web
 * servers. The first server's base URL, path and version decide the URL and JSON shape of every
 * later post. The page signals back by navigating to marker URLs that shouldOverrideUrlLoading
 * intercepts to start WeChat Pay or Braintree Drop-in, change the back-button mode or close the
 * screen. A JavaScript bridge returns cached device snapshots as Base64 PNG to pages on the pay
 * server.
 */
package com.velravik.cloud.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braintreepayments.api.ClientTokenCallback;
import com.braintreepayments.api.ClientTokenProvider;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.UserCanceledException;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.pay.base.BasePayWebPagePostEntity;
import com.velravik.cloud.pay.base.BaseQueryOrderPostEntity;
import com.velravik.cloud.pay.base.NewPostEntity;
import com.velravik.cloud.pay.braintree.BraintreeOrderEntity;
import com.velravik.cloud.pay.braintree.HistoryOrdersRequest;
import com.velravik.cloud.pay.braintree.UpdatePaymentMethodEntity;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.velravik.cloud.utils.AppCheck;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.WebAction;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.ClientTokenHelper;
import com.velravik.sdk.cloud.v5.ClientTokenResponse;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.cloud.PayWebServer;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.result.cloud.GetPayWebServersResult;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.sdk.utils.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Also acts as the title bar's click listener: the left image runs the same back handling as the
 * hardware key, and the right text can open order history. Most fields are written in onCreate or
 * by the first pay-server response, and are then read by the WebView callbacks, the payment
 * callbacks and onResume.
 */
public class OrderDetailWebViewActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener {

    /**
     * Default order-page path, kept only until requestPayWebServer replaces it with the path of
     * the first server returned.
     */
    private static final String NEW_PATH_CLOUD_ORDER_NEW = "/Danapay/View/view";

    private static final String PATH_CLOUD_ORDER_NEW = "/Danacloud/Cloudorder/webView";
    /**
     * Appended to mPayWebServer to build the history URL handed to HistoryOrdersActivity.
     */
    private static final String PATH_ORDER_LIST = "/Danacloud/Cloudorder/showOrderlist";
    /**
     * Order-query endpoint posted to after a WeChat Pay attempt, or when WeChat is missing.
     */
    private static final String PATH_QUERY_ORDER = "/Danacloud/Cloudorder/orderQuery";
    /**
     * Intent extra keys read back in initData; the launchers below also use keys from Constants
     * plus the literal keys "is_activity" and "activity_id".
     */
    public static final String EXTRA_ORDER_TYPE = "ORDER_TYPE";
    public static final String EXTRA_DEVICE_ID = "DEVICE_ID";

    private static final int SUPPORT_MIN_VER = 1;
    private static final int SUPPORT_MAX_VER = 2;

    /**
     * Order types carried in EXTRA_ORDER_TYPE. Types 0x01 and 0x02 route "return to app" through
     * goToMainActivity; the others call finish. initData has no branch for 0x01, so for that type
     * the device fields of the post entity keep their defaults.
     */
    public static final int ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO = 0x01;
    public static final int ORDER_TYPE_ADD_SERVICE = 0x02;
    public static final int ORDER_TYPE_ADD_SERVICE_CONVENIENT = 0x03;
    public static final int ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO = 0x04;

    /**
     * Sent to the pay server as wxpay_appid, and used to create and register the WeChat API when
     * WeChat is installed.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * Path appended to mPayWebServer for the main order page; reposted whenever the flow returns
     * to the pay page.
     */
    private String mCloudOrderPath = NEW_PATH_CLOUD_ORDER_NEW;
    /**
     * Base URL of the chosen pay web server. It is null until the server list arrives, and every
     * post or history URL is built by concatenating a path onto it.
     */
    private String mPayWebServer;
    private String mDeviceId;
    private String mDeviceName;
    private ServiceType mServiceType;
    private UserCloudInfo mUserCloudInfo;
    /**
     * Main body of the order-page POST. selectPayMethod creates it, initData and the builder
     * methods add the device and service fields, and old2NewPostJson wraps it.
     */
    private BasePayWebPagePostEntity mRequestPayWebPagePostEntity;
    /**
     * Body for the order-query POST after WeChat Pay. Its order fields are filled by buildWXPayReq
     * from the intercepted payment URL.
     */
    private BaseQueryOrderPostEntity mQueryOrderPostEntity;
    /**
     * Outer envelope that old2NewPostJson serialises. It carries the activity flag, the activity
     * id and the view string, plus the wrapped request in one of two forms.
     */
    private NewPostEntity mNewPostEntity;
    /**
     * Order data parsed from the last Braintree payment URL. sendNonce2WebServer needs it once
     * Drop-in returns a nonce.
     */
    private BraintreeOrderEntity mBraintreeOrderEntity;
    /**
     * Fallback when the launching intent carries no order type.
     */
    private int mOrderType = ORDER_TYPE_ADD_SERVICE;
    private WebView mOrderWebView;
    private boolean mIsPaymentOver = false;
    private ProgressBarDeterminate mProgress;
    private VelravikCloudTitleBar mTitleBar;

    /**
     * Copied from the "is_activity" and "activity_id" extras into mNewPostEntity, so the server
     * receives them with every order-page post.
     */
    private boolean mIsActivity = false;
    private int mActivityId = 0;
    /**
     * Makes sure the "web loaded" analytics event is sent only for the first finished page.
     */
    private boolean mIsFirstLoaded = false;
    /**
     * Written by onPageStarted on the UI thread and read by the JavaScript bridge, which runs on a
     * WebView background thread, so the field is volatile.
     */
    private volatile String mCurrentPageUrl;

    /**
     * Back-key mode set from action URLs the page navigates to; onBackPressed switches on it.
     */
    private WebAction mAction = WebAction.NORMAL;

    /**
     * Version reported by the pay server. Value 2 selects the nested JSON envelope, the v2
     * Braintree paths and the v2 Referer; any other value uses the older forms.
     */
    private int mCurVer = 1; // 当前的Ver

    /**
     * params:
     * deviceId
     * deviceName serviceType
     * supportServices
     */
    public static void startActivityForAddService(Activity activity,String deviceId, ServiceType serviceType,String deviceName,String[] supportServices,boolean isActivity,int activityId) {
        Intent intent = new Intent(activity,OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_ADD_SERVICE_CONVENIENT);
        intent.putExtra(Constants.EXTRA_SERVICE_TYPE,serviceType);
        intent.putExtra(EXTRA_DEVICE_ID,deviceId);
        intent.putExtra("is_activity",isActivity);
        intent.putExtra("activity_id",activityId);

        // A missing name is simply left out; initData then reads null and sends an empty
        // device_name.
        if(deviceName != null){
            intent.putExtra(Constants.EXTRA_DEVICE_NAME,deviceName);
        }
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE,supportServices);

        activity.startActivity(intent);
    }

    /**
     * params:
     * UserCloudInfo
     * deviceName
     * supportServices
     */
    public static void startActivityForUpdateService(Activity activity,UserCloudInfo userCloudInfo,String deviceName,String[] supportServices,boolean isActivity,int activityId) {
        Intent intent = new Intent(activity,OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO);
        intent.putExtra(Constants.EXTRA_USER_CLOUD_INFO,userCloudInfo);

        intent.putExtra("is_activity",isActivity);
        intent.putExtra("activity_id",activityId);
        if(deviceName != null){
            intent.putExtra(Constants.EXTRA_DEVICE_NAME,deviceName);
        }
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE,supportServices);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_activity_order_detail_webview);
        initViews();
        // 注册braintree回调
        initDropInClient();
        selectPayMethod(getPackageName(),UserCache.getCache().isAutoPay());
        initData();
        initWebviewSettings();
        // selectPayMethod always sets mWebViewVer to "view_V5", so this branch is the one taken:
        // the client token is secured first, and the server request follows from its callback.
        if (TextUtils.equals(mWebViewVer, "view_V5")) {
            requestClientToken();
        } else {
            requestPayWebServer();
        }

        // Sends the "entered" analytics event (type 0) once per creation.
        comeInAndSendToAnalytics();
    }

    private String mWebViewVer;

    /**
     * Builds both POST entities from the cached user, the SDK builder and the device, and sets the
     * WeChat capability flags. Only when WeChat is installed does it also create mWxApi and
     * register the payment-result receiver. mWxApi stays null otherwise, which is why onDestroy
     * and unRegisterWXReceiver check for null.
     */
    private void selectPayMethod(String package_name, boolean is_autopay) {
        mWebViewVer = "view_V5";
        mRequestPayWebPagePostEntity = new BasePayWebPagePostEntity();

        mQueryOrderPostEntity = new BaseQueryOrderPostEntity();

        // Account name and token come from the user cache. The cache must already hold a logged-in
        // user, or these calls have nothing to read.
        mRequestPayWebPagePostEntity.user_name = UserCache.getCache().getUser().getAccountName();
        mRequestPayWebPagePostEntity.app_core = Velravik.get().getBuilder().getApiType().getNum();
        mRequestPayWebPagePostEntity.client_id = MetaDataUtil.getClientId(this);
        mRequestPayWebPagePostEntity.app_did = PhoneUtil.getAppDid();
        mRequestPayWebPagePostEntity.language = getSystemLanguage();
        mRequestPayWebPagePostEntity.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        // os is sent as 0 in both entities.
        mRequestPayWebPagePostEntity.os = 0;
        mRequestPayWebPagePostEntity.version = getVersion();
        mRequestPayWebPagePostEntity.token = UserCache.getCache().getUser().getToken();
        mRequestPayWebPagePostEntity.package_name = package_name;
        // WeChat installed: the server is told both app and H5 WeChat Pay are available and is
        // given the app id, and the result receiver is registered.
        if (AppCheck.isWeixinInstalled(getApplicationContext())) {
            mRequestPayWebPagePostEntity.wxpay_app = 1;
            mRequestPayWebPagePostEntity.wxpay_h5 = 1;
            mRequestPayWebPagePostEntity.wxpay_appid = WEIXIN_APP_ID;
            mWxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
            mWxApi.registerApp(WEIXIN_APP_ID);
            registerWXReceiver();
        } else {
            mRequestPayWebPagePostEntity.wxpay_app = 0;
            mRequestPayWebPagePostEntity.wxpay_h5 = 0;
            mRequestPayWebPagePostEntity.wxpay_appid = "";
        }
        if (AppCheck.isAlipayInstalled(getApplicationContext())) {
            mRequestPayWebPagePostEntity.alipay_app = 1;
        } else {
            mRequestPayWebPagePostEntity.alipay_app = 1;
        }

        // The query entity gets the same identity fields, with an empty country; its order details
        // are filled later by buildWXPayReq.
        if (mQueryOrderPostEntity != null) {
            mQueryOrderPostEntity.user_name = UserCache.getCache().getUser().getAccountName();
            mQueryOrderPostEntity.app_core = Velravik.get().getBuilder().getApiType().getNum();
            mQueryOrderPostEntity.app_did = PhoneUtil.getAppDid();
            mQueryOrderPostEntity.country = "";
            mQueryOrderPostEntity.language = getSystemLanguage();
            mQueryOrderPostEntity.os = 0;
            mQueryOrderPostEntity.token = UserCache.getCache().getUser().getToken();
        }
    }

    /**
     * Uses a cached Braintree token when there is one and goes straight to the server request.
     * Otherwise it fetches a token, and the callback switches to the UI thread before touching the
     * WebView. A null response ends the activity, because the Braintree flow would have no token.
     */
    private void requestClientToken() {
        ClientTokenResponse clientTokenResponse = UserCache.getCache().getClientTokenResponse();
        if (clientTokenResponse != null) {
            this.clientTokenResponse = clientTokenResponse;
            requestPayWebServer();
        } else {
            ClientTokenHelper.fetchClientToken(false, new ClientTokenHelper.ClientTokenCallback() {
                @Override
                public void clientToken(final ClientTokenResponse response) {
                    // The helper's callback thread is not guaranteed to be the main thread, and
                    // requestPayWebServer touches views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                OrderDetailWebViewActivity.this.clientTokenResponse = response;
                                requestPayWebServer();
                            } else {
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Binds the WebView, the progress bar and the title bar from the layout, and registers this
     * activity for title-bar clicks.
     */
    private void initViews() {
        mOrderWebView = (WebView) findViewById(R.id.velravik_cloud_order_detail_webview);
        mProgress = (ProgressBarDeterminate) findViewById(R.id.velravik_cloud_loading_progress);
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_transport_main_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);
    }


    /**
     * Reads the launch extras into fields and the POST entities. It must run after
     * selectPayMethod, which creates mRequestPayWebPagePostEntity. The order type picks which
     * builder supplies device_id, cloud_info_id, p_order_id, service_type and expire_time.
     */
    private void initData() {
        mIsActivity = getIntent().getBooleanExtra("is_activity", false);
        mActivityId = getIntent().getIntExtra("activity_id", 0);

        mOrderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_ADD_SERVICE);
        mDeviceName = getIntent().getStringExtra(Constants.EXTRA_DEVICE_NAME);
        String[] classCodes = getIntent().getStringArrayExtra(Constants.EXTRA_DEVICE_CLASS_CODE);
        mRequestPayWebPagePostEntity.class_code = classCodes;
        mRequestPayWebPagePostEntity.device_name = mDeviceName == null ? "": mDeviceName;
        // Plain add-service: no device id is available, so the builder fills empty ids and falls
        // back to IPCAM when no service type was passed.
        if(mOrderType == ORDER_TYPE_ADD_SERVICE){
            mServiceType = (ServiceType)getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);
            builderPostEntityByAddType(mServiceType);
        }else if(mOrderType == ORDER_TYPE_ADD_SERVICE_CONVENIENT){
            mDeviceId =  getIntent().getStringExtra(EXTRA_DEVICE_ID);
            mServiceType =  (ServiceType)getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);
            builderPostEntityByAddType(mDeviceId,mServiceType);
        }else if(mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO){
            mUserCloudInfo =  (UserCloudInfo)getIntent().getSerializableExtra(Constants.EXTRA_USER_CLOUD_INFO);
            builderPostEntityByUpdateType(mUserCloudInfo);
        }
        // The query entity takes its service type from the explicit extra first, then from the
        // cloud info; if neither is present the field is left unset.
        if (mQueryOrderPostEntity != null) {
            if (mServiceType != null) {
                mQueryOrderPostEntity.service_type = mServiceType.getNum();
            } else if (mUserCloudInfo != null) {
                mQueryOrderPostEntity.service_type = mUserCloudInfo.getServiceType().getNum();
            }
        }
        // A fresh envelope per activity. view_str repeats mWebViewVer, so the server sees
        // "view_V5".
        mNewPostEntity = new NewPostEntity();
        mNewPostEntity.activity = mIsActivity;
        mNewPostEntity.activity_id = mActivityId;
        mNewPostEntity.view_str = mWebViewVer;
    }

    /**
     * Opens order history with the same device and parent order as the current request. The
     * language is fixed to "EN" here, unlike the mapped system language used elsewhere.
     */
    private void gotoOrderList() {
        HistoryOrdersRequest request = new HistoryOrdersRequest();
        request.token = UserCache.getCache().getUser().getToken();
        request.language = "EN";
        request.device_id = mRequestPayWebPagePostEntity.device_id;
        request.device_name = mRequestPayWebPagePostEntity.device_name;
        request.p_order_id = mRequestPayWebPagePostEntity.p_order_id;
        String url = mPayWebServer + PATH_ORDER_LIST;
        HistoryOrdersActivity.startActivity(this, request, url);
    }

    private IWXAPI mWxApi;
    private WXPayRespReceiver mWXPayRespReceiver;
    private ClientTokenResponse clientTokenResponse;

    /**
     * Asks the cloud service for pay web servers and, on the main thread, adopts the first one's
     * base URL, path and version before posting the order page. An empty or null list only cancels
     * the loading indicator, leaving the WebView blank. An error closes the activity.
     */
    private void requestPayWebServer() {
        loading();
        Velravik.get().getCloudService().getPayWebServers(1, 1, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPayWebServersResult>() {
                    @Override
                    public void call(GetPayWebServersResult result) {
                        cancelLoading();
                        List<PayWebServer> payWebServers = result.getPayWebServersList();
                        if (payWebServers != null && payWebServers.size() > 0) {
                            PayWebServer server = payWebServers.get(0); // 使用第一个服务器地址
                            mPayWebServer = server.getUrlStringWithPath("");
                            mCloudOrderPath = server.getPath();
                            mCurVer = server.getVersion();
                            // The body is the envelope JSON as UTF-8 bytes. old2NewPostJson reads
                            // mCurVer, so the version must be set on the line above before this
                            // call.
                            mOrderWebView.postUrl(mPayWebServer + mCloudOrderPath, EncodingUtils.getBytes(old2NewPostJson(mRequestPayWebPagePostEntity), "utf-8"));
                            Log.d("web",mPayWebServer + mCloudOrderPath);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        finish();
                    }
                });
    }

    /**
     * Valid only after selectPayMethod has created mWxApi, which happens only when WeChat is
     * installed.
     */
    private boolean isWxAppInstalledAndSupported() {
        return mWxApi.isWXAppInstalled() && mWxApi.isWXAppSupportAPI();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebviewSettings() {
        WebSettings webSettings = mOrderWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁止https页面加载http内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setAllowFileAccess(false);
        // Removes interfaces that some WebView versions register under these names, so dnjs is the
        // only named bridge the page can call.
        mOrderWebView.removeJavascriptInterface("accessibility");
        mOrderWebView.removeJavascriptInterface("accessibilityTraversal");
        mOrderWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mOrderWebView.addJavascriptInterface(new dnjs(), "dnjs");

        mOrderWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("platformapi", "url: " + url);
                if (url.startsWith("danales://")) {
                    // The custom scheme is a request to return to the order page, so the original
                    // request is reposted.
                    mOrderWebView.postUrl(mPayWebServer + mCloudOrderPath, EncodingUtils.getBytes(old2NewPostJson(mRequestPayWebPagePostEntity), "utf-8"));
                    return true;
                }
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    handleAlipay(url);
                    return true;
                }
                // The action marker can start a payment and change the back-key mode in the same
                // URL, so the payment checks come before the action is parsed.
                if (url.contains(ACTION_INFO)) {
                    analyticPayAction(url);
                    // 在传递到微信SDK尝试进行微信支付
                    if (url.contains("pay_method=wxpay") && url.contains("trade_status=3")) {
                        handleWXPay(url); // 调起微信支付的SDK
                    } else if(url.contains("pay_method=braintree") && url.contains("trade_status=3")){
                        handleBraintree(url);
                    }
                    WebAction action = parseWebAction(url);
                    if (action == WebAction.NORMAL) {
                        // 正常的h5 url
                        mAction = WebAction.NORMAL;
                    } else if (action == WebAction.RETURN_APP_IMMEDIATELY) {
                        // 立即返回客户端
                        if (!url.contains("pay_method=wxpay")) {
                            // 微信支付会唤起微信，此时不立即返回客户端
                            if (mOrderType == ORDER_TYPE_ADD_SERVICE || mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO) {
                                goToMainActivity();
                            } else {
                                finish();
                            }
                        }
                    } else if (action == WebAction.MODIFY_BACK_BUTTON_TO_BACK_APP) {
                        // 修改返回键功能，改为立即返回客户端
                        mIsPaymentOver = true;
                        mAction = WebAction.MODIFY_BACK_BUTTON_TO_BACK_APP;
                    } else if (action == WebAction.NO_ACTION) {
                        // 没有动作
                        mAction = WebAction.NO_ACTION;
                    } else if (action == WebAction.MODIFY_BACK_BUTTON_TO_RELOAD) {
                        // 返回键 改为重新加载页面
                        mAction = WebAction.MODIFY_BACK_BUTTON_TO_RELOAD;
                    } else if (action == WebAction.MODIFY_BACK_NORMAL) {
                        // 返回键 改为正常状态
                        mAction = WebAction.MODIFY_BACK_NORMAL;
                    }
                } else if (url.startsWith("weixin://")) {
                    // WeChat scheme URLs go to the system as VIEW intents; if no app handles them,
                    // the exception is ignored and the page stays as it is.
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.contains(".tenpay.com") || url.contains(".weixin.qq.com")) {
                    loadUrl(url);
                    return true;
                } else {
                    hasIntoWxPay = false;
                    mOrderWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded for the bridge's origin check, so getRtImg can tell which page is
                // showing.
                mCurrentPageUrl = url;
                if (mProgress.getVisibility() == View.GONE) {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finished load sends the "loaded" analytics event (type 2).
                if (!mIsFirstLoaded){
                    loadedWebOkToAnalytics();
                    mIsFirstLoaded = true;
                }
                if (mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; there is no path that proceeds past it.
                handler.cancel();
            }
        });
        mOrderWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar mirrors WebView progress, which runs from 0 to 100.
                mProgress.setProgress(newProgress);
            }
        });
    }

    private boolean isPayWebServerPage(String url) {
        String server = mPayWebServer;
        if (url == null || server == null) {
            return false;
        }
        Uri pageUri = Uri.parse(url);
        Uri serverUri = Uri.parse(server);
        return serverUri.getHost() != null && serverUri.getHost().equalsIgnoreCase(pageUri.getHost())
                && serverUri.getScheme() != null && serverUri.getScheme().equalsIgnoreCase(pageUri.getScheme())
                && serverUri.getPort() == pageUri.getPort();
    }

    /**
     * Hands the Alipay URL to the system. If nothing can open it, a dialog offers the Alipay
     * download page; the cancel button does nothing.
     */
    private void handleAlipay(String url) {
        try {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(url)));
        } catch (Exception e) {
            new AlertDialog.Builder(this)
                    .setMessage("未检测到支付宝客户端,请安装后重试.")
                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                            startActivity(new Intent("android.intent.action.VIEW",
                                    alipayUrl));
                        }
                    }).setNegativeButton("取消", null).show();
            return;
        }
    }

    /**
     * Opens a URL through the system and ignores a failure to resolve it.
     */
    private void handleWeixin(String url) {
        try {
            startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    private Map<String, String> parseEncryptedUrl(String url) {
        Map<String, String> params = new HashMap<>();
        String[] param_parts = url.split("&");
        for (String part : param_parts) {
            String[] key_value = part.split("=");
            if (key_value.length == 2) {
                params.put(key_value[0], urlDecode(key_value[1]));
            } else {
                params.put(key_value[0], "");
            }
        }
        return params;
    }

    /**
     * UTF-8 is always available on Android, so the empty-string fallback after the catch is not
     * expected to be reached.
     */
    private String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Without WeChat installed, the user is told so and the query endpoint gets the page request
     * instead. Otherwise mGotoWeiXin is set before sending, so the next onResume queries the order
     * result even if no broadcast arrives.
     */
    private void handleWXPay(String url_encrypted) {
        if (!AppCheck.isInstalled(getApplicationContext(), "com.tencent.mm")) {
            Toast.makeText(this, R.string.not_install_this_app, Toast.LENGTH_SHORT).show();
            mOrderWebView.postUrl(mPayWebServer + PATH_QUERY_ORDER, EncodingUtils.getBytes(old2NewPostJson(mRequestPayWebPagePostEntity), "utf-8"));
        } else {
            PayReq req = buildWXPayReq(url_encrypted);
            if (req != null) {
                mGotoWeiXin = true;
                mWxApi.sendReq(req);
            }
        }

    }

    /**
     * Copies the WeChat PayReq fields from the URL parameters; a missing key leaves that field
     * null. As a side effect it writes the order id, method, names, length and price into
     * mQueryOrderPostEntity for the later query. An empty time_len becomes 0. It always returns a
     * new request, never null.
     */
    private PayReq buildWXPayReq(String url) {
        Map<String, String> params = parseEncryptedUrl(url);
        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.nonceStr = params.get("noncestr");
        req.packageValue = params.get("package");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");
        mQueryOrderPostEntity.order_id = params.get("order_id");
        mQueryOrderPostEntity.pay_method = params.get("pay_method");
        mQueryOrderPostEntity.device_name = params.get("device_name");
        mQueryOrderPostEntity.service_name = params.get("service_name");
        mQueryOrderPostEntity.time_len = TextUtils.isEmpty(params.get("time_len")) ? 0 : Integer.parseInt(params.get("time_len"));
        mQueryOrderPostEntity.price = params.get("price");
        return req;
    }

    /**
     * HTML escaping is disabled, so characters such as "=", "&" and "<" in the order fields stay
     * literal in the JSON.
     */
    private String buildWXPayQueryOrderPostData() {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(mQueryOrderPostEntity);
    }

    private DropInClient mDropInClient;

    /**
     * The token provider reads the token again at each launch, so a token reset after one payment
     * is not reused for the next. After either success or failure the listener discards the token
     * and prefetches a new one. The pay page is reposted unless a nonce is sent onward.
     */
    private void initDropInClient() {
        mDropInClient = new DropInClient(this, new ClientTokenProvider() {
            @Override
            public void getClientToken(final ClientTokenCallback callback) {
                String token = getBraintreeClientToken();
                if (TextUtils.isEmpty(token)) {
                    callback.onFailure(new IllegalStateException("Braintree client token is empty"));
                } else {
                    callback.onSuccess(token);
                }
            }
        });
        mDropInClient.setListener(new DropInListener() {

            @Override
            public void onDropInSuccess(DropInResult dropInResult) {
                PaymentMethodNonce paymentMethodNonce = dropInResult == null ? null : dropInResult.getPaymentMethodNonce();
                if (paymentMethodNonce != null && !TextUtils.isEmpty(paymentMethodNonce.getString())) {
                    LogUtil.e("Braintree", "nonce received");
                    sendNonce2WebServer(paymentMethodNonce.getString());
                } else {
                    LogUtil.e("Braintree", "nonce is empty");
                    backToPayPage();
                }

                // Runs after the nonce has been handed off, so the next Drop-in launch gets a
                // fresh token.
                resetBraintreeClientToken();
            }

            @Override
            public void onDropInFailure(Exception error) {
                if (error instanceof UserCanceledException) {
                    LogUtil.e("Braintree", "the user canceled");
                } else {
                    LogUtil.e("Braintree", "error:" + (error == null ? "unknown" : error.getMessage()));
                }
                backToPayPage();
                resetBraintreeClientToken();
            }
        });
    }

    /**
     * Prefers the cached token over the one stored on this activity; returns null when neither
     * holds a non-empty token.
     */
    private String getBraintreeClientToken() {
        String token = null;
        ClientTokenResponse clientTokenResponse = UserCache.getCache().getClientTokenResponse();
        if (clientTokenResponse != null && !TextUtils.isEmpty(clientTokenResponse.clientToken())) {
            token = clientTokenResponse.clientToken();
        } else if (this.clientTokenResponse != null && !TextUtils.isEmpty(this.clientTokenResponse.clientToken())) {
            token = this.clientTokenResponse.clientToken();
        }
        return token;
    }

    /**
     * Clears both the field and the cache copy before starting a background fetch with no
     * callback. The fetched token is not stored here; getBraintreeClientToken reads only the cache
     * or the field.
     */
    private void resetBraintreeClientToken() {
        clientTokenResponse = null;
        UserCache.getCache().setClientTokenResponse(null);
        ClientTokenHelper.fetchClientToken(true, null);
    }

    /**
     * Reposts the original order request, which takes the user back to the order page.
     */
    private void backToPayPage() {
        mOrderWebView.postUrl(mPayWebServer + mCloudOrderPath, EncodingUtils.getBytes(old2NewPostJson(mRequestPayWebPagePostEntity), "utf-8"));
    }

    /**
     * Parses the order out of the payment URL and opens Drop-in. mBraintreeOrderEntity must be set
     * before the listener fires, because sendNonce2WebServer reads it.
     */
    private void handleBraintree(String urlEncrypted) {
        LogUtil.e("Braintree", urlEncrypted);
        mBraintreeOrderEntity = buildBraintreeOrderEntity(urlEncrypted);
        callBraintreeSDK();
    }

    /**
     * Maps URL parameters onto the order entity. Missing numeric fields become 0, except
     * service_type, which becomes -1. customer_id comes from the token response on this activity,
     * so it is null when the token came only from the cache. Enterprise code, token and app
     * version are taken locally instead of from the URL.
     */
    private BraintreeOrderEntity buildBraintreeOrderEntity(String url) {
        Map<String, String> params = parseEncryptedUrl(url);
        BraintreeOrderEntity entity = new BraintreeOrderEntity();
        entity.service_id = TextUtils.isEmpty(params.get("service_id")) ? 0 : Integer.parseInt(params.get("service_id"));
        entity.time_len = TextUtils.isEmpty(params.get("time_len")) ? 0 : Integer.parseInt(params.get("time_len"));
        entity.space_size = TextUtils.isEmpty(params.get("space_size")) ? 0 : Integer.parseInt(params.get("space_size"));
        entity.currency = params.get("currency");
        entity.country = params.get("country");
        entity.recurring = params.get("recurring");
        entity.cycle_id = params.get("cycle_id");
        entity.device_id = params.get("device_id");
        entity.trial = TextUtils.isEmpty(params.get("trial")) ? 0 : Integer.parseInt(params.get("trial"));
        entity.purpose = params.get("purpose");
        entity.language = params.get("language");
        entity.device_name = params.get("device_name");
        entity.customer_id = clientTokenResponse == null ? null : clientTokenResponse.customerId();

        entity.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        entity.token = UserCache.getCache().getUser().getToken();
        entity.version = getVersion();
        entity.service_type = TextUtils.isEmpty(params.get("service_type")) ? -1: Integer.parseInt(params.get("service_type"));
        entity.cloud_info_id = params.get("cloud_info_id");
        entity.p_order_id = params.get("p_order_id");
        entity.attach_params = params.get("attach_params");
        return entity;
    }

    private void callBraintreeSDK() {
        DropInRequest dropInRequest = new DropInRequest(false);
        mDropInClient.launchDropIn(dropInRequest);
    }

    /**
     * Picks endpoints by server version: 2 uses the Danapay paths, anything else the Braintree V5
     * paths. "create" posts the order with its nonce into the WebView, so the server's result page
     * is shown. "change" sends a JSON update over OkHttp. Any other purpose, or a missing order,
     * does nothing.
     */
    private void sendNonce2WebServer(String nonce) {
        if (mBraintreeOrderEntity != null) {
            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();
            String createTransactionPath = "";
            String updatePaymentMethodPath = "";
            if (mCurVer == 2)
            {
                createTransactionPath = "/Danapay/View/braintreeBackResult";
                updatePaymentMethodPath = "/Danapay/Pay/updatePaymentMethod";
            } else
            {
                createTransactionPath = "/Braintree/V5/createTransaction";
                updatePaymentMethodPath = "/Braintree/V5/updatePaymentMethod";
            }
            if ("create".equals(mBraintreeOrderEntity.purpose)) {

                mBraintreeOrderEntity.nonce = nonce;
                mOrderWebView.postUrl(mPayWebServer + createTransactionPath, EncodingUtils.getBytes(builder.create().toJson(mBraintreeOrderEntity), "utf-8"));
            } else if ("change".equals(mBraintreeOrderEntity.purpose)) {
                UpdatePaymentMethodEntity entity = new UpdatePaymentMethodEntity(mBraintreeOrderEntity.cycle_id, mBraintreeOrderEntity.token, mBraintreeOrderEntity.customer_id, nonce);
                requestUpdatePaymentMethod(entity,mPayWebServer + updatePaymentMethodPath);
            }
        }
    }

    /**
     * Posts the payment-method update as JSON, off the main thread. Both callbacks run on an
     * OkHttp thread, so the toast and the WebView repost are moved to the UI thread. Whatever the
     * outcome, the order page is reposted afterwards.
     */
    private void requestUpdatePaymentMethod(UpdatePaymentMethodEntity entity,String url) {
        loading();
        OkHttpClient client = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, gson.toJson(entity));
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelLoading();
                final String errorMessage = e.getMessage() == null ? "unknown" : e.getMessage();
                LogUtil.e("Braintree", "UpdatePaymentMethod失败：" + errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.change_payment_method_failed) + errorMessage, Toast.LENGTH_SHORT).show();
                        mOrderWebView.postUrl(mPayWebServer + mCloudOrderPath, EncodingUtils.getBytes(old2NewPostJson(mRequestPayWebPagePostEntity), "utf-8"));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cancelLoading();
                final boolean success = response.isSuccessful();
                final int code = response.code();
                // The body string is read here only for the log; an OkHttp body can be read once.
                LogUtil.e("Braintree", "UpdatePaymentMethod" + (success ? "成功：" : "失败：") + response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            Toast.makeText(getApplicationContext(), R.string.change_payment_method_successfully, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.change_payment_method_failed) + code, Toast.LENGTH_SHORT).show();
                        }
                        mOrderWebView.postUrl(mPayWebServer + mCloudOrderPath, EncodingUtils.getBytes(old2NewPostJson(mRequestPayWebPagePostEntity), "utf-8"));
                    }
                });
            }
        });
    }

    /**
     * Posts datas as JSON on a new thread, with a Referer chosen by server version. Session
     * cookies are dropped and the response's Set-Cookie is stored for url. The HTML is then shown
     * with url as base so relative links resolve against it. An IOException yields null and
     * nothing is loaded.
     */
    public void loadUrl(final String url, final String datas) {
        Observable.just(null).map(new Func1<Object, String>() {
            @Override
            public String call(Object obj) {
                String referer = "";
                if (mCurVer == 2) {
                    referer = REFERER_V2;
                } else {
                    referer = REFERER_DEFAULT;
                }
                OkHttpClient client = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
                MediaType JSON = MediaType.parse("application/json;charset=utf-8");
                RequestBody body = RequestBody.create(JSON, datas);
                Request request = new Request.Builder().post(body).url(url).addHeader("Referer", referer).build();
                Call call = client.newCall(request);

                try {
                    Response response = call.execute();
                    CookieSyncManager.createInstance(OrderDetailWebViewActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    // Session cookies are removed before the fresh Set-Cookie is written, so older
                    // session values do not mix with it.
                    cookieManager.removeSessionCookie();

                    cookieManager.setCookie(url, response.header("Set-Cookie"));
                    CookieSyncManager.getInstance().sync();

                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s != null) {
                    mOrderWebView.loadDataWithBaseURL(url, s, "text/html", "utf-8", null);
                }
            }
        });
    }

    /**
     * GET version of the loader: same Referer choice and base URL, but no cookie handling. Used
     * for WeChat and Tenpay hosts.
     */
    public void loadUrl(final String url) {
        Observable.just(null).map(new Func1<Object, String>() {
            @Override
            public String call(Object obj) {
                String referer = "";
                if (mCurVer == 2) {
                    referer = REFERER_V2;
                } else {
                    referer = REFERER_DEFAULT;
                }

                OkHttpClient client = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
                Request request = new Request.Builder().url(url).addHeader("Referer", referer).build();
                Call call = client.newCall(request);

                try {
                    Response response = call.execute();
                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s != null) {
                    mOrderWebView.loadDataWithBaseURL(url, s, "text/html", "utf-8", null);
                }
            }
        });
    }

    /**
     * Version 2 nests the entity object under params_obj; other versions store it as a JSON string
     * in params. Example: for version 1, {"a":1} becomes "params":"{\"a\":1}" inside the envelope.
     * The same envelope object is reused, so a field set by an earlier call stays in place.
     */
    private String old2NewPostJson(BasePayWebPagePostEntity entity) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        if (mCurVer == 2)
        {
            mNewPostEntity.params_obj = entity;
        } else {
            mNewPostEntity.params = gson.toJson(entity);
        }
        return gson.toJson(mNewPostEntity);
    }

    /**
     * Builds "label_versionName_versionCode", for example "App_1.2_12"; returns an empty string if
     * the package is not found.
     */
    public String getVersion() {
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return getApplicationInfo().loadLabel(getPackageManager()) + "_" + packInfo.versionName + "_" + packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts the expiry from milliseconds to seconds as text, for example 90000 becomes "90".
     */
    private void builderPostEntityByUpdateType(UserCloudInfo userCloudInfo){
        mRequestPayWebPagePostEntity.country = "";
        mRequestPayWebPagePostEntity.device_id = userCloudInfo.getDeviceId();
        mRequestPayWebPagePostEntity.cloud_info_id = userCloudInfo.getId();
        mRequestPayWebPagePostEntity.p_order_id = userCloudInfo.getOrderId();
        mRequestPayWebPagePostEntity.service_type = userCloudInfo.getServiceType().getNum();
        mRequestPayWebPagePostEntity.expire_time = String.valueOf(userCloudInfo.getExpireTime() / 1000L);
    }

    /**
     * New service for a known device: no cloud record or parent order yet, and expiry is sent as
     * "-1".
     */
    private void builderPostEntityByAddType(String deviceId,ServiceType serviceType){
        mRequestPayWebPagePostEntity.country = "";
        mRequestPayWebPagePostEntity.device_id = deviceId;
        mRequestPayWebPagePostEntity.cloud_info_id = "";
        mRequestPayWebPagePostEntity.p_order_id = "";
        mRequestPayWebPagePostEntity.service_type = serviceType.getNum();
        mRequestPayWebPagePostEntity.expire_time = String.valueOf(-1);
    }

    /**
     * No device and no record; a missing service type defaults to IPCAM so service_type is always
     * filled.
     */
    private void builderPostEntityByAddType(ServiceType serviceType){
        mRequestPayWebPagePostEntity.country = "";
        mRequestPayWebPagePostEntity.device_id = "";
        mRequestPayWebPagePostEntity.cloud_info_id = "";
        mRequestPayWebPagePostEntity.p_order_id = "";
        if(serviceType == null){
            serviceType = ServiceType.IPCAM;
        }
        mRequestPayWebPagePostEntity.service_type = serviceType.getNum();
        mRequestPayWebPagePostEntity.expire_time = String.valueOf(-1);
    }

    /**
     * Maps the locale language to the server's upper-case codes. Chinese with country CN gives
     * "ZH-CN"; any other Chinese locale, even one without a country, gives "ZH-TW". Unlisted
     * languages fall back to "EN-US".
     */
    public String getSystemLanguage() {
        Locale locale = this.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Log.e("getSystemLanguage", "language" + language + "; country " + country);
        if (language.equalsIgnoreCase("ja")) {
            return "JA-JP";
        } else if (language.equalsIgnoreCase("en")) {
            return "EN-US";
        } else if (language.equalsIgnoreCase("ko")) {
            return "KO-KR";
        } else if (language.equalsIgnoreCase("fr")) {
            return "FR-FR";
        } else if (language.equalsIgnoreCase("es")) {
            return "ES-ES";
        } else if (language.equalsIgnoreCase("it")) {
            return "IT-IT";
        } else if (language.equalsIgnoreCase("ru")) {
            return "RU-RU";
        } else if (language.equalsIgnoreCase("pl")) {
            return "PL-PL";
        } else if (language.equalsIgnoreCase("de")) {
            return "DE-DE";
        } else if (language.equalsIgnoreCase("cs")) {
            return "CS-CS";
        } else if (language.equalsIgnoreCase("zh")) {
            if (country.equalsIgnoreCase("CN")) {
                return "ZH-CN";
            } else {
                return "ZH-TW";
            }
        } else {
            return "EN-US";
        }
    }

	/**
	 * Bridge object exposed to page scripts as "dnjs". Its methods run on a WebView background
	 * thread, not the UI thread.
	 */
	class dnjs{
		@JavascriptInterface
		public String getRtImg(int index) throws JSONException {
			Log.d("dnjs","getRtImg: ");
			// The origin check uses the last page-start URL, so pages from other hosts cannot read
			// the snapshots.
			if (!isPayWebServerPage(mCurrentPageUrl)) {
				return new JSONObject("{\"imgData\":\"\"}").toString();
			}
			String username = UserCache.getCache().getUser().getAccountName();
			Context context = SdkManager.get().getContext();
			Bitmap bm = null;
			String path = context.getExternalFilesDir(null) + File.separator + "com.velravik.unify"
					+ File.separator + username + File.separator + "cache" + File.separator
					+mRequestPayWebPagePostEntity.device_id+ "_" + index +".png";
			File file = new File(path);
			String result ="{'imgData':''}";
			boolean exists = file.exists();
			if (exists && file.isFile()){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				try
				{
					bm = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
				} catch (OutOfMemoryError e) {
					System.gc();
				} catch(Exception e)
				{
					System.gc();
				}
				if (bm != null)
				{
					String base64 = "";
                    ByteArrayOutputStream os = null;
					try {
                        os = new ByteArrayOutputStream();
						// The decoded bitmap is re-encoded as PNG; the quality value of 100 has no
						// effect for this lossless format.
						bm.compress(Bitmap.CompressFormat.PNG, 100, os);
						os.flush();
						os.close();
						// NO_WRAP keeps the Base64 on one line, so it can be embedded in the JSON
						// string.
						base64 = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
					} catch (Exception e) {

					} finally {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


					// The single-quoted text is parsed leniently by JSONObject, and toString then
					// emits standard double-quoted JSON.
					result ="{'imgData':'"+base64+"'}";

				} else
				{
					throw new IllegalArgumentException("argument bitmap is null!!! ");
				}
				JSONObject jsonObject = new JSONObject(result);
				Log.d("dnjs","getRtImg: result   " + jsonObject.toString());
				return jsonObject.toString();
			}else {
				result = "{\"imgData\":\"\"}";
				JSONObject jsonObject = new JSONObject(result);
				Log.d("dnjs","getRtImg: result  else " + jsonObject.toString());
				return jsonObject.toString();
			}

		}

	}

    @Override
    public void onBackPressed() {

        switch(mAction){
            case NORMAL:{
                if (mOrderWebView.canGoBack()) {
                    mOrderWebView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
            break;
            case MODIFY_BACK_BUTTON_TO_BACK_APP:{
                // 返回客户端
                if (mOrderType == ORDER_TYPE_ADD_SERVICE || mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO){
                    goToMainActivity();
                } else
                {
                    finish();
                }
            }
            break;

            case RETURN_APP_IMMEDIATELY:
            case NO_ACTION:{
                // 不处理
            }
            break;

            case MODIFY_BACK_BUTTON_TO_RELOAD:{
                // 返回键重新加载页面
                String url = mOrderWebView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The URL is reloaded with a plain GET, so a page that was shown from a POST
                    // comes back as a GET of the same URL.
                    mOrderWebView.loadUrl(url);
                }
            }
            break;

            case MODIFY_BACK_NORMAL:{
                // 返回键已经改为正常状态
                if (mOrderWebView.canGoBack()) {
                    mOrderWebView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
            break;

            default:{
                // 默认：退出
                super.onBackPressed();
            }
            break;
        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView clickedView) {
        if (clickedView == VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW) {
            onBackPressed();
        } else if (clickedView == VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW) {
            if (TextUtils.equals(getResources().getString(R.string.orders), mTitleBar.getRightText())) {
                gotoOrderList();
            }
        }
    }

    /**
     * Both order-type branches that "return to main" end up here and simply close this screen.
     */
    public void goToMainActivity() {
        finish();
    }

    /**
     * Marker the page puts in navigation URLs to signal an action; the text after "action_status="
     * names the WebAction.
     */
    private static String ACTION_INFO = "http://velravik_pay_wap/?action_status=";
    /**
     * Referer sent by loadUrl: the V2 value when mCurVer is 2, otherwise the default.
     */
    private static final String REFERER_DEFAULT = "payhost.example";
    private static final String REFERER_V2 = "https://cn-pay.payhost.example";

    /**
     * Returns the action named after the marker, up to the next "&" or the end of the URL. A null
     * URL, or one without the marker, gives NORMAL. Example: "...action_status=abc&pay_method=x"
     * is passed to getWebAction as "abc".
     */
    private WebAction parseWebAction(String url) {
        if (url == null) {
            return WebAction.NORMAL;
        } else {
            if (url.contains(ACTION_INFO)) {
                int indexOf = url.indexOf(ACTION_INFO);
                if (indexOf > -1) {
                    String subAction = url.substring(indexOf + ACTION_INFO.length());

                    int indexOfAnd = subAction.indexOf("&");
                    if (indexOfAnd > -1) { // 放在链接中间的
                        return WebAction.getWebAction(subAction.substring(0, indexOfAnd));
                    } else { // 放在url的尾部的
                        return WebAction.getWebAction(subAction);
                    }
                } else {
                    return WebAction.NORMAL;
                }
            } else {
                return WebAction.NORMAL;
            }
        }
    }

    /**
     * Reads only the single character after "trade_status=", so "trade_status=12" gives 1. A
     * non-digit gives -1, as do a null URL and a URL without the key.
     */
    private int parseTradeStatus(String url) {
        if (url == null) {
            return -1;
        } else {
            if (url.contains("trade_status=")) {
                int indexOf = url.indexOf("trade_status=");
                if (indexOf > -1) {
                    char tradeStatus = url.charAt(indexOf + "trade_status=".length());
                    try {
                        return Integer.parseInt(String.valueOf(tradeStatus));
                    } catch (NumberFormatException e){
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns the text after "pay_method=" up to the next "&" or the end, for example "wxpay" from
     * "pay_method=wxpay&x=1"; null when the key is missing.
     */
    private String parsePayMethod(String url) {
        if (url == null) {
            return null;
        } else {
            if (url.contains("pay_method=")) {
                int indexOf = url.indexOf("pay_method=");
                if (indexOf > -1) {
                    String substring = url.substring(indexOf + "pay_method=".length());

                    int indexOfAnd = substring.indexOf("&");
                    if (indexOfAnd > -1) {
                        return substring.substring(0, indexOfAnd);
                    } else {
                        return substring;
                    }

                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Only trade status 1 produces a payment analytics event; other values, including the 3 that
     * starts payments, send nothing.
     */
    private void analyticPayAction(String url){
        int tradeStatus = parseTradeStatus(url);
        String payMethod = parsePayMethod(url);

        if (tradeStatus == 1){
            // 交易状态为1时，向统计系统发送事件
            payOverAndSendToAnalytics(payMethod,tradeStatus);
        }
    }

    /**
     * All three analytics events go by local broadcast to the "Cloud_Service_Analytics" action and
     * differ by "type": 0 when the screen is entered, 1 after payment with method and status, 2 on
     * the first page load.
     */
    private void payOverAndSendToAnalytics(String payMethod,int tradeStatus) {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type",1);
        intent.putExtra("payMethod",payMethod);
        intent.putExtra("tradeStatus",tradeStatus);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void comeInAndSendToAnalytics() {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type",0);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void loadedWebOkToAnalytics() {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type",2);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    boolean hasIntoWxPay = false;
    /**
     * Set just before the WeChat request is sent and cleared by the result receiver. While it is
     * set, every resume re-queries the order.
     */
    private boolean mGotoWeiXin = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (mGotoWeiXin) {
            mOrderWebView.postUrl(mPayWebServer + PATH_QUERY_ORDER, EncodingUtils.getBytes(buildWXPayQueryOrderPostData(), "utf-8"));
        }
    }

    /**
     * Listens for the WeChat result action. From Android 13 on, the receiver is registered as not
     * exported, so only this app can deliver it.
     */
    private void registerWXReceiver() {
        mWXPayRespReceiver = new WXPayRespReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXPayonRespAction");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(mWXPayRespReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(mWXPayRespReceiver,filter);
        }
    }

    /**
     * The null check covers devices without WeChat, where the receiver was never registered;
     * clearing the field prevents a second unregister.
     */
    private void unRegisterWXReceiver() {
        if (mWXPayRespReceiver != null) {
            unregisterReceiver(mWXPayRespReceiver);
            mWXPayRespReceiver = null;
        }
    }

    class WXPayRespReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mGotoWeiXin = false;
            int errcode = intent.getIntExtra("WXPayonRespErrCode", 0);
            if (errcode == -2) {
                mOrderWebView.postUrl(mPayWebServer + mCloudOrderPath, EncodingUtils.getBytes(old2NewPostJson(mRequestPayWebPagePostEntity), "utf-8"));
            } else {
                mOrderWebView.postUrl(mPayWebServer + PATH_QUERY_ORDER, EncodingUtils.getBytes(buildWXPayQueryOrderPostData(), "utf-8"));
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterWXReceiver();
        // 释放资源
        if (mWxApi != null) {
            mWxApi.unregisterApp();
        }
    }
}
