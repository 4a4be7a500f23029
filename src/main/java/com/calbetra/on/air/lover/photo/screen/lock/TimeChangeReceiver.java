/*
 * Keeps the clock view it was built with and, on each broadcast it receives, draws the current
 * time with a new painter and sets that bitmap on the view.
 */
package com.calbetra.on.air.lover.photo.screen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

/* Paints the lock screen's clock anew on each time tick */
public class TimeChangeReceiver extends BroadcastReceiver {

	private final ImageView ivClock;

	public TimeChangeReceiver(ImageView ivClock) {
		this.ivClock = ivClock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ivClock.setImageBitmap(new LargeClockPainter(context).draw(context));
	}
}
