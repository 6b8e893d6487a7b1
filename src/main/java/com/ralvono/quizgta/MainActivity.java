/*
 * Shows the main level list. onCreate checks connectivity, opens the GameActivity database, reads
 * the "showFull" preference, looks up the two level layouts and starts a LevelsLoaderTask with
 * this activity. The parse methods turn a JSON array of objects with "titulo" and "idnivel" into
 * LevelEntry lists and store them in the levels and goldLevels fields. The click handlers read
 * those lists, so a click only works once parsing has filled them. A level click starts
 * QuestionsActivity, while a locked level goes through a confirmation dialog whose listeners get
 * this activity with pendingPurchase already set.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * Replaced by each parseLevels call. nivelClick and nivelDesClick index it with the clicked
	 * view's id minus one, so level views need ids 1, 2, 3… in list order.
	 */
	ArrayList levels;
	RelativeLayout levelsLayout;
	
	RelativeLayout goldLevelsLayout;
	ArrayList goldLevels;
	
	RelativeLayout levelButton;
	
	/**
	 * Opened in onCreate; confirmPurchase reads the Zeseks balance from it.
	 */
	GameActivity database;
	
	float density;
	boolean showFull;
	
	/**
	 * Id of the level being bought, set before the dialog is shown so it is already on the
	 * activity when the dialog's listeners, which get this activity, run.
	 */
	String pendingPurchase;
	Activity activity;
	boolean loaded = false;
	boolean goldCheckRunning;
	/**
	 * Joins every line with no separator, so lines "a" and "b" give "ab". The reader is always
	 * closed in the finally block, and on an IOException the trace is printed and whatever was
	 * read so far is returned.
	 */
	String readText(BufferedReader reader) {
		StringBuffer text = new StringBuffer();
		
		try {
	        while (true) {
	            String line = reader.readLine();
	            if (line == null)
	                break;
	            text.append(line);
	          }
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		finally {
	        try {
				reader.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
	    }
		
		return text.toString();
	}
	
	/**
	 * Returns true if any checked network is CONNECTED. With no networks reported the loop never
	 * runs and the result is false.
	 */
	public static boolean isConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfoAll = cm.getAllNetworkInfo();
        boolean connected=false;
        // checks at most the first two networks the device reports
        for (int i = 0; i < Math.min(2, networkInfoAll.length); i++) {
            NetworkInfo netInfo = networkInfoAll[i];
            if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                connected=true;
            }
        }

        return connected;
    }
	
	/**
	 * Reads one JSON object. Keys other than "titulo" and "idnivel" are skipped, a missing key
	 * leaves that value null, and a repeated key keeps its last value.
	 */
	@SuppressLint("NewApi")
	public LevelEntry parseLevel(JsonReader reader) throws IOException {
		reader.beginObject();

		String titulo = null;
		String idnivel = null;
		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name) {
			case "titulo":
				titulo = reader.nextString();
				break;
			case "idnivel":
				idnivel = reader.nextString();
				break;
			default:
				reader.skipValue();
				break;
			}

		}
		reader.endObject();
		return new LevelEntry(idnivel, titulo);
	}
	
	/**
	 * Decodes the stream as UTF-8. The reader is closed in finally, even when parsing throws, and
	 * closing it also closes the stream.
	 */
	@SuppressLint("NewApi")
	public List loadLevels(InputStream in) throws IOException {
	    JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
	    try {
	        return parseLevels(reader);
	    } finally {
	        reader.close();
	    }
	}
	
	
	
	/**
	 * The level id is parsed to an int, so a non-numeric id throws NumberFormatException before
	 * anything starts. "oro" set to true marks the level as gold.
	 */
	public void openLevel(LevelEntry level){
		Intent question = new Intent(MainActivity.this, QuestionsActivity.class);
		question.putExtra("idnivel", Integer.parseInt(level.getId()));
		question.putExtra("oro", true);
		startActivity(question);
	}
	
	/**
	 * The message shows the current balance next to the fixed price of 50; "Yes" goes to
	 * UnlockLevelListener and "No" to CancelMainListener.
	 */
	public void confirmPurchase(String pendingPurchase){
		this.pendingPurchase = pendingPurchase;
		String mensaje;
        AlertDialog.Builder verifyDialog = new AlertDialog.Builder(this);
			mensaje = "Actualmente tienes " + database.getZeseks() + " Zeseks y comprar un nivel vale 50 Zeseks. ¿Estás seguro?";
        
        
        verifyDialog.setTitle("Verficacion comprar nivel");
        verifyDialog.setMessage(mensaje)
               .setCancelable(false)
               .setPositiveButton("Yes", new UnlockLevelListener(this))
               .setNegativeButton("No", new CancelMainListener(this));
        AlertDialog alerta = verifyDialog.create();
        alerta.show();
	}
	
	
	
	/**
	 * The field is replaced before reading. If parsing fails partway, the field keeps the entries
	 * read up to that point.
	 */
	@SuppressLint("NewApi")
	public List parseLevels(JsonReader reader) throws IOException {
			levels = new ArrayList();
			reader.beginArray();
			while (reader.hasNext()) {
			levels.add(parseLevel(reader));
			}
			reader.endArray();
			return levels;
		}
	
	/**
	 * Does the same as loadLevels, but fills goldLevels through parseGoldLevels.
	 */
	@SuppressLint("NewApi")
	public List loadGoldLevels(InputStream in) throws IOException {
	    JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
	    try {
	        return parseGoldLevels(reader);
	    } finally {
	        reader.close();
	    }
	}
	
	/**
	 * Parses the same way as parseLevel, key for key.
	 */
	@SuppressLint("NewApi")
	public LevelEntry parseGoldLevel(JsonReader reader) throws IOException {
		reader.beginObject();

		String titulo = null;
		String idnivel = null;
		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name) {
			case "titulo":
				titulo = reader.nextString();
				break;
			case "idnivel":
				idnivel = reader.nextString();
				break;
			default:
				reader.skipValue();
				break;
			}

		}
		reader.endObject();
		return new LevelEntry(idnivel, titulo);
	}
	
	/**
	 * Replaces goldLevels before reading, with the same partial-list behaviour on failure as
	 * parseLevels.
	 */
	@SuppressLint("NewApi")
	public List parseGoldLevels(JsonReader reader) throws IOException {
			goldLevels = new ArrayList();
			reader.beginArray();
			while (reader.hasNext()) {
			goldLevels.add(parseGoldLevel(reader));
			}
			reader.endArray();
			return goldLevels;
		}
	
	/**
	 * Maps the view id to a level by position. For view id 3, levels.get(2) gives "idnivel", and
	 * if the list has more than 3 entries, levels.get(3) gives "idnextnivel". The last level gets
	 * no "idnextnivel" extra. An id of 0, or one above the list size, throws
	 * IndexOutOfBoundsException.
	 */
	public void nivelClick(View v){
		Intent question = new Intent(this, QuestionsActivity.class);

		final int id = v.getId();
		Log.d("niveles", String.valueOf(levels.size()));
		Log.d("innivel", ((LevelEntry) levels.get(id - 1)).getId());
		question.putExtra("idnivel",
				Integer.parseInt(((LevelEntry) levels.get(id - 1)).getId()));

		if (levels.size() > id) {
			Log.d("nexlevel", "el siguiente");
			question.putExtra("idnextnivel",
					Integer.parseInt(((LevelEntry) levels.get(id)).getId()));
		}

		startActivity(question);

			
		
	}
	
	/**
	 * Uses the same 1-based mapping as nivelClick and hands that level's id string to
	 * confirmPurchase.
	 */
	public void nivelDesClick(View v){
		final int id = v.getId();
		confirmPurchase(((LevelEntry) levels.get(id - 1)).getId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// When offline, MessageActivity is started, but setup below still runs and this activity
		// stays underneath.
		if(!isConnected(this)){
			Intent mensaje = new Intent(this, MessageActivity.class);
			startActivity(mensaje);
		}
		activity = this;
		
		database = new GameActivity(this);
		database.open();
		
		// Defaults to true when the preference has never been saved.
		showFull =  PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showFull", true);
		
		Log.d("Zeseks: ", String.valueOf(database.getZeseks()));
		Log.d("Intentos: ", String.valueOf(database.getAttempts()));
		
		density = getResources().getDisplayMetrics().density;
		
		levelsLayout = (RelativeLayout) findViewById(R.id.niveles);
		goldLevelsLayout = (RelativeLayout) findViewById(R.id.nivelesOro);
		
		// Created last so that database, density and both layouts are already set when the task
		// gets this activity.
		LevelsLoaderTask tarea = new LevelsLoaderTask(this, this);
		tarea.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
    /**
     * Back opens Principal and returns true, so the default back handling that would finish this
     * activity never runs. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean respuesta;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           Intent main = new Intent(this, Principal.class);
           startActivity(main);
           respuesta = true;
        }
        else{
        	respuesta = super.onKeyDown(keyCode, event);
        }
        return respuesta;
    }
	
	/**
	 * Settings, credits and tutorial each open their activity and report the item as handled; any
	 * other item is passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean respuesta = true;
		if (id == R.id.action_settings) {
			Intent preferences = new Intent(this, PreferencesActivity.class);
			startActivity(preferences);
			
		}
		else if(id == R.id.action_creditos){
			Intent creditos = new Intent(this, CreditosActivity.class);
			startActivity(creditos);
			
		}
		else if(id == R.id.action_tutorial){
			Intent tutorial = new Intent(this, TutorialActivity.class);
			startActivity(tutorial);
			
		}
		
		else{
			respuesta = super.onOptionsItemSelected(item);
		}
		
		return respuesta;
	}
}
