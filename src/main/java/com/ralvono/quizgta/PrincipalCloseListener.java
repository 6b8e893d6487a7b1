/*
 * Dialog button that only cancels its dialog; the Principal passed to the constructor is not
 * stored.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

class PrincipalCloseListener implements DialogInterface.OnClickListener {

	PrincipalCloseListener(Principal activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
