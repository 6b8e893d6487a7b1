/*
 * Dismisses a dialog by cancelling it when a button is clicked; the stored activity reference is
 * never read by the handler.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

//Listener que cancela el dialog
class DialogCancelListener implements DialogInterface.OnClickListener {
		final InfoActivity infoActivity;
		
		DialogCancelListener(InfoActivity infoActivity) {
			this.infoActivity = infoActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
}
