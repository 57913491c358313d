package com.revmob;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the RevMob ad SDK; no ad network is reached. Its banner is a plain empty view.
 */
public class RevMob {

	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public View createBanner(Activity activity) {
		return new View(activity);
	}
}
