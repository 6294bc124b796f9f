/*
 * Robolectric tests of the sign-in screen. The helpers read its streak texts, the state of its
 * button and the got/claimable counts of its reward rows. A server is started before each test,
 * and each test logs in whichever account it needs. The tests cover signing with and without a
 * login, the streak messages below and above seven days, and a status reply that carries no info.
 */
package com.miriza.netease.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.StandIn;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

	/**
	 * Runs before every test, so each test talks to a freshly started server.
	 */
	@Before
	public void startServer() throws Exception {
		StandIn.start();
	}

	private static String text(SignActivity sign, int id) {
		return ((TextView) sign.findViewById(id)).getText().toString();
	}

	/** The got and claimable counts of a reward row. */
	private static String row(SignActivity sign, int position) {
		// getView is called with no convertView, so the row is built from the adapter's current
		// data, whatever the list has drawn so far. The result looks like "1/1".
		ListView list = (ListView) sign.findViewById(R.id.sign_listview);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.sign_tiem_huode)).getText() + "/"
				+ ((TextView) row.findViewById(R.id.sign_tiem_lingqu)).getText();
	}

	private static SignActivity openWithStatus() throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		// A freshly built screen shows an empty status text (see the last test), so a non-empty
		// text means the status reply has been applied.
		StandIn.waitFor(() -> !text(sign, R.id.sign_tiem_activite).isEmpty());
		return sign;
	}

	private static void assertSignedToday(SignActivity sign) throws Exception {
		View button = sign.findViewById(R.id.sign_view_btn);
		// The sign reply arrives after the click returns, so the test waits for the streak text to
		// change before it checks the other views.
		StandIn.waitFor(() -> text(sign, R.id.sign_tiem_activite).startsWith("您已经连续签到1天"));
		assertEquals("今天已经签到", text(sign, R.id.sign_tiem_liji));
		assertFalse(button.isEnabled());
		// getCreatedFromResId identifies the grey background by its resource id.
		assertEquals(R.drawable.sigin_btn_gray, shadowOf(button.getBackground()).getCreatedFromResId());
		assertEquals("1/1", row(sign, 0));
	}

	@Test
	public void withALoginTheButtonSignsAndGreysOut() throws Exception {
		StandIn.logIn("daily@example.com");
		SignActivity sign = openWithStatus();
		// A fresh account starts at a streak of 0 and a longest streak of 0, and its button is
		// enabled.
		assertEquals("您已经连续签到0天,最长签到0天", text(sign, R.id.sign_tiem_activite));
		assertTrue(sign.findViewById(R.id.sign_view_btn).isEnabled());
		sign.findViewById(R.id.sign_view_btn).performClick();
		assertSignedToday(sign);

		sign.findViewById(R.id.comm_info_btn).performClick();
		Intent notes = shadowOf(sign).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), notes.getComponent().getClassName());
		// The info button opens NewsActivity with type "sign", the value that gives that screen
		// its sign-notes title.
		assertEquals("sign", notes.getStringExtra("type"));
		sign.findViewById(R.id.comm_back_btn).performClick();
		assertTrue(sign.isFinishing());
	}

	@Test
	public void withoutALoginTheButtonOpensLoginAndSignsOnReturn() throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		// No account is logged in here, so the button starts LoginActity instead of signing.
		sign.findViewById(R.id.sign_view_btn).performClick();
		Intent login = shadowOf(sign).getNextStartedActivity();
		assertEquals(LoginActity.class.getName(), login.getComponent().getClassName());
		StandIn.logIn("fresh@example.com");
		// The result code is RESULT_CANCELED, yet the screen signs on return, as assertSignedToday
		// shows. What matters is that an account is now logged in.
		shadowOf(sign).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertSignedToday(sign);
	}

	@Test
	public void streakTextsBelowAndAboveSevenDays() throws Exception {
		StandIn.logIn("miriza@example.com");
		SignActivity three = openWithStatus();
		assertEquals("您已经连续签到3天,最长签到3天", text(three, R.id.sign_tiem_activite));
		// The remaining count is 7 - 3 = 4 days.
		assertEquals("您已经连续签到3天,还差4天,就可以获得云狐飞行符", text(three, R.id.sign_tiem_context));
		assertEquals("3/3", row(three, 0));

		StandIn.logIn("weekly@example.com");
		SignActivity nine = openWithStatus();
		// Past the 7-day mark, the count is toward the next reward: 14 - 9 = 5 days.
		assertEquals("您已经连续签到9天,还差5天,就可以获得手机app金色称谓", text(nine, R.id.sign_tiem_context));
		// Row 1 is the 7-day reward: 9 / 7 = 1 is claimable. Row 2 (14 days) is still 0/0.
		assertEquals("1/1", row(nine, 1));
		assertEquals("0/0", row(nine, 2));
	}

	@Test
	public void aStatusReplyWithoutInfoChangesNothing() throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
		// The private Handler field "handle" is read by reflection. A what=1 message is posted to
		// it with a reply that has a status but no "info".
		Field field = SignActivity.class.getDeclaredField("handle");
		field.setAccessible(true);
		((Handler) field.get(sign)).obtainMessage(1, "{\"status\":200}").sendToTarget();
		StandIn.frame();
		// The screen keeps its defaults: empty status text, a 0/0 first row and an enabled button.
		assertEquals("", text(sign, R.id.sign_tiem_activite));
		assertEquals("0/0", row(sign, 0));
		assertTrue(sign.findViewById(R.id.sign_view_btn).isEnabled());
	}
}
