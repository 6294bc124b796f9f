/*
 * Settings screen that shows the signed-in account, starts login, signs out through an
 * asynchronous request, opens the about page and shows a cache-cleared dialog. onResume reads the
 * stored user name to decide which rows apply, and every row click goes through the single onClick
 * switch, whose login branch depends on the visibility onResume set.
 */
package com.miriza.netease.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.util.DialogUtil;
import com.miriza.netease.util.HttpUtils;
import com.miriza.netease.util.PreferencesUtils;
import com.miriza.netease.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class SettingActivity extends BaseActivty implements OnClickListener{
	/**
	 * loginOutItem also serves as the logged-in flag: its visibility decides whether tapping the
	 * login row opens the login screen.
	 */
	private LinearLayout loginItem,loginOutItem,aboutItem,clearCacheItem;
	private TextView txtLoginUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		findviews();
	}
	private void findviews() {
		loginItem = (LinearLayout) findViewById(R.id.login_item);
		loginOutItem = (LinearLayout) findViewById(R.id.login_out_item);
		aboutItem = (LinearLayout) findViewById(R.id.about_item);
		clearCacheItem = (LinearLayout) findViewById(R.id.clearCache_item);
		txtLoginUser = (TextView) findViewById(R.id.txt_logUser);
		loginItem.setOnClickListener(this);
		loginOutItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		setTitleText("设置");
		setTitleBack(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否已经登录
		String username = PreferencesUtils.getString(this, "userName");
		// A blank or missing name leaves the label and the logout row as they are; nothing here
		// hides the row again.
		if (!StringUtils.isBlank(username)) {
			txtLoginUser.setText(StringUtils.replaceUserName(username));
			loginOutItem.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		switch(v.getId()){
		// 用户登录注销
		case R.id.login_item:
			// The login row does nothing while the logout row is visible, so an account already
			// shown is not sent to the login screen again.
			if(View.GONE == loginOutItem.getVisibility()){
				Intent intent = new Intent(this, LoginActity.class);
	            startActivity(intent);
			}
			break;
		case R.id.clearCache_item:
			// Only a dialog is shown here; no cache is touched in this branch.
			DialogUtil.showDialog(this, "清理完毕");
			break;
		case R.id.login_out_item :
			HttpUtils.loginOutNetEase(new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// v is the logout row that was clicked, so hiding it lets the login branch
					// above open the login screen again; the saved login is cleared after the
					// views are reset.
					v.setVisibility(View.GONE);
					txtLoginUser.setText("登录网易通行证");
					PreferencesUtils.clearNetEaseLogin(getApplicationContext());
				}
			});
			break;
		case R.id.about_item:
			Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
			break;
		// Reached because findviews passes this listener to setTitleBack, which ties the title
		// back button to this switch.
		case R.id.comm_back_btn:
			finish();
		}
	}
}
