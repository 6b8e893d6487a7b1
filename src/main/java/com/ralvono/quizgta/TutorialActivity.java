/*
 * Pages through ten fixed tutorial texts with left and right image buttons, both handled by this
 * activity's onClick. currentPage is 1-based, and the text shown is messages.get(currentPage - 1).
 * The left button starts hidden and is hidden again whenever page 1 is reached. Pressing right on
 * the last page, or pressing the back key, starts Principal.
 */
package com.ralvono.quizgta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class TutorialActivity extends Activity implements View.OnClickListener {
	TextView messageText;
	ImageButton leftButton, rightButton;
	ArrayList messages;
	/**
	 * 1-based page number, kept between 1 and messages.size() by onClick.
	 */
	int currentPage = 1;
	
	@Override
	public void onClick(View v) {
		// Going left from page 2 shows messages.get(0) and hides the left button; on page 1 the
		// click changes nothing.
		if (v.getId() == leftButton.getId()) {
			if (currentPage > 1) {
				rightButton.setVisibility(View.VISIBLE);
				currentPage--;
				messageText.setText((String)messages.get(currentPage-1));
				if (currentPage <= 1) {
					leftButton.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Going right from page 1 shows messages.get(1) and reveals the left button. On the last
		// page, 10, the click starts Principal instead of advancing.
		if (v.getId() == rightButton.getId()) {
			if (currentPage < messages.size()) {
				leftButton.setVisibility(View.VISIBLE);
				currentPage++;
				messageText.setText((String)messages.get(currentPage-1));
				if (currentPage >= messages.size()+1) {
					rightButton.setVisibility(View.INVISIBLE);
				}
			} else {
				Intent i = new Intent(this, Principal.class);
				startActivity(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		
		//Array de mensajes del tutorial
		messages = new ArrayList();
		// The order of these adds is the page order, so page n shows entry n - 1.
		messages.add("Bienvenido a GTAQuiz. Somos ExampleStudios y en colaboración con jugador_uno y jugador_dos, os traemos el desafío de GTA. ¿Cuánto sabes sobre el universo de GTA?");
		messages.add("El juego se compone de niveles y cada nivel tiene un número de preguntas. Al completar un cierto número de preguntas desbloquearás más niveles y más preguntas.");
		messages.add("Los Zeseks son la moneda de cambio de este juego, con los que podrás obtener pistas y desbloquear contenido. Los Zeseks los conseguirás respondiendo preguntas correctamente.");
		messages.add("Las preguntas tienen cuatro respuestas de las cuales solo una será correcta. Para ayudarte a resolverlas tienes contenido adjunto como audios e imágenes. Además deberás tener cuidado porque si fallas muchas veces una pregunta puedes perder Zeseks.");
		messages.add("Cuando fallas una pregunta, no podrás responder otra hasta que pasen 20 segundos. Así que ten cuidado con tus respuestas.");
		messages.add("Se irán añadiendo nuevos niveles y preguntas de forma periódica así que habrá nuevo contenido para poder mejorar la puntuación (usualmente cada fin de semana).");
		messages.add("En los niveles de usuarios podrás jugar a los niveles creados por los usuarios de GTAQuiz. Ésta, se divide en tres apartados: en el primero llamado \"Mis niveles\", aparecerán los niveles de usuario que ya has jugado. En el segundo, \"Destacados\", aparecerán los niveles más valorados. Por último, en \"Recientes\" se verán los últimos niveles publicados.");
		messages.add("La posición del ránking se mide mediante los Zeseks que tengas, por lo tanto a más Zeseks que tengas mejor posición tendrás. ¿Serás capaz de llegar al primer puesto?");
		messages.add("En nuestro Twitter podrás encontrar códigos de promoción de Zeseks que iremos publicando periódicamente y, si tienes suerte y eres el más rápido en canjearlos, conseguirás unos cuantos Zeseks más que no te vendrán nada mal para el juego. Así que no olvides seguirnos: @ExampleStudios");
		messages.add("Una vez que ya lo tienes todo claro... ¡Empieza a jugar!");
		messageText = (TextView)findViewById(R.id.textTutorial);
		messageText.setText((String)messages.get(0));
		leftButton = (ImageButton)findViewById(R.id.left);
		rightButton = (ImageButton)findViewById(R.id.right);
		// Page 1 has no previous page, so the left button starts invisible. The right button stays
		// visible because the last page uses it to leave.
		leftButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back starts Principal as a new activity and consumes the event rather than finishing
        // this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent i = new Intent(this, Principal.class);
			startActivity(i);
        	
            return true;
        } 

        return super.onKeyDown(keyCode, event);
    }

}
