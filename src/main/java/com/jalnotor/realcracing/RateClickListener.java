/*
 * Handles the rate button of Lastpage's dialog. It stores RATEME as false in Lastpage's
 * preferences, opens this package's store page with an ACTION_VIEW intent, and then closes the
 * dialog.
 */
package com.jalnotor.realcracing;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateClickListener implements View.OnClickListener 
{
    final Lastpage lastpage; 
    final Dialog dialog;

    RateClickListener(Lastpage lastpage, Dialog dialog) 
    {
    	this.lastpage = lastpage;
    	this.dialog = dialog;
    }

    public final void onClick(View v) 
    {
    	SharedPreferences.Editor spe = lastpage.preferences.edit();
    	spe.putBoolean("RATEME", false);
    	// commit writes synchronously, so the flag is saved before the store page is opened.
    	spe.commit();
    	lastpage.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + lastpage.getApplicationContext().getPackageName())));
    	dialog.dismiss();
    }
}
