package com.ralvono.quizgta;

import android.content.DialogInterface;
import android.widget.EditText;

//Listener que comprueba el nombre de usuario escrito en el primer arranque
class UsernameConfirmListener2 implements DialogInterface.OnClickListener {
	final Principal activity;

	UsernameConfirmListener2(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText text = (EditText) activity.promptView.findViewById(R.id.nombre_usuario);
		activity.helper.checkUsername(text.getText().toString());
	}
}
