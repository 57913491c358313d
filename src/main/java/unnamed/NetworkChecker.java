package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class NetworkChecker {

	private static NetworkChecker instance;
	private Context context;

	public static NetworkChecker getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkChecker();
		}
		// The kept instance always asks through the caller's application, never an old one.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
