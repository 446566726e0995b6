/*
 * Runs as an Android service that evaluates one year of summit contacts for the SBW list and
 * writes the results as files. SBW_Gen_Auswertung reads the log databases named in _sbw_files and
 * passes the entries, summit by summit from starter's list, to _sbwgetdaten. It turns the 40
 * fields that come back into report rows, a text table (_sbw_statistik), an HTML page
 * (_sbw_statistik_neu) and Statistik.db (_sbw_statistik_db). With _sbw_karte set, it then waits
 * for Gen_Karte_SBW, which fills a temporary database, joins it with summit positions and writes
 * one HTML map page per band and direction through _writekartemain. Participant data, year and
 * target names come from static fields, and main receives the list of written files through
 * SBW_Gen_Auswertung_Fin.
 */
package de.torrerix.udxlog;

import android.app.Service;
import android.content.Intent;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Extends the Android Service class directly. The runtime state of the B4A module sits in static
 * fields, so the static evaluation methods and both resumable subs share it with whichever service
 * instance is current.
 */
public class sbw_abrechnung extends Service {
	
    /**
     * Points to the live service from onCreate until onDestroy and is null otherwise. The static
     * evaluation code reaches starter's logger, the summit list, the map templates and dbutils
     * through it, so an evaluation has to run while the service exists.
     */
    static sbw_abrechnung mostCurrent;
	/**
	 * Created once per process in onCreate and never replaced, so it outlives each service
	 * instance. Events, WaitFor, Sleep and CallSubDelayed2 in this module all go through it. Its
	 * htSubs table is how handleStart finds the service_start sub.
	 */
	public static BA processBA;
    /**
     * Helper for this instance, made anew in each onCreate. handleStart passes it to
     * StarterHelper.handleStartIntent to build the intent wrapper.
     */
    private ServiceHelper _service;

   public Common __c = null;
/**
 * One text writer shared by all map pages. Gen_Karte_SBW initializes, writes and closes it within
 * a single state for each page, so only one page is ever open through it at a time.
 */
public static File.TextWriterWrapper _writer = null;
/**
 * Handle for the log databases. SBW_Gen_Auswertung opens it for one file after the other and
 * closes it after reading each one.
 */
public static SQL _sql_sbw = null;
public static SQL _sql_tpsx = null;
/**
 * Log databases to read. Only the values are used, each a String[] with the folder at index 0 and
 * the file name at index 1, taken in map order.
 */
public static Map _sbw_files = null;
/**
 * Folder for every output: the evaluation rows, both statistics, the error list and each map page.
 */
public static String _sbw_zielpfad = "";
public static String _sbw_zieldatei = "";
public static String _sbw_zieldatei_statistik = "";
public static String _sbw_zieldatei_statistik_html = "";
public static String _sbw_zieldatei_bzb = "";
public static String _sbw_zieldatei_bzb_alt = "";
public static String _sbw_zieldatei_err = "";
public static String _tp_zieldatei_akt = "";
public static String _tp_zieldatei_wkd = "";
public static String _tp_zieldatei_log = "";
public static String _sbw_zieldatei_bzb_html = "";
public static String _sbw_call = "";
public static String _sbw_name = "";
public static String _sbw_ort = "";
public static String _sbw_adresse = "";
/**
 * Year to evaluate. It is used as a prefix in Datum LIKE, so a value Y matches every date that
 * starts with Y, and an empty value matches all dates. It also forms part of each map page file
 * name and of the Jahr header row.
 */
public static String _sbw_jahr = "";
public static String _sbw_email = "";
public static String _sbw_bergliste = "";
public static boolean _sbw_sep_kat = false;
/**
 * When true, SBW_Gen_Auswertung runs Gen_Karte_SBW after writing its files, provided at least one
 * summit was evaluated.
 */
public static boolean _sbw_karte = false;
/**
 * Files written by the last run, as String[] {folder, name} in write order. It is emptied at the
 * start of each run, receives the map pages while Gen_Karte_SBW runs, and is then passed whole to
 * main.
 */
public static List _sbw_zieldateien = null;
public static boolean _sbw_bzb = false;
/**
 * Filled by servicemodul._datum_ymd at the start of each run. The map pages take its entry under
 * the key "All" for their title.
 */
public static Map _datemap = null;
/**
 * Entries whose band is none of the ten known bands, as _sbw_liste objects. It is emptied at the
 * start of each run and filled by _sbwgetdaten for every summit. One entry can therefore appear
 * once for each summit and side it matched.
 */
public static List _listeerr = null;
public static boolean _tpsx_jn = false;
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
public service_z_info _service_z_info = null;
public servicemodul _servicemodul = null;
public start_backup _start_backup = null;
public sync_service _sync_service = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * Returns the class rather than an instance. CallSubDelayed2 uses it as the target, so
 * Gen_Karte_SBW_Fin is raised on this service, where the waiting SBW_Gen_Auswertung picks it up.
 */
public static Class<?> getObject() {
    return sbw_abrechnung.class;
}

@Override
public void onCreate() {
    super.onCreate();
    mostCurrent = this;
    // processBA is static, so the one-time runtime setup below runs only for the first creation in
    // a process. A service created again after onDestroy keeps the same BA and just gets a new
    // ServiceHelper.
    if (processBA == null) {
        processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.sbw_abrechnung");
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "SHELL", false);
        }
        try {
            // main's initializeProcessGlobals is looked up by reflection from the package name and
            // runs before any sub of this service can fire. A failure there is rethrown as a
            // RuntimeException and stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Indexes the subs of this class by name, so raiseEvent and the htSubs lookup in
        // handleStart can find service_create, service_start and the other event subs.
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
    }
    _service = new ServiceHelper(this);
    // Lets the runtime reach the running service. onDestroy sets it back to null.
    processBA.service = this;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.sbw_abrechnung", processBA, _service, Common.Density);
    }
    // If StarterHelper lets the service start from here, the BA is marked as running and the
    // create event is raised now. Otherwise service_create is left to the delayed Runnable in
    // onStartCommand.
    if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (sbw_abrechnung) Create ***");
        processBA.raiseEvent(null, "service_create");
    }
    // The oncreate hook runs last, after the create event if that was raised.
    processBA.runHook("oncreate", this, null);
}

@Override
public void onStart(Intent intent, int startId) {
    // The old start callback forwards to onStartCommand with flags and start id 0 and drops the
    // return value.
    onStartCommand(intent, 0, 0);
}

@Override
public int onStartCommand(final Intent intent, int flags, int startId) {
    // StarterHelper.onStartCommand runs the first Runnable, and with it handleStart, when it can.
    // When it returns false, the start is queued with addWaitForLayout. That Runnable marks the BA
    // as running, raises service_create itself, then service_start through handleStart, and
    // finally removes the wait.
    if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
        @Override
        public void run() {
            handleStart(intent);
        }
    })) {
        ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
            @Override
            public void run() {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Service (sbw_abrechnung) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
            }
        });
    }
    // The hook runs right away for every start command, even while handleStart is still queued.
    processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
    // 2 is Android's START_NOT_STICKY: after the system kills the service, it is not recreated
    // unless a new start intent arrives.
    return 2;
}

@Override
public void onTaskRemoved(Intent rootIntent) {
    // Only passes the call on to Service; no event is raised for a removed task.
    super.onTaskRemoved(rootIntent);
}

private void handleStart(Intent intent) {
    BA.LogInfo("** Service (sbw_abrechnung) Start **");
    // The sub is found in the table that loadHtSubs built. Without a service_start sub the intent
    // is ignored. A sub with a parameter gets the intent wrapped by handleStartIntent; a sub
    // without one is called with no arguments.
    Method startEvent = processBA.htSubs.get("service_start");
    if (startEvent != null) {
        if (startEvent.getParameterTypes().length > 0) {
            IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
            processBA.raiseEvent(null, "service_start", iw);
        } else {
            processBA.raiseEvent(null, "service_start");
        }
    }
}

@Override
public void onTimeout(int startId) {
    BA.LogInfo("** Service (sbw_abrechnung) Timeout **");
    // The start id reaches the sub as a Map with the single key "StartId", raised as
    // service_timeout.
    Map params = new Map();
    params.Initialize();
    params.Put("StartId", startId);
    processBA.raiseEvent(null, "service_timeout", params);
}

@Override
public void onDestroy() {
    super.onDestroy();
    BA.LogInfo("** Service (sbw_abrechnung) Destroy **");
    // The event is raised while processBA.service and mostCurrent still refer to this instance, so
    // the destroy sub can still use them. Afterwards both are null, and the BA counts as paused
    // until the next onCreate.
    processBA.raiseEvent(null, "service_destroy");
    processBA.service = null;
    mostCurrent = null;
    processBA.setActivityPaused(true);
    processBA.runHook("ondestroy", this, null);
}

@Override
public android.os.IBinder onBind(Intent intent) {
    // Returns null, so the service cannot be bound and is used only through start intents.
    return null;
}

/**
 * Joins the first six values of _values, in map order, with commas; the keys are ignored. Each
 * value goes through SmartStringFormatter with an empty format, which turns it into text.
 */
public static String _format_string(Map _values) throws Exception{
StringBuilderWrapper _ausgabe = new StringBuilderWrapper();
_ausgabe.Initialize();
// Caps the count at six. The byte cast cannot overflow because the value is at most six.
int _slen = (byte) (int) (Common.Min(6,_values.getSize()));
for (int _i = 0; _i <= _slen - 1; _i++) {
if (_i==0) { 
_ausgabe.Append(""+Common.SmartStringFormatter("",_values.GetValueAt(_i)));
 }else {
_ausgabe.Append(","+Common.SmartStringFormatter("",_values.GetValueAt(_i)));
 }
}
// fill up to six comma-separated fields
if (_slen>0) { 
// For example, two calls A and B give "A,B" from the loop above; this loop then runs for 2 to 5
// and adds four commas, giving "A,B,,,,". With eight calls only the first six are joined and this
// loop does not run. With no values the result is empty.
for (int _i = _slen; _i <= 5; _i++) {
_ausgabe.Append(",");
 }
 }
return _ausgabe.ToString();
}
public static void  _gen_karte_sbw(Map _zum) throws Exception{
// Starts the resumable sub with no parent instance. The call returns as soon as the sub first
// waits for its batch insert, and the outcome arrives later as Gen_Karte_SBW_Fin.
ResumableSub_Gen_Karte_SBW rsub = new ResumableSub_Gen_Karte_SBW(null,_zum);
rsub.resume(processBA, null);
}
/**
 * Returns the first entry of a ";"-separated list that has the form DM/SX-nnn or DA/SX-nnn,
 * upper-cased and trimmed. If no entry has that form it returns the first entry, and for empty
 * input it returns "".
 */
public static String  _getberg(String _summits) throws Exception{
String _call = "";
String[] _call1 = null;
if ((_summits).equals("") == false) { 
_call1 = Regex.Split(";",_summits);
for (int _i = 0; _i <= _call1.length - 1; _i++) {
// Regex.IsMatch needs the whole text to match, so the entry is trimmed and upper-cased first. For
// example " da/sx-123" becomes "DA/SX-123" and matches. "DM/SX-12" has only two digits and does
// not match, and neither does an entry with other text around the reference.
if (Regex.IsMatch("D(M|A)/SX-\\d{3}",_call1[_i].toUpperCase().trim())) { 
_call = _call1[_i].toUpperCase().trim();
break;
 }
 }
 }
// no summit reference found: fall back to the first entry
if ((_call).equals("") && _call1 != null) { 
// The fallback entry is returned as it stands, not trimmed or upper-cased. For empty input _call1
// stays null, the condition fails and "" is returned.
return _call1[0];
 }
return _call;
}
public static String  _process_globals() throws Exception{
// Gives every static its start value: new wrapper objects, empty strings and false flags, except
// _sbw_sep_kat, which starts as true. The new List and Map objects still need Initialize before
// use; SBW_Gen_Auswertung does this for _listeerr and _sbw_zieldateien at the start of each run.
_writer = new File.TextWriterWrapper();
_sql_sbw = new SQL();
_sql_tpsx = new SQL();
_sbw_files = new Map();
_sbw_zielpfad = "";
_sbw_zieldatei = "";
_sbw_zieldatei_statistik = "";
_sbw_zieldatei_statistik_html = "";
_sbw_zieldatei_bzb = "";
_sbw_zieldatei_bzb_alt = "";
_sbw_zieldatei_err = "";
_tp_zieldatei_akt = "";
_tp_zieldatei_wkd = "";
_tp_zieldatei_log = "";
_sbw_zieldatei_bzb_html = "";
_sbw_call = "";
_sbw_name = "";
_sbw_ort = "";
_sbw_adresse = "";
_sbw_jahr = "";
_sbw_email = "";
_sbw_bergliste = "";
_sbw_sep_kat = true;
_sbw_karte = false;
_sbw_zieldateien = new List();
_sbw_bzb = false;
_datemap = new Map();
_listeerr = new List();
_tpsx_jn = false;
return "";
}
/**
 * Adds one line "name;1;p1;p4;p1+1+p4" to _liste and returns p1, which is 1 when the number in
 * _qso[1] is 6 or more and 0 otherwise. For example, {"N","7"} with _p4 = 2 adds "N;1;1;2;4" and
 * returns 1. _qso[1] must parse as a number, or Double.parseDouble throws.
 */
public static int  _sbw_add_liste_von(List _liste,String[] _qso,byte _p4) throws Exception{
int _p1 = 0;
if (((double)(Double.parseDouble(_qso[(int) (1)])))>=6) { 
_p1 = (int) (1);
 }else {
_p1 = (int) (0);
 };
_liste.Add(Common.SmartStringFormatter("",_qso[(int) (0)])+";1;"+Common.SmartStringFormatter("",(byte) (_p1))+";"+Common.SmartStringFormatter("",_p4)+";"+Common.SmartStringFormatter("",_p1+1+_p4));
return _p1;
}
/**
 * Works like _sbw_add_liste_von but without the fourth value: the line is "name;1;p1;p1+1". For
 * example, {"N","3"} adds "N;1;0;1" and returns 0, and {"N","6"} adds "N;1;1;2" and returns 1.
 */
public static int  _sbw_add_liste_zum(List _liste,String[] _qso) throws Exception{
int _p1 = 0;
if (((double)(Double.parseDouble(_qso[(int) (1)])))>=6) { 
_p1 = (int) (1);
 }else {
_p1 = (int) (0);
 };
_liste.Add(Common.SmartStringFormatter("",_qso[(int) (0)])+";1;"+Common.SmartStringFormatter("",(byte) (_p1))+";"+Common.SmartStringFormatter("",_p1+1));
return _p1;
}
public static void  _sbw_gen_auswertung() throws Exception{
// Starts the evaluation with no parent instance. The call returns when the sub first waits for the
// map pages or, without maps, when it has finished. main learns the result only through
// SBW_Gen_Auswertung_Fin.
ResumableSub_SBW_Gen_Auswertung rsub = new ResumableSub_SBW_Gen_Auswertung(null);
rsub.resume(processBA, null);
}
/**
 * State of SBW_Gen_Auswertung, the SBW evaluation of one year. It reads the QSOs of _sbw_jahr that
 * carry a summit from the log databases in _sbw_files (each value {dir, file}) and evaluates them
 * with _sbwgetdaten for every summit of the summit list that starter read from bergliste.txt
 * (starter._liste_berge, its version line removed; one summit a line:
 * "name[/second name][;old name,old name]", lines starting with "#" are skipped). Into _sbw_zielpfad it writes
 * the evaluation rows (_sbw_zieldatei, headed by the participant data and _sbw_bergliste), the
 * statistics as text (_sbw_zieldatei_statistik) and as HTML (_sbw_zieldatei_statistik_html), and
 * the entries with an unknown band (_sbw_zieldatei_err); a file whose name is "" is not written.
 * Statistik.db is rebuilt whenever the list names a summit. With _sbw_karte set, the
 * map pages follow through Gen_Karte_SBW, and the sub waits for its Gen_Karte_SBW_Fin. Each file
 * written is added to _sbw_zieldateien as {dir, name}, and the list goes to main's
 * SBW_Gen_Auswertung_Fin at the end.
 */
public static class ResumableSub_SBW_Gen_Auswertung extends BA.ResumableSub {
/**
 * The starter passes null; the sub works only on the module's statics and its own fields.
 */
public ResumableSub_SBW_Gen_Auswertung(sbw_abrechnung parent) {
this.parent = parent;
}
sbw_abrechnung parent;
/**
 * These are fields rather than locals so that they survive the return at the WaitFor. _eintraege
 * holds every QSO read and _abrechnung the output rows. _statistik, _calls and _zum map each
 * summit to its nine statistic cells, its nine call lists and its twenty map counts.
 */
List _eintraege = null;
List _abrechnung = null;
Map _statistik = null;
Map _calls = null;
Map _zum = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

// Each case sets the next state before doing its work. continue runs the next case at once. return
// leaves resume until WaitFor calls it again with the event's arguments in result, and state -1
// ends the sub.
while (true) {
switch (state) {
case -1:
return;

case 0:
// read the QSOs of the year that name a summit
this.state = 1;
mostCurrent._starter._cl._lg("SBW_Gen_Auswertung");
// The date map is taken now, so the map page titles show the time of this run.
_datemap = servicemodul._datum_ymd(processBA,", ");
// Both lists are emptied so that nothing from an earlier run carries over into the error file or
// into the list handed to main.
_listeerr.Initialize();
_sbw_zieldateien.Initialize();
_eintraege = new List();
_eintraege.Initialize();
for (int _t = 0; _t <= _sbw_files.getSize()-1; _t++) {
String[] _work = (String[]) (_sbw_files.GetValueAt(_t));
try {
// create is False, so a file that does not exist throws. The catch logs folder and name, and the
// loop goes on with the next file, keeping the QSOs already read. The list holds the files one
// after the other, each sorted on its own.
_sql_sbw.Initialize(_work[0],_work[1],Common.False);
// Datum is yyyyMMdd, so the year is its first four characters. Sorting by date and time makes
// the first QSO of a summit and band the one _sbwgetdaten shows in its row header.
SQL.ResultSetWrapper _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_sbw.ExecQuery2("SELECT id, IFNULL(Datum,''), IFNULL(Zeit,''), IFNULL(Call,''), IFNULL(Band,''), IFNULL(Mode,''), IFNULL(vomBerg,''), IFNULL(zumBerg,''), IFNULL(Kommentar,'') FROM log WHERE (vomBerg<>'' OR zumBerg<>'') AND Datum LIKE ? ORDER BY Datum, Zeit",new String[]{_sbw_jahr+"%"}));
// IFNULL in the query turns null columns into "", so the string checks in _sbwgetdaten never see
// null. Each row becomes one _sbw_liste entry.
while (_cur.NextRow()) {
_sbw_liste _e = new _sbw_liste();
_e.Initialize();
_e.ID = _cur.GetString2(0);
_e.Datum = _cur.GetString2(1);
_e.Zeit = _cur.GetString2(2);
_e.Call = _cur.GetString2(3);
_e.Band = _cur.GetString2(4);
_e.Mode = _cur.GetString2(5);
_e.vomBerg = _cur.GetString2(6);
_e.zumBerg = _cur.GetString2(7);
_e.Kommentar = _cur.GetString2(8);
_eintraege.Add((Object)(_e));
}
// Cursor and database are closed after each file, so _sql_sbw can be opened on the next one.
_cur.Close();
_sql_sbw.Close();
} 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._starter._cl._lg("SBW, Fehler beim Lesen von "+_work[0]+"/"+_work[1]);
mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
}
}
// Number of QSOs read over all files, whether or not any of them will match a summit.
mostCurrent._starter._cl._lg("SBW, QSOs: "+BA.NumberToString(_eintraege.getSize()));
continue;

case 1:
// evaluate each summit of the list
this.state = 2;
_abrechnung = new List();
_statistik = new Map();
_calls = new Map();
_zum = new Map();
_abrechnung.Initialize();
_statistik.Initialize();
_calls.Initialize();
_zum.Initialize();
// Seven header rows of the form "label;value" come before any summit row, in the same
// ";"-separated style as the summit rows.
_abrechnung.Add((Object)("Rufzeichen;"+_sbw_call));
_abrechnung.Add((Object)("Name;"+_sbw_name));
_abrechnung.Add((Object)("Adresse;"+_sbw_adresse));
_abrechnung.Add((Object)("Ort;"+_sbw_ort));
_abrechnung.Add((Object)("E-Mail;"+_sbw_email));
_abrechnung.Add((Object)("Jahr;"+_sbw_jahr));
_abrechnung.Add((Object)("Bergliste;"+_sbw_bergliste));
// Read straight from starter, one line per list item. The list order is also the order of the
// rows, the statistics and the map data.
List _liste = mostCurrent._starter._liste_berge;
for (int _i = 0; _i <= _liste.getSize()-1; _i++) {
String _zeile = BA.ObjectToString(_liste.Get(_i)).trim();
// Trimming comes first, so an indented "#" line is skipped as well, and so are blank lines.
if (_zeile.equals("") || _zeile.startsWith("#")) {
continue;
}
// Part 0 names the summit, with "/" before a second name, and part 1 holds the old names; any
// further parts are ignored. For example, "Xberg/Ykuppe;Xalt" gives _berg "Xberg/Ykuppe" and _alte
// "Xalt".
String[] _teile = Regex.Split(";",_zeile);
String _berg = _teile[0].trim();
String _alte = "";
if (_teile.length>1) {
_alte = _teile[1].trim();
}
// _erg has 40 fields. Fields 0 to 3 are the rows from the summit and 4 to 7 the rows to it for 2m,
// 70cm, 23cm and 13cm; 8 to 11 and 12 to 15 hold their call counts. From 16 on, each further band
// (9cm, 6cm, 3cm, 1,2cm, 6mm, 4mm) takes four fields: count from, count to, row from, row to.
String[] _erg = _sbwgetdaten(_eintraege,_berg,_alte);
// the rows of each band, from the summit then to the summit; a band without a QSO has no row
int[] _texte = new int[]{0,4,1,5,2,6,3,7,18,19,22,23,26,27,30,31,34,35,38,39};
for (int _j = 0; _j <= _texte.length-1; _j++) {
// A row reads, for example, "vom Berg;2m;Xberg;<date>;<time>;A,B,,,,": direction, band, summit,
// then the date and time of the first QSO, then up to six calls.
if (_erg[_texte[_j]].equals("") == false) {
_abrechnung.Add((Object)(_erg[_texte[_j]]));
}
}
// Statistics cells for 2m, 70cm, 23cm and 13cm: 0 to 3 from the summit (B), 5 to 8 to the summit
// (T). A cell holds the number of different calls, "-" for none and "X" for six or more. The call
// lists for the same cells are the last field of the band's row.
String[] _stat = new String[9];
String[] _stat_calls = new String[9];
Arrays.fill(_stat,"");
Arrays.fill(_stat_calls,"");
for (int _j = 0; _j <= 3; _j++) {
// The counts come back from _sbwgetdaten as text and are parsed again. Because 0 gives "-" and six
// or more give "X", every cell holds one character; for example, 3 calls give "3" and 7 give "X".
int _n_vom = (int)(Double.parseDouble(_erg[8+_j]));
int _n_zum = (int)(Double.parseDouble(_erg[12+_j]));
_stat[_j] = (_n_vom==0) ? "-" : ((_n_vom>=6) ? "X" : BA.NumberToString(_n_vom));
_stat[5+_j] = (_n_zum==0) ? "-" : ((_n_zum>=6) ? "X" : BA.NumberToString(_n_zum));
// Splitting an empty row gives a single field, so the length check leaves the call list as "" for
// bands without a row.
String[] _vom_zeile = Regex.Split(";",_erg[_j]);
String[] _zum_zeile = Regex.Split(";",_erg[4+_j]);
if (_vom_zeile.length>5) {
_stat_calls[_j] = _vom_zeile[5];
}
if (_zum_zeile.length>5) {
_stat_calls[5+_j] = _zum_zeile[5];
}
}
// All three maps are keyed by _berg and filled in the same step, so they hold the same summits in
// the same order. _sbw_statistik_neu and _sbw_statistik_db rely on this when they read them by
// index. A summit line given twice replaces the earlier values.
_statistik.Put((Object)(_berg),(Object)(_stat));
_calls.Put((Object)(_berg),(Object)(_stat_calls));
// For the map pages: the call counts from the summit (0 to 9) and to the summit (10 to 19), band
// by band 2m, 70cm, 23cm, 13cm, 9cm, 6cm, 3cm, 1,2cm, 6mm, 4mm.
int[] _anzahl = new int[]{8,9,10,11,16,20,24,28,32,36,12,13,14,15,17,21,25,29,33,37};
String[] _karte = new String[20];
for (int _j = 0; _j <= 19; _j++) {
_karte[_j] = _erg[_anzahl[_j]];
}
// Gen_Karte_SBW later reads this array and changes its entries in place.
_zum.Put((Object)(_berg),(Object)(_karte));
}
continue;

case 2:
// write the results
this.state = 3;
if (_sbw_zieldatei.equals("") == false) {
// One file line per row: the seven header rows, then the rows of each summit in list order.
Common.File.WriteList(_sbw_zielpfad,_sbw_zieldatei,_abrechnung);
_sbw_zieldateien.Add((Object)(new String[]{_sbw_zielpfad,_sbw_zieldatei}));
}
// The statistics need at least one summit. Each output has its own try, so one that fails does
// not stop the others.
if (_statistik.getSize()>0 && _sbw_zieldatei_statistik.equals("") == false) {
try {
// Plain-text table from _sbw_statistik, which needs only the cell map.
Common.File.WriteString(_sbw_zielpfad,_sbw_zieldatei_statistik,_sbw_statistik(_statistik));
_sbw_zieldateien.Add((Object)(new String[]{_sbw_zielpfad,_sbw_zieldatei_statistik}));
} 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._starter._cl._lg("SBW, Fehler bei der Statistik");
mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
}
}
if (_statistik.getSize()>0 && _sbw_zieldatei_statistik_html.equals("") == false) {
try {
// The HTML page also needs the call lists, for its popups.
Common.File.WriteString(_sbw_zielpfad,_sbw_zieldatei_statistik_html,_sbw_statistik_neu(_statistik,_calls));
_sbw_zieldateien.Add((Object)(new String[]{_sbw_zielpfad,_sbw_zieldatei_statistik_html}));
} 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._starter._cl._lg("SBW, Fehler bei der Statistik HTML");
mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
}
}
if (_statistik.getSize()>0) {
// Statistik.db lives in the folder Karten of the internal folder
Common.File.MakeDir(Common.File.getDirInternal(),"Karten");
// The cell map and the call map go in as the parameters _zum and _vom, in that order.
_sbw_statistik_db(_statistik,_calls);
}
if (_sbw_zieldatei_err.equals("") == false && _listeerr.getSize()>0) {
List _fehler = new List();
_fehler.Initialize();
// Each line holds date, time, call, band, mode and both summit fields of the entry, separated by
// ";". An entry that came with no band shows "0", because _sbwgetdaten set that value in the
// shared entry.
for (int _i = 0; _i <= _listeerr.getSize()-1; _i++) {
_sbw_liste _e = (_sbw_liste) (_listeerr.Get(_i));
_fehler.Add((Object)(_e.Datum+";"+_e.Zeit+";"+_e.Call+";"+_e.Band+";"+_e.Mode+";"+_e.vomBerg+";"+_e.zumBerg));
}
Common.File.WriteList(_sbw_zielpfad,_sbw_zieldatei_err,_fehler);
_sbw_zieldateien.Add((Object)(new String[]{_sbw_zielpfad,_sbw_zieldatei_err}));
}
continue;

case 3:
//if
this.state = 6;
// Maps are built only when the flag is set and at least one summit was evaluated; otherwise the
// sub goes straight to its end.
if (_sbw_karte && _zum.getSize()>0) {
this.state = 4;
}
continue;

case 4:
this.state = 5;
// _gen_karte_sbw runs Gen_Karte_SBW until its first wait and then returns. The WaitFor below is
// therefore in place long before that sub posts its finish through CallSubDelayed2.
_gen_karte_sbw(_zum);
// resumes in state 5 when Gen_Karte_SBW reports through Gen_Karte_SBW_Fin
Common.WaitFor("gen_karte_sbw_fin", processBA, this, null);
return;

case 5:
this.state = 6;
// The value is the success flag of the batch insert in Gen_Karte_SBW. A map page that failed to
// write does not change it.
_success = (Boolean) result[0];
mostCurrent._starter._cl._lg("SBW, Karten: "+BA.ObjectToString(_success));
continue;

case 6:
this.state = -1;
mostCurrent._starter._cl._lg("SBW_Gen_Auswertung fertig, Dateien: "+BA.NumberToString(_sbw_zieldateien.getSize()));
// main's sub gets the list after any map pages were added, so it names every file of this run.
// CallSubDelayed2 posts the call instead of running it at once.
Common.CallSubDelayed2(processBA,main.getObject(),"SBW_Gen_Auswertung_Fin",(Object)(_sbw_zieldateien));
continue;

default:
continue;
}
}
}
}
/**
 * Lays the map out as a three-column text table. Entry i goes to column 1, entry i+rows to column
 * 2, and entry 2*rows+i to column 3. Columns 2 and 3 are only filled while that index is below the
 * map size. This method and _sbw_statistik_db dereference mostCurrent, so they need a live service
 * instance.
 */
public static String  _sbw_statistik(Map _statistik) throws Exception{
mostCurrent._starter._cl._lg("SBW_Statistik");
// widest mountain name of each of the three columns
int[] _statistik_len = new int[3];
double _size = _statistik.getSize();
// Row count is ceil(size/3). For example, 10 entries give ceil(3.33) = 4 rows, so column 3 holds
// indices 8 and 9. With 1 entry there is 1 row, and columns 2 and 3 stay empty.
int _rows = (int) (Common.Ceil(_size / 3.0));
int _lastrow = _rows - 1;
// This first loop only measures widths. It walks the same indices as the output loop, so every
// name that will be printed is measured.
for (int _i = 0; _i <= _lastrow; _i++) {
String _key1 = BA.ObjectToString(_statistik.GetKeyAt(_i));
_statistik_len[0] = (int) Common.Max(_statistik_len[0], _key1.length());
if (_i + _rows < _statistik.getSize()) {
String _key2 = BA.ObjectToString(_statistik.GetKeyAt(_i + _rows));
_statistik_len[1] = (int) Common.Max(_statistik_len[1], _key2.length());
 }
int _pos3 = _rows * 2 + _i;
if (_pos3 < _statistik.getSize()) {
String _key3 = BA.ObjectToString(_statistik.GetKeyAt(_pos3));
_statistik_len[2] = (int) Common.Max(_statistik_len[2], _key3.length());
 }
 }
StringBuilderWrapper _stat_builder_zeile = new StringBuilderWrapper();
StringBuilderWrapper _stat_builder = new StringBuilderWrapper();
_stat_builder_zeile.Initialize();
_stat_builder.Initialize();
String[] _statistik_str = new String[7];
Arrays.fill(_statistik_str, "");
// Fixed pieces of the header: 0 a blank name cell, 1 the "Berg" label, 2 and 5 the borders above
// and below the band cells, 3 the band names, 4 the B/T labels, and 6 the border above and below
// the names. The name pieces are long and are cut to the width of each column.
_statistik_str[0] = "|                                                                                                       ";
_statistik_str[1] = "|Berg                                                                                                   ";
_statistik_str[2] = "+-----+-----+-----+-----";
_statistik_str[3] = "|2m   |70cm |23cm |13cm ";
_statistik_str[4] = "|B |T |B |T |B |T |B |T ";
_statistik_str[5] = "+--+--+--+--+--+--+--+--";
_statistik_str[6] = "+--------------------------------------------------------------------------------------------------------";
// Each name part is cut to the column width plus one, for the leading "+" or "|". For example, a
// longest name of 8 characters gives "+--------" followed by the band border
// "+-----+-----+-----+-----". The last column closes the line with "+". An empty column has width
// 0 and keeps just that one character.
_stat_builder.Append("+--------------------------------------------------------------------------------------------------------"
        .substring(0, _statistik_len[0] + 1)).Append(_statistik_str[2]);
_stat_builder.Append(_statistik_str[6].substring(0, _statistik_len[1] + 1)).Append(_statistik_str[2]);
_stat_builder.Append(_statistik_str[6].substring(0, _statistik_len[2] + 1)).Append(_statistik_str[2]).Append("+").Append("\n");
_stat_builder.Append(_statistik_str[0].substring(0, _statistik_len[0] + 1)).Append(_statistik_str[3]);
_stat_builder.Append(_statistik_str[0].substring(0, _statistik_len[1] + 1)).Append(_statistik_str[3]);
_stat_builder.Append(_statistik_str[0].substring(0, _statistik_len[2] + 1)).Append(_statistik_str[3]).Append("|").Append("\n");
_stat_builder.Append(_statistik_str[1].substring(0, _statistik_len[0] + 1)).Append(_statistik_str[4]);
_stat_builder.Append(_statistik_str[1].substring(0, _statistik_len[1] + 1)).Append(_statistik_str[4]);
_stat_builder.Append(_statistik_str[1].substring(0, _statistik_len[2] + 1)).Append(_statistik_str[4]).Append("|").Append("\n");
_stat_builder.Append(_statistik_str[6].substring(0, _statistik_len[0] + 1)).Append(_statistik_str[5]);
_stat_builder.Append(_statistik_str[6].substring(0, _statistik_len[1] + 1)).Append(_statistik_str[5]);
_stat_builder.Append(_statistik_str[6].substring(0, _statistik_len[2] + 1)).Append(_statistik_str[5]).Append("+").Append("\n");
for (int _i = 0; _i <= _lastrow; _i++) {
_stat_builder_zeile.Initialize();
// The name is padded with spaces and then cut to the column width, so every name takes the same
// width; for example, "Xberg" in a column 8 wide becomes "Xberg" plus three spaces.
String _key1 = BA.ObjectToString(_statistik.GetKeyAt(_i))
        + "                                                               ";
String[] _subval1 = (String[]) _statistik.GetValueAt(_i);
_stat_builder_zeile.Append("|").Append(_key1.substring(0, (int) Common.Min(_statistik_len[0], _key1.length()))).Append("|");
// Cells go per band, B then T: indices 0 and 5 for 2m, 1 and 6 for 70cm, 2 and 7 for 23cm, 3 and 8
// for 13cm. Each cell value is one character plus a space, which fills the two-wide cells under "B
// |T ".
_stat_builder_zeile.Append(Common.SmartStringFormatter("", _subval1[0]) + " |" + Common.SmartStringFormatter("", _subval1[5])
        + " |" + Common.SmartStringFormatter("", _subval1[1]) + " |" + Common.SmartStringFormatter("", _subval1[6])
        + " |" + Common.SmartStringFormatter("", _subval1[2]) + " |" + Common.SmartStringFormatter("", _subval1[7])
        + " |" + Common.SmartStringFormatter("", _subval1[3]) + " |" + Common.SmartStringFormatter("", _subval1[8])
        + " ");
// Column 2 exists for this row only while its index is inside the map. For example, with 5 summits
// and 2 rows, row 1 reaches index 3 in column 2, but index 5 in column 3 is past the end.
int _pos2 = _i + _rows;
if (_pos2 < _statistik.getSize()) {
String _key2 = BA.ObjectToString(_statistik.GetKeyAt(_pos2)) + "                                                      ";
String[] _subval2 = (String[]) _statistik.GetValueAt(_pos2);
_stat_builder_zeile.Append("|").Append(_key2.substring(0, (int) Common.Min(_statistik_len[1], _key2.length()))).Append("|");
_stat_builder_zeile.Append(Common.SmartStringFormatter("", _subval2[0]) + " |" + Common.SmartStringFormatter("", _subval2[5])
        + " |" + Common.SmartStringFormatter("", _subval2[1]) + " |" + Common.SmartStringFormatter("", _subval2[6])
        + " |" + Common.SmartStringFormatter("", _subval2[2]) + " |" + Common.SmartStringFormatter("", _subval2[7])
        + " |" + Common.SmartStringFormatter("", _subval2[3]) + " |" + Common.SmartStringFormatter("", _subval2[8])
        + " ");
 }
int _pos3 = _rows * 2 + _i;
if (_pos3 < _statistik.getSize()) {
String _key3 = BA.ObjectToString(_statistik.GetKeyAt(_pos3))
        + "                                                           ";
String[] _subval3 = (String[]) _statistik.GetValueAt(_pos3);
_stat_builder_zeile.Append("|").Append(_key3.substring(0, (int) Common.Min(_statistik_len[2], _key3.length()))).Append("|");
_stat_builder_zeile.Append(Common.SmartStringFormatter("", _subval3[0]) + " |" + Common.SmartStringFormatter("", _subval3[5])
        + " |" + Common.SmartStringFormatter("", _subval3[1]) + " |"
        + Common.SmartStringFormatter("", _subval3[6]) + " |" + Common.SmartStringFormatter("", _subval3[2])
        + " |" + Common.SmartStringFormatter("", _subval3[7]) + " |"
        + Common.SmartStringFormatter("", _subval3[3]) + " |" + Common.SmartStringFormatter("", _subval3[8])
        + " |");
 } else {
// Only closes the row when column 3 (and so maybe column 2) has no entry at this index.
_stat_builder_zeile.Append("|");
 }
// Each row ends with a line break, the last one too, and no border follows the rows.
_stat_builder.Append(_stat_builder_zeile.ToString()).Append("\n");
 }
return _stat_builder.ToString();
}
/**
 * Rebuilds Statistik.db in the folder Karten. The three tables are dropped and created again,
 * TimeStamp gets one row with the current date and time, and StatistikZum gets one row per summit.
 * _zum is the cell map and _vom the call-list map; both are read by the same index.
 */
public static String  _sbw_statistik_db(Map _zum,Map _vom) throws Exception{
mostCurrent._starter._cl._lg("SBW_Statistik_DB");
mostCurrent._starter._cl._lg(File.getDirInternal()+"/Karten");
String[] _subk_vom = null;
SQL _sql = null;
try {
_sql = new SQL();
// create is true, so the file is made if it does not exist. The folder has to exist already;
// SBW_Gen_Auswertung creates it just before the call.
_sql.Initialize(File.getDirInternal()+"/Karten","Statistik.db",true);
// Dropping and recreating the tables means each run starts from empty tables, whatever an earlier
// run left.
mostCurrent._dbutils._droptable(processBA,_sql,"TimeStamp");
mostCurrent._dbutils._droptable(processBA,_sql,"StatistikZum");
mostCurrent._dbutils._droptable(processBA,_sql,"StatistikVom");
_sql.ExecNonQuery("CREATE TABLE TimeStamp (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT)");
// Date and time are written as text in DateTime's current formats.
_sql.ExecNonQuery2("INSERT INTO TimeStamp (Datum, Zeit) VALUES (?,?)",Common.ArrayToList(new Object[]{DateTime.Date(DateTime.getNow()),DateTime.Time(DateTime.getNow())}));
_sql.ExecNonQuery("CREATE TABLE StatistikZum (Berg TEXT PRIMARY KEY, m2 TEXT, cm70 TEXT, cm23 TEXT, cm13 TEXT,m2_Calls TEXT, cm70_Calls TEXT, cm23_Calls TEXT, cm13_Calls TEXT)");
_sql.ExecNonQuery("CREATE TABLE StatistikVom (Berg TEXT PRIMARY KEY, m2 TEXT, cm70 TEXT, cm23 TEXT, cm13 TEXT,m2_Calls TEXT, cm70_Calls TEXT, cm23_Calls TEXT, cm13_Calls TEXT)");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
// A failure here is only logged. The loop below still runs, and each of its inserts has its own
// try.
Common.LogImpl("768485156","Fehler bei Statistik DB 1",0);
Common.LogImpl("768485157",BA.ObjectToString(Common.LastException(processBA)),0);
 };
final int limit = _zum.getSize()-1;
for (int _i = 0; _i <= limit; _i++) {
try {
String[] _subkey = new String[9];
Arrays.fill(_subkey,"");
// Only cells 5 to 8 are read: the cells to the summit for 2m, 70cm, 23cm and 13cm. The arrays are
// fetched again on each pass but hold the same values.
for (int _j = 5; _j <= 8; _j++) {
String[] _subk_zum = (String[])(_zum.GetValueAt(_i));
_subk_vom = (String[])(_vom.GetValueAt(_i));
// "-" and "X" (in any case) are stored as "-" and "X". Any other cell holds a count from 1 to 5
// and is replaced by its difference to six, so "2" becomes "4" and "5" becomes "1".
switch (BA.switchObjectToInt(_subk_zum[_j].toUpperCase(),"-","X")) {
case 0: {
_subkey[_j] = "-";
 break; }
case 1: {
_subkey[_j] = "X";
 break; }
default: {
_subkey[_j] = BA.NumberToString(6-(double)(Double.parseDouble(_subk_zum[_j])));
 break; }
}
 }
// Row order: summit, the four converted cells, then the four call lists of the same cells from
// _vom. A summit whose insert fails, for example because a cell is not a number, is logged, and
// the next summit is still tried.
_sql.ExecNonQuery2("INSERT INTO StatistikZum VALUES (?,?,?,?,?,?,?,?,?)",Common.ArrayToList(new Object[]{_zum.GetKeyAt(_i),_subkey[5],_subkey[6],_subkey[7],_subkey[8],_subk_vom[5],_subk_vom[6],_subk_vom[7],_subk_vom[8]}));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("768485184","Fehler bei Statistik DB 2",0);
Common.LogImpl("768485185",BA.ObjectToString(Common.LastException(processBA)),0);
 }
}
_sql.Close();
return "";
}
/**
 * Returns the rest of one SBW map page after its template: a marker for every summit of _berge
 * that has a position, then the page end centred on _lon/_lat, in the form karte writes. Entries
 * are {name, lat, lon, qsos, cmt}; on the 2m/70cm page (_band "270") they also carry m2 and cm70.
 * The pin colour tells the count: red none, yellow 1 to 5, green 6 or more. The 2m/70cm pins show
 * 2m and 70cm side by side, the other pages one count twice.
 */
public static String  _writekartemain(List _berge,String _lon,String _lat,String _band) throws Exception{
StringBuilderWrapper _sb = null;
String[] _work = null;
String[] _werte = null;
String _pin = "";
String _text = "";
double _n = 0;
mostCurrent._starter._cl._lg("WriteKarteMain, "+_band);
_sb = new StringBuilderWrapper();
_sb.Initialize();
for (int _x = 0; _x <= _berge.getSize()-1; _x++) {
_work = (String[]) (_berge.Get(_x));
// a summit that BergePos_SX.db does not know has no position and gets no marker
if (_work[1] == null || _work[2] == null) {
continue;
}
if (_band.equals("270")) {
// On the 2m/70cm page the two values are the 2m and 70cm counts. On the other pages the one count
// is used twice, so every pin name has two parts.
_werte = new String[]{_work[5],_work[6]};
_text = "2m: "+_work[5]+", 70cm: "+_work[6];
}else {
_werte = new String[]{_work[3],_work[3]};
_text = "QSOs: "+_work[3];
}
_pin = "";
// Each value gives one letter, and the letters are joined by "_". For example, 2m 7 and 70cm 0
// give "g_r", and a single count of 3 gives "y_y".
for (int _i = 0; _i <= 1; _i++) {
// The values come from the temporary tables as text and must parse as numbers. Gen_Karte_SBW
// turned "-", "" and "X" into numbers before inserting them.
_n = Double.parseDouble(_werte[_i]);
if (_i>0) {
_pin = _pin+"_";
}
_pin = _pin+((_n>=6) ? "g" : ((_n>0) ? "y" : "r"));
}
// The summit's comment from the positions table, if there is one, follows on a new line of the
// popup text.
if (_work[4] != null) {
_text = _text+"<br>"+_work[4];
}
// OpenLayers.Geometry.Point takes x then y, so longitude _work[2] comes before latitude _work[1],
// and the point is projected from geographic coordinates to Mercator. Quotes in name and text are
// escaped to stay inside the script strings. The pin name is inserted unquoted, as a script name.
_sb.Append("    var TestPoint1 = new OpenLayers.Geometry.Point("+_work[2]+", "+_work[1]+").transform(PROJECTION_4326, PROJECTION_MERC);\n    var TestPoint1_Attributes = {title: \""+_work[0].replace("\"","\\\"")+"\", description: \""+_text.replace("\"","\\\"")+"\"};"
		+"\n"+Common.TAB+"var TestPoint1_Feature = new OpenLayers.Feature.Vector(TestPoint1, TestPoint1_Attributes,"+_pin+");"
		+"\n    VectorLayer.addFeatures(TestPoint1_Feature);").Append("\n");
_sb.Append("\n");
}
// The page head comes from the template that Gen_Karte_SBW puts in front of this text. The two end
// pieces from starter enclose the centre line.
_sb.Append(mostCurrent._starter._karte_html_ende_1);
// OpenLayers.LonLat takes longitude first
_sb.Append("    var center = new OpenLayers.LonLat("+_lon+", "+_lat+");");
_sb.Append(mostCurrent._starter._karte_html_ende_2);
return _sb.ToString();
}

    /*
     * Builds the HTML statistics page: the entries of gm_ziele are laid out in three
     * columns side by side, with a popup link to the worked callsigns from groupedCallsigns.
     */
    public static String _sbw_statistik_neu(Map gm_ziele, Map groupedCallsigns) throws Exception {
        mostCurrent._starter._cl._lg("SBW_Statistik_Neu");

        // number of table rows, the entries are split over three columns
        int rowsPerColumn = (int) (Common.Ceil(gm_ziele.getSize() / 3.0));

        StringBuilderWrapper stringBuilderWrapper = new StringBuilderWrapper();
        stringBuilderWrapper.Initialize();
        // The page defines a style for each cell value. A cell's class is "tg-" plus its text, so
        // "-" gives "tg--", "X" gives "tg-X" and 1 to 5 give "tg-1" to "tg-5". The header has
        // three groups, each a name cell and four bands with B and T, so a row has 27 cells.
        stringBuilderWrapper.Append("\n" +
                "                <!DOCTYPE html>\n" +
                "                <html>\n" +
                "                <head>\n" +
                "                <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                "\n" +
                "                <style Type=\"text/css\">\n" +
                "                /* --- Standards setzen --- */\n" +
                "                body {font-family:Arial, sans-serif; font-size:14px; background-color:#ffffff; color:#000000}\n" +
                "                \n" +
                "                /* --- Linkfarben --- */\n" +
                "                a {color: #000000}\n" +
                "                \n" +
                "                /* Linfarbe f\u00fcr X \u00fcberschreiben */\n" +
                "                a.a-x {color: #ffffff}\n" +
                "                \n" +
                "                /* --- Tabellenkopfbreite --- */\n" +
                "                th {width: 30px}\n" +
                "                \n" +
                "                /* Tabellenkopf Text mittig */\n" +
                "                .tg .tg-031e{text-align:center}\n" +
                "                \n" +
                "                .tg {border-collapse:collapse; border-spacing:0}\n" +
                "                .tg td{padding:5px 5px; border-style:solid; border-width:1px; overflow:hidden; word-break:normal; white-space:nowrap}\n" +
                "                .tg th{font-weight: normal; padding:5px 5px; border-style:solid; border-width:1px; overflow:hidden; word-break:normal; white-space:nowrap}\n" +
                "                \n" +
                "                .tg .tg-hy62 {background-color:#c0c0c0}\n" +
                "                .tg .tg--    {text-align:center}\n" +
                "                .tg .tg-X    {text-align:center; background-color:#000000}\n" +
                "                .tg .tg-1    {text-align:center; background-color:#fe0000}\n" +
                "                .tg .tg-2    {text-align:center; background-color:#9aff99}\n" +
                "                .tg .tg-3    {text-align:center; background-color:#9aff99}\n" +
                "                .tg .tg-4    {text-align:center; background-color:#9aff99}\n" +
                "                .tg .tg-5    {text-align:center; background-color:#9aff99}\n" +
                "                </style>\n" +
                "                \n" +
                "\n" +
                "                <script language=\"JavaScript\">\n" +
                "                function popup(sitedata) {\n" +
                "                w=200;\n" +
                "                h=100;\n" +
                "                x=screen.availWidth/2-w/2;\n" +
                "                y=screen.availHeight/2-h/2;\n" +
                "                var popupWindow=window.open('','','width='+w+',height='+h+',left='+x+',top='+y+',screenX='+x+',screenY='+y);\n" +
                "                popupWindow.document.write('<html><head></head><body><b>Gearbeitete Rufzeichen:</b></br>'+sitedata+'</br></br><button onclick=\"javascript:self.close()\">Close</button></br>(Button funktioniert leider nur im Browser, nicht im UDXLog WebView)</body></html>');\n" +
                "                }\n" +
                "                </script>\n" +
                "                \n" +
                "                </head>\n" +
                "                \n" +
                "                <body>\n" +
                "\n" +
                "                <table class=\"tg\">\n" +
                "                <tr>\n" +
                "                <th class=\"tg-031e\" rowspan=\"2\">Berg</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">2m</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">70cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">23cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">13cm</th>\n" +
                "                <th class=\"tg-031e\" rowspan=\"2\">Berg</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">2m</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">70cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">23cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">13cm</th>\n" +
                "                <th class=\"tg-031e\" rowspan=\"2\">Berg</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">2m</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">70cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">23cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">13cm</th>\n" +
                "                </tr>\n" +
                "                <tr>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                </tr>");
        stringBuilderWrapper.Append("\n");


        // _ht and _hv are the indices for columns 2 and 3 in the current row. _wl, _wr and _wrk
        // hold the cells of columns 1 to 3, and _wf, _wt and _wv their call lists.
        int _ht = 0;
        int _hv = 0;
        int i = 0;
        String[] _wrk;
        String[] _wl;
        String[] _wr;
        String[] _wf;
        String[] _wt;
        // an empty cell of the second or third column: no summit, no callsigns
        String[] _leer = new String[11];
        Arrays.fill(_leer, "");
        // callsigns of the third column
        String[] _wv = null;

        for (i = 0; i <= rowsPerColumn - 1; i++) {
            // With 7 summits rowsPerColumn is 3. Row 0 shows indices 0, 3 and 6. Row 1 shows 1 and
            // 4, and its index 7 is past the end, so column 3 stays empty.
            _ht = rowsPerColumn + i;
            _hv = rowsPerColumn * 2 + i;

            // Column 1 always exists, because rowsPerColumn never exceeds the number of summits.
            // The call lists are read by the same index, so both maps must list the summits in the
            // same order.
            _wl = (String[]) (gm_ziele.GetValueAt(i));
            // Past the end, columns 2 and 3 use _leer, so their cells come out empty.
            _wr = (String[]) (_ht < gm_ziele.getSize() ? gm_ziele.GetValueAt(_ht) : _leer);
            _wf = (String[]) (groupedCallsigns.GetValueAt(i));
            _wt = (String[]) (_ht < gm_ziele.getSize() ? groupedCallsigns.GetValueAt(_ht) : _leer);
            _wv = _leer;

            /* clear _wrk */
            _wrk = new String[11];
            // A new array is made for each row, so a third column from the row before cannot show
            // again when this row has none.
            Arrays.fill(_wrk, "");

            try {
                // The third column's cells are copied into _wrk, with the summit name at index 10.
                // An error here is logged, and the row is written with whatever was copied.
                if (_hv < gm_ziele.getSize()) {
                    _wrk[10] = BA.ObjectToString(gm_ziele.GetKeyAt(_hv));
                    String[] valuesRow = (String[]) (gm_ziele.GetValueAt(_hv));
                    for (int j = 0; j <= valuesRow.length - 1; j++) {
                        _wrk[j] = valuesRow[j];
                    }
                    _wv = (String[]) (groupedCallsigns.GetValueAt(_hv));
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
            }


            stringBuilderWrapper.Append("\n" +
                    "  <tr>\n" +
                    "    <td class=\"tg-hy62\">" + Common.SmartStringFormatter("", (gm_ziele.GetKeyAt(i))) + "</td>\n" +
                    "                <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[0])) + "\">" + Common.SmartStringFormatter("", (_wl[0])) + "</td>");

            // B cells are plain text. A T cell holds a link to popup with the calls of that cell,
            // for example "A,B,,,,", unless its value is "-". The same pattern repeats for each
            // band and column.
            if (_wl[5].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[5])) + "\">" + Common.SmartStringFormatter("", (_wl[5])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[5])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[5])) + "')\">" + Common.SmartStringFormatter("", (_wl[5])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[1])) + "\">" + Common.SmartStringFormatter("", (_wl[1])) + "</td>");

            if (_wl[6].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[6])) + "\">" + Common.SmartStringFormatter("", (_wl[6])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[6])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[6])) + "')\">" + Common.SmartStringFormatter("", (_wl[6])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[2])) + "\">" + Common.SmartStringFormatter("", (_wl[2])) + "</td>");

            if (_wl[7].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[7])) + "\">" + Common.SmartStringFormatter("", (_wl[7])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[7])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[7])) + "')\">" + Common.SmartStringFormatter("", (_wl[7])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[3])) + "\">" + Common.SmartStringFormatter("", (_wl[3])) + "</td>");

            if (_wl[8].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[8])) + "\">" + Common.SmartStringFormatter("", (_wl[8])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[8])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[8])) + "')\">" + Common.SmartStringFormatter("", (_wl[8])) + "</a></td>");
            }

            // second column

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-hy62\">" + Common.SmartStringFormatter("", (_ht < gm_ziele.getSize() ? gm_ziele.GetKeyAt(_ht) : "")) + "</td>\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[0])) + "\">" + Common.SmartStringFormatter("", (_wr[0])) + "</td>");

            // Column 2 takes its call lists from _wt, the list array at the same index _ht.
            if (_wr[5].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[5])) + "\">" + Common.SmartStringFormatter("", (_wr[5])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[5])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[5])) + "')\">" + Common.SmartStringFormatter("", (_wr[5])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                               <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[1])) + "\">" + Common.SmartStringFormatter("", (_wr[1])) + "</td>");


            if (_wr[6].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[6])) + "\">" + Common.SmartStringFormatter("", (_wr[6])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[6])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[6])) + "')\">" + Common.SmartStringFormatter("", (_wr[6])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                    <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[2])) + "\">" + Common.SmartStringFormatter("", (_wr[2])) + "</td>");


            if (_wr[7].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[7])) + "\">" + Common.SmartStringFormatter("", (_wr[7])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[7])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[7])) + "')\">" + Common.SmartStringFormatter("", (_wr[7])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                    <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[3])) + "\">" + Common.SmartStringFormatter("", (_wr[3])) + "</td>");

            if (_wr[8].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[8])) + "\">" + Common.SmartStringFormatter("", (_wr[8])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[8])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[8])) + "')\">" + Common.SmartStringFormatter("", (_wr[8])) + "</a></td>");
            }

            // third column

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-hy62\">" + Common.SmartStringFormatter("", (_wrk[10])) + "</td>\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[0])) + "\">" + Common.SmartStringFormatter("", (_wrk[0])) + "</td>");


            // Column 3 takes its call lists from _wv, which is _leer unless this row has a third
            // summit.
            if (_wrk[5].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[5])) + "\">" + Common.SmartStringFormatter("", (_wrk[5])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[5])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[5])) + "')\">" + Common.SmartStringFormatter("", (_wrk[5])) + "</a></td>");
            }


            stringBuilderWrapper.Append("\n" +
                    "                                               <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[1])) + "\">" + Common.SmartStringFormatter("", (_wrk[1])) + "</td>");


            if (_wrk[6].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[6])) + "\">" + Common.SmartStringFormatter("", (_wrk[6])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[6])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[6])) + "')\">" + Common.SmartStringFormatter("", (_wrk[6])) + "</a></td>");
            }


            stringBuilderWrapper.Append("\n" +
                    "                                   <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[2])) + "\">" + Common.SmartStringFormatter("", (_wrk[2])) + "</td>");

            if (_wrk[7].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[7])) + "\">" + Common.SmartStringFormatter("", (_wrk[7])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[7])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[7])) + "')\">" + Common.SmartStringFormatter("", (_wrk[7])) + "</a></td>");
            }


            stringBuilderWrapper.Append("\n" +
                    "                                   <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[3])) + "\">" + Common.SmartStringFormatter("", (_wrk[3])) + "</td>");

            if (_wrk[8].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[8])) + "\">" + Common.SmartStringFormatter("", (_wrk[8])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[8])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[8])) + "')\">" + Common.SmartStringFormatter("", (_wrk[8])) + "</a></td>");
            }

            // Each row closes here after its 27 cells.
            stringBuilderWrapper.Append("\n" +
                    "  </tr>");

            stringBuilderWrapper.Append("\n");
        }
        // The table, body and page are closed after the last row. With no summits, the page holds
        // just the two header rows.
        stringBuilderWrapper.Append("  </table>\n" +
                "</body>\n" +
                "</html>");
        return stringBuilderWrapper.ToString();
    }

	/**
	 * One entry of the summit list: date, time, call, band, mode and the
	 * summits at both ends of the contact.
	 */
	public static class _sbw_liste {
		/**
		 * Band as logged: either a name containing "m", such as "2m" or "70cm", or another value
		 * that _sbwgetdaten converts with servicemodul._qrg_band. _sbwgetdaten writes "0" here
		 * when the field is empty.
		 */
		public String Band;
		public String Call;
		public String Datum;
		/**
		 * Row id from the log table, read as text.
		 */
		public String ID;
		/**
		 * Set by Initialize; a B4A type reports through it whether it was initialized.
		 */
		public boolean IsInitialized;
		public String Kommentar;
		public String Mode;
		public String Zeit;
		/**
		 * Summit texts as logged, "" when not given. vomBerg feeds the rows from the summit and
		 * zumBerg the rows to the summit.
		 */
		public String vomBerg;
		public String zumBerg;
		/**
		 * Sets every text field to "" and the flag to true. SBW_Gen_Auswertung calls it before
		 * filling the fields from a row.
		 */
		public void Initialize() {
			IsInitialized = true;
			ID = "";
			Datum = "";
			Zeit = "";
			Call = "";
			Band = "";
			Mode = "";
			vomBerg = "";
			zumBerg = "";
			Kommentar = "";
		}
		@Override
		public String toString() {
			// Uses B4A's generic listing of the fields.
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Builds the report rows for a summit, sorted by band and by direction
	 * (from the summit, to the summit). Each row holds a header and the
	 * collected calls; the number of distinct calls per band and direction
	 * is returned as well, 40 fields in all. Entries whose band is not one
	 * of the known bands are added to _listeerr.
	 */
	public static String[] _sbwgetdaten(List _eintragee, String _berg, String _alteberge) throws Exception {
		// One builder per band and direction, holding that band's row. A builder stays empty until
		// the first matching QSO writes the row's header, and the call list is appended at the
		// end.
		StringBuilderWrapper _vomberg2m = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg2m = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg70cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg70cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg23cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg23cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg13cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg13cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg9cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg9cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg6cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg3cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg12cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg6cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg3cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg12cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg6mm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg4mm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg6mm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg4mm = new StringBuilderWrapper();
		_vomberg2m.Initialize();
		_zumberg2m.Initialize();
		_vomberg70cm.Initialize();
		_zumberg70cm.Initialize();
		_vomberg23cm.Initialize();
		_zumberg23cm.Initialize();
		_vomberg13cm.Initialize();
		_zumberg13cm.Initialize();
		_vomberg9cm.Initialize();
		_zumberg9cm.Initialize();
		_vomberg6cm.Initialize();
		_zumberg6cm.Initialize();
		_vomberg3cm.Initialize();
		_zumberg3cm.Initialize();
		_vomberg12cm.Initialize();
		_zumberg12cm.Initialize();
		_vomberg6mm.Initialize();
		_zumberg6mm.Initialize();
		_vomberg4mm.Initialize();
		_zumberg4mm.Initialize();
		// One map per band and direction, keyed by the call from servicemodul._getcall with the
		// call as logged as the value, so its size counts distinct calls. The in_ maps are filled
		// from the vomBerg side and the out_ maps from the zumBerg side.
		final Map _in_berg2m = new Map();
		final Map _out_berg2m = new Map();
		final Map _in_berg70cm = new Map();
		final Map _out_berg70cm = new Map();
		final Map _in_berg23cm = new Map();
		final Map _out_berg23cm = new Map();
		final Map _in_berg13cm = new Map();
		final Map _out_berg13cm = new Map();
		final Map _in_berg9cm = new Map();
		final Map _out_berg9cm = new Map();
		final Map _in_berg6cm = new Map();
		final Map _out_berg6cm = new Map();
		final Map _in_berg3cm = new Map();
		final Map _out_berg3cm = new Map();
		final Map _in_berg12cm = new Map();
		final Map _out_berg12cm = new Map();
		final Map _in_berg6mm = new Map();
		final Map _out_berg6mm = new Map();
		final Map _in_berg4mm = new Map();
		final Map _out_berg4mm = new Map();
		_in_berg2m.Initialize();
		_out_berg2m.Initialize();
		_in_berg70cm.Initialize();
		_out_berg70cm.Initialize();
		_in_berg23cm.Initialize();
		_out_berg23cm.Initialize();
		_in_berg13cm.Initialize();
		_out_berg13cm.Initialize();
		_in_berg9cm.Initialize();
		_out_berg9cm.Initialize();
		_in_berg6cm.Initialize();
		_out_berg6cm.Initialize();
		_in_berg3cm.Initialize();
		_out_berg3cm.Initialize();
		_in_berg12cm.Initialize();
		_out_berg12cm.Initialize();
		_in_berg6mm.Initialize();
		_out_berg6mm.Initialize();
		_in_berg4mm.Initialize();
		_out_berg4mm.Initialize();
		// Three slots each, so a name without "/" or "," still has an empty second part to test.
		String[] _be = new String[3];
		Arrays.fill(_be, "");
		String[] _alteb = new String[3];
		Arrays.fill(_alteb, "");
		// For example, "Xberg/Ykuppe" splits into "Xberg" and "Ykuppe". A name without "/" keeps
		// the second part empty.
		if (_berg.contains("/")) {
			_be = Regex.Split("/", _berg);
		} else {
			_be[0] = _berg;
			_be[1] = "";
		}
		// Old names are separated by ","; for example, "Xalt,Yalt" gives two old names.
		if (_alteberge.contains(",")) {
			_alteb = Regex.Split(",", _alteberge);
		} else {
			_alteb[0] = _alteberge;
			_alteb[1] = "";
		}
		// Names are compared in lower case with ä, ö, ü and ß spelled out, so "Großer Xbärg" and
		// "grosser xbaerg" compare equal. The QSO texts get the same treatment below.
		String _bergw = _be[0].toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
		String _bergw2 = _be[1].toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
		// empty names are replaced by a text that no summit name contains
		if (_bergw.equals("")) {
			// contains("") is true for every text, so an empty second name would otherwise accept
			// every summit.
			_bergw = "/#\\";
		}
		if (_bergw2.equals("")) {
			_bergw2 = "/#\\";
		}
		if (_alteb[0].equals("")) {
			_alteb[0] = "/#\\";
		}
		if (_alteb[1].equals("")) {
			_alteb[1] = "/#\\";
		}
		final int _limit = _eintragee.getSize() - 1;
		for (int _i = 0; _i <= _limit; _i++) {
			_sbw_liste _sbw_liste = new _sbw_liste();
			_sbw_liste.Initialize();
			// The entry used is the shared object from the list, not the new one made above.
			// Setting its Band to "0" below therefore changes it for every later summit and for
			// the error file.
			_sbw_liste = (_sbw_liste) _eintragee.Get(_i);
			String _qw = _sbw_liste.vomBerg.toLowerCase().toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
			String _qh = _sbw_liste.zumBerg.toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
			String _band;
			// A band text containing "m", such as "2m", "70cm" or "6mm", is used as it is.
			// Anything else is taken as a frequency and converted by servicemodul._qrg_band, with
			// "" first turned into "0".
			if (_sbw_liste.Band.toLowerCase().contains("m")) {
				_band = _sbw_liste.Band;
			} else {
				if (_sbw_liste.Band.equals("")) {
					_sbw_liste.Band = BA.NumberToString(0);
				}
				_band = servicemodul._qrg_band(processBA, _sbw_liste.Band);
			}
			// contact from the summit; a mismatch only skips this part, the "to" side is still checked
			vomBerg:
			if (Common.Not(_qw.equals(""))) {
				// When servicemodul._ext_gma_ref finds nothing in the summit text, the text is
				// compared with the names of the list line. Otherwise it is compared with the old
				// names after ";".
				if (servicemodul._ext_gma_ref(processBA, _qw).equals("")) {
					// This is a plain substring test: "xberg" matches "xberg" and "xberg gipfel",
					// and also "kleiner xberg", which the checks below sort out.
					if (_qw.contains(_bergw) || _qw.contains(_bergw2)) {
						// The three words separate summits whose names differ only by a leading
						// word. With the list line "Xberg", a QSO at "Kleiner Xberg" is skipped;
						// with the list line "Kleiner Xberg", it is kept. The checks test the
						// first name only, not the second.
						if (_qw.contains("kleiner") && Common.Not(_bergw.contains("kleiner"))) {
							Common.LogImpl("768550794", "Bärensteine, " + _qw + "<->" + _bergw, 0);
							break vomBerg;
						}
						if (_qw.contains("cottaer") && Common.Not(_bergw.contains("cottaer"))) {
							Common.LogImpl("768550796", "Spitzberge, " + _qw + "<->" + _bergw, 0);
							break vomBerg;
						}
						if (_qw.contains("hoher") && Common.Not(_bergw.contains("hoher"))) {
							Common.LogImpl("768550798", "Brand...., " + _qw + "<->" + _bergw, 0);
							break vomBerg;
						}
					} else {
						break vomBerg;
					}
				} else {
					// For example, the list line "Xberg;Xalt,Yalt" accepts a summit text that
					// contains "xalt" or "yalt".
					if (_qw.contains(_alteb[0].toLowerCase()) || _qw.contains(_alteb[1].toLowerCase())) {
					} else {
						break vomBerg;
					}
				}
				// Three spellings are folded into "1,2cm", the form the band list below uses.
				if (_band.equals("1.25cm") || _band.equals("1.2cm") || _band.equals("1,25cm")) {
					_band = "1,2cm";
				}
				// Results 0 to 9 follow the band order 2m, 70cm, 23cm, 13cm, 9cm, 6cm, 3cm, 1,2cm,
				// 6mm, 4mm. Any other band gives -1 and lands in default.
				final int _bandnr = BA.switchObjectToInt(_band, "2m", "70cm", "23cm", "13cm", "9cm", "6cm", "3cm", "1,2cm", "6mm", "4mm");
				switch (_bandnr) {
					case 0:
						// The header is written only while the builder is empty, so the first
						// matching QSO of the band decides the date and time shown. The entries
						// are sorted by date and time within each log file.
						if (_vomberg2m.getLength() <= 1) {
							_vomberg2m.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						// A call worked more than once on this band from this summit is a single
						// key, so it counts once; the value kept is the call as logged.
						_in_berg2m.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 1:
						if (_vomberg70cm.getLength() <= 1) {
							_vomberg70cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg70cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 2:
						if (_vomberg23cm.getLength() <= 1) {
							_vomberg23cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg23cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 3:
						if (_vomberg13cm.getLength() <= 1) {
							_vomberg13cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg13cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 4:
						if (_vomberg9cm.getLength() <= 1) {
							_vomberg9cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg9cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 5:
						if (_vomberg6cm.getLength() <= 1) {
							_vomberg6cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg6cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 6:
						if (_vomberg3cm.getLength() <= 1) {
							_vomberg3cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg3cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 7:
						if (_vomberg12cm.getLength() <= 1) {
							_vomberg12cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg12cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 8:
						if (_vomberg6mm.getLength() <= 1) {
							_vomberg6mm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg6mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 9:
						if (_vomberg4mm.getLength() <= 1) {
							_vomberg4mm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg4mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					default:
						// The whole entry goes to the error list. It is checked again for every
						// summit line, so an entry that matches several lines, or both sides, is
						// listed more than once.
						_listeerr.Add(_eintragee.Get(_i));
						break;
				}
			}
			// contact to the summit
			if (Common.Not(_qh.equals(""))) {
				// The to side works like the from side. Here a mismatch ends the entry with
				// continue, which works because nothing follows in the loop body.
				if (servicemodul._ext_gma_ref(processBA, _qh).equals("")) {
					if (_qh.contains(_bergw) || _qh.contains(_bergw2)) {
					} else {
						continue;
					}
					// The word checks come after the name test here, with the same outcome as on
					// the from side.
					if (_qh.contains("kleiner") && Common.Not(_bergw.contains("kleiner"))) {
						Common.LogImpl("768550864", "Bärensteine, " + _qh + "<->" + _bergw, 0);
						continue;
					}
					if (_qh.contains("cottaer") && Common.Not(_bergw.contains("cottaer"))) {
						Common.LogImpl("768550866", "Spitzberge, " + _qh + "<->" + _bergw, 0);
						continue;
					}
					if (_qh.contains("hoher") && Common.Not(_bergw.contains("hoher"))) {
						Common.LogImpl("768550868", "Brand...., " + _qh + "<->" + _bergw, 0);
						continue;
					}
				} else {
					if (_qh.contains(_alteb[0].toLowerCase()) || _qh.contains(_alteb[1].toLowerCase())) {
					} else {
						continue;
					}
				}
				// _band may already hold "1,2cm" from the from side; folding it again does not
				// change it.
				if (_band.equals("1.25cm") || _band.equals("1.2cm") || _band.equals("1,25cm")) {
					_band = "1,2cm";
				}
				final int _bandnr = BA.switchObjectToInt(_band, "2m", "70cm", "23cm", "13cm", "9cm", "6cm", "3cm", "1,2cm", "6mm", "4mm");
				switch (_bandnr) {
					case 0:
						if (_zumberg2m.getLength() <= 1) {
							// Rows to the summit start with "Zum Berg" instead of "vom Berg"; the
							// other fields are built the same way.
							_zumberg2m.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg2m.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 1:
						if (_zumberg70cm.getLength() <= 1) {
							_zumberg70cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg70cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 2:
						if (_zumberg23cm.getLength() <= 1) {
							_zumberg23cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg23cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 3:
						if (_zumberg13cm.getLength() <= 1) {
							_zumberg13cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg13cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 4:
						if (_zumberg9cm.getLength() <= 1) {
							_zumberg9cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg9cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 5:
						if (_zumberg6cm.getLength() <= 1) {
							_zumberg6cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg6cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 6:
						if (_zumberg3cm.getLength() <= 1) {
							_zumberg3cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg3cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 7:
						if (_zumberg12cm.getLength() <= 1) {
							_zumberg12cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg12cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 8:
						if (_zumberg6mm.getLength() <= 1) {
							_zumberg6mm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg6mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 9:
						if (_zumberg4mm.getLength() <= 1) {
							_zumberg4mm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg4mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					default:
						_listeerr.Add(_eintragee.Get(_i));
						break;
				}
			}
		}
		// Fields that are not set stay "" rather than null.
		final String[] _erg = new String[40];
		Arrays.fill(_erg, "");
		// The 2m and 70cm rows always get the call list appended. For a band without QSOs, both
		// header and list are empty, so the row stays "".
		_vomberg2m.Append(_format_string(_in_berg2m));
		_zumberg2m.Append(_format_string(_out_berg2m));
		_vomberg70cm.Append(_format_string(_in_berg70cm));
		_zumberg70cm.Append(_format_string(_out_berg70cm));
		_erg[0] = _vomberg2m.ToString();
		_erg[1] = _vomberg70cm.ToString();
		_erg[4] = _zumberg2m.ToString();
		_erg[5] = _zumberg70cm.ToString();
		// Counts are the map sizes as text, for example "3" for three distinct calls and "0" for
		// none.
		_erg[8] = BA.NumberToString(_in_berg2m.getSize());
		_erg[9] = BA.NumberToString(_in_berg70cm.getSize());
		_erg[12] = BA.NumberToString(_out_berg2m.getSize());
		_erg[13] = BA.NumberToString(_out_berg70cm.getSize());
		_erg[10] = BA.NumberToString(_in_berg23cm.getSize());
		_erg[14] = BA.NumberToString(_out_berg23cm.getSize());
		_erg[11] = BA.NumberToString(_in_berg13cm.getSize());
		_erg[15] = BA.NumberToString(_out_berg13cm.getSize());
		_erg[16] = BA.NumberToString(_in_berg9cm.getSize());
		_erg[17] = BA.NumberToString(_out_berg9cm.getSize());
		_erg[20] = BA.NumberToString(_in_berg6cm.getSize());
		_erg[21] = BA.NumberToString(_out_berg6cm.getSize());
		_erg[24] = BA.NumberToString(_in_berg3cm.getSize());
		_erg[25] = BA.NumberToString(_out_berg3cm.getSize());
		_erg[28] = BA.NumberToString(_in_berg12cm.getSize());
		_erg[29] = BA.NumberToString(_out_berg12cm.getSize());
		_erg[32] = BA.NumberToString(_in_berg6mm.getSize());
		_erg[33] = BA.NumberToString(_out_berg6mm.getSize());
		_erg[36] = BA.NumberToString(_in_berg4mm.getSize());
		_erg[37] = BA.NumberToString(_out_berg4mm.getSize());
		// 23cm and 13cm get their call lists only when either direction has calls. An empty map
		// would add nothing anyway, so the rows come out the same.
		if ((_in_berg23cm.getSize() + _out_berg23cm.getSize()) > 0) {
			_vomberg23cm.Append(_format_string(_in_berg23cm));
			_zumberg23cm.Append(_format_string(_out_berg23cm));
		}
		if ((_in_berg13cm.getSize() + _out_berg13cm.getSize()) > 0) {
			_vomberg13cm.Append(_format_string(_in_berg13cm));
			_zumberg13cm.Append(_format_string(_out_berg13cm));
		}
		// The six higher bands are handled together. If any of them has a call, all twelve lists
		// are appended, and the empty ones add nothing.
		if ((_in_berg9cm.getSize() + _out_berg9cm.getSize() + _in_berg6cm.getSize() + _out_berg6cm.getSize() + _in_berg3cm.getSize() + _out_berg3cm.getSize() + _in_berg12cm.getSize() + _out_berg12cm.getSize() + _in_berg6mm.getSize() + _out_berg6mm.getSize() + _in_berg4mm.getSize() + _out_berg4mm.getSize()) > 0) {
			_vomberg9cm.Append(_format_string(_in_berg9cm));
			_zumberg9cm.Append(_format_string(_out_berg9cm));
			_vomberg6cm.Append(_format_string(_in_berg6cm));
			_zumberg6cm.Append(_format_string(_out_berg6cm));
			_vomberg3cm.Append(_format_string(_in_berg3cm));
			_zumberg3cm.Append(_format_string(_out_berg3cm));
			_vomberg12cm.Append(_format_string(_in_berg12cm));
			_zumberg12cm.Append(_format_string(_out_berg12cm));
			_vomberg6mm.Append(_format_string(_in_berg6mm));
			_zumberg6mm.Append(_format_string(_out_berg6mm));
			_vomberg4mm.Append(_format_string(_in_berg4mm));
			_zumberg4mm.Append(_format_string(_out_berg4mm));
		}
		// Rows of 23cm and 13cm go to fields 2, 3, 6 and 7, and the rows of each higher band to
		// the third and fourth field of its four-field group.
		_erg[2] = _vomberg23cm.ToString();
		_erg[6] = _zumberg23cm.ToString();
		_erg[3] = _vomberg13cm.ToString();
		_erg[7] = _zumberg13cm.ToString();
		_erg[18] = _vomberg9cm.ToString();
		_erg[19] = _zumberg9cm.ToString();
		_erg[22] = _vomberg6cm.ToString();
		_erg[23] = _zumberg6cm.ToString();
		_erg[26] = _vomberg3cm.ToString();
		_erg[27] = _zumberg3cm.ToString();
		_erg[30] = _vomberg12cm.ToString();
		_erg[31] = _zumberg12cm.ToString();
		_erg[34] = _vomberg6mm.ToString();
		_erg[35] = _zumberg6mm.ToString();
		_erg[38] = _vomberg4mm.ToString();
		_erg[39] = _zumberg4mm.ToString();
		return _erg;
	}

    /**
     * Resumable sub behind _gen_karte_sbw. It writes the twenty counts of each summit into a fresh
     * temporary database, waits for the batch insert, and joins each table with the summit
     * positions in BergePos_SX.db. It then writes, via _writekartemain, one HTML page for each
     * band and direction that has any calls. It ends by raising Gen_Karte_SBW_Fin with the
     * insert's success.
     */
    public static class ResumableSub_Gen_Karte_SBW extends BA.ResumableSub {
        public ResumableSub_Gen_Karte_SBW(sbw_abrechnung parent, Map _daten) {
            this.parent = parent;
            this._daten = _daten;
        }
        sbw_abrechnung parent;
        /**
         * Bounds and steps of the loop over summits (_z, limit23) and of the loop over one
         * summit's twenty counts (_x, limit25). Both steps are set to 1.
         */
        int limit23;
        int limit25;
        int step23;
        int step25;
        SQL _sql_k_sbw = null;
        int _z = 0;
        String[] _varvalues1 = null;
        int _x = 0;
        byte _temp = 0;
        /**
         * Sender object of the batch insert. WaitFor uses it so that only this batch's completion
         * resumes the sub.
         */
        Object _senderfilter = null;
        boolean _success = false;
        /**
         * Rows read back for each band and direction, each a String[] of summit, lat, lon, qsos
         * and cmt. The two 2m/70cm lists also carry the m2 and cm70 counts.
         */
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
        /**
         * Centre of every page, as text: the average position of the summits in the from 2m/70cm
         * table.
         */
        String _avglat = "";
        String _avglon = "";
        /**
         * Sum of the counts per table. A page is built and written only when its sum is above 0.
         */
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
        /**
         * Page texts: the template with the dated title, followed by the markers and page end from
         * _writekartemain.
         */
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
         * Maps each summit name to twenty counts as text: indices 0 to 9 from the summit and 10 to
         * 19 to it, each in the band order 2m, 70cm, 23cm, 13cm, 9cm, 6cm, 3cm, 1,2cm, 6mm, 4mm.
         */
        Map _daten;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The outer loop with its try stands for the sub's own try blocks. An exception thrown
            // while catchState is set sends the sub to that catch state instead of ending it.
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;

                            case 0:
                                // fresh temporary database with one table per band and direction
                                state = 1;
                                mostCurrent._starter._cl._lg("Gen_Karte_SBW");
                                _sql_k_sbw = new SQL();
                                // The old file is deleted first, so every run starts from empty
                                // tables. Initialize with create true then makes the file anew in
                                // the internal cache folder.
                                Common.File.Delete(Common.File.getDirInternalCache(), "Karten_SBW_DB.db");
                                _sql_k_sbw.Initialize(Common.File.getDirInternalCache(), "Karten_SBW_DB.db", Common.True);
                                // The 2m/70cm tables keep both band counts next to their sum.
                                // Every other band has one table pair with name and count; the 6mm
                                // and 4mm tables are the ones named with c6 and c4.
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
                                // Loop over the summits: _z runs from 0 to the last index, state
                                // 374 tests the bound and state 375 steps on.
                                step23 = 1;
                                limit23 = _daten.getSize() - 1;
                                _z = 0;
                                state = 374;
                                continue;

                            case 3:
                                state = 4;
                                // The array is the one stored in _daten, so the replacements below
                                // change the map's value itself.
                                _varvalues1 = (String[]) _daten.GetValueAt(_z);
                                continue;

                            case 4:
                                //for
                                state = 25;
                                step25 = 1;
                                // Inner loop over all twenty counts of the summit, tested in state
                                // 376 and stepped in state 377.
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
                                if (_varvalues1[_x].equals("-") || _varvalues1[_x].equals("")) {
                                    state = 9;
                                }
                                continue;

                            case 9:
                                state = 12;
                                // Zero as text, the form that the inserts and _writekartemain
                                // parse.
                                _varvalues1[_x] = BA.NumberToString(0);
                                continue;

                            case 12:
                                state = 13;
                                continue;

                            case 13:
                                state = 18;
                                // Upper-casing first means "x" is handled like "X".
                                if (_varvalues1[_x].toUpperCase().equals("X")) {
                                    state = 15;
                                }
                                continue;

                            case 15:
                                state = 18;
                                // 6 is the lowest value that still gives the "g" pin in
                                // _writekartemain.
                                _varvalues1[_x] = BA.NumberToString(6);
                                continue;

                            case 18:
                                state = 19;
                                continue;

                            case 19:
                                //try
                                state = 24;
                                catchState = 23;
                                state = 21;
                                continue;

                            case 21:
                                // anything not numeric is replaced by 0 in the catch
                                state = 24;
                                catchState = 23;
                                _temp = (byte) (int) (Double.parseDouble(_varvalues1[_x]) + 1.0);
                                continue;

                            case 23:
                                state = 24;
                                catchState = 0;
                                mostCurrent._starter._cl._lg("error bei Pr\u00fcfen");
                                _varvalues1[_x] = BA.NumberToString(0);
                                continue;

                            case 24:
                                state = 377;
                                catchState = 0;
                                continue;

                            case 25:
                                state = 375;
                                // Eighteen inserts are queued per summit. The 2m/70cm qsos value
                                // is the sum of both counts; for example, 4 and 3 give 7.0. The
                                // other tables store the count text unchanged. From-counts come
                                // from indices 0 to 9, to-counts from 10 to 19.
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTable270 (vomBerg,qsos,m2,cm70) VALUES (?,?,?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), Double.parseDouble(_varvalues1[0]) + Double.parseDouble(_varvalues1[1]), _varvalues1[0], _varvalues1[1]}));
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
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTablec6 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[8]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTablec6 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[18]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO vomBergTablec4 (vomBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[9]}));
                                _sql_k_sbw.AddNonQueryToBatch("INSERT INTO zumBergTablec4 (zumBerg,qsos) VALUES (?,?)", Common.ArrayToList(new Object[]{_daten.GetKeyAt(_z), _varvalues1[19]}));
                                continue;

                            case 26:
                                state = 27;
                                // ExecNonQueryBatch runs the queued inserts in the background and
                                // raises SQL_K_SBW_NonQueryComplete. The sub resumes in state 378
                                // with the success flag in result[0].
                                _senderfilter = _sql_k_sbw.ExecNonQueryBatch(processBA, "SQL_K_SBW");
                                Common.WaitFor("sql_k_sbw_nonquerycomplete", processBA, this, _senderfilter);
                                state = 378;
                                return;

                            case 27:
                                //if
                                state = 337;
                                // After a failed insert the sub jumps to the 6mm part with all
                                // sums still 0, so no page is written and Gen_Karte_SBW_Fin
                                // reports false.
                                if (_success) {
                                    state = 29;
                                }
                                continue;

                            case 29:
                                state = 30;
                                // The summit positions are attached as db2. The LEFT JOINs below
                                // keep summits that have no row there, with lat and lon null, and
                                // _writekartemain gives those no marker.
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
                                // Rows are read from each table in turn: first the ten from
                                // tables, then the ten to tables.
                                _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_k_sbw.ExecQuery("SELECT vomBerg, lat, lon, qsos, cmt, m2, cm70 FROM vomBergTable270 LEFT JOIN db2.Berge ON vomBerg=Berg"));
                                continue;

                            case 30:
                                //do while
                                state = 33;
                                // Every table is read by three states: one tests NextRow, one adds
                                // the row and returns to the test, and the last closes the cursor
                                // and opens the next query.
                                if (_cur.NextRow()) {
                                    state = 32;
                                }
                                continue;

                            case 32:
                                state = 30;
                                _berge_vom_270.Add((Object) (new String[]{_cur.GetString2(0), _cur.GetString2(1), _cur.GetString2(2), _cur.GetString2(3), _cur.GetString2(4), _cur.GetString2(5), _cur.GetString2(6)}));
                                continue;

                            case 33:
                                state = 34;
                                _cur.Close();
                                // Only the 2m/70cm queries fetch m2 and cm70; the other tables
                                // give five fields per row.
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
                                // The to tables follow the same pattern, again starting with the
                                // 2m/70cm table and its two extra counts.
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
                                // avg skips null positions, so summits missing from BergePos_SX.db
                                // do not move the centre.
                                _avglat = _sql_k_sbw.ExecQuerySingleResult("SELECT avg(lat) FROM vomBergTable270 LEFT JOIN db2.Berge ON vomBerg=Berg");
                                _avglon = _sql_k_sbw.ExecQuerySingleResult("SELECT avg(lon) FROM vomBergTable270 LEFT JOIN db2.Berge ON vomBerg=Berg");
                                // Every table has one row per summit, and SBW_Gen_Auswertung
                                // starts the maps only with at least one summit, so each SUM has a
                                // value. The value is parsed as a double and cut to an int.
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
                                // The short sleep lets other work run. The sub resumes in state
                                // 379 and builds the pages.
                                Common.Sleep(processBA, this, 100);
                                state = 379;
                                return;

                            case 102:
                                //if
                                state = 107;
                                // Each page is built in memory only when its sum is above 0. A
                                // second pass with the same conditions writes the pages to files.
                                if (_cnt_270_vom > 0) {
                                    state = 104;
                                }
                                continue;

                            case 104:
                                state = 107;
                                // "270" is the value that makes _writekartemain show 2m and 70cm
                                // side by side.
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
                                // The to pages use the same centre as the from pages, so all pages
                                // show the same area.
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
                                // _writekartemain tests only for "270", so "9", "6", "3", "1c2"
                                // and "4" all give the single-count layout and only name the page
                                // in its log line.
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
                                // OpenOutput with append false replaces an older page of the same
                                // name. The file goes into _sbw_zieldateien only after a
                                // successful close.
                                _writer.Initialize(Common.File.OpenOutput(_sbw_zielpfad, "SBW_VomBerg_2_70__" + _sbw_jahr + ".htm", Common.False).getObject());
                                _writer.Write(_txt_out_vom_270.ToString());
                                _writer.Close();
                                _sbw_zieldateien.Add((Object) (new String[]{_sbw_zielpfad, "SBW_VomBerg_2_70__" + _sbw_jahr + ".htm"}));
                                continue;

                            case 217:
                                state = 218;
                                catchState = 0;
                                // A failed page is logged and the next page is still tried;
                                // _success stays as the insert left it.
                                mostCurrent._starter._cl._lg("Error bei SBW_VomBerg_2_70 schreiben");
                                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 218:
                                state = 219;
                                catchState = 0;
                                continue;

                            case 219:
                                //if
                                state = 228;
                                // The file names carry direction, band and year, for example
                                // "SBW_ZumBerg_2_70__" followed by the year and ".htm".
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

                            case 336:
                                state = 337;
                                continue;

                            case 337:
                                //if
                                state = 346;
                                // The 6mm and 4mm pages come after state 337, which is also where
                                // a failed insert lands.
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
                                // The finish is posted to this service's class. The WaitFor of
                                // SBW_Gen_Auswertung in its state 4 takes it, with _success as the
                                // result.
                                Common.CallSubDelayed2(processBA, getObject(), "Gen_Karte_SBW_Fin", (Object) (_success));
                                continue;

                            case 374:
                                state = 26;
                                // The step is always 1, so only the first half of the test
                                // applies, and the loop ends after index limit23.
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
                                // result[0] is the Boolean that the NonQueryComplete event
                                // carries.
                                _success = (Boolean) result[0];
                                mostCurrent._starter._cl._lg("NonQuery: " + BA.ObjectToString(_success));
                                continue;

                            case 379:
                                // each page starts with the HTML template, its title extended by the date
                                state = 102;
                                // The temporary database is no longer needed once the lists and
                                // sums are read.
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
                                // Every page starts with starter's template. If the template
                                // contains the exact default title, that title is replaced by one
                                // that adds the localized txt_Stand text and the date map's "All"
                                // entry; otherwise the template goes in unchanged.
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
                    // With no try active, the exception leaves the sub. Otherwise the sub
                    // continues in the catch state, with the exception stored as LastException for
                    // the log lines there.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
}
