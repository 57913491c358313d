package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener; the interstitial stand-in calls it when a shown ad closes.
 */
public class AdListener {

	public void onAdClosed() {
	}
}
