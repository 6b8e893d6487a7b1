/*
 * Unbound service (onBind returns null) that, on every start request, launches a new
 * BlockTimerStarter task and hands it this service, so repeated starts run separate tasks. The
 * static questionsBlocked flag is process-wide and is not changed here.
 */
package com.ralvono.quizgta;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class BlockQuestions extends Service {
	
	 Context context;
	public static boolean questionsBlocked = false;
	Service service;
	int blockCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		 context = this;
		 service = this;
		 
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BlockTimerStarter myTask = new BlockTimerStarter(this);
		myTask.execute();
		return super.onStartCommand(intent, flags, startId);
	}
	

}
