package com.ralvono.quizgta;

import android.view.View;

// Audio icon: plays or pauses the question's audio and shows the other icon.
class PlayPauseListener implements View.OnClickListener {
	
	final PreguntaActivity activity;
	
	PlayPauseListener(PreguntaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.pause();
			activity.attachmentImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
		} else {
			activity.audioPlayer.start();
			activity.attachmentImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause));
		}
	}
};
