/*
 * Stand-in for the WeChat SDK's WXMediaMessage: the fields that LoginActity sets.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public Object mediaObject;
	public String description;
}
