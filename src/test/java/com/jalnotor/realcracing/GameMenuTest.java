/*
 * Checks the game menu: its banner and looping music, and the buttons that open each screen.
 * Continue is enabled only while the last continue1 row is uncrashed.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GameMenuTest extends ScreenTest {

	@Test
	public void menuPlaysMusicAndOpensEachScreen() {
		GameMenu menu = start(GameMenu.class);
		assertEquals(1, ((ViewGroup) menu.findViewById(R.id.AdMobAd)).getChildCount());
		assertTrue(menu.mediaPlayer.isPlaying());
		assertTrue(menu.mediaPlayer.isLooping());
		menu.findViewById(R.id.button).performClick();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.group).getVisibility());
		menu.findViewById(R.id.touch).performClick();
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.group).getVisibility());

		menu.findViewById(R.id.imageButton1).performClick();
		started(CarMode.class);
		menu.findViewById(R.id.imageButton3).performClick();
		started(ScoreActivity.class);
		menu.findViewById(R.id.imageButton4).performClick();
		started(HelpActivity.class);
		menu.findViewById(R.id.rateme).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.jalnotor.realcracing", nextStarted().getDataString());
		menu.onBackPressed();
		started(Page1.class);
	}

	@Test
	public void continueIsEnabledOnlyWhenTheLastRaceWasLeftUncrashed() {
		View button = start(GameMenu.class).findViewById(R.id.imageButton2);
		// With no saved row the button is disabled and drawn at half alpha.
		assertFalse(button.isEnabled());
		assertEquals(0.5f, button.getAlpha(), 0);

		// Only the last row counts, so a crashed 900 followed by an uncrashed 500 enables
		// Continue, which starts the race with continue set to 1.
		save("continue1", row("CRASH", 1, "SCORE", 900));
		save("continue1", row("CRASH", 0, "SCORE", 500));
		ActivityController<GameMenu> controller = Robolectric.buildActivity(GameMenu.class).setup();
		button = controller.get().findViewById(R.id.imageButton2);
		assertTrue(button.isEnabled());
		assertEquals(1f, button.getAlpha(), 0);
		button.performClick();
		assertEquals(1, started(CarContinueActivity.class).getIntExtra("continue", 0));

		save("continue1", row("CRASH", 1, "SCORE", 700));
		// The screen is brought back to the front without being rebuilt, so the same button
		// turning off after a crashed row shows that the check runs again on return, not only at
		// creation.
		controller.pause().stop().restart().start().resume();
		assertFalse(button.isEnabled());
		assertEquals(0.5f, button.getAlpha(), 0);
	}
}
