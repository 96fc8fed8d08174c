/*
 * Configures the shared AdSdk for the app: the privacy agreement is recorded, the server base and
 * WeChat app ID are set, and only after that is init called.
 */
package com.velravik.adn.providers

import android.content.Context

import cn.zallazo.admin.AdSdk

import com.velravik.sdk.utils.LogUtil
import com.qq.e.comm.managers.setting.GlobalSetting

import java.util.LinkedHashMap

object JZCommon {

    private const val META_JZ_APP_ID = "YOUR_JZ_APP_ID"

    // 微信移动应用
    private const val META_WX_APP_ID = "YOUR_WX_APP_ID"

    /**
     * 初始化广告 SDK
     * @param appContext
     * @param oaid
     */
    fun initialize(appContext: Context, oaid: String) {
        GlobalSetting.setAgreeReadPrivacyInfo(LinkedHashMap())

        AdSdk.getInstance().setBaseHttp("https://admin.zallazo.cn")

        AdSdk.getInstance().setWxAppId(META_WX_APP_ID)

        // The init callback only logs the SDK version along with its result; nothing else here
        // waits on it.
        AdSdk.getInstance().init(appContext, META_JZ_APP_ID) {
            LogUtil.i("AdNetwork/Manager",
                "initManager init ad sdk(${AdSdk.getSdkVersion()}): $it")
        }

    }

}
