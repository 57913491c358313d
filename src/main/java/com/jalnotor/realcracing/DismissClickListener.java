/*
 * Dismisses the dialog given at construction when its view is clicked; Lastpage attaches it to the
 * rating dialog's close button.
 */
package com.jalnotor.realcracing;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener 
{
	
	final Lastpage lastpage;
	final Dialog dialog;

	DismissClickListener(Lastpage lastpage, Dialog dialog) 
	{
		this.lastpage = lastpage; 
		this.dialog = dialog;
	}

	public final void onClick(View v) 
	{
		dialog.dismiss();
	}
}
