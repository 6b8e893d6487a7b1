package com.ralvono.quizgta;

import android.view.View;

//Listener de la pantalla de información, utilizado para abrir la orden de enviar el código promocional
class InfoScreenListener implements View.OnClickListener {
	final InfoActivity infoActivity;
	
	/**
	 * Keeps the activity so that a click can open its code dialog.
	 */
	InfoScreenListener(InfoActivity infoActivity) {
		this.infoActivity = infoActivity;
	}

	@Override
	public void onClick(View v) {
		infoActivity.showCodeDialog();
	}

}
