/*
 * Button handler for the invalid promotion code dialog; it only cancels the dialog.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class PromoInvalidCodeListener implements DialogInterface.OnClickListener {
	final PromoCodeTask task;
	PromoInvalidCodeListener(PromoCodeTask task) {
		this.task = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
