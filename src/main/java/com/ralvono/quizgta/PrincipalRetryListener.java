/*
 * Dialog button that cancels its dialog first and then asks the held Principal to open the
 * tutorial through openTutorial.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class PrincipalRetryListener implements DialogInterface.OnClickListener {
	final Principal activity;

	PrincipalRetryListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.openTutorial();
	}
}
