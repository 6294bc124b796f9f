/*
 * In-app browser that loads the address passed under the "url" extra, with zoom, JavaScript and
 * cache-first loading enabled. A spinning animation on the refresh button starts in onCreate and
 * on each reload; the chrome client cancels it once progress reaches 100, while smaller values
 * drive the progress bar. The back and forward buttons step through the WebView history. Leaving
 * goes through onStop, which calls finish, and finish destroys the WebView and clears the field,
 * so later calls skip the cleanup.
 */
package com.miriza.netease.activiy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.miriza.netease.R;

public class WebBroweActivity extends BaseActivty {
	private WebView webview1;
	private ProgressBar pross;
	private ImageButton browerAbout,browerNext,browerRefresh;
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webrowe);
		findviews();
		String url = getIntent().getStringExtra("url");
		inits(url);
		// The animation is attached to the button before loading finishes so onProgressChanged can
		// cancel it later through getAnimation().
		Animation anima = AnimationUtils.loadAnimation(this,R.anim.refresh_btn);
		LinearInterpolator lir = new LinearInterpolator();
		anima.setInterpolator(lir);
		browerRefresh.setAnimation(anima);
		browerRefresh.getAnimation().start();
	}

	private void inits(String url) {
		WebSettings webSettings = webview1.getSettings();
		// This mode is replaced below by LOAD_CACHE_ELSE_NETWORK, so a cached copy is used
		// whenever one exists, even an expired one.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// The app cache goes into a private app directory that getDir creates if it is absent.
		String appCachePath = getDir("miriza_netease", Context.MODE_PRIVATE).getAbsolutePath();
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(appCachePath);
		// 1024*1024*5 is 5,242,880 bytes.
		webSettings.setAppCacheMaxSize(1024*1024*5);//设置缓冲大小，我们设定5M
		// 优先使用缓存:
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	   //设置可用缓存
		webSettings.setAppCacheEnabled(true);
		// 设置支持Javasrcipt
		webSettings.setJavaScriptEnabled(true);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webview1.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webview1.setHorizontalScrollbarOverlay(true);
		// 加载需要显示的网页
		webview1.loadUrl(url);
		// 设置Web视图
		webview1.setWebViewClient(new WebViewClient() {
			// 网页错误
			@SuppressLint("SetJavaScriptEnabled") public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			};

			// 证书错误时取消加载
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
				super.onReceivedSslError(view, handler, error);
			};

			// 点击链接之后 在不退出应用的情况下返回网页
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same WebView and returning true keeps navigation on this
				// screen instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		webview1.setWebChromeClient(new WebChromeClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@SuppressLint("SetJavaScriptEnabled") @Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 加载完成后停止刷新动画
				if (newProgress < 100) {
					pross.setProgress(newProgress);
				} else {
					// The bar is only updated below 100; reaching completion just stops the
					// refresh animation.
					browerRefresh.getAnimation().cancel();
				}
			}
		});
		// 设置标题栏
		setTitleBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title back button goes through onStop, which hides the page, stops loading
				// and then finishes the activity.
				WebBroweActivity.this.onStop();
			}
		});
		setTitleText("天下3");
		browerAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each history button does nothing at its end of the history.
				if(webview1.canGoBack())
					webview1.goBack();
			}
		});
		browerNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(webview1.canGoForward())
					webview1.goForward();
			}
		});
		browerRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts the spin that the chrome client cancels when the reload reaches 100.
				webview1.reload();
				browerRefresh.getAnimation().start();
			}
		});
	}

	private void findviews() {
		webview1 = (WebView) findViewById(R.id.webView1);
		pross = (ProgressBar)findViewById(R.id.web_view_progress);
		browerAbout = (ImageButton)findViewById(R.id.brower_about);
		browerNext = (ImageButton)findViewById(R.id.brower_next);
		browerRefresh = (ImageButton)findViewById(R.id.brower_refresh);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.web_browe, menu);
		return true;
	}

	/** 
	* 停止运行浏览器的当前活动 
	*/  
	protected void onStop() {
		super.onStop();
		// The null check skips this cleanup once finish has destroyed the WebView, so an onStop
		// after finish only runs super.onStop.
		if (webview1 != null) {
			webview1.getSettings().setBuiltInZoomControls(true);
			webview1.setVisibility(View.GONE);
			ViewConfiguration.getZoomControlsTimeout();
			webview1.stopLoading();
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(); a second call finds webview1 already null and skips this.
		if (webview1 != null) {
			webview1.setVisibility(View.GONE);
			webview1.destroy();
			webview1 = null;
		}
		  // 设置后退动画效果
		overridePendingTransition(R.anim.actity_in, R.anim.actity_out);  
	}
	
}
