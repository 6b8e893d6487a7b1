package com.ralvono.quizgta;

import android.preference.Preference;

//Envía el nuevo nombre al servidor; la preferencia lo muestra cuando el servidor lo acepta
class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferencesActivity activity;

	PreferenceChangeListener(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.database.renameUsername(newValue.toString(), activity.usernamePreference, activity.username);
		return false;
	}
}
