/*
 * Dialog button that goes on to Principal's message form by calling showSendMessageDialog on the
 * activity it holds.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class PrincipalDismissListener implements DialogInterface.OnClickListener {
	final Principal activity;

	PrincipalDismissListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showSendMessageDialog();
	}
}
