package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.TableRow;
import android.widget.TextView;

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

/**
 * Builds the ranking table in InfoActivity after looking up the current user's own position. It
 * receives the parsed entries from LeaderboardLoaderTask and asks the server for the user's rank
 * in doInBackground. In onPostExecute it adds a header row, one row per entry numbered by list
 * order, and an extra row for the user when their rank is outside 1 to 20. The user's row is
 * highlighted green, either inside the list or as that extra row.
 */
class LeaderboardTableTask extends AsyncTask {
	final InfoActivity infoActivity;
	Activity activity;
	List entries;
	/**
	 * Server-reported rank. It stays 0 when the reply contains an error or nouser marker or is not
	 * a number.
	 */
	int userPosition = 0;
	
	public LeaderboardTableTask(InfoActivity infoActivity,Activity act,List rankingEntries) {
		this.infoActivity = infoActivity;
		this.activity = act;
		this.entries = rankingEntries;
	}

	@Override
	@SuppressLint("NewApi")
	protected Object doInBackground(Object... arg0) {
		// The username is sent encrypted, with the same key and endpoint that GoldLevelCheckTask
		// uses.
		String userEnc = StringCipher.encrypt(infoActivity.userName, "pT(:cX4HdH@5)_TX");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://quizserver.example/gtaquiz/getyourleaderboard.php");
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("user", userEnc));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			HttpResponse response = httpclient.execute(httppost);
			String pos = EntityUtils.toString(response.getEntity());
			if (pos.contains("error") || pos.contains("nouser")) {
			} else {
				userPosition = Integer.parseInt(pos.trim());
			}
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The header row is added before any data rows, so it sits at the top of rankingTable.
		TableRow row = new TableRow(activity);
		row.setBackgroundColor(Color.LTGRAY);
		TextView cell = new TextView(activity);
		cell.setText("Pos");
		cell.setTextSize(20);
		cell.setPadding(15,0,0,0);
		row.addView(cell);
		cell = new TextView(activity);
		cell.setText("Usuario");
		cell.setTextSize(20);
		cell.setPadding(15,0,0,0);
		row.addView(cell);
		cell = new TextView(activity);
		cell.setText("Puntos");
		cell.setTextSize(20);
		cell.setPadding(15,0,0,0);
		row.addView(cell);
		infoActivity.rankingTable.addView(row);
		boolean inLeaderboard = false; 
		// Only ranks 1 to 20 count as already shown in the list. For example, rank 7 colors row 7
		// green, while rank 35 or 0 adds a separate green row below the list.
		if (userPosition > 0 && userPosition < 21) inLeaderboard = true;
		// The null check means a failed leaderboard download still produces the header and the
		// user's own row.
		for(int i = 0;entries != null && i<entries.size();i++) {
			row = new TableRow(activity);
			if (userPosition == i+1) row.setBackgroundColor(Color.GREEN);
			else row.setBackgroundColor(Color.GRAY);
			TableCellView tablecell = new TableCellView(activity);
			// The position shown comes from list order (i+1), not from the entry's id.
			tablecell.setText(String.valueOf(i+1));
			tablecell.setPadding(15,0,0,0);
			row.addView(tablecell);
			tablecell = new TableCellView(activity);
			tablecell.setText(((RankingEntry) entries.get(i)).getUsername());
			tablecell.setPadding(15,0,0,0);
			row.addView(tablecell);
			tablecell = new TableCellView(activity);
			tablecell.setText(String.valueOf(((RankingEntry) entries.get(i)).getScore()));
			tablecell.setPadding(15,0,0,0);
			row.addView(tablecell);
			infoActivity.rankingTable.addView(row);
		}
		if (!inLeaderboard) {
			row = new TableRow(activity);
			row.setBackgroundColor(Color.GREEN);
			TableCellView tablecell = new TableCellView(activity);
			tablecell.setText(String.valueOf(userPosition));
			tablecell.setPadding(15,0,0,0);
			row.addView(tablecell);
			tablecell = new TableCellView(activity);
			tablecell.setText(infoActivity.userName);
			tablecell.setPadding(15,0,0,0);
			row.addView(tablecell);
			tablecell = new TableCellView(activity);
			// The score cell shows infoActivity.zeseks, not a score from the leaderboard reply.
			tablecell.setText(String.valueOf(infoActivity.zeseks));
			tablecell.setPadding(15,0,0,0);
			row.addView(tablecell);
			infoActivity.rankingTable.addView(row);
		}
	}
}
