// The shared start of the stand-ins, for the tests (call it in @Before) and for the README's start: the quiz
// server and the push server (each reloads its data), then the settings of the Robolectric device that a real
// phone has on its own: media info for whatever MediaPlayer plays, and the phone's device id.
package com.ralvono.quizgta.server;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StandIns {

	public static void start() {
		QuizServer.start();
		com.lansavio.push.server.PushServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
	}
}
