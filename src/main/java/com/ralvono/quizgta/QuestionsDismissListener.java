/*
 * Button for a QuestionsActivity dialog whose click cancels that dialog and takes no further
 * action.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class QuestionsDismissListener implements DialogInterface.OnClickListener {
	
	final QuestionsActivity activity;
	
	QuestionsDismissListener(QuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
