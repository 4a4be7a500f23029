/*
 * On any broadcast it receives, it restarts LockScreenService, but only if the saved settings say
 * the lock-screen service was switched on.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calbetra.on.air.lover.photo.screen.lock.constants.Constants;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settingPreferences = context.getSharedPreferences(
				Constants.SETTING_PREFERENCE, Context.MODE_PRIVATE);
		// A missing key reads as false, so the service stays off until the setting has been saved
		// as true.
		boolean lockServiceStatus = settingPreferences.getBoolean(
				Constants.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
		if (lockServiceStatus)
			context.startService(new Intent(context, LockScreenService.class));
	}
}
