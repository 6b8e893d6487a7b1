/*
 * Fetches the gold level list from the server in the background and, on success, adds a single
 * gold-level button to the main activity. doInBackground downloads an encrypted text body,
 * decrypts it and parses it with MainActivity.loadGoldLevels into levels. onPostExecute then reads
 * that field on the UI thread. The button's listener is given this task, so it can reach both
 * levels and the owning LevelsLoaderTask.
 */
package com.ralvono.quizgta;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GoldLevelButtonTask extends AsyncTask {
	final LevelsLoaderTask levelsTask;
	/**
	 * Parsed gold levels. It stays null when the request throws one of the caught exceptions, and
	 * then no button is built.
	 */
	List levels;
	RelativeLayout goldButton;
public GoldLevelButtonTask(LevelsLoaderTask task) {
	this.levelsTask = task;
}
	@Override
	protected Object doInBackground(Object... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet("http://quizserver.example/gtaquiz/getnivelsoro.php");
			// Execute HTTP Get Request
			try {
				HttpResponse response = httpclient.execute(httpget);
				InputStream ist = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						ist));
				String secret = levelsTask.mainActivity.readText(br);
					Log.d("msg", String.valueOf(secret));
					// The body is ciphertext. It is decrypted with a fixed key, then handed to the
					// parser as a UTF-8 byte stream.
					String decrypt = StringCipher.decrypt(secret, "AXxK5WMXPS8uoq64");
					ByteArrayInputStream bais = new ByteArrayInputStream(
							decrypt.getBytes("UTF-8"));
					levels = levelsTask.mainActivity.loadGoldLevels(bais);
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
			// With no list there is no button at all, so the gold layout stays unchanged.
			if (levels == null) return;
			goldButton = new RelativeLayout(levelsTask.activity);
			goldButton.setOnClickListener(new GoldButtonListener(this));
			LayoutParams params = new LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, 0, 0, 0);
			goldButton.setLayoutParams(params);

			ImageView iv = new ImageView(levelsTask.activity);
			iv.setImageDrawable(levelsTask.mainActivity.getResources().getDrawable(
					R.drawable.dorado));

			LayoutParams textParams = new LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.setMargins(20, 0, 0, 0);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL);
			AutoSizeTextView textView = new AutoSizeTextView(levelsTask.activity);
			textView.setText("Nivel de oro");
			textView.setLayoutParams(textParams);
			textView.setTextColor(android.graphics.Color.BLACK);
			goldButton.addView(iv);
			goldButton.addView(textView);
			// Goes into goldLevelsLayout, which is separate from the regular levels layout.
			levelsTask.mainActivity.goldLevelsLayout.addView(goldButton);
		}
	}
