package com.calbetra.on.air.lover.photo.screen.lock.constants;

public class Constants {

	/* The settings' preferences file, which PreferenceData and BootCompleteReceiver share */
	public static final String SETTING_PREFERENCE = "setting_preference";

	/* Whether the lock is on: MainActivity saves it, BootCompleteReceiver reads it at boot */
	public static final String SETTING_LOCKSCREEN_SERVICE_STATUS = "lockscreen_service_status";

	/* Set by MainActivity before it opens LockScreen as a preview; LockScreen's back key clears it */
	public static boolean isPreview = false;
}
