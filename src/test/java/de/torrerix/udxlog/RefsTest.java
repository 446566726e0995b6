/*
 * Drives get_gma_refs and gpx_service against a local RefServer whose data file holds one
 * "type|key=value|…" reference a line; serve redirects both reference hosts to it through
 * HttpRequest.hostOverrides. Subs are called the way main calls them, with CallSubDelayed2 or
 * CallSubNew2 after the service has been created once. The looper is then idled until main's log
 * shows the finishing line the expected number of times. Results are read back from BergePos.db,
 * gma_locator.txt and the subs' return values; setUp starts the app with on-demand updates on, and
 * tearDown stops the server and removes the overrides.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.HttpRequest;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import de.torrerix.udxlog.servers.RefServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** References from the reference servers (get_gma_refs) and GPX import (gpx_service). */
@RunWith(RobolectricTestRunner.class)
public class RefsTest {
	/**
	 * Two summits of area DL/AB and one of DL/CD. AB1's wff value is stored joined to its ref, as
	 * "DL/AB-001 ;DLFF-0001".
	 */
	static final String AB1 = "summits|ref=DL/AB-001|wff=DLFF-0001|name=Hoher Berg|locator=JN57TM|latitude=47.5|longitude=11.2|height=1200";
	static final String AB2 = "summits|ref=DL/AB-002|name=Kleiner Berg|locator=JN58UC|latitude=48.1|longitude=11.6|height=550";
	static final String CD1 = "summits|ref=DL/CD-001|name=Anderer Berg|locator=JO50AA|latitude=50.0|longitude=12.0|height=800";
	/**
	 * Replaced by each serve call and stopped in tearDown.
	 */
	RefServer server;

	@Before
	public void setUp() throws Exception {
		App.start();
		starter._var_update_gpx_od = 1; // main's setting: fetch references on demand, always
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
		// Removing both overrides keeps a later test from reaching a server that is already
		// stopped.
		HttpRequest.hostOverrides.remove("gma-refs.example");
		HttpRequest.hostOverrides.remove("www.cqgma.org");
	}

	/** Starts the reference server on a data file of these lines and points both hosts at it. */
	void serve(String... lines) throws Exception {
		if (server != null)
			server.stop();
		// Each call writes a fresh temp file, so a second serve fully replaces the references.
		Path data = Files.createTempFile("refs", ".txt");
		Files.write(data, Arrays.asList(lines), StandardCharsets.UTF_8);
		server = new RefServer(data);
		// Both hosts are redirected to the same local port.
		for (String host : new String[] {"gma-refs.example", "www.cqgma.org"})
			HttpRequest.hostOverrides.put(host, "http://127.0.0.1:" + server.port());
	}

	/** Plays Android's part for a service that was started. */
	static void startService(Class<? extends android.app.Service> cls) {
		// create() runs onCreate, and startCommand(0, 1) runs onStartCommand with flags 0 and
		// start id 1.
		Robolectric.buildService(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).create().startCommand(0, 1);
	}

	/** main starts get_gma_refs (created here once, as Android does) and calls one of its subs. */
	static void callRefs(String sub, String arg) {
		// The service is started only while get_gma_refs.mostCurrent is null, so later calls reuse
		// the running instance.
		if (get_gma_refs.mostCurrent == null)
			startService(get_gma_refs.class);
		Common.CallSubDelayed2(main.processBA, get_gma_refs.getObject(), sub, arg);
	}

	/** main waits for a resumable sub of get_gma_refs: its return value. */
	static Object waitForRefs(String sub, String arg) throws Exception {
		if (get_gma_refs.mostCurrent == null)
			startService(get_gma_refs.class);
		// CallSubNew2 on a resumable sub returns a wrapper; its ResumableSub is polled for
		// completed while the looper idles, for at most 300 rounds.
		BA.ResumableSub rs = ((Common.ResumableSubWrapper) Common.CallSubNew2(main.processBA, get_gma_refs.getObject(), sub, arg)).getObject();
		for (int i = 0; i < 300 && !rs.completed; i++) {
			App.idle(1);
			Thread.sleep(50);
		}
		assertTrue(rs.completed);
		return rs.returnValue;
	}

	/** Runs the looper until main's log holds text n times (at most about 30 s). */
	static void waitForMain(String text, int n) throws Exception {
		for (int i = 0; i < 300 && count(text) < n; i++) {
			App.idle(1);
			Thread.sleep(50);
		}
		// The message shows main's whole log; the check also fails when the text came more than n
		// times.
		assertEquals(App.mainLog(), n, count(text));
	}

	static int count(String text) {
		// Pattern.quote makes "[" and other regex characters in the text literal, and limit -1
		// keeps the trailing empty piece, so the count is the number of pieces minus one: "aXbX"
		// split on "X" gives "a", "b", "" and a count of 2.
		return App.mainLog().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	/** The rows of BergePos.db as "Berg|Lat|Lon|Cmt|Loc|Ele", by Berg. */
	static List<String> rows() {
		ArrayList<String> res = new ArrayList<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(starter._pfadbergedatei + "/BergePos.db", null, SQLiteDatabase.OPEN_READONLY);
		// Ordered by Berg, so the compared lists do not depend on insert order.
		Cursor c = db.rawQuery("SELECT Berg, Lat, Lon, Cmt, Loc, Ele FROM Berge ORDER BY Berg", null);
		while (c.moveToNext())
			res.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
		c.close();
		db.close();
		return res;
	}

	/** The locator that gma_locator.txt holds for ref. */
	static Object locator(String ref) throws Exception {
		// gma_locator.txt is read as a key/value map; a ref that is absent gives null.
		return File.ReadMap(starter._liste_gma_pos, "gma_locator.txt").Get(ref);
	}

	// ---------------------------------------------------------------- one test a job

	@Test
	public void getDatenDBStoresTheAreaSummitsAndTheirLocators() throws Exception {
		serve(AB1, AB2, CD1);
		// Only DL/AB's two summits are wanted; CD1 on the same server must not be stored.
		callRefs("GetDatenDB", "DL/AB");
		waitForMain("GPX_Service_Fin: true, ", 1);
		assertEquals(Arrays.asList("DL/AB-001 ;DLFF-0001|47.5|11.2|Hoher Berg|JN57TM|1200", "DL/AB-002|48.1|11.6|Kleiner Berg|JN58UC|550"), rows());
		assertEquals("JN57TM", locator("DL/AB-001"));
		assertEquals("JN58UC", locator("DL/AB-002"));
		assertEquals(null, locator("DL/CD-001"));
	}

	@Test
	public void cotaLighthousesMillsAndAreaList() throws Exception {
		// tv_cota, lh and mills lines for more than one dxcc. The OE castle and the NI mill are
		// there to be filtered out.
		serve("tv_cota|dxcc=DL|ref=DL-00010|cota1=DLFF-0010|cota2=DA-0010|name=Burg Eins|locator=JO62QM|latitude=52.5|longitude=13.4",
				"tv_cota|dxcc=DL|ref=DL-00020|name=Burg Zwei|locator=JO40AA|latitude=50.1|longitude=8.0",
				"tv_cota|dxcc=OE|ref=OE-00001|name=Burg Drei|locator=JN78AA|latitude=48.2|longitude=16.0",
				"lh|dxcc=DL|wlota=L-0001|arlhs=FED-001|illw=DE0001|name=Leuchtturm Eins|locator=JO44AA|latitude=54.1|longitude=8.0",
				"lh|dxcc=DL|arlhs=FED-002|name=Leuchtturm Zwei|locator=JO54AA|latitude=54.5|longitude=10.0",
				"mills|dxcc=DL|regio=BY|ref=DLM-0001|wff=DLFF-0100|name=Muehle Eins|locator=JN58AA|latitude=48.0|longitude=11.0",
				"mills|dxcc=DL|regio=BY|ref=DLM-0002|name=Muehle Zwei|locator=JN59AA|latitude=49.0|longitude=11.0",
				"mills|dxcc=DL|regio=NI|ref=DLM-0003|name=Muehle Drei|locator=JO42AA|latitude=52.0|longitude=9.0");
		// The three jobs run one after another; count is cumulative over main's log, so each wait
		// asks for one more Fin than the one before.
		callRefs("COTA_Update", "DL");
		waitForMain("GPX_Service_Fin: true, ", 1);
		callRefs("LH_Update", "DL");
		waitForMain("GPX_Service_Fin: true, ", 2);
		// MILLS_Update takes the dxcc and the region joined by starter._liste_gma_ar_trenner; only
		// the BY mills are stored.
		callRefs("MILLS_Update", "DL" + starter._liste_gma_ar_trenner + "BY");
		waitForMain("GPX_Service_Fin: true, ", 3);
		// A lighthouse with a wlota value is keyed by it, with arlhs and illw appended; without
		// wlota the arlhs value is the key, hence FED-002. None of these lines has a height, so
		// Ele is empty.
		assertEquals(Arrays.asList("DL-00010 ;DLFF-0010 ;DA-0010|52.5|13.4|Burg Eins|JO62QM|",
				"DL-00020|50.1|8.0|Burg Zwei|JO40AA|",
				"DLM-0001 ;DLFF-0100|48.0|11.0|Muehle Eins|JN58AA|",
				"DLM-0002|49.0|11.0|Muehle Zwei|JN59AA|",
				"FED-002|54.5|10.0|Leuchtturm Zwei|JO54AA|",
				"L-0001 ;FED-001 ;DE0001|54.1|8.0|Leuchtturm Eins|JO44AA|"), rows());
		callRefs("COTA_LH_Get_AR", "tv_cota");
		// COTA_LH_Get_AR lists every dxcc of the tv_cota lines, OE included.
		waitForMain("GetDatenDB_AR_List_Fin: true, [DL, OE]", 1);
	}

	@Test
	public void singleReference() throws Exception {
		serve(AB1, AB2);
		Map m = (Map) waitForRefs("GetSingleRef", "DL/AB-001");
		assertEquals("{Referenzen=DL/AB-001 ;DLFF-0001, lat=47.5, lon=11.2, Ref_Name=Hoher Berg, locator=JN57TM, ele=1200, Success=true}",
				m.getObject().toString());
		// SingleRefToDB stores only the ref it is given.
		assertEquals(true, waitForRefs("SingleRefToDB", "DL/AB-002"));
		assertEquals(Arrays.asList("DL/AB-002|48.1|11.6|Kleiner Berg|JN58UC|550"), rows());
		// not in the local DB: fetched, stored, then named
		callRefs("RefToName_3", "DL/AB-001");
		waitForMain("RefToName_3_Fin: DL/AB-001; Hoher Berg\n", 1);
		assertEquals(2, rows().size());
		// RefToName_2 matches the lower-case ref and answers from the local DB in "ref; name\n"
		// form, in upper case.
		assertEquals("DL/AB-002; Kleiner Berg\n", Common.CallSubNew2(main.processBA, get_gma_refs.getObject(), "RefToName_2", "dl/ab-002"));
	}

	@Test
	public void gpxParseStoresTheWaypoints() throws Exception {
		java.io.File dir = RuntimeEnvironment.getApplication().getFilesDir();
		Files.writeString(new java.io.File(dir, "t.gpx").toPath(), "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
				+ "<wpt lat=\"47.5\" lon=\"11.2\"><ele>1200</ele><name>DL/AB-001</name><cmt>Hoher Berg JN57TM</cmt></wpt>"
				+ "<wpt lat=\"48.1\" lon=\"11.6\"><ele>550</ele><name>DL/AB-002</name><cmt>Kleiner Berg</cmt></wpt></gpx>");
		gpx_service._dowhat = "Parse";
		gpx_service._parsfile_pfad = dir.getPath();
		gpx_service._parsfile_datei = "t.gpx";
		startService(gpx_service.class);
		waitForMain("GPX_Service_Fin: true, ", 1);
		// The locator in cmt is split off into Loc, leaving "Hoher Berg " with its space.
		// DL/AB-002 has none and gets JN58TC from its position: lon 11.6 + 180 = 191.6 gives J, 5
		// and T (1.6 × 12 = 19.2), and lat 48.1 + 90 = 138.1 gives N, 8 and C (0.1 × 24 = 2.4).
		assertEquals(Arrays.asList("DL/AB-001|47.5|11.2|Hoher Berg |JN57TM|1200", "DL/AB-002|48.1|11.6|Kleiner Berg|JN58TC|550"), rows());
		assertEquals("JN57TM", locator("DL/AB-001"));
		assertEquals("JN58TC", locator("DL/AB-002"));
	}

	@Test
	public void gpxDownloadRefreshesThroughGetDatenDBAndReportsOnce() throws Exception {
		serve(AB1, AB2, CD1);
		gpx_service._dowhat = "Download";
		gpx_service._gpx_target_neu = "DL/AB";
		startService(gpx_service.class);
		startService(get_gma_refs.class); // the StartService of gpx_service, played before its 100 ms pause ends
		waitForMain("GPX_Service_Fin: true, ", 1);
		// Two more idle steps give a second Fin the chance to appear; count then shows that only
		// one came.
		App.idle(2);
		assertEquals(1, count("GPX_Service_Fin"));
		// Only the DL/AB summits are stored.
		assertEquals(2, rows().size());
	}

	// ---------------------------------------------------------------- the rules the jobs rest on

	@Test
	public void noDataAndFailedDownload() throws Exception {
		serve(AB1);
		// DL/XY matches no server line: the run reports false and stores nothing.
		callRefs("GetDatenDB", "DL/XY");
		waitForMain("GPX_Service_Fin: false, ", 1);
		assertEquals(0, rows().size());
		callRefs("RefToName_3", "DL/XY-001");
		// An unknown ref yields an empty name after "RefToName_3_Fin: ".
		waitForMain("RefToName_3_Fin: \n", 1);
		assertEquals(0, rows().size());
		// With gma-refs.example no longer redirected, COTA_Update fails, and main sees a second
		// false.
		HttpRequest.hostOverrides.remove("gma-refs.example");
		callRefs("COTA_Update", "DL");
		waitForMain("GPX_Service_Fin: false, ", 2);
	}

	@Test
	public void anExistingRowIsUpdatedNotDoubled() throws Exception {
		serve(AB1, AB2);
		callRefs("GetDatenDB", "DL/AB");
		waitForMain("GPX_Service_Fin: true, ", 1);
		// The second data set changes AB1's name and height; after the rerun there are still two
		// rows, carrying the new values.
		serve(AB1.replace("Hoher Berg", "Hoechster Berg").replace("height=1200", "height=1250"), AB2);
		callRefs("GetDatenDB", "DL/AB");
		waitForMain("GPX_Service_Fin: true, ", 2);
		assertEquals(Arrays.asList("DL/AB-001 ;DLFF-0001|47.5|11.2|Hoechster Berg|JN57TM|1250", "DL/AB-002|48.1|11.6|Kleiner Berg|JN58UC|550"), rows());
	}

	@Test
	public void progressReachesMainOnEveryRun() throws Exception {
		String[] lines = new String[20];
		for (int i = 0; i < 20; i++)
			lines[i] = "summits|ref=DL/AB-" + (101 + i) + "|name=Berg " + i + "|locator=JN58AA|latitude=48|longitude=11|height=900";
		serve(lines);
		callRefs("GetDatenDB", "DL/AB");
		waitForMain("GPX_Service_Fin: true, ", 1);
		callRefs("GetDatenDB", "DL/AB");
		waitForMain("GPX_Service_Fin: true, ", 2);
		// Each of the two runs has to report the value 100 to main, so the count is exactly 2.
		assertEquals(2, count("ProgDiagSpin_Value: 100"));
	}

	@Test
	public void tpStationLookup() throws Exception {
		// BergePos.db gets one row with only Berg and Cmt set, the ref joined to its wff in the
		// form the server data gives.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new java.io.File(starter._pfadbergedatei, "BergePos.db"), null);
		db.execSQL("CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
		db.execSQL("INSERT INTO Berge (Berg, Cmt) VALUES ('DL/AB-001 ;DLFF-0001', 'Hoher Berg')");
		db.close();
		// OPEN_READWRITE without the create flag needs TPSX.db and its Ref_St table to exist
		// already.
		db = SQLiteDatabase.openDatabase(File.getDirInternal() + "/TPSX.db", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO Ref_St VALUES ('TPSX-001', 'DL0TP'), ('TPSX-002', 'DL0XX')");
		db.close();
		startService(get_gma_refs.class);
		// The input is split at ";" and matched without regard to case, one answer line per ref:
		// "ref; name" for a summit and "REF: station" for a TP ref. Refs found nowhere give the
		// empty string.
		assertEquals("DL/AB-001; Hoher Berg\nTPSX-001: DL0TP\n", Common.CallSubNew2(main.processBA, get_gma_refs.getObject(), "RefToName_2", "DL/AB-001; tpsx-001"));
		assertEquals("", Common.CallSubNew2(main.processBA, get_gma_refs.getObject(), "RefToName_2", "DL/AB-009; TPSX-003"));
	}
}
