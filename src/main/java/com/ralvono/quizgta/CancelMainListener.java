/*
 * Dialog button handler that only cancels its dialog; the held activity is never read here.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class CancelMainListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	CancelMainListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
