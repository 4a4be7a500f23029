/*
 * Drives the settings screen under Robolectric and checks what each control leaves behind: the
 * services it starts or stops, the images it shows, the preferences it saves, the activities it
 * opens, and what a freshly built LockScreen then displays. Preferences written in one step
 * persist to the next within a test, which several cases rely on, and the helpers consume one
 * started service or activity per read.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbetra.on.air.lover.photo.screen.lock.preferences.PreferenceData;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Native graphics mode lets the pixel reads of the chosen backgrounds return real colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs every task already due on the main looper without moving its clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the drawable resource id the image view was created from, so toggles are checked by
	 * which of on or off they show.
	 */
	private static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String nextStartedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		// Each read consumes one started service; null means none is left.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private void boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
	}

	@Test
	public void launchStartsTheServiceAndShowsTheSavedToggles() {
		// With the lock flag saved off, launch still starts the service and only the toggle image
		// shows off; sound was never saved, so its default of on shows.
		PreferenceData.setLockFlag(app, false);
		MainActivity activity = launch();
		assertEquals(LockScreenService.class.getName(), nextStartedService());
		assertEquals(R.drawable.off, imageOf(activity, R.id.lock_img));
		assertEquals(R.drawable.on, imageOf(activity, R.id.sound_img));

		activity.findViewById(R.id.lock_img).performClick();
		assertEquals(R.drawable.on, imageOf(activity, R.id.lock_img));
		assertTrue(PreferenceData.getLockFlag(app));
	}

	@Test
	public void bannerIsShownOnlyWithANetwork() {
		for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, LockScreen.class)) {
			ViewGroup adLayout = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adLayout);
			// Robolectric begins with an active network, so both screens add the banner as the ad
			// layout's first child.
			assertTrue(adLayout.getChildAt(0) instanceof AdView);
		}
		// With no active network each screen hides the ad layout and adds nothing to it.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, LockScreen.class)) {
			ViewGroup adLayout = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adLayout);
			assertEquals(View.GONE, adLayout.getVisibility());
			assertEquals(0, adLayout.getChildCount());
		}
	}

	@Test
	public void rateMoreAppsAndShareOpenTheirAddresses() {
		MainActivity activity = launch();
		activity.findViewById(R.id.rateUS).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rate opens a view intent on the market details URI of this app's own package.
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

		activity.findViewById(R.id.moreApps).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share wraps a send intent in a chooser; the inner intent's text ends with the app's
		// details id.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
	}

	@Test
	public void lockToggleStopsTheServiceAndBootFollowsTheSavedFlag() {
		MainActivity activity = launch();
		// Forgets the start made by launch, so later reads see only starts caused by clicks and
		// boots.
		shadowOf(app).clearStartedServices();

		activity.findViewById(R.id.lock_img).performClick();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.off, imageOf(activity, R.id.lock_img));
		assertFalse(PreferenceData.getLockFlag(app));
		// With the flag saved off, boot starts no service.
		boot();
		assertNull(nextStartedService());

		activity.findViewById(R.id.lock_img).performClick();
		assertEquals(LockScreenService.class.getName(), nextStartedService());
		assertEquals(R.drawable.on, imageOf(activity, R.id.lock_img));
		assertTrue(PreferenceData.getLockFlag(app));
		boot();
		// With the flag back on, boot starts the service again.
		assertEquals(LockScreenService.class.getName(), nextStartedService());
	}

	@Test
	public void soundToggleIsSavedAndShownOnRelaunch() {
		MainActivity activity = launch();
		activity.findViewById(R.id.sound_img).performClick();
		assertEquals(R.drawable.off, imageOf(activity, R.id.sound_img));
		assertFalse(PreferenceData.getSoundFlag(app));
		MainActivity relaunched = launch();
		assertEquals(R.drawable.off, imageOf(relaunched, R.id.sound_img));
		relaunched.findViewById(R.id.sound_img).performClick();
		assertEquals(R.drawable.on, imageOf(relaunched, R.id.sound_img));
		assertTrue(PreferenceData.getSoundFlag(app));
	}

	@Test
	public void colourPickerSavesTheTouchedColourAndCancelSavesNothing() {
		MainActivity activity = launch();
		activity.findViewById(R.id.colorLayout).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The wheel is the first child of the dialog's layout; this radius matches ColorWheel's,
		// half the shorter side.
		View wheel = ((ViewGroup) ((ShadowAlertDialog) shadowOf(dialog)).getView()).getChildAt(0);
		float radius = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
		// A touch a quarter radius right of and above the centre gives dx = dy = r/4: hue 45 and
		// saturation √2/4, about 0.354.
		touch(wheel, wheel.getWidth() / 2f + radius / 4, wheel.getHeight() / 2f - radius / 4);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		float[] hsv = new float[3];
		// The expected colour takes its value from 0xFF4488CC, 0xCC / 255 = 0.8, since the wheel
		// leaves value alone, and its hue and saturation from the touch.
		Color.colorToHSV(0xFF4488CC, hsv);
		hsv[0] = 45;
		hsv[1] = (float) Math.hypot(radius / 4, radius / 4) / radius;
		int expected = Color.HSVToColor(hsv);
		assertEquals(expected, PreferenceData.getTimeColor(app));
		assertEquals(expected, PreferenceData.getDateColor(app));

		activity.findViewById(R.id.colorLayout).performClick();
		idle();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The corner touch lies outside the circle and clamps to full saturation, but cancel
		// discards it and both saved colours stay.
		touch(((ViewGroup) ((ShadowAlertDialog) shadowOf(dialog)).getView()).getChildAt(0), 1, 1);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(expected, PreferenceData.getTimeColor(app));
		assertEquals(expected, PreferenceData.getDateColor(app));
	}

	/**
	 * Down then up at one point; ColorWheel treats both alike, so the colour is set twice to the
	 * same value.
	 */
	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void galleryPickBecomesTheBackground() throws Exception {
		// A blue PNG is written to app storage and a content URI is mapped to a cursor whose DATA
		// column holds its path, so the picked URI resolves to that file.
		Bitmap picked = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.BLUE);
		File file = new File(app.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.parse("content://gallery/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DATA));
		cursor.setResults(new Object[][] { { file.getPath() } });
		shadowOf(app.getContentResolver()).setCursor(uri, cursor);

		Bitmap shown = pickBackground(R.id.BackgroundLayout, AlertDialog.BUTTON_POSITIVE,
				new Intent().setData(uri), R.id.full_back);
		// LockScreen's full_back shows the file scaled to the screen, still blue at its centre.
		assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		// A provider that answers no cursor, or a row with no file path, leaves the picked background
		RoboCursor noPath = new RoboCursor();
		noPath.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DATA));
		noPath.setResults(new Object[][] { { null } });
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://docs/2"), noPath);
		// No cursor is set for the first URI and the second yields a null path; both times the
		// blue from the first pick remains.
		for (String other : Arrays.asList("content://cloud/1", "content://docs/2")) {
			shown = pickBackground(R.id.BackgroundLayout, AlertDialog.BUTTON_POSITIVE,
					new Intent().setData(Uri.parse(other)), R.id.full_back);
			assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		}
	}

	@Test
	public void cameraShotBecomesTheScreenBackground() {
		Bitmap thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		thumbnail.eraseColor(Color.GREEN);
		// The camera result carries its picture as the "data" extra; here the negative button of
		// the screen-background row's dialog picks the source.
		Bitmap shown = pickBackground(R.id.screenBackgroundLayout, AlertDialog.BUTTON_NEGATIVE,
				new Intent().putExtra("data", thumbnail), R.id.full);
		assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	/* Taps a background row, chooses a source, returns its result, and gives what LockScreen shows */
	private Bitmap pickBackground(int row, int source, Intent result, int view) {
		MainActivity activity = launch();
		activity.findViewById(row).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(source).performClick();
		idle();
		// Hands the started activity's intent back with RESULT_OK and the given data, as if that
		// activity had returned.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);

		// A fresh LockScreen reads the saved choice, and its image must fill the display exactly.
		LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) lock.findViewById(view)).getDrawable()).getBitmap();
		DisplayMetrics screen = new DisplayMetrics();
		lock.getWindowManager().getDefaultDisplay().getMetrics(screen);
		assertEquals(screen.widthPixels, shown.getWidth());
		assertEquals(screen.heightPixels, shown.getHeight());
		return shown;
	}
}
