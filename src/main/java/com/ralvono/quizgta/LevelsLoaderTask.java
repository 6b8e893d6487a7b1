/*
 * Loads the regular level list from the server and builds the main activity's level buttons from
 * it. doInBackground downloads an encrypted body, treats a marker reply as no levels, and
 * otherwise decrypts it and parses it with MainActivity.loadLevels. onPostExecute unlocks the next
 * locked level when the database reports all levels completed. It then adds a button per level
 * with an icon and a name, closes the database and starts GoldLevelButtonTask. With no list, it
 * closes the database and opens Principal with an error message.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.content.Intent;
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

class LevelsLoaderTask extends AsyncTask {
	final MainActivity mainActivity;
	Activity activity;
	List levels;
/**
 * Recomputed for each button. It is true when that level is completed, and completed levels are
 * then hidden unless showFull is set.
 */
boolean hasCompletedLevel;
public LevelsLoaderTask (MainActivity mainActivity,Activity act) {
	this.mainActivity = mainActivity;
	this.activity = act;
}

	@Override
	protected Object doInBackground(Object... arg0) {
		
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet("http://quizserver.example/gtaquiz/getnivels-final.php");
			// Execute HTTP Get Request
			try {
				HttpResponse response = httpclient.execute(httpget);
				InputStream ist = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						ist));
				String secret = mainActivity.readText(br);
				Log.d("msg", String.valueOf(secret));
				// A reply containing this marker means the server has no levels; it is not
				// decrypted, and onPostExecute takes the error branch.
				if (secret.contains("nonivels#1284")) {
					levels = null;
				} else {
					String decrypt = StringCipher.decrypt(secret, "AXxK5WMXPS8uoq64");
					ByteArrayInputStream bais = new ByteArrayInputStream(
							decrypt.getBytes("UTF-8"));
					levels = mainActivity.loadLevels(bais);
				}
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
			int nivels = levels.size();
			mainActivity.levelsLayout.setBackgroundResource(0);
			hasCompletedLevel = false;
			// When every known level is complete, the first level in server order that is not yet
			// unlocked gets unlocked, and clearAllCompleted is called. For example, with levels 1
			// to 3 unlocked and levels 4 and 5 new, only level 4 unlocks.
			if (mainActivity.database.allLevelsCompleted()){
				Log.d("msg", "Te lo has pasado");
				for (int i =0; i < nivels; i++) {
					if (!mainActivity.database.isLevelUnlocked(Integer.parseInt(((LevelEntry) levels.get(i)).getId()))){
						Log.d("msg", "Nivel nueo no pasado");
						mainActivity.database.unlockLevel(Integer.parseInt(((LevelEntry) levels.get(i)).getId()));
						mainActivity.database.clearAllCompleted();
						break;
					} else {
						Log.d("msg", "Nivel pasado");
					}
				}
			} else {
				Log.d("msg", "No te lo has pasado");
			}
			// The loop counts from 1, so i serves as the view id and sets the top margin, and
			// levels.get(i-1) is the matching entry.
			for (int i = 1; i < levels.size() +1; i++) {
				Log.d("g\u00f1", "hos" + String.valueOf(i));
				mainActivity.levelButton = new RelativeLayout(activity);
				// The view id is the 1-based list position, and the click listeners pass this view
				// on to MainActivity.
				mainActivity.levelButton.setId(i);
					if (mainActivity.database.isLevelUnlocked(Integer.parseInt(((LevelEntry) levels.get(i-1)).getId()))){
						mainActivity.levelButton
							.setOnClickListener(new PlayLevelListener(this));
					} else {
						mainActivity.levelButton
						.setOnClickListener(new LockedLevelListener(this));
					}
				LayoutParams params = new LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (i == 1) {
					params.setMargins(0, 0, 0, 0);
				} else {
					// Buttons are placed by top margin from the top of the layout, not relative to
					// each other. Level i sits at (i-1)*125 times mainActivity.density; for
					// example, level 3 is at 250 times density. A hidden completed level therefore
					// leaves its slot empty.
					params.setMargins(0, (int) (((i-1) * 125)*mainActivity.density), 0, 0);
				}
				mainActivity.levelButton.setLayoutParams(params);

				ImageView iv = new ImageView(activity);
				int idDrawable;
				hasCompletedLevel = false;
				// Icon priority is completed first, then unlocked, then locked.
				if (mainActivity.database.isLevelCompleted(Integer.parseInt(((LevelEntry) levels.get(i-1)).getId()))) {
					idDrawable = R.drawable.completado;
					hasCompletedLevel = true;
				} else if (mainActivity.database.isLevelUnlocked(Integer.parseInt(((LevelEntry) levels.get(i-1)).getId()))){
					idDrawable = R.drawable.nivel_desblo;
				} else {
					idDrawable = R.drawable.nivel_block;
				}
				iv.setImageDrawable(mainActivity.getResources().getDrawable(
						idDrawable));

				LayoutParams textParams = new LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParams.setMargins(20, 0, 0, 0);
				textParams.addRule(RelativeLayout.CENTER_VERTICAL);
				AutoSizeTextView textView = new AutoSizeTextView(activity);
				textView.setText(((LevelEntry) levels.get(i-1)).getName());
				textView.setLayoutParams(textParams);
				textView.setTextColor(android.graphics.Color.BLACK);
				mainActivity.levelButton.addView(iv);
				mainActivity.levelButton.addView(textView);
				// Completed levels are added only when showFull is true; all other levels are
				// always added.
				if (mainActivity.showFull) {
					mainActivity.levelsLayout.addView(mainActivity.levelButton);
				} else if (!hasCompletedLevel) {
					mainActivity.levelsLayout.addView(mainActivity.levelButton);
				}
			}
			// The gold task starts only after the regular buttons exist, and it reaches the
			// activity through this task.
			mainActivity.database.close();
			new GoldLevelButtonTask(this).execute();
		} else {
			mainActivity.database.close();
			Intent i = new Intent(activity, Principal.class);
			i.putExtra("msgApp", "No se ha cargado el nivel correctamente.");
			mainActivity.startActivity(i);
		}
	}
}
