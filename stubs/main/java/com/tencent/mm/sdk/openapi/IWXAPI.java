package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk, not served): the app's handle on the
 * WeChat app.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Returns whether the request reached WeChat.
     */
    boolean sendReq(BaseReq req);
}
