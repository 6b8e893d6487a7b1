package com.ralvono.quizgta;

import android.view.View;

// Image icon: shows the question's picture full size.
class AnswerListener implements View.OnClickListener {
	
	final PreguntaActivity activity;
	
	AnswerListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openImageActivity();
	}
};
