/*
 * Click listener that forwards every click to the owning activity's openMainActivity.
 */
package com.ralvono.quizgta;

import android.view.View;

class EmpiezaStartListener implements View.OnClickListener {

	final EmpiezaActivity activity;

	EmpiezaStartListener(EmpiezaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMainActivity();
	}
};
