/*
 * Shows the image at the intent's url extra full screen, passing the url and a loading drawable to
 * AsynImageLoader, and closes when the image is tapped.
 */
package com.miriza.netease.activiy;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.miriza.netease.R;
import com.miriza.netease.http.AsynImageLoader;

public class ImageFullSreenActivity extends BaseActivty {

	private AsynImageLoader asynImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullsreen);
		String url = getIntent().getStringExtra("url");
		imageV = (ImageView) findViewById(R.id.f_imageV);
		asynImageLoader = new AsynImageLoader();
		asynImageLoader.showImageAsyn(imageV, url, R.drawable.imageloading);
		
		imageV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Declared after onCreate but assigned there before its click listener is attached.
	 */
	private ImageView imageV;
}
