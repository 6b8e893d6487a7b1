/*
 * Click handler for a Principal view whose only job is to call the activity's openEmpieza method.
 */
package com.ralvono.quizgta;

import android.view.View;

class PrincipalActionListener2 implements View.OnClickListener {
	final Principal activity;

	PrincipalActionListener2(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openEmpieza();
	}
}
