/*
 * Runs the game's main menu. It shows a banner and starts an interstitial load through AdHelper,
 * plays the menu music on a loop, and sends its buttons to the new-game, continue, score and help
 * screens. One view reveals a small menu group and another hides it again. Whether Continue can be
 * used depends on the last row of the continue1 table in the private carrace database. onCreate,
 * onStart and onRestart each redo that read into crashState, and the music is paused in onPause,
 * restarted in onStart and onRestart, and released in onDestroy.
 */
package com.jalnotor.realcracing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import unnamed.AdHelper;

@SuppressLint("NewApi")
public class GameMenu extends Activity
{
	TextView menuButton;
	RelativeLayout touchArea;
	LinearLayout menuGroup;
	LinearLayout adContainer;
	LinearLayout adView;
	LinearLayout rateLayout;
	LinearLayout moreAppsLayout;
	MediaPlayer mediaPlayer;
	Button newGameButton;
	Button helpButton;
	Button continueButton;
	Button scoreButton;
    SQLiteDatabase database;
    Cursor cursor;
    final String databaseName = "carrace";
    /**
     * Starts at 2, so with no saved row the check sees a non-zero value and Continue stays
     * disabled. The field keeps its last value across lifecycle calls, so a later read that finds
     * no row leaves the earlier result in place.
     */
    int crashState = 2;
    
	AdHelper adHelper = new AdHelper();

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.gamemenu);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		adContainer = (LinearLayout)findViewById(R.id.AdMobAd);
		// The banner view comes from AdHelper and is placed in the AdMobAd container; the
		// interstitial is only loaded on this screen, never shown.
		adView = adHelper.createAdView(this);
		adContainer.addView(adView);
		adHelper.loadInterstitial(this);

		rateLayout = (LinearLayout)findViewById(R.id.rateme);
		moreAppsLayout = (LinearLayout)findViewById(R.id.moreapps);

		menuGroup = (LinearLayout)findViewById(R.id.group);
		menuButton = (TextView)findViewById(R.id.button);
		touchArea = (RelativeLayout)findViewById(R.id.touch);

		// menuButton reveals menuGroup and touchArea hides it; INVISIBLE keeps the group's layout
		// space, so the rest of the screen does not shift.
		menuButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				menuGroup.setVisibility(View.VISIBLE);				
			}
		});

		touchArea.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				menuGroup.setVisibility(View.INVISIBLE);
			}
		});	

		
		findViewById(R.id.rateme).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				new AdHelper().rateApp(GameMenu.this);

			}
		});	

		findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				new AdHelper().moreApps(GameMenu.this);
			
			}
		});	

		// MediaPlayer.create returns a prepared player, so start can be called at once. Looping is
		// not set here; onStart, which always follows onCreate, turns it on.
		mediaPlayer = MediaPlayer.create(this, R.raw.menu);
		mediaPlayer.start();
		newGameButton = (Button)findViewById(R.id.imageButton1);
		Typeface font = Typeface.createFromAsset(getAssets(), "VideoPhreak.ttf"); 
		newGameButton.setTypeface(font);
		scoreButton = (Button)findViewById(R.id.imageButton3);
		Typeface font1 = Typeface.createFromAsset(getAssets(), "VideoPhreak.ttf"); 
		scoreButton.setTypeface(font1);
		helpButton = (Button)findViewById(R.id.imageButton4);
		Typeface font2 = Typeface.createFromAsset(getAssets(), "VideoPhreak.ttf"); 
		helpButton.setTypeface(font2);

		continueButton = (Button)findViewById(R.id.imageButton2);
		// Disabled until the saved-game check below finds a row it can continue from.
		continueButton.setEnabled(false);
		Typeface font3 = Typeface.createFromAsset(getAssets(), "VideoPhreak.ttf"); 
		continueButton.setTypeface(font3);		    			    	    
	    // Creating continue1 if it is missing keeps the query from failing on a fresh install.
	    // getInt(1) reads CRASH because ID is column 0, so reordering the columns would change
	    // what is read.
	    database=openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER, CAR INTEGER);");	        
        // The query has no ORDER BY, so the last row is simply whichever row SQLite returns last.
        cursor = database.query("continue1", null, null, null,null,null, null);
        // The CRASH column of the last saved row decides whether a game can be continued
        if( cursor.moveToLast())
        {
        		crashState = cursor.getInt(1);
        }
    		
    	    // Example: last row CRASH 0 enables Continue at full opacity; CRASH 1, or an empty
    	    // table that leaves crashState at 2, keeps it disabled.
    	    if (crashState == 0) {
				continueButton.setEnabled(true);
				continueButton.setAlpha(1);
			}

			else {

				continueButton.setEnabled(false);

			} 	    		
        // Both the cursor and the database are closed here, and each later check opens them again.
        cursor.close();
        database.close();
    

	}
	/**
	 * The button is dimmed to 0.5 first and goes back to 1 only when the re-read row shows CRASH
	 * 0, so it matches rows written while this screen was hidden.
	 */
	@SuppressLint("NewApi")
	protected void onStart()
	{
		super.onStart();
		mediaPlayer.start();
		 if(!mediaPlayer.isLooping())
	        {
	        mediaPlayer.setLooping(true);
	        }
		continueButton.setAlpha(0.5f);
	    database=openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
        cursor = database.query("continue1", null, null, null,null,null, null);
        if( cursor.moveToLast())
        {
        		crashState = cursor.getInt(1);
        }
        cursor.close();
        database.close();
	    if (crashState == 0) {
			continueButton.setEnabled(true);
			continueButton.setAlpha(1);

		}

		else {

			continueButton.setEnabled(false);
			continueButton.setAlpha(0.5f);

		}

	    
	}
	/**
	 * The lifecycle calls onStart right after onRestart, so on return the music start and the
	 * saved-game read both run twice.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onRestart() {

		super.onRestart();
		mediaPlayer.start();
		 if(!mediaPlayer.isLooping())
	        {
	        mediaPlayer.setLooping(true);
	        }
		 
			    	    	
		    database=openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
	        database.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
	        cursor = database.query("continue1", null, null, null,null,null, null);
	        if( cursor.moveToLast())
	        {
	        		crashState = cursor.getInt(1);
	        }
	        cursor.close();
	        database.close();
		    if (crashState == 0) {
				continueButton.setEnabled(true);
				continueButton.setAlpha(1);

			}

			else {

				continueButton.setEnabled(false);
				continueButton.setAlpha(0.5f);

			}

	}	

	/**
	 * Has the public void method taking a View that an XML onClick attribute needs. With CLEAR_TOP
	 * and SINGLE_TOP, an existing CarMode in the task is brought forward and gets the intent; the
	 * activities above it are finished.
	 */
	public void newgame(View v)
	{

		Intent i = new Intent(GameMenu.this, CarMode.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);

	}

	public void continuegame(View v)
	{

		Intent i = new Intent(GameMenu.this, CarContinueActivity.class);
		// Sends the int extra continue set to 1 along with the request to open the continue
		// screen.
		i.putExtra("continue", 1);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);

	}	

	public void score(View v)
	{

		Intent i = new Intent(GameMenu.this, ScoreActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		// Shows a StartApp ad over the score screen that was just started, then loads the next ad.
		startAppAd.showAd();
		startAppAd.loadAd();

	}

	public void help(View v)
	{
		Intent i = new Intent(GameMenu.this, HelpActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);	
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// pause keeps the playback position, so the start call in onStart or onRestart resumes
		// from there.
		mediaPlayer.pause();

	}



	/**
	 * Built during instance construction, so it exists before onCreate runs StartAppSDK.init.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// After release the player can no longer be used, so no call on mediaPlayer may follow.
		mediaPlayer.release();
	}

	@Override
	public void onBackPressed() 
	{
		// The default back handling finishes this menu, and then Page1 is brought to the front
		// with the same clear-top flags.
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(),Page1.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
}
