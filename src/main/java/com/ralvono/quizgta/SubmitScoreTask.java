/*
 * Sends the player's score to the leaderboard server in the background. This only happens when a
 * username is set and the "updateRanking" preference allows it. The username, the getZeseks score
 * and the push registration id are each encrypted and posted as three form fields. The reply is
 * only logged, and there is no UI-thread step.
 */
package com.ralvono.quizgta;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SubmitScoreTask extends AsyncTask<Object, Object, Object> {
	
	final GameActivity database;
	
	public SubmitScoreTask(GameActivity database) {
		this.database = database;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		String user = database.getUsername();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(database.context);
		// Defaults to true, so scores are sent until the preference is turned off.
		boolean updateRanking = prefs.getBoolean("updateRanking", true);
		// The literal text "null" is treated as no username and skips the upload. getUsername must
		// return a non-null value, since equals is called on it.
		if (!user.equals("null") && updateRanking) 
		{
			user = StringCipher.encrypt(database.getUsername(), "CIPHER_KEY_PLACEHOLDER");
			// The score is turned into decimal text before encryption, so 1500 becomes "1500".
			String score = StringCipher.encrypt(String.valueOf(database.getZeseks()), "CIPHER_KEY_PLACEHOLDER");
			String pushid = StringCipher.encrypt(com.lansavio.push.PushClient.getInstance().getRegistrationId(), "CIPHER_KEY_PLACEHOLDER");
			
			String url = "http://quiz-server.example/gtaquiz/checkleaderboards-final.php"; 
			HttpPost httppost = new HttpPost(url);
			HttpClient httpclient;
					   
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user", user));
			postParameters.add(new BasicNameValuePair("score", score));
			// The push id is sent under the field name "pushbot".
			postParameters.add(new BasicNameValuePair("pushbot", pushid));
		    
			try { 
		         UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters);
		         httppost.setEntity(formEntity);
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			}
			
			httpclient = new DefaultHttpClient();
			try {
				HttpResponse response = httpclient.execute(httppost);
				String mensajeServer = EntityUtils.toString(response.getEntity());
				// The reply is logged as received, without decryption.
				Log.d("ServerMessage", mensajeServer);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
