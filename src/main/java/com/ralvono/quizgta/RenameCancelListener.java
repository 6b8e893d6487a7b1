/*
 * Cancel button of the rename dialog shown for a taken or unchecked name; it only closes the
 * dialog.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
	
	final RenameUsernameTask task;
	
	RenameCancelListener (RenameUsernameTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
