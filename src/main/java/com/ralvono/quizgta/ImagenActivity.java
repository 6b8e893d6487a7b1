/*
 * Shows the image for one question. The question and its level state arrive as intent extras, and
 * ImageLoadTask fetches the image from a fixed base URL plus the question's image name. The back
 * key rebuilds the same extras to return to PreguntaActivity. Connectivity is checked first, and
 * MessageActivity is started when there is none, while setup still carries on after that.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import com.purplebrain.adbuddiz.sdk.a_2;

@SuppressWarnings("unused")
public class ImagenActivity extends Activity {
	
	ImageView questionImage;
	Question question;
	/**
	 * Meaningful only when hasNextLevel is true; otherwise it stays 0.
	 */
	int nextLevel;
	boolean hasNextLevel;
	boolean imageLoading = true;
	int questionNumber;
	boolean answered = false; //Si ha contestado previamente esa pregunta
	boolean personalized = false; //Para ver si el nivel es personalizado
	boolean gold = false;

	// Comprueba si el dispositivo tiene conexion a internet (devuelve true o false)
	public static boolean isNetworkAvailable(Context mContext) {
		// Returns true if either examined entry is CONNECTED; with no entries it stays false.
		boolean has_connection = false;
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Solo se revisan las dos primeras redes
		for (int i = 0; i < 2 && i < netInfo.length; i++) {
			if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
				has_connection = true;
		}
		return has_connection;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagen);

		// Comprueba si el dispositivo se conecta a internet y si no muestra MessageActivity
		if(!ImagenActivity.isNetworkAvailable(this)){
			Intent i = new Intent(this, MessageActivity.class);
			startActivity(i);
		}

		a_2.a("YOUR_PUBLISHER_KEY");
		a_2.a(this);
		a_2.b(this);


		// Recibe la pregunta seleccionada
		question = (Question) this.getIntent().getExtras()
				.getSerializable("pregunta");
		// The intent must carry extras holding a serializable pregunta. personalizado and
		// contestada count by presence alone, while oro is read as its boolean value.
		if (this.getIntent().getExtras().containsKey("nivelnext")) {
			hasNextLevel = true;
		 	nextLevel = (Integer) this.getIntent().getExtras()
					.get("nivelnext");
		}
		if (this.getIntent().getExtras().containsKey("personalizado")) {
			personalized = true; //El nivel es personalizado
		}
		if (this.getIntent().getExtras().containsKey("oro")) {
			gold = this.getIntent().getExtras().getBoolean("oro");
		}
		if (this.getIntent().getExtras().containsKey("contestada")){
			answered = true; //Ya ha sido contestada esa pregunta
		}

		// getInt returns 0 when numpr is missing.
		questionNumber = this.getIntent().getExtras().getInt("numpr");
		
		String imageUrl = "http://quiz-images.example/gtaquiz/" + question.getImage();
		questionImage = (ImageView) findViewById(R.id.imagenPregunta);
		imageLoading = false;
		ImageLoadTask task = new ImageLoadTask(this, questionImage);
		task.execute(imageUrl);

		Button btnVolver = (Button) findViewById(R.id.btnVolver);
		btnVolver.setOnClickListener(new ImagenNextListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.imagen, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	// The back key is always consumed; it navigates only while imageLoading is false, and
	    	// onCreate sets it false before starting the load task.
	    	if(!imageLoading) {
	    		finish();
	    		Intent i = new Intent(this, PreguntaActivity.class);
	    		i.putExtra("pregunta", question);
	    		// Flags are added only when set, matching how onCreate tests them by presence, so
	    		// the extras keep the shape that onCreate read.
	    		if (hasNextLevel)
	    			i.putExtra("nivelnext", nextLevel);
				if (answered)
					i.putExtra("contestada", true);
				if (personalized)
					i.putExtra("personalizado", true);
				if (gold)
					i.putExtra("oro", true);
	    		i.putExtra("numpr", questionNumber);
	    		// The level id text must parse as an int, or Integer.parseInt throws
	    		// NumberFormatException.
	    		i.putExtra("idnivel", Integer.parseInt(question.getLevelId()));
	    		startActivity(i);
	    	}
	    		
	        return true;
	    }

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;
		case R.id.action_creditos:
			startActivity(new Intent(this, CreditosActivity.class));
			return true;
		case R.id.action_tutorial:
			startActivity(new Intent(this, TutorialActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
