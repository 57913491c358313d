package com.jalnotor.realcracing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

/**
 * Resumes a race from the last row of the "continue1" table in the "carrace" database, and writes
 * a new row there when the player exits or crashes. All game state lives in these fields so both
 * save paths and the restore in GameView can reach it.
 */
@SuppressLint("WrongCall")
public class CarContinueActivity extends Activity {

	private int screenWidth;
	private int screenHeight;
	public int carWidth;
	public int carHeight;
	public int playerX;
	public int playerY;
	public int opponent1X;
	public int opponent1Y;
	public int opponent2X;
	public int opponent2Y;
	public int opponent3X;
	public int opponent3Y;
	public int bg1Top;
	public int bg1Left;
	public int bg1Right;
	public int bg1Bottom;
	public int bg2Left;
	public int bg2Top;
	public int bg2Right;
	int effectType;
	int effectX;
	public int effectY;
	public int bg2Bottom;
	private int offscreenTop;
	public float touchX;
	public float touchY;
    public int trackHeight;
	public int speed;
	public int backSpeed;
	public int difficulty;
	public float tilt;
	Rect palmRect1;
	Rect bg1Rect;
	Rect palmRect2;
	Rect bg2Rect;
	Rect palmRect3;
	Rect playerRect;
	Rect palmRect4;
	Rect opponentRect1;
	Rect palmRect5;
	Rect opponentRect2;
	Rect palmRect6;
	Rect opponentRect3;
	Rect palmRect7;
	Rect palmRect8;
	Rect pauseRect;
	Rect palmRect9;
	Rect fuelIconRect;
	Rect palmRect10;
	Rect nitroRect1;
	Rect fuelGaugeRect;
	Rect boostRect;
	Rect nitroRect2;
	Rect effectRect;
	Rect speedEffectRect;
	Rect achievementRect;
	public int palm9X;
	public int palm9Y;
	public int palm1X;
	public int palm1Y;
	public int palm2X;
	public int palm2Y;
	public int palm3X;
	public int palm3Y;
	public int palm4X;
	public int palm4Y;
	public int palm10X;
	public int palm10Y;
	public int palm5X;
	public int palm5Y;
	public int palm6X;
	public int palm6Y;
	public int palm7X;
	public int palm7Y;
	public int palm8X;
	public int palm8Y;
	public int bonusStartX;
	public int bonusStartY;
	public int crashed;
	public int score;
	public int lastScore;
	public int coinCount = 0;
	public int fuelLevel;
	public int fuelX;
	public int carType;
	public int initialized;
	public boolean turboOn;
	public int flameToggle;
	public int backgroundType;
	public int speedBoost;
	public int backBoost;
	public int tier15k;
	public int tier20k;
	public int tier30k;
	public int bannerX;
	public int bannerY;
    public static int gameState = NewGameActivity.STATE_RUNNING;
	public static int turnDirection = NewGameActivity.TURN_NONE;
	public static int turnAngle = 0;
	public static int speedTier = 0;
	public int speedUpCounter = 0;
	Bitmap playerBitmap;
	Bitmap opponentBitmap1;
	Bitmap opponentBitmap2;
	Bitmap opponentBitmap3;
	MediaPlayer turboSound;
	MediaPlayer bypassSound;
	MediaPlayer crashSound;
	MediaPlayer warningSound;
	MediaPlayer engineSound;
	MediaPlayer musicSound;
	Bitmap pauseBitmap;
	Bitmap playBitmap;
	Bitmap speedUpBitmap;
	Bitmap boostOnBitmap;
	Bitmap fuelIconBitmap;
	Bitmap fuelFrameBitmap;
	Bitmap boostOffBitmap;
	Bitmap fuelEmptyBitmap;
	Bitmap backgroundBitmap;
	Bitmap reserveBitmap1;
	Bitmap reserveBitmap2;
	Bitmap fireBitmap;
	Bitmap palmBitmap;
	Bitmap flippedPalmBitmap;
	Bitmap score100Bitmap;
	Bitmap score200Bitmap;
	Bitmap score500Bitmap;
	Bitmap coinBitmap;
	Bitmap achievementBitmap;
    public static SensorManager sensorManager;
	public Sensor accelerometer;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		StartAppSDK.init(this, "STARTAPP_DEVELOPER_ID", "STARTAPP_APP_ID", true);

		// start SurfaceView for canvas activity
		setContentView(new GameView(this));

		// disable orientation change
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// disable black screen on idle
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Turbo and engine load the same clip into separate players so each can be paused and
		// resumed on its own.
		warningSound = MediaPlayer.create(getApplicationContext(), R.raw.fuel);
		turboSound = MediaPlayer.create(getApplicationContext(), R.raw.carsound);
		engineSound = MediaPlayer.create(getApplicationContext(), R.raw.carsound);
		bypassSound = MediaPlayer.create(getApplicationContext(), R.raw.bypass);
		crashSound = MediaPlayer.create(getApplicationContext(), R.raw.crash);
		musicSound = MediaPlayer.create(getApplicationContext(), R.raw.formula_1);
		
		//loop through gameplay sound
	    engineSound.start(); 
	      // Looping makes the engine and music repeat for the whole race. onStart sets looping
	      // again after restarting the engine.
	      if (!engineSound.isLooping())
	      {
	    	  engineSound.setLooping(true);
	      }
	      musicSound.start(); 
	      if (!musicSound.isLooping())
	      {
	    	  musicSound.setLooping(true);
	      }


	}


	@Override
	protected void onStart() {
		super.onStart();
		// resume engine sound and music
		engineSound.start(); 
		musicSound.start();
		
		// onPause pauses the engine and the music without stopping them, so they resume here
		// rather than starting over.
		if (!engineSound.isLooping()) {
			engineSound.setLooping(true);
			  }

		// disable orientation change
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// retrieve extras from intent
		if (this.getIntent().hasExtra("car"))
			{
			// Intent extras are read only when "car" is present. When a saved row exists, the
			// first frame overwrites both values with the row's.
			Bundle extras = getIntent().getExtras();
			carType = extras.getInt("car");
			backgroundType = extras.getInt("mode");
			}
		// register for accelerometer input

				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				accelerometer = sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				// Without an accelerometer tilt stays 0, so only touch steers the car.
				if (accelerometer != null) {
					// set listener for sensor
					sensorManager.registerListener(sensorListener, accelerometer,
							SensorManager.SENSOR_DELAY_GAME);
				} else {
					// if the default Accelerometer does not exist

					tilt = 0;

				}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// pause sound
        warningSound.pause();
		engineSound.pause();
		turboSound.pause();
		crashSound.pause();
		musicSound.pause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart registers the listener again
		sensorManager.unregisterListener(sensorListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		warningSound.release();
		turboSound.release();
		engineSound.release();
		bypassSound.release();
		crashSound.release();
		musicSound.release();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		/**
		 * Handle hardware button presses.
		 */
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Pausing freezes the race while the dialog is open. "No" sets it running again.
			gameState = NewGameActivity.STATE_PAUSED;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					CarContinueActivity.this);
			builder.setMessage("Do u really want to Exit");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							Intent intent = new Intent(getApplicationContext(),
									Page1.class);
							// An exit through this dialog is saved with CRASH 0, and a crash is
							// saved with 1.
							crashed = 0;
							// prepare databases
							SQLiteDatabase db = openOrCreateDatabase("carrace",
									MODE_PRIVATE, null);
							// The restore in GameView reads these columns by position. Keep this
							// order the same in every copy of the statement.
							db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
							ContentValues insertValues = new ContentValues();

							insertValues.put("CRASH", crashed);
							insertValues.put("SCORE", score);
							insertValues.put("LEVEL", difficulty);
							// B2, B4 and B_2 hold bg1Top, bg1Bottom and bg2Top.
							insertValues.put("FUELX", fuelX);
							insertValues.put("FUELVAL", fuelLevel);
							insertValues.put("B2", bg1Top);
							insertValues.put("B4", bg1Bottom);
							insertValues.put("B_2", bg2Top);
							insertValues.put("SPEED", speed);
							insertValues.put("BACKSPEED", backSpeed);
							insertValues.put("SPEEDCARBOOST", speedBoost);
							insertValues.put("SPEEDBACKBOOST", backBoost);
							insertValues.put("X1", opponent1X);
							insertValues.put("Y1", opponent1Y);
							insertValues.put("X2", opponent2X);
							insertValues.put("Y2", opponent2Y);
							insertValues.put("X3", opponent3X);
							insertValues.put("Y3", opponent3Y);
							insertValues.put("XP", playerX);
							insertValues.put("YP", playerY);
							insertValues.put("BACKGROUND", backgroundType);
							insertValues.put("CAR", carType);
							// Each save appends a new row, and the restore reads only the last
							// one.
							db.insert("continue1", null, insertValues);
							db.close();
							
							
							
					     	// stop sounds
					        if (warningSound != null){
					        	if (warningSound.isPlaying()){
					        		warningSound.stop();	
					        		}
					        	}
							if (turboSound != null){
					        	if (turboSound.isPlaying()){
					        		turboSound.stop();	
					        		}	
							}
							if (engineSound != null){
					        	if (engineSound.isPlaying()){
					        		engineSound.stop();	
					        		}
							}
			    			if (bypassSound != null){
					        	if (bypassSound.isPlaying()){
					        		bypassSound.stop();	
					        		}	
							}
			    			if (musicSound != null){
					        	if (musicSound.isPlaying()){
					        		musicSound.stop();	
					        		}	
							}
							// The next screen starts before the bitmaps are recycled. A recycled
							// bitmap cannot be drawn again, so finish() follows straight after.
							startActivity(intent);
							if (opponentBitmap1!=null){
								opponentBitmap1.recycle();
							}
							if (opponentBitmap2!=null){
								opponentBitmap2.recycle();
							}
							if (opponentBitmap3!=null){
								opponentBitmap3.recycle();
							}
							if (playerBitmap!=null){
								playerBitmap.recycle(); 
							}
							if (playBitmap!=null){
								playBitmap.recycle();
							}
							if (pauseBitmap!=null){
								pauseBitmap.recycle() ;
							}
							if (boostOffBitmap!=null){
								boostOffBitmap.recycle();
							}
							if (boostOnBitmap!=null){
								boostOnBitmap.recycle();
							}
							if (backgroundBitmap!=null){
								backgroundBitmap.recycle();
							}
							if (reserveBitmap1!=null){
								reserveBitmap1.recycle();
							}
							if (reserveBitmap2!=null){
								reserveBitmap2.recycle();
							}
							if (fuelEmptyBitmap!=null){
								fuelEmptyBitmap.recycle();
							}
							if (fuelFrameBitmap!=null){
								fuelFrameBitmap.recycle();
								}
							if (palmBitmap!=null){
								palmBitmap.recycle();
								}
							if (flippedPalmBitmap!=null){
								flippedPalmBitmap.recycle();
							}
							if (coinBitmap!=null){
								coinBitmap.recycle();
							}
							finish();
						}
					});
			builder.setNeutralButton("No",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							gameState = NewGameActivity.STATE_RUNNING;
						}
					});
			builder.show();
			// Handled here, so the default back handling does not close the race under the
			// dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Saves the game state marked as crashed and opens the crash screen.
	 */
	public final void saveAndCrash() {
		// turn on crashed flag
		crashed = 1;
		// stop any sound
		warningSound.stop();
		turboSound.stop();
		engineSound.stop();
		crashSound.stop();
		musicSound.stop();
		

		// save current state to "carrace" database
		// 1. Prepare databases
		SQLiteDatabase db = openOrCreateDatabase("carrace", MODE_PRIVATE, null);

		// 2. create "continue1" table if not available
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);");

		// 3. prepare insert values
		ContentValues insertValues = new ContentValues();
		// Unlike the back-button save, this row has CRASH 1 and no CAR value.
		insertValues.put("CRASH", crashed);
		insertValues.put("SCORE", score);
		insertValues.put("LEVEL", difficulty);
		insertValues.put("FUELX", fuelX);
		insertValues.put("FUELVAL", fuelLevel);
		insertValues.put("B2", bg1Top);
		insertValues.put("B4", bg1Bottom);
		insertValues.put("B_2", bg2Top);
		insertValues.put("SPEED", speed);
		insertValues.put("BACKSPEED", backSpeed);
		insertValues.put("SPEEDCARBOOST", speedBoost);
		insertValues.put("SPEEDBACKBOOST", backBoost);
		insertValues.put("X1", opponent1X);
		insertValues.put("Y1", opponent1Y);
		insertValues.put("X2", opponent2X);
		insertValues.put("Y2", opponent2Y);
		insertValues.put("X3", opponent3X);
		insertValues.put("Y3", opponent3Y);
		insertValues.put("XP", playerX);
		insertValues.put("YP", playerY);
		insertValues.put("BACKGROUND", backgroundType);
		
		// insert record to database
		db.insert("continue1", null, insertValues);
		
		// close writable database
		db.close();
		
		// unregister accelerometer
		if (accelerometer != null)
		sensorManager.unregisterListener(sensorListener);
		
		// prepare crash activity
		Intent intent = new Intent(this, Crash.class);
		// add score to extras
		intent.putExtra("score", score);
		intent.putExtra("fuelx", fuelX);
		intent.putExtra("mode", backgroundType);
		intent.putExtra("car", carType);
		startActivity(intent);
        if (opponentBitmap1 != null) {
        	opponentBitmap1.recycle();
        }
        if (opponentBitmap2 != null) {
        	opponentBitmap2.recycle();
        }
        if (opponentBitmap3 != null) {
        	opponentBitmap3.recycle();
        }
        if (playerBitmap != null) {
        	playerBitmap.recycle();
        }
        if (playBitmap != null) {
        	playBitmap.recycle();	
        }
        if (pauseBitmap != null) {
        	pauseBitmap.recycle();
        }
        if (boostOffBitmap != null) {
        	boostOffBitmap.recycle();
        }
        if (boostOnBitmap != null) {
        	boostOnBitmap.recycle();
        }
        if (backgroundBitmap != null) {
        	backgroundBitmap.recycle();
        }
        if (reserveBitmap1 != null) {
        	reserveBitmap1.recycle();
        }
        if (reserveBitmap2 != null) {
        	reserveBitmap2.recycle();
        }
        if (fuelEmptyBitmap != null) {
        	fuelEmptyBitmap.recycle();
        }
        if (fuelFrameBitmap != null) {
        	fuelFrameBitmap.recycle();
        }
        if (palmBitmap != null) {
        	palmBitmap.recycle();
        }
        if (flippedPalmBitmap != null) {
        	flippedPalmBitmap.recycle();
        }
        if (coinBitmap != null) {
        	coinBitmap.recycle();
        }
        finish();
	}


	/**
	 * listener for accelerometer sensor's movement, stores the x-axis value
	 * as tilt
	 */
	public SensorEventListener sensorListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		// values[0] is the signed x-axis acceleration in m/s². Only the sign and size are used, as
		// tilt in the steering step.
		@Override
		public void onSensorChanged(SensorEvent event) {

			// update tilt value
			tilt = event.values[0];
		}
	};

	/**
	 * Draws and advances the race inside onDraw, where each frame requests the next through
	 * invalidate(). The game runs, pauses or, once crashed, plays the crash spin.
	 */
	@SuppressLint({"WrongCall", "DrawAllocation"})
	public final class GameView extends SurfaceView implements
			View.OnTouchListener {

		Paint paint;
		private SurfaceHolder holder;
		final String databaseName = "carrace";
		final String createTableSql = "CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);";
		SQLiteDatabase db;
		Cursor c;
		Random random;

		public GameView(Context context) {
			super(context);

			random = new Random();

			holder = getHolder();
			holder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					// The first frame is drawn straight onto the surface's canvas as soon as the
					// surface exists.
					Canvas c = holder.lockCanvas(null);
					onDraw(c);
					holder.unlockCanvasAndPost(c);

				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
										   int width, int height) {
				}
			});
			// paint used for drawing text
			paint = new Paint();

			opponentBitmap1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.car_2);
			opponentBitmap2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.car_3);
			opponentBitmap3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.car_1);
			pauseBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.pause);
			playBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.play);
			speedUpBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.speedup);
			achievementBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.carunlocked1);
			boostOffBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.boostoff);
			boostOnBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.booston);
			fuelIconBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.fuel);
			fuelFrameBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rect2);
			fuelEmptyBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.fuel_tank_empty_new);
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.desert);
			fireBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.fire_2);
			score100Bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.score100);
			score200Bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.score200);
			score500Bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.score500);
			palmBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.palm_tree_forest);
			flippedPalmBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.palm_tree_flipped);
			coinBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.coins);

			gameState = NewGameActivity.STATE_RUNNING;
			turnDirection = NewGameActivity.TURN_NONE;
			turnAngle = 0;

			// default score is always 0
			score = 0;
			crashed = 0;

		}

		@Override
		protected final void onDraw(Canvas canvas) {

			super.onDraw(canvas);
			// Once the race is left its bitmaps are recycled, so no frame is drawn any more.
			if (isFinishing()) {
				return;
			}

			// All positions and rectangles are rebuilt every running frame from the current
			// fields.
			if (gameState == NewGameActivity.STATE_RUNNING) {

				this.setBackgroundColor(Color.BLACK);
				paint.setColor(Color.WHITE); // Make sure the text is visible
				// get measured width and height and store it in the
				// respected fields
				screenWidth = this.getMeasuredWidth();
				screenHeight = this.getMeasuredHeight();
				// The second background tile starts one full screen above the first.
				offscreenTop = screenHeight * -1;

				// Runs once per view, on the first running frame, because the measured size is
				// only known by then. Every size and position below is derived from it.
				if (initialized == 0) {
					tier15k = 0;
					tier20k = 0;
					tier30k = 0;
					// get last score to determine whether to show an
					// achievement banner

					// get last score from "SCORES1" table
					// 1. Prepare databases
					SQLiteDatabase db = openOrCreateDatabase("carrace",
							MODE_PRIVATE, null);
					// 2. create "SCORES1" table if not available
					db.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");
					Cursor cursor = db.query("SCORES1", null, null, null, null, null,
							"score");
					// Sorted by score ascending, the last row holds the best stored score, which
					// is column 2.
					if (cursor.moveToLast()) {
						lastScore = cursor.getInt(2);
						if (lastScore >= 30000) {
							// Tier values: 0 means not reached, 1 means the unlock banner is
							// scrolling (set further down), and 2 means done, so no banner is
							// shown.
							tier30k = 2;
							tier20k = 2;
							tier15k = 2;
						} else if (lastScore >= 20000) {
							tier20k = 2;
							tier15k = 2;
						}  else if (lastScore >= 15000) {
							tier15k = 2;
						}

					}
					cursor.close();
					db.close();

					// load and apply custom typeface
					Typeface scoreFont = Typeface.createFromAsset(getAssets(),
							"scorefont.ttf");
					paint.setTypeface(scoreFont);

					// obstacles height is equal to measured height
					trackHeight = screenHeight;
					// default initial difficulty
					difficulty = 50;
					fuelLevel = 0;
					fuelX = 0;

					// initial background scroller positions specified below
					bg1Left = 0;
					bg1Top = 0;
					bg1Right = screenWidth;
					bg1Bottom = screenHeight;
					bg2Left = 0;
					bg2Top = offscreenTop;
					bg2Right = screenWidth;
					bg2Bottom = 0;

					speedUpCounter = 0;
					speedBoost = 0;
					backBoost = 0;
					// set speed based on screen measurements
					if (screenHeight < 700) {
						speed = 3;
						backSpeed = 6;
						speedTier = 1;
					} else if ((screenHeight >= 700) && (screenHeight < 1000)) {
						speed = 5;
						backSpeed = 9;
						speedTier = 2;
					} else if (screenHeight >= 1000) {
						speed = 7;
						backSpeed = 11;
						speedTier = 3;
					}
					// car width is based on width of screen
					carWidth = screenWidth / 6;
					// car height is based on image aspect ratio
					carHeight = carWidth + (carWidth * 2 / 3);
					// initial vehicle position specified below
					playerX = screenWidth * 3 / 5;
					playerY = screenHeight - carHeight - 30;
					// The three opponents start one screen height apart, stacked above the visible
					// area.
					opponent1Y = 0;
					opponent2Y = (trackHeight * -1);
					opponent3Y = (trackHeight * -2);

					// All three opponents start in the left lane. Later respawns pick w/5 + 10,
					// 2w/5 or 3w/5, which is 106, 192 or 288 on a 480 px screen.
					opponent1X = (screenWidth * 1 / 5) + 10;
					opponent2X = (screenWidth * 1 / 5) + 10;
					opponent3X = (screenWidth * 1 / 5) + 10;

					bonusStartX = -70;
					bonusStartY = -100;

					effectX = -100;
					effectY = -100;
					effectType = 0;

					// Palms 1 to 4 and 9 form the left column and palms 5 to 8 and 10 the right
					// column. They are spread at 1/8, 3/8, 5/8 and 7/8 of the height, and the
					// ninth and tenth start above the screen.
					palm9X = -10;
					palm9Y = -100;

					palm1X = -10;
					palm1Y = (screenHeight * 1 / 8);

					palm2X = -10;
					palm2Y = (screenHeight * 3 / 8);

					palm3X = -10;
					palm3Y = (screenHeight * 5 / 8);

					palm4X = -10;
					palm4Y = (screenHeight * 7 / 8);

					palm10X = screenWidth * 3 / 5;
					palm10Y = -100;

					palm5X = screenWidth * 3 / 5;
					palm5Y = (screenHeight * 1 / 8);

					palm6X = screenWidth * 3 / 5;
					palm6Y = (screenHeight * 3 / 8);

					palm7X = screenWidth * 3 / 5;
					palm7Y = (screenHeight * 5 / 8);

					palm8X = screenWidth * 3 / 5;
					palm8Y = (screenHeight * 7 / 8);

					gameState = NewGameActivity.STATE_RUNNING;
					turnDirection = NewGameActivity.TURN_NONE;
					turnAngle = 0;
					// custom initialization done!
					initialized = 1;

					// restore the saved game from the "continue1" table
					// 1. Prepare databases
					SQLiteDatabase db1 = openOrCreateDatabase("carrace",
							MODE_PRIVATE, null);
					// 2. create "SCORES1" table if not available
					db1.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");
					Cursor cursor1 = db1.query("continue1", null, null, null, null, null,
							null);
					// Reads the last row the query returns. Positions 1 to 22 follow the column
					// order of the CREATE TABLE statement, with ID at 0, so adding or reordering a
					// column there shifts every index below. With no rows, moveToLast returns
					// false, the defaults set above stay and a fresh race starts.
					if (cursor1.moveToLast()) {
					crashed = cursor1.getInt(1);
					score = cursor1.getInt(2);
					difficulty = cursor1.getInt(3);
					fuelX = cursor1.getInt(4);
					fuelLevel	= cursor1.getInt(5);
					speed = cursor1.getInt(6);
					backSpeed = cursor1.getInt(7);	
					speedBoost = cursor1.getInt(8);	
					backBoost = cursor1.getInt(9);
					opponent1X = cursor1.getInt(10); 
					opponent1Y = cursor1.getInt(11); 
					opponent2X = cursor1.getInt(12); 
					opponent2Y = cursor1.getInt(13); 
					opponent3X = cursor1.getInt(14); 
					opponent3Y = cursor1.getInt(15); 
					playerX = cursor1.getInt(16);
					playerY = cursor1.getInt(17);
					// bg2Bottom is not stored or restored because updateFrame derives it from
					// bg1Top on every frame. bg1Left and bg1Right are always 0 and screenWidth.
					bg1Top = cursor1.getInt(18); 
					bg1Bottom = cursor1.getInt(19);
					bg2Top = cursor1.getInt(20);
					backgroundType = cursor1.getInt(21);
					carType = cursor1.getInt(22);
					}
				
			        cursor1.close();
			        db1.close();

						// get selected vehicle image
						if (carType == 1) {
                            playerBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.car1big);
						} else if (carType == 2) {
                            playerBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.car2big);
						} else if (carType == 3) {
                            playerBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.car3big);
						} else if (carType == 4) {
                            playerBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.neon_1);
						} else {
                            playerBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.car1big);
						}

						// get selected background image
						if (backgroundType == 1) {
                            backgroundBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.desert);
						} else if (backgroundType == 2) {
                            backgroundBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.forest_bg);
						} else if (backgroundType == 3) {
                            backgroundBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.city_night_with_objects);
						} else {
                            backgroundBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.desert);
						}

				}

				// palm tree coordinates
				palmRect1 = new Rect(palm1X, palm1Y, palm1X
						+ (screenWidth * 2 / 5), palm1Y
						+ palmBitmap.getHeight());
				palmRect2 = new Rect(palm2X, palm2Y, palm2X
						+ (screenWidth * 2 / 5), palm2Y
						+ palmBitmap.getHeight());

				palmRect3 = new Rect(palm3X, palm3Y, palm3X
						+ (screenWidth * 2 / 5), palm3Y
						+ palmBitmap.getHeight());

				palmRect4 = new Rect(palm4X, palm4Y, palm4X
						+ (screenWidth * 2 / 5), palm4Y
						+ palmBitmap.getHeight());

				palmRect9 = new Rect(palm9X, palm9Y, palm9X
						+ (screenWidth * 2 / 5), palm9Y
						+ palmBitmap.getHeight());

				palmRect5 = new Rect(palm5X, palm5Y, palm5X
						+ (screenWidth * 2 / 5), palm5Y
						+ palmBitmap.getHeight());

				palmRect6 = new Rect(palm6X, palm6Y, palm6X
						+ (screenWidth * 2 / 5), palm6Y
						+ palmBitmap.getHeight());

				palmRect7 = new Rect(palm7X, palm7Y, palm7X
						+ (screenWidth * 2 / 5), palm7Y
						+ palmBitmap.getHeight());

				palmRect8 = new Rect(palm8X, palm8Y, palm8X
						+ (screenWidth * 2 / 5), palm8Y
						+ palmBitmap.getHeight());

				palmRect10 = new Rect(palm10X, palm10Y, palm10X
						+ (screenWidth * 2 / 5), palm10Y
						+ palmBitmap.getHeight());

				// Bottom-right boost button, 95 by 100 px. The touch test in onTouchEvent uses the
				// same bounds, so change both together.
				boostRect = new Rect((screenWidth - 100),
						(screenHeight - 100), (screenWidth - 5), screenHeight);
				fuelIconRect = new Rect((screenWidth - 95), 30,
						(screenWidth - 5), 80);
				// The gauge is 83 - fuelX px wide because its right edge moves left as fuelX
				// grows. For example, fuelX 40 leaves 43 px, and the bar is empty at 83, just
				// before the crash limit of 90.
				fuelGaugeRect = new Rect((screenWidth - 90), 45, screenWidth
						- (7 + fuelX), 75);
				// Bottom-left pause button. The pause/resume touch test uses the same bounds.
				pauseRect = new Rect(5, screenHeight - 100, 105, screenHeight);

				// opponent car coordinates
				opponentRect1 = new Rect(opponent1X, opponent1Y, opponent1X
						+ carWidth, opponent1Y + carHeight);
				opponentRect2 = new Rect(opponent2X, opponent2Y, opponent2X
						+ carWidth, opponent2Y + carHeight);
				opponentRect3 = new Rect(opponent3X, opponent3Y, opponent3X
						+ carWidth, opponent3Y + carHeight);

				// coordinates for player's car
				playerRect = new Rect(playerX, playerY, playerX + carWidth,
						playerY + carHeight);

				effectRect = new Rect(effectX, effectY, effectX + 50,
						effectY + 30);

				speedEffectRect = new Rect(effectX - 50, effectY,
						effectX + 50, effectY + 100);

				nitroRect1 = new Rect(playerX + 10, playerY + carHeight,
						playerX + 70, playerY + carHeight + 10);
				nitroRect2 = new Rect(playerX + 10, playerY + carHeight,
						playerX + 70, playerY + carHeight + 20);

				// game scroller background coordinates set here
				bg1Rect = new Rect(bg1Left, bg1Top, bg1Right, bg1Bottom);

				bg2Rect = new Rect(bg2Left, bg2Top, bg2Right, bg2Bottom);

				// draw scrolling backgrounds
				canvas.drawBitmap(backgroundBitmap, null, bg1Rect,
						null);
				canvas.drawBitmap(backgroundBitmap, null, bg2Rect,
						null);

				// draw player car

				canvas.drawBitmap(playerBitmap, null, playerRect,
						null);

				// draw opponent cars fuel or coin icons or regular obstacles
				if (fuelLevel >= 20) {
					canvas.drawBitmap(fuelIconBitmap, null, opponentRect1,
							null);
				} else {
					canvas.drawBitmap(opponentBitmap1, null, opponentRect1,
							null);
				}
				if (coinCount >= 8) {
					canvas.drawBitmap(coinBitmap, null, opponentRect2,
							null);
				} else {
					canvas.drawBitmap(opponentBitmap2, null, opponentRect2,
							null);
				}

				canvas.drawBitmap(opponentBitmap3, null, opponentRect3,
						null);

				if (backgroundType == 2) {
					canvas.drawBitmap(palmBitmap, null, palmRect9,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect1,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect2,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect3,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect4,
							null);

					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect10, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect5, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect6, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect7, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect8, null);
				}

				// draw fuel gauge
				canvas.drawBitmap(fuelEmptyBitmap, null, fuelIconRect,
						null);
				canvas.drawBitmap(fuelFrameBitmap, null, fuelGaugeRect,
						null);

				canvas.drawBitmap(pauseBitmap, null, pauseRect, null);

				if (turboOn) {
					// draw nitro
					canvas.drawBitmap(boostOnBitmap, null, boostRect,
							null);
					// Alternating the 10 px and 20 px flame rectangles on each frame makes the
					// nitro flame flicker.
					if (flameToggle == 0) {

						canvas.drawBitmap(fireBitmap, null, nitroRect1,
								null);

						flameToggle = 1;
					} else {

						canvas.drawBitmap(fireBitmap, null, nitroRect2,
								null);

						flameToggle = 0;
					}

				} else {
					// used to draw boost off image
					canvas.drawBitmap(boostOffBitmap, null, boostRect,
							null);
				}

				paint.setColor(Color.RED);
				paint.setTextSize(20);
				// The red copy is drawn slightly lower than the yellow one to act as a shadow. On
				// an 800 px screen the baselines are 44 and 40.
				canvas.drawText("score " + score, 0
						, (screenHeight / 18), paint);
				paint.setColor(Color.YELLOW);
				paint.setTextSize(20);
				canvas.drawText("score " + score, 0
						, (screenHeight / 20), paint);
				// show car-unlocked banner when the score passes a threshold
        		if (score >= 30000 && tier30k == 0) {
        				db = openOrCreateDatabase("carrace",
        						MODE_PRIVATE, null);
        				// 2. create "continue1" table if not available
        				db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);");
        			
        				c = db.query("SCORES1", null, null, null, null, null,
        						"score");
        				if (c.moveToLast()) {
        					lastScore = c.getInt(2);
        					if (lastScore >= 30000) {
        						tier30k = 2;
        					} else{
        						tier30k = 1;
        						bannerY = (screenHeight/2);
        						bannerX = (screenWidth*1/3);
        					}

   							
        				}
        				c.close();
        				db.close();
        				} else if (score >= 20000 && tier20k == 0) {
        					
        						db = openOrCreateDatabase("carrace",
        								MODE_PRIVATE, null);
        						// 2. create "continue1" table if not available
        						db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);");
        					
        							c = db.query("SCORES1", null, null, null, null, null,
        									"score");
        							if (c.moveToLast()) {
        								lastScore = c.getInt(2);
        								if (lastScore >= 20000) {
        									tier20k = 2;
        								} else{
        									tier20k = 1;
        									bannerY = (screenHeight/2);
        									bannerX = (screenWidth*1/3);
        								}

        									
        						}
        						c.close();
        						db.close();
        					}  else if (score >= 15000 && tier15k == 0) {
        						
        						db = openOrCreateDatabase("carrace",
        								MODE_PRIVATE, null);
        						// 2. create "continue1" table if not available
        						db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);");
        					
        							c = db.query("SCORES1", null, null, null, null, null,
        									"score");
        							if (c.moveToLast()) {
        								lastScore = c.getInt(2);
        								if (lastScore >= 15000) {
        									tier15k = 2;
        								} else{
        									tier15k = 1;
        									bannerY = (screenHeight/2);
        									bannerX = (screenWidth*1/3);
        								}

        								}
        								c.close();
        								db.close();
        					}
					// The banner starts at mid-screen and rises 2 px per frame. On an 800 px
					// screen it leaves the top after about 200 frames and is then parked at -10
					// with its tier set to 2.
					if (tier15k == 1) {

						// draw unlock banner and move it up
						achievementRect = new Rect(bannerX, bannerY, bannerX
								+ (screenWidth * 2 / 6), bannerY
								+ (screenHeight * 2 / 10));
						canvas.drawBitmap(achievementBitmap, null,
								achievementRect, null);
						bannerY = bannerY - 2;
						if (bannerY < 0) {
							tier15k = 2;
							bannerY = -10;
						}

					} else if (tier20k == 1){
						// draw unlock banner and move it up
						achievementRect = new Rect(bannerX, bannerY, bannerX
								+ (screenWidth * 2 / 6), bannerY
								+ (screenHeight * 2 / 10));
						canvas.drawBitmap(achievementBitmap, null,
								achievementRect, null);
						bannerY = bannerY - 2;
						if (bannerY < 0) {
							tier20k = 2;
							bannerY = -10;
						}
					} else if (tier30k == 1){
						// draw unlock banner and move it up
						achievementRect = new Rect(bannerX, bannerY, bannerX
								+ (screenWidth * 2 / 6), bannerY
								+ (screenHeight * 2 / 10));
						canvas.drawBitmap(achievementBitmap, null,
								achievementRect, null);
						bannerY = bannerY - 2;
						if (bannerY < 0) {
							tier30k = 2;
							bannerY = -10;
						}
				}

					// Score popups: type 1 (+100) drifts up-left, types 2 and 3 (+200, +500) drift
					// up-right, all at 5 px per frame. Ending parks the popup at -100, -100.
					if (effectType == 1) {

						canvas.drawBitmap(score100Bitmap, null, effectRect,
								null);
						effectX = effectX - 5;

						effectY = effectY - 5;
						if (effectX < -50 || effectY <= 0) {

							effectX = -100;
							effectY = -100;
							effectType = 0;
						}

					} else if (effectType == 2) {
						canvas.drawBitmap(score200Bitmap, null, effectRect,
								null);
						effectX = effectX + 5;

						effectY = effectY - 5;
						if (effectX > screenWidth || effectY <= 0) {

							effectX = -100;
							effectY = -100;
							effectType = 0;
						}

					} else if (effectType == 3) {
						canvas.drawBitmap(score500Bitmap, null, effectRect,
								null);
						effectX = effectX + 5;

						effectY = effectY - 5;
						if (effectX > screenWidth || effectY <= 0) {

							effectX = -100;
							effectY = -100;
							effectType = 0;
						}

					} else if (effectType == 4) {
						canvas.drawBitmap(speedUpBitmap, null,
								speedEffectRect, null);
						// The speed-up popup rises 1 px per frame and keeps its X, so it ends only
						// when it reaches the top.
						effectY = effectY - 1;
						if (effectX > screenWidth || effectY <= 0) {

							effectX = -100;
							effectY = -100;
							effectType = 0;
						}

					}

					// Steering moves tilt × 6 px, truncated toward zero. A tilt of -2.5 moves
					// right by 15 px, and any tilt smaller than about 0.17 has no effect. The
					// bounds are checked before the move, so the car can overshoot them by one
					// step.
					if (tilt < 0 && playerX <= (screenWidth * 3 / 5)) {
						playerX -= (int) (tilt * 6);
					} else if (tilt > 0
							&& playerX >= (screenWidth * 1 / 5) + 10) {
						playerX -= (int) (tilt * 6);
					}

					// player hits truck 1 (fuel tank)
					if (!(playerX > (opponent1X + carWidth))
							&& !((playerX + carWidth) < opponent1X)
							&& !(playerY > (opponent1Y + carHeight))
							&& !((playerY + carHeight) < opponent1Y)
							&& (fuelLevel >= 20)) {

						// display collected, drop "scores" to screen
						effectType = 2;
						// The pickup checks run before the obstacle check below. Moving opponent 1
						// far above the screen here is what keeps the same overlap from also
						// counting as a crash in this frame.
						effectX = playerX;
						effectY = playerY;

						engineSound.start();
						musicSound.start();
						warningSound.pause();
						if (turboOn) {
							turboSound.start();
						}
						// reset fuel
						fuelLevel = 0;
						fuelX = 0;

						// reset y position (top)
						opponent1Y = opponent3Y
								- (trackHeight - difficulty);

						score = score + 10;
						// move obstacle to a random lane
						opponent1X = random.nextInt(3);
						if (opponent1X == 0) {
							opponent1X = (screenWidth * 1 / 5);
						} else if (opponent1X == 1) {
							opponent1X = (screenWidth * 2 / 5);
						} else if (opponent1X == 2) {
							opponent1X = (screenWidth * 3 / 5);
						}

					}

					// player hits truck 2 (score booster)
					if (!(playerX > (opponent2X + carWidth))
							&& !((playerX + carWidth) < opponent2X)
							&& !(playerY > (opponent2Y + carHeight))
							&& !((playerY + carHeight) < opponent2Y) && (coinCount >= 8)) {

						// display collected, drop "scores" to screen
						effectType = 3;
						effectX = playerX;
						effectY = playerY;

						score = score + 500;
						// reset coin count
						coinCount = 0;

						// reset y position (top)
						opponent2Y = opponent1Y
								- (trackHeight - difficulty);

						// move obstacle to a random lane
						opponent2X = random.nextInt(3);
						if (opponent2X == 0) {
							opponent2X = (screenWidth * 1 / 5);
						} else if (opponent2X == 1) {
							opponent2X = (screenWidth * 2 / 5);
						} else if (opponent2X == 2) {
							opponent2X = (screenWidth * 3 / 5);
						}

					}
					// player hits obstacle/s
					if (!(playerX > (opponent1X + (carWidth - 10)))
							&& !((playerX + (carWidth - 10)) < opponent1X)
							&& !(playerY > (opponent1Y + (carHeight - 20)))
							&& !((playerY + (carHeight - 20)) < opponent1Y)
							|| (!(playerX > (opponent2X + (carWidth - 10)))
									&& !((playerX + (carWidth - 10)) < opponent2X)
									&& !(playerY > (opponent2Y + (carHeight - 20)))
									&& !((playerY + (carHeight - 20)) < opponent2Y))
							|| (!(playerX > (opponent3X + (carWidth - 10)))
									&& !((playerX + (carWidth - 10)) < opponent3X)
									&& !(playerY > (opponent3Y + (carHeight - 20)))
									&& !((playerY + (carHeight - 20)) < opponent3Y))
							|| (fuelX >= 90)) {

						// reset boost counter
						speedBoost = 0;
						// The crash test shrinks the car box by 10 px across and 20 px down, so
						// grazing contact is ignored. For example, carWidth 80 gives a 70 px test
						// width. A fuelX of 90 or more also ends up here without any contact.
						backBoost = 0;

						// check which trucks were not successfully avoided

						if (playerX > (opponent1X)
								& opponent1Y > 0) {
							// TURN_LEFT means the player sits right of an opponent that is on screen
							// (Y > 0). The spin then drifts right and rotates counterclockwise, and
							// that opponent is pushed 10 px further left. TURN_RIGHT is the mirror
							// case.
							turnDirection = NewGameActivity.TURN_LEFT;
							opponent1X = opponent1X - 10;
						} else if (playerX < (opponent1X) & opponent1Y > 0) {
							turnDirection = NewGameActivity.TURN_RIGHT;
							opponent1X = opponent1X + 10;
						}
						if (playerX > (opponent2X)
								& opponent2Y > 0) {
							turnDirection = NewGameActivity.TURN_LEFT;
							opponent2X = opponent2X - 10;
						} else if (playerX < (opponent2X) & opponent2Y > 0) {
							turnDirection = NewGameActivity.TURN_RIGHT;
							opponent2X = opponent2X + 10;
						}
						if (playerX > (opponent3X)
								& opponent3Y > 0) {
							turnDirection = NewGameActivity.TURN_LEFT;
							opponent3X = opponent3X - 10;
						} else if (playerX < (opponent3X) & opponent3Y > 0) {
							turnDirection = NewGameActivity.TURN_RIGHT;
							opponent3X = opponent3X + 10;
						}
						// With fuelX at 90 or more the crash screen opens at once. Otherwise the
						// spin animation of the crashed state plays first.
						if (fuelX >= 90) {
							// out of fuel; the game is over, so no frame follows
							saveAndCrash();
							return;
						} else {
							// play crash sound
							engineSound.pause();
							musicSound.pause();
							turboSound.pause();
							bypassSound.pause();
							crashSound.start();
						}
						// set state to crashing
						gameState = NewGameActivity.STATE_CRASHED;

						// The spin counter restarts, and the spin runs until it exceeds 100.
						turnAngle = 0;
					} else {
						// request frame update otherwise
						updateFrame();
					}
					invalidate();
				
			} else if (gameState == NewGameActivity.STATE_PAUSED) {

				// Paused frames redraw using the rectangles computed in the last running frame and
				// change no positions.
				canvas.drawBitmap(backgroundBitmap, null, bg1Rect, null);
				canvas.drawBitmap(backgroundBitmap, null, bg2Rect, null);

				// draw opponent cars fuel or coin icons or regular obstacles
				if (coinCount >= 8) {
					canvas.drawBitmap(coinBitmap, null, opponentRect2,
							null);
				} else {
					canvas.drawBitmap(opponentBitmap2, null, opponentRect2,
							null);
				}

				if (fuelLevel >= 20) {
					canvas.drawBitmap(fuelIconBitmap, null, opponentRect1,
							null);
				} else {
					canvas.drawBitmap(opponentBitmap1, null, opponentRect1,
							null);
				}

				canvas.drawBitmap(opponentBitmap3, null, opponentRect3,
						null);

				canvas.drawBitmap(playerBitmap, null, playerRect, null);

				if (backgroundType == 2) {
					canvas.drawBitmap(palmBitmap, null, palmRect9,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect1,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect2,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect3,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect4,
							null);

					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect10, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect5, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect6, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect7, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect8, null);
				}

				// draw play button in place of the pause button
				canvas.drawBitmap(playBitmap, null, pauseRect, null);
				// draw fuel icon
				canvas.drawBitmap(fuelEmptyBitmap, null, fuelIconRect,
						null);
				canvas.drawBitmap(fuelFrameBitmap, null, fuelGaugeRect,
						null);

				// draw booster button
				if (turboOn) {
					canvas.drawBitmap(boostOnBitmap, null, boostRect,
							null);
				} else {
					canvas.drawBitmap(boostOffBitmap, null, boostRect,
							null);
				}

				paint.setColor(Color.RED);
				paint.setTextSize(20);
				canvas.drawText("score " + score, 0
						, (screenHeight / 18), paint);
				paint.setColor(Color.YELLOW);
				paint.setTextSize(20);
				canvas.drawText("score " + score, 0
						, (screenHeight / 20), paint);

			} else if (gameState == NewGameActivity.STATE_CRASHED) {

				// The background stops during the spin. The row saved when the spin ends therefore
				// holds BACKSPEED 0.
				backSpeed = 0;
				backBoost = 0;

				palmRect1 = new Rect(palm1X, palm1Y,
						palm1X + palmBitmap.getWidth() - 10, palm1Y
								+ palmBitmap.getHeight());
				palmRect2 = new Rect(palm2X, palm2Y,
						palm2X + palmBitmap.getWidth() - 10, palm2Y
								+ palmBitmap.getHeight());
				palmRect3 = new Rect(palm3X, palm3Y,
						palm3X + palmBitmap.getWidth() - 10, palm3Y
								+ palmBitmap.getHeight());
				palmRect4 = new Rect(palm4X, palm4Y,
						palm4X + palmBitmap.getWidth() - 10, palm4Y
								+ palmBitmap.getHeight());

				palmRect5 = new Rect(palm5X, palm5Y,
						palm5X + palmBitmap.getWidth() - 10, palm5Y
								+ palmBitmap.getHeight());
				palmRect6 = new Rect(palm6X, palm6Y,
						palm6X + palmBitmap.getWidth() - 10, palm6Y
								+ palmBitmap.getHeight());
				palmRect7 = new Rect(palm7X, palm7Y,
						palm7X + palmBitmap.getWidth() - 10, palm7Y
								+ palmBitmap.getHeight());
				palmRect8 = new Rect(palm8X, palm8Y,
						palm8X + palmBitmap.getWidth() - 10, palm8Y
								+ palmBitmap.getHeight());

				palmRect9 = new Rect(palm9X, palm9Y, palm9X + 130,
						palm9Y + 150);

				palmRect10 = new Rect(palm10X, palm10Y, palm10X + 130,
						palm10Y + 150);

				boostRect = new Rect((screenWidth - 100),
						(screenHeight - 100), (screenWidth - 5), screenHeight);
				fuelIconRect = new Rect((screenWidth - 95), 30,
						(screenWidth - 5), 80);
				fuelGaugeRect = new Rect((screenWidth - 90), 45, screenWidth
						- (7 + fuelX), 75);
				pauseRect = new Rect(5, screenHeight - 100, 105, screenHeight);

				// opponent car coordinates
				opponentRect1 = new Rect(opponent1X, opponent1Y, opponent1X
						+ carWidth, opponent1Y + carHeight);
				opponentRect2 = new Rect(opponent2X, opponent2Y, opponent2X
						+ carWidth, opponent2Y + carHeight);
				opponentRect3 = new Rect(opponent3X, opponent3Y, opponent3X
						+ carWidth, opponent3Y + carHeight);

				// coordinates for player's car
				playerRect = new Rect(playerX, playerY, playerX + carWidth,
						playerY + carHeight);
				nitroRect1 = new Rect(playerX + 10, playerY + carHeight,
						playerX + 70, playerY + carHeight + 10);
				nitroRect2 = new Rect(playerX + 10, playerY + carHeight,
						playerX + 70, playerY + carHeight + 20);

				// game scroller background coordinates set here
				bg1Rect = new Rect(bg1Left, bg1Top, bg1Right, bg1Bottom);

				bg2Rect = new Rect(bg2Left, bg2Top, bg2Right, bg2Bottom);

				// draw scrolling backgrounds
				canvas.drawBitmap(backgroundBitmap, null, bg1Rect,
						null);
				canvas.drawBitmap(backgroundBitmap, null, bg2Rect,
						null);

				// draw fuel if fuel level is 20 or more, else regular car 1;
				// draw coins if coin count is 8 or more, else regular car 2
                if (fuelLevel >= 20) {
                	canvas.drawBitmap(fuelIconBitmap, null, opponentRect1,
    						null);
                } else {
                	canvas.drawBitmap(opponentBitmap1, null, opponentRect1,
    						null);
                	
                }
                if (coinCount >= 8) {
                	canvas.drawBitmap(coinBitmap, null, opponentRect2,
    						null);
                } else {
                	canvas.drawBitmap(opponentBitmap2, null, opponentRect2,
    						null);
                }
				
				


				if (turnDirection == NewGameActivity.TURN_LEFT) {
					// Each spin frame moves the car 2 px sideways and 3 px up, about 200 px and
					// 300 px over the whole spin.
					playerX = playerX + 2;
					playerY = playerY - 3;
					
					// rotate the player's car around a point near its center
					canvas.save();
					canvas.rotate(-turnAngle, playerX + 50, playerY + 100);
						
					canvas.drawBitmap(playerBitmap, null, playerRect,
							null);
					canvas.restore();
				} else {

					playerX = playerX - 2;
					playerY = playerY - 3;
					canvas.save();
					canvas.rotate(turnAngle, playerX + 50, playerY + 100);
					
					canvas.drawBitmap(playerBitmap, null, playerRect,
							null);
					canvas.restore();
				}
				if (backgroundType == 2) {
					canvas.drawBitmap(palmBitmap, null, palmRect9,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect1,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect2,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect3,
							null);
					canvas.drawBitmap(palmBitmap, null, palmRect4,
							null);

					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect10, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect5, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect6, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect7, null);
					canvas.drawBitmap(flippedPalmBitmap, null,
							palmRect8, null);
				}
				// draw fuel icon
				canvas.drawBitmap(fuelEmptyBitmap, null, fuelIconRect,
						null);
				canvas.drawBitmap(fuelFrameBitmap, null, fuelGaugeRect,
						null);
				// draw third opponent
				canvas.drawBitmap(opponentBitmap3, null, opponentRect3,
						null);

				// draw pause button
				canvas.drawBitmap(pauseBitmap, null, pauseRect, null);

				if (turboOn) {
					canvas.drawBitmap(boostOnBitmap, null, boostRect,
							null);
				} else {
					canvas.drawBitmap(boostOffBitmap, null, boostRect,
							null);
				}


				paint.setColor(Color.RED);
				paint.setTextSize(20);
				canvas.drawText("score " + score, 0
						, (screenHeight / 18), paint);
				paint.setColor(Color.YELLOW);
				paint.setTextSize(20);
				canvas.drawText("score " + score, 0
						, (screenHeight / 20), paint);

				// player hits truck 1 (fuel tank)

				if (!(playerX > (opponent1X + (85)))
						&& !((playerX + 85) < opponent1X) && !(playerY > (opponent1Y + 100))
						&& !((playerY + 100) < opponent1Y) && (fuelLevel >= 20)) {

					engineSound.start();
					musicSound.start();
					warningSound.pause();
					if (turboOn) {
						turboSound.start();
					}
					// Collecting fuel during the spin is worth 210 in total, counting the +10
					// further down. The spin uses fixed 85 by 100 hit boxes.
					score = score + 200;

					// reset fuel
					fuelLevel = 0;
					fuelX = 0;

					// reset y position (top)
					opponent1Y = opponent3Y
							- (trackHeight - difficulty);

					score = score + 10;
					// move obstacle to a random lane
					opponent1X = random.nextInt(3);
					if (opponent1X == 0) {
						opponent1X = (screenWidth * 1 / 5);
					} else if (opponent1X == 1) {
						opponent1X = (screenWidth * 2 / 5);
					} else if (opponent1X == 2) {
						opponent1X = (screenWidth * 3 / 5);
					}

				}

				// player hits truck 2 (score booster)
				if (!(playerX > (opponent2X + (85)))
						&& !((playerX + 85) < opponent2X) && !(playerY > (opponent2Y + 100))
						&& !((playerY + 100) < opponent2Y) && (coinCount >= 8)) {

					coinCount = 0;

					// reset y position (top)
					opponent2Y = opponent1Y
							- (trackHeight - difficulty);

					// move obstacle to a random lane
					opponent2X = random.nextInt(3);
					
					score = score + 500;
					if (opponent2X == 0) {
						opponent2X = (screenWidth * 1 / 5);
					} else if (opponent2X == 1) {
						opponent2X = (screenWidth * 2 / 5);
					} else if (opponent2X == 2) {
						opponent2X = (screenWidth * 3 / 5);
					}

				}

				// move opponents up
				opponent1Y = opponent1Y - speed + speedBoost;
				opponent2Y = opponent2Y - speed + speedBoost;
				opponent3Y = opponent3Y - speed + speedBoost;

				// One degree per frame, so the crash screen opens after 101 spin frames.
				turnAngle = turnAngle + 1;
				if (turnAngle > 100) {
					// save state and display crashed activity
					saveAndCrash();
				} else {
					invalidate();
				}
			}

			// Running and paused states keep the redraw loop alive here. The spin requests its own
			// frames and stops once saveAndCrash runs.
			if (gameState != NewGameActivity.STATE_CRASHED) {
				invalidate();
			}
		
		}

		/**
		 * request frame update, increase vehicle/s speed if necessary, move
		 * downward gradually
		 * 
		 */
		private void updateFrame() {

			// The boost adds more on taller screens: 2/6, 4/8 or 6/10 px per frame for
			// opponents/background.
			if (turboOn) {
				if (screenHeight < 700) {
					speedBoost = 2;
					backBoost = 6;
				} else if ((screenHeight >= 700) && (screenHeight < 1000)) {
					speedBoost = 4;
					backBoost = 8;
				} else if (screenHeight >= 1000) {
					speedBoost = 6;
					backBoost = 10;
				}
			} else {
				speedBoost = 0;
				backBoost = 0;
			}

			// Below speed 8 each step adds speedTier + 1, and from 8 on it adds speedTier. On the
			// middle tier this gives 5, 8, 10, 12 and so on.
			if ((speedUpCounter == 4) && (speed < 8)) {

				effectType = 4;

				// increase speed by one more step while speed is less than 8
				speed = speed + speedTier + 1;
				// increase background speed
				backSpeed = backSpeed + speedTier + 1;

				// increase difficulty
				if (difficulty <= (trackHeight / 3)) {
					// The cap check runs before the increment, so difficulty can end up to 10
					// above trackHeight / 3. For height 800 the limit is 266, so difficulty climbs
					// 50, 60 … 270 and the opponent gap shrinks from 750 to 530.
					difficulty = difficulty + 10;
				}

				// reset counter
				speedUpCounter = 0;
			} else if ((speedUpCounter == 4) && (speed >= 8)) {
				// smaller speed increase once speed is 8 and beyond
				effectType = 4;

				// increase speed
				speed = speed + speedTier;
				// increase background speed
				backSpeed = backSpeed + speedTier;

				// increase difficulty, but not more than 1/3 screen size
				if (difficulty <= (trackHeight / 3)) {
					difficulty = difficulty + 10;
				}

				// reset counter
				speedUpCounter = 0;
			}

			// start or continue warning sound when fuel runs low
			if (fuelX >= 50) {

				// Runs every frame while fuelX is 50 or more. The engine and turbo sounds stay
				// paused until fuel is collected and the pickup restarts them.
				warningSound.start();
				engineSound.pause();
				if (turboOn) {
					turboSound.pause();
				}

				if (!warningSound.isLooping()) {
					warningSound.setLooping(true);
				}

			} 
			
				// move down the scrolling background
				bg1Top = bg1Top + backSpeed + backBoost;
				bg1Bottom = bg1Bottom + backSpeed + backBoost;

				bg2Top = bg2Top + backSpeed + backBoost;
				// Pinning tile 2's bottom to tile 1's top keeps the two background tiles touching,
				// whatever speed moved them this frame.
				bg2Bottom = bg1Top;

				// if either one of the scrolling background reach bottom of
				// screen then reset them to their original location

				if (bg2Top >= 0) {
					bg1Left = 0;
					bg1Top = 0;
					bg1Right = screenWidth;
					bg1Bottom = screenHeight;
					bg2Left = 0;
					bg2Top = offscreenTop;
					bg2Right = screenWidth;
					bg2Bottom = 0;
				}

				// move down the extra design palm images
				palm1Y = palm1Y + backSpeed + backBoost;
				palm5Y = palm5Y + backSpeed + backBoost;
				// Each left palm and its right partner are reset together, based on the left
				// palm's Y, to one bitmap height above the screen.
				if (palm1Y >= screenHeight) {
					palm1Y = palmBitmap.getHeight() * -1;
					palm5Y = flippedPalmBitmap.getHeight() * -1;
				}
				palm2Y = palm2Y + backSpeed + backBoost;
				palm6Y = palm6Y + backSpeed + backBoost;
				if (palm2Y >= screenHeight) {
					palm2Y = palmBitmap.getHeight() * -1;
					palm6Y = flippedPalmBitmap.getHeight() * -1;

				}
				palm3Y = palm3Y + backSpeed + backBoost;
				palm7Y = palm7Y + backSpeed + backBoost;
				if (palm3Y >= screenHeight) {
					palm3Y = palmBitmap.getHeight() * -1;
					palm7Y = flippedPalmBitmap.getHeight() * -1;

				}
				palm4Y = palm4Y + backSpeed + backBoost;
				palm8Y = palm8Y + backSpeed + backBoost;
				if (palm4Y >= screenHeight) {
					palm4Y = palmBitmap.getHeight() * -1;
					palm8Y = flippedPalmBitmap.getHeight() * -1;

				}

				palm9Y = palm9Y + backSpeed + backBoost;
				palm10Y = palm10Y + backSpeed + backBoost;
				if (palm9Y >= screenHeight) {
					palm9Y = palmBitmap.getHeight() * -1;
					palm10Y = flippedPalmBitmap.getHeight() * -1;

				}

				// move down opponentRect1
				opponent1Y = opponent1Y + speed + speedBoost;
				// An opponent counts as passed once its top edge reaches the screen bottom. Every
				// pass adds 5 to fuelX, so 10 passes from zero start the warning and 18 reach the
				// crash limit of 90, unless a fuel pickup resets fuelX to 0.
				if ((opponent1Y >= screenHeight)) {

					if (turboOn) {
						effectType = 2;
						score = score + 200;
					} else {
						effectType = 1;
						score = score + 100;
					}
					effectX = playerX;
					effectY = playerY;

					bypassSound.start();

					// Respawns stay cyclic: opponent 1 goes behind opponent 3, opponent 2 behind
					// opponent 1, and opponent 3 behind opponent 2. This keeps the opponents
					// trackHeight - difficulty apart. With height 800 and difficulty 50 that gap
					// is 750 px.
					opponent1Y = opponent3Y - (trackHeight - difficulty);

					// A fuel icon that scrolls past without being collected is lost. fuelLevel
					// returns to 0 and opponent 1 shows an opponent car again.
					if (fuelLevel >= 20) {
						fuelLevel = 0;
					}
					fuelX = fuelX + 5;
					opponent1X = random.nextInt(3);
					if (opponent1X == 0) {
						opponent1X = (screenWidth * 1 / 5) + 10;
					} else if (opponent1X == 1) {
						opponent1X = (screenWidth * 2 / 5);
					} else if (opponent1X == 2) {
						opponent1X = (screenWidth * 3 / 5);
					}

				}

				// move down opponentRect2
				opponent2Y = opponent2Y + speed + speedBoost;
				if ((opponent2Y >= screenHeight)) {

					if (turboOn) {
						effectType = 2;
						score = score + 200;
					} else {
						effectType = 1;
						score = score + 100;
					}
					effectX = playerX;
					effectY = playerY;

					bypassSound.start();

					opponent2Y = opponent1Y - (trackHeight - difficulty);

					// update fuelLevel and fuelX
					fuelLevel = fuelLevel + 10;
					fuelX = fuelX + 5;
					coinCount = coinCount + 1;

					// A coin that scrolls past uncollected raises the count to 9, which wraps it
					// to 0. The coin is therefore shown while the count is exactly 8.
					if (coinCount > 8) {
						coinCount = 0;
					}
					
					// regenerate opponent 2 randomly
					opponent2X = random.nextInt(3);
					if (opponent2X == 0) {
						opponent2X = (screenWidth * 1 / 5) + 10;
					} else if (opponent2X == 1) {
						opponent2X = (screenWidth * 2 / 5);
					} else if (opponent2X == 2) {
						opponent2X = (screenWidth * 3 / 5);
					}

				}
				
				opponent3Y = opponent3Y + speed + speedBoost;
				if ((opponent3Y >= screenHeight)) {

					if (turboOn) {
						effectType = 2;
						score = score + 200;
					} else {
						effectType = 1;
						score = score + 100;
					}
					effectX = playerX;
					effectY = playerY;

					bypassSound.start();

					opponent3Y = opponent2Y - (trackHeight - difficulty);

					// update fuelX
					fuelX = fuelX + 5;
					// regenerate opponent 3 randomly
					opponent3X = random.nextInt(3);
					if (opponent3X == 0) {
						opponent3X = (screenWidth * 1 / 5) + 10;
					} else if (opponent3X == 1) {
						opponent3X = (screenWidth * 2 / 5);
					} else if (opponent3X == 2) {
						opponent3X = (screenWidth * 3 / 5);
					}
					// Only opponent 3 passes count toward a speed-up, so speed rises once every
					// fourth opponent-3 pass.
					speedUpCounter = speedUpCounter + 1;

				}
				invalidate();

		}

		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			return false;
		}

		/**
		 * toggles the boost (bottom right corner of screen), pauses or
		 * resumes the game (bottom left corner) and shifts the player's car
		 * left or right depending on where the screen is touched
		 */
		@Override
		public final boolean onTouchEvent(MotionEvent event) {

			// save x-coordinate and y-coordinate of touch events
			touchX = event.getX();
			touchY = event.getY();

			// detect whether boost on/off icon is pressed
			if ((touchX > (screenWidth - 100))
					&& (touchY > (screenHeight - 100))
					&& (touchX < (screenWidth - 5)) && (touchY < screenHeight)) {

				// Boost can only be toggled while the race is running.
				if (turboOn && gameState == NewGameActivity.STATE_RUNNING) {

					turboSound.pause();
					turboOn = false;
					invalidate();
				} else if (!(turboOn) && gameState == NewGameActivity.STATE_RUNNING) {
					turboSound.start();
					if (!turboSound.isLooping()) {
						turboSound.setLooping(true);
					}

					turboOn = true;
					invalidate();
				}

			}

			// pause/resume button

			if ((touchX > 5) && (touchY > (screenHeight - 100))
					&& (touchX < 105) && (touchY < screenHeight)) {

				// Toggles between running and paused. Pausing during the spin (the crashed state)
				// has no effect.
				if (gameState == NewGameActivity.STATE_RUNNING) {
					warningSound.pause();
					turboSound.pause();
					engineSound.pause();
					musicSound.pause();
					gameState = NewGameActivity.STATE_PAUSED;
					invalidate();
				} else if (gameState == NewGameActivity.STATE_PAUSED) {
					engineSound.start();
					musicSound.start();
					gameState = NewGameActivity.STATE_RUNNING;
					invalidate();
				}

			}

			// detect how much to shift player's car to the left
			if ((touchX > ((screenWidth * 1 / 5) + 10))
					&& (touchX <= ((screenWidth) / 2))
					&& (playerX >= (screenWidth * 1 / 5))) {
				playerX = playerX - 10;
			}
			// detect how much to shift player's car to the right
			if ((touchX > (screenWidth / 2)) && (touchX <= (screenWidth * 4 / 5))
					&& (playerX <= (screenWidth * 3 / 5))) {
				playerX = playerX + 10;
			}

			// Returning false leaves the gesture unclaimed, so later events of the same touch are
			// not delivered. Each touch therefore steers or toggles only once.
			return(false);
		}
		
	}

}
