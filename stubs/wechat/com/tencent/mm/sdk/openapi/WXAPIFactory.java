/*
 * Stand-in for the WeChat SDK's WXAPIFactory: hands out an IWXAPI that logs, under the tag
 * "WXAPI", each request instead of passing it to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	public static final String TAG = "WXAPI";

	/**
	 * Ignores appId and checkSignature, which the real SDK uses.
	 */
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i(TAG, "sendReq app=" + registered + " transaction=" + req.transaction
						+ " scene=" + req.scene + " text=" + req.message.description);
				return registered != null;
			}
		};
	}
}
