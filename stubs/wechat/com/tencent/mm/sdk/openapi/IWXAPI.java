/*
 * Stand-in for the WeChat SDK's IWXAPI (the SDK is not served): only the members that LoginActity
 * calls. There is no WeChat app here; WXAPIFactory's implementation logs what it is asked to send.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
