/*
 * Exercises NewGameActivity by starting it with car and mode extras, drawing frames by calling the
 * game view's onDraw directly, and setting the activity's fields (traffic positions, score, fuel,
 * tilt, boost) to stage each case. gameState, playerTurnType and speedLevel are read from the
 * class, not from the race instance. Because frames() keeps drawing only while the view
 * invalidates itself, its count shows how many frames the race asks for before it stops.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public class RaceTest extends ScreenTest {

	NewGameActivity race;
	View game;
	int height;

	/**
	 * The first frame runs before clearRoad, so any traffic it places is overwritten. The measured
	 * height is kept so that cars can be set just above the bottom edge.
	 */
	void race(int car, int mode) {
		race = start(NewGameActivity.class, new Intent(app(), NewGameActivity.class).putExtra("car", car).putExtra("mode", mode));
		game = gameView(race);
		height = game.getMeasuredHeight();
		frame(game);
		clearRoad();
	}

	/** Parks the traffic far up the road, so nothing passes or hits the player by chance. */
	void clearRoad() {
		race.car1Y = race.car2Y = race.car3Y = -5000;
	}

	@Test
	public void theChosenCarRacesOnTheChosenRoadAndIsSteeredPausedAndBoosted() {
		// Car 3 with mode 2 must draw car3big, the forest background and the forest palms. Each
		// frame moves the traffic down by speed.
		race(3, 2);
		String drawn = drawn(game);
		assertTrue(drawn.contains("drawable/car3big") && drawn.contains("drawable/forest_bg") && drawn.contains("drawable/palm_tree_forest"));
		int y = race.car1Y;
		frame(game);
		assertEquals(y + race.speed, race.car1Y);

		int x = race.playerX;
		// A tilt of -1 moves the player 6 to the right in one frame. The tap at two fifths of the
		// width then sets playerX to x - 4, which is 10 to the left of x + 6.
		race.tiltValue = -1;
		frame(game);
		assertEquals(x + 6, race.playerX);
		race.tiltValue = 0;
		tap(game, game.getMeasuredWidth() * 2 / 5, 100);
		assertEquals(x - 4, race.playerX);

		// The bottom-right corner turns boost on and the bottom-left corner toggles pause. While
		// paused, a frame draws the play icon and leaves car1Y where it was.
		tap(game, game.getMeasuredWidth() - 50, height - 50);
		assertTrue(race.boostEnabled);
		assertTrue(drawn(game).contains("drawable/booston"));
		tap(game, 50, height - 50);
		assertEquals(NewGameActivity.STATE_PAUSED, NewGameActivity.gameState);
		y = race.car1Y;
		assertTrue(drawn(game).contains("drawable/play"));
		assertEquals(y, race.car1Y);
		tap(game, 50, height - 50);
		assertEquals(NewGameActivity.STATE_RUNNING, NewGameActivity.gameState);
	}

	@Test
	public void passesScoreAndUseFuelWhilePickupsRefillAndPay() {
		race(1, 1);
		// A car at height - 1 passes the bottom in one frame. That pass adds 100 and raises fuelX
		// from 0 to 5. With boost on, the next pass adds 200 (100 to 300), while fuelX still rises
		// by 5 (to 10).
		race.car1Y = height - 1;
		frame(game);
		assertEquals(100, race.score);
		assertEquals(5, race.fuelX);
		race.boostEnabled = true;
		race.car2Y = height - 1;
		frame(game);
		assertEquals(300, race.score);
		assertEquals(10, race.fuelX);
		race.boostEnabled = false;

		clearRoad();
		// With fuelLevel at 20, meeting car1 counts as a refill: the score goes from 300 to 310,
		// fuelX returns to 0 and car1 goes back above the screen.
		race.fuelLevel = 20;
		race.car1X = race.playerX;
		race.car1Y = race.playerY;
		frame(game);
		assertEquals(310, race.score);
		assertEquals(0, race.fuelX);
		assertTrue(race.car1Y < 0);

		// With coinCount at 8 the coins are drawn. Meeting car2 adds 500 (310 to 810), clears
		// coinCount and does not end the run.
		race.coinCount = 8;
		assertTrue(drawn(game).contains("drawable/coins"));
		race.car2X = race.playerX;
		race.car2Y = race.playerY;
		frame(game);
		assertEquals(810, race.score);
		assertEquals(0, race.coinCount);
		assertEquals(NewGameActivity.STATE_RUNNING, NewGameActivity.gameState);

		// Four passes of car3 leave the speed as it was. The next frame raises it by speedLevel +
		// 1.
		int speed = race.speed;
		for (int pass = 0; pass < 4; pass++) {
			clearRoad();
			race.car3Y = height - 1;
			frame(game);
		}
		assertEquals(speed, race.speed);
		frame(game);
		assertEquals(speed + NewGameActivity.speedLevel + 1, race.speed);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCollisionSpinsThenSavesTheCrashAndOpensCrash() {
		// car3 sits 5 to the left of the player on the same row, so the first frame is a crash.
		// The crash turns the player left, pushes car3 10 further left, to playerX - 15, and
		// leaves car2X equal to car1X.
		race(2, 3);
		race.score = 1500;
		race.car2X = race.car1X;
		race.car3X = race.playerX - 5;
		race.car3Y = race.playerY;
		frame(game);
		assertEquals(NewGameActivity.STATE_CRASHED, NewGameActivity.gameState);
		assertEquals(NewGameActivity.TURN_LEFT, NewGameActivity.playerTurnType);
		assertEquals(race.playerX - 15, race.car3X);
		assertEquals(race.car1X, race.car2X);
		// NATIVE graphics mode gives the canvas a real matrix, so its transform after the first
		// crash frame can be read back.
		Canvas spin = frame(game);
		assertTrue("the spin leaves the canvas rotated", spin.getMatrix().isIdentity());

		// The crash asks for exactly 100 frames, then finishes the race. It leaves a continue1 row
		// with CRASH=1 and opens Crash with score 1500, fuelx 0, mode 3 and car 2.
		assertEquals(100, frames(game, 200));
		assertTrue(race.isFinishing());
		assertTrue(lastRow("continue1").startsWith("ID=1 CRASH=1 SCORE=1500 "));
		Intent crash = started(Crash.class);
		assertEquals("1500 0 3 2", crash.getIntExtra("score", -1) + " " + crash.getIntExtra("fuelx", -1) + " " + crash.getIntExtra("mode", -1) + " " + crash.getIntExtra("car", -1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anEmptyTankEndsTheRunAtOnceWithNoFurtherFrame() {
		race(1, 1);
		// A fuelX of 90 counts as an empty tank: the first frame finishes the race without asking
		// for another frame, and Crash receives fuelx 90.
		race.fuelX = 90;
		assertEquals(1, frames(game, 5));
		assertTrue(race.isFinishing());
		assertEquals(90, started(Crash.class).getIntExtra("fuelx", 0));
	}

	@Test
	public void theUnlockBannerRisesOnceAndEnds() {
		// A stored best score of 100 is already in SCORES1 when the race opens.
		save("SCORES1", row("NAME", "Ann", "SCORE", 100));
		race(1, 1);
		// At 15000 the carunlocked1 banner is drawn and medalTier1 is 1. After 150 frames
		// medalTier1 is 2 and the banner is gone. At 30000, medalTier3 becomes 1 while medalTier2
		// stays 0.
		race.score = 15000;
		assertTrue(drawn(game).contains("drawable/carunlocked1"));
		assertEquals(1, race.medalTier1);
		frames(game, 150);
		assertEquals(2, race.medalTier1);
		assertFalse(drawn(game).contains("drawable/carunlocked1"));

		race.score = 30000;
		frame(game);
		assertEquals(1, race.medalTier3);
		assertEquals(0, race.medalTier2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backAsksFirstAndYesSavesTheRaceToContinue() {
		// The first back key only pauses the race and asks for confirmation. The neutral button
		// resumes the race once the main looper has run.
		race(4, 2);
		race.score = 700;
		back(race);
		assertFalse(race.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do u really want to Exit", shadowOf(dialog).getMessage().toString());
		assertEquals(NewGameActivity.STATE_PAUSED, NewGameActivity.gameState);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(NewGameActivity.STATE_RUNNING, NewGameActivity.gameState);

		// Yes saves a continue1 row with CRASH=0 and SCORE=700 that ends with mode 2 as BACKGROUND
		// and car 4 as CAR. It then opens Page1 and finishes. The single frame counted shows that
		// the view asks for no further frame.
		back(race);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String saved = lastRow("continue1");
		assertTrue(saved, saved.startsWith("ID=1 CRASH=0 SCORE=700 ") && saved.endsWith("BACKGROUND=2 CAR=4 "));
		started(Page1.class);
		assertTrue(race.isFinishing());
		assertEquals("no frame after the exit", 1, frames(game, 5));
	}

	@Test
	public void leavingTheRaceStopsTiltAndMusicAndComingBackStartsThem() {
		// The accelerometer and lifecycle recorder are set up before the build so that the
		// activity finds the sensor and its stop is recorded. Setting EMULATE makes the players
		// react to calls made in a disallowed state as on a device.
		SensorManager sensors = accelerometer();
		List<String> steps = lifecycleSteps();
		ActivityController<NewGameActivity> screen = Robolectric.buildActivity(NewGameActivity.class,
				new Intent(app(), NewGameActivity.class).putExtra("car", 1).putExtra("mode", 1)).setup();
		race = screen.get();
		shadowOf(race.carSound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		shadowOf(race.formulaSound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		assertTrue(shadowOf(sensors).hasListener(race.tiltListener));
		// Stopping the screen unregisters tilt. Restarting it starts both players again and
		// registers tilt again.
		screen.pause().stop();
		assertTrue(steps.contains("onActivityStopped"));
		assertFalse(shadowOf(sensors).hasListener(race.tiltListener));

		screen.restart().start().resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(race.carSound).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(race.formulaSound).getState());
		assertTrue(shadowOf(sensors).hasListener(race.tiltListener));
	}
}
