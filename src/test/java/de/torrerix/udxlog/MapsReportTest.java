/*
 * Runs the karte service, which draws maps of activated and worked summits, and the SBW report of
 * sbw_abrechnung inside a Robolectric app, feeding both from SQLite log and summit DBs written
 * into the internal folder. startApp writes a summit list and starts the app, and logDb and
 * summitDb build the DBs. runKarte and runSbw then set the module globals the way main does, start
 * the service and idle the main looper until main's log shows the finishing sub. Results are
 * checked as text: the Fin line, the names of the files written, the CSV and statistics files,
 * Statistik.db rows, and the marker lists that markers() pulls out of the OpenLayers pages.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** karte (maps of activated and worked summits) and sbw_abrechnung (the SBW report). */
@RunWith(RobolectricTestRunner.class)
public class MapsReportTest {
	/**
	 * Schema of BergePos.db as karte reads it, with id, Loc and Ele beside the four columns that
	 * summitDb fills.
	 */
	private static final String KARTE_BERGE = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
	/**
	 * Four-column schema for BergePos_SX.db; summitDb's insert still fits it because SQLite
	 * matches column names without regard to case, so Lat finds lat.
	 */
	private static final String SX_BERGE = "CREATE TABLE Berge (Berg TEXT, lat TEXT, lon TEXT, cmt TEXT)";
	/**
	 * Summits in summitDb's "Berg|lat|lon|cmt" form; their order matters, as
	 * sbwStatisticsFillOneTwoOrThreeColumns builds its summit lists from the first n entries.
	 */
	private static final String[] SX = {"Hochwald|50.83|14.75|749 m", "Lausche|50.85|14.65|793 m", "Collm|51.30|13.00|313 m",
			"Rotstein|51.10|14.77|455 m", "Valtenberg|51.06|14.29|587 m"};

	/** Starts the app; a summit list is put where starter reads bergliste.txt (the folder named in PhatListen.udx). */
	private static void startApp(String... bergliste) throws Exception {
		java.io.File internal = RuntimeEnvironment.getApplication().getFilesDir(), lists = new java.io.File(internal, "lists");
		lists.mkdirs();
		// One summit a line; with no arguments an empty bergliste.txt is written. PhatListen.udx
		// holds nothing but the path of the lists folder.
		java.nio.file.Files.writeString(new java.io.File(lists, "bergliste.txt").toPath(), String.join("\n", bergliste));
		java.nio.file.Files.writeString(new java.io.File(internal, "PhatListen.udx").toPath(), lists.getPath());
		App.start();
	}

	/** A log DB in the internal folder with the table of starter._tablegenquery; a row is "Datum|Zeit|Call|Band|Mode|vomBerg|zumBerg|Kommentar". */
	private static String[] logDb(String name, String... rows) {
		// Deleting first makes each call begin with an empty DB; openOrCreateDatabase would
		// otherwise open a file left by an earlier test, and the new rows would add to the old
		// ones.
		new java.io.File(File.getDirInternal(), name).delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(File.getDirInternal() + "/" + name, null);
		db.execSQL(starter._tablegenquery);
		// split with limit -1 keeps trailing empty fields, so "…|DM/SX-001||" still gives eight
		// values for the eight placeholders; the default split drops them and the number of bind
		// values would not match.
		for (String row : rows)
			db.execSQL("INSERT INTO log (Datum, Zeit, Call, Band, Mode, vomBerg, zumBerg, Kommentar) VALUES (?,?,?,?,?,?,?,?)",
					row.split("\\|", -1));
		db.close();
		// The {folder, file name} pair is the form in which karte._listedatein and
		// sbw_abrechnung._sbw_files hold each log.
		return new String[] {File.getDirInternal(), name};
	}

	/** A summit DB in the internal folder; a summit is "Berg|lat|lon|cmt". */
	private static void summitDb(String name, String create, String... summits) {
		new java.io.File(File.getDirInternal(), name).delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(File.getDirInternal() + "/" + name, null);
		db.execSQL(create);
		for (String s : summits)
			db.execSQL("INSERT INTO Berge (Berg, Lat, Lon, Cmt) VALUES (?,?,?,?)", s.split("\\|", -1));
		db.close();
	}

	/** Idles the main looper until main's log shows the sub (bounded to ~30 s); returns that line. */
	private static String awaitMain(String sub) throws Exception {
		// At most 600 rounds of one idle step and a 50 ms sleep. The log is checked before idling,
		// so a line already there returns at once; matching on "sub:" keeps a longer sub name that
		// shares the prefix from counting.
		for (int i = 0; i < 600; i++) {
			for (String line : App.mainLog().split("\n"))
				if (line.startsWith(sub + ":"))
					return line;
			App.idle(1);
			Thread.sleep(50);
		}
		throw new AssertionError(sub + " not called");
	}

	private static String read(String name) throws Exception {
		// null for a missing file lets tests assert that a map page was not written.
		return File.Exists(File.getDirInternal(), name) ? File.ReadString(File.getDirInternal(), name) : null;
	}

	/** The markers of a map page as "title (lon, lat) style", one a line, and its centre. */
	private static String markers(String page) {
		StringBuilder sb = new StringBuilder();
		// Group 1 is the lon and group 2 the lat inside Point(...), group 3 the title, group 4 the
		// description and group 5 the style argument after the attributes of the Feature.Vector. A
		// marker thus prints as "DM/SX-001 (13.9, 50.9) icon0 Hochwald"; an empty description adds
		// nothing.
		Matcher m = Pattern.compile("Point\\(([^,]+), ([^)]+)\\)[^\n]*\n[^\n]*title: \"([^\"]*)\", description: \"([^\"]*)\"};\n\tvar TestPoint1_Feature = "
				+ "new OpenLayers.Feature.Vector\\(TestPoint1, TestPoint1_Attributes,([^)]*)\\)").matcher(page);
		while (m.find())
			sb.append(m.group(3)).append(" (").append(m.group(1)).append(", ").append(m.group(2)).append(") ").append(m.group(5))
					.append(m.group(4).isEmpty() ? "" : " " + m.group(4)).append('\n');
		Matcher c = Pattern.compile("var center = new OpenLayers.LonLat\\(([^,]+), ([^)]+)\\)").matcher(page);
		// Every page must carry a centre; the test fails when the LonLat line is missing.
		assertTrue(c.find());
		return sb.append("center ").append(c.group(1)).append(", ").append(c.group(2)).toString();
	}

	// ------------------------------------------------------------------ karte

	/** Sets karte's globals as main does, starts the service and waits for main's Karte_Fin. */
	private static String runKarte(String filter, boolean chkLatLon, String[]... logs) throws Exception {
		ShadowLog.reset();
		karte._listedatein.Initialize();
		// Each log becomes one entry under Log0, Log1, … in the order given.
		for (int i = 0; i < logs.length; i++)
			karte._listedatein.Put("Log" + i, logs[i]);
		karte._filter = filter;
		karte._ordner = File.getDirInternal();
		// _nameadd is the suffix of the page names, hence Summits_Activated_T.htm and
		// Summits_Worked_T.htm.
		karte._nameadd = "_T";
		karte._chklatlon = chkLatLon;
		// _target names the sub of main that karte calls when done; awaitMain waits for that same
		// name.
		karte._target = "Karte_Fin";
		Common.StartService(main.processBA, karte.getObject());
		assertTrue(App.runStartedService(karte.class));
		return awaitMain("Karte_Fin");
	}

	@Test
	public void karteMapsActivatedAndWorkedSummits() throws Exception {
		startApp();
		summitDb("BergePos.db", KARTE_BERGE, "DM/SX-001|50.9|13.9|Hochwald", "DM/SX-002|50.8|14.1|Lausche", "DM/SX-003|51.3|13.0|Collm");
		String fin = runKarte("", false, logDb("log1.db",
				"20240501|10:00|DL1ABC|2m|FM|DM/SX-001||",
				"20240501|10:05|DL2XYZ|2m|FM|DM/SX-001||",
				"20240502|11:00|DL3DEF|70cm|FM||DM/SX-002|<gridsquare:6>JO61EA",
				"20240503|12:00|DL4GHI|2m|SSB|||<gridsquare:6>JO62AA"));
		assertEquals("Karte_Fin: true, {Akt=1, Wrk=2, All=3}", fin);
		// the worked station's gridsquare goes on the worked map only, a QSO without summit on neither
		assertEquals("DM/SX-001 (13.9, 50.9) icon0 Hochwald\ncenter 13.9, 50.9", markers(read("Summits_Activated_T.htm")));
		// The worked map's centre is the mean of its two markers: (14.1 + 12.375) / 2 = 13.2375
		// and (50.8 + 51.0208…) / 2 = 50.9104…. JO61EA gives 12.375, 51.0208…, the centre of that
		// six-character locator square.
		assertEquals("DM/SX-002 (14.1, 50.8) icon0 Lausche\nDL3DEF (12.375, 51.020833333333336) icon0\n"
				+ "center 13.2375, 50.91041666666666", markers(read("Summits_Worked_T.htm")));
	}

	@Test
	public void karteFilterTwoLogsOwnPositionsAndCentre() throws Exception {
		startApp();
		summitDb("BergePos.db", KARTE_BERGE, "DM/SX-001|50.9|13.9|Hochwald", "DM/SX-003|51.3|13.0|Collm");
		// The filter is SQL on Datum, so the 2023 QSO from DM/SX-003 is left out; chkLatLon true
		// turns the mylat/mylon pair in the comment field into a marker of its own.
		String fin = runKarte("Datum LIKE '2024%'", true,
				logDb("log1.db", "20240501|10:00|DL1ABC|2m|FM|DM/SX-001||<mylat:5>50.91<mylon:5>13.91",
						"20230501|10:00|DL1ABC|2m|FM|DM/SX-003||",
						// summits not in BergePos.db, placed by the station's gridsquare
						"20240601|09:00|OK1AA|2m|FM||OK/US-001|<gridsquare:6>JO60AA",
						"20240601|09:10|OK1BB|2m|FM||OK/US-002|<gridsquare:6>JO61AA"),
				logDb("log2.db", "20240701|09:20|OK1CC|2m|FM||OK/US-003|<gridsquare:6>JO64AA"));
		assertEquals("Karte_Fin: true, {Akt=1, Wrk=6, All=8}", fin);
		// DM/SX-003 is filtered out; the own position (mylat/mylon) gets the yellow icon
		assertEquals("DM/SX-001 (13.9, 50.9) icon0 Hochwald\n50.91, 13.91 (13.91, 50.91) icon2\ncenter 13.9, 50.9",
				markers(read("Summits_Activated_T.htm")));
		// the centre is the mean of the three gridsquare positions: (50.02 + 51.02 + 54.02) / 3
		String wrk = markers(read("Summits_Worked_T.htm"));
		// All three JO6xAA squares share lon 12.0416…, the centre of subsquare AA, so the centre's
		// lon is that value too. The OK1CC marker comes from log2.db, so a second log is read as
		// well.
		assertTrue(wrk, wrk.contains("OK1CC (12.041666666666666, 54.020833333333336) icon0\ncenter 12.041666666666666, 51.6875"));
	}

	// ------------------------------------------------------------------ sbw_abrechnung

	/** Sets the SBW globals as main does, calls SBW_Gen_Auswertung and waits for main's SBW_Gen_Auswertung_Fin; returns the files written. */
	private static String runSbw(String... rows) throws Exception {
		ShadowLog.reset();
		sbw_abrechnung._sbw_files.Initialize();
		// The single log is keyed "Log"; logDb rebuilds sbw.db on each run.
		sbw_abrechnung._sbw_files.Put("Log", logDb("sbw.db", rows));
		// Takes the summit list's version from starter: the "# 2024-1" line given to startApp
		// shows up in the CSV as "Vers. 2024-1".
		sbw_abrechnung._sbw_bergliste = starter._vers_bergliste;
		sbw_abrechnung._sbw_zielpfad = File.getDirInternal();
		sbw_abrechnung._sbw_zieldatei = "SBW_2024.csv";
		sbw_abrechnung._sbw_zieldatei_statistik = "SBW_Statistik.txt";
		sbw_abrechnung._sbw_zieldatei_statistik_html = "SBW_Statistik.htm";
		sbw_abrechnung._sbw_zieldatei_err = "SBW_Fehler.txt";
		// Only QSOs of this year are reported: the 2023 QSO from Collm appears in no CSV row and
		// no statistics cell.
		sbw_abrechnung._sbw_jahr = "2024";
		sbw_abrechnung._sbw_call = "DL9SBW";
		sbw_abrechnung._sbw_name = "Max Berg";
		sbw_abrechnung._sbw_karte = true;
		// The delayed call runs only once the main looper is idled, so App.idle comes before
		// runStartedService.
		Common.CallSubDelayed(main.processBA, sbw_abrechnung.getObject(), "SBW_Gen_Auswertung");
		App.idle(1);
		App.runStartedService(sbw_abrechnung.class);
		awaitMain("SBW_Gen_Auswertung_Fin");
		StringBuilder files = new StringBuilder();
		// Element 1 of each String[] in _sbw_zieldateien is the file name; the names are joined in
		// list order.
		for (int i = 0; i < sbw_abrechnung._sbw_zieldateien.getSize(); i++)
			files.append(((String[]) sbw_abrechnung._sbw_zieldateien.Get(i))[1]).append(' ');
		return files.toString().trim();
	}

	private static String rows(String query) {
		// Statistik.db lies in the Karten subfolder of the target path and is opened read-only.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(File.getDirInternal() + "/Karten/Statistik.db", null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder sb = new StringBuilder();
		try (Cursor c = db.rawQuery(query, null)) {
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++)
					sb.append(i == 0 ? "" : "|").append(c.getString(i));
				sb.append('\n');
			}
		}
		db.close();
		return sb.toString();
	}

	@Test
	public void sbwReportStatisticsAndMaps() throws Exception {
		startApp("# 2024-1", "Hochwald", "Lausche", "Collm");
		summitDb("BergePos_SX.db", SX_BERGE, SX);
		// "144300" as a band is read as a 2m frequency in kHz: the CSV row holds all three calls
		// from Hochwald on that day, under the first QSO's time 10:00, among six call slots.
		String files = runSbw(
				"20240501|10:00|DL1ABC|2m|FM|Hochwald||",
				"20240501|10:05|DL2XYZ/P|2m|FM|Hochwald||",
				"20240501|10:09|DL3DEF|144300|SSB|Hochwald||",
				"20240601|11:00|DL4GHI|70cm|FM||Lausche|",
				"20230601|11:00|DL6MNO|2m|FM|Collm||");
		// 2m and 70cm share one map page per direction, named "2_70";
		// sbwBandsBeyond13cmAndOutsideTheTable shows other bands getting pages of their own.
		assertEquals("SBW_2024.csv SBW_Statistik.txt SBW_Statistik.htm SBW_VomBerg_2_70__2024.htm SBW_ZumBerg_2_70__2024.htm", files);
		assertEquals("Rufzeichen;DL9SBW\nName;Max Berg\nAdresse;\nOrt;\nE-Mail;\nJahr;2024\nBergliste;txt_Bergliste, Vers. 2024-1\n"
				+ "vom Berg;2m;Hochwald;01.05.2024;10:00;DL1ABC,DL2XYZ/P,DL3DEF,,,\nZum Berg;70cm;Lausche;01.06.2024;11:00;DL4GHI,,,,,\n",
				read("SBW_2024.csv"));
		assertTrue(read("SBW_Statistik.txt"), read("SBW_Statistik.txt").endsWith(
				"|Hochwald|3 |- |- |- |- |- |- |- |Lausche|- |- |- |1 |- |- |- |- |Collm|- |- |- |- |- |- |- |- |\n"));
		assertTrue(read("SBW_Statistik.htm").contains("<td class=\"tg-1\"><a href=\"javascript:popup('DL4GHI,,,,,')\">1</a></td>"));
		// T cells: the calls still needed (6 minus the calls worked), with the calls worked
		assertEquals("Hochwald|-|-|-|-||||\nLausche|-|5|-|-||DL4GHI,,,,,||\nCollm|-|-|-|-||||\n", rows("SELECT * FROM StatistikZum"));
		// Only the three listed summits appear, though BergePos_SX.db holds five. The style's
		// first letter follows the 2m count and the second the 70cm count, y where there are QSOs
		// and r where there are none. Centre: (14.75 + 14.65 + 13.00) / 3 = 14.1333 and (50.83 +
		// 50.85 + 51.30) / 3 = 50.9933.
		assertEquals("Hochwald (14.75, 50.83) y_r 2m: 3, 70cm: 0<br>749 m\nLausche (14.65, 50.85) r_r 2m: 0, 70cm: 0<br>793 m\n"
				+ "Collm (13.00, 51.30) r_r 2m: 0, 70cm: 0<br>313 m\ncenter 14.1333, 50.9933", markers(read("SBW_VomBerg_2_70__2024.htm")));
		assertTrue(markers(read("SBW_ZumBerg_2_70__2024.htm")).contains("Lausche (14.65, 50.85) r_y 2m: 0, 70cm: 1<br>793 m"));
	}

	/** The body rows of the text statistics and the summit cells of the HTML statistics, row by row. */
	private static String statistics() throws Exception {
		String[] lines = read("SBW_Statistik.txt").split("\n");
		StringBuilder sb = new StringBuilder(String.join("\n", java.util.Arrays.copyOfRange(lines, 4, lines.length))).append("\nhtml:");
		Matcher m = Pattern.compile("<td class=\"tg-hy62\">([^<]*)</td>").matcher(read("SBW_Statistik.htm"));
		while (m.find())
			sb.append(' ').append(m.group(1).isEmpty() ? "_" : m.group(1));
		return sb.toString();
	}

	@Test
	public void sbwStatisticsFillOneTwoOrThreeColumns() throws Exception {
		// With five summits the grid has three columns of two rows, filled column by column
		// (Hochwald, Lausche | Collm, Rotstein | Valtenberg) and read row by row. Names are padded
		// to their column's widest name, so "Collm" is padded to the eight letters of "Rotstein".
		// With one or two summits the html row still has three cells, and the unused ones show as
		// "_".
		String[] expected = {
				"|Hochwald|1 |- |- |1 |- |- |- |- |\nhtml: Hochwald _ _",
				"|Hochwald|1 |- |- |- |- |- |- |- |Lausche|- |- |- |1 |- |- |- |- |\nhtml: Hochwald Lausche _",
				"|Hochwald|1 |- |- |- |- |- |- |- |Collm   |- |- |- |- |- |- |- |- |Valtenberg|- |- |- |1 |- |- |- |- |\n"
						+ "|Lausche |- |- |- |- |- |- |- |- |Rotstein|- |- |- |- |- |- |- |- |\nhtml: Hochwald Collm Valtenberg Lausche Rotstein _"};
		// App.end before each round, so startApp's new list of n summits is read by a newly
		// started app.
		for (int n : new int[] {1, 2, 5}) {
			App.end();
			String[] list = new String[n];
			for (int i = 0; i < n; i++)
				list[i] = SX[i].split("\\|")[0];
			startApp(list);
			summitDb("BergePos_SX.db", SX_BERGE, SX);
			// from the first summit on 2m, to the last one on 70cm
			runSbw("20240501|10:00|DL1ABC|2m|FM|Hochwald||", "20240502|10:00|DL2XYZ|70cm|FM||" + list[n - 1] + "|");
			// expected[0] and [1] are for one and two summits, [2] for five.
			assertEquals(n + " summits", expected[n == 5 ? 2 : n - 1], statistics());
		}
	}

	@Test
	public void sbwBandsBeyond13cmAndOutsideTheTable() throws Exception {
		startApp("Hochwald", "Lausche", "Rotstein");
		summitDb("BergePos_SX.db", SX_BERGE, SX);
		// 20m lies outside the table; 10368200 is read as a 3cm frequency in kHz, while "1,2cm"
		// and "6mm" are kept as given.
		String files = runSbw("20240601|11:30|DL5JKL|20m|SSB|Lausche||",
				"20240602|12:00|DL7AB|10368200|CW|Hochwald||",
				"20240603|12:00|DL8CD|1,2cm|CW||Rotstein|",
				"20240604|12:00|DL9EF|6mm|CW|Hochwald||");
		// The comma of 1,2cm becomes "c" in the page name, and 6mm gets a VomBerg page apart from
		// the 3cm one.
		assertEquals("SBW_2024.csv SBW_Statistik.txt SBW_Statistik.htm SBW_Fehler.txt SBW_VomBerg_3__2024.htm SBW_ZumBerg_1c2__2024.htm "
				+ "SBW_VomBerg_6mm__2024.htm", files);
		assertTrue(read("SBW_2024.csv").endsWith("vom Berg;3cm;Hochwald;02.06.2024;12:00;DL7AB,,,,,\nvom Berg;6mm;Hochwald;04.06.2024;12:00;DL9EF,,,,,\n"
				+ "Zum Berg;1,2cm;Rotstein;03.06.2024;12:00;DL8CD,,,,,\n"));
		// the 20m QSO is in no row and no statistic, only in the error list
		assertEquals("20240601;11:30;DL5JKL;20m;SSB;Lausche;\n", read("SBW_Fehler.txt"));
		// None of these bands has a column, so every cell stays "-" although three QSOs were
		// accepted.
		assertEquals("|Hochwald|- |- |- |- |- |- |- |- |Lausche|- |- |- |- |- |- |- |- |Rotstein|- |- |- |- |- |- |- |- |\n"
				+ "html: Hochwald Lausche Rotstein", statistics());
		// Single-band pages show one QSO count instead of per-band counts. Centre: (14.75 + 14.65
		// + 14.77) / 3 = 14.7233 and (50.83 + 50.85 + 51.10) / 3 = 50.9267.
		assertEquals("Hochwald (14.75, 50.83) y_y QSOs: 1<br>749 m\nLausche (14.65, 50.85) r_r QSOs: 0<br>793 m\n"
				+ "Rotstein (14.77, 51.10) r_r QSOs: 0<br>455 m\ncenter 14.7233, 50.9267", markers(read("SBW_VomBerg_3__2024.htm")));
		assertTrue(markers(read("SBW_ZumBerg_1c2__2024.htm")).contains("Rotstein (14.77, 51.10) y_y QSOs: 1<br>455 m"));
	}

	@Test
	public void emptyLogGivesNoMapsAndEmptyStatistics() throws Exception {
		startApp("Hochwald", "Lausche");
		summitDb("BergePos.db", KARTE_BERGE, "DM/SX-001|50.9|13.9|Hochwald");
		summitDb("BergePos_SX.db", SX_BERGE, SX);
		// An empty log still ends with true and zero counts, but no page is written.
		assertEquals("Karte_Fin: true, {Akt=0, Wrk=0, All=0}", runKarte("", false, logDb("leer.db")));
		assertEquals(null, read("Summits_Activated_T.htm"));
		assertEquals(null, read("Summits_Worked_T.htm"));
		// The report still writes its CSV and both statistics, with every cell "-", but no map and
		// no error file.
		assertEquals("SBW_2024.csv SBW_Statistik.txt SBW_Statistik.htm", runSbw());
		assertFalse(read("SBW_2024.csv").contains("Berg;"));
		assertEquals("|Hochwald|- |- |- |- |- |- |- |- |Lausche|- |- |- |- |- |- |- |- |\nhtml: Hochwald Lausche _", statistics());
		assertEquals("Hochwald|-|-|-|-||||\nLausche|-|-|-|-||||\n", rows("SELECT * FROM StatistikZum"));
	}
}
