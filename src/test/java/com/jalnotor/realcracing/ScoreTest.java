/*
 * Checks that ScoreActivity lists the three highest SCORES1 rows, highest first, and leaves
 * missing places blank. Rows go into the app's carrace database through ScreenTest.save before the
 * screen starts. Its preview and home buttons open PreviewScreen and Page1. With no active
 * network, both the web view and linearLayout1 are hidden.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class ScoreTest extends ScreenTest {

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheThreeBestScoresBestFirst() {
		// The rows are stored out of order, and the lowest (Cid 300) must be left out. row()
		// stores every value as text, which the INTEGER column converts to a number.
		save("SCORES1", row("NAME", "Ann", "SCORE", 1200));
		save("SCORES1", row("NAME", "Bob", "SCORE", 9000));
		save("SCORES1", row("NAME", "Cid", "SCORE", 300));
		save("SCORES1", row("NAME", "Dee", "SCORE", 4500));
		ScoreActivity scores = start(ScoreActivity.class);
		assertEquals("Bob 9000 Dee 4500 Ann 1200", text(scores, R.id.name1) + " " + text(scores, R.id.score1) + " "
				+ text(scores, R.id.name2) + " " + text(scores, R.id.score2) + " "
				+ text(scores, R.id.name3) + " " + text(scores, R.id.score3));

		// started() takes the next started intent from a queue, so the checks must follow the
		// click order.
		scores.findViewById(R.id.preview).performClick();
		started(PreviewScreen.class);
		scores.findViewById(R.id.home).performClick();
		started(Page1.class);
	}

	@Test
	public void fewerThanThreeRowsLeaveTheOtherPlacesEmptyAndOfflineHidesTheWeb() {
		// The network is cleared before the screen starts, so the screen finds no active network
		// from its first moment.
		offline();
		save("SCORES1", row("NAME", "Ann", "SCORE", 1200));
		ScoreActivity scores = start(ScoreActivity.class);
		assertEquals("Ann", text(scores, R.id.name1));
		assertEquals("", text(scores, R.id.name2));
		assertEquals("", text(scores, R.id.name3));
		assertEquals(View.GONE, scores.findViewById(R.id.webView).getVisibility());
		assertEquals(View.GONE, scores.findViewById(R.id.linearLayout1).getVisibility());
	}
}
