package de.torrerix.udxlog;

import android.app.Service;
import android.content.Intent;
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

public class sbw_abrechnung extends Service {
	
    static sbw_abrechnung mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

   public Common __c = null;
public static File.TextWriterWrapper _writer = null;
public static SQL _sql_sbw = null;
public static SQL _sql_tpsx = null;
public static Map _sbw_files = null;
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
public static String _sbw_jahr = "";
public static String _sbw_email = "";
public static String _sbw_bergliste = "";
public static boolean _sbw_sep_kat = false;
public static boolean _sbw_karte = false;
public static List _sbw_zieldateien = null;
public static boolean _sbw_bzb = false;
public static Map _datemap = null;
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

public static Class<?> getObject() {
    return sbw_abrechnung.class;
}

@Override
public void onCreate() {
    super.onCreate();
    mostCurrent = this;
    // Process-wide setup runs only once. Later service instances reuse processBA and only rebind
    // the service.
    if (processBA == null) {
        processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.sbw_abrechnung");
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "SHELL", false);
        }
        try {
            // Process globals must exist before any event fires. A failure aborts creation instead
            // of running with uninitialised statics.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
    }
    _service = new ServiceHelper(this);
    processBA.service = this;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.sbw_abrechnung", processBA, _service, Common.Density);
    }
    // When this returns false, service_create is not raised here. It is raised later from the
    // queued runnable in onStartCommand.
    if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (sbw_abrechnung) Create ***");
        processBA.raiseEvent(null, "service_create");
    }
    processBA.runHook("oncreate", this, null);
}

@Override
public void onStart(Intent intent, int startId) {
    onStartCommand(intent, 0, 0);
}

@Override
public int onStartCommand(final Intent intent, int flags, int startId) {
    if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
        @Override
        public void run() {
            handleStart(intent);
        }
    })) {
        // The start could not run yet, so creation and start are queued together. This keeps
        // service_create ahead of service_start.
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
    processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
    // 2 is START_NOT_STICKY, so Android does not recreate the service after killing it.
    return 2;
}

@Override
public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
}

private void handleStart(Intent intent) {
    BA.LogInfo("** Service (sbw_abrechnung) Start **");
    Method startEvent = processBA.htSubs.get("service_start");
    if (startEvent != null) {
        // service_start may be declared with or without an intent parameter. The parameter count
        // decides which form is raised.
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
    Map params = new Map();
    params.Initialize();
    params.Put("StartId", startId);
    processBA.raiseEvent(null, "service_timeout", params);
}

@Override
public void onDestroy() {
    super.onDestroy();
    BA.LogInfo("** Service (sbw_abrechnung) Destroy **");
    processBA.raiseEvent(null, "service_destroy");
    // Clearing mostCurrent means static subs that use mostCurrent cannot run after this point.
    processBA.service = null;
    mostCurrent = null;
    processBA.setActivityPaused(true);
    processBA.runHook("ondestroy", this, null);
}

public static String _format_string(Map _values) throws Exception{
StringBuilderWrapper _ausgabe = new StringBuilderWrapper();
_ausgabe.Initialize();
// At most the first six map values are used. The byte cast cannot overflow because the value is at
// most 6.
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
// For example, 4 values "a,b,c,d" become "a,b,c,d,," with exactly five commas. An empty map yields
// "" with no padding.
for (int _i = _slen; _i <= 5; _i++) {
_ausgabe.Append(",");
 }
 }
return _ausgabe.ToString();
}
public static void  _gen_karte_sbw(Map _zum) throws Exception{
ResumableSub_Gen_Karte_SBW rsub = new ResumableSub_Gen_Karte_SBW(null,_zum);
rsub.resume(processBA, null);
}
public static String  _getberg(String _summits) throws Exception{
String _call = "";
String[] _call1 = null;
if ((_summits).equals("") == false) { 
_call1 = Regex.Split(";",_summits);
for (int _i = 0; _i <= _call1.length - 1; _i++) {
// The pattern is tested on the upper-cased, trimmed entry, so case and surrounding spaces do not
// matter. The first matching entry wins.
if (Regex.IsMatch("D(M|A)/SX-\\d{3}",_call1[_i].toUpperCase().trim())) { 
_call = _call1[_i].toUpperCase().trim();
break;
 }
 }
 }
// no summit reference found: fall back to the first entry
if ((_call).equals("")) { 
// The fallback returns the first entry as it stands, without upper-casing or trimming.
return _call1[0];
 }
return _call;
}
public static String  _process_globals() throws Exception{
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
// Separate categories default to on, while every other flag starts off.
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
 * _qso[1] must parse as a number, otherwise NumberFormatException propagates. A value of 6 or more
 * scores 1 point. The entry is "qso0;1;p1;p4;total" with total = p1+1+p4. For example, "7.5" with
 * _p4 = 2 gives "...;1;1;2;4". Only p1 is returned.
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
 * Same scoring as _sbw_add_liste_von but without the _p4 part, so total = p1+1.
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
ResumableSub_SBW_Gen_Auswertung rsub = new ResumableSub_SBW_Gen_Auswertung(null);
rsub.resume(processBA, null);
}
/**
 * Lays the map out as a three-column text table. Entry i goes to column 1, entry i+rows to column
 * 2, and entry 2*rows+i to column 3. Column 3 is only filled while that index is below the map
 * size. This method and _sbw_statistik_db dereference mostCurrent, so they need a live service
 * instance.
 */
public static String  _sbw_statistik(Map _statistik) throws Exception{
mostCurrent._starter._cl._lg("SBW_Statistik");
// widest mountain name of each of the three columns
int[] _statistik_len = new int[3];
double _size = _statistik.getSize();
// Row count is ceil(size/3)+1. For example, 10 entries give ceil(3.33)+1 = 5 rows, so column 3
// holds indices 10 to 14 and gets nothing. With 9 entries there are 4 rows, and only index 8 lands
// in column 3.
int _rows = (int) (Common.Ceil(_size / 3.0) + 1.0);
int _lastrow = _rows - 1;
for (int _i = 0; _i <= _lastrow; _i++) {
String _key1 = BA.ObjectToString(_statistik.GetKeyAt(_i));
_statistik_len[0] = (int) Common.Max(_statistik_len[0], _key1.length());
String _key2 = BA.ObjectToString(_statistik.GetKeyAt(_i + _rows));
_statistik_len[1] = (int) Common.Max(_statistik_len[1], _key2.length());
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
_statistik_str[0] = "|                                                                                                       ";
_statistik_str[1] = "|Berg                                                                                                   ";
_statistik_str[2] = "+-----+-----+-----+-----";
_statistik_str[3] = "|2m   |70cm |23cm |13cm ";
_statistik_str[4] = "|B |T |B |T |B |T |B |T ";
_statistik_str[5] = "+--+--+--+--+--+--+--+--";
_statistik_str[6] = "+--------------------------------------------------------------------------------------------------------";
// Each header cell is cut to the column width plus one, because the leading '+' or '|' takes one
// character. Every column is therefore as wide as its longest name.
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
String _key1 = BA.ObjectToString(_statistik.GetKeyAt(_i))
        + "                                                               ";
String[] _subval1 = (String[]) _statistik.GetValueAt(_i);
// The name is padded with spaces and then cut, so short names still fill the column exactly.
_stat_builder_zeile.Append("|").Append(_key1.substring(0, (int) Common.Min(_statistik_len[0], _key1.length()))).Append("|");
// Value array layout is indices 0 to 3 for the B cells and 5 to 8 for the T cells, band by band
// (2m, 70cm, 23cm, 13cm), matching the "B |T" header. Each value plus one space fills a
// two-character cell, so values must be single characters to stay aligned.
_stat_builder_zeile.Append(Common.SmartStringFormatter("", _subval1[0]) + " |" + Common.SmartStringFormatter("", _subval1[5])
        + " |" + Common.SmartStringFormatter("", _subval1[1]) + " |" + Common.SmartStringFormatter("", _subval1[6])
        + " |" + Common.SmartStringFormatter("", _subval1[2]) + " |" + Common.SmartStringFormatter("", _subval1[7])
        + " |" + Common.SmartStringFormatter("", _subval1[3]) + " |" + Common.SmartStringFormatter("", _subval1[8])
        + " ");
int _pos2 = _i + _rows;
String _key2 = BA.ObjectToString(_statistik.GetKeyAt(_pos2)) + "                                                      ";
String[] _subval2 = (String[]) _statistik.GetValueAt(_pos2);
_stat_builder_zeile.Append("|").Append(_key2.substring(0, (int) Common.Min(_statistik_len[1], _key2.length()))).Append("|");
_stat_builder_zeile.Append(Common.SmartStringFormatter("", _subval2[0]) + " |" + Common.SmartStringFormatter("", _subval2[5])
        + " |" + Common.SmartStringFormatter("", _subval2[1]) + " |" + Common.SmartStringFormatter("", _subval2[6])
        + " |" + Common.SmartStringFormatter("", _subval2[2]) + " |" + Common.SmartStringFormatter("", _subval2[7])
        + " |" + Common.SmartStringFormatter("", _subval2[3]) + " |" + Common.SmartStringFormatter("", _subval2[8])
        + " ");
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
// Only closes the row when column 3 has no entry at this index.
_stat_builder_zeile.Append("|");
 }
_stat_builder.Append(_stat_builder_zeile.ToString()).Append("\n");
 }
return _stat_builder.ToString();
}
/**
 * Rebuilds Statistik.db on every run. All three tables are dropped and recreated, so only the
 * latest evaluation remains. TimeStamp then holds a single row with the current date and time.
 */
public static String  _sbw_statistik_db(Map _zum,Map _vom) throws Exception{
mostCurrent._starter._cl._lg("SBW_Statistik_DB");
mostCurrent._starter._cl._lg(File.getDirInternal()+"/Karten");
String[] _subk_vom = null;
SQL _sql = null;
try {
_sql = new SQL();
_sql.Initialize(File.getDirInternal()+"/Karten","Statistik.db",true);
mostCurrent._dbutils._droptable(processBA,_sql,"TimeStamp");
mostCurrent._dbutils._droptable(processBA,_sql,"StatistikZum");
mostCurrent._dbutils._droptable(processBA,_sql,"StatistikVom");
_sql.ExecNonQuery("CREATE TABLE TimeStamp (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT)");
_sql.ExecNonQuery2("INSERT INTO TimeStamp (Datum, Zeit) VALUES (?,?)",Common.ArrayToList(new Object[]{DateTime.Date(DateTime.getNow()),DateTime.Time(DateTime.getNow())}));
_sql.ExecNonQuery("CREATE TABLE StatistikZum (Berg TEXT PRIMARY KEY, m2 TEXT, cm70 TEXT, cm23 TEXT, cm13 TEXT,m2_Calls TEXT, cm70_Calls TEXT, cm23_Calls TEXT, cm13_Calls TEXT)");
_sql.ExecNonQuery("CREATE TABLE StatistikVom (Berg TEXT PRIMARY KEY, m2 TEXT, cm70 TEXT, cm23 TEXT, cm13 TEXT,m2_Calls TEXT, cm70_Calls TEXT, cm23_Calls TEXT, cm13_Calls TEXT)");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("768485156","Fehler bei Statistik DB 1",0);
Common.LogImpl("768485157",BA.ObjectToString(Common.LastException(processBA)),0);
 };
final int limit = _zum.getSize()-1;
// _zum and _vom are paired by position, not by key. Both maps must list the mountains in the same
// order, and the row key is taken from _zum.
for (int _i = 0; _i <= limit; _i++) {
try {
String[] _subkey = new String[9];
Arrays.fill(_subkey,"");
for (int _j = 5; _j <= 8; _j++) {
String[] _subk_zum = (String[])(_zum.GetValueAt(_i));
_subk_vom = (String[])(_vom.GetValueAt(_i));
// The match is on the upper-cased value, so "x" is stored as "X". Any other value must be numeric
// and is stored as 6 minus it; for example, "2" becomes 4.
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
// The band columns take the converted _zum values. The *_Calls columns take the _vom values 5 to 8
// unchanged.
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
}
