/*
 * Checks the exit screen. Its rating prompt appears on every start until the user rates, and it
 * shares the RATEME answer with Lastpage. Connectivity decides whether the wall panel or the
 * offline buttons are shown, and each set leads to the preview, to Page1 or to finishing.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExitTest extends ScreenTest {

	@Test
	public void asksForARatingUntilRatedThenOffersItsButtons() throws Exception {
		// The wall is served under the htmlexitappwall name and must reach the web view.
		serveWall("htmlexitappwall", "<html>exit wall</html>");
		Exit exit = start(Exit.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Unlike Lastpage's prompt, this one is up as soon as the screen starts; rating closes it,
		// opens the store page and stores false.
		dialog.findViewById(R.id.rate).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalnotor.realcracing", nextStarted().getDataString());
		assertFalse(LastpageTest.rateMe());

		assertTrue(webPage((WebView) exit.findViewById(R.id.webView)).contains("exit wall"));
		assertEquals(View.VISIBLE, exit.findViewById(R.id.with_internet).getVisibility());
		assertEquals(View.INVISIBLE, exit.findViewById(R.id.without_internet).getVisibility());
		exit.findViewById(R.id.preview).performClick();
		started(PreviewScreen.class);
		exit.findViewById(R.id.home).performClick();
		started(Page1.class);
		exit.findViewById(R.id.exit).performClick();
		assertTrue(exit.isFinishing());

		// The reset means the next check sees only dialogs that the new Exit opens, and none shows
		// that the stored answer stops the prompt.
		ShadowDialog.reset();
		start(Exit.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void closeKeepsThePromptAndOfflineShowsTheOtherButtons() {
		offline();
		Exit exit = start(Exit.class);
		// Close hides the prompt without storing an answer, so the next start asks again.
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertEquals(View.INVISIBLE, exit.findViewById(R.id.with_internet).getVisibility());
		assertEquals(View.VISIBLE, exit.findViewById(R.id.without_internet).getVisibility());
		exit.findViewById(R.id.preview1).performClick();
		started(PreviewScreen.class);
		exit.findViewById(R.id.home1).performClick();
		started(Page1.class);
		exit.findViewById(R.id.exit1).performClick();
		assertTrue(exit.isFinishing());

		ShadowDialog.reset();
		start(Exit.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ratingOnLastpageEndsThePrompt() {
		start(Lastpage.class);
		LastpageTest.rateDialog().findViewById(R.id.rate).performClick();
		ShadowDialog.reset();
		start(Exit.class);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
