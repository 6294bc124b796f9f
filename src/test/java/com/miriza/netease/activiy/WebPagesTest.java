/*
 * Robolectric tests of the web-page screens. Each screen is opened with an intent that carries
 * "url" and "type" extras. ShadowWebView records which URLs were loaded and which back, forward
 * and reload calls were made. The tests call the web-view and chrome clients directly to feed in
 * link taps and load progress. They cover NewsActivity's default, forum and sign-notes modes,
 * WebBroweActivity's history, refresh and close buttons, and ImageFullSreenActivity's placeholder
 * followed by the loaded image.
 */
package com.miriza.netease.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * A null type is put as an extra with a null value, which makes the news screen use its
	 * default title.
	 */
	private static Intent page(Class<?> screen, String url, String type) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url).putExtra("type", type);
	}

	private static String title(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void newsPageLoadsItsUrlAndOpensLinksByKind() {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
				page(NewsActivity.class, "http://portal.example/app/hot/1.html", null)).setup().get();
		WebView web = (WebView) news.findViewById(R.id.hotwebVeiw);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://portal.example/app/hot/1.html", shadow.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
		assertEquals("资讯", title(news, R.id.comm_title_tx));

		// The chrome client is called directly with progress 40, and the screen copies that value
		// to progressBar1.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, ((ProgressBar) news.findViewById(R.id.progressBar1)).getProgress());

		// the link opens in another screen, and this page stays where it is
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/app/images/pic1.png"));
		// A link ending in .png starts ImageFullSreenActivity, while the .html link below starts
		// WebBroweActivity. Both get the link as their "url" extra.
		Intent image = shadowOf(news).getNextStartedActivity();
		assertEquals(ImageFullSreenActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("http://portal.example/app/images/pic1.png", image.getStringExtra("url"));
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/app/hot/2.html");
		Intent browse = shadowOf(news).getNextStartedActivity();
		assertEquals(WebBroweActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals("http://portal.example/app/hot/2.html", browse.getStringExtra("url"));

		assertEquals("关闭", title(news, R.id.comm_back_btn));
		news.findViewById(R.id.comm_back_btn).performClick();
		assertTrue(news.isFinishing());
		// Closing also sets actity_out as the exit transition.
		assertEquals(R.anim.actity_out, shadowOf(news).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void forumAndSignNotesHaveTheirTitlesAndTheForumLoadsLinksInPlace() {
		NewsActivity bbs = Robolectric.buildActivity(NewsActivity.class,
				page(NewsActivity.class, "http://portal.example/app/bbs.html", "bbs")).setup().get();
		assertTrue(title(bbs, R.id.comm_title_tx).endsWith("论坛"));
		WebView web = (WebView) bbs.findViewById(R.id.hotwebVeiw);
		// loaded once, by the forum page itself
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/app/topic.jpg"));
		assertEquals("http://portal.example/app/topic.jpg", shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(bbs).getNextStartedActivity());
		bbs.findViewById(R.id.comm_back_btn).performClick();
		assertTrue(bbs.isFinishing());

		NewsActivity sign = Robolectric.buildActivity(NewsActivity.class,
				page(NewsActivity.class, "http://portal.example/app/sign_intro.html", " sign ")).setup().get();
		assertEquals("签到说明", title(sign, R.id.comm_title_tx));
	}

	@Test
	public void browserStepsThroughHistoryRefreshesAndCloses() {
		WebBroweActivity browser = Robolectric.buildActivity(WebBroweActivity.class,
				page(WebBroweActivity.class, "http://portal.example/app/news/1.html", null)).setup().get();
		WebView web = (WebView) browser.findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://portal.example/app/news/1.html", shadow.getLastLoadedUrl());
		assertFalse(title(browser, R.id.comm_title_tx).isEmpty());
		// A RoboMenu lets onCreateOptionsMenu inflate its items without a real action bar.
		RoboMenu menu = new RoboMenu(browser);
		browser.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_settings));

		// the page history that a real WebView keeps of the pages it shows
		shadow.pushEntryToHistory("http://portal.example/app/news/1.html");
		// With only one page in the history, the back button does not call goBack, so the count
		// stays 0. After a second page is pushed it does, and the count becomes 1.
		browser.findViewById(R.id.brower_about).performClick();
		assertEquals(0, shadow.getGoBackInvocations());
		// The browser loads a tapped link in place and returns true.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/app/news/2.html"));
		assertEquals("http://portal.example/app/news/2.html", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory("http://portal.example/app/news/2.html");
		browser.findViewById(R.id.brower_about).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		browser.findViewById(R.id.brower_next).performClick();
		assertEquals(1, shadow.getGoForwardInvocations());

		android.view.View refresh = browser.findViewById(R.id.brower_refresh);
		// A cancelled Animation has its start time set to Long.MIN_VALUE. Any other value means
		// the refresh spinner has been running since the page opened.
		assertTrue(refresh.getAnimation().getStartTime() != Long.MIN_VALUE);
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		// Reaching progress 100 cancels the spinner.
		assertEquals(Long.MIN_VALUE, refresh.getAnimation().getStartTime());
		// Refresh calls reload once and restarts the spinner.
		refresh.performClick();
		assertEquals(1, shadow.getReloadInvocations());
		assertTrue(refresh.getAnimation().getStartTime() != Long.MIN_VALUE);
		shadow.getWebChromeClient().onProgressChanged(web, 30);
		assertEquals(30, ((ProgressBar) browser.findViewById(R.id.web_view_progress)).getProgress());

		browser.findViewById(R.id.comm_back_btn).performClick();
		assertTrue(browser.isFinishing());
		// a second close, as a quick second back press makes
		browser.finish();
	}

	@Test
	public void fullScreenImageShowsThePlaceholderThenTheImageAndClosesOnTap() throws Exception {
		StandIn.start();
		// Only create() runs at first, so the placeholder can be checked before the image request
		// starts.
		ActivityController<ImageFullSreenActivity> controller = Robolectric.buildActivity(ImageFullSreenActivity.class,
				page(ImageFullSreenActivity.class, "http://portal.example/app/images/banner2.png", null)).create();
		ImageFullSreenActivity full = controller.get();
		ImageView image = (ImageView) full.findViewById(R.id.f_imageV);
		assertEquals(R.drawable.imageloading, shadowOf(image.getDrawable()).getCreatedFromResId());
		// After start, resume and visible, the test polls until the loaded bitmap, 320 pixels
		// wide, has replaced the placeholder.
		controller.start().resume().visible();
		StandIn.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);
		image.performClick();
		assertTrue(full.isFinishing());
	}
}
