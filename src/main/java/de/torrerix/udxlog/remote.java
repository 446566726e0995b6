/*
 * Handles remote commands for the log databases. _newdata turns the received bytes into a
 * main._mymessage with B4XSerializator, picks a branch by the command name in Befehl, and runs
 * that branch's SQL on SQLite files in the configured data folder. It then serializes an answer
 * message and passes it to starter's SendData sub. One serializer and one SQL object are shared by
 * all branches, and each branch opens the SQL object on a file before using it. _initialize must
 * run before _newdata, because _class_globals is what creates those two objects. Where a command
 * names no file, _gendateiname builds one from the setup values SaveMode and SaveFormat and the
 * current date.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Remote command handler. It keeps one serializer and one SQL object for its whole life and
 * reopens the SQL object on whichever database file a command needs.
 */
public class remote extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static table from sub names to methods. The first instance loads it, and later instances
     * pass the cached table into their BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Decodes each incoming request and encodes each answer, so it must exist before the first
     * _newdata call.
     */
    public B4XSerializator _ser = null;
    /**
     * The one connection object for every branch. Each branch calls Initialize on it with the
     * target file before running statements.
     */
    public SQL _sql_r = null;
    /**
     * These module references are never assigned in this class. The code reaches the modules
     * through their static members instead.
     */
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public importieren _importieren = null;
    public dbutils _dbutils = null;
    public ftp_backup _ftp_backup = null;
    public export_service _export_service = null;
    public statemanager _statemanager = null;
    public backupreciver _backupreciver = null;
    public eqsl_upload _eqsl_upload = null;
    public ftp_sync _ftp_sync = null;
    public gdrive_service _gdrive_service = null;
    public get_gma_refs _get_gma_refs = null;
    public gpx_service _gpx_service = null;
    public karte _karte = null;
    public loc_service _loc_service = null;
    public merge_service _merge_service = null;
    public notif _notif = null;
    public notizen _notizen = null;
    public sbw_abrechnung _sbw_abrechnung = null;
    public service_z_info _service_z_info = null;
    public servicemodul _servicemodul = null;
    public start_backup _start_backup = null;
    public sync_service _sync_service = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Builds the BA only for the first call on this instance. It then runs class_globals, by
     * reflection in shell mode and through raiseEvent2 otherwise, so the fields get their objects
     * either way.
     */
    private void innerInitialize(BA parentBA) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(parentBA, this, htSubs, "de.torrerix.udxlog.remote");
            // Only the first instance of the class finds htSubs empty. It loads the sub table and
            // stores it for every later instance.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", remote.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Creates the serializer and the SQL object. _newdata dereferences both, so calling it before
     * this runs would fail.
     */
    public String _class_globals() throws Exception {
        _ser = new B4XSerializator();
        _sql_r = new SQL();
        return "";
    }

    public String _gendateiname() throws Exception {
        // current time shifted by the time zone offset (hours -> milliseconds)
        long now = (long) (DateTime.getNow() - DateTime.getTimeZoneOffset() * 3.6E06);
        String year = BA.NumberToString(DateTime.GetYear(now));
        // Pads to at least two integer digits with no grouping, so month 3 becomes "03".
        String month = Common.NumberFormat2(DateTime.GetMonth(now), 2, 0, 0, false);
        String day = Common.NumberFormat2(DateTime.GetDayOfMonth(now), 2, 0, 0, false);
        // The week number comes from the same shifted timestamp, so it matches the year taken from
        // it.
        String week = BA.NumberToString(_getweekofyear(now));
        String fileName = "";
        // Maps SaveMode to a case by its position in the list. "3" selects daily files, "2"
        // weekly, "1" monthly, "0" yearly and "4" one fixed file. Any other value, including the
        // "" default, leaves the name empty.
        switch (BA.switchObjectToInt(starter._kvs._setupkey.GetDefault("SaveMode", ""), "3", "2", "1", "0", "4")) {
            case 0:
                // switchObjectToInt gives 0 only when SaveFormat equals "0", so "0" gives
                // day_month_year and every other value, including the default, gives
                // year_month_day. With month "03" and day "05", the default is
                // UDXLog_<year>_03_05.db.
                fileName = BA.switchObjectToInt(starter._kvs._setupkey.GetDefault("SaveFormat", 1), "0") != 0
                        ? "UDXLog_" + year + "_" + month + "_" + day + ".db"
                        : "UDXLog_" + day + "_" + month + "_" + year + ".db";
                break;
            case 1:
                // In week mode SaveFormat "1" puts the year first (UDXLog_<year>_<week>.db), and
                // any other value puts the week first.
                fileName = BA.switchObjectToInt(starter._kvs._setupkey.GetDefault("SaveFormat", 1), "1") != 0
                        ? "UDXLog_" + week + "_" + year + ".db"
                        : "UDXLog_" + year + "_" + week + ".db";
                break;
            case 2:
                // In month mode SaveFormat "1" gives UDXLog_<year>_<month>.db, and any other value
                // gives UDXLog_<month>_<year>.db.
                fileName = BA.switchObjectToInt(starter._kvs._setupkey.GetDefault("SaveFormat", 1), "1") != 0
                        ? "UDXLog_" + month + "_" + year + ".db"
                        : "UDXLog_" + year + "_" + month + ".db";
                break;
            case 3:
                fileName = "UDXLog_" + year + ".db";
                BA.ObjectToString(starter._kvs._setupkey.ContainsKey("SaveName"));
                break;
            case 4:
                // Single-file mode ignores the date and SaveFormat, so every request resolves to
                // the same file.
                fileName = "UDXLog_Logfile.db";
                break;
            default:
                break;
        }
        return fileName;
    }

    /**
     * Numbers weeks from January 1st. The day index is shifted by the weekday of January 1st, so
     * week boundaries fall where GetDayOfWeek returns 1. If January 1st gives 4 (offset 3), day of
     * year 5 gives floor((4+3)/7)+1 = 2, and days 1 to 4 form week 1.
     */
    public int _getweekofyear(long timestamp) throws Exception {
        // dateutils._setdate needs an activity BA to build the January 1st timestamp.
        BA activityBA = getActivityBA();
        // weekday offset of January 1st of the same year
        int firstDayOffset = DateTime.GetDayOfWeek(dateutils._setdate(activityBA, DateTime.GetYear(timestamp), 1, 1)) - 1;
        double dayIndex = DateTime.GetDayOfYear(timestamp) - 1 + firstDayOffset;
        return (int) (Common.Floor(dayIndex / 7.0) + 1.0);
    }

    /**
     * Entry point for creating the module. It must be called before _newdata.
     */
    public String _initialize(BA parentBA) throws Exception {
        innerInitialize(parentBA);
        starter._cl._lg("Init Remote Modul");
        return "";
    }

    /**
     * Uses the setup value Pfad when it is not empty, and otherwise main._intsdcard. Most branches
     * resolve their folder through this.
     */
    private String getDataPath() {
        return !starter._kvs._setupkey.GetDefault("Pfad", "").equals("")
                ? BA.ObjectToString(starter._kvs._setupkey.GetDefault("Pfad", "")) : main._intsdcard;
    }

    /**
     * Dispatches one received command. Each branch fills answer and sets its Befehl to a reply
     * name, usually the command name ending in "_Fin". After the switch, a non-empty Befehl is
     * serialized and sent.
     */
    public String _newdata(byte[] data) throws Exception {
        main._mymessage request = (main._mymessage) _ser.ConvertBytesToObject(data);
        main._mymessage answer = new main._mymessage();
        // The answer's list and map are initialized up front, so branches can assign or fill them
        // without further checks.
        answer.Initialize();
        answer.DatenL.Initialize();
        answer.DatenM.Initialize();
        starter._cl._lg("New Data: " + request.Befehl);
        // The returned index is the command's position in this list, so "GetTable" gives 5. A name
        // not in the list goes to default, which leaves answer unchanged.
        switch (BA.switchObjectToInt(request.Befehl, "Info_Request", "LogView_Request", "Write_QSO",
                "UpdateDataSet", "GetTableDatum", "GetTable", "GetID", "WriteBatch", "WriteSingle", "GetDateiName",
                "GetDateiNamenListe", "GetSaveMode", "LogView_Request_Batch", "GetID_Batch_All", "WriteBatch_All",
                "LogView_Request_JSONBatch", "WriteSingle_Fin", "GetChangedJSON", "Write_Map_Single")) {
            case 0:
                {
                    answer.Befehl = "Info_Return";
                    answer.DatenS = "UDXLog_V" + B4AApplication.getVersionName();
                    answer.Success = true;
                    break;
                }
            // Runs the query from DatenS on the file for the current date. If that file does not
            // exist, no query runs and Success is false.
            case 1:
                {
                    answer.Befehl = "LogView_Request_Fin";
                    List result = new List();
                    String path = getDataPath();
                    String fileName = _gendateiname();
                    if (File.Exists(path, fileName)) {
                        try {
                            _sql_r.Initialize(path, fileName, false);
                            // The rows returned by dbutils are wrapped in a new List, which
                            // becomes DatenL.
                            result.Initialize2(dbutils._executememorytable_datum(getActivityBA(), _sql_r,
                                    request.DatenS, (String[]) Common.Null, (byte) 0, 0));
                            answer.DatenL = result;
                            answer.Success = true;
                        } catch (Exception e) {
                            ba.setLastException(e);
                            starter._cl._lg("Ge\u00f6ffnet???");
                            answer.Success = false;
                        }
                    } else {
                        answer.Success = false;
                    }
                    _sql_r.Close();
                    break;
                }
            // Runs DatenS as one statement on the current date's file. A missing file is not
            // created here; the reply just reports Success false.
            case 2:
                {
                    answer.Befehl = "WriteQSO_Fin";
                    String path = getDataPath();
                    String fileName = _gendateiname();
                    if (File.Exists(path, fileName)) {
                        try {
                            _sql_r.Initialize(path, fileName, false);
                            _sql_r.ExecNonQuery(request.DatenS);
                            answer.Success = true;
                        } catch (Exception e) {
                            ba.setLastException(e);
                            starter._cl._lg("Ge\u00f6ffnet???");
                            answer.Success = false;
                        }
                        _sql_r.Close();
                    } else {
                        answer.Success = false;
                    }
                    break;
                }
            // Updates one row of table log. The target file comes from DatenM "_Datei" rather than
            // from _gendateiname, and the row id comes from "_ID".
            case 3:
                {
                    answer.Befehl = "UpdateDataSet_Fin";
                    String fileName = BA.ObjectToString(request.DatenM.GetDefault("_Datei", ""));
                    String path = getDataPath();
                    starter._cl._lg("varPfad: " + Common.SmartStringFormatter("", path) + " ");
                    starter._cl._lg("varDatei: " + Common.SmartStringFormatter("", fileName) + " ");
                    // An empty "_Datei" means no file was named, so the branch answers false
                    // without opening anything.
                    if (!fileName.equals("")) {
                        try {
                            _sql_r.Initialize(path, fileName, false);
                            // all keys not starting with "_" are column values
                            Map fields = new Map();
                            fields.Initialize();
                            BA.IterableList keys = request.DatenM.Keys();
                            int size = keys.getSize();
                            for (int i = 0; i < size; i++) {
                                String key = BA.ObjectToString(keys.Get(i));
                                // Keys starting with "_" carry control values and never become
                                // columns. DatenM {"_Datei":"a.db","_ID":7,"Band":"20m"} gives
                                // fields {Band:"20m"} and a where map of {id:7}.
                                if (!key.startsWith("_")) {
                                    fields.Put(key, request.DatenM.Get(key));
                                }
                            }
                            Common.LogImpl("743515998", "5", 0);
                            Map where = new Map();
                            where.Initialize();
                            where.Put("id", request.DatenM.Get("_ID"));
                            dbutils._updaterecord2(getActivityBA(), _sql_r, "log", fields, where);
                            starter._cl._lg("UpdateDataSet success");
                            answer.Success = true;
                        } catch (Exception e) {
                            ba.setLastException(e);
                            starter._cl._lg("UpdateDataSet Err: "
                                    + BA.ObjectToString(Common.LastException(getActivityBA())));
                            answer.Success = false;
                        }
                    } else {
                        answer.Success = false;
                    }
                    break;
                }
            // Unlike LogView_Request, this branch does not check that the file exists. A failed
            // open or query is caught, and the error text is returned in DatenS.
            case 4:
                {
                    answer.Befehl = "GetTableDatum_Fin";
                    String path = getDataPath();
                    String fileName = _gendateiname();
                    try {
                        _sql_r.Initialize(path, fileName, false);
                        answer.DatenL = dbutils._executememorytable_datum(getActivityBA(), _sql_r,
                                request.DatenS, (String[]) Common.Null, (byte) 0, 0);
                        answer.Success = true;
                    } catch (Exception e) {
                        ba.setLastException(e);
                        answer.Success = false;
                        answer.DatenS = BA.ObjectToString(Common.LastException(getActivityBA()));
                    }
                    _sql_r.Close();
                    break;
                }
            // Same pattern as GetTableDatum, but it uses dbutils' plain memory-table helper and
            // copies the rows into a new List.
            case 5:
                {
                    answer.Befehl = "GetTable_Fin";
                    String path = getDataPath();
                    String fileName = _gendateiname();
                    try {
                        _sql_r.Initialize(path, fileName, false);
                        List result = new List();
                        result.Initialize2(dbutils._executememorytable(getActivityBA(), _sql_r, request.DatenS,
                                (String[]) Common.Null, 0));
                        answer.DatenL = result;
                        answer.Success = true;
                    } catch (Exception e) {
                        ba.setLastException(e);
                        answer.Success = false;
                        answer.DatenS = BA.ObjectToString(Common.LastException(getActivityBA()));
                    }
                    _sql_r.Close();
                    break;
                }
            // Collects column 0 of each row as a string, in query order, into DatenL.
            case 6:
                {
                    answer.Befehl = "GetID_Fin";
                    String path = getDataPath();
                    String fileName = _gendateiname();
                    try {
                        _sql_r.Initialize(path, fileName, false);
                        List result = new List();
                        result.Initialize();
                        SQL.ResultSetWrapper rows = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                _sql_r.ExecQuery(request.DatenS));
                        while (rows.NextRow()) {
                            result.Add(rows.GetString2(0));
                        }
                        answer.DatenL = result;
                        answer.Success = true;
                    } catch (Exception e) {
                        ba.setLastException(e);
                        answer.Success = false;
                        answer.DatenS = BA.ObjectToString(Common.LastException(getActivityBA()));
                    }
                    _sql_r.Close();
                    break;
                }
            // Runs each DatenL entry as a separate statement on the current date's file. A failing
            // statement does not stop the ones after it. Success ends false if any statement
            // failed, and DatenS keeps the last error's text.
            case 7:
                {
                    answer.Befehl = "WriteBatch_Fin";
                    String path = getDataPath();
                    String fileName = _gendateiname();
                    // This open sits outside any try, so an exception here leaves _newdata without
                    // sending an answer.
                    _sql_r.Initialize(path, fileName, false);
                    starter._cl._lg(path);
                    starter._cl._lg(fileName);
                    answer.Success = true;
                    int last = request.DatenL.getSize() - 1;
                    for (int i = 0; i <= last; i++) {
                        starter._cl._lg(BA.ObjectToString(request.DatenL.Get(i)));
                        try {
                            _sql_r.ExecNonQuery(BA.ObjectToString(request.DatenL.Get(i)));
                        } catch (Exception e) {
                            ba.setLastException(e);
                            starter._cl._lg("Fehler bei WriteBatch");
                            starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                            answer.Success = false;
                            answer.DatenS = BA.ObjectToString(Common.LastException(getActivityBA()));
                        }
                    }
                    _sql_r.Close();
                    break;
                }
            // Writes to the file named in DatenM "Datei" (no underscore prefix). A missing file is
            // created and the table query from starter runs first, so DatenS always meets an
            // existing schema.
            case 8:
                {
                    answer.Befehl = "WriteSingle_Fin";
                    try {
                        String path = getDataPath();
                        String fileName = BA.ObjectToString(request.DatenM.GetDefault("Datei", ""));
                        starter._cl._lg("Datei: " + fileName);
                        if (File.Exists(path, fileName)) {
                            _sql_r.Initialize(path, fileName, false);
                            starter._cl._lg("vorhanden");
                        } else {
                            _sql_r.Initialize(path, fileName, true);
                            _sql_r.ExecNonQuery(starter._tablegenquery);
                            starter._cl._lg("Angelegt");
                        }
                        _sql_r.ExecNonQuery(request.DatenS);
                        answer.Success = true;
                        starter._cl._lg("Query: " + request.DatenS);
                    } catch (Exception e) {
                        ba.setLastException(e);
                        answer.Success = false;
                        answer.DatenS = BA.ObjectToString(Common.LastException(getActivityBA()));
                        starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                    }
                    _sql_r.Close();
                    starter._cl._lg(BA.ObjectToString(answer.Success));
                    break;
                }
            // Only reports the current path and file name. Success tells whether the file exists
            // yet, and false does not mean an error.
            case 9:
                {
                    String path = getDataPath();
                    String fileName = _gendateiname();
                    answer.Befehl = "GetDateiName_Fin";
                    Map tempMap = new Map();
                    tempMap.Initialize();
                    tempMap.Put("Pfad", path);
                    tempMap.Put("Datei", fileName);
                    answer.DatenM = tempMap;
                    answer.Success = File.Exists(path, fileName);
                    break;
                }
            // Chooses the folder the same way getDataPath does, but inline.
            case 10:
                {
                    String path;
                    if (!starter._kvs._setupkey.GetDefault("Pfad", "").equals("")) {
                        path = BA.ObjectToString(starter._kvs._setupkey.GetDefault("Pfad", ""));
                        starter._cl._lg("Pfad 1");
                    } else {
                        path = main._intsdcard;
                        starter._cl._lg("Pfad 2");
                    }
                    String fileName = _gendateiname();
                    answer.Befehl = "GetDateiNameListe_Fin";
                    Map tempMap = new Map();
                    tempMap.Initialize();
                    tempMap.Put("Datei", fileName);
                    tempMap.Put("Pfad", path);
                    answer.Success = File.Exists(path, fileName);
                    List files = new List();
                    // Lists the folder once. Entries are then filtered by a case-insensitive ".db"
                    // ending, with Setup_UDX.db excluded.
                    files.Initialize2(File.ListFiles(path));
                    int last = files.getSize() - 1;
                    for (int i = 0; i <= last; i++) {
                        String name = BA.ObjectToString(files.Get(i));
                        if (name.toLowerCase().endsWith(".db") && !name.equals("Setup_UDX.db")) {
                            // The key suffix is the entry's position in the full listing, so
                            // numbers can have gaps. The listing [notes.txt, a.db] gives only
                            // Datei_1. These keys share the map with Datei and Pfad.
                            tempMap.Put("Datei_" + BA.NumberToString(i), files.Get(i));
                        }
                    }
                    answer.DatenM = tempMap;
                    break;
                }
            // Returns the three save settings exactly as stored, so the remote side can reproduce
            // the same file naming.
            case 11:
                {
                    Map tempMap = new Map();
                    tempMap.Initialize();
                    tempMap.Put("SaveMode", starter._kvs._setupkey.Get("SaveMode"));
                    tempMap.Put("SaveFormat", starter._kvs._setupkey.Get("SaveFormat"));
                    tempMap.Put("SaveName", starter._kvs._setupkey.Get("SaveName"));
                    answer.DatenM = tempMap;
                    answer.Befehl = "GetSaveMode_Fin";
                    answer.Success = true;
                    break;
                }
            // Batch read: each DatenM key is a file name and its value is the query for that file.
            // A file that does not exist gets no entry in the result map.
            case 12:
                {
                    answer.Initialize();
                    answer.DatenL.Initialize();
                    answer.DatenM.Initialize();
                    answer.Befehl = "LogView_Request_Batch_Fin";
                    Map results = new Map();
                    results.Initialize();
                    String path = getDataPath();
                    // keys are file names, values the query to run on that file
                    BA.IterableList keys = request.DatenM.Keys();
                    int size = keys.getSize();
                    for (int i = 0; i < size; i++) {
                        String fileName = BA.ObjectToString(keys.Get(i));
                        if (File.Exists(path, fileName)) {
                            try {
                                starter._cl._lg("-------------------------------------------------------------");
                                starter._cl._lg("Hohle Daten von " + Common.SmartStringFormatter("", fileName));
                                starter._cl._lg(BA.ObjectToString(request.DatenM.Get(fileName)));
                                _sql_r.Initialize(path, fileName, false);
                                List rows = dbutils._executememorytable(getActivityBA(), _sql_r,
                                        BA.ObjectToString(request.DatenM.Get(fileName)), (String[]) Common.Null, 0);
                                starter._cl._lg(BA.NumberToString(rows.getSize()));
                                int last = rows.getSize() - 1;
                                // Only the first two columns of each row are read here. A row with
                                // fewer columns throws, and the catch then drops that file's
                                // entry.
                                for (int k = 0; k <= last; k++) {
                                    Arrays.fill(new String[0], "");
                                    String[] row = (String[]) rows.Get(k);
                                    starter._cl._lg(row[0] + "," + row[1]);
                                }
                                // Stores the raw list object rather than the wrapper, so the
                                // result map can be serialized.
                                results.Put(fileName, rows.getObject());
                            } catch (Exception e) {
                                ba.setLastException(e);
                                starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                            }
                        }
                        _sql_r.Close();
                    }
                    starter._cl._lg(BA.NumberToString(results.getSize()));
                    answer.DatenM = results;
                    break;
                }
            // The DatenM values are ignored here. Every listed file that exists is asked for all
            // IDs in table log, and its ID list is stored under its file name.
            case 13:
                {
                    answer.Befehl = "GetID_Batch_Fin";
                    Map results = new Map();
                    String path = getDataPath();
                    results.Initialize();
                    BA.IterableList keys = request.DatenM.Keys();
                    int size = keys.getSize();
                    for (int i = 0; i < size; i++) {
                        String fileName = BA.ObjectToString(keys.Get(i));
                        if (File.Exists(path, fileName)) {
                            try {
                                starter._cl._lg("Frage ID's von " + Common.SmartStringFormatter("", fileName) + " ab");
                                _sql_r.Initialize(path, fileName, false);
                                SQL.ResultSetWrapper rows = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                        _sql_r.ExecQuery("SELECT ID FROM log"));
                                List ids = new List();
                                ids.Initialize();
                                while (rows.NextRow()) {
                                    ids.Add(rows.GetString2(0));
                                }
                                results.Put(fileName, ids.getObject());
                                starter._cl._lg(BA.NumberToString(ids.getSize()));
                            } catch (Exception e) {
                                ba.setLastException(e);
                                starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                                // Only the last file's error survives in DatenS. Success is not
                                // set anywhere in this branch.
                                answer.DatenS = BA.ObjectToString(Common.LastException(getActivityBA()));
                            }
                        }
                        _sql_r.Close();
                    }
                    answer.DatenM = results;
                    break;
                }
            // Each DatenM key is a file and its value is a list of statements. A missing file is
            // created with the table query before its statements run.
            case 14:
                {
                    answer.Befehl = "WriteBatch_All_Fin";
                    starter._cl._lg("-->> WriteBatch all");
                    String path = getDataPath();
                    List queries = new List();
                    BA.IterableList keys = request.DatenM.Keys();
                    int size = keys.getSize();
                    for (int i = 0; i < size; i++) {
                        String fileName = BA.ObjectToString(keys.Get(i));
                        if (File.Exists(path, fileName)) {
                            _sql_r.Initialize(path, fileName, false);
                        } else {
                            _sql_r.Initialize(path, fileName, true);
                            _sql_r.ExecNonQuery(starter._tablegenquery);
                        }
                        try {
                            starter._cl._lg(path);
                            starter._cl._lg(fileName);
                            queries.Initialize2((List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                    (java.util.List) request.DatenM.Get(fileName)));
                            starter._cl._lg("->1, " + BA.NumberToString(queries.getSize()));
                            int last = queries.getSize() - 1;
                            for (int j = 0; j <= last; j++) {
                                String query = BA.ObjectToString(queries.Get(j));
                                // Each statement has its own try, so one bad statement does not
                                // skip the rest for that file. The outer try catches failures in
                                // reading the statement list itself.
                                try {
                                    starter._cl._lg("Query: " + query);
                                    _sql_r.ExecNonQuery(query);
                                } catch (Exception e) {
                                    ba.setLastException(e);
                                    starter._cl._lg("Fehler!: "
                                            + BA.ObjectToString(Common.LastException(getActivityBA())));
                                }
                            }
                        } catch (Exception e) {
                            ba.setLastException(e);
                            starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                        }
                        _sql_r.Close();
                    }
                    break;
                }
            // Same as LogView_Request_Batch, but each file's rows are stored as one JSON string.
            // DatenS "Clear_IDs_Changed" also deletes the matching change records after the read.
            case 15:
                {
                    answer.Initialize();
                    answer.DatenL.Initialize();
                    answer.DatenM.Initialize();
                    answer.Befehl = "LogView_Request_JSONBatch_Fin";
                    Map results = new Map();
                    results.Initialize();
                    String path = getDataPath();
                    BA.IterableList keys = request.DatenM.Keys();
                    int size = keys.getSize();
                    for (int i = 0; i < size; i++) {
                        String fileName = BA.ObjectToString(keys.Get(i));
                        if (File.Exists(path, fileName)) {
                            try {
                                starter._cl._lg("-------------------------------------------------------------");
                                starter._cl._lg("Hohle Daten von " + Common.SmartStringFormatter("", fileName));
                                starter._cl._lg(BA.ObjectToString(request.DatenM.Get(fileName)));
                                _sql_r.Initialize(path, fileName, false);
                                List rows = dbutils._executememorytablej(getActivityBA(), _sql_r,
                                        BA.ObjectToString(request.DatenM.Get(fileName)), (String[]) Common.Null, 0);
                                JSONParser.JSONGenerator json = new JSONParser.JSONGenerator();
                                json.Initialize2(rows);
                                starter._cl._lg(json.ToPrettyString(3));
                                results.Put(fileName, json.ToString());
                                if (request.DatenS.equals("Clear_IDs_Changed")) {
                                    starter._cl._lg("evtl. Clear ID's Changed");
                                    if (dbutils._dbtableexists(getActivityBA(), _sql_r, "ChangedIDs")) {
                                        // turn the select on the log into a delete on the change table
                                        String selectQuery = BA.ObjectToString(request.DatenM.Get(fileName));
                                        String clearQuery = "DELETE FROM ChangedIDs";
                                        // The plain "SELECT * FROM Log" clears the whole
                                        // ChangedIDs table. Otherwise the select is rewritten, so
                                        // "SELECT * FROM Log WHERE ID IN ('a')" becomes "DELETE
                                        // FROM ChangedIDs WHERE ChangedID IN ('a')".
                                        if (!selectQuery.equals("SELECT * FROM Log")) {
                                            clearQuery = selectQuery.replace("ID", "ChangedID")
                                                    .replace("SELECT * FROM Log", "DELETE FROM ChangedIDs");
                                        }
                                        starter._cl._lg("Query to Clear ChangeID: " + clearQuery);
                                        _sql_r.ExecNonQuery(clearQuery);
                                        // SQLite's VACUUM rebuilds the file after the delete, so
                                        // the freed space is released.
                                        _sql_r.ExecNonQuery("VACUUM");
                                    }
                                }
                            } catch (Exception e) {
                                ba.setLastException(e);
                                starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                            }
                        }
                        _sql_r.Close();
                    }
                    starter._cl._lg(BA.NumberToString(results.getSize()));
                    answer.DatenM = results;
                    break;
                }
            // Handles the remote reply to a WriteSingle and only shows a toast. true maps to index
            // 0 (success text) and false to index 1 (error text).
            case 16:
                {
                    switch (BA.switchObjectToInt(request.Success, true, false)) {
                        case 0:
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Save Remote o.K."), true);
                            break;
                        case 1:
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Save Remote Fehlerhaft!!"), true);
                            break;
                        default:
                            break;
                    }
                    break;
                }
            // Scans every ".db" file in the folder, with no exclusion here unlike
            // GetDateiNamenListe. Each file that has a ChangedIDs table contributes its changed
            // log rows as JSON under its file name.
            case 17:
                {
                    answer.Befehl = "GetChangedJSON_Fin";
                    String path = getDataPath();
                    List files = new List();
                    List jsonIds = new List();
                    files.Initialize2(File.ListFiles(path));
                    jsonIds.Initialize();
                    int last = files.getSize() - 1;
                    for (int i = 0; i <= last; i++) {
                        String fileName = BA.ObjectToString(files.Get(i));
                        if (fileName.toLowerCase().endsWith(".db")) {
                            try {
                                starter._cl._lg("Changed aus " + fileName);
                                _sql_r.Initialize(path, fileName, false);
                                if (dbutils._dbtableexists(getActivityBA(), _sql_r, "ChangedIDs")) {
                                    SQL.ResultSetWrapper rows = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                            _sql_r.ExecQuery("SELECT DISTINCT(ChangedID) FROM ChangedIDs"));
                                    // comma separated, quoted list of the changed IDs
                                    StringBuilderWrapper idList = new StringBuilderWrapper();
                                    idList.Initialize();
                                    while (rows.NextRow()) {
                                        // Every appended ID is at least two characters (its
                                        // quotes), so after the first one the length is above 1
                                        // and a comma goes before each later ID. IDs 5 and 9 give
                                        // '5','9'.
                                        if (idList.getLength() > 1) {
                                            idList.Append(",");
                                        }
                                        // Single quotes inside an ID are doubled, the SQL way to
                                        // escape them, so an ID cannot end the quoted literal
                                        // early.
                                        idList.Append("'"
                                                + Common.SmartStringFormatter("", rows.GetString2(0)).replace("'", "''")
                                                + "'");
                                    }
                                    starter._cl._lg(idList.ToString());
                                    List changedRows = dbutils._executememorytablej(getActivityBA(), _sql_r,
                                            "SELECT * FROM log WHERE ID IN (" + idList.ToString() + ")",
                                            (String[]) Common.Null, 0);
                                    JSONParser.JSONGenerator json = new JSONParser.JSONGenerator();
                                    json.Initialize2(changedRows);
                                    starter._cl._lg(json.ToPrettyString(3));
                                    answer.DatenM.Put(fileName, json.ToString());
                                }
                            } catch (Exception e) {
                                ba.setLastException(e);
                                starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                            }
                        }
                    }
                    break;
                }
            // Each DatenM key is a file and its value is one statement for it. Files are opened
            // without the create flag, and errors are caught per file so the loop goes on. No
            // Success value is set.
            case 18:
                {
                    answer.Befehl = "Write_Map_Single_Fin";
                    String path = getDataPath();
                    BA.IterableList keys = request.DatenM.Keys();
                    int size = keys.getSize();
                    for (int i = 0; i < size; i++) {
                        String fileName = BA.ObjectToString(keys.Get(i));
                        try {
                            _sql_r.Initialize(path, fileName, false);
                            _sql_r.ExecNonQuery(BA.ObjectToString(request.DatenM.Get(fileName)));
                        } catch (Exception e) {
                            ba.setLastException(e);
                            starter._cl._lg(BA.ObjectToString(Common.LastException(getActivityBA())));
                        }
                    }
                    break;
                }
            default:
                break;
        }
        // A branch that left Befehl empty sends nothing back.
        if (!answer.Befehl.equals("")) {
            starter._cl._lg("Sende Befehl: " + answer.Befehl);
            // The answer goes to starter's SendData sub as serialized bytes, matching the format
            // _newdata decodes.
            Common.CallSubNew2(ba, starter.getObject(), "SendData", _ser.ConvertObjectToBytes(answer));
        }
        return "";
    }

    /**
     * Records the sender for the BA runtime. No sub is handled here, so every call returns
     * SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
