/*
 * Cancel button for a PreguntaActivity dialog: a click cancels that dialog and does nothing more.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class QuestionDialogCancelListener implements DialogInterface.OnClickListener {
	
	final PreguntaActivity activity;
	
	QuestionDialogCancelListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
