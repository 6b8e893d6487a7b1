/*
 * Closes the image screen and opens PreguntaActivity for the same question, copying the activity's
 * state into extras.
 */
package com.ralvono.quizgta;

import android.content.Intent;
import android.view.View;

class ImagenNextListener implements View.OnClickListener {
	
	final ImagenActivity activity;
	
	ImagenNextListener(ImagenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		Intent intent = new Intent(activity, PreguntaActivity.class);
		intent.putExtra("pregunta", activity.question);
		// Flag extras are added only when set, so the receiver must treat a missing key as false
		// or absent.
		if (activity.hasNextLevel)
			intent.putExtra("nivelnext", activity.nextLevel);
		if (activity.answered)
			intent.putExtra("contestada", true);
		if (activity.personalized)
			intent.putExtra("personalizado", true);
		if (activity.gold)
			intent.putExtra("oro", true);
		intent.putExtra("numpr", activity.questionNumber);
		// The level id is held as a string, and a non-numeric value throws NumberFormatException
		// before the next screen starts.
		intent.putExtra("idnivel", Integer.parseInt(activity.question.getLevelId()));
		activity.startActivity(intent);
	}
};
