/*
 * OK button of the too-long username dialog: it reads the retyped name from the task's prompt view
 * and passes it to the activity's checkUsername for a fresh check.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;
import android.widget.EditText;

class TooLongRetryListener implements DialogInterface.OnClickListener {
	
	final CheckUsernameTask task;
	
	TooLongRetryListener (CheckUsernameTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text = (EditText) task.promptView.findViewById(R.id.nombre_usuario);
		task.database.checkUsername(text.getText().toString());
	}
};
