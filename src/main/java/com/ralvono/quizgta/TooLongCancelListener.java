/*
 * Cancel button of the too-long username dialog: it closes the dialog and still opens the tutorial
 * without saving a name.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class TooLongCancelListener implements DialogInterface.OnClickListener {
	
	final CheckUsernameTask task;
	
	TooLongCancelListener (CheckUsernameTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.openTutorial();
	}
};
