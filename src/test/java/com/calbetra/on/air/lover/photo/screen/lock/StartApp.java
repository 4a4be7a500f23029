/*
 * Resolves the launch intent the package manager reports for this package, loads its activity
 * class by name and builds it with that intent, so the run follows the manifest rather than a
 * fixed class. After idling the main looper, it draws the decor view into a bitmap of the window's
 * size and writes it as a lossless PNG under target, relative to the working directory, then
 * prints the path.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): opens the app as a device's launcher would, from the manifest's launcher
 * activity, and saves a PNG of its window. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws a ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		File file = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot of " + launcher.getSimpleName() + ": " + file);
	}
}
