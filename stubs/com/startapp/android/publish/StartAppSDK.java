// Stand-in for the StartApp ad SDK's StartAppSDK: initialises nothing and contacts no server.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId) {
	}
}
