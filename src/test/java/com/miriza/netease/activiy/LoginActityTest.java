package com.miriza.netease.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.widget.EditText;

import com.miriza.netease.R;
import com.miriza.netease.StandIn;
import com.miriza.netease.util.PreferencesUtils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginActityTest {
	private LoginActity login;

	@Before
	public void open() throws Exception {
		StandIn.start();
		login = Robolectric.buildActivity(LoginActity.class).setup().get();
	}

	/**
	 * Fills both fields and taps the login button, as a user would.
	 */
	private void submit(String name, String password) {
		((EditText) login.findViewById(R.id.login_user_et)).setText(name);
		((EditText) login.findViewById(R.id.login_pass_et)).setText(password);
		login.findViewById(R.id.comm_info_btn).performClick();
	}

	/**
	 * Robolectric records the latest alert dialog shown, and this returns its message text.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aRightLoginStoresTheSessionAndCloses() throws Exception {
		submit("", "");
		assertEquals("用户名不能为空!", dialogMessage());
		// A password of one space is refused just like an empty one.
		submit("miriza@example.com", " ");
		assertEquals("密码不能为空!", dialogMessage());

		submit("miriza@example.com", "password");
		// The login runs on a worker thread, and the activity finishes once it has succeeded.
		StandIn.waitFor(login::isFinishing);
		// The stored cookie, serial and user name are the keys that
		// PreferencesUtils.clearNetEaseLogin removes.
		assertTrue(PreferencesUtils.getString(login, "cookie").startsWith("SESSION="));
		assertFalse(PreferencesUtils.getString(login, "serial").isEmpty());
		assertEquals("miriza@example.com", PreferencesUtils.getString(login, "userName"));
	}

	@Test
	public void aWrongLoginShowsTheServersReason() throws Exception {
		submit("miriza@example.com", "wrong");
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("密码错误", dialogMessage());
		assertFalse(login.isFinishing());
	}

	@Test
	public void blankOrNonJsonRepliesShowTheNetworkMessage() throws Exception {
		Field field = LoginActity.class.getDeclaredField("hand");
		field.setAccessible(true);
		Handler hand = (Handler) field.get(login);
		for (String reply : new String[] { "", "<html>502 Bad Gateway</html>" }) {
			// Reset for each reply, so the assertion reads the dialog raised by this reply and not
			// by the previous one.
			ShadowAlertDialog.reset();
			// Message 0 carries the server's raw reply; an empty body and an HTML error page must
			// both give the network message.
			hand.obtainMessage(0, reply).sendToTarget();
			StandIn.frame();
			assertEquals("登录失败请检查网络!", dialogMessage());
		}
	}

	@Test
	public void shareHandsATextMessageToWeChat() {
		login.findViewById(R.id.button1).performClick();
		// The share goes to the WXAPI log, whose entry must carry scene=1 and the text sent.
		assertTrue(ShadowLog.getLogsForTag("WXAPI").stream()
				.anyMatch(log -> log.msg.contains("scene=1") && log.msg.contains("text=测试发送消息.")));
	}
}
