/*
 * Drives the car picker under Robolectric. Swipes walk a flipper of four cars, and a car opens
 * only when the best score saved in continue1 is above its threshold. Select hands the car's
 * number on to the mode screen.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class CarModeTest extends ScreenTest {

	/**
	 * Names the shown car by the drawable resource its image was created from.
	 */
	static int shownCar(CarMode cars) {
		ViewFlipper flipper = (ViewFlipper) cars.findViewById(R.id.view_flipper);
		return shadowOf(((ImageView) flipper.getCurrentView()).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Joins the points text, select's enabled flag, its alpha and the lock background into one
	 * string, so one assert checks all four.
	 */
	static String lockState(CarMode cars) {
		return ScoreTest.text(cars, R.id.points) + " " + cars.findViewById(R.id.select).isEnabled() + " " + cars.findViewById(R.id.select).getAlpha()
				+ " " + shadowOf(cars.findViewById(R.id.lock).getBackground()).getCreatedFromResId();
	}

	@Test
	public void swipesWalkTheFourCarsAndSelectHandsTheChosenOneOn() {
		save("continue1", row("CRASH", 1, "SCORE", 20001));
		ActivityController<CarMode> screen = Robolectric.buildActivity(CarMode.class).setup();
		CarMode cars = screen.get();
		// EMULATE makes a call in the wrong player state move the music to its error state, as on
		// a device, so the STARTED check after comeBack means the music truly restarted.
		shadowOf(cars.menuMusic).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		assertEquals(R.drawable.car1big, shownCar(cars));
		// A rightward swipe on the first car stays put; leftward swipes step forward.
		swipe(cars, 100, 300);
		assertEquals(R.drawable.car1big, shownCar(cars));
		swipe(cars, 300, 100);
		assertEquals(R.drawable.car2big, shownCar(cars));
		swipe(cars, 300, 100);
		assertEquals(R.drawable.car3big, shownCar(cars));
		assertEquals("Unlocked true 1.0 " + R.drawable.unlocked, lockState(cars));

		cars.findViewById(R.id.select).performClick();
		assertEquals(3, started(ModeActivity.class).getIntExtra("car", 0));
		comeBack(screen);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(cars.menuMusic).getState());
		cars.findViewById(R.id.select).performClick();
		assertEquals(3, started(ModeActivity.class).getIntExtra("car", 0));

		swipe(cars, 300, 100);
		assertEquals(R.drawable.neon_1, shownCar(cars));
		// At a best score of 20001 the third car is open but the fourth is not, so its label asks
		// for 30000 and select is disabled and drawn at half alpha.
		assertEquals("Score 30000 to Unlock false 0.5 " + R.drawable.lock, lockState(cars));
		swipe(cars, 300, 100);
		assertEquals(R.drawable.neon_1, shownCar(cars));
		swipe(cars, 100, 300);
		assertEquals(R.drawable.car3big, shownCar(cars));

		cars.onBackPressed();
		started(GameMenu.class);
	}

	@Test
	public void aCarStaysLockedUntilTheBestScoreIsAboveItsThreshold() {
		// Exactly 15000 leaves the second car shut; 15001 below opens it while the third stays
		// shut.
		save("continue1", row("CRASH", 0, "SCORE", 15000));
		CarMode cars = start(CarMode.class);
		swipe(cars, 300, 100);
		assertEquals("Score 15000 to Unlock false 0.5 " + R.drawable.lock, lockState(cars));
		swipe(cars, 100, 300);
		assertEquals("Unlocked true 1.0 " + R.drawable.unlocked, lockState(cars));

		save("continue1", row("CRASH", 0, "SCORE", 15001));
		cars = start(CarMode.class);
		swipe(cars, 300, 100);
		assertTrue(cars.findViewById(R.id.select).isEnabled());
		swipe(cars, 300, 100);
		assertFalse(cars.findViewById(R.id.select).isEnabled());
	}

	@Test
	public void theArrowsBlinkInOneThreadThatEndsWithTheScreen() throws Exception {
		// One blinking thread while the screen runs, none once it has ended.
		assertEquals("1 0", blinkThreadsAfterATouchAndAfterTheEnd(CarMode.class));
	}
}
