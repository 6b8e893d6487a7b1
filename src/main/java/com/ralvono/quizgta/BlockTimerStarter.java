package com.ralvono.quizgta;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Blocks the questions for 20 seconds after a wrong answer. The wait runs on the main thread's
 * Handler, so AsyncTask's serial executor is not held. Overlapping blocks are counted in
 * blockCount, and only the end of the last one unblocks.
 */
class BlockTimerStarter extends AsyncTask implements Runnable {
	final BlockQuestions service;

	BlockTimerStarter(BlockQuestions service) {
		this.service = service;
	}

	@Override
	protected void onPreExecute() {
		BlockQuestions.questionsBlocked = true;
		service.blockCount++;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		new Handler(Looper.getMainLooper()).postDelayed(this, 20000);
	}

	@Override
	public void run() {
		service.blockCount--;
		if (service.blockCount == 0) {
			BlockQuestions.questionsBlocked = false;
		}
	}
}
