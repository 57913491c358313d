/*
 * Builds the start screen that runs first after the splash. When NetworkChecker reports a
 * connection, onCreate loads HTML from the URL built for "htmlstartappwall" into the web view,
 * adds an AdHelper banner to the "Ad" container and loads an interstitial. Offline, the web view
 * and its container are hidden. The toggle button and touch area show and hide the rate and
 * more-apps group. The start button requests a fresh interstitial and opens GameMenu, and the back
 * key opens Lastpage.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import unnamed.AdHelper;
import unnamed.AdHelperListener;
import unnamed.HtmlLoader;
import unnamed.NetworkChecker;

public class Page1 extends Activity {
	private StartAppAd startAppAd = new StartAppAd(this);
	LinearLayout rateMeLayout;
	LinearLayout moreAppsLayout;
	LinearLayout groupLayout;
	RelativeLayout touchLayout;
	TextView toggleButton;
	/**
	 * Shared by the banner and interstitial setup in onCreate and by the start button, which
	 * replaces its interstitialAd field on every tap.
	 */
	AdHelper adManager = new AdHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every onCreate, including when the activity is recreated, before the layout is
		// inflated.
		StartAppSDK.init(this, "109889845", "207641122", true);
		setContentView(R.layout.page1);
		final WebView webview = (WebView) findViewById(R.id.webView);
		LinearLayout linear = (LinearLayout) findViewById(R.id.linearLayout1);
		if (NetworkChecker.getInstance(this).isConnected()) {
			HtmlLoader.HtmlLoadTask task = new HtmlLoader.HtmlLoadTask(webview);
			String webdata = HtmlLoader.buildUrl("htmlstartappwall");
			task.execute(new String[] { webdata });

		} else {
			// GONE also removes the views' space, so the rest of the layout closes up offline.
			linear.setVisibility(View.GONE);
			webview.setVisibility(View.GONE);
		}
		// Connectivity is checked again here, so offline the "Ad" container stays empty and no
		// interstitial is loaded.
		if (NetworkChecker.getInstance(this).isConnected()) {
			LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.Ad);
			View adview = adManager.createAdView(this);
			adLayout.addView(adview);
			adManager.loadInterstitial(this);
		}
		rateMeLayout = (LinearLayout) findViewById(R.id.rateme);
		moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps);
		groupLayout = (LinearLayout) findViewById(R.id.group);
		toggleButton = (TextView) findViewById(R.id.button);
		touchLayout = (RelativeLayout) findViewById(R.id.touch);
		toggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// VISIBLE is the static View constant, read through the instance.
				groupLayout.setVisibility(v.VISIBLE);

			}
		});

		touchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// INVISIBLE hides the group but keeps its space in the layout, unlike GONE.
				groupLayout.setVisibility(v.INVISIBLE);

			}
		});
		findViewById(R.id.rateme).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdHelper ad = new AdHelper();
				ad.rateApp(Page1.this);

			}
		});

		findViewById(R.id.moreapps).setOnClickListener(

		new View.OnClickListener() {
			public void onClick(View v) {
				AdHelper ad = new AdHelper();
				ad.moreApps(Page1.this);

			}
		});
		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Set up and request a fresh interstitial before opening the game menu
				// Each tap replaces the helper's interstitial with a newly requested one before
				// the game menu opens; nothing here shows it.
				adManager.interstitialAd = new InterstitialAd(Page1.this);
				adManager.interstitialAd.setAdUnitId(adManager.interstitialAdUnitId);
				AdRequest request = new AdRequest.Builder().build();
				adManager.interstitialAd.loadAd(request);
				adManager.interstitialAd.setAdListener(new AdHelperListener(adManager));

				startActivity(new Intent(getApplicationContext(), GameMenu.class));

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first. CLEAR_TOP with SINGLE_TOP then reuses
		// an existing Lastpage in the task, dropping the activities above it, rather than creating
		// a new one.
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), Lastpage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

}
