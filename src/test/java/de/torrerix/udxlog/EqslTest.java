/*
 * Runs the eqsl_upload service end to end against a local EqslServer, which the eQSL host is
 * redirected to through HttpRequest.hostOverrides. Each test builds ADIF record lists with
 * records(), then passes them to upload(). upload() puts them into the service's globals the way
 * main does, starts the service and waits for main's log to show UploadToeQSL_Fin. The tests then
 * check that summary text, together with what the server recorded for each account: the records it
 * holds (log) and the record count of each request (uploads). setUp must create the server before
 * the override, because the override needs the server's port; tearDown undoes both.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.HttpRequest;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import de.torrerix.udxlog.servers.EqslServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** eqsl_upload uploads the home and portable lists of an ADIF export to the eQSL replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EqslTest {
	/**
	 * A new server for every test. Its log and uploads are kept per account name, so the
	 * assertions can tell the home upload from the portable one.
	 */
	private EqslServer server;

	@Before
	public void setUp() throws Exception {
		// Two accounts with their passwords. The tests pass the same pairs to upload(), or a wrong
		// password to see the login refused.
		server = new EqslServer(java.util.Map.of("DL1AB", "geheim", "DL1AB/P", "berg"));
		// Requests to the eQSL host go to this server on loopback. The server must already exist
		// here, since its port is read now.
		HttpRequest.hostOverrides.put("www.eQSL.cc", "http://127.0.0.1:" + server.port());
		App.start();
	}

	@After
	public void tearDown() {
		// Without this, a later test would keep sending to this test's stopped server.
		HttpRequest.hostOverrides.remove("www.eQSL.cc");
		server.stop();
	}

	@Test
	public void uploadsHomeAndPortableLists() throws Exception {
		// Three home records (numbers 0 to 2, no reference) and two portable ones (numbers 100 and
		// 101, with a summit reference): 5 in all.
		String fin = upload(records(0, 3, ""), records(100, 2, "GM/DL-001"), "DL1AB", "geheim", "DL1AB/P", "berg");
		assertTrue(fin, fin.contains("Add Success: 5") && fin.contains("Dups: 0") && fin.contains("Verarbeitet: 5 von 5"));
		assertEquals(3, server.log("DL1AB").size());
		// records() numbers calls from its first argument, so the first portable record carries
		// number 100.
		assertEquals("DL0C100", server.log("DL1AB/P").get(0).get("call"));
		assertEquals("GM/DL-001", server.log("DL1AB/P").get(1).get("my_sota_ref"));
	}

	@Test
	public void wrongPasswordEndsBeforeThePortableList() throws Exception {
		// Only the home password is wrong. The summary must report the login error, and the
		// portable account must get nothing, although its password is right.
		String fin = upload(records(0, 2, ""), records(100, 2, "GM/DL-001"), "DL1AB", "falsch", "DL1AB/P", "berg");
		assertTrue(fin, fin.contains("Add Success: 0") && fin.contains("txt_UserPass_err"));
		assertTrue(server.log("DL1AB").isEmpty() && server.log("DL1AB/P").isEmpty());
	}

	@Test
	public void duplicatesAreCountedAndPortableFallsBackToTheHomeAccount() throws Exception {
		// no second account: the portable list goes to DL1AB, where two of its three records are already held
		java.util.List<String> port = records(0, 2, "GM/DL-001");
		// Record number 7 matches no home record (the home list holds 0 to 3), so it is the one
		// portable record the server adds.
		port.add(records(7, 1, "GM/DL-001").get(0));
		String fin = upload(records(0, 4, ""), port, "DL1AB", "geheim", "", "");
		assertTrue(fin, fin.contains("Add Success: 5") && fin.contains("Dups: 2") && fin.contains("Verarbeitet: 7 von 7"));
		// With no second user, both lists go to the home account: one request of 4, then one of 3.
		assertEquals(Arrays.asList(4, 3), server.uploads("DL1AB"));
		assertEquals(5, server.log("DL1AB").size());
	}

	@Test
	public void listsOver200RecordsGoInBatchesOf200() throws Exception {
		// 450 home and 400 portable records, 850 in all.
		String fin = upload(records(0, 450, ""), records(1000, 400, "GM/DL-001"), "DL1AB", "geheim", "DL1AB/P", "berg");
		assertTrue(fin, fin.contains("Add Success: 850") && fin.contains("Verarbeitet: 850 von 850"));
		// 450 splits into 200 + 200 + 50, and 400 into 200 + 200.
		assertEquals(Arrays.asList(200, 200, 50), server.uploads("DL1AB"));
		assertEquals(Arrays.asList(200, 200), server.uploads("DL1AB/P"));
		// Progress counts over both lists: the first portable batch follows the 450 home records,
		// so it shows as 450 - 650 (450 + 200) of 850.
		assertTrue(App.mainLog().contains("ProgDiagAlt_Change: txt_UpFile_eQSL\nQSO 450 - 650/850"));
	}

	/** n records as export_service's ADIF export puts them into its eQSL lists; own reference ref (portable) or none. */
	private static java.util.List<String> records(int first, int n, String ref) {
		// Every record has the same date; only the call and the time vary with i.
		java.util.List<String> l = new ArrayList<>();
		for (int i = first; i < first + n; i++) {
			// Turns i into an HHMM time that wraps at a day of 1440 minutes. For example, i = 100
			// gives 100 / 60 = 1 hour and 100 % 60 = 40 minutes, so "0140".
			String call = "DL0C" + i, time = String.format("%04d", i % 1440 / 60 * 100 + i % 60);
			// ADIF tags carry the length of their value, so the call's length is computed. The
			// fixed tags match their constant values.
			String qso = "<qso_date:8>20240105<time_on:4>" + time + "<call:" + call.length() + ">" + call
					+ "<band:2>2m<mode:3>SSB<rst_sent:2>59<rst_rcvd:2>57";
			if (!ref.isEmpty())
				qso += "<station_callsign:7>DL1AB/p<my_sota_ref:" + ref.length() + ">" + ref;
			l.add(qso + "<eor>");
		}
		return l;
	}

	/** Sets eqsl_upload's globals from an export result map as main does, starts the service, returns the summary main got. */
	private static String upload(java.util.List<String> home, java.util.List<String> port, String user1, String pw1,
			String user2, String pw2) throws Exception {
		// The header lines as the export writes them; the last one ends the header with a newline.
		java.util.List<String> head = new ArrayList<>(Arrays.asList("UDXLog ADIF Export File", "<adif_ver:5>3.0.4",
				"<programid:6>UDXLog", "<userdef1:6>MY_WCA", "<EOH>\n"));
		// The lists pass through a B4A Map, as main receives them from the export.
		// ConvertToWrapper then wraps each raw java list in a B4A List for the service's globals.
		Map mapu = new Map();
		mapu.Initialize();
		mapu.Put("ADIF_Header", head);
		mapu.Put("Liste_Home", home);
		mapu.Put("Liste_Port", port);
		eqsl_upload._adif_header = AbsObjectWrapper.ConvertToWrapper(new List(), mapu.Get("ADIF_Header"));
		eqsl_upload._liste_home = AbsObjectWrapper.ConvertToWrapper(new List(), mapu.Get("Liste_Home"));
		eqsl_upload._liste_port = AbsObjectWrapper.ConvertToWrapper(new List(), mapu.Get("Liste_Port"));
		eqsl_upload._eqsl_user_1 = user1;
		eqsl_upload._eqsl_pw_1 = pw1;
		eqsl_upload._eqsl_user_2 = user2;
		eqsl_upload._eqsl_pw_2 = pw2;
		// StartService only asks for the service. App.runStartedService runs it, and awaitMainLog
		// then waits until main logs the finish.
		Common.StartService(main.processBA, eqsl_upload.getObject());
		App.runStartedService(eqsl_upload.class);
		App.awaitMainLog("UploadToeQSL_Fin", 600);
		String log = App.mainLog();
		// Keeps the log from the first UploadToeQSL_Fin on, so the callers' contains() checks see
		// only the summary and what follows it.
		return log.substring(log.indexOf("UploadToeQSL_Fin"));
	}
}
