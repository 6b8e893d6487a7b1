/*
 * Dialog button handler that cancels the dialog it belongs to; which button was pressed is
 * ignored.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class NivelesCancelListener2 implements DialogInterface.OnClickListener {
	final NivelesPersonalizadosActivity activity;
	
	NivelesCancelListener2(NivelesPersonalizadosActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
