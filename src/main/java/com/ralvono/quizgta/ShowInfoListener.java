package com.ralvono.quizgta;

import android.view.View;

// Hint icon of a question whose hint is already unlocked.
class ShowInfoListener implements View.OnClickListener {
	
	final PreguntaActivity activity;
	
	ShowInfoListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onHintRequested();
	}
};
