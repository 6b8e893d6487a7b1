package com.ralvono.quizgta;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.IOException;

/**
 * Buys the hint for 20 Fichas. Once charged, the hint stays unlocked, the hint icon shows it
 * directly from then on, and it is shown now.
 */
class UnlockHintListener implements DialogInterface.OnClickListener {
	
	final PreguntaActivity activity;
	
	UnlockHintListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (activity.progressStore.spendZeseks(20)) {
				activity.progressStore.unlockHint(Integer.parseInt(activity.question.getId()));
				activity.hintImage.setOnClickListener(new ShowInfoListener(activity));
				activity.onHintRequested();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("No tienes suficientes Fichas para comprar la pista.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new QuestionDismissListener(activity));
				builder.create().show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
};
