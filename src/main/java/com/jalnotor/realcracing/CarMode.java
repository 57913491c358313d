/*
 * Runs the car selection screen: a ViewFlipper of car slides is swiped left or right, and each
 * swipe moves carIndex through 0 to 3 with wraparound and shows whether that car is unlocked by
 * the best score. onStart reads that best score from the continue1 table in the carrace database,
 * so it has to run before any swipe compares against highScore. Background threads step the shared
 * static phase and post arrow-image changes to the UI thread, and only the thread held in blinker
 * keeps running. select turns carIndex into a car number from 1 to 4 and passes it to
 * ModeActivity, while the lifecycle methods start, pause and release the two MediaPlayers.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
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

/**
 * Activity behind the newgame2 layout; swipes are read in the Activity's own onTouchEvent, not in
 * a view listener.
 */
@SuppressWarnings("deprecation")
public class CarMode extends Activity {
	

	/**
	 * X of the last ACTION_DOWN; ACTION_UP compares against it to pick the swipe direction, and
	 * equal values count as a tap.
	 */
	private float touchStartX;
    private ViewFlipper viewFlipper;
    /**
     * One-based slide counter moved by swipes; the blink code tests it for 1, 4 and 5, and onStart
     * derives carIndex as slidePosition - 1.
     */
    int slidePosition=1;
    /**
     * Largest SCORE in continue1, or 0 while the table is empty; a car unlocks only when this is
     * strictly above its threshold.
     */
    int highScore;
    int backgroundId,counter=0,loopCounter;
    MediaPlayer menuMusic,accelerationSound;
    Animation rotateAnimation , blinkAnimation;
	TextView pointsText;
	ImageButton selectButton,lockButton;
	LinearLayout linearLayout;
	ImageView leftArrow,rightArrow;
	/**
	 * carIndex is the car shown, held in 0 to 3 by the swipe wraparound; select sets selectedCar
	 * to carIndex + 1.
	 */
	int carIndex,selectedCar;
	/**
	 * Static step number written by whichever blink thread is running and read by its posted UI
	 * updates; the touch handler also sets it to 1.
	 */
	static int phase;
	/**
	 * The one blink thread that may run. An older one, and any once the screen is destroyed, stops
	 * after its current step's sleep.
	 */
	volatile Thread blinker;
	ImageView selectImage;
	AdHelper admobObj = new AdHelper();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

				StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		
		setContentView(R.layout.newgame2);
		
		// The AdHelper banner goes into the AdMobAd container, and an interstitial load begins at
		// once.
		LinearLayout adContainer=(LinearLayout)findViewById(R.id.AdMobAd);
		adContainer.addView(admobObj.createAdView(this));
		admobObj.loadInterstitial(this);
		
		viewFlipper=(ViewFlipper)findViewById(R.id.view_flipper);
		rightArrow=(ImageView)findViewById(R.id.right);
		leftArrow=(ImageView)findViewById(R.id.left);
		selectImage=(ImageView)findViewById(R.id.select);
		lockButton=(ImageButton)findViewById(R.id.lock);
		linearLayout=(LinearLayout)findViewById(R.id.lin);
		rotateAnimation=AnimationUtils.loadAnimation(CarMode.this ,R.anim.anim_rotate);
		blinkAnimation=AnimationUtils.loadAnimation(CarMode.this , R.anim.blink);
		pointsText=(TextView)findViewById(R.id.points);
		menuMusic = MediaPlayer.create(this,R.raw.menu);
		accelerationSound = MediaPlayer.create(this, R.raw.menuacceleration);
		// Same view id as selectImage, so both fields point at one view, cast once as ImageView
		// and once as ImageButton.
		selectButton=(ImageButton)findViewById(R.id.select);
		
		// backgroundId stays 0 unless the launching Intent carried a background extra.
		if(getIntent().hasExtra("background"))
		{
			Bundle b=getIntent().getExtras();
			backgroundId=b.getInt("background");
		}
		
		// blinks the swipe arrows
    	Thread t=blinker=new Thread(new Runnable() {
			
			// Runs up to eleven steps, loopCounter 0 to 10, 100 ms apart; each step publishes its
			// count as phase and, unless superseded, posts one arrow update.
			public void run() {
				loopCounter=0;
				
				while(true)
				{
					// Above 10 the thread ends after step 10, unless a posted update has set
					// loopCounter back to 0 first.
					if(loopCounter>10)
					{
						break;
					}
	
					CarMode.phase=loopCounter;
					
					
					// An interrupt only prints the trace; the step still goes on to the ownership
					// check.
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
					// A newer blink thread, or the end of this screen, stops this one here.
					if(blinker!=Thread.currentThread())
					{
						break;
					}
					
					// post runs the update on the UI thread, where view changes must happen; by
					// the time it runs, phase may already hold a later value.
					linearLayout.post(new Runnable() {
						
						public void run() {
							// On slide 1, phase 1 shows the left arrow and phase 2 blanks the
							// right one; any other phase or slide falls to the else and shows the
							// right arrow.
							if(phase == 1 && slidePosition==1)
						{
							leftArrow.setBackgroundResource(R.drawable.swipe_left);
						} 
						else if(phase == 2 && slidePosition==1)
						{
							rightArrow.setBackgroundResource(R.drawable.blank);
							// Resetting the shared counter sends the thread back to step 0, so the
							// blink keeps cycling instead of stopping after eleven steps.
							loopCounter=0;
						}
						else
						{
							rightArrow.setBackgroundResource(R.drawable.swipe_right);
						}
						
						// Second, separate check for slide 5 with the arrows swapped; on slides
						// other than 1 and 5 both else branches run, so both arrows show.
						if(phase == 1 && slidePosition==5)
						{
							rightArrow.setBackgroundResource(R.drawable.swipe_right);
						} 
						else if(phase == 2 && slidePosition==5)
						{
							leftArrow.setBackgroundResource(R.drawable.blank);
							loopCounter=0;
						}
						else
						{
							leftArrow.setBackgroundResource(R.drawable.swipe_left);
						}
						
						}
					});
							
					// Counted after the post, so the next step publishes a phase one higher.
					loopCounter++;
				}

				
			}
		});
    	t.start();

	}
	
	/**
	 * Reloads the best score each time the screen becomes visible, so a score saved by another
	 * screen is seen on return.
	 */
	protected void onStart() {
		super.onStart();
		viewFlipper.startAnimation(rotateAnimation);
		SQLiteDatabase db=openOrCreateDatabase("carrace",MODE_PRIVATE, null);
		// CREATE TABLE IF NOT EXISTS lets the query below run on a first install, where it simply
		// returns no rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS continue1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, CRASH INTEGER,SCORE INTEGER,LEVEL INTEGER,FUELX INTEGER,FUELVAL INTEGER,SPEED INTEGER,BACKSPEED INTEGER,SPEEDCARBOOST INTEGER,SPEEDBACKBOOST INTEGER,X1 INTEGER,Y1 INTEGER,X2 INTEGER,Y2 INTEGER,X3 INTEGER,Y3 INTEGER,XP INTEGER,YP INTEGER,B2 INTEGER,B4 INTEGER,B_2 INTEGER,BACKGROUND INTEGER,CAR INTEGER);");
		// Sorted by score ascending, so the last row holds the highest; column 2 is SCORE, after
		// ID and CRASH.
		Cursor c=db.query("continue1",null,null,null,null,null,"score");
		
		// With no rows moveToLast is false and highScore keeps its previous value, 0 at first.
		if(c.moveToLast())
		{
			highScore=c.getInt(2);
		}
        // The car follows the slide shown, car 0 (always unlocked) on the first start.
        carIndex=slidePosition-1;
        
        c.close();
        db.close();
        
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
		// Both players pause together and onResume starts both again, so the acceleration sound
		// also resumes on return.
		menuMusic.pause();
		accelerationSound.pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		menuMusic.start();
		accelerationSound.start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent touchevent){
	    // getAction is compared unmasked, so actions that carry a pointer index, such as a second
	    // finger going down, match none of the cases.
	    switch (touchevent.getAction()){
	    // when user first touches the screen we remember the x coordinate
	    case MotionEvent.ACTION_DOWN:
	    {
	    	
	    	// Each touch down starts a new blink thread, which takes over loopCounter and phase
	    	// from the one before it.
	    	Thread t=blinker=new Thread(new Runnable() {
				
				// Same eleven-step loop as in onCreate, but its update changes only one arrow: the
				// left one on slide 1 and the right one on slide 4, nothing on other slides or
				// phases.
				public void run() {
					loopCounter=0;
					
					while(true)
					{
						if(loopCounter>10)
						{
							break;
						}
		
						CarMode.phase=loopCounter;
						
						
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							
							e.printStackTrace();
						}
						if(blinker!=Thread.currentThread())
						{
							break;
						}
						
						linearLayout.post(new Runnable() {
							
							public void run() {
							if(phase == 1 && slidePosition==1)
							{
								leftArrow.setBackgroundResource(R.drawable.swipe_left);
							} 
							else if(phase ==2  && slidePosition==1)
							{
								leftArrow.setBackgroundResource(R.drawable.blank);
								// As in onCreate, the reset restarts the count so the blink goes
								// on while the slide stays at 1 or 4.
								loopCounter=0;
							}
							else if(phase ==1  && slidePosition==4)
							{
								rightArrow.setBackgroundResource(R.drawable.swipe_right);
							} 
							else if(phase ==2  && slidePosition==4)
							{
								rightArrow.setBackgroundResource(R.drawable.blank);
								loopCounter=0;
							}
							}
						});
								
						loopCounter++;
					}

					
				}
			});
	    	t.start();
	        touchStartX = touchevent.getX();
	        viewFlipper.startAnimation(rotateAnimation);
	        break;
	    }
	    // when user Moved his finger
	    case MotionEvent.ACTION_MOVE:
	        break;
	    // when user lifted his finger
	    case MotionEvent.ACTION_UP:
	    {
	        float currentX = touchevent.getX();
	        /*
	         * [case 1]
	         * if user is moving from left to right
	         * "setInAnimation(right_in)" and "setOutAnimation(right_out)"
	         * and "showNext()" switch to the next car
	         */
	        if (touchStartX < currentX){
	        	
	        	// Rightward drag, e.g. down at x=100 and up at x=300: ignored while child 0 is
	        	// displayed; otherwise slidePosition drops by one, the flipper shows its next
	        	// child and carIndex drops.
	        	if(viewFlipper.getDisplayedChild() == 0)
	        	{
	        		
	        	}
	        	else
	        	{
	        		slidePosition--;
	        		phase=1;
	        		viewFlipper.setInAnimation(this, R.anim.right_in);
	        		viewFlipper.setOutAnimation(this, R.anim.right_out);
	        		viewFlipper.showNext();
	        		carIndex--;
	        		// Wraparound: a rightward swipe from car 0 gives -1, which becomes 3.
	        		if(carIndex<0)
					{
						carIndex=3;	//wrap to the last car
					}
	        		// Car 0 needs no score; cars 1 to 3 first get the locked look and switch to
	        		// unlocked only when highScore is strictly above 15000, 20000 or 30000.
	        		if(carIndex==0)
	        		{
	        			lockButton.setBackgroundResource(R.drawable.unlocked);
	        			pointsText.setText("Unlocked");
	        			selectButton.setAlpha(1.0f);
	        			selectButton.setEnabled(true);
	        			accelerationSound.start();
	        		}
	        		if(carIndex==1)
	        		{
	        			selectButton.setAlpha(0.5f);
	        			lockButton.setBackgroundResource(R.drawable.lock);
	        			accelerationSound.start();
	        			pointsText.setText("Score 15000 to Unlock");
	        			// Strictly greater: a best score of exactly 15000 leaves car 1 locked with
	        			// Select disabled.
	        			if(highScore>15000)
	        			{
	        				selectButton.setAlpha(1.0f);
	        				lockButton.setBackgroundResource(R.drawable.unlocked);
	        				selectButton.setEnabled(true);
	        				pointsText.setText("Unlocked");
	        			}
	        			else
	        			{
	        				selectButton.setEnabled(false);
	        			}
	        		}
	        		if(carIndex==2)
	        		{
	        			selectButton.setAlpha(0.5f);
	        			lockButton.setBackgroundResource(R.drawable.lock);
	        			accelerationSound.start();
	        			pointsText.setText("Score 20000 to Unlock");
	        			if(highScore>20000)
	        			{
	        				selectButton.setAlpha(1.0f);
	        				lockButton.setBackgroundResource(R.drawable.unlocked);
	        				selectButton.setEnabled(true);
	        				pointsText.setText("Unlocked");
	        			}
	        			else
	        			{
	        				selectButton.setEnabled(false);
	        			}
	        		}
	        		if(carIndex==3)
	        		{
	        			selectButton.setAlpha(0.5f);
	        			lockButton.setBackgroundResource(R.drawable.lock);
	        			accelerationSound.start();
	        			pointsText.setText("Score 30000 to Unlock");
	        			if(highScore>30000)
	        			{
	        				selectButton.setAlpha(1.0f);
	        				lockButton.setBackgroundResource(R.drawable.unlocked);
	        				selectButton.setEnabled(true);
	        				pointsText.setText("Unlocked");
	        			}
	        			else
	        			{
	        				selectButton.setEnabled(false);
	        			}
	        		}
	        		viewFlipper.startAnimation(rotateAnimation);
	        	}
	        	
	        }
	        
	        /*
	         * [case 2]
	         * if user is moving from right to left.
	         * "setInAnimation(left_in)" and "setOutAnimation(left_out)"
	         * and "showPrevious()" switch to the previous car
	         */
	        if (touchStartX > currentX){
	        	// Leftward drag: ignored while child 1 is displayed; otherwise slidePosition and
	        	// carIndex rise, 3 wrapping to 0, before the same unlock checks.
	        	if (viewFlipper.getDisplayedChild() == 1){
	        	}
	        	else
	        	{
	        		viewFlipper.setInAnimation(this, R.anim.left_in);
	        		viewFlipper.setOutAnimation(this, R.anim.left_out);
	        		slidePosition++;
	        		phase=1;
	        		viewFlipper.showPrevious();
	        		carIndex++;
	        		if(carIndex>3)
					{
						carIndex=0;
					}
					if(carIndex==0)
					{
	        			lockButton.setBackgroundResource(R.drawable.unlocked);
	        			selectButton.setAlpha(1.0f);
	        			selectButton.setEnabled(true);
	        			pointsText.setText("Unlocked");
	        			accelerationSound.start();
	        		}
					else if(carIndex==1)
					{
	        			selectButton.setAlpha(0.5f);
	        			lockButton.setBackgroundResource(R.drawable.lock);
	        			accelerationSound.start();
	        			pointsText.setText("Score 15000 to Unlock");
	        			if(highScore>15000)
	        			{
	        				selectButton.setAlpha(1.0f);
	        				lockButton.setBackgroundResource(R.drawable.unlocked);
	        				selectButton.setEnabled(true);
	        				pointsText.setText("Unlocked");
	        			}
	        			else
	        			{
	        				selectButton.setEnabled(false);
	        			}
	        		}
	        		else if(carIndex==2)
	        		{
	        			selectButton.setAlpha(0.5f);
	        			lockButton.setBackgroundResource(R.drawable.lock);
	        			accelerationSound.start();
	        			pointsText.setText("Score 20000 to Unlock");
	        			if(highScore>20000)
	        			{
	        				selectButton.setAlpha(1.0f);
	        				lockButton.setBackgroundResource(R.drawable.unlocked);
	        				selectButton.setEnabled(true);
	        				pointsText.setText("Unlocked");
	        			}
	        			else
	        			{
	        				selectButton.setEnabled(false);
	        			}
	        		}
	        		else if(carIndex==3)
	        		{
	        			selectButton.setAlpha(0.5f);
	        			lockButton.setBackgroundResource(R.drawable.lock);
	        			accelerationSound.start();
	        			pointsText.setText("Score 30000 to Unlock");
	        			if(highScore>30000)
	        			{
	        				selectButton.setAlpha(1.0f);
	        				lockButton.setBackgroundResource(R.drawable.unlocked);
	        				selectButton.setEnabled(true);
	        				pointsText.setText("Unlocked");
	        			}
	        			else
	        			{
	        				selectButton.setEnabled(false);
	        			}
	        		}
		        	viewFlipper.startAnimation(rotateAnimation);
	        	}
	        }
	        // No horizontal movement counts as a tap and only replays the rotate animation.
	        if (touchStartX == currentX){
	        	viewFlipper.startAnimation(rotateAnimation);
	        		        	
	        }
	        break;
	    }
	    }

	    // Runs after every action, ACTION_MOVE included; returning false reports the event as not
	    // consumed.
	    phase=1;
	    return false;

	}

	
	/**
	 * Starts the mode selection with the chosen car.
	 * @param view
	 */
	public void select(View view)
	{
		// Car numbers passed on are one-based: carIndex 2 sends car 3; an index outside 0 to 3
		// leaves selectedCar at its previous value.
		if(carIndex ==0)
		{
			selectedCar=1;
		}
		if(carIndex ==1)
		{
			selectedCar=2;
		}
		if(carIndex ==2)
		{
			selectedCar=3;
		}
		if(carIndex ==3)
		{
			selectedCar=4;
		}
		
		// Paused, not stopped, so that it can start again when this screen comes back.
		menuMusic.pause();
		
	    Intent intent=new Intent(CarMode.this, ModeActivity.class);
	    // CLEAR_TOP with SINGLE_TOP reuses an existing ModeActivity in the task and closes the
	    // activities above it, instead of stacking a new one.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("car", selectedCar);
        startActivity(intent);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		blinker=null;
		// Released here, after which neither player can be started again.
		menuMusic.release();
		accelerationSound.release();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen; GameMenu then starts, with an existing
		// instance reused through CLEAR_TOP and SINGLE_TOP.
		Intent startMain = new Intent(getApplicationContext(), GameMenu.class);
		startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(startMain);
		
	}
	
}
