/*
 * Shows custom levels in three tabs: own, featured and recent. onCreate reads the device id, opens
 * the database, shows a one-time tutorial dialog, builds the tabs and starts one LoadLevelsTask
 * per tab, each with a filter string and the layout to fill. parseCustomLevels stores its result
 * in the shared customLevels field. The database opened in onCreate is closed in onDestroy.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NivelesPersonalizadosActivity extends Activity {
	/**
	 * Every parseCustomLevels call replaces this list, so after several loads it holds whichever
	 * list was parsed last.
	 */
	List customLevels;
	RelativeLayout recentLayout;
	/**
	 * Each filter string goes to a LoadLevelsTask together with the layout for the matching tab.
	 */
	public static String recentFilter = "reciente";
	RelativeLayout ownLayout;
	RelativeLayout ownFullLayout;
	public static String ownFilter = "own";
	RelativeLayout featuredLayout;
	public static String featuredFilter = "destacado";
	GameActivity database;
	
	float density;
	boolean showFull;
	
	
	/**
	 * Taken from TelephonyManager in onCreate; a 14- or 15-character id gets a suffix added.
	 */
	String deviceId;
	
	/**
	 * Joins lines without separators and always closes the reader. On an IOException it prints the
	 * trace and returns what was read so far.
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
		} finally {
			try {
				reader.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return text.toString();
	}

	

	/**
	 * Keys other than "titulo" and "idnivel" are skipped; a missing key leaves that value null in
	 * the LevelInfo.
	 */
	@SuppressLint("NewApi")
	public LevelInfo parseCustomLevel(JsonReader reader) throws IOException {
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
		return new LevelInfo(idnivel, titulo);
	}
	
	/**
	 * Decodes the stream as UTF-8 and closes the reader in finally, whether or not parsing throws.
	 */
	@SuppressLint("NewApi")
	public List loadCustomLevels(InputStream in) throws IOException {
	    JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
	    try {
	        return parseCustomLevels(reader);
	    } finally {
	        reader.close();
	    }
	}
	
	/**
	 * Takes the numeric id directly. The "nivelpersonalizado" flag marks the level as a custom one
	 * for QuestionsActivity.
	 */
	public void openCustomLevel(int idnivel){
		Intent question = new Intent(this, QuestionsActivity.class);
		question.putExtra("idnivel", idnivel);
		question.putExtra("nivelpersonalizado", true);
		startActivity(question);
	}

	/**
	 * Reads the whole top-level array, one LevelInfo per object, in array order.
	 */
	@SuppressLint("NewApi")
	public List parseCustomLevels(JsonReader reader) throws IOException {
		customLevels = new ArrayList();
		reader.beginArray();
		while (reader.hasNext()) {
			customLevels.add(parseCustomLevel(reader));
		}
		reader.endArray();
		return customLevels;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_niveles_personalizados);

		TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		Log.d("linesrun", "Linea 3");
		// getDeviceId can return null. Both branches below test for null, so a null id stays null,
		// and any other length is left unchanged. A 15-character id becomes 16 characters ending
		// in "!".
		deviceId = tManager.getDeviceId();
		Log.d("linesrun", "Linea 4");
		// device ids of 14 or 15 characters get a suffix appended
		if (deviceId != null && deviceId.length() == 14) {
			Log.d("linesrun", "Linea 5.0");
			deviceId += "[¿";
		} else if (deviceId != null && deviceId.length() == 15) {
			Log.d("linesrun", "Linea 5.1");
			deviceId += "!";
		}

		database = new GameActivity(this);
		database.open();
		
		density = getResources().getDisplayMetrics().density;
		// The flag is set to false and committed before the dialog shows. The dialog therefore
		// appears only on the first visit, however the user answers.
		boolean tutorial =  PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorialnivelespersonalizados", true);
		if(tutorial){
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("tutorialnivelespersonalizados", false);
			editor.commit();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Podemos enseñarte como funciona");
			builder.setMessage("Hemos includo una nueva actualización a GTA Quiz. Tenemos un video que explica todo al detalle. ¿Lo vemos?");
			builder.setPositiveButton("De acuerdo", new StartupTutorialWatchListener(this));
			builder.setNegativeButton("No quiero", new NivelesCancelListener(this));
			AlertDialog alerta = builder.create();
			alerta.show();
		}
		
		Resources res = this.getResources();
		TabHost tabs=(TabHost)findViewById(android.R.id.tabhost);
		// setup() must come before addTab, because this TabHost was found with findViewById rather
		// than provided by a TabActivity.
		tabs.setup();
		 
		TabHost.TabSpec spec=tabs.newTabSpec("mitab1");
		spec.setContent(R.id.tab1);
		spec.setIndicator("MIS NIVELES", res.getDrawable(android.R.drawable.ic_dialog_map));
		tabs.addTab(spec);
		 
		spec=tabs.newTabSpec("mitab2");
		spec.setContent(R.id.tab2);
		spec.setIndicator("DESTACADOS",res.getDrawable(android.R.drawable.ic_dialog_map));
		tabs.addTab(spec);
		 
		spec=tabs.newTabSpec("mitab3");
		spec.setContent(R.id.tab3);
		spec.setIndicator("RECIENTES", res.getDrawable(android.R.drawable.ic_dialog_map));
		tabs.addTab(spec);
		 
		// Tab 0 is "MIS NIVELES", the first tab added.
		tabs.setCurrentTab(0);
		
		showFull =  PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showFull", true);
		
		recentLayout = (RelativeLayout) findViewById(R.id.nivelesRecientes);
		ownLayout = (RelativeLayout) findViewById(R.id.nivelesOwn);
		ownFullLayout = (RelativeLayout) findViewById(R.id.nivelesOwnFull);
		featuredLayout = (RelativeLayout) findViewById(R.id.nivelesDestacados);
		
		// Three tasks are started in a row, for own, featured and recent levels. Each gets its own
		// filter and target layout, and all share this activity.
		LoadLevelsTask downloadTask = new LoadLevelsTask(this, this, ownFilter, ownLayout);
		downloadTask.execute();
		LoadLevelsTask downloadTask2 = new LoadLevelsTask(this, this, featuredFilter, featuredLayout);
		downloadTask2.execute();
		LoadLevelsTask downloadTask3 = new LoadLevelsTask(this, this, recentFilter, recentLayout);
		downloadTask3.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.niveles_personalizados, menu);
		return true;
	}

	/**
	 * "salir" finishes this activity. "estoquees" offers the tutorial video again with
	 * menu-specific listeners, and unlike the startup dialog it does not touch the tutorial
	 * preference.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean respuesta = true;
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent preferences = new Intent(this, PreferencesActivity.class);
			startActivity(preferences);

		} else if (id == R.id.action_salir) {
			
			finish();

		} else if(id == R.id.action_estoquees){
            String mensaje;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            
            	mensaje = "¿Quieres saber como funciona? Tenemos un video que explica todo al detalle. ¿Lo vemos?";
            
            
            builder.setTitle("Podemos enseñarte como funciona");
            builder.setMessage(mensaje)
                   .setPositiveButton("De acuerdo", new MenuTutorialWatchListener(this))
                   .setNegativeButton("No quiero", new NivelesCancelListener2(this));
            AlertDialog alerta = builder.create();
            alerta.show();
		}
		else {
			respuesta = super.onOptionsItemSelected(item);
		}

		return respuesta;
	}
	
	/**
	 * Back opens Principal and consumes the event instead of letting the default handling finish
	 * this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean respuesta;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent main = new Intent(this, Principal.class);
			startActivity(main);
			respuesta = true;
		} else {
			respuesta = super.onKeyDown(keyCode, event);
		}
		return respuesta;
	}

	/**
	 * Closes the database opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}
}
