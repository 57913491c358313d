/*
 * Shows the splash image stretched to fill the screen with FIT_XY. A background thread waits three
 * seconds, starts Lastpage and then Page1, and finishes the splash.
 */
package com.jalnotor.realcracing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ImageView imgView=new ImageView(this);  
		imgView.setImageResource(R.drawable.slp);
		imgView.setScaleType( ImageView.ScaleType.FIT_XY ); 
		// Replaces the layout set just above with the image view.
		setContentView(imgView);
		Thread timerThread=new Thread(){

			@Override
			public void run() {
				try{	
					sleep(3*1000);
					// Page1 is started after Lastpage, so Page1 opens on top of it.
					startActivity(new Intent(getApplicationContext(), Lastpage.class));
					startActivity(new Intent(getApplicationContext(), Page1.class));

				}
				catch(Exception e)
				{

				}
				finally{		
					// Runs even if the sleep is interrupted. Exceptions are swallowed, so the
					// splash still closes.
					finish();

				}
			}


		};
		timerThread.start();

	}
}
