package com.ralvono.quizgta;

import android.view.View;

/**
 * Click handler for unlocked level buttons; it forwards the clicked view to
 * MainActivity.nivelClick.
 */
class PlayLevelListener implements View.OnClickListener{
	final LevelsLoaderTask task;
	PlayLevelListener(LevelsLoaderTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View arg0) {
		task.mainActivity.nivelClick(arg0);
		
	}
}
