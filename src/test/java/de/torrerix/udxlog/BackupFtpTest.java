package de.torrerix.udxlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The scheduled backup (start_backup, and backupreciver on Android 10 and later), its FTP
 * upload (ftp_backup), FTP sync (ftp_sync) and zip (zipmanager), against an FTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupFtpTest {
	/**
	 * Service class to its live controller. startService reuses an entry, playAndroid drops
	 * stopped ones, and tearDown destroys the rest.
	 */
	static final HashMap<Class<?>, ServiceController<?>> running = new HashMap<>();
	/**
	 * Saved because lateEvening changes the default zone; tearDown restores it.
	 */
	final TimeZone zone = TimeZone.getDefault();
	FtpServer server;
	java.io.File home;
	java.io.File logs;
	int port;

	@Before
	public void setUp() throws Exception {
		home = Files.createTempDirectory("ftphome").toFile();
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a free port; it is read back once the server has started.
		lf.setPort(0);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		dc.setPassiveAddress("127.0.0.1");
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		sf.addListener("default", lf.createListener());
		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		// Passwords are compared as stored, so "secret" matches as written.
		umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager um = umf.createUserManager();
		BaseUser u = new BaseUser();
		u.setName("ham");
		u.setPassword("secret");
		u.setHomeDirectory(home.getPath());
		// Without write permission the uploads and folder creation would be refused.
		u.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		um.save(u);
		sf.setUserManager(um);
		server = sf.createServer();
		server.start();
		port = sf.getListener("default").getPort();

		// Granted before the start, so main writes the notification marker and the notification
		// texts can be checked.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
		App.start();
		running.clear();
		// Needs starter._kvs, which exists only after App.start, and the port chosen above.
		ftpSettings("127.0.0.1", "/");
		// Removes the last test's schedule and the done and pending markers, so every backup
		// begins as due.
		for (String f : new String[] {"Backup.udx", "Backup_erl.udx", "Backup_offen.udx"})
			File.Delete(File.getDirInternal(), f);
		logs = new java.io.File(File.getDirInternal(), "logs");
		deleteTree(logs);
		new java.io.File(logs, "Archiv").mkdirs();
		logDb(logs, "home.db", "DL1AB");
		logDb(logs, "portabel.db", "DL2CD");
		logDb(new java.io.File(logs, "Archiv"), "2023.db", "G4XY");
		network(true, "192.168.1.20");
		// Lets notification() see only what this test posts.
		notifications().cancelAll();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		// The services are destroyed before the server stops, so none is left talking to a closed
		// server.
		for (ServiceController<?> c : running.values())
			c.destroy();
		server.stop();
	}

	// ------------------------------------------------------------------ the jobs

	/** start_backup is due, uploads the logs into the daily folders and arms the receiver for tomorrow. */
	@Test
	public void startBackupUploadsIntoDailyFoldersAndSetsTheNextAlarm() throws Exception {
		// Ink mode 0 uses daily folders (year/month/day). Mode 1 is tested below with weekly
		// folders, and mode 2 with monthly ones.
		long slot = backupSettings("Backup_Ink", "true", "Backup_Ink_Mode", "0");
		startBackup();
		String day = dated("%tY/%<tm/%<td");
		// Sorted paths. The Archiv subfolder of the logs is kept below the day folder.
		assertEquals(Arrays.asList(app() + "/Backup/pixel/" + day + "/Archiv/2023.db.bak", app() + "/Backup/pixel/" + day + "/home.db.bak",
				app() + "/Backup/pixel/" + day + "/portabel.db.bak"), onServer());
		assertArrayEquals(Files.readAllBytes(new java.io.File(logs, "home.db").toPath()),
				Files.readAllBytes(home.toPath().resolve(app() + "/Backup/pixel/" + day + "/home.db.bak")));
		// The next alarm is at the slot's minute on the next day.
		assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
		assertEquals("txt_Backup_fin_L_F", notification(Notification.EXTRA_BIG_TEXT));
		assertFalse(File.Exists(File.getDirInternal(), "Backup_offen.udx"));
		assertTrue(File.Exists(File.getDirInternal(), "Backup_erl.udx"));
		// An empty map means every service the chain started has also stopped itself.
		assertEquals(new ArrayList<Class<?>>(), new ArrayList<>(running.keySet()));
	}

	/** The receiver's broadcast runs the same chain (FTP first) into the weekly folder and re-arms itself. */
	@Test
	public void receiverRunsTheChainIntoTheWeeklyFolder() throws Exception {
		long slot = backupSettings("Backup_Ink", "true", "Backup_Ink_Mode", "1");
		receive();
		String week = app() + "/Backup/pixel/" + dated("%tY") + "/txt_Backup_Ink_Woche" + week() + "/";
		assertEquals(Arrays.asList(week + "Archiv/2023.db.bak", week + "home.db.bak", week + "portabel.db.bak"), onServer());
		assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
		assertEquals("txt_Backup_fin_L_F", notification(Notification.EXTRA_BIG_TEXT));
		assertTrue(File.Exists(File.getDirInternal(), "Backup_erl.udx"));
	}

	/** ftp_backup goes down the tree one level at a time, into folders that exist and ones it makes (monthly). */
	@Test
	public void ftpBackupMakesTheMissingMonthlyFoldersBelowTheRoot() throws Exception {
		ftpSettings("127.0.0.1", "/data");
		Files.createDirectories(home.toPath().resolve("data/" + app() + "/Backup"));
		Files.write(home.toPath().resolve("data/" + app() + "/Backup/old.db.bak"), new byte[] {1});
		// An empty device name drops the "pixel" level from the path.
		backupSettings("Backup_Device", "", "Backup_Ink", "true", "Backup_Ink_Mode", "2");
		startBackup();
		String month = "data/" + app() + "/Backup/" + dated("%tY/%<tm") + "/";
		assertEquals(Arrays.asList(month + "Archiv/2023.db.bak", month + "home.db.bak", month + "portabel.db.bak",
				"data/" + app() + "/Backup/old.db.bak"), onServer());
		// Code 0 means the upload succeeded. All three logs counted as uploaded.
		assertEquals(0, start_backup._result_ftp);
		assertEquals(3, start_backup._count_upload_ftp);
	}

	/** getFileList makes the Sync folder and lists it, SyncUp stores the file, SyncUpDown fetches the server's copy. */
	@Test
	public void ftpSyncListsUploadsAndDownloads() throws Exception {
		java.io.File db = new java.io.File(File.getDirInternal(), "sync.db");
		db.delete();
		logDb(db.getParentFile(), "sync.db", "OE1XY");
		sync("getFileList", db);
		waitForMain("FileList_Remote: []");
		assertTrue(Files.isDirectory(home.toPath().resolve(app() + "/Sync")));
		sync("SyncUp", db);
		waitForMain("Sync_Begin");
		assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(home.toPath().resolve(app() + "/Sync/sync.db")));
		sync("getFileList", db);
		waitForMain("FileList_Remote: [sync.db]");
		byte[] other = Files.readAllBytes(new java.io.File(logs, "home.db").toPath());
		// Different bytes on the server make the download visible.
		Files.write(home.toPath().resolve(app() + "/Sync/sync.db"), other);
		sync("SyncUpDown", db);
		waitForMain("SyncDownloadFin: true");
		// The download lands in the internal cache folder, not at the sync file's own path.
		assertArrayEquals(other, Files.readAllBytes(new java.io.File(File.getDirInternalCache(), "sync.db").toPath()));
	}

	/** With Backup_zip the logs go up as one zip, which zipmanager unpacks again. */
	@Test
	public void zipBackupUploadsOneZipThatUnzipsToTheLogs() throws Exception {
		backupSettings("Backup_zip", "true");
		receive();
		List<String> files = onServer();
		assertEquals(1, files.size());
		// A single zip named after the app and the year, in the device folder.
		assertTrue(files.get(0), files.get(0).matches(app() + "/Backup/pixel/" + app() + "_Backup_" + dated("%tY") + "\\.zip"));
		zipmanager zm = new zipmanager();
		zm._initialize(backupreciver.processBA);
		java.io.File out = new java.io.File(File.getDirInternalCache(), "unzipped");
		assertTrue(zm._unzip(home.toPath().resolve(files.get(0)).toString(), out.getPath()));
		for (String f : new String[] {"home.db", "portabel.db", "Archiv/2023.db"})
			assertArrayEquals(Files.readAllBytes(new java.io.File(logs, f).toPath()),
					Files.readAllBytes(new java.io.File(out, new java.io.File(f).getName()).toPath()));
	}

	// ------------------------------------------------------------------ the rules the chain rests on

	/** Not due: backup off (mode 0), another weekday (mode 2), the last backup under 4 h ago; each run only sets tomorrow's alarm. */
	@Test
	public void notDueRunsOnlySetTomorrowsAlarm() throws Exception {
		// DAY_OF_WEEK runs 1..7, so this is always tomorrow's weekday. For example 7 (Saturday)
		// gives 1, and 2 gives 3.
		String otherDay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1);
		// The empty case keeps the defaults (daily backup on) and makes the last backup the reason
		// it is not due.
		for (String[] c : new String[][] {{"Backup_Mode", "0"}, {"Backup_Mode", "2", "Backup_WTag", otherDay}, {}}) {
			long slot = backupSettings(c);
			if (c.length == 0)
				File.WriteString(File.getDirInternal(), "Backup_erl.udx", String.valueOf(slot - 3600000));
			receive();
			assertEquals(new ArrayList<String>(), onServer());
			assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
		}
	}

	/** An FTP-only backup counts as done: the next wake-up with the backup off uploads nothing. */
	@Test
	public void ftpOnlyBackupIsMarkedDone() throws Exception {
		backupSettings();
		startBackup();
		// The server is emptied so that only the second run's uploads would show.
		deleteTree(new java.io.File(home, app()));
		long slot = backupSettings("Backup_Mode", "0");
		receive();
		assertEquals(new ArrayList<String>(), onServer());
		assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
	}

	/** Only when changed: after a backup of changed logs, a run on unchanged logs uploads nothing, says so and sets the alarm. */
	@Test
	public void onlyWhenChangedSkipsUnchangedLogs() throws Exception {
		for (boolean receiver : new boolean[] {true, false}) {
			// The first run of each round must be due.
			File.Delete(File.getDirInternal(), "Backup_erl.udx");
			backupSettings("Backup_OnlyWhenChanged", "true");
			run(receiver);
			assertEquals(3, onServer().size());
			deleteTree(new java.io.File(home, app()));
			// The logs are 6 h old and the last backup was 5 h ago: unchanged since then, yet past
			// the 4 h limit, so the run itself is due.
			age(6);
			File.WriteString(File.getDirInternal(), "Backup_erl.udx", String.valueOf(DateTime.getNow() - 5 * 3600000L));
			long slot = backupSettings("Backup_OnlyWhenChanged", "true");
			run(receiver);
			assertEquals(new ArrayList<String>(), onServer());
			assertEquals("txt_Backup_Noti_txtB_Noting", notification(Notification.EXTRA_BIG_TEXT));
			assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
			// Makes the logs fresh again for the next round.
			age(0);
		}
	}

	/** Only new, nothing newer than the last backup: no file and no (empty) zip goes up; the run says so and sets the alarm. */
	@Test
	public void onlyNewWithNothingNewUploadsNothing() throws Exception {
		// Every log is older than the last backup, which is written as 5 h ago.
		age(6);
		for (boolean receiver : new boolean[] {true, false})
			for (String zip : new String[] {"false", "true"}) {
				File.WriteString(File.getDirInternal(), "Backup_erl.udx", String.valueOf(DateTime.getNow() - 5 * 3600000L));
				long slot = backupSettings("Backup_OnlyNew", "true", "Backup_zip", zip);
				notifications().cancelAll();
				run(receiver);
				assertEquals(new ArrayList<String>(), onServer());
				assertEquals("txt_Backup_Noti_txtB_Noting", notification(Notification.EXTRA_BIG_TEXT));
				assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
			}
	}

	/**
	 * No network: the backup is put off by one hour (also after a run that set tomorrow's alarm) and the notification
	 * gives that hour's date, here after midnight; in the receiver and in start_backup.
	 */
	@Test
	public void noNetworkPutsTheBackupOffForAnHour() throws Exception {
		// At 23:30 the one-hour delay crosses midnight, so the date in the notification is
		// tomorrow's.
		lateEvening();
		for (boolean receiver : new boolean[] {true, false}) {
			File.Delete(File.getDirInternal(), "Backup_offen.udx");
			// A first run with the backup off sets tomorrow's alarm; the run without network must
			// then replace it.
			backupSettings("Backup_Mode", "0");
			network(true, "192.168.1.20");
			run(receiver);
			backupSettings();
			network(false, null);
			long before = DateTime.getNow();
			run(receiver);
			// The receiver re-arms itself; start_backup sets its own alarm.
			long at = alarmFor(receiver ? backupreciver.class : start_backup.class);
			// Now plus one hour, measured before and after the run.
			assertTrue(new java.util.Date(at).toString(), at >= before + 3600000 && at <= DateTime.getNow() + 3600000);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(at);
			// Day and month are written without leading zeros.
			assertEquals("txt_Backup_Noti_txtB_Net" + c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "."
					+ c.get(Calendar.YEAR) + ", " + DateTime.Time(at), notification(Notification.EXTRA_BIG_TEXT));
			assertTrue(File.Exists(File.getDirInternal(), "Backup_offen.udx"));
			assertEquals(new ArrayList<String>(), onServer());
		}
	}

	/** No FTP server set: ftp_backup and the receiver report code 1, and both chains still end with tomorrow's alarm. */
	@Test
	public void noServerSetEndsWithTomorrowsAlarm() throws Exception {
		// An empty host means no server is set.
		ftpSettings("", "/");
		long slot = backupSettings();
		startBackup();
		assertEquals(1, start_backup._result_ftp);
		assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
		// Due again for the receiver's run.
		File.Delete(File.getDirInternal(), "Backup_erl.udx");
		receive();
		assertEquals(1, backupreciver._result_ftp);
		assertEquals((Long) tomorrow(slot), alarmFor(backupreciver.class));
		assertEquals(new ArrayList<String>(), onServer());
	}

	/** An unreadable Backup_erl.udx is rewritten (a day back) and the receiver's backup goes on. */
	@Test
	public void unreadableLastBackupTimeIsRewritten() throws Exception {
		// Not a number, so the time cannot be read.
		File.WriteString(File.getDirInternal(), "Backup_erl.udx", "x");
		backupSettings();
		receive();
		assertEquals(3, onServer().size());
	}

	/** SyncUpDown with no copy on the server uploads the file; with no server set only FTP_Sync_Init(false) reaches main. */
	@Test
	public void syncUpDownUploadsAMissingFileAndNoServerOnlyReportsInit() throws Exception {
		java.io.File db = new java.io.File(File.getDirInternal(), "sync.db");
		db.delete();
		logDb(db.getParentFile(), "sync.db", "OE1XY");
		Files.createDirectories(home.toPath().resolve(app() + "/Sync"));
		sync("SyncUpDown", db);
		waitForMain("Sync_Begin");
		assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(home.toPath().resolve(app() + "/Sync/sync.db")));
		// Removed so that the next sync creates a new ftp_sync instead of starting the old one
		// again.
		running.remove(ftp_sync.class).destroy();
		ftpSettings("", "/");
		sync("getFileList", db);
		waitForMain("FTP_Sync_Init: false");
		// Gives the app time in which a wrong FileList_Remote could still arrive.
		settle();
		assertFalse(App.mainLog().contains("FileList_Remote"));
	}

	// ------------------------------------------------------------------ helpers

	/** The FTP settings in Setup_UDX.db, saved through setupservice as main does. */
	void ftpSettings(String host, String root) throws Exception {
		starter._kvs._setupkey.Put("ftp_Server", host);
		starter._kvs._setupkey.Put("ftp_Port", String.valueOf(port));
		starter._kvs._setupkey.Put("ftp_root", root);
		starter._kvs._setupkey.Put("ftp_user", "ham");
		starter._kvs._setupkey.Put("ftp_password", "secret");
		// Writes the changed keys to Setup_UDX.db.
		starter._kvs._savesetup();
	}

	/** Backup.udx as main writes it: daily at this minute, device "pixel", FTP only; pairs override. Returns the slot. */
	long backupSettings(String... kv) throws Exception {
		return backupSettings(logs, kv);
	}

	/** The same for the logs in this folder (DriveTest's too). */
	static long backupSettings(java.io.File logs, String... kv) throws Exception {
		// Backup_Time is now, so today's slot is the current minute and the backup is due.
		long slot = DateTime.getNow();
		String[] defaults = {"Backup_Mode", "1", "Backup_Time", String.valueOf(slot), "Backup_WTag", "1", "Backup_Device", "pixel",
				"Backup_WLan", "false", "Backup_OnlyNew", "false", "Backup_OnlyWhenChanged", "false", "Backup_PosY", "2",
				"Backup_PosM", "1", "Backup_PosD", "0", "Backup_Trenner", ".", "Backup_qPhat", logs.getPath(),
				"Backup_Google", "false", "Backup_FTP", "true"};
		Map m = new Map();
		m.Initialize();
		// The pairs are applied after the defaults and override them. An odd count of values
		// throws when the last key has no value.
		for (String[] a : new String[][] {defaults, kv})
			for (int i = 0; i < a.length; i += 2)
				m.Put(a[i], a[i + 1]);
		File.WriteMap(File.getDirInternal(), "Backup.udx", m);
		return slot;
	}

	/** Makes the logs hours old. */
	void age(int hours) {
		for (String f : new String[] {"home.db", "portabel.db", "Archiv/2023.db"})
			new java.io.File(logs, f).setLastModified(DateTime.getNow() - hours * 3600000L);
	}

	static void logDb(java.io.File dir, String name, String call) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new java.io.File(dir, name), null);
		// Fails if the table already exists, so callers delete an older file first.
		db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY, Call TEXT)");
		db.execSQL("INSERT INTO log (Call) VALUES (?)", new Object[] {call});
		db.close();
	}

	/** The device's network: connected or not, and its Wi-Fi address (null: no Wi-Fi). */
	static void network(boolean connected, String wifiIp) throws Exception {
		Context c = BA.applicationContext;
		// A connected Wi-Fi network, or no active network at all.
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Without an address the WifiInfo keeps its default.
		if (wifiIp != null)
			shadowOf(info).setInetAddress(InetAddress.getByName(wifiIp));
		shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Plays Android's part for a service start: a running service gets the start, else it is created first. */
	@SuppressWarnings("unchecked")
	static void startService(Class<?> cls, Intent in) {
		ServiceController<?> c = running.get(cls);
		// Created only once; later starts reach the same instance, as on a device.
		if (c == null)
			running.put(cls, c = Robolectric.buildService((Class<? extends Service>) cls, in).create());
		c.startCommand(0, 1);
	}

	/** Runs the looper until done holds (about 30 s at most), starting and destroying the services the app starts and stops. */
	static void runUntil(BooleanSupplier done) throws Exception {
		// At most 300 rounds of one looper second and 50 ms of real time each.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			playAndroid();
			App.idle(1);
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
		// One more round after done, so any trailing stop or start is played too.
		App.idle(1);
		playAndroid();
	}

	/** Lets the app run on for a while (20 rounds). */
	static void settle() throws Exception {
		int[] rounds = {0};
		// The counter rises on every check, so the loop ends after 20 rounds; it lives in an array
		// because the lambda cannot change a local.
		runUntil(() -> ++rounds[0] > 20);
	}

	/** Destroys the services the app stopped and starts those it started. */
	static void playAndroid() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent in;
		// Stops are played before starts, so a service stopped and started again in one round is
		// created anew.
		while ((in = app.getNextStoppedService()) != null) {
			ServiceController<?> c = running.remove(Class.forName(in.getComponent().getClassName()));
			if (c != null)
				c.destroy();
		}
		while ((in = app.getNextStartedService()) != null)
			if (!in.getComponent().getClassName().endsWith(".starter"))
				startService(Class.forName(in.getComponent().getClassName()), in);
	}

	/** start_backup started (as by its alarm or by main), run until it has set an alarm. */
	void startBackup() throws Exception {
		// Alarms left from earlier runs are dropped, so the wait ends only on an alarm set by this
		// run.
		clearAlarms();
		startService(start_backup.class, new Intent(BA.applicationContext, start_backup.class));
		runUntil(() -> !alarms().isEmpty());
	}

	void run(boolean receiver) throws Exception {
		if (receiver)
			receive();
		else
			startBackup();
	}

	/** A time zone in which it is now half past eleven in the evening. */
	static void lateEvening() {
		long now = DateTime.getNow();
		// The offset that makes local time 23:30. Example: at 10:00 of the day (36000000 ms) this
		// gives 48600000 ms (+13:30), which is kept; at 08:00 it gives +15:30, which becomes -8:30
		// below.
		long offset = ((23 * 60 + 30) * 60000L - now % DateTime.TicksPerDay + DateTime.TicksPerDay) % DateTime.TicksPerDay;
		// Offsets above 14 h are moved back a day, so the zone lies between -10 h and +14 h, with
		// no daylight saving time.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 14 * 3600000L ? offset - DateTime.TicksPerDay : offset), "late"));
	}

	/** The backup receiver's broadcast, run until it has set an alarm. */
	void receive() throws Exception {
		clearAlarms();
		BA.applicationContext.sendBroadcast(new Intent(BA.applicationContext, backupreciver.class));
		runUntil(() -> !alarms().isEmpty());
	}

	/** As main starts ftp_sync: target, action and sync file set first. */
	static void sync(String what, java.io.File db) {
		ftp_sync._target = main.getObject();
		ftp_sync._syncdo = what;
		ftp_sync._varsync_datei = db.getName();
		ftp_sync._varsync_phat = db.getParent();
		startService(ftp_sync.class, new Intent(BA.applicationContext, ftp_sync.class));
	}

	static void waitForMain(String text) throws Exception {
		runUntil(() -> App.mainLog().contains(text));
	}

	/** The alarm managers the app sets its alarms on: those of its context and of the backup modules' contexts. */
	static List<ShadowAlarmManager> alarmManagers() {
		java.util.LinkedHashSet<ShadowAlarmManager> res = new java.util.LinkedHashSet<>();
		// Several BAs may share one manager; the set keeps each manager once.
		for (BA ba : new BA[] {main.processBA, start_backup.processBA, backupreciver.processBA})
			if (ba != null)
				res.add(shadowOf((AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE)));
		return new ArrayList<>(res);
	}

	static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		List<ShadowAlarmManager.ScheduledAlarm> res = new ArrayList<>();
		for (ShadowAlarmManager sam : alarmManagers())
			res.addAll(sam.getScheduledAlarms());
		return res;
	}

	static void clearAlarms() {
		for (ShadowAlarmManager sam : alarmManagers())
			while (sam.getNextScheduledAlarm() != null)
				;
	}

	/** The time of the alarm that sends to the module (directly or through its _BR receiver), or null. */
	static Long alarmFor(Class<?> module) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms())
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().startsWith(module.getName()))
				return a.triggerAtTime;
		return null;
	}

	/** The slot's minute on the next day. */
	static long tomorrow(long slot) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(slot);
		// Zeroed so that the result falls on the slot's minute.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	/** Today's date parts as the backup takes them (the time less the zone offset). */
	static String dated(String format) {
		long now = DateTime.getNow();
		// Formats now less the zone offset in the default zone. At +2 h, 23:30 local gives 21:30's
		// date.
		return String.format(format, new java.util.Date(now - TimeZone.getDefault().getOffset(now)));
	}

	/** The week the backup counts: weeks from January 1st, the first one partial. */
	static int week() {
		long now = DateTime.getNow();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now - TimeZone.getDefault().getOffset(now));
		int day = c.get(Calendar.DAY_OF_YEAR);
		c.set(Calendar.DAY_OF_YEAR, 1);
		// Weeks start on Sunday. Example: if January 1 is a Wednesday (4), January 1 is week 1 and
		// Sunday January 5 is week (4+3)/7+1 = 2.
		return (day - 1 + c.get(Calendar.DAY_OF_WEEK) - 1) / 7 + 1;
	}

	static NotificationManager notifications() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A text of the last notification posted, or null. */
	static String notification(String extra) {
		List<Notification> all = shadowOf(notifications()).getAllNotifications();
		if (all.isEmpty())
			return null;
		// Only the notification posted last is read.
		CharSequence cs = all.get(all.size() - 1).extras.getCharSequence(extra);
		return cs == null ? null : cs.toString();
	}

	/** The folder the app names itself after on the server (its label). */
	static String app() {
		return RuntimeEnvironment.getApplication().getApplicationInfo().loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString();
	}

	/** Paths of the files on the server, relative to the user's home, sorted. */
	List<String> onServer() throws Exception {
		try (Stream<Path> s = Files.walk(home.toPath())) {
			// Relative to home and sorted as text; the separator is the platform's own.
			return s.filter(Files::isRegularFile).map(p -> home.toPath().relativize(p).toString()).sorted().collect(Collectors.toList());
		}
	}

	static void deleteTree(java.io.File f) {
		// null for a file or a missing path, which is then simply deleted.
		java.io.File[] children = f.listFiles();
		if (children != null)
			for (java.io.File c : children)
				deleteTree(c);
		f.delete();
	}
}
