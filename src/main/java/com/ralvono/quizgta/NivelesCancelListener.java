package com.ralvono.quizgta;

import android.content.DialogInterface;

/**
 * Dialog button handler for the custom levels activity; it only cancels the dialog and does not
 * read the stored activity.
 */
class NivelesCancelListener implements DialogInterface.OnClickListener {
	final NivelesPersonalizadosActivity activity;
	
	NivelesCancelListener(NivelesPersonalizadosActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
