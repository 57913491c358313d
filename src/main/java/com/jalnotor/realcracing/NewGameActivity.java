/*
 * Runs a portrait, top-down racing game inside one activity. A SurfaceView subclass asks for its
 * next frame by calling invalidate() from onDraw, so drawing, movement, collision tests and
 * scoring all happen in onDraw and its helper updateMotion. Three road slots scroll down in three
 * lanes: slot 1 turns into a fuel can once fuelLevel reaches 20 and slot 2 into coins once
 * coinCount reaches 8. The player steers by tilting or tapping, and taps corner buttons for boost
 * and pause. Each frame branches on the static gameState (running, paused or crashed), and a crash
 * plays a spin before gameOver runs. Both gameOver and the back-key exit save a snapshot of the
 * run to the continue1 table, stop the sounds, start the next screen, recycle the bitmaps and
 * finish.
 */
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

import java.util.Random;

/**
 * Holds all game state as fields of the activity, so the inner GameView, the lifecycle methods and
 * the save code in onKeyDown and gameOver all read and write the same values.
 */
public class NewGameActivity extends Activity {

    /**
     * Values of gameState. Each onDraw call picks a whole frame by this value, and the pause
     * button only switches between running and paused.
     */
    public static final int STATE_RUNNING = 0;
    public static final int STATE_PAUSED  = 1;
    public static final int STATE_CRASHED = 2;

    /**
     * Values of playerTurnType. They are set when a crash is detected, from which side an
     * on-screen car sits, and the crash branch reads them to pick the spin direction.
     */
    public static final int TURN_NONE  = 0;   // Player is driving straight
    public static final int TURN_LEFT  = 1;   // Player spinning to the left
    public static final int TURN_RIGHT = 2;   // Player spinning to the right

    /**
     * Static, so it outlives a single activity instance. GameView's constructor and the
     * first-frame setup both set it back to running.
     */
    public static  int gameState = STATE_RUNNING;
    public static  int playerTurnType = TURN_NONE;
    /**
     * Degrees of the crash spin. It rises by one for each crashed frame, and once it passes 100
     * the run ends.
     */
    public static  int playerSpinAngle = 0;
    /**
     * Set on the first frame to 1, 2 or 3 by view height, and added to speed and backSpeed at each
     * speed-up.
     */
    public static  int speedLevel = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Top edge of the upper background copy when the scroll starts over, one view height above the
     * view, e.g. -800 on an 800-pixel-high view.
     */
    private int offscreenY;
    final String dbName = "carrace";
    MediaPlayer warningSound;
    MediaPlayer boostSound;
    MediaPlayer carSound;
    MediaPlayer bypassSound;
    MediaPlayer crashSound;
    MediaPlayer formulaSound;

    /**
     * Latest x-axis reading stored by tiltListener. Each running frame moves the player six pixels
     * per unit of it.
     */
    public float tiltValue;
    /**
     * Column order is ID, NAME, SCORE, which is why the score reads in onDraw use column index 2.
     */
    final String createScoresTableSql = "CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);";


    /**
     * Background choice from the "mode" extra: 2 picks the forest and draws the palm rows, 3 picks
     * the night city, and any other value the desert.
     */
    public  int selectedBackground;

    /**
     * Car choice from the "car" extra: 2, 3 and 4 pick their own large bitmaps, and any other
     * value picks the first car.
     */
    public  int selectedCar;
    /**
     * Small bitmaps for the three road slots: car2Image is drawn in slot 1 while it is not a fuel
     * can, car3Image in slot 2 while it is not coins, and car1Image always in slot 3.
     */
    Bitmap car2Image;
    Bitmap car3Image;
    Bitmap car1Image;
    Bitmap playImage;
    Bitmap pauseImage;
    Bitmap boostOffImage;
    Bitmap boostOnImage;
    Bitmap fuelImage;
    Bitmap fuelGaugeImage;
    Bitmap emptyFuelTankImage;
    Bitmap backgroundImage;
    Bitmap spareImage1;
    Bitmap spareImage2;
    Bitmap selectedCarImage;
    Bitmap speedUpImage;
    Bitmap carUnlockedImage;
    Bitmap fireImage;
    Bitmap score100Image;
    Bitmap score200Image;
    Bitmap score500Image;
    Bitmap palmForestImage;
    Bitmap flippedPalmImage;
    Bitmap coinsImage;

    /**
     * Destination rectangles, rebuilt every frame in onDraw from the int position fields below, so
     * moving an object only needs its int fields changed.
     */
    Rect car2Rect;
    Rect car3Rect;
    Rect car1Rect;
    Rect popupRect;
    Rect popupRectWide;
    Rect playerRect;
    Rect pauseRect;
    Rect boostRect;
    Rect fuelGaugeRect;
    Rect fuelIconRect;
    Rect backgroundRect1;
    Rect backgroundRect2;
    Rect unlockRect;
    Rect fireRect2;
    Rect fireRect1;
    Rect leftTree1Rect;
    Rect leftTree2Rect;
    Rect leftTree3Rect;
    Rect leftTree4Rect;
    Rect leftTree5Rect;
    Rect flippedTreeRect;
    Rect rightTree1Rect;
    Rect rightTree2Rect;
    Rect rightTree3Rect;
    Rect rightTree4Rect;
    /**
     * Stays 0 until the first frame has laid out positions, speeds and chosen bitmaps from the
     * measured view size; onDraw then sets it to 1 so the setup runs once.
     */
    public int initialized = 0;
    public float touchX;
    public float touchY;
    /**
     * Slot-3 cars passed since the last speed-up. updateMotion speeds the game up when it reaches
     * 4 and sets it back to 0.
     */
    public int bumpCounter = 0;
    /**
     * Alternates between 0 and 1 on each running frame while boost is on, choosing the short or
     * the long flame rectangle so the flame flickers.
     */
    public int fireFrame = 0;
    /**
     * Unlock-banner state for the 15000, 20000 and 30000 score marks: 0 means not yet checked, 1
     * means the banner is rising, and 2 means done or already passed by the best saved score.
     */
    public int medalTier1 = 0;
    public int medalTier2 = 0;
    public int medalTier3 = 0;
    /**
     * Toggled by the boost button. While it is true, updateMotion adds carSpeedBoost and
     * backSpeedBoost to every movement step.
     */
    public boolean boostEnabled = false;
    public static SensorManager sensorManager;
    public Sensor tiltSensor;
    /**
     * Spacing base for recycled slots, together with level. It is set to the view height on the
     * first frame.
     */
    public int roadHeight;
    public int score;
    /**
     * Subtracted from roadHeight to get the gap between recycled slots, so a higher level packs
     * cars closer together. It starts at 50 and gains 10 at each speed-up while it is at most
     * roadHeight / 3.
     */
    public int level;
    /**
     * Set to 1 once a crash is detected and stored as CRASH in the saved row; the back-key exit
     * stores 0.
     */
    public int crashed;
    /**
     * Top-left corner of the car-unlocked banner. It starts at mid-screen and moves up while a
     * medal tier is 1.
     */
    public int bannerX;
    public int bannerY;
    /**
     * Best saved score, taken from the last row of SCORES1 sorted by score.
     */
    public int lastScore;
    /**
     * Slot-2 cars passed since coins were last shown or taken. At 8, slot 2 is drawn and collected
     * as coins, and past 8 it wraps to 0.
     */
    public int coinCount = 0;
    /**
     * Each of these lines declares two unrelated fields: tree coordinates on the left, and
     * background edges, popup, player, slot and speed values on the right. backgroundA* and
     * backgroundB* are the edges of two stacked copies of the background that scroll as one.
     */
    public int leftTree1X, backgroundALeft;
    public int leftTree1Y, backgroundATop;
    public int leftTree2X, backgroundARight;
    public int leftTree2Y, backgroundABottom;
    public int leftTree3X, backgroundBLeft;
    public int leftTree3Y, backgroundBTop;
    public int leftTree4X, backgroundBRight;
    public int leftTree4Y, backgroundBBottom;
    public int leftTree5X;
    int popupX;
    public int leftTree5Y, popupY;
    /**
     * playerX and playerY are the top-left corner of the player car, in view pixels.
     */
    public int pendingPopupX, playerX;
    public int pendingPopupY, playerY;
    /**
     * Kind of score popup being drawn: 0 none, 1 the +100 image, 2 the +200 image, 3 the +500
     * image, 4 the speed-up image.
     */
    int popupType;
    /**
     * car1X to car3Y are the top-left corners of the three road slots: slot 1 may become a fuel
     * can, slot 2 may become coins, and slot 3 is always a car.
     */
    public int flippedTree1X, car1X;
    public int flippedTree1Y, car1Y;
    public int rightTree1X, car2X;
    public int rightTree1Y, car2Y;
    public int rightTree2X, car3X;
    public int rightTree2Y, car3Y;
    /**
     * carSpeedBoost and backSpeedBoost are extra pixels per frame added while boost is on;
     * backSpeed is the base scroll rate of the background and trees.
     */
    public int rightTree3X, carSpeedBoost;
    public int rightTree3Y, backSpeed;
    /**
     * carWidth is a sixth of the view width and carHeight five thirds of it. These sizes are used
     * for drawing and for the collision tests.
     */
    public int rightTree4X, carWidth;
    public int rightTree4Y, backSpeedBoost;
    public int carHeight;
    /**
     * Pixels per frame that the road slots move down. It grows at each speed-up.
     */
    public int speed;
    /**
     * Rises by 10 each time slot 2 passes the bottom. At 20 or more, slot 1 is drawn and collected
     * as a fuel can; refuelling or missing the can sets it back to 0.
     */
    public int fuelLevel;
    /**
     * Fuel used. It gains 5 for each slot that passes the bottom and returns to 0 on refuelling;
     * at 50 the warning sound loops and at 90 the run ends. The gauge also loses one pixel of
     * width per unit.
     */
    public int fuelX;
    /**
     * Reused for each short read of SCORES1; every read opens and closes them within the same
     * frame.
     */
    SQLiteDatabase gameDatabase;
    Cursor scoresCursor;

    /**
     * Keeps only the newest reading, which onDraw reads on its next frame; accuracy changes are
     * ignored.
     */
    public SensorEventListener tiltListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For an accelerometer, values[0] is the acceleration along the device's x axis, which
            // changes sign as the phone tilts left or right.
            tiltValue = event.values[0];
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new GameView(this));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        warningSound = MediaPlayer.create(this, R.raw.fuel);
        boostSound = MediaPlayer.create(this, R.raw.boost);
        carSound = MediaPlayer.create(this, R.raw.carsound);
        bypassSound = MediaPlayer.create(this, R.raw.bypass);
        crashSound = MediaPlayer.create(this, R.raw.crash);
        formulaSound = MediaPlayer.create(this, R.raw.formula_1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        carSound.start();
        if (!carSound.isLooping()) {
            carSound.setLooping(true);
        }
        formulaSound.start();
        if (!formulaSound.isLooping()) {
            formulaSound.setLooping(true);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both extras are read only when "car" is present. Otherwise selectedCar and
        // selectedBackground stay 0, which picks the first car and the desert.
        if (getIntent().hasExtra("car")){
            Bundle b = getIntent().getExtras();
            selectedCar = b.getInt("car");
            selectedBackground = b.getInt("mode");
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        tiltSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer, tiltValue stays 0 and only taps steer the car.
        if (tiltSensor != null) {
            sensorManager.registerListener(tiltListener, tiltSensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            tiltValue = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        warningSound.pause();
        carSound.pause();
        boostSound.pause();
        crashSound.pause();
        formulaSound.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        warningSound.release();
        boostSound.release();
        carSound.release();
        bypassSound.release();
        crashSound.release();
        formulaSound.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paused, not stopped, so that onStart can play them again. onStart also registers the
        // tilt listener again.
        warningSound.pause();
        boostSound.pause();
        carSound.pause();
        crashSound.pause();
        formulaSound.pause();
        sensorManager.unregisterListener(tiltListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: ask before leaving, saving the current run on exit
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Setting the paused state first stops movement behind the dialog, since the paused
            // branch of onDraw only draws. The No button sets it running again.
            gameState = STATE_PAUSED;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do u really want to Exit");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Leaving returns to the Page1 screen, which is started once the run has been
                    // saved.
                    Intent back_activity = new Intent(getApplicationContext(),Page1.class);


                    // The back-key exit stores CRASH 0 while gameOver stores 1, so the rows from
                    // the two exits differ in that column.
                    crashed = 0;
                    SQLiteDatabase database = NewGameActivity.this.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
                    // Same schema as in gameOver. IF NOT EXISTS lets this run on every exit, and
                    // each exit inserts one more row with an autoincremented ID.
                    String createContinueTable = "CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);";
                    database.execSQL(createContinueTable);

                    // Snapshot of the run: score, level, fuel, speeds and boosts, the three slots,
                    // the player, the background offsets, and the car and background choices.
                    ContentValues scoreValues = new ContentValues();
                    scoreValues.put("CRASH", crashed);
                    scoreValues.put("SCORE", score);
                    scoreValues.put("LEVEL", level);
                    scoreValues.put("FUELX", fuelX);
                    scoreValues.put("FUELVAL", fuelLevel);
                    // Only the vertical edges of the background copies are saved, because their
                    // horizontal edges only ever take the values 0 and screenWidth.
                    scoreValues.put("B2", backgroundATop);
                    scoreValues.put("B4", backgroundABottom);
                    scoreValues.put("B_2", backgroundBTop);
                    scoreValues.put("SPEED", speed);
                    scoreValues.put("BACKSPEED", backSpeed);
                    scoreValues.put("SPEEDCARBOOST", carSpeedBoost);
                    scoreValues.put("SPEEDBACKBOOST",backSpeedBoost);
                    scoreValues.put("X1", car1X);
                    scoreValues.put("Y1", car1Y);
                    scoreValues.put("X2", car2X);
                    scoreValues.put("Y2", car2Y);
                    scoreValues.put("X3", car3X);
                    scoreValues.put("Y3", car3Y);
                    scoreValues.put("XP", playerX);
                    scoreValues.put("YP", playerY);
                    scoreValues.put("BACKGROUND",selectedBackground);
                    scoreValues.put("CAR", selectedCar);
                    database.insert("continue1", null, scoreValues);
                    database.close();
                    // Each player is stopped only if it is non-null and playing.
                    if (warningSound != null && warningSound.isPlaying()) {
                        warningSound.stop();
                    }
                    if (boostSound != null && boostSound.isPlaying()) {
                        boostSound.stop();
                    }
                    if (carSound != null && carSound.isPlaying()) {
                        carSound.stop();
                    }
                    if (bypassSound != null && bypassSound.isPlaying()) {
                        bypassSound.stop();
                    }
                    if (formulaSound != null && formulaSound.isPlaying()) {
                        formulaSound.stop();
                    }
                    // The next screen is started before the bitmaps are recycled. onDraw returns
                    // early once isFinishing is true, so it does not draw them after finish().
                    NewGameActivity.this.startActivity(back_activity);

                    // Recycling frees the bitmap memory at once; after this, drawing any of these
                    // bitmaps would fail.
                    if (car2Image != null) {
                        car2Image.recycle();
                    }
                    if (car3Image != null) {
                        car3Image.recycle();
                    }
                    if (car1Image != null) {
                        car1Image.recycle();
                    }
                    if (selectedCarImage != null) {
                        selectedCarImage.recycle();
                    }
                    if (playImage != null) {
                        playImage.recycle();
                    }
                    if (pauseImage != null) {
                        pauseImage.recycle();
                    }
                    if (boostOffImage != null) {
                        boostOffImage.recycle();
                    }
                    if (boostOnImage != null) {
                        boostOnImage.recycle();
                    }
                    if (backgroundImage != null) {
                        backgroundImage.recycle();
                    }
                    if (spareImage1 != null) {
                        spareImage1.recycle();
                    }
                    if (spareImage2 != null) {
                        spareImage2.recycle();
                    }
                    if (emptyFuelTankImage != null) {
                        emptyFuelTankImage.recycle();
                    }
                    if (fuelGaugeImage != null) {
                        fuelGaugeImage.recycle();
                    }
                    if (palmForestImage != null) {
                        palmForestImage.recycle();
                    }
                    if (flippedPalmImage != null) {
                        flippedPalmImage.recycle();
                    }
                    if (coinsImage != null) {
                        coinsImage.recycle();
                    }
                    NewGameActivity.this.finish();
                }
            });
            // Resuming only needs the state back at running, because the paused branch of onDraw
            // keeps requesting frames.
            builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    gameState = STATE_RUNNING;
                }
            });
            builder.show();
            // Handled here, so the default back handling does not close the race under the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the run: stops the sounds, saves a CRASH 1 snapshot, unregisters the tilt listener,
     * opens the Crash screen, recycles the bitmaps and finishes. onDraw calls it when fuelX
     * reaches 90 or when the crash spin ends, and in both cases asks for no further frame
     * afterwards.
     */
    public final void gameOver() {
        crashed = 1;

        warningSound.stop();
        boostSound.stop();
        carSound.stop();
        crashSound.stop();
        formulaSound.stop();
        // Same table and columns as the back-key exit, so both exits write rows of the same shape.
        SQLiteDatabase database = this.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
        String createContinueTable = "CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);";
        database.execSQL(createContinueTable);

        ContentValues scoreValues = new ContentValues();
        scoreValues.put("CRASH", crashed);
        scoreValues.put("SCORE", score);
        scoreValues.put("LEVEL", level);
        scoreValues.put("FUELX", fuelX);
        scoreValues.put("FUELVAL", fuelLevel);
        scoreValues.put("B2", backgroundATop);
        scoreValues.put("B4", backgroundABottom);
        scoreValues.put("B_2", backgroundBTop);
        scoreValues.put("SPEED", speed);
        scoreValues.put("BACKSPEED", backSpeed);
        scoreValues.put("SPEEDCARBOOST", carSpeedBoost);
        scoreValues.put("SPEEDBACKBOOST",backSpeedBoost);
        scoreValues.put("X1", car1X);
        scoreValues.put("Y1", car1Y);
        scoreValues.put("X2", car2X);
        scoreValues.put("Y2", car2Y);
        scoreValues.put("X3", car3X);
        scoreValues.put("Y3", car3Y);
        scoreValues.put("XP", playerX);
        scoreValues.put("YP", playerY);
        scoreValues.put("BACKGROUND",selectedBackground);
        scoreValues.put("CAR", selectedCar);
        database.insert("continue1", null, scoreValues);
        database.close();
        // The listener was registered only when a sensor was found in onStart, so it is
        // unregistered under the same condition.
        if (tiltSensor != null) {
            sensorManager.unregisterListener(tiltListener);
        }
        // The Crash screen gets the final score, the fuel used, and the background and car
        // choices.
        Intent crashIntent = new Intent(this, Crash.class);
        crashIntent.putExtra("score",score);
        crashIntent.putExtra("fuelx",fuelX);
        crashIntent.putExtra("mode",selectedBackground);
        crashIntent.putExtra("car", selectedCar);
        startActivity(crashIntent);
        // Same recycling as on the back-key exit; onDraw's isFinishing check keeps these bitmaps
        // from being drawn once finish() has been called.
        if (car2Image != null) {car2Image.recycle();}
        if (car3Image != null) {car3Image.recycle();}
        if (car1Image != null) {car1Image.recycle();}
        if (selectedCarImage != null) {selectedCarImage.recycle();}
        if (playImage != null) {playImage.recycle();}
        if (pauseImage != null) {pauseImage.recycle();}
        if (boostOffImage != null) {boostOffImage.recycle();}
        if (boostOnImage != null) {boostOnImage.recycle();}
        if (backgroundImage != null) {backgroundImage.recycle();}
        if (spareImage1 != null) {spareImage1.recycle();}
        if (spareImage2 != null) {spareImage2.recycle();}
        if (emptyFuelTankImage != null) {emptyFuelTankImage.recycle();}
        if (fuelGaugeImage != null) {fuelGaugeImage.recycle();}
        if (palmForestImage != null) {palmForestImage.recycle();}
        if (flippedPalmImage != null) {flippedPalmImage.recycle();}
        if (coinsImage != null) {coinsImage.recycle();}
        finish();
    }

    /**
     * The one view that runs the game. onDraw both draws a frame and moves the game forward, then
     * asks for the next frame with invalidate(), while onTouchEvent changes the shared fields that
     * the next frame reads.
     */
    public final class GameView extends SurfaceView implements View.OnTouchListener {
        Random random = new Random();
        Paint paint;
        private SurfaceHolder surfaceHolder = getHolder();

        public GameView(Context context) {
            super(context);
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {
                }
                // Draws one frame straight onto the surface's canvas when the surface is created;
                // later frames are requested by the invalidate() calls in onDraw.
                @Override
                @SuppressLint("WrongCall")
                public void surfaceCreated(SurfaceHolder holder) {
                    Canvas canvas = holder.lockCanvas(null);
                    onDraw(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            // Loads the bitmaps that do not depend on the player's choice. The chosen car and
            // background load on the first frame, after onStart has read the intent extras.
            paint = new Paint();
            car2Image = BitmapFactory.decodeResource(getResources(), R.drawable.car_2);
            car3Image = BitmapFactory.decodeResource(getResources(), R.drawable.car_3);
            car1Image = BitmapFactory.decodeResource(getResources(), R.drawable.car_1);
            pauseImage = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
            playImage = BitmapFactory.decodeResource(getResources(), R.drawable.play);
            speedUpImage = BitmapFactory.decodeResource(getResources(), R.drawable.speedup);
            carUnlockedImage = BitmapFactory.decodeResource(getResources(), R.drawable.carunlocked1);
            boostOffImage = BitmapFactory.decodeResource(getResources(), R.drawable.boostoff);
            boostOnImage = BitmapFactory.decodeResource(getResources(), R.drawable.booston);
            fuelImage = BitmapFactory.decodeResource(getResources(), R.drawable.fuel);
            fuelGaugeImage = BitmapFactory.decodeResource(getResources(), R.drawable.rect2);
            emptyFuelTankImage = BitmapFactory.decodeResource(getResources(), R.drawable.fuel_tank_empty_new);
            fireImage = BitmapFactory.decodeResource(getResources(), R.drawable.fire_2);
            score100Image = BitmapFactory.decodeResource(getResources(), R.drawable.score100);
            score200Image = BitmapFactory.decodeResource(getResources(), R.drawable.score200);
            score500Image = BitmapFactory.decodeResource(getResources(), R.drawable.score500);
            palmForestImage = BitmapFactory.decodeResource(getResources(), R.drawable.palm_tree_forest);
            flippedPalmImage = BitmapFactory.decodeResource(getResources(), R.drawable.palm_tree_flipped);
            coinsImage = BitmapFactory.decodeResource(getResources(), R.drawable.coins);
            // These fields are static and may still hold a previous run's values, so they are
            // reset here.
            gameState = STATE_RUNNING;
            playerTurnType = TURN_NONE;
            playerSpinAngle = 0;
            score = 0;
            crashed = 0;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Once the race is left its bitmaps are recycled, so no frame is drawn any more.
            if (isFinishing()) {
                return;
            }
            setBackgroundColor(Color.BLACK);
            paint.setColor(Color.WHITE);
            // The measured size is read on every frame; the first frame lays everything out from
            // it.
            screenWidth = getMeasuredWidth();
            screenHeight = getMeasuredHeight();
            offscreenY = -screenHeight;
            if (initialized == 0) {
                medalTier1 = 0;
                medalTier2 = 0;
                medalTier3 = 0;

                gameDatabase = NewGameActivity.this.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
                gameDatabase.execSQL(createScoresTableSql);
                // Sorted in ascending order by score, so moveToLast lands on the highest score. On
                // an empty table the medal tiers stay 0.
                scoresCursor = gameDatabase.query("SCORES1", null, null, null, null, null, "score");
                if (scoresCursor.moveToLast()) {
                    lastScore = scoresCursor.getInt(2);

                    // A best score already past a mark sets that tier and every lower tier to 2.
                    // For example, a best of 22000 marks the 15000 and 20000 banners as done and
                    // leaves only the 30000 banner to show.
                    if (lastScore >= 30000) {
                        medalTier3 = 2;
                        medalTier2 = 2;
                        medalTier1 = 2;
                    } else if (lastScore >= 20000) {
                        medalTier2 = 2;
                        medalTier1 = 2;
                    } else if (lastScore >= 15000) {
                        medalTier1 = 2;
                    }

                }
                scoresCursor.close();
                gameDatabase.close();
                // Values 2, 3 and 4 pick their own large car bitmaps; 1 and any other value pick
                // the first car.
                if (selectedCar != 1) {
                    if (selectedCar == 2) {
                        selectedCarImage = BitmapFactory.decodeResource(getResources(), R.drawable.car2big);

                    } else if (selectedCar == 3) {
                        selectedCarImage = BitmapFactory.decodeResource(getResources(), R.drawable.car3big);

                    } else if (selectedCar == 4) {
                        selectedCarImage = BitmapFactory.decodeResource(getResources(), R.drawable.neon_1);

                    } else {
                        selectedCarImage = BitmapFactory.decodeResource(getResources(), R.drawable.car1big);

                    }
                } else {
                    selectedCarImage = BitmapFactory.decodeResource(getResources(), R.drawable.car1big);

                }


                // Only 2 and 3 pick their own backgrounds; every other value, 1 included, gets the
                // desert.
                if (selectedBackground != 1) {
                    if (selectedBackground == 2) {
                        backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.forest_bg);
                    } else if (selectedBackground == 3) {
                        backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.city_night_with_objects);
                    } else {
                        backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.desert);
                    }
                } else {
                    backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.desert);
                }
                paint.setTypeface(Typeface.createFromAsset(getAssets(), "scorefont.ttf"));
                roadHeight = screenHeight;
                level = 50;
                fuelLevel = 0;
                fuelX = 0;
                backgroundALeft = 0;
                backgroundATop = 0;
                backgroundARight = screenWidth;
                backgroundABottom = screenHeight;
                backgroundBLeft = 0;
                backgroundBTop = offscreenY;
                backgroundBRight = screenWidth;
                backgroundBBottom = 0;

                // Speeds scale with view height. A 1280-pixel-high view gets speed 7, backSpeed 11
                // and speedLevel 3, an 800-pixel one 5, 9 and 2, and a 600-pixel one 3, 6 and 1.
                if (screenHeight < 700) {
                    speed = 3;
                    backSpeed = 6;
                    speedLevel = 1;
                } else if (screenHeight >= 700 && screenHeight < 1000) {
                    speed = 5;
                    backSpeed = 9;
                    speedLevel = 2;
                } else if (screenHeight >= 1000) {
                    speed = 7;
                    backSpeed = 11;
                    speedLevel = 3;
                }
                bumpCounter = 0;
                carSpeedBoost = 0;
                backSpeedBoost = 0;
                // On a 720-pixel-wide view, cars are 120 by 200 pixels (120 + 240 / 3), and the
                // player starts at x 432 with its bottom edge 30 pixels above the view's.
                carWidth = screenWidth / 6;
                carHeight = carWidth + carWidth * 2 / 3;
                playerX = screenWidth * 3 / 5;
                playerY = screenHeight - carHeight - 30;
                // The three slots start one road height apart: slot 1 at the top edge, slot 2 one
                // view above it and slot 3 two views above, all in the left lane.
                car1Y = 0;
                car2Y = -roadHeight;
                car3Y = -roadHeight * 2;
                car1X = (screenWidth * 1 / 5) + 10;
                car2X = (screenWidth * 1 / 5) + 10;
                car3X = (screenWidth * 1 / 5) + 10;

                pendingPopupX = -70;
                pendingPopupY = -100;
                popupX = -100;
                popupY = -100;
                popupType = 0;

                // Tree pairs start at 1/8, 3/8, 5/8 and 7/8 of the height, with a fifth pair
                // waiting above the top edge. Each pair has a left tree at x -10 and a right tree
                // at three fifths of the width.
                leftTree5X = -10;
                leftTree5Y = -100;
                leftTree1X = -10;
                leftTree1Y = screenHeight * 1 / 8;
                leftTree2X = -10;
                leftTree2Y = screenHeight * 3 / 8;
                leftTree3X = -10;
                leftTree3Y = screenHeight * 5 / 8;
                leftTree4X = -10;
                leftTree4Y = screenHeight * 7 / 8;
                flippedTree1X = screenWidth * 3 / 5;
                flippedTree1Y = -100;
                rightTree1X = screenWidth * 3 / 5;
                rightTree1Y = screenHeight * 1 / 8;
                rightTree2X = screenWidth * 3 / 5;
                rightTree2Y = screenHeight * 3 / 8;
                rightTree3X = screenWidth * 3 / 5;
                rightTree3Y = screenHeight * 5 / 8;
                rightTree4X = screenWidth * 3 / 5;
                rightTree4Y = screenHeight * 7 / 8;
                gameState = STATE_RUNNING;
                playerTurnType = TURN_NONE;
                playerSpinAngle = 0;
                initialized = 1;
            }
            // Every tree is two fifths of the view wide and as tall as the palm bitmap.
            leftTree1Rect = new Rect(leftTree1X, leftTree1Y, leftTree1X + (screenWidth * 2 / 5), leftTree1Y + palmForestImage.getHeight());
            leftTree2Rect = new Rect(leftTree2X, leftTree2Y, leftTree2X + (screenWidth * 2 / 5), leftTree2Y + palmForestImage.getHeight());
            leftTree3Rect = new Rect(leftTree3X, leftTree3Y, leftTree3X + (screenWidth * 2 / 5), leftTree3Y + palmForestImage.getHeight());
            leftTree4Rect = new Rect(leftTree4X, leftTree4Y, leftTree4X + (screenWidth * 2 / 5), leftTree4Y + palmForestImage.getHeight());
            leftTree5Rect = new Rect(leftTree5X, leftTree5Y, leftTree5X + (screenWidth * 2 / 5), leftTree5Y + palmForestImage.getHeight());
            flippedTreeRect = new Rect(flippedTree1X, flippedTree1Y, flippedTree1X + (screenWidth * 2 / 5), flippedTree1Y + palmForestImage.getHeight());
            rightTree1Rect = new Rect(rightTree1X, rightTree1Y, rightTree1X + (screenWidth * 2 / 5), rightTree1Y + palmForestImage.getHeight());
            rightTree2Rect = new Rect(rightTree2X, rightTree2Y, rightTree2X + (screenWidth * 2 / 5), rightTree2Y + palmForestImage.getHeight());
            rightTree3Rect = new Rect(rightTree3X, rightTree3Y, rightTree3X + (screenWidth * 2 / 5), rightTree3Y + palmForestImage.getHeight());
            rightTree4Rect = new Rect(rightTree4X, rightTree4Y, rightTree4X + (screenWidth * 2 / 5), rightTree4Y + palmForestImage.getHeight());
            // The boost button takes the bottom-right fifth of the width and tenth of the height,
            // and the pause button the same size at the bottom left.
            boostRect = new Rect(screenWidth - (screenWidth / 5), screenHeight - (screenHeight / 10), screenWidth, screenHeight);
            fuelIconRect = new Rect(screenWidth - 95, 30, screenWidth - 5, 80);
            // The gauge's right edge moves left as fuelX grows. On a 720-wide view it spans 630 to
            // 713 at fuelX 0 and 630 to 663 at fuelX 50, and from fuelX 83 on it has no width.
            fuelGaugeRect = new Rect(screenWidth - 90, 45, screenWidth - (fuelX + 7), 75);
            pauseRect = new Rect(0, screenHeight - (screenHeight / 10), screenWidth * 1 / 5, screenHeight);
            car1Rect = new Rect(car1X, car1Y, car1X + carWidth, car1Y + carHeight);
            car2Rect = new Rect(car2X, car2Y, car2X + carWidth, car2Y + carHeight);
            car3Rect = new Rect(car3X, car3Y, car3X + carWidth, car3Y + carHeight);
            playerRect = new Rect(playerX, playerY, playerX + carWidth, playerY + carHeight);
            // Score popups are 50 by 30 pixels; the speed-up popup is 100 by 100, centred on
            // popupX.
            popupRect = new Rect(popupX, popupY, popupX + 50, popupY + 30);
            popupRectWide = new Rect(popupX - 50, popupY, popupX + 50, popupY + 100);
            // The two flame rectangles sit just under the player, 10 pixels in from each side, one
            // 10 and one 20 pixels tall.
            fireRect1 = new Rect(playerX + 10, playerY + carHeight, playerX + carWidth - 10, playerY + carHeight + 10);
            fireRect2 = new Rect(playerX + 10, playerY + carHeight, playerX + carWidth - 10, playerY + carHeight + 20);
            backgroundRect1 = new Rect(backgroundALeft, backgroundATop, backgroundARight, backgroundABottom);
            backgroundRect2 = new Rect(backgroundBLeft, backgroundBTop, backgroundBRight, backgroundBBottom);
            if (gameState == STATE_RUNNING) {
                canvas.drawBitmap(backgroundImage, null, backgroundRect1, null);
                canvas.drawBitmap(backgroundImage, null, backgroundRect2, null);
                canvas.drawBitmap(selectedCarImage, null, playerRect, null);
                // Slot 1 keeps its position and collision box either way; only the image and the
                // effect of touching it change.
                if (fuelLevel >= 20) {
                    canvas.drawBitmap(fuelImage, null, car1Rect, null);
                } else {
                    canvas.drawBitmap(car2Image, null, car1Rect, null);
                }
                if (coinCount >= 8) {
                    canvas.drawBitmap(coinsImage, null, car2Rect, null);
                }else {
                    canvas.drawBitmap(car3Image, null, car2Rect, null);
                }

                canvas.drawBitmap(car1Image, null, car3Rect, null);

                // Trees are drawn only on the forest background, but they scroll on every
                // background.
                if (selectedBackground == 2) {
                    canvas.drawBitmap(palmForestImage, null, leftTree5Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree1Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree2Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree3Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree4Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, flippedTreeRect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree1Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree2Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree3Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree4Rect, null);
                }
                canvas.drawBitmap(emptyFuelTankImage, null, fuelIconRect, null);
                canvas.drawBitmap(fuelGaugeImage, null, fuelGaugeRect, null);
                canvas.drawBitmap(pauseImage, null, pauseRect, null);
                if (boostEnabled) {
                    canvas.drawBitmap(boostOnImage, null, boostRect, null);
                    // Switching frames on each draw makes the flame alternate between short and
                    // long.
                    if (fireFrame == 0) {
                        canvas.drawBitmap(fireImage, null, fireRect1, null);
                        fireFrame = 1;
                    } else {
                        canvas.drawBitmap(fireImage, null, fireRect2, null);
                        fireFrame = 0;
                    }
                } else {
                    canvas.drawBitmap(boostOffImage, null, boostRect, null);
                }

                // The red text drawn a little lower under the yellow text gives a shadow; on an
                // 800-high view they sit at y 44 and y 40.
                paint.setColor(Color.RED);
                paint.setTextSize(20);
                canvas.drawText("score " + score, 0, screenHeight / 18, paint);
                paint.setColor(Color.YELLOW);
                paint.setTextSize(20);
                canvas.drawText("score " + score, 0, screenHeight / 20, paint);
                // Only one mark is checked per frame, highest first. A tier still at 0 is compared
                // with the best saved score, so a banner rises only when this run passes a mark
                // that the best saved score had not reached; a passed mark sets its tier to 2.
                // With no saved score the tier stays 0 and no banner shows.
                if (score >= 30000 && medalTier3 == 0) {
                    gameDatabase = NewGameActivity.this.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
                    gameDatabase.execSQL(createScoresTableSql);
                    scoresCursor = gameDatabase.query("SCORES1", null, null, null, null, null, "score");
                    if (scoresCursor.moveToLast()) {
                        lastScore = scoresCursor.getInt(2);

                        if (lastScore >= 30000) {
                            medalTier3 = 2;
                        } else {
                            medalTier3 = 1;
                            bannerY = screenHeight / 2;
                            bannerX = screenWidth * 1 / 3;
                        }
                    }
                    scoresCursor.close();
                    gameDatabase.close();
                }else if (score >= 20000 && medalTier2 == 0) {
                    gameDatabase = NewGameActivity.this.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
                    gameDatabase.execSQL(createScoresTableSql);
                    scoresCursor = gameDatabase.query("SCORES1", null, null, null, null, null, "score");
                    if (scoresCursor.moveToLast()) {
                        lastScore = scoresCursor.getInt(2);

                        if (lastScore >= 20000) {
                            medalTier2 = 2;
                        } else {
                            medalTier2 = 1;
                            bannerY = screenHeight / 2;
                            bannerX = screenWidth * 1 / 3;
                        }
                    }
                    scoresCursor.close();
                    gameDatabase.close();
                }else if (score >= 15000 && medalTier1 == 0) {
                    gameDatabase = NewGameActivity.this.openOrCreateDatabase(dbName, MODE_PRIVATE, null);
                    gameDatabase.execSQL(createScoresTableSql);
                    scoresCursor = gameDatabase.query("SCORES1", null, null, null, null, null, "score");
                    if (scoresCursor.moveToLast()) {
                        lastScore = scoresCursor.getInt(2);

                        if (lastScore >= 15000) {
                            medalTier1 = 2;
                        } else {
                            medalTier1 = 1;
                            bannerY = screenHeight / 2;
                            bannerX = screenWidth * 1 / 3;
                        }
                    }
                    scoresCursor.close();
                    gameDatabase.close();
                }

                // The banner rises 2 pixels a frame from mid-screen; on an 800-high view it is
                // drawn for 201 frames before its tier becomes 2 and it is parked above the view.
                if (medalTier1 == 1) {
                    unlockRect = new Rect(bannerX, bannerY, bannerX + (screenWidth * 2 / 6), bannerY + (screenHeight * 2 / 10));
                    canvas.drawBitmap(carUnlockedImage, null, unlockRect, null);
                    bannerY = bannerY - 2;
                    if (bannerY < 0) {
                        medalTier1 = 2;
                        bannerY = -10;
                    }
                } else if (medalTier2 == 1) {
                    unlockRect = new Rect(bannerX, bannerY, bannerX + (screenWidth * 2 / 6), bannerY + (screenHeight * 2 / 10));
                    canvas.drawBitmap(carUnlockedImage, null, unlockRect, null);
                    bannerY = bannerY - 2;
                    if (bannerY < 0) {
                        medalTier2 = 2;
                        bannerY = -10;
                    }
                } else if (medalTier3 == 1) {
                    unlockRect = new Rect(bannerX, bannerY, bannerX + (screenWidth * 2 / 6), bannerY + (screenHeight * 2 / 10));
                    canvas.drawBitmap(carUnlockedImage, null, unlockRect, null);
                    bannerY = bannerY - 2;
                    if (bannerY < 0) {
                        medalTier3 = 2;
                        bannerY = -10;
                    }
                }

                // Popups 1 to 3 drift diagonally 5 pixels a frame from where they were placed,
                // type 1 up-left and the others up-right, while type 4 rises 1 pixel a frame. Off
                // the side or at the top, the popup is parked at -100 and its type returns to 0.
                if (popupType == 1) {
                    canvas.drawBitmap(score100Image, null, popupRect, null);
                    popupX = popupX - 5;
                    popupY = popupY - 5;
                    if (popupX < -50 || popupY <= 0) {
                        popupX = -100;
                        popupY = -100;
                        popupType = 0;
                    }
                } else if (popupType == 2) {
                    canvas.drawBitmap(score200Image, null, popupRect, null);
                    popupX = popupX + 5;
                    popupY = popupY - 5;
                    if (popupX > screenWidth || popupY <= 0) {
                        popupX = -100;
                        popupY = -100;
                        popupType = 0;
                    }
                } else if (popupType == 3) {
                    canvas.drawBitmap(score500Image, null, popupRect, null);
                    popupX = popupX + 5;
                    popupY = popupY - 5;
                    if (popupX > screenWidth || popupY <= 0) {
                        popupX = -100;
                        popupY = -100;
                        popupType = 0;
                    }
                } else if (popupType == 4) {
                    canvas.drawBitmap(speedUpImage, null, popupRectWide, null);
                    popupY = popupY - 1;
                    if (popupX > screenWidth || popupY <= 0) {
                        popupX = -100;
                        popupY = -100;
                        popupType = 0;
                    }
                }

                // Tilt moves the player six pixels per unit, and a negative reading moves it
                // right; for example, -1.5 adds 9 pixels. The lane limits are tested before the
                // move, so one step can end slightly past the outer lanes.
                if (tiltValue < 0 && playerX <= (screenWidth * 3 / 5)) {
                    playerX = playerX - (int) (tiltValue * 6);
                } else if (tiltValue > 0 && playerX >= (screenWidth * 1 / 5) + 10) {
                    playerX = playerX - (int) (tiltValue * 6);
                }
                // Touching slot 1 with full boxes while it is a fuel can refuels: fuelX and
                // fuelLevel go back to 0, the score gains 10, and the slot is moved behind slot 3
                // into a random lane.
                if (playerX <= car1X + carWidth && playerX + carWidth >= car1X && playerY <= car1Y + carHeight && playerY + carHeight >= car1Y) {
                    if (fuelLevel >= 20) {
                        popupType = 2;
                        popupX = playerX;
                        popupY = playerY;
                        carSound.start();
                        formulaSound.start();
                        warningSound.pause();

                        if (boostEnabled) {
                            boostSound.start();
                        }
                        fuelLevel = 0;
                        fuelX = 0;
                        car1Y = car3Y - (roadHeight - level);
                        score = score + 10;
                        // nextInt(3) gives 0, 1 or 2, which maps to the left, middle or right lane
                        // x.
                        car1X = random.nextInt(3);
                        if (car1X == 0) {
                            car1X = screenWidth * 1 / 5;
                        } else if (car1X == 1) {
                            car1X = screenWidth * 2 / 5;
                        } else if (car1X == 2) {
                            car1X = screenWidth * 3 / 5;
                        }

                    }
                }

                // Touching slot 2 while it shows coins gives 500 points, clears coinCount and
                // moves the slot behind slot 1 into a random lane.
                if (playerX <= car2X + carWidth && playerX + carWidth >= car2X && playerY <= car2Y + carHeight && playerY + carHeight >= car2Y) {
                    if ( coinCount >= 8) {
                        popupType = 3;
                        popupX = playerX;
                        popupY = playerY;
                        score = score + 500;
                        coinCount = 0;
                        car2Y = car1Y - (roadHeight - level);
                        car2X = random.nextInt(3);
                        if (car2X == 0) {
                            car2X = screenWidth * 1 / 5;
                        } else if (car2X == 1) {
                            car2X = screenWidth * 2 / 5;
                        } else if (car2X == 2) {
                            car2X = screenWidth * 3 / 5;
                        }

                    }
                }
                // The crash test shrinks each car box by 10 pixels in width and 20 in height, so
                // glancing contact does not count; an empty tank (fuelX 90) also counts as a
                // crash. A touched fuel can or coin pile is always collected first by the larger
                // boxes above and moved away, so in slots 1 and 2 only ordinary cars cause a
                // crash.
                if (playerX <= car1X + carWidth - 10 && playerX + carWidth - 10 >= car1X && playerY <= car1Y + carHeight - 20 && playerY + carHeight - 20 >= car1Y || playerX <= car2X + carWidth - 10 && playerX + carWidth - 10 >= car2X && playerY <= car2Y + carHeight - 20 && playerY + carHeight - 20 >= car2Y || playerX <= car3X + carWidth - 10 && playerX + carWidth - 10 >= car3X && playerY <= car3Y + carHeight - 20 && playerY + carHeight - 20 >= car3Y || fuelX >= 90) {
                    backSpeedBoost = 0;
                    carSpeedBoost = 0;
                    crashed = 1;
                    // The spin side comes from the cars below the top edge, and the last one
                    // checked wins. Each such car is pushed 10 pixels away from the player.
                    if (playerX > car1X && car1Y > 0) {
                        playerTurnType = TURN_LEFT;
                        car1X = car1X - 10;
                    } else if (playerX < car1X & car1Y > 0) {
                        playerTurnType = TURN_RIGHT;
                        car1X = car1X + 10;
                    }
                    if (playerX > car2X && car2Y > 0) {
                        playerTurnType = TURN_LEFT;
                        car2X = car2X - 10;
                    } else if (playerX < car2X & car2Y > 0) {
                        playerTurnType = TURN_RIGHT;
                        car2X = car2X + 10;
                    }
                    if (playerX > car3X && car3Y > 0) {
                        playerTurnType = TURN_LEFT;
                        car3X = car3X - 10;
                    } else if (playerX < car3X & car3Y > 0) {
                        playerTurnType = TURN_RIGHT;
                        car3X = car3X + 10;
                    }
                    if (fuelX >= 90) {
                        gameOver();
                        // The game is over, so no frame follows.
                        return;
                    } else {
                        // A collision pauses the engine, music, boost and pass sounds and plays
                        // the crash sound; from the next frame the crashed branch runs.
                        carSound.pause();
                        formulaSound.pause();
                        boostSound.pause();
                        bypassSound.pause();
                        crashSound.start();
                    }
                    gameState = STATE_CRASHED;
                    playerSpinAngle = 0;
                } else {
                    // No crash, so the game moves one step.
                    updateMotion();
                }
                invalidate();
            } else if (gameState == STATE_PAUSED) {
                canvas.drawBitmap(backgroundImage, null, backgroundRect1, null);
                canvas.drawBitmap(backgroundImage, null, backgroundRect2, null);

                if (coinCount >= 8) {
                    canvas.drawBitmap(coinsImage, null, car2Rect, null);
                }else {
                    canvas.drawBitmap(car3Image, null, car2Rect, null);
                }
                if (fuelLevel >= 20) {
                    canvas.drawBitmap(fuelImage, null, car1Rect, null);
                } else {
                    canvas.drawBitmap(car2Image, null, car1Rect, null);
                }
                canvas.drawBitmap(car1Image, null, car3Rect, null);
                canvas.drawBitmap(selectedCarImage, null, playerRect, null);

                if (selectedBackground == 2) {
                    canvas.drawBitmap(palmForestImage, null, leftTree5Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree1Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree2Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree3Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree4Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, flippedTreeRect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree1Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree2Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree3Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree4Rect, null);
                }
                canvas.drawBitmap(playImage, null, pauseRect, null);
                canvas.drawBitmap(emptyFuelTankImage, null, fuelIconRect, null);
                canvas.drawBitmap(fuelGaugeImage, null, fuelGaugeRect, null);
                if (boostEnabled) {
                    canvas.drawBitmap(boostOnImage, null, boostRect, null);

                } else {
                    canvas.drawBitmap(boostOffImage, null, boostRect, null);
                }
                paint.setColor(Color.RED);
                paint.setTextSize(20);
                canvas.drawText("score " + score, 0, screenHeight / 18, paint);
                paint.setColor(Color.YELLOW);
                paint.setTextSize(20);
                canvas.drawText("score " + score, 0, screenHeight / 20, paint);
            } else if (gameState == STATE_CRASHED) {
                // Zeroing the scroll speeds stops the background; updateMotion, which moves it, is
                // not called in this state.
                backSpeed = 0;
                backSpeedBoost = 0;
                canvas.drawBitmap(backgroundImage, null, backgroundRect1, null);
                canvas.drawBitmap(backgroundImage, null, backgroundRect2, null);
                if (fuelLevel >= 20) {
                    canvas.drawBitmap(fuelImage, null, car1Rect, null);
                } else {
                    canvas.drawBitmap(car2Image, null, car1Rect, null);
                }
                if (coinCount >= 8) {
                    canvas.drawBitmap(coinsImage, null, car2Rect, null);
                }else {
                    canvas.drawBitmap(car3Image, null, car2Rect, null);
                }
                // TURN_LEFT moves the car 2 pixels right and 3 up per frame and turns it
                // counter-clockwise; any other turn type moves it left and turns it clockwise.
                if (playerTurnType == TURN_LEFT) {
                    playerX = playerX + 2;
                    playerY = playerY - 3;
                    canvas.save();
                    canvas.rotate(-playerSpinAngle, playerX + 50, playerY + 100);
                    canvas.drawBitmap(selectedCarImage, null, playerRect, null);
                    canvas.restore();
                } else {
                    playerX = playerX - 2;
                    playerY = playerY - 3;
                    canvas.save();
                    canvas.rotate(playerSpinAngle, playerX + 50, playerY + 100);
                    canvas.drawBitmap(selectedCarImage, null, playerRect, null);

                    canvas.restore();
                }
                if (selectedBackground == 2) {
                    canvas.drawBitmap(palmForestImage, null, leftTree5Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree1Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree2Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree3Rect, null);
                    canvas.drawBitmap(palmForestImage, null, leftTree4Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, flippedTreeRect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree1Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree2Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree3Rect, null);
                    canvas.drawBitmap(flippedPalmImage, null, rightTree4Rect, null);
                }
                canvas.drawBitmap(emptyFuelTankImage, null, fuelIconRect, null);
                canvas.drawBitmap(fuelGaugeImage, null, fuelGaugeRect, null);
                canvas.drawBitmap(car1Image, null, car3Rect, null);
                canvas.drawBitmap(pauseImage, null, pauseRect, null);
                if (boostEnabled) {
                    canvas.drawBitmap(boostOnImage, null, boostRect, null);

                } else {
                    canvas.drawBitmap(boostOffImage, null, boostRect, null);
                }
                paint.setColor(Color.RED);
                paint.setTextSize(20);
                canvas.drawText("score " + score, 0, screenHeight / 18, paint);
                paint.setColor(Color.YELLOW);
                paint.setTextSize(20);
                canvas.drawText("score " + score, 0, screenHeight / 20, paint);
                // During the spin, a fuel can or coin pile can still be collected using a fixed 85
                // by 100 box; fuel gives 210 points here (200 + 10).
                if (playerX <= car1X + 85 && playerX + 85 >= car1X && playerY <= car1Y + 100 && playerY + 100 >= car1Y) {
                    if (fuelLevel >= 20) {
                        carSound.start();
                        formulaSound.start();
                        warningSound.pause();

                        if (boostEnabled) {
                            boostSound.start();
                        }
                        score = score + 200;
                        fuelLevel = 0;
                        fuelX = 0;
                        car1Y = car3Y - (roadHeight - level);
                        score = score + 10;
                        car1X = random.nextInt(3);
                        if (car1X == 0) {
                            car1X = screenWidth * 1 / 5;
                        } else if (car1X == 1) {
                            car1X = screenWidth * 2 / 5;
                        } else if (car1X == 2) {
                            car1X = screenWidth * 3 / 5;
                        }

                    }
                }

                if (playerX <= car2X + 85 && playerX + 85 >= car2X && playerY <= car2Y + 100 && playerY + 100 >= car2Y) {
                    if ( coinCount >= 8) {
                        score = score + 500;
                        coinCount = 0;
                        car2Y = car1Y - (roadHeight - level);
                        car2X = random.nextInt(3);
                        if (car2X == 0) {
                            car2X = screenWidth * 1 / 5;
                        } else if (car2X == 1) {
                            car2X = screenWidth * 2 / 5;
                        } else if (car2X == 2) {
                            car2X = screenWidth * 3 / 5;
                        }

                    }
                }
                // carSpeedBoost was set to 0 when the crash was found, so each slot moves up by
                // speed pixels a frame.
                car1Y = car1Y - speed + carSpeedBoost;
                car2Y = car2Y - speed + carSpeedBoost;
                car3Y = car3Y - speed + carSpeedBoost;
                // When the angle passes 100 the run ends. The sounds are stopped here and again
                // inside gameOver.
                playerSpinAngle++;
                if (playerSpinAngle > 100) {
                    warningSound.stop();
                    boostSound.stop();
                    carSound.stop();
                    crashSound.stop();
                    formulaSound.stop();
                    gameOver();
                } else invalidate();
            }
            // Running and paused frames request the next frame here, while the crashed branch
            // requests its own. Once gameOver has run, no further frame is requested, and a second
            // invalidate() in the same frame costs nothing.
            if (gameState != STATE_CRASHED) {
                invalidate();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        /**
         * Moves a running, uncrashed game one frame: sets the boost amounts, applies a speed-up
         * after four slot-3 passes, starts the fuel warning, scrolls the background and trees, and
         * moves the three slots. Each slot that leaves the bottom scores and is placed back above
         * the others.
         */
        private void updateMotion() {
            if (boostEnabled) {
                // The boost amounts follow the same height bands as the base speeds, e.g. 4 and 8
                // on an 800-high view.
                if (screenHeight < 700) {
                    carSpeedBoost = 2;
                    backSpeedBoost = 6;
                } else if (screenHeight >= 700 && screenHeight < 1000) {
                    carSpeedBoost = 4;
                    backSpeedBoost = 8;
                } else if (screenHeight >= 1000) {
                    carSpeedBoost = 6;
                    backSpeedBoost = 10;
                }
            } else {
                carSpeedBoost = 0;
                backSpeedBoost = 0;
            }
            // For example, with speedLevel 2 and speed 5 the first speed-up gives 8 (5 + 3) and
            // the next 10 (8 + 2), because the extra 1 is dropped from 8 up. Type 4 shows the
            // speed-up popup at whatever position the popup fields hold.
            if (bumpCounter == 4 && speed < 8) {
                popupType = 4;
                speed = speed + speedLevel + 1;
                backSpeed = backSpeed + speedLevel + 1;
                if (level <= roadHeight / 3) {
                    level = level + 10;
                }
                bumpCounter = 0;
            } else if (bumpCounter == 4 && speed >= 8) {
                popupType = 4;
                speed = speed + speedLevel;
                backSpeed = backSpeed + speedLevel;
                if (level <= roadHeight / 3) {
                    level = level + 10;
                }
                bumpCounter = 0;
            }
            // From fuelX 50 on, the warning sound loops in place of the engine sound; a refuel
            // restarts the engine and pauses the warning.
            if (fuelX >= 50) {
                warningSound.start();
                carSound.pause();
                if (boostEnabled) {
                    boostSound.pause();
                }
                if (!warningSound.isLooping()) {
                    warningSound.setLooping(true);
                }
            }
            // Both copies move down together, and B's bottom follows A's top so they stay joined.
            // On an 800-high view at backSpeed 9 with no boost, B's top goes from -800 to 1 after
            // 89 frames and both copies start over.
            backgroundATop = backgroundATop + backSpeed + backSpeedBoost;
            backgroundABottom = backgroundABottom + backSpeed + backSpeedBoost;
            backgroundBTop = backgroundBTop + backSpeed + backSpeedBoost;
            backgroundBBottom = backgroundATop;
            // Once the upper copy has scrolled fully into view, both background copies start over
            if (backgroundBTop >= 0) {
                backgroundALeft = 0;
                backgroundATop = 0;
                backgroundARight = screenWidth;
                backgroundABottom = screenHeight;
                backgroundBLeft = 0;
                backgroundBTop = offscreenY;
                backgroundBRight = screenWidth;
                backgroundBBottom = 0;
            }
            // Each left tree carries its right partner. When the left tree passes the bottom, both
            // jump to just above the top edge, each by its own bitmap height.
            leftTree1Y = leftTree1Y + backSpeed + backSpeedBoost;
            rightTree1Y = rightTree1Y + backSpeed + backSpeedBoost;
            if (leftTree1Y >= screenHeight) {
                leftTree1Y = -palmForestImage.getHeight();
                rightTree1Y = -flippedPalmImage.getHeight();
            }
            leftTree2Y = leftTree2Y + backSpeed + backSpeedBoost;
            rightTree2Y = rightTree2Y + backSpeed + backSpeedBoost;
            if (leftTree2Y >= screenHeight) {
                leftTree2Y = -palmForestImage.getHeight();
                rightTree2Y = -flippedPalmImage.getHeight();
            }
            leftTree3Y = leftTree3Y + backSpeed + backSpeedBoost;
            rightTree3Y = rightTree3Y + backSpeed + backSpeedBoost;
            if (leftTree3Y >= screenHeight) {
                leftTree3Y = -palmForestImage.getHeight();
                rightTree3Y = -flippedPalmImage.getHeight();
            }
            leftTree4Y = leftTree4Y + backSpeed + backSpeedBoost;
            rightTree4Y = rightTree4Y + backSpeed + backSpeedBoost;
            if (leftTree4Y >= screenHeight) {
                leftTree4Y = -palmForestImage.getHeight();
                rightTree4Y = -flippedPalmImage.getHeight();
            }
            leftTree5Y = leftTree5Y + backSpeed + backSpeedBoost;
            flippedTree1Y = flippedTree1Y + backSpeed + backSpeedBoost;
            if (leftTree5Y >= screenHeight) {
                leftTree5Y = -palmForestImage.getHeight();
                flippedTree1Y = -flippedPalmImage.getHeight();
            }
            // A slot that reaches the bottom scores 100, or 200 with boost, adds 5 to fuelX and
            // shows the matching popup at the player. Slot 1 drops a missed fuel can by setting
            // fuelLevel back to 0.
            car1Y = car1Y + speed + carSpeedBoost;
            if (car1Y >= screenHeight) {
                if (boostEnabled) {
                    popupType = 2;
                    score = score + 200;
                } else {
                    popupType = 1;
                    score = score + 100;
                }
                popupX = playerX;
                popupY = playerY;
                bypassSound.start();
                // Slots go back in a chain (1 behind 3, 2 behind 1, 3 behind 2). With roadHeight
                // 800 and level 50, a recycled slot sits 750 pixels above the slot it follows.
                car1Y = car3Y - (roadHeight - level);
                if (fuelLevel >= 20) {
                    fuelLevel = 0;
                }
                fuelX = fuelX + 5;
                car1X = random.nextInt(3);
                if (car1X == 0) {
                    car1X = (screenWidth * 1 / 5) + 10;
                } else if (car1X == 1) {
                    car1X = screenWidth * 2 / 5;
                } else if (car1X == 2) {
                    car1X = screenWidth * 3 / 5;
                }
            }
            car2Y = car2Y + speed + carSpeedBoost;
            if (car2Y >= screenHeight) {
                if (boostEnabled) {
                    popupType = 2;
                    score = score + 200;
                } else {
                    popupType = 1;
                    score = score + 100;
                }
                popupX = playerX;
                popupY = playerY;
                bypassSound.start();
                car2Y = car1Y - (roadHeight - level);
                // Every slot-2 pass adds 10 to fuelLevel, so after two passes slot 1 turns into a
                // fuel can.
                fuelLevel = fuelLevel + 10;
                fuelX = fuelX + 5;
                // Missing the coins takes coinCount from 8 to 9, which wraps it to 0 and turns
                // slot 2 back into a car.
                coinCount++;
                if(coinCount>8){
                    coinCount=0;
                }
                car2X = random.nextInt(3);
                if (car2X == 0) {
                    car2X = (screenWidth * 1 / 5) + 10;
                } else if (car2X == 1) {
                    car2X = screenWidth * 2 / 5;
                } else if (car2X == 2) {
                    car2X = screenWidth * 3 / 5;
                }
            }
            car3Y = car3Y + speed + carSpeedBoost;
            if (car3Y >= screenHeight) {
                if (boostEnabled) {
                    popupType = 2;
                    score = score + 200;
                } else {
                    popupType = 1;
                    score = score + 100;
                }
                popupX = playerX;
                popupY = playerY;
                bypassSound.start();
                car3Y = car2Y - (roadHeight - level);
                fuelX = fuelX + 5;
                car3X = random.nextInt(3);
                if (car3X == 0) {
                    car3X = (screenWidth * 1 / 5) + 10;
                } else if (car3X == 1) {
                    car3X = screenWidth * 2 / 5;
                } else if (car3X == 2) {
                    car3X = screenWidth * 3 / 5;
                }
                // Only slot-3 passes count toward the four passes that trigger a speed-up.
                bumpCounter = bumpCounter + 1;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            // The hit area is the bottom-right 100 by 100 pixels, less a 5-pixel right margin, and
            // need not match the drawn button, which is a fifth by a tenth of the view. Boost can
            // only be switched while the game is running.
            if (touchX > (screenWidth - 100) && touchY > (screenHeight - 100) && touchX < screenWidth - 5 && touchY < screenHeight) {
                if (boostEnabled && gameState == NewGameActivity.STATE_RUNNING) {
                    boostSound.pause();
                    boostEnabled = false;
                    invalidate();
                } else if (!boostEnabled && gameState == NewGameActivity.STATE_RUNNING) {
                    boostSound.start();
                    if (!boostSound.isLooping()) {
                        boostSound.setLooping(true);
                    }
                    boostEnabled = true;
                    invalidate();
                }
            }
            // The pause hit area is the bottom-left 100 by 100 pixels, starting 5 pixels in.
            // Resuming restarts the engine and music; boost and warning sounds resume when their
            // own code starts them again.
            if (touchX > 5 && touchY > (screenHeight - 100) && touchX < 105 && touchY < screenHeight) {
                if (gameState == NewGameActivity.STATE_RUNNING) {
                    warningSound.pause();
                    boostSound.pause();
                    carSound.pause();
                    formulaSound.pause();
                    gameState = NewGameActivity.STATE_PAUSED;
                    invalidate();
                } else if (gameState == NewGameActivity.STATE_PAUSED) {
                    carSound.start();
                    formulaSound.start();
                    gameState = NewGameActivity.STATE_RUNNING;
                    invalidate();
                }
            }
            // Taps between the left lane and the centre move the player 10 pixels left, and taps
            // between the centre and four fifths of the width move it 10 pixels right, each only
            // while the player is within the lane range. These bands are checked in every game
            // state.
            if (touchX > (screenWidth * 1 / 5) + 10 && touchX <= screenWidth / 2 && playerX >= screenWidth * 1 / 5) {
                playerX = playerX - 10;
            }
            if (touchX > screenWidth / 2 && touchX <= screenWidth * 4 / 5 && playerX <= screenWidth * 3 / 5) {
                playerX = playerX + 10;
            }
            // Returning false means the view does not receive the rest of the gesture, so each
            // press acts once, on its down event.
            return false;
        }
    }
}
