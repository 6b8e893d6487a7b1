/*
 * Robolectric tests of PreferencesActivity: renaming through the server name check, and whether a
 * change in zeseks reaches the ranking depending on the updateRanking preference.
 */
package com.ralvono.quizgta;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.ralvono.quizgta.PrincipalTest.answerPrompt;
import static com.ralvono.quizgta.PrincipalTest.promptText;
import static com.ralvono.quizgta.PrincipalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.os.AsyncTask;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import com.ralvono.quizgta.server.QuizServer;
import com.ralvono.quizgta.server.StandIns;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandIns.start();
	}

	@Test
	public void renameAsksAgainForATakenNameAndShowsAFreeOneOnceTheServerAcceptsIt() throws Exception {
		new GameActivity(app).saveUsername("Novato");
		PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		// Both checkboxes are on by default.
		assertTrue(((CheckBoxPreference) p.findPreference("showFull")).isChecked());
		assertTrue(((CheckBoxPreference) p.findPreference("updateRanking")).isChecked());
		EditTextPreference pref = p.usernamePreference;
		// Opens the name preference's dialog; the taken name is typed and confirmed like a user
		// would do it.
		pref.performClick(p.getPreferenceScreen());
		pref.getEditText().setText("Sombra");
		AlertDialog d = (AlertDialog) pref.getDialog();
		PrincipalTest.click(d, BUTTON_POSITIVE);
		waitFor(() -> PrincipalTest.latest() != d);
		assertEquals("Usuario ocupado. Escribe otro", promptText());
		// The preference keeps the old name until the server accepts a new one.
		assertEquals("Novato", pref.getText());
		// The rejection shows the same prompt layout as Principal, so that helper answers it.
		answerPrompt("Veterano");
		assertEquals("Veterano", pref.getText());
		assertEquals("Veterano", p.database.getUsername());
	}

	@Test
	public void aChangeOfZeseksReachesTheRankingOnlyWhileUpdateRankingIsOn() throws Exception {
		GameActivity store = new GameActivity(app);
		store.saveUsername("Ranker");
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("updateRanking", false).commit();
		store.addZeseks(6000);
		CountDownLatch sent = new CountDownLatch(1);
		// A task queued on the serial executor runs only after those queued before it, so if
		// addZeseks had queued an upload there it would have finished once this latch counts down.
		AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
		assertTrue(sent.await(10, TimeUnit.SECONDS));
		// -1 means the server has no score for the player.
		assertEquals(-1, QuizServer.scoreOf("Ranker"));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("updateRanking", true).commit();
		store.addZeseks(1);
		// Turning the option on and adding 1 sends the whole total, 6000 + 1 = 6001, not just the
		// change.
		waitFor(() -> QuizServer.scoreOf("Ranker") == 6001);
		String top = new String(new URL("http://quizserver.example/gtaquiz/getleaderboards.php").openStream().readAllBytes(),
				StandardCharsets.UTF_8);
		// The leaderboard puts the player first with that total.
		assertTrue(top.startsWith("[{\"username\":\"Ranker\",\"puntuacion\":\"6001\""));
	}
}
