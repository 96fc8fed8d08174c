/*
 * Decides whether a splash ad may be shown at cold and warm starts and which provider adapter
 * serves it, and caps daily service ads per placement. initManager must succeed first: it reads
 * the install time, resolves the OAID and initialises both providers before setting isInit.
 * requestSplashAdapter then fetches a server policy through getAdPlatformId and passes it through
 * a chain of gates before mapping the platform id to an adapter. The lifecycle callbacks
 * updateForegroundState, onSplashAdShow and onSplashAdClicked write the timestamps and flags those
 * gates read, all held in this singleton's fields and in one SpUtil file.
 */
package com.velravik.adn

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import app.VelravikApplication
import cn.zallazo.admin.util.OAIDUtil
import com.velravik.adn.providers.JZCommon
import com.velravik.adn.providers.JZServiceAdAdapterImpl
import com.velravik.adn.providers.JZSplashAdapterImpl
import com.velravik.adn.providers.UbixSplashAdapterImpl
import com.velravik.cloud.utils.AppCheck
import com.velravik.push.utils.PushUtils
import com.velravik.sdk.Velravik
import com.velravik.sdk.platform.cache.UserCache
import com.velravik.sdk.platform.result.v5.client.GetSplashAdPltIDResult
import com.velravik.sdk.platform.service.v5.ClientService
import com.velravik.sdk.throwable.PlatformApiError
import com.velravik.sdk.utils.LogUtil
import com.velravik.sdk.utils.PhoneUtil
import com.velravik.video.util.SpUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object AdNetworkManager {

    const val TAG = "AdNetwork/Manager"

    //======================================== config ==========================================

    const val DEBUG_ADN = false
    private const val DEBUG_ADN_ID = ""
    private const val DEBUG_MAX_ADS = false
    /**
     * Compared against the policy's adPlatform in requestSplashAdapter; adGetSplashAdPltID also
     * sends both ids to the server, joined by a comma.
     */
    private const val ADN_ID_JZ = "83ec76d3a5f3a24a"
    private const val ADN_ID_UBIX = "95f3bd656a016c4e"

    /**
     * Holds the cached OAID, the last cold-start splash time, and a date and count pair per
     * placement, each keyed by its prefix plus the placement id.
     */
    private const val SP_FILE = "com.velravik.adn.sp"
    private const val SP_KEY_OPEN_ANONYMOUS_ID = "OPEN_ANONYMOUS_ID"
    private const val SP_KEY_LAST_COLD_START_SHOW_SPLASH_AD = "LAST_COLD_START_SHOW_SPLASH_AD"
    private const val SP_KEY_SERVICE_ADS_DATE_PREFIX = "SERVICE_ADS_DATE_PREFIX_"
    private const val SP_KEY_SERVICE_ADS_COUNT_PREFIX = "SERVICE_ADS_COUNT_PREFIX_"

    // 服务广告每日曝光上限
    private const val ADN_SERVICE_ADS_SHOW_LIMIT = 3

    //======================================== start ===========================================

    private var applicationContext: Context? = null

    /**
     * Filled by getOAID only with a non-empty value, so an empty value means it is not resolved
     * yet.
     */
    private var deviceOAID = ""

    // 已初始化
    private var isInit = false

    // 应用安装时间
    private var appInstallTimeMs = 0L

    /**
     * Returns at once after a successful run. It emits true only when the OAID is non-empty; an
     * empty OAID still initialises the providers and sets isInit but emits false. Any error emits
     * false and leaves isInit false, so a later call retries.
     */
    fun initManager(application: Application): Single<Boolean> {
        if (isInit) {
            return Single.just(true)
        }
        applicationContext = application.applicationContext
        // If this read fails, appInstallTimeMs stays 0, and the install-age delta in
        // requestSplashAdapter becomes the whole current epoch time.
        try {
            val pkgInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applicationContext!!.packageManager
                        .getPackageInfo(applicationContext!!.packageName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    applicationContext!!.packageManager
                        .getPackageInfo(applicationContext!!.packageName, 0)
                }
            val installTs = pkgInfo.firstInstallTime
            LogUtil.i(TAG, "initManager, app install time = ${pkgInfo.firstInstallTime}")
            appInstallTimeMs = installTs
        } catch (e: Exception) {
            LogUtil.e(TAG, "initManager, read app install time error $e")
        }

        return getOAID()
            .map { oaid ->
                LogUtil.i(
                    TAG,
                    "initManager success get oaid: [$oaid], current thread [${Thread.currentThread().id}]," +
                            " is main [${Looper.getMainLooper() == Looper.myLooper()}]"
                )
                // The providers are initialised before isInit flips, so any request admitted by
                // the isInit check finds them ready.
                UbixSplashAdapterImpl.initialize(applicationContext!!, oaid)
                JZCommon.initialize(applicationContext!!, oaid)
                isInit = true
                oaid.isNotEmpty()
            }
            .onErrorReturn {
                LogUtil.e(TAG, "initManager error ${it.toString()}")
                false
            }
    }

    /**
     * Emits an adapter, or an error whose message names the gate that refused. Callers treat every
     * error as no ad. The isInit check means initManager must have succeeded first.
     */
    fun requestSplashAdapter(
        activityIntent: Intent?, requestConfig: AdnSplashConfig,
    ): Single<AdnSplashAdapter> {
        if (!isInit) {
            LogUtil.e(TAG, "createSplashAdapter, not init")
            return Single.error(Throwable("AdNetworkManager not init"))
        }
        return getAdPlatformId(requestConfig)
            .flatMap {
                // The first flatMap tests the gates in order and returns on the first refusal;
                // only a policy that passes them all reaches the second flatMap.
                if (PushUtils.isIsOverSea()) {
                    LogUtil.w(TAG, "createSplashAdapter, is oversea")
                    return@flatMap Single.error(Throwable("AdNetworkManager createSplashAdapter, is oversea"))
                }
                if (activityIntent?.getBooleanExtra("pushMsgHere", false) == true) {// 判断是否是由push进入的应用
                    // 通过push打开时不弹出广告
                    LogUtil.w(TAG, "createSplashAdapter pushMsgHere no ad")
                    LogUtil.w(TAG, "createSplashAdapter, is launch from push")
                    return@flatMap Single.error(Throwable("AdNetworkManager createSplashAdapter, is launch from push"))
                }
                // The flag is cleared here, so exactly one request after a click is refused,
                // provided the earlier gates let it get this far.
                if (isJustClickedAdnAd) {
                    isJustClickedAdnAd = false
                    LogUtil.w(TAG, "createSplashAdapter, isJustClickedAdnAd")
                    return@flatMap Single.error(Throwable("AdNetworkManager createSplashAdapter, isJustClickedAdnAd"))
                }
                // Example: installDisplayInterval 3600 gives 3,600,000 ms; ten minutes after
                // install the delta is 600,000, which is below the limit, so the request is
                // refused.
                val newInstallLimit = it.installProtectMillis
                val delta = System.currentTimeMillis() - appInstallTimeMs
                if (delta < newInstallLimit) {
                    LogUtil.w(TAG, "createSplashAdapter, new install time control $delta, $newInstallLimit")
                    return@flatMap Single.error(Throwable("AdNetworkManager createSplashAdapter, new install time control"))
                }
                LogUtil.i(TAG, "createSplashAdapter, install time control passed $delta, $newInstallLimit")
                val hotStartLimit = it.hotProtectMillis
                // latestEnterBackgroundTime starts at 0, so before the first background event the
                // delta is huge and the check passes. After that, coming back within
                // hotProtectMillis of leaving refuses the ad.
                val hotDelta = System.currentTimeMillis() - latestEnterBackgroundTime
                if (hotDelta < hotStartLimit) {
                    LogUtil.w(TAG, "createSplashAdapter, hot start time control $hotDelta <- $hotStartLimit")
                    return@flatMap Single.error(Throwable("AdNetworkManager createSplashAdapter, hot start time control"))
                }
                LogUtil.i(TAG, "createSplashAdapter, hot start show $hotDelta <- $hotStartLimit")
                // Refuses when any package on the server's block list is installed.
                if (checkAdShowEnable(it.packageProtectList)) {
                    Single.just(it)
                } else {
                    LogUtil.e(TAG, "createSplashAdapter, not enable")
                    return@flatMap Single.error(Throwable("AdNetworkManager should not show"))
                }
            }
            .flatMap {
                // 时间控制
                val lastColdStartShowTime = SpUtil.get(SP_FILE, SP_KEY_LAST_COLD_START_SHOW_SPLASH_AD, 0L)
                LogUtil.i(
                    TAG,
                    "createSplashAdapter, got platform [${it.adPlatform}], lc [$lastColdStartShowTime]"
                )
                // This interval applies only until onSplashAdShow runs in this process, because
                // that call clears isColdStartFirstShowSplashAd. The stored time survives
                // restarts: with coldStartArgs 300, an ad shown 120 s before a new launch gives
                // 120,000 < 300,000, so the request is refused.
                val delta = System.currentTimeMillis() - lastColdStartShowTime
                val timeControl = it.coldProtectMillis
                if (isColdStartFirstShowSplashAd && delta < timeControl) {
                    val errorInfo =
                        "createSplashAdapter, got platform [${it.adPlatform}], time control [$delta, $timeControl]"
                    LogUtil.w(TAG, errorInfo)
                    return@flatMap Single.error(Throwable(errorInfo))
                }
                // 获取广告
                when (it.adPlatform) {
                    ADN_ID_JZ -> {
                        Single.just(JZSplashAdapterImpl())
                    }
                    ADN_ID_UBIX -> {
                        Single.just(UbixSplashAdapterImpl())
                    }
                    else -> {
                        // Also reached when the server returned no body, because the policy's id
                        // then defaults to empty.
                        LogUtil.e(
                            TAG,
                            "createSplashAdapter, platform ${it.adPlatform} not support"
                        )
                        Single.error(Throwable("AdNetworkManager platform ${it.adPlatform} not support by this app"))
                    }
                }
            }
    }

    //======================================== service ads ====================================
    fun getHomePageServiceAdapter(): AdnServiceAdAdapter? {
        LogUtil.i(TAG, "create service adapter for home")
        // The same placement id must go to the check, the adapter and the callback, because the
        // daily date and count are stored under it. The limit is checked only when the adapter is
        // created; the lambda adds one to the count whenever the adapter invokes it.
        if (checkServiceAdLimit("71006925")) {
            return JZServiceAdAdapterImpl("71006925") {
                reportServiceAdCount("71006925")
            }
        }
        return null
    }

    fun getMessagePageServiceAdapter(): AdnServiceAdAdapter? {
        LogUtil.i(TAG, "create service adapter for msg")
        if (checkServiceAdLimit("13654770")) {
            return JZServiceAdAdapterImpl("13654770") {
                reportServiceAdCount("13654770")
            }
        }
        return null
    }

    fun getMessageListPageServiceAdapter(): AdnServiceAdAdapter? {
        LogUtil.i(TAG, "create service adapter for msg list")
        if (checkServiceAdLimit("18955679")) {
            return JZServiceAdAdapterImpl("18955679") {
                reportServiceAdCount("18955679")
            }
        }
        return null
    }

    //======================================== subjects ========================================

    // 最后一次退到后台的时间戳
    private var latestEnterBackgroundTime = 0L

    // 是否刚点击完广告
    private var isJustClickedAdnAd = false

    // 是否冷启第一次开机广告
    private var isColdStartFirstShowSplashAd = true

    // 更新显示广告的时间
    fun onSplashAdShow() {
        // requestSplashAdapter reads this persisted time for the cold-start interval, and clearing
        // the flag turns that interval off for the rest of the process.
        val ts = System.currentTimeMillis()
        LogUtil.w(TAG, "onSplashAdShow, update show time $ts")
        isColdStartFirstShowSplashAd = false
        SpUtil.put(SP_FILE, SP_KEY_LAST_COLD_START_SHOW_SPLASH_AD, ts)
    }

    fun updateForegroundState(isForeground: Boolean, componentName: String) {
        LogUtil.w(TAG, "updateForegroundState: $isForeground, c: $componentName")
        // Background time is recorded even before init, so the hot-start gate has a value once
        // init finishes.
        if (!isForeground) {
            // 退后台
            val ts = System.currentTimeMillis()
            LogUtil.w(TAG, "updateForegroundState, update background time $ts")
            latestEnterBackgroundTime = ts
        } else {
            // Before init, foreground events are only logged; init is not started from here.
            if (isInit) {
                // 进入前台，如果是启动页面或热启广告页面唤起，或未登录，则不显示热启广告
                if (!componentName.contains("SplashActivity") &&
                    !componentName.contains("WarmSplashAdActivity") &&
                    checkAutoLogin()
                ) {
                    tryShowSplashOnForeground()
                } else {
                    LogUtil.e(TAG, "updateForegroundState return")
                    return
                }
            } else {
                LogUtil.w(TAG, "updateForegroundState not init")
            }
        }
    }

    fun onSplashAdClicked() {
        LogUtil.w(TAG, "onSplashAdClicked")
        // The next requestSplashAdapter that passes the earlier gates clears this and refuses
        // once.
        isJustClickedAdnAd = true
    }

    // 热启广告显示回调
    var hotStartSplashHandler: AdnHotStartSplashHandler? = null


    /**
     * initManager returns at once when already done. requestSplashAdapter is then called with a
     * null intent, so the push-launch gate cannot refuse. The handler is read only after the 200
     * ms delay on the main thread, so a handler set during that window is still used. Errors from
     * any gate end in the error callback and nothing is shown.
     */
    private fun tryShowSplashOnForeground() {
        LogUtil.i(TAG, "tryShowSplashOnForeground enter")
        // 走的warm流程，也要初始化
        initManager(VelravikApplication.get())
            .flatMap { b ->
                LogUtil.i(TAG, "tryShowSplashOnForeground init success $b")
                requestSplashAdapter(null, AdnSplashConfig(false))
            }
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtil.i(
                    TAG,
                    "tryShowSplashOnForeground got adapter, isMainThread: ${Looper.getMainLooper() == Looper.myLooper()}"
                )
                val handler = hotStartSplashHandler
                if (handler != null) {
                    LogUtil.i(TAG, "tryShowSplashOnForeground call handler")
                    handler.onForegroundShowSplash(it)
                } else {
                    LogUtil.w(TAG, "tryShowSplashOnForeground null handler")
                }
            }, {
                LogUtil.e(TAG, "tryShowSplashOnForeground no ad to show $it")
            })
    }

    //======================================== helper ==========================================

    private fun checkAutoLogin(): Boolean {
        // No cached user counts as not logged in.
        val user = UserCache.getCache().lastestLoginUser
        LogUtil.d(TAG, "checkAutoLogin checkAutoLogin $user")
        return user?.isLogin() ?: false
    }

    /**
     * Returns false when the device is oversea or today's count has reached the limit. Example:
     * with a stored count of 2 for today it returns true; after the third report the count is 3
     * and it returns false until the date changes.
     */
    private fun checkServiceAdLimit(posId: String): Boolean {
        if (PushUtils.isIsOverSea()) {
            LogUtil.w(TAG, "checkServiceAdLimit, is oversea")
            return false
        }
        val dateKey = SP_KEY_SERVICE_ADS_DATE_PREFIX + posId
        val countKey = SP_KEY_SERVICE_ADS_COUNT_PREFIX + posId
        val dateInSp = SpUtil.get(SP_FILE, dateKey, "")
        val countInSp = SpUtil.get(SP_FILE, countKey, 0L)
        val current = Calendar.getInstance()
        // The date uses the device's default time zone and locale, so the daily reset follows
        // local midnight.
        val currentDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(current.time)
        LogUtil.i(
            TAG,
            "checkServiceAdLimit [$posId], currentDate = $currentDate, dateStr = $dateInSp, " +
                    "count = $countInSp / $ADN_SERVICE_ADS_SHOW_LIMIT"
        )

        // When the stored date is not today, including when no date is stored, this check writes
        // today's date and a zero count before allowing the ad.
        if (dateInSp != currentDate) {
            LogUtil.i(TAG, "checkServiceAdLimit [$posId], update date $currentDate")
            SpUtil.put(SP_FILE, dateKey, currentDate)
            SpUtil.put(SP_FILE, countKey, 0L)
            return true
        } else {
            if (countInSp >= ADN_SERVICE_ADS_SHOW_LIMIT) {
                LogUtil.i(TAG, "checkServiceAdLimit [$posId], count limit $countInSp")
                return false
            }
        }
        return true
    }

    /**
     * Does not check the date; it relies on checkServiceAdLimit having reset the count for today
     * when the adapter was created.
     */
    internal fun reportServiceAdCount(posId: String) {
        val countKey = SP_KEY_SERVICE_ADS_COUNT_PREFIX + posId
        val countInSp = SpUtil.get(SP_FILE, countKey, 0L)
        LogUtil.i(TAG, "reportServiceAdCount [$posId], count = $countInSp / $ADN_SERVICE_ADS_SHOW_LIMIT")
        SpUtil.put(SP_FILE, countKey, countInSp + 1)
    }

    /**
     * An empty list gives true; the loop stops at the first installed package.
     */
    internal fun checkAdShowEnable(blockedPackageList: List<String>): Boolean {
        blockedPackageList.forEach {
            if (AppCheck.isInstalled(applicationContext, it)) {
                LogUtil.d(TAG, "checkAdShowEnable packageName installed = $it")
                return false
            }
        }
        return true
    }

    private fun getOAID(): Single<String> {
        // The OAID is looked up in three places in order: the in-memory field, then the SpUtil
        // file, then OAIDUtil on an io thread with the result delivered on the main thread.
        return if (deviceOAID.isEmpty()) {
            val spOaid = SpUtil.get(SP_FILE, SP_KEY_OPEN_ANONYMOUS_ID, "")
            if (spOaid.isNotEmpty()) {
                LogUtil.i(TAG, "sp oaid available")
                deviceOAID = spOaid
                Single.just(spOaid)
            } else {
                Single.create { emitter ->
                    val oaid: String = try {
                        OAIDUtil.getOaid(applicationContext)
                    } catch (e: Exception) {
                        LogUtil.i(TAG, "get oaid error $e")
                        ""
                    }
                    // An empty result is not cached, so the next call queries OAIDUtil again.
                    if (oaid.isEmpty()) {
                        LogUtil.i(TAG, "get oaid empty")
                    } else {
                        LogUtil.i(TAG, "get oaid update cache")
                        SpUtil.put(SP_FILE, SP_KEY_OPEN_ANONYMOUS_ID, oaid)
                        deviceOAID = oaid
                    }
                    emitter.onSuccess(oaid)
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        } else {
            LogUtil.i(TAG, "cached oaid available")
            Single.just(deviceOAID)
        }
    }

    /**
     * The literal arguments are passed through unchanged. Errors are logged by type and then
     * passed on to the caller.
     */
    internal fun adGetSplashAdPltID(
        oaid: String, requestConfig: AdnSplashConfig,
    ): Observable<GetSplashAdPltIDResult?> {
        val clientId = Velravik.get().builder.clientId
        val deviceDid = PhoneUtil.getAppDid()
        LogUtil.i(TAG, "adGetSplashAdPltID -> enter -> [$clientId], [$deviceDid], [$ADN_ID_JZ,$ADN_ID_UBIX]")
        return ClientService.getService()
            .getSplashAdPltID(
                1234, "$ADN_ID_JZ,$ADN_ID_UBIX", clientId,
                2, deviceDid, Locale.getDefault().country, oaid
            )
            .doOnError {
                if (it is PlatformApiError) {
                    LogUtil.e(
                        TAG, "adGetSplashAdPltID -> error -> " +
                                "platform error ${it.platformErrorCode}"
                    )
                } else {
                    LogUtil.e(TAG, "adGetSplashAdPltID -> error -> other error $it")
                }
            }
    }

    /**
     * 获取广告平台配置，失败不重试。
     */
    private fun getAdPlatformId(requestConfig: AdnSplashConfig): Single<AdnSplashPolicy> {
        // first() takes only the first emission. If the Observable completes without one, first()
        // errors, and requestSplashAdapter's subscriber receives that error. Per the doc comment,
        // there is no retry.
        return getOAID()
            .flatMapObservable {
                LogUtil.d(TAG, "getAdPlatformId oaid: [$it]")
                adGetSplashAdPltID(it, requestConfig)
            }
            .first()
            .toSingle()
            .map {
                // Only the first body element is used. Missing fields become 0 and then 0 ms,
                // which disables that gate. Example: coldStartArgs 30 gives coldProtectMillis
                // 30,000.
                val adPltIdObj = it?.response?.body?.firstOrNull()
                val ret = AdnSplashPolicy(
                    adPltIdObj?.adPltId ?: "",
                    coldProtectMillis = (adPltIdObj?.coldStartArgs ?: 0) * 1000L,
                    hotProtectMillis = (adPltIdObj?.hotStartArgs ?: 0) * 1000L,
                    installProtectMillis = (adPltIdObj?.installDisplayInterval ?: 0) * 1000L,
                    packageProtectList = adPltIdObj?.blockedPackageList ?: listOf()
                )
                LogUtil.d(TAG, "getAdPlatformId $ret")
                ret
            }
    }
}
