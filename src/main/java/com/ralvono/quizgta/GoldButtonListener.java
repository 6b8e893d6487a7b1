/*
 * Click handler for the gold-level button. It opens the first gold level once the orodisponible
 * preference is set, and otherwise starts a ranking check if one is not already running.
 */
package com.ralvono.quizgta;

import android.preference.PreferenceManager;
import android.view.View;

class GoldButtonListener implements View.OnClickListener{
	final GoldLevelButtonTask task;
	GoldButtonListener(GoldLevelButtonTask task) {
		this.task = task;
	}	
	@Override
	public void onClick(View arg0) {
		// GoldLevelCheckTask writes this flag as true after a qualifying rank, so a missing flag
		// means the level is locked.
		if (PreferenceManager.getDefaultSharedPreferences(task.levelsTask.activity).getBoolean("orodisponible", false))
		{
			task.levelsTask.mainActivity.openLevel((LevelEntry) task.levels.get(0));
		} else {
			if (!task.levelsTask.mainActivity.goldCheckRunning) {
				// Set before starting the check, and cleared by GoldLevelCheckTask when it
				// finishes, so repeated taps do not start parallel requests.
				task.levelsTask.mainActivity.goldCheckRunning = true;
				new GoldLevelCheckTask(task.levelsTask.mainActivity,task.levelsTask.activity).execute();
			} else {
				task.levelsTask.mainActivity.goldCheckRunning = true;
			}
		}
	}
}
