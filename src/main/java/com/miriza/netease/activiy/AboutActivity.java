/*
 * Shows the about screen under the title 关于 and gives the title bar a back control, passed the
 * text 设置, whose tap finishes this activity.
 */
package com.miriza.netease.activiy;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.miriza.netease.R;

public class AboutActivity extends BaseActivty {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitleText("关于");
		setTitleBack("设置", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
