/*
 * Renames the player on the server in the background and reports the outcome on the UI thread.
 * doInBackground sets the field result to "length" for names over 18 characters, or to the
 * decrypted server reply. onPostExecute branches on that field rather than on its parameter. On
 * "isok" the name is saved, a confirmation is shown and the preference text is updated. "ocupado",
 * a null result and "length" each show a prompt dialog, and its listeners read promptView,
 * preference and oldName from this task to start another rename.
 */
package com.ralvono.quizgta;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.preference.EditTextPreference;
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

public class RenameUsernameTask extends AsyncTask<Object, Object , Object> {

	String newName;
	/**
	 * Current name, sent as "userold" alongside the new one and passed unchanged into every retry.
	 */
	String oldName;
	String result;
	
	/**
	 * Settings entry whose text is set to newName only after a successful rename.
	 */
	EditTextPreference preference;
	
	LayoutInflater inflater;
	View promptView;
	
	final GameActivity database;
	
	public RenameUsernameTask(GameActivity database, String newUsername, EditTextPreference preference, String oldName) {
		this.database = database;
		this.newName = newUsername;
		this.preference = preference;
		this.oldName = oldName;
	}
	  
	@Override
	protected Object doInBackground(Object... params) {
			
		// Only newName is checked: 18 chars are sent, and 19 give "length" with no request.
		// oldName has no limit here.
		if (newName.length() > 18)
    		result = "length";
    	 else	{
	    	String user = StringCipher.encrypt(this.newName, "CIPHER_KEY_PLACEHOLDER");
	    	// Both names are encrypted with the same key used to decrypt the reply.
	    	String userOld = StringCipher.encrypt(this.oldName, "CIPHER_KEY_PLACEHOLDER");
			
	    	String url = "http://quiz-server.example/gtaquiz/renameandcheck.php"; 
	    	HttpPost httppost = new HttpPost(url);
	    	HttpClient httpclient;
			   
	    	List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	    	postParameters.add(new BasicNameValuePair("user", user));
	    	postParameters.add(new BasicNameValuePair("userold", userOld));

	    	try { 
	    		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters);
	    		httppost.setEntity(formEntity);
		    } catch (UnsupportedEncodingException e) {
			     e.printStackTrace();
		    }
	    	httpclient = new DefaultHttpClient();
		    try {
		    	// An IOException skips the decrypt and leaves result null, which shows the
		    	// could-not-check message.
		    	HttpResponse response = httpclient.execute(httppost);
			 	String mensajeServer = EntityUtils.toString(response.getEntity());
			 	Log.d("mensajeServerUser", "Message" + mensajeServer);
			 	result =  StringCipher.decrypt(mensajeServer, "CIPHER_KEY_PLACEHOLDER");
			 	Log.d("mensajeServerUser", result);
		    } catch (IOException e) {
			 	e.printStackTrace();
		    }
	     }
	   return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		 // Constant-first comparisons let a null result reach the second branch without throwing.
		 if ("isok".equals(this.result)) {
			 Log.d("msg", "Peticion actualizar");
			 database.saveUsername(newName);
		     AlertDialog.Builder builder = new AlertDialog.Builder(database.context);
		     AlertDialog alerta;
		     builder.setMessage("Usuario actualizado correctamente.");
		     // Unlike the retry dialogs, this confirmation can be dismissed with the back button.
		     builder.setCancelable(true);
		     builder.setPositiveButton("OK",new RenameDismissListener(this));
		     alerta = builder.create();
		     alerta.show();
		     // Runs right after the dialog is shown, not when OK is pressed.
		     preference.setText(newName);
		 }
		 else if ("ocupado".equals(this.result) || this.result == null) {
			  inflater = LayoutInflater.from(database.context);
			  // Stored in the field because the retry listeners read the typed name from this
			  // view.
			  promptView = inflater.inflate(R.layout.prompt, null);
			  TextView text = (TextView) promptView.findViewById(R.id.txtview_nombre_usuario);
		      text.setText(this.result == null ? "No se ha podido comprobar el usuario. Vuelve a intentarlo" : "Usuario ocupado. Escribe otro");
		      
		      AlertDialog.Builder builder = new AlertDialog.Builder(database.context);
		      builder.setView(promptView);
		      builder.setCancelable(false)
		      		 .setPositiveButton("OK", new RenameRetryListener(this))
			         .setNegativeButton("Cancelar", new RenameCancelListener(this));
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
			      		  .setPositiveButton("OK", new RenameTooLongRetryListener(this))
				          .setNegativeButton("Cancelar", new RenameTooLongCancelListener(this));
				  AlertDialog alert = builder.create();
				  alert.show();
		 }
	 }
}
