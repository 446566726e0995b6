// Stand-in for the B4A runtime's Phone library: the device's SDK level, model and maker (android.os.Build),
// an e-mail intent builder (Email), a reader of the system log (LogCat, through the `logcat` command when
// the system has one, else the lines the process logs through BA.Log) and a partial wake lock
// (PhoneWakeState, through PowerManager).
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Phone {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/** An e-mail to hand to the user's mail app: GetIntent builds the ACTION_SEND intent. */
	public static class Email {
		public List To = new List();
		public String Subject = "";
		public String Body = "";

		public Email() {
			To.Initialize();
		}

		public Intent GetIntent() {
			String[] to = new String[To.getSize()];
			for (int i = 0; i < to.length; i++)
				to[i] = String.valueOf(To.Get(i));
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, to);
			intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
			intent.putExtra(Intent.EXTRA_TEXT, Body);
			return intent;
		}
	}

	/**
	 * Runs `logcat args` and raises eventName_LogCatData(byte[] buffer, int length) on the main looper for
	 * each chunk it prints, until LogCatStop. Where the system has no logcat command it raises the same
	 * event for each line the process logs through BA.Log (tag "B4A"), in logcat's raw form (text + "\n").
	 */
	public static class LogCat {
		private Process process;
		private java.util.function.Consumer<String> hook;

		public void LogCatStart(final BA ba, String[] args, String eventName) {
			LogCatStop();
			ArrayList<String> command = new ArrayList<String>();
			command.add("logcat");
			command.addAll(Arrays.asList(args));
			final String event = eventName.toLowerCase() + "_logcatdata";
			final Process p;
			try {
				p = new ProcessBuilder(command).redirectErrorStream(true).start();
			} catch (IOException e) {
				BA.LogInfo("LogCat: " + e.getMessage());
				hook = new java.util.function.Consumer<String>() {
					public void accept(String line) {
						byte[] b = (line + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
						ba.raiseEventFromDifferentThread(LogCat.this, null, 0, event, false, new Object[] { b, b.length });
					}
				};
				BA.logHook = hook;
				return;
			}
			process = p;
			Thread reader = new Thread(new Runnable() {
				public void run() {
					byte[] buffer = new byte[8192];
					try (InputStream in = p.getInputStream()) {
						int count;
						while ((count = in.read(buffer)) > 0)
							ba.raiseEventFromDifferentThread(LogCat.this, null, 0, event, false,
									new Object[] { Arrays.copyOf(buffer, count), count });
					} catch (IOException e) {
						// the process was stopped
					}
				}
			}, "logcat");
			reader.setDaemon(true);
			reader.start();
		}

		public void LogCatStop() {
			if (hook != null && BA.logHook == hook)
				BA.logHook = null;
			hook = null;
			if (process != null) {
				process.destroy();
				process = null;
			}
		}
	}

	/** Keeps the CPU running while the screen is off: one partial wake lock for the process. */
	public static class PhoneWakeState {
		private static PowerManager.WakeLock partialLock;

		public void PartialLock(BA ba) {
			if (partialLock == null) {
				PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
				partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:partial");
			}
			if (!partialLock.isHeld())
				partialLock.acquire();
		}

		public void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld())
				partialLock.release();
		}
	}
}
