package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Listens to the helper's interstitial and requests the next one once a shown ad is closed.
 */
public class AdHelperListener extends AdListener {

	private final AdHelper helper;

	public AdHelperListener(AdHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAdClosed() {
		helper.interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
