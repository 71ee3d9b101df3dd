package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseReq (only com.tencent.mm.opensdk is served here): a request
 * to WeChat.
 */
public abstract class BaseReq {
}
