/*
 * Cancel button of the name-taken or check-failed dialog: it closes the dialog and still opens the
 * tutorial through the task.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class OccupiedCancelListener implements DialogInterface.OnClickListener {
	
	final CheckUsernameTask task;
	
	OccupiedCancelListener (CheckUsernameTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.openTutorial();
	}
};
