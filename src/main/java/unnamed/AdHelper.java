/*
 * Keeps one screen's ad state and opens store pages. createAdView hands out the layout that
 * banners go into. loadInterstitial builds and requests a full-screen ad, then attaches
 * AdHelperListener so that a fresh ad is requested after each close. showInterstitial shows the ad
 * only once it has loaded, so an earlier call does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.revmob.RevMob;

/**
 * Sets up the banner and interstitial ads of a screen and opens the store pages.
 */
public class AdHelper {

	public InterstitialAd interstitialAd;
	/**
	 * Ad unit id that loadInterstitial gives each interstitial it builds, so it must be set before
	 * that call.
	 */
	public String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public RevMob revMob;
	public View revMobBanner;
	public LinearLayout adLayout;

	public LinearLayout createAdView(Context context) {
		adLayout = new LinearLayout(context);
		return adLayout;
	}

	/**
	 * Each call drops the earlier interstitial for a new one, and only that new one gets the
	 * reloading listener.
	 */
	public void loadInterstitial(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(interstitialAdUnitId);
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdHelperListener(this));
	}

	public void showInterstitial(Activity activity) {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	public void rateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
	}

	public void moreApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Jalnotor")));
	}
}
