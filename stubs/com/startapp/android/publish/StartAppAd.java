// Stand-in for the StartApp ad SDK's StartAppAd: shows no splash and no ad.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
