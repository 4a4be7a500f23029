/*
 * Drives the lock screen under Robolectric: broadcasts reach the app's own receivers, the main
 * looper is advanced by hand, and started or stopped components are read back from shadows. Cases
 * cover screen-off while the service runs, boot, the charging state, the clock's colours and
 * repaint, the slide threshold, the proximity unlock with its timing and cleanup, and back closing
 * only a preview.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calbetra.on.air.lover.photo.screen.lock.constants.Constants;
import com.calbetra.on.air.lover.photo.screen.lock.preferences.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * Native graphics mode makes drawn bitmaps hold real pixels, which the clock test scans.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static LockScreen launch() {
		return Robolectric.buildActivity(LockScreen.class).setup().get();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * sendBroadcast only queues delivery on the main looper, so idling for zero time runs the
	 * receivers; the result is the next started activity, or null when none was started.
	 */
	private Intent broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		idleFor(0);
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertOpensLockScreen(Intent opened) {
		assertEquals(LockScreen.class.getName(), opened.getComponent().getClassName());
		// An activity started from a non-activity context needs the new-task flag, so both checks
		// must hold.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void screenOffOpensLockScreenWhileTheLockIsOn() {
		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Launching the settings screen starts the service; its intent is taken from the shadow
		// and the service created from it, which registers the screen receiver.
		ServiceController<LockScreenService> service = Robolectric
				.buildService(LockScreenService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertOpensLockScreen(broadcast(Intent.ACTION_SCREEN_OFF));

		settings.findViewById(R.id.lock_img).performClick();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Robolectric does not destroy a stopped service by itself, so destroy() runs onDestroy
		// and unregisters the receiver; only then does screen-off open nothing.
		service.destroy();
		assertNull(broadcast(Intent.ACTION_SCREEN_OFF));
	}

	@Test
	public void bootOpensLockScreen() {
		assertOpensLockScreen(broadcast(Intent.ACTION_BOOT_COMPLETED));
	}

	@Test
	public void powerBroadcastsSaveTheChargingState() {
		broadcast(Intent.ACTION_POWER_CONNECTED);
		// Each read uses a default opposite to the expected value, so a missing key fails the
		// check.
		assertTrue(app.getSharedPreferences(Constants.SETTING_PREFERENCE, Context.MODE_PRIVATE).getBoolean("battery", false));
		broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertFalse(app.getSharedPreferences(Constants.SETTING_PREFERENCE, Context.MODE_PRIVATE).getBoolean("battery", true));
	}

	/* The first row of the bitmap that holds the colour, or -1 */
	private static int firstRowOf(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == color) {
					return y;
				}
			}
		}
		return -1;
	}

	@Test
	public void clockShowsTheTimeInTheSavedColoursAndRepaintsOnTick() {
		PreferenceData.setTimeColor(app, Color.RED);
		PreferenceData.setDateColor(app, Color.BLUE);
		ImageView clock = launch().findViewById(R.id.ivClock);
		Bitmap shown = ((BitmapDrawable) clock.getDrawable()).getBitmap();
		assertTrue(firstRowOf(shown, Color.RED) >= 0);
		// The time's first red row lying above the date's first blue row shows the time line is
		// drawn on top.
		assertTrue(firstRowOf(shown, Color.RED) < firstRowOf(shown, Color.BLUE));

		PreferenceData.setTimeColor(app, Color.YELLOW);
		// Only the time colour changes; the tick reaches the clock's receiver, which replaces the
		// drawable, so the view's bitmap is fetched again.
		broadcast(Intent.ACTION_TIME_TICK);
		assertTrue(firstRowOf(((BitmapDrawable) clock.getDrawable()).getBitmap(), Color.YELLOW) >= 0);
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
	}

	@Test
	public void releasingTheButtonPast85PercentOfTheTrackUnlocks() {
		LockScreen lock = launch();
		View button = lock.findViewById(R.id.butt), hint = lock.findViewById(R.id.tvSlideToUnlock);
		int track = lock.findViewById(R.id.Relative).getWidth();

		touch(button, MotionEvent.ACTION_DOWN, 1);
		assertEquals(View.GONE, hint.getVisibility());
		// 0.8 of the track is short of the threshold: the lock stays, and 300 ms later the hint
		// shows again.
		touch(button, MotionEvent.ACTION_UP, track * 0.8f);
		assertFalse(lock.isFinishing());
		idleFor(300);
		assertEquals(View.VISIBLE, hint.getVisibility());

		touch(button, MotionEvent.ACTION_DOWN, 1);
		// 0.9 of the track passes it and the lock finishes.
		touch(button, MotionEvent.ACTION_UP, track * 0.9f);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void proximityCoveredForAboutOneAndAHalfSecondsUnlocks() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sensors).addSensor(proximity);
		ActivityController<LockScreen> controller = Robolectric.buildActivity(LockScreen.class).setup();
		LockScreen lock = controller.get();

		// A reading of 0 means covered and 5 uncovered; one second covered, then uncovered, does
		// not unlock.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 0 }).build());
		idleFor(1000);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 5 }).build());
		idleFor(1000);
		assertFalse(lock.isFinishing());

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] { 0 }).build());
		// Covered again: not finished after 1300 ms but finished by 1600 ms, so the hold needed
		// lies between them.
		idleFor(1300);
		assertFalse(lock.isFinishing());
		idleFor(300);
		assertTrue(lock.isFinishing());
		controller.pause().stop().destroy();
		idleFor(1000);
		// After the activity is destroyed no task is left on the main looper, so no unlock timer
		// outlives it.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void backClosesOnlyAPreview() {
		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		settings.findViewById(R.id.previewLayout).performClick();
		LockScreen preview = Robolectric.buildActivity(LockScreen.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		// The preview's back key finishes it and clears the preview flag, so the plain launch
		// after it is not a preview and ignores back.
		preview.onBackPressed();
		assertTrue(preview.isFinishing());

		LockScreen lock = launch();
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
	}
}
