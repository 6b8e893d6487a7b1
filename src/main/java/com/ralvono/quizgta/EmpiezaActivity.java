/*
 * Entry screen that chooses between official levels and user-made levels. Each of the two layout
 * panels gets a click listener built with this activity, and the two public open methods start
 * MainActivity or NivelesPersonalizadosActivity. The options menu leads to settings, credits,
 * tutorial or exit, and back goes to Principal.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

public class EmpiezaActivity extends Activity {
	
	public void openMainActivity() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}
	
	public void openCustomLevelsActivity() {
		Intent i = new Intent(this, NivelesPersonalizadosActivity.class);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empieza);
		
		RelativeLayout oficiales = (RelativeLayout) findViewById(R.id.oficiales);
		oficiales.setOnClickListener(new EmpiezaStartListener(this));		
		
		RelativeLayout usuarios = (RelativeLayout) findViewById(R.id.usuarios);
		usuarios.setOnClickListener(new EmpiezaSecondListener(this));
		
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.empieza, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    switch(keyCode) {

		    // Back is consumed and starts Principal; this activity is not finished here, while the
		    // exit menu item does finish it.
		    case KeyEvent.KEYCODE_BACK:
		        Intent i = new Intent(this, Principal.class);
		        startActivity(i);
		        return true;	
		        
	    }

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;
		case R.id.action_creditos:
			startActivity(new Intent(this, CreditosActivity.class));
			return true;
		case R.id.action_tutorial:
			startActivity(new Intent(this, TutorialActivity.class));
			return true;
		// Exit finishes only this activity; activities already below it on the stack stay in
		// place.
		case R.id.action_salir:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
