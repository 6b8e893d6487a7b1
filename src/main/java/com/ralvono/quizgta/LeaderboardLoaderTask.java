/*
 * Downloads the leaderboard as a JSON array and hands it to LeaderboardTableTask for display.
 * doInBackground streams the body through parseEntries, readEntries and parseEntry, which build
 * one RankingEntry per array object. onPostExecute always starts the table task, passing entries
 * as they are, null if the download failed.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class LeaderboardLoaderTask extends AsyncTask {
	final InfoActivity infoActivity;
	Activity activity;
	List entries;

	public LeaderboardLoaderTask(InfoActivity inf, Activity activity) {
		this.infoActivity = inf;
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public RankingEntry parseEntry(JsonReader reader) throws IOException {
		String username = null;
		String score = null;
		String id = null;
		// The reader must be positioned at an object start, as readEntries guarantees inside the
		// array.
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name) {
			case "username":
				username = reader.nextString();
				break;
			case "puntuacion":
				score = reader.nextString();
				break;
			case "idpuntuacion":
				id = reader.nextString();
				break;
			default:
				reader.skipValue();
			}
		}
		reader.endObject();
		return new RankingEntry(Integer.parseInt(id),
				Integer.parseInt(score), username, 0);
	}

	@SuppressLint("NewApi")
	public List parseEntries(InputStream in) throws IOException {
		JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
		try {
			return readEntries(reader);
		} finally {
			// Closing the JsonReader also closes the wrapped response stream, even when parsing
			// throws.
			reader.close();
		}
	}

	@SuppressLint("NewApi")
	public List readEntries(JsonReader reader) throws IOException {
		// Assigns the field here so that the list being filled and the returned list are the same
		// object.
		entries = new ArrayList();
		reader.beginArray();
		while (reader.hasNext()) {
			entries.add(parseEntry(reader));
		}
		reader.endArray();
		return entries;
	}

	@SuppressLint("NewApi")
	protected Object doInBackground(Object... arg0) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet("http://quizserver.example/gtaquiz/getleaderboards.php");

		try {
			HttpResponse response = httpclient.execute(httpget);
			entries = parseEntries(response.getEntity().getContent());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Object result) {
		new LeaderboardTableTask(infoActivity,activity,entries).execute();
	}
}
