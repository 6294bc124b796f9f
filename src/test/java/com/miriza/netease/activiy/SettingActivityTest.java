/*
 * Robolectric tests that drive the settings screen logged out and logged in. Each test clicks rows
 * and checks the screen's reaction: the next activity started, the latest alert dialog, the
 * visibility of rows, or that the activity is finishing. The last test runs the same title and
 * back-button checks on the about and feedback screens.
 */
package com.miriza.netease.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.StandIn;
import com.miriza.netease.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns from the queue, so each
	 * call yields the next one. If nothing was started it returns null, and the getComponent call
	 * then throws.
	 */
	private static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutTheLoginRowOpensLogin() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("登录通行证", ((TextView) setting.findViewById(R.id.txt_logUser)).getText().toString());
		assertEquals(View.GONE, setting.findViewById(R.id.login_out_item).getVisibility());
		// With no account logged in, the login row starts LoginActity.
		setting.findViewById(R.id.login_item).performClick();
		assertEquals(LoginActity.class.getName(), nextScreen(setting));

		setting.findViewById(R.id.clearCache_item).performClick();
		// getLatestAlertDialog returns the dialog shown most recently, which is the one the cache
		// row opened.
		assertEquals("清理完毕", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		setting.findViewById(R.id.about_item).performClick();
		assertEquals(AboutActivity.class.getName(), nextScreen(setting));
		setting.findViewById(R.id.comm_back_btn).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void loggedInItShowsTheUserAndLogsOut() throws Exception {
		// The account is logged in before the activity is built, so the screen sees it from its
		// first setup.
		StandIn.start();
		StandIn.logIn("miriza@example.com");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView user = (TextView) setting.findViewById(R.id.txt_logUser);
		View logout = setting.findViewById(R.id.login_out_item);
		assertEquals("miriza", user.getText().toString());
		assertEquals(View.VISIBLE, logout.getVisibility());
		setting.findViewById(R.id.login_item).performClick();
		// Once logged in, the login row starts nothing.
		assertNull(shadowOf(setting).getNextStartedActivity());

		logout.performClick();
		// Logging out finishes after the click returns. The test waits for the logout row to hide
		// before it checks the text and the stored keys.
		StandIn.waitFor(() -> logout.getVisibility() == View.GONE);
		assertTrue(user.getText().toString().startsWith("登录"));
		// Both preference keys are expected to be removed (null), not set to an empty value.
		assertNull(PreferencesUtils.getString(setting, "cookie"));
		assertNull(PreferencesUtils.getString(setting, "userName"));
	}

	@Test
	public void aboutAndFeedbackShowTheirTitleAndGoBack() {
		// Both screens go through the same checks; only the expected title differs, chosen by
		// class.
		for (Class<? extends Activity> screen : new Class[] { AboutActivity.class, FeedbackActivity.class }) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			String title = ((TextView) activity.findViewById(R.id.comm_title_tx)).getText().toString();
			assertEquals(screen == AboutActivity.class ? "关于" : "反馈", title);
			assertEquals("设置", ((TextView) activity.findViewById(R.id.comm_back_btn)).getText().toString());
			activity.findViewById(R.id.comm_back_btn).performClick();
			assertTrue(activity.isFinishing());
		}
	}
}
