/*
 * Click listener that asks the owning EmpiezaActivity to open its custom levels screen.
 */
package com.ralvono.quizgta;

import android.view.View;

class EmpiezaSecondListener implements View.OnClickListener {
		
	final EmpiezaActivity activity;
	
	EmpiezaSecondListener(EmpiezaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCustomLevelsActivity();
	}
};
