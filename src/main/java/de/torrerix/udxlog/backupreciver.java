/*
 * Runs as a broadcast receiver that decides whether a scheduled backup of the app's .db files is
 * due and, if it is, uploads them to an FTP server, to Google Drive, or to both. Each receive
 * loads the localised strings and the setup keys, then ResumableSub_Backup_Go reads the Backup.udx
 * settings, compares the clock with the configured backup time and with the time stored in
 * Backup_erl.udx, builds the file lists and checks the network. Backup_Start then runs the FTP
 * chain (Start_FTP, SuchFolder, Upload_to_FTP, Upload_Loop) and afterwards the Drive chain
 * (Start_gDrive_Bak, ConnectToDrive, gDrive_Backup, upload_Backup, UploadFile). Each step starts
 * the next and resumes only when that step raises a named event. All steps share the static fields
 * for settings, file lists, counters, tokens and folder paths, and a normal run ends by setting
 * the next receiver start through StartReceiverAt.
 */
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
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.util.Arrays;

/**
 * A new receiver instance handles each broadcast and replaces mostCurrent, while the static fields
 * and processBA persist for the whole process; this is why every backup step keeps its state in
 * statics or inside its resumable-sub object.
 */
public class backupreciver extends BroadcastReceiver {
    /**
     * Reset at the start of file list generation, set there and read after it.
     */
    public static boolean _changesincelast;
    /**
     * Set by _initialize_gdrive and sent with the tokens in _sendconnected; no other code here
     * reads it.
     */
    public static String _clientsecret = "";
    /**
     * Incremented once per Drive upload in upload_Backup and upload_Backup_Archiv, before the
     * upload result is known, and reset to 0 by Backup_Start; it fills the Drive count in the
     * finish notification.
     */
    public static int _count_upload; // Anzahl Datien Upload Gesamt
    /**
     * Incremented in Upload_Loop only when FTP_UploadCompleted reports success, and reset to 0 by
     * Backup_Start together with the Drive counter.
     */
    public static int _count_upload_ftp; // Hochgeladene Dateien FTP
    /**
     * Target module for the Drive events raised by the search, list, create and upload steps;
     * Start_gDrive_Bak sets it to this receiver, so those events reach the Wait For calls here.
     */
    public static Object _evmodule; //Modul für Ausführung
    /**
     * Prefix for the raised Drive event names; with the value 'Drive' set by Start_gDrive_Bak, the
     * events become Drive_FolderFound, Drive_FileListResult, Drive_FileUploaded and so on.
     */
    public static String _evname = ""; //Event Name, der zurückgesendet wird
    /**
     * Filled by gDrive_Backup from the 'name;id' entries of the target folder listing, mapping
     * remote file name to Drive file id, so upload_Backup can replace an existing file instead of
     * creating a duplicate.
     */
    public static Map _filelist_backup_remote; //Map mit den Dateien
    /**
     * Filled the same way from the listing of the UDXLog_Archiv folder and read by
     * upload_Backup_Archiv.
     */
    public static Map _filelist_backup_remote_archiv; //Map mit den Dateien Archiv
    /**
     * Folder that holds Setup_UDX.db; _process_globals points it at the internal directory.
     */
    public static String _fold = "";
    /**
     * One FTP connection shared by SuchFolder and Upload_Loop; Start_FTP initialises it from the
     * setup keys and closes it after the uploads finish.
     */
    public static FTPWrapper _ftp;
    /**
     * Completion time read from Backup_erl.udx by Backup_Go; GenFilelist compares file
     * modification times with it to set _changesincelast and, when only-new is on, to drop files
     * that did not change.
     */
    public static long _lastmodif;
    /**
     * Language code used to select rows of strings.db; _loc_initialize falls back to 'en' when the
     * device language has no rows.
     */
    public static String _locale = "";
    /**
     * Weekly log file name built by _receiver_receive; _lg_bak appends each line to this file
     * inside _varlogginpfad_r.
     */
    public static String _logdatei = "";
    /**
     * Switches the appending of log lines to the log file; _process_globals enables it.
     */
    public static boolean _loggin;
    public static Map _m_ink; //Setting INK Verzeichnis
    /**
     * Access token from the OAuth flow; it is sent as a query parameter or as a Bearer header on
     * each Drive request made here.
     */
    public static String _myaccesstoken = "";
    /**
     * Client id passed to the OAuth helper and returned in the Connected map.
     */
    public static String _myclientid = "";
    /**
     * Refresh token stored after each successful token request or connection test and handed on by
     * _sendconnected.
     */
    public static String _myrefreshtoken = "";
    /**
     * OAuth helper initialised with the event prefix 'oauth2' on this module, so its
     * AccessTokenAvailable and TestFinish events reach the Wait For calls in ConnectToDrive.
     */
    public static googleoauth2 _oauth2;
    /**
     * Password from setup key ftp_password after it passes through _sf._vv3 in Start_FTP.
     */
    public static String _passwort = "";
    /**
     * Shared period object; each postponement and _startbackup_nextday set a new one.
     */
    public static dateutils._period _periode;
    /**
     * Text form of the FTP port, defaulting to '21'; Start_FTP parses it as a double and casts it
     * to int when connecting.
     */
    public static String _port = "";
    /**
     * FTP outcome taken from the FTP_Backup_Fin event: 0 after the uploads, 1 when no server is
     * configured, 2 when a folder could not be created, 3 when a listing failed; BackupSilent_Fin
     * adds a note only for 2 and 3.
     */
    public static int _result_ftp;
    /**
     * Drive outcome taken from the Backup_Finish event: 1 after a completed run, 2 after a
     * failure; any value above 1 adds the Google error note to the finish notification.
     */
    public static int _result_google;
    /**
     * FTP base path from setup key ftp_root, always ending in '/', or just '/' when the key is
     * missing.
     */
    public static String _root = "";
    /**
     * FTP host from setup key ftp_server; when it stays empty Start_FTP reports code 1 and uploads
     * nothing.
     */
    public static String _server = "";
    /**
     * Names of the files to upload, relative to _varbackup_qphat; after a successful zip it holds
     * only the zip file name.
     */
    public static List _service_filelist_backup;
    /**
     * Names of the changed files found in the Archiv subfolder of the source folder; a successful
     * zip clears it because those files are already inside the zip.
     */
    public static List _service_filelist_backup_archiv;
    /**
     * Key/value rows of the Setup table loaded by _read_map; Start_FTP reads the ftp_* keys from
     * it.
     */
    public static Map _setupkey;
    /**
     * Connection to strings.db, which holds the localised texts.
     */
    public static SQL _sql;
    /**
     * Connection to Setup_UDX.db, opened or created by _read_map.
     */
    public static SQL _sql_su;
    /**
     * Localised texts for the current locale, keyed by the key column of strings.db; _localize
     * reads from it.
     */
    public static Map _strings;
    /**
     * FTP user from setup key ftp_user after it passes through _sf._vv3.
     */
    public static String _user = "";
    /**
     * Compared with the text of True, so only the string 'true' enables the FTP branch.
     */
    public static String _varbackup_ftp = ""; //FTP VErwenden
    /**
     * Compared with the text of True as well, so only 'true' enables the Drive branch.
     */
    public static String _varbackup_google = ""; //Google Drive verwenden
    public static boolean _varbackup_ink; //Ink Verzeichnis verwenden
    /**
     * Read from Backup_Ink_Mode with -1 when the key is absent; Backup_Start copies it into _m_ink
     * as 'Mode', and the zip name helper receives it cast to a byte.
     */
    public static int _varbackup_ink_mode; // Modus Filter Verzeichnis
    /**
     * Local source folder of the files; GenFilelist replaces it with the cache folder after a
     * successful zip, and the later FTP and Drive steps read that new value.
     */
    public static String _varbackup_qphat = "";
    /**
     * When it is 'true' and only mobile data is available, Backup_Go postpones the backup by one
     * hour instead of uploading.
     */
    public static String _varbackup_wlan = "";
    /**
     * When true, GenFilelist packs all listed files into one zip in the cache folder before
     * uploading.
     */
    public static boolean _varbackup_zip;
    /**
     * Optional subfolder name below the backup folder on FTP and Drive; an empty value puts the
     * files directly under the backup folder.
     */
    public static String _varbackupdevice = "";
    /**
     * Selects the schedule in Backup_Go: 0 sets no backup, 1 backs up on every due run, 2 only on
     * weekday _varbackupwtag, 3 only on the last day of the month; any other value sets a new
     * receiver start.
     */
    public static byte _varbackupmode;
    /**
     * When 'true', a non-empty file list is uploaded only if GenFilelist saw a change after
     * _lastmodif; when 'false' it is always uploaded; any other text skips the upload.
     */
    public static String _varbackuponlychange = "";
    /**
     * When 'true', GenFilelist lists only files modified after _lastmodif; otherwise the cut-off
     * is 0 and every .db file is listed.
     */
    public static String _varbackuponlynew = "";
    /**
     * Only the hour and the minute of this value are used; Backup_Go and _startbackup_nextday
     * combine them with today's date.
     */
    public static long _varbackuptime;
    /**
     * Weekday compared with DateTime.GetDayOfWeek in mode 2, where 1 stands for Sunday.
     */
    public static byte _varbackupwtag;
    public static int _varcounter; //=> Akuelle Datei nummer für Fortschrittsbalken
    /**
     * Index (0 to 2) of the year within the string built by _datumnext; together with
     * _vardatumposm and _vardatumposd it sets the order of the date parts.
     */
    public static byte _vardatumposd;
    public static byte _vardatumposm;
    public static byte _vardatumposy;
    /**
     * Separator placed between the three date parts by _datumnext.
     */
    public static String _vardatumtrenn = "";
    public static String _vardrive_qdatei = ""; //=> Dateiname ohne .bak
    public static String _vardrive_qphath = ""; //=> Phath wo die Datei liegt
    public static String _vardrive_zfileid = ""; //=> ID der Datei auf Remote, leer wenn neu
    public static String _vardrive_zphath_id = ""; //=> Phath ziel auf Remote
    /**
     * Folder for the log files and for UDXLog_Backup_Err.txt; _process_globals sets it to the
     * internal directory.
     */
    public static String _varlogginpfad_r = "";
    public static String _varzphat = ""; //=> Phath ziel auf FTP
    /**
     * Passed to receiver_receive and cleared after the first broadcast in this process, so later
     * receives report false.
     */
    private static boolean firstTime = true;
    /**
     * Latest receiver instance; the module references such as _notif, _dateutils, _main and
     * _servicemodul are reached through it.
     */
    static backupreciver mostCurrent;
    /**
     * Created on the first receive and kept for the rest of the process; every Wait For, Sleep and
     * CallSubDelayed in this class routes through it.
     */
    public static BA processBA;
    private ReceiverHelper _receiver;
    /**
     * Module references; the code here reads _notif, _dateutils, _main and _servicemodul through
     * mostCurrent.
     */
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

    /**
     * Returns the class itself, which CallSubDelayed, StartReceiverAt and the http jobs take as
     * the target module for events and alarms.
     */
    public static Class<?> getObject() {
        return backupreciver.class;
    }

    /**
     * Builds the shared BA on the first broadcast, then raises receiver_receive with the intent
     * wrapped; all further work is done by the static subs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mostCurrent = this;
        // Only the first receive in a process builds the BA; later receives reuse it and keep the
        // values already in the static fields.
        if (processBA == null) {
            processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER,
                    "de.torrerix.udxlog.backupreciver");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls main's initializeProcessGlobals by reflection before any event of this
                // module is raised; any failure is rethrown unchecked and ends the receive.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                        .invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers the subs of this class with the BA so raiseEvent can find receiver_receive
            // and the other subs by name.
            processBA.loadHtSubs(getClass());
        }
        // A fresh helper is bound to each new receiver instance.
        _receiver = new ReceiverHelper(this);
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.backupreciver", processBA, _receiver,
                    Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Receiver (backupreciver) Receive " + (firstTime ? "(first time)" : "") + " ***");
        IntentWrapper _wrapper = new IntentWrapper();
        _wrapper.setObject(intent);
        // Raises receiver_receive, which runs _receiver_receive with the first-time flag and the
        // wrapped intent.
        processBA.raiseEvent(null, "receiver_receive", firstTime, _wrapper);
        firstTime = false;
    }

    /**
     * Starts the Backup_Go state machine; the call returns once that machine first waits for an
     * event or finishes.
     */
    public static void _backup_go() throws Exception {
        new ResumableSub_Backup_Go(null).resume(processBA, null);
    }

    /**
     * Starts Backup_Start, which returns to the caller at its first Wait For, while the FTP or
     * Drive step it began keeps running through events.
     */
    public static void _backup_start() throws Exception {
        new ResumableSub_Backup_Start(null).resume(processBA, null);
    }

    /**
     * Builds the finish notification from _result_ftp, _result_google and the two counters, then
     * turns the Backup_offen.udx marker into the Backup_erl.udx completion record.
     */
    public static String _backupsilent_fin() throws Exception {
        _lg_bak("Start_Backup, BackupSilent_Fin");
        String _hinweis = "";
        // switchObjectToInt gives 0 for result 2 and 1 for result 3 and -1 for everything else, so
        // FTP results 0 and 1 add no note.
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
        // Any Google result of 2 or more appends the Google error text, preceded by a comma when
        // an FTP note is already present.
        if (_result_google > 1) {
            if (_hinweis.length() > 0) {
                _hinweis = _hinweis + ",";
            }
            // The line break is prepended once more, so with both notes the text reads: line
            // break, line break, 'FTP, ' with the FTP text, a comma, then the Google error text.
            _hinweis = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CRLF) + "" + _hinweis + "" + _localize("txt_err_at_google");
        }
        mostCurrent._notif._titel_big = _localize("txt_Backup_UDX");
        mostCurrent._notif._titel_short = _localize("txt_Backup_fin_S");
        // Both flags 'true' select the template with both counts; FTP alone selects the FTP count;
        // every other case, including Drive alone, selects the Drive count.
        if (_varbackup_google.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True)) && _varbackup_ftp.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) {
            // _localizeparams replaces {1} with the current time, {2} with the Drive upload count
            // and {3} with the FTP upload count.
            mostCurrent._notif._text_big = _localizeparams("txt_Backup_fin_L_B", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object) (anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())), (Object) (_count_upload), (Object) (_count_upload_ftp)})) + _hinweis;
        } else if (_varbackup_ftp.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) {
            mostCurrent._notif._text_big = _localizeparams("txt_Backup_fin_L_F", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object) (anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())), (Object) (_count_upload_ftp)})) + _hinweis;
        } else {
            mostCurrent._notif._text_big = _localizeparams("txt_Backup_fin_L_G", anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object) (anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())), (Object) (_count_upload)})) + _hinweis;
        }
        // The short text is the localised prefix followed by the current time.
        mostCurrent._notif._text_short = _localize("txt_Backup_fin_K") + anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
        mostCurrent._notif._notibuilder(processBA);
        // The recorded completion time is the marker's modification time, not the current time, so
        // the next due check measures from when the backup was first opened.
        if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_offen.udx")) {
            _lg_bak("15 Backup_offen:" + anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_offen.udx")));
            // Nothing else in this receiver marks the backup done.
            anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_erl.udx", BA.NumberToString(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_offen.udx")));
            // Removing the marker ends the forced backup that Backup_Go runs whenever the marker
            // exists.
            anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_offen.udx");
        }
        // Only logs the modification date of the completion record; nothing is changed here.
        if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_erl.udx")) {
            _lg_bak("Backup_erl:" + anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Backup_erl.udx")));
        }
        _lg_bak("Backup Ende========================");
        return "";
    }

    /**
     * Wi-Fi takes precedence: a non-loopback Wi-Fi address gives 'wifi', otherwise any
     * non-loopback address gives '3g', otherwise 'nonet'; Backup_Go switches on these three words.
     */
    public static String _checknet() throws Exception {
        SocketWrapper.ServerSocketWrapper _ipwifi = new SocketWrapper.ServerSocketWrapper();
        // The loopback address means that interface has no connection.
        if (!_ipwifi.GetMyWifiIP().equals("127.0.0.1")) {
            return "wifi";
        }
        // Reached only without a Wi-Fi address; any other active interface counts as mobile data.
        if (!_ipwifi.GetMyIP().equals("127.0.0.1")) {
            return "3g";
        }
        return "nonet";
    }

    /**
     * Starts ConnectToDrive; its outcome comes back as a Drive_Connected or Backup_Finish event,
     * not as a return value.
     */
    public static void _connecttodrive() throws Exception {
        new ResumableSub_ConnectToDrive(null).resume(processBA, null);
    }

    /**
     * Starts CreateFolder; the new id arrives later through the <evname>_FolderCreated event.
     */
    public static void _createfolder(String _title, String _parentid) throws Exception {
        new ResumableSub_CreateFolder(null, _title, _parentid).resume(processBA, null);
    }

    /**
     * Places year, month and day in the slots given by the position settings and joins slots 0, 1
     * and 2 with _vardatumtrenn; with positions Y=2, M=1, D=0 and '.', the text reads
     * day.month.year, and parts are not zero-padded, so month 3 appears as '3'.
     */
    public static String _datumnext(int _jahr, byte _m, byte _t) throws Exception {
        // Four slots: 0 to 2 for the parts and 3 for the joined result; a position above 3 throws,
        // and when two positions coincide the later part overwrites the earlier one and the free
        // slot stays empty.
        String[] _ret_c = new String[4];
        Arrays.fill(_ret_c, "");
        _ret_c[_vardatumposy] = BA.NumberToString(_jahr);
        _ret_c[_vardatumposm] = BA.NumberToString(_m);
        _ret_c[_vardatumposd] = BA.NumberToString(_t);
        _ret_c[3] = _ret_c[0] + _vardatumtrenn + _ret_c[1] + _vardatumtrenn + _ret_c[2];
        return _ret_c[3];
    }

    /**
     * Reads Locale.getDefault().getLanguage() through JavaObject reflection, which yields a
     * lowercase language code such as 'de' or 'en'.
     */
    public static String _findlocale() throws Exception {
        JavaObject _jo = new JavaObject();
        JavaObject _lo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _jo.InitializeStatic("java.util.Locale").RunMethod("getDefault", (Object[]) Common.Null));
        return BA.ObjectToString(_lo.RunMethod("getLanguage", (Object[]) Common.Null));
    }

    /**
     * Starts gDrive_Backup; completion is reported through the Backup_Finish event.
     */
    public static void _gdrive_backup() throws Exception {
        new ResumableSub_gDrive_Backup(null).resume(processBA, null);
    }

    /**
     * Unlike the void wrappers, returns a ResumableSubWrapper so the caller can Wait For its
     * 'complete' event and receive the folder id or 'NoHost'.
     */
    public static Common.ResumableSubWrapper _gdrive_getcreatefolder(String _title, String _parentid) throws Exception {
        ResumableSub_gDrive_GetCreateFolder rsub = new ResumableSub_gDrive_GetCreateFolder(null, _title, _parentid);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _getlanguage() throws Exception {
        return _locale;
    }

    /**
     * Stores the client id, the secret and the event target, then initialises the OAuth helper
     * with main._scope; it has to run before _connecttodrive, which uses _oauth2.
     */
    public static String _initialize_gdrive(Object _mo, String _eventname, String _id, String _secret) throws Exception {
        _lg_bak("GoogleDrive Initiaize");
        _myclientid = _id;
        _clientsecret = _secret;
        _evmodule = _mo;
        _evname = _eventname;
        // Events of the helper arrive on this module with the 'oauth2' prefix, matching the
        // oauth2_* names that ConnectToDrive waits for.
        _oauth2._initialize(processBA, getObject(), "oauth2", _myclientid, main._scope);
        return "";
    }

    /**
     * Always writes to the system log and, while _loggin is set, also appends the line to
     * _logdatei in _varlogginpfad_r; a failed file write is logged and not rethrown, so it does
     * not stop the caller.
     */
    public static String _lg_bak(String _txt) throws Exception {
        Common.LogImpl("754329346", _txt, 0);
        if (_loggin) {
            File.TextWriterWrapper _dd = new File.TextWriterWrapper();
            try {
                // The file is opened in append mode and closed after each line, so no writer stays
                // open between calls.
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

    /**
     * Reloads _strings with every key/value row of the data table for _locale.
     */
    public static String _loadstrings() throws Exception {
        anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
        // Cleared first so a previous locale leaves no entries behind.
        _strings.Clear();
        _rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor) (_sql.ExecQuery2("SELECT key, value FROM data WHERE lang = ?", new String[]{_locale})));
        while (_rs.NextRow()) {
            _strings.Put((Object) (_rs.GetString2((int) (0))), (Object) (_rs.GetString2((int) (1))));
        }
        _rs.Close();
        // Logs the number of loaded strings; 0 means no text is translated and _localize returns
        // the keys themselves.
        _lg_bak("Found " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", _strings.getSize()) + " strings.");
        return "";
    }

    /**
     * Opens strings.db, picks the device language or 'en' when that language has no rows, and
     * loads the texts; it has to run before _localize can return translations.
     */
    public static String _loc_initialize(String _dir, String _file) throws Exception {
        // A database in the assets is copied to the internal folder first.
        if (_dir.equals(anywheresoftware.b4a.keywords.Common.File.getDirAssets())) {
            String _dirinternal = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
            // The database is copied under the fixed name strings.db, which the Initialize below
            // opens in the internal folder.
            anywheresoftware.b4a.keywords.Common.File.Copy(_dir, _file, _dirinternal, "strings.db");
            _dir = _dirinternal;
        }
        // Opened with create set to false, so the database must already exist at this point.
        _sql.Initialize(_dir, "strings.db", anywheresoftware.b4a.keywords.Common.False);
        _strings.Initialize();
        _locale = _findlocale();
        // The count comes back as text, hence the comparison with the text of 0.
        if (_sql.ExecQuerySingleResult2("SELECT count(*) FROM data WHERE lang = ?", new String[]{_locale}).equals(BA.NumberToString(0))) {
            _lg_bak("Locale not found: " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", _locale) + ". Switching to 'en'.");
            _locale = "en";
        }
        _lg_bak("Device locale: " + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", _locale));
        _loadstrings();
        return "";
    }

    /**
     * Looks the key up lowercased and falls back to the key itself, so a missing translation shows
     * the key name.
     */
    public static String _localize(String _key) throws Exception {
        return BA.ObjectToString(_strings.GetDefault((Object) (_key.toLowerCase()), (Object) (_key)));
    }

    /**
     * Replaces {1}, {2} and so on with the list items in order; a text like 'File {1} of {2}' with
     * items 3 and 10 becomes 'File 3 of 10'.
     */
    public static String _localizeparams(String _key, List _params) throws Exception {
        String _ret = "";
        int _i = 0;
        _ret = _localize(_key);
        // Placeholders are numbered from {1}.
        {
            final int step4 = 1;
            // An empty list gives a limit of -1, so no replacement runs and the plain translation
            // is returned.
            final int limit4 = (int) (_params.getSize() - 1);
            _i = (int) (0);
            for (; _i <= limit4; _i = _i + step4) {
                _ret = _ret.replace("{" + BA.NumberToString((_i + 1)) + "}", BA.ObjectToString(_params.Get(_i)));
            }
        }
        return _ret;
    }

    /**
     * Resets every static field to its default: empty strings, zero counters, new empty
     * collections and helpers, logging enabled, and the log and setup folders set to the internal
     * directory.
     */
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
        // File logging starts enabled, so _lg_bak appends to the log file from the first call on.
        _loggin = anywheresoftware.b4a.keywords.Common.True;
        _logdatei = "";
        _varlogginpfad_r = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
        _oauth2 = new de.torrerix.udxlog.googleoauth2();
        _myclientid = "";
        _clientsecret = "";
        _myaccesstoken = "";
        _myrefreshtoken = "";
        _evname = "";
        // A plain object until _initialize_gdrive sets the real event target.
        _evmodule = new Object();
        _vardrive_qphath = "";
        _vardrive_qdatei = "";
        _vardrive_zphath_id = "";
        _vardrive_zfileid = "";
        _filelist_backup_remote = new anywheresoftware.b4a.objects.collections.Map();
        _filelist_backup_remote_archiv = new anywheresoftware.b4a.objects.collections.Map();
        return "";
    }

    /**
     * Opens or creates Setup_UDX.db in _fold, makes sure the Setup, QRG and SBW tables exist, and
     * loads Setup into _setupkey; a read error is logged and leaves _setupkey empty or partly
     * filled.
     */
    public static String _read_map() throws Exception {
        anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
        _lg_bak("Init SetupService");
        // A missing file is created with the Setup table; an existing file is opened as it is.
        if (anywheresoftware.b4a.keywords.Common.File.Exists(_fold, "Setup_UDX.db") == anywheresoftware.b4a.keywords.Common.False) {
            _lg_bak("SetUpFile wird angelegt");
            _sql_su.Initialize(_fold, "Setup_UDX.db", anywheresoftware.b4a.keywords.Common.True);
            _sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS Setup (key TEXT PRIMARY KEY, value TEXT)");
        } else {
            _lg_bak("Open Setup File");
            _sql_su.Initialize(_fold, "Setup_UDX.db", anywheresoftware.b4a.keywords.Common.False);
        }
        // IF NOT EXISTS makes these statements harmless when the tables are already there.
        _sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS QRG (key TEXT PRIMARY KEY, value TEXT)");
        _sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS SBW (key TEXT PRIMARY KEY, value TEXT)");
        // Initialize and Clear drop the keys left over from an earlier receive in the same
        // process.
        _setupkey.Initialize();
        _setupkey.Clear();
        try {
            // SQLite matches table names without regard to case, so 'setup' reads the Setup table.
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

    /**
     * Entry point for each alarm: names the weekly log file, makes sure the BackupLog folder
     * exists, loads the strings and the setup keys, then starts Backup_Go.
     */
    public static String _receiver_receive(boolean firstTime, IntentWrapper startingIntent) throws Exception {
        long now = DateTime.getNow();
        // Week number of the year: days since Jan 1st shifted by the weekday Jan 1st falls on.
        int firstDayOffset = DateTime.GetDayOfWeek(dateutils._setdate(processBA, DateTime.GetYear(now), 1, 1)) - 1;
        double dayIndex = DateTime.GetDayOfYear(now) - 1 + firstDayOffset;
        // Day 10 of a year whose first day is a Wednesday gives offset 3, dayIndex 12,
        // floor(12/7)+1 = 2, so week 2.
        byte week = (byte) (int) (Common.Floor(dayIndex / 7.0) + 1.0);
        // For week 2 the name is UDXLog_Loggin_Bak_, the year, '_2' and '.txt', so each week gets
        // a new log file.
        _logdatei = "UDXLog_Loggin_Bak_" + Common.SmartStringFormatter("", DateTime.GetYear(now)) + "_"
                + Common.SmartStringFormatter("", week) + ".txt";
        Common.LogImpl("752166669", "Ist Verzeichniss???", 0);
        // The folder is created only when it is missing; _lg_bak writes into _varlogginpfad_r.
        if (!File.IsDirectory(File.getDirInternal(), "BackupLog")) {
            Common.LogImpl("752166671", "Lege Verzeichniss an", 0);
            File.MakeDir(File.getDirInternal(), "BackupLog");
        }
        String message = "Loggin Pfad:" + _varlogginpfad_r;
        Common.LogImpl("752166675", message, -65281);
        // Strings and setup keys are loaded before _backup_go because Backup_Go reads _strings and
        // Start_FTP reads _setupkey.
        _loc_initialize(File.getDirAssets(), "strings.db");
        _read_map();
        _backup_go();
        return "";
    }

    /**
     * Starts SearchForFileID, which answers with <evname>_FileFound.
     */
    public static void _searchforfileid(String fileName, String folderId) throws Exception {
        new ResumableSub_SearchForFileID(null, fileName, folderId).resume(processBA, null);
    }

    /**
     * Starts SearchForFileID_Local, which always answers with Local_FileFound on this module.
     */
    public static void _searchforfileid_local(String fileName, String folderId) throws Exception {
        new ResumableSub_SearchForFileID_Local(null, fileName, folderId).resume(processBA, null);
    }

    /**
     * Starts SearchForFolderID, which answers with <evname>_FolderFound.
     */
    public static void _searchforfolderid(String folderName, String parentId) throws Exception {
        new ResumableSub_SearchForFolderID(null, folderName, parentId).resume(processBA, null);
    }

    /**
     * Packs the four credentials into a map and delivers it as <evname>_Connected through the
     * message queue; with the name 'Drive' this resumes the Wait For in Start_gDrive_Bak.
     */
    public static String _sendconnected() throws Exception {
        _lg_bak("Google Drive, SendConnected");
        Map map = new Map();
        map.Initialize();
        map.Put("access_token", _myaccesstoken);
        map.Put("refresh_token", _myrefreshtoken);
        map.Put("clientid", _myclientid);
        map.Put("client_secret", _clientsecret);
        Common.CallSubDelayed2(processBA, _evmodule, _evname + "_Connected", map);
        return "";
    }

    /**
     * Starts ShowFileList, which answers with <evname>_FileListResult carrying a list and a status
     * word.
     */
    public static void _showfilelist(String folderId) throws Exception {
        new ResumableSub_ShowFileList(null, folderId).resume(processBA, null);
    }

    /**
     * Starts Start_FTP, which ends by raising FTP_Backup_Fin.
     */
    public static void _start_ftp() throws Exception {
        new ResumableSub_Start_FTP(null).resume(processBA, null);
    }

    /**
     * Starts Start_gDrive_Bak, whose chain ends by raising Backup_Finish.
     */
    public static void _start_gdrive_bak() throws Exception {
        new ResumableSub_Start_gDrive_Bak(null).resume(processBA, null);
    }

    /**
     * Returns a wrapper, but Backup_Go waits for the StartBackup_GenFilelist_fin event raised at
     * the end of the sub rather than for the wrapper's completion.
     */
    public static Common.ResumableSubWrapper _startbackup_genfilelist() throws Exception {
        ResumableSub_StartBackup_GenFilelist filelist = new ResumableSub_StartBackup_GenFilelist(null);
        filelist.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                filelist);
    }

    /**
     * Sets the receiver alarm at the configured hour and minute today, or one day later if that
     * moment has passed.
     */
    public static String _startbackup_nextday() throws Exception {
        long now = DateTime.getNow();
        int year = DateTime.GetYear(now);
        int month = DateTime.GetMonth(now);
        int day = DateTime.GetDayOfMonth(now);
        int hour = DateTime.GetHour(_varbackuptime);
        // Seconds are set to 0, so only hour and minute of the configured time count.
        long today = dateutils._setdateandtime(processBA, year, month, day, hour, DateTime.GetMinute(_varbackuptime), 0);
        _lg_bak("Es ist: " + Common.SmartStringFormatter("datetime", DateTime.getNow()) + "\nToday: "
                + Common.SmartStringFormatter("datetime", today) + " (Today = sollzeit Heute)");
        _lg_bak("Today: " + BA.NumberToString(today));
        _lg_bak("Now  : " + BA.NumberToString(DateTime.getNow()));
        // Today's backup time has already passed, so schedule for tomorrow.
        if (today < DateTime.getNow()) {
            (_periode = new dateutils._period()).Days = 1;
            today = dateutils._addperiod(processBA, today, _periode);
        }
        Common.LogImpl("752428822", "=====>", -65281);
        _lg_bak("StartBackup_NextDay, Start Backup at " + Common.SmartStringFormatter("datetime", today));
        // The final true lets the alarm start the receiver while the device sleeps.
        Common.StartReceiverAt(processBA, getObject(), today, true);
        return "";
    }

    public static void _suchfolder(String folderName, String parentId) throws Exception {
        new ResumableSub_SuchFolder(null, folderName, parentId).resume(processBA, null);
    }

    /**
     * Starts upload_Backup, which answers with Upload_Backup_fin.
     */
    public static void _upload_backup() throws Exception {
        new ResumableSub_upload_Backup(null).resume(processBA, null);
    }

    /**
     * Starts upload_Backup_Archiv, which answers with upload_Backup_Archiv_fin.
     */
    public static void _upload_backup_archiv() throws Exception {
        new ResumableSub_upload_Backup_Archiv(null).resume(processBA, null);
    }

    /**
     * The parameters map by position to ResumableSub_Upload_Loop: the list, the local source
     * folder, the FTP target path and the total file count used in the progress text.
     */
    public static void _upload_loop(List files, String folder, String folderId, int index) throws Exception {
        new ResumableSub_Upload_Loop(null, files, folder, folderId, index).resume(processBA, null);
    }

    public static void _upload_to_ftp() throws Exception {
        new ResumableSub_Upload_to_FTP(null).resume(processBA, null);
    }

    /**
     * The parameters map by position to ResumableSub_UploadFile: remote name, local folder, local
     * file name, parent folder id, existing file id and the search flag.
     */
    public static void _uploadfile(String dir, String fileName, String mimeType, String folderId, String fileId,
            boolean overwrite) throws Exception {
        new ResumableSub_UploadFile(null, dir, fileName, mimeType, folderId, fileId, overwrite).resume(processBA, null);
    }

    /**
     * Empty bodies give each event name a target sub; while a step waits, the Wait For receives
     * the event instead of these subs.
     */
    public static void _backup_finish(int result) throws Exception {}

    public static void _complete(String result) throws Exception {}

    public static void _drive_connected(Map tokens) throws Exception {}

    public static void _drive_filelistresult(List files, String folderId) throws Exception {}

    public static void _drive_fileuploaded(String fileId) throws Exception {}

    public static void _drive_foldercreated(String folderId) throws Exception {}

    public static void _drive_folderfound(String folderId) throws Exception {}

    public static void _folderfound() throws Exception {}

    /**
     * Raised by Start_FTP and SuchFolder with a result code and a message; Backup_Start waits for
     * it.
     */
    public static void _ftp_backup_fin(int result, String message) throws Exception {}

    public static void _ftp_commandcompleted(String command, boolean success, int replyCode, String replyString)
            throws Exception {}

    public static void _ftp_listcompleted(String serverPath, boolean success, FTPWrapper.FTPFileWrapper[] folders,
            FTPWrapper.FTPFileWrapper[] files) throws Exception {}

    public static void _ftp_uploadcompleted(String serverPath, boolean success) throws Exception {}

    /**
     * Raised by the http jobs created with this module as target; each request waits for it
     * filtered by its own job.
     */
    public static void _jobdone(httpjob job) throws Exception {}

    public static void _local_filefound(String fileId) throws Exception {}

    public static void _oauth2_accesstokenavailable(boolean success, googleoauth2._tokeninformation tokenInformation)
            throws Exception {}

    public static void _oauth2_testfinish(boolean success, googleoauth2._tokeninformation tokenInformation)
            throws Exception {}

    public static void _startbackup_genfilelist_fin(int result) throws Exception {}

    public static void _upload_backup_archiv_fin() throws Exception {}

    public static void _upload_backup_fin() throws Exception {}

    public static void _upload_loop_fin() throws Exception {}

    public static void _upload_to_ftp_fin() throws Exception {}

	/**
	 * Decides whether a backup runs now; each case of the switch is one step, state holds the next
	 * case to run and catchState names the case that handles an exception.
	 */
	public static class ResumableSub_Backup_Go extends BA.ResumableSub {
		int limit22;
		int step22;
		Map _map_s = null;
		long _timenew = 0L;
		boolean _backupjn = false;
		/**
		 * Completion time read from Backup_erl.udx; it is the start point for the four-hour guard
		 * further down.
		 */
		long _timelastbackup = 0L;
		dateutils._period _per = null;
		/**
		 * Progress marker set before each settings read, so the exception handler can log which
		 * key failed to convert.
		 */
		byte _temp = (byte)0;
		int _z = 0;
		long _today = 0L;
		/**
		 * Period from today's scheduled time to now; its Hours and Minutes decide whether the
		 * schedule is due.
		 */
		dateutils._period _differenz = null;
		/**
		 * Period from the last recorded completion to now, used for the four-hour guard.
		 */
		dateutils._period _diffsincelastbackup = null;
		/**
		 * Number of files GenFilelist listed, taken from the StartBackup_GenFilelist_fin event.
		 */
		int _listsize = 0;

        backupreciver parent;

        public ResumableSub_Backup_Go(backupreciver parent) {
            this.parent = parent;
        }

		@Override
		public void resume(final BA ba, final Object[] result) throws Exception {

    // A case falls through to the next one, breaks so the loop dispatches on the new state, or
    // returns to wait for an event and resumes later at the state set before returning.
    while (true) {
        try {
            switch (state) {
                case -1:
                    return;

                case 0: {
                    state = 1;
                    _lg_bak("Start_Backup, Backup_Go im Reciver, es ist:" + DateTime.Date(DateTime.getNow()) + " / " + DateTime.Time(DateTime.getNow()));
                    _map_s = new Map();
                    _timenew = 0L;
                    _backupjn = false;

                }
                case 1: {
                    // if
                    state = 10;
                    // Without a completion record the reading steps are skipped and
                    // _timelastbackup keeps its current value.
                    if (File.Exists(File.getDirInternal(), "Backup_erl.udx")) {
                        state = 3;
                    }
                    break;
                }
                case 3: {
                    // C
                    state = 4;
                    // Try
                    state = 9;
                    // From here an exception while reading jumps to case 8, which rewrites the
                    // file.
                    catchState = 8;
                    // C
                    state = 6;
                }
                case 6: {
                    // C
                    state = 9;
                    catchState = 8;
                    // The file holds a millisecond time as text; parsing it as a double and
                    // casting it accepts that text.
                    _timelastbackup = (long) (Double.parseDouble(File.ReadString(File.getDirInternal(), "Backup_erl.udx")));
                    _lg_bak("Time aus Backup_erl: " + BA.NumberToString(_timelastbackup));
                    _lg_bak("Time aus Backup_erl: " + Common.SmartStringFormatter("datetime", _timelastbackup));
                    if (true) break;
                }
                case 8: {
                    // C
                    state = 9;
                    catchState = 0;
                    _lg_bak("Fehler beim Einlesen von Backup_erl.udx, wird neu geschrieben");
                    // A period of one day; only its Days field is used in the rewrite below.
                    _per = new dateutils._period();
                    _per.Days = 1;
                    // The recovery value is now minus the period's day. This rewrite does not set
                    // _timelastbackup, so that field keeps its previous value for this run.
                    File.WriteString(File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(DateTime.getNow()-_per.Days*DateTime.TicksPerDay));
                    if (true) break;
                }
                case 9: {
                    // C
                    state = 10;
                    // Reading the record is over, so later exceptions no longer go to case 8.
                    catchState = 0;
                }
                // The rest of the decision runs with catchState 125, so an exception logs the
                // _temp marker and ends this run without a new alarm.
                case 10: {
                    // Try
                    state = 126;
                    catchState = 125;
                    // C
                    state = 12;
                }
                case 12: {
                    // C
                    state = 13;
                    // Stays false unless the marker, the mode switch or the schedule below set it
                    // to true.
                    _backupjn = false;
                }
                case 13: {
                    // if
                    state = 80;
                    // Without the Backup.udx settings file the checks up to case 80 are skipped,
                    // _backupjn stays false, and the no-backup branch runs.
                    if (File.Exists(File.getDirInternal(), "Backup.udx")) {
                        state = 15;
                    }
                    break;
                }
                case 15: {
                    // C
                    state = 16;
                    _temp = (byte) (0);
                    // The settings are stored as a key/value map file in the internal folder.
                    _map_s = File.ReadMap(File.getDirInternal(),"Backup.udx");
                }
                case 16: {
                    // for
                    state = 19;
                    step22 = 1;
                    // This loop only logs each setting as key:value.
                    limit22 = (int) (_map_s.getSize()-1);
                    _z = (int) (0) ;
                    state = 127;
                    if (true) break;
                }
                case 127: {
                    // C
                    state = 19;
                    // A loop with step 1 runs while _z is at most the limit; an empty map gives
                    // limit -1 and no pass.
                    if ((step22 > 0 && _z <= limit22) || (step22 < 0 && _z >= limit22)) state = 18;
                    if (true) break;
                }
                case 128: {
                    // C
                    state = 127;
                    _z = _z + step22 ;
                    break;
                }
                case 18: {
                    // C
                    state = 128;
                    _lg_bak(BA.ObjectToString(_map_s.GetKeyAt(_z))+":"+BA.ObjectToString(_map_s.GetValueAt(_z)));
                    if (true) break;
                }
                case 19: {
                    // C
                    state = 20;
                    _temp = (byte) (1);
                    // Each read may throw when a key is missing or not numeric; _temp then tells
                    // the handler which one failed.
                    _varbackupmode = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_Mode")));
                    _temp = (byte) (2);
                    _varbackuptime = BA.ObjectToLongNumber(_map_s.Get((Object)("Backup_Time")));
                    _temp = (byte) (3);
                    _varbackupwtag = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_WTag")));
                    _temp = (byte) (4);
                    _varbackupdevice = BA.ObjectToString(_map_s.Get((Object)("Backup_Device")));
                    _temp = (byte) (5);
                    _varbackup_wlan = BA.ObjectToString(_map_s.Get((Object)("Backup_WLan")));
                    _temp = (byte) (6);
                    _varbackuponlynew = BA.ObjectToString(_map_s.Get((Object)("Backup_OnlyNew")));
                    _temp = (byte) (6);
                    _varbackuponlychange = BA.ObjectToString(_map_s.Get((Object)("Backup_OnlyWhenChanged")));
                    _temp = (byte) (7);
                    _vardatumposy = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosY")));
                    _temp = (byte) (8);
                    _vardatumposm = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosM")));
                    _temp = (byte) (9);
                    _vardatumposd = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosD")));
                    _temp = (byte) (10);
                    _vardatumtrenn = BA.ObjectToString(_map_s.Get((Object)("Backup_Trenner")));
                    _temp = (byte) (11);
                    _varbackup_qphat = BA.ObjectToString(_map_s.Get((Object)("Backup_qPhat")));
                    _temp = (byte) (12);
                    _varbackup_google = BA.ObjectToString(_map_s.Get((Object)("Backup_Google")));
                    _temp = (byte) (13);
                    _varbackup_ftp = BA.ObjectToString(_map_s.Get((Object)("Backup_FTP")));
                    _temp = (byte) (14);
                    // GetDefault supplies false or -1 for keys that older settings files may not
                    // contain.
                    _varbackup_ink = BA.ObjectToBoolean(_map_s.GetDefault((Object)("Backup_Ink"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
                    _temp = (byte) (15);
                    _varbackup_ink_mode = (int) (BA.ObjectToNumber(_map_s.GetDefault((Object)("Backup_Ink_Mode"),(Object)(-1))));
                    _temp = (byte) (16);
                    _varbackup_zip = BA.ObjectToBoolean(_map_s.GetDefault((Object)("Backup_zip"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
                    _lg_bak("01 Mode: "+BA.NumberToString(_varbackupmode));
                    _lg_bak("02 Time: "+BA.NumberToString(_varbackuptime));
                    _lg_bak("03 WTag: "+BA.NumberToString(_varbackupwtag));
                    _lg_bak("04 Device: "+_varbackupdevice);
                    _lg_bak("05 WLan : "+_varbackup_wlan);
                    _today = (long) (0);
                    // Today's date at the configured hour and minute with seconds 0; date and
                    // seconds of _varbackuptime are ignored.
                    _today = mostCurrent._dateutils._setdateandtime(processBA,DateTime.GetYear(DateTime.getNow()),DateTime.GetMonth(DateTime.getNow()),DateTime.GetDayOfMonth(DateTime.getNow()),DateTime.GetHour(_varbackuptime),DateTime.GetMinute(_varbackuptime),(int) (0));
                    // With a backup time of 02:30 and the clock at 02:45, the period has Hours 0
                    // and Minutes 15.
                    _differenz = mostCurrent._dateutils._periodbetween(processBA,_today,DateTime.getNow());
                    _lg_bak("06 today  : "+BA.NumberToString(_today));
                    _lg_bak("06 today Time : "+DateTime.Time(_today)+"(ausführen um..)");
                    _lg_bak("06 today Date : "+DateTime.Date(_today)+"(ausführen am..)");
                    _lg_bak("07 Now Time   : "+DateTime.Time(DateTime.getNow()));
                    _lg_bak("08 Diff H : "+BA.NumberToString(_differenz.Hours));
                    _lg_bak("09 Diff M : "+BA.NumberToString(_differenz.Minutes));
                    if (true) break;
                }
                // The three Hours checks only write log lines and change no state.
                case 20: {
                    // if
                    state = 25;
                    if (_differenz.Hours>1) {
                        state = 22;
                    }
                    break;
                }
                case 22: {
                    // C
                    state = 25;
                    _lg_bak("Differenz > 1h");
                }
                case 25: {
                    // if
                    state = 26;
                }
                case 26: {
                    // if
                    state = 31;
                    if (_differenz.Hours>-1) {
                        state = 28;
                    }
                    break;
                }
                case 28: {
                    // C
                    state = 31;
                    _lg_bak("Differnez > -1h");
                }
                case 31: {
                    // if
                    state = 32;
                }
                case 32: {
                    // if
                    state = 37;
                    if (_differenz.Hours<-1) {
                        state = 34;
                    }
                    break;
                }
                case 34: {
                    // C
                    state = 37;
                    _lg_bak("Differenz< -1h");
                }
                case 37: {
                    // C
                    state = 38;
                    _lg_bak("10 UDXLog_Offen existiert: "+BA.ObjectToString(File.Exists(File.getDirInternal(),"Backup_offen.udx")));
                    // Measures from _timelastbackup, which holds the record's time when it was
                    // read and otherwise keeps its previous value.
                    _diffsincelastbackup = mostCurrent._dateutils._periodbetween(processBA,_timelastbackup,DateTime.getNow());
                    _lg_bak("A Diff D : "+BA.NumberToString(_diffsincelastbackup.Days));
                    _lg_bak("B Diff H : "+BA.NumberToString(_diffsincelastbackup.Hours));
                    _lg_bak("C Diff M : "+BA.NumberToString(_diffsincelastbackup.Minutes));
                    if (true) break;
                }
                case 38: {
                    // if
                    state = 69;
                    // An unfinished marker from an earlier run forces a backup, whatever the mode
                    // or the time.
                    if (File.Exists(File.getDirInternal(),"Backup_offen.udx")) { 
                        state = 40;
                    }
                    else if (_differenz.Hours<=1 && (_differenz.Minutes<0 || _differenz.Hours!=0)) { 
                        state = 68;
                    }
                    else {
                        state = 42;
                    }
                    break;
                }
                case 40: {
                    // C
                    state = 69;
                    _lg_bak("Backup_Offen Existiert!");
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                    if (true) break;
                }
                case 42: {
                    // C
                    state = 43;
                    _lg_bak("Select Backup Mode");
                }
                case 43: {
                    // Select
                    state = 66;
                    // Modes 0 to 3 map to switch indexes 0 to 3; any other mode takes the default
                    // branch.
                    switch (BA.switchObjectToInt(_varbackupmode,(byte) (0),(byte) (1),(byte) (2),(byte) (3))) {
                        case 0: {
                            state = 45;
                            break;
                        }
                        case 1: {
                            state = 47;
                            break;
                        }
                        case 2: {
                            state = 49;
                            break;
                        }
                        case 3: {
                            state = 57;
                            break;
                        }
                        default: {
                            state = 65;
                            break;
                        }
                    }
                    break;
                }
                case 45: {
                    // C
                    state = 66;
                    // Mode 0 never sets the flag.
                    _backupjn = anywheresoftware.b4a.keywords.Common.False;
                    break;
                }
                case 47: {
                    // C
                    state = 66;
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                    break;
                }
                case 49: {
                    // C
                    state = 50;
                }
                case 50: {
                    // if
                    state = 55;
                    // Mode 2 backs up only when today's weekday equals the configured one, where 1
                    // stands for Sunday.
                    if (DateTime.GetDayOfWeek(DateTime.getNow())==_varbackupwtag) {
                        state = 52;
                    }
                    break;
                }
                case 52: {
                    // C
                    state = 55;
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                }
                case 55: {
                    // C
                    state = 66;
                    if (true) break;
                }
                case 57: {
                    // C
                    state = 58;
                    if (true) break;
                }
                case 58: {
                    // if
                    state = 63;
                    // Mode 3 backs up only when today's day number equals the number of days in
                    // the current month.
                    if (DateTime.GetDayOfMonth(DateTime.getNow())==mostCurrent._dateutils._numberofdaysinmonth(processBA,DateTime.GetMonth(DateTime.getNow()),DateTime.GetYear(DateTime.getNow()))) {
                        state = 60;
                    }
                    break;
                }
                case 60: {
                    // C
                    state = 63;
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                }
                case 63: {
                    // C
                    state = 66;
                    if (true) break;
                }
                case 65: {
                    // C
                    state = 66;
                    // For an unknown mode the receiver is set to start at today's configured time;
                    // _backupjn stays false and the flow goes on to the no-backup branch.
                    anywheresoftware.b4a.keywords.Common.LogImpl("752232302","=====>",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
                    _lg_bak("Start Backup at "+Common.SmartStringFormatter("datetime",_today));
                    Common.StartReceiverAt(processBA, getObject(), _today, true);
                }
                case 66: {
                    // C
                    state = 69;
                    if (true) break;
                }
                case 68: {
                    // C
                    state = 69;
                    // Not due yet: no backup in this run.
                    _backupjn = anywheresoftware.b4a.keywords.Common.False;
                }
                case 69: {
                    // C
                    state = 70;
                    _lg_bak("11 Backup J/N: "+BA.ObjectToString(_backupjn));
                    _lg_bak("12 Backup_erl Exist: "+BA.ObjectToString(File.Exists(File.getDirInternal(),"Backup_erl.udx")));
                    _lg_bak("Diff M : "+BA.NumberToString(_diffsincelastbackup.Minutes));
                    _lg_bak("Diff H: "+BA.NumberToString(_diffsincelastbackup.Hours));
                    _lg_bak("Diff D: "+BA.NumberToString(_diffsincelastbackup.Days));
                    if (true) break;
                }
                case 70: {
                    // if
                    state = 79;
                    // Only with a completion record does the four-hour guard apply and _lastmodif
                    // get refreshed.
                    if (File.Exists(File.getDirInternal(),"Backup_erl.udx")) { 
                        state = 72;
                    }
                    break;
                }
                case 72: {
                    // C
                    state = 73;
                }
                case 73: {
                    // if
                    state = 78;
                    // A backup completed less than four hours ago, with a day count of 0, cancels
                    // this run; Days 0 with Hours 3 cancels, Days 0 with Hours 4 does not.
                    if (_diffsincelastbackup.Hours<4 && _diffsincelastbackup.Days==0) {
                        state = 75;
                    }
                    break;
                }
                case 75: {
                    // C
                    state = 78;
                    _backupjn = anywheresoftware.b4a.keywords.Common.False;
                }
                case 78: {
                    // C
                    state = 79;
                    // _lastmodif takes the recorded completion time, the cut-off that GenFilelist
                    // uses for only-new and for change detection.
                    _lastmodif = (long) (Double.parseDouble(File.ReadString(File.getDirInternal(),"Backup_erl.udx")));
                    if (true) break;
                }
                case 79: {
                    // C
                    state = 80;
                    if (true) break;
                }
                case 80: {
                    // C
                    state = 81;
                    _lg_bak("13 Backup Ausführen ?: "+BA.ObjectToString(_backupjn));
                    _lg_bak("lastBackup:  "+Common.SmartStringFormatter("datetime",_timelastbackup));
                    _lg_bak("now     :  "+Common.SmartStringFormatter("datetime",DateTime.getNow()));
                    if (true) break;
                }
                case 81: {
                    // if
                    state = 123;
                    // True leads to building the file list; false leads to case 112, which only
                    // sets the next alarm.
                    if (_backupjn==anywheresoftware.b4a.keywords.Common.True) { 
                        state = 83;
                    }
                    else {
                        state = 112;
                    }
                    break;
                }
                case 83: {
                    // C
                    state = 84;
                    _lg_bak("14, Generiere Fileliste");
                    // GenFilelist runs until its zip wait or its end, and then raises
                    // StartBackup_GenFilelist_fin with the sum of both list sizes.
                    _startbackup_genfilelist();
                    Common.WaitFor("startbackup_genfilelist_fin", processBA, this, null);
                    state = 129;
                    return;
                }
                case 129: {
                    // C
                    state = 84;
                    // The event carries an int, which arrives boxed as an Integer.
                    _listsize = (Integer) result[0];
                    _lg_bak("15, Fin Fileliste");
                    _lg_bak("ChangeSinceLast: "+BA.ObjectToString(_changesincelast));
                    _lg_bak("varBackupOnlyChange: "+_varbackuponlychange);
                    if (true) break;
                }
                case 84: {
                    // if
                    state = 110;
                    // An empty list skips the upload and goes to the nothing-to-do notice in case
                    // 109.
                    if (_listsize>0) { 
                        state = 86;
                    }
                    else {
                        state = 109;
                    }
                    break;
                }
                case 86: {
                    // C
                    state = 87;
                    _lg_bak("Filiste >0");
                }
                case 87: {
                    // if
                    state = 107;
                    // Runs the backup when only-on-change is off, or when it is on and a change
                    // was seen. Both settings are compared as the strings of True and False, so
                    // any other stored text blocks the backup, which then ends as an empty list.
                    if ((_changesincelast==anywheresoftware.b4a.keywords.Common.True && (_varbackuponlychange).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) || (_varbackuponlychange).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))) { 
                        state = 89;
                    }
                    else {
                        state = 109;
                    }
                    break;
                }
                case 89: {
                    // C
                    state = 90;
                    _lg_bak("Backup 'Go'");
                }
                case 90: {
                    // if
                    state = 93;
                    // The marker is written only once, with the current time, and stays until a
                    // run completes; a postponed run is therefore forced on the next receive, and
                    // the marker's time becomes the recorded completion time.
                    if (File.Exists(File.getDirInternal(),"Backup_offen.udx")==anywheresoftware.b4a.keywords.Common.False) { 
                        state = 92;
                    }
                    break;
                }
                case 92: {
                    // C
                    state = 93;
                    File.WriteString(File.getDirInternal(),"Backup_offen.udx",BA.NumberToString(DateTime.getNow()));
                }
                case 93: {
                    // Select
                    state = 106;
                    // Wi-Fi starts the backup at once, mobile data depends on the Wi-Fi-only
                    // setting, and no network postpones it by one hour.
                    switch (BA.switchObjectToInt(_checknet(),"wifi","3g","nonet")) {
                        case 0: {
                            state = 95;
                            break;
                        }
                        case 1: {
                            state = 97;
                            break;
                        }
                        case 2: {
                            state = 105;
                            break;
                        }
                    }
                    break;
                }
                case 95: {
                    // C
                    state = 106;
                    // Backup_Start runs until its first wait, and the rest follows through events.
                    _backup_start();
                    break;
                }
                case 97: {
                    // if
                    state = 103;
                    // With the Wi-Fi-only setting, mobile data postpones the backup by one hour.
                    if (_varbackup_wlan.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
                        state = 100;
                    }
                    else {
                        state = 102;
                    }
                    break;
                }
                case 100: {
                    // C
                    state = 103;
                    // A new period of one hour is passed to addperiod.
                    _periode = new dateutils._period();
                    _periode.Hours = (int) (1);
                    // _timenew is the current time plus one hour; at 14:20 it is 15:20, shown in
                    // the notification and used for the alarm.
                    _timenew = mostCurrent._dateutils._addperiod(processBA,DateTime.getNow(),_periode);
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    // The date shown is that of _timenew.
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Wlan")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(_timenew)))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._titel_short = _localize("txt_Backup_Noti_TS_Wlan");
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_txt_S")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(_timenew)))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._notibuilder(processBA);
                    anywheresoftware.b4a.keywords.Common.LogImpl("752232377","=====>",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
                    _lg_bak("3g Netz, Start Backup at "+Common.SmartStringFormatter("datetime",_today));
                    // The marker stays in place, so the receive at _timenew is forced to back up.
                    Common.StartReceiverAt(processBA, getObject(), _timenew, true);
                    if (true) break;
                }
                case 102: {
                    // C
                    state = 103;
                    // Mobile data is allowed by the settings, so the backup starts here.
                    _backup_start();
                }
                case 103: {
                    // C
                    state = 106;
                    if (true) break;
                }
                case 105: {
                    // C
                    state = 106;
                    _periode = new dateutils._period();
                    _periode.Hours = (int) (1);
                    // Without any network the same one-hour postponement and notification are
                    // used, with the no-network texts.
                    _timenew = mostCurrent._dateutils._addperiod(processBA,DateTime.getNow(),_periode);
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Net")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(_timenew)))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._titel_short = _localize("txt_Backup_Noti_TS_Net");
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_txt_S")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(_timenew)))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._notibuilder(processBA);
                    anywheresoftware.b4a.keywords.Common.LogImpl("752232397","=====>",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
                    _lg_bak("NoNet, Start Backup at "+Common.SmartStringFormatter("datetime",_today));
                    Common.StartReceiverAt(processBA, getObject(), _timenew, true);
                    _lg_bak("Starter.BackupRunnig=False");
                }
                case 106: {
                    // C
                    state = 107;
                    if (true) break;
                }
                case 107: {
                    // If
                    state = 110;
                    if (true) break;
                }
                case 109: {
                    // C
                    state = 110;
                    // Reached with an empty list or when only-on-change found no change; the user
                    // is told there is nothing to back up and the next run is scheduled.
                    _lg_bak("FileListe = 0");
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Noting");
                    mostCurrent._notif._titel_short = "UDXLog Backup";
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_TS_Noting");
                    mostCurrent._notif._notibuilder(processBA);
                    _lg_bak("Start Next Day, Filiste = 0");
                    // _startbackup_nextday runs while the argument is evaluated, so the next alarm
                    // is set before this step ends.
                    Common.CallSubDelayed(processBA,getObject(),_startbackup_nextday());
                }
                case 110: {
                    // C
                    state = 123;
                    if (true) break;
                }
                case 112: {
                    // C
                    state = 113;
                    _lg_bak("Start Next Day, Kein Backup fällig");
                }
                case 113: {
                    // if
                    state = 122;
                    // Mode 0 ends without a notification; any other mode may show one first.
                    if (_varbackupmode>0) { 
                        state = 115;
                    }
                    else {
                        state = 121;
                    }
                    break;
                }
                case 115: {
                    // C
                    state = 116;
                }
                case 116: {
                    // if
                    state = 119;
                    // With Hours 0 and Minutes below 1, for example Minutes 0 or -20, the
                    // nothing-due notice is shown; other times stay silent.
                    if (_differenz.Hours==0 && _differenz.Minutes<1) { 
                        state = 118;
                    }
                    break;
                }
                case 118: {
                    // C
                    state = 119;
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Noting");
                    mostCurrent._notif._titel_short = "UDXLog Backup";
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_TS_Noting");
                    mostCurrent._notif._notibuilder(processBA);
                }
                case 119: {
                    // C
                    state = 122;
                    if (true) break;
                }
                case 121: {
                    // C
                    state = 122;
                    _lg_bak("Backup Mode 0, kein Notif.");
                }
                case 122: {
                    // C
                    state = 123;
                    // As in case 109, evaluating the argument runs _startbackup_nextday, which
                    // sets the next alarm.
                    Common.CallSubDelayed(processBA,getObject(),_startbackup_nextday());
                }
                case 123: {
                    // C
                    state = 126;
                    if (true) break;
                }
                case 125: {
                    // C
                    state = 126;
                    catchState = 0;
                    // Logs the exception and the _temp marker that shows the last settings read
                    // started before the failure.
                    _lg_bak(BA.ObjectToString(Common.LastException(processBA)));
                    _lg_bak("temp: "+BA.NumberToString(_temp));
                }
                case 126: {
                    // C
                    state = -1;
                    catchState = 0;
                    _lg_bak("Backup Beendet im Reciver");
                    if (true) return;
                }
            }
        } 
        catch (Exception e) {
            // catchState 0 means no handler is active, so the exception propagates; otherwise
            // execution continues in the handler case with the exception stored as LastException.
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}

	/**
	 * Runs the FTP upload first and then the Drive upload, each awaited through its finish event,
	 * then builds the finish notification and sets the next alarm.
	 */
	public static class ResumableSub_Backup_Start extends BA.ResumableSub {
		public ResumableSub_Backup_Start(de.torrerix.udxlog.backupreciver parent) {
			this.parent = parent;
		}
		de.torrerix.udxlog.backupreciver parent;
		long _timenow = 0L;
		int _offset = 0;
		String _txtweek = "";
		String _txtyear = "";
		String _txtmonth = "";
		String _txtday = "";
		anywheresoftware.b4a.objects.collections.Map _m = null;
		int _result_f = 0;
		String _errlong = "";
		int _result_g = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
						case -1:
							return;

						case 0:
							state = 1;
							_lg_bak("14 Backup Start");
							_lg_bak(_varbackup_qphat);
							//Backup vorbereiten
							_count_upload = 0;
							_count_upload_ftp = 0;
							// Subtracts the time-zone offset in hours times 3,600,000 ms; an
							// offset of 2 moves the value back by 7,200,000 ms, and the date parts
							// below come from this shifted time.
							_timenow = (long) ( anywheresoftware.b4a.keywords.Common.DateTime.getNow()- (anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset()*3600000)
							);

							//Woche bestimmen
							_offset = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(dateutils._setdate(processBA, anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenow), 1, 1)) - 1; //Wochentag des 1. Tages im Jahr, 0=So, 1=Mo, 2=Di, ...
							// The same week formula as in _receiver_receive, applied to the
							// shifted time.
							_txtweek = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(((double)(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(_timenow) - 1 + _offset))/7)+1); //Woche
							_txtyear = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenow));
							_txtmonth = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timenow),2,0,0,false); //Monat, mit führender 0
							_txtday = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timenow),2,0,0,false); //Tage, mit führender 0
							//***********
							_m = new anywheresoftware.b4a.objects.collections.Map();
							_m.Initialize();
							_m.Put((Object)("Y"),(Object)(_txtyear));
							_m.Put((Object)("M"),(Object)(_txtmonth));
							_m.Put((Object)("D"),(Object)(_txtday));
							_m.Put((Object)("W"),(Object)(_txtweek));
							_m.Put((Object)("Ink"),(Object)(_varbackup_ink));
							_m.Put((Object)("Mode"),(Object)(_varbackup_ink_mode));


							//************** FTP zuerst
							if (true) break;

						case 1:
							state = 10;
							// FTP runs only when Backup_FTP is the text 'true'; otherwise the flow
							// goes straight to the Drive check.
							if ((_varbackup_ftp).equals(BA.ObjectToString(true))) {
								state = 3;
							}
							if (true) break;

						case 3:
							state = 4;
							_lg_bak("Backup Sichern auf FTP Server");
							_m_ink = _m;
							// _start_ftp runs until its first wait; the handler in case 8 is armed
							// only in the following cases.
							_start_ftp();
							if (true) break;

						case 4:
							state = 9;
							this.catchState = 8;
							state = 6;
							if (true) break;

						case 6:
							state = 9;
							this.catchState = 8;
							// Waits for FTP_Backup_Fin, which carries a result code and a message;
							// the first such event resumes this step.
							anywheresoftware.b4a.keywords.Common.WaitFor("ftp_backup_fin", processBA, this, null);
							state = 21;
							return;
						case 21:
							state = 9;
							// 0 means uploaded, 1 no server, 2 folder creation failed, 3 listing
							// failed.
							_result_f = (Integer) result[0];
							_errlong = (String) result[1];
							if (true) break;

						case 8:
							state = 9;
							this.catchState = 0;
							// An exception while waiting only sets this placeholder message;
							// _result_f keeps 0.
							_errlong = "Catch Error Log";
							if (true) break;

						case 9:
							state = 10;
							this.catchState = 0;
							// After the handler ran, _result_ftp becomes 0 because _result_f still
							// holds its initial value.
							_result_ftp = _result_f;
							_lg_bak("Backup FTP Fertig, "+_errlong);
							if (true) break;

						case 10:
							state = 11;
							if (true) break;

						case 11:
							state = 20;
							// The Drive branch also needs the text 'true'; it runs after the FTP
							// branch has finished.
							if ((_varbackup_google).equals(BA.ObjectToString(true))) {
								state = 13;
							}
							if (true) break;

						case 13:
							state = 14;
							_lg_bak("Backup Sichern auf Google Drive");
							if (true) break;

						case 14:
							state = 19;
							// Drive is attempted only when a stored OAuth token file exists;
							// otherwise an error notification replaces it and _result_google keeps
							// its value.
							if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"oauth2token.dat")) {
								state = 16;
							}
							else {
								state = 18;
							}
							if (true) break;

						case 16:
							state = 19;
							_m_ink = _m;
							_start_gdrive_bak();
							// Waits for Backup_Finish, raised with 1 after a completed Drive run
							// and with 2 on a failure.
							anywheresoftware.b4a.keywords.Common.WaitFor("backup_finish", processBA, this, null);
							state = 22;
							return;
						case 22:
							state = 19;
							_result_g = (Integer) result[0];
							_result_google = _result_g;
							_lg_bak("Backup Google Fertig");
							if (true) break;

						case 18:
							state = 19;
							// Reaches the notification fields through the class rather than
							// through mostCurrent.
							notif._titel_short = _localize("txt_err_T");
							notif._text_short = "Google "+ anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_localize("txt_spot_sota_upfail_T"));
							notif._notibuilder(processBA);
							if (true) break;

						case 19:
							state = 20;
							if (true) break;

						case 20:
							state = -1;
							// Writes the finish notification and turns the marker into the
							// completion record.
							_backupsilent_fin();
							// Evaluating the argument runs _startbackup_nextday, which sets the
							// next alarm.
							anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA, backupreciver.getObject(), _startbackup_nextday());
							if (true) break;

						default:
							break;
					}
				} catch (Exception e) {
					if (catchState == 0)
						throw e;
					else {
						state = catchState;
						processBA.setLastException(e);
					}
				}
			}
		}
	}
	/**
	 * Gets an access token, checks it with a test call, and on success reports the tokens through
	 * _sendconnected; a failure in either call raises Backup_Finish with 2.
	 */
	public static class ResumableSub_ConnectToDrive extends BA.ResumableSub {
		public ResumableSub_ConnectToDrive(de.torrerix.udxlog.backupreciver parent) {
			this.parent = parent;
		}
		de.torrerix.udxlog.backupreciver parent;
		boolean _success = false;
		googleoauth2._tokeninformation _token = null;
		boolean _erfolg = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						_lg_bak("GoogleDrive ConnectToDrive");
						_lg_bak("GoogleDrive, Access Token anfordern");
						// The helper raises oauth2_AccessTokenAvailable with a success flag and
						// the token data.
						_oauth2._getaccesstoken();
						anywheresoftware.b4a.keywords.Common.WaitFor("oauth2_accesstokenavailable", processBA, this, null);
						state = 13;
						return;
					case 13:
						state = 1;
						_success = (Boolean) result[0];
						_token = (googleoauth2._tokeninformation) result[1];
						if (true) break;

					case 1:
						state = 12;
						// A failed token request goes through case 11 straight to the failure
						// event in case 12.
						if (_success) {
							state = 3;
						}
						else {
							state = 11;
						}
						if (true) break;

					case 3:
						state = 4;
						// The tokens are stored before the test, since the test call runs with the
						// current token.
						_myaccesstoken = _token.AccessToken;
						_myrefreshtoken = _token.RefreshToken;
						_lg_bak("GoolgeDrive, Test Connect ausführen");
						_oauth2._testconnect();
						// The helper raises oauth2_TestFinish with a success flag and possibly
						// renewed tokens.
						anywheresoftware.b4a.keywords.Common.WaitFor("oauth2_testfinish", processBA, this, null);
						state = 14;
						return;
					case 14:
						state = 4;
						_erfolg = (Boolean) result[0];
						_token = (googleoauth2._tokeninformation) result[1];
						if (true) break;

					case 4:
						state = 9;
						if (_erfolg) {
							state = 6;
						}
						else {
							state = 8;
						}
						if (true) break;

					case 6:
						state = 9;
						_lg_bak("GoogleDrive, Test Connect ausführen");
						// The test may return renewed tokens, so they are stored again before
						// being reported.
						_myaccesstoken = _token.AccessToken;
						_myrefreshtoken = _token.RefreshToken;
						_sendconnected();
						// Returns without reaching case 12, so a successful connection raises no
						// Backup_Finish here; gDrive_Backup raises it later.
						return;

					case 8:
						state = 9;
						_lg_bak("Google Drive, Test Connect Error");
						if (true) break;

					case 9:
						state = 12;
						if (true) break;

					case 11:
						state = 12;
						if (true) break;

					case 12:
						state = -1;
						// Reached by both the failed token request and the failed test, and
						// reported as Drive failure code 2.
						anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
						if (true) break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * POSTs the folder metadata to the Drive files endpoint and raises <evname>_FolderCreated with
	 * the new id, with 'NoHost' when the host could not be resolved, or with '' otherwise.
	 */
	public static class ResumableSub_CreateFolder extends BA.ResumableSub {
		public ResumableSub_CreateFolder(de.torrerix.udxlog.backupreciver parent,String _foldername,String _parentfolder) {
			this.parent = parent;
			this._foldername = _foldername;
			this._parentfolder = _parentfolder;
		}
		de.torrerix.udxlog.backupreciver parent;
		String _foldername;
		String _parentfolder;
		httpjob _h_cf = null;
		anywheresoftware.b4a.objects.collections.Map _m = null;
		anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
		byte[] _data = null;
		anywheresoftware.b4a.objects.collections.JSONParser _j = null;
		anywheresoftware.b4a.objects.collections.Map _map1 = null;
		String _errmsg = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						_lg_bak("-------------------");
						_lg_bak("GoogleDrive, CreateFolder");
						_lg_bak("FolderName:"+_foldername);
						_lg_bak("Parent"+_parentfolder);
						_h_cf = new httpjob();
						_m = new anywheresoftware.b4a.objects.collections.Map();
						_m.Initialize();
						_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
						_data = new byte[(int) (0)];
						_m.Put((Object)("name"),(Object)(_foldername));
						_m.Put((Object)("mimeType"),(Object)("application/vnd.google-apps.folder"));
						if (true) break;

					case 1:
						state = 6;
						// An empty parent adds no parents field, so Drive places the folder in the
						// root of the drive.
						if (_parentfolder.equals("") == false) {
							state = 3;
						}
						if (true) break;

					case 3:
						state = 6;
						// Drive expects parents as an array, hence the one-element String array.
						_m.Put((Object)("parents"),(Object)(new String[]{_parentfolder}));
						if (true) break;

					case 6:
						state = 7;
						_jg.Initialize(_m);
						_lg_bak(_jg.ToPrettyString((int) (1)));
						// The JSON text is sent as UTF-8 bytes, matching the content type set
						// below.
						_data = BA.ObjectToString(_jg.ToString()).getBytes("UTF-8");
						// An empty job name and this module as target, so the job's JobDone comes
						// back to this class.
						_h_cf._initialize(processBA,"",backupreciver.getObject());
						_h_cf._postbytes("https://www.googleapis.com/drive/v3/files?UploadType=multipart",_data);
						// The headers are set after _postbytes, which builds the request object
						// they are set on.
						_h_cf._getrequest().SetHeader("Authorization","Bearer "+_myaccesstoken);
						_h_cf._getrequest().SetContentType("application/json;charset=UTF-8");
						// The job is passed as a sender filter, so only this request's JobDone
						// resumes this instance.
						anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _h_cf);
						state = 17;
						return;
					case 17:
						state = 7;
						_h_cf = (httpjob) result[0];
						if (true) break;

					case 7:
						state = 16;
						if (_h_cf._success) {
							state = 9;
						}
						else {
							state = 11;
						}
						if (true) break;

					case 9:
						state = 16;
						_lg_bak("GoogleDrive, Create Folder, Success");
						_j = new anywheresoftware.b4a.objects.collections.JSONParser();
						_map1 = new anywheresoftware.b4a.objects.collections.Map();
						_j.Initialize(_h_cf._getstring());
						_map1 = _j.NextObject();
						// Raised at once rather than delayed; the sub then releases the job and
						// returns without reaching case 16.
						anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, _evmodule, _evname + "_FolderCreated",(Object)(_map1.Get((Object)("id"))));
						_h_cf._release();
						return;

					case 11:
						state = 12;
						_lg_bak("GoogleDrive, FolderCreate, ERROR");
						_errmsg = _h_cf._errormessage;
						_lg_bak(_errmsg);
						if (true) break;

					case 12:
						state = 15;
						// A message containing UnknownHost is reported as 'NoHost' first.
						if (_errmsg.contains("UnknownHost")) {
							state = 14;
						}
						if (true) break;

					case 14:
						state = 15;
						anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, _evmodule, _evname + "_FolderCreated",(Object)("NoHost"));
						if (true) break;

					case 15:
						state = 16;
						if (true) break;

					case 16:
						state = -1;
						// On failure the job is released before the last event is raised.
						_h_cf._release();
						// Raised after every failure, so after a 'NoHost' event a second event
						// with an empty id follows.
						anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, _evmodule, _evname + "_FolderCreated",(Object)(""));
						if (true) break;

					default:
						break;
				}
			}
		}
	}

    /**
     * Builds the Drive folder chain UDXLog, UDXLog_Backup, the device folder and the dated
     * folders, reads the target folder's file list, uploads the main list and then the archive
     * list, and records completion.
     */
    public static class ResumableSub_gDrive_Backup extends BA.ResumableSub {
        public ResumableSub_gDrive_Backup(backupreciver parent) {
            this.parent = parent;
        }
        de.torrerix.udxlog.backupreciver parent;
        String _varfolderid_udxlog = "";
        String _varfolderid_backup = "";
        String _varfolderid_device = "";
        String _varfolderid_year = "";
        /**
         * Id of the innermost folder, where the main list is uploaded.
         */
        String _varfolderid_target = "";
        String _varfolderid_monat = "";
        anywheresoftware.b4a.objects.collections.List _result = null;
        String _suc = "";
        String[] _tempsplit = null;
        int _i = 0;
        String _varfolderid_archiv = "";
        /**
         * Modification time of the pending marker, used as the completion time when the marker
         * exists.
         */
        long _lastmode = 0L;
        int loopLimit1;
        int loopStep1;
        int loopLimit2;
        int loopStep2;

        // State machine: each Wait For returns and resumes in the state set before returning.
        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
this.state = 1;
_lg_bak("gDrive_Backup");
// Each folder step waits for the 'complete' event of gDrive_GetCreateFolder, whose result is the
// folder id, 'NoHost' or ''.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog",""));
this.state = 104;
return;
case 104:
this.state = 1;
_varfolderid_udxlog = (String) result[0];
if (true) break;

case 1:
this.state = 6;
// 'NoHost' queues Backup_Finish with 2, and the chain still goes on to the next folder step.
if ((_varfolderid_udxlog).equals("NoHost")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog_Backup",_varfolderid_udxlog));
this.state = 105;
return;
case 105:
this.state = 7;
_varfolderid_backup = (String) result[0];
if (true) break;

case 7:
this.state = 12;
if ((_varfolderid_backup).equals("NoHost")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 24;
// A configured device name adds its own folder below UDXLog_Backup.
if (!(_varbackupdevice).equals("")) { 
this.state = 15;
}else {
this.state = 23;
}if (true) break;

case 15:
this.state = 16;
_lg_bak("/// Device vorhanden");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(_varbackupdevice,_varfolderid_backup));
this.state = 106;
return;
case 106:
this.state = 16;
_varfolderid_device = (String) result[0];
if (true) break;

case 16:
this.state = 21;
if ((_varfolderid_device).equals("NoHost")) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 21;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
// Without a device name the backup folder itself is the device level.
_varfolderid_device = _varfolderid_backup;
 if (true) break;

case 24:
this.state = 67;
// Ink is stored in _m_ink as a Boolean, so only true enables the dated folders below the device
// folder.
if (_m_ink.GetDefault((Object)("Ink"),(Object)(false)).equals((Object)(true))) { 
this.state = 26;
}else {
this.state = 66;
}if (true) break;

case 26:
this.state = 27;
// The year folder is named with the year text from _m_ink.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("Y"))),_varfolderid_device));
this.state = 107;
return;
case 107:
this.state = 27;
_varfolderid_year = (String) result[0];
if (true) break;

case 27:
this.state = 32;
if ((_varfolderid_year).equals("NoHost")) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 32;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
this.state = 64;
// Mode 2 = monthly, 1 = weekly, 0 = daily
switch (BA.switchObjectToInt(_m_ink.GetDefault((Object)("Mode"),(Object)(1)),(Object)(2),(Object)(1),(Object)(0))) {
case 0:
this.state = 35;
break;
case 1:
this.state = 43;
break;
case 2:
this.state = 51;
break;
}
if (true) break;

case 35:
this.state = 36;
_lg_bak("Goggle Ink Backup Monatlich");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("M"))),_varfolderid_year));
this.state = 108;
return;
case 108:
this.state = 36;
_varfolderid_target = (String) result[0];
if (true) break;

case 36:
this.state = 41;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 41;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 41:
this.state = 64;
 if (true) break;

case 43:
this.state = 44;
_lg_bak("Goggle Ink Backup Wöchenlich");
// The weekly folder name is the localised week prefix followed by the week number.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(_localize("txt_Backup_Ink_Woche")+BA.ObjectToString(_m_ink.Get((Object)("W"))),_varfolderid_year));
this.state = 109;
return;
case 109:
this.state = 44;
_varfolderid_target = (String) result[0];
if (true) break;

case 44:
this.state = 49;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 49;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 49:
this.state = 64;
 if (true) break;

case 51:
this.state = 52;
_lg_bak("Goggle Ink Backup Täglich");
// The daily layout creates the month folder first and then the day folder inside it.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("M"))),_varfolderid_year));
this.state = 110;
return;
case 110:
this.state = 52;
_varfolderid_monat = (String) result[0];
if (true) break;

case 52:
this.state = 57;
if ((_varfolderid_monat).equals("NoHost")) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 57;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 57:
this.state = 58;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("D"))),_varfolderid_monat));
this.state = 111;
return;
case 111:
this.state = 58;
_varfolderid_target = (String) result[0];
if (true) break;

case 58:
this.state = 63;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 60;
}if (true) break;

case 60:
this.state = 63;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 63:
this.state = 64;
 if (true) break;

case 64:
this.state = 67;
 if (true) break;

case 66:
this.state = 67;
// Without dated folders the files go into the device folder.
_varfolderid_target = _varfolderid_device;
 if (true) break;

case 67:
this.state = 68;
_lg_bak("*** Backup_GenFileList");
_lg_bak("qPhat:"+_varbackup_qphat);
// The upload source is the configured folder, or the cache folder when GenFilelist zipped the
// files.
_vardrive_qphath = _varbackup_qphat;
_lg_bak("*** Show (get) FileList Remote");
_showfilelist(_varfolderid_target);
// Waits for Drive_FileListResult, which carries the 'name;id' list and a status word.
anywheresoftware.b4a.keywords.Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 112;
return;
case 112:
this.state = 68;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
if (true) break;

case 68:
this.state = 97;
// Any value other than "Success" skips both uploads and ends with Backup_Finish(2).
if ((_suc).equals("Success")) { 
this.state = 70;
}else {
this.state = 96;
}if (true) break;

case 70:
this.state = 71;
// The remote map is rebuilt from scratch for every run.
_filelist_backup_remote.Initialize();
_filelist_backup_remote.Clear();
_tempsplit = new String[(int) (0)];
java.util.Arrays.fill(_tempsplit,"");
 if (true) break;

case 71:
this.state = 74;
this.loopStep1 = 1;
this.loopLimit1 = (int) (_result.getSize()-1);
_i = 0;
this.state = 113;
if (true) break;

case 113:
this.state = 74;
if ((this.loopStep1 > 0 && _i <= this.loopLimit1) || (this.loopStep1 < 0 && _i >= this.loopLimit1)) {
this.state = 73;
}
if (true) break;

case 73:
this.state = 114;
// Each entry is "key;value"
_tempsplit = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_result.Get(_i)));
// Part 0, the file name, becomes the key and part 1, the Drive id, the value.
_filelist_backup_remote.Put((Object)(_tempsplit[(int) (0)]),(Object)(_tempsplit[(int) (1)]));
 if (true) break;

case 114:
this.state = 113;
_i = ((int)(0 + _i + this.loopStep1));
 if (true) break;

case 74:
this.state = 75;
// upload_Backup reads the target folder id from this field.
_vardrive_zphath_id = _varfolderid_target;
_upload_backup();
// Waits until upload_Backup raises Upload_Backup_fin after its last file.
anywheresoftware.b4a.keywords.Common.WaitFor("upload_backup_fin", processBA, this, null);
this.state = 115;
return;
case 115:
this.state = 75;
if (true) break;

case 75:
this.state = 94;
// Archive uploads happen only when GenFilelist listed archive files; a successful zip clears that
// list, so zipped runs skip this part.
if (_service_filelist_backup_archiv.getSize()>0) { 
this.state = 77;
}else {
this.state = 93;
}if (true) break;

case 77:
this.state = 78;
_lg_bak("*** suche UDXLog_Archiv");
// The UDXLog_Archiv folder sits inside the target folder.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog_Archiv",_varfolderid_target));
this.state = 116;
return;
case 116:
this.state = 78;
_varfolderid_archiv = (String) result[0];
if (true) break;

case 78:
this.state = 83;
if ((_varfolderid_archiv).equals("NoHost")) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 83;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 83:
this.state = 84;
// The archive files are read from the Archiv subfolder of the source folder.
_vardrive_qphath = _varbackup_qphat+"/Archiv";
// upload_Backup_Archiv uploads into the archive folder through this field.
_vardrive_zphath_id = _varfolderid_archiv;
_lg_bak("*** Show (get) FileList Archive Remote");
_showfilelist(_varfolderid_archiv);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 117;
return;
case 117:
this.state = 84;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
if (true) break;

case 84:
this.state = 91;
// A failed archive listing skips the archive upload, but the run still goes on to the completion
// record.
if ((_suc).equals("Success")) { 
this.state = 86;
}if (true) break;

case 86:
this.state = 87;
_filelist_backup_remote_archiv.Initialize();
_filelist_backup_remote_archiv.Clear();
 if (true) break;

case 87:
this.state = 90;
this.loopStep2 = 1;
this.loopLimit2 = (int) (_result.getSize()-1);
_i = 0;
this.state = 118;
if (true) break;

case 118:
this.state = 90;
if ((this.loopStep2 > 0 && _i <= this.loopLimit2) || (this.loopStep2 < 0 && _i >= this.loopLimit2)) {
this.state = 89;
}
if (true) break;

case 89:
this.state = 119;
_tempsplit = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_result.Get(_i)));
_filelist_backup_remote_archiv.Put((Object)(_tempsplit[(int) (0)]),(Object)(_tempsplit[(int) (1)]));
 if (true) break;

case 119:
this.state = 118;
_i = ((int)(0 + _i + this.loopStep2));
 if (true) break;

case 90:
this.state = 91;
// Waits until upload_Backup_Archiv raises upload_Backup_Archiv_fin.
_upload_backup_archiv();
anywheresoftware.b4a.keywords.Common.WaitFor("upload_backup_archiv_fin", processBA, this, null);
this.state = 120;
return;
case 120:
this.state = 91;
 if (true) break;

case 91:
this.state = 94;
 if (true) break;

case 93:
this.state = 94;
_lg_bak("*** keine Daten im Archiv");
 if (true) break;

case 94:
this.state = 97;
 if (true) break;

case 96:
// Sets state -1 directly, so after a failed main listing no completion record is written and the
// marker stays.
this.state = -1;
_lg_bak("Error bei FileList: "+_suc);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
 if (true) break;

case 97:
this.state = 98;
_lg_bak("*** Backup Finish, Backup erl./offen Handle.....");
if (true) break;

case 98:
this.state = 103;
// Without a marker the completion time is now; with one it is the marker's modification time.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")==false) { 
this.state = 100;
}else {
this.state = 102;
}if (true) break;

case 100:
this.state = 103;
// Backup_Go reads this time on the next receive for the four-hour guard and the change cut-off.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow()));
_lg_bak("Schreibe Zeit in Backup_erl.udx: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.DateTime.getNow())));
 if (true) break;

case 102:
this.state = 103;
// Use the time of the pending-backup marker as completion time
_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx");
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(_lastmode));
_lg_bak("Schreibe Zeit in Backup_erl.udx: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_lastmode)));
 if (true) break;

case 103:
this.state = -1;
// Deleting the marker ends the forced backup in Backup_Go; then Backup_Finish reports 1 to
// Backup_Start.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx");
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(1));
 if (true) break;

default:
 if (true) break;
            }
        }
    }
    }

	/**
	 * Looks a folder up by name inside a parent and creates it when it is absent, returning its id
	 * through ReturnFromResumableSub; on 'NoHost' it waits five seconds and tries once more.
	 */
	public static class ResumableSub_gDrive_GetCreateFolder extends BA.ResumableSub {

public ResumableSub_gDrive_GetCreateFolder(de.torrerix.udxlog.backupreciver parent,String _folder,String _parrent) {
this.parent = parent;
this._folder = _folder;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _folder;
String _parrent;
String _id = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// parent is null because the wrapper passes null, but calls to static subs through it still work.
parent._lg_bak("--- gDrive_GetCreateFolder ---");
parent._lg_bak("*** Suche: "+_folder+" (in: "+_parrent+")");
parent._searchforfolderid(_folder,_parrent);
// Waits for Drive_FolderFound, raised by SearchForFolderID under the event prefix set by
// Start_gDrive_Bak.
anywheresoftware.b4a.keywords.Common.WaitFor("drive_folderfound", processBA, this, (Object)(null));
this.state = 19;
return;
case 19:
this.state = 1;
_id = (String) result[0];
if (true) break;

case 1:
this.state = 18;
// An empty id means not found and leads to creation; any other id is returned as it is.
if (!_id.equals("NoHost")) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
if (_id.equals("")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._lg_bak("+++ Create:"+_folder);
// Waits for Drive_FolderCreated, whose value replaces _id, including 'NoHost' or ''.
parent._createfolder(_folder,_parrent);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_foldercreated", processBA, this, (Object)(null));
this.state = 20;
return;
case 20:
this.state = 7;
_id = (String) result[0];
if (true) break;

case 7:
this.state = 18;
if (true) break;

case 9:
// no connection to the host: wait and search once more
this.state = 10;
_id = "";
// Resumes at case 21 after 5000 ms, then repeats the search once.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,5000);
this.state = 21;
return;
case 21:
this.state = 10;
parent._lg_bak("*** Suche 2: "+_folder+" (in: "+_parrent+")");
parent._searchforfolderid(_folder,_parrent);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_folderfound", processBA, this, (Object)(null));
this.state = 22;
return;
case 22:
this.state = 10;
_id = (String) result[0];
if (true) break;

case 10:
this.state = 17;
// A second 'NoHost' goes back unchanged to the caller, which then queues Backup_Finish with 2.
if (!_id.equals("NoHost")) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (_id.equals("")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent._lg_bak("+++ Create 2:"+_folder);
parent._createfolder(_folder,_parrent);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_foldercreated", processBA, this, (Object)(null));
this.state = 23;
return;
case 23:
this.state = 16;
_id = (String) result[0];
if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
this.state = -1;
parent._lg_bak("xxx Rückgabe: "+_id+"xxx");
// Completes the wrapper, so the caller's Wait For on 'complete' receives the id as result[0].
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_id));
return;

            }
        }
    }
}
/**
 * Queries Drive for files that are not folders and not trashed, with the given name and inside the
 * parent when one is given, and raises <evname>_FileFound with the first matching id, 'NoHost', or
 * ''.
 */
public static class ResumableSub_SearchForFileID extends BA.ResumableSub {
public ResumableSub_SearchForFileID(de.torrerix.udxlog.backupreciver parent,String _suchfile,String _parrent) {
this.parent = parent;
this._suchfile = _suchfile;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _suchfile;
String _parrent;
httpjob _h_sfi = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int limit23;
int step23;


@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lg_bak("-------------------");
parent._lg_bak("GoogleDrive, SearchForFIleID");
parent._lg_bak("File:"+_suchfile);
parent._lg_bak("Parrent"+_parrent);
_h_sfi = new httpjob();
_h_sfi._initialize(processBA,"",de.torrerix.udxlog.backupreciver.getObject());
if (true) break;

case 1:
this.state = 6;
if (_parrent.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// Without a parent the whole drive of the user is searched; the name is inserted between single
// quotes exactly as given.
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"trashed=false"});
 if (true) break;

case 5:
this.state = 6;
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"'"+_parrent+"' in parents "+"and trashed=false"});
 if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_sfi));
this.state = 25;
return;
case 25:
this.state = 7;
_h_sfi = (httpjob) result[0];
if (true) break;

case 7:
this.state = 24;
if (_h_sfi._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
parent._lg_bak("GoogleDrive, SearchForFileID, Success");
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfi._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
// The job is released right after parsing, before the entries are checked.
_h_sfi._release();
if (true) break;

case 10:
this.state = 17;
step23 = 1;
limit23 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
this.state = 17;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 12;
if (true) break;

case 27:
this.state = 26;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
if (true) break;

case 13:
this.state = 16;
// Names are compared exactly once more here; the first match wins.
if (_fileentry.Get((Object)("name")).equals((Object)(_suchfile))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FileFound",_fileentry.Get((Object)("id")));
// Returns right after the match, so no empty event follows.
return;

case 16:
this.state = 27;
if (true) break;

case 17:
this.state = 24;
if (true) break;

case 19:
this.state = 20;
parent._lg_bak("SearchForFileID, Error");
parent._lg_bak(_errmsg = _h_sfi._errormessage);
if (true) break;

case 20:
this.state = 23;
// UnknownHost is reported as 'NoHost'; case 24 then raises a second event with ''.
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FileFound","NoHost");
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = -1;
_h_sfi._release();
// Reached when no entry matched or the request failed, and always carries an empty id.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FileFound","");
if (true) break;

            }
        }
    }
}
/**
 * Runs the same query as SearchForFileID, but every answer is raised as Local_FileFound on this
 * module, which UploadFile waits for, independent of _evname.
 */
public static class ResumableSub_SearchForFileID_Local extends BA.ResumableSub {
public ResumableSub_SearchForFileID_Local(de.torrerix.udxlog.backupreciver parent,String _suchfile,String _parrent) {
this.parent = parent;
this._suchfile = _suchfile;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _suchfile;
String _parrent;
httpjob _h_sfi = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int limit23;
int step23;


@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lg_bak("-------------------");
parent._lg_bak("GoogleDrive, SearchForFIleID");
parent._lg_bak("File:"+_suchfile);
parent._lg_bak("Parrent"+_parrent);
_h_sfi = new httpjob();
_h_sfi._initialize(processBA,"",de.torrerix.udxlog.backupreciver.getObject());
if (true) break;

case 1:
this.state = 6;
if (_parrent.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"trashed=false"});
 if (true) break;

case 5:
this.state = 6;
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"'"+_parrent+"' in parents "+"and trashed=false"});
 if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_sfi));
this.state = 25;
return;
case 25:
this.state = 7;
_h_sfi = (httpjob) result[0];
if (true) break;

case 7:
this.state = 24;
if (_h_sfi._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
parent._lg_bak("GoogleDrive, SearchForFileID, Success");
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfi._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
_h_sfi._release();
if (true) break;

case 10:
this.state = 17;
step23 = 1;
limit23 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
this.state = 17;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 12;
if (true) break;

case 27:
this.state = 26;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
if (true) break;

case 13:
this.state = 16;
if (_fileentry.Get((Object)("name")).equals((Object)(_suchfile))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// Raised immediately with the matched id; the sub returns without an empty event.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"Local_FileFound",_fileentry.Get((Object)("id")));
return;

case 16:
this.state = 27;
if (true) break;

case 17:
this.state = 24;
if (true) break;

case 19:
this.state = 20;
parent._lg_bak("SearchForFileID, Error");
parent._lg_bak(_errmsg = _h_sfi._errormessage);
if (true) break;

case 20:
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
// UnknownHost gives 'NoHost', followed by the empty result in case 24.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"Local_FileFound","NoHost");
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = -1;
_h_sfi._release();
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"Local_FileFound","");
if (true) break;

            }
        }
    }
}
/**
 * Queries Drive for non-trashed folders with the given name, inside the parent when one is given,
 * and raises <evname>_FolderFound with the first match's id, 'NoHost', or ''.
 */
public static class ResumableSub_SearchForFolderID extends BA.ResumableSub {
public ResumableSub_SearchForFolderID(de.torrerix.udxlog.backupreciver parent,String _suchordner,String _parrent) {
this.parent = parent;
this._suchordner = _suchordner;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _suchordner;
String _parrent;
httpjob _h_sfo = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int limit23;
int step23;


@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lg_bak("-------------------");
parent._lg_bak("Google Drive, SearchForFolerID");
parent._lg_bak("SuchFolder:"+_suchordner);
parent._lg_bak("Parrent:"+_parrent);
_h_sfo = new httpjob();
_h_sfo._initialize(processBA,"",de.torrerix.udxlog.backupreciver.getObject());
if (true) break;

case 1:
this.state = 6;
if (_parrent.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// Without a parent any folder of that name in the user's drive can match.
_h_sfo._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and "+"name='"+_suchordner+"' and "+"trashed=false"});
 if (true) break;

case 5:
this.state = 6;
_h_sfo._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and "+"name='"+_suchordner+"' and "+"'"+_parrent+"' in parents "+"and trashed=false"});
 if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_sfo));
this.state = 25;
return;
case 25:
this.state = 7;
_h_sfo = (httpjob) result[0];
if (true) break;

case 7:
this.state = 24;
if (_h_sfo._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
parent._lg_bak("Google Drive, SearchForFolderID Success");
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfo._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
_h_sfo._release();
if (true) break;

case 10:
this.state = 17;
step23 = 1;
limit23 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
this.state = 17;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 12;
if (true) break;

case 27:
this.state = 26;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
if (true) break;

case 13:
this.state = 16;
// A match needs both the exact name and the folder mime type.
if (_fileentry.Get((Object)("name")).equals((Object)(_suchordner)) && _fileentry.Get((Object)("mimeType")).equals((Object)("application/vnd.google-apps.folder"))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// Raised at once; the sub returns, so no empty event follows a found folder.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FolderFound",_fileentry.Get((Object)("id")));
return;

case 16:
this.state = 27;
if (true) break;

case 17:
this.state = 24;
if (true) break;

case 19:
this.state = 20;
parent._lg_bak("GoolgeDrive, SearchForFolderID, ERROR");
parent._lg_bak(_errmsg = _h_sfo._errormessage);
if (true) break;

case 20:
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FolderFound","NoHost");
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = -1;
_h_sfo._release();
// Raised when nothing matched or the request failed; gDrive_GetCreateFolder treats '' as not found
// and creates the folder.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FolderFound","");
if (true) break;

            }
        }
    }
}

    /**
     * Reads the FTP settings from _setupkey, connects, walks or creates the folder chain with
     * SuchFolder, uploads through Upload_to_FTP, then closes the connection and raises
     * FTP_Backup_Fin with 0.
     */
    public static class ResumableSub_Start_FTP extends BA.ResumableSub {
        public ResumableSub_Start_FTP(backupreciver parent) {
            this.parent = parent;
        }
        backupreciver parent;
        adr.stringfunctions.stringfunctions _sf = null;
        int _z = 0;
        String _aktfolder = "";
        int step21;
        int limit21;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _lg_bak("FTP_Backup Service Create");
                        _sf = new adr.stringfunctions.stringfunctions();
                        _sf._initialize(processBA);
                        if (true) break;

                    case 1:
                        this.state = 6;
                        // Without an ftp_Server key, _server keeps the value it already has.
                        if (_setupkey.ContainsKey((Object)("ftp_Server"))) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        _server = BA.ObjectToString(_setupkey.Get((Object)("ftp_Server")));
                        if (true) break;

                    case 6:
                        this.state = 7;
                        // The port defaults to '21' when the key is missing.
                        _port = BA.ObjectToString(_setupkey.GetDefault((Object)("ftp_Port"),(Object)("21")));
                        if (true) break;

                    case 7:
                        this.state = 18;
                        if (_setupkey.ContainsKey((Object)("ftp_root"))) { 
                            this.state = 9;
                        }else {
                            this.state = 17;
                        }if (true) break;

                    case 9:
                        this.state = 10;
                        _root = BA.ObjectToString(_setupkey.Get((Object)("ftp_root")));
                        if (true) break;

                    case 10:
                        this.state = 15;
                        // A root without a trailing slash gets one, so '/data' becomes '/data/'.
                        if (_root.endsWith("/") == false) { 
                            this.state = 12;
                        }if (true) break;

                    case 12:
                        this.state = 15;
                        _root = _root+"/";
                        if (true) break;

                    case 15:
                        this.state = 18;
                        if (true) break;

                    case 17:
                        this.state = 18;
                        _root = "/";
                        if (true) break;

                    case 18:
                        this.state = 23;
                        if (_setupkey.ContainsKey((Object)("ftp_user"))) {
                            this.state = 20;
                        }
                        if (true) break;

                    case 20:
                        this.state = 23;
                        // The stored user name passes through _sf._vv3 before use.
                        _user = _sf._vv3(BA.ObjectToString(_setupkey.Get((Object)("ftp_user"))));
                        if (true) break;

                    case 23:
                        this.state = 24;
                        if (true) break;

                    case 24:
                        this.state = 29;
                        if (_setupkey.ContainsKey((Object)("ftp_password"))) { 
                            this.state = 26;
                        }if (true) break;

                    case 26:
                        this.state = 29;
                        _passwort = _sf._vv3(BA.ObjectToString(_setupkey.Get((Object)("ftp_password"))));
                        if (true) break;

                    case 29:
                        this.state = 30;
                        if (true) break;

                    case 30:
                        this.state = 35;
                        if ((_server).equals("") == false) { 
                            this.state = 32;
                        }else {
                            this.state = 34;
                        }if (true) break;

                    case 32:
                        this.state = 35;
                        // The port text is parsed as a double and cast to int, so '2121' gives
                        // 2121; non-numeric text throws here.
                        _ftp.Initialize(processBA,"FTP",_server,(int)(Double.parseDouble(_port)),_user,_passwort);
                        // Passive mode is switched on before any command is sent.
                        _ftp.setPassiveMode(true);
                        if (true) break;

                    case 34:
                        // no server to upload to: the sub ends after reporting code 1
                        this.state = -1;
                        // The message is the localised upload-failure text; Backup_Start stores
                        // code 1, which adds no note to the finish text.
                        anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",(int) (1),(Object)(_localize("txt_spot_sota_upfail_T")));
                        if (true) break;

                    case 35:
                        this.state = 36;
                        _lg_bak("FTP_Backup Start");
                        if (true) break;

                    case 36:
                        this.state = 39;
                        step21 = 1;
                        // This loop only logs the entries of _m_ink as key:value.
                        limit21 = (int) (_m_ink.getSize()-1);
                        _z = (int) (0) ;
                        this.state = 55;
                        if (true) break;

                    case 55:
                        this.state = 39;
                        if (step21 > 0 && _z <= limit21 || step21 < 0 && _z >= limit21) {
                            this.state = 38;
                        }
                        if (true) break;

                    case 56:
                        this.state = 55;
                        _z += step21;
                        if (true) break;

                    case 38:
                        this.state = 56;
                        _lg_bak(BA.ObjectToString(_m_ink.GetKeyAt((int) (_z)))+":"+BA.ObjectToString(_m_ink.GetValueAt(_z)));
                        if (true) break;

                    case 39:
                        this.state = 40;
                        _aktfolder = "";
                        // Looks for UDXLog under the root and creates it when missing; SuchFolder
                        // raises FolderFound when the folder exists or was created.
                        _suchfolder(_root,"UDXLog");
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 57;
                        return;
                    case 57:
                        this.state = 40;
                        // Then the Backup folder inside UDXLog.
                        _suchfolder(_root+"UDXLog","Backup");
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 58;
                        return;
                    case 58:
                        this.state = 40;
                        // _aktfolder tracks the path reached so far, starting at the Backup
                        // folder.
                        _aktfolder = _root+"UDXLog/Backup";
                        if (true) break;

                    case 40:
                        this.state = 43;
                        // A device name adds one more folder level.
                        if ((_varbackupdevice).equals("") == false) {
                            this.state = 42;
                        }
                        if (true) break;

                    case 42:
                        this.state = 43;
                        _suchfolder(_root+"UDXLog/Backup",_varbackupdevice);
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 59;
                        return;
                    case 59:
                        this.state = 43;
                        _aktfolder = _root+"UDXLog/Backup/"+_varbackupdevice;
                        if (true) break;

                    case 43:
                        this.state = 54;
                        // Ink stored as true enables the dated folders, starting with the year.
                        if (_m_ink.GetDefault((Object)("Ink"),(Object)(false)).equals((Object)(true))) { 
                            this.state = 45;
                        }if (true) break;

                    case 45:
                        this.state = 46;
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("Y"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 60;
                        return;
                    case 60:
                        this.state = 46;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("Y")));
                        if (true) break;

                    case 46:
                        // Mode 2 = monthly, 1 = weekly, 0 = daily
                        this.state = 53;
                        switch (BA.switchObjectToInt(_m_ink.GetDefault((Object)("Mode"),(Object)(1)),2,1,0)) {
                            case 0:
                                this.state = 48;
                                break;
                            case 1:
                                this.state = 50;
                                break;
                            case 2:
                                this.state = 52;
                                break;
                        }
                        if (true) break;

                    case 48:
                        this.state = 53;
                        _lg_bak("Ink Backup Monatlich");
                        // The monthly layout adds the month folder.
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("M"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 61;
                        return;
                    case 61:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("M")));
                        if (true) break;

                    case 50:
                        this.state = 53;
                        _lg_bak("Ink Backup Wöchenlich");
                        // The weekly layout looks for the folder named with the localised week
                        // prefix followed by the week number.
                        _suchfolder(_aktfolder,_localize("txt_Backup_Ink_Woche")+BA.ObjectToString(_m_ink.Get((Object)("W"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 62;
                        return;
                    case 62:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("W")));
                        if (true) break;

                    case 52:
                        this.state = 53;
                        _lg_bak("Ink Backup Täglich");
                        // The daily layout adds the month folder and then the day folder inside
                        // it.
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("M"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 63;
                        return;
                    case 63:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("M")));
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("D"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 64;
                        return;
                    case 64:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("D")));
                        if (true) break;

                    case 53:
                        this.state = 54;
                        if (true) break;

                    case 54:
                        this.state = -1;
                        // _aktfolder and _varzphat are logged side by side; the uploads go to
                        // _varzphat, which the last SuchFolder call set.
                        _lg_bak("FTP Backup mit Ink. Backup, Werte sollten gleich sein");
                        _lg_bak("1:"+_aktfolder);
                        _lg_bak("2:"+_varzphat);
                        // Waits until Upload_to_FTP raises Upload_to_FTP_fin after the main and
                        // archive files.
                        _upload_to_ftp();
                        anywheresoftware.b4a.keywords.Common.WaitFor("upload_to_ftp_fin", processBA, this, null);
                        this.state = 65;
                        return;
                    case 65:
                        this.state = -1;
                        // The connection is closed before the success code is reported.
                        _ftp.Close();
                        _lg_bak("FTP_Finish, Call FTP_Backup_Fin");
                        // Code 0 with an empty message tells Backup_Start the FTP branch
                        // completed.
                        anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",(int) (0),(Object)(""));
                        if (true) break;
                    }
                }
            }
        }

    /**
     * Sets up Drive access with the client id from main, connects, and when Drive_Connected
     * arrives starts gDrive_Backup.
     */
    public static class ResumableSub_Start_gDrive_Bak extends BA.ResumableSub {
        public ResumableSub_Start_gDrive_Bak(backupreciver parent) {
            this.parent = parent;
        }
        backupreciver parent;
        String _clientid = "";
        Map _items = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        _lg_bak("Start GDrive_Sevice");
                        _clientid = mostCurrent._main._clientid;
                        _clientsecret = "YOUR_CLIENT_SECRET";
                        // 'Drive' becomes _evname and this module becomes _evmodule, so the Drive
                        // events match the Wait For names in this class.
                        _initialize_gdrive(getObject(),"Drive",_clientid,_clientsecret);
                        _connecttodrive();
                        // When ConnectToDrive fails no Drive_Connected arrives; its Backup_Finish
                        // with 2 resumes Backup_Start instead.
                        anywheresoftware.b4a.keywords.Common.WaitFor("drive_connected", processBA, this, null);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        // The map holds the access token, refresh token, client id and client
                        // secret.
                        _items = (Map) result[0];
                        _lg_bak("GDrive_Service, Drive Conected");
                        // gDrive_Backup reaches Backup_Start only through the Backup_Finish event
                        // it raises.
                        _gdrive_backup();
                        if (true) break;
                    }
                }
            }
        }

    /**
     * Lists files that are not folders and not trashed in a folder, or in the whole drive for an
     * empty id, and raises <evname>_FileListResult with a list of 'name;id' strings and a status
     * of Success, NoHost, TimeOut or Error.
     */
    public static class ResumableSub_ShowFileList extends BA.ResumableSub {
        public ResumableSub_ShowFileList(backupreciver parent,String _parrent) {
            this.parent = parent;
            this._parrent = _parrent;
        }
        backupreciver parent;
        String _parrent;
        httpjob _h_sfl = null;
        anywheresoftware.b4a.objects.collections.List _filelisteexport = null;
        anywheresoftware.b4a.objects.collections.Map _map1 = null;
        anywheresoftware.b4a.objects.collections.Map _fileentry = null;
        anywheresoftware.b4a.objects.collections.JSONParser _j = null;
        anywheresoftware.b4a.objects.collections.List _files = null;
        int _i = 0;
        String _errmsg = "";
        int step24;
        int limit24;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _lg_bak("GoogleDrive, Show the File List, ID: "+_parrent);
                        _h_sfl = new httpjob();
                        _h_sfl._initialize(processBA,"",getObject());
                        if (true) break;

                    case 1:
                        this.state = 6;
                        if ((_parrent).equals("") == true) { 
                        this.state = 3;
                        }else {
                        this.state = 5;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        _h_sfl._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!=\'application/vnd.google-apps.folder\' and "+"trashed=false"});
                        if (true) break;

                    case 5:
                        this.state = 6;
                        _h_sfl._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!=\'application/vnd.google-apps.folder\' and"+"\'"+_parrent+"\' in parents and trashed=false"});
                        if (true) break;

                    case 6:
                        this.state = 7;
                        anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _h_sfl);
                        this.state = 28;
                        return;
                    case 28:
                        this.state = 7;
                        _h_sfl = (httpjob) result[0];
                        if (true) break;

                    case 7:
                        this.state = 27;
                        if (_h_sfl._success) { 
                        this.state = 9;
                        }else {
                        this.state = 18;
                        }if (true) break;

                    case 9:
                        this.state = 10;
                        _lg_bak("GoogleDrive, ShowFileList, Success");
                        _filelisteexport = new anywheresoftware.b4a.objects.collections.List();
                        _map1 = new anywheresoftware.b4a.objects.collections.Map();
                        _fileentry = new anywheresoftware.b4a.objects.collections.Map();
                        _j = new anywheresoftware.b4a.objects.collections.JSONParser();
                        _files = new anywheresoftware.b4a.objects.collections.List();
                        _j.Initialize(_h_sfl._getstring());
                        _files.Initialize();
                        _map1 = _j.NextObject();
                        // The response's files array is wrapped as a List of maps with name and id
                        // entries.
                        _files =  (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
                        if (true) break;

                    case 10:
                        this.state = 13;
                        // The list was just created and not initialised, so this branch always
                        // initialises it.
                        if (_filelisteexport.IsInitialized()==false) { 
                        this.state = 12;
                        };
                        if (true) break;

                    case 12:
                        this.state = 13;
                        _filelisteexport.Initialize();
                        _filelisteexport.Clear();
                        if (true) break;

                    case 13:
                        this.state = 16;
                        step24 = 1;
                        limit24 = (int) (_files.getSize()-1);
                        _i = (int) (0) ;
                        this.state = 29;
                        if (true) break;

                    case 29:
                        this.state = 16;
                        if (step24 > 0 && _i <= limit24 || step24 < 0 && _i >= limit24) {
                        this.state = 15;
                        }
                        if (true) break;

                    case 30:
                        this.state = 29;
                        _i += step24;
                        if (true) break;

                    case 15:
                        this.state = 30;
                        _fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get((int) (_i))));
                        // Each entry becomes 'name;id', the format gDrive_Backup splits at ';'.
                        _filelisteexport.Add((Object)(BA.ObjectToString(_fileentry.Get((Object)("name")))+";"+BA.ObjectToString(_fileentry.Get((Object)("id")))));
                        if (true) break;

                    case 16:
                        this.state = 27;
                        if (true) break;

                    case 18:
                        this.state = 19;
                        _lg_bak("ShowFileList, Error");
                        _errmsg = _h_sfl._errormessage;
                        _lg_bak(_errmsg);
                        if (true) break;

                    case 19:
                        this.state = 26;
                        // The failure status is chosen from the message text: UnknownHost, then
                        // timeout, otherwise Error.
                        if (_errmsg.contains("UnknownHost")) { 
                        this.state = 21;
                        }else if (_errmsg.contains("timeout")) { 
                        this.state = 23;
                        }else {
                        this.state = 25;
                        };
                        if (true) break;

                    case 21:
                        this.state = 26;
                        // On failure the list argument is the field's initial null; gDrive_Backup
                        // reads the list only after 'Success'.
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("NoHost"));
                        if (true) break;

                    case 23:
                        this.state = 26;
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("TimeOut"));
                        if (true) break;

                    case 25:
                        this.state = 26;
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("Error"));
                        if (true) break;

                    case 26:
                        this.state = -1;
                        // The job is released after the failure event and the sub ends.
                        _h_sfl._release();
                        return;

                    case 27:
                        this.state = -1;
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("Success"));
                        // The list is handed over before the job is released; it holds only
                        // strings taken from the response.
                        _h_sfl._release();
                        if (true) break;
                    }
                }
            }
        }

	// Collects the .db files (and those in the "Archiv" subfolder) that changed since the last backup,
	// optionally zips them, and reports the count to StartBackup_GenFilelist_fin.
	public static class ResumableSub_StartBackup_GenFilelist extends BA.ResumableSub {
		public ResumableSub_StartBackup_GenFilelist(de.torrerix.udxlog.backupreciver parent) {
			this.parent = parent;
		}
		de.torrerix.udxlog.backupreciver parent;
		/**
		 * Local list of the names found in the source folder.
		 */
		anywheresoftware.b4a.objects.collections.List _filelist = null;
		String _varfile = "";
		/**
		 * Cut-off time: _lastmodif when only-new is 'true', otherwise 0 so every .db file is
		 * listed.
		 */
		long _varletztesbackup = 0L;
		int _n = 0;
		long _lastmode = 0L;
		anywheresoftware.b4a.objects.collections.List _filelistarchiv = null;
		/**
		 * Path of the Archiv subfolder, set only when that folder is found; the zip step later
		 * reuses it.
		 */
		String _quellphat = "";
		int _i = 0;
		int _z = 0;
		anywheresoftware.b4a.objects.collections.List _tmpliste = null;
		String[] _tmparray = null;
		de.torrerix.udxlog.zipmanager _zm = null;
		String _zipfolder = "";
		String _zipdateiname = "";
		boolean _success = false;
		String _listlen = "";

		// State machine: each case is one step; the loops run through the step/limit fields.
		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {

				while (true) {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;

							_lg_bak(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							_lg_bak("StartBackup_GenFileList");
							_lg_bak("qPhat:"+_varbackup_qphat);
							// Reset for every run; only files modified after _lastmodif set it
							// again.
							_changesincelast = false;
							_filelist = new anywheresoftware.b4a.objects.collections.List();
							_varfile = "";
							_varletztesbackup = 0L;
							if (true) break;

						case 1:
							this.state = 6;
							// Only the text 'true' enables the only-new cut-off.
							if (_varbackuponlynew.equals(BA.ObjectToString(true))) { 
								this.state = 3;
							}
							else {
								this.state = 5;
							}
							if (true) break;

						case 3:
							this.state = 6;
							_varletztesbackup = _lastmodif;
							if (true) break;

						case 5:
							this.state = 6;
							_varletztesbackup = (long) (0);
							if (true) break;

						case 6:
							this.state = 7;
							;
							_lg_bak("varLetztesBackup: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_varletztesbackup)));
							if (true) break;

						case 7:
							this.state = 70;
							// From here a file system exception goes to case 69, which logs it,
							// and the zip step still runs on whatever the lists hold.
							this.catchState = 69;
							this.state = 9;
							if (true) break;

						case 9:
							this.state = 10;
							this.catchState = 69;
							// Both shared lists are emptied before filling, so an earlier run
							// leaves nothing in them.
							_service_filelist_backup.Initialize();
							_service_filelist_backup_archiv.Initialize();
							_service_filelist_backup.Clear();
							_service_filelist_backup_archiv.Clear();
							_filelist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_varbackup_qphat);
							_lg_bak("-------------------");
							if (true) break;

						case 10:
							this.state = 13;
							// The first pass over the folder only logs every name with its
							// modification time.
							step20 = 1;
							limit20 = (int) (_filelist.getSize()-1);
							_n = (int) (0) ;
							this.state = 97;
							if (true) break;

						case 12:
							this.state = 98;
							_varfile = BA.ObjectToString(_filelist.Get(_n));
							_lg_bak(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varfile))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.File.LastModified(_varbackup_qphat,_varfile))));
							if (true) break;

						case 13:
							this.state = 14;
							;
							_lg_bak("-------------------");
							if (true) break;

						case 14:
							this.state = 52;
							step25 = 1;
							limit25 = (int) (_filelist.getSize()-1);
							_n = (int) (0) ;
							this.state = 99;
							if (true) break;

						case 16:
							this.state = 17;
							_varfile = BA.ObjectToString(_filelist.Get(_n));
							if (true) break;

						case 17:
							this.state = 30;
							// A regular entry is taken when '.db' occurs anywhere in its name, not
							// only as the ending.
							if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_varbackup_qphat,_varfile)==anywheresoftware.b4a.keywords.Common.False && _varfile.contains(".db")) { 
								this.state = 19;
							}if (true) break;

						case 19:
							this.state = 20;
							_lastmode = (long) (0);
							_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(_varbackup_qphat,_varfile);
							if (true) break;

						case 20:
							this.state = 29;
							// A file counts only when it is strictly newer than the cut-off; with
							// cut-off 0 every matching file is listed.
							if (_lastmode>_varletztesbackup) { 
								this.state = 22;
							}if (true) break;

						case 22:
							this.state = 23;
							_lg_bak(_varfile);
							_lg_bak(anywheresoftware.b4a.keywords.Common.DateTime.Date(_lastmode)+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_lastmode)+" Datei zuletzt geändert am/um");
							_lg_bak(anywheresoftware.b4a.keywords.Common.DateTime.Date(_lastmodif)+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_lastmodif)+" Letztes Backup");
							_service_filelist_backup.Add((Object)(_varfile));
							if (true) break;

						case 23:
							this.state = 28;
							// This check compares with _lastmodif independently of the cut-off, so
							// it marks changes even when only-new is off.
							if (_lastmode>_lastmodif) { 
								this.state = 25;
							}if (true) break;

						case 25:
							this.state = 28;
							_changesincelast = anywheresoftware.b4a.keywords.Common.True;
							if (true) break;

						case 28:
							this.state = 29;
							;
							if (true) break;

						case 29:
							this.state = 30;
							;
							if (true) break;

						case 30:
							this.state = 51;
							// Only a directory named exactly 'Archiv' is scanned, and only one
							// level deep.
							if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_varbackup_qphat,_varfile)==anywheresoftware.b4a.keywords.Common.True && _varfile.equals("Archiv")) { 
								this.state = 32;
							}if (true) break;

						case 32:
							this.state = 33;
							_filelistarchiv = new anywheresoftware.b4a.objects.collections.List();
							_quellphat = _varbackup_qphat+"/Archiv";
							_filelistarchiv.Initialize();
							_filelistarchiv = anywheresoftware.b4a.keywords.Common.File.ListFiles(_quellphat);
							if (true) break;

						case 33:
							this.state = 50;
							step43 = 1;
							limit43 = (int) (_filelistarchiv.getSize()-1);
							_i = (int) (0) ;
							this.state = 101;
							if (true) break;

						case 35:
							this.state = 36;
							_varfile = BA.ObjectToString(_filelistarchiv.Get(_i));
							if (true) break;

						case 36:
							this.state = 49;
							if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_quellphat,_varfile)==anywheresoftware.b4a.keywords.Common.False && _varfile.contains(".db")) { 
								this.state = 38;
							}if (true) break;

						case 38:
							this.state = 39;
							_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(_quellphat,_varfile);
							if (true) break;

						case 39:
							this.state = 48;
							// Archive files pass the same cut-off and .db rule as the main files.
							if (_lastmode>_varletztesbackup) { 
								this.state = 41;
							}if (true) break;

						case 41:
							this.state = 42;
							_service_filelist_backup_archiv.Add((Object)(_varfile));
							if (true) break;

						case 42:
							this.state = 47;
							if (_lastmode>_lastmodif) { 
								this.state = 44;
							}if (true) break;

						case 44:
							this.state = 47;
							_changesincelast = anywheresoftware.b4a.keywords.Common.True;
							if (true) break;

						case 47:
							this.state = 48;
							;
							if (true) break;

						case 48:
							this.state = 49;
							;
							if (true) break;

						case 49:
							this.state = 102;
							;
							if (true) break;

						case 50:
							this.state = 51;
							;
							if (true) break;

						case 51:
							this.state = 100;
							;
							if (true) break;

						case 52:
							this.state = 53;
							;
							// Logs the sizes of both lists; the following loops log each entry.
							_lg_bak("Service_FileList_Backup.Size: "+BA.NumberToString(_service_filelist_backup.getSize()));
							_lg_bak("Service_FileList_Backup_Archiv.Size: "+BA.NumberToString(_service_filelist_backup_archiv.getSize()));
							if (true) break;

						case 53:
							this.state = 60;
							if (_service_filelist_backup.getSize()>=0) { 
								this.state = 55;
							}if (true) break;

						case 55:
							this.state = 56;
							if (true) break;

						case 56:
							this.state = 59;
							step58 = 1;
							limit58 = (int) (_service_filelist_backup.getSize()-1);
							_z = (int) (0) ;
							this.state = 103;
							if (true) break;

						case 58:
							this.state = 104;
							_lg_bak("Service_FileList_Backup "+BA.NumberToString(_z)+"-"+BA.ObjectToString(_service_filelist_backup.Get(_z)));
							if (true) break;

						case 59:
							this.state = 60;
							;
							if (true) break;

						case 60:
							this.state = 67;
							;
							if (_service_filelist_backup_archiv.getSize()>=0) { 
								this.state = 62;
							}if (true) break;

						case 62:
							this.state = 63;
							if (true) break;

						case 63:
							this.state = 66;
							step63 = 1;
							limit63 = (int) (_service_filelist_backup_archiv.getSize()-1);
							_z = (int) (0) ;
							this.state = 105;
							if (true) break;

						case 65:
							this.state = 106;
							_lg_bak("Service_FileList_Backup "+BA.NumberToString(_z)+"-"+BA.ObjectToString(_service_filelist_backup_archiv.Get(_z)));
							if (true) break;

						case 66:
							this.state = 67;
							;
							if (true) break;

						case 67:
							this.state = 70;
							;
							if (true) break;

						case 69:
							this.state = 70;
							this.catchState = 0;
							_lg_bak("Fehler beim Ertellen der Fileliste zum Zählen");
							_lg_bak(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
							if (true) break;

						case 70:
							this.state = 96;
							this.catchState = 0;
							// Zipping runs only when a list holds files.
							if (_varbackup_zip==anywheresoftware.b4a.keywords.Common.True && _service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize()>0) { 
								this.state = 72;
							}if (true) break;

						case 72:
							this.state = 73;
							_tmpliste = new anywheresoftware.b4a.objects.collections.List();
							_tmpliste.Initialize();
							_lg_bak("Backup as Zip");
							if (true) break;

						case 73:
							this.state = 80;
							if (_service_filelist_backup.getSize()>0) { 
								this.state = 75;
							}if (true) break;

						case 75:
							this.state = 76;
							if (true) break;

						case 76:
							this.state = 79;
							step76 = 1;
							limit76 = (int) (_service_filelist_backup.getSize()-1);
							_i = (int) (0) ;
							this.state = 107;
							if (true) break;

						case 78:
							this.state = 108;
							// The zip receives full paths built from the source folder and the
							// file name.
							_tmpliste.Add((Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_varbackup_qphat,BA.ObjectToString(_service_filelist_backup.Get(_i)))));
							_lg_bak(anywheresoftware.b4a.keywords.Common.File.Combine(_varbackup_qphat,BA.ObjectToString(_service_filelist_backup.Get(_i))));
							if (true) break;

						case 79:
							this.state = 80;
							;
							if (true) break;

						case 80:
							this.state = 87;
							;
							if (_service_filelist_backup_archiv.getSize()>0) { 
								this.state = 82;
							}if (true) break;

						case 82:
							this.state = 83;
							if (true) break;

						case 83:
							this.state = 86;
							step82 = 1;
							limit82 = (int) (_service_filelist_backup_archiv.getSize()-1);
							_i = (int) (0) ;
							this.state = 109;
							if (true) break;

						case 85:
							this.state = 110;
							// _quellphat is set here, because a non-empty archive list only arises
							// after the Archiv folder was scanned.
							_tmpliste.Add((Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_quellphat,BA.ObjectToString(_service_filelist_backup_archiv.Get(_i)))));
							_lg_bak(anywheresoftware.b4a.keywords.Common.File.Combine(_quellphat,BA.ObjectToString(_service_filelist_backup_archiv.Get(_i))));
							if (true) break;

						case 86:
							this.state = 87;
							;
							if (true) break;

						case 87:
							this.state = 88;
							;
							// The zip call takes a String array, so the paths are copied over from
							// the list.
							_tmparray = new String[_tmpliste.getSize()];
							java.util.Arrays.fill(_tmparray,"");
							if (true) break;

						case 88:
							this.state = 91;
							step88 = 1;
							limit88 = (int) (_tmpliste.getSize()-1);
							_z = (int) (0) ;
							this.state = 111;
							if (true) break;

						case 90:
							this.state = 112;
							_tmparray[_z] = BA.ObjectToString(_tmpliste.Get(_z));
							if (true) break;

						case 91:
							this.state = 92;
							;
							_zm = new de.torrerix.udxlog.zipmanager();
							_zm._initialize(processBA);
							// The zip is written to the internal cache folder.
							_zipfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
							// The zip name comes from servicemodul's backup name helper, given the
							// ink mode as a byte, plus '.zip'.
							_zipdateiname = mostCurrent._servicemodul._getdateinamebackup(processBA,(byte) (_varbackup_ink_mode))+".zip";
							_lg_bak("Zip nach: "+_zipdateiname);
							// resumes at state 113 when the zip's "complete" event arrives
							anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _zm._zipasync(_tmparray,anywheresoftware.b4a.keywords.Common.File.Combine(_zipfolder,_zipdateiname)));
							this.state = 113;
							return;
						case 113:
							this.state = 92;
							_success = (Boolean) result[0];
							;
							_lg_bak("zip success "+BA.ObjectToString(_success));
							if (true) break;

						case 92:
							this.state = 95;
							if (_success) { 
								this.state = 94;
							}if (true) break;

						case 94:
							this.state = 95;
							// After a successful zip the main list holds only the zip name and the
							// archive list is empty, so the uploads send just the zip.
							_service_filelist_backup.Clear();
							_service_filelist_backup.Add((Object)(_zipdateiname));
							_service_filelist_backup_archiv.Clear();
							// This changes the shared source folder for the rest of the run;
							// Upload_to_FTP and gDrive_Backup read the cache folder afterwards.
							_varbackup_qphat = _zipfolder;
							if (true) break;

						case 95:
							this.state = 96;
							;
							if (true) break;

						case 96:
							this.state = -1;
							;
							// On a failed zip the original lists stay and the count is their sum.
							_listlen = BA.NumberToString(_service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize());
							_lg_bak("Fileliste länge: "+_listlen);
							_lg_bak(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							// Raised through the message queue; Backup_Go waits for it and reads
							// the count as result[0].
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"StartBackup_GenFilelist_fin",(Object)(_service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize()));
							if (true) break;

						case 97:
							this.state = 13;
							// Loop check shared by all for-loops here: with step 1 the body runs
							// while the index is at most the limit, and an empty list gives -1 and
							// no pass.
							if ((step20 > 0 && _n <= limit20) || (step20 < 0 && _n >= limit20)) this.state = 12;
							if (true) break;

						case 98:
							this.state = 97;
							_n = ((int)(0 + _n + step20)) ;
							if (true) break;

						case 99:
							this.state = 52;
							if ((step25 > 0 && _n <= limit25) || (step25 < 0 && _n >= limit25)) this.state = 16;
							if (true) break;

						case 100:
							this.state = 99;
							_n = ((int)(0 + _n + step25)) ;
							if (true) break;

						case 101:
							this.state = 50;
							if ((step43 > 0 && _i <= limit43) || (step43 < 0 && _i >= limit43)) this.state = 35;
							if (true) break;

						case 102:
							this.state = 101;
							_i = ((int)(0 + _i + step43)) ;
							if (true) break;

						case 103:
							this.state = 59;
							if ((step58 > 0 && _z <= limit58) || (step58 < 0 && _z >= limit58)) this.state = 58;
							if (true) break;

						case 104:
							this.state = 103;
							_z = ((int)(0 + _z + step58)) ;
							if (true) break;

						case 105:
							this.state = 66;
							if ((step63 > 0 && _z <= limit63) || (step63 < 0 && _z >= limit63)) this.state = 65;
							if (true) break;

						case 106:
							this.state = 105;
							_z = ((int)(0 + _z + step63)) ;
							if (true) break;

						case 107:
							this.state = 79;
							if ((step76 > 0 && _i <= limit76) || (step76 < 0 && _i >= limit76)) this.state = 78;
							if (true) break;

						case 108:
							this.state = 107;
							_i = ((int)(0 + _i + step76)) ;
							if (true) break;

						case 109:
							this.state = 86;
							if ((step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82)) this.state = 85;
							if (true) break;

						case 110:
							this.state = 109;
							_i = ((int)(0 + _i + step82)) ;
							if (true) break;

						case 111:
							this.state = 91;
							if ((step88 > 0 && _z <= limit88) || (step88 < 0 && _z >= limit88)) this.state = 90;
							if (true) break;

						case 112:
							this.state = 111;
							_z = ((int)(0 + _z + step88)) ;
							if (true) break;
						}
					}
					} 
					catch (Exception e) {
						// catchState 0 means no handler is active, so the exception propagates;
						// otherwise the handler case runs next.
						if (catchState == 0)
							throw e;
						state = catchState;
						processBA.setLastException(e);
					}
				}
			}

		int step88;
		int limit88;
		int step82;
		int limit82;
		int step76;
		int limit76;
		int step63;
		int limit63;
		int step58;
		int limit58;
		int step43;
		int limit43;
		int step25;
		int limit25;
		int step20;
		int limit20;
}

/**
 * Uploads each named file from the source folder to the FTP target path one at a time, waiting for
 * FTP_UploadCompleted before the next, counting successes, and raises Upload_Loop_fin at the end.
 */
public static class ResumableSub_Upload_Loop extends BA.ResumableSub {
        public ResumableSub_Upload_Loop(de.torrerix.udxlog.backupreciver parent,anywheresoftware.b4a.objects.collections.List _liste,String _quellphat,String _zielphat,int _size) {
            this.parent = parent;
            this._liste=_liste;
            this._quellphat=_quellphat;
            this._zielphat=_zielphat;
            this._size=_size;
        }
        de.torrerix.udxlog.backupreciver parent;
        int _size;
        String _quellphat;
        String _zielphat;
        anywheresoftware.b4a.objects.collections.List _liste;
        int _c = 0;
        String _varziel = "";
        String _serverpath = "";
        boolean _success = false;
        int step1;
        int limit1;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    return;
                case 0:
                    this.state = 1;
                    continue;
                case 1:
                    //For c = 0 To liste.Size - 1
                    this.state = 10;
                    this.step1 = 1;
                    limit1 = _liste.getSize()-1;
                    _c = 0;
                    this.state = 11;
                    continue;
                case 3: {
                    this.state = 4;
                    // _varcounter runs on across the main and archive calls, since Upload_to_FTP
                    // resets it only once.
                    _varcounter++;
                    _vardrive_qdatei = BA.ObjectToString(_liste.Get(_c));
                    _lg_bak("FTP "+_localizeparams("txt_Backup_run_Datei_1",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_size)}))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+_localizeparams("txt_Backup_run_Datei_2",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
                    // 'log.db' becomes target/log.db.bak; a zip named 'x.zip' first becomes
                    // 'x.zip.bak' and is then turned back into 'x.zip' below.
                    _varziel = _zielphat+"/"+_vardrive_qdatei+".bak";
                    _lg_bak("Jetzt wird zu FTP Hochgeladen.\nquellPhat: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_quellphat)+"\nquellDatei: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vardrive_qdatei)+"\nziel: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varziel.replace(".zip.bak",".zip")));
                    // false turns ASCII mode off, so the file is sent as binary.
                    _ftp.UploadFile(processBA,_quellphat,_vardrive_qdatei,false,_varziel.replace(".zip.bak",".zip"));
                    // Waits for FTP_UploadCompleted with the server path and a success flag.
                    anywheresoftware.b4a.keywords.Common.WaitFor("ftp_uploadcompleted", processBA, this, null);
                    this.state = 13;
                    return;
                }
                case 4:
                    this.state = 9;
                    if (_success) {
                        this.state = 6;
                        continue;
                    }
                    this.state = 8;
                    continue;
                case 6:
                    this.state = 9;
                    _count_upload_ftp++;
                    continue;
                case 8:
                    this.state = 9;
                    // A failed upload only logs LastException; the loop continues with the next
                    // file.
                    _lg_bak(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
                    continue;
                case 9:
                    this.state = 12;
                    continue;
                case 10:
                    this.state = -1;
                    // Raised through the message queue after the last file; Upload_to_FTP waits
                    // for it.
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"Upload_Loop_fin");
                    continue;
                case 11: {
                    this.state = 10;
                    int step1 = this.step1;
                    if (step1 > 0 && _c <= limit1 || step1 < 0 && _c >= limit1) {
                        this.state = 3;
                    }
                    continue;
                }
                case 12:
                    this.state = 11;
                    _c += this.step1;
                    continue;
                case 13:
                    this.state = 4;
                    _serverpath = (String) result[0];
                    _success = (Boolean) result[1];
                    _lg_bak("FTP Upload Erfolg: "+BA.ObjectToString(_success));
                    continue;
                default:
                    continue;
            }
        }
    }
}
/**
 * Uploads each main-list file to Drive folder _vardrive_zphath_id, replacing an existing file when
 * the remote map has its name, and raises Upload_Backup_fin after the last one.
 */
public static class ResumableSub_upload_Backup extends BA.ResumableSub {
        public ResumableSub_upload_Backup(de.torrerix.udxlog.backupreciver parent) {
            this.parent = parent;
        }
        de.torrerix.udxlog.backupreciver parent;
        int _varsize = 0;
        int _i = 0;
        String _erweiterung = "";
        String _fileid = "";
        int step3;
        int limit3;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    return;
                case 0:
                    this.state = 1;
                    _lg_bak("upload_Backup");
                    // The total counts both lists, so progress lines read 'n of total' across both
                    // phases.
                    _varsize = _service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize();
                    continue;
                case 1:
                    //For i = 0 To service_filelist_backup.Size - 1
                    this.state = 15;
                    this.step3 = 1;
                    limit3 = _service_filelist_backup.getSize()-1;
                    _i = 0;
                    this.state = 16;
                    continue;
                case 3:
                    this.state = 4;
                    // The counter is i+1 here, so the archive phase continues from the last main
                    // number.
                    _varcounter = _i+1;
                    _vardrive_qdatei = BA.ObjectToString(_service_filelist_backup.Get(_i));
                    _lg_bak("########## R1");
                    _lg_bak(_localizeparams("txt_Backup_run_Datei_1",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+_localizeparams("txt_Backup_run_Datei_2",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
                    _erweiterung = "";
                    continue;
                case 4:
                    //.zip Dateien werden ohne .bak hochgeladen
                    this.state = 9;
                    if (_vardrive_qdatei.contains(".zip")) {
                        this.state = 6;
                        continue;
                    }
                    this.state = 8;
                    continue;
                case 6:
                    this.state = 9;
                    _erweiterung = "";
                    continue;
                case 8:
                    this.state = 9;
                    _erweiterung = ".bak";
                    continue;
                case 9:
                    this.state = 14;
                    // The lookup key is the remote name, with '.bak' added unless it is a zip.
                    if (_filelist_backup_remote.ContainsKey((Object)(_vardrive_qdatei+_erweiterung))) {
                        this.state = 11;
                        continue;
                    }
                    this.state = 13;
                    continue;
                case 11:
                    this.state = 14;
                    _lg_bak("* Datei Remote vorhanden");
                    _vardrive_zfileid = BA.ObjectToString(_filelist_backup_remote.Get((Object)(_vardrive_qdatei+_erweiterung)));
                    continue;
                case 13:
                    this.state = 14;
                    _lg_bak("* Datei neu");
                    _vardrive_zfileid = "";
                    continue;
                case 14:
                    this.state = 17;
                    _lg_bak("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+_vardrive_qdatei);
                    // Counted before the upload result is known.
                    _count_upload++;
                    // Remote name, local folder, local file, target folder and existing id; the
                    // search flag is false, and an empty id creates a new file.
                    _uploadfile(_vardrive_qdatei+_erweiterung,_vardrive_qphath,_vardrive_qdatei,_vardrive_zphath_id,_vardrive_zfileid,false);
                    // Waits for Drive_FileUploaded, which UploadFile raises after success, failure
                    // or a handled exception.
                    anywheresoftware.b4a.keywords.Common.WaitFor("drive_fileuploaded", processBA, this, null);
                    this.state = 18;
                    return;
                case 15:
                    this.state = -1;
                    _lg_bak("=============");
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"Upload_Backup_fin");
                    continue;
                case 16: {
                    this.state = 15;
                    int step3 = this.step3;
                    if (step3 > 0 && _i <= limit3 || step3 < 0 && _i >= limit3) {
                        this.state = 3;
                    }
                    continue;
                }
                case 17:
                    this.state = 16;
                    _i += this.step3;
                    continue;
                case 18:
                    this.state = 17;
                    _fileid = (String) result[0];
                    continue;
                default:
                    continue;
            }
        }
    }
}
/**
 * Uploads each archive-list file to the Drive archive folder, always under the remote name with
 * '.bak' added, and raises upload_Backup_Archiv_fin after the last one.
 */
public static class ResumableSub_upload_Backup_Archiv extends BA.ResumableSub {
        public ResumableSub_upload_Backup_Archiv(de.torrerix.udxlog.backupreciver parent) {
            this.parent = parent;
        }
        de.torrerix.udxlog.backupreciver parent;
        int _varsize = 0;
        int _i = 0;
        String _fileid = "";
        int step3;
        int limit3;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    return;
                case 0:
                    this.state = 1;
                    _lg_bak("upload_Backup_Archiv");
                    _varsize = _service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize();
                    continue;
                case 1:
                    //For i = 0 To service_filelist_backup_archiv.Size - 1
                    this.state = 10;
                    this.step3 = 1;
                    limit3 = _service_filelist_backup_archiv.getSize()-1;
                    _i = 0;
                    this.state = 11;
                    continue;
                case 3:
                    this.state = 4;
                    // Continues the counter from upload_Backup's last value.
                    _varcounter++;
                    _vardrive_qdatei = BA.ObjectToString(_service_filelist_backup_archiv.Get(_i));
                    _lg_bak("########## R2");
                    _lg_bak(_localizeparams("txt_Backup_run_Datei_1",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+_localizeparams("txt_Backup_run_Datei_2",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
                    continue;
                case 4:
                    this.state = 9;
                    // The archive remote map is looked up by name plus '.bak'.
                    if (_filelist_backup_remote_archiv.ContainsKey((Object)(_vardrive_qdatei+".bak"))) {
                        this.state = 6;
                        continue;
                    }
                    this.state = 8;
                    continue;
                case 6:
                    this.state = 9;
                    _lg_bak("* Datei Remote vorhanden");
                    _vardrive_zfileid = BA.ObjectToString(_filelist_backup_remote_archiv.Get((Object)(_vardrive_qdatei+".bak")));
                    continue;
                case 8:
                    this.state = 9;
                    _lg_bak("* Datei Remote Neu");
                    _vardrive_zfileid = "";
                    continue;
                case 9:
                    this.state = 12;
                    _lg_bak("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+_vardrive_qdatei);
                    _count_upload++;
                    // The local folder is _vardrive_qphath, which gDrive_Backup set to the Archiv
                    // subfolder.
                    _uploadfile(_vardrive_qdatei+".bak",_vardrive_qphath,_vardrive_qdatei,_vardrive_zphath_id,_vardrive_zfileid,false);
                    anywheresoftware.b4a.keywords.Common.WaitFor("drive_fileuploaded", processBA, this, null);
                    this.state = 13;
                    return;
                case 10:
                    this.state = -1;
                    _lg_bak("=============");
                    // Raised through the message queue; gDrive_Backup waits for it before the
                    // completion record.
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"upload_Backup_Archiv_fin");
                    continue;
                case 11: {
                    this.state = 10;
                    int step3 = this.step3;
                    if (step3 > 0 && _i <= limit3 || step3 < 0 && _i >= limit3) {
                        this.state = 3;
                    }
                    continue;
                }
                case 12:
                    this.state = 11;
                    _i += this.step3;
                    continue;
                case 13:
                    this.state = 12;
                    _fileid = (String) result[0];
                    continue;
                default:
                    continue;
            }
        }
    }
}
/**
 * Lists an FTP folder and, when the wanted subfolder is missing, creates it with MKD; it sets
 * _varzphat to parent/name and raises FolderFound, or FTP_Backup_Fin with 2 or 3 on a failure.
 */
public static class ResumableSub_SuchFolder extends BA.ResumableSub {
        public ResumableSub_SuchFolder(de.torrerix.udxlog.backupreciver parent,String _folderparrent,String _foldersuch) {
            this.parent = parent;
            this._folderparrent = _folderparrent;
            this._foldersuch = _foldersuch;
        }
        de.torrerix.udxlog.backupreciver parent;
        String _folderparrent;
        String _foldersuch;
        boolean _foundfolder = false;
        String _serverpath = "";
        boolean _success = false;
        anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders = null;
        anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files = null;
        anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper _f = null;
        String _command = "";
        int _replycode = 0;
        String _replystring = "";
        anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] group11;
        int index11;
        int groupLen11;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    break;
                case 0:
                    this.state = 1;
                    _foundfolder = false;
                    _lg_bak("--------------- SuchFolder");
                    _lg_bak("List FTP");
                    _lg_bak("Parrent: "+_folderparrent);
                    _lg_bak("Such: "+_foldersuch);
                    // Waits for FTP_ListCompleted with the path, a success flag and the folder and
                    // file arrays.
                    _ftp.List(processBA,_folderparrent);
                    anywheresoftware.b4a.keywords.Common.WaitFor("ftp_listcompleted", processBA, this, null);
                    this.state = 26;
                    break;
                case 1:
                    this.state = 25;
                    if (_success) {
                        this.state = 3;
                        continue;
                    }
                    this.state = 24;
                    continue;
                case 3:
                    this.state = 4;
                    continue;
                case 4: {
                    //For Each f As FTPFile In folders
                    this.state = 11;
                    // Only the folder array is searched; plain files with the same name are
                    // ignored.
                    anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] wrappers = group11 = _folders;
                    index11 = 0;
                    groupLen11 = wrappers.length;
                    this.state = 27;
                    continue;
                }
                case 6:
                    this.state = 7;
                    continue;
                case 7:
                    this.state = 10;
                    // The name must match exactly.
                    if (_f.getName().equals(_foldersuch)) {
                        this.state = 9;
                    }
                    continue;
                case 9:
                    //Ordner gefunden, Schleife verlassen
                    this.state = 10;
                    _foundfolder = true;
                    _lg_bak("foundFolder True");
                    // State 11 leaves the loop at the first match.
                    this.state = 11;
                    continue;
                case 10:
                    this.state = 28;
                    continue;
                case 11:
                    this.state = 22;
                    if (_foundfolder) {
                        this.state = 13;
                        continue;
                    }
                    this.state = 15;
                    continue;
                case 13:
                    this.state = 22;
                    _lg_bak("FolderFound");
                    // The path is parent plus '/' plus name.
                    _varzphat = _folderparrent+"/"+_foldersuch;
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"FolderFound");
                    continue;
                case 15:
                    this.state = 16;
                    _lg_bak("Create Folder");
                    // MKD is sent with the full path of the new folder.
                    _ftp.SendCommand(processBA,"MKD",_folderparrent+"/"+_foldersuch);
                    anywheresoftware.b4a.keywords.Common.WaitFor("ftp_commandcompleted", processBA, this, null);
                    this.state = 29;
                    return;
                case 16:
                    this.state = 21;
                    if (_success) {
                        this.state = 18;
                        continue;
                    }
                    this.state = 20;
                    continue;
                case 18:
                    this.state = 21;
                    _lg_bak("Create Folder Success");
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"FolderFound");
                    continue;
                case 20:
                    this.state = 21;
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    _lg_bak("Create Folder ERROR, Return mit Error Code 2");
                    _lg_bak(_replystring);
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    // Code 2 with the server's reply text goes to Backup_Start through
                    // FTP_Backup_Fin.
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",2,_replystring);
                    continue;
                case 21:
                    this.state = 22;
                    continue;
                case 22:
                    this.state = 25;
                    continue;
                case 24:
                    this.state = 25;
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    // A failed listing gives code 3 with the message 'Error'.
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",3,"Error");
                    continue;
                case 25:
                    this.state = -1;
                    continue;
                case 26:
                    this.state = 1;
                    _serverpath = (String) result[0];
                    _success = (Boolean) result[1];
                    _folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
                    _files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
                    _lg_bak(_serverpath);
                    _lg_bak(BA.ObjectToString(_success));
                    continue;
                case 27:
                    this.state = 11;
                    if (index11 < groupLen11) {
                        this.state = 6;
                        _f = group11[index11];
                    }
                    continue;
                case 28:
                    this.state = 27;
                    index11++;
                    continue;
                case 29:
                    this.state = 16;
                    _command = (String) result[0];
                    _success = (Boolean) result[1];
                    _replycode = (Integer) result[2];
                    _replystring = (String) result[3];
                    // _varzphat is set before the success check, so it holds the new path whatever
                    // MKD returned.
                    _varzphat = _folderparrent+"/"+_foldersuch;
                    continue;
                default:
                    continue;
            }
            // Reached after any break: both the wait in case 0 and the end state -1 leave resume
            // here, while continue dispatches the next case.
            return;
        }
    }
}

    /*
     * Uploads the backup file list, then (if there are any) the archive files
     * into the "Archiv" folder, and finally raises Upload_to_FTP_fin.
     */
    public static class ResumableSub_Upload_to_FTP extends BA.ResumableSub {
        /**
         * Total of main and archive files, used as the 'of N' figure in the progress lines.
         */
        int _varsize = 0;
        backupreciver parent;

        public ResumableSub_Upload_to_FTP(backupreciver parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        backupreciver._lg_bak("Upload_to_FTP");
                        backupreciver._lg_bak("qPhat:" + backupreciver._varbackup_qphat);
                        _varsize = backupreciver._service_filelist_backup.getSize()
                                + backupreciver._service_filelist_backup_archiv.getSize();
                        // The counter is reset once, so the archive phase continues the numbering.
                        backupreciver._varcounter = 0;
                        // Main files go from the source folder to the path set by the last
                        // SuchFolder call.
                        backupreciver._upload_loop(backupreciver._service_filelist_backup,
                                backupreciver._varbackup_qphat, backupreciver._varzphat, _varsize);
                        Common.WaitFor("upload_loop_fin", backupreciver.processBA, this, null);
                        this.state = 5;
                        return;
                    case 1:
                        // archive files are only uploaded if there are any
                        this.state = 4;
                        if (backupreciver._service_filelist_backup_archiv.getSize() > 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        // Looks for or creates 'Archiv' under the current target; SuchFolder then
                        // points _varzphat at that subfolder, which the archive upload below uses.
                        backupreciver._suchfolder(backupreciver._varzphat, "Archiv");
                        Common.WaitFor("folderfound", backupreciver.processBA, this, null);
                        this.state = 6;
                        return;
                    case 4:
                        this.state = -1;
                        // Raised through the message queue; Start_FTP waits for it and then closes
                        // the connection.
                        Common.CallSubDelayed(backupreciver.processBA, backupreciver.getObject(), "Upload_to_FTP_fin");
                        continue;
                    case 5:
                        this.state = 1;
                        continue;
                    case 6:
                        this.state = 4;
                        // Archive files come from the Archiv subfolder of the source folder and go
                        // to the Archiv path now held in _varzphat.
                        backupreciver._upload_loop(backupreciver._service_filelist_backup_archiv,
                                backupreciver._varbackup_qphat + "/Archiv", backupreciver._varzphat, _varsize);
                        Common.WaitFor("upload_loop_fin", backupreciver.processBA, this, null);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 4;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /*
     * Uploads a single local file to Google Drive. Without a file id a new file
     * is created (multipart upload), otherwise the content of the existing file
     * is replaced. Raises <evname>_FileUploaded with the resulting file id.
     */
    public static class ResumableSub_UploadFile extends BA.ResumableSub {
        byte[] _data = null;
        httpjob _h_ul = null;
        String _id = "";
        /**
         * Separates the JSON metadata part from the file part in the multipart body.
         */
        String _boundary = "";
        String _contenttype = "";
        String _eol = "";
        File.InputStreamWrapper _in = null;
        File.OutputStreamWrapper _out2 = null;
        Map _m = null;
        JSONParser.JSONGenerator _jg = null;
        String _rr = "";
        File.OutputStreamWrapper _outupdate = null;
        File.InputStreamWrapper _inupate = null;
        JSONParser _j = null;
        Map _map1 = null;
        File.TextWriterWrapper _writer = null;
        backupreciver parent;
        String _name;
        String _localdir;
        String _localfilename;
        String _parrent;
        String _fileid;
        /**
         * When true and no file id is given, the file is first searched by name in the parent
         * folder.
         */
        boolean _searchfile;

        public ResumableSub_UploadFile(backupreciver parent, String name, String localDir, String localFilename,
                String parentId, String fileId, boolean searchFile) {
            this.parent = parent;
            _name = name;
            _localdir = localDir;
            _localfilename = localFilename;
            _parrent = parentId;
            _fileid = fileId;
            _searchfile = searchFile;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                backupreciver._lg_bak("-------------------");
                                backupreciver._lg_bak("GoogleDrive, UploadFile");
                                _data = new byte[0];
                                continue;
                            case 1:
                                state = 6;
                                // An empty remote name falls back to the local file name.
                                if (_name.equals("")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                // no remote name given, use the local file name
                                state = 6;
                                _name = _localfilename;
                                continue;
                            case 6:
                                state = 7;
                                backupreciver._lg_bak("LocalDir:" + _localdir);
                                backupreciver._lg_bak("LocalFilename:" + _localfilename);
                                backupreciver._lg_bak("Parent:" + _parrent);
                                backupreciver._lg_bak("FileID:" + _fileid);
                                backupreciver._lg_bak("SearchFile:" + BA.ObjectToString(_searchfile));
                                continue;
                            case 7:
                                state = 39;
                                // From here an exception goes to case 38, which logs it and still
                                // raises the uploaded event.
                                catchState = 38;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 38;
                                _h_ul = new httpjob();
                                _h_ul._initialize(backupreciver.processBA, "", backupreciver.getObject());
                                continue;
                            case 10:
                                state = 19;
                                // The callers in this class pass false, so the search runs only
                                // when another caller asks for it.
                                if (_searchfile && _fileid.equals("")) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                backupreciver._searchforfileid_local(_localfilename, _parrent);
                                // Waits for Local_FileFound, raised by SearchForFileID_Local with
                                // the id, 'NoHost' or ''.
                                Common.WaitFor("local_filefound", backupreciver.processBA, this, null);
                                state = 40;
                                return;
                            case 13:
                                state = 18;
                                // Any non-empty answer is taken as the file id, so the upload
                                // turns into a content update.
                                if (!_id.equals("")) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 18;
                                _fileid = _id;
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 30;
                                // An empty id creates a new file; otherwise only the content of
                                // the existing file is replaced.
                                if (_fileid.equals("")) {
                                    state = 21;
                                    continue;
                                }
                                state = 29;
                                continue;
                            case 21:
                                state = 22;
                                backupreciver._lg_bak("Upload ohne File ID (neues File anlegen)");
                                _boundary = "foo_bar_baz";
                                _contenttype = "application/octet-stream";
                                // Multipart parts are separated by CRLF line ends.
                                _eol = BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10));
                                _in = new File.InputStreamWrapper();
                                _in = File.OpenInput(_localdir, _localfilename);
                                _out2 = new File.OutputStreamWrapper();
                                // The buffer grows past 1000 bytes as needed; the whole body is
                                // built in memory before sending.
                                _out2.InitializeToBytesArray(1000);
                                _m = new Map();
                                _m.Initialize();
                                _m.Put("name", _name);
                                continue;
                            case 22:
                                state = 27;
                                if (!_parrent.equals("")) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 27;
                                _m.Put("parents", new String[]{_parrent});
                                continue;
                            case 27:
                                // multipart body: JSON metadata part followed by the file content
                                state = 30;
                                _jg = new JSONParser.JSONGenerator();
                                _jg.Initialize(_m);
                                // Layout: boundary line, JSON content type, blank line, metadata,
                                // blank line, boundary line, octet-stream content type, blank
                                // line, then the file bytes.
                                _rr = "--" + _boundary + _eol
                                        + "Content-Type: application/json; charset=UTF-8" + _eol + _eol
                                        + _jg.ToString() + _eol + _eol + "--" + _boundary + _eol + "Content-Type: "
                                        + _contenttype + _eol + _eol;
                                _data = _rr.getBytes("UTF-8");
                                _out2.WriteBytes(_data, 0, _data.length);
                                File.Copy2(_in.getObject(), _out2.getObject());
                                // The closing boundary ends with two dashes.
                                _data = (_eol + "--" + _boundary + "--").getBytes("UTF-8");
                                _out2.WriteBytes(_data, 0, _data.length);
                                _data = _out2.ToBytesArray();
                                _h_ul._postbytes("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart",
                                        _data);
                                // The content type carries the boundary so the server can split
                                // the parts.
                                _h_ul._getrequest().SetContentType("multipart/related; boundary=" + _boundary);
                                _h_ul._getrequest().SetHeader("Authorization", "Bearer " + backupreciver._myaccesstoken);
                                continue;
                            case 29:
                                state = 30;
                                backupreciver._lg_bak("Upload mit File ID (File Content Update)");
                                _outupdate = new File.OutputStreamWrapper();
                                _inupate = new File.InputStreamWrapper();
                                _inupate = File.OpenInput(_localdir, _localfilename);
                                _outupdate.InitializeToBytesArray(1000);
                                File.Copy2(_inupate.getObject(), _outupdate.getObject());
                                _data = _outupdate.ToBytesArray();
                                // uploadType=media replaces only the content, leaving name and
                                // parents as they are.
                                _h_ul._patchbytes("https://www.googleapis.com/upload/drive/v3/files/" + _fileid
                                        + "?uploadType=media", _data);
                                _h_ul._getrequest().SetHeader("Authorization", "Bearer " + backupreciver._myaccesstoken);
                                continue;
                            case 30:
                                state = 31;
                                backupreciver._lg_bak("Lade File hoch, warte....");
                                // Waits for this job's JobDone, filtered by the job itself.
                                Common.WaitFor("jobdone", backupreciver.processBA, this, _h_ul);
                                state = 41;
                                return;
                            case 31:
                                state = 36;
                                if (_h_ul._success) {
                                    state = 33;
                                    continue;
                                }
                                state = 35;
                                continue;
                            case 33:
                                state = 36;
                                backupreciver._lg_bak("Upload File Success");
                                _j = new JSONParser();
                                _map1 = new Map();
                                _j.Initialize(_h_ul._getstring());
                                _map1 = _j.NextObject();
                                // The id from the response is what the uploaded event reports.
                                _fileid = BA.ObjectToString(_map1.Get("id"));
                                continue;
                            case 35:
                                state = 36;
                                // On failure _fileid keeps the value it came in with, possibly '',
                                // and that value is reported.
                                backupreciver._lg_bak("Upload File FAIL");
                                continue;
                            case 36:
                                state = 39;
                                continue;
                            case 38:
                                // error handler: log and append the error to the error file
                                state = 39;
                                catchState = 0;
                                backupreciver._lg_bak("GoogleUpload File Error");
                                backupreciver._lg_bak(Common.LastException(backupreciver.processBA).getMessage());
                                _writer = new File.TextWriterWrapper();
                                // The error line is appended to UDXLog_Backup_Err.txt in the
                                // logging folder.
                                _writer.Initialize(File.OpenOutput(backupreciver._varlogginpfad_r,
                                        "UDXLog_Backup_Err.txt", true).getObject());
                                _writer.WriteLine(_localfilename + ", "
                                        + Common.LastException(backupreciver.processBA).getMessage());
                                _writer.Close();
                                continue;
                            case 39:
                                state = -1;
                                catchState = 0;
                                // Raised after success, after an HTTP failure and after a handled
                                // exception alike, so the waiting upload loop goes on with the
                                // next file.
                                Common.CallSubDelayed2(backupreciver.processBA, backupreciver._evmodule,
                                        backupreciver._evname + "_FileUploaded", _fileid);
                                continue;
                            case 40:
                                state = 13;
                                _id = (String) result[0];
                                continue;
                            case 41:
                                state = 31;
                                _h_ul = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler is active, so the exception propagates to the
                    // caller of resume.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    backupreciver.processBA.setLastException(e);
                }
            }
        }
    }
}
