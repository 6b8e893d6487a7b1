/*
 * OK button of the rename success message; closing the dialog is its only effect, because the name
 * was already saved.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class RenameDismissListener implements DialogInterface.OnClickListener {
	
	final RenameUsernameTask task;
	
	RenameDismissListener (RenameUsernameTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
