/*
 * Asks the server for the current user's ranking position and unlocks the gold level when that
 * position is in the top 100. doInBackground posts the encrypted username and stores the parsed
 * position. onPostExecute then either writes the orodisponible preference, sets a push tag and
 * shows a success dialog, or shows a dialog explaining the requirement. It clears
 * MainActivity.goldCheckRunning at the end; GoldButtonListener sets that flag before starting this
 * task.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class GoldLevelCheckTask extends AsyncTask{
		final MainActivity mainActivity;
		Activity activity;
		/**
		 * Ranking position, counted from 1. It stays 0 when the reply contains an error or nouser
		 * marker or is not a number, and onPostExecute treats 0 as locked.
		 */
		int position = 0;
		
		public GoldLevelCheckTask(MainActivity mainActivity,Activity act) {
			this.mainActivity = mainActivity;
			this.activity = act;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Object doInBackground(Object... arg0) {
			String user = mainActivity.database.getUsername();
			String userenc = StringCipher.encrypt(user, "pT(:cX4HdH@5)_TX");
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://quizserver.example/gtaquiz/getyourleaderboard.php");
			List nameValuePairs = new ArrayList();
			nameValuePairs.add(new BasicNameValuePair("user", userenc));
			
			try {
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Execute HTTP Post Request
			try {
				HttpResponse response = httpclient.execute(httppost);
				String pos = EntityUtils.toString(response.getEntity());
				// Marker replies are skipped so that parseInt is only tried on a plain number;
				// surrounding whitespace is removed by trim.
				if (pos.contains("error") || pos.contains("nouser")) {
				} else {
					position = Integer.parseInt(pos.trim());
				}
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Positions 1 to 100 qualify. For example, 37 unlocks the level, while 0 (no position)
			// and 101 do not.
			if (position <= 100 && position >= 1){
				SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(activity).edit();
				e.putBoolean("orodisponible", true);
				e.commit();
				// The tag marks this install as having the gold level, in addition to the local
				// preference.
				com.lansavio.push.PushClient.getInstance().setTag("niveldeoro");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("¡Enhorabuena! Acabas de desbloquear el nivel de oro");
				builder.setCancelable(true);
				builder.setTitle("Nivel de oro");
				builder.setPositiveButton("De acuerdo", new GoldUnlockedListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Este nivel esta solo disponible para los 100 primeros usuarios en el ranking.");
				builder.setCancelable(true);
				builder.setTitle("Nivel de oro");
				builder.setPositiveButton("De acuerdo", new GoldLockedListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
			// Reset on both branches, so the next tap on the gold button can start a new check.
			mainActivity.goldCheckRunning = false;
		}
		
	}
