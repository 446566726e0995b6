/*
 * Robolectric tests of the app's core jobs: GNSS listeners, log and crash mail, the settings
 * store, localized strings, the per-call info store and notifications. Each test calls App.start
 * first. It then drives the app through starter's subs or the static methods of its services and
 * modules. Results are checked in main's log, the SQLite files in the internal folder, the
 * activities that were started and the notification shadow. The four static helpers call a starter
 * sub, count a substring, dump two query columns and build a B4A Map from pairs.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GNSS, crash and log mail, settings store, strings, call info, notification. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

	/** Calls a sub of starter as main does (CallSub). */
	static Object callStarter(String sub) {
		// Runs the named sub of starter with main's processBA as the caller and returns what the
		// sub returns.
		return Common.CallSubNew(main.processBA, starter.getObject(), sub);
	}

	static int count(String text, String part) {
		// The part is quoted so that regex characters in it match literally. The limit -1 keeps
		// trailing empty pieces, so a match at the very end still counts: "a;b;" split on ";"
		// gives three pieces, so the count is 2. An empty text gives one piece and a count of 0.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	static String query(String dir, String file, String sql) {
		// The database is opened read-only so that the check cannot change the file under test.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dir + "/" + file, null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder sb = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, null)) {
			// Each row becomes "col0=col1;". The query must select at least two columns, and no
			// rows yield an empty string.
			while (c.moveToNext())
				sb.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
		}
		db.close();
		return sb.toString();
	}

	/**
	 * Arguments are key, value pairs. An odd count fails at keyValues[i + 1] with an index error.
	 */
	static Map map(Object... keyValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < keyValues.length; i += 2)
			m.Put(keyValues[i], keyValues[i + 1]);
		return m;
	}

	@Test
	public void gnssFixAndStatusReachMainUntilStopped() throws Exception {
		App.start();
		// The three starter subs start the three location listeners whose log lines are checked
		// below.
		callStarter("StartGPS");
		callStarter("StartGPS_Gen");
		callStarter("StartGPSComp");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.9871);
		fix.setLongitude(13.5764);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		// A single status with two GPS satellites, numbers 7 and 12, which main lists in the order
		// they were added.
		shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 31f, 40f, 120f, false, false, true, false, 0f, false, 0f)
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 25f, 15f, 300f, false, false, false, false, 0f, false, 0f).build());
		App.idle(1);
		String log = App.mainLog();
		for (String sub : new String[] {"LocationChanged: ", "gps_gen_LocationChanged: ", "Comp_loc_Changed: "})
			assertTrue(log, log.contains(sub + "Location[gps 50.98"));
		assertEquals(log, 2, count(log, "MainGnssStatus: "));
		assertTrue(log, log.contains("MainGpsStatus: [7, 12]"));

		callStarter("StopGPS");
		callStarter("StopGPS_Gen");
		callStarter("StopGPSComp");
		shadowOf(lm).simulateLocation(fix);
		App.idle(1);
		// "ocationChanged: " matches both "LocationChanged: " and "gps_gen_LocationChanged: ",
		// giving 2, and Comp_loc_Changed adds 1. A total of 3 is unchanged from before the stops,
		// so the second fix reached no listener.
		assertEquals(3, count(App.mainLog(), "ocationChanged: ") + count(App.mainLog(), "Comp_loc_Changed: "));
	}

	@Test
	public void logMailAndCrashMailCarryTheCollectedLog() throws Exception {
		App.start();
		callStarter("SendLogFile");
		// The intent that SendLogFile started, holding the collected log as its mail body.
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("syslog-report@udxlog.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("SDK: " + android.os.Build.VERSION.SDK_INT));
		assertTrue(body, body.contains("Init SetupService\n") && body.contains("===>>>> Warte auf Verbindung\n"));

		// an exception that nothing catches, on a thread of the process
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("kaputt");
		});
		// join waits until the exception has gone through the process's uncaught-exception
		// handling, which starts the crash mail.
		crashing.start();
		crashing.join();
		mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("crash-report@udxlog.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("UDXLog crashed", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The stack trace frame names this test class because the exception is thrown from the
		// lambda above.
		assertTrue(body, body.contains("Init SetupService\n")
				&& body.contains("java.lang.IllegalStateException: kaputt\n\tat de.torrerix.udxlog.CoreJobsTest."));
	}

	@Test
	public void settingsAreSavedReadRemovedClearedAndCopied() throws Exception {
		App.start();
		setupservice kvs = starter._kvs;
		kvs._savesetupmap("Setup", map("ftp_Server", "127.0.0.1", "SaveMode", "4"));
		kvs._savesetupmap("QRG", map("cw_20m", "14030"));
		String dir = File.getDirInternal();
		// SaveMode sorts before ftp_Server because 'S' (0x53) is below 'f' (0x66) in SQLite's
		// default binary ordering.
		assertEquals("SaveMode=4;ftp_Server=127.0.0.1;", query(dir, "Setup_UDX.db", "SELECT key, value FROM Setup ORDER BY key"));
		assertEquals("4", kvs._readmap("Setup").Get("SaveMode"));
		// _init reloads the maps from the database. ssb_2m was never saved here, so its 144195
		// comes from the defaults that _init supplies.
		kvs._init();
		assertEquals("14030", kvs._qrg_key.Get("cw_20m"));
		assertEquals("144195", kvs._qrg_key.Get("ssb_2m"));

		// Only the key is matched: the row is removed although its stored value was "4", not "".
		kvs._removemap("Setup", map("SaveMode", ""));
		assertEquals("ftp_Server=127.0.0.1;", query(dir, "Setup_UDX.db", "SELECT key, value FROM Setup"));
		assertFalse(kvs._setupkey.ContainsKey("SaveMode"));

		java.io.File backup = Files.createTempDirectory("kvs").toFile();
		kvs._copykvs_file(backup.getPath());
		assertTrue(starter._kvs_save);
		assertEquals("ftp_Server=127.0.0.1;", query(backup.getPath(), "Setup_UDX.db", "SELECT key, value FROM Setup"));
		// Copying into a folder that does not exist sets _kvs_save to false and leaves a message
		// naming the path in _kvs_save_err.
		kvs._copykvs_file(backup.getPath() + "/missing");
		assertFalse(starter._kvs_save);
		assertTrue(starter._kvs_save_err, starter._kvs_save_err.contains("missing"));

		kvs._cleartabels();
		App.idle(1);
		assertEquals("", query(dir, "Setup_UDX.db", "SELECT key, value FROM Setup"));
		// After clearing, Setup is empty and QRG's cw_20m is back to 14061 instead of the saved
		// 14030.
		assertEquals("cw_20m=14061;", query(dir, "Setup_UDX.db", "SELECT key, value FROM QRG WHERE key = 'cw_20m'"));
		assertEquals(0, kvs._setupkey.getSize());
	}

	@Test
	public void stringsAreLocalizedFromStringsDb() throws Exception {
		App.start();
		java.io.File dir = Files.createTempDirectory("strings").toFile();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new java.io.File(dir, "strings.db"), null);
		db.execSQL("CREATE TABLE data (lang TEXT, key TEXT, value TEXT)");
		db.execSQL("INSERT INTO data VALUES ('de', 'txt_upload', '{1} von {2} hochgeladen'), ('en', 'txt_upload', '{1} of {2} uploaded')");
		db.close();
		// The default locale is saved and restored in finally, so later tests do not run under
		// GERMANY or FRANCE.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			starter._loc._initialize(starter.processBA, dir.getPath(), "strings.db");
			assertEquals("de", starter._loc._getlanguage());
			// The key is matched regardless of case: txt_Upload finds the row stored as
			// txt_upload.
			assertEquals("{1} von {2} hochgeladen", starter._loc._localize("txt_Upload"));
			assertEquals("txt_Missing", starter._loc._localize("txt_Missing"));
			// {1} and {2} are replaced by the list items in order.
			assertEquals("3 von 7 hochgeladen",
					starter._loc._localizeparams("txt_Upload", Common.ArrayToList(new Object[] {3, 7})));
			// There are no 'fr' rows, so after reinitializing the English text is used.
			Locale.setDefault(Locale.FRANCE);
			starter._loc._initialize(starter.processBA, dir.getPath(), "strings.db");
			assertEquals("1 of 2 uploaded", starter._loc._localizeparams("txt_upload", Common.ArrayToList(new Object[] {1, 2})));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void callInfoIsSavedReadDeletedImportedExportedAndDropped() throws Exception {
		App.start();
		BA ba = main.processBA;
		// EA8/dl1abc/P is stored under DL1ABC: the call is uppercased and its prefix and suffix
		// are dropped. The lookup for DL1ABC/M then finds Hans, and the unknown F5AB yields "-".
		service_z_info._save_z_info(ba, "Name", "EA8/dl1abc/P", "Hans");
		service_z_info._save_z_info(ba, "QSL", "OE5XYZ", "Buero");
		App.idle(1);
		assertEquals("Hans", starter._callname.Get("DL1ABC"));
		service_z_info._get_z_info(ba, "Name", "DL1ABC/M");
		service_z_info._get_z_info(ba, "Name", "F5AB");
		App.idle(1);
		assertTrue(App.mainLog(), App.mainLog().contains("get_Z_Info_Fin: Hans\n") && App.mainLog().contains("get_Z_Info_Fin: -\n"));

		java.io.File dir = Files.createTempDirectory("zinfo").toFile();
		// The '#' line is skipped and both ':' and '=' separate call from name, so the result
		// reports 2 imported and 0 failed.
		Files.writeString(new java.io.File(dir, "names.txt").toPath(), "#Call:Name\nDL2XYZ:Anna\ng4abc=Bert\n");
		service_z_info._import(ba, "Name", dir.getPath(), "names.txt");
		App.idle(1);
		assertTrue(App.mainLog(), App.mainLog().contains("Z_Info_Service_Import_Fin: 2, 0"));
		assertEquals("Bert", starter._callname.Get("G4ABC"));
		// Deleting with the lowercase call still removes the uppercase key.
		service_z_info._deletecall(ba, "Name", "dl1abc");
		assertFalse(starter._callname.ContainsKey("DL1ABC"));
		assertTrue(service_z_info._export(ba, "Name", dir.getPath(), "out.txt"));
		// The export writes two header lines, then each entry with ':' as separator, whichever
		// separator it was imported with.
		assertEquals(java.util.List.of("#Java Property File Format", "#Call:Name", "DL2XYZ:Anna", "G4ABC:Bert"),
				Files.readAllLines(new java.io.File(dir, "out.txt").toPath()));

		// Dropping the QSL store deletes its file and empties _callqsl, while _callname keeps
		// DL2XYZ and G4ABC.
		service_z_info._deletedb(ba, "QSL");
		assertFalse(new java.io.File(File.getDirInternal(), "QSL_Info.db").exists());
		assertEquals(0, starter._callqsl.getSize());
		assertEquals(2, starter._callname.getSize());
	}

	@Test
	public void notificationIsPostedWithItsTexts() throws Exception {
		App.start();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		notif._titel_short = "Backup";
		notif._text_short = "3 Dateien gesichert";
		notif._notibuilder(starter.processBA);
		// Without the POST_NOTIFICATIONS permission nothing is posted, and the short texts are
		// kept.
		assertEquals(0, shadowOf(nm).size());
		assertEquals("Backup", notif._titel_short);

		// the user grants the permission; main finds it at the next start
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
		// Restarting lets main pick up the newly granted permission.
		App.start();
		notif._titel_short = "Backup";
		notif._text_short = "3 Dateien gesichert";
		notif._notibuilder(starter.processBA);
		notif._titel_big = "Export";
		notif._text_big = "120 QSOs in log.adi";
		notif._number = 2;
		notif._notibuilder(starter.processBA);
		// The first post is found under id 1, and the one made after _number = 2 under id 2 with
		// its big text.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("Backup", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("3 Dateien gesichert", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		n = shadowOf(nm).getNotification(2);
		assertEquals("120 QSOs in log.adi", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// Each post clears all four text fields afterwards.
		assertEquals("", notif._titel_big + notif._text_big + notif._titel_short + notif._text_short);
	}
}
