/*
 * Cancel button of the rename dialog shown when the new name is too long; it only closes the
 * dialog.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class RenameTooLongCancelListener implements DialogInterface.OnClickListener {
	
	final RenameUsernameTask task;
	
	RenameTooLongCancelListener (RenameUsernameTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
