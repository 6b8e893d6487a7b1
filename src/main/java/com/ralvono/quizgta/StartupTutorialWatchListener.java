/*
 * Opens the address in the video_tutorial string with a view intent; the tests show it behind the
 * positive button of the custom-levels video dialog.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class StartupTutorialWatchListener implements DialogInterface.OnClickListener {
	final NivelesPersonalizadosActivity activity;
	
	StartupTutorialWatchListener(NivelesPersonalizadosActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.video_tutorial))));
	}
}
