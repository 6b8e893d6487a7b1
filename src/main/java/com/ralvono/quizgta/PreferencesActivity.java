/*
 * Shows the preferences defined in XML and adds an extra EditTextPreference for the username,
 * filled in from the GameActivity database. Edits to that preference go to a
 * PreferenceChangeListener created with this activity. The database opened in onCreate is closed
 * in onDestroy, and Back opens Principal instead of finishing.
 */
package com.ralvono.quizgta;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

public class PreferencesActivity extends PreferenceActivity {

	GameActivity database;
	String username;
	/**
	 * Built in code with no key, so its starting text comes from the database username, not from
	 * stored preferences.
	 */
	EditTextPreference usernamePreference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		database = new GameActivity(this);
		database.open();
		username = database.getUsername();
		PreferenceScreen prefScr = getPreferenceScreen();
			usernamePreference = new EditTextPreference(this);
			usernamePreference.setTitle("Editar nombre de usuario");
			usernamePreference.setText(username);
	        prefScr.addPreference(usernamePreference);
	    usernamePreference.setOnPreferenceChangeListener(new PreferenceChangeListener(this));
	}
	
    /**
     * Back starts Principal and returns true so this activity is not finished; other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean respuesta;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           Intent main = new Intent(this, Principal.class);
           startActivity(main);
           respuesta = true;
        }
        else{
        	respuesta = super.onKeyDown(keyCode, event);
        }
        return respuesta;
    }

	/**
	 * Closes the database opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}
}
