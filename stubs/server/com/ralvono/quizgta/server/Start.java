// The README's start: runs the real Aplicacion and Principal under Robolectric (the host here), with the quiz and
// push stand-ins running, and prints what the screen shows. Not a test: surefire leaves it out unless it is named
// with -Dtest=Start. -Dplay="step;step;..." plays on, printing the screen after each step:
//   tap:<view id or text>   button:<dialog button text>   type:<EditText id>=<text>   menu:<menu item id>
//   back   wait:<seconds>
// It does the host's part too: started services get one instance each (onCreate once, onStartCommand per start),
// -Dlink=<url> starts what the manifest resolves that VIEW link to instead of Principal, and
// -Dextras="key=value&key=value" starts Principal with those string extras, as a push message does, and -Doffline=1
// disconnects the device's networks. Steps act on the dialog on top, if one shows; a tap in a list's row clicks the row.
package com.ralvono.quizgta.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvono.quizgta.Principal;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {
	Activity screen;
	final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	int startId;
	int toasts;

	@Test
	public void start() throws Exception {
		StandIns.start();
		if (System.getProperty("offline", "").equals("1")) {
			for (NetworkInfo ni : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
				shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
			}
		}
		Intent first = new Intent(RuntimeEnvironment.getApplication(), Principal.class);
		String link = System.getProperty("link", "");
		if (!link.isEmpty()) {
			first = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
			first.setClassName(RuntimeEnvironment.getApplication(), Objects.requireNonNull(RuntimeEnvironment.getApplication()
					.getPackageManager().resolveActivity(first, 0), "no screen of the app opens " + link).activityInfo.name);
		}
		for (String extra : System.getProperty("extras", "").split("&")) {
			if (extra.contains("=")) {
				first.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		open(first);
		show("start");
		for (String step : System.getProperty("play", "").split(";")) {
			if (!step.trim().isEmpty()) {
				play(step.trim());
				show(step.trim());
			}
		}
	}

	void play(String step) {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.substring(verb.length()).replaceFirst("^:", "");
		Dialog dialog = dialog();
		View root = dialog != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
		if (verb.equals("tap")) {
			View v = find(root, arg);
			while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
				v = (View) v.getParent();
			}
			if (v == null) throw new IllegalArgumentException("nothing to tap: " + arg);
			if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
			} else {
				v.performClick();
			}
		} else if (verb.equals("button")) {
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button b = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
				if (b != null && b.getText().toString().equals(arg)) {
					b.performClick();
					break;
				}
			}
		} else if (verb.equals("type")) {
			((EditText) find(root, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
		} else if (verb.equals("menu")) {
			screen.onOptionsItemSelected(new RoboMenuItem(id(arg)));
		} else if (verb.equals("back")) {
			// Only onKeyDown reaches the screen here, and if the screen finishes, it stays as the
			// screen because no earlier screen is brought back, unlike a phone, which returns to
			// the screen below.
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else if (verb.equals("wait")) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
		}
	}

	/**
	 * Each new screen is built and set up on its own while the one it replaces gets no onPause or
	 * onStop, unlike Android, which pauses and stops the screen that is left.
	 */
	void open(Intent intent) throws Exception {
		screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Lets the background tasks finish, runs the services that were started and follows the screen started last. */
	void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				String name = s.getComponent().getClassName();
				if (!services.containsKey(name)) {
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), s).create());
				}
				// Instances are kept for the whole run and never destroyed, so a service that
				// stopped itself takes its next start on the same instance without a second
				// onCreate, unlike Android, which creates it again.
				services.get(name).withIntent(s).startCommand(0, ++startId);
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
			} else if (next != null) {
				System.out.println("  -> hands on to another app: " + next.getAction() + " " + next.getDataString()
						+ (next.getExtras() != null ? " " + next.getExtras() : ""));
			}
			Thread.sleep(100);
		}
	}

	void show(String step) throws Exception {
		settle();
		System.out.println("== after " + step + ": " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
		if (ShadowToast.shownToastCount() > toasts) {
			System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
			toasts = ShadowToast.shownToastCount();
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
				System.out.println("  [dialog] " + shadow.getTitle() + " " + shadow.getMessage());
				print(dialog.getWindow().getDecorView(), "    ");
			}
		}
	}

	/** The dialog on top: the latest one shown that still shows. */
	Dialog dialog() {
		Dialog top = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			top = d.isShowing() ? d : top;
		}
		return top;
	}

	void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String name = v.getId() > 0 && v.getId() < 0x01000000 ? "#" + v.getId() : v.getId() > 0 ? "#" + name(v.getId()) : "";
		if (v instanceof CompoundButton) {
			System.out.println(indent + (((CompoundButton) v).isChecked() ? "[x]" : "[ ]")
					+ (((TextView) v).getText().length() > 0 ? " " + ((TextView) v).getText() : ""));
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + (v instanceof EditText ? "[edit " + name + "] " : v instanceof Button ? "[" : "")
					+ ((TextView) v).getText() + (v instanceof Button ? "]" : ""));
		} else if (v instanceof EditText) {
			System.out.println(indent + "[edit " + name + "]");
		} else if (v.hasOnClickListeners() && !name.isEmpty()) {
			System.out.println(indent + "[tap " + name + "]");
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() > 0) {
			System.out.println(indent + "(" + name(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()) + ")");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}

	String name(int id) {
		try {
			return screen.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}

	int id(String name) {
		int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
		return id != 0 ? id : screen.getResources().getIdentifier(name, "id", "android");
	}

	View find(View root, String what) {
		View byId = id(what) != 0 ? root.findViewById(id(what)) : null;
		if (byId != null) return byId;
		if (what.matches("\\d+")) {
			byId = root.findViewById(Integer.parseInt(what));
			if (byId != null) return byId;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(what)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), what);
				if (found != null) return found;
			}
		}
		return null;
	}
}
