/*
 * Runs the exit screen: the back key is ignored, a rate prompt appears until the player taps rate
 * once, and the layout switches between an online part, with a WebView filled through HtmlLoader,
 * and an offline part. Each part has its own preview, home and exit buttons with matching actions:
 * open PreviewScreen, open Page1, or finish. The RATEME flag in the MyPref preferences is the only
 * state kept between visits.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.startapp.android.publish.StartAppSDK;

import unnamed.AdHelper;
import unnamed.HtmlLoader;
import unnamed.NetworkChecker;

public class Exit extends Activity {

	AdHelper admobObj = new AdHelper();
	LinearLayout adView, adContainer;
	SharedPreferences prefs;
	/**
	 * Overwritten from MyPref in onCreate.
	 */
	boolean rateMe = true;
	
	/**
	 * Empty, so the back key does nothing and the exit buttons are the way out.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

				StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		
		setContentView(R.layout.exit);
		adContainer = (LinearLayout) findViewById(R.id.admobAD);
		adView= admobObj.createAdView(this);
		adContainer.addView(adView);
		
		admobObj.loadInterstitial(this);
		
		
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		// A missing key reads as true, so the prompt shows on first use.
		rateMe = prefs.getBoolean("RATEME", true);
	    if(rateMe)
		{
			// Fullscreen dialog with a transparent window background, so the dialogbox layout
			// draws over the screen.
			final Dialog dialog=new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialogbox);
			
			dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Close only hides the dialog; RATEME stays true, so it returns on the next
					// visit.
					dialog.dismiss();
				}
			});
			
			dialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					admobObj.rateApp(Exit.this);
					SharedPreferences.Editor e = prefs.edit();
					e.putBoolean("RATEME", false);
					// commit writes synchronously; after this the prompt no longer appears.
					e.commit();
					dialog.dismiss();
				}
			});
			// Not cancelable: back or an outside touch leave it open until close or rate is
			// tapped.
			dialog.setCancelable(false);
			dialog.show();
		}
		// The two containers swap visibility; INVISIBLE keeps the hidden one's layout space.
		if(NetworkChecker.getInstance(this).isConnected()) {
			findViewById(R.id.with_internet).setVisibility(View.VISIBLE);
			findViewById(R.id.without_internet).setVisibility(View.INVISIBLE);
			new HtmlLoader.HtmlLoadTask( (WebView) findViewById(R.id.webView) ).execute(HtmlLoader.buildUrl("htmlexitappwall"));
		} else {
			findViewById(R.id.with_internet).setVisibility(View.INVISIBLE);
			findViewById(R.id.without_internet).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent d = new Intent(getApplicationContext(), PreviewScreen.class);
				startActivity(d);
			}
		});
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent c = new Intent(getApplicationContext(), Page1.class);
				startActivity(c);
			}
		});
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish closes only this activity; others in the back stack remain.
				finish();
			}
		});
		// Same actions again, for the offline container's buttons.
		findViewById(R.id.preview1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent d = new Intent(getApplicationContext(), PreviewScreen.class);
				startActivity(d);
			}
		});
		findViewById(R.id.home1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent c = new Intent(getApplicationContext(), Page1.class);
				startActivity(c);
			}
		});
		findViewById(R.id.exit1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
