/*
 * Checks the first page. Online it loads the start wall, a banner and an interstitial; offline it
 * hides the web panel and sets up no ad. Its buttons open the menu and the store pages, and back
 * leads to Lastpage.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;

public class Page1Test extends ScreenTest {

	@Test
	public void onlineLoadsTheStartWallAndStartOpensTheGameMenu() throws Exception {
		serveWall("htmlstartappwall", "<html>start wall</html>");
		Page1 page = start(Page1.class);
		assertTrue(webPage((WebView) page.findViewById(R.id.webView)).contains("start wall"));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.Ad)).getChildCount());
		assertTrue(page.adManager.interstitialAd.isLoaded());

		View group = page.findViewById(R.id.group);
		// button shows the group and touch hides it again.
		page.findViewById(R.id.button).performClick();
		assertEquals(View.VISIBLE, group.getVisibility());
		page.findViewById(R.id.touch).performClick();
		assertEquals(View.INVISIBLE, group.getVisibility());

		// Start opens the menu and replaces the interstitial with a newly loaded one, so the
		// reference must differ afterwards.
		Object before = page.adManager.interstitialAd;
		page.findViewById(R.id.start).performClick();
		started(GameMenu.class);
		assertTrue(page.adManager.interstitialAd != before && page.adManager.interstitialAd.isLoaded());
	}

	@Test
	public void offlineHidesTheWebPanelAndSetsUpNoAd() {
		offline();
		Page1 page = start(Page1.class);
		// Offline, both the web view and its panel are GONE, not merely invisible.
		assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.Ad)).getChildCount());
	}

	@Test
	public void rateMeAndMoreAppsOpenTheStorePages() {
		Page1 page = start(Page1.class);
		page.findViewById(R.id.rateme).performClick();
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalnotor.realcracing", rate.getDataString());
		page.findViewById(R.id.moreapps).performClick();
		// More apps opens the developer's store page.
		assertEquals("https://play.google.com/store/apps/developer?id=Jalnotor", nextStarted().getDataString());
	}

	@Test
	public void backOpensLastpage() {
		Page1 page = start(Page1.class);
		page.onBackPressed();
		assertTrue(page.isFinishing());
		started(Lastpage.class);
	}
}
