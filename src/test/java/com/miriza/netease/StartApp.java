package com.miriza.netease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the phone: opens the manifest's launcher activity against the
 * stand-in server, lets its work run for a few seconds and writes the screen to target/screen.png.
 * Run by the README's start command; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * NATIVE graphics mode makes draw write real pixels into the bitmap.
	 */
	@Test
	public void start() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		// Follows the manifest's launcher activity, so changing it there changes what starts here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Five real seconds with one frame every 16 ms, so network threads finish and animations
		// move on.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			StandIn.frame();
			Thread.sleep(16);
		}
		View screen = activity.getWindow().getDecorView();
		// Uses the decor view size after setup's layout. A zero size would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen is in " + file.getAbsolutePath());
	}
}
