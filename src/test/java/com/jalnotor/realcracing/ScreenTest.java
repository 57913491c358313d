package com.jalnotor.realcracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * What the screen tests share: the host's part (media, started screens, the network, an app-wall
 * server on this machine) and the user's (swipes, frames of the race, the saved rows).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	HttpServer wall;

	@Before
	public void host() {
		AppStart.provideMedia();
	}

	@After
	public void stopWall() {
		if (wall != null) {
			wall.stop(0);
		}
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(app(), screen));
	}

	/** The last activity started. */
	static Intent nextStarted() {
		ShadowLooper.idleMainLooper();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The last screen started, which must be the given one. */
	static Intent started(Class<? extends Activity> screen) {
		Intent next = nextStarted();
		assertNotNull("nothing started", next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Leaves the screen for another one and comes back to it, as Android does. */
	static void comeBack(ActivityController<?> screen) {
		screen.pause().stop().restart().start().resume();
	}

	/** The lifecycle steps that the app is told of, by name. */
	static List<String> lifecycleSteps() {
		List<String> steps = new ArrayList<>();
		((Application) app()).registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				ScreenTest.class.getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class },
				(proxy, method, args) -> {
					steps.add(method.getName());
					return null;
				}));
		return steps;
	}

	/** Gives the device the accelerometer that Robolectric leaves out. */
	static SensorManager accelerometer() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	/** Presses and lets go of the back key, as the device sends it to the screen. */
	static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Lets the time pass in real time, while the main thread runs what is posted to it. */
	static void pass(int millis) throws InterruptedException {
		for (int waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * How many threads of its own a screen runs 300 ms after its start and a touch, then 300 ms
	 * after its end.
	 */
	static String blinkThreadsAfterATouchAndAfterTheEnd(Class<? extends Activity> screen) throws InterruptedException {
		Set<Thread> before = running(screen);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		swipe(controller.get(), 100, 100);
		pass(300);
		long touched = running(screen).stream().filter(thread -> !before.contains(thread)).count();
		controller.pause().stop().destroy();
		pass(300);
		return touched + " " + running(screen).stream().filter(thread -> !before.contains(thread)).count();
	}

	/** The threads that are running the code of a screen now. */
	static Set<Thread> running(Class<? extends Activity> screen) {
		Set<Thread> threads = new HashSet<>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement call : stack) {
				if (call.getClassName().startsWith(screen.getName() + "$")) {
					threads.add(thread);
				}
			}
		});
		return threads;
	}

	static void offline() {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Serves one app-wall page on this machine and points the app at it. */
	void serveWall(String page, String html) throws Exception {
		wall = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		wall.createContext("/" + page, exchange -> {
			byte[] body = html.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		wall.start();
		System.setProperty("appwall.url", "http://127.0.0.1:" + wall.getAddress().getPort() + "/");
	}

	/** Waits for the web panel to be given its page, and returns the HTML. */
	static String webPage(WebView web) throws Exception {
		for (int i = 0; i < 100 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull("no page loaded", shadowOf(web).getLastLoadDataWithBaseURL());
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	static void swipe(Activity screen, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		screen.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		screen.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static View gameView(Activity race) {
		return ((android.view.ViewGroup) race.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** One frame of the race, as the host draws it. */
	static Canvas frame(View game) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(game.getMeasuredWidth(), game.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
		shadowOf(game).clearWasInvalidated();
		if (game instanceof NewGameActivity.GameView) {
			((NewGameActivity.GameView) game).onDraw(canvas);
		} else {
			((CarContinueActivity.GameView) game).onDraw(canvas);
		}
		return canvas;
	}

	/** What one frame drew (in the default, legacy graphics mode). */
	static String drawn(View game) {
		return shadowOf(frame(game)).getDescription();
	}

	/** Draws frames for as long as the race asks for them, at most the given number. */
	static int frames(View game, int most) {
		int drawn = 0;
		do {
			frame(game);
			drawn++;
		} while (drawn < most && shadowOf(game).wasInvalidated());
		return drawn;
	}

	static void save(String table, ContentValues row) {
		SQLiteDatabase db = app().openOrCreateDatabase("carrace", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");
		db.insert(table, null, row);
		db.close();
	}

	static ContentValues row(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}

	/** The last row of a table, as "COLUMN=value" pairs. */
	static String lastRow(String table) {
		SQLiteDatabase db = app().openOrCreateDatabase("carrace", Context.MODE_PRIVATE, null);
		android.database.Cursor c = db.query(table, null, null, null, null, null, null);
		StringBuilder out = new StringBuilder();
		if (c.moveToLast()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				out.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
			}
		}
		c.close();
		db.close();
		return out.toString();
	}
}
