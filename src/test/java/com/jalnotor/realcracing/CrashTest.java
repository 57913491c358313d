/*
 * Checks the crash screen built from score, fuelx, mode and car extras: its texts, saving the
 * score under the entered name, and retry racing again with the same car and mode.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

public class CrashTest extends ScreenTest {

	static Crash crash(int score, int fuelx) {
		Intent intent = new Intent(app(), Crash.class).putExtra("score", score).putExtra("fuelx", fuelx).putExtra("mode", 2).putExtra("car", 3);
		return start(Crash.class, intent);
	}

	@Test
	public void showsTheScoreAndSavesItUnderTheEnteredName() {
		Crash crash = crash(4200, 40);
		// One banner goes into the AdMob slot.
		assertEquals(1, ((ViewGroup) crash.findViewById(R.id.AdMobAd)).getChildCount());
		assertEquals("Your Score: 4200", ScoreTest.text(crash, R.id.textviewscore));
		assertEquals("You were good enough", ScoreTest.text(crash, R.id.reason));
		((EditText) crash.findViewById(R.id.editText1)).setText("  Ann ");
		crash.findViewById(R.id.enterscorebutton).performClick();
		assertTrue(lastRow("SCORES1").endsWith("NAME=Ann SCORE=4200 "));
		started(ScoreActivity.class);
		crash.onBackPressed();
		started(GameMenu.class);
	}

	@Test
	public void anEmptyTankIsTheReasonAndRetryRacesTheSameCarAndMode() {
		// fuelx 90 makes the reason Fuel Empty, where 40 gave "You were good enough"; retry saves
		// the score as well.
		Crash crash = crash(800, 90);
		assertEquals("Fuel Empty", ScoreTest.text(crash, R.id.reason));
		crash.findViewById(R.id.retrybutton).performClick();
		assertTrue(lastRow("SCORES1").endsWith("SCORE=800 "));
		Intent race = started(NewGameActivity.class);
		assertEquals(3, race.getIntExtra("car", 0));
		assertEquals(2, race.getIntExtra("mode", 0));
	}
}
