/*
 * Button handler for the promotion success dialog; it only cancels the dialog.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class PromoSuccessListener implements DialogInterface.OnClickListener {
	final PromoCodeTask task;
	PromoSuccessListener(PromoCodeTask task) {
		this.task = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
