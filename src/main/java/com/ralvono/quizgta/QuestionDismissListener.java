/*
 * Button that only cancels its dialog; UnlockHintListener uses it as the OK of the
 * not-enough-Fichas message.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class QuestionDismissListener implements DialogInterface.OnClickListener {
	
	final PreguntaActivity activity;
	
	QuestionDismissListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
