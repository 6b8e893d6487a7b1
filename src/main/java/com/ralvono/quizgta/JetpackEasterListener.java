package com.ralvono.quizgta;

import android.view.View;
import android.widget.Toast;

//Cuenta los toques en el logo; al quinto registra al jugador que ha encontrado el secreto
class JetpackEasterListener implements View.OnClickListener {
	final Principal activity;

	JetpackEasterListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logoTaps++;
		if (activity.logoTaps == 5) {
			new InsertUserTask(activity.helper).execute();
			Toast.makeText(activity, "¡Has encontrado el secreto!", Toast.LENGTH_SHORT).show();
		}
	}
}
