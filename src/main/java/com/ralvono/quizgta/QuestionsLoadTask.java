/*
 * Fetches one level's questions on a background thread and shows them on the UI thread.
 * doInBackground posts the level id and the custom flag, decrypts the reply with StringCipher and
 * parses the JSON array. The parsed list reaches onPostExecute only through activity.questions,
 * which stays unset on any IOException, and a null list sends the user to Principal with an error
 * message.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the questions of the activity's level into activity.questions and shows one button per
 * question. The view id of a button is its 1-based position, as openQuestion expects.
 */
class QuestionsLoadTask extends AsyncTask {
	/**
	 * Supplies levelId, density, helper and questionsLayout, and receives the parsed list in its
	 * questions field.
	 */
	final QuestionsActivity activity;
	Activity act;
	/**
	 * Picks the personalizado form value ("1" or "0") and which answered set each row is checked
	 * against.
	 */
	boolean personalized;
	// The JSON keys, in the order of the Question constructor; answers are 3 to 6.
	static final List keys = Arrays.asList("idpregunta", "idnivel", "pregunta", "respuesta1", "respuesta2",
			"respuesta3", "respuesta4", "correcta", "pista", "imagen", "audio");

	public QuestionsLoadTask(QuestionsActivity activity, Activity act, boolean personalized) {
		this.activity = activity;
		this.act = act;
		this.personalized = personalized;
	}

	/**
	 * Unknown keys are skipped; a missing key stays "null".
	 */
	@SuppressLint("NewApi")
	public Question parseQuestion(JsonReader reader) throws IOException {
		// Slots line up with keys, so the index that indexOf returns for a name is also its slot.
		String[] values = new String[keys.size()];
		Arrays.fill(values, "null");
		reader.beginObject();
		while (reader.hasNext()) {
			// When a key appears twice, the later value overwrites the earlier one.
			int key = keys.indexOf(reader.nextName());
			if (key >= 0) {
				values[key] = reader.nextString();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		// The end index of copyOfRange is exclusive, so 3 to 7 gives exactly four answers; slots 7
		// to 10 follow in constructor order.
		return new Question(values[0], values[1], values[2], Arrays.copyOfRange(values, 3, 7),
				values[7], values[8], values[9], values[10]);
	}

	@SuppressLint("NewApi")
	@Override
	protected Object doInBackground(Object... arg0) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://quizserver.example/gtaquiz/getpreguntas-final.php");
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("idnivel", String.valueOf(activity.levelId)));
		nameValuePairs.add(new BasicNameValuePair("personalizado", personalized ? "1" : "0"));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String secret = activity.readStream(br);
			Log.d("msg", secret);
			// decrypt gives "" for a body that is not valid cipher text; beginArray then throws
			// EOFException, which the catch below handles like a network error.
			JsonReader reader = new JsonReader(new StringReader(StringCipher.decrypt(secret, "AXxK5WMXPS8uoq64")));
			try {
				List questions = new ArrayList();
				reader.beginArray();
				while (reader.hasNext()) {
					questions.add(parseQuestion(reader));
				}
				reader.endArray();
				// Assigned only after the whole array is parsed, so a failure midway never leaves
				// a partial list for onPostExecute.
				activity.questions = questions;
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null list means the load failed; an empty list builds no rows and does not redirect.
		if (activity.questions != null) {
			for (int i = 1; i < activity.questions.size() + 1; i++) {
				int idQuestion = Integer.parseInt(((Question) activity.questions.get(i - 1)).getId());
				// answered is computed once per row and captured by the click handler, so a row
				// keeps the state it had when it was built.
				final boolean answered = personalized ? activity.helper.isCustomAnswered(idQuestion)
						: activity.helper.isAnswered(idQuestion);
				RelativeLayout questionButton = new RelativeLayout(act);
				questionButton.setId(i);
				questionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.openQuestion(v, answered);
					}
				});
				LayoutParams params = new LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Rows stack by top margin alone, 125 dp apart: for i = 3 on a density-2 screen
				// the margin is 2 × 125 × 2 = 500 px.
				params.setMargins(0, (int) (((i - 1) * 125) * activity.density), 0, 0);
				questionButton.setLayoutParams(params);

				// Answered questions look like completed levels.
				ImageView iv = new ImageView(act);
				iv.setImageDrawable(activity.getResources().getDrawable(
						answered ? R.drawable.completado : R.drawable.nivel_desblo));

				LayoutParams textParams = new LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The title sits 20 px from the row's left edge, centred vertically; it is added
				// after the image, so it draws on top.
				textParams.setMargins(20, 0, 0, 0);
				textParams.addRule(RelativeLayout.CENTER_VERTICAL);
				TextView textView = new TextView(act);
				textView.setText("Pregunta " + i);
				textView.setLayoutParams(textParams);
				textView.setTextColor(android.graphics.Color.BLACK);
				questionButton.addView(iv);
				questionButton.addView(textView);
				activity.questionsLayout.addView(questionButton);
			}
		} else {
			// Failure path: Principal receives the message in the msgApp extra.
			Intent i = new Intent(act, Principal.class);
			i.putExtra("msgApp", "No se ha cargado el nivel correctamente.");
			activity.startActivity(i);
		}
	}
}
