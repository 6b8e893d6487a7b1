/*
 * Robolectric tests of the home screen Principal: the first-run name prompt and its server check,
 * push message extras, the share menu item, logo taps and the offline notice. The helpers here are
 * also used by PlayTest and SettingsTest: waitFor polls for background results, answerPrompt and
 * promptText drive the name dialog, and returning() opens Principal past the first run, with
 * extras shaped like a push message.
 */
package com.ralvono.quizgta;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvono.quizgta.server.QuizServer;
import com.ralvono.quizgta.server.StandIns;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	@Before
	public void setUp() {
		StandIns.start();
	}

	/** Idles the main looper until the background work has shown its effect, or fails after 20 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Idles before each sleep so that main-thread callbacks posted by background work can run;
		// the condition is checked first, so a condition that is already true returns at once. At
		// most 400 rounds of 50 ms make the 20 s limit.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}

	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Idles so that the button's handler has done its work before the caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	/** Types a name into the latest name prompt, presses OK and waits for the answer to that name. */
	static void answerPrompt(String name) throws InterruptedException {
		// The dialog is kept so the wait can notice when a new prompt replaces it.
		AlertDialog d = latest();
		((EditText) d.findViewById(R.id.nombre_usuario)).setText(name);
		click(d, BUTTON_POSITIVE);
		// The check ends in one of two ways: a rejected name brings up a new prompt, or an
		// accepted one is saved, which a new GameActivity reads back.
		waitFor(() -> latest() != d || name.equals(new GameActivity(RuntimeEnvironment.getApplication()).getUsername()));
	}

	static String promptText() {
		return ((TextView) latest().findViewById(R.id.txtview_nombre_usuario)).getText().toString();
	}

	static String next(Principal a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Explicit intents give their class name; others give the action and data, for example
		// ACTION_VIEW followed by the link, which is how the link test compares.
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
	}

	/** Principal for a player past the first run, started with the given intent (extras of a push message). */
	static Principal returning(Intent intent) {
		// Marks the first run as done before Principal is built, so no name prompt shows and the
		// latest dialog is the one the extras cause.
		new GameActivity(RuntimeEnvironment.getApplication()).setFirstRunDone();
		return Robolectric.buildActivity(Principal.class, intent).setup().get();
	}

	@Test
	public void firstRunAsksAgainForTakenOrLongNamesThenSavesAFreeOneAndOpensTheTutorial() throws Exception {
		Principal a = Robolectric.buildActivity(Principal.class).setup().get();
		answerPrompt("Sombra");
		// A taken name brings the prompt back with this text.
		assertEquals("Usuario ocupado. Escribe otro", promptText());
		answerPrompt("NombreDeMasDeDieciocho");
		// A name of 22 characters is refused as too long.
		assertEquals("Nombre de usuario demasiado largo. Escribe otro", promptText());
		answerPrompt("Novato");
		assertEquals("Novato", a.helper.getUsername());
		assertEquals(TutorialActivity.class.getName(), next(a));
	}

	@Test
	public void aNameCheckThatCannotReachTheServerAsksAgain() throws Exception {
		Principal a = Robolectric.buildActivity(Principal.class).setup().get();
		// With QuizServer stopped, the name check fails and the prompt asks again;
		// StandIns.start() makes the next attempt succeed.
		QuizServer.stop();
		answerPrompt("Novato");
		assertEquals("No se ha podido comprobar el usuario. Vuelve a intentarlo", promptText());
		StandIns.start();
		answerPrompt("Novato");
		assertEquals("Novato", a.helper.getUsername());
	}

	@Test
	public void firstRunCancelOpensTheTutorial() {
		Principal a = Robolectric.buildActivity(Principal.class).setup().get();
		click(latest(), BUTTON_NEGATIVE);
		assertEquals(TutorialActivity.class.getName(), next(a));
		// Cancelling saves no name; getUsername then returns the text "null".
		assertEquals("null", a.helper.getUsername());
	}

	@Test
	public void pushLinkOpensAndPlainMessageIsAcknowledged() {
		String link = "http://media.example/gtaquiz/coche.png";
		Principal a = returning(new Intent().putExtra("enlace", link));
		assertEquals("Te hemos enviado un enlace", shadowOf(latest()).getTitle());
		// Confirming the link dialog opens the link with ACTION_VIEW.
		click(latest(), BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW + " " + link, next(a));

		returning(new Intent().putExtra("msgApp", "Nueva versión"));
		AlertDialog d = latest();
		assertEquals("Nueva versión", shadowOf(d).getMessage());
		click(d, BUTTON_POSITIVE);
		// A plain message only needs acknowledging: OK closes it and nothing else is asserted.
		assertFalse(d.isShowing());
	}

	@Test
	public void replyToPushHandsTheTypedMessageToTheMailApp() {
		Principal a = returning(new Intent().putExtra("msgApp", "¿Qué nivel prefieres?").putExtra("responder", true));
		// With responder set, the first OK opens a second dialog with a message field; its OK
		// hands the text to a mailto intent.
		click(latest(), BUTTON_POSITIVE);
		((EditText) latest().findViewById(R.id.mensaje)).setText("El de oro");
		click(latest(), BUTTON_POSITIVE);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + a.getString(R.string.email_contacto), mail.getDataString());
		assertEquals("El de oro", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void twitterItemOpensTheWebPageOrTheTwitterApp() {
		Principal a = returning(new Intent());
		shadowOf(a).clickMenuItem(R.id.action_promocionartwitter);
		// With no app that takes a plain-text ACTION_SEND, the item opens the web tweet page.
		assertTrue(next(a).startsWith(Intent.ACTION_VIEW + " https://twitter.com/intent/tweet"));

		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.twitter.android";
		app.activityInfo.name = "com.twitter.android.Compose";
		// Registering an app for plain-text ACTION_SEND makes the same item target that app's
		// component directly.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
		shadowOf(a).clickMenuItem(R.id.action_promocionartwitter);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals("com.twitter.android.Compose", share.getComponent().getClassName());
		assertEquals(a.getString(R.string.msg_twitter), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void fiveLogoTapsRecordThePlayer() throws Exception {
		new GameActivity(RuntimeEnvironment.getApplication()).saveUsername("Buscador");
		Principal a = returning(new Intent());
		// Five taps on the logo show a toast and send the saved name to the server's list of
		// finders.
		for (int i = 0; i < 5; i++) {
			a.findViewById(R.id.logo).performClick();
		}
		assertNotNull(ShadowToast.getLatestToast());
		waitFor(() -> QuizServer.easterFinders().contains("Buscador"));
	}

	@Test
	public void withoutNetworkTheOfflineNoticeOpens() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Every network is marked disconnected before Principal starts, so it opens
		// MessageActivity with the no-connection text.
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		Principal a = returning(new Intent());
		Intent notice = shadowOf(a).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), notice.getComponent().getClassName());
		MessageActivity m = Robolectric.buildActivity(MessageActivity.class, notice).setup().get();
		assertEquals(a.getString(R.string.msg_sin_conexion), ((TextView) m.findViewById(R.id.textMensaje)).getText().toString());
	}
}
