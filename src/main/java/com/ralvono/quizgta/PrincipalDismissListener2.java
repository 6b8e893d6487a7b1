package com.ralvono.quizgta;

import android.content.DialogInterface;

class PrincipalDismissListener2 implements DialogInterface.OnClickListener {
	final Principal activity;

	PrincipalDismissListener2(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
