/*
 * A cloud-service purchase screen: it fills request entities with user, app, locale and device
 * data, gets a Braintree client token from the cache or a fetch, asks the cloud service for the
 * purchase page URL, sets session cookies for that server and shows the page in a WebView. The
 * WebViewClient intercepts navigation, so custom schemes and URLs carrying the action_status
 * prefix start Alipay, WeChat or Braintree Drop-in payments and set mAction, which onBackPressed
 * reads later. Page JavaScript reaches the activity through the dnjs bridge to get session
 * parameters or to change the back-button behaviour. Payment paths finish by setting the cookies
 * again and reloading either the pay page or the order query page. Entry, payment-result and
 * first-load events go out as local broadcasts.
 */
package com.velravik.cloud.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import com.velravik.cloud.constant.DanaLiveVipParams;
import com.velravik.cloud.constant.SetBackBtn;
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
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.result.cloud.GetLiveVIPPurchasePageURLResult;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.sdk.utils.PhoneUtil;
import com.velravik.vip.content.DeviceVelravikVipController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Hosts the payment WebView and receives title bar clicks, which route the left icon to the same
 * back handling as the system back key.
 */
public class VelravikVipWebViewActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener {

    /**
     * Attribute suffix appended to every name=value pair in setCookie, so each cookie gets the
     * same expiry, domain, path and secure attributes.
     */
    public static final String COOKIEATTR = "; expires=0; domain=.vendor.example; path=/; secure";
    /**
     * Intent extra keys read back in initData; the order type chooses which request-entity builder
     * runs.
     */
    public static final String EXTRA_ORDER_TYPE = "ORDER_TYPE";
    public static final String EXTRA_DEVICE_ID = "DEVICE_ID";
    public static final int ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO = 1; // 更新某一服务绑定的信息
    public static final int ORDER_TYPE_ADD_SERVICE = 2; // 升级为某一服务
    /**
     * The type that startActivityForAddService sets; initData then reads both the device id and
     * the service type for it.
     */
    public static final int ORDER_TYPE_ADD_SERVICE_CONVENIENT = 3; // 升级为某一服务
    public static final int ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO = 4;//根据UserCloudInfo 更新升级为同一种服务的信息
    /**
     * Appended to mPayWebServer in gotoOrderList to form the order history URL.
     */
    private static final String PATH_ORDER_LIST = "/Danacloud/Cloudorder/showOrderlist";
    private static final String NEW_PATH_CLOUD_ORDER_NEW = "/Danapay/View/view";
    /**
     * Marks the page version; compared in onCreate to choose the client-token path, and sent as
     * view_str in mNewPostEntity.
     */
    private static final String WEB_VIEW_VER_V5 = "view_V5";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Reloads use mPayWebServer + mCloudOrderPath; requestPayWebServer clears this to an empty
     * string once the server URL arrives, so those reloads load the returned URL as it stands.
     */
    private String mCloudOrderPath = NEW_PATH_CLOUD_ORDER_NEW;
    /**
     * Loaded after a WeChat payment returns with anything but a cancel, and when the WeChat app is
     * missing, so the user lands on the order status page.
     */
    private static final String PATH_QUERY_ORDER = "/Danacloud/Cloudorder/orderQuery";
    private WebView mOrderWebView;

    private VelravikCloudTitleBar mTitleBar;

    /**
     * Default used when the launching intent carries no order type.
     */
    private int mOrderType = ORDER_TYPE_ADD_SERVICE;
    private String mDeviceId;
    private ServiceType mServiceType;
    private UserCloudInfo mUserCloudInfo;

    /**
     * Set to true when the page asks for the back button to return to the app.
     */
    private boolean mIsPaymentOver = false;
    private ProgressBarDeterminate mProgress;

    private boolean mIsActivity = false;
    private int mActivityId = 0;
    /**
     * Makes onPageFinished send the "loaded" analytics event only for the first page that
     * finishes.
     */
    private boolean mIsFirstLoaded = false;

    /**
     * Chooses what onBackPressed does; updated from action_status URLs in shouldOverrideUrlLoading
     * and from the page through setBackBtn.
     */
    private WebAction mAction = WebAction.NORMAL;
    // WebView加载页面的服务器地址
    private String mPayWebServer;

    /**
     * Version 2 selects the Referer header in loadUrl, the nested JSON shape in old2NewPostJson
     * and the Braintree endpoint paths in sendNonce2WebServer.
     */
    private int mCurVer = 2;
    boolean hasIntoWxPay = false;
    private NewPostEntity mNewPostEntity;
    /**
     * Holds the last URL passed to shouldOverrideUrlLoading.
     */
    String shouldOverrideUrlLoadingUrl = "";
    private BraintreeOrderEntity mBraintreeOrderEntity;
    private BasePayWebPagePostEntity mRequestPayWebPagePostEntity;
    private BaseQueryOrderPostEntity mQueryOrderPostEntity;
    private String mWebViewVer;
    private String mDeviceName;

    /**
     * Any intercepted URL containing this prefix is handled in the app and never loaded; its query
     * carries action_status and may also carry pay_method, trade_status and the payment fields.
     */
    private static String ACTION_INFO = "http://velravik_pay_wap/?action_status=";

    /**
     * Builds the launch intent for the add-service flow with type 3; FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it. A null device name is simply left out, and initData turns a
     * missing name into an empty string.
     */
    public static void startActivityForAddService(Context context, String deviceId, ServiceType serviceType, String deviceName, String[] device_class_code, boolean isActivity, int activityID) {
        Intent intent = new Intent(context, VelravikVipWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_ADD_SERVICE_CONVENIENT);
        intent.putExtra(Constants.EXTRA_SERVICE_TYPE, serviceType);
        intent.putExtra(VelravikVipWebViewActivity.EXTRA_DEVICE_ID, deviceId);
        intent.putExtra("is_activity", isActivity);
        intent.putExtra("activity_id", activityID);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (deviceName != null)
            intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, device_class_code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters: the views must exist before the WebView is configured,
        // and selectPayMethod creates the request entities that initData then writes into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_vip_activity_order_detail_webview);
        initViews();
        initDropInClient();
        selectPayMethod(getPackageName(), UserCache.getCache().isAutoPay());
        initData();
        initWebviewSettings();
        // selectPayMethod has just set mWebViewVer to the V5 value, so here the client token is
        // obtained first and the page is requested from inside requestClientToken.
        if (TextUtils.equals(mWebViewVer, WEB_VIEW_VER_V5)) {
            requestClientToken();
        } else {
            requestPayWebServer();
        }

        // Sends the "entered" analytics broadcast (type 0) right after setup starts.
        comeInAndSendToAnalytics();
    }

    /**
     * Creates the page-request and order-query entities and fills the fields shared by every order
     * type: account name, token, core and enterprise codes, client id, device id for the app,
     * mapped language, os 0 and version string. WeChat fields are 1 with the app id only when
     * WeChat is installed; that same branch creates and registers the WeChat API object and the
     * receiver for payment results.
     */
    private void selectPayMethod(String package_name, boolean autoPay) {
        mWebViewVer = WEB_VIEW_VER_V5;
        mRequestPayWebPagePostEntity = new BasePayWebPagePostEntity();
        mQueryOrderPostEntity = new BaseQueryOrderPostEntity();

        mRequestPayWebPagePostEntity.user_name = UserCache.getCache().getUser().getAccountName();
        mRequestPayWebPagePostEntity.app_core = Velravik.get().getBuilder().getApiType().getNum();
        mRequestPayWebPagePostEntity.client_id = MetaDataUtil.getClientId(this);
        mRequestPayWebPagePostEntity.app_did = PhoneUtil.getAppDid();
        mRequestPayWebPagePostEntity.language = getSystemLanguage();
        mRequestPayWebPagePostEntity.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        mRequestPayWebPagePostEntity.os = 0;
        mRequestPayWebPagePostEntity.version = getVersion();
        mRequestPayWebPagePostEntity.token = UserCache.getCache().getUser().getToken();
        mRequestPayWebPagePostEntity.package_name = package_name;

        if (AppCheck.isWeixinInstalled(getApplicationContext())) {
            mRequestPayWebPagePostEntity.wxpay_app = 1;
            mRequestPayWebPagePostEntity.wxpay_h5 = 1;
            mRequestPayWebPagePostEntity.wxpay_appid = WECHAT_APP_ID;
            // mWxApi and the result receiver are created only in this branch; onDestroy checks
            // both for null before releasing them.
            mWxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
            mWxApi.registerApp(WECHAT_APP_ID);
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

        if (null != mQueryOrderPostEntity) {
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
     * Token response used by the Braintree flow; its customerId goes into each Braintree order,
     * and resetBraintreeClientToken clears it after every Drop-in result.
     */
    private ClientTokenResponse clientTokenResponse;

    /**
     * Uses the cached token response when there is one; otherwise fetches it and moves the
     * callback onto the UI thread before touching the activity. A null fetch result closes the
     * screen, and a good one stores the token and continues to requestPayWebServer, so the page is
     * only requested once a token is available.
     */
    private void requestClientToken() {
        ClientTokenResponse response = UserCache.getCache().getClientTokenResponse();
        if (response != null) {
            clientTokenResponse = response;
            requestPayWebServer();
        } else {
            ClientTokenHelper.fetchClientToken(false, new ClientTokenHelper.ClientTokenCallback() {
                @Override
                public void clientToken(final ClientTokenResponse response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response == null) {
                                finish();
                            } else {
                                clientTokenResponse = response;
                                requestPayWebServer();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Binds the WebView, progress bar and title bar; must run before initWebviewSettings and any
     * URL load.
     */
    private void initViews() {
        mOrderWebView = (WebView) findViewById(R.id.velravik_cloud_order_detail_webview);
        mProgress = (ProgressBarDeterminate) findViewById(R.id.velravik_cloud_loading_progress);
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_transport_main_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);
    }

    /**
     * Reads the launch extras and fills the type-specific part of the page request. Type 2 uses
     * only the service type, type 3 uses device id and service type, type 4 copies an existing
     * UserCloudInfo; type 1 matches no branch, so only the shared fields, class codes and device
     * name are set.
     */
    private void initData() {
        mIsActivity = getIntent().getBooleanExtra("is_activity", false);
        mActivityId = getIntent().getIntExtra("activity_id", 0);
        mOrderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_ADD_SERVICE);
        mDeviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        mDeviceName = getIntent().getStringExtra(Constants.EXTRA_DEVICE_NAME);
        String[] device_class_code = getIntent().getStringArrayExtra(Constants.EXTRA_DEVICE_CLASS_CODE);
        mRequestPayWebPagePostEntity.class_code = device_class_code;

        // A missing device name is sent as an empty string, not null.
        mRequestPayWebPagePostEntity.device_name = mDeviceName == null ? "" : mDeviceName;

        if (mOrderType == ORDER_TYPE_ADD_SERVICE) {
            mServiceType = (ServiceType) getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);
            builderPostEntityByAddType(mServiceType);
        } else if (mOrderType == ORDER_TYPE_ADD_SERVICE_CONVENIENT) {
            mDeviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
            mServiceType = (ServiceType) getIntent().getSerializableExtra(Constants.EXTRA_SERVICE_TYPE);
            builderPostEntityByAddType(mDeviceId, mServiceType);

        } else if (mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO) {
            mUserCloudInfo = (UserCloudInfo) getIntent().getSerializableExtra(Constants.EXTRA_USER_CLOUD_INFO);
            builderPostEntityByUpdateType(mUserCloudInfo);
        }
        // The query entity's service type comes from the explicit service type first and falls
        // back to the one in UserCloudInfo; if neither is present it stays unset.
        if (null != mQueryOrderPostEntity) {
            if (null != mServiceType) {
                mQueryOrderPostEntity.service_type = mServiceType.getNum();
            } else if (null != mUserCloudInfo) {
                mQueryOrderPostEntity.service_type = mUserCloudInfo.getServiceType().getNum();
            }
        }

        // Wrapper carrying the activity flag, activity id and page version; old2NewPostJson adds
        // the request parameters to it.
        mNewPostEntity = new NewPostEntity();
        mNewPostEntity.activity = mIsActivity;
        mNewPostEntity.activity_id = mActivityId;
        mNewPostEntity.view_str = mWebViewVer;
    }

    /**
     * Opens the order history screen with the token, device and parent order id from the current
     * page request; language is fixed to "EN" here, unlike the mapped language used elsewhere.
     */
    private void gotoOrderList() {
        HistoryOrdersRequest request = new HistoryOrdersRequest();
        request.token = UserCache.getCache().getUser().getToken();
        request.language = "EN";
        request.device_id = mRequestPayWebPagePostEntity.device_id;
        request.device_name = mRequestPayWebPagePostEntity.device_name;
        request.p_order_id = mRequestPayWebPagePostEntity.p_order_id;
        HistoryOrdersActivity.startActivity(this, request, mPayWebServer + PATH_ORDER_LIST);
    }

    /**
     * Shows loading, asks the cloud service for the purchase page URL and handles the result on
     * the main thread. A null URL only hides the loading indicator and leaves the WebView empty,
     * while an error closes the screen.
     */
    private void requestPayWebServer() {
        loading();
        Velravik.get().getCloudService()
                .getGetLiveVIPPurchasePageURL(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLiveVIPPurchasePageURLResult>() {
                               @Override
                               public void call(GetLiveVIPPurchasePageURLResult res) {
                                   cancelLoading();

                                   if (res.getUrl() != null) {
                                       mPayWebServer = res.getUrl();
                                       // After this, mPayWebServer alone is the page URL for every
                                       // reload in this class.
                                       mCloudOrderPath = "";

                                       // Cookies must be written before loadUrl so the first
                                       // request already carries token, language and device id.
                                       setCookie();
                                       mOrderWebView.loadUrl(mPayWebServer + mCloudOrderPath);
                                       Log.d("web", mPayWebServer + mCloudOrderPath);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        cancelLoading();
                        finish();
                    }
                });
    }

    /**
     * Fetches a WeChat or Tenpay page itself on a new thread so it can add a Referer header, then
     * shows the body on the main thread with loadDataWithBaseURL. Using the original URL as the
     * base lets relative links and scripts resolve. An IOException yields null and leaves the
     * WebView unchanged.
     */
    public void loadUrl(final String url) {
        Observable.just(null)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        // mCurVer 2 sends a full https origin as Referer; any other version sends
                        // only a bare host name.
                        String referer = (mCurVer == 2) ? "https://cn-pay.vendor.example" : "vendor.example";
                        OkHttpClient client = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
                        Request request = new Request.Builder()
                                .url(url)
                                .addHeader("Referer", referer)
                                .build();
                        Call call = client.newCall(request);
                        try {
                            Response response = call.execute();
                            // Reads the entire response body into a string; the WebView receives
                            // it as UTF-8 HTML.
                            return response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String body) {
                        if (body != null) {
                            mOrderWebView.loadDataWithBaseURL(url, body, "text/html", "utf-8", null);
                        }
                    }
                });
    }

    private String old2NewPostJson(BasePayWebPagePostEntity params_obj) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        if (mCurVer == 2) {
            mNewPostEntity.params_obj = params_obj;
        } else {
            mNewPostEntity.params = gson.toJson(params_obj);
        }
        return gson.toJson(mNewPostEntity);
    }

    /**
     * Clears session cookies and writes eight cookies for mPayWebServer: core_code, client_id,
     * language, os, version, token, device_id and top_bar, each with a URL-encoded name and value
     * plus COOKIEATTR. Every reload of a server page calls this first, so the page always sees the
     * current token and language. The final sync flushes the cookie store.
     */
    public void setCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除

        try {
            String cookie1 = COOKIEATTR;
            Log.e("zzq-cookie", "COOKIEATTR " + cookie1);

            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("core_code", "utf-8") + "=" + URLEncoder.encode(Velravik.get().getBuilder().getEnterpriseCode(), "utf-8") + cookie1);
            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("client_id", "utf-8") + "=" + URLEncoder.encode(MetaDataUtil.getClientId(this), "utf-8") + cookie1);
            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("language", "utf-8") + "=" + URLEncoder.encode(getSystemLanguage(), "utf-8") + cookie1);
            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("os", "utf-8") + "=" + URLEncoder.encode("0", "utf-8") + cookie1);
            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("version", "utf-8") + "=" + URLEncoder.encode(getVersion(), "utf-8") + cookie1);
            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("token", "utf-8") + "=" + URLEncoder.encode(UserCache.getCache().getUser().getToken(), "utf-8") + cookie1);
            // A null device id is sent as an empty value ("device_id=") rather than skipped.
            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("device_id", "utf-8") + "=" + (mDeviceId != null ? URLEncoder.encode(mDeviceId, "utf-8") : "") + cookie1);
            cookieManager.setCookie(mPayWebServer, URLEncoder.encode("top_bar", "utf-8") + "=" + URLEncoder.encode("1" + "", "utf-8") + cookie1);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CookieSyncManager.getInstance().sync();
    }

    /***
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return this.getResources().getString(R.string.app_name) + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fills the page request from an existing subscription so the page updates that plan; expire
     * time arrives in milliseconds and is sent as whole seconds, so 5000 becomes "5".
     */
    private void builderPostEntityByUpdateType(UserCloudInfo info) {
        mRequestPayWebPagePostEntity.country = "";

        mRequestPayWebPagePostEntity.device_id = info.getDeviceId();
        mRequestPayWebPagePostEntity.cloud_info_id = info.getId();
        mRequestPayWebPagePostEntity.p_order_id = info.getOrderId();
        mRequestPayWebPagePostEntity.service_type = info.getServiceType().getNum();
        mRequestPayWebPagePostEntity.expire_time = String.valueOf(info.getExpireTime() / 1000L);
    }

    /**
     * New-purchase request tied to a device: no cloud info or parent order, a null service type
     * falls back to IPCAM, and expire_time "-1" marks that nothing exists yet.
     */
    private void builderPostEntityByAddType(String device_id, ServiceType serviceType) {
        mRequestPayWebPagePostEntity.country = "";

        mRequestPayWebPagePostEntity.device_id = device_id;
        mRequestPayWebPagePostEntity.cloud_info_id = "";
        mRequestPayWebPagePostEntity.p_order_id = "";
        if (null == serviceType) {
            serviceType = ServiceType.IPCAM;
        }
        mRequestPayWebPagePostEntity.service_type = serviceType.getNum();
        mRequestPayWebPagePostEntity.expire_time = String.valueOf(-1);
    }

    /**
     * Same as the device variant but with an empty device id, for purchases not bound to a device.
     */
    private void builderPostEntityByAddType(ServiceType serviceType) {
        mRequestPayWebPagePostEntity.country = "";

        mRequestPayWebPagePostEntity.device_id = "";
        mRequestPayWebPagePostEntity.cloud_info_id = "";
        mRequestPayWebPagePostEntity.p_order_id = "";
        if (null == serviceType) {
            serviceType = ServiceType.IPCAM;
        }
        mRequestPayWebPagePostEntity.service_type = serviceType.getNum();
        mRequestPayWebPagePostEntity.expire_time = String.valueOf(-1);
    }

    /**
     * Maps the default locale to a language code the pay server accepts: ja, en, ko, fr, it and de
     * pass through, while es, ru, pl, cs and any unlisted language become "en". Chinese is split
     * by region, so zh-CN gives "zh_Hans" and zh-TW gives "zh_Hant".
     */
    public String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Log.e("getSystemLanguage", "language" + language + "; country " + country);
        if (language.equalsIgnoreCase("ja")) {
            language = "ja";
        } else if (language.equalsIgnoreCase("en")) {
            language = "en";
        } else if (language.equalsIgnoreCase("ko")) {
            language = "ko";
        } else if (language.equalsIgnoreCase("fr")) {
            language = "fr";
        } else if (language.equalsIgnoreCase("es")) {
            language = "en";
        } else if (language.equalsIgnoreCase("it")) {
            language = "it";
        } else if (language.equalsIgnoreCase("ru")) {
            language = "en";
        } else if (language.equalsIgnoreCase("pl")) {
            language = "en";
        } else if (language.equalsIgnoreCase("de")) {
            language = "de";
        } else if (language.equalsIgnoreCase("cs")) {
            language = "en";
        } else if (language.equalsIgnoreCase("zh")) {
            if (country.equalsIgnoreCase("CN")) {
                language = "zh_Hans";
            } else {
                language = "zh_Hant";
            }

        } else {
            language = "en";
        }
        return language;
    }

    /**
     * JavaScript must be on for the dnjs bridge and the page scripts; LOAD_NO_CACHE makes every
     * load fetch fresh order state from the server.
     */
    private void initWebviewSettings() {
        WebSettings settings = mOrderWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setAllowFileAccess(false);
        // These three interface names are removed before dnjs is added, so dnjs is the only bridge
        // registered by name in this code.
        mOrderWebView.removeJavascriptInterface("accessibility");
        mOrderWebView.removeJavascriptInterface("accessibilityTraversal");
        mOrderWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        mOrderWebView.addJavascriptInterface(new dnjs(), "dnjs");
        // Routes each navigation the page starts: custom schemes and action URLs are handled here,
        // and everything else is loaded explicitly in the same WebView.
        mOrderWebView.setWebViewClient(new WebViewClient() {

            /**
             * 开金，微信，支付宝支付时，支付连接跳转
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                shouldOverrideUrlLoadingUrl = url;

                if (url.startsWith("danales://")) {
                    // 跳过刷新动作
                    setCookie();
                    mOrderWebView.loadUrl(mPayWebServer + mCloudOrderPath);

                    return true;
                }
                // 支付宝支付
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    handleAlipay(url);
                    return true;
                }

                // Action URLs are reported to analytics first, then start WeChat or Braintree only
                // when trade_status=3, and finally their action_status decides the new back-button
                // mode.
                if (url.contains(ACTION_INFO)) {
                    analyticPayAction(url);

                    // Both checks are substring matches, so for example
                    // "pay_method=wxpay&trade_status=3" starts WeChat and any other trade status
                    // does not.
                    if (url.contains("pay_method=wxpay") && url.contains("trade_status=3")) {
                        handleWXPay(url);
                    } else if (url.contains("pay_method=braintree") && url.contains("trade_status=3")) {
                        handleBraintree(url);
                    }
                    WebAction action = parseWebAction(url);
                    if (action == WebAction.NORMAL) {
                        mAction = action;
                    } else if (action == WebAction.RETURN_APP_IMMEDIATELY) {
                        if (!url.contains("pay_method=wxpay")) {// 注意，如果是微信支付不要马上finish掉当前界面
                            // Both branches end in finish(), because goToMainActivity only
                            // finishes this screen.
                            if (mOrderType == ORDER_TYPE_ADD_SERVICE || mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO) {
                                goToMainActivity();
                            } else {
                                finish();
                            }
                        }
                    } else if (action == WebAction.MODIFY_BACK_BUTTON_TO_BACK_APP) {
                        mIsPaymentOver = true;
                        mAction = action;
                    } else if (action == WebAction.NO_ACTION) {
                        mAction = action;
                    } else if (action == WebAction.MODIFY_BACK_BUTTON_TO_RELOAD) {
                        mAction = action;
                    } else if (action == WebAction.MODIFY_BACK_NORMAL) {
                        mAction = action;
                    }
                    // An action URL is never loaded, whatever action it carries.
                    return true;
                }

                // 微信web支付
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }

                // WeChat and Tenpay hosts go through loadUrl so the request carries the Referer
                // header that WebView navigation would not add.
                if (url.contains(".tenpay.com") || url.contains(".weixin.qq.com")) {
                    loadUrl(url);
                    return true;
                }

                // Any other URL is loaded explicitly and true is returned, so every navigation
                // passes through this method, including ones started by redirects.
                hasIntoWxPay = false;
                mOrderWebView.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the progress bar at each page start; onProgressChanged then moves it from
                // 0 to 100.
                if (mProgress.getVisibility() == View.GONE) {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finished page in this activity's life sends the "loaded"
                // analytics broadcast.
                if (!mIsFirstLoaded) {
                    loadedWebOkToAnalytics();
                    mIsFirstLoaded = true;
                }
                if (mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of continuing.
                handler.cancel();// Android默认的处理方式
            }

        });
        mOrderWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
            }
        });
    }

    /**
     * 跳转到支付宝支付页面
     *
     * @param url
     */
    private void handleAlipay(String url) {
        // If no activity can open the Alipay link, startActivity throws and the catch shows a
        // dialog whose positive button opens the Alipay download page in a browser.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            VelravikVipWebViewActivity.this.startActivity(intent);
        } catch (Exception e) {
            // 未安装支付宝 或 支付宝版本过低
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("未检测到支付宝客户端,请安装后重试.");
            dialog.setPositiveButton("立即安装", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                    VelravikVipWebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }

    /**
     * 解析微信请求的 url，参数以 & 分隔
     *
     * @param url
     * @return
     */
    private Map<String, String> parseEncryptedUrl(String url) {
        Map<String, String> dataMap = new HashMap<String, String>();
        String[] params = url.split("&");
        for (String param : params) {
            String[] keyValue = param.split("=");
            if (keyValue.length == 2) {
                dataMap.put(keyValue[0], urlDecode(keyValue[1]));
            } else {
                dataMap.put(keyValue[0], "");
            }
        }
        return dataMap;
    }

    /**
     * Decodes percent escapes and turns "+" into a space; a malformed escape makes URLDecoder
     * throw IllegalArgumentException, which is not caught here.
     */
    private String urlDecode(String str) {
        String result = null;
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 跳转到微信支付页面
     *
     * @param url
     */
    private void handleWXPay(String url) {
        // 微信未安装，回到订单查询页面
        if (!AppCheck.isInstalled(getApplicationContext(), "com.tencent.mm")) {
            Toast.makeText(this, R.string.not_install_this_app, Toast.LENGTH_SHORT).show();

            setCookie();
            mOrderWebView.loadUrl(mPayWebServer + PATH_QUERY_ORDER);

            return;
        }
        // 发起微信支付
        PayReq request = buildWXPayReq(url);
        if (null != request) {
            mGotoWeiXin = true;
            mWxApi.sendReq(request);
        }
    }

    /**
     * Copies WeChat's seven signed fields from the URL into a PayReq unchanged, and stores the
     * order details in the query entity for the later order lookup. A missing key yields null;
     * time_len "12" becomes 12, a missing one becomes 0, and a non-numeric one throws
     * NumberFormatException.
     */
    private PayReq buildWXPayReq(String url) {
        Map<String, String> dataMap = parseEncryptedUrl(url);

        // 发起微信支付
        PayReq request = new PayReq();
        request.appId = dataMap.get("appid");
        request.nonceStr = dataMap.get("noncestr");
        request.packageValue = dataMap.get("package");
        request.partnerId = dataMap.get("partnerid");
        request.prepayId = dataMap.get("prepayid");
        request.timeStamp = dataMap.get("timestamp");
        request.sign = dataMap.get("sign");

        mQueryOrderPostEntity.order_id = dataMap.get("order_id");
        mQueryOrderPostEntity.pay_method = dataMap.get("pay_method");
        mQueryOrderPostEntity.device_name = dataMap.get("device_name");
        mQueryOrderPostEntity.service_name = dataMap.get("service_name");
        mQueryOrderPostEntity.time_len = !TextUtils.isEmpty(dataMap.get("time_len")) ? Integer.parseInt(dataMap.get("time_len")) : 0;
        mQueryOrderPostEntity.price = dataMap.get("price");

        return request;
    }

    /**
     * Serializes the order query entity, as filled by buildWXPayReq, to JSON without HTML
     * escaping.
     */
    private String buildWXPayQueryOrderPostData() {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(mQueryOrderPostEntity);
    }

    private DropInClient mDropInClient;

    /**
     * The token provider reads the token only when Drop-in asks for it, so it sees whatever
     * getBraintreeClientToken returns at launch time; an empty token is reported as a failure.
     * Both listener outcomes reset the token afterwards so the next Drop-in starts with a fresh
     * one.
     */
    private void initDropInClient() {
        mDropInClient = new DropInClient(this, new ClientTokenProvider() {
            @Override
            public void getClientToken(ClientTokenCallback callback) {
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
                // Only a non-empty nonce is sent on; a null result or empty nonce returns the user
                // to the pay page.
                PaymentMethodNonce nonce = dropInResult == null ? null : dropInResult.getPaymentMethodNonce();
                if (nonce != null && !TextUtils.isEmpty(nonce.getString())) {
                    LogUtil.e("Braintree", "nonce received");
                    sendNonce2WebServer(nonce.getString());
                } else {
                    LogUtil.e("Braintree", "nonce is empty");
                    backToPayPage();
                }
                resetBraintreeClientToken();
            }

            @Override
            public void onDropInFailure(Exception error) {
                if (error instanceof UserCanceledException) {
                    // the user canceled
                    LogUtil.e("Braintree", "the user canceled");
                } else {
                    LogUtil.e("Braintree", "error:" + (error == null ? "unknown" : error.getMessage()));
                }

                // Cancellation and errors are handled the same way: the pay page reloads so the
                // user can choose again.
                backToPayPage();
                resetBraintreeClientToken();
            }
        });
    }

    /**
     * Prefers the cached token response, then the one kept on this activity; returns null when
     * neither holds a non-empty token.
     */
    private String getBraintreeClientToken() {
        ClientTokenResponse response = UserCache.getCache().getClientTokenResponse();
        if (response != null && !TextUtils.isEmpty(response.clientToken())) {
            return response.clientToken();
        } else {
            return clientTokenResponse == null || TextUtils.isEmpty(clientTokenResponse.clientToken()) ? null : clientTokenResponse.clientToken();
        }
    }

    /**
     * Clears both copies of the token and starts a new fetch with no callback; until another token
     * is stored, getBraintreeClientToken returns null and customer_id in new orders is null.
     */
    private void resetBraintreeClientToken() {
        clientTokenResponse = null;
        UserCache.getCache().setClientTokenResponse(null);
        ClientTokenHelper.fetchClientToken(true, null);
    }

    /**
     * Reloads the pay page with fresh cookies; used after any Drop-in result without a usable
     * nonce.
     */
    private void backToPayPage() {
        setCookie();
        mOrderWebView.loadUrl(mPayWebServer + mCloudOrderPath);
    }

    /**
     * Keeps the order built from the URL in mBraintreeOrderEntity so the listener can pair it with
     * the nonce, then opens Drop-in.
     */
    private void handleBraintree(String url) {
        LogUtil.e("Braintree", url);

        mBraintreeOrderEntity = buildBraintreeOrderEntity(url);

        callBraintreeSDK();
    }

    /**
     * Numeric fields parse to int and default to 0 when absent, except service_type, which
     * defaults to -1; a non-numeric value throws NumberFormatException. customer_id comes only
     * from this activity's token response, and core code, user token and version come from the
     * app, not the URL.
     */
    private BraintreeOrderEntity buildBraintreeOrderEntity(String url) {
        Map<String, String> dataMap = parseEncryptedUrl(url);

        // 发起支付
        BraintreeOrderEntity request = new BraintreeOrderEntity();

        request.service_id = !TextUtils.isEmpty(dataMap.get("service_id")) ? Integer.parseInt(dataMap.get("service_id")) : 0;
        request.time_len = !TextUtils.isEmpty(dataMap.get("time_len")) ? Integer.parseInt(dataMap.get("time_len")) : 0;
        request.space_size = !TextUtils.isEmpty(dataMap.get("space_size")) ? Integer.parseInt(dataMap.get("space_size")) : 0;
        request.currency = dataMap.get("currency");
        request.country = dataMap.get("country");
        request.recurring = dataMap.get("recurring");
        request.cycle_id = dataMap.get("cycle_id");
        request.device_id = dataMap.get("device_id");
        request.trial = !TextUtils.isEmpty(dataMap.get("trial")) ? Integer.parseInt(dataMap.get("trial")) : 0;
        request.purpose = dataMap.get("purpose");
        request.language = dataMap.get("language");
        request.device_name = dataMap.get("device_name");
        request.customer_id = clientTokenResponse == null ? null : clientTokenResponse.customerId();
        request.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        request.token = UserCache.getCache().getUser().getToken();
        request.version = getVersion();
        request.service_type = !TextUtils.isEmpty(dataMap.get("service_type")) ? Integer.parseInt(dataMap.get("service_type")) : -1;
        request.cloud_info_id = dataMap.get("cloud_info_id");
        request.p_order_id = dataMap.get("p_order_id");
        request.attach_params = dataMap.get("attach_params");

        return request;
    }

    /**
     * Opens the Braintree Drop-in UI; the outcome arrives later in the listener set in
     * initDropInClient.
     */
    private void callBraintreeSDK() {
        DropInRequest dropInRequest = new DropInRequest(false);
        mDropInClient.launchDropIn(dropInRequest);
    }

    /**
     * Does nothing unless handleBraintree stored an order first.
     */
    private void sendNonce2WebServer(String nonce) {
        if (mBraintreeOrderEntity != null) {
            new GsonBuilder().disableHtmlEscaping();
            String createTransactionURL;
            String updatePaymentMethodURL;
            // The endpoint paths depend on mCurVer: version 2 uses the View/Pay paths, other
            // versions the V5 ones.
            if (mCurVer == 2) {
                createTransactionURL = "/Danapay/View/braintreeBackResult";
                updatePaymentMethodURL = "/Danapay/Pay/updatePaymentMethod";
            } else {
                createTransactionURL = "/Braintree/V5/createTransaction";
                updatePaymentMethodURL = "/Braintree/V5/updatePaymentMethod";
            }

            // "create" posts the order with its nonce to the transaction page in the WebView.
            // "change" posts the nonce to the server. Any other purpose does nothing.
            if ("create".equals(mBraintreeOrderEntity.purpose)) {
                mBraintreeOrderEntity.nonce = nonce;
                setCookie();
                // The order, now carrying the nonce, is posted as a UTF-8 JSON body so the
                // resulting transaction page renders in the WebView; cookies are set first so the
                // request carries the session.
                mOrderWebView.postUrl(mPayWebServer + createTransactionURL, new GsonBuilder().disableHtmlEscaping().create()
                        .toJson(mBraintreeOrderEntity).getBytes(StandardCharsets.UTF_8));
            } else if ("change".equals(mBraintreeOrderEntity.purpose)) {
                // Changing the payment method needs only the billing cycle, user token, customer
                // id and the new nonce.
                UpdatePaymentMethodEntity updatePaymentMethodEntity = new UpdatePaymentMethodEntity(mBraintreeOrderEntity.cycle_id, mBraintreeOrderEntity.token, mBraintreeOrderEntity.customer_id, nonce);
                requestUpdatePaymentMethod(updatePaymentMethodEntity, mPayWebServer + updatePaymentMethodURL);
            }
        }
    }

    /**
     * Posts the JSON entity asynchronously through OkHttp; both callbacks run off the main thread,
     * so toasts and the WebView reload are moved to the UI thread. Either way the pay page is
     * reloaded afterwards.
     */
    private void requestUpdatePaymentMethod(UpdatePaymentMethodEntity entity, String url) {
        loading();
        OkHttpClient okHttpClient = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(entity));
        Call call = okHttpClient.newCall(new Request.Builder().url(url).post(requestBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                cancelLoading();
                // Exceptions can lack a message, so "unknown" keeps the toast text meaningful.
                final String message = e.getMessage() == null ? "unknown" : e.getMessage();
                LogUtil.e("Braintree", "UpdatePaymentMethod失败：" + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.change_payment_method_failed)+ message, Toast.LENGTH_SHORT).show();
                        setCookie();
                        mOrderWebView.loadUrl(mPayWebServer + mCloudOrderPath);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cancelLoading();
                final boolean ok = response.isSuccessful();
                // The status code is shown after the failure text, so a 500 reply gives the
                // failure message followed by "500".
                final int code = response.code();
                // Reading the body consumes it; here it is only logged.
                LogUtil.e("Braintree", (ok ? "UpdatePaymentMethod成功：" : "UpdatePaymentMethod失败：") + response.body().string());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            Toast.makeText(getApplicationContext(), R.string.change_payment_method_successfully, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.change_payment_method_failed) + code, Toast.LENGTH_SHORT).show();
                        }
                        setCookie();
                        mOrderWebView.loadUrl(mPayWebServer + mCloudOrderPath);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaviour follows the last action set by the page: NORMAL and MODIFY_BACK_NORMAL go
        // back in WebView history or leave the screen, the app-return and immediate modes close
        // it, NO_ACTION ignores back, and RELOAD reloads the current page.
        switch (mAction) {
            case NORMAL:
                if (mOrderWebView.canGoBack()) {
                    mOrderWebView.goBack();
                } else {
                    super.onBackPressed();
                }
                break;
            case MODIFY_BACK_BUTTON_TO_BACK_APP:
                if (mOrderType == ORDER_TYPE_ADD_SERVICE
                        || mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO) {
                    goToMainActivity();
                } else {
                    finish();
                }
                break;
            case RETURN_APP_IMMEDIATELY:
                finish();
                break;
            case NO_ACTION:
                break;
            case MODIFY_BACK_BUTTON_TO_RELOAD:
                // getUrl can be null before any page has loaded, so the reload is skipped then.
                String url = mOrderWebView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    mOrderWebView.loadUrl(url);
                }
                break;
            case MODIFY_BACK_NORMAL:
                if (mOrderWebView.canGoBack()) {
                    mOrderWebView.goBack();
                } else {
                    super.onBackPressed();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        if (view == VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW) {
            onBackPressed();
        } else if (view == VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW) {
            String orderText = getResources().getString(R.string.orders);
            if (TextUtils.equals(orderText, mTitleBar.getRightText())) {
                gotoOrderList();
            }
        }
    }


    /**
     * Returning to the main screen is done simply by finishing this one.
     */
    public void goToMainActivity() {
        finish();
    }

    /**
     * Returns the text between the action_status prefix and the next "&", or to the end, mapped by
     * WebAction.getWebAction; "…?action_status=5&pay_method=x" passes "5". Null or a URL without
     * the prefix gives NORMAL.
     */
    private WebAction parseWebAction(String url) {
        if (url == null) {
            return WebAction.NORMAL;
        }
        if (url.contains(ACTION_INFO)) {
            int index = url.indexOf(ACTION_INFO);
            if (index > -1) {
                String restUrl = url.substring(index + ACTION_INFO.length());
                int firstIndex = restUrl.indexOf("&");
                if (firstIndex > -1) {
                    String actionNumStr = restUrl.substring(0, firstIndex);
                    return WebAction.getWebAction(actionNumStr);
                } else {
                    return WebAction.getWebAction(restUrl);
                }
            }
        }
        return WebAction.NORMAL;
    }

    /**
     * Reads only the single character after "trade_status=", so "trade_status=3" gives 3,
     * "trade_status=12" gives 1 and "trade_status=x" gives -1; a URL without the key gives -1.
     */
    private int parseTradeStatus(String url) {
        if (url == null) {
            return -1;
        }
        if (url.contains("trade_status=")) {
            int index = url.indexOf("trade_status=");
            if (index > -1) {
                char tradeStatus = url.charAt(index + "trade_status=".length());
                try {
                    return Integer.parseInt(String.valueOf(tradeStatus));
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the value after "pay_method=" up to the next "&", or the rest of the URL;
     * "pay_method=wxpay&trade_status=1" gives "wxpay", and no key gives null.
     */
    private String parsePayMethod(String url) {
        if (url == null) {
            return null;
        }
        if (url.contains("pay_method=")) {
            int index = url.indexOf("pay_method=");
            if (index > -1) {
                String restUrl = url.substring(index + "pay_method=".length());
                int firstIndex = restUrl.indexOf("&");
                if (firstIndex > -1) {
                    return restUrl.substring(0, firstIndex);
                } else {
                    return restUrl;
                }
            }
        }
        return null;
    }

    /**
     * Only trade status 1 is reported as a finished payment; other statuses send nothing.
     */
    private void analyticPayAction(String action) {
        int tradeStatus = parseTradeStatus(action);
        String payMethod = parsePayMethod(action);

        if (tradeStatus == 1) {
            payOverAndSendToAnalytics(payMethod, tradeStatus);
        }
    }

    private void payOverAndSendToAnalytics(String payMethod, int tradeStatus) {
        // LocalBroadcastManager keeps these analytics events inside the app process; listeners
        // filter on the "Cloud_Service_Analytics" action.
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type", 1);// 0:进入，1:支付结束，2：服务器加载完成
        intent.putExtra("payMethod", payMethod);// 支付方式
        intent.putExtra("tradeStatus", tradeStatus);// 支付情况
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void comeInAndSendToAnalytics() {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type", 0);// 0:进入，1:支付结束，2：服务器加载完成
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void loadedWebOkToAnalytics() {
        Intent intent = new Intent("Cloud_Service_Analytics");
        intent.putExtra("type", 2);// 0:进入，1:支付结束，2：服务器加载完成
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * True from the moment a WeChat request is sent until the result receiver clears it; while it
     * is true, every onResume reloads the order query page.
     */
    private boolean mGotoWeiXin = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (mGotoWeiXin) {
            setCookie();
            // This literal is the same path as PATH_QUERY_ORDER.
            mOrderWebView.loadUrl(mPayWebServer + "/Danacloud/Cloudorder/orderQuery");
        }
    }

    private IWXAPI mWxApi;
    private WXPayRespReceiver mWXPayRespReceiver;

    /**
     * From Android 13 a runtime-registered receiver must declare whether it is exported;
     * RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
     */
    private void registerWXReceiver() {
        mWXPayRespReceiver = new WXPayRespReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXPayonRespAction");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mWXPayRespReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mWXPayRespReceiver, intentFilter);
        }
    }

    /**
     * The receiver exists only when WeChat was installed at startup, hence the null check;
     * clearing the field stops a second unregister from throwing.
     */
    private void unRegisterWXReceiver() {
        if (null != mWXPayRespReceiver) {
            this.unregisterReceiver(mWXPayRespReceiver);
            mWXPayRespReceiver = null;
        }
    }

    class WXPayRespReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing the flag first stops onResume from loading the query page over the page
            // chosen here.
            mGotoWeiXin = false;
            // A missing error code reads as 0 and so goes to the order query page like any
            // non-cancel result.
            int errCode = intent.getIntExtra("WXPayonRespErrCode", 0);
            if (errCode == -2) {// 用户取消
                setCookie();
                mOrderWebView.loadUrl(mPayWebServer + mCloudOrderPath);
            } else {
                setCookie();
                mOrderWebView.loadUrl(mPayWebServer + PATH_QUERY_ORDER);
            }
        }
    }

    private boolean isPayWebServerPage(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mPayWebServer)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri server = Uri.parse(mPayWebServer);
        return server.getHost() != null && server.getHost().equalsIgnoreCase(page.getHost())
                && server.getScheme() != null && server.getScheme().equalsIgnoreCase(page.getScheme())
                && server.getPort() == page.getPort();
    }

    /**
     * Bridge exposed to page JavaScript as "dnjs"; its methods run on a WebView background thread,
     * so anything touching the WebView goes through runOnUiThread.
     */
    class dnjs{
        @JavascriptInterface
        public boolean getDanaLiveVipParams() {
            // Returns true at once; the parameters arrive later through setDanaLiveVipParams, and
            // only when the current page belongs to the pay server.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isPayWebServerPage(mOrderWebView.getUrl())) {
                        return;
                    }
                    DanaLiveVipParams danaLiveVipParams = new DanaLiveVipParams();
                    danaLiveVipParams.setClient_id(MetaDataUtil.getClientId(getApplicationContext()));
                    danaLiveVipParams.setCore_code(Velravik.get().getBuilder().getEnterpriseCode());
                    danaLiveVipParams.setDevice_id(mDeviceId == null ? "" : mDeviceId);
                    danaLiveVipParams.setLanguage(getSystemLanguage());
                    danaLiveVipParams.setOs(0);
                    danaLiveVipParams.setToken(UserCache.getCache().getUser().getToken());
                    danaLiveVipParams.setVersion(getVersion());
                    danaLiveVipParams.setTop_bar(1);
                    Gson gson = new Gson();
                    // The parameters are passed as a JSON object literal inside the script call;
                    // the callback ignores the result.
                    mOrderWebView.evaluateJavascript("javascript:setDanaLiveVipParams(" + gson.toJson(danaLiveVipParams) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
            return true;
        }

        @JavascriptInterface
        public boolean setBackBtn(String json) {
            // The page sends JSON with an action_status number, which is mapped the same way as
            // action_status in intercepted URLs.
            Gson gson = new Gson();
            SetBackBtn setBackBtn = gson.fromJson(json,SetBackBtn.class);
            String actionNumStr = ""+setBackBtn.getAction_status();
            WebAction webAction = WebAction.getWebAction(actionNumStr);

            if (WebAction.getWebAction(actionNumStr) == WebAction.NORMAL) {
                // mAction is written from the bridge thread here and read on the UI thread in
                // onBackPressed.
                mAction = webAction;
            } else if (webAction == WebAction.RETURN_APP_IMMEDIATELY) {
                finish();
            } else if (webAction == WebAction.MODIFY_BACK_BUTTON_TO_BACK_APP) {
                mIsPaymentOver = true;
                mAction = webAction;
            } else if (webAction == WebAction.NO_ACTION) {
                mAction = webAction;
            } else if (webAction == WebAction.MODIFY_BACK_BUTTON_TO_RELOAD) {
                mAction = webAction;
            } else if (webAction == WebAction.MODIFY_BACK_NORMAL) {
                mAction = webAction;
            }
            // Calls the page's setBackBtnResult on the UI thread to confirm the change; this also
            // runs when the action finished the activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOrderWebView.evaluateJavascript("javascript:setBackBtnResult()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            });
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        // Device VIP info is refreshed whenever this screen closes, whatever the payment outcome,
        // before the WeChat receiver and registration are released.
        super.onDestroy();
        DeviceVelravikVipController.getInstance().updataDeviceVipInfo();
        unRegisterWXReceiver();
        if (null != mWxApi) {
            mWxApi.unregisterApp();
        }
    }

}
