package de.torrerix.udxlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.HttpRequest;
import anywheresoftware.b4a.objects.streams.File;

import de.torrerix.udxlog.servers.DriveServer;

import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** gdrive_service with googledrive (backup, export upload, import, sync) against the Drive replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
	static final String TOKEN = "ya29.test-token";
	/**
	 * Each service class has at most one controller, so later starts reach the same instance.
	 */
	final HashMap<Class<?>, ServiceController<?>> running = new HashMap<>();
	DriveServer drive;
	java.io.File logs;

	@Before
	public void setUp() throws Exception {
		drive = new DriveServer(TOKEN);
		// Requests for the Drive host go to the local server until tearDown removes the override.
		// Without it they would leave the machine.
		HttpRequest.hostOverrides.put("www.googleapis.com", "http://127.0.0.1:" + drive.port());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
		App.start();
		// The access token comes first and the refresh token on the next line. The token must
		// equal the one DriveServer was built with.
		File.WriteString(File.getDirInternal(), "oauth2token.dat", TOKEN + "\nrefresh-1");
		// what an earlier test of the class left in the internal folders goes first
		for (String f : new String[] {"Backup.udx", "Backup_erl.udx", "Backup_offen.udx"})
			File.Delete(File.getDirInternal(), f);
		for (String f : new String[] {"sync.db", "contest.adi"})
			File.Delete(File.getDirInternalCache(), f);
		logs = new java.io.File(File.getDirInternal(), "logs");
		BackupFtpTest.deleteTree(logs);
		new java.io.File(logs, "Archiv").mkdirs();
		write(logs, "home.db", "home log");
		write(logs, "portabel.db", "portable log");
		write(new java.io.File(logs, "Archiv"), "2023.db", "archived log");
		// The jobs need an active connected network.
		network("192.168.1.20");
	}

	@After
	public void tearDown() throws Exception {
		// Pending retries, which wait 5 s, are run to the end before the services are destroyed.
		// Otherwise they could still write into the next test's log.
		settle();
		for (ServiceController<?> c : running.values())
			c.destroy();
		HttpRequest.hostOverrides.remove("www.googleapis.com");
		drive.stop();
	}

	// ------------------------------------------------------------------ the jobs

	/** Backup from start_backup: UDXLog/UDXLog_Backup/<device>/<Y>/<MM>/<DD> made, the logs uploaded, a second run replaces them. */
	@Test
	public void startBackupUploadsIntoTheDailyTreeAndASecondRunReplaces() throws Exception {
		backupSettings("Backup_Ink", "true", "Backup_Ink_Mode", "0");
		startBackup();
		String day = "UDXLog/UDXLog_Backup/pixel/" + BackupFtpTest.dated("%tY/%<tm/%<td") + "/";
		assertEquals(tree(day, "home.db.bak", "portabel.db.bak", "UDXLog_Archiv/", "UDXLog_Archiv/2023.db.bak"), drive.paths());
		assertArrayEquals("home log".getBytes(), drive.get(day + "home.db.bak"));
		assertTrue(File.Exists(File.getDirInternal(), "Backup_erl.udx"));
		write(logs, "home.db", "home log, later");
		// Backup_erl.udx marks today's backup as done, so it is deleted to let the second run
		// upload again.
		File.Delete(File.getDirInternal(), "Backup_erl.udx");
		startBackup();
		// The second run gives the same paths, so the files were replaced in place and not added.
		assertEquals(tree(day, "home.db.bak", "portabel.db.bak", "UDXLog_Archiv/", "UDXLog_Archiv/2023.db.bak"), drive.paths());
		assertArrayEquals("home log, later".getBytes(), drive.get(day + "home.db.bak"));
	}

	/** Export_Up: the export files go into UDXLog/UDXLog_Export under their own names. */
	@Test
	public void exportUpUploadsIntoTheExportFolder() throws Exception {
		exportFiles("log.adi", "log.csv");
		runDrive("Export_Up", "Export_Google_Fin");
		assertTrue(App.mainLog().contains("Export_Google_Fin: true"));
		assertEquals(Arrays.asList("UDXLog/", "UDXLog/UDXLog_Export/", "UDXLog/UDXLog_Export/log.adi", "UDXLog/UDXLog_Export/log.csv"), drive.paths());
		assertArrayEquals("export log.csv".getBytes(), drive.get("UDXLog/UDXLog_Export/log.csv"));
	}

	/** backupreciver's Drive part: the receiver's own chain puts the logs into the weekly folder. */
	@Test
	public void receiverBackupUploadsIntoTheWeeklyFolder() throws Exception {
		backupSettings("Backup_Ink", "true", "Backup_Ink_Mode", "1");
		receive();
		String week = "UDXLog/UDXLog_Backup/pixel/" + BackupFtpTest.dated("%tY") + "/txt_Backup_Ink_Woche" + BackupFtpTest.week() + "/";
		assertEquals(tree(week, "home.db.bak", "portabel.db.bak", "UDXLog_Archiv/", "UDXLog_Archiv/2023.db.bak"), drive.paths());
		assertArrayEquals("archived log".getBytes(), drive.get(week + "UDXLog_Archiv/2023.db.bak"));
		assertTrue(File.Exists(File.getDirInternal(), "Backup_erl.udx"));
	}

	/** Import_CF makes UDXLog/UDXLog_Import, Import_FL lists it as "name;id", Import_DL fetches a file into the cache. */
	@Test
	public void importMakesTheFolderListsItAndDownloadsAFile() throws Exception {
		runDrive("Import_CF", "gDriveImport_CFFin");
		assertEquals(Arrays.asList("UDXLog/", "UDXLog/UDXLog_Import/"), drive.paths());
		assertTrue(App.mainLog().contains("gDriveImport_CFFin: " + drive.id("UDXLog/UDXLog_Import") + "\n"));
		String adi = drive.put("UDXLog/UDXLog_Import/contest.adi", "<call:4>OE1X<eor>".getBytes());
		String db = drive.put("UDXLog/UDXLog_Import/club.db", "club log".getBytes());
		runDrive("Import_FL", "gDriveImport_FLFin");
		assertTrue(App.mainLog().contains("gDriveImport_FLFin: [contest.adi;" + adi + ", club.db;" + db + "]"));
		gdrive_service._varimp_datei_id = adi;
		gdrive_service._varimp_datei = "contest.adi";
		runDrive("Import_DL", "gDriveImport_DLFin: true");
		assertArrayEquals("<call:4>OE1X<eor>".getBytes(), Files.readAllBytes(new java.io.File(File.getDirInternalCache(), "contest.adi").toPath()));
	}

	/** Sync: SelFilelist lists UDXLog/UDXLog_Sync, SyncUp uploads (then replaces) the file, the download path fetches it into the cache. */
	@Test
	public void syncListsUploadsReplacesAndDownloads() throws Exception {
		write(new java.io.File(File.getDirInternal()), "sync.db", "version 1");
		sync("SelFilelist", "sync.db", "FileList_Remote: []");
		sync("SyncUp", "sync.db", "Sync_Begin");
		assertArrayEquals("version 1".getBytes(), drive.get("UDXLog/UDXLog_Sync/sync.db"));
		write(new java.io.File(File.getDirInternal()), "sync.db", "version 2");
		sync("SyncUp", "sync.db", "Sync_Begin");
		assertEquals(Arrays.asList("UDXLog/", "UDXLog/UDXLog_Sync/", "UDXLog/UDXLog_Sync/sync.db"), drive.paths());
		assertArrayEquals("version 2".getBytes(), drive.get("UDXLog/UDXLog_Sync/sync.db"));
		sync("SelFilelist", "sync.db", "FileList_Remote: [sync.db;" + drive.id("UDXLog/UDXLog_Sync/sync.db") + "]");
		sync("SyncUpDown", "sync.db", "SyncDownloadFin: true");
		assertArrayEquals("version 2".getBytes(), Files.readAllBytes(new java.io.File(File.getDirInternalCache(), "sync.db").toPath()));
	}

	// ------------------------------------------------------------------ the branches the jobs rest on

	/** An export after a backup that replaced a file, in the same process, makes its own files and leaves the backup's file alone. */
	@Test
	public void exportAfterABackupMakesItsOwnFiles() throws Exception {
		drive.put("UDXLog/UDXLog_Backup/pixel/UDXLog_Archiv/2023.db.bak", "older copy".getBytes());
		backupSettings();
		startBackup();
		exportFiles("log.adi");
		runDrive("Export_Up", "Export_Google_Fin: true");
		assertArrayEquals("archived log".getBytes(), drive.get("UDXLog/UDXLog_Backup/pixel/UDXLog_Archiv/2023.db.bak"));
		assertArrayEquals("export log.adi".getBytes(), drive.get("UDXLog/UDXLog_Export/log.adi"));
	}

	/** Folders that exist are used (not those of the same name elsewhere), missing ones made; a sync file not on the Drive is uploaded. */
	@Test
	public void existingFoldersAreUsedAndAMissingSyncFileIsUploaded() throws Exception {
		drive.put("UDXLog/UDXLog_Export/old.adi", "old".getBytes());
		drive.put("Other/UDXLog_Sync/sync.db", "foreign".getBytes());
		exportFiles("log.adi");
		runDrive("Export_Up", "Export_Google_Fin: true");
		write(new java.io.File(File.getDirInternal()), "sync.db", "mine");
		sync("SyncUpDown", "sync.db", "Sync_Begin");
		// The sync folder under Other is left untouched, and a new UDXLog/UDXLog_Sync is made for
		// the upload.
		assertEquals(Arrays.asList("Other/", "Other/UDXLog_Sync/", "Other/UDXLog_Sync/sync.db", "UDXLog/", "UDXLog/UDXLog_Export/",
				"UDXLog/UDXLog_Export/log.adi", "UDXLog/UDXLog_Export/old.adi", "UDXLog/UDXLog_Sync/", "UDXLog/UDXLog_Sync/sync.db"), drive.paths());
		assertArrayEquals("mine".getBytes(), drive.get("UDXLog/UDXLog_Sync/sync.db"));
		assertArrayEquals("foreign".getBytes(), drive.get("Other/UDXLog_Sync/sync.db"));
	}

	/** Drive unreachable (its host unknown): each job reports its failure to main, the backup to start_backup and the receiver. */
	@Test
	public void unreachableDriveIsReportedByEveryJob() throws Exception {
		HttpRequest.hostOverrides.remove("www.googleapis.com");
		exportFiles("log.adi");
		runDrive("Export_Up", "Export_Google_Fin: false");
		// The failed job's 5 s retry must finish first, or its output would mix with the next
		// job's result count.
		settle();
		// The trailing "\n" means only an empty folder id matches.
		runDrive("Import_CF", "gDriveImport_CFFin: \n");
		settle();
		runDrive("Import_FL", "gDriveImport_FLFin: []");
		settle();
		sync("SyncUpDown", "sync.db", "SyncDownloadFin: false");
		settle();
		sync("SelFilelist", "sync.db", "FileList_Remote: []");
		settle();
		backupSettings();
		startBackup();
		// 2 is the value for a failed Google upload in this test.
		assertEquals(2, start_backup._result_google);
		settle();
		File.Delete(File.getDirInternal(), "Backup_erl.udx");
		receive();
		assertEquals(2, backupreciver._result_google);
		assertTrue(drive.paths().isEmpty());
	}

	/** Backup_Google off: neither start_backup nor the receiver goes to the Drive. */
	@Test
	public void googleOffLeavesTheDriveAlone() throws Exception {
		backupSettings("Backup_Google", "false");
		startBackup();
		File.Delete(File.getDirInternal(), "Backup_erl.udx");
		receive();
		assertTrue(App.mainLog().contains("Backup_Google:false"));
		assertTrue(drive.paths().isEmpty());
	}

	/** Drive unreachable at the first request and back within the 5 s the jobs wait before their retry: the jobs go on, no folder twice. */
	@Test
	public void retryAfterFiveSecondsFindsTheDriveBack() throws Exception {
		drive.put("UDXLog/UDXLog_Import/contest.adi", "x".getBytes());
		exportFiles("log.adi");
		runDriveHostBack("Export_Up", "Export_Google_Fin: true");
		runDriveHostBack("Import_CF", "gDriveImport_CFFin: " + drive.id("UDXLog/UDXLog_Import") + "\n");
		runDriveHostBack("Import_FL", "gDriveImport_FLFin: [contest.adi;" + drive.id("UDXLog/UDXLog_Import/contest.adi") + "]");
		assertEquals(Arrays.asList("UDXLog/", "UDXLog/UDXLog_Export/", "UDXLog/UDXLog_Export/log.adi", "UDXLog/UDXLog_Import/",
				"UDXLog/UDXLog_Import/contest.adi"), drive.paths());
	}

	/** No token file (not signed in): start_backup tells of the failed Google upload, a job started by main ends with ConnectFaild; no token: the receiver goes on. */
	@Test
	public void withoutTokenFileNothingReachesTheDrive() throws Exception {
		File.Delete(File.getDirInternal(), "oauth2token.dat");
		backupSettings();
		startBackup();
		assertTrue(App.mainLog().contains("Kurz Text Google txt_spot_sota_upfail_T"));
		exportFiles("log.adi");
		runDrive("Export_Up", "ConnectFaild");
		// a token file that gives no token: the receiver's backup ends with 2 and the next day's alarm is still set
		File.WriteString(File.getDirInternal(), "oauth2token.dat", "");
		File.Delete(File.getDirInternal(), "Backup_erl.udx");
		// The field is static and may still hold 2 from the start_backup run. Resetting it shows
		// this receiver run set the value.
		backupreciver._result_google = 0;
		receive();
		assertEquals(2, backupreciver._result_google);
		assertTrue(drive.paths().isEmpty());
	}

	// ------------------------------------------------------------------ helpers

	/** Runs a job with the Drive host unknown until a request has failed, then known again. */
	void runDriveHostBack(String job, String result) throws Exception {
		// remove returns the redirect URL, so it can be put back once a request has failed.
		String url = HttpRequest.hostOverrides.remove("www.googleapis.com");
		int failed = count("UnknownHostException");
		int before = count(result);
		gdrive_service._varsyncbackup = job;
		Common.StartService(main.processBA, gdrive_service.getObject());
		runUntil(() -> {
			// The host is made known again after the first UnknownHostException of this run and
			// before the 5 s retry. Failures from earlier in the log are excluded by the baseline.
			if (count("UnknownHostException") > failed)
				HttpRequest.hostOverrides.put("www.googleapis.com", url);
			return count(result) > before;
		});
	}

	/** Export files in a folder, handed to gdrive_service as main does for Export_Up. */
	static void exportFiles(String... names) throws Exception {
		java.io.File dir = new java.io.File(File.getDirInternal(), "export");
		dir.mkdirs();
		for (String n : names)
			write(dir, n, "export " + n);
		gdrive_service._filelist_expup = list(names);
		gdrive_service._vardrive_qphath = dir.getPath();
	}

	/** As main starts a sync: the sync file set first. */
	void sync(String job, String name, String result) throws Exception {
		gdrive_service._varsync_datei = name;
		gdrive_service._varsync_phat = File.getDirInternal();
		runDrive(job, result);
	}

	/** The backup receiver's broadcast, run until it has set the next alarm. */
	void receive() throws Exception {
		// Old alarms are cleared so alarmSet reports only the alarm this run sets.
		BackupFtpTest.clearAlarms();
		BA.applicationContext.sendBroadcast(new Intent(BA.applicationContext, backupreciver.class));
		runUntil(DriveTest::alarmSet);
	}

	/** The folders from UDXLog down to dir, and dir's entries. */
	static java.util.List<String> tree(String dir, String... entries) {
		java.util.List<String> res = new java.util.ArrayList<>();
		String p = "";
		// dir ends with "/", and split drops the trailing empty string. "A/B/" with entry "x"
		// gives ["A/", "A/B/", "A/B/x"].
		for (String part : dir.split("/")) {
			p += part + "/";
			res.add(p);
		}
		for (String e : entries)
			res.add(dir + e);
		// The list is sorted so it can be compared with drive.paths() as a plain list.
		res.sort(null);
		return res;
	}

	static anywheresoftware.b4a.objects.collections.List list(String... items) {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		l.Initialize();
		for (String s : items)
			l.Add(s);
		return l;
	}

	static void write(java.io.File dir, String name, String text) throws Exception {
		Files.write(new java.io.File(dir, name).toPath(), text.getBytes());
	}

	/** Backup.udx as main writes it: daily at this minute, device "pixel", Google Drive only; pairs override. */
	void backupSettings(String... kv) throws Exception {
		String[] googleOnly = {"Backup_Google", "true", "Backup_FTP", "false"};
		// The default pairs come first and the caller's pairs are appended after them.
		String[] all = java.util.Arrays.copyOf(googleOnly, googleOnly.length + kv.length);
		System.arraycopy(kv, 0, all, googleOnly.length, kv.length);
		BackupFtpTest.backupSettings(logs, all);
	}

	/** The device's network: Wi-Fi with this address. */
	static void network(String wifiIp) throws Exception {
		Context c = BA.applicationContext;
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(wifiIp));
		shadowOf((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** As main starts gdrive_service: the job set first; then runs until main's log shows the result. */
	void runDrive(String job, String result) throws Exception {
		// The log grows across the whole test, so only an occurrence beyond the current count ends
		// the wait.
		int before = count(result);
		gdrive_service._varsyncbackup = job;
		Common.StartService(main.processBA, gdrive_service.getObject());
		runUntil(() -> count(result) > before);
	}

	/** How often main's log holds the text. */
	static int count(String text) {
		String log = App.mainLog();
		int n = 0;
		// Searching on from i + 1 counts overlapping matches: "aa" occurs twice in "aaa".
		for (int i = log.indexOf(text); i >= 0; i = log.indexOf(text, i + 1))
			n++;
		return n;
	}

	/** start_backup started (as by its alarm), run until it has set the next alarm. */
	void startBackup() throws Exception {
		BackupFtpTest.clearAlarms();
		startService(start_backup.class, new Intent(BA.applicationContext, start_backup.class));
		runUntil(DriveTest::alarmSet);
	}

	static boolean alarmSet() {
		return !BackupFtpTest.alarms().isEmpty();
	}

	/** Plays Android's part for a service start: a running service gets the start, else it is created first. */
	@SuppressWarnings("unchecked")
	void startService(Class<?> cls, Intent in) throws Exception {
		// A service the app stopped is destroyed first, so a new start for it creates a fresh
		// instance.
		destroyStopped();
		ServiceController<?> c = running.get(cls);
		if (c == null)
			running.put(cls, c = Robolectric.buildService((Class<? extends Service>) cls, in).create());
		// Every start uses flags 0 and start id 1.
		c.startCommand(0, 1);
	}

	/** Runs the looper until the log has stayed the same for 10 s (the jobs' retries wait 5 s), about 60 s at most. */
	void settle() throws Exception {
		int quiet = 0;
		for (int i = 0; i < 600 && quiet < 10; i++) {
			int before = App.mainLog().length();
			// The condition is already true, so this only runs the looper once and gives no
			// timeout failure.
			runUntil(() -> true);
			Thread.sleep(50);
			// A single round in which the log grew resets the quiet count to zero.
			quiet = App.mainLog().length() == before ? quiet + 1 : 0;
		}
	}

	/** Plays Android's part for the services the app has stopped: they are destroyed. */
	void destroyStopped() throws Exception {
		Intent in;
		while ((in = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			// A stopped service that was never started through here is ignored.
			ServiceController<?> c = running.remove(Class.forName(in.getComponent().getClassName()));
			if (c != null)
				c.destroy();
		}
	}

	/** Runs the looper until done holds (about 30 s at most), starting and stopping the services the app asks for. */
	void runUntil(BooleanSupplier done) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Intent in;
			destroyStopped();
			while ((in = app.getNextStartedService()) != null)
				if (!in.getComponent().getClassName().endsWith(".starter"))
					startService(Class.forName(in.getComponent().getClassName()), in);
			App.idle(1);
			Thread.sleep(50);
		}
		// If the condition never held within the rounds, the test fails here.
		assertTrue("timed out", done.getAsBoolean());
		// One more looper pass runs work queued by the step that met the condition.
		App.idle(1);
	}
}
