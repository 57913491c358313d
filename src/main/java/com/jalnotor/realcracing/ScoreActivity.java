/*
 * Shows the scoreboard in portrait with looping background music. onStart reads the SCORES1 table
 * from the "carrace" database and fills the three name and score rows with the highest scores. If
 * connected, a web view loads the same HTML as the start screen. Preview shows an interstitial and
 * then opens PreviewScreen, and home opens Page1. The music player is created in onCreate, started
 * in onStart, paused in onPause and released in onDestroy.
 */
package com.jalnotor.realcracing;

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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AdHelper;
import unnamed.HtmlLoader;
import unnamed.NetworkChecker;

public class ScoreActivity extends Activity{

	TextView name1View;
	TextView score1View;
	TextView name2View;

	TextView score2View;
	TextView name3View;
	TextView score3View;

	String topName;
	String topScore;
	MediaPlayer backgroundMusic;
	AdHelper adManager = new AdHelper();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreboard);
		final WebView webview = (WebView) findViewById(R.id.webView);
		LinearLayout  linear= (LinearLayout) findViewById(R.id.linearLayout1);
		if (NetworkChecker.getInstance(this).isConnected()) {
			HtmlLoader.HtmlLoadTask task = new HtmlLoader.HtmlLoadTask(webview);
			String webdata = HtmlLoader.buildUrl("htmlstartappwall");
			task.execute(new String[] { webdata });

		}
		else
		{
			linear.setVisibility(View.GONE);
			webview.setVisibility(View.GONE);
		}
		findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adManager.showInterstitial(ScoreActivity.this);
				startActivity(new Intent(getApplicationContext(), PreviewScreen.class));	
			}
		});
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Page1.class));					
			}
		});





		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// create returns a player that is already prepared, so onStart can call start directly.
		backgroundMusic=MediaPlayer.create(this,R.raw.score);

		name1View= (TextView) findViewById(R.id.name1);
		score1View= (TextView) findViewById(R.id.score1);
		name2View= (TextView) findViewById(R.id.name2);
		score2View= (TextView) findViewById(R.id.score2);
		name3View= (TextView) findViewById(R.id.name3);
		score3View= (TextView) findViewById(R.id.score3);
		// Each call loads the font from assets again, giving six separate Typeface objects.
		name1View.setTypeface(Typeface.createFromAsset(getAssets(),"scoreboard.ttf"));
		name2View.setTypeface(Typeface.createFromAsset(getAssets(),"scoreboard.ttf"));
		name3View.setTypeface(Typeface.createFromAsset(getAssets(),"scoreboard.ttf"));
		score1View.setTypeface(Typeface.createFromAsset(getAssets(),"scoreboard.ttf"));
		score2View.setTypeface(Typeface.createFromAsset(getAssets(),"scoreboard.ttf"));
		score3View.setTypeface(Typeface.createFromAsset(getAssets(),"scoreboard.ttf"));
	}


	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when the screen returns from being stopped, and start resumes from the
		// position kept by pause.
		backgroundMusic.start();


		if(!backgroundMusic.isLooping())
			backgroundMusic.setLooping(true);

		// The database is opened on every onStart and closed at the end of it. CREATE IF NOT
		// EXISTS makes the query work on a first run, before any score is saved.
		SQLiteDatabase scoredatabase = openOrCreateDatabase("carrace", Context.MODE_PRIVATE,null);
		scoredatabase.execSQL("CREATE TABLE IF NOT EXISTS SCORES1 ( ID INTEGER PRIMARY KEY AUTOINCREMENT, " +

				"NAME TEXT, SCORE INTEGER);");





		// Null columns return all of them in declared order: 0 ID, 1 NAME, 2 SCORE. Sorting is
		// ascending by score, so the last row holds the highest, and ties come back in an
		// unspecified order.
		Cursor c2=scoredatabase.query("SCORES1", null,null , null, null, null,"score");
		// For example, with scores 50, 80 and 120, moveToLast lands on 120 for row one, then
		// stepping back gives 80 and 50. With fewer rows, or none, the moves return false and
		// those views keep their layout text.
		if(c2.moveToLast()){

			topName=c2.getString(1);
			// getString returns the INTEGER score as text.
			topScore=c2.getString(2);

			name1View.setText(topName);
			score1View.setText(topScore);
		}

		if(c2.moveToPrevious()){

			String secName = c2.getString(1);
			String secScore = c2.getString(2);

			name2View.setText(secName);
			score2View.setText(secScore);
		}
		if(c2.moveToPrevious()){

			String thirdName = c2.getString(1);
			String thirdScore = c2.getString(2);

			name3View.setText(thirdName);
			score3View.setText(thirdScore);
		}

		c2.close();
		scoredatabase.close();
	}

	/**
	 * The back key is ignored: super is not called, so the screen stays open.
	 */
	@Override
	public void onBackPressed() {

	   }


	@Override
	protected void onPause() {
		super.onPause();
		backgroundMusic.pause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After release the player cannot be reused; a new one needs MediaPlayer.create.
		backgroundMusic.stop();
		backgroundMusic.release();

	}

}
