package com.ralvono.quizgta;

import android.app.Activity;
import android.os.Bundle;

//Aviso de que no hay conexión a internet
public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
	}
}
