/*
 * Acts as a network client of the started app: it opens a loopback socket to starter._port and
 * exchanges main._mymessage objects serialized by B4XSerializator, each framed by a 4-byte
 * little-endian length. start saves Setup values through starter._kvs before connecting; msg
 * builds a request from Befehl, DatenS and DatenM pairs; ask sends it and idles the main looper
 * until a reply arrives. Tests check each reply's Befehl, Success, DatenL and DatenM, and read the
 * log DBs directly to confirm what was written; hangUp closes the socket after each test.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A peer on loopback sends main._mymessage requests to the started app's port 51042 and reads the replies. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
	private static final String QSO = "INSERT INTO log (Datum, Zeit, Call, Band, Mode, Kommentar) VALUES ";
	/**
	 * One serializator both encodes the requests and decodes the replies.
	 */
	private final B4XSerializator ser = new B4XSerializator();
	private Socket peer;

	@After
	public void hangUp() throws Exception {
		if (peer != null)
			peer.close();
		peer = null;
	}

	/** Starts the app, saves these Setup values as main does, and connects the peer. */
	private void start(String... keyValues) throws Exception {
		App.start();
		setup(keyValues);
		// The peer connects after the settings are saved, so every request in a test sees them.
		peer = new Socket("127.0.0.1", starter._port);
	}

	private static void setup(String... keyValues) throws Exception {
		// The arguments are key/value pairs; an odd count fails at keyValues[i + 1].
		for (int i = 0; i < keyValues.length; i += 2)
			starter._kvs._setupkey.Put(keyValues[i], keyValues[i + 1]);
		starter._kvs._savesetup();
	}

	private static main._mymessage msg(String befehl, String datenS, Object... mapKeyValues) {
		main._mymessage m = new main._mymessage();
		m.Initialize();
		// DatenL and DatenM are initialized even when unused, so each message built here carries a
		// list and a map.
		m.DatenL.Initialize();
		m.DatenM.Initialize();
		m.Befehl = befehl;
		m.DatenS = datenS;
		for (int i = 0; i < mapKeyValues.length; i += 2)
			m.DatenM.Put(mapKeyValues[i], mapKeyValues[i + 1]);
		return m;
	}

	/** Sends one request in the socket's framing (4-byte little-endian length) and waits for the reply (null when none comes). */
	private main._mymessage ask(main._mymessage request) throws Exception {
		byte[] body = ser.ConvertObjectToBytes(request);
		OutputStream out = peer.getOutputStream();
		// The length goes first, as four little-endian bytes: a 3-byte body is framed as 3, 0, 0,
		// 0.
		out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array());
		out.write(body);
		out.flush();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		// At most 600 rounds of an idle step and a 50 ms sleep, until the four length bytes have
		// arrived.
		for (int i = 0; i < 600 && in.available() < 4; i++) {
			App.idle(1);
			Thread.sleep(50);
		}
		// No prefix in time means no reply, and the caller gets null.
		if (in.available() < 4)
			return null;
		byte[] prefix = new byte[4];
		in.readFully(prefix);
		// The prefix gives the exact reply length, and readFully blocks until all of it is read.
		byte[] reply = new byte[ByteBuffer.wrap(prefix).order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.readFully(reply);
		return (main._mymessage) ser.ConvertBytesToObject(reply);
	}

	private static java.util.List<Object> list(Object... items) {
		return new java.util.ArrayList<>(Arrays.asList(items));
	}

	/** The rows of a query on a DB file, values joined by "," and rows ended by ";". */
	private static String rows(String dir, String file, String query) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dir + "/" + file, null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder sb = new StringBuilder();
		try (Cursor c = db.rawQuery(query, null)) {
			// Values are joined by "," and each row ends in ";", for example
			// "DL1ABC,first;OE5XYZ,changed;".
			while (c.moveToNext())
				for (int i = 0; i < c.getColumnCount(); i++)
					sb.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
		}
		db.close();
		return sb.toString();
	}

	/** The Call values of a JSON list of rows, joined by ",". */
	private static String calls(Object json) throws Exception {
		JSONArray a = new JSONArray((String) json);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length(); i++)
			sb.append(i > 0 ? "," : "").append(a.getJSONObject(i).getString("Call"));
		return sb.toString();
	}

	@Test
	public void peerWritesTwoQsosAndReadsThemBack() throws Exception {
		// SaveMode 4 gives the fixed name UDXLog_Logfile.db, as GetDateiNamenListe shows.
		start("SaveMode", "4");
		main._mymessage r = ask(msg("Info_Request", ""));
		assertEquals("Info_Return UDXLog_V1.0", r.Befehl + " " + r.DatenS);
		r = ask(msg("GetDateiNamenListe", ""));
		assertEquals("UDXLog_Logfile.db", r.DatenM.Get("Datei"));
		String file = (String) r.DatenM.Get("Datei");
		// WriteSingle names its file in DatenM under Datei; Write_QSO writes to the current file.
		r = ask(msg("WriteSingle", QSO + "('20240501', '10:15', 'DL1ABC', '20m', 'CW', 'first')", "Datei", file));
		assertEquals("WriteSingle_Fin true", r.Befehl + " " + r.Success);
		r = ask(msg("Write_QSO", QSO + "('20240502', '11:30', 'OE5XYZ', '40m', 'SSB', 'second')"));
		assertEquals("WriteQSO_Fin true", r.Befehl + " " + r.Success);
		main._mymessage batch = msg("WriteBatch", "");
		// WriteBatch runs each statement in DatenL; here they set Send by mode on both rows.
		batch.DatenL.Add("UPDATE log SET Send = '599' WHERE Mode = 'CW'");
		batch.DatenL.Add("UPDATE log SET Send = '59' WHERE Mode = 'SSB'");
		assertTrue(ask(batch).Success);
		r = ask(msg("GetTable", "SELECT Call, Send FROM log ORDER BY id"));
		assertEquals("GetTable_Fin", r.Befehl);
		assertArrayEquals(new String[] {"DL1ABC", "599"}, (String[]) r.DatenL.Get(0));
		assertArrayEquals(new String[] {"OE5XYZ", "59"}, (String[]) r.DatenL.Get(1));
		r = ask(msg("GetTableDatum", "SELECT Datum, Call FROM log WHERE Band = '40m'"));
		// GetTableDatum turns the stored Datum 20240502 into 02.05.2024.
		assertArrayEquals(new String[] {"02.05.2024", "OE5XYZ"}, (String[]) r.DatenL.Get(0));
		r = ask(msg("LogView_Request", "SELECT Datum, Mode FROM log WHERE Call = 'DL1ABC'"));
		assertEquals("LogView_Request_Fin", r.Befehl);
		assertArrayEquals(new String[] {"01.05.2024", "CW"}, (String[]) r.DatenL.Get(0));
		r = ask(msg("GetID", "SELECT id FROM log WHERE Mode = 'SSB'"));
		assertEquals("GetID_Fin [2]", r.Befehl + " " + r.DatenL.getObject());
		// UpdateDataSet takes the file from _Datei and the row from _ID; every other key is a
		// column to set, here Kommentar of row 2.
		r = ask(msg("UpdateDataSet", "", "_Datei", file, "_ID", "2", "Kommentar", "changed"));
		assertEquals("UpdateDataSet_Fin true", r.Befehl + " " + r.Success);
		assertEquals("DL1ABC,first;OE5XYZ,changed;", rows(main._intsdcard, file, "SELECT Call, Kommentar FROM log ORDER BY id"));
	}

	/** The requests that name their files in DatenM: write, read and clear per file. */
	@Test
	public void perFileRequestsWriteReadAndClearEachFile() throws Exception {
		start("SaveMode", "4");
		// WriteBatch_All maps each file name to its own list of statements. ChangedIDs gets 1, 2
		// and a duplicate 2, yet the changed JSON below holds just two rows.
		main._mymessage r = ask(msg("WriteBatch_All", "",
				"A.db", list(QSO + "('20240601', '08:00', 'DL1AAA', '2m', 'FM', '')", QSO + "('20240601', '08:05', 'DL2AAA', '2m', 'FM', '')",
						"CREATE TABLE ChangedIDs (ChangedID INTEGER)", "INSERT INTO ChangedIDs VALUES (1), (2), (2)"),
				"B.db", list(QSO + "('20240602', '09:00', 'DL3BBB', '6m', 'CW', '')")));
		assertEquals("WriteBatch_All_Fin", r.Befehl);
		// C.db does not exist: it is left out of the reply and not created.
		r = ask(msg("GetID_Batch_All", "", "A.db", "", "B.db", "", "C.db", ""));
		assertEquals("{A.db=[1, 2], B.db=[1]}", r.DatenM.getObject().toString());
		assertFalse(new java.io.File(main._intsdcard, "C.db").exists());
		r = ask(msg("LogView_Request_Batch", "", "B.db", "SELECT Call, Band FROM log"));
		assertArrayEquals(new String[] {"DL3BBB", "6m"}, (String[]) ((java.util.List<?>) r.DatenM.Get("B.db")).get(0));
		r = ask(msg("Write_Map_Single", "", "B.db", "UPDATE log SET Kommentar = 'map' WHERE id = 1"));
		assertEquals("Write_Map_Single_Fin", r.Befehl);
		assertEquals("DL3BBB,map;", rows(main._intsdcard, "B.db", "SELECT Call, Kommentar FROM log"));
		r = ask(msg("GetChangedJSON", ""));
		// Only A.db has a ChangedIDs table, so it is the only key.
		assertEquals("[A.db]", r.DatenM.getObject().keySet().toString());
		assertEquals("DL1AAA,DL2AAA", calls(r.DatenM.Get("A.db")));
		// clearing with a narrowed select deletes only those changed IDs, with the plain select all of them
		r = ask(msg("LogView_Request_JSONBatch", "Clear_IDs_Changed", "A.db", "SELECT * FROM Log WHERE ID IN (1)"));
		assertEquals("DL1AAA", calls(r.DatenM.Get("A.db")));
		// After the narrowed clear, both rows for ID 2 remain.
		assertEquals("2;2;", rows(main._intsdcard, "A.db", "SELECT ChangedID FROM ChangedIDs"));
		r = ask(msg("LogView_Request_JSONBatch", "Clear_IDs_Changed", "A.db", "SELECT * FROM Log"));
		assertEquals("LogView_Request_JSONBatch_Fin DL1AAA,DL2AAA", r.Befehl + " " + calls(r.DatenM.Get("A.db")));
		assertEquals("", rows(main._intsdcard, "A.db", "SELECT ChangedID FROM ChangedIDs"));
	}

	/** A request that is no serialized message throws where nothing catches it: the crash mail is sent. */
	@Test
	public void malformedRequestSendsTheCrashMail() throws Exception {
		start();
		OutputStream out = peer.getOutputStream();
		// A length prefix of 3 frames the body "xyz"; its first byte, 'x' = 120, is read as an
		// unknown serializer tag.
		out.write(new byte[] {3, 0, 0, 0, 'x', 'y', 'z'});
		out.flush();
		Intent mail = null;
		// Waits at most 100 rounds for the mail intent to be started as an activity.
		for (int i = 0; i < 100 && mail == null; i++) {
			App.idle(1);
			Thread.sleep(50);
			mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("UDXLog crashed", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("B4XSerializator: unknown tag 120"));
	}

	/** The log file's name follows SaveMode and SaveFormat, its folder Pfad; a file that is not there is not written. */
	@Test
	public void fileNameFollowsSettingsAndMissingFileFails() throws Exception {
		start("SaveMode", "3", "SaveFormat", "0", "SaveName", "Tour");
		main._mymessage r = ask(msg("GetSaveMode", ""));
		assertEquals("{SaveMode=3, SaveFormat=0, SaveName=Tour}", r.DatenM.getObject().toString());
		// The expected names are built from today's date in UTC.
		LocalDate d = LocalDate.now(ZoneOffset.UTC);
		String y = "" + d.getYear(), m = String.format("%02d", d.getMonthValue()), day = String.format("%02d", d.getDayOfMonth());
		// Week number with weeks starting on Sunday: getDayOfWeek gives 1 for Monday up to 7 for
		// Sunday, and % 7 maps Sunday to 0. In a year that starts on a Wednesday (3), day 5, a
		// Sunday, gives (4 + 3) / 7 + 1 = 2.
		String w = "" + ((d.getDayOfYear() - 1 + d.withDayOfYear(1).getDayOfWeek().getValue() % 7) / 7 + 1);
		// SaveMode 3 names the file by day, 2 by week, 1 by month, 0 by year and 4 by the fixed
		// word Logfile; SaveFormat 0 puts the year last and 1 puts it first.
		String[][] modes = {{"3", "0", day + "_" + m + "_" + y}, {"3", "1", y + "_" + m + "_" + day},
				{"2", "0", w + "_" + y}, {"2", "1", y + "_" + w}, {"1", "0", m + "_" + y}, {"1", "1", y + "_" + m},
				{"0", "1", y}, {"4", "1", "Logfile"}};
		for (String[] mode : modes) {
			setup("SaveMode", mode[0], "SaveFormat", mode[1]);
			assertEquals("UDXLog_" + mode[2] + ".db", ask(msg("GetDateiNamenListe", "")).DatenM.Get("Datei"));
		}
		// the current file is not there yet: no write, no read, and it is not made
		r = ask(msg("Write_QSO", QSO + "('20240501', '10:15', 'DL1ABC', '20m', 'CW', '')"));
		// The loop left SaveMode 4, so the current file is UDXLog_Logfile.db, which this test has
		// not made.
		assertEquals("WriteQSO_Fin false", r.Befehl + " " + r.Success);
		r = ask(msg("LogView_Request", "SELECT * FROM log"));
		assertEquals("LogView_Request_Fin false", r.Befehl + " " + r.Success);
		assertFalse(new java.io.File(main._intsdcard, "UDXLog_Logfile.db").exists());
		// Pfad names the folder of the log files
		java.io.File dir = new java.io.File(File.getDirInternal(), "Logs");
		dir.mkdirs();
		new java.io.File(dir, "Setup_UDX.db").createNewFile();
		// Pfad now names the Logs folder, which holds Setup_UDX.db.
		setup("Pfad", dir.getPath());
		r = ask(msg("GetDateiName", ""));
		assertEquals(dir.getPath(), r.DatenM.Get("Pfad"));
		// WriteSingle with a file name of its own writes Tour.db inside that folder.
		r = ask(msg("WriteSingle", QSO + "('20240501', '10:15', 'DL1ABC', '20m', 'CW', '')", "Datei", "Tour.db"));
		assertTrue(r.Success);
		assertEquals("DL1ABC;", rows(dir.getPath(), "Tour.db", "SELECT Call FROM log"));
		r = ask(msg("GetDateiNamenListe", ""));
		// The file list leaves out Setup_UDX.db and includes Tour.db.
		assertFalse(r.DatenM.getObject().containsValue("Setup_UDX.db"));
		assertTrue(r.DatenM.getObject().containsValue("Tour.db"));
	}
}
