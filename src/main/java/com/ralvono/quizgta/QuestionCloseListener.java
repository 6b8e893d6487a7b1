/*
 * Button for a PreguntaActivity dialog whose click just cancels the dialog it is attached to.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class QuestionCloseListener implements DialogInterface.OnClickListener {
	
	final PreguntaActivity activity;
	
	QuestionCloseListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
