/*
 * Lets the player pick a track mode by swiping a ViewFlipper, then starts NewGameActivity with the
 * chosen car and mode. Each swipe moves pageIndex and modeIndex; modeIndex wraps within 0 to 2 and
 * sets the status text, and selectmode turns it into mode 1 to 3. Background blink threads animate
 * the swipe arrows by sleeping in steps and posting view changes to the UI thread, and they share
 * frameIndex and animStep. The volatile blinker field names the one thread allowed to go on.
 * onStart reads the best saved score from the carrace database that GameMenu also uses.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.startapp.android.publish.StartAppSDK;

import unnamed.AdHelper;

public class ModeActivity extends Activity 
{   
	private ViewFlipper viewFlipper;
	/**
	 * Holds the x position at ACTION_DOWN; ACTION_UP compares it with its own x to pick the swipe
	 * direction.
	 */
	private float touchStartX ;
	ImageView leftArrow;
	ImageView rightArrow;
	ImageView selectImage;
	ImageButton selectButton;
	/**
	 * 0, 1 and 2 match the Desert, Forest and Night-City status texts; selectmode maps them to
	 * modes 1, 2 and 3.
	 */
	int modeIndex;
	/**
	 * The loop counter of the running blink thread; posted UI steps also write to it when they
	 * reset it to 0.
	 */
	int frameIndex;
	/**
	 * Static, so every ModeActivity instance shares it; it holds the step the posted UI code acts
	 * on.
	 */
	static int animStep;
	/**
	 * The one blink thread that may run. An older one, and any once the screen is destroyed, stops
	 * after its current step's sleep.
	 */
	volatile Thread blinker;
	Animation blinkAnimation;
	TextView statusText;  
	/**
	 * Starts at 1, and each accepted swipe changes it by one.
	 */
	int pageIndex = 1;
	int selectedCar;
	int selectedMode;	
	int bestScore;
	LinearLayout arrowContainer;
	int background;
	int slideCountDefault = 0;
    LinearLayout adContainer;
    LinearLayout adView;
	MediaPlayer menuMusic;
	AdHelper adHelper = new AdHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.mode);        
		adContainer = (LinearLayout)findViewById(R.id.AdMobAd);
		adView = adHelper.createAdView(this);
		adContainer.addView(adView);
    	adHelper.loadInterstitial(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		rightArrow = (ImageView)findViewById(R.id.right);
		leftArrow = (ImageView)findViewById(R.id.left);
		selectImage = (ImageView)findViewById(R.id.select);        
		arrowContainer = (LinearLayout)findViewById(R.id.lin);
		statusText = (TextView)findViewById(R.id.status);
		blinkAnimation =  AnimationUtils.loadAnimation(this, R.anim.blink);  
		menuMusic = MediaPlayer.create(this, R.raw.menu);
		selectButton = (ImageButton)findViewById(R.id.select);

		if (getIntent().hasExtra("background"))
		{
			// Read only when the background extra is present; otherwise it stays 0.
			background = getIntent().getExtras().getInt("background");

		}
		// With no car extra, the value defaults to selectedCar itself, which is still 0 on
		// creation.
		selectedCar = getIntent().getIntExtra("car", selectedCar);

		// Blinks the swipe arrows; resetting frameIndex keeps the loop running
		Runnable blinking = new Runnable() 
		{
			public void run() 
			{
				// One pass is 11 steps of 100 ms, about 1.1 s. On page 2 no branch resets
				// frameIndex, so the thread ends after that pass.
				for(frameIndex = 0; frameIndex<=10 ; frameIndex++)
				{
					// The posted code reads animStep when it runs on the UI thread, not when it
					// was posted, so it may see a later step.
					animStep = frameIndex; 
					try {
						Thread.sleep(100);
					} 
					catch (InterruptedException e) {

						// An interrupt is only logged; the step goes on to the blinker check.
						e.printStackTrace();
					}
					// A newer blink thread, or the end of this screen, stops this one here.
					if (blinker != Thread.currentThread())
					{
						break;
					}
					// Views may only be changed on the UI thread, so each step posts its work
					// through arrowContainer.
					arrowContainer.post(new Runnable() 
					{
						public void run() 
						{  

							// Example on page 1: step 1 sets the left swipe image. Step 2 blanks
							// rightArrow and resets the counter, and the second chain's else then
							// sets leftArrow to swipe_left. Page 3 mirrors this.
							if(animStep==1 && pageIndex ==1)
							{															

								leftArrow.setBackgroundResource(R.drawable.swipe_left);

							}
							else if(animStep==2 && pageIndex ==1)
							{
								rightArrow.setBackgroundResource(R.drawable.blank);
								frameIndex = 0;
							}
							else
							{
								rightArrow.setBackgroundResource(R.drawable.swipe_right);

							}
							if(animStep==1 && pageIndex ==3)
							{

								rightArrow.setBackgroundResource(R.drawable.swipe_right);

							}
							else if(animStep==2 && pageIndex ==3)
							{
								leftArrow.setBackgroundResource(R.drawable.blank);
								frameIndex = 0;
							}
							else
							{
								leftArrow.setBackgroundResource(R.drawable.swipe_left);

							}							
						}
					});  					
				}
			}

		};

		// blinker is assigned before start, so the new thread's first check finds itself.
		Thread animateThread = blinker = new Thread(blinking);
		animateThread.start();  
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		SQLiteDatabase database = openOrCreateDatabase("carrace", Context.MODE_PRIVATE, null);
		database.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
		// Sorting by score is ascending, so the last row holds the highest score, and getInt(2)
		// reads SCORE (ID is 0, CRASH is 1). Example: saved scores 40, 120 and 75 give bestScore
		// 120. With no rows, bestScore keeps its earlier value.
		Cursor cursor = database.query("continue1", null, null, null,null,null, "score");

		if( cursor.moveToLast())
		{
			bestScore = cursor.getInt(2);
		}

		cursor.close();
		database.close();
		// The mode follows the page shown, Desert on the first start.
		modeIndex = pageIndex - 1;
		menuMusic.start();

	}
	@Override
	protected void onRestart() {		
		super.onRestart();
		menuMusic.start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		menuMusic.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		menuMusic.start();
	}




	/**
	 * A modeIndex outside 0 to 2 matches no branch and leaves selectedMode unchanged, which is 0
	 * until a mode has been chosen.
	 */
	public void selectmode(View v)
	{  
		if(modeIndex==0)
		{

			selectedMode=1;

		}
		if(modeIndex==1)
		{
			selectedMode=2;

		}

		if(modeIndex==2)
		{
			selectedMode=3;

		}

		// Paused, not stopped, so that it can start again when this screen comes back.
		menuMusic.pause();
		// CLEAR_TOP with SINGLE_TOP reuses a NewGameActivity already in the task and finishes
		// whatever sits above it.
		Intent i = new Intent(ModeActivity.this, NewGameActivity.class);
		i.putExtra("car", selectedCar);	
		i.putExtra("mode", selectedMode);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);

	}
	/**
	 * ACTION_DOWN starts a new blink thread and records x; ACTION_UP decides whether the finger
	 * moved right or left and changes the page.
	 */
	public boolean onTouchEvent(MotionEvent touchevent)
	{
		switch (touchevent.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:

			// Each press starts another blink thread, which takes over frameIndex and animStep from
			// the one before it.
			Runnable blinking = new Runnable() 
			{

				public void run()
				{
					// Unlike the onCreate version, step 2 here blanks the arrow on the same side
					// that step 1 lit, and there are no else branches that restore the other
					// arrow.
					for(frameIndex = 0; frameIndex<=10 ; frameIndex++)
					{
						animStep = frameIndex; 

						try {
							Thread.sleep(100);
						} 
						catch (InterruptedException e) {

							e.printStackTrace();
						}
						if (blinker != Thread.currentThread())
						{
							break;
						}
						arrowContainer.post(new Runnable() 
						{
							public void run() 
							{   

								if(animStep==1 && pageIndex ==1)
								{

									leftArrow.setBackgroundResource(R.drawable.swipe_left);

								}
								else if(animStep==2 && pageIndex ==1)
								{
									leftArrow.setBackgroundResource(R.drawable.blank);
									frameIndex = 0;
								}
								if(animStep==1 && pageIndex ==3)

								{
									rightArrow.setBackgroundResource(R.drawable.swipe_right);
								}
								else if(animStep==2 && pageIndex ==3)
								{
									rightArrow.setBackgroundResource(R.drawable.blank);
									frameIndex = 0;
								}
							}
						});   					

					}
				}

			};

			// Replacing blinker makes the earlier thread leave its loop once its current 100 ms
			// sleep ends.
			Thread animateThread = blinker = new Thread(blinking);
			animateThread.start();
			touchStartX = touchevent.getX();
			break;    

		case MotionEvent.ACTION_UP:
			float currentX = touchevent.getX();

			// The finger moved right. Nothing happens while the flipper shows child 0; otherwise
			// pageIndex and modeIndex drop by one. Example: modeIndex 0 becomes -1, wraps to 2,
			// and shows Night-City Mode.
			if (touchStartX < currentX)
			{
				if( viewFlipper.getDisplayedChild() == 0)
				{
					break;
				}



				pageIndex --;
				animStep =1;
				viewFlipper.setInAnimation(this, R.anim.right_in);
				viewFlipper.setOutAnimation(this, R.anim.right_out);
				viewFlipper.showNext();
				modeIndex--;



				if(modeIndex < 0)
				{					

					modeIndex = 2;
				}				
				if(modeIndex==0)
				{					
					statusText.setText("Desert Mode");
				}
				if(modeIndex==1)
				{
					statusText.setText("Forest Mode");
				}
				if(modeIndex==2)
				{
					statusText.setText("Night-City Mode");
				}					

			}
			// The finger moved left. Nothing happens while child 1 is shown; otherwise modeIndex
			// rises and 3 wraps to 0. An ACTION_UP at the same x as the press matches neither
			// branch.
			if (touchStartX > currentX)
			{
				if(viewFlipper.getDisplayedChild() == 1)
				{
					break;
				}

				viewFlipper.setInAnimation(this, R.anim.left_in);
				viewFlipper.setOutAnimation(this, R.anim.left_out);

				pageIndex ++;
				animStep=1;
				viewFlipper.showPrevious();
				modeIndex++;


				if(modeIndex > 2)
				{

					modeIndex = 0;
				}			
				if(modeIndex==0)
				{
					statusText.setText("Desert Mode");

				}
				if(modeIndex==1)
				{
					statusText.setText("Forest Mode");

				}
				if(modeIndex==2)
				{
					statusText.setText("Night-City Mode");
				}
			}  

			break;

		}
		// Runs after every event, so any blink thread still running picks up step 1 as the next
		// value the posted code reads, until its own loop writes over it.
		animStep=1;
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing blinker makes every blink thread stop after its current sleep, so none of them
		// posts to this screen's views for long after it is gone.
		blinker = null;
		menuMusic.release();
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(),CarMode.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

}
