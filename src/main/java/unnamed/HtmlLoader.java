package unnamed;

import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the app-wall pages. The server's base address is the system property
 * "appwall.url", by default a server on this machine.
 */
public class HtmlLoader {

	public static String buildUrl(String page) {
		return System.getProperty("appwall.url", "http://localhost:8080/") + page;
	}

	/**
	 * Fetches the page at the given address off the UI thread and shows its HTML in the WebView.
	 * When the fetch fails the WebView is left empty.
	 */
	public static class HtmlLoadTask extends AsyncTask<String, Void, String> {

		private final WebView webView;

		public HtmlLoadTask(WebView webView) {
			this.webView = webView;
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
					return out.toString("UTF-8");
				} finally {
					connection.disconnect();
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String html) {
			if (html != null) {
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
		}
	}
}
