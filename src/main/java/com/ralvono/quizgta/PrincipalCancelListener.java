package com.ralvono.quizgta;

import android.content.DialogInterface;

class PrincipalCancelListener implements DialogInterface.OnClickListener {
	final Principal activity;

	PrincipalCancelListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
