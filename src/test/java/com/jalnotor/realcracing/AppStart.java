package com.jalnotor.realcracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as Android does, under Robolectric: the launcher activity from the manifest,
 * then each activity that a screen starts, in order. Prints the screen on top and its texts.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The host's part: media info for MediaPlayer.create, which Robolectric leaves null. */
	static void provideMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Creates the activity of every intent started so far, in order, and returns the last. */
	static Activity follow(Activity top) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowLooper.idleMainLooper();
		// Robolectric hands the started intents back newest first.
		LinkedList<Intent> started = new LinkedList<>();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			started.addFirst(next);
		}
		for (Intent next : started) {
			if (next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				top = Robolectric.buildActivity(type, next).setup().get();
				ShadowLooper.idleMainLooper();
			}
		}
		return started.isEmpty() ? top : follow(top);
	}

	/** Starts the launcher activity that the manifest names. */
	static Activity startLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
	}

	/** The splash's thread sleeps three seconds in real time before it starts the next screens. */
	static void waitForSplash(Activity splash) throws InterruptedException {
		for (int waited = 0; waited < 10000 && !splash.isFinishing(); waited += 100) {
			Thread.sleep(100);
		}
	}

	static void printTexts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void start() throws Exception {
		provideMedia();
		Activity splash = startLauncher();
		waitForSplash(splash);
		Activity top = follow(splash);
		StringBuilder out = new StringBuilder("Screen on top: " + top.getClass().getSimpleName() + "\n");
		printTexts(top.getWindow().getDecorView(), out);
		System.out.println(out);
	}
}
