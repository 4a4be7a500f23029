/*
 * Static getters and setters over one private preferences file, the one Constants names, each
 * keyed by its own string. Getters give a default when a key was never written: lock and sound on,
 * both flags 0, both paths null, both colours white. Setters call apply, so the value is readable
 * at once while the disk write happens in the background.
 */
package com.calbetra.on.air.lover.photo.screen.lock.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.calbetra.on.air.lover.photo.screen.lock.constants.Constants;

public class PreferenceData {

	private static final String BATTERY = "battery";
	private static final String SOUND = "sound";
	private static final String BG_FLAG = "bg_flag";
	private static final String SCREEN_BG_FLAG = "screen_bg_flag";
	private static final String BACKGROUND_PATH = "background_path";
	private static final String SCREEN_BG_PATH = "screen_bg_path";
	private static final String TIME_COLOR = "time_color";
	private static final String DATE_COLOR = "date_color";

	/**
	 * Every accessor opens the file by name; the framework returns the same instance for the same
	 * name, so a write made through one call is seen by the next.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(Constants.SETTING_PREFERENCE, Context.MODE_PRIVATE);
	}

	/**
	 * Stored under "battery", the key the power-broadcast test reads directly.
	 */
	public static void setBattery(Context context, boolean charging) {
		get(context).edit().putBoolean(BATTERY, charging).apply();
	}

	/**
	 * The key is the one Constants defines, so this is the flag read at boot; it defaults to true,
	 * so the lock counts as on until switched off.
	 */
	public static boolean getLockFlag(Context context) {
		return get(context).getBoolean(Constants.SETTING_LOCKSCREEN_SERVICE_STATUS, true);
	}

	public static void setLockFlag(Context context, boolean on) {
		get(context).edit().putBoolean(Constants.SETTING_LOCKSCREEN_SERVICE_STATUS, on).apply();
	}

	public static boolean getSoundFlag(Context context) {
		return get(context).getBoolean(SOUND, true);
	}

	public static void setSoundFlag(Context context, boolean on) {
		get(context).edit().putBoolean(SOUND, on).apply();
	}

	/* 0: the background is a picked file's path, 1: MainActivity's camera bitmap */
	public static int getBGFlag(Context context) {
		return get(context).getInt(BG_FLAG, 0);
	}

	public static void setBGFlag(Context context, int flag) {
		get(context).edit().putInt(BG_FLAG, flag).apply();
	}

	public static int getScreenBGFlag(Context context) {
		return get(context).getInt(SCREEN_BG_FLAG, 0);
	}

	public static void setScreenBGFlag(Context context, int flag) {
		get(context).edit().putInt(SCREEN_BG_FLAG, flag).apply();
	}

	/**
	 * Null means no background file has been picked yet.
	 */
	public static String getBackgroundPath(Context context) {
		return get(context).getString(BACKGROUND_PATH, null);
	}

	public static void setBackgroundPath(Context context, String path) {
		get(context).edit().putString(BACKGROUND_PATH, path).apply();
	}

	public static String getScreenBGPath(Context context) {
		return get(context).getString(SCREEN_BG_PATH, null);
	}

	public static void setScreenBGPath(Context context, String path) {
		get(context).edit().putString(SCREEN_BG_PATH, path).apply();
	}

	public static int getTimeColor(Context context) {
		return get(context).getInt(TIME_COLOR, Color.WHITE);
	}

	public static void setTimeColor(Context context, int color) {
		get(context).edit().putInt(TIME_COLOR, color).apply();
	}

	public static int getDateColor(Context context) {
		return get(context).getInt(DATE_COLOR, Color.WHITE);
	}

	public static void setDateColor(Context context, int color) {
		get(context).edit().putInt(DATE_COLOR, color).apply();
	}
}
