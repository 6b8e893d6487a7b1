/*
 * Dialog button handler that views activity.link through an ACTION_VIEW intent; the field is read
 * on each click, so the current link is used.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

//Abre el enlace recibido en el mensaje push
class OpenUrlListener implements DialogInterface.OnClickListener {
	final Principal activity;

	OpenUrlListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.link));
		activity.startActivity(i);
	}
}
