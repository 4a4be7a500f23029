/*
 * Broadcast handler that opens LockScreen as a new task when the screen turns off or the device
 * finishes booting. It records the last screen state in the static wasScreenOn field.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;
			Intent lockIntent = new Intent(context, LockScreen.class);
			// The receiver's context is not an Activity, so starting one from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
			

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Records that the screen is on again.
			wasScreenOn = true;
			Intent lockIntent = new Intent(context, LockScreen.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        	Intent lockIntent = new Intent(context, LockScreen.class);
        	lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(lockIntent);
        }
	}
}
