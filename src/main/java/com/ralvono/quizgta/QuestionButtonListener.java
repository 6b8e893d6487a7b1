package com.ralvono.quizgta;

import android.view.View;

// Hint icon of a question whose hint is still locked: onHintRequested offers to buy it.
class QuestionButtonListener implements View.OnClickListener {
	
	final PreguntaActivity activity;
	
	QuestionButtonListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onHintRequested();
	}
};
