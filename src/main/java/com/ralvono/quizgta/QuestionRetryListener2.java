package com.ralvono.quizgta;

import android.content.DialogInterface;

// After the new level or 100% dialog: back to the question list.
class QuestionRetryListener2 implements DialogInterface.OnClickListener {
	
	final PreguntaActivity activity;
	
	QuestionRetryListener2(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openQuestionsActivity();
	}
};
