package com.ralvono.quizgta;

import android.content.DialogInterface;

class PrincipalCloseListener implements DialogInterface.OnClickListener {
	final Principal activity;

	PrincipalCloseListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
