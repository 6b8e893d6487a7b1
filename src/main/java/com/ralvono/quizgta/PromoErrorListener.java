/*
 * Button handler for the promotion failure dialog; it only cancels the dialog.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class PromoErrorListener implements DialogInterface.OnClickListener {
	final PromoCodeTask task;
	PromoErrorListener(PromoCodeTask task) {
		this.task = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
