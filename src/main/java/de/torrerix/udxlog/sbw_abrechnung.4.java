package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

/**
 * Android service hosting the SBW map export. Its static fields carry the inputs and outputs of
 * Gen_Karte_SBW between the caller and the resumable sub. They therefore hold the values of the
 * last run and are shared by any runs that overlap.
 */
public class sbw_abrechnung extends Service {
    /**
     * Only the "All" key is read here. Its value goes into the title of every generated page.
     */
    public static Map _datemap;
    /**
     * Inserted into every output file name between the double underscore and ".htm".
     */
    public static String _sbw_jahr = "";
    /**
     * Receives one {directory, file name} pair for each page that was written and closed without
     * error. Pages with a zero total, or whose write failed, add nothing. The list must be
     * initialized before the sub reaches the file-writing states.
     */
    public static List _sbw_zieldateien;
    /**
     * Target directory for all pages. Each page is opened with append off, so an existing file of
     * the same name is replaced.
     */
    public static String _sbw_zielpfad = "";
    /**
     * One writer shared by all eighteen pages. Each page initializes it on a new output stream and
     * closes it before the next page starts.
     */
    public static File.TextWriterWrapper _writer;
    static sbw_abrechnung mostCurrent;
    /**
     * Used for the asynchronous batch, the sleep, the delayed Fin call and LastException.
     */
    public static BA processBA;
    public starter _starter = null;

    /**
     * State machine for Gen_Karte_SBW. resume() is entered once at state 0 and again after the
     * batch insert completes and after the short sleep. Every local of the sub lives in a field so
     * that it survives those returns. Steps in order: normalize the values in _daten, load them
     * into eighteen tables, join each table with db2.Berge, total the QSOs, build one HTML page
     * per table with a non-zero total, write those pages, and report the batch result through
     * Gen_Karte_SBW_Fin.
     */
    public static class ResumableSub_Gen_Karte_SBW extends BA.ResumableSub {
        int limit23;
        int limit25;
        int step23;
        int step25;
        SQL _sql_k_sbw = null;
        int _z = 0;
        String[] _varvalues1 = null;
        int _x = 0;
        byte _temp = 0;
        Object _senderfilter = null;
        boolean _success = false;
        List _berge_vom_270 = null;
        List _berge_vom_23 = null;
        List _berge_vom_13 = null;
        List _berge_zum_270 = null;
        List _berge_zum_23 = null;
        List _berge_zum_13 = null;
        List _berge_vom_9 = null;
        List _berge_vom_6 = null;
        List _berge_vom_3 = null;
        List _berge_vom_1c2 = null;
        List _berge_zum_9 = null;
        List _berge_zum_6 = null;
        List _berge_zum_3 = null;
        List _berge_zum_1c2 = null;
        List _berge_vom_6mm = null;
        List _berge_vom_4mm = null;
        List _berge_zum_6mm = null;
        List _berge_zum_4mm = null;
        SQL.ResultSetWrapper _cur = null;
        String _avglat = "";
        String _avglon = "";
        int _cnt_270_vom = 0;
        int _cnt_270_zum = 0;
        int _cnt_23_vom = 0;
        int _cnt_23_zum = 0;
        int _cnt_13_vom = 0;
        int _cnt_13_zum = 0;
        int _cnt_9_vom = 0;
        int _cnt_9_zum = 0;
        int _cnt_6_vom = 0;
        int _cnt_6_zum = 0;
        int _cnt_3_vom = 0;
        int _cnt_3_zum = 0;
        int _cnt_1c2_vom = 0;
        int _cnt_1c2_zum = 0;
        int _cnt_6mm_vom = 0;
        int _cnt_6mm_zum = 0;
        int _cnt_4mm_vom = 0;
        int _cnt_4mm_zum = 0;
        StringBuilderWrapper _txt_out_vom_270 = null;
        StringBuilderWrapper _txt_out_vom_23 = null;
        StringBuilderWrapper _txt_out_vom_13 = null;
        StringBuilderWrapper _txt_out_zum_270 = null;
        StringBuilderWrapper _txt_out_zum_23 = null;
        StringBuilderWrapper _txt_out_zum_13 = null;
        StringBuilderWrapper _txt_out_vom_9 = null;
        StringBuilderWrapper _txt_out_vom_6 = null;
        StringBuilderWrapper _txt_out_vom_3 = null;
        StringBuilderWrapper _txt_out_vom_1c2 = null;
        StringBuilderWrapper _txt_out_zum_9 = null;
        StringBuilderWrapper _txt_out_zum_6 = null;
        StringBuilderWrapper _txt_out_zum_3 = null;
        StringBuilderWrapper _txt_out_zum_1c2 = null;
        StringBuilderWrapper _txt_out_vom_6mm = null;
        StringBuilderWrapper _txt_out_vom_4mm = null;
        StringBuilderWrapper _txt_out_zum_6mm = null;
        StringBuilderWrapper _txt_out_zum_4mm = null;
        /**
         * Supplied by the caller. Each key is a name matched against Berg in db2.Berge. Each value
         * is a String[] with at least 20 entries: indices 0 to 9 feed the vom tables and 10 to 19
         * the zum tables. The arrays are rewritten in place during normalization.
         */
        Map _daten;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The outer loop lets the catch block switch to a catch state and carry on. Only
            // states that set catchState to a non-zero value are covered this way.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            // Final state. Returning here ends the sub, also if a later resume
                            // arrives.
                            case -1:
                                return;

                            case 0:
                                // fresh temporary database with one table per band and direction
                                state = 1;
                                mostCurrent._starter._cl._lg("Gen_Karte_SBW");
                                _sql_k_sbw = new SQL();
                                // The file must be deleted first. Initialize with create on an
                                // existing file would keep the old tables, and the CREATE TABLE
                                // statements below would fail because those tables already exist.
                                Common.File.Delete(Common.File.getDirInternalCache(), "Karten_SBW_DB.db");
                                _sql_k_sbw.Initialize(Common.File.getDirInternalCache(), "Karten_SBW_DB.db", Common.True);
                                // Only the 270 tables carry m2 and cm70 in addition to the
                                // combined qsos. All other bands store one qsos value per name.
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTable270 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT, m2 TEXT, cm70 TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTable270 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT, m2 TEXT, cm70 TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTable23 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTable23 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTable13 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTable13 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTable9 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTable9 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTable6 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTable6 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTable3 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTable3 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTable1c2 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTable1c2 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTablec6 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTablec6 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE vomBergTablec4 (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, qsos TEXT)");
                                _sql_k_sbw.ExecNonQuery("CREATE TABLE zumBergTablec4 (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, qsos TEXT)");
                                continue;

                            case 1:
                                //for
                                state = 26;
                                step23 = 1;
                                // Iterates over every entry of _daten from index 0 to getSize()-1.
                                // With an empty map limit23 is -1, the body never runs, and the
                                // batch at state 26 has no statements.
                                limit23 = _daten.getSize() - 1;
                                _z = 0;
                                state = 374;
                                continue;

                            case 3:
                                state = 4;
                                // The cast returns the array stored in _daten itself, not a copy.
                                // The replacements below therefore change the caller's data as
                                // well.
                                _varvalues1 = (String[]) _daten.GetValueAt(_z);
                                continue;

                            case 4:
                                //for
                                state = 25;
                                step25 = 1;
                                // Walks every element, not just the 20 used for the inserts. Extra
                                // elements are normalized but never stored.
                                limit25 = _varvalues1.length - 1;
                                _x = 0;
                                state = 376;
                                continue;

                            case 6:
                                state = 7;
                                continue;

                            case 7:
                                // "-" and empty count as 0, "X" counts as 6
                                state = 12;
                                // equals is an exact match, so " " or "--" fail this test. They
                                // then fail the numeric check below and end up as 0 through the
                                // catch, with an error logged.
                                if (_varvalues1[_x].equals("-") || _varvalues1[_x].equals("")) {
                                    state = 9;
                                }
                                continue;

                            case 9:
                                state = 12;
                                _varvalues1[_x] = BA.NumberToString(0);
                                continue;

                            case 12:
                                state = 13;
                                continue;

                            case 13:
                                state = 18;
                                // The comparison ignores case, so "x" also becomes 6. This test
                                // has to run before the numeric check in state 21, which would
                                // otherwise turn "X" into 0.
                                if (_varvalues1[_x].toUpperCase().equals("X")) {
                                    state = 15;
                                }
                                continue;

                            case 15:
                                state = 18;
                                _varvalues1[_x] = BA.NumberToString(6);
                                continue;

                            case 18:
                                state = 19;
                                continue;

                            case 19:
                                //try
                                state = 24;
                                // Opens the try region around the numeric check. catchState 23
                                // sends any exception thrown in state 21 to the replacement with
                                // 0.
                                catchState = 23;
                                state = 21;
                                continue;

                            case 21:
                                // anything not numeric is replaced by 0 in the catch
                                state = 24;
                                catchState = 23;
                                // Only whether parseDouble throws matters here, and the byte in
                                // _temp is never read. Any text it accepts stays exactly as
                                // written. For example, "2.5" is kept, and "300" is kept even
                                // though 301 does not fit a byte, because the narrowing cast never
                                // throws.
                                _temp = (byte) (int) (Double.parseDouble(_varvalues1[_x]) + 1.0);
                                continue;

                            case 23:
                                state = 24;
                                catchState = 0;
                                // Logs once per rejected element, then stores 0. The later
                                // parseDouble calls for the 270 sums and the SUM queries then see
                                // a number.
                                mostCurrent._starter._cl._lg("error bei Pr\u00fcfen");
                                _varvalues1[_x] = BA.NumberToString(0);
                                continue;

                            case 24:
                                // catchState returns to 0 here. An exception anywhere outside the
                                // numeric check, including the inserts in state 25, therefore
                                // leaves resume() instead of being caught.
                                state = 377;
                                catchState = 0;
                                continue;

                            case 25:
                                state = 375;
                                // Runs once per entry, after its inner loop. Indices 0 and 1 are
                                // m2 and cm70 for vom 270, and qsos is their sum, so "3" and "2"
                                // give 5.0. Indices 2 to 9 go to vom 23, 13, 9, 6, 3, 1c2, c6 and
                                // c4. The zum tables use the same order shifted by 10. An array
                                // shorter than 20 throws here, outside any try region. The
                                // statements are only queued, and nothing reaches the database
                                // before state 26.
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable270 (vomBerg,qsos,m2,cm70) VALUES (?,?,?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), Double.parseDouble(_varvalues1[0]) + Double.parseDouble(_varvalues1[1]), _varvalues1[0], _varvalues1[1]}));
                                // zum 270 takes m2 and cm70 from indices 10 and 11, and its qsos
                                // is their sum, just as for vom.
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTable270 (zumBerg,qsos,m2,cm70) VALUES (?,?,?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), Double.parseDouble(_varvalues1[10]) + Double.parseDouble(_varvalues1[11]), _varvalues1[10], _varvalues1[11]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable23 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[2]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTable23 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[12]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable13 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[3]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTable13 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[13]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable9 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[4]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTable9 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[14]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable6 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[5]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTable6 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[15]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable3 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[6]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTable3 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[16]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable1c2 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[7]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTable1c2 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[17]}));
                                // The c6 and c4 tables feed the lists named 6mm and 4mm further
                                // down. Keep table, list, builder and file names in step when a
                                // band is added.
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTablec6 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[8]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTablec6 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[18]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTablec4 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[9]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTablec4 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[19]}));
                                continue;

                            case 26:
                                state = 27;
                                // Runs all queued inserts asynchronously. The returned object
                                // serves as the sender filter, so only this batch's completion
                                // event resumes the sub.
                                _senderfilter = _sql_k_sbw.ExecNonQueryBatch(processBA, "SQL_K_SBW");
                                // Suspends until sql_k_sbw_nonquerycomplete fires for this sender.
                                // resume then starts at 378, which stores the success flag and
                                // continues at 27.
                                Common.WaitFor("sql_k_sbw_nonquerycomplete", processBA, this, _senderfilter);
                                state = 378;
                                return;

                            case 27:
                                //if
                                state = 337;
                                // On failure the jump goes to 337, where the 6mm and 4mm writes
                                // start. Every _cnt_ field is still 0 at that point, so no page is
                                // built or written and the sub falls through to 373, which reports
                                // false to Gen_Karte_SBW_Fin. The text builders are still null on
                                // this path, and nothing touches them.
                                if (_success) {
                                    state = 29;
                                }
                                continue;

                            case 29:
                                state = 30;
                                // Makes BergePos_SX.db from the internal directory visible as db2
                                // for the joins below. The queries need a table Berge in it with
                                // the columns Berg, lat, lon and cmt.
                                _sql_k_sbw.ExecNonQuery("ATTACH DATABASE '" + Common.File.Combine(Common.File.getDirInternal(), "BergePos_SX.db") + "' AS db2");
                                _berge_vom_270 = new List();
                                _berge_vom_23 = new List();
                                _berge_vom_13 = new List();
                                _berge_zum_270 = new List();
                                _berge_zum_23 = new List();
                                _berge_zum_13 = new List();
                                _berge_vom_9 = new List();
                                _berge_vom_6 = new List();
                                _berge_vom_3 = new List();
                                _berge_vom_1c2 = new List();
                                _berge_zum_9 = new List();
                                _berge_zum_6 = new List();
                                _berge_zum_3 = new List();
                                _berge_zum_1c2 = new List();
                                _berge_vom_6mm = new List();
                                _berge_vom_4mm = new List();
                                _berge_zum_6mm = new List();
                                _berge_zum_4mm = new List();
                                _berge_vom_270.Initialize();
                                _berge_vom_23.Initialize();
                                _berge_vom_13.Initialize();
                                _berge_zum_270.Initialize();
                                _berge_zum_23.Initialize();
                                _berge_zum_13.Initialize();
                                _berge_vom_9.Initialize();
                                _berge_vom_6.Initialize();
                                _berge_vom_3.Initialize();
                                _berge_vom_1c2.Initialize();
                                _berge_zum_9.Initialize();
                                _berge_zum_6.Initialize();
                                _berge_zum_3.Initialize();
                                _berge_zum_1c2.Initialize();
                                _berge_vom_6mm.Initialize();
                                _berge_vom_4mm.Initialize();
                                _berge_zum_6mm.Initialize();
                                _berge_zum_4mm.Initialize();
                                _cur = new SQL.ResultSetWrapper();
                                // The LEFT JOIN keeps names that have no match in db2.Berge, and
                                // for those lat, lon and cmt are NULL. A name that appears more
                                // than once in Berge gives one row per match. Its QSOs then reach
                                // the page more than once, while the SUM totals below count it
                                // once.
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt, m2, cm70 FROM vomBergTable270 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 30:
                                //do while
                                state = 33;
                                // Read loop: state 32 adds one row and returns here, and state 33
                                // follows once NextRow reports no more rows. The same pattern
                                // repeats for every table below.
                                if (_cur.NextRow()) {
                                    state = 32;
                                }
                                continue;

                            case 32:
                                state = 30;
                                // Rows from the 270 tables have seven fields: name, lat, lon,
                                // qsos, cmt, m2, cm70. Every other band uses only the first five.
                                _berge_vom_270.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4), _cur.GetString2(5), _cur.GetString2(6)}));
                                continue;

                            case 33:
                                state = 34;
                                // Each cursor is closed before the next query replaces it in _cur.
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTable23 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 34:
                                //do while
                                state = 37;
                                if (_cur.NextRow()) {
                                    state = 36;
                                }
                                continue;

                            case 36:
                                state = 34;
                                _berge_vom_23.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 37:
                                state = 38;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTable13 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 38:
                                //do while
                                state = 41;
                                if (_cur.NextRow()) {
                                    state = 40;
                                }
                                continue;

                            case 40:
                                state = 38;
                                _berge_vom_13.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 41:
                                state = 42;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTable9 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 42:
                                //do while
                                state = 45;
                                if (_cur.NextRow()) {
                                    state = 44;
                                }
                                continue;

                            case 44:
                                state = 42;
                                _berge_vom_9.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 45:
                                state = 46;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTable6 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 46:
                                //do while
                                state = 49;
                                if (_cur.NextRow()) {
                                    state = 48;
                                }
                                continue;

                            case 48:
                                state = 46;
                                _berge_vom_6.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 49:
                                state = 50;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTable3 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 50:
                                //do while
                                state = 53;
                                if (_cur.NextRow()) {
                                    state = 52;
                                }
                                continue;

                            case 52:
                                state = 50;
                                _berge_vom_3.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 53:
                                state = 54;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTable1c2 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 54:
                                //do while
                                state = 57;
                                if (_cur.NextRow()) {
                                    state = 56;
                                }
                                continue;

                            case 56:
                                state = 54;
                                _berge_vom_1c2.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 57:
                                state = 58;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTablec6 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 58:
                                //do while
                                state = 61;
                                if (_cur.NextRow()) {
                                    state = 60;
                                }
                                continue;

                            case 60:
                                state = 58;
                                _berge_vom_6mm.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 61:
                                state = 62;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt FROM vomBergTablec4 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 62:
                                //do while
                                state = 65;
                                if (_cur.NextRow()) {
                                    state = 64;
                                }
                                continue;

                            case 64:
                                state = 62;
                                _berge_vom_4mm.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 65:
                                state = 66;
                                _cur.Close();
                                // The zum tables join on zumBerg but produce the same field layout
                                // as their vom counterparts.
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt, m2, cm70 FROM zumBergTable270 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 66:
                                //do while
                                state = 69;
                                if (_cur.NextRow()) {
                                    state = 68;
                                }
                                continue;

                            case 68:
                                state = 66;
                                _berge_zum_270.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4), _cur.GetString2(5), _cur.GetString2(6)}));
                                continue;

                            case 69:
                                state = 70;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTable23 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 70:
                                //do while
                                state = 73;
                                if (_cur.NextRow()) {
                                    state = 72;
                                }
                                continue;

                            case 72:
                                state = 70;
                                _berge_zum_23.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 73:
                                state = 74;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTable13 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 74:
                                //do while
                                state = 77;
                                if (_cur.NextRow()) {
                                    state = 76;
                                }
                                continue;

                            case 76:
                                state = 74;
                                _berge_zum_13.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 77:
                                state = 78;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTable9 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 78:
                                //do while
                                state = 81;
                                if (_cur.NextRow()) {
                                    state = 80;
                                }
                                continue;

                            case 80:
                                state = 78;
                                _berge_zum_9.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 81:
                                state = 82;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTable6 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 82:
                                //do while
                                state = 85;
                                if (_cur.NextRow()) {
                                    state = 84;
                                }
                                continue;

                            case 84:
                                state = 82;
                                _berge_zum_6.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 85:
                                state = 86;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTable3 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 86:
                                //do while
                                state = 89;
                                if (_cur.NextRow()) {
                                    state = 88;
                                }
                                continue;

                            case 88:
                                state = 86;
                                _berge_zum_3.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 89:
                                state = 90;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTable1c2 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 90:
                                //do while
                                state = 93;
                                if (_cur.NextRow()) {
                                    state = 92;
                                }
                                continue;

                            case 92:
                                state = 90;
                                _berge_zum_1c2.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 93:
                                state = 94;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTablec6 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 94:
                                //do while
                                state = 97;
                                if (_cur.NextRow()) {
                                    state = 96;
                                }
                                continue;

                            case 96:
                                state = 94;
                                _berge_zum_6mm.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 97:
                                state = 98;
                                _cur.Close();
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT zumBerg, lat, lon, qsos, cmt FROM zumBergTablec4 LEFT JOIN db2.Berge ON zumBerg=Berg"));
                                continue;

                            case 98:
                                //do while
                                state = 101;
                                if (_cur.NextRow()) {
                                    state = 100;
                                }
                                continue;

                            case 100:
                                state = 98;
                                _berge_zum_4mm.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4)}));
                                continue;

                            case 101:
                                // map centre and QSO totals per table
                                state = 102;
                                _cur.Close();
                                // The map centre is the average position of the vom 270 names
                                // only, and it is passed to all eighteen pages. AVG leaves names
                                // without coordinates out of the average.
                                _avglat = _sql_k_sbw.ExecQuerySingleResult("SELECT avg(lat) FROM vomBergTable270 LEFT JOIN db2.Berge ON vomBerg=Berg");
                                _avglon = _sql_k_sbw.ExecQuerySingleResult("SELECT avg(lon) FROM vomBergTable270 LEFT JOIN db2.Berge ON vomBerg=Berg");
                                // Each total is read back as text, parsed and truncated to int.
                                // For example, a SUM over "3", "5.0" and "1" comes back as 9.0 and
                                // gives 9. These counts decide both whether a page is built and
                                // whether it is written.
                                _cnt_270_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTable270")));
                                _cnt_270_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTable270")));
                                _cnt_23_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTable23")));
                                _cnt_23_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTable23")));
                                _cnt_13_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTable13")));
                                _cnt_13_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTable13")));
                                _cnt_9_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTable9")));
                                _cnt_9_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTable9")));
                                _cnt_6_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTable6")));
                                _cnt_6_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTable6")));
                                _cnt_3_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTable3")));
                                _cnt_3_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTable3")));
                                _cnt_1c2_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTable1c2")));
                                _cnt_1c2_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTable1c2")));
                                _cnt_6mm_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTablec6")));
                                _cnt_6mm_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTablec6")));
                                _cnt_4mm_vom = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM vomBergTablec4")));
                                _cnt_4mm_zum = (int) (Double.parseDouble(_sql_k_sbw.ExecQuerySingleResult("SELECT SUM(qsos) FROM zumBergTablec4")));
                                // The sleep hands control back to the message loop. The sub
                                // resumes at 379, which creates and fills the page builders, and
                                // only then moves on to 102. If the builder setup ran after 102,
                                // the appends in the page states would hit null builders.
                                Common.Sleep(processBA, this, 100);
                                state = 379;
                                return;

                            case 102:
                                //if
                                state = 107;
                                // Only tables whose QSO total is above 0 get map content. The
                                // write states use the same test, so a page holding only the
                                // template is never written.
                                if (_cnt_270_vom > 0) {
                                    state = 104;
                                }
                                continue;

                            case 104:
                                state = 107;
                                // The arguments go in the order list, longitude, latitude, band
                                // label. The result is appended after the template already in the
                                // builder.
                                _txt_out_vom_270.Append(_writekartemain(_berge_vom_270, _avglon, _avglat, "270"));
                                continue;

                            case 107:
                                state = 108;
                                continue;

                            case 108:
                                //if
                                state = 113;
                                if (_cnt_23_vom > 0) {
                                    state = 110;
                                }
                                continue;

                            case 110:
                                state = 113;
                                _txt_out_vom_23.Append(_writekartemain(_berge_vom_23, _avglon, _avglat, "23"));
                                continue;

                            case 113:
                                state = 114;
                                continue;

                            case 114:
                                //if
                                state = 119;
                                if (_cnt_13_vom > 0) {
                                    state = 116;
                                }
                                continue;

                            case 116:
                                state = 119;
                                _txt_out_vom_13.Append(_writekartemain(_berge_vom_13, _avglon, _avglat, "13"));
                                continue;

                            case 119:
                                state = 120;
                                continue;

                            case 120:
                                //if
                                state = 125;
                                if (_cnt_270_zum > 0) {
                                    state = 122;
                                }
                                continue;

                            case 122:
                                state = 125;
                                _txt_out_zum_270.Append(_writekartemain(_berge_zum_270, _avglon, _avglat, "270"));
                                continue;

                            case 125:
                                state = 126;
                                continue;

                            case 126:
                                //if
                                state = 131;
                                if (_cnt_23_zum > 0) {
                                    state = 128;
                                }
                                continue;

                            case 128:
                                state = 131;
                                _txt_out_zum_23.Append(_writekartemain(_berge_zum_23, _avglon, _avglat, "23"));
                                continue;

                            case 131:
                                state = 132;
                                continue;

                            case 132:
                                //if
                                state = 137;
                                if (_cnt_13_zum > 0) {
                                    state = 134;
                                }
                                continue;

                            case 134:
                                state = 137;
                                _txt_out_zum_13.Append(_writekartemain(_berge_zum_13, _avglon, _avglat, "13"));
                                continue;

                            case 137:
                                state = 138;
                                continue;

                            case 138:
                                //if
                                state = 143;
                                if (_cnt_9_vom > 0) {
                                    state = 140;
                                }
                                continue;

                            case 140:
                                state = 143;
                                _txt_out_vom_9.Append(_writekartemain(_berge_vom_9, _avglon, _avglat, "9"));
                                continue;

                            case 143:
                                state = 144;
                                continue;

                            case 144:
                                //if
                                state = 149;
                                if (_cnt_6_vom > 0) {
                                    state = 146;
                                }
                                continue;

                            case 146:
                                state = 149;
                                _txt_out_vom_6.Append(_writekartemain(_berge_vom_6, _avglon, _avglat, "6"));
                                continue;

                            case 149:
                                state = 150;
                                continue;

                            case 150:
                                //if
                                state = 155;
                                if (_cnt_3_vom > 0) {
                                    state = 152;
                                }
                                continue;

                            case 152:
                                state = 155;
                                _txt_out_vom_3.Append(_writekartemain(_berge_vom_3, _avglon, _avglat, "3"));
                                continue;

                            case 155:
                                state = 156;
                                continue;

                            case 156:
                                //if
                                state = 161;
                                if (_cnt_1c2_vom > 0) {
                                    state = 158;
                                }
                                continue;

                            case 158:
                                state = 161;
                                _txt_out_vom_1c2.Append(_writekartemain(_berge_vom_1c2, _avglon, _avglat, "1c2"));
                                continue;

                            case 161:
                                state = 162;
                                continue;

                            case 162:
                                //if
                                state = 167;
                                if (_cnt_6mm_vom > 0) {
                                    state = 164;
                                }
                                continue;

                            case 164:
                                state = 167;
                                // The 6mm page gets the label "6", the same as the 6 page, and the
                                // 4mm page below gets "4". These pages stay apart only through
                                // their list, builder and file name.
                                _txt_out_vom_6mm.Append(_writekartemain(_berge_vom_6mm, _avglon, _avglat, "6"));
                                continue;

                            case 167:
                                state = 168;
                                continue;

                            case 168:
                                //if
                                state = 173;
                                if (_cnt_4mm_vom > 0) {
                                    state = 170;
                                }
                                continue;

                            case 170:
                                state = 173;
                                _txt_out_vom_4mm.Append(_writekartemain(_berge_vom_4mm, _avglon, _avglat, "4"));
                                continue;

                            case 173:
                                state = 174;
                                continue;

                            case 174:
                                //if
                                state = 179;
                                if (_cnt_9_zum > 0) {
                                    state = 176;
                                }
                                continue;

                            case 176:
                                state = 179;
                                _txt_out_zum_9.Append(_writekartemain(_berge_zum_9, _avglon, _avglat, "9"));
                                continue;

                            case 179:
                                state = 180;
                                continue;

                            case 180:
                                //if
                                state = 185;
                                if (_cnt_6_zum > 0) {
                                    state = 182;
                                }
                                continue;

                            case 182:
                                state = 185;
                                _txt_out_zum_6.Append(_writekartemain(_berge_zum_6, _avglon, _avglat, "6"));
                                continue;

                            case 185:
                                state = 186;
                                continue;

                            case 186:
                                //if
                                state = 191;
                                if (_cnt_3_zum > 0) {
                                    state = 188;
                                }
                                continue;

                            case 188:
                                state = 191;
                                _txt_out_zum_3.Append(_writekartemain(_berge_zum_3, _avglon, _avglat, "3"));
                                continue;

                            case 191:
                                state = 192;
                                continue;

                            case 192:
                                //if
                                state = 197;
                                if (_cnt_1c2_zum > 0) {
                                    state = 194;
                                }
                                continue;

                            case 194:
                                state = 197;
                                _txt_out_zum_1c2.Append(_writekartemain(_berge_zum_1c2, _avglon, _avglat, "1c2"));
                                continue;

                            case 197:
                                state = 198;
                                continue;

                            case 198:
                                //if
                                state = 203;
                                if (_cnt_6mm_zum > 0) {
                                    state = 200;
                                }
                                continue;

                            case 200:
                                state = 203;
                                _txt_out_zum_6mm.Append(_writekartemain(_berge_zum_6mm, _avglon, _avglat, "6"));
                                continue;

                            case 203:
                                state = 204;
                                continue;

                            case 204:
                                //if
                                state = 209;
                                if (_cnt_4mm_zum > 0) {
                                    state = 206;
                                }
                                continue;

                            case 206:
                                state = 209;
                                _txt_out_zum_4mm.Append(_writekartemain(_berge_zum_4mm, _avglon, _avglat, "4"));
                                continue;

                            case 209:
                                state = 210;
                                continue;

                            case 210:
                                //if
                                state = 219;
                                if (_cnt_270_vom > 0) {
                                    state = 212;
                                }
                                continue;

                            case 212:
                                state = 213;
                                continue;

                            case 213:
                                //try
                                state = 218;
                                catchState = 217;
                                state = 215;
                                continue;

                            case 215:
                                state = 218;
                                catchState = 217;
                                // Opens with append off, so a previous file of the same name is
                                // overwritten. The name is the band prefix, two underscores,
                                // _sbw_jahr and ".htm".
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_2_70__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_270.ToString());
                                _writer.Close();
                                // The pair is added only after Close returns, so _sbw_zieldateien
                                // lists only pages that were written completely.
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_2_70__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 217:
                                state = 218;
                                catchState = 0;
                                // A failed page is logged together with its exception and then
                                // skipped. The remaining pages are still attempted.
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_2_70 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 218:
                                state = 219;
                                // Resetting catchState ends the try region, so later errors are no
                                // longer routed to this page's catch state.
                                catchState = 0;
                                continue;

                            case 219:
                                //if
                                state = 228;
                                if (_cnt_270_zum > 0) {
                                    state = 221;
                                }
                                continue;

                            case 221:
                                state = 222;
                                continue;

                            case 222:
                                //try
                                state = 227;
                                catchState = 226;
                                state = 224;
                                continue;

                            case 224:
                                state = 227;
                                catchState = 226;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_2_70__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_270.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_2_70__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 226:
                                state = 227;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_ZumBerg_2_70 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 227:
                                state = 228;
                                catchState = 0;
                                continue;

                            case 228:
                                //if
                                state = 237;
                                if (_cnt_23_vom > 0) {
                                    state = 230;
                                }
                                continue;

                            case 230:
                                state = 231;
                                continue;

                            case 231:
                                //try
                                state = 236;
                                catchState = 235;
                                state = 233;
                                continue;

                            case 233:
                                state = 236;
                                catchState = 235;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_23__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_23.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_23__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 235:
                                state = 236;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_23 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 236:
                                state = 237;
                                catchState = 0;
                                continue;

                            case 237:
                                //if
                                state = 246;
                                if (_cnt_23_zum > 0) {
                                    state = 239;
                                }
                                continue;

                            case 239:
                                state = 240;
                                continue;

                            case 240:
                                //try
                                state = 245;
                                catchState = 244;
                                state = 242;
                                continue;

                            case 242:
                                state = 245;
                                catchState = 244;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_23__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_23.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_23__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 244:
                                state = 245;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_23 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 245:
                                state = 246;
                                catchState = 0;
                                continue;

                            case 246:
                                //if
                                state = 255;
                                if (_cnt_13_vom > 0) {
                                    state = 248;
                                }
                                continue;

                            case 248:
                                state = 249;
                                continue;

                            case 249:
                                //try
                                state = 254;
                                catchState = 253;
                                state = 251;
                                continue;

                            case 251:
                                state = 254;
                                catchState = 253;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_13__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_13.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_13__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 253:
                                state = 254;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_13 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 254:
                                state = 255;
                                catchState = 0;
                                continue;

                            case 255:
                                //if
                                state = 264;
                                if (_cnt_13_zum > 0) {
                                    state = 257;
                                }
                                continue;

                            case 257:
                                state = 258;
                                continue;

                            case 258:
                                //try
                                state = 263;
                                catchState = 262;
                                state = 260;
                                continue;

                            case 260:
                                state = 263;
                                catchState = 262;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_13__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_13.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_13__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 262:
                                state = 263;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_13 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 263:
                                state = 264;
                                catchState = 0;
                                continue;

                            case 264:
                                //if
                                state = 273;
                                if (_cnt_9_vom > 0) {
                                    state = 266;
                                }
                                continue;

                            case 266:
                                state = 267;
                                continue;

                            case 267:
                                //try
                                state = 272;
                                catchState = 271;
                                state = 269;
                                continue;

                            case 269:
                                state = 272;
                                catchState = 271;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_9__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_9.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_9__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 271:
                                state = 272;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_9 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 272:
                                state = 273;
                                catchState = 0;
                                continue;

                            case 273:
                                //if
                                state = 282;
                                if (_cnt_9_zum > 0) {
                                    state = 275;
                                }
                                continue;

                            case 275:
                                state = 276;
                                continue;

                            case 276:
                                //try
                                state = 281;
                                catchState = 280;
                                state = 278;
                                continue;

                            case 278:
                                state = 281;
                                catchState = 280;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_9__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_9.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_9__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 280:
                                state = 281;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_9 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 281:
                                state = 282;
                                catchState = 0;
                                continue;

                            case 282:
                                //if
                                state = 291;
                                if (_cnt_6_vom > 0) {
                                    state = 284;
                                }
                                continue;

                            case 284:
                                state = 285;
                                continue;

                            case 285:
                                //try
                                state = 290;
                                catchState = 289;
                                state = 287;
                                continue;

                            case 287:
                                state = 290;
                                catchState = 289;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_6__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_6.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_6__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 289:
                                state = 290;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_6 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 290:
                                state = 291;
                                catchState = 0;
                                continue;

                            case 291:
                                //if
                                state = 300;
                                if (_cnt_6_zum > 0) {
                                    state = 293;
                                }
                                continue;

                            case 293:
                                state = 294;
                                continue;

                            case 294:
                                //try
                                state = 299;
                                catchState = 298;
                                state = 296;
                                continue;

                            case 296:
                                state = 299;
                                catchState = 298;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_6__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_6.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_6__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 298:
                                state = 299;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_6 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 299:
                                state = 300;
                                catchState = 0;
                                continue;

                            case 300:
                                //if
                                state = 309;
                                if (_cnt_3_vom > 0) {
                                    state = 302;
                                }
                                continue;

                            case 302:
                                state = 303;
                                continue;

                            case 303:
                                //try
                                state = 308;
                                catchState = 307;
                                state = 305;
                                continue;

                            case 305:
                                state = 308;
                                catchState = 307;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_3__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_3.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_3__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 307:
                                state = 308;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_3 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 308:
                                state = 309;
                                catchState = 0;
                                continue;

                            case 309:
                                //if
                                state = 318;
                                if (_cnt_3_zum > 0) {
                                    state = 311;
                                }
                                continue;

                            case 311:
                                state = 312;
                                continue;

                            case 312:
                                //try
                                state = 317;
                                catchState = 316;
                                state = 314;
                                continue;

                            case 314:
                                state = 317;
                                catchState = 316;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_3__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_3.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_3__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 316:
                                state = 317;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_3 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 317:
                                state = 318;
                                catchState = 0;
                                continue;

                            case 318:
                                //if
                                state = 327;
                                if (_cnt_1c2_vom > 0) {
                                    state = 320;
                                }
                                continue;

                            case 320:
                                state = 321;
                                continue;

                            case 321:
                                //try
                                state = 326;
                                catchState = 325;
                                state = 323;
                                continue;

                            case 323:
                                state = 326;
                                catchState = 325;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_1c2__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_1c2.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_1c2__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 325:
                                state = 326;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_1c2 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 326:
                                state = 327;
                                catchState = 0;
                                continue;

                            case 327:
                                //if
                                state = 336;
                                if (_cnt_1c2_zum > 0) {
                                    state = 329;
                                }
                                continue;

                            case 329:
                                state = 330;
                                continue;

                            case 330:
                                //try
                                state = 335;
                                catchState = 334;
                                state = 332;
                                continue;

                            case 332:
                                state = 335;
                                catchState = 334;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_1c2__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_1c2.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_1c2__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 334:
                                state = 335;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_1c2 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 335:
                                state = 336;
                                catchState = 0;
                                continue;

                            // End of the branch entered on success. 337 is also where the failure
                            // path lands.
                            case 336:
                                state = 337;
                                continue;

                            case 337:
                                //if
                                state = 346;
                                // The 6mm and 4mm writes follow here on both paths. After a failed
                                // batch their totals are 0, so nothing is written.
                                if (_cnt_6mm_vom > 0) {
                                    state = 339;
                                }
                                continue;

                            case 339:
                                state = 340;
                                continue;

                            case 340:
                                //try
                                state = 345;
                                catchState = 344;
                                state = 342;
                                continue;

                            case 342:
                                state = 345;
                                catchState = 344;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_6mm__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_6mm.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_6mm__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 344:
                                state = 345;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_6mm schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 345:
                                state = 346;
                                catchState = 0;
                                continue;

                            case 346:
                                //if
                                state = 355;
                                if (_cnt_6mm_zum > 0) {
                                    state = 348;
                                }
                                continue;

                            case 348:
                                state = 349;
                                continue;

                            case 349:
                                //try
                                state = 354;
                                catchState = 353;
                                state = 351;
                                continue;

                            case 351:
                                state = 354;
                                catchState = 353;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_6mm__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_6mm.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_6mm__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 353:
                                state = 354;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_6mm schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 354:
                                state = 355;
                                catchState = 0;
                                continue;

                            case 355:
                                //if
                                state = 364;
                                if (_cnt_4mm_vom > 0) {
                                    state = 357;
                                }
                                continue;

                            case 357:
                                state = 358;
                                continue;

                            case 358:
                                //try
                                state = 363;
                                catchState = 362;
                                state = 360;
                                continue;

                            case 360:
                                state = 363;
                                catchState = 362;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_4mm__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_4mm.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_4mm__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 362:
                                state = 363;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_4mm schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 363:
                                state = 364;
                                catchState = 0;
                                continue;

                            case 364:
                                //if
                                state = 373;
                                if (_cnt_4mm_zum > 0) {
                                    state = 366;
                                }
                                continue;

                            case 366:
                                state = 367;
                                continue;

                            case 367:
                                //try
                                state = 372;
                                catchState = 371;
                                state = 369;
                                continue;

                            case 369:
                                state = 372;
                                catchState = 371;
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_ZumBerg_4mm__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_zum_4mm.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_ZumBerg_4mm__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 371:
                                state = 372;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("Error bei SBW_zumBerg_4mm schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 372:
                                state = 373;
                                catchState = 0;
                                continue;

                            case 373:
                                state = -1;
                                // Runs after both success and failure. CallSubDelayed2 queues
                                // Gen_Karte_SBW_Fin with _success, so it runs after this resume
                                // returns. The state -1 set just above ends the sub on the next
                                // pass.
                                Common.CallSubDelayed2(processBA, getObject(), "Gen_Karte_SBW_Fin", (Object) (_success));
                                continue;

                            case 374:
                                state = 26;
                                // step23 is always 1, so only the first half of the test applies:
                                // the loop runs while _z <= limit23.
                                if ((step23 > 0 && _z <= limit23) || (step23 < 0 && _z >= limit23)) {
                                    state = 3;
                                }
                                continue;

                            case 375:
                                state = 374;
                                _z += step23;
                                continue;

                            case 376:
                                state = 25;
                                // The same holds for the inner loop: it runs while _x <= limit25.
                                if ((step25 > 0 && _x <= limit25) || (step25 < 0 && _x >= limit25)) {
                                    state = 6;
                                }
                                continue;

                            case 377:
                                state = 376;
                                _x += step25;
                                continue;

                            case 378:
                                state = 27;
                                // The first event argument is the batch success flag. Unboxing it
                                // assumes the event passes a Boolean.
                                _success = (Boolean) result[0];
                                // Logs the batch result before the success check at state 27.
                                mostCurrent._starter._cl._lg("NonQuery: " + BA.ObjectToString(_success));
                                continue;

                            case 379:
                                // each page starts with the HTML template, its title extended by the date
                                state = 102;
                                // All rows have already been copied into the lists and all totals
                                // read, so the database and its attached db2 are no longer needed.
                                _sql_k_sbw.Close();
                                _txt_out_vom_270 = new StringBuilderWrapper();
                                _txt_out_vom_23 = new StringBuilderWrapper();
                                _txt_out_vom_13 = new StringBuilderWrapper();
                                _txt_out_zum_270 = new StringBuilderWrapper();
                                _txt_out_zum_23 = new StringBuilderWrapper();
                                _txt_out_zum_13 = new StringBuilderWrapper();
                                _txt_out_vom_9 = new StringBuilderWrapper();
                                _txt_out_vom_6 = new StringBuilderWrapper();
                                _txt_out_vom_3 = new StringBuilderWrapper();
                                _txt_out_vom_1c2 = new StringBuilderWrapper();
                                _txt_out_zum_9 = new StringBuilderWrapper();
                                _txt_out_zum_6 = new StringBuilderWrapper();
                                _txt_out_zum_3 = new StringBuilderWrapper();
                                _txt_out_zum_1c2 = new StringBuilderWrapper();
                                _txt_out_vom_6mm = new StringBuilderWrapper();
                                _txt_out_vom_4mm = new StringBuilderWrapper();
                                _txt_out_zum_6mm = new StringBuilderWrapper();
                                _txt_out_zum_4mm = new StringBuilderWrapper();
                                _txt_out_vom_270.Initialize();
                                _txt_out_vom_23.Initialize();
                                _txt_out_vom_13.Initialize();
                                _txt_out_zum_270.Initialize();
                                _txt_out_zum_23.Initialize();
                                _txt_out_zum_13.Initialize();
                                _txt_out_vom_9.Initialize();
                                _txt_out_vom_6.Initialize();
                                _txt_out_vom_3.Initialize();
                                _txt_out_vom_1c2.Initialize();
                                _txt_out_zum_9.Initialize();
                                _txt_out_zum_6.Initialize();
                                _txt_out_zum_3.Initialize();
                                _txt_out_zum_1c2.Initialize();
                                _txt_out_vom_6mm.Initialize();
                                _txt_out_vom_4mm.Initialize();
                                _txt_out_zum_6mm.Initialize();
                                _txt_out_zum_4mm.Initialize();
                                // replace only matches the exact title tag text. If the template's
                                // title differs in any character, the page keeps the template
                                // title unchanged and the date is not shown.
                                _txt_out_vom_270.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_23.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_13.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_270.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_23.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_13.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_9.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_6.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_3.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_1c2.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_9.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_6.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_3.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_1c2.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_6mm.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_vom_4mm.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_6mm.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                _txt_out_zum_4mm.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>", "<title>Erstellt mit UDXLog, " + Common.SmartStringFormatter("", mostCurrent._starter._loc._localize("txt_Stand") + BA.ObjectToString(_datemap.Get((Object) ("All")))) + " </title>"));
                                continue;

                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no try region is active, so the exception leaves resume()
                    // and ends the sub. Otherwise the sub continues at the catch state on the next
                    // pass.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    // Stored so that the catch states can read it through Common.LastException.
                    processBA.setLastException(e);
                }
            }
        }
    }
}
