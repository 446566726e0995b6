/*
 * Builds two HTML map pages of summits from the QSO logs: one for references in the vomBerg
 * column, saved as Summits_Activated, and one for zumBerg, saved as Summits_Worked. The start
 * routine reads every log database in _listedatein and copies the references into a temporary
 * SQLite file. It joins them against BergePos.db for coordinates, adds gridsquare points and
 * optional own positions, and appends OpenLayers marker code to the shared static builders.
 * _listedatein, _filter, _ordner, _nameadd, _chklatlon and _target are read during the run, so
 * they need values before the service starts. At the end the counts go to main through the sub
 * named by _target.
 */
package de.torrerix.udxlog;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class karte   extends Service {
	/**
	 * Turns any broadcast aimed at this receiver into a start of the karte service; the original
	 * intent travels along under the extra b4a_internal_intent.
	 */
	public static class karte_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (karte) OnReceive **");
			Intent in = new Intent(context, karte.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
	/**
	 * Set in onCreate and cleared in onDestroy; every static helper below reaches the other
	 * modules through it, so they need a created service.
	 */
	static karte mostCurrent;
	public Common __c = null;
	/**
	 * One connection object serves two roles: the helpers open it on each log database and close
	 * it again, and then the start routine opens it on the temporary KartenDB.db. That is why the
	 * helper calls must finish before the temporary file is opened.
	 */
	public static SQL _sql_k = null;
	public static String _target = "";
	public static String _ordner = "";
	/**
	 * Page text for zumBerg references, written as Summits_Worked.
	 */
	public static StringBuilderWrapper _txt_out_wrk = null;
	/**
	 * Page text for vomBerg references plus optional own positions, written as Summits_Activated.
	 */
	public static StringBuilderWrapper _txt_out_akt = null;
	/**
	 * Entries are String arrays of title, lat, lon and comment, as _writemain expects.
	 */
	public static List _berge_wrk = null;
	public static List _berge_akt = null;
	public static File.TextWriterWrapper _writer = null;
	/**
	 * Only the values are used, by position; each is a String array of directory and file name of
	 * one log database.
	 */
	public static Map _listedatein = null;
	public static List _l_vomberg = null;
	public static List _l_zumberg = null;
	public static SQL.CursorWrapper _cur = null;
	/**
	 * SQL condition appended verbatim after AND in the log queries; an empty string adds no
	 * condition.
	 */
	public static String _filter = "";
	/**
	 * Suffix inserted into both output file names before .htm.
	 */
	public static String _nameadd = "";
	/**
	 * When true, own positions from mylat/mylon tags are drawn as yellow markers on the activated
	 * page and added to the total.
	 */
	public static boolean _chklatlon = false;
	/**
	 * Filled at the end with the keys Akt, Wrk and All and passed to main.
	 */
	public static Map _sumexport = null;
	private ServiceHelper _service;
	public static BA processBA;
	public dateutils _dateutils = null;
	public main _main = null;
	public httputils2service _httputils2service = null;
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
	public xuiviewsutils _xuiviewsutils = null;

	public static Class<?> getObject() {
		return karte.class;
	}

@Override
public void onTaskRemoved(Intent rootIntent){
		super.onTaskRemoved(rootIntent);
   }
@Override
 public IBinder onBind(Intent intent) {
	return null;
}
@Override
public void onCreate() {
    super.onCreate();
    mostCurrent = this;
	if (processBA == null) {
		// The BA object is created once per process; a later onCreate reuses it and only rebinds
		// the service.
		processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.karte");
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
        try {
            // Calls main.initializeProcessGlobals by reflection; any failure is rethrown as
            // RuntimeException and aborts creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").
				getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
    }
    _service = new ServiceHelper(this);
    processBA.service = this;
    if (BA.isShellModeRuntimeCheck(processBA)) {
		processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.karte", processBA, _service, Common.Density);
	}
    // service_create fires here only when the starter helper allows it; otherwise the deferred
    // runnable in onStartCommand raises it before the first start.
    if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (karte) Create ***");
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
    	// If the starter helper is ready, handleStart runs at once; if not, creation and start are
    	// queued until the layout is available.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            // starter service not ready yet: create and start once the layout is available
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (karte) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The service is not restarted by the system after being killed; a new start must come
		// from a caller.
		return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (karte) Start **");
    	// Passes the intent only if the service_start sub takes a parameter; _service_start here
    	// takes one.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    @Override
    public void onTimeout(int startId) {
    	BA.LogInfo("** Service (karte) Timeout **");
    	// The start id reaches the timeout event inside a map under the key StartId.
    	Map params = new Map();
    	params.Initialize();
    	params.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", params);
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
    	BA.LogInfo("** Service (karte) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
	}

public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * The resumable routine has no parent instance; it runs until the database batch wait, returns,
 * and continues when sql_k_nonquerycomplete is raised.
 */
public static void  _service_start(IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * The start routine as a resumable state machine: locals are fields so they survive the wait,
 * state picks the next block, and -1 ends it.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(karte parent,IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
karte parent;
IntentWrapper _startingintent;
Map _datemap = null;
List _l_zumberg_pos = null;
List _l_vonberg_pos = null;
int _z = 0;
Object _senderfilter = null;
boolean _success = false;
String _sql_k_query = "";
int _i = 0;
double _avg_b = 0;
double _avg_l = 0;
Map _m = null;
Object _avglatvoms = null;
Object _avglonvoms = null;
String _avglatvom = "";
String _avglonvom = "";
Object _avglatzums = null;
Object _avglonzums = null;
String _avglatzum = "";
String _avglonzum = "";
List _akt_latlon = null;
long _tmp = 0L;
/**
 * Shared bounds for every counting loop in resume; each loop sets them again before its test
 * state.
 */
int step2;
int limit2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Blocks run one after another until a block returns, either to wait for the batch or at state
    // -1.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._starter._cl._lg("Start Service Karte");
// Resets both page builders so a repeated start does not append to the pages of the previous run.
karte._txt_out_akt.Initialize();
karte._txt_out_wrk.Initialize();
_datemap = new Map();
_datemap.Initialize();
_datemap = mostCurrent._servicemodul._datum_ymd(processBA,", ");
karte._sumexport.Initialize();
// Copies the base template from starter and puts the localized txt_Stand text and the All date
// into the title; if the template lacks that exact title tag, the replace changes nothing.
karte._txt_out_akt.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>","<title>Erstellt mit UDXLog, "+Common.SmartStringFormatter("",mostCurrent._starter._loc._localize("txt_Stand")+BA.ObjectToString(_datemap.Get("All")))+" </title>"));
karte._txt_out_wrk.Append(mostCurrent._starter._karte_html_grund.replace("<title>Erstellt mit UDXLog</title>","<title>Erstellt mit UDXLog, "+Common.SmartStringFormatter("",mostCurrent._starter._loc._localize("txt_Stand")+BA.ObjectToString(_datemap.Get("All")))+" </title>"));
karte._l_vomberg.Initialize();
// The returned list replaces the one just initialized.
karte._l_vomberg = _getdaten("vomBerg");
karte._l_zumberg.Initialize();
karte._l_zumberg = _getdaten("zumBerg");
_l_zumberg_pos = new List();
_l_vonberg_pos = new List();
// Maps from _getdatenloc, one per gridsquare comment, for the worked and activated sides.
_l_zumberg_pos.Initialize2(_getdatenloc("zum"));
_l_vonberg_pos.Initialize2(_getdatenloc("vom"));
// temporary database for the summit lists
File.Delete(File.getDirInternalCache(),"KartenDB.db");
// The old file was deleted first so the CREATE TABLE statements below meet no existing tables.
karte._sql_k.Initialize(File.getDirInternalCache(),"KartenDB.db",true);
karte._sql_k.ExecNonQuery("CREATE TABLE vomBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT)");
karte._sql_k.ExecNonQuery("CREATE TABLE zumBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT)");
mostCurrent._starter._cl._lg("Insert vomBerg in Temp Datei");
if (true) break;

case 1:
this.state = 4;
step2 = 1;
// Loop over l_vomberg: state 83 tests, 3 is the body, 84 increments; with an empty list limit2 is
// -1 and the test goes straight to state 4.
limit2 = (int) (karte._l_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 83;
if (true) break;

case 83:
this.state = 4;
if ((step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2)) this.state = 3;
if (true) break;

case 84:
this.state = 83;
_z = ((int)(0 + _z + step2)) ;
if (true) break;

case 3:
this.state = 84;
mostCurrent._starter._cl._lg(BA.ObjectToString(karte._l_vomberg.Get(_z)));
// Only queued; all inserts run together in ExecNonQueryBatch.
karte._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg) VALUES (?)",Common.ArrayToList(new Object[]{karte._l_vomberg.Get(_z)}));
if (true) break;

case 4:
this.state = 7;
step2 = 1;
limit2 = (int) (karte._l_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 85;
if (true) break;

case 85:
this.state = 7;
if ((step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2)) this.state = 6;
if (true) break;

case 86:
this.state = 85;
_z = ((int)(0 + _z + step2)) ;
if (true) break;

case 6:
this.state = 86;
karte._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg) VALUES (?)",Common.ArrayToList(new Object[]{karte._l_zumberg.Get(_z)}));
if (true) break;

case 7:
this.state = 8;
// The batch runs in the background; the returned sender lets WaitFor match the completion event to
// this batch.
_senderfilter = karte._sql_k.ExecNonQueryBatch(processBA,"SQL_K");
// resumes in state 87 when the batch has been written
Common.WaitFor("sql_k_nonquerycomplete", processBA, this, _senderfilter);
this.state = 87;
return;
case 87:
this.state = 8;
// The completion event delivers the success flag as its first argument.
_success = (Boolean) result[0];
Common.LogImpl("765667123","NonQuery: "+BA.ObjectToString(_success),0);
if (true) break;

case 8:
this.state = 82;
// On failure the map work is skipped, but state 82 still reports to main with false.
if (_success) { 
this.state = 10;
}else {
this.state = 81;
}if (true) break;

case 10:
this.state = 11;
// Attaches the summit position file from the starter folder as db2; the joins below read
// db2.Berge.
karte._sql_k.ExecNonQuery("ATTACH DATABASE '"+File.Combine(mostCurrent._starter._pfadbergedatei,"BergePos.db")+"' AS db2");
karte._berge_akt.Initialize();
karte._berge_wrk.Initialize();
karte._cur = new SQL.CursorWrapper();
// A reference matches every Berg text that contains it: "AB-1" joins both "AB-1" and "AB-10",
// giving two rows; an unmatched reference still yields one row with empty position.
_sql_k_query = "SELECT vomBerg, lat, lon, cmt FROM vomBergTable LEFT JOIN db2.Berge ON INSTR (Berg, vomBerg) >0";
Common.LogImpl("765667134",_sql_k_query,0);
karte._cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), karte._sql_k.ExecQuery(_sql_k_query));
if (true) break;

case 11:
this.state = 14;
step2 = 1;
limit2 = (int) (karte._cur.getRowCount()-1);
_i = (int) (0) ;
this.state = 88;
if (true) break;

case 88:
this.state = 14;
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 13;
if (true) break;

case 89:
this.state = 88;
_i = ((int)(0 + _i + step2)) ;
if (true) break;

case 13:
this.state = 89;
karte._cur.setPosition(_i);
karte._berge_akt.Add(new String[]{karte._cur.GetString2(0),karte._cur.GetString2(1),karte._cur.GetString2(2),karte._cur.GetString2(3)});
mostCurrent._starter._cl._lg("Berge_Akt: "+Common.SmartStringFormatter("",karte._cur.GetString2(0))+","+Common.SmartStringFormatter("",karte._cur.GetString2(1))+","+Common.SmartStringFormatter("",karte._cur.GetString2(2))+","+Common.SmartStringFormatter("",karte._cur.GetString2(3)));
if (true) break;

case 14:
this.state = 15;
karte._cur.Close();
// Averages restart at zero for the gridsquare points of this side.
_avg_b = 0;
_avg_l = 0;
if (true) break;

case 15:
this.state = 24;
step2 = 1;
limit2 = (int) (_l_vonberg_pos.getSize()-1);
_i = (int) (0) ;
this.state = 90;
if (true) break;

case 90:
this.state = 24;
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 17;
if (true) break;

case 91:
this.state = 90;
_i = ((int)(0 + _i + step2)) ;
if (true) break;

case 17:
this.state = 18;
_m = new Map();
// Each map holds b and l from _loc2latlon plus Call; a missing Call or Cmt becomes an empty
// string.
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _l_vonberg_pos.Get(_i));
karte._berge_akt.Add(new String[]{BA.ObjectToString(_m.GetDefault("Call","")),BA.ObjectToString(_m.Get("b")),BA.ObjectToString(_m.Get("l")),BA.ObjectToString(_m.GetDefault("Cmt",""))});
if (true) break;

case 18:
this.state = 23;
// The average is a running mean. For b = 10, 20, 30 the steps give 10, then 15, then 20.
if (_i==0) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 23;
_avg_b = BA.ObjectToNumber(_m.Get("b"));
_avg_l = BA.ObjectToNumber(_m.Get("l"));
if (true) break;

case 22:
this.state = 23;
// Uses _i before the increment, so _avg_b*_i is the sum of the earlier values.
_avg_b = (_avg_b*_i+BA.ObjectToNumber(_m.Get("b")))/(double)(_i+1);
_avg_l = (_avg_l*_i+BA.ObjectToNumber(_m.Get("l")))/(double)(_i+1);
if (true) break;

case 23:
this.state = 91;
if (true) break;

case 24:
this.state = 35;
// A non-zero latitude average stands for the presence of gridsquare points; points whose average
// latitude is exactly 0 count as none.
if (_avg_b!=0) { 
this.state = 26;
}else {
this.state = 34;
}if (true) break;

case 26:
this.state = 27;
// SQL avg skips rows without lat; when no reference found a position the result is null and the
// gridsquare average is used alone.
_avglatvoms = karte._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM vomBergTable LEFT JOIN db2.Berge ON INSTR (Berg, vomBerg) >0");
_avglonvoms = karte._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM vomBergTable LEFT JOIN db2.Berge ON INSTR (Berg, vomBerg) >0");
if (true) break;

case 27:
this.state = 32;
if (_avglatvoms!= null) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
this.state = 32;
// The map centre weights both averages equally, whatever their counts: a database average of 48
// and a grid average of 50 give 49.
_avglatvom = BA.NumberToString((BA.ObjectToNumber(_avglatvoms)+_avg_b)/(double)2);
_avglonvom = BA.NumberToString((BA.ObjectToNumber(_avglonvoms)+_avg_l)/(double)2);
if (true) break;

case 31:
this.state = 32;
_avglatvom = BA.NumberToString(_avg_b);
_avglonvom = BA.NumberToString(_avg_l);
if (true) break;

case 32:
this.state = 35;
if (true) break;

case 34:
this.state = 35;
// Without gridsquare points the centre is the database average alone.
_avglatvom = karte._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM vomBergTable LEFT JOIN db2.Berge ON INSTR (Berg, vomBerg) >0");
_avglonvom = karte._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM vomBergTable LEFT JOIN db2.Berge ON INSTR (Berg, vomBerg) >0");
if (true) break;

case 35:
this.state = 36;
karte._cur = new SQL.CursorWrapper();
// Same join as for vomBerg, now for the worked side into _berge_wrk.
karte._cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), karte._sql_k.ExecQuery("SELECT zumBerg, lat, lon, cmt FROM zumBergTable LEFT JOIN db2.Berge ON INSTR (Berg, zumBerg) >0 "));
if (true) break;

case 36:
this.state = 39;
step2 = 1;
limit2 = (int) (karte._cur.getRowCount()-1);
_i = (int) (0) ;
this.state = 92;
if (true) break;

case 92:
this.state = 39;
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 38;
if (true) break;

case 93:
this.state = 92;
_i = ((int)(0 + _i + step2)) ;
if (true) break;

case 38:
this.state = 93;
karte._cur.setPosition(_i);
karte._berge_wrk.Add(new String[]{karte._cur.GetString2(0),karte._cur.GetString2(1),karte._cur.GetString2(2),karte._cur.GetString2(3)});
mostCurrent._starter._cl._lg("Berge_Wrk: "+Common.SmartStringFormatter("",karte._cur.GetString2(0))+","+Common.SmartStringFormatter("",karte._cur.GetString2(1))+","+Common.SmartStringFormatter("",karte._cur.GetString2(2))+","+Common.SmartStringFormatter("",karte._cur.GetString2(3)));
if (true) break;

case 39:
this.state = 40;
karte._cur.Close();
// Reset so the worked side's gridsquare average does not start from the activated values.
_avg_b = 0;
_avg_l = 0;
if (true) break;

case 40:
this.state = 49;
step2 = 1;
limit2 = (int) (_l_zumberg_pos.getSize()-1);
_i = (int) (0) ;
this.state = 94;
if (true) break;

case 94:
this.state = 49;
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 42;
if (true) break;

case 95:
this.state = 94;
_i = ((int)(0 + _i + step2)) ;
if (true) break;

case 42:
this.state = 43;
_m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _l_zumberg_pos.Get(_i));
karte._berge_wrk.Add(new String[]{BA.ObjectToString(_m.GetDefault("Call","")),BA.ObjectToString(_m.Get("b")),BA.ObjectToString(_m.Get("l")),BA.ObjectToString(_m.GetDefault("Cmt",""))});
if (true) break;

case 43:
this.state = 48;
if (_i==0) { 
this.state = 45;
}else {
this.state = 47;
}if (true) break;

case 45:
this.state = 48;
_avg_b = BA.ObjectToNumber(_m.Get("b"));
_avg_l = BA.ObjectToNumber(_m.Get("l"));
if (true) break;

case 47:
this.state = 48;
_avg_b = (_avg_b*_i+BA.ObjectToNumber(_m.Get("b")))/(double)(_i+1);
_avg_l = (_avg_l*_i+BA.ObjectToNumber(_m.Get("l")))/(double)(_i+1);
if (true) break;

case 48:
this.state = 95;
if (true) break;

case 49:
this.state = 60;
// Same centre choice as for vomBerg, using the worked side's lists and queries.
if (_avg_b!=0) { 
this.state = 51;
}else {
this.state = 59;
}if (true) break;

case 51:
this.state = 52;
_avglatzums = karte._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM zumBergTable LEFT JOIN db2.Berge ON INSTR (Berg, zumBerg) >0");
_avglonzums = karte._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM zumBergTable LEFT JOIN db2.Berge ON INSTR (Berg, zumBerg) >0");
if (true) break;

case 52:
this.state = 57;
if (_avglatzums!= null) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 57;
_avglatzum = BA.NumberToString((BA.ObjectToNumber(_avglatzums)+_avg_b)/(double)2);
_avglonzum = BA.NumberToString((BA.ObjectToNumber(_avglonzums)+_avg_l)/(double)2);
if (true) break;

case 56:
this.state = 57;
_avglatzum = BA.NumberToString(_avg_b);
_avglonzum = BA.NumberToString(_avg_l);
if (true) break;

case 57:
this.state = 60;
if (true) break;

case 59:
this.state = 60;
_avglatzum = karte._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM zumBergTable LEFT JOIN db2.Berge ON INSTR (Berg, zumBerg) >0");
_avglonzum = karte._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM zumBergTable LEFT JOIN db2.Berge ON INSTR (Berg, zumBerg) >0");
if (true) break;

case 60:
this.state = 61;
_akt_latlon = new List();
// Own positions are read from every log without applying _filter.
_akt_latlon.Initialize2(_getposfromfile());
karte._txt_out_akt.Append(_writemain(karte._berge_akt,"gruen"));
if (true) break;

case 61:
this.state = 66;
if (karte._chklatlon) { 
this.state = 63;
}if (true) break;

case 63:
this.state = 66;
// Own positions are drawn only when _chklatlon is set.
karte._txt_out_akt.Append(_writemain(_akt_latlon,"gelb"));
if (true) break;

case 66:
this.state = 67;
karte._txt_out_akt.Append(mostCurrent._starter._karte_html_ende_1);
// OpenLayers.LonLat takes longitude first.
karte._txt_out_akt.Append("    var center = new OpenLayers.LonLat("+Common.SmartStringFormatter("",_avglonvom)+", "+Common.SmartStringFormatter("",_avglatvom)+");");
karte._txt_out_akt.Append(mostCurrent._starter._karte_html_ende_2);
karte._txt_out_wrk.Append(_writemain(karte._berge_wrk,"gruen"));
karte._txt_out_wrk.Append(mostCurrent._starter._karte_html_ende_1);
karte._txt_out_wrk.Append("    var center = new OpenLayers.LonLat("+Common.SmartStringFormatter("",_avglonzum)+", "+Common.SmartStringFormatter("",_avglatzum)+");");
karte._txt_out_wrk.Append(mostCurrent._starter._karte_html_ende_2);
if (true) break;

case 67:
this.state = 70;
// The activated page is written only if it has a summit or, with _chklatlon, an own position;
// otherwise no file is created.
if (karte._berge_akt.getSize()>0 || (karte._chklatlon && _akt_latlon.getSize()>0)) { 
this.state = 69;
}if (true) break;

case 69:
this.state = 70;
Common.LogImpl("765667247","Schreibe Aktivierte",Colors.Red);
// false opens the file for overwriting, not appending.
karte._writer.Initialize(File.OpenOutput(karte._ordner,"Summits_Activated"+karte._nameadd+".htm",false).getObject());
karte._writer.Write(karte._txt_out_akt.ToString());
karte._writer.Close();
if (true) break;

case 70:
this.state = 73;
if (karte._berge_wrk.getSize()>0) { 
this.state = 72;
}if (true) break;

case 72:
this.state = 73;
Common.LogImpl("765667254","Schreibe Gearbeitete",Colors.Red);
karte._writer.Initialize(File.OpenOutput(karte._ordner,"Summits_Worked"+karte._nameadd+".htm",false).getObject());
karte._writer.Write(karte._txt_out_wrk.ToString());
karte._writer.Close();
if (true) break;

case 73:
this.state = 74;
_tmp = (long) (0);
// Total marker count; own positions are added below only when they were drawn.
_tmp = (long) (karte._berge_akt.getSize()+karte._berge_wrk.getSize());
if (true) break;

case 74:
this.state = 79;
if (karte._chklatlon) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 79;
_tmp = (long) (_tmp+_akt_latlon.getSize());
if (true) break;

case 79:
this.state = 82;
karte._sumexport.Put("Akt",karte._berge_akt.getSize());
karte._sumexport.Put("Wrk",karte._berge_wrk.getSize());
karte._sumexport.Put("All",_tmp);
mostCurrent._service.StopAutomaticForeground();
if (true) break;

case 81:
this.state = 82;
mostCurrent._starter._cl._lg("Karte, Sucess False");
if (true) break;

case 82:
this.state = -1;
// Reached from both branches; the sub named by _target in main receives the success flag and the
// counts.
Common.CallSubDelayed3(processBA,mostCurrent._main.getObject(),karte._target,_success,karte._sumexport);
if (true) break;

default:
if (true) break;

            }
        }
    }
}
/**
 * Collects references from one column in all log databases: each distinct value goes through
 * _ext_ref and the non-empty results are kept upper-cased. A reference found in two databases
 * appears twice.
 */
public static List  _getdaten(String _ziel) throws Exception{
StringBuilderWrapper _sb = null;
List _ll = null;
int _t = 0;
String[] _work = null;
int _i = 0;
String _call = "";
mostCurrent._starter._cl._lg("GetDaten, "+_ziel);
_sb = new StringBuilderWrapper();
_ll = new List();
_sb.Initialize();
_ll.Initialize();
// The column name and the filter become part of the SQL text.
_sb.Append("SELECT "+Common.SmartStringFormatter("",(Object)(_ziel))+" FROM log WHERE "+Common.SmartStringFormatter("",(Object)(_ziel))+"<>''");
if ((_filter).equals("") == false) { 
_sb.Append(" AND "+Common.SmartStringFormatter("",(Object)(_filter))+" ");
 };
_sb.Append(" GROUP BY "+Common.SmartStringFormatter("",(Object)(_ziel)));
mostCurrent._starter._cl._lg("Query 1: "+_sb.ToString());
{
final int step5 = 1;
final int limit5 = (int) (_listedatein.getSize()-1);
_t = (int) (0) ;
for (;(step5 > 0 && _t <= limit5) || (step5 < 0 && _t >= limit5) ;_t = ((int)(0 + _t + step5))  ) {
// each entry holds directory and file name of a log database
_work = (String[]) (_listedatein.GetValueAt(_t));
mostCurrent._starter._cl._lg("Get Daten From: "+Common.SmartStringFormatter("",(Object)(_work[(int) (0)]))+", "+Common.SmartStringFormatter("",(Object)(_work[(int) (1)])));
// false opens an existing file without creating it.
_sql_k.Initialize(_work[(int) (0)],_work[(int) (1)],false);
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql_k.ExecQuery(_sb.ToString()));
{
final int step9 = 1;
final int limit9 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
_cur.setPosition(_i);
_call = mostCurrent._servicemodul._ext_ref(processBA,_cur.GetString2(0));
if ((_call).equals("") == false) { 
mostCurrent._starter._cl._lg("Add Ref: "+_call.toUpperCase());
_ll.Add(_call.toUpperCase());
 };
 }
};
// Closing after each database lets the next Initialize open the next file.
_cur.Close();
_sql_k.Close();
 }
};
return _ll;
}
/**
 * Returns one map per gridsquare found in Kommentar of the QSOs with a summit in column
 * <_ziel>Berg: the output of _loc2latlon plus Call.
 */
public static List  _getdatenloc(String _ziel) throws Exception{
StringBuilderWrapper _sb = null;
List _ll = null;
int _t = 0;
String[] _work = null;
int _i = 0;
String _strlatlon = "";
Map _m = null;
mostCurrent._starter._cl._lg("GetDatenLoc, "+_ziel);
_sb = new StringBuilderWrapper();
_ll = new List();
_sb.Initialize();
_ll.Initialize();
// Matches comments that carry an ADIF-style GRIDSQUARE tag, in any letter case.
_sb.Append("SELECT Call, UPPER(Kommentar) FROM log WHERE UPPER(Kommentar) LIKE '%<GRIDSQUARE%'");
// _ziel is vom or zum, forming the column vomBerg or zumBerg.
_sb.Append(" AND "+_ziel+"Berg<>''");
if ((_filter).equals("") == false) { 
_sb.Append(" AND "+Common.SmartStringFormatter("",(Object)(_filter))+" ");
 };
// Identical comments are handled once per database.
_sb.Append(" GROUP BY Kommentar");
mostCurrent._starter._cl._lg("Query 2: "+_sb.ToString());
{
final int step7 = 1;
final int limit7 = (int) (_listedatein.getSize()-1);
_t = (int) (0) ;
for (;(step7 > 0 && _t <= limit7) || (step7 < 0 && _t >= limit7) ;_t = ((int)(0 + _t + step7))  ) {
_work = (String[]) (_listedatein.GetValueAt(_t));
mostCurrent._starter._cl._lg("Get Daten From: "+Common.SmartStringFormatter("",(Object)(_work[(int) (0)]))+", "+Common.SmartStringFormatter("",(Object)(_work[(int) (1)])));
_sql_k.Initialize(_work[(int) (0)],_work[(int) (1)],false);
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql_k.ExecQuery(_sb.ToString()));
{
final int step11 = 1;
final int limit11 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;(step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11) ;_i = ((int)(0 + _i + step11))  ) {
_cur.setPosition(_i);
// The comment is upper-cased, so the gridsquare value passed to _loc2latlon is upper case too.
_strlatlon = BA.ObjectToString(mostCurrent._servicemodul._trennadif(processBA,_cur.GetString2(1)).GetDefault("gridsquare",""));
_m = new Map();
_m = mostCurrent._loc_service._loc2latlon(processBA,_strlatlon);
_m.Put("Call",_cur.GetString2(0));
// The map is built for every row but kept only when a gridsquare value was found.
if ((_strlatlon).equals("") == false) { 
_ll.Add(_m.getObject());
 };
 }
};
_cur.Close();
_sql_k.Close();
 }
};
return _ll;
}
/**
 * Returns own positions from mylat/mylon tags in the comments of all log databases as entries of
 * three elements, the first being "lat, lon" used as marker title.
 */
public static List  _getposfromfile() throws Exception{
List _ll = null;
Map _m = null;
int _t = 0;
String[] _work = null;
int _i = 0;
mostCurrent._starter._cl._lg("GetPosFromFile");
_ll = new List();
_m = new Map();
_cur = new SQL.CursorWrapper();
_ll.Initialize();
{
final int step5 = 1;
final int limit5 = (int) (_listedatein.getSize()-1);
_t = (int) (0) ;
for (;(step5 > 0 && _t <= limit5) || (step5 < 0 && _t >= limit5) ;_t = ((int)(0 + _t + step5))  ) {
_work = (String[]) (_listedatein.GetValueAt(_t));
_sql_k.Initialize(_work[(int) (0)],_work[(int) (1)],false);
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql_k.ExecQuery("SELECT Kommentar FROM log WHERE LOWER(Kommentar) LIKE '%<mylat:%' GROUP BY Kommentar"));
{
final int step8 = 1;
final int limit8 = (int) (_cur.getRowCount()-1);
_i = (int) (0) ;
for (;(step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8) ;_i = ((int)(0 + _i + step8))  ) {
_cur.setPosition(_i);
_m.Initialize();
_m = mostCurrent._servicemodul._trennadif(processBA,_cur.GetString2(0));
// Both tags are required; a comment with only one of them is skipped.
if (_m.ContainsKey("mylat") && _m.ContainsKey("mylon")) { 
_ll.Add(new String[]{Common.SmartStringFormatter("",_m.Get("mylat"))+", "+Common.SmartStringFormatter("",_m.Get("mylon")),BA.ObjectToString(_m.Get("mylat")),BA.ObjectToString(_m.Get("mylon"))});
 };
 }
};
_cur.Close();
_sql_k.Close();
 }
};
return _ll;
}
/**
 * Gives each static its start value, with _chklatlon false and empty strings for target, folder,
 * filter and suffix.
 */
public static String  _process_globals() throws Exception{
_target = "";
_ordner = "";
_berge_wrk = new List();
_berge_akt = new List();
_txt_out_wrk = new StringBuilderWrapper();
_txt_out_akt = new StringBuilderWrapper();
_listedatein = new Map();
_writer = new File.TextWriterWrapper();
_sql_k = new SQL();
_l_vomberg = new List();
_l_zumberg = new List();
_cur = new SQL.CursorWrapper();
_filter = "";
_nameadd = "";
_chklatlon = Common.False;
_sumexport = new Map();
return "";
}
/**
 * The WaitFor in the start routine listens for this event name and takes the success flag there,
 * so the body stays empty.
 */
public static void  _sql_k_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Turns a list of entries into OpenLayers script: for each, a point is transformed to the map
 * projection, given title and description attributes, wrapped in a feature with the chosen icon
 * and added to VectorLayer. The same variable names are declared again for each entry, which var
 * allows because each feature is added before the next one.
 */
public static String  _writemain(List _pfad,String _farbe) throws Exception{
StringBuilderWrapper _sb = null;
String _f = "";
int _x = 0;
String[] _work = null;
String _comment = "";
mostCurrent._starter._cl._lg("WriteMain");
_sb = new StringBuilderWrapper();
_f = "";
// icon index by marker colour
switch (BA.switchObjectToInt(_farbe,"gruen","rot","gelb","blau")) {
case 0:
_f = BA.NumberToString(0);
 break;
case 1:
_f = BA.NumberToString(1);
 break;
case 2:
_f = BA.NumberToString(2);
 break;
case 3:
_f = BA.NumberToString(3);
 break;
default:
_f = BA.NumberToString(4);
 break;
}
;
_sb.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_pfad.getSize()-1);
_x = (int) (0) ;
for (;(step7 > 0 && _x <= limit7) || (step7 < 0 && _x >= limit7) ;_x = ((int)(0 + _x + step7))  ) {
// entry: title, lat, lon and optional description
_work = (String[]) (_pfad.Get(_x));
_comment = "";
// Own-position entries have three elements and therefore get an empty description.
if (_work.length>=4) { 
_comment = _work[(int) (3)];};
// Index 2 is longitude and index 1 latitude, so the point gets x before y.
_sb.Append("    var "+Common.SmartStringFormatter("","TestPoint1")+" = new OpenLayers.Geometry.Point("+_jsnumber(_work[(int) (2)])+", "+_jsnumber(_work[(int) (1)])+").transform(PROJECTION_4326, PROJECTION_MERC);\n    var "+Common.SmartStringFormatter("","TestPoint1")+"_Attributes = {title: \""+_jsstring(_work[(int) (0)])+"\", description: \""+_jsstring(_comment)+"\"};"
		+"\n"+Common.TAB+"var "+Common.SmartStringFormatter("","TestPoint1")+"_Feature = new OpenLayers.Feature.Vector("+Common.SmartStringFormatter("","TestPoint1")+", "+Common.SmartStringFormatter("","TestPoint1")+"_Attributes,icon"+Common.SmartStringFormatter("",_f)+");"
		+"\n    VectorLayer.addFeatures("+Common.SmartStringFormatter("","TestPoint1")+"_Feature);").Append("\n");
_sb.Append("\n");
 }
};
return _sb.ToString();
}
private static String _jsstring(Object _o) {
String _s = Common.SmartStringFormatter("",_o);
StringBuilder _b = new StringBuilder(_s.length() + 16);
for (char _c : _s.toCharArray()) {
switch (_c) {
case '\\': _b.append("\\\\"); break;
case '"': _b.append("\\\""); break;
case '\'': _b.append("\\'"); break;
case '\n': _b.append("\\n"); break;
case '\r': _b.append("\\r"); break;
case '<': _b.append("\\u003c"); break;
case '>': _b.append("\\u003e"); break;
case '&': _b.append("\\u0026"); break;
case '\u2028': _b.append("\\u2028"); break;
case '\u2029': _b.append("\\u2029"); break;
default:
if (_c < 0x20) {
_b.append(String.format("\\u%04x", (int) _c));
} else {
_b.append(_c);
}
break;
}
}
return _b.toString();
}
/**
 * Turns a coordinate string into a JavaScript number literal: " 48.5 " gives 48.5, while null, an
 * empty or non-numeric string gives the literal null.
 */
private static String _jsnumber(String _s) {
if (_s != null) {
try {
return String.valueOf(Double.parseDouble(_s.trim()));
} catch (NumberFormatException e) {
}
}
return "null";
}
}
