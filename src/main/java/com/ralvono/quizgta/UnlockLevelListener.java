/*
 * Dialog button handler that buys the level held in MainActivity.pendingPurchase for 50 zeseks,
 * then reloads the level list so that level's button shows as unlocked.
 */
package com.ralvono.quizgta;

import android.content.DialogInterface;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class UnlockLevelListener implements DialogInterface.OnClickListener {
	final MainActivity activity; 
	UnlockLevelListener(MainActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
				// Nothing is unlocked or reloaded when spendZeseks returns false. pendingPurchase
				// must hold a numeric id; otherwise a NumberFormatException is caught and logged.
				if (activity.database.spendZeseks(50)) {
				activity.database.unlockLevel(Integer.parseInt(activity.pendingPurchase));
				new LevelsLoaderTask(activity,activity.activity).execute();
				}
		 } catch (NumberFormatException e) {
				e.printStackTrace();
		} catch (ClientProtocolException e) {
				e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		 
		
	}
}
