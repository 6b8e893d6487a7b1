/*
 * Checks the info screen against the quiz server's data: the player's name, Zeseks and failed
 * attempts, a ranking table whose row 0 is a header, and code redemption. store writes the same
 * saved player data the activity reads, so each test sets state first and then opens the screen.
 * info() waits until rows beyond the header arrive.
 */
package com.ralvono.quizgta;

import static com.ralvono.quizgta.PrincipalTest.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralvono.quizgta.server.QuizServer;
import com.ralvono.quizgta.server.StandIns;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 7: the info screen (data: stubs/server/data/quiz.txt, 25 players; Nitro is 5th with 4200). */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	GameActivity store;

	@Before
	public void setUp() {
		StandIns.start();
		store = new GameActivity(RuntimeEnvironment.getApplication());
	}

	static InfoActivity info() throws InterruptedException {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		waitFor(() -> info.rankingTable.getChildCount() > 1);
		return info;
	}

	static String cell(InfoActivity info, int row, int col) {
		// Column 1 holds the name and column 2 the score.
		return ((TextView) ((TableRow) info.rankingTable.getChildAt(row)).getChildAt(col)).getText().toString();
	}

	static int color(InfoActivity info, int row) {
		// The player's row is green and every other row is gray.
		return ((ColorDrawable) info.rankingTable.getChildAt(row).getBackground()).getColor();
	}

	/** Types a code in the CODIGOS dialog and returns the message of the answer's dialog. */
	static String redeem(InfoActivity info, String code) throws InterruptedException {
		info.findViewById(R.id.btnCodigos).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.nombre_usuario)).setText(code);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reply arrives asynchronously as a new dialog; waiting until the latest dialog
		// differs avoids reading the code dialog itself.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void infoShowsPlayerAndRanking() throws Exception {
		store.saveUsername("Nitro");
		store.addZeseks(4200);
		store.addFailure();
		store.addFailure();
		InfoActivity info = info();
		assertEquals("Nitro", info.userNameText.getText().toString());
		assertEquals("4200", info.zeseksText.getText().toString());
		assertEquals("2", info.attemptsText.getText().toString());
		// The table has the header plus the top 20; a score of 4200 puts the player in row 5,
		// matching 5th place.
		assertEquals(21, info.rankingTable.getChildCount());
		assertEquals("Relampago", cell(info, 1, 1));
		assertEquals("Tiburon", cell(info, 20, 1));
		assertEquals("Nitro", cell(info, 5, 1));
		assertEquals(Color.GREEN, color(info, 5));
		assertEquals(Color.GRAY, color(info, 4));

		// The text "null" counts as no name: the player shows as Jugador sin nombre in an extra
		// row 21 with the local score.
		store.saveUsername("null");
		info = info();
		assertEquals("Jugador sin nombre", info.userNameText.getText().toString());
		assertEquals(22, info.rankingTable.getChildCount());
		assertEquals("Jugador sin nombre", cell(info, 21, 1));
		assertEquals("4200", cell(info, 21, 2));
		assertEquals(Color.GREEN, color(info, 21));
	}

	@Test
	public void codesAddZeseksOrSayWhyNot() throws Exception {
		store.saveUsername("Nitro");
		store.addZeseks(4200);
		InfoActivity info = info();
		// VERANO100 adds 100, so 4200 becomes 4300, and the ranking then shows the new score.
		assertEquals("Hemos sumado 100 Zeseks a tu cuenta. ¡Disfrutalos!", redeem(info, "VERANO100"));
		assertEquals(4300, store.getZeseks());
		assertEquals("Ha habido un error al comprobar el codido. ¡Vuelve a intentarlo!", redeem(info, "NOEXISTE"));
		assertEquals("4300", cell(info(), 5, 2));

		// Without a name the code is refused and the balance stays at 4300.
		store.saveUsername("null");
		assertEquals("Error al hacer la operación. Comunicanoslo inmediatamente.", redeem(info(), "ZESEKS50"));
		assertEquals(4300, store.getZeseks());
	}

	@Test
	public void withTheServerDownInfoShowsThePlayerAndACodeSaysWhyNot() throws Exception {
		store.saveUsername("Nitro");
		// With the server stopped, the table holds just the player in row 1, and redeeming gives
		// the error message.
		QuizServer.stop();
		InfoActivity info = info();
		assertEquals("Nitro", cell(info, 1, 1));
		assertEquals("Error al hacer la operación. Comunicanoslo inmediatamente.", redeem(info, "VERANO100"));
	}
}
