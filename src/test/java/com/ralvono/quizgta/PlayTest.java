/*
 * Robolectric tests that play the official levels by launching the real screens one after another,
 * each time following the Intent the last screen started into the next activity. The helpers chain
 * together: levels() opens the level list, questions() opens one level's question list and waits
 * for it to fill, question() opens one question, and answer() taps a box and returns whatever was
 * started next. Tests seed and check game state through a GameActivity built on the application:
 * zeseks, unlocked and completed levels, and attempts. Created MediaPlayers are collected so
 * sounds can be checked. Background loads are awaited with PrincipalTest.waitFor.
 */
package com.ralvono.quizgta;

import static com.ralvono.quizgta.PrincipalTest.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansavio.push.server.PushServer;
import com.ralvono.quizgta.server.QuizServer;
import com.ralvono.quizgta.server.StandIns;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Playing the official levels (data: stubs/server/data/quiz.txt, levels 1-3 of 3 questions, gold 100). */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Built on the application rather than launched, so it reads and writes the same saved state
	 * the screens change; every assertion on zeseks, levels or attempts goes through it.
	 */
	GameActivity store;
	/**
	 * Filled by the create listener set in setUp with one shadow per MediaPlayer made during the
	 * test; played() searches it.
	 */
	List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so a test that calls QuizServer.stop() does not leave the next
		// one without it.
		StandIns.start();
		// Registered before any activity exists, so players created while a question opens are
		// recorded too.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		// This is a static flag, so it is reset here; otherwise a block left over from an earlier
		// answer could stop question lists from opening.
		BlockQuestions.questionsBlocked = false;
		store = new GameActivity(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup() takes the activity through create, start and resume; the Intent may be null, as
	 * levels() passes.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Idles the main looper first so that posted click handlers have started their activity, then
	 * takes the next started Intent from the application; the result is null when nothing was
	 * started, which tests assert to show that a dialog was shown instead.
	 */
	static Intent next() {
		shadowOf(getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * Idles after the click so the dialog's effect, such as a purchase or the next activity start,
	 * has happened before the test asserts.
	 */
	static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Level buttons use the level number as view id and hold their icon as the first child;
	 * returns the drawable resource that icon was made from.
	 */
	static int icon(ViewGroup layout, int id) {
		return shadowOf(((ImageView) ((ViewGroup) layout.findViewById(id)).getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	/** Principal's "empezar" leads here: EmpiezaActivity, "oficiales", the loaded level list. */
	MainActivity levels() throws Exception {
		EmpiezaActivity empieza = start(EmpiezaActivity.class, null);
		empieza.findViewById(R.id.oficiales).performClick();
		MainActivity main = start(MainActivity.class, next());
		// The gold row gets its one button only once the asynchronous level load has finished, so
		// this also means levelsLayout is filled.
		waitFor(() -> main.goldLevelsLayout.getChildCount() == 1);
		return main;
	}

	static QuestionsActivity questions(Intent intent) throws Exception {
		QuestionsActivity list = start(QuestionsActivity.class, intent);
		// Waits until the questions are loaded and there is exactly one view per question, so ids
		// 1..n can be clicked.
		waitFor(() -> list.questions != null && list.questionsLayout.getChildCount() == list.questions.size());
		return list;
	}

	static QuestionsActivity questions(MainActivity main, int position) throws Exception {
		// Ids in levelsLayout are level numbers, so position 1 opens level 1.
		main.levelsLayout.findViewById(position).performClick();
		return questions(next());
	}

	static PreguntaActivity question(QuestionsActivity list, int position) {
		list.questionsLayout.findViewById(position).performClick();
		return start(PreguntaActivity.class, next());
	}

	/** Taps the right answer, or the one after it; returns the question list it goes back to, if it does. */
	static Intent answer(PreguntaActivity p, boolean right) {
		int[] boxes = {R.id.respuestaA, R.id.respuestaB, R.id.respuestaC, R.id.respuestaD};
		// getCorrectAnswer is a 1-based string, "1" to "4", turned into an index into boxes.
		int correct = Integer.parseInt(p.question.getCorrectAnswer()) - 1;
		// A wrong answer taps the next box and wraps around: if the correct answer is "4", the
		// index is 3 and (3 + 1) % 4 = 0 taps box A.
		p.findViewById(boxes[right ? correct : (correct + 1) % 4]).performClick();
		// Gives the question list started after answering, or null when the question stays open
		// behind a dialog, as in read-only mode or after a level unlock.
		return next();
	}

	boolean played(int sound) {
		// Only a player made from this raw resource and still in STARTED state counts.
		return players.stream().anyMatch(s -> s.getSourceResId() == sound && s.getState() == ShadowMediaPlayer.State.STARTED);
	}

	@Test
	public void levelsLoadAndTheFirstLockedOneIsUnlockedWhileTheLastWasPassed() throws Exception {
		MainActivity main = levels();
		assertEquals(3, main.levelsLayout.getChildCount());
		// Level 1 starts unlocked and level 2 locked.
		assertEquals(R.drawable.nivel_desblo, icon(main.levelsLayout, 1));
		assertEquals(R.drawable.nivel_block, icon(main.levelsLayout, 2));
		assertFalse(store.isLevelUnlocked(3) || store.allLevelsCompleted());

		store.unlockLevel(2);
		store.markLastLevelReached(); // level 2 was the last one, then the server added level 3
		// The list is loaded again: with the last level marked reached, this load unlocks level 3,
		// the first locked one, and clears the passed state.
		levels();
		assertTrue(store.isLevelUnlocked(3));
		assertFalse(store.allLevelsCompleted());
	}

	@Test
	public void completedLevelsShowAndShowFullOffHidesOnlyThem() throws Exception {
		// Starts from no completed levels, so only level 2's completion shows.
		store.clearAllCompleted();
		store.unlockLevel(1);
		store.unlockLevel(2);
		store.markLevelCompleted(2);
		MainActivity main = levels();
		assertEquals(R.drawable.completado, icon(main.levelsLayout, 2));
		assertEquals(3, main.levelsLayout.getChildCount());

		// With showFull off, completed levels are left out of the list: level 2 has no view and 3
		// levels give 2 buttons.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("showFull", false).commit();
		main = levels();
		assertEquals(2, main.levelsLayout.getChildCount());
		assertNull(main.levelsLayout.findViewById(2));
	}

	@Test
	public void aLockedLevelIsBoughtFor50Zeseks() throws Exception {
		store.addZeseks(40);
		MainActivity main = levels();
		main.levelsLayout.findViewById(2).performClick();
		// 40 zeseks are below the price of 50, so confirming neither unlocks the level nor takes
		// any zeseks.
		ok();
		assertFalse(store.isLevelUnlocked(2));
		assertEquals(40, store.getZeseks());

		store.addZeseks(20);
		main.levelsLayout.findViewById(2).performClick();
		// With 40 + 20 = 60, confirming unlocks level 2 and leaves 60 - 50 = 10.
		ok();
		assertTrue(store.isLevelUnlocked(2));
		assertEquals(10, store.getZeseks());
	}

	@Test
	public void theGoldLevelOpensForTheFirst100OfTheRanking() throws Exception {
		store.saveUsername("Desconocido");
		MainActivity main = levels();
		// The push client is started before the clicks; the wait below looks for its 'tag' request
		// carrying niveldeoro among what PushServer received.
		com.lansavio.push.PushClient.getInstance().start(main);
		View gold = main.goldLevelsLayout.getChildAt(0);
		// Under the first saved name the ranking check refuses, and the dialog says it is for the
		// first 100.
		gold.performClick();
		waitFor(() -> dialog() != null);
		assertTrue(message().contains("100 primeros"));

		store.saveUsername("Relampago");
		gold.performClick();
		// Under the second name the check sets the orodisponible preference, which the third click
		// needs in order to open the gold questions.
		waitFor(() -> PreferenceManager.getDefaultSharedPreferences(main).getBoolean("orodisponible", false));
		assertTrue(message().contains("Enhorabuena"));
		waitFor(() -> PushServer.received.stream().anyMatch(r -> r.path().equals("tag") && r.body().contains("niveldeoro")));

		gold.performClick();
		QuestionsActivity list = questions(next());
		assertTrue(list.hasGold);
		// The gold list's questions carry level id "100".
		assertEquals("100", ((Question) list.questions.get(0)).getLevelId());
	}

	@Test
	public void goldLevelsThatDoNotLoadAddNoButtonThatCannotOpenThem() throws Exception {
		MainActivity main = levels();
		// With QuizServer stopped, this extra gold-level task fails to load.
		QuizServer.stop();
		GoldLevelButtonTask failed = new GoldLevelButtonTask(new LevelsLoaderTask(main, main));
		failed.execute();
		waitFor(() -> failed.getStatus() == AsyncTask.Status.FINISHED);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("orodisponible", true).commit();
		// The last gold button is still the one from the successful load, and it opens
		// QuestionsActivity, so the failed task added no button after it.
		main.goldLevelsLayout.getChildAt(main.goldLevelsLayout.getChildCount() - 1).performClick();
		assertEquals(QuestionsActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void answeredQuestionsOpenReadOnlyAndAMissBlocksTheListFor20Seconds() throws Exception {
		// Question 1 of level 1 is stored as answered, so it opens read-only and answering returns
		// nowhere.
		store.markAnswered(1, 1);
		QuestionsActivity list = questions(levels(), 1);
		PreguntaActivity read = question(list, 1);
		assertTrue(read.alreadyAnswered);
		assertTrue(message().contains("solo en modo lectura"));
		assertNull(answer(read, true));

		Intent back = answer(question(list, 2), false);
		Intent block = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The started BlockQuestions service is not run on its own here, so the test builds it
		// from the captured Intent and delivers one start command.
		Robolectric.buildService(BlockQuestions.class, block).create().startCommand(0, 1);
		list = questions(back);
		list.questionsLayout.findViewById(3).performClick();
		// While the block is on, tapping a question starts nothing and shows the wait message
		// instead.
		assertNull(next());
		assertTrue(message().contains("espera unos segundos"));

		// Advancing the looper clock by 20 s runs the delayed release that clears
		// questionsBlocked.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertFalse(BlockQuestions.questionsBlocked);
		list.questionsLayout.findViewById(3).performClick();
		assertEquals(PreguntaActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void rightAnswersPayUnlockTheNextLevelCompleteItAndPassTheLast() throws Exception {
		// Level 3 is unlocked ahead of time so the end of the test can play it as the last level.
		store.unlockLevel(3);
		MainActivity main = levels();
		Intent back = answer(question(questions(main, 1), 1), true);
		// One right answer pays 20 zeseks.
		assertEquals(20, store.getZeseks());
		assertTrue(played(R.raw.acierto));

		// The second right answer in level 1 unlocks level 2; the screen stays open behind the
		// unlock dialog, so no list is started until ok().
		assertNull(answer(question(questions(back), 2), true));
		assertTrue(store.isLevelUnlocked(2));
		assertTrue(played(R.raw.nivel));
		assertEquals("Has desbloqueado un nuevo nivel.", message());
		ok();

		// After ok() the next started Intent is the question list; a third right answer completes
		// level 1.
		assertNull(answer(question(questions(next()), 3), true));
		assertTrue(store.isLevelCompleted(1));
		// 85 zeseks in total: 20 for each of the three answers plus 25 for completing the level.
		assertEquals(3 * 20 + 25, store.getZeseks());
		assertTrue(message().contains("completado al 100%"));
		ok();
		assertEquals(QuestionsActivity.class.getName(), next().getComponent().getClassName());

		back = answer(question(questions(main, 3), 1), true);
		// One right answer in the last level does not yet pass the game; the second one below
		// does.
		assertFalse(store.allLevelsCompleted());
		answer(question(questions(back), 2), true);
		assertTrue(store.allLevelsCompleted());
	}

	@Test
	public void wrongAnswersCountAndFromTheThirdTake5PerFailureWhenThereAreEnough() throws Exception {
		store.addZeseks(10);
		// A wrong answer counts an attempt and plays the failure sound without taking zeseks.
		Intent back = answer(question(questions(levels(), 1), 1), false);
		assertEquals(1, store.getAttempts());
		assertTrue(played(R.raw.fallo));
		back = answer(question(questions(back), 1), false);
		back = answer(question(questions(back), 1), false);
		assertEquals(3, store.getAttempts());
		// At the third failure, 5 × 3 = 15 would exceed the 10 held, so nothing is taken and the
		// count is kept.
		assertEquals(10, store.getZeseks());

		store.addZeseks(20);
		answer(question(questions(back), 1), false);
		// At the fourth failure 30 zeseks are held, so 5 × 4 = 20 is taken, leaving 10, and the
		// attempt count returns to 0.
		assertEquals(30 - 5 * 4, store.getZeseks());
		assertEquals(0, store.getAttempts());
	}

	@Test
	public void aHintIsBoughtFor20ThenShownAndHiddenOnceAnswered() throws Exception {
		store.addZeseks(20);
		PreguntaActivity p = question(questions(levels(), 1), 1);
		p.hintImage.performClick();
		// The first tap asks for confirmation; confirming spends the 20 zeseks and shows the hint
		// in a new dialog.
		ok();
		assertEquals(p.question.getHint(), message());
		assertEquals(0, store.getZeseks());

		AlertDialog shown = dialog();
		p.hintImage.performClick();
		// A second tap shows the hint in a fresh dialog.
		assertNotSame(shown, dialog());
		assertEquals(p.question.getHint(), message());

		// Once the question is answered, reopening it hides the hint button.
		assertEquals(View.GONE, question(questions(answer(p, true)), 1).hintImage.getVisibility());
	}

	@Test
	public void theImageLoadsAndVolverOrBackReturnToTheSameQuestion() throws Exception {
		PreguntaActivity p = question(questions(levels(), 1), 2);
		p.attachmentImage.performClick();
		// The same image Intent is used for both ways back, so each pass starts from identical
		// extras.
		Intent image = next();
		for (int way = 0; way < 2; way++) {
			ImagenActivity imagen = start(ImagenActivity.class, image);
			// The image loads in the background, so the test waits for a drawable before leaving.
			waitFor(() -> imagen.questionImage.getDrawable() != null);
			if (way == 0) {
				imagen.findViewById(R.id.btnVolver).performClick();
			} else {
				imagen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			// Whether the way back is the button or the back key, it starts a PreguntaActivity
			// with the same question, level and next-level extras it came from.
			PreguntaActivity again = start(PreguntaActivity.class, next());
			assertEquals("2", again.question.getId());
			assertEquals(1, again.levelId);
			assertTrue(again.hasNextLevel);
			assertEquals(2, again.nextLevelId);
			assertFalse(again.alreadyAnswered);
		}
	}

	@Test
	public void theAudioPlaysPausesAndShowsPlayAtTheEnd() throws Exception {
		store.unlockLevel(2);
		PreguntaActivity p = question(questions(levels(), 2), 2);
		// Lets work posted while the question opened finish before the first tap.
		shadowOf(getMainLooper()).idle();
		p.attachmentImage.performClick();
		// Each tap toggles playback and swaps the icon between pause and play.
		assertTrue(p.audioPlayer.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(p.attachmentImage.getDrawable()).getCreatedFromResId());
		p.attachmentImage.performClick();
		assertFalse(p.audioPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(p.attachmentImage.getDrawable()).getCreatedFromResId());

		p.attachmentImage.performClick();
		// After two seconds of looper time the playback has ended by itself and the icon is back
		// to play.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(p.audioPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(p.attachmentImage.getDrawable()).getCreatedFromResId());
	}
}
