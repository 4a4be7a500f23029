/*
 * Records whether external power is plugged in. On each power-connected or power-disconnected
 * broadcast, onReceive writes true or false through PreferenceData.setBattery; it ignores any
 * other action.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calbetra.on.air.lover.photo.screen.lock.preferences.PreferenceData;

public class Battery extends BroadcastReceiver {
  SharedPreferences preferences;
  String action;
  public void onReceive(Context context, Intent intent) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    action = intent.getAction();
    // The two checks are independent, so a broadcast with any other action leaves the stored value
    // as it was.
    if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
    	PreferenceData.setBattery(context,true);
  }
    if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
    	PreferenceData.setBattery(context,false);
  }
 }

}
