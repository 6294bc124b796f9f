/*
 * Shows a login form: the title bar's right button checks that both fields are filled, opens a
 * progress dialog and runs the login request on a background thread. The raw response comes back
 * through the Handler `hand` on the main thread, where it is parsed as JSON. On success the
 * cookie, serial and user name are saved to preferences and the screen closes; otherwise an error
 * dialog is shown. The screen also registers with the WeChat SDK, and button1 posts a fixed text
 * message through it.
 */
package com.miriza.netease.activiy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.miriza.netease.Contants;
import com.miriza.netease.R;
import com.miriza.netease.util.DialogUtil;
import com.miriza.netease.util.HttpUtils;
import com.miriza.netease.util.JsonUtil;
import com.miriza.netease.util.PreferencesUtils;
import com.miriza.netease.util.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.json.JSONObject;

public class LoginActity extends BaseActivty implements
		OnClickListener {

	private EditText userPass;
	private EditText userName;
	private Button loginBtn;
	private Button button1;
	private Button button2;

	private String tag = getClass().getSimpleName();


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		findViews();
		// The API handle is created before any click can arrive, because sendWeixin calls
		// api.sendReq without checking for null; registerApp then runs on that same instance.
		api = WXAPIFactory.createWXAPI(this, this.appId, false);
		api.registerApp(appId);
	}

	private void findViews() {
		userPass = (EditText) findViewById(R.id.login_pass_et);
		userName = (EditText) findViewById(R.id.login_user_et);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
	
		setTitleBack("返回",new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		this.setTitleText("用户登录");
		
		// Passing this sends the right title button's clicks to onClick below, which is where the
		// login starts.
		this.setTitleRightInfoBtn("登录", this);
		button1.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		 		sendWeixin();
			}
		});
		
		button2.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		

	}

	private IWXAPI api;
	private String appId="YOUR_WECHAT_APP_ID";
	
	
	   private void sendWeixin(){
		     Log.i("MainActivity", "开始发送消息....");
		     WXTextObject wxtext=new WXTextObject();
		     wxtext.text="测试发送消息.";
		 
		     WXMediaMessage msg=new WXMediaMessage();
		     msg.mediaObject=wxtext;
		     msg.description=wxtext.text;
		 
		     SendMessageToWX.Req req=new SendMessageToWX.Req();
		     // The current time in milliseconds is used as the transaction string, so requests
		     // sent in different milliseconds carry distinct ids.
		     req.transaction=String.valueOf(System.currentTimeMillis());
		     req.message=msg;
		     // WXSceneTimeline posts to the timeline rather than to a single chat.
		     req.scene=SendMessageToWX.Req.WXSceneTimeline; 
		 
		     Log.i("MainActivity", "开始发送消息....>>>>>>>>>>>>");
		    
		     api.sendReq(req);
		 }
	
	@Override
	public void onClick(View v) {
		// The fields are checked in order and only the first blank one is reported; the request
		// starts only when both are non-blank.
		if (StringUtils.isBlank(userName.getText().toString())) {

			DialogUtil.showDialog(this, "用户名不能为空!");

		} else if (StringUtils.isBlank(userPass.getText().toString())) {
			DialogUtil.showDialog(this, "密码不能为空!");

		} else {
			DialogUtil.showNoTitleDialog(LoginActity.this, "正在登陆...",
					findViewById(android.R.id.content));
			// Both texts are read here on the UI thread and copied into the Runnable, so the
			// worker thread never touches the views.
			new Thread(new loginThread(userName.getText().toString(), userPass
					.getText().toString())).start();
		}

	}

	/**
	 * Runs the blocking HTTP login off the main thread and hands the raw result string to `hand`,
	 * which owns all the UI work.
	 */
	class loginThread implements Runnable {
		String userName;
		String password;

		public loginThread(String username, String password) {
			this.userName = username;
			this.password = password;
		}

		@Override
		public void run() {
			String result = HttpUtils.loginNetEase(userName, password);
			// obtainMessage ties the message to `hand`, so handleMessage runs on the thread that
			// created the handler, which is the main thread that builds this activity.
			Message mess = hand.obtainMessage();
			mess.obj = result;
			hand.sendMessage(mess);

		}
	}

	private Handler hand = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String result = msg.obj.toString();

			// The progress dialog is closed before parsing, so it is dismissed whether the
			// response succeeds, fails or throws.
			DialogUtil.closeNoTitleDialog(LoginActity.this);

			try {
				JSONObject object = JsonUtil.parseJsonObject(result);
				if (Contants.Json.APP_CODE_SUCCESS == JsonUtil
						.getResultState(object)) {
					// optJSONObject and optString with "" as the default mean a missing key stores
					// an empty string rather than throwing.
					String setCookie = object.optJSONObject("info").optString(
							"Set-Cookie", "");
					String serial = object.optJSONObject("info").optString(
							"serial", "");
					PreferencesUtils.putString(getApplicationContext(),
							"cookie", setCookie);
					PreferencesUtils.putString(getApplicationContext(),
							"serial", serial);
					// This reads the activity's EditText when the response arrives, not the copy
					// held by loginThread.
					PreferencesUtils.putString(getApplicationContext(),
							"userName", userName.getText().toString());
					finish();
				} else {
					String info = JsonUtil.getResultInfo(object);
					// A failure response with no message text falls back to the network-error
					// text.
					if (StringUtils.isBlank(info)) {
						info = "登录失败请检查网络!";
					}
					DialogUtil.showDialog(LoginActity.this, info);
				}
			} catch (Exception e) {
				// Only a blank response produces a message here; a non-blank response that fails
				// to parse shows nothing.
				if (StringUtils.isBlank(result)) {
					DialogUtil.showDialog(LoginActity.this, "登录失败请检查网络!");
				}
			}
		}
	};

}
