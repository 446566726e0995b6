package de.torrerix.udxlog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android would: main is created, then the starter service that it asked for. */
class App {
	static void start() {
		Robolectric.buildActivity(main.class).create();
		Robolectric.buildService(starter.class).create().startCommand(0, 1);
		idle(5);
	}

	/** Lets the main looper run what is posted, and what falls due within the given seconds. */
	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** What main's subs logged, one line each. */
	static String mainLog() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			sb.append(item.msg).append('\n');
		return sb.toString();
	}
}
