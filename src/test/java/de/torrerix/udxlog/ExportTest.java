/*
 * Runs export_service once per export mode against a small SQLite log built by log(), the same way
 * main starts it, and checks the files it writes and the result map main's export_finish gets.
 * setUp gives every test fresh input and output folders, resets the service's process globals and
 * sets the defaults main would set; tests then change single globals (filter, sort, check boxes,
 * contest map) before calling export(). export() clears the captured log, starts the service and
 * returns the text of the first export_finish. The read helpers follow the file names found in
 * that text. The first tests cover one job each; the rest cover filtering, sorting, references,
 * unknown modes, dates and error paths.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** export_service writes the log DB's rows as ADIF, GMA ADIF, CSV, GMA CSV, SQL, Cabrillo and EDI. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
	/**
	 * Column names in the order log() fills them. A row string with fewer fields fills only the
	 * leading columns.
	 */
	private static final String[] COLS = {"Datum", "Zeit", "Call", "Send", "Recive", "Band", "Mode", "vomBerg", "zumBerg",
			"Kommentar", "GMA_Upload", "QSL_SND", "QSL_SND_Date", "QSL_RCV"};
	/**
	 * Folder of the log DB and folder the export writes to, both new for each test.
	 */
	private String in, out;

	@Before
	public void setUp() throws Exception {
		App.start();
		// the process (and its internal folder) lives on from test to test: each test has folders of its own
		in = File.getDirInternal() + "/logs" + System.nanoTime();
		// nanoTime keeps the two folders apart from those of earlier tests in the same process.
		out = File.getDirInternal() + "/export" + System.nanoTime();
		new java.io.File(in).mkdirs();
		new java.io.File(out).mkdirs();
		// as read at the start from assoz_sota.txt and gma_locator.txt
		starter._sota_assoz.Put("DL", "Germany");
		// Reference to locator entries. The CSV locator columns are looked up here, e.g. DL/EW-001
		// gives JO61UA.
		starter._liste_gma.Put("DL/EW-001", "JO61UA");
		starter._liste_gma.Put("DM/BM-002", "JO50AB");
		// what main sets before it starts the service, on the process globals of a new process
		export_service._process_globals();
		export_service._inpfad = in;
		export_service._indatei = "Log_2024.db";
		export_service._expfad = out;
		export_service._lbl_own_call_value = "DL1AB";
		export_service._txt_adif_fin = " QSOs ADIF";
		export_service._txt_csv_fin = " QSOs CSV";
		// Default contest map; the Cabrillo and EDI tests replace it.
		export_service._map_contest = Common.createMap(new Object[] {"CD_CBR_OwnCall", "DL1AB", "CD_OwnLocator", "JO62QM"});
	}

	// ---------------------------------------------------------------- one test a job

	@Test
	public void adifWritesTheRecordsAndHandsTheEqslListsToMain() throws Exception {
		// The first row is a portable QSO: its Send and Recive values hold report and serial
		// together (59001 gives rst 59 and stx 001), and its Kommentar is already ADIF. The second
		// row tests normalising: 2024-3-15 and 9:05 become 20240315 and 0905, band 14074 becomes
		// freq 14.074, and the QSL columns become QSL tags.
		log("20240105|09:05|DL2XY|59001|57002|2m|SSB|DL/EW-001||<comment:5>hallo",
				"2024-3-15|9:05|OK1ABC|599|579|14074|CW|||tnx fer QSO||Y|20240310|20240320");
		// With this set, the portable record gets the own call with /p and a my_sota_ref. Compare
		// the test below that leaves it off.
		export_service._rbtn_port_ja_check = true;
		String fin = export("ADIF_All");
		String adi = read(out, fin, "Export_Datei");
		// Header: program name, ADIF version, a 15-character created timestamp, further fields up
		// to userdef13 MOTA, then EOH.
		assertTrue(adi, adi.matches("(?s)[^\n]+ ADIF Export File\n<adif_ver:5>3.0.4\n<created_timestamp:15>\\d{8} \\d{6}\n.*<userdef13:4>MOTA\n<EOH>\n.*"));
		String port = "<qso_date:8>20240105<time_on:4>0905<call:5>DL2XY<band:2>2m<mode:3>SSB<rst_sent:2>59<stx:3>001"
				+ "<rst_rcvd:2>57<srx:3>002<comment:5>hallo<station_callsign:7>DL1AB/p<my_sota_ref:9>DL/EW-001<eor>";
		String home = "<qso_date:8>20240315<time_on:4>0905<call:6>OK1ABC<freq:6>14.074<mode:2>CW<rst_sent:3>599"
				+ "<rst_rcvd:3>579<comment:11>tnx fer QSO<station_callsign:5>DL1AB<QSL_SENT:1>Y<QSLSDATE:8>20240310"
				+ "<QSL_RCVD:1>Y<QSLRDATE:8>20240320<eor>";
		// Records follow the header in row id order, one per line.
		assertTrue(adi, adi.endsWith("<EOH>\n" + port + "\n" + home + "\n"));
		// The result map hands main the same records, split into home and portable lists, for the
		// eQSL upload.
		assertTrue(fin, fin.contains("Liste_Home=[" + home + "], Liste_Port=[" + port + "]"));
		assertTrue(fin, fin.contains(" ADIF Export File, <adif_ver:5>3.0.4,") && fin.contains("<userdef13:4>MOTA, <EOH>\n]"));
		assertTrue(fin, fin.contains("varFehler=false") && fin.contains("finCount=2"));
	}

	@Test
	public void adifGmaAlsoWritesTheUploadFileAndMarksTheRows() throws Exception {
		// The first row has an own reference and the third a worked one. The middle row has
		// neither, so it is left out of both GMA files.
		log("20240105|09:05|DL2XY|59|57|2m|SSB|DL/EW-001||", "20240105|09:10|OK1ABC|59|57|2m|SSB|||",
				"20240105|09:15|DM3ZZ|59|57|2m|SSB||DM/BM-002|");
		export_service._gma_up_user = "DL1AB";
		export_service._gma_up_pw = "geheim";
		String fin = export("ADIF_GMA");
		// The upload file is written to the internal cache folder, not to the export folder.
		String adi = read(out, fin, "Export_Datei"), gma = read(File.getDirInternalCache(), fin, "Export_Datei_GMA");
		// The GMA credentials appear only in the upload file's header, never in the plain ADIF
		// file.
		assertTrue(gma, gma.contains("\n<GMA_USER:5>DL1AB\n<GMA_PSWD:6>geheim\n<EOH>\n\n<qso_date:8>"));
		assertFalse(adi, adi.contains("GMA_USER"));
		for (String f : new String[] {adi, gma})
			assertEquals(f, Arrays.asList("DL2XY", "DM3ZZ"), calls(f));
		String stamp = match(adi, "<created_timestamp:15>(.{15})");
		// Exported rows are marked with the ADIF file's created timestamp; the unreferenced row
		// stays NULL.
		assertEquals(Arrays.asList(stamp, null, stamp), column("SELECT GMA_Upload FROM log ORDER BY id", in + "/Log_2024.db"));
	}

	@Test
	public void csvWritesOneColumnForEachHeader() throws Exception {
		// The worked side holds two references joined by ';'. Since ';' separates CSV fields, they
		// must come out as DM/BM-002,DLFF-0001. The comment's tags come out as plain text.
		log("20240105|09:05|DL2XY|59|57|2m|SSB|DL/EW-001|DM/BM-002;DLFF-0001|<comment:5>hallo<gridsquare:6>JO61UA",
				"20240106|14:30|OK1ABC|599|579|14074|CW|||<comment:3>tnx||Y|20240110|");
		// Adds the two locator columns at the end.
		export_service._chk_locator = true;
		String fin = export("CSV");
		// CSV lines end with CRLF.
		String[] lines = read(out, fin, "Export_Datei").split("\r\n");
		assertEquals("Datum;Zeit;Call;Send;Recive;Band;Mode;vomBerg;zumBerg;Kommentar;QSL Send ;QSL Send Date ;QSL Rcvd Date;"
				+ "Locator (vomBerg);Locator (zumBerg)", lines[0]);
		// The locators come from liste_gma: JO61UA for the own summit, JO50AB for the first worked
		// reference.
		assertEquals("05.01.2024;09:05;DL2XY;59;57;2m;SSB;DL/EW-001;DM/BM-002,DLFF-0001;hallo, JO61UA;;;;JO61UA;JO50AB", lines[1]);
		// Without references both locator columns stay empty, though the header still has them.
		assertEquals("06.01.2024;14:30;OK1ABC;599;579;14074;CW;;;tnx;Y;20240110;;;", lines[2]);
		assertEquals(3, lines.length);
		assertTrue(fin, fin.contains("varFehler=false") && fin.contains("finCount=2"));
	}

	@Test
	public void gmaCsvWritesV2LinesOfTheReferencedRows() throws Exception {
		// The third row has no reference, so it gets no line. The first gives a time without a
		// leading zero; the second a frequency in MHz instead of a band.
		log("20240105|9:05|DL2XY|59|57|2m|SSB|DL/EW-001|DM/BM-002|<comment:5>hallo",
				"2024-01-06|14:30|OK1ABC|599|579|14.074|CW||DL/EW-001|", "20240107|10:00|ON4XX|59|57|2m|SSB|||");
		// A row with only a band gets its frequency from qrg_key, under the key mode_band in lower
		// case: ssb_2m gives 144300, written as 144.300MHZ.
		starter._kvs._qrg_key.Put("ssb_2m", "144300");
		export_service._rbtn_port_ja_check = true;
		String fin = export("GMA");
		// Only a row with an own reference gets /p. The second row's own reference column stays
		// empty.
		assertEquals("v2,DL1AB/p,DL/EW-001,05/01/2024,0905,144.300MHZ,SSB,DL2XY,DM/BM-002,hallo\n"
				+ "v2,DL1AB,,06/01/2024,1430,14.074MHZ,CW,OK1ABC,DL/EW-001,\n", read(out, fin, "Export_Datei"));
		assertTrue(fin, fin.contains("finCount=2"));
	}

	@Test
	public void sqlCopiesTheRowsIntoANewDbBesideTheLog() throws Exception {
		log("20240105|09:05|DL2XY|59|57|2m|SSB|DL/EW-001||", "20240106|14:30|OK1ABC|599|579|14074|CW|||");
		// Writing to the input folder puts the copy beside the log.
		export_service._expfad = in;
		String fin = export("SQL");
		String db = match(fin, "Export_Datei=([^,]+)");
		// The copy is named after the log plus a date_time stamp.
		assertTrue(db, db.matches("Log_2024_\\d{8}_\\d{6}\\.db"));
		assertEquals(Arrays.asList("DL2XY|DL/EW-001", "OK1ABC|"), column("SELECT Call || '|' || vomBerg FROM log ORDER BY id", in + "/" + db));
		// The source log keeps its two rows.
		assertEquals(Arrays.asList("2"), column("SELECT count(*) FROM log", in + "/Log_2024.db"));
		assertTrue(fin, fin.contains("varFehler=false") && fin.contains("finCount=2"));
	}

	@Test
	public void cabrilloWritesTheContestHeaderAndFixedWidthQsoLines() throws Exception {
		// Send and Recive carry report and serial together. The bands become 144 and 432, and SSB
		// becomes PH while FM stays FM.
		log("20240105|09:05|DL2XY|59001|57002|2m|SSB|||", "20240105|09:10|OK1ABC|59002|57013|70cm|FM|||");
		export_service._map_contest = Common.createMap(new Object[] {"CD_CBR_OwnCall", "DL1AB", "CD_CBR_ContestName",
				"DARC-UKW", "CD_CBR_Band", "VHF-3-BAND", "CD_CBR_Mode", "MIXED"});
		String fin = export("CBR");
		String[] lines = read(out, fin, "Export_Datei").split("\n");
		assertEquals(Arrays.asList("START-OF-Log: 3.0", "CALLSIGN: DL1AB", "CONTEST: DARC-UKW"),
				Arrays.asList(lines[0], lines[2], lines[3]));
		assertTrue(lines[1], lines[1].matches("CREATED-BY: \\S+ 1\\.0"));
		assertEquals("CATEGORY-BAND: VHF-3-BAND", lines[5]);
		assertEquals("CATEGORY-MODE: MIXED", lines[14]);
		// Fixed width: the shorter call is padded to the width of the longest (6), so a
		// 5-character call gets two spaces. Reports and serials line up the same way.
		assertEquals("QSO: 144 PH 2024-01-05 0905 DL1AB 59  001 DL2XY  57  002", lines[15]);
		assertEquals("QSO: 432 FM 2024-01-05 0910 DL1AB 59  002 OK1ABC 57  013", lines[16]);
		assertEquals("END-OF-LOG:", lines[17]);
		assertTrue(fin, fin.contains("varExpMode=CBR") && fin.contains("varFehler=false") && fin.contains("finCount=2"));
	}

	@Test
	public void ediWritesOneFileForEachBand() throws Exception {
		// Four QSOs on 2m over two days and one on 70cm. The third 2m QSO repeats an earlier call,
		// so it is the dupe.
		log("20240105|09:05|DL2XY|59001|57002|2m|SSB|||<gridsquare:6>JO61UA",
				"20240106|09:10|OK1ABC|599002|579013|2m|CW|||<gridsquare:6>JO70AA",
				"20240106|09:20|DL2XY|59003|57004|2m|FM|||<gridsquare:6>JO61UA", "20240106|09:30|ON4XX|59004|57001|2m|SSB|||<gridsquare:6>JO20AA",
				"20240107|10:00|DM3ZZ|59005|57003|70cm|SSB|||<gridsquare:6>JO50AB");
		export_service._map_contest = Common.createMap(new Object[] {"CD_ContestName", "DARC-UKW", "CD_OwnLocator", "JO62QM"});
		String fin = export("EDI");
		String base = match(fin, "Export_Datei=([^,]+)");
		// One file per band, named from the base name plus the band in MHz.
		String[] two = read(out, base + "_144MHz.edi").split("\n");
		// TDate spans the first and last date of this band's QSOs. The four 2m QSOs count as 3;1
		// because one is the dupe.
		assertEquals(Arrays.asList("[REG1TEST;1]", "TName=DARC-UKW", "TDate=20240105;20240106", "PCall=DL1AB", "PWWLo=JO62QM",
				"PBand=144 MHz", "CQSOs=3;1"), Arrays.asList(two).subList(0, 7));
		assertEquals("CWWLs=3;0;1", two[8]);
		// The ODX line names the 2m QSO whose locator lies farthest from the own locator JO62QM.
		assertTrue(two[10], two[10].startsWith("CODXC=ON4XX;JO20AA;"));
		assertEquals("[QSORecords;4]", two[12]);
		// Fields: date, time, call, mode code (1 SSB, 2 CW, 6 FM), reports and serials, locator,
		// distance, and the N and D flags.
		assertTrue(two[13], two[13].matches("240105;0905;DL2XY;1;59;001;57;002;;JO61UA;[0-9.]+;;N;;"));
		assertTrue(two[14], two[14].matches("240106;0910;OK1ABC;2;599;002;579;013;;JO70AA;[0-9.]+;;N;;"));
		assertTrue(two[15], two[15].matches("240106;0920;DL2XY;6;59;003;57;004;;JO61UA;[0-9.]+;;;;D"));
		// the dupe claims no points
		double points = 0;
		for (int i : new int[] {13, 14, 16})
			points += Double.parseDouble(two[i].split(";")[10]);
		assertEquals("CQSOP=" + (long) points, two[7]);
		String[] seventy = read(out, base + "_432MHz.edi").split("\n");
		assertEquals("PBand=432 MHz", seventy[5]);
		assertEquals("[QSORecords;1]", seventy[12]);
		// Only the two band files are written.
		assertEquals(2, new java.io.File(out).list().length);
		// finCount counts the QSOs of all bands.
		assertTrue(fin, fin.contains("varFehler=false") && fin.contains("finCount=5"));
	}

	// ---------------------------------------------------------------- what the exports rest on

	@Test
	public void filterAndSortPickAndOrderTheRows() throws Exception {
		// DL2XY's mode is lower-case ssb, and the test expects it to pass the SSB filter. The CW
		// row must be dropped. The Send values with serials let the Cabrillo export read them.
		log("20240105|09:05|OK1ABC|59001|57002|2m|SSB|||", "20240105|09:10|DL2XY|59002|57003|2m|ssb|||",
				"20240105|09:20|DM3ZZ|599003|579004|2m|CW|||", "20240105|09:30|DB1AA|59004|57005|2m|SSB|||");
		// The filter is set in both globals the service has.
		export_service._varfilter = export_service._filter = "Mode = 'SSB'";
		export_service._varsort = "Call";
		// With this set, the GMA export here takes rows without any reference too.
		export_service._rbtn_ref_ja_check = true;
		for (String mode : new String[] {"ADIF_All", "CSV", "GMA", "SQL", "CBR"}) {
			String fin = export(mode), name = match(fin, "Export_Datei=([^,]+)");
			// the copy in a DB keeps the rows' ids, and so their order
			String f = mode.equals("SQL") ? column("SELECT Call FROM log ORDER BY Call", out + "/" + name).toString() : read(out, name);
			// Sorted by Call: DB1AA before DL2XY before OK1ABC, with the filtered-out row absent.
			int a = f.indexOf("DB1AA"), b = f.indexOf("DL2XY"), c = f.indexOf("OK1ABC");
			assertTrue(mode + ": " + f, a >= 0 && a < b && b < c && !f.contains("DM3ZZ"));
		}
	}

	@Test
	public void referencesOfOneTypeGiveOneRecordEach() throws Exception {
		// Two own parks and one worked summit on a single row. The ADIF export writes one record
		// per own park; only the first record carries the summit.
		log("20240105|09:05|DL2XY|59|57|2m|SSB|DLFF-0001;DLFF-0002|DL/EW-001|", "20240105|09:10|OK1ABC|59|57|2m|SSB|||");
		String fin = export("ADIF");
		String base = "<qso_date:8>20240105<time_on:4>0905<call:5>DL2XY<band:2>2m<mode:3>SSB<rst_sent:2>59<rst_rcvd:2>57"
				+ "<station_callsign:5>DL1AB<qth:9>DL/EW-001";
		// The portable list gets a single record, without the park and summit tags.
		assertTrue(fin, fin.contains("Liste_Port=[" + base + "<eor>]") && fin.contains("Liste_Home=[<qso_date:8>20240105<time_on:4>0910<call:6>OK1ABC"));
		assertTrue(read(out, fin, "Export_Datei"), read(out, fin, "Export_Datei").endsWith("<EOH>\n"
				+ base + "<my_wff:9>DLFF-0001<my_sig:4>wwff<my_sig_info:9>DLFF-0001<sota_ref:9>DL/EW-001<eor>\n"
				+ base + "<my_wff:9>DLFF-0002<my_sig:4>wwff<my_sig_info:9>DLFF-0002<eor>\n"));
		assertTrue(fin, fin.contains("finCount=2"));
		// GMA CSV: no summit on the own side, so the own column takes the park
		fin = export("GMA");
		String csv = read(out, fin, "Export_Datei");
		// The own column takes the row's last park, DLFF-0002.
		assertTrue(csv, csv.startsWith("v2,DL1AB,DLFF-0002,05/01/2024,0905,") && csv.endsWith("MHZ,SSB,DL2XY,DL/EW-001,\n"));
	}

	@Test
	public void modesOutsideTheModeMapGetEmptyReports() throws Exception {
		// FT8 has no entry in the mode map, while SSB in the middle row keeps the column widths of
		// the usual case.
		log("20240105|09:05|DL2XY|59001|57002|2m|FT8|||<gridsquare:6>JO61UA", "20240105|09:10|OK1ABC|59002|57013|2m|SSB|||<gridsquare:6>JO70AA",
				"20240105|09:15|DM3ZZ|59003|57004|2m|FT8|||<gridsquare:6>JO50AB");
		String[] cbr = read(out, export("CBR"), "Export_Datei").split("\n");
		// Mode and both reports are blanks, but the columns keep their widths.
		assertEquals("QSO: 144    2024-01-05 0905 DL1AB         DL2XY         ", cbr[15]);
		assertEquals("QSO: 144    2024-01-05 0915 DL1AB         DM3ZZ         ", cbr[17]);
		String[] edi = read(out, match(export("EDI"), "Export_Datei=([^,]+)") + "_144MHz.edi").split("\n");
		// EDI leaves the reports and serials empty but keeps the locator.
		assertTrue(edi[13], edi[13].matches("240105;0905;DL2XY;[^;]*;;;;;;JO61UA;.*"));
		assertTrue(edi[15], edi[15].matches("240105;0915;DM3ZZ;[^;]*;;;;;;JO50AB;.*"));
	}

	@Test
	public void aOneDigitDayIsReadDayFirst() throws Exception {
		// 5.12.2024 must be read as 5 December, not 12 May. The first row gives an eight-digit
		// date for comparison.
		log("20230612|08:00|DL2XY|59|57|2m|SSB|DL/EW-001||", "5.12.2024|09:10|OK1ABC|59|57|2m|SSB|DL/EW-001||");
		assertTrue(read(out, export("GMA"), "Export_Datei").contains(",05/12/2024,0910,"));
		assertTrue(read(out, export("ADIF_All"), "Export_Datei").contains("<qso_date:8>20241205<time_on:4>0910<call:6>OK1ABC"));
	}

	@Test
	public void anInvalidFilterReachesMainWithTheError() throws Exception {
		log("20240105|09:05|DL2XY|59001|57002|2m|SSB|||");
		// Incomplete SQL, so the query fails inside the service.
		export_service._varfilter = export_service._filter = "Mode =";
		for (String mode : new String[] {"CSV", "EDI"}) {
			String fin = export(mode);
			assertTrue(mode + ": " + fin, fin.contains("varFehler=true"));
		}
	}

	@Test
	public void anEmptyLogWritesNoFileAndStillReportsToMain() throws Exception {
		// No rows: log() still creates the table.
		log();
		for (String mode : new String[] {"ADIF_All", "CSV", "GMA", "EDI", "CBR", "SQL"}) {
			String fin = export(mode);
			// Cabrillo finds no column widths in an empty log, and a copy of no rows counts as failed
			boolean fails = mode.equals("CBR") || mode.equals("SQL");
			assertTrue(mode + ": " + fin, fin.contains("varFehler=" + fails) && fin.contains("finCount=0"));
		}
		// only the SQL copy is there
		assertEquals(Arrays.asList(export_service._exdatei), Arrays.asList(new java.io.File(out).list()));
	}

	@Test
	public void aMissingLogDbReachesMainWithTheError() throws Exception {
		// This file does not exist in the input folder.
		export_service._indatei = "Fehlt.db";
		String fin = export("ADIF_All");
		assertTrue(fin, fin.contains("varFehler=true") && fin.contains("fin_txt=Datei (" + in + "/Fehlt.db) konnte nicht"));
		// Nothing is written when the log cannot be opened.
		assertEquals(0, new java.io.File(out).list().length);
	}

	// ---------------------------------------------------------------- helpers

	/** Creates the log DB Log_2024.db in the input folder, one row for each "Datum|Zeit|Call|...|Kommentar[|GMA_Upload|QSL_SND|QSL_SND_Date|QSL_RCV]". */
	private void log(String... rows) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(in + "/Log_2024.db", null);
		// The table comes from the app's own create statement, so it has the columns the service
		// expects.
		db.execSQL(starter._tablegenquery);
		for (String r : rows) {
			// A limit of -1 keeps trailing empty fields. For example, ...|SSB|DL/EW-001|| gives
			// ten values with an empty zumBerg and an empty Kommentar.
			String[] v = r.split("\\|", -1);
			// The column list is cut to the number of values, so short rows leave the QSL columns
			// NULL.
			String[] c = Arrays.copyOf(COLS, v.length);
			db.execSQL("INSERT INTO log (" + String.join(",", c) + ") VALUES (" + "?,".repeat(v.length - 1) + "?)", v);
		}
		db.close();
	}

	/** Starts export_service in the given mode as main does, and returns what main's export_finish got. */
	private String export(String mode) throws Exception {
		// With several exports in one test, the first export_finish found below must belong to
		// this run, so the captured log is cleared before starting.
		ShadowLog.clear();
		export_service._varexpmode = mode;
		Common.StartService(main.processBA, export_service.getObject());
		App.runStartedService(export_service.class);
		App.awaitMainLog("export_finish: ", 300);
		String log = App.mainLog();
		assertTrue(mode + " did not finish:\n" + log, log.contains("export_finish: "));
		log = log.substring(log.indexOf("export_finish: "));
		// The result map ends with "}" before a newline; the text is cut there, so later lines are
		// left out.
		return log.substring(0, log.indexOf("}\n") + 1);
	}

	private static String read(String dir, String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8);
	}

	/** The file of the result map's key, in dir. */
	private static String read(String dir, String fin, String key) throws Exception {
		// The value runs from key= to the next comma; the map's entries are separated by commas.
		return read(dir, match(fin, key + "=([^,]+)"));
	}

	/** The calls of the ADIF records, in order. */
	private static java.util.List<String> calls(String adif) {
		java.util.List<String> l = new java.util.ArrayList<>();
		// A call runs up to the next tag.
		Matcher m = Pattern.compile("<call:\\d+>([^<]+)").matcher(adif);
		while (m.find())
			l.add(m.group(1));
		return l;
	}

	private static String match(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		// A missing match fails the test, with the searched text in the message.
		assertTrue(regex + " in " + s, m.find());
		return m.group(1);
	}

	private static java.util.List<String> column(String query, String path) {
		// Opened read-only, so checking a DB never changes it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		java.util.List<String> l = new java.util.ArrayList<>();
		try (Cursor c = db.rawQuery(query, null)) {
			while (c.moveToNext())
				l.add(c.getString(0));
		}
		db.close();
		return l;
	}
}
