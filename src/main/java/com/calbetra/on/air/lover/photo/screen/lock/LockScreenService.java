package com.calbetra.on.air.lover.photo.screen.lock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * The lock itself: while it runs, ScreenStateReceiver gets screen-off and screen-on, which Android
 * delivers only to receivers registered at run time, and each screen-off opens LockScreen.
 */
public class LockScreenService extends Service {

	private ScreenStateReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new ScreenStateReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
