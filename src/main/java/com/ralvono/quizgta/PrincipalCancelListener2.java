package com.ralvono.quizgta;

import android.content.DialogInterface;

class PrincipalCancelListener2 implements DialogInterface.OnClickListener {
	final Principal activity;

	PrincipalCancelListener2(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
