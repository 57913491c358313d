/*
 * Checks the last page. Online it shows the exit wall. A rate prompt appears two seconds after
 * start and stores its answer as RATEME in MyPref. The preview, home and exit buttons are checked
 * too.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdHelperListener;

public class LastpageTest extends ScreenTest {

	static Dialog rateDialog() {
		// Moving the main looper on by two seconds runs the delayed prompt; null means no dialog
		// was shown.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return ShadowDialog.getLatestDialog();
	}

	static boolean rateMe() {
		// True while no answer has been stored.
		return app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("RATEME", true);
	}

	@Test
	public void onlineShowsTheExitWallAndItsButtonsWork() throws Exception {
		serveWall("htmlexitappwall", "<html>exit wall</html>");
		Lastpage last = start(Lastpage.class);
		assertTrue(webPage((WebView) last.findViewById(R.id.webView)).contains("exit wall"));
		assertEquals(View.VISIBLE, last.findViewById(R.id.with_internet).getVisibility());
		assertEquals("Share this app with Friends & Enjoy", ((TextView) last.findViewById(R.id.content)).getText().toString());

		boolean[] shown = { false };
		// The replacement listener turns the close callback into a flag, so the assert shows that
		// the preview click went through the interstitial before PreviewScreen opened.
		last.adHelper.interstitialAd.setAdListener(new AdHelperListener(last.adHelper) {
			@Override
			public void onAdClosed() {
				shown[0] = true;
			}
		});
		last.findViewById(R.id.preview).performClick();
		assertTrue(shown[0]);
		started(PreviewScreen.class);
		last.findViewById(R.id.home).performClick();
		started(Page1.class);
		last.findViewById(R.id.exit).performClick();
		assertTrue(last.isFinishing());
	}

	@Test
	public void rateDialogComesAfterTwoSecondsAndOnlyItsButtonsCloseIt() {
		Lastpage last = start(Lastpage.class);
		assertNull(ShadowDialog.getLatestDialog());
		Dialog dialog = rateDialog();
		// Back on the dialog leaves it showing; close dismisses it without storing an answer.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(rateMe());
		// Back on the page itself does not finish it.
		last.onBackPressed();
		assertFalse(last.isFinishing());
	}

	@Test
	public void rateStoresTheAnswerAndOpensTheStorePage() {
		start(Lastpage.class);
		Dialog dialog = rateDialog();
		dialog.findViewById(R.id.rate).performClick();
		assertFalse(dialog.isShowing());
		// Rate stores false and opens this package's store page.
		assertFalse(rateMe());
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalnotor.realcracing", store.getDataString());
	}

	@Test
	public void offlineHidesTheWall() {
		offline();
		Lastpage last = start(Lastpage.class);
		assertEquals(View.INVISIBLE, last.findViewById(R.id.with_internet).getVisibility());
	}

	@Test
	public void exitBeforeTheTwoSecondsLeavesNoDialogBehind() {
		Lastpage last = start(Lastpage.class);
		// Exiting before the two seconds pass keeps the delayed prompt from ever appearing.
		last.findViewById(R.id.exit).performClick();
		assertNull(rateDialog());
	}
}
