package com.miriza.netease;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.miriza.netease.activiy.LoginActity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

/** The stand-in server for the tests and the start, and a wait for the app's worker threads. */
public final class StandIn {

	/**
	 * Starts the stand-in server once in this JVM, on port 80 where the code's URLs point; the hosts
	 * file that surefire gives the JVM maps their host names to this machine.
	 */
	public static synchronized void start() throws Exception {
		// The property marks the server as started, so later test classes in this JVM do not bind
		// port 80 again.
		if (System.getProperty("standin.port") == null) {
			StubServer.start(80, new File("stubs/portal"), new File("stubs/accounts.txt"));
			System.setProperty("standin.port", "80");
		}
	}

	/**
	 * One frame of the phone: its clock moves on 16 ms and the main looper runs what is due, a
	 * bounded number of tasks, so that an animation that posts itself again moves on with the clock.
	 */
	public static void frame() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// At most 100 tasks per frame, so a task that reposts itself with no delay cannot keep a
		// frame running forever.
		for (int i = 0; i < 100 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
	}

	/** Runs frames while worker threads work, until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Wall-clock time, since the worker threads run in real time and not on the looper's
		// clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			frame();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// A real pause gives worker threads time to run. The looper clock moves only in frame.
			Thread.sleep(20);
		}
	}

	/** Logs an account of stubs/accounts.txt in through the login screen, as a user would. */
	public static void logIn(String name) throws Exception {
		LoginActity login = Robolectric.buildActivity(LoginActity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user_et)).setText(name);
		((EditText) login.findViewById(R.id.login_pass_et)).setText("password");
		login.findViewById(R.id.comm_info_btn).performClick();
		// LoginActity finishes itself once the login succeeds.
		waitFor(login::isFinishing);
	}
}
