/*
 * Starts the app and checks that it creates Setup_UDX.db in the internal directory with key and
 * value tables Setup, QRG and SBW, where QRG stores cw_160m as 1810. It also checks that
 * starter._loc is set and that a server accepts connections on starter._port at 127.0.0.1.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.objects.streams.File;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startCreatesSettingsStringsAndServer() throws Exception {
		App.start();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(File.getDirInternal() + "/Setup_UDX.db", null, SQLiteDatabase.OPEN_READONLY);
		for (String table : new String[] {"Setup", "QRG", "SBW"})
			db.rawQuery("SELECT key, value FROM " + table, null).close();
		Cursor c = db.rawQuery("SELECT value FROM QRG WHERE key = 'cw_160m'", null);
		assertTrue(c.moveToFirst());
		assertEquals("1810", c.getString(0));
		c.close();
		db.close();
		assertTrue(starter._loc != null);
		try (Socket s = new Socket("127.0.0.1", starter._port)) {
			assertTrue(s.isConnected());
		}
	}
}
