/*
 * Describes the splash-ad response as a list of Body entries, with each Kotlin field bound to a
 * snake_case JSON key through Gson's SerializedName.
 */
package com.velravik.sdk.platform.response.v5.client

import com.velravik.sdk.platform.base.BaseResponse
import com.google.gson.annotations.SerializedName

class GetSplashAdPltIDResponse(
        var body: List<Body>
) : BaseResponse() {
    /**
     * These properties are non-null in Kotlin, but Gson sets them by reflection, so an absent key
     * can leave null or 0.
     */
    class Body(
            @SerializedName("ad_plt_id")
            val adPltId: String,
            @SerializedName("blocked_package_list")
            val blockedPackageList: List<String>,
            @SerializedName("hot_start_args")
            val hotStartArgs: Int,
            @SerializedName("cold_start_args")
            val coldStartArgs: Int,
            @SerializedName("install_display_interval")
            val installDisplayInterval: Int
    )
}
