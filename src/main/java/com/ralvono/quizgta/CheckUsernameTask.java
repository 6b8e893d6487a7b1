/*
 * Checks a chosen username against a server in the background and reacts on the UI thread.
 * doInBackground stores an outcome code in the field result: "length" for names over 18
 * characters, otherwise the decrypted server reply. onPostExecute branches on that field, not on
 * its parameter. On "isok" the name is saved and the tutorial opened. On "ocupado", a null result
 * or "length", a prompt dialog is shown, and its listeners read promptView and database from this
 * task.
 */
package com.ralvono.quizgta;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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

public class CheckUsernameTask extends AsyncTask<Object, Object , Object> {

	String username;
	/**
	 * Outcome code passed from the background phase to the UI phase; it stays null when the
	 * request throws an IOException.
	 */
	String result;
	
	LayoutInflater inflater;
	View promptView;
	
	/**
	 * Host activity that supplies the context, username storage and the checkUsername entry point
	 * used by the retry listeners.
	 */
	final GameActivity database;
	
	public CheckUsernameTask(GameActivity database, String username) {
		this.database = database;
		this.username = username;
	}
	
	/**
	 * Also called by the cancel listeners, so dismissing a dialog still moves the user on to the
	 * tutorial.
	 */
	public void openTutorial() {
		Intent intent = new Intent (database.context, TutorialActivity.class);
		database.context.startActivity(intent);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		 // Length counts UTF-16 chars, so an 18-char name is sent and a 19-char name gives
		 // "length" without any request.
		 if (this.username.length() > 18)
    		  result = "length";
    	 else	{

		 // The name is encrypted, and the reply is decrypted with the same key, so both must match
		 // what the server uses.
		 String user = StringCipher.encrypt(this.username, "CIPHER_KEY_PLACEHOLDER");
		
		 String url = "http://quiz-server.example/gtaquiz/checkusername-final.php"; 
		 HttpPost httppost = new HttpPost(url);
	     HttpClient httpclient;
			   
		 List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 postParameters.add(new BasicNameValuePair("user", user));

	     try { 
		      UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters);
		      httppost.setEntity(formEntity);
		 } catch (UnsupportedEncodingException e) {
			  e.printStackTrace();
		 }
	     httpclient = new DefaultHttpClient();
		 try {
			 	// An IOException here skips the decrypt, leaving result null.
			 	HttpResponse response = httpclient.execute(httppost);
			 	String mensajeServer = EntityUtils.toString(response.getEntity());
			 	result = StringCipher.decrypt(mensajeServer, "CIPHER_KEY_PLACEHOLDER");
			 	Log.d("mensajeServerUser", result);
		} 
		catch (IOException e) {
			 	e.printStackTrace();
		}
    	 }
	     return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		 // Each comparison puts the constant first, so a null result falls through to the next
		 // branch instead of throwing.
		 if ("isok".equals(this.result)) {
			 Log.d("msg", "Peticion actualizar");
			 database.saveUsername(username);
		     openTutorial();
		 }
		 
		 else if ("ocupado".equals(this.result) || this.result == null) {
			  inflater = LayoutInflater.from(database.context);
			  // Kept in the field because the retry listener reads the newly typed name from this
			  // view.
			  promptView = inflater.inflate(R.layout.prompt, null);
			  TextView text = (TextView) promptView.findViewById(R.id.txtview_nombre_usuario);
		      text.setText(this.result == null ? "No se ha podido comprobar el usuario. Vuelve a intentarlo" : "Usuario ocupado. Escribe otro");
		      
		      AlertDialog.Builder builder = new AlertDialog.Builder(database.context);
		      builder.setView(promptView);
		      // Not cancelable, so the user must choose OK to check the typed name again or
		      // Cancelar to go to the tutorial.
		      builder.setCancelable(false)
		      		 .setPositiveButton("OK", new OccupiedRetryListener(this))
			         .setNegativeButton("Cancelar", new OccupiedCancelListener(this));
			  AlertDialog alert = builder.create();
			  alert.show();
		 }
		 else if ("length".equals(this.result)) {
			   inflater = LayoutInflater.from(database.context);
			   promptView = inflater.inflate(R.layout.prompt, null);
			   TextView text = (TextView) promptView.findViewById(R.id.txtview_nombre_usuario);
		       text.setText("Nombre de usuario demasiado largo. Escribe otro");
			      
			   AlertDialog.Builder builder = new AlertDialog.Builder(database.context);
			   builder.setView(promptView);
			   builder.setCancelable(false)
			      		  .setPositiveButton("OK", new TooLongRetryListener(this))
				          .setNegativeButton("Cancelar", new TooLongCancelListener(this));
				  AlertDialog alert = builder.create();
				  alert.show();
		 }
	 }
}
