/*
 * OK button of the too-long rename dialog: it passes the retyped name, along with the task's
 * preference and old name, to a fresh rename through the activity.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameTooLongRetryListener implements DialogInterface.OnClickListener {
	
	final RenameUsernameTask task;
	
	RenameTooLongRetryListener (RenameUsernameTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text = (EditText) task.promptView.findViewById(R.id.nombre_usuario);
		task.database.renameUsername(text.getText().toString(), task.preference, task.oldName);
	}
};
