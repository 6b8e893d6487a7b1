/*
 * Click handler for a Principal view that sends every click to openInfo on that activity.
 */
package com.ralvono.quizgta;

import android.view.View;

class PrincipalActionListener implements View.OnClickListener {
	final Principal activity;

	PrincipalActionListener(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openInfo();
	}
}
