/*
 * Click handler for locked level buttons; it passes the clicked view to
 * MainActivity.nivelDesClick.
 */
package com.ralvono.quizgta;

import android.view.View;

class LockedLevelListener implements View.OnClickListener{
	final LevelsLoaderTask task;
	LockedLevelListener(LevelsLoaderTask task) {
		this.task = task;
	}
	@Override
	public void onClick(View arg0) {
		task.mainActivity.nivelDesClick(arg0);	
	}
}
