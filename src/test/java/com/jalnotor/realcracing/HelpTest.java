/*
 * Checks the help screen: its how-to text, one AdMob banner, the RevMob banner inside the RevMobAd
 * slot, and back opening the menu.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class HelpTest extends ScreenTest {

	@Test
	public void helpShowsHowToPlayAndBothBannersAndBackOpensTheMenu() {
		HelpActivity help = start(HelpActivity.class);
		ViewGroup content = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String text = ((TextView) content.getChildAt(1)).getText().toString();
		assertTrue(text.contains("Tilt") && text.contains("fuel can") && text.contains("500"));
		assertEquals(1, ((ViewGroup) help.findViewById(R.id.AdMobAd)).getChildCount());
		// The banner sits one layout deep, in the first child of the RevMobAd view, and must be
		// the same view that adHelper keeps.
		ViewGroup revMob = (ViewGroup) ((ViewGroup) help.findViewById(R.id.RevMobAd)).getChildAt(0);
		assertEquals(help.adHelper.revMobBanner, revMob.getChildAt(0));

		help.onBackPressed();
		started(GameMenu.class);
	}
}
