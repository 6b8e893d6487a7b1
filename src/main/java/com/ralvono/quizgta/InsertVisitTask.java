/*
 * Background task that posts one visit, made of the level id of activity.question and this
 * device's id, as a form to the visit script and logs the reply body under the tag "visita".
 * Failures are only printed, and the task returns null either way.
 */
package com.ralvono.quizgta;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Records that this device visited the question's custom level, so that the "own" tab of
 * NivelesPersonalizadosActivity lists it. The device id gets the same suffix as there.
 */
class InsertVisitTask extends AsyncTask {
	final PreguntaActivity activity;
	Context context;

	public InsertVisitTask(PreguntaActivity activity, Context ctx) {
		this.activity = activity;
		this.context = ctx;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tManager.getDeviceId();
		// Only ids of length 14 or 15 get a suffix; a null id or any other length is sent
		// unchanged.
		if (deviceId != null && deviceId.length() == 14) {
			deviceId += "[¿";
		} else if (deviceId != null && deviceId.length() == 15) {
			deviceId += "!";
		}
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://quizserver.example/gtaquiz/insertvisita.php");
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("idnivel", activity.question.getLevelId()));
		nameValuePairs.add(new BasicNameValuePair("deviceid", deviceId));
		// Encoding and the request share one try, so an IOException at either step skips the rest,
		// with no retry.
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			Log.d("visita", EntityUtils.toString(response.getEntity()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
