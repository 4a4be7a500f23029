/*
 * A full-screen lock activity. onCreate shows a banner ad when online, draws two screen-sized
 * background images and the clock, gets the proximity sensor, and starts two handler loops that
 * repost themselves every 100 ms. The screen closes in two ways: dragging the unlock button to at
 * least 85% of the track width, or keeping the proximity sensor covered. proximityCovered is
 * shared between onSensorChanged and the SensorCount loop. count is shared between the slider
 * frame loop and MyDragListener. onResume and onPause register and unregister the time-tick
 * receiver and the sensor listener. onDestroy clears the handler so both loops stop.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calbetra.on.air.lover.photo.screen.lock.constants.Constants;
import com.calbetra.on.air.lover.photo.screen.lock.preferences.PreferenceData;

/**
 * This activity acts as its own proximity-sensor listener and as the touch listener for the unlock
 * button.
 */
public class LockScreen extends Activity implements SensorEventListener,
		View.OnTouchListener {

	/* Ads integration */
	private AdView adview;
	/**
	 * Hidden with GONE when there is no network, so no space is left for the banner.
	 */
	private LinearLayout adLayout;

	/* for clock and time receiver */
	private TimeChangeReceiver receiver;

	/* variables for sensor */
	private Sensor mSensor;
	/**
	 * Stays null until onCreate. onResume and onPause depend on onCreate having run first.
	 */
	private SensorManager mSensorManager = null;

	/* variables for slider and animations */
	private RelativeLayout layout, main, fullBack_layout;
	/**
	 * layout is the slider track; its width limits the drag. main and fullBack_layout are animated
	 * when the sensor is covered.
	 */
	private Button unLockButton;
	private TextView slideToUnlock;
	/**
	 * count selects one of eight slider frames (1 to 8). width and height are the display size in
	 * pixels and are used to resize both backgrounds.
	 */
	private int sliderImagePosition, count, width, height;
	private Animation animTranslate, animTranslateFwd, backTranslate;

	/* boolean flags to check task */
	private Boolean preview = null;

	/**
	 * Counts consecutive 100 ms ticks during which the sensor was covered.
	 */
	private int counter = 0;

	/* runs the sensor count and slider loops until the screen is destroyed */
	private final Handler handler = new Handler();

	/* Background, Screen BG */
	private ImageView full, full_back;

	/* Boolean is added for animation on background */
	private Boolean proximityCovered = false;
	/**
	 * Set once the cover animations have started, so the uncovered branch undoes them only once
	 * per cover.
	 */
	private Boolean anim_flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window features and flags are set before setContentView, because a title feature cannot
		// be requested after content exists.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_lock_screen);
		adLayout = (LinearLayout) findViewById(R.id.adLayout);

		/* Starting ads loading if network is there */
		if (MainActivity.isNetworkConnected(getApplicationContext())) {
			adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId(getString(R.string.adMobId));
			adLayout.addView(adview);
			adview.loadAd(new AdRequest.Builder().build());
		} else {
			adLayout.setVisibility(View.GONE);
		}

		// Screen size in pixels, taken before the images load because both resize calls need it.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;

		main = (RelativeLayout) findViewById(R.id.main);
		slideToUnlock = (TextView) this.findViewById(R.id.tvSlideToUnlock);
		layout = (RelativeLayout) findViewById(R.id.Relative);
		unLockButton = (Button) findViewById(R.id.butt);
		unLockButton.setOnTouchListener(this);

		/* casting variables */
		full = (ImageView) findViewById(R.id.full);
		full_back = (ImageView) findViewById(R.id.full_back);
		fullBack_layout = (RelativeLayout) findViewById(R.id.fullBack_layout);

		/* Render the Screen BG on imageview */
		try {
			// A flag of 0 means the image is decoded from the saved file path; any other value
			// reuses the bitmap that MainActivity holds statically.
			if (PreferenceData.getScreenBGFlag(getApplicationContext()) == 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(PreferenceData
						.getScreenBGPath(getBaseContext()));
				ResizeImage ri = new ResizeImage();
				bitmap = ri.getResizedBitmap(bitmap, height, width);
				full.setImageBitmap(bitmap);
			} else {
				ResizeImage ri = new ResizeImage();
				Bitmap bitmap = ri.getResizedBitmap(
						MainActivity.bmap_Screen_BG, height, width);
				full.setImageBitmap(bitmap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		/* Render the Background on imageview */
		try {
			if (PreferenceData.getBGFlag(getApplicationContext()) == 0) {
				Bitmap bmp = BitmapFactory.decodeFile(PreferenceData
						.getBackgroundPath(getBaseContext()));
				ResizeImage ri = new ResizeImage();
				bmp = ri.getResizedBitmap(bmp, height, width);
				full_back.setImageBitmap(bmp);
			} else {
				ResizeImage ri = new ResizeImage();
				Bitmap bitmap = ri.getResizedBitmap(MainActivity.bmap_BG,
						height, width);
				full_back.setImageBitmap(bitmap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// animTranslate is played on main whenever the sensor reports the covered state.
		animTranslate = AnimationUtils
				.loadAnimation(this, R.anim.anim_translate);
		animTranslate
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});

		// Must run before onResume, because it creates the receiver that onResume registers.
		initDigitalClock();

		mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Polling starts before the sensor is registered. Until a cover event arrives, each tick
		// just keeps counter at 0.
		SensorCount();

		sliderAnimation();

		// Builds animTranslateFwd. onSensorChanged can only fire after onResume registers the
		// listener, so it never sees this animation unset.
		animationBack();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// values[0] is the measured distance. Exactly 0 counts as covered; any other reading
		// counts as uncovered.
		if (event.values[0] == 0) {
			proximityCovered = true;
			fullBack_layout.startAnimation(animTranslateFwd);
			main.startAnimation(animTranslate);
			slideToUnlock.setVisibility(View.INVISIBLE);
			anim_flag = true;
		} else {
			// Uncovered readings only undo the animations if a cover actually started them.
			if (anim_flag) {
				main.clearAnimation();
				full_back.clearAnimation();
				fullBack_layout.clearAnimation();
				fullBack_layout.setVisibility(View.INVISIBLE);
				anim_flag = false;
				proximityCovered = false;
				slideToUnlock.setVisibility(View.VISIBLE);
			}

		}
	}

	/* Closes the lock screen once the proximity sensor stays covered for about 1.5 seconds */
	private void SensorCount() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (proximityCovered == true) {
					// Trace: counter is 0 to 13 on the first fourteen covered ticks and 14 on the
					// fifteenth, which calls finish. Any uncovered tick resets the count to 0.
					if (counter == 14) {
						counter = 0;
						proximityCovered = false;
						finish();
					}
					counter++;
				} else {
					counter = 0;
				}
				// Reposts itself every 100 ms. The loop only ends when onDestroy clears the
				// handler.
				SensorCount();
			}
		}, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume, paired with the unregister calls in onPause, so events
		// only arrive while the screen is in front.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending runnable on this handler, which ends both the
		// SensorCount and sliderAnimation loops.
		handler.removeCallbacksAndMessages(null);
	}

	private void initDigitalClock() {
		ImageView ivClock = (ImageView) findViewById(R.id.ivClock);
		LargeClockPainter painter = new LargeClockPainter(this);
		ivClock.setImageBitmap(painter.draw(this));
		receiver = new TimeChangeReceiver(ivClock);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored unless the screen was opened as a preview; the preview flag is then
		// cleared.
		if (Constants.isPreview) {
			super.onBackPressed();
			Constants.isPreview = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for Home reports the key as not handled by this activity.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void sliderAnimation() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Cycles 1 to 8: after 8 comes 9, which wraps to 1. The first tick moves count
				// from 0 to 1 and shows drawable h; the next seven ticks show a to g.
				count++;
				if (count > 8) {
					count = 1;
				}
				if (count == 1) {
					slideToUnlock.setBackgroundResource(R.drawable.h);
				}
				if (count == 2) {
					slideToUnlock.setBackgroundResource(R.drawable.a);
				}
				if (count == 3) {
					slideToUnlock.setBackgroundResource(R.drawable.b);
				}
				if (count == 4) {
					slideToUnlock.setBackgroundResource(R.drawable.c);
				}
				if (count == 5) {
					slideToUnlock.setBackgroundResource(R.drawable.d);
				}
				if (count == 6) {
					slideToUnlock.setBackgroundResource(R.drawable.e);
				}
				if (count == 7) {
					slideToUnlock.setBackgroundResource(R.drawable.f);
				}
				if (count == 8) {
					slideToUnlock.setBackgroundResource(R.drawable.g);
				}
				sliderAnimation();
			}
		}, 100);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			slideToUnlock.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_MOVE:
			sliderImagePosition = layout.getWidth() - unLockButton.getWidth();
			// Only x strictly between 0 and track width minus button width moves the button. With
			// a 600 px track and a 100 px button, that is 1 to 499.
			if ((int) event.getX() < layout.getWidth() - unLockButton.getWidth()
					&& (int) event.getX() > 0) {
				if (event.getX() <= layout.getWidth()) {
					if (event.getX() >= 0) {
						// A zero-duration animation with fill-after draws the button shifted by x
						// without changing its layout position.
						TranslateAnimation anim = new TranslateAnimation(
								event.getX(), event.getX(), 0, 0);
						anim.setDuration(0);
						anim.setFillAfter(true);
						unLockButton.startAnimation(anim);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			// Releasing at or beyond 85% of the track unlocks; for a 600 px track, that means x ≥
			// 510.
			if (x >= layout.getWidth() * 0.85) {
				sliderImagePosition = 0;
				finish();
			} else {
				// Otherwise the button slides back to 0 over 300 ms, and the hint reappears after
				// the same 300 ms.
				TranslateAnimation anim = new TranslateAnimation(x, 0, 0, 0);
				anim.setDuration(300);
				unLockButton.startAnimation(anim);
				anim.setFillAfter(true);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						slideToUnlock.setVisibility(View.VISIBLE);
					}
				}, 300);
			}
			break;
		}
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}

	public void Show_Toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void animationBack() {

		animTranslateFwd = AnimationUtils.loadAnimation(this,
				R.anim.frwd_translate);
		animTranslateFwd
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Shows the hidden back layer as the forward animation begins and sets the
						// wall drawable as full_back's background.
						fullBack_layout.setVisibility(View.VISIBLE);
						full_back.setBackgroundResource(R.drawable.wall);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});
	}

	/**
	 * Shows a toast for each drag phase and swaps the target's background between the normal and
	 * drop-target shapes.
	 */
	class MyDragListener implements View.OnDragListener {

		Drawable enterShape = getResources().getDrawable(
				R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {

			case DragEvent.ACTION_DRAG_STARTED:

				Show_Toast("start");

				break;
			case DragEvent.ACTION_DROP:
				Show_Toast("enter");

				break;
			case DragEvent.ACTION_DRAG_ENDED:
				v.setBackgroundDrawable(normalShape);
				Show_Toast("end");
				break;
			case DragEvent.ACTION_DRAG_ENTERED:

				v.setBackgroundDrawable(enterShape);
				Show_Toast("enter");
				// Trace: a count of 0 becomes 1 and then, at the next check, 0; a count of 1 also
				// ends at 0. Any other value is left unchanged.
				if (count == 0) {

					count++;
				}
				if (count == 1) {

					count = 0;
				}

				break;
			case DragEvent.ACTION_DRAG_EXITED:
				v.setBackgroundDrawable(normalShape);
				Show_Toast("exit");
				break;

			default:
				break;
			}
			// Returning true for every event, including ACTION_DRAG_STARTED, keeps the view
			// receiving the rest of the drag.
			return true;
		}
	}
}
