/*
 * Posts the stored username, encrypted, to the server in the background. It keeps the decrypted
 * reply in result. The UI-thread phase only calls the superclass, so the reply has no visible
 * effect.
 */
package com.ralvono.quizgta;

import android.os.AsyncTask;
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

public class InsertUserTask extends AsyncTask<Object, Object, Object> {
	
	final GameActivity database;
	/**
	 * Starts empty and stays empty if the request throws. Otherwise it holds the decrypted reply.
	 */
	String result = "";

	public InsertUserTask(GameActivity database) {
		this.database = database;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The name is read from the activity on the background thread. No length check is made
		// here, unlike the check and rename tasks.
		String user = database.getUsername();
		
		user = StringCipher.encrypt(user, "CIPHER_KEY_PLACEHOLDER");
		
		String url = "http://quiz-server.example/gtaquiz/inserteaster.php"; 
		HttpPost httppost = new HttpPost(url);
		HttpClient httpclient;
				   
		List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		// Sent as the single form field "user".
		postParameters.add(new BasicNameValuePair("user", user));
	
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
			// The raw encrypted reply is logged before decryption, and the plain reply is logged
			// after it.
			Log.d("mensajeServerUser", "Message: " + mensajeServer);
			result = StringCipher.decrypt(mensajeServer, "CIPHER_KEY_PLACEHOLDER");
			Log.d("mensajeServerUser", result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

	 }
}
