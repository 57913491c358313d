/*
 * Drives the preview screen with synthetic swipes, each sent as a touch down at one x and a touch
 * up at another, and checks the background drawable of imageView1 and the count of toasts. A swipe
 * from 100 to 200 goes back and one from 200 to 100 goes forward; either one past the last image
 * shows a toast instead of moving. The back key then opens Lastpage.
 */
package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PreviewTest extends ScreenTest {

	@Test
	public void swipesMoveBetweenTheTwoImagesAndStopAtEitherEnd() {
		PreviewScreen preview = start(PreviewScreen.class);
		View image = preview.findViewById(R.id.imageView1);
		assertEquals(R.drawable.preview_1, shadowOf(image.getBackground()).getCreatedFromResId());
		// On the first image there is nothing to go back to, so the image stays and the first
		// toast appears.
		swipe(preview, 100, 200);
		assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		swipe(preview, 200, 100);
		assertEquals(R.drawable.preview_2, shadowOf(image.getBackground()).getCreatedFromResId());
		assertEquals(1, ShadowToast.shownToastCount());
		// On the second image a forward swipe has nowhere to go, so the toast count rises from 1
		// to 2.
		swipe(preview, 200, 100);
		assertEquals(2, ShadowToast.shownToastCount());
		swipe(preview, 100, 200);
		assertEquals(R.drawable.preview_1, shadowOf(image.getBackground()).getCreatedFromResId());

		preview.onBackPressed();
		started(Lastpage.class);
	}
}
