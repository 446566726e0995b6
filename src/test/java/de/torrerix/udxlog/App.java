package de.torrerix.udxlog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would: main is created, then the starter service that it asked for. */
class App {
	static void start() {
		try {
			// The app's statics outlive a test, so an earlier start is torn down before the new
			// one.
			end();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Robolectric.buildActivity(main.class).create();
		// The starter is created directly and not through main's recorded start, which stays in
		// the queue.
		Robolectric.buildService(starter.class).create().startCommand(0, 1);
		// Gives the starter five looper seconds for the work it posts on start.
		idle(5);
	}

	/**
	 * Ends the process an earlier start made (Robolectric keeps the app's statics from one test to the next):
	 * starter's server on 51042 closes, and the process globals and the services' state are made anew.
	 */
	static void end() throws Exception {
		if (starter.processBA != null) {
			starter._working = false;
			// Reads the private server socket so it can be closed; otherwise the next start could
			// not bind port 51042 again.
			Field server = starter._server.getClass().getDeclaredField("server");
			server.setAccessible(true);
			if (server.get(starter._server) != null)
				((ServerSocket) server.get(starter._server)).close();
			// Real time for the server's threads to end, then a looper second for what they
			// posted.
			Thread.sleep(100);
			idle(1);
		}
		Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.set(null, false);
		for (Class<?> module : new Class<?>[] {main.class, starter.class, eqsl_upload.class, export_service.class, ftp_backup.class,
				ftp_sync.class, gdrive_service.class, get_gma_refs.class, gpx_service.class, importieren.class, karte.class,
				merge_service.class, sbw_abrechnung.class, start_backup.class, sync_service.class})
			for (String name : new String[] {"processBA", "mostCurrent"}) {
				Field f = module.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, null);
			}
		// Cleared so that the next main.onCreate takes the new application's context.
		BA.applicationContext = null;
	}

	/** Lets the main looper run what is posted, and what falls due within the given seconds. */
	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Plays Android's part for a service the program started: creates and starts it from its recorded intent. */
	static boolean runStartedService(Class<? extends Service> cls) {
		Intent intent;
		// Intents for other services are consumed while searching and are lost.
		do
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
		if (intent != null)
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		return intent != null;
	}

	/** Idles the main looper until main's log holds text, for at most the given rounds of one looper second each. */
	static void awaitMainLog(String text, int rounds) throws InterruptedException {
		// Never fails on a timeout: a caller must check mainLog itself afterwards.
		for (int i = 0; i < rounds && !mainLog().contains(text); i++) {
			idle(1);
			Thread.sleep(50);
		}
	}

	/** What main's subs logged, one line each. */
	static String mainLog() {
		StringBuilder sb = new StringBuilder();
		// Takes every logged message, whatever its tag, not only main's.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			sb.append(item.msg).append('\n');
		return sb.toString();
	}
}
