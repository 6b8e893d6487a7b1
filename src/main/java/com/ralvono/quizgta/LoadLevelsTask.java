/*
 * Fetches the custom levels matching filter for this device and lists them as tappable rows in
 * layout. doInBackground posts filtro and deviceid, reads the reply text, decrypts it with a fixed
 * key and parses it through activity.loadCustomLevels into levels; onPostExecute then builds one
 * row per level on the main thread. Any caught failure leaves levels null, and then no rows are
 * added.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class LoadLevelsTask extends AsyncTask {
	final NivelesPersonalizadosActivity activity;
	Activity act;
	String filter;
	RelativeLayout layout;
	// The activity's customLevels is replaced by every parse, so each task keeps its own list.
	List levels;

	public LoadLevelsTask(NivelesPersonalizadosActivity activity, Activity act, String filter, RelativeLayout layout) {
		this.activity = activity;
		this.act = act;
		this.filter = filter;
		this.layout = layout;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://quizserver.example/gtaquiz/getnivelespersonalizados.php");
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("filtro", filter));
		nameValuePairs.add(new BasicNameValuePair("deviceid", activity.deviceId));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpResponse response = httpclient.execute(httppost);
			InputStream ist = response.getEntity().getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(ist));
			String secret = activity.readText(br);
			Log.d("msg", String.valueOf(secret));
			String decrypt = StringCipher.decrypt(secret, "AXxK5WMXPS8uoq64");
			ByteArrayInputStream bais = new ByteArrayInputStream(decrypt.getBytes("UTF-8"));
			levels = activity.loadCustomLevels(bais);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (levels != null) {
			// i starts at 1 and serves as the view id of each row, while i - 1 indexes the list.
			for (int i = 1; i < levels.size() + 1; i++) {
				// Each level id must be a decimal integer string, or parseInt throws; it is copied
				// into a final local so each row's listener opens its own level.
				final int idnivel = Integer.parseInt(((LevelInfo) levels.get(i - 1)).getId());
				RelativeLayout entry = new RelativeLayout(act);
				entry.setId(i);
				entry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.openCustomLevel(idnivel);
					}
				});
				LayoutParams params = new LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Rows are stacked by top margin, 60 dp apart: with density 2, the third row (i =
				// 3) sits 240 px from the top.
				params.setMargins(0, (int) (((i - 1) * 60) * activity.density), 0, 0);
				entry.setLayoutParams(params);

				AutoSizeTextView textView = new AutoSizeTextView(act);
				textView.setText(((LevelInfo) levels.get(i - 1)).getName());
				textView.setTextColor(android.graphics.Color.BLACK);
				entry.addView(textView);
				layout.addView(entry);
			}
		}
	}
}
