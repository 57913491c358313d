/*
 * Shows the help layout in portrait, with AdHelper banner views in two containers and a RevMob
 * banner added to the helper's adLayout, and sends Back to the game menu.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.revmob.RevMob;

import unnamed.AdHelper;

public class HelpActivity extends Activity
{
	LinearLayout admobContainer;
	LinearLayout revmobContainer;
    LinearLayout admobAdView;
    LinearLayout revmobAdView;
    AdHelper adHelper = new AdHelper();

	protected void onCreate(Bundle savedInstanceState) 
	{
	
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.help);
		admobContainer = (LinearLayout)findViewById(R.id.AdMobAd);
		admobAdView = adHelper.createAdView(this);
		admobContainer.addView(admobAdView);
    	adHelper.loadInterstitial(this);
		revmobContainer = (LinearLayout)findViewById(R.id.RevMobAd);
		// The same helper builds a second banner view, this one for the RevMob container.
		revmobAdView =   adHelper.createAdView(this);
		revmobContainer.addView(revmobAdView);
		// Start RevMob and attach its banner to the helper's ad layout
		// RevMob.start must come first, because createBanner is called on the instance it returns.
		adHelper.revMob = RevMob.start(this);
		adHelper.revMobBanner = adHelper.revMob.createBanner(this);
		adHelper.adLayout.addView(adHelper.revMobBanner);
    	
	}
	@Override
	public void onBackPressed() 
	{
		// The default handling finishes this help screen first; GameMenu is then reused if it is
		// in the task, and anything above it is cleared.
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(),GameMenu.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}
}
