/*
 * Starts the launcher as the system would, checks the splash image, waits for the splash to
 * finish, and replays the screens it started.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;

public class LaunchTest extends ScreenTest {

	@Test
	public void splashShowsItsImageThenOpensPage1OverLastpage() throws Exception {
		Activity splash = AppStart.startLauncher();
		ImageView image = (ImageView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.slp, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());

		AppStart.waitForSplash(splash);
		assertTrue(splash.isFinishing());
		// follow returns the activity started last, so Page1 is the one left on top.
		Activity top = AppStart.follow(splash);
		assertEquals(Page1.class, top.getClass());
	}
}
