/*
 * Profile screen with three tabs: ranking, information and codes. The user's name, zeseks and
 * attempt count are read from a GameActivity object between open and close. The ranking is filled
 * by a LeaderboardLoaderTask given this activity, and the codes button leads to showCodeDialog.
 * When offline it starts MessageActivity but still finishes setup, and back finishes the activity
 * and returns to Principal.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TableLayout;
import android.widget.TextView;

import com.purplebrain.adbuddiz.sdk.a_2;

@SuppressWarnings("unused")
public class InfoActivity extends Activity {

	GameActivity userData;
	TableLayout rankingTable;
	TextView zeseksText;
	TextView attemptsText;
	TextView userNameText;
	String userName;
	int zeseks;
	LayoutInflater inflater;
	View promptView;
	int screenWidth;
	Context context;
	
	public static boolean isNetworkAvailable(Context mContext) {
		// Returns true if either examined entry is CONNECTED; with no entries it stays false.
		boolean has_connection = false;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Solo se revisan las dos primeras redes
		for (int i = 0; i < 2 && i < netInfo.length; i++) {
			if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
				has_connection = true;
		}
		return has_connection;
	}
	
	/**
	 * Each call inflates a fresh prompt view into promptView, replacing the previous one, and
	 * reuses its name label as the dialog title. The dialog cannot be cancelled by back or an
	 * outside tap, so it closes only through OK or Cancel.
	 */
	public void showCodeDialog() {
		
	
		inflater = LayoutInflater.from(this);
		promptView = inflater.inflate(R.layout.prompt, null);
		
		TextView title = (TextView)promptView.findViewById(R.id.txtview_nombre_usuario);
		title.setText("Escribe el código");
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(promptView);
		dialogBuilder.setCancelable(false)
			.setPositiveButton("OK", new UsernameConfirmListener(this))
			.setNegativeButton("Cancelar",
					new DialogCancelListener(this));

	AlertDialog dialog = dialogBuilder.create();
	dialog.show();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		
		if(!InfoActivity.isNetworkAvailable(this)){
			Intent i = new Intent(this, MessageActivity.class);
			startActivity(i);
		}	
		
		a_2.a("YOUR_PUBLISHER_KEY");
		a_2.a(this);
		a_2.b(this);
		
		context = this;
		
		// All reads from userData, including getAttempts further down, sit between open() and
		// close().
		userData = new GameActivity(this);
		userData.open();
		userName = userData.getUsername();
		zeseks = userData.getZeseks();
		
		Resources resources = this.getResources();
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost); 
		// setup() must be called before addTab when the TabHost is found with findViewById rather
		// than hosted by a TabActivity.
		tabHost.setup(); 

		TabSpec tab1 = tabHost.newTabSpec("mitab1"); 
		tab1.setContent(R.id.tab1);  
		tab1.setIndicator("RANKING", resources.getDrawable(android.R.drawable.ic_dialog_map)); 
		tabHost.addTab(tab1); 

		TabSpec tab2 = tabHost.newTabSpec("mitab2"); 
		tab2.setContent(R.id.tab2);  
		tab2.setIndicator("INFORMACION", resources.getDrawable(android.R.drawable.ic_dialog_map)); 
		tabHost.addTab(tab2); 

		TabSpec tab3 = tabHost.newTabSpec("mitab3"); 
		tab3.setContent(R.id.tab3);  
		tab3.setIndicator("CODIGOS", resources.getDrawable(android.R.drawable.ic_dialog_map)); 
		tabHost.addTab(tab3); 
		
		// Opens on the ranking tab, index 0.
		tabHost.setCurrentTab(0);		
		
		rankingTable = (TableLayout) findViewById(R.id.tablaRanking);
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		Log.d("width", String.valueOf(screenWidth));
		zeseksText = (TextView) findViewById(R.id.txtZeseks);
		attemptsText = (TextView) findViewById(R.id.txtIntentos);
		userNameText = (TextView) findViewById(R.id.txtUsuario);
		Button btnCodigos = (Button) findViewById(R.id.btnCodigos);
		btnCodigos.setOnClickListener(new InfoScreenListener(this));		
		zeseksText.setText(String.valueOf(zeseks));
		attemptsText.setText(String.valueOf(userData.getAttempts()));
		// Compares with the four-letter text null, not a null reference; that stored text is shown
		// as a placeholder name.
		if (userName.equals("null"))
			userName = "Jugador sin nombre";
		userNameText.setText(userName);
		userData.close();
		LeaderboardLoaderTask leaderboard = new LeaderboardLoaderTask(this, this);
		leaderboard.execute();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.info, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    switch(keyCode) {
	    
		    case KeyEvent.KEYCODE_BACK:
		    	// finish() before startActivity only marks this activity to close; Principal is
		    	// still started, and this screen leaves the back stack.
		    	finish();
		        Intent i = new Intent(this, Principal.class);
		        startActivity(i);
		        return true;
		        
	    }

		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The settings item is consumed without starting any activity.
		case R.id.action_settings:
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
