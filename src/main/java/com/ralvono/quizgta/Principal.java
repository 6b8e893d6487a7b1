/*
 * Main menu screen that, on creation, starts the push client, turns any launch extras into an
 * alert dialog, checks connectivity and asks for a username on the first run. It calls
 * helper.open() before reading the username and first-run flag from the helper, then gives that
 * username to the push client as its alias. Click listeners on the logo and the two menu layouts
 * each receive this activity. The options menu routes to settings, credits, the tutorial, the
 * message dialog or a Twitter share.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lansavio.push.PushClient;

import java.util.List;

public class Principal extends Activity {
	RelativeLayout empezarLayout, infoLayout, rootLayout;
	View promptView, promptMessageView;
	LayoutInflater inflater, promptInflater;
	GameActivity helper;
	Context context;
	String link = "";
	int logoTaps = 0;
	
	
	
	/**
	 * Returns true as soon as one of at most the first two entries from getAllNetworkInfo is
	 * CONNECTED; later entries are never checked. With three entries where only the third is
	 * connected the result is false, and an empty array also gives false.
	 */
	public static boolean isNetworkAvailable(Context c) {
	    ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] ni = cm.getAllNetworkInfo();
	        for (int i = 0; i < 2 && i < ni.length; i++) {
	            if(ni[i].getState()==NetworkInfo.State.CONNECTED)
	                return true;
	        }
	    return false;
	}
	
	/**
	 * Each of the three open methods starts a new activity with an explicit intent and leaves this
	 * one on the back stack.
	 */
	public void openEmpieza() {
		Intent i = new Intent(this, EmpiezaActivity.class);
		startActivity(i);
	}
	
	public void openInfo() {
		Intent i = new Intent(this, InfoActivity.class);
		startActivity(i);
	}
	
	public void openTutorial() {
		Intent i = new Intent(this, TutorialActivity.class);
		startActivity(i);
	}
	
	/**
	 * Inflates the message prompt into the promptMessageView field rather than a local, so the
	 * view stays reachable through this activity after the method returns. The dialog is
	 * non-cancelable, so back or an outside touch will not close it.
	 */
	public void showSendMessageDialog() {
		promptInflater = LayoutInflater.from(Principal.this);
		promptMessageView= promptInflater.inflate(R.layout.prompt_enviarmensaje, null);
		AlertDialog.Builder promptBuilder = new AlertDialog.Builder(
				Principal.this);
		promptBuilder.setView(promptMessageView);

		promptBuilder.setCancelable(false).setPositiveButton("Enviar mensaje", new SaveUsernameListener(this))
		.setNegativeButton("Cancelar", new PrincipalCancelListener(this));
		
		AlertDialog dialog = promptBuilder.create();
		dialog.show();
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);
		context = Principal.this;
		rootLayout = (RelativeLayout)findViewById(R.id.fndPrincipalActivity);
		
		//PUSH API lansavio
		
		PushClient.getInstance().start(Principal.this);
		
		
		// Any extras at all trigger the notice dialog, and the keys enlace, msgApp and responder
		// decide its text and buttons. link is reset to empty first, so a launch without enlace
		// leaves it empty.
		if (getIntent().getExtras()!=null){
			  link = "";
			  boolean linkBool = getIntent().getExtras().containsKey("enlace");
			  boolean msgBool = getIntent().getExtras().containsKey("msgApp");
			  boolean responderMsg = getIntent().getExtras().containsKey("responder");
			  if (linkBool) {
				  link = getIntent().getExtras().getString("enlace");
			  }
			  String msgApp = "";
			  if (msgBool) {
				  msgApp = getIntent().getExtras().getString("msgApp");
			  }
			  String title = "";
			  String message = "";
			  
			  // Title and message follow the keys. Enlace with msgApp shows msgApp, and enlace
			  // alone shows a fixed link notice. msgApp alone shows msgApp, and with neither key
			  // both stay empty strings.
			  if (linkBool) {
				  if (msgBool) {
					  title = "Mensaje de GTA Quiz con mensaje";
					  message = msgApp;
				  } else {
					  title = "Te hemos enviado un enlace";
					  message = "Hola, te hemos enviado un enlace para que lo veas. Haz click en \"Ver enlace\" para abrirlo. ";
				  }
				  
			  } else {
				  if (msgBool) {
					  title = "Mensaje de GTA Quiz";
					  message = msgApp;
				  }
			  }
			  
			  AlertDialog.Builder builder = new AlertDialog.Builder(Principal.this);
			  builder.setTitle(title);
			  builder.setMessage(message);
			  
			  // A link takes precedence over responder, so enlace plus responder still shows the
			  // link buttons. With neither key the dialog has a single acknowledgement button.
			  if (linkBool) {
				  builder.setPositiveButton("Ver enlace", new OpenUrlListener(Principal.this));
			      builder.setNegativeButton("No quiero", new PrincipalCloseListener(this));  
			  } else if (responderMsg) {
				  builder.setPositiveButton("Responder mensaje", new PrincipalDismissListener(Principal.this));
				  builder.setNegativeButton("No quiero", new PrincipalDismissListener2(Principal.this));  
			  } else {
				  builder.setPositiveButton("¡Lo he entendido!", new PrincipalCancelListener2(Principal.this));
			  }
			  
			  AlertDialog dialog = builder.create();
			  dialog.show();
			  
			  
			}
		
		
		Log.d("idPushBot", PushClient.getInstance().getRegistrationId());
		Log.d("msg", "nivel 1");
		// When no connection is found MessageActivity is started, but onCreate keeps going, so the
		// helper, push alias and listeners below are still set up.
		if (!isNetworkAvailable(this)) {
			Intent i = new Intent(this, MessageActivity.class);
			startActivity(i);
		}
		Log.d("msg", "nivel 3");
		helper = new GameActivity(this);
		Log.d("linesrunprincipal", "Linea 1");
		// open() comes before getUsername and isFirstRun are read from the helper.
		helper.open();
		Log.d("linesrunprincipal", "Linea 2");
		
		PushClient.getInstance().setAlias(helper.getUsername());
		PushClient.getInstance().setTag("GTA QUIZ 2.1");
		ImageView logo = (ImageView) findViewById(R.id.logo);
		logo.setOnClickListener(new JetpackEasterListener(this));
		Log.d("msg", String.valueOf(helper.isFirstRun()));
		Log.d("linesrunprincipal", "Linea 3");
		Log.d("msg", "nivel 4");
		// The username prompt cannot be dismissed by back or an outside touch. setFirstRunDone
		// runs right after show(), which does not wait for a button, so the first run is recorded
		// before the user answers.
		if(helper.isFirstRun()) {
			Log.d("j", "j");
			inflater = LayoutInflater.from(Principal.this);
			promptView = inflater.inflate(R.layout.prompt, null);
    		AlertDialog.Builder promptBuilder = new AlertDialog.Builder(
    				Principal.this);
    		promptBuilder.setView(promptView);

    		promptBuilder.setCancelable(false).setPositiveButton("OK", new UsernameConfirmListener2(this))
    		.setNegativeButton("Cancelar", new PrincipalRetryListener(this));
    		
    		AlertDialog dialog = promptBuilder.create();
    		dialog.show();
    		helper.setFirstRunDone();
		}
		Log.d("msg", "nivel 5");
		empezarLayout = (RelativeLayout)findViewById(R.id.empezar);
		infoLayout = (RelativeLayout)findViewById(R.id.info);
		
		empezarLayout.setOnClickListener(new PrincipalActionListener2(this));
		infoLayout.setOnClickListener(new PrincipalActionListener(this));
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.principal, menu);
		
		return true;
	}
	
	/**
	 * Back finishes this activity and consumes the event instead of using the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } 

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent i = new Intent(this, PreferencesActivity.class);
			startActivity(i);
			
			return true;
		}  else if (id == R.id.action_creditos) {
			Intent i = new Intent(this, CreditosActivity.class);
			startActivity(i);
			
			return true;
		} else if (id == R.id.action_tutorial) {
			Intent i = new Intent(this, TutorialActivity.class);
			startActivity(i);
			
			return true;
		} else if (id == R.id.action_salir) {
			this.finish();
			return true;
		} else if (id == R.id.action_enviarmensaje) {
			showSendMessageDialog();
			return true;
		}  else if (id == R.id.action_promocionartwitter) {
			// Looks for an installed activity that handles plain-text ACTION_SEND in a package
			// starting with com.twitter.android and targets the first match explicitly. If none
			// matches, a web view intent is opened and a toast reports that the app was not found.
			String tweetText= getResources().getString(R.string.msg_twitter);

	        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
	        tweetIntent.putExtra(Intent.EXTRA_TEXT, tweetText);
	        tweetIntent.setType("text/plain");
	        
	        PackageManager packManager = getPackageManager();
	        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

	        boolean resolved = false;
	        for(ResolveInfo resolveInfo: resolvedInfoList){
	            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
	                tweetIntent.setClassName(
	                        resolveInfo.activityInfo.packageName, 
	                        resolveInfo.activityInfo.name );
	                resolved = true;
	                break;
	            }
	        }
	        if(resolved){
	            startActivity(tweetIntent);
	        }else{
	        	Intent i = new Intent();
	        	i.putExtra(Intent.EXTRA_TEXT, tweetText);
	        	i.setAction(Intent.ACTION_VIEW);
	        	i.setData(Uri.parse("https://twitter.com/intent/tweet?text=message&via=profileName"));
	        	startActivity(i);
	            Toast.makeText(this, "Twitter app isn't found", Toast.LENGTH_LONG).show();
	        }
			
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
