package unnamed;

/**
 * Listens to the helper's interstitial and requests the next one once a shown ad is closed.
 */
public class AdHelperListener {

	private final AdHelper helper;

	public AdHelperListener(AdHelper helper) {
		this.helper = helper;
	}

	public void onAdClosed() {
		helper.interstitialAd.loadAd(new AdRequest.Builder().build());
	}
}
