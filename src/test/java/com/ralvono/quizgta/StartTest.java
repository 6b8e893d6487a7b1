/*
 * Robolectric tests of the home screen's name prompt and entries, the tutorial's paging and its
 * way back to Principal, and the credits text.
 */
package com.ralvono.quizgta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ralvono.quizgta.server.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		StandIns.start();
	}

	/**
	 * Fails with a NullPointerException if nothing was started; every use expects an explicit
	 * start.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void principalShowsEntriesAndAsksForTheNameOnTheFirstRun() {
		Principal p = Robolectric.buildActivity(Principal.class).setup().get();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Escribe tu nombre de usuario",
				((TextView) prompt.findViewById(R.id.txtview_nombre_usuario)).getText().toString());
		assertNotNull(prompt.findViewById(R.id.nombre_usuario));

		// Clears earlier starts, so the next(p) calls see only the results of these clicks.
		shadowOf(p).clearNextStartedActivities();
		p.findViewById(R.id.empezar).performClick();
		assertEquals(EmpiezaActivity.class.getName(), next(p));
		p.findViewById(R.id.info).performClick();
		assertEquals(InfoActivity.class.getName(), next(p));

		ShadowAlertDialog.reset();
		Robolectric.buildActivity(Principal.class).setup();
		// A second start of Principal shows no prompt, even though no name was entered in the
		// first one.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tutorialPagesForwardAndBackAndItsLastPageReturnsToPrincipal() {
		TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		TextView text = t.findViewById(R.id.textTutorial);
		View left = t.findViewById(R.id.left), right = t.findViewById(R.id.right);
		String first = text.getText().toString();
		// The back arrow is hidden on the first page.
		assertEquals(View.INVISIBLE, left.getVisibility());

		right.performClick();
		assertNotEquals(first, text.getText().toString());
		assertEquals(View.VISIBLE, left.getVisibility());
		left.performClick();
		assertEquals(first, text.getText().toString());
		assertEquals(View.INVISIBLE, left.getVisibility());

		// The loop takes the text to the last page; there, another forward tap leaves for
		// Principal instead of paging.
		for (int i = 1; i < t.messages.size(); i++) right.performClick();
		assertEquals(t.messages.get(t.messages.size() - 1), text.getText().toString());
		assertNull(shadowOf(t).getNextStartedActivity());
		right.performClick();
		assertEquals(Principal.class.getName(), next(t));
	}

	@Test
	public void creditsShowTheirText() {
		CreditosActivity c = Robolectric.buildActivity(CreditosActivity.class).setup().get();
		String shown = ((TextView) c.findViewById(R.id.textMensajeCreditos)).getText().toString();
		assertEquals(c.getString(R.string.creditos), shown);
		assertTrue(shown.contains("ExampleStudios"));
	}
}
