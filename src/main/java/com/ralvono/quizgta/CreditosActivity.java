/*
 * Shows the credits text from a string resource and offers a settings item that opens
 * PreferencesActivity; the back key is redirected to Principal.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class CreditosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditos);
		
		TextView creditos = (TextView) findViewById(R.id.textMensajeCreditos);
		creditos.setText(getResources().getString(R.string.creditos));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.creditos, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    switch(keyCode) {
	    	
	    
		    // Returning true consumes the back press, so the default handling, which would finish
		    // this activity, does not run; Principal is started on top instead.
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
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
