/*
 * Sets up the app in every process by filling the SDK builder from manifest metadata. The full
 * setup runs only when a stored privacy agreement version exists; otherwise nothing more happens
 * until initAll is called from elsewhere. initAll does its work only in the main process, found by
 * matching the current process name to the package name. There it installs the SDK, starts event
 * analytics, the crash handler and crash reporting, and registers the activity lifecycle callback,
 * a network-change observer and three local broadcast receivers. The class also holds app-wide
 * flags and shared lists, and compares the installed version code with the one on an update.
 */
package app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bd.update.Update;
import com.velravik.libanalytics.http.AppConfig;
import com.velravik.libanalytics.http.EventManager;
import com.velravik.push.receiver.DanaPushReceiver;
import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.exceptionutil.CrashExceptionHandler;
import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.receiver.NetCheckReceiver;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.platform.constant.base.ApiType;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.entity.v5.AgreementInfo;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.ui.Media;
import com.velravik.video.account.view.SplashActivity;
import com.velravik.video.adddevice.entity.WifiInfoEntity;
import com.velravik.video.adddevice.util.DevInfoEntityCache;
import com.velravik.video.base.context.BaseApplication;
import com.velravik.video.broadcast.PushMsgBroadCastReceiver;
import com.velravik.video.util.ServiceUtils;
import com.velravik.video.util.SpUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VelravikApplication extends BaseApplication {
    private static final String TAG = "VelravikApplication";
    /**
     * Set in onCreate and again in initAll; get() returns null until onCreate has run.
     */
    private static VelravikApplication INSTANCE = null;
    /**
     * These static collections live as long as the process, so they survive activity changes but
     * not a process restart.
     */
    public static LinkedList<Media> cachedMedias = new LinkedList<>();
    public static List<WifiInfoEntity> syncedWifiInfos = new ArrayList<>();
    public static String addressPair = "";
    public static CountryCode currentCountryCode = null;
    private AgreementInfo mAgreementInfo;
    private DanaPushReceiver mDanaPushReceiver;
    private NetCheckReceiver mNetCheckReceiver;
    private PushMsgBroadCastReceiver mPushMsgReceiver;
    /**
     * Read by hasNewAppVersion, which returns false while this is null.
     */
    public Update update;
    /**
     * These refresh flags stay set until someone calls the matching setter; nothing in this class
     * resets them.
     */
    private boolean needRefreshDevice = false;
    private boolean needRefreshUserInfo = false;
    private boolean needRefreshMessage = false;
    private boolean hasLoginToMainAct = false;
    private boolean isWeakPwd = false;
    /**
     * Set to false only by initAll, after Velravik.get().install() in the main process.
     */
    public AtomicBoolean requireInstallSdk = new AtomicBoolean(true);
    private boolean needRefreshDeviceLocal = false;

    public boolean isWeakPwd() {
        return this.isWeakPwd;
    }

    public void setWeakPwd(boolean isWeakPwd) {
        this.isWeakPwd = isWeakPwd;
    }

    public void setNeedRefreshDeviceLocal(boolean needRefreshDeviceLocal) {
        this.needRefreshDeviceLocal = needRefreshDeviceLocal;
    }

    public boolean isNeedRefreshDeviceLocal() {
        return this.needRefreshDeviceLocal;
    }

    public boolean isNeedRefreshDevice() {
        return this.needRefreshDevice;
    }

    public void setNeedRefreshDevice(boolean needRefreshDevice) {
        this.needRefreshDevice = needRefreshDevice;
    }

    public boolean isNeedRefreshUserInfo() {
        return this.needRefreshUserInfo;
    }

    public void setNeedRefreshUserInfo(boolean needRefreshUserInfo) {
        this.needRefreshUserInfo = needRefreshUserInfo;
    }

    public boolean isNeedRefreshMessage() {
        return this.needRefreshMessage;
    }

    public void setNeedRefreshMessage(boolean needRefreshMessage) {
        this.needRefreshMessage = needRefreshMessage;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.get().setContext(this);
        INSTANCE = this;
        // The builder is filled and handed over in every process, but install() waits for initAll;
        // by then the client id and enterprise code that initAll reads back from getBuilder() are
        // already set.
        SdkBuilder build = SdkBuilder.build(this);
        build.enterpriseCode(MetaDataUtil.getCoreCode(this));
        build.clientId(MetaDataUtil.getClientId(this));
        build.apiType(ApiType.getApiType(MetaDataUtil.getApiType(this)));
        build.reportLog(true);
        Velravik.get().setBuilder(build);
        // Without a stored privacy version, startup stops after configuring the builder, and
        // initAll runs only when it is called from elsewhere.
        if (SpUtil.get("VELRAVIK_PRIVATE_AGREEMENT", "privateVersion")) {
            Log.i(TAG, "init onCreate, local have privacy version");
            initAll();
        }
    }

    private void netChangeClearDev() {
        NetChangeManager.getSingleInstance().subscribeObserver(new NetChangeCallback() {
            @Override // com.velravik.sdk.netstate.callback.NetChangeCallback
            public boolean isNoNetNotify() {
                return false;
            }

            @Override // com.velravik.sdk.netstate.callback.NetChangeCallback
            public void netChangeCall(NetDetailType netDetailType) {
                // Missing previous network info counts as a change, so the device info cache is
                // cleared. After that, a null current network or an unchanged SSID keeps the
                // cache; only a different SSID clears it.
                if (NetStateDetailUtil.getPreNetInfo() == null) {
                    DevInfoEntityCache.getInstance().clear();
                } else if (NetStateDetailUtil.getCurrentNetInfo() == null || NetStateDetailUtil.getCurrentNetInfo().getSsid().equals(NetStateDetailUtil.getPreNetInfo().getSsid())) {
                } else {
                    DevInfoEntityCache.getInstance().clear();
                    LogUtil.d("ADDDEV", "netChangeCall  DevInfoEntityCache.getInstance().clear();");
                }
            }
        });
    }

    /**
     * Everything here is inside the main-process check. install() comes before requireInstallSdk
     * is cleared and before the analytics config, which reads client and enterprise codes from the
     * builder that onCreate set.
     */
    public void initAll() {
        String curProcessName = getCurProcessName(this, android.os.Process.myPid());
        Log.e(TAG, "initAll processName:" + curProcessName);
        // A null process name fails this equals check, so a process whose name could not be found
        // is treated as a non-main process and does nothing.
        if (getPackageName().equals(curProcessName)) {
            INSTANCE = this;
            Velravik.get().install();
            this.requireInstallSdk.set(false);
            // The client id is passed both as client_id and app_id, and the version name and code
            // come from the fixed getters below, not from the package manager.
            EventManager.init(this, true, new AppConfig.AppConfigBuilder(getApplicationContext()).ver("1.0.0").app_key("YOUR_APP_KEY").client_id(Velravik.get().getBuilder().getClientId()).app_id(Velravik.get().getBuilder().getClientId()).app_ver(getVersion(this)).app_ver_id("" + getVersionCode(this)).company_code(Velravik.get().getBuilder().getEnterpriseCode()).app_type(AppType.ANDROID.getNum()).package_name(getPackageName()).build());
            // Always release mode here: crashes are saved to a file, the handler is set to jump to
            // SplashActivity, and Google Analytics reporting is turned on.
            openReleaseMode(true);
            changeTtf();
            CrashReport.initCrashReport(getApplicationContext(), MetaDataUtil.getBuglyId(this), false);
            // A new callback instance is made for each initAll call; its top-activity name is a
            // static field, so every instance shares it.
            registerActivityLifecycleCallbacks(new ActivityLifeCallback());
            netChangeClearDev();
            registerAllBroadcast();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above this replaces the VM policy with an empty builder result,
                // which enables no VM-level StrictMode detections.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            PushUtils.setIsSupportGoogleServices(ServiceUtils.isGooglePlayServicesAvailable());
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    public static VelravikApplication get() {
        return INSTANCE;
    }

    /**
     * Installs one process-wide crash handler. true chooses non-debug mode with file saving, a
     * jump to SplashActivity and analytics; false chooses debug mode with file saving only.
     */
    private void openReleaseMode(boolean release) {
        if (release) {
            CrashExceptionHandler.Builder builder = new CrashExceptionHandler.Builder(getApplicationContext());
            builder.setDebug(false).setSaveToFile(true).setJumpActivityCls(SplashActivity.class).setOpenGoogleAnalytics(true);
            CrashExceptionHandler.setSingleInstance(builder.build());
            return;
        }
        CrashExceptionHandler.Builder builder2 = new CrashExceptionHandler.Builder(getApplicationContext());
        builder2.setDebug(true).setSaveToFile(true);
        CrashExceptionHandler.setSingleInstance(builder2.build());
    }

    private void changeTtf() {
    }

    /**
     * Scans the running app processes in order for the matching pid. It returns null when the
     * system list is null or no entry matches.
     */
    public String getCurProcessName(Context context, int pid) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    public void collectLocation() {
    }

    public boolean hasNewAppVersion() {
        PackageManager packageManager = getPackageManager();
        String str = "";
        try {
            // If the package lookup throws, str stays empty. An empty string is shorter than any
            // non-empty new version code, so it compares as older and the method returns true.
            str = "" + packageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Update update = this.update;
        // True only when update is set and the installed versionCode is below update's new
        // version code. Both are compared as digit strings, first by length and then by content.
        return (update == null || str == null || compareVersionCode(str, update.getNew_version_code()) >= 0) ? false : true;
    }

    /**
     * Orders digit strings without parsing: a shorter string is smaller, and equal lengths fall
     * back to lexicographic order. For example, "9" against "10" gives -1 by length, and "50973"
     * against "50980" gives a negative compareTo result. This matches numeric order only when
     * there are no leading zeros.
     */
    private static int compareVersionCode(String a, String b) {
        if (a.length() != b.length()) {
            return a.length() < b.length() ? -1 : 1;
        }
        return a.compareTo(b);
    }

    /**
     * Fixed values that feed the analytics config; only hasNewAppVersion reads the installed
     * package's own version code.
     */
    public String getVersion(Context context) {
        return "5.9.73";
    }

    public int getVersionCode(Context context) {
        return 50973;
    }

    public AgreementInfo getAgreementInfo() {
        return this.mAgreementInfo;
    }

    public void setAgreementInfo(AgreementInfo agreementInfo) {
        this.mAgreementInfo = agreementInfo;
    }

    /**
     * Each receiver is made only if its field is null and kept in that field so
     * unregisterAllBroadcast can remove it. All three are registered with LocalBroadcastManager,
     * so each receives only intents sent through that in-process manager.
     */
    private void registerAllBroadcast() {
        if (this.mPushMsgReceiver == null) {
            this.mPushMsgReceiver = new PushMsgBroadCastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // This receiver gets the _2 alarm and system actions plus the two INTO actions; the
        // unsuffixed alarm and system actions go to the second receiver below.
        intentFilter.addAction("com.velravik.video.sdk.intent.ACTION_ALARM_MSG_2");
        intentFilter.addAction("com.velravik.video.sdk.intent.ACTION_SYS_MSG_2");
        intentFilter.addAction("com.velravik.video.sdk.intent.ACTION_INTO_ALARM_MSG_2");
        intentFilter.addAction("com.velravik.video.sdk.intent.ACTION_INTO_SYS_MSG_2");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mPushMsgReceiver, intentFilter);
        if (this.mDanaPushReceiver == null) {
            this.mDanaPushReceiver = new DanaPushReceiver();
        }
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.velravik.video.sdk.intent.ACTION_ALARM_MSG");
        intentFilter2.addAction("com.velravik.video.sdk.intent.ACTION_SYS_MSG");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mDanaPushReceiver, intentFilter2);
        if (this.mNetCheckReceiver == null) {
            this.mNetCheckReceiver = new NetCheckReceiver();
        }
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mNetCheckReceiver, intentFilter3);
    }

    /**
     * The null checks let this run more than once, and clearing each field lets
     * registerAllBroadcast create fresh receivers if it is called again.
     */
    private void unregisterAllBroadcast() {
        if (this.mPushMsgReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mPushMsgReceiver);
            this.mPushMsgReceiver = null;
        }
        if (this.mDanaPushReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mDanaPushReceiver);
            this.mDanaPushReceiver = null;
        }
        if (this.mNetCheckReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mNetCheckReceiver);
            this.mNetCheckReceiver = null;
        }
    }

    public boolean isHasLoginToMainAct() {
        return this.hasLoginToMainAct;
    }

    public void setHasLoginToMainAct(boolean hasLoginToMainAct) {
        this.hasLoginToMainAct = hasLoginToMainAct;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on a real device
        // this unregistering does not run.
        unregisterAllBroadcast();
        super.onTerminate();
    }
}
