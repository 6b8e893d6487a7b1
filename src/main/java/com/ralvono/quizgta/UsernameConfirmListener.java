package com.ralvono.quizgta;

import android.content.DialogInterface;
import android.widget.EditText;

//Listener que lanza la tarea con el nombre de usuario introducido en el dialog

class UsernameConfirmListener implements DialogInterface.OnClickListener {
	final InfoActivity infoActivity;
	
	UsernameConfirmListener(InfoActivity infoActivity) {
		this.infoActivity = infoActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the text field when clicked, so the current text is used. Empty text is passed to
		// the task unchanged.
		EditText textfield = (EditText)(infoActivity.promptView.findViewById(R.id.nombre_usuario));
		String code = textfield.getText().toString();
		PromoCodeTask task = new PromoCodeTask(infoActivity, code, infoActivity.context);
		task.execute();
		
	}

}
