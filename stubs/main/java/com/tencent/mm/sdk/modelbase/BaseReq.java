package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat's old open SDK (com.tencent.mm.sdk, not served): the base type of the
 * requests IWXAPI.sendReq takes.
 */
public abstract class BaseReq {
}
