/*
 * Lists the questions of one level and opens a chosen question in PreguntaActivity. onCreate reads
 * the level id first from a deep-link path and then from intent extras, which override it, along
 * with the personalized, gold and next-level flags. With a nonzero id it starts QuestionsLoadTask;
 * otherwise it sends the user to Principal with an error message. openQuestion later reads those
 * same fields and the questions list to build the question intent. The back key returns to the
 * personalized levels list or to MainActivity, depending on the personalized flag.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class QuestionsActivity extends Activity {
	/**
	 * levelId 0 means no level was obtained. nextLevelId is only passed on when nextLevelSet is
	 * true.
	 */
	int levelId = 0, nextLevelId;
	RelativeLayout questionsLayout, secondaryLayout;
	boolean nextLevelSet, personalized, hasGold;
	/**
	 * Raw list indexed by question view id minus one; its elements are cast to Serializable when
	 * put into an intent.
	 */
	List questions;
	float density;
	GameActivity helper;
	
	
	/**
	 * Concatenates every line without separators, so lines "a" and "b" give "ab". An IOException
	 * stops reading and keeps the text read so far, and the reader is closed in finally in both
	 * cases.
	 */
	String readStream(BufferedReader reader) { 
	       StringBuffer responseText = new StringBuffer(); 
	       String line; 

	       try { 
	          while( ( line = reader.readLine() ) != null) { 
	             responseText.append( line ); 
	          } 
	       } catch (IOException e) { 
	          e.printStackTrace(); 
	       } finally { 
	          if( reader != null) { 
	             try { 
	                reader.close(); 
	             } catch (IOException e) { 
	                e.printStackTrace(); 
	             } 
	          } 
	       } 

	       return responseText.toString(); 
	    } 
	
	/**
	 * Same check as in Principal: only the first two network entries are looked at.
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
	 * View ids are taken as 1-based question numbers, so a view with id 3 sends questions.get(2).
	 * Enabled questions open with contestada true and no level id. Disabled ones show a wait
	 * notice while BlockQuestions.questionsBlocked is set outside personalized levels, and
	 * otherwise open with idnivel instead of contestada.
	 */
	public void openQuestion(View v, Boolean enabled) {
		
		if (enabled) {
			Intent i = new Intent(this, PreguntaActivity.class);
			int idPregunta = v.getId();
			if (nextLevelSet) {
				Log.d("hh,123","jj");
				i.putExtra("nivelnext",nextLevelId);
			}
			if (personalized) {
				i.putExtra("personalizado",personalized);
			}
			if (hasGold) {
				i.putExtra("oro", hasGold);
			}
			i.putExtra("pregunta", (Serializable)questions.get(idPregunta-1));
			i.putExtra("numpr", questions.size());
			i.putExtra("contestada", true);
			startActivity(i);
		} else {
			if (BlockQuestions.questionsBlocked && !personalized) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QuestionsActivity.this);
				builder.setMessage("Has fallado una pregunta hace poco, espera unos segundos antes de volver a contestar.");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new QuestionsDismissListener(this));

				AlertDialog dialog = builder.create();
				dialog.show();
			}  else {
				Intent i = new Intent(this, PreguntaActivity.class);
				int idPregunta = v.getId();
				if (nextLevelSet) {
					Log.d("hh,123","jj");
					i.putExtra("nivelnext",nextLevelId);
				}
				if (personalized) {
					i.putExtra("personalizado",personalized);
				}
				if (hasGold) {
					i.putExtra("oro", hasGold);
				}
				i.putExtra("pregunta", (Serializable)questions.get(idPregunta-1));
				i.putExtra("numpr", questions.size());
				i.putExtra("idnivel", levelId);
				startActivity(i);
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questions);
		if (!isNetworkAvailable(this)) {
			Intent i = new Intent(this, MessageActivity.class);
			startActivity(i);
		}
		helper = new GameActivity(this);
		helper.open();
		
		Uri data = getIntent().getData();
		List<String> parameters;
		String parameter1, parameter2, parameter3, parameter4;
		// Deep links are accepted only with exactly four segments
		// gtaquiz/niveles/personalizados/<id>. For example, .../personalizados/42 gives levelId 42
		// and personalized true. A non-numeric id leaves levelId 0.
		if(data != null){
		    parameters = data.getPathSegments();
		    if((parameters != null)&&(parameters.size()==4)){
		        parameter1 = parameters.get(0);
		        parameter2 = parameters.get(1);
		        parameter3 = parameters.get(2);
		        parameter4 = parameters.get(3);
		        	if (parameter1 != null && parameter1.equals("gtaquiz") && parameter2 != null &&
		        			parameter2.equals("niveles")  && parameter3!= null && parameter3.equals("personalizados")) {
		        		personalized = true;
		        		if (parameter4 != null) {
		        			try {
		        				levelId = Integer.parseInt(parameter4);
		        			} catch (NumberFormatException e) {
		        				e.printStackTrace();
		        			}
		        		}
		        	}
		    }
		}
		
		// Extras are read after the deep link, so an idnivel extra replaces a level id parsed from
		// the path. oro sets hasGold only when its value is true, while nivelpersonalizado counts
		// by presence alone.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("idnivel")) {
					// The value is cast to Integer, so the extra must be stored as an int.
					levelId = (Integer)getIntent().getExtras().get("idnivel");
				}
				if (getIntent().getExtras().containsKey("idnextnivel")) {
					nextLevelSet = true;
					nextLevelId = (Integer)getIntent().getExtras().get("idnextnivel");
					Log.d("Nivel recibido ", String.valueOf(nextLevelId));
				}
				if (getIntent().getExtras().containsKey("oro")) {
					if (getIntent().getExtras().getBoolean("oro")) {
						hasGold = true;
					}
				}
				if (getIntent().getExtras().containsKey("nivelpersonalizado")) {
					personalized = true;
				}
			}
		}
		// Principal receives msgApp and shows it in its notice dialog; this activity is not
		// finished here.
		if (levelId == 0) {
			Intent i = new Intent(this, Principal.class);
			i.putExtra("msgApp", "No se ha cargado el nivel correctamente.");
			startActivity(i);
		}
		
		density = QuestionsActivity.this.getResources().getDisplayMetrics().density;
		questionsLayout = (RelativeLayout)findViewById(R.id.preguntasLayout);
		
		// Loading starts only for a nonzero level, passing this activity for both arguments plus
		// the personalized flag.
		if (levelId != 0) {
			QuestionsLoadTask task = new QuestionsLoadTask(QuestionsActivity.this, QuestionsActivity.this, personalized);
	        task.execute();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.questions, menu);
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back opens the personalized levels list or MainActivity as a new activity and consumes
        // the event, without finishing this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (personalized) {
        		Intent i = new Intent(this, NivelesPersonalizadosActivity.class);
    			startActivity(i);
        	} else {
        		Intent i = new Intent(this, MainActivity.class);
    			startActivity(i);
        	}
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
		} else if (id == R.id.action_creditos) {
			Intent i = new Intent(this, CreditosActivity.class);
			startActivity(i);
			
			return true;
		} else if (id == R.id.action_tutorial) {
			Intent i = new Intent(this, TutorialActivity.class);
			startActivity(i);
			
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
