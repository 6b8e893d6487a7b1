/*
 * Positive-button handler for the gold-level unlocked dialog; it only cancels the dialog and does
 * not read the task.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class GoldUnlockedListener implements DialogInterface.OnClickListener{
	final GoldLevelCheckTask task;
	GoldUnlockedListener(GoldLevelCheckTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}
}
