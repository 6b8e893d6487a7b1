/*
 * Keeps the player's local state in one SQLite file: string settings in ajustes, upserted by key,
 * and flags in marcas, keyed by kind and id with a level number used for counting. The public
 * methods are thin wrappers over get, set, mark, has and count, and all of them synchronize on
 * this helper, so a read-then-write such as adding zeseks does not interleave with another call on
 * the same instance. Each score change also starts a SubmitScoreTask and does not wait for it.
 */
package com.ralvono.quizgta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.EditTextPreference;

import java.io.IOException;

//Base de datos local del jugador: ajustes (clave/valor) y marcas de niveles, preguntas y pistas
public class GameActivity extends SQLiteOpenHelper {

	Context context;

	/**
	 * Version 1 of quizgta.db; the schema and seed rows come only from onCreate when the file is
	 * first created.
	 */
	public GameActivity(Context context) {
		super(context, "quizgta.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate seeds the keys that getZeseks and getAttempts parse, so a new database gives
		// them "0" instead of a missing value.
		db.execSQL("CREATE TABLE ajustes (clave TEXT PRIMARY KEY, valor TEXT)");
		db.execSQL("CREATE TABLE marcas (tipo TEXT, id INTEGER, nivel INTEGER, PRIMARY KEY (tipo, id))");
		// username starts as the text "null", not SQL NULL, so getUsername returns that string
		// until a name is saved.
		String[][] inicio = {{"username", "null"}, {"zeseks", "0"}, {"attempts", "0"}, {"firstrun", "1"}, {"lastlevel", "1"}};
		for (String[] fila : inicio) {
			db.execSQL("INSERT INTO ajustes (clave, valor) VALUES (?, ?)", fila);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opening the writable database creates the file and runs onCreate on first use; later calls
	 * reuse the open handle.
	 */
	public synchronized void open() {
		getWritableDatabase();
	}

	private synchronized String get(String clave) {
		Cursor c = getWritableDatabase().rawQuery("SELECT valor FROM ajustes WHERE clave = ?", new String[] {clave});
		// A missing key yields null; isFirstRun and allLevelsCompleted compare with "1".equals, so
		// null counts as false.
		String valor = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return valor;
	}

	private synchronized void set(String clave, String valor) {
		ContentValues v = new ContentValues();
		v.put("clave", clave);
		v.put("valor", valor);
		// CONFLICT_REPLACE on the clave primary key makes this an upsert: setting zeseks twice
		// leaves one row holding the last value.
		getWritableDatabase().insertWithOnConflict("ajustes", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private synchronized void mark(String tipo, int id, int nivel) {
		ContentValues v = new ContentValues();
		v.put("tipo", tipo);
		v.put("id", id);
		v.put("nivel", nivel);
		// CONFLICT_IGNORE keeps the first row for a (tipo, id): markAnswered(7, 2) followed by
		// markAnswered(7, 3) leaves nivel 2, so question 7 counts only toward level 2.
		getWritableDatabase().insertWithOnConflict("marcas", null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	private synchronized boolean has(String tipo, int id) {
		Cursor c = getWritableDatabase().rawQuery("SELECT 1 FROM marcas WHERE tipo = ? AND id = ?", new String[] {tipo, String.valueOf(id)});
		boolean hay = c.moveToFirst();
		c.close();
		return hay;
	}

	private synchronized int count(String tipo, int nivel) {
		Cursor c = getWritableDatabase().rawQuery("SELECT COUNT(*) FROM marcas WHERE tipo = ? AND nivel = ?", new String[] {tipo, String.valueOf(nivel)});
		// COUNT(*) always returns exactly one row, so moveToFirst needs no check; a level with no
		// marks gives 0.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	public synchronized String getUsername() {
		return get("username");
	}

	public synchronized void saveUsername(String username) {
		set("username", username);
	}

	public synchronized void checkUsername(String name) {
		new CheckUsernameTask(this, name).execute();
	}

	public synchronized void renameUsername(String newName, EditTextPreference pref, String oldName) {
		new RenameUsernameTask(this, newName, pref, oldName).execute();
	}

	public synchronized boolean isFirstRun() {
		return "1".equals(get("firstrun"));
	}

	public synchronized void setFirstRunDone() {
		set("firstrun", "0");
	}

	public synchronized int getZeseks() {
		// Integer.parseInt throws NumberFormatException if the stored value is missing or not a
		// number.
		return Integer.parseInt(get("zeseks"));
	}

	public synchronized void addZeseks(int n) throws IOException {
		set("zeseks", String.valueOf(getZeseks() + n));
		new SubmitScoreTask(this).execute();
	}

	public synchronized boolean spendZeseks(int n) throws IOException {
		// Example: with 30 zeseks, spendZeseks(50) returns false and stores nothing, while
		// spendZeseks(20) leaves 10 and returns true.
		if (getZeseks() < n)
			return false;
		set("zeseks", String.valueOf(getZeseks() - n));
		new SubmitScoreTask(this).execute();
		return true;
	}

	public synchronized int getAttempts() {
		return Integer.parseInt(get("attempts"));
	}

	public synchronized void addFailure() {
		set("attempts", String.valueOf(getAttempts() + 1));
	}

	public synchronized void resetFailures() {
		set("attempts", "0");
	}

	public synchronized boolean isLevelUnlocked(int level) {
		return has("unlocked", level);
	}

	public synchronized void unlockLevel(int level) {
		// Level marks store the level as both id and nivel, and hint marks do the same with the
		// question id.
		mark("unlocked", level, level);
	}

	public synchronized boolean isLevelCompleted(int level) {
		return has("completed", level);
	}

	public synchronized void markLevelCompleted(int level) {
		mark("completed", level, level);
	}

	public synchronized void markLastLevelReached() {
		set("lastlevel", "1");
	}

	public synchronized boolean allLevelsCompleted() {
		return "1".equals(get("lastlevel"));
	}

	public synchronized void clearAllCompleted() {
		set("lastlevel", "0");
	}

	public synchronized void markAnswered(int questionId, int levelId) {
		mark("answered", questionId, levelId);
	}

	public synchronized int countAnswered(int levelId) {
		return count("answered", levelId);
	}

	public synchronized boolean isAnswered(int questionId) {
		return has("answered", questionId);
	}

	public synchronized void markCustomAnswered(int questionId, int levelId) {
		mark("custom", questionId, levelId);
	}

	public synchronized int countCustomAnswered(int levelId) {
		return count("custom", levelId);
	}

	public synchronized boolean isCustomAnswered(int questionId) {
		return has("custom", questionId);
	}

	public synchronized void markCustomLevelCompleted(int levelId) {
		mark("customcompleted", levelId, levelId);
	}

	public synchronized boolean isHintUnlocked(int questionId) {
		return has("hint", questionId);
	}

	public synchronized void unlockHint(int questionId) {
		mark("hint", questionId, questionId);
	}
}
