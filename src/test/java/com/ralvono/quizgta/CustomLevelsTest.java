/*
 * Walks the custom-level screens as a user would. Each step takes the intent the previous activity
 * started (next, which also checks the target class) and builds that activity from it (start), so
 * the navigation itself is under test. Server loads finish in the background, so layout contents
 * are awaited with waitFor before use. The tests cover listing and completing a featured level, a
 * device that reports no id, the first-visit video dialog, and opening a level from a link.
 */
package com.ralvono.quizgta;

import static com.ralvono.quizgta.PrincipalTest.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvono.quizgta.server.StandIns;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: custom levels (data: stubs/server/data/quiz.txt, levels 201-203 of 2 questions, 202 featured). */
@RunWith(RobolectricTestRunner.class)
public class CustomLevelsTest {
	/**
	 * The index is the correct-answer number minus one; for example, "2" selects respuestaB.
	 */
	static final int[] ANSWERS = {R.id.respuestaA, R.id.respuestaB, R.id.respuestaC, R.id.respuestaD};

	@Before
	public void setUp() {
		StandIns.start();
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent next(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static String title(ViewGroup list, int i) {
		// Child 0 of a list row is its title text.
		return ((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString();
	}

	/** Opens question n of the list and taps its correct answer. */
	static PreguntaActivity answer(QuestionsActivity list, int n) throws InterruptedException {
		// Every level in the data has two questions; n is the child index, one less than the row's
		// view id.
		waitFor(() -> list.questionsLayout.getChildCount() == 2);
		list.questionsLayout.getChildAt(n).performClick();
		Intent i = next(list, PreguntaActivity.class);
		PreguntaActivity p = start(PreguntaActivity.class, i);
		p.findViewById(ANSWERS[Integer.parseInt(p.question.getCorrectAnswer()) - 1]).performClick();
		return p;
	}

	@Test
	public void usersLevelsOpenAndAnsweredLevelShowsUnderOwn() throws Exception {
		EmpiezaActivity empieza = start(EmpiezaActivity.class, null);
		empieza.findViewById(R.id.usuarios).performClick();
		NivelesPersonalizadosActivity levels = start(NivelesPersonalizadosActivity.class,
				next(empieza, NivelesPersonalizadosActivity.class));
		// The lists fill asynchronously: three recent levels and one featured.
		waitFor(() -> levels.recentLayout.getChildCount() == 3 && levels.featuredLayout.getChildCount() == 1);
		// Nothing has been played yet, so the own list is empty.
		assertEquals(0, levels.ownLayout.getChildCount());
		assertEquals("Emisoras de radio", title(levels.featuredLayout, 0));
		assertEquals("Mapas y rutas", title(levels.recentLayout, 1));
		assertEquals("Misiones secundarias", title(levels.recentLayout, 2));

		levels.featuredLayout.getChildAt(0).performClick();
		Intent open = next(levels, QuestionsActivity.class);
		assertEquals(202, open.getIntExtra("idnivel", 0));
		assertTrue(open.getBooleanExtra("nivelpersonalizado", false));
		// Answering the first question starts QuestionsActivity again, and that list is used to
		// answer the second one, which completes the level.
		PreguntaActivity first = answer(start(QuestionsActivity.class, open), 0);
		PreguntaActivity last = answer(start(QuestionsActivity.class, next(first, QuestionsActivity.class)), 1);
		assertEquals("Has completado al 100% el nivel ¡Felicidades!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Completing a custom level leaves the Zeseks balance at 0.
		assertEquals(0, new GameActivity(last).getZeseks());

		NivelesPersonalizadosActivity again = start(NivelesPersonalizadosActivity.class, null);
		// The level just finished now shows under the player's own levels.
		waitFor(() -> again.ownLayout.getChildCount() == 1);
		assertEquals("Emisoras de radio", title(again.ownLayout, 0));
	}

	@Test
	public void aDeviceWithoutPhoneListsLevelsAndTheOnesItPlayed() throws Exception {
		// With a null device id, the screen must still list levels and record the one that was
		// played.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
		NivelesPersonalizadosActivity levels = start(NivelesPersonalizadosActivity.class, null);
		waitFor(() -> levels.featuredLayout.getChildCount() == 1);
		levels.featuredLayout.getChildAt(0).performClick();
		answer(start(QuestionsActivity.class, next(levels, QuestionsActivity.class)), 0);
		NivelesPersonalizadosActivity again = start(NivelesPersonalizadosActivity.class, null);
		waitFor(() -> again.ownLayout.getChildCount() == 1);
	}

	@Test
	public void tutorialVideoOfferedOnFirstVisitAndFromMenu() throws Exception {
		String video = RuntimeEnvironment.getApplication().getString(R.string.video_tutorial);
		NivelesPersonalizadosActivity first = start(NivelesPersonalizadosActivity.class, null);
		// The first visit opens the video dialog; its positive button starts a view intent for the
		// video address.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the click before the started intent is
		// read.
		shadowOf(getMainLooper()).idle();
		Intent watch = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals(video, watch.getDataString());

		int shown = ShadowDialog.getShownDialogs().size();
		NivelesPersonalizadosActivity second = start(NivelesPersonalizadosActivity.class, null);
		// A second visit shows no new dialog; the menu item brings the dialog back.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		shadowOf(second).clickMenuItem(R.id.action_estoquees);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(video, shadowOf(second).getNextStartedActivity().getDataString());
	}

	@Test
	public void linkOpensCustomLevelAndOtherLinkGoesToPrincipal() throws Exception {
		// A link with a level id resolves to QuestionsActivity and loads that level's questions.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://quizserver.example/gtaquiz/niveles/personalizados/203"));
		assertEquals(QuestionsActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		QuestionsActivity level = start(QuestionsActivity.class, link);
		waitFor(() -> level.questionsLayout.getChildCount() == 2);
		assertEquals("¿Qué marca el punto de destino en el mapa?", ((Question) level.questions.get(0)).getText());

		// A link with an extra path segment after the id fails to load, so the screen goes to
		// Principal, which shows the error from msgApp as a dialog.
		QuestionsActivity other = start(QuestionsActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://quizserver.example/gtaquiz/niveles/personalizados/203/preguntas")));
		Intent home = next(other, Principal.class);
		start(Principal.class, home);
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& "No se ha cargado el nivel correctamente.".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
	}
}
