// Stand-in for the Google Mobile Ads SDK's AdSize: only the banner size the app names.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
