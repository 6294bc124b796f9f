/*
 * Shows the feedback layout with the shared title bar titled 反馈 and a 设置 back button that finishes
 * the activity.
 */
package com.miriza.netease.activiy;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.miriza.netease.R;

public class FeedbackActivity extends BaseActivty {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleText("反馈");
		setTitleBack("设置", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
