/*
 * Positive-button handler for the locked gold-level dialog; it only cancels the dialog.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class GoldLockedListener implements DialogInterface.OnClickListener{
	final GoldLevelCheckTask task;
	GoldLockedListener(GoldLevelCheckTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}
}
