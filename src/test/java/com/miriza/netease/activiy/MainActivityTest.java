package com.miriza.netease.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.StandIn;
import com.miriza.netease.SysApplication;
import com.miriza.netease.view.SwtichGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String[] TITLES = { "新资料片今日上线", "周末活动开启", "版本更新说明" };

	@Test
	public void showsBannersFromThePortalAndOpensEachScreen() throws Exception {
		StandIn.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup radios = (RadioGroup) activity.findViewById(R.id.radioGroup1);
		TextView title = (TextView) activity.findViewById(R.id.imgmessage);
		SwtichGallery gallery = (SwtichGallery) activity.findViewById(R.id.s_swtichGallery);

		// One radio button per banner appears once the banners have loaded.
		StandIn.waitFor(() -> radios.getChildCount() == 3);
		// from the load on, the gallery moves on by itself, and at every frame the checked indicator
		// and the title belong to the banner that it shows
		StandIn.waitFor(() -> {
			// The gallery position runs past the banner count, so % 3 maps it back to a banner:
			// position 4 shows banner 4 % 3 = 1.
			int shown = gallery.getSelectedItemPosition() % 3;
			assertTrue(((RadioButton) radios.getChildAt(shown)).isChecked());
			// The title may still be empty in the first frames.
			assertTrue(title.length() == 0 || TITLES[shown].equals(title.getText().toString()));
			// The wait ends once the gallery has advanced by itself to position 2.
			return gallery.getSelectedItemPosition() >= 2;
		});
		assertEquals(TITLES[2], title.getText().toString());
		// The banner image turns into the portal's 320 px wide bitmap once it has been fetched.
		StandIn.waitFor(() -> gallery.getChildCount() > 0
				&& ((ImageView) gallery.getChildAt(0)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) gallery.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 320);

		gallery.performItemClick(gallery.getChildAt(0), 4, 4);
		Intent banner = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://portal.example/app/banner/2.html", banner.getStringExtra("url"));

		activity.findViewById(R.id.image_sign).performClick();
		assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.warll_zixun).performClick();
		assertEquals(InformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.imgBtn_bbs).performClick();
		Intent bbs = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), bbs.getComponent().getClassName());
		assertEquals("bbs", bbs.getStringExtra("type"));
		activity.findViewById(R.id.imgBtn_seting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		// a screen that is closed is let go, not kept for the exit
		MainActivity closedHome = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		// Closed screens must leave SysApplication.mList, so the exit does not finish them again.
		SettingActivity closed = Robolectric.buildActivity(SettingActivity.class).setup().destroy().get();
		assertFalse(SysApplication.mList.contains(closedHome) || SysApplication.mList.contains(closed));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingActivity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The first back press only shows the toast and leaves the activity running.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());

		SecurityManager previous = System.getSecurityManager();
		// The second back press ends in System.exit, which would stop the test JVM, so checkExit
		// throws instead; the empty checkPermission lets every other action, including restoring
		// the old manager, go through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			activity.onKeyUp(KeyEvent.KEYCODE_BACK, null);
		} catch (SecurityException expected) {
		} finally {
			// Restored in finally, so later tests run without the exit block.
			System.setSecurityManager(previous);
		}
		// The second press within two seconds has finished this screen and the other open one
		// before the exit.
		assertTrue(activity.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void withoutANetworkItOffersTheNetworkSettings() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, SystemUtil reports the network as unavailable when the activity
		// is created.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button of the no-network dialog must start the system wireless settings.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.frame();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
