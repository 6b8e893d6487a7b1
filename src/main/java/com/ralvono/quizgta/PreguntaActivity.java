/*
 * Runs one quiz question: it reads the question and level flags from the launching intent, fills
 * four answer boxes, and sets up an optional image or streamed-audio attachment and a hint button.
 * A tap on an answer box goes to onClick, which colours the box and calls onCorrectAnswer or
 * onWrongAnswer. Those handlers update progressStore (answers, coins, unlocked and completed
 * levels) and then either show a dialog whose listener continues the flow, or return at once to
 * QuestionsActivity. progressStore is opened in onCreate and closed after an answer is handled and
 * again in onDestroy.
 */
package com.ralvono.quizgta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * Screen for a single quiz question with four answers, an optional image or audio attachment and a
 * hint. It records the result in the GameActivity store, awards or removes coins, and then
 * returns to QuestionsActivity.
 */
public class PreguntaActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

	TextView questionText, answerAText, answerBText, answerCText, answerDText;
	
	/**
	 * Answer boxes A to D map to answer numbers "1" to "4", which are compared as strings with
	 * question.getCorrectAnswer().
	 */
	RelativeLayout answerALayout, answerBLayout, answerCLayout, answerDLayout, questionLayout;
	Question question;
	/**
	 * questionNumber comes from the "numpr" extra and is the divisor of the completion percentage,
	 * so it must be nonzero. randomIndex is an int from 1 to 3.
	 */
	int levelId, nextLevelId, questionNumber, randomIndex;
	String mediaType;
	/**
	 * answerSubmitted is set by both answer handlers and checked first in onClick, so a second tap
	 * after an answer does nothing. alreadyAnswered puts the screen in read-only mode: the correct
	 * box is pre-coloured and no answer listeners are attached.
	 */
	boolean answerSubmitted = false, hasNextLevel, alreadyAnswered = false, customLevel = false, goldLevel;
	ImageView attachmentImage, hintImage;
	MediaPlayer audioPlayer;
	GameActivity progressStore;
	float screenDensity;
	Context appContext;

	/**
	 * Returns true if any entry from getAllNetworkInfo is CONNECTED. An empty array leaves the
	 * result false.
	 */
	public static boolean isNetworkConnected(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] nis = cm.getAllNetworkInfo();
	    boolean connected = false;
	    for (int i = 0; i < nis.length; i++) {
	        if(nis[i].getState() == NetworkInfo.State.CONNECTED){
	            connected = true;
	        }
	    }
	    return connected;
	}
	
	/**
	 * Passes the state this screen was started with on to ImagenActivity, using the same extra
	 * keys that onCreate reads. Flags that are false are left out rather than sent as false.
	 */
	public void openImageActivity(){
		Intent i = new Intent(PreguntaActivity.this, ImagenActivity.class);
		i.putExtra("pregunta", question);
		if(hasNextLevel){
			i.putExtra("nivelnext", nextLevelId);
		}
		if(alreadyAnswered){
			i.putExtra("contestada", true);
		}
		if(customLevel){
			i.putExtra("personalizado", true);
		}
		if(goldLevel){
			i.putExtra("oro", true);
		}
		i.putExtra("numpr", questionNumber);
		startActivity(i);
	}
	
	/**
	 * An unlocked hint is shown straight away in a dialog. Otherwise the purchase confirmation
	 * opens first.
	 */
	public void onHintRequested(){
		if(progressStore.isHintUnlocked(Integer.parseInt(question.getId()))){
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			builder.setMessage(this.question.getHint());
	       	builder.setCancelable(true);
	       	builder.setPositiveButton("OK", new QuestionCloseListener(PreguntaActivity.this));
			builder.create().show();
		}else{
			confirmBuyHint();
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick Yes (UnlockHintListener) or No
	 * (QuestionDismissListener). The 20-coin price appears only in the message text.
	 */
	public void confirmBuyHint(){
        AlertDialog.Builder builder = new AlertDialog.Builder(PreguntaActivity.this);
        String message = "Actualmente tienes " + progressStore.getZeseks() + " Fichas y comprar una pista vale 20 Fichas. ¿Estas seguro?";
        builder.setTitle("Verfificancion comprar pista");
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton("Yes", new UnlockHintListener(PreguntaActivity.this))
               .setNegativeButton("No", new QuestionDismissListener(PreguntaActivity.this));
        builder.create().show();
	}
	
	/**
	 * Only normal levels earn the 20 coins. Custom levels are recorded through the custom-answer
	 * calls and pay no coins.
	 */
	public void onCorrectAnswer() throws IOException{
		
		MediaPlayer mContestada = MediaPlayer.create(PreguntaActivity.this, R.raw.acierto);
		answerSubmitted = true;
		boolean alert = false;

		if(!customLevel){
			//count answer as correct
			progressStore.markAnswered(Integer.parseInt(question.getId()), Integer.parseInt(question.getLevelId()));
			//add default reward for answering the question correctly
			progressStore.addZeseks(20);
		}else{
			progressStore.markCustomAnswered(Integer.parseInt(question.getId()), Integer.parseInt(question.getLevelId()));
		}

		// Integer percentage, rounded down, of answered questions out of questionNumber. For
		// example, 7 of 10 gives 70, and 2 of 3 gives 200 / 3 = 66. A questionNumber of 0 would
		// throw ArithmeticException.
		int percent = 0;

		if(!customLevel){
			percent = (progressStore.countAnswered(Integer.parseInt(question.getLevelId()))) * 100 / questionNumber;
		}else{
			percent = (progressStore.countCustomAnswered(Integer.parseInt(question.getLevelId()))) * 100 / questionNumber;
		}
			
		// Gold and custom levels never unlock a next level. The threshold is strictly above 60, so
		// exactly 60 percent does not unlock.
		if(!customLevel && !goldLevel ){
			Log.d("msg", "nvdesbo");
		    if(percent > 60){
		    	if(hasNextLevel){
		    		
		    		// Unlocking happens only the first time: once the next level is unlocked,
		    		// later correct answers skip this block and its dialog.
		    		if(!progressStore.isLevelUnlocked(nextLevelId)){
		    			//New level earned
		    			alert = true;
		    			// The success sound is released before it is replaced with the level-up
		    			// sound, so only one player is started below.
		    			mContestada.release();
		    			mContestada = MediaPlayer.create(PreguntaActivity.this, R.raw.nivel);

		    			Log.d("Nivel insertado", String.valueOf(nextLevelId));

		    			progressStore.unlockLevel(nextLevelId);
		    			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				       	builder.setMessage("Has desbloqueado un nuevo nivel.");
				       	builder.setCancelable(true);
				       	builder.setPositiveButton("OK", new QuestionRetryListener2(PreguntaActivity.this));
				        builder.create().show();
		    		}
		    		
		    	}else{
		        		//no more levels left
		        		progressStore.markLastLevelReached();
		    	}
		    }else{
		    	Log.d("no-porcentaje", "ya");
		    }
	    }
		// This check runs whether or not the unlock dialog was shown, so reaching 100 percent can
		// open two dialogs.
		if(percent == 100){
			alert = true;
			
			
			if(!customLevel){

				progressStore.markLevelCompleted(Integer.parseInt(question.getLevelId()));
				int bonus = 25;
				// This 25-coin completion bonus is on top of the 20 coins for the answer, and is
				// also shown in the message below.
				progressStore.addZeseks(bonus);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setMessage("Has completado al 100% el nivel y ganado " + bonus + " Fichas. ¡Felicidades!");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new QuestionNextListener(PreguntaActivity.this));
				builder.create().show();
			}else{
				progressStore.markCustomLevelCompleted(Integer.parseInt(question.getLevelId()));
				AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setMessage("Has completado al 100% el nivel ¡Felicidades!");
				builder.setCancelable(true);
				builder.setPositiveButton("OK", new QuestionRetryListener(PreguntaActivity.this));
				builder.create().show();
			}
		}
		
		// The player frees itself when playback ends, so nothing else holds a reference to release
		// it.
		mContestada.setOnCompletionListener(MediaPlayer::release);
		mContestada.start();

		// The store is closed here while the activity is still alive. onDestroy closes it again.
		progressStore.close();
		
		
		Log.d("istree_desblock", String.valueOf(alert));

		//if no dialog was shown, go straight back to the questions
		if(!alert){
			Log.d("tedious", "pick");
			openQuestionsActivity();
		}
		
	}
	
	public void onWrongAnswer() throws IOException{
		// BlockQuestions is started as a service for normal levels only.
		if(!customLevel){
			Intent blockQuestions = new Intent(PreguntaActivity.this, BlockQuestions.class);
	       	startService(blockQuestions);
		}
   		//answer is wrong
		MediaPlayer mFallo = MediaPlayer.create(PreguntaActivity.this, R.raw.fallo);
		mFallo.setOnCompletionListener(MediaPlayer::release);
		mFallo.start();
		answerSubmitted = true;
		if(!customLevel){
			progressStore.addFailure();
		}
		//from the third wrong answer on, take away 5 coins per wrong answer
		if(progressStore.getAttempts() >= 3 && !customLevel){
			int reduce = 5 * progressStore.getAttempts();
			if(progressStore.spendZeseks(reduce)){
				progressStore.resetFailures();
			}
		}
		progressStore.close();
		
		openQuestionsActivity();
	}
	
	/**
	 * Returns to the question list using the keys "idnextnivel" and "nivelpersonalizado", which
	 * are not the keys onCreate reads.
	 */
	public void openQuestionsActivity(){
		Intent i = new Intent(PreguntaActivity.this, QuestionsActivity.class);
		i.putExtra("idnivel", levelId);
		if(hasNextLevel){
			i.putExtra("idnextnivel", nextLevelId);
		}
		if(customLevel){
			i.putExtra("nivelpersonalizado", customLevel);
		}
		if(goldLevel){
			i.putExtra("oro", goldLevel);
		}
		startActivity(i);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View vi) {
		if(!answerSubmitted){
			if(vi.getId() == R.id.respuestaA){
				RelativeLayout caja = (RelativeLayout)findViewById(R.id.respuestaAcaja);
				RelativeLayout fondo = (RelativeLayout)findViewById(R.id.cajaA);
				if(question.getCorrectAnswer().equals("1")){
					//correct answer
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
					try {
						onCorrectAnswer();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					//incorrect answer
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_incorrecto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_incorrecto));
					
					try {
						onWrongAnswer();
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
				}
			}else if(vi.getId() == R.id.respuestaB){
				RelativeLayout caja = (RelativeLayout)findViewById(R.id.respuestaBcaja);
				RelativeLayout fondo = (RelativeLayout)findViewById(R.id.cajaB);
				if(question.getCorrectAnswer().equals("2")){
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
					
					try {
						onCorrectAnswer();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}else{
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_incorrecto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_incorrecto));
					
					try {
						onWrongAnswer();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}else if(vi.getId() == R.id.respuestaC){
				RelativeLayout caja = (RelativeLayout)findViewById(R.id.respuestaCcaja);
				RelativeLayout fondo = (RelativeLayout)findViewById(R.id.cajaC);
				if(question.getCorrectAnswer().equals("3")){
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
					
					try {
						onCorrectAnswer();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_incorrecto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_incorrecto));
					
					try {
						onWrongAnswer();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			
			}else if(vi.getId() == R.id.respuestaD){
				RelativeLayout caja = (RelativeLayout)findViewById(R.id.respuestaDcaja);
				RelativeLayout fondo = (RelativeLayout)findViewById(R.id.cajaD);
				if(question.getCorrectAnswer().equals("4")){
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
					
					try {
						onCorrectAnswer();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_incorrecto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_incorrecto));
					
					try {
						onWrongAnswer();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restores the play icon when audio playback ends.
		attachmentImage.setImageDrawable(getResources().getDrawable(R.drawable.play));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregunta);
		// MessageActivity is started when there is no connection, but setup below still runs.
		if(!isNetworkConnected(PreguntaActivity.this)){
        	Intent i = new Intent(PreguntaActivity.this, MessageActivity.class);
			startActivity(i);
        }
		appContext = this;
		// getExtras() is used without a null check, so this screen must be started with extras.
		// The "pregunta" and "numpr" entries are read later without a containsKey check.
		if(getIntent().getExtras().containsKey("nivelnext")){
			Log.d("3232", "3232");
			hasNextLevel = true;
			nextLevelId = (Integer)getIntent().getExtras().get("nivelnext");
		}
		if(getIntent().getExtras().containsKey("personalizado")){
			customLevel = true;
		}
		if(getIntent().getExtras().containsKey("oro")){
			goldLevel = true;
		}
		if(getIntent().getExtras().containsKey("idnivel")){
			levelId = (Integer)getIntent().getExtras().get("idnivel");
		}
		if(getIntent().getExtras().containsKey("contestada")){
			alreadyAnswered = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        	builder.setMessage("Esta pregunta está respondida, está solo en modo lectura.");
        	builder.setCancelable(true);
        	builder.setPositiveButton("OK", new QuestionDialogCancelListener(PreguntaActivity.this));
        	builder.create().show();
		}
		// The store stays open for the lifetime of this screen, or until an answer handler closes
		// it.
		progressStore = new GameActivity(this);
		progressStore.open();

		questionLayout = (RelativeLayout)findViewById(R.id.pregunta);
		questionText = (TextView)findViewById(R.id.textPregunta);
		screenDensity = getResources().getDisplayMetrics().density;
		question = (Question)getIntent().getExtras().getSerializable("pregunta");
		questionNumber = getIntent().getExtras().getInt("numpr");
		randomIndex = (int) (Math.random() * 3 + 1);
		
		answerALayout = (RelativeLayout)findViewById(R.id.respuestaA);
		answerBLayout = (RelativeLayout)findViewById(R.id.respuestaB);
		answerCLayout = (RelativeLayout)findViewById(R.id.respuestaC);
		answerDLayout = (RelativeLayout)findViewById(R.id.respuestaD);
		
		// In read-only mode the correct answer is shown coloured from the start. A value outside
		// "1" to "4" colours nothing.
		if(alreadyAnswered){
			RelativeLayout caja, fondo;
			switch(question.getCorrectAnswer()){
				case "1":
					caja = (RelativeLayout)findViewById(R.id.respuestaAcaja);
					fondo = (RelativeLayout)findViewById(R.id.cajaA);		
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
				break;
				case "2":
					caja = (RelativeLayout)findViewById(R.id.respuestaBcaja);
					fondo = (RelativeLayout)findViewById(R.id.cajaB);		
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
				break;
				case "3":
					caja = (RelativeLayout)findViewById(R.id.respuestaCcaja);
					fondo = (RelativeLayout)findViewById(R.id.cajaC);		
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
				break;
				case "4":
					caja = (RelativeLayout)findViewById(R.id.respuestaDcaja);
					fondo = (RelativeLayout)findViewById(R.id.cajaD);		
					caja.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_fondo_correcto));
					fondo.setBackgroundDrawable(getResources().getDrawable(R.drawable.pregunta_caja_correcto));
				break;
			}
		}
		
		
		attachmentImage = (ImageView)findViewById(R.id.adjunto);
		hintImage = (ImageView)findViewById(R.id.pista);
		
		answerAText = (TextView)findViewById(R.id.textRespuestaA);
		answerBText = (TextView)findViewById(R.id.textRespuestaB);
		answerCText = (TextView)findViewById(R.id.textRespuestaC);
		answerDText = (TextView)findViewById(R.id.textRespuestaD);
		
		// The attachment fields hold the literal text "null" when absent. An image takes priority
		// over audio when both are present.
		if(!question.getImage().equals("null")){
			mediaType = "imagen";
		}else if(!question.getAudio().equals("null")){
			mediaType = "audio";
		}else{
			mediaType = "none";
		}
		Log.d("msg", mediaType);
	
		answerAText.setText(question.getAnswer(1));
		
		answerBText.setText(question.getAnswer(2));
		answerCText.setText(question.getAnswer(3));
		answerDText.setText(question.getAnswer(4));

		questionText.setText(question.getText());

		// Read-only and custom screens hide the empty attachment icon completely, while other
		// screens keep its space.
		if(mediaType.equals("none")){
			if(alreadyAnswered || customLevel){
				// View.GONE frees the space. View.INVISIBLE keeps the space so the layout does
				// not shift.
				attachmentImage.setVisibility(View.GONE);
			}else{
				attachmentImage.setVisibility(View.INVISIBLE);
			}
		}else if(mediaType.equals("audio")){
			// Audio is streamed from a remote base path joined with the audio name and prepared
			// asynchronously. The play/pause listener is attached only in onPrepared, so taps
			// before preparation finishes do nothing. Failures here are only logged, and the icon
			// stays inert.
			attachmentImage.setImageDrawable(getResources().getDrawable(R.drawable.play));
			audioPlayer = new MediaPlayer();
			audioPlayer.setOnCompletionListener(this);
			audioPlayer.setOnPreparedListener(this);
			try {
				audioPlayer.setDataSource("http://media.example/gtaquiz/" + question.getAudio());
				audioPlayer.prepareAsync();
			} catch (IllegalArgumentException | SecurityException
					| IllegalStateException | IOException e) {
				e.printStackTrace();
			}

		}else if(mediaType.equals("imagen")){
			attachmentImage.setImageDrawable(getResources().getDrawable(R.drawable.imagen));
			attachmentImage.setOnClickListener(new AnswerListener(PreguntaActivity.this));
		}
		if(alreadyAnswered || customLevel){
			hintImage.setVisibility(View.GONE);
		}
		// This condition is false only when the screen is both read-only and custom. The hint
		// listener is chosen once, here, from the unlock state at creation time.
		if(!alreadyAnswered || !customLevel){
			//the hint listener depends on whether the hint is already unlocked
			if(progressStore.isHintUnlocked(Integer.parseInt(question.getId()))){
				hintImage.setOnClickListener(new ShowInfoListener(PreguntaActivity.this));
			}else{
				hintImage.setOnClickListener(new QuestionButtonListener(PreguntaActivity.this));
			}
			if(!alreadyAnswered){
				answerALayout.setOnClickListener(this);
				answerBLayout.setOnClickListener(this);
				answerCLayout.setOnClickListener(this);
				answerDLayout.setOnClickListener(this);
			}
			if(customLevel){
				// A visit is recorded only for custom levels.
				new InsertVisitTask(this, this).execute();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pregunta, menu);
		return true;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default finish does not run.
		// QuestionsActivity is started on top instead, with the level id parsed from the question
		// rather than taken from levelId.
		boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent i = new Intent(PreguntaActivity.this, QuestionsActivity.class);
			Log.d("msg", question.getLevelId());
			i.putExtra("idnivel", Integer.parseInt(question.getLevelId()));
			if(hasNextLevel){
				i.putExtra("idnextnivel", nextLevelId);
			}
			if(customLevel){
				i.putExtra("nivelpersonalizado", true);
			}
			if(goldLevel){
				i.putExtra("oro", goldLevel);
			}
			startActivity(i);
			
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Settings, credits and tutorial each open their own activity. Any other item goes to the
		// default handling.
		boolean res = true;
		int abID = item.getItemId();
		if(abID == R.id.action_settings){
			Intent intent = new Intent(PreguntaActivity.this, PreferencesActivity.class);
			startActivity(intent);
		}else if(abID == R.id.action_creditos){
			Intent intent = new Intent(PreguntaActivity.this, CreditosActivity.class);
			startActivity(intent);
		}else if(abID == R.id.action_tutorial){
			Intent intent = new Intent(PreguntaActivity.this, TutorialActivity.class);
			startActivity(intent);
		}else {
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// mediaType is always set in onCreate, so it is never null here. audioPlayer exists only
		// in the audio case, which is why each player call is guarded by this check.
		if(mediaType.equals("audio")){
			if(audioPlayer.isPlaying()){
				audioPlayer.stop();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Taps on the attachment icon reach the player only after preparation has finished.
		attachmentImage.setOnClickListener(new PlayPauseListener(PreguntaActivity.this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(mediaType.equals("audio")){
			if(audioPlayer.isPlaying()){
				audioPlayer.stop();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released only in the audio case, and the store is closed whatever the
		// media type.
		if(mediaType.equals("audio")){
			audioPlayer.release();
		}
		progressStore.close();
	}
}
