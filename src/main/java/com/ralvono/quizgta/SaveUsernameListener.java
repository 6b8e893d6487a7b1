/*
 * Takes the text typed in the mensaje field of promptMessageView and hands it to a mail app. It
 * uses a mailto SENDTO intent addressed to the email_contacto string, with a fixed subject.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

//Listener que pasa el mensaje escrito a la aplicación de correo
class SaveUsernameListener implements DialogInterface.OnClickListener {
	final Principal activity;

	SaveUsernameListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text = (EditText) activity.promptMessageView.findViewById(R.id.mensaje);
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.email_contacto)));
		i.putExtra(Intent.EXTRA_SUBJECT, "Mensaje desde la aplicación");
		i.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
		activity.startActivity(i);
	}
}
