/*
 * Checks the results the jobs rely on from the subs of servicemodul and loc_service: reference
 * typing and extraction, base calls, ADIF tag splitting, frequency and band tables, date, week and
 * time handling, and locator positions and distances. Robolectric supplies the Android runtime.
 * Every test passes starter.processBA as the BA argument. Some tests change static state on main,
 * starter and DateTime, and only the date format is reset afterwards.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of servicemodul and loc_service that the jobs rest on, on the started app. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Process BA of starter, read after App.start; each sub called here takes it as its first
	 * argument.
	 */
	BA ba;

	/**
	 * Runs before every test, so starter.processBA is set before any sub is called.
	 */
	@Before
	public void start() throws Exception {
		App.start();
		ba = starter.processBA;
	}

	@Test
	public void referencesAreTypedAndFoundInText() throws Exception {
		// Pairs of reference and expected type; a word with no known pattern, such as Gipfel,
		// gives an empty type.
		String[][] typed = {{"EU-005", "IOTA"}, {"DL-00123", "WCA"}, {"OE0001", "WLOTA"}, {"L 1234", "ILLW"},
				{"DLFF-0123", "WWFF"}, {"4XFF-0010", "WWFF"}, {"BRB-123", "COTA"}, {"FRA-001", "ARLHS"},
				{"TPDL-001", "STPW"}, {"DL/AM-001", "GMA"}, {"X12345", "MOTA"}, {"Gipfel", ""}};
		for (String[] t : typed)
			assertEquals(t[0], t[1], servicemodul._chk_ref(ba, t[0]));
		// With DL in the SOTA association map, the same DL/AM-001 form is typed SOTA instead of
		// GMA. The entry stays in the map for the rest of this test.
		starter._sota_assoz.Put("DL", "Germany");
		assertEquals("SOTA", servicemodul._chk_ref(ba, "DL/AM-001"));

		// _ext_ref returns the first reference and _ext_ref_liste returns all three in order.
		// _ext_ref_map keeps one per type, so DLFF-0200 replaces the earlier DLFF-0123 under WWFF.
		String text = "Gipfel DL/AM-001 ; FF DLFF-0123 und DLFF-0200";
		assertEquals("DL/AM-001", servicemodul._ext_ref(ba, text));
		assertEquals("[DL/AM-001, DLFF-0123, DLFF-0200]", servicemodul._ext_ref_liste(ba, text).getObject().toString());
		assertEquals("{SOTA=DL/AM-001, WWFF=DLFF-0200}", servicemodul._ext_ref_map(ba, text).getObject().toString());
		// The first summit reference wins, even though DL/AM-001 follows it.
		assertEquals("OE/TI-123", servicemodul._ext_gma_ref(ba, "auf OE/TI-123, dann DL/AM-001"));
		assertEquals("", servicemodul._ext_ref(ba, "kein Bezug"));
	}

	@Test
	public void baseCallIsTakenFromPortableCalls() throws Exception {
		// EA8/DL1ABC/P and OE/G4XYZ/M lose their prefixes and suffixes. A trailing dot is dropped
		// without changing case, and a lone QRP gives an empty string.
		String[][] calls = {{"EA8/DL1ABC/P", "DL1ABC"}, {"dl1abc.", "dl1abc"}, {"3D2AG/P", "3D2AG"}, {"OE/G4XYZ/M", "G4XYZ"},
				{"QRP", ""}};
		for (String[] c : calls)
			assertEquals(c[0], c[1], servicemodul._getcall(ba, c[0]));
	}

	@Test
	public void adifTagsAreSplitAndRendered() throws Exception {
		// Tag names become lower-case keys, and a repeated tag replaces the earlier value: CALL
		// DL1AB is overwritten by Call G4XY. Text before the first tag is dropped.
		Map m = servicemodul._trennadif(ba, "Text<CALL:5>DL1AB<gridsquare:6>JO61ux<Call:4>G4XY");
		assertEquals("{call=G4XY, gridsquare=JO61ux}", m.getObject().toString());
		// The gridsquare tag is matched whatever its case; the qth tag is ignored.
		assertEquals("JO61ux", servicemodul._getlocator(ba, "<qth:3>Ort<GRIDSQUARE:6>JO61ux"));
		String c = "<rst_s:2>59<gridsquare:6>JO31ab<comment:2>hi";
		// Mode 1 labels the comment and the locator, mode 2 drops those two labels, and mode 3
		// also drops the rst_s label. The comment comes first in each case.
		assertEquals("Kommentar: hi, Loc: JO31ab,rst_s: 59", servicemodul._trenncomment(ba, c, (byte) 1));
		assertEquals("hi, JO31ab,rst_s: 59", servicemodul._trenncomment(ba, c, (byte) 2));
		assertEquals("hi, JO31ab,59", servicemodul._trenncomment(ba, c, (byte) 3));
	}

	@Test
	public void frequenciesMapToBandsAndBandNames() throws Exception {
		// Values of very different size reach the same band: 1240000 and 1296.200 both give 23cm.
		// Text with a unit, or 1000, gives an empty string.
		String[][] band = {{"14.074", "20m"}, {"7074.5", "40m"}, {"144300", "2m"}, {"1.843", "160m"}, {"1240000", "23cm"},
				{"1296.200", "23cm"}, {"47100000", "6mm"}, {"14 MHz", ""}, {"1000", ""}};
		for (String[] b : band)
			assertEquals(b[0], b[1], servicemodul._qrg_band(ba, b[0]));
		String[][] toBand = {{"1810", "160m"}, {"3700", "80m"}, {"1240000", "23cm"}, {"77000000", "4mm"}, {"99", ""}};
		for (String[] b : toBand)
			assertEquals(b[0], b[1], servicemodul._qrg_to_band(ba, b[0]));
		// Returns lower edge, upper edge and band name. With qb the lookup is by frequency
		// (47100000 lies in 47000000..47200000); with bq it is by band name.
		assertArrayEquals(new String[] {"47000000", "47200000", "6mm"}, servicemodul._qrg_to_range(ba, "qb", "47100000"));
		assertArrayEquals(new String[] {"75500000", "81000000", "4mm"}, servicemodul._qrg_to_range(ba, "bq", "4mm"));
		// A band name and a frequency of that band both give 14000; 30m has no entry.
		String[][] cbr = {{"20m", "14000"}, {"14.074", "14000"}, {"70cm", "432"}, {"1240000", "1.2G"}, {"30m", ""}};
		for (String[] b : cbr)
			assertEquals(b[0], b[1], servicemodul._qrg_cbr(ba, b[0]));
		// Labels use a decimal comma (1,3GHz); 20m has no label.
		String[][] edi = {{"144.300", "144MHz"}, {"1296.200", "1,3GHz"}, {"3cm", "10GHz"}, {"20m", ""}};
		for (String[] b : edi)
			assertEquals(b[0], b[1], servicemodul._qrg_edi(ba, b[0]));
	}

	@Test
	public void datesFollowMainsOrderAndTheCalendar() throws Exception {
		assertEquals("15.03.2024", servicemodul._datumformatieren(ba, "20240315"));
		// Year, month and day positions 0, 1, 2 with separator - give 2024-03-15.
		// _datumformatieren_sbw still gives day-month-year, using only the separator.
		main._vardatumposy = 0;
		main._vardatumposm = 1;
		main._vardatumposd = 2;
		main._vardatumtrenn = "-";
		assertEquals("2024-03-15", servicemodul._datumformatieren(ba, "20240315"));
		assertEquals("15-03-2024", servicemodul._datumformatieren_sbw(ba, "20240315"));

		LocalDateTime now = LocalDateTime.now();
		// Date is yyyyMMdd, Time is HH:mm, and All joins them with the given separator.
		Map ymd = servicemodul._datum_ymd(ba, " ");
		String date = now.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		assertEquals(date, ymd.Get("Date"));
		assertTrue(ymd.Get("Time").toString().matches("\\d\\d:\\d\\d"));
		assertEquals(date + " " + ymd.Get("Time"), ymd.Get("All"));

		// Midnight in the system zone keeps the millis on the intended day. Weeks start on Sunday
		// with 1 January in week 1, so 15 March 2024 is week 11 and 31 December 2024 is week 53.
		long march15 = LocalDate.of(2024, 3, 15).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		long dec31 = LocalDate.of(2024, 12, 31).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(11, servicemodul._getkw(ba, march15));
		assertEquals(53, servicemodul._getkw(ba, dec31));
		int week = LocalDate.now().get(WeekFields.of(java.time.DayOfWeek.SUNDAY, 1).weekOfYear());
		// Mode 2 appends year and week number unpadded, mode 3 the date, and mode 4 the date plus
		// a six-digit time.
		assertEquals("UDXLog_Backup_" + now.getYear() + week, servicemodul._getdateinamebackup(ba, (byte) 2));
		assertEquals("UDXLog_Backup_" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")), servicemodul._getdateinamebackup(ba, (byte) 3));
		assertTrue(servicemodul._getdateinamebackup(ba, (byte) 4).matches("UDXLog_Backup_" + date + "_\\d{6}"));

		// _testdate reads day, month and year by these positions. It rejects 31 February, the year
		// 1949, unpadded fields and a date one year ahead.
		main._vardatumposy = 2;
		main._vardatumposm = 1;
		main._vardatumposd = 0;
		main._vardatumtrenn = ".";
		DateTime.setDateFormat("dd.MM.yyyy");
		try {
			assertTrue(servicemodul._testdate(ba, "15.03.2024"));
			for (String bad : new String[] {"31.02.2024", "15.03.1949", "1.3.2024", now.plusYears(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))})
				assertFalse(bad, servicemodul._testdate(ba, bad));
		} finally {
			// Resets the format even when an assertion fails, so later tests see MM/dd/yyyy.
			DateTime.setDateFormat("MM/dd/yyyy");
		}
		assertTrue(servicemodul._testtime(ba, "23:59"));
		// Hours need two digits and must be below 24.
		assertFalse(servicemodul._testtime(ba, "9:05") || servicemodul._testtime(ba, "24:00"));
	}

	@Test
	public void locatorsPositionsAndDistances() throws Exception {
		// norm holds six characters and fine holds ten; the southern, eastern point shows the
		// signs are handled.
		Map loc = loc_service._latlon2loc(ba, 48.8584, 2.2945);
		assertEquals("JN18DU", loc.Get("norm"));
		assertEquals("JN18DU56IA", loc.Get("fine"));
		assertEquals("QF56OD54UI", loc_service._latlon2loc(ba, -33.8568, 151.2153).Get("fine"));
		// JN18DU spans 2.25..2.333 east and 48.833..48.875 north, so its centre is 2.291667 and
		// 48.854167, returned under l and b. Converting that centre back gives JN18DU.
		Map centre = loc_service._loc2latlon(ba, "jn18du");
		assertEquals(2.291667, (Double) centre.Get("l"), 1e-6);
		assertEquals(48.854167, (Double) centre.Get("b"), 1e-6);
		assertEquals("JN18DU", loc_service._latlon2loc(ba, (Double) centre.Get("b"), (Double) centre.Get("l")).Get("norm"));
		assertEquals(0.0, ((Number) loc_service._loc2latlon(ba, "JN18").Get("b")).doubleValue(), 0);

		assertTrue(loc_service._chkloc(ba, "jn18du"));
		// S is past the last field letter R, Z is past the last subsquare letter X, and eight
		// characters are refused.
		assertFalse(loc_service._chkloc(ba, "JS18DU") || loc_service._chkloc(ba, "JN18DU56") || loc_service._chkloc(ba, "JN18DZ"));

		// JJ00AA and JJ00MA lie on the equator, 12 subsquares of 5 minutes, or 1 degree, apart:
		// about 111.3 km.
		assertEquals(111.3, loc_service._getdistloc(ba, "JJ00AA", "JJ00MA"), 0.05);
		Map a = new Map();
		a.Initialize();
		a.Put("lat", "0");
		a.Put("lon", "0");
		Map b = new Map();
		b.Initialize();
		b.Put("lat", "0");
		b.Put("lon", "-1");
		// Latitude and longitude arrive as text. E is the distance with one decimal, and R is the
		// bearing, 270 for due west.
		Map d = loc_service._getdist(ba, a, b);
		assertEquals("111.3", d.Get("E"));
		assertEquals("270", d.Get("R"));
		// A longitude that is not a number gives no E.
		b.Put("lon", "Nord");
		assertFalse(loc_service._getdist(ba, a, b).ContainsKey("E"));
	}
}
