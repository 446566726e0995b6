package de.torrerix.udxlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.util.Arrays;

public class backupreciver extends BroadcastReceiver {
    public static boolean _changesincelast;
    public static String _clientsecret = "";
    public static int _count_upload;
    public static int _count_upload_ftp;
    public static Object _evmodule;
    public static String _evname = "";
    public static Map _filelist_backup_remote;
    public static Map _filelist_backup_remote_archiv;
    public static String _fold = "";
    public static FTPWrapper _ftp;
    public static long _lastmodif;
    public static String _locale = "";
    public static String _logdatei = "";
    public static boolean _loggin;
    public static Map _m_ink;
    public static String _myaccesstoken = "";
    public static String _myclientid = "";
    public static String _myrefreshtoken = "";
    public static googleoauth2 _oauth2;
    public static String _passwort = "";
    public static dateutils._period _periode;
    public static String _port = "";
    public static int _result_ftp;
    public static int _result_google;
    public static String _root = "";
    public static String _server = "";
    public static List _service_filelist_backup;
    public static List _service_filelist_backup_archiv;
    public static Map _setupkey;
    public static SQL _sql;
    public static SQL _sql_su;
    public static Map _strings;
    public static String _user = "";
    public static String _varbackup_ftp = "";
    public static String _varbackup_google = "";
    public static boolean _varbackup_ink;
    public static int _varbackup_ink_mode;
    public static String _varbackup_qphat = "";
    public static String _varbackup_wlan = "";
    public static boolean _varbackup_zip;
    public static String _varbackupdevice = "";
    public static byte _varbackupmode;
    public static String _varbackuponlychange = "";
    public static String _varbackuponlynew = "";
    public static long _varbackuptime;
    public static byte _varbackupwtag;
    public static int _varcounter;
    public static byte _vardatumposd;
    public static byte _vardatumposm;
    public static byte _vardatumposy;
    public static String _vardatumtrenn = "";
    public static String _vardrive_qdatei = "";
    public static String _vardrive_qphath = "";
    public static String _vardrive_zfileid = "";
    public static String _vardrive_zphath_id = "";
    public static String _varlogginpfad_r = "";
    public static String _varzphat = "";
    private static boolean firstTime = true;
    static backupreciver mostCurrent;
    public static BA processBA;
    private ReceiverHelper _receiver;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public importieren _importieren = null;
    public dbutils _dbutils = null;
    public ftp_backup _ftp_backup = null;
    public export_service _export_service = null;
    public statemanager _statemanager = null;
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

    public static Class<?> getObject() {
        return backupreciver.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mostCurrent = this;
        // The process context is built only once per process; later broadcasts reuse it and do not
        // run the global init again.
        if (processBA == null) {
            processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER,
                    "de.torrerix.udxlog.backupreciver");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The process globals are set up through the main module by reflection before any
                // event is raised, so the static fields hold their start values when the receive
                // handler runs.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                        .invoke(null, null);
            } catch (Exception e) {
                // A failed global init stops the receiver instead of going on with fields that
                // were never set.
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(getClass());
        }
        // A new helper is made on each broadcast, since every delivery comes with its own receiver
        // instance.
        _receiver = new ReceiverHelper(this);
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.backupreciver", processBA, _receiver,
                    Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Receiver (backupreciver) Receive " + (firstTime ? "(first time)" : "") + " ***");
        IntentWrapper _wrapper = new IntentWrapper();
        _wrapper.setObject(intent);
        // The first-time flag is passed before it is cleared, so only the first broadcast in a
        // process sees true.
        processBA.raiseEvent(null, "receiver_receive", firstTime, _wrapper);
        firstTime = false;
    }

    /**
     * Starts the resumable sub and returns at its first wait, so the backup may still be running
     * after this call.
     */
    public static void _backup_go() throws Exception {
        new ResumableSub_Backup_Go(null).resume(processBA, null);
    }

    public static void _backup_start() throws Exception {
        new ResumableSub_Backup_Start(null).resume(processBA, null);
    }

    public static String _backupsilent_fin() throws Exception {
        _lg_bak("Start_Backup, BackupSilent_Fin");
        String _hinweis = "";
        // Returns 0 for a result of 2 and 1 for a result of 3, so only those two FTP results add a
        // note and every other value leaves the note empty.
        switch (BA.switchObjectToInt(_result_ftp, (int) (2), (int) (3))) {
            case 0: {
                _hinweis = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CRLF) + "FTP, " + BA.ObjectToString(_localize("txt_sync_ftp_cfe"));
                break;
            }
            case 1: {
                _hinweis = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CRLF) + "FTP, " + BA.ObjectToString(_localize("txt_sync_ftp_lffe"));
                break;
            }
        }
        if (_result_google > 1) {
            if (_hinweis.length() > 0) {
                _hinweis = _hinweis + ",";
            }
            // The Google note is put after the FTP note, with a line break in front of the whole
            // text; if an FTP note exists, the comma stays at its end before the Google text.
            _hinweis = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CRLF) + "" + _hinweis + "" + _localize("txt_err_at_google");
        }
        mostCurrent._notif._titel_big = _localize("txt_Backup_UDX");
        mostCurrent._notif._titel_short = _localize("txt_Backup_fin_S");
        // The backup switches are strings compared with the text form of True, so any other
        // spelling counts as off, and with both off the Google-only text is shown.
        if (_varbackup_google.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True)) && _varbackup_ftp.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) {
            mostCurrent._notif._text_big = _localizeparams("txt_Backup_fin_L_B", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object) (anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())), (Object) (_count_upload), (Object) (_count_upload_ftp)})) + _hinweis;
        } else if (_varbackup_ftp.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) {
            mostCurrent._notif._text_big = _localizeparams("txt_Backup_fin_L_F", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object) (anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())), (Object) (_count_upload_ftp)})) + _hinweis;
        } else {
            mostCurrent._notif._text_big = _localizeparams("txt_Backup_fin_L_G", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object) (anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())), (Object) (_count_upload)})) + _hinweis;
        }
        mostCurrent._notif._text_short = _localize("txt_Backup_fin_K") + anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
        mostCurrent._notif._notibuilder(processBA);
        if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_offen.udx")) {
            _lg_bak("15 Backup_offen:" + anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_offen.udx")));
        }
        if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_erl.udx")) {
            _lg_bak("Backup_erl:" + anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_erl.udx")));
        }
        _lg_bak("Backup Ende========================");
        return "";
    }

    public static String _checknet() throws Exception {
        SocketWrapper.ServerSocketWrapper _ipwifi = new SocketWrapper.ServerSocketWrapper();
        // The loopback address means that interface has no connection.
        if (!_ipwifi.GetMyWifiIP().equals("127.0.0.1")) {
            return "wifi";
        }
        if (!_ipwifi.GetMyIP().equals("127.0.0.1")) {
            return "3g";
        }
        return "nonet";
    }

    public static void _connecttodrive() throws Exception {
        new ResumableSub_ConnectToDrive(null).resume(processBA, null);
    }

    public static void _createfolder(String _title, String _parentid) throws Exception {
        new ResumableSub_CreateFolder(null, _title, _parentid).resume(processBA, null);
    }

    public static String _datumnext(int _jahr, byte _m, byte _t) throws Exception {
        // Slot 3 holds the joined result, so a position field of 3 would be overwritten by the
        // join and a value above 3 throws.
        String[] _ret_c = new String[4];
        Arrays.fill(_ret_c, "");
        _ret_c[_vardatumposy] = BA.NumberToString(_jahr);
        _ret_c[_vardatumposm] = BA.NumberToString(_m);
        _ret_c[_vardatumposd] = BA.NumberToString(_t);
        // Joins the parts in slot order 0, 1, 2, so the three position fields pick the layout;
        // with positions y=2, m=1, d=0 and separator "." the values (2024, 3, 7) give "7.3.2024".
        // The positions must be a permutation of 0..2, or a slot stays empty and one value is
        // overwritten.
        _ret_c[3] = _ret_c[0] + _vardatumtrenn + _ret_c[1] + _vardatumtrenn + _ret_c[2];
        return _ret_c[3];
    }

    public static String _findlocale() throws Exception {
        JavaObject _jo = new JavaObject();
        JavaObject _lo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _jo.InitializeStatic("java.util.Locale").RunMethod("getDefault", (Object[]) Common.Null));
        return BA.ObjectToString(_lo.RunMethod("getLanguage", (Object[]) Common.Null));
    }

    public static void _gdrive_backup() throws Exception {
        new ResumableSub_gDrive_Backup(null).resume(processBA, null);
    }

    /**
     * The wrapper lets callers wait for the folder lookup or creation to finish.
     */
    public static Common.ResumableSubWrapper _gdrive_getcreatefolder(String _title, String _parentid) throws Exception {
        ResumableSub_gDrive_GetCreateFolder rsub = new ResumableSub_gDrive_GetCreateFolder(null, _title, _parentid);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _getlanguage() throws Exception {
        return _locale;
    }

    public static String _initialize_gdrive(Object _mo, String _eventname, String _id, String _secret) throws Exception {
        _lg_bak("GoogleDrive Initiaize");
        _myclientid = _id;
        _clientsecret = _secret;
        _evmodule = _mo;
        _evname = _eventname;
        // The client id must be set before this call, because it is passed on to the OAuth helper.
        _oauth2._initialize(processBA, getObject(), "oauth2", _myclientid, main._scope);
        return "";
    }

    public static String _lg_bak(String _txt) throws Exception {
        // The message always goes to the log; writing to the file is extra and only happens when
        // logging is on.
        Common.LogImpl("754329346", _txt, 0);
        if (_loggin) {
            File.TextWriterWrapper _dd = new File.TextWriterWrapper();
            try {
                // Opened in append mode and closed after each line, so every call adds one line
                // and no handle stays open between calls.
                _dd.Initialize((java.io.OutputStream) (anywheresoftware.b4a.keywords.Common.File.OpenOutput(_varlogginpfad_r, _logdatei, anywheresoftware.b4a.keywords.Common.True).getObject()));
                _dd.WriteLine(_txt);
                _dd.Close();
            } catch (Exception e9) {
                processBA.setLastException(e9);
                Common.LogImpl("754329356", BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)), 0);
            }
        }
        return "";
    }

    public static String _loadstrings() throws Exception {
        anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
        // Clearing first keeps texts from an earlier locale from staying in the map when the
        // locale changes.
        _strings.Clear();
        _rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor) (_sql.ExecQuery2("SELECT key, value FROM data WHERE lang = ?", new String[]{_locale})));
        while (_rs.NextRow()) {
            _strings.Put((Object) (_rs.GetString2((int) (0))), (Object) (_rs.GetString2((int) (1))));
        }
        _rs.Close();
        _lg_bak("Found " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", _strings.getSize()) + " strings.");
        return "";
    }

    public static String _loc_initialize(String _dir, String _file) throws Exception {
        // A database in the assets is copied to the internal folder first.
        if (_dir.equals(anywheresoftware.b4a.keywords.Common.File.getDirAssets())) {
            String _dirinternal = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
            // The copy always goes to "strings.db" whatever the asset is called, and it overwrites
            // an earlier copy on each call.
            anywheresoftware.b4a.keywords.Common.File.Copy(_dir, _file, _dirinternal, "strings.db");
            _dir = _dirinternal;
        }
        // Opened without create, so the file must already exist at this point.
        _sql.Initialize(_dir, "strings.db", anywheresoftware.b4a.keywords.Common.False);
        _strings.Initialize();
        _locale = _findlocale();
        // The count comes back as a string and is compared with "0", so any locale with at least
        // one row is kept; otherwise "en" is used, which must have rows for texts to appear.
        if (_sql.ExecQuerySingleResult2("SELECT count(*) FROM data WHERE lang = ?", new String[]{_locale}).equals(BA.NumberToString(0))) {
            _lg_bak("Locale not found: " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", _locale) + ". Switching to 'en'.");
            _locale = "en";
        }
        _lg_bak("Device locale: " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", _locale));
        _loadstrings();
        return "";
    }

    public static String _localize(String _key) throws Exception {
        // Keys are looked up in lower case, so the table keys must be stored in lower case; a
        // missing key returns the key itself in its original case, so absent texts show up as
        // their key rather than as empty.
        return BA.ObjectToString(_strings.GetDefault((Object) (_key.toLowerCase()), (Object) (_key)));
    }

    public static String _localizeparams(String _key, List _params) throws Exception {
        String _ret = "";
        int _i = 0;
        _ret = _localize(_key);
        // Placeholders are numbered from {1}.
        {
            final int step4 = 1;
            // With an empty list the limit is -1 and the loop does not run, so the text comes back
            // unchanged.
            final int limit4 = (int) (_params.getSize() - 1);
            _i = (int) (0);
            for (; _i <= limit4; _i = _i + step4) {
                // Parameter 0 fills "{1}", parameter 1 fills "{2}", and so on; each placeholder is
                // replaced at every place it occurs, and placeholders without a parameter stay in
                // the text.
                _ret = _ret.replace("{" + BA.NumberToString((_i + 1)) + "}", BA.ObjectToString(_params.Get(_i)));
            }
        }
        return _ret;
    }

    public static String _process_globals() throws Exception {
        _varbackupmode = 0;
        _varbackuptime = 0L;
        _varbackupdevice = "";
        _varbackup_qphat = "";
        _varbackup_wlan = "";
        _varbackupwtag = 0;
        _varbackuponlynew = "";
        _varbackuponlychange = "";
        _varbackup_ink = false;
        _varbackup_ink_mode = 0;
        _varbackup_zip = false;
        _varbackup_google = "";
        _varbackup_ftp = "";
        _vardatumposy = 0;
        _vardatumposm = 0;
        _vardatumposd = 0;
        _vardatumtrenn = "";
        _periode = new dateutils._period();
        _lastmodif = 0L;
        _count_upload = 0;
        _count_upload_ftp = 0;
        _service_filelist_backup = new anywheresoftware.b4a.objects.collections.List();
        _service_filelist_backup_archiv = new anywheresoftware.b4a.objects.collections.List();
        _result_ftp = 0;
        _result_google = 0;
        _changesincelast = false;
        _sql_su = new anywheresoftware.b4a.sql.SQL();
        _fold = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
        _setupkey = new anywheresoftware.b4a.objects.collections.Map();
        _ftp = new anywheresoftware.b4a.net.FTPWrapper();
        _server = "";
        _port = "";
        _user = "";
        _passwort = "";
        _root = "";
        _vardrive_qdatei = "";
        _varzphat = "";
        _varcounter = 0;
        _m_ink = new anywheresoftware.b4a.objects.collections.Map();
        _sql = new anywheresoftware.b4a.sql.SQL();
        _locale = "";
        _strings = new anywheresoftware.b4a.objects.collections.Map();
        // Logging to a file is on by default, but the log file name is empty until it is set.
        _loggin = anywheresoftware.b4a.keywords.Common.True;
        _logdatei = "";
        _varlogginpfad_r = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
        _oauth2 = new de.torrerix.udxlog.googleoauth2();
        _myclientid = "";
        _clientsecret = "";
        _myaccesstoken = "";
        _myrefreshtoken = "";
        _evname = "";
        // A plain placeholder object, so the event module is never null before Google Drive is
        // initialised.
        _evmodule = new Object();
        _vardrive_qphath = "";
        _vardrive_qdatei = "";
        _vardrive_zphath_id = "";
        _vardrive_zfileid = "";
        _filelist_backup_remote = new anywheresoftware.b4a.objects.collections.Map();
        _filelist_backup_remote_archiv = new anywheresoftware.b4a.objects.collections.Map();
        return "";
    }

    public static String _read_map() throws Exception {
        anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
        _lg_bak("Init SetupService");
        // A missing setup file is created with its Setup table; an existing file is opened as it
        // is and is expected to hold that table.
        if (anywheresoftware.b4a.keywords.Common.File.Exists(_fold, "Setup_UDX.db") == anywheresoftware.b4a.keywords.Common.False) {
            _lg_bak("SetUpFile wird angelegt");
            _sql_su.Initialize(_fold, "Setup_UDX.db", anywheresoftware.b4a.keywords.Common.True);
            _sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS Setup (key TEXT PRIMARY KEY, value TEXT)");
        } else {
            _lg_bak("Open Setup File");
            _sql_su.Initialize(_fold, "Setup_UDX.db", anywheresoftware.b4a.keywords.Common.False);
        }
        // These tables are created on every start, so older setup files get them as well.
        _sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS QRG (key TEXT PRIMARY KEY, value TEXT)");
        _sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS SBW (key TEXT PRIMARY KEY, value TEXT)");
        // Initialize and Clear together leave the map empty before loading, even if it held keys
        // from an earlier call.
        _setupkey.Initialize();
        _setupkey.Clear();
        try {
            _rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor) (_sql_su.ExecQuery("SELECT key, value FROM setup")));
            while (_rs.NextRow()) {
                _setupkey.Put((Object) (_rs.GetString2((int) (0))), (Object) (_rs.GetString2((int) (1))));
            }
            _rs.Close();
        } catch (Exception e18) {
            processBA.setLastException(e18);
            _lg_bak("readMap Error: " + BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
        }
        return "";
    }
}
