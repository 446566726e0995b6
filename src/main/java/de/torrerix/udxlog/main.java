/*
 * Gives the process one shared BA and a one-time setup of every module's globals. onCreate records
 * the activity in mostCurrent and fills BA.applicationContext and processBA only while they are
 * still null. It then calls initializeProcessGlobals, whose flag makes any later create, or any
 * later call from elsewhere, do nothing. All state is static, so every instance and every module
 * in the process reads and writes the same fields. The callback subs change no state and return an
 * empty string, so the order in which they are raised does not matter to this class.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.RuntimePermissions;

// The app's start (activity module "main"), reduced to what the other modules need of it: it builds
// the process BA, runs every module's process globals once, writes the marker Permission_Notif_OK.udx
// when the user has granted POST_NOTIFICATIONS, and starts the starter service. It holds
// the process globals the other modules read or write of main, the type _mymessage, and one sub for
// each name the other modules call on main; each such sub only logs what it received.
public class main extends android.app.Activity {
    /**
     * Overwritten by each onCreate, so it refers to the most recently created instance of this
     * activity.
     */
    public static main mostCurrent;
	public static BA processBA;
    /**
     * Starts false when the class loads, so the first call to initializeProcessGlobals in a
     * process runs the module subs; after that the flag stays true until something resets it.
     */
    private static boolean processGlobalsRun = false;
    public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // A context set earlier in the process is kept; only the first one to arrive here fills
        // it.
        if (BA.applicationContext == null)
            BA.applicationContext = this.getApplicationContext();
        // Built once per process; later creates reuse the same BA, so loadHtSubs also runs only on
        // that first build.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.main");
            processBA.loadHtSubs(this.getClass());
        }
        // Comes after the application context is set, because main's _process_globals reads the
        // internal folder through Common.File, and before the service start so starter finds the
        // globals already filled.
        initializeProcessGlobals();
        BA.LogInfo("** Activity (main) Create **");
        try {
            // notif posts only when this marker is there
            if (new RuntimePermissions().Check("android.permission.POST_NOTIFICATIONS"))
                Common.File.WriteString(Common.File.getDirInternal(), "Permission_Notif_OK.udx", "");
            // Starter is started whether or not the permission was granted. A failed write or
            // start is rethrown unchecked, so create fails at that point.
            Common.StartService(processBA, starter.getObject());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    // Runs the process globals of main and of every module once per process; the services call it
    // through reflection when they are created.
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            // The flag is set before the subs run, so a second call made while they are still
            // running does not start them again.
            main.processGlobalsRun = true;
            try {
                // Main's globals run first and the modules follow in this order. A throw stops the
                // remaining modules and is rethrown unchecked, and with the flag already true a
                // later call will not retry them.
                main._process_globals();
                starter._process_globals();
                backupreciver._process_globals();
                eqsl_upload._process_globals();
                export_service._process_globals();
                ftp_backup._process_globals();
                ftp_sync._process_globals();
                gdrive_service._process_globals();
                get_gma_refs._process_globals();
                gpx_service._process_globals();
                importieren._process_globals();
                karte._process_globals();
                loc_service._process_globals();
                merge_service._process_globals();
                notif._process_globals();
                notizen._process_globals();
                sbw_abrechnung._process_globals();
                service_z_info._process_globals();
                servicemodul._process_globals();
                start_backup._process_globals();
                sync_service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
public static String _clientid = "";
public static String[] _colnamealias = null;
public static String _intsdcard = "";
public static String _my_fd_phath = "";
public static boolean _progviewactiv = false;
public static String _scope = "";
public static int[] _spn_setupcach = null;
public static int _vardatumposd = 0;
public static int _vardatumposm = 0;
public static int _vardatumposy = 0;
public static String _vardatumtrenn = "";
public static int _varexpnotecount = 0;
public static String _varmergename = "";
public static String _varversion = "";
/**
 * A message record: Befehl, DatenS, DatenM and DatenL carry the content and Success the outcome.
 * Until Initialize is called, the string and collection fields are null and both booleans are
 * false.
 */
public static class _mymessage{
public String Befehl;
public anywheresoftware.b4a.objects.collections.List DatenL;
public anywheresoftware.b4a.objects.collections.Map DatenM;
public String DatenS;
public boolean IsInitialized;
public boolean Success;
/**
 * Gives each field an empty non-null value and marks the record initialized. Calling it again
 * discards the old map and list for new empty ones.
 */
public void Initialize() {
IsInitialized = true;
Befehl = "";
DatenS = "";
DatenM = new anywheresoftware.b4a.objects.collections.Map();
DatenL = new anywheresoftware.b4a.objects.collections.List();
Success = false;
}
@Override
		public String toString() {
			// The log text is built by BA.TypeToString from this record.
			return BA.TypeToString(this, false);
		}}
/**
 * Each sub named after a callback logs its name and arguments, joined by ", ", under the tag main,
 * and returns an empty string. A wrapper argument is printed through getObject, so passing null
 * for it throws a NullPointerException before anything is logged.
 */
public static String  _comp_loc_changed(anywheresoftware.b4a.gnss.LocationWrapper _location1) throws Exception{
Common.LogImpl("main","Comp_loc_Changed: "+BA.ObjectToString(_location1.getObject()),0);
return "";
}
public static String  _connectfaild() throws Exception{
Common.LogImpl("main","ConnectFaild",0);
return "";
}
public static String  _export_finish(anywheresoftware.b4a.objects.collections.Map _mapu) throws Exception{
Common.LogImpl("main","export_finish: "+BA.ObjectToString(_mapu.getObject()),0);
return "";
}
public static String  _export_google_fin(boolean _success) throws Exception{
Common.LogImpl("main","Export_Google_Fin: "+BA.ObjectToString(_success),0);
return "";
}
public static String  _filelist_remote(anywheresoftware.b4a.objects.collections.List _files) throws Exception{
Common.LogImpl("main","FileList_Remote: "+BA.ObjectToString(_files.getObject()),0);
return "";
}
/**
 * Strings are joined as they are: code "1" with reply "x" logs "FTP_Sync_Fin: 1, x".
 */
public static String  _ftp_sync_fin(String _code,String _reply) throws Exception{
Common.LogImpl("main","FTP_Sync_Fin: "+_code+", "+_reply,0);
return "";
}
public static String  _ftp_sync_init(boolean _success) throws Exception{
Common.LogImpl("main","FTP_Sync_Init: "+BA.ObjectToString(_success),0);
return "";
}
public static String  _gdriveimport_cffin(String _id) throws Exception{
Common.LogImpl("main","gDriveImport_CFFin: "+_id,0);
return "";
}
public static String  _gdriveimport_dlfin(boolean _success) throws Exception{
Common.LogImpl("main","gDriveImport_DLFin: "+BA.ObjectToString(_success),0);
return "";
}
public static String  _gdriveimport_flfin(anywheresoftware.b4a.objects.collections.List _files) throws Exception{
Common.LogImpl("main","gDriveImport_FLFin: "+BA.ObjectToString(_files.getObject()),0);
return "";
}
public static String  _get_z_info_fin(String _info) throws Exception{
Common.LogImpl("main","get_Z_Info_Fin: "+_info,0);
return "";
}
public static String  _getdatendb_ar_list_fin(boolean _success,anywheresoftware.b4a.objects.collections.List _list) throws Exception{
Common.LogImpl("main","GetDatenDB_AR_List_Fin: "+BA.ObjectToString(_success)+", "+BA.ObjectToString(_list.getObject()),0);
return "";
}
public static String  _gps_gen_locationchanged(anywheresoftware.b4a.gnss.LocationWrapper _location1) throws Exception{
Common.LogImpl("main","gps_gen_LocationChanged: "+BA.ObjectToString(_location1.getObject()),0);
return "";
}
public static String  _gpx_service_fin(boolean _success,String _msg) throws Exception{
Common.LogImpl("main","GPX_Service_Fin: "+BA.ObjectToString(_success)+", "+_msg,0);
return "";
}
// Target for importieren._rueksprung (no default name there): a caller sets it to "Import_Fin".
public static String  _import_fin() throws Exception{
Common.LogImpl("main","Import_Fin",0);
return "";
}
// Target for karte._target (no default name there): a caller sets it to "Karte_Fin".
public static String  _karte_fin(boolean _success,anywheresoftware.b4a.objects.collections.Map _sumexport) throws Exception{
Common.LogImpl("main","Karte_Fin: "+BA.ObjectToString(_success)+", "+BA.ObjectToString(_sumexport.getObject()),0);
return "";
}
public static String  _locationchanged(anywheresoftware.b4a.gnss.LocationWrapper _location1) throws Exception{
Common.LogImpl("main","LocationChanged: "+BA.ObjectToString(_location1.getObject()),0);
return "";
}
/**
 * The status wrapper goes to ObjectToString itself, without getObject, unlike the other wrapper
 * arguments here.
 */
public static String  _maingnssstatus(anywheresoftware.b4a.gnss.GnssStatusWrapper _gnssstatus) throws Exception{
Common.LogImpl("main","MainGnssStatus: "+BA.ObjectToString(_gnssstatus),0);
return "";
}
public static String  _maingpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
Common.LogImpl("main","MainGpsStatus: "+BA.ObjectToString(_satellites.getObject()),0);
return "";
}
public static String  _sbw_gen_auswertung_fin(anywheresoftware.b4a.objects.collections.List _dateien) throws Exception{
Common.LogImpl("main","SBW_Gen_Auswertung_Fin: "+BA.ObjectToString(_dateien.getObject()),0);
return "";
}
public static String  _mergen_fin(boolean _success) throws Exception{
Common.LogImpl("main","Mergen_Fin: "+BA.ObjectToString(_success),0);
return "";
}
/**
 * Puts main's globals at their start values. initializeProcessGlobals calls it once per process,
 * so values that other modules write later are not reset when the activity is created again.
 */
public static String  _process_globals() throws Exception{
_varversion = "1.0";
_scope = "https://www.googleapis.com/auth/drive";
_clientid = "YOUR_CLIENT_ID";
// The internal folder is read at this point, which needs BA.applicationContext to be set already.
_intsdcard = Common.File.getDirInternal();
_progviewactiv = false;
_varexpnotecount = 0;
_my_fd_phath = "";
_varmergename = "";
// date display order day.month.year: the slot of each part, and the separator
_vardatumposd = 0;
_vardatumposm = 1;
_vardatumposy = 2;
// Positions 0, 1 and 2 with "." put the day first, the month second and the year last, separated
// by dots.
_vardatumtrenn = ".";
// the labels of the log columns Datum .. Kommentar
_colnamealias = new String[]{"Datum","Zeit","Call","Send","Recive","Band","Mode","vomBerg","zumBerg","Kommentar"};
// the setup spinner choices; [3] = 1 takes the call list from calls.db
_spn_setupcach = new int[10];
return "";
}
public static String  _progdiagalt(String _txt) throws Exception{
Common.LogImpl("main","ProgDiagAlt: "+_txt,0);
return "";
}
public static String  _progdiagalt_change(String _txt) throws Exception{
Common.LogImpl("main","ProgDiagAlt_Change: "+_txt,0);
return "";
}
public static String  _progdiagspin(String _txt,int _value) throws Exception{
Common.LogImpl("main","ProgDiagSpin: "+_txt+", "+BA.NumberToString(_value),0);
return "";
}
/**
 * The byte is logged as a signed value, from -128 to 127.
 */
public static String  _progdiagspin_value(byte _value) throws Exception{
Common.LogImpl("main","ProgDiagSpin_Value: "+BA.NumberToString(_value),0);
return "";
}
public static String  _progdialog(String _txt) throws Exception{
Common.LogImpl("main","ProgDialog: "+_txt,0);
return "";
}
public static String  _reftoname_3_fin(String _txt) throws Exception{
Common.LogImpl("main","RefToName_3_Fin: "+_txt,0);
return "";
}
public static String  _setstate() throws Exception{
Common.LogImpl("main","SetState",0);
return "";
}
public static String  _sync_begin() throws Exception{
Common.LogImpl("main","Sync_Begin",0);
return "";
}
public static String  _sync_fertig(boolean _error) throws Exception{
Common.LogImpl("main","sync_Fertig: "+BA.ObjectToString(_error),0);
return "";
}
public static String  _syncdownloadfin(boolean _success) throws Exception{
Common.LogImpl("main","SyncDownloadFin: "+BA.ObjectToString(_success),0);
return "";
}
public static String  _uploadtoeqsl_fin(String _txt) throws Exception{
Common.LogImpl("main","UploadToeQSL_Fin: "+_txt,0);
return "";
}
/**
 * Both counts are logged in decimal: 3 good and 1 bad give "Z_Info_Service_Import_Fin: 3, 1".
 */
public static String  _z_info_service_import_fin(int _good,int _bad) throws Exception{
Common.LogImpl("main","Z_Info_Service_Import_Fin: "+BA.NumberToString(_good)+", "+BA.NumberToString(_bad),0);
return "";
}
}
