/*
 * Pages through a fixed set of preview images with horizontal swipes. ACTION_DOWN records the
 * start x, and ACTION_UP compares the end x with it to step currentIndex forward or back. The
 * image switcher moves in step with the index, and the chosen drawable is set as the image view's
 * background.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class PreviewScreen extends Activity {

	/**
	 * Kept within 0..maxIndex so previewImages[currentIndex] stays in range. Adding an image to
	 * the array also needs maxIndex raised.
	 */
	private int currentIndex = 0;
	private int maxIndex = 1;
	private static int[] previewImages = { R.drawable.preview_1,
			R.drawable.preview_2 };
	ImageSwitcher imageSwitcher;
	float touchStartX;

	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setBackgroundResource(previewImages[this.currentIndex]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		switch (touchevent.getAction()) {
		// remember where the touch started
		case MotionEvent.ACTION_DOWN: {
			touchStartX = touchevent.getX();

			break;
		}

		case MotionEvent.ACTION_UP: {
			float currentX = touchevent.getX();

			// Swipe from right to left shows the next image.
			if (touchStartX > currentX) {
				// At index 1 (the last), a further left swipe only shows the toast.
				if (currentIndex < maxIndex) {
					imageSwitcher.showNext();
					this.currentIndex = this.currentIndex + 1;
					imageView.setBackgroundResource(previewImages[this.currentIndex]);
				} else {
					Toast.makeText(getApplicationContext(), "No More Images To Swipe",
							Toast.LENGTH_SHORT).show();
				}

			}

			// Otherwise show the previous image.
			else {
				if (currentIndex > 0) {
					imageSwitcher.showPrevious();
					this.currentIndex = this.currentIndex - 1;
					imageView.setBackgroundResource(previewImages[this.currentIndex]);
				} else {
					Toast.makeText(getApplicationContext(), "No More Images To Swipe",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}

		}
		// Reports the event as not consumed in every case.
		return false;
	}

	@Override
	    public void onBackPressed() {
	    	super.onBackPressed();
	    	Intent i=new Intent(getApplicationContext(), Lastpage.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        startActivity(i);
		}
}
