/*
 * Shows the exit screen. Two seconds after creation a full-screen rating dialog appears that the
 * back key cannot close. If a network connection is found, the with_internet section is shown and
 * an HtmlLoader task fills the WebView. The buttons open an interstitial followed by
 * PreviewScreen, go to Page1, or finish the screen. RateClickListener reads the preferences field
 * when the dialog's rate button is pressed.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import unnamed.AdHelper;
import unnamed.AppUtils;
import unnamed.HtmlLoader;
import unnamed.NetworkChecker;

public class Lastpage extends Activity 
{
	LinearLayout adContainer;
	LinearLayout adView;
	TextView contentText;
	String extraKey; 
	/**
	 * Set in onCreate before the delayed dialog is posted, so it is ready by the time
	 * RateClickListener writes to it.
	 */
	SharedPreferences preferences;	
	
	AdHelper adHelper = new AdHelper();
	private StartAppAd startAppAd = new StartAppAd(this);
	AppUtils appUtils = new AppUtils();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.lastpage);
		
		preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// A Handler made on the main thread posts to the main looper, so the dialog is built on
		// the UI thread about 2000 ms later.
		Handler ha=new Handler();
		ha.postDelayed(new Runnable() 
		{
			public void run()
			{
				// A screen left within the two seconds has no window left to show the dialog in.
				if (isFinishing() || isDestroyed())
				{
					return;
				}
				final Dialog dialog = new Dialog(Lastpage.this,android.R.style.Theme_NoTitleBar_Fullscreen);
				// requestFeature has to be called before setContentView, which is why this step
				// comes before the layout is set.
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				// The transparent window background leaves only what the dialogbox layout draws
				// itself.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setContentView(R.layout.dialogbox);
				dialog.findViewById(R.id.close).setOnClickListener(new DismissClickListener(Lastpage.this, dialog));
				dialog.findViewById(R.id.rate).setOnClickListener(new RateClickListener(Lastpage.this, dialog));
				// With cancelable off, neither Back nor a touch outside closes the dialog; only
				// the close and rate listeners dismiss it.
				dialog.setCancelable(false);
				dialog.show();
			}
		}, 2000);
		if(NetworkChecker.getInstance(this).isConnected())
		{
			findViewById(R.id.with_internet).setVisibility(View.VISIBLE);	
			WebView webView = (WebView)findViewById(R.id.webView);
			// The task gets one URL, built from the htmlexitappwall key, and loads it into the
			// WebView in the background.
			new HtmlLoader.HtmlLoadTask(webView).execute(new String[]{HtmlLoader.buildUrl("htmlexitappwall")});		
		}
		else
		{
			findViewById(R.id.with_internet).setVisibility(View.INVISIBLE);		
		}
		adContainer = (LinearLayout)findViewById(R.id.AdMobAd);
		adView = adHelper.createAdView(this);
		adContainer.addView(adView);
    	adHelper.loadInterstitial(this);

		findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				// The interstitial is shown before PreviewScreen starts, and this screen stays in
				// the back stack behind it.
				adHelper.showInterstitial(Lastpage.this);
				startActivity(new Intent(getApplicationContext(),PreviewScreen.class));
			}
		});
		
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{				
				startActivity(new Intent(getApplicationContext(),Page1.class));
			}
		});
		
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{				
				// finish ends only this activity; whatever else is in the task is left alone.
				finish();
			}
		});
		extraKey = "nakvnsakljfg";
		contentText = (TextView) findViewById(R.id.content);
		contentText.setText("Share this app with Friends & Enjoy");
	}
	
	
	@Override
	public void onBackPressed() 
	{
		// Back navigation is disabled on this screen
	}
}
