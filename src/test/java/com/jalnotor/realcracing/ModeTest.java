/*
 * Checks the mode picker opened with car 3. Swipes walk three modes, Desert, then Forest, then
 * Night-City, and stop at either end. Select starts the race with the car and the mode's number,
 * and back returns to the car picker.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ModeTest extends ScreenTest {

	/**
	 * Joins the status text with the resource entry name of the shown image, so one string names
	 * the mode and its picture.
	 */
	static String shown(ModeActivity modes) {
		ViewFlipper flipper = (ViewFlipper) modes.findViewById(R.id.view_flipper);
		int image = shadowOf(((ImageView) flipper.getCurrentView()).getDrawable()).getCreatedFromResId();
		return ScoreTest.text(modes, R.id.status) + " " + modes.getResources().getResourceEntryName(image);
	}

	@Test
	public void swipesWalkTheModesAndSelectStartsTheRaceWithTheChosenCar() {
		ActivityController<ModeActivity> screen = Robolectric.buildActivity(ModeActivity.class, new Intent(app(), ModeActivity.class).putExtra("car", 3)).setup();
		ModeActivity modes = screen.get();
		shadowOf(modes.menuMusic).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		assertEquals("Desert Mode desert", shown(modes));
		swipe(modes, 100, 300);
		assertEquals("Desert Mode desert", shown(modes));
		swipe(modes, 300, 100);
		assertEquals("Forest Mode forest_bg", shown(modes));

		modes.findViewById(R.id.select).performClick();
		Intent race = started(NewGameActivity.class);
		assertEquals(3, race.getIntExtra("car", 0));
		// Forest, the second mode, is sent as mode 2 along with the car number passed in.
		assertEquals(2, race.getIntExtra("mode", 0));
		// After the return the music plays again and select still sends Forest.
		comeBack(screen);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(modes.menuMusic).getState());
		modes.findViewById(R.id.select).performClick();
		assertEquals(2, started(NewGameActivity.class).getIntExtra("mode", 0));

		swipe(modes, 300, 100);
		// Night-City is the last mode, so a further swipe stays on it.
		assertEquals("Night-City Mode city_night_with_objects", shown(modes));
		swipe(modes, 300, 100);
		assertEquals("Night-City Mode city_night_with_objects", shown(modes));
		swipe(modes, 100, 300);
		assertEquals("Forest Mode forest_bg", shown(modes));

		modes.onBackPressed();
		started(CarMode.class);
	}

	@Test
	public void theArrowsBlinkInOneThreadThatEndsWithTheScreen() throws Exception {
		// The same one-thread check as on the car picker.
		assertEquals("1 0", blinkThreadsAfterATouchAndAfterTheEnd(ModeActivity.class));
	}
}
