/*
 * Continues a race saved as a continue1 row and checks, frame by frame, that it picks up the saved
 * values. It also checks passed cars scoring, crashes and empty tanks leading to Crash, pausing,
 * unlock banners, and back saving the race again. The tests set the activity's fields and its
 * static game state directly, then draw frames through ScreenTest helpers.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ContinueTest extends ScreenTest {

	CarContinueActivity race;
	View game;

	/** Continues the last saved race, as the menu's Continue does, and draws its first frame. */
	Canvas continueRace() {
		// A continue extra of 1 is what the menu's Continue button sends.
		race = start(CarContinueActivity.class, new Intent(app(), CarContinueActivity.class).putExtra("continue", 1));
		game = gameView(race);
		return frame(game);
	}

	static void saveRace() {
		save("continue1", row("CRASH", 0, "SCORE", 4321, "LEVEL", 70, "FUELX", 25, "FUELVAL", 10, "SPEED", 4, "BACKSPEED", 8,
				"SPEEDCARBOOST", 0, "SPEEDBACKBOOST", 0, "X1", 74, "Y1", -100, "X2", 128, "Y2", -1500, "X3", 192, "Y3", -2900,
				"XP", 150, "YP", 300, "B2", 10, "B4", 480, "B_2", -460, "BACKGROUND", 3, "CAR", 2));
	}

	@Test
	public void theLastSavedRaceGoesOnWhereItWasLeft() {
		saveRace();
		String drawn = shadowOf(continueRace()).getDescription();
		assertTrue(drawn.contains("drawable/car2big") && drawn.contains("drawable/city_night_with_objects"));
		// Saved values come back under other names: LEVEL as difficulty, FUELVAL as fuelLevel, and
		// BACKGROUND and CAR as the two types. Y1 of -100 reads -96 because the first frame moved
		// opponent 1 down by SPEED 4.
		assertEquals("4321 25 10 4 8 70 150 300 -96 128 192 3 2", race.score + " " + race.fuelX + " " + race.fuelLevel + " " + race.speed + " "
				+ race.backSpeed + " " + race.difficulty + " " + race.playerX + " " + race.playerY + " " + race.opponent1Y + " "
				+ race.opponent2X + " " + race.opponent3X + " " + race.backgroundType + " " + race.carType);
		// B2 of 10 plus BACKSPEED 8 from one frame gives 18.
		assertEquals(18, race.bg1Top);

		// One pixel above the bottom, opponent 1 counts as passed on the next frame: score goes
		// from 4321 to 4421 and fuelX from 25 to 30.
		race.opponent1Y = game.getMeasuredHeight() - 1;
		frame(game);
		assertEquals(4421, race.score);
		assertEquals(30, race.fuelX);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCrashInAContinuedRaceReachesCrashWhoseRetryRacesTheSameCarAndMode() {
		saveRace();
		continueRace();
		// Overlapping the player five pixels to the right is a crash; the crash pushes opponent 3
		// on to playerX + 15 and leaves opponent 2 at 128.
		race.opponent3X = race.playerX + 5;
		race.opponent3Y = race.playerY;
		frame(game);
		assertEquals(NewGameActivity.STATE_CRASHED, CarContinueActivity.gameState);
		assertEquals(race.playerX + 15, race.opponent3X);
		assertEquals(128, race.opponent2X);
		frame(game);
		CarContinueActivity.turnDirection = NewGameActivity.TURN_LEFT;
		// Two hundred frames of steering left carry the crash through until the activity finishes
		// and saves a crashed row with ID 2, after the row that saveRace wrote.
		frames(game, 200);
		assertTrue(race.isFinishing());
		assertTrue(lastRow("continue1").startsWith("ID=2 CRASH=1 SCORE=4321 "));

		Intent crashed = started(Crash.class);
		Crash crash = start(Crash.class, crashed);
		crash.findViewById(R.id.retrybutton).performClick();
		Intent retry = started(NewGameActivity.class);
		// Retry reuses the saved CAR 2 and BACKGROUND 3 as the car and the mode.
		assertEquals(2, retry.getIntExtra("car", 0));
		assertEquals(3, retry.getIntExtra("mode", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anEmptyTankEndsTheContinuedRunAtOnceWithNoFurtherFrame() {
		saveRace();
		continueRace();
		// fuelX 90 ends the run at once, and Crash receives 90 as fuelx.
		race.fuelX = 90;
		assertEquals(1, frames(game, 5));
		assertTrue(race.isFinishing());
		assertEquals(90, started(Crash.class).getIntExtra("fuelx", 0));
	}

	@Test
	public void thePausedRaceShowsTheCoinStackFromTheSameCountAsTheRunningOne() {
		saveRace();
		continueRace();
		race.coinCount = 6;
		// A tap near the bottom-left corner pauses the race. With six coins the paused frame draws
		// the play button but no coin stack, while eight coins bring the stack back.
		tap(game, 50, game.getMeasuredHeight() - 50);
		String paused = drawn(game);
		assertTrue(paused.contains("drawable/play"));
		assertFalse(paused.contains("drawable/coins"));
		race.coinCount = 8;
		assertTrue(drawn(game).contains("drawable/coins"));
	}

	@Test
	public void theUnlockBannerRisesOnceAndEnds() {
		save("SCORES1", row("NAME", "Ann", "SCORE", 100));
		saveRace();
		continueRace();
		race.score = 15000;
		assertTrue(drawn(game).contains("drawable/carunlocked1"));
		frames(game, 150);
		// After 150 frames the 15k banner is over, which tier15k records as 2; the 30k tier reads
		// 1 from its first frame.
		assertEquals(2, race.tier15k);
		race.score = 30000;
		frame(game);
		assertEquals(1, race.tier30k);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backAsksFirstAndYesSavesTheRaceToContinueAgain() {
		saveRace();
		continueRace();
		back(race);
		assertFalse(race.isFinishing());
		assertEquals(NewGameActivity.STATE_PAUSED, CarContinueActivity.gameState);
		// Back pauses behind a dialog. Neutral resumes the race, and positive saves it as an
		// uncrashed row and opens Page1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(NewGameActivity.STATE_RUNNING, CarContinueActivity.gameState);

		back(race);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(lastRow("continue1").startsWith("ID=2 CRASH=0 SCORE=4321 "));
		started(Page1.class);
		assertTrue(race.isFinishing());
		assertEquals("no frame after the exit", 1, frames(game, 5));
	}

	@Test
	public void leavingTheRaceStopsTiltAndItsEndReleasesThePlayers() {
		SensorManager sensors = accelerometer();
		saveRace();
		ActivityController<CarContinueActivity> screen = Robolectric.buildActivity(CarContinueActivity.class).setup();
		race = screen.get();
		// The tilt listener is registered while the screen is visible and removed on stop, and
		// destroy releases the music to END.
		assertTrue(shadowOf(sensors).hasListener(race.sensorListener));
		screen.pause().stop();
		assertFalse(shadowOf(sensors).hasListener(race.sensorListener));

		screen.restart().start().resume();
		assertTrue(shadowOf(sensors).hasListener(race.sensorListener));
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(race.musicSound).getState());
	}
}
