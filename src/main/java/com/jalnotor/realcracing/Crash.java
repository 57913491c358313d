/*
 * Shows the end-of-run screen: onStart fills in the score and a reason line from the launching
 * Intent, and either button reads the typed name, inserts a name and score row into SCORES1 in the
 * carrace database, then opens the score list or a new game. The retry path passes mode and car
 * on, so NewGameActivity starts with the same choices; those values are read in onStart, which
 * therefore runs before any click. onCreate also sets up banner and interstitial ads, portrait
 * orientation and fonts, and encodes a drawable to JPEG bytes.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;

import unnamed.AdHelper;
import unnamed.AdHelperListener;

public class Crash extends Activity {

	int score=0,mode;
	TextView scoreText,titleText,reasonText,secondReasonText;
	Button enterScoreButton,retryButton;
	String playerName;
	EditText nameInput;
	/**
	 * Same database name CarMode opens, so SCORES1 sits beside continue1.
	 */
	final String dbName="carrace";
	String storageDir;
	private Bitmap bitmap;
	/**
	 * JPEG encoding of the slp drawable, built once in onCreate.
	 */
	public byte[] imageBytes;
	/**
	 * fuelX arrives with the score; 90 or more selects the fuel-empty reason.
	 */
	int fuelX,car;
	AdHelper admobObj = new AdHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

				StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		
		setContentView(R.layout.crash);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		

		LinearLayout adContainer=(LinearLayout)findViewById(R.id.AdMobAd);
		adContainer.addView(admobObj.createAdView(this));
		admobObj.loadInterstitial(this);
		
		// interstitial ad with the helper's listener
		admobObj.interstitialAd = new InterstitialAd(this);
		admobObj.interstitialAd.setAdUnitId(admobObj.interstitialAdUnitId);
		AdRequest request = new AdRequest.Builder().build();
		admobObj.interstitialAd.loadAd(request);
		admobObj.interstitialAd.setAdListener(new AdHelperListener(admobObj));
		
		storageDir = Environment.getExternalStorageDirectory().toString();
		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.slp);
		ByteArrayOutputStream s = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; the bytes stay in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, s);
		imageBytes = s.toByteArray();
				
		scoreText=(TextView)findViewById(R.id.textviewscore);
		titleText=(TextView)findViewById(R.id.textView1);
		reasonText=(TextView)findViewById(R.id.reason);
		secondReasonText=(TextView)findViewById(R.id.reason1);
		

		nameInput=(EditText)findViewById(R.id.editText1);
		enterScoreButton=(Button)findViewById(R.id.enterscorebutton);
		retryButton=(Button)findViewById(R.id.retrybutton);
		 
		titleText.setTypeface(Typeface.createFromAsset(Crash.this .getAssets(), "scorefont.ttf"));
		enterScoreButton.setTypeface(Typeface.createFromAsset(Crash.this .getAssets(), "scorefont.ttf"));
		retryButton.setTypeface(Typeface.createFromAsset(Crash.this .getAssets(), "scorefont.ttf"));
		scoreText.setTypeface(Typeface.createFromAsset(Crash.this .getAssets(), "scorefont.ttf"));
		reasonText.setTypeface(Typeface.createFromAsset(Crash.this .getAssets(), "scoreboard.ttf"));
		secondReasonText.setTypeface(Typeface.createFromAsset(Crash.this .getAssets(), "scoreboard.ttf"));
		
	}

	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Without a score extra, score and fuelX keep their defaults, 0 on a first start, so the
		// screen shows Your Score: 0 and the good-enough reason.
		if(getIntent().hasExtra("score"))
		{
			Bundle b=getIntent().getExtras();
			score=b.getInt("score");
			fuelX=b.getInt("fuelx");
		}
		scoreText.setText("Your Score: "+score);
		
		// mode and car are read with no key check; Bundle.getInt gives 0 for a missing key.
		Bundle b=getIntent().getExtras();
		mode=b.getInt("mode");
		car=b.getInt("car");
		
		// Example: fuelx 90 shows Fuel Empty, while fuelx 89 shows the other text.
		if(fuelX >= 90)
		{
			reasonText.setText("Fuel Empty");
		}
		else
		{
			reasonText.setText("You were good enough");
		}

	}
	
	public void scoremethod(View view)
	{
		// trim drops outer spaces; an empty field stores an empty name.
		playerName=nameInput.getText().toString().trim();
		saveScore();
		
		Intent intent=new Intent(getApplicationContext(), ScoreActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	public void retrymethod(View view)
	{
		playerName=nameInput.getText().toString().trim();
	
		saveScore();
		
		// mode and car go forward so the retry replays the same setup.
		Intent intent=new Intent(getApplicationContext(), NewGameActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("car", car);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	private void saveScore()
	{
		SQLiteDatabase db=openOrCreateDatabase(dbName,MODE_PRIVATE, null);
		
		// Created on demand so the first save works on a fresh install; ID autoincrements, so
		// repeated saves of one name add separate rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, SCORE INTEGER);");
		
		ContentValues values = new ContentValues();
		values.put("NAME",playerName);
		values.put("SCORE", score);
		
		db.insert("SCORES1", null, values);
        db.close();
	}

	public void onBackPressed() {
		// super.onBackPressed finishes this screen before GameMenu is brought up.
		super.onBackPressed();
		Intent startMain = new Intent(getApplicationContext(), GameMenu.class);
		startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(startMain);				
	}

}
