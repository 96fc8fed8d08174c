/*
 * Builds the AppadGetSplashAdPltID request, passing the request ID to V5BaseRequest and packing
 * the remaining constructor arguments into a Body.
 */
package com.velravik.sdk.platform.request.v5.client

import com.velravik.sdk.platform.base.V5BaseRequest
import com.google.gson.annotations.SerializedName

class GetSplashAdPltIDRequest
constructor(
    requestId: Int,
    adPltId: String,
    clientId: String,
    clientType: Int,
    terminalId: String,
    regionCode: String,
    adTerminalId: String,
) : V5BaseRequest("AppadGetSplashAdPltID",requestId) {

    private var body = Body(adPltId, clientId, clientType, terminalId, regionCode, adTerminalId)

    // Gson SerializedName maps each field to its snake_case JSON key, for example adPltId to
    // ad_plt_id.
    class Body(
        @SerializedName("ad_plt_id")
        var adPltId: String,
        @SerializedName("client_id")
        val clientId: String,
        @SerializedName("client_type")
        val clientType: Int,
        @SerializedName("terminal_id")
        val terminalId: String,
        @SerializedName("region_code")
        val regionCode: String,
        @SerializedName("ad_terminal_id")
        val adTerminalId: String,
    )
}
