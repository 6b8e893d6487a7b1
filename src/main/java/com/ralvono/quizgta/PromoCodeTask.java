/*
 * Redeems a promotion code entered in InfoActivity. doInBackground posts the encrypted username
 * and code and stores the raw reply. onPostExecute sorts that reply by substring: error shows a
 * failure dialog, and nocodigo shows an invalid-code dialog. Anything else is decrypted as a
 * number of zeseks, which is added to the user's data before a success dialog is shown. Each
 * dialog has its own listener, which only dismisses it.
 */
package com.ralvono.quizgta;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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

class PromoCodeTask extends AsyncTask {
	final InfoActivity infoActivity;
	private String code;
	private Context context;
	/**
	 * Raw server reply. It is set to the literal error on an IOException, so onPostExecute then
	 * takes the failure branch.
	 */
	String response;
	public PromoCodeTask(InfoActivity infoActivity, String code,Context context) {
		this.infoActivity = infoActivity;
		this.code = code;
		this.context = context;
	}
	
	@Override
	protected Object doInBackground(Object... arg0) {
		Log.d("mensajePromocion","tryying");
		// Both values are encrypted with the same key that later decrypts the reply.
		String userenc = StringCipher.encrypt(infoActivity.userName, "fPdxWJPN@qOvJC$2");
		String codeenc = StringCipher.encrypt(code, "fPdxWJPN@qOvJC$2");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://quizserver.example/gtaquiz/checkpromocion-final.php");
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("user", userenc));
		nameValuePairs.add(new BasicNameValuePair("codigo", codeenc));
		
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Execute HTTP Post Request
		try {
			HttpResponse response = httpclient.execute(httppost);
			this.response = EntityUtils.toString(response.getEntity());
			Log.d("mensajePromocion", "Codigo"+this.response);
		} catch (IOException e) {
			e.printStackTrace();
			this.response = "error";
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Log.d("mensajePromocion", "after");
		// The error check comes before the nocodigo check, so a reply containing both shows the
		// general failure dialog.
		if (!response.contains("error")) {
			if (!response.contains("nocodigo")) {
				String numzeseks = StringCipher.decrypt(response,"fPdxWJPN@qOvJC$2");
				// userData is opened before parsing. A decrypted reply of 200 adds 200 zeseks and
				// reports that number. A reply that is not an integer throws
				// NumberFormatException, which is logged, and no dialog appears.
				infoActivity.userData.open();
				int zeseks;
				try {
					zeseks = Integer.parseInt(numzeseks);
					infoActivity.userData.addZeseks(zeseks);
					AlertDialog.Builder builder = new AlertDialog.Builder(infoActivity.context);
					builder.setMessage("Hemos sumado " + numzeseks + " Zeseks a tu cuenta. ¡Disfrutalos!");
					builder.setCancelable(true);
					builder.setPositiveButton("OK", new PromoSuccessListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(infoActivity.context);
				builder.setMessage("Ha habido un error al comprobar el codido. ¡Vuelve a intentarlo!");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new PromoInvalidCodeListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(infoActivity.context);
			builder.setMessage("Error al hacer la operación. Comunicanoslo inmediatamente.");
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new PromoErrorListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
