/*
 * Shows the page named by the intent extra "url" in a WebView, and uses the extra "type" to choose
 * the title and how links are handled. With "bbs", links load in the same WebView. Otherwise,
 * links ending in .png or .jpg open in ImageFullSreenActivity and all other links open in
 * WebBroweActivity. The page loads in onStart, the progress bar follows the page's load progress,
 * and onDestroy tears down the WebView.
 */
package com.miriza.netease.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.miriza.netease.R;
import com.miriza.netease.util.LogUtil;
import com.miriza.netease.util.StringUtils;

public class NewsActivity extends BaseActivty {

	private WebView wv;
	private ProgressBar progb;
	protected String url = "";
	private String type;
	private String tag = "NewsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_hot);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		type = intent.getStringExtra("type");
		// A missing or blank type becomes "", so the equals calls below never run on null.
		type = StringUtils.isBlank(type) ? "" : type.trim();
		findviews();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Loading in onStart means the page is reloaded each time the screen becomes visible
		// again.
		wv.loadUrl(url);

	}

	private void findviews() {

		setTitleBack("天下3", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		// "sign" only changes the title; for link handling, every type other than "bbs" behaves
		// the same way.
		if (type.equals("bbs")) {
			setTitleText("天下3论坛");
		} else if (type.equals("sign")) {
			setTitleText("签到说明");
		} else {
			setTitleText("资讯");
			// setTitleBack is called again with a listener that also plays the actity_out exit
			// animation.
			setTitleBack("关闭", new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
					NewsActivity.this.overridePendingTransition(-1,R.anim.actity_out);
				}
			});
		}

		progb = (ProgressBar) findViewById(R.id.progressBar1);
		wv = (WebView) findViewById(R.id.hotwebVeiw);

		// Settings are applied before the clients are attached and before onStart loads the first
		// URL.
		setWebView();
		wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.setHorizontalScrollbarOverlay(true);

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Intent intent = new Intent(NewsActivity.this,
						WebBroweActivity.class);
				
				
				LogUtil.i(tag, "setWebViewClient.shouldOverrideUrlLoading>>>"
						+ url);

				// Images are detected by a case-sensitive suffix only, so "a.PNG" or "a.jpg?x=1"
				// go to WebBroweActivity.
				if (url.endsWith(".png") || url.endsWith(".jpg")) {
					intent = new Intent(NewsActivity.this,
							ImageFullSreenActivity.class);
				} else {
					intent = new Intent(NewsActivity.this,
							WebBroweActivity.class);
				}
				if (type.equals("bbs")) {
					view.loadUrl(url);
				} else {
					intent.putExtra("url", url);
					startActivity(intent);
				}
				// Handled here either way, so the WebView does not load the link itself as well.
				return true;
			}

		});

		wv.setWebChromeClient(new WebChromeClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				
				LogUtil.i(tag, "setWebChromeClient.shouldOverrideUrlLoading>>>"+url);

				Intent intent = new Intent(NewsActivity.this,
						WebBroweActivity.class);
				if (url.endsWith(".png") || url.endsWith(".jpg")) {
					intent = new Intent(NewsActivity.this,
							ImageFullSreenActivity.class);
				} else {
					intent = new Intent(NewsActivity.this,
							WebBroweActivity.class);
				}
				if (type.equals("bbs")) {
					view.loadUrl(url);
				} else {
					intent.putExtra("url", url);
					startActivity(intent);
				}

				return false;
			};

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The load progress, 0 to 100, is copied straight into the progress bar.
				progb.setProgress(newProgress);
			}

		});

	}

	private void setWebView() {

		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setAllowFileAccess(false);
		webSettings.setPluginsEnabled(true);

		// 设置应用程序的缓存目录
		String cacheDirPath = getDir("miriza_netease", MODE_PRIVATE)
				.getAbsolutePath();
		// 允许应用程序缓存
		webSettings.setAppCacheEnabled(true);
		// 指定应用程序缓存目录
		webSettings.setAppCachePath(cacheDirPath);
		// 设置应用程序缓存的最大容量
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		// 设置应用程序缓存的使用模式
		// WebSettings.LOAD_CACHE_ELSE_NETWORK 只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
		// WebSettings.LOAD_DEFAULT 根据cache-control决定是否从网络上取数据(默认)
		// WebSettings.LOAD_CACHE_ONLY 不使用网络,只读取本地缓存数据
		// WebSettings.LOAD_NO_CACHE 不使用缓存,只从网络获取数据
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// This second call replaces LOAD_CACHE_ELSE_NETWORK, so LOAD_DEFAULT is the mode that
		// applies.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 按照默认
		// 设置WebView的初始化时，初始化页面的大小：
		webSettings.setDefaultZoom(ZoomDensity.FAR);
		// 设置WebView是否使用手势
		webSettings.setSupportZoom(true);// 设置可以支持缩放
		// 设置是否显示WebView的内置缩放工具(仅当setSupportZoom=true时有效)
		webSettings.setBuiltInZoomControls(true);

		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);

		// 支持viewport，如果页面没有设置viewport的话，就使用桌面宽度
		webSettings.setUseWideViewPort(true);
		// 缩小页面内容以适应屏幕宽度
		webSettings.setLoadWithOverviewMode(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView stops loading and is destroyed, and the field is nulled so a later call
		// skips this block instead of touching a destroyed view.
		if (wv != null) {
			wv.stopLoading();
			wv.setVisibility(View.GONE);
			wv.destroy();

			wv = null;
		}
	}

}
