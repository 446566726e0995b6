/*
 * Tests the ADIF and SQLite import (importieren), merging logs (merge_service) and two-way sync
 * (sync_service), each run as main would start it. Helpers build log DBs in the app's internal
 * folder from the QSO arrays A, B and C, in either the current table or the older table OLD. They
 * read the DBs back as "|"-joined rows, and read the import result from importieren._adif_liste.
 * Each test sets the service's globals, runs it through runService until main logs the expected
 * text, then compares rows or maps. All tests share one process and one folder, so each uses its
 * own file names.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ADIF and log DB import (importieren), merging (merge_service) and syncing (sync_service) logs. */
@RunWith(RobolectricTestRunner.class)
public class ImportMergeSyncTest {
	/** The log table of an older version: no GMA_Upload, QSL_SND, QSL_SND_Date, QSL_RCV. */
	static final String OLD = "CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, Send TEXT,"
			+ " Recive TEXT, Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT)";
	/** QSOs as the columns after id: Datum .. Kommentar, GMA_Upload, QSL_SND, QSL_SND_Date, QSL_RCV. */
	static final String[] A = {"20240501", "12:30", "DL1AB", "599", "579", "20m", "CW", "DL/AL-001", "OE/TI-123", "nice", "", "Y", "20240502", "20240510"};
	/**
	 * A band given as a frequency, and no references or QSL data.
	 */
	static final String[] B = {"20240501", "12:45", "G4XY", "59", "57", "14.062", "SSB", "", "", "", "", "", "", ""};
	/**
	 * Only an own reference, on a later day.
	 */
	static final String[] C = {"20240602", "08:05", "F5AB", "599", "599", "40m", "CW", "DM/BW-010", "", "", "", "", "", ""};
	/**
	 * Internal folder holding every DB and the import file of all tests.
	 */
	java.io.File dir;

	@Before
	public void setUp() {
		// the app is started once per JVM: one process runs the jobs one after another
		if (starter.processBA == null)
			App.start();
		dir = new java.io.File(anywheresoftware.b4a.objects.streams.File.getDirInternal());
	}

	/** Plays Android's part for a service that main started, then runs the looper until main's log holds text. */
	static void runService(Class<? extends android.app.Service> cls, String text) throws Exception {
		// Robolectric creates the service and delivers one start command, as Android would once
		// main starts it.
		Robolectric.buildService(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).create().startCommand(0, 1);
		App.awaitMainLog(text, 300);
		assertTrue(App.mainLog(), App.mainLog().contains(text));
	}

	/** A new log DB with the given table and QSOs (as many columns of each as the table has after id). */
	void logDb(String name, String create, String[]... rows) {
		java.io.File f = new java.io.File(dir, name);
		// A file left from an earlier test is deleted, so it cannot add rows.
		f.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
		db.execSQL(create);
		// The table's column count after id, taken from the commas of the create statement. For
		// OLD: 11 parts minus id gives 10.
		int n = create.split(",").length - 1;
		for (String[] r : rows)
			db.execSQL("INSERT INTO log VALUES (null" + ", ?".repeat(n) + ")", Arrays.copyOf(r, n));
		db.close();
	}

	/** The QSOs of a log DB, each as its columns after id joined by "|", in id order. */
	List<String> qsos(String name) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new java.io.File(dir, name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT * FROM log ORDER BY id", null);
		List<String> res = new ArrayList<>();
		while (c.moveToNext()) {
			// Column 0 is the id, which is left out.
			String[] r = new String[c.getColumnCount() - 1];
			for (int i = 1; i < c.getColumnCount(); i++)
				r[i - 1] = c.getString(i);
			// String.join writes a NULL column as the text null, which old() relies on.
			res.add(String.join("|", r));
		}
		c.close();
		db.close();
		return res;
	}

	static List<String> rows(String[]... rows) {
		List<String> res = new ArrayList<>();
		for (String[] r : rows)
			res.add(String.join("|", r));
		return res;
	}

	static String[] old(String[] r) {
		String[] res = r.clone();
		// The expected row of a QSO stored before its table gained the four newer columns: those
		// read back as NULL.
		res[10] = res[11] = res[12] = res[13] = null;
		return res;
	}

	/** Runs the ADIF import of text as main would; gives each QSO of adif_liste as its sorted fields without the id. */
	List<String> importAdif(String text) throws Exception {
		// The ADIF text is written as ISO-8859-1 bytes.
		Files.write(new java.io.File(dir, "in.adi").toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		importieren._import_typ = "ADIF";
		importieren._pfad = dir.getPath();
		importieren._datei = "in.adi";
		// The name of main's sub that the import reports to; runService waits for it in main's
		// log.
		importieren._rueksprung = "Import_Fin";
		runService(importieren.class, "Import_Fin");
		return imported();
	}

	@SuppressWarnings("unchecked")
	static List<String> imported() {
		List<String> res = new ArrayList<>();
		for (int i = 0; i < importieren._adif_liste.getSize(); i++) {
			// A TreeMap sorts the keys, so every map prints in a fixed order; the id is dropped
			// because it is not compared.
			TreeMap<String, Object> m = new TreeMap<>((java.util.Map<String, Object>) importieren._adif_liste.Get(i));
			m.remove("id");
			res.add(m.toString());
		}
		return res;
	}

	void sync(String local, String remote) throws Exception {
		sync_service._lsqlphat = dir.getPath();
		sync_service._lsqldatei = local;
		sync_service._rsqlphat = dir.getPath();
		sync_service._rsqldatei = remote;
		runService(sync_service.class, "sync_Fertig");
		// The finish is expected with false on success.
		assertTrue(App.mainLog().contains("sync_Fertig: false"));
	}

	void merge(int appNew, String target, String... sources) throws Exception {
		merge_service._mergefileliste.Initialize();
		for (String s : sources)
			merge_service._mergefileliste.Add(dir.getPath() + ";" + s);
		merge_service._mergephat = dir.getPath();
		merge_service._mergefile = target;
		// In these tests, 2 builds a new target and 1 appends to an existing one.
		merge_service._merge_appnew = (byte) appNew;
		runService(merge_service.class, "Mergen_Fin");
		assertTrue(App.mainLog().contains("Mergen_Fin: true"));
	}

	@Test
	public void adifImport() throws Exception {
		// Tags in upper case, an HHMMSS time in the second record, and SIG_INFO for the worked
		// reference.
		List<String> qsos = importAdif("ADIF export\r\n<ADIF_VER:5>3.1.4<EOH>\r\n"
				+ "<QSO_DATE:8>20240501<TIME_ON:4>1230<CALL:5>DL1AB<BAND:3>20M<MODE:2>CW<RST_SENT:3>599<RST_RCVD:3>579"
				+ "<MY_SOTA_REF:9>DL/AL-001<SOTA_REF:9>OE/TI-123<QSL_SENT:1>Y<QSLSDATE:8>20240502<QSL_RCVD:1>Y<QSLRDATE:8>20240510"
				+ "<COMMENT:4>nice<GRIDSQUARE:6>JN58td<EOR>\r\n"
				+ "<QSO_DATE:8>20240501<TIME_ON:6>124500<CALL:4>G4XY<FREQ:6>14.062<MODE:3>SSB<RST_SENT:2>59<RST_RCVD:2>57"
				+ "<SIG:4>WWFF<SIG_INFO:9>DLFF-0001<EOR>\r\n");
		// TIME_ON 1230 and 124500 both become HH:MM. FREQ 14.062 becomes band 14062. GRIDSQUARE
		// stays in the comment as a lower-case tag. QSLRDATE has no field of its own, and SIG_INFO
		// fills zumberg.
		assertEquals(Arrays.asList(
				"{band=20m, call=DL1AB, datum=20240501, kommentar=nice<gridsquare:6>JN58td, mode=CW, qsl_rcv=Y, qsl_snd=Y,"
						+ " qsl_snd_date=20240502, recive=579, send=599, vomberg=DL/AL-001, zeit=12:30, zumberg=OE/TI-123}",
				"{band=14062, call=G4XY, datum=20240501, kommentar=, mode=SSB, recive=57, send=59, vomberg=, zeit=12:45, zumberg=DLFF-0001}"),
				qsos);
		// Every field was known, so no unknown field names were collected.
		assertEquals(0, importieren._adif_felder.getSize());
	}

	@Test
	public void sqlImport() throws Exception {
		logDb("src.db", starter._tablegenquery, A, B);
		importieren._import_typ = "SQL";
		importieren._pfad = dir.getPath();
		importieren._datei = "src.db";
		importieren._rueksprung = "Import_Fin";
		runService(importieren.class, "Import_Fin");
		// The SQL import keeps values as stored: band 14.062 stays as it is, and qsl_rcv holds A's
		// date.
		assertEquals(Arrays.asList(
				"{band=20m, call=DL1AB, datum=20240501, gma_upload=, kommentar=nice, mode=CW, qsl_rcv=20240510, qsl_snd=Y,"
						+ " qsl_snd_date=20240502, recive=579, send=599, vomberg=DL/AL-001, zeit=12:30, zumberg=OE/TI-123}",
				"{band=14.062, call=G4XY, datum=20240501, gma_upload=, kommentar=, mode=SSB, qsl_rcv=, qsl_snd=, qsl_snd_date=,"
						+ " recive=57, send=59, vomberg=, zeit=12:45, zumberg=}"),
				imported());
	}

	@Test
	public void mergeIntoNewTarget() throws Exception {
		logDb("a.db", starter._tablegenquery, A, B);
		logDb("b.db", OLD, C);
		new java.io.File(dir, "merged.db").delete();
		// a.db has the current table and b.db the old one. In the new target, C's missing QSL
		// columns come out as empty strings, not NULL.
		merge(2, "merged.db", "a.db", "b.db");
		assertEquals(rows(A, B, C), qsos("merged.db"));
		// main is given the folder and the name of the merged file.
		assertEquals(dir.getPath(), main._my_fd_phath);
		assertEquals("merged.db", main._varmergename);
	}

	@Test
	public void syncLocalAndRemote() throws Exception {
		logDb("local.db", starter._tablegenquery, A, B);
		logDb("remote.db", starter._tablegenquery, B, C);
		sync("local.db", "remote.db");
		assertEquals(rows(A, B, C), qsos("local.db"));
		// Each side keeps its own rows first and gets the QSOs it lacked appended.
		assertEquals(rows(B, C, A), qsos("remote.db"));
	}

	@Test
	public void adifRecordWithUnknownFields() throws Exception {
		List<String> qsos = importAdif("<EOH>\n<QSO_DATE:8>20240602<TIME_ON:4>0805<CALL:4>F5AB<FREQ:5>7.032<MODE:2>CW"
				+ "<NAME:4>Jean<TX_PWR:1>5<MY_CITY:3>Ulm<MY_SIG:4>WWFF<MY_SIG_INFO:9>DLFF-0002<QTH:5>Paris<WCA:10>F/CV-00123<EOR>\n");
		// Unknown fields NAME and TX_PWR go into the comment as lower-case tags. MY_CITY and
		// MY_SIG_INFO join into vomberg with "; ", QTH and WCA join into zumberg with ", ", and
		// FREQ 7.032 becomes band 7032.
		assertEquals(Arrays.asList("{band=7032, call=F5AB, datum=20240602, kommentar=<name:4>Jean<tx_pwr:1>5, mode=CW, recive=, send=,"
				+ " vomberg=Ulm; DLFF-0002, zeit=08:05, zumberg=Paris, F/CV-00123}"), qsos);
		// The unknown field names are listed, each with false.
		assertEquals("{name=false, tx_pwr=false}", importieren._adif_felder.getObject().toString());
	}

	@Test
	public void adifQslFields() throws Exception {
		List<String> qsos = importAdif("<EOH>\n<QSO_DATE:8>20240601<TIME_ON:4>0900<CALL:4>EA1X<QSL_SENT:1>N<QSL_RCVD:1>Y<EOR>\n"
				+ "<QSO_DATE:8>20240601<TIME_ON:4>0910<CALL:4>EA2X<QSL_SENT:1>Y<QSLSDATE:8>20240605<QSLRDATE:8>20240620<QSL_RCVD:1>Y<EOR>\n"
				+ "<QSO_DATE:8>20240601<TIME_ON:4>0920<CALL:4>EA3X<EOR>\n");
		String base = "{band=, call=%s, datum=20240601, kommentar=, mode=, ";
		assertEquals(Arrays.asList(
				String.format(base + "qsl_rcv=Y, qsl_snd=N, recive=, send=, vomberg=, zeit=09:00, zumberg=}", "EA1X"),
				String.format(base + "qsl_rcv=Y, qsl_snd=Y, qsl_snd_date=20240605, recive=, send=, vomberg=, zeit=09:10, zumberg=}", "EA2X"),
				String.format(base + "recive=, send=, vomberg=, zeit=09:20, zumberg=}", "EA3X")),
				qsos);
	}

	@Test
	public void mergeAppendsToTargetLackingNewerColumns() throws Exception {
		logDb("a2.db", starter._tablegenquery, A, B);
		logDb("target.db", OLD, C);
		merge(1, "target.db", "a2.db");
		// The target gains the newer columns. C, stored before, reads NULL in them, while A and B
		// keep their values.
		assertEquals(rows(old(C), A, B), qsos("target.db"));
	}

	@Test
	public void mergeTakesASourceWithoutQslRcv() throws Exception {
		// the table of the version before QSL_RCV: fourteen columns with the id
		logDb("a3.db", starter._tablegenquery.replace(", QSL_RCV TEXT", ""), A, B);
		logDb("target3.db", starter._tablegenquery, C);
		merge(1, "target3.db", "a3.db");
		String[] a = A.clone();
		// A source without QSL_RCV gives an empty string in that column.
		a[13] = "";
		assertEquals(rows(C, a, B), qsos("target3.db"));
	}

	@Test
	public void syncQsoOnBothSides() throws Exception {
		// A: sent QSL only on the local side, received QSL only on the remote side; D: NULL columns on both sides
		String[] a1 = A.clone(), a2 = A.clone(), d = B.clone();
		a1[13] = "";
		a2[11] = a2[12] = "";
		// NULL in vomBerg and Kommentar must still let the two copies of d match, so d is not
		// added twice.
		d[7] = d[9] = null;
		logDb("l1.db", starter._tablegenquery, a1, d);
		logDb("r1.db", starter._tablegenquery, a2, d, C);
		sync("l1.db", "r1.db");
		// Both sides end with A's sent and received QSL joined into one row.
		assertEquals(rows(A, d, C), qsos("l1.db"));
		assertEquals(rows(A, d, C), qsos("r1.db"));
	}

	@Test
	public void syncTargetLackingNewerColumns() throws Exception {
		logDb("l2.db", starter._tablegenquery, A, B);
		logDb("r2.db", OLD, B, C);
		sync("l2.db", "r2.db");
		// The local side takes C with NULL for the columns the remote table lacks. The remote side
		// gains those columns and takes A in full.
		assertEquals(rows(A, B, old(C)), qsos("l2.db"));
		assertEquals(rows(old(B), old(C), A), qsos("r2.db"));
	}
}
