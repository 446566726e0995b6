/*
 * Downloads reference lists (summits, COTA entries, lighthouses, mills) from remote HTTP
 * endpoints, parses the JSON, and upserts each entry into the Berge table of BergePos.db. Progress
 * and results go to the main module through CallSubDelayed and CallSubNew3. Each bulk routine runs
 * the same way: open or create the database, reset the static counters, start an httpjob and
 * suspend until "jobdone", build a " ;"-joined name from the reference fields, insert or replace,
 * then close the database and call GPX_Service_Fin. RefToName_2 reads names back from the local
 * databases synchronously; RefToName_3 falls back to SingleRefToDB, which fetches through
 * GetSingleRef. Every routine shares the static SQL handle, the counters and the query text, so
 * runs that overlap share one counter set and one database handle.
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
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;

/**
 * Android service whose lifecycle callbacks are forwarded into the process-wide BA event
 * dispatcher; the subs service_create, service_start and service_destroy further down are the
 * handlers it raises.
 */
public class get_gma_refs extends Service {
	/**
	 * Turns a received broadcast into an explicit start of this service, carrying the original
	 * intent as the "b4a_internal_intent" extra so it travels with the start request.
	 */
	public static class get_gma_refs_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (get_gma_refs) OnReceive **");
            Intent in = new Intent(context, get_gma_refs.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * The running instance: set in onCreate and cleared in onDestroy, so it is null whenever the
     * service is not alive.
     */
    static get_gma_refs mostCurrent;
	/**
	 * Created on the first onCreate in the process and kept when the service is later destroyed
	 * and recreated; every event raise, wait and resumable sub in this class goes through it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Class handle used as the callback target for httpjob and as the module identity in CallSub
     * calls.
     */
    public static Class<?> getObject() {
		return get_gma_refs.class;
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered: returning null means clients can only start the service, not
		// bind to it.
		return null;
	}
	@Override 
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs main's process globals and
        // indexes the subs; a recreated service reuses all of that and only refreshes the
        // per-instance helper below.
        if (processBA == null) {
            processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.get_gma_refs");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // The main module class is looked up by name under the app package; any failure,
                // such as a missing class or method, is rethrown unchecked and aborts onCreate.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's methods by name into htSubs, which handleStart consults to find
            // service_start and its parameter count.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.get_gma_refs", processBA, _service, Common.Density);
		}
		// The starter helper decides whether service_create is raised now; when it is not, the
		// deferred runnable in onStartCommand raises it before the first start.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (get_gma_refs) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(Intent intent, int startId) {
		// The legacy start callback is routed into onStartCommand with zero flags and start id, so
		// both entry points share one path.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// When the helper accepts the runnable, only handleStart runs through it (the empty
    	// statement leaves that branch with nothing else to do); otherwise service_create and
    	// handleStart are queued until layout completes, and the wait is removed once they have
    	// run.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}})) 
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
        BA.LogInfo("** Service (get_gma_refs) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the process is killed, the system does not restart the service
		// unless a new start intent arrives.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (get_gma_refs) Start **");
    	// The sub is found through the table built by loadHtSubs; if no service_start sub exists,
    	// starting the service raises nothing.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A service_start that declares a parameter receives the start intent wrapped as an
    		// IntentWrapper; one with no parameters gets the bare event.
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
    	BA.LogInfo("** Service (get_gma_refs) Timeout **");
        // The start id is passed inside a map under the key "StartId", because the service_timeout
        // event takes a single map argument.
        Map map = new Map();
        map.Initialize();
        map.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", map);
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (get_gma_refs) Destroy **");
		// service_destroy is raised before the service reference and mostCurrent are cleared, so
		// the handler can still reach them; pausing and the ondestroy hook follow afterwards.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public Common __c = null;
/**
 * Number of entries written in the current bulk run; it is the numerator of the progress
 * percentage.
 */
public static long _gpx_count = 0L;
/**
 * Entries written since the last progress report; it is reset only when a report is actually sent,
 * so reports are spaced at least 20 entries apart.
 */
public static long _gpx_count_tmp = 0L;
/**
 * Last percent sent to the spinner; reset at the start of each bulk update, so a run reports only
 * values above the last one it sent.
 */
public static byte _gpx_procount = (byte)0;
/**
 * Localized caption for the spinner of the current run; a run that completes successfully sets it
 * to "-".
 */
public static String _gpx_prog_txt = "";
/**
 * One SQL handle for BergePos.db shared by every routine here; it is created unopened in
 * _process_globals, opened by a routine that finds it uninitialized, and closed at the end of each
 * successful run.
 */
public static SQL _sql_g_in = null;
/**
 * Scratch holder for the SQL text of the last statement; it is only passed straight into the Exec
 * calls.
 */
public static String _query_gpx = "";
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
 * Runs the resumable sub synchronously up to its first wait, then returns a wrapper that a caller
 * can Wait For on "complete"; the parent is null, so the sub works only on static state. Every
 * public routine below starts its sub the same way.
 */
public static Common.ResumableSubWrapper  _cota_lh_get_ar(String _tabelle) throws Exception{
ResumableSub_COTA_LH_Get_AR rsub = new ResumableSub_COTA_LH_Get_AR(null, _tabelle);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Loads the list of COTA/LH areas of the given table from the server and hands it to main.
public static class ResumableSub_COTA_LH_Get_AR extends BA.ResumableSub{
public ResumableSub_COTA_LH_Get_AR(get_gma_refs parent,String _tabelle) {this.parent = parent;this._tabelle = _tabelle;}
get_gma_refs parent;
String _tabelle;
List _ar_list = null;
httpjob _getrefsinfo = null;
String _tempstring = "";
String[] _tmparry = null;
int _i = 0;
/**
 * Loop bounds over the split lines: the step is fixed at 1, so only the ascending half of the loop
 * test in state 18 ever applies.
 */
int step17;
int limit17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762455809","COTA_LH_Get_AR",0);
// The list is created before the download, so the failure path still hands main an empty,
// initialized list.
_ar_list = new List();
_ar_list.Initialize();
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagAlt_Change",starter._loc._localize("txt_Load_from_DB"));
_getrefsinfo = new httpjob();
_getrefsinfo._initialize(processBA,"",get_gma_refs.getObject());
_getrefsinfo._download("https://gma-refs.example/api/Get_COTA_LH_AR.php?Tabelle="+Common.SmartStringFormatter("",_tabelle));
// Suspends until the httpjob raises "jobdone"; execution resumes in state 17 with the finished job
// in result[0].
Common.WaitFor("jobdone", processBA, this, _getrefsinfo);
this.state = 17;
return;

case 17:
this.state = 1;
_getrefsinfo = (httpjob) result[0];
break;

case 1:
this.state = 16;
// A failed download skips parsing and goes to state 15, which reports false together with the
// empty list.
if (_getrefsinfo._success) { 
this.state = 3;
}else {
this.state = 15;
}
break;

case 3:
this.state = 4;
_tempstring = _getrefsinfo._getstring();
Common.LogImpl("762455827","R\u00fcckmeldung: "+Common.SmartStringFormatter("",_tempstring),0);
Common.LogImpl("762455828",BA.NumberToString(_tempstring.length()),0);
_ar_list = new List();
_ar_list.Initialize();
// The response is split on HTML line breaks; for example "A<br> <br>B" yields "A", " " and "B",
// and the blank middle part is dropped in state 7, giving the list [A, B].
_tmparry = Regex.Split("<br>",_tempstring);
Common.LogImpl("762455833",BA.NumberToString(_tmparry.length),0);
break;

case 4:
this.state = 13;
step17 = 1;
// Iterates indices 0 to length-1 of the split array, one index per pass through states 18, 6, 7,
// 9, 12 and 19.
limit17 = _tmparry.length-1;
_i = 0;
this.state = 18;
break;

case 18:
this.state = 13;
// Exit test of the For loop: once the index passes the limit, control goes to state 13, which
// releases the job and delivers the list.
if ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)) this.state = 6;
break;

case 19:
this.state = 18;
_i += step17;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
// empty lines are skipped
if (!_tmparry[_i].trim().equals("")) { 
this.state = 9;
}
break;

case 9:
this.state = 12;
_ar_list.Add(_tmparry[_i].trim());
break;

case 12:
this.state = 19;
break;

case 13:
this.state = 16;
_getrefsinfo._release();
// The job is released before main is called, so the handler gets only the list and a success flag,
// not the response.
Common.CallSubNew3(processBA,main.getObject(),"GetDatenDB_AR_List_Fin",true,_ar_list);
break;

case 15:
this.state = 16;
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GetDatenDB_AR_List_Fin",false,_ar_list);
break;

case 16:
this.state = -1;
break;

default:
break;
        }
    }
}
}
public static Common.ResumableSubWrapper  _cota_update(String _dxcc) throws Exception{
ResumableSub_COTA_Update rsub = new ResumableSub_COTA_Update(null, _dxcc);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Downloads the COTA references of a DXCC and stores them in BergePos.db.
public static class ResumableSub_COTA_Update extends BA.ResumableSub{
public ResumableSub_COTA_Update(get_gma_refs parent,String _dxcc) {this.parent = parent;this._dxcc = _dxcc;}
get_gma_refs parent;
String _dxcc;
String _tmperr = "";
httpjob _getrefsinfo = null;
String _tempstring = "";
JSONParser _parser = null;
List _jroot = null;
int _varcountresult = 0;
Map _coljroot = null;
String _ref = "";
String _latitude = "";
String _ref_name = "";
String _locator = "";
String _cota2 = "";
String _longitude = "";
String _cota1 = "";
StringBuilderWrapper _sb = null;
String _name = "";
byte _varbyte = (byte)0;
/**
 * Iteration state of the For Each over the parsed JSON array: the source list, the current index
 * and its size, which is captured once before the loop.
 */
BA.IterableList group32;
int index32;
int groupLen32;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762586881","GetDatenDB_COTA",0);
_tmperr = "";
// Opens the progress dialog with the localized loading text; CallSubDelayed queues the call
// instead of running it at once.
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagAlt",starter._loc._localize("txt_Load_from_DB"));
break;

case 1:
this.state = 12;
// If BergePos.db is missing, it is created together with the Berge table; if it exists, the shared
// handle is only opened when it is not open yet, so a handle left open is reused.
if (!File.Exists(starter._pfadbergedatei,"BergePos.db")) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 12;
starter._cl._lg("Datei wird angelegt (BergePos.db)");
// Initializing with true creates the file; the table's integer primary key lets the upsert below
// obtain a new id whenever its lookup finds no matching row.
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
_sql_g_in.ExecNonQuery(_query_gpx);
break;

case 5:
this.state = 6;
starter._cl._lg("Datei wird ge\u00f6ffnet");
break;

case 6:
this.state = 11;
if (!_sql_g_in.IsInitialized()) { 
this.state = 8;
}
break;

case 8:
this.state = 11;
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
break;

case 11:
this.state = 12;
break;

case 12:
this.state = 13;
// Counters are reset for every run.
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_gpx_procount = (byte) (0);
_getrefsinfo = new httpjob();
_getrefsinfo._initialize(processBA,"",get_gma_refs.getObject());
_getrefsinfo._download("https://gma-refs.example/api/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="+Common.SmartStringFormatter("",_dxcc));
// Suspends until the download raises "jobdone" and resumes in state 83 with the job from
// result[0].
Common.WaitFor("jobdone", processBA, this, _getrefsinfo);
this.state = 83;
return;

case 83:
this.state = 13;
_getrefsinfo = (httpjob) result[0];
break;

case 13:
this.state = 82;
if (_getrefsinfo._success) { 
this.state = 15;
}else {
this.state = 81;
}
break;

case 15:
this.state = 16;
_tempstring = _getrefsinfo._getstring();
Common.LogImpl("762586911","R\u00fcckmeldung: "+Common.SmartStringFormatter("",_tempstring),0);
break;

case 16:
this.state = 79;
// The response counts as data only if it is longer than 20 characters and lacks "failed"; for
// example "[]" has 2 characters and goes to state 78, which reports false with _tmperr still
// empty.
if (_tempstring.length()>20 && !_tempstring.contains("failed")) { 
this.state = 18;
}else {
this.state = 78;
}
break;

case 18:
this.state = 19;
Common.LogImpl("762586914","Query: sugcess 3",0);
_parser = new JSONParser();
_parser.Initialize(_tempstring);
_jroot = new List();
// The top level must be a JSON array of objects; its size is the total that later becomes the
// denominator of the percentage.
_jroot = _parser.NextArray();
_varcountresult = _jroot.getSize();
Common.LogImpl("762586922","StarteSpinner",0);
// The caption is built from the txt_GPX_Save template with the entry count and the localized kind,
// and the spinner starts at 0.
_gpx_prog_txt = starter._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),starter._loc._localize("txt_GPX_Save_COTA")}));
Common.CallSubDelayed3(processBA,main.getObject(),"ProgDiagSpin",_gpx_prog_txt,0);
Common.LogImpl("762586925","gestartet 4",0);
break;

case 19:
this.state = 76;
_coljroot = new Map();
group32 = _jroot;
index32 = 0;
groupLen32 = group32.getSize();
this.state = 84;
break;

case 84:
this.state = 76;
if (index32 < groupLen32) {
this.state = 21;
// Each array element is wrapped as a B4A Map so its fields can be read by key in state 21.
_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group32.Get(index32));
}
break;

case 85:
this.state = 84;
index32++;
break;

case 21:
this.state = 22;
// All seven fields are read as text before the name is built; a key value of "null" in any letter
// case is treated like an empty string in the checks that follow.
_ref = BA.ObjectToString(_coljroot.Get("ref"));
_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
_ref_name = BA.ObjectToString(_coljroot.Get("name"));
_locator = BA.ObjectToString(_coljroot.Get("locator"));
_cota2 = BA.ObjectToString(_coljroot.Get("cota2"));
_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
_cota1 = BA.ObjectToString(_coljroot.Get("cota1"));
_sb = new StringBuilderWrapper();
_sb.Initialize();
break;

case 22:
this.state = 37;
// Each of the three name parts runs in its own try block with its own handler state (36, 51, 66),
// so an exception in one part is logged and the row is still written with whatever was built.
this.catchState = 36;
this.state = 24;
break;

case 24:
this.state = 25;
this.catchState = 36;
break;

case 25:
this.state = 34;
// A part is added only if it is non-empty, not "null", and not already contained in the name. The
// " ;" separator goes only between parts; for example ref "R1", cota1 "C1" and an empty cota2 give
// "R1 ;C1".
if (!_ref.equals("") && !_ref.toLowerCase().equals("null") && !_sb.ToString().contains(_ref)) { 
this.state = 27;
}
break;

case 27:
this.state = 28;
break;

case 28:
this.state = 33;
if (_sb.getLength()>0) { 
this.state = 30;
}
break;

case 30:
this.state = 33;
_sb.Append(" ;");
break;

case 33:
this.state = 34;
_sb.Append(_ref);
break;

case 34:
this.state = 37;
break;

case 36:
this.state = 37;
this.catchState = 0;
// Handler for the ref part: it clears catchState so later exceptions propagate normally, then logs
// the partial name and the exception text and continues with cota1.
Common.LogImpl("762586947","Error bei ref, "+_sb.ToString()+", "+Common.LastException(processBA).getMessage(),0);
break;

case 37:
this.state = 52;
this.catchState = 51;
this.state = 39;
break;

case 39:
this.state = 40;
this.catchState = 51;
break;

case 40:
this.state = 49;
// The contains test works on substrings, so a cota1 value that occurs anywhere inside the ref
// already appended is not added a second time.
if (!_cota1.equals("") && !_cota1.toLowerCase().equals("null") && !_sb.ToString().contains(_cota1)) { 
this.state = 42;
}
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 48;
if (_sb.getLength()>0) { 
this.state = 45;
}
break;

case 45:
this.state = 48;
_sb.Append(" ;");
break;

case 48:
this.state = 49;
_sb.Append(_cota1);
break;

case 49:
this.state = 52;
break;

case 51:
this.state = 52;
this.catchState = 0;
Common.LogImpl("762586956","Error bei cota1, "+_sb.ToString()+", "+Common.LastException(processBA).getMessage(),0);
break;

case 52:
this.state = 67;
this.catchState = 66;
this.state = 54;
break;

case 54:
this.state = 55;
this.catchState = 66;
break;

case 55:
this.state = 64;
// Same rule for cota2; because each check looks at the name built so far, the order ref, cota1,
// cota2 decides which duplicate text survives.
if (!_cota2.equals("") && !_cota2.toLowerCase().equals("null") && !_sb.ToString().contains(_cota2)) { 
this.state = 57;
}
break;

case 57:
this.state = 58;
break;

case 58:
this.state = 63;
if (_sb.getLength()>0) { 
this.state = 60;
}
break;

case 60:
this.state = 63;
_sb.Append(" ;");
break;

case 63:
this.state = 64;
_sb.Append(_cota2);
break;

case 64:
this.state = 67;
break;

case 66:
this.state = 67;
this.catchState = 0;
Common.LogImpl("762586965","Error bei cota2, "+_sb.ToString()+", "+Common.LastException(processBA).getMessage(),0);
break;

case 67:
this.state = 68;
this.catchState = 0;
_name = _sb.ToString();
// an existing row with the same name is replaced, otherwise a new one is added
_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// The first parameter is matched against UPPER(Berg), so the lookup ignores case. When a row
// matches, its id is reused and the row is replaced. When none matches, the subselect gives NULL
// and SQLite assigns a new id. Ele stays empty for COTA entries.
_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{_name.toUpperCase(),_name,_latitude,_longitude,_ref_name,_locator,""}));
// A zero-length sleep after each insert yields to the message loop so queued progress calls can
// run; it resumes in state 86, where both counters are increased.
Common.Sleep(processBA,this,0);
this.state = 86;
return;

case 86:
this.state = 68;
_gpx_count += 1L;
_gpx_count_tmp += 1L;
break;

case 68:
this.state = 75;
// progress is only reported every 20 entries
if (_gpx_count_tmp>=20L) { 
this.state = 70;
}
break;

case 70:
this.state = 71;
// Percentage = round(count × 100 / total); for example 40 of 250 entries gives 16. At most 100
// results, so the byte cast keeps the value.
_varbyte = (byte) (int) Common.Round2((_gpx_count*100L)/(double)_varcountresult,0);
break;

case 71:
this.state = 74;
// Only a rise above the last value sent triggers a report. Until then _gpx_count_tmp is not reset,
// so the check repeats after every following entry until the percentage grows.
if (_varbyte>_gpx_procount) { 
this.state = 73;
}
break;

case 73:
this.state = 74;
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagSpin_Value",_varbyte);
_gpx_procount = _varbyte;
_gpx_count_tmp = 0L;
Common.Sleep(processBA,this,0);
this.state = 87;
return;

case 87:
this.state = 74;
break;

case 74:
this.state = 75;
break;

case 75:
this.state = 85;
break;

case 76:
this.state = 79;
// After the last entry it pauses 100 ms, then closes the shared handle, clears the caption,
// releases the job and reports success to main.
Common.Sleep(processBA,this,100);
this.state = 88;
return;

case 88:
this.state = 79;
_sql_g_in.Close();
_gpx_prog_txt = "-";
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",true,"");
break;

case 78:
this.state = 79;
_getrefsinfo._release();
// Reply too short or containing "failed": the job is released and main gets false with _tmperr,
// which nothing in this routine sets beyond the empty string.
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 79:
this.state = 82;
break;

case 81:
this.state = 82;
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 82:
this.state = -1;
break;

default:
break;
        }
        } catch (Exception e) {
            // Exceptions thrown while catchState is 0 leave the sub. Inside a try region, control
            // jumps to the handler state instead, and the exception is stored where LastException
            // can read it.
            if (catchState == 0) 
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static Common.ResumableSubWrapper  _getdatendb(String _referenz) throws Exception{
ResumableSub_GetDatenDB rsub = new ResumableSub_GetDatenDB(null, _referenz);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Downloads the summits of a reference area and stores them in BergePos.db.
public static class ResumableSub_GetDatenDB extends BA.ResumableSub{
public ResumableSub_GetDatenDB(get_gma_refs parent,String _referenz) {this.parent = parent;this._referenz = _referenz;}
get_gma_refs parent;
String _referenz;
String _tmperr = "";
httpjob _getrefsinfo = null;
String _tempstring = "";
JSONParser _parser = null;
List _jroot = null;
int _varcountresult = 0;
Map _coljroot = null;
String _gca = "";
String _ref = "";
String _wca = "";
String _wlota = "";
String _height = "";
String _longitude = "";
String _iota = "";
String _ref_name = "";
String _locator = "";
String _latitude = "";
String _gna = "";
String _wff = "";
String _cota = "";
StringBuilderWrapper _sb = null;
String _name = "";
byte _varbyte = (byte)0;
BA.IterableList group31;
int index31;
int groupLen31;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762324737","GetDatenDB",0);
_tmperr = "";
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagAlt_Change",starter._loc._localize("txt_Load_from_DB"));
break;

case 1:
this.state = 12;
if (!File.Exists(starter._pfadbergedatei,"BergePos.db")) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 12;
starter._cl._lg("Datei wird angelegt (BergePos.db)");
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
_sql_g_in.ExecNonQuery(_query_gpx);
break;

case 5:
this.state = 6;
starter._cl._lg("Datei wird ge\u00f6ffnet");
break;

case 6:
this.state = 11;
if (!_sql_g_in.IsInitialized()) { 
this.state = 8;
}
break;

case 8:
this.state = 11;
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
break;

case 11:
this.state = 12;
break;

case 12:
this.state = 13;
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_gpx_procount = (byte) (0);
_getrefsinfo = new httpjob();
_getrefsinfo._initialize(processBA,"",get_gma_refs.getObject());
// Requests the summits of one reference area; the reference is inserted into the query string as
// given.
_getrefsinfo._download("https://gma-refs.example/api/Get_Sumits.php?Ref="+Common.SmartStringFormatter("",_referenz));
Common.WaitFor("jobdone", processBA, this, _getrefsinfo);
this.state = 106;
return;

case 106:
this.state = 13;
_getrefsinfo = (httpjob) result[0];
break;

case 13:
this.state = 105;
if (_getrefsinfo._success) { 
this.state = 15;
}else {
this.state = 104;
}
break;

case 15:
this.state = 16;
_tempstring = _getrefsinfo._getstring();
Common.LogImpl("762324772","R\u00fcckmeldung: "+Common.SmartStringFormatter("",_tempstring),0);
break;

case 16:
this.state = 102;
// Same acceptance rule as the other bulk routines: more than 20 characters and no "failed",
// otherwise state 101 reports false.
if (_tempstring.length()>20 && !_tempstring.contains("failed")) { 
this.state = 18;
}else {
this.state = 101;
}
break;

case 18:
this.state = 19;
Common.LogImpl("762324775","Query: sucess 3",0);
_parser = new JSONParser();
_parser.Initialize(_tempstring);
_jroot = new List();
_jroot = _parser.NextArray();
_varcountresult = _jroot.getSize();
Common.LogImpl("762324783","StarteSpinner",0);
_gpx_prog_txt = starter._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),starter._loc._localize("txt_GPX_Save_Summits")}));
Common.CallSubDelayed3(processBA,main.getObject(),"ProgDiagSpin",_gpx_prog_txt,0);
break;

case 19:
this.state = 94;
_coljroot = new Map();
group31 = _jroot;
index31 = 0;
groupLen31 = group31.getSize();
this.state = 107;
break;

case 107:
this.state = 94;
if (index31 < groupLen31) {
this.state = 21;
_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group31.Get(index31));
}
break;

case 108:
this.state = 107;
index31++;
break;

case 21:
this.state = 22;
_gca = BA.ObjectToString(_coljroot.Get("gca"));
_ref = BA.ObjectToString(_coljroot.Get("ref"));
_wca = BA.ObjectToString(_coljroot.Get("wca"));
_wlota = BA.ObjectToString(_coljroot.Get("wlota"));
_height = BA.ObjectToString(_coljroot.Get("height"));
_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
_iota = BA.ObjectToString(_coljroot.Get("iota"));
_ref_name = BA.ObjectToString(_coljroot.Get("name"));
_locator = BA.ObjectToString(_coljroot.Get("locator"));
_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
_gna = BA.ObjectToString(_coljroot.Get("gna"));
_wff = BA.ObjectToString(_coljroot.Get("wff"));
_cota = BA.ObjectToString(_coljroot.Get("cota"));
_sb = new StringBuilderWrapper();
_sb.Initialize();
// Unlike the COTA, lighthouse and mill routines, the name always starts with ref, appended
// unchecked; so for any non-empty ref, each further part gets the " ;" separator.
_sb.Append(_ref);
break;

case 22:
this.state = 31;
// Optional parts follow in the fixed order wff, gna, cota, wca, gca, wlota, iota. Here only the
// exact lowercase text "null" is rejected, and a value already contained in the name is skipped;
// for example "A/B-001" plus wff "XF-1" gives "A/B-001 ;XF-1".
if (!_wff.equals("") && !_wff.equals("null") && !_sb.ToString().contains(_wff)) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 30;
if (_sb.getLength()>0) { 
this.state = 27;
}
break;

case 27:
this.state = 30;
_sb.Append(" ;");
break;

case 30:
this.state = 31;
_sb.Append(_wff);
break;

case 31:
this.state = 40;
if (!_gna.equals("") && !_gna.equals("null") && !_sb.ToString().contains(_gna)) { 
this.state = 33;
}
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 39;
if (_sb.getLength()>0) { 
this.state = 36;
}
break;

case 36:
this.state = 39;
_sb.Append(" ;");
break;

case 39:
this.state = 40;
_sb.Append(_gna);
break;

case 40:
this.state = 49;
if (!_cota.equals("") && !_cota.equals("null") && !_sb.ToString().contains(_cota)) { 
this.state = 42;
}
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 48;
if (_sb.getLength()>0) { 
this.state = 45;
}
break;

case 45:
this.state = 48;
_sb.Append(" ;");
break;

case 48:
this.state = 49;
_sb.Append(_cota);
break;

case 49:
this.state = 58;
if (!_wca.equals("") && !_wca.equals("null") && !_sb.ToString().contains(_wca)) { 
this.state = 51;
}
break;

case 51:
this.state = 52;
break;

case 52:
this.state = 57;
if (_sb.getLength()>0) { 
this.state = 54;
}
break;

case 54:
this.state = 57;
_sb.Append(" ;");
break;

case 57:
this.state = 58;
_sb.Append(_wca);
break;

case 58:
this.state = 67;
if (!_gca.equals("") && !_gca.equals("null") && !_sb.ToString().contains(_gca)) { 
this.state = 60;
}
break;

case 60:
this.state = 61;
break;

case 61:
this.state = 66;
if (_sb.getLength()>0) { 
this.state = 63;
}
break;

case 63:
this.state = 66;
_sb.Append(" ;");
break;

case 66:
this.state = 67;
_sb.Append(_gca);
break;

case 67:
this.state = 76;
if (!_wlota.equals("") && !_wlota.equals("null") && !_sb.ToString().contains(_wlota)) { 
this.state = 69;
}
break;

case 69:
this.state = 70;
break;

case 70:
this.state = 75;
if (_sb.getLength()>0) { 
this.state = 72;
}
break;

case 72:
this.state = 75;
_sb.Append(" ;");
break;

case 75:
this.state = 76;
_sb.Append(_wlota);
break;

case 76:
this.state = 85;
if (!_iota.equals("") && !_iota.equals("null") && !_sb.ToString().contains(_iota)) { 
this.state = 78;
}
break;

case 78:
this.state = 79;
break;

case 79:
this.state = 84;
if (_sb.getLength()>0) { 
this.state = 81;
}
break;

case 81:
this.state = 84;
_sb.Append(" ;");
break;

case 84:
this.state = 85;
_sb.Append(_iota);
break;

case 85:
this.state = 86;
_name = _sb.ToString();
// an existing row with the same name is replaced, otherwise a new one is added
_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// Same upsert as the other routines, but Ele receives the height field, so summits carry an
// elevation.
_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{_name.toUpperCase(),_name,_latitude,_longitude,_ref_name,_locator,_height}));
// Each ref is mapped to its locator in the starter's GMA list; a later entry with the same ref
// overwrites the earlier locator. The map is written to file after the loop.
starter._liste_gma.Put(_ref,_locator);
Common.Sleep(processBA,this,0);
this.state = 109;
return;

case 109:
this.state = 86;
_gpx_count += 1L;
_gpx_count_tmp += 1L;
break;

case 86:
this.state = 93;
// progress is only reported every 20 entries
if (_gpx_count_tmp>=20L) { 
this.state = 88;
}
break;

case 88:
this.state = 89;
_varbyte = (byte) (int) Common.Round2((_gpx_count*100L)/(double)_varcountresult,0);
break;

case 89:
this.state = 92;
if (_varbyte>_gpx_procount) { 
this.state = 91;
}
break;

case 91:
this.state = 92;
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagSpin_Value",_varbyte);
_gpx_procount = _varbyte;
_gpx_count_tmp = 0L;
Common.Sleep(processBA,this,0);
this.state = 110;
return;

case 110:
this.state = 92;
break;

case 92:
this.state = 93;
break;

case 93:
this.state = 108;
break;

case 94:
this.state = 99;
// Writing gma_locator.txt runs under handler state 98, so a write failure is only logged and the
// run still closes the database and reports success.
this.catchState = 98;
this.state = 96;
break;

case 96:
this.state = 99;
this.catchState = 98;
File.WriteMap(starter._liste_gma_pos,"gma_locator.txt",starter._liste_gma);
break;

case 98:
this.state = 99;
this.catchState = 0;
Common.LogImpl("762324929","Save GMA_Locator.txt fehlgeschlagen",0);
break;

case 99:
this.state = 102;
this.catchState = 0;
// The 100 ms pause comes before the database is closed and success is reported, the same finishing
// order as the other bulk routines.
Common.Sleep(processBA,this,100);
this.state = 111;
return;

case 111:
this.state = 102;
_sql_g_in.Close();
_gpx_prog_txt = "-";
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",true,"");
break;

case 101:
this.state = 102;
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 102:
this.state = 105;
break;

case 104:
this.state = 105;
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 105:
this.state = -1;
break;

default:
break;
        }
        } catch (Exception e) {
            if (catchState == 0) 
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static Common.ResumableSubWrapper  _getsingleref(String _reference) throws Exception{
ResumableSub_GetSingleRef rsub = new ResumableSub_GetSingleRef(null, _reference);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Fetches the data of a single reference; the returned map has "Success" set only if it could be read.
public static class ResumableSub_GetSingleRef extends BA.ResumableSub{
public ResumableSub_GetSingleRef(get_gma_refs parent,String _reference) {this.parent = parent;this._reference = _reference;}
get_gma_refs parent;
String _reference;
Map _retmap = null;
httpjob _getrefinfo = null;
String _tempstring = "";
JSONParser _parser = null;
Map _jroot = null;
String _lat = "";
String _lon = "";
String _ele = "";
String _ref = "";
String _wca = "";
String _wwff = "";
String _wlota = "";
String _iota = "";
String _cota = "";
String _ref_name = "";
String _locator = "";
StringBuilderWrapper _sb = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762849025","GetSingleRef f\u00fcr "+_reference,0);
_retmap = new Map();
_retmap.Initialize();
_getrefinfo = new httpjob();
_getrefinfo._initialize(processBA,"",get_gma_refs.getObject());
// A single reference is read from a different host than the bulk lists, and the answer is a JSON
// object, not an array.
_getrefinfo._download("https://www.cqgma.org/all_read.php?ref="+Common.SmartStringFormatter("",_reference));
Common.WaitFor("jobdone", processBA, this, _getrefinfo);
this.state = 45;
return;

case 45:
this.state = 1;
_getrefinfo = (httpjob) result[0];
break;

case 1:
this.state = 44;
// On a failed download it jumps straight to state 44, which returns the map without the "Success"
// key.
if (_getrefinfo._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_tempstring = _getrefinfo._getstring();
Common.LogImpl("762849039","R\u00fcckmeldung: "+Common.SmartStringFormatter("",_tempstring),0);
break;

case 4:
this.state = 43;
// Responses of 20 characters or fewer, or containing "failed", also end at state 44 with an empty
// map.
if (_tempstring.length()>20 && !_tempstring.contains("failed")) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 42;
// Parsing and building run under handler state 41; an exception there skips state 39, so none of
// the keys is put and the caller sees no success.
this.catchState = 41;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 41;
_parser = new JSONParser();
_parser.Initialize(_tempstring);
_jroot = new Map();
// NextObject expects a single object at the top level; a top-level array throws and ends in the
// handler.
_jroot = _parser.NextObject();
_lat = BA.ObjectToString(_jroot.Get("latitude"));
_lon = BA.ObjectToString(_jroot.Get("longitude"));
_ele = BA.ObjectToString(_jroot.Get("height"));
_ref = BA.ObjectToString(_jroot.Get("ref"));
_wca = BA.ObjectToString(_jroot.Get("wca"));
_wwff = BA.ObjectToString(_jroot.Get("wwff"));
_wlota = BA.ObjectToString(_jroot.Get("wlota"));
_iota = BA.ObjectToString(_jroot.Get("iota"));
_cota = BA.ObjectToString(_jroot.Get("cota"));
_ref_name = BA.ObjectToString(_jroot.Get("name"));
_locator = BA.ObjectToString(_jroot.Get("locator"));
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append(_ref);
break;

case 10:
this.state = 15;
// Here a part is added whenever it is not the empty string: no "null" or duplicate check applies,
// and each part gets " ;" even if ref was empty. Order is wwff, cota, wca, wlota, iota.
if (!_wwff.equals("")) { 
this.state = 12;
}
break;

case 12:
this.state = 15;
_sb.Append(" ;").Append(_wwff);
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 21;
if (!_cota.equals("")) { 
this.state = 18;
}
break;

case 18:
this.state = 21;
_sb.Append(" ;").Append(_cota);
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 27;
if (!_wca.equals("")) { 
this.state = 24;
}
break;

case 24:
this.state = 27;
_sb.Append(" ;").Append(_wca);
break;

case 27:
this.state = 28;
break;

case 28:
this.state = 33;
if (!_wlota.equals("")) { 
this.state = 30;
}
break;

case 30:
this.state = 33;
_sb.Append(" ;").Append(_wlota);
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 39;
if (!_iota.equals("")) { 
this.state = 36;
}
break;

case 36:
this.state = 39;
_sb.Append(" ;").Append(_iota);
break;

case 39:
this.state = 42;
// The keys "Referenzen", "lat", "lon", "Ref_Name", "locator" and "ele" are the ones SingleRefToDB
// reads to build its database row.
_retmap.Put("Referenzen",_sb.ToString());
_retmap.Put("lat",_lat);
_retmap.Put("lon",_lon);
_retmap.Put("Ref_Name",_ref_name);
_retmap.Put("locator",_locator);
_retmap.Put("ele",_ele);
_retmap.Put("Success",true);
break;

case 41:
this.state = 42;
// The handler clears catchState and logs the failure; the map returned from state 44 then lacks
// "Success".
this.catchState = 0;
Common.LogImpl("762849094","Feler bei GetSingleRef",0);
Common.LogImpl("762849095",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 42:
this.state = 43;
this.catchState = 0;
break;

case 43:
this.state = 44;
break;

case 44:
this.state = -1;
// Every path through this sub ends here: the job is released and the map is returned as the result
// of the "complete" event, whether or not it holds data.
_getrefinfo._release();
starter._cl._lg("Return Map aus GetSingleRef: "+Common.SmartStringFormatter("",_retmap.getObject()));
Common.ReturnFromResumableSub(this,_retmap);
return;

default:
break;
            }
        } catch (Exception e) {
            if (catchState == 0) 
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static Common.ResumableSubWrapper  _lh_update(String _dxcc) throws Exception{
ResumableSub_LH_Update rsub = new ResumableSub_LH_Update(null, _dxcc);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Downloads the lighthouses of a DXCC and stores them in BergePos.db.
public static class ResumableSub_LH_Update extends BA.ResumableSub{
public ResumableSub_LH_Update(get_gma_refs parent,String _dxcc) {this.parent = parent;this._dxcc = _dxcc;}
get_gma_refs parent;
String _dxcc;
String _tmperr = "";
httpjob _getrefsinfo = null;
String _tempstring = "";
JSONParser _parser = null;
List _jroot = null;
int _varcountresult = 0;
Map _coljroot = null;
String _latitude = "";
String _longitude = "";
String _wlota = "";
String _ref_name = "";
String _arlhs = "";
String _locator = "";
String _illw = "";
StringBuilderWrapper _sb = null;
String _name = "";
byte _varbyte = (byte)0;
BA.IterableList group32;
int index32;
int groupLen32;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762521345","GetDatenDB LH",0);
_tmperr = "";
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagAlt",starter._loc._localize("txt_Load_from_DB"));
break;

case 1:
this.state = 12;
if (!File.Exists(starter._pfadbergedatei,"BergePos.db")) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 12;
starter._cl._lg("Datei wird angelegt (BergePos.db)");
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
_sql_g_in.ExecNonQuery(_query_gpx);
break;

case 5:
this.state = 6;
starter._cl._lg("Datei wird ge\u00f6ffnet");
break;

case 6:
this.state = 11;
if (!_sql_g_in.IsInitialized()) { 
this.state = 8;
}
break;

case 8:
this.state = 11;
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
break;

case 11:
this.state = 12;
break;

case 12:
this.state = 13;
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_gpx_procount = (byte) (0);
_getrefsinfo = new httpjob();
_getrefsinfo._initialize(processBA,"",get_gma_refs.getObject());
// Lighthouses come from the same endpoint as COTA, selected by the table parameter "lh" and the
// DXCC.
_getrefsinfo._download("https://gma-refs.example/api/Get_COTA_LH.php?Tabelle=lh&dxcc="+Common.SmartStringFormatter("",_dxcc));
Common.WaitFor("jobdone", processBA, this, _getrefsinfo);
this.state = 71;
return;

case 71:
this.state = 13;
_getrefsinfo = (httpjob) result[0];
break;

case 13:
this.state = 70;
if (_getrefsinfo._success) { 
this.state = 15;
}else {
this.state = 69;
}
break;

case 15:
this.state = 16;
_tempstring = _getrefsinfo._getstring();
Common.LogImpl("762521376","R\u00fcckmeldung: "+Common.SmartStringFormatter("",_tempstring),0);
break;

case 16:
this.state = 67;
if (_tempstring.length()>20 && !_tempstring.contains("failed")) { 
this.state = 18;
}else {
this.state = 66;
}
break;

case 18:
this.state = 19;
Common.LogImpl("762521379","Query: sugcess 3",0);
_parser = new JSONParser();
_parser.Initialize(_tempstring);
_jroot = new List();
_jroot = _parser.NextArray();
_varcountresult = _jroot.getSize();
Common.LogImpl("762521387","StarteSpinner",0);
_gpx_prog_txt = starter._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),starter._loc._localize("txt_GPX_Save_LH")}));
Common.CallSubDelayed3(processBA,main.getObject(),"ProgDiagSpin",_gpx_prog_txt,0);
// The zero-length sleep after starting the spinner lets the queued dialog call run before the
// import loop begins.
Common.Sleep(processBA,this,0);
this.state = 72;
return;

case 72:
this.state = 19;
break;

case 19:
this.state = 58;
_coljroot = new Map();
group32 = _jroot;
index32 = 0;
groupLen32 = group32.getSize();
this.state = 73;
break;

case 73:
this.state = 58;
if (index32 < groupLen32) {
this.state = 21;
_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group32.Get(index32));
}
break;

case 74:
this.state = 73;
index32++;
break;

case 21:
this.state = 22;
// Lighthouse entries have no ref field: the name is built only from wlota, arlhs and illw, and the
// first part present gets no leading separator.
_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
_wlota = BA.ObjectToString(_coljroot.Get("wlota"));
_ref_name = BA.ObjectToString(_coljroot.Get("name"));
_arlhs = BA.ObjectToString(_coljroot.Get("arlhs"));
_locator = BA.ObjectToString(_coljroot.Get("locator"));
_illw = BA.ObjectToString(_coljroot.Get("illw"));
_sb = new StringBuilderWrapper();
_sb.Initialize();
break;

case 22:
this.state = 31;
// The "null" test here is case-sensitive, unlike the COTA and mill routines, which lower-case the
// value first.
if (!_wlota.equals("") && !_wlota.equals("null") && !_sb.ToString().contains(_wlota)) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
break;

case 25:
this.state = 30;
if (_sb.getLength()>0) { 
this.state = 27;
}
break;

case 27:
this.state = 30;
_sb.Append(" ;");
break;

case 30:
this.state = 31;
_sb.Append(_wlota);
break;

case 31:
this.state = 40;
if (!_arlhs.equals("") && !_arlhs.equals("null") && !_sb.ToString().contains(_arlhs)) { 
this.state = 33;
}
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 39;
if (_sb.getLength()>0) { 
this.state = 36;
}
break;

case 36:
this.state = 39;
_sb.Append(" ;");
break;

case 39:
this.state = 40;
_sb.Append(_arlhs);
break;

case 40:
this.state = 49;
if (!_illw.equals("") && !_illw.equals("null") && !_sb.ToString().contains(_illw)) { 
this.state = 42;
}
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 48;
if (_sb.getLength()>0) { 
this.state = 45;
}
break;

case 45:
this.state = 48;
_sb.Append(" ;");
break;

case 48:
this.state = 49;
_sb.Append(_illw);
break;

case 49:
this.state = 50;
_name = _sb.ToString();
// an existing row with the same name is replaced, otherwise a new one is added
_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// Same case-insensitive upsert keyed on the built name; if all three parts are empty, the name is
// "" and such entries collapse into one row.
_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{_name.toUpperCase(),_name,_latitude,_longitude,_ref_name,_locator,""}));
Common.Sleep(processBA,this,0);
this.state = 75;
return;

case 75:
this.state = 50;
_gpx_count += 1L;
_gpx_count_tmp += 1L;
break;

case 50:
this.state = 57;
// progress is only reported every 20 entries
if (_gpx_count_tmp>=20L) { 
this.state = 52;
}
break;

case 52:
this.state = 53;
_varbyte = (byte) (int) Common.Round2((_gpx_count*100L)/(double)_varcountresult,0);
break;

case 53:
this.state = 56;
if (_varbyte>_gpx_procount) { 
this.state = 55;
}
break;

case 55:
this.state = 56;
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagSpin_Value",_varbyte);
_gpx_procount = _varbyte;
_gpx_count_tmp = 0L;
Common.Sleep(processBA,this,0);
this.state = 76;
return;

case 76:
this.state = 56;
break;

case 56:
this.state = 57;
break;

case 57:
this.state = 74;
break;

case 58:
this.state = 59;
// After the loop, the dialog text is replaced with the number of entries actually written, not the
// number received.
_gpx_prog_txt = starter._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),starter._loc._localize("txt_GPX_Save_LH")}));
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagAlt_Change",_gpx_prog_txt);
break;

case 59:
this.state = 64;
this.catchState = 63;
this.state = 61;
break;

case 61:
this.state = 64;
this.catchState = 63;
// Writes the starter's GMA locator map to file; this routine does not change that map, and a write
// failure is only logged via handler state 63.
File.WriteMap(starter._liste_gma_pos,"gma_locator.txt",starter._liste_gma);
break;

case 63:
this.state = 64;
this.catchState = 0;
Common.LogImpl("762521454","Save GMA_Locator.txt fehlgeschlagen",0);
break;

case 64:
this.state = 67;
this.catchState = 0;
Common.Sleep(processBA,this,100);
this.state = 77;
return;

case 77:
this.state = 67;
_sql_g_in.Close();
_gpx_prog_txt = "-";
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",true,"");
break;

case 66:
this.state = 67;
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 67:
this.state = 70;
break;

case 69:
this.state = 70;
_getrefsinfo._release();
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 70:
this.state = -1;
break;

default:
break;
        }
        } catch (Exception e) {
            if (catchState == 0) 
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static Common.ResumableSubWrapper  _mills_update(String _dxcc) throws Exception{
ResumableSub_MILLS_Update rsub = new ResumableSub_MILLS_Update(null, _dxcc);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Downloads the mills of a DXCC (optionally limited to a region) and stores them in BergePos.db.
public static class ResumableSub_MILLS_Update extends BA.ResumableSub{
public ResumableSub_MILLS_Update(get_gma_refs parent,String _dxcc) {this.parent = parent;this._dxcc = _dxcc;}
get_gma_refs parent;
String _dxcc;
String _tmperr = "";
String[] _tmpstr = null;
httpjob _getrefsinfo = null;
String _tempstring = "";
JSONParser _parser = null;
List _jroot = null;
int _varcountresult = 0;
Map _coljroot = null;
String _iota = "";
String _latitude = "";
String _ref = "";
String _wff = "";
String _ref_name = "";
String _locator = "";
String _longitude = "";
StringBuilderWrapper _sb = null;
String _name = "";
byte _varbyte = (byte)0;
BA.IterableList group38;
int index38;
int groupLen38;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762652417","GetDatenDB_MILLS",0);
_tmperr = "";
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagAlt",starter._loc._localize("txt_Load_from_DB"));
break;

case 1:
this.state = 12;
if (!File.Exists(starter._pfadbergedatei,"BergePos.db")) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 12;
starter._cl._lg("Datei wird angelegt (BergePos.db)");
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
_sql_g_in.ExecNonQuery(_query_gpx);
break;

case 5:
this.state = 6;
starter._cl._lg("Datei wird ge\u00f6ffnet");
break;

case 6:
this.state = 11;
if (!_sql_g_in.IsInitialized()) { 
this.state = 8;
}
break;

case 8:
this.state = 11;
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
break;

case 11:
this.state = 12;
break;

case 12:
this.state = 13;
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_gpx_procount = (byte) (0);
// the parameter may carry a region after the separator
_tmpstr = Regex.Split(starter._liste_gma_ar_trenner,_dxcc);
Common.LogImpl("762652440",BA.NumberToString(_tmpstr.length),0);
_getrefsinfo = new httpjob();
_getrefsinfo._initialize(processBA,"",get_gma_refs.getObject());
break;

case 13:
this.state = 18;
// With more than one part after splitting, the first two become the dxcc and regio query values
// and any further parts are ignored; otherwise the whole parameter is sent as dxcc. The separator
// is applied as a regular expression.
if (_tmpstr.length>1) { 
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
_getrefsinfo._download("https://gma-refs.example/api/Get_MILLS.php?dxcc="+Common.SmartStringFormatter("",_tmpstr[0])+"&regio="+Common.SmartStringFormatter("",_tmpstr[1]));
break;

case 17:
this.state = 18;
_getrefsinfo._download("https://gma-refs.example/api/Get_MILLS.php?dxcc="+Common.SmartStringFormatter("",_dxcc));
break;

case 18:
this.state = 19;
Common.WaitFor("jobdone", processBA, this, _getrefsinfo);
this.state = 89;
return;

case 89:
this.state = 19;
_getrefsinfo = (httpjob) result[0];
break;

case 19:
this.state = 88;
if (_getrefsinfo._success) { 
this.state = 21;
}else {
this.state = 87;
}
break;

case 21:
this.state = 22;
_tempstring = _getrefsinfo._getstring();
Common.LogImpl("762652457","R\u00fcckmeldung: "+Common.SmartStringFormatter("",_tempstring),0);
break;

case 22:
this.state = 85;
if (_tempstring.length()>20 && !_tempstring.contains("failed")) { 
this.state = 24;
}else {
this.state = 84;
}
break;

case 24:
this.state = 25;
Common.LogImpl("762652460","Query: sugcess 3",0);
_parser = new JSONParser();
_parser.Initialize(_tempstring);
_jroot = new List();
_jroot = _parser.NextArray();
_varcountresult = _jroot.getSize();
Common.LogImpl("762652467","StarteSpinner",0);
_gpx_prog_txt = starter._loc._localizeparams("txt_GPX_Save",Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),starter._loc._localize("txt_GPX_Save_MILLS")}));
Common.CallSubDelayed3(processBA,main.getObject(),"ProgDiagSpin",_gpx_prog_txt,0);
Common.LogImpl("762652470","Spinner da, starte",0);
break;

case 25:
this.state = 82;
_coljroot = new Map();
group38 = _jroot;
index38 = 0;
groupLen38 = group38.getSize();
this.state = 90;
break;

case 90:
this.state = 82;
if (index38 < groupLen38) {
this.state = 27;
_coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) group38.Get(index38));
}
break;

case 91:
this.state = 90;
index38++;
break;

case 27:
this.state = 28;
_iota = BA.ObjectToString(_coljroot.Get("iota"));
_latitude = BA.ObjectToString(_coljroot.Get("latitude"));
_ref = BA.ObjectToString(_coljroot.Get("ref"));
_wff = BA.ObjectToString(_coljroot.Get("wff"));
_ref_name = BA.ObjectToString(_coljroot.Get("name"));
_locator = BA.ObjectToString(_coljroot.Get("locator"));
_longitude = BA.ObjectToString(_coljroot.Get("longitude"));
_sb = new StringBuilderWrapper();
_sb.Initialize();
break;

case 28:
this.state = 43;
this.catchState = 42;
this.state = 30;
break;

case 30:
this.state = 31;
this.catchState = 42;
break;

case 31:
this.state = 40;
// Mill names combine ref, wff and iota, each in its own try block with its own handler, like the
// COTA routine.
if (!_ref.equals("") && !_ref.toLowerCase().equals("null") && !_sb.ToString().contains(_ref)) { 
this.state = 33;
}
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 39;
if (_sb.getLength()>0) { 
this.state = 36;
}
break;

case 36:
this.state = 39;
_sb.Append(" ;");
break;

case 39:
this.state = 40;
_sb.Append(_ref);
break;

case 40:
this.state = 43;
break;

case 42:
this.state = 43;
this.catchState = 0;
Common.LogImpl("762652508","Error bei ref, "+_sb.ToString()+", "+Common.LastException(processBA).getMessage(),0);
break;

case 43:
this.state = 58;
this.catchState = 57;
this.state = 45;
break;

case 45:
this.state = 46;
this.catchState = 57;
break;

case 46:
this.state = 55;
if (!_wff.equals("") && !_wff.toLowerCase().equals("null") && !_sb.ToString().contains(_wff)) { 
this.state = 48;
}
break;

case 48:
this.state = 49;
break;

case 49:
this.state = 54;
if (_sb.getLength()>0) { 
this.state = 51;
}
break;

case 51:
this.state = 54;
_sb.Append(" ;");
break;

case 54:
this.state = 55;
_sb.Append(_wff);
break;

case 55:
this.state = 58;
break;

case 57:
this.state = 58;
this.catchState = 0;
Common.LogImpl("762652518","Error bei wff, "+_sb.ToString()+", "+Common.LastException(processBA).getMessage(),0);
break;

case 58:
this.state = 73;
this.catchState = 72;
this.state = 60;
break;

case 60:
this.state = 61;
this.catchState = 72;
break;

case 61:
this.state = 70;
if (!_iota.equals("") && !_iota.toLowerCase().equals("null") && !_sb.ToString().contains(_iota)) { 
this.state = 63;
}
break;

case 63:
this.state = 64;
break;

case 64:
this.state = 69;
if (_sb.getLength()>0) { 
this.state = 66;
}
break;

case 66:
this.state = 69;
_sb.Append(" ;");
break;

case 69:
this.state = 70;
_sb.Append(_iota);
break;

case 70:
this.state = 73;
break;

case 72:
this.state = 73;
this.catchState = 0;
Common.LogImpl("762652527","Error bei iota, "+_sb.ToString()+", "+Common.LastException(processBA).getMessage(),0);
break;

case 73:
this.state = 74;
this.catchState = 0;
_name = _sb.ToString();
// an existing row with the same name is replaced, otherwise a new one is added
_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// Same upsert; Ele stays empty for mills.
_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{_name.toUpperCase(),_name,_latitude,_longitude,_ref_name,_locator,""}));
Common.Sleep(processBA,this,0);
this.state = 92;
return;

case 92:
this.state = 74;
_gpx_count += 1L;
_gpx_count_tmp += 1L;
break;

case 74:
this.state = 81;
// progress is only reported every 20 entries
if (_gpx_count_tmp>=20L) { 
this.state = 76;
}
break;

case 76:
this.state = 77;
_varbyte = (byte) (int) Common.Round2((_gpx_count*100L)/(double)_varcountresult,0);
break;

case 77:
this.state = 80;
if (_varbyte>_gpx_procount) { 
this.state = 79;
}
break;

case 79:
this.state = 80;
Common.CallSubDelayed2(processBA,main.getObject(),"ProgDiagSpin_Value",_varbyte);
_gpx_procount = _varbyte;
_gpx_count_tmp = 0L;
Common.Sleep(processBA,this,0);
this.state = 93;
return;

case 93:
this.state = 80;
break;

case 80:
this.state = 81;
break;

case 81:
this.state = 91;
break;

case 82:
this.state = 85;
Common.Sleep(processBA,this,100);
this.state = 94;
return;

case 94:
this.state = 85;
_sql_g_in.Close();
_gpx_prog_txt = "-";
// Success path: the database is closed and main is notified with true and an empty message.
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",true,"");
break;

case 84:
this.state = 85;
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 85:
this.state = 88;
break;

case 87:
this.state = 88;
Common.CallSubNew3(processBA,main.getObject(),"GPX_Service_Fin",false,_tmperr);
break;

case 88:
this.state = -1;
break;

default:
break;
        }
        } catch (Exception e) {
            if (catchState == 0) 
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static Common.ResumableSubWrapper  _reftoname_3(String _referenz) throws Exception{
ResumableSub_RefToName_3 rsub = new ResumableSub_RefToName_3(null, _referenz);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Resolves the names locally; if nothing is found the reference is fetched into the database first.
public static class ResumableSub_RefToName_3 extends BA.ResumableSub{
public ResumableSub_RefToName_3(get_gma_refs parent,String _referenz) {this.parent = parent;this._referenz = _referenz;}
get_gma_refs parent;
String _referenz;
String _tmpreturn = "";
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762783489","RefToName_3: "+_referenz,0);
// Tries the local lookup first; a non-empty result skips the network entirely.
_tmpreturn = _reftoname_2(_referenz);
break;

case 1:
this.state = 8;
// Only an empty local result triggers a fetch.
if (_tmpreturn.equals("")) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.LogImpl("762783495","Call/Wait SingleReftoName",0);
// Waits for SingleRefToDB's "complete" event, whose result is the Boolean that routine returns.
Common.WaitFor("complete", processBA, this, _singlereftodb(_referenz));
this.state = 9;
return;

case 9:
this.state = 4;
_r = (Boolean) result[0];
Common.LogImpl("762783497","Weiter, Success: "+BA.ObjectToString(_r),0);
break;

case 4:
this.state = 7;
// After a successful store, the local lookup is repeated so the reply comes from the database.
// After a failure, the empty result stands.
if (_r) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_tmpreturn = _reftoname_2(_referenz);
break;

case 7:
this.state = 8;
break;

case 8:
this.state = -1;
Common.LogImpl("762783503","RefToName_3_Fin, call Return: "+_tmpreturn,0);
// The result, possibly empty, goes to main's RefToName_3_Fin; this sub's own "complete" event
// carries nothing.
Common.CallSubDelayed2(processBA,main.getObject(),"RefToName_3_Fin",_tmpreturn);
break;

default:
break;
        }
    }
}
}
public static String  _service_create() throws Exception{
starter._cl._lg("create Service Get_GMA_Refs");
// Relaxes the thread policy once per service creation; this runs on the thread that raised
// service_create, which is the main thread here.
_disablestrictmode();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Only logs; the starting intent passed in is not read.
starter._cl._lg("Service Start");
return "";
}
public static Common.ResumableSubWrapper  _singlereftodb(String _reference) throws Exception{
ResumableSub_SingleRefToDB rsub = new ResumableSub_SingleRefToDB(null, _reference);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Fetches a single reference and stores it in BergePos.db; completes with True on success.
public static class ResumableSub_SingleRefToDB extends BA.ResumableSub{
public ResumableSub_SingleRefToDB(get_gma_refs parent,String _reference) {this.parent = parent;this._reference = _reference;}
get_gma_refs parent;
String _reference;
Map _retm = null;
String _varsuchref = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("762390273","SingleRefToDB f\u00fcr: "+_reference,0);
break;

case 1:
this.state = 24;
// If the starter's check returns false, no request is made and the caller gets false at once.
if (starter._ondemendjn()) { 
this.state = 3;
}else {
this.state = 23;
}
break;

case 3:
this.state = 4;
// Suspends until GetSingleRef completes; its result map arrives in result[0].
Common.WaitFor("complete", processBA, this, _getsingleref(_reference));
this.state = 25;
return;

case 25:
this.state = 4;
_retm = (Map) result[0];
break;

case 4:
this.state = 21;
// GetDefault treats a missing "Success" key as false, so every failure inside GetSingleRef lands
// in state 20.
if (BA.ObjectToBoolean(_retm.GetDefault("Success",false))) { 
this.state = 6;
}else {
this.state = 20;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 18;
// Opens or creates BergePos.db exactly as the bulk routines do, sharing the same static handle.
if (!File.Exists(starter._pfadbergedatei,"BergePos.db")) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 18;
Common.LogImpl("762390283","Datei wird angelegt (BergePos.db)",0);
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
_sql_g_in.ExecNonQuery(_query_gpx);
break;

case 11:
this.state = 12;
Common.LogImpl("762390288","Datei wird ge\u00f6ffnet",0);
break;

case 12:
this.state = 17;
if (!_sql_g_in.IsInitialized()) { 
this.state = 14;
}
break;

case 14:
this.state = 17;
_sql_g_in.Initialize(starter._pfadbergedatei,"BergePos.db",true);
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 21;
// The combined reference string serves as the row name, so its upper-case form decides which
// existing row is replaced.
_varsuchref = BA.ObjectToString(_retm.Get("Referenzen"));
_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
_sql_g_in.ExecNonQuery2(_query_gpx,Common.ArrayToList(new Object[]{_varsuchref.toUpperCase(),_retm.Get("Referenzen"),_retm.Get("lat"),_retm.Get("lon"),_retm.Get("Ref_Name"),_retm.Get("locator"),_retm.Get("ele")}));
// Pauses 100 ms, then closes the shared handle and completes with true in state 26.
Common.Sleep(processBA,this,100);
this.state = 26;
return;

case 26:
this.state = 21;
_sql_g_in.Close();
Common.ReturnFromResumableSub(this,true);
return;

case 20:
this.state = 21;
Common.ReturnFromResumableSub(this,false);
return;

case 21:
this.state = 24;
break;

case 23:
this.state = 24;
// The path taken when the starter's check failed: it completes with false without touching the
// database.
Common.ReturnFromResumableSub(this,false);
return;

case 24:
this.state = -1;
break;

default:
break;
        }
    }
}
}
/**
 * Empty handlers named after the events waited on above; the results reach the waiting subs
 * through the wait itself, and these bodies do nothing.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _complete(boolean _completed) throws Exception{
}
/**
 * Sets the initial values of the shared statics; the SQL object is created here but not opened,
 * which is why the routines test IsInitialized before use.
 */
public static String  _process_globals() throws Exception{
_gpx_count = 0L;
_gpx_count_tmp = 0L;
// progress value for the spinner
_gpx_procount = (byte) (0);
_sql_g_in = new SQL();
_query_gpx = "";
_gpx_prog_txt = "";
return "";
}
// Looks up the names stored for the ';'-separated references in the local summit and TP databases.
public static String  _reftoname_2(String _referenz) throws Exception{
starter._cl._lg("RefToName_2: "+_referenz);
// Without the local file there is nothing to look up, so the result is "", which makes RefToName_3
// fetch the reference.
if (!File.Exists(starter._pfadbergedatei,"BergePos.db")) { 
Common.LogImpl("762717956","Lokale Datei existiert nicht",0);
return "";
}
SQL _sql = new SQL();
// Uses its own SQL handle rather than the shared one, so a lookup does not close a connection held
// by a bulk import.
_sql.Initialize(starter._pfadbergedatei,"BergePos.db",false);
// The input may hold several references separated by ';'; each is trimmed and upper-cased before
// use.
String[] _suchref = Regex.Split(";",_referenz);
int limit9 = _suchref.length-1;
String _tmphilf = "";
String _tmpref = "";
for (int _i = 0; _i <= limit9; _i++) {
_tmpref = _suchref[_i].trim().toUpperCase();
// Only parts containing both "/" and "-" are searched in Berge; any other part clears the comment
// found so far. So the result reflects the part that broke the loop or, when none matched, the
// last part.
if (_tmpref.contains("/") && _tmpref.contains("-")) { 
// Both queries match the reference anywhere inside Berg; SQLite's LIKE ignores ASCII case. When no
// row matches, the single-result query yields null, which is mapped to "" below.
_tmphilf = _sql.ExecQuerySingleResult2("SELECT IFNULL(Cmt,'') FROM Berge WHERE Berg LIKE ?",new String[]{"%"+_tmpref+"%"});
String _b = _sql.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",new String[]{"%"+_tmpref+"%"});
starter._cl._lg(Common.SmartStringFormatter("",_i)+", "+Common.SmartStringFormatter("",_tmpref)+", "+Common.SmartStringFormatter("",_tmphilf)+", "+Common.SmartStringFormatter("",_b));
if (_b==null) { 
_b = "";}
if (_tmphilf==null) { 
_tmphilf = "";}
// The first part with a matching row ends the search, so _tmpref and _tmphilf describe that part;
// for example "DL/AB-001; XFF-1" stops at "DL/AB-001" if it is stored.
if (!_b.equals("")) { 
Common.LogImpl("762717989","ID Gefunden, verlasse Schleife",0);
break;
}
}else {
_tmphilf = "";
}
}
Common.LogImpl("762717996","++++++++++++++++++++++",Colors.Blue);
_sql.Close();
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
// A found comment gives one line "REF; comment" followed by a newline.
if (!_tmphilf.equals("")) { 
_sb.Append(_tmpref).Append("; ").Append(_tmphilf).Append("\n");}
Common.LogImpl("762718003","1: "+_sb.ToString(),Colors.Red);
Common.LogImpl("762718007","Pr\u00fcfe ob TP...",0);
String _stpw_ref;
// The second lookup runs only when the whole input contains "TP" in any case; it reads the Ref_St
// table of TPSX.db in internal storage.
if (_referenz.toUpperCase().contains("TP")) { 
Common.LogImpl("762718009","enth\u00e4lt TP, open DB",0);
_sql.Initialize(File.getDirInternal(),"TPSX.db",false);
int limit19 = _suchref.length-1;
_stpw_ref = "";
for (int _i = 0; _i <= limit19; _i++) {
_tmpref = _suchref[_i].trim().toUpperCase();
Common.LogImpl("762718014","Teste: "+_tmpref,0);
// Only parts that servicemodul classifies as "STPW" are looked up, with LIKE and no wildcards,
// which makes it a case-insensitive exact match.
if (servicemodul._chk_ref(processBA,_tmpref).equals("STPW")) { 
_stpw_ref = _sql.ExecQuerySingleResult2("SELECT IFNULL(Station,'') FROM Ref_St WHERE Ref LIKE ?",new String[]{_tmpref});
if (_stpw_ref==null) { 
_stpw_ref = "";}
}else {
_stpw_ref = "";
}
// The first part with a station name ends the loop; a part that is not STPW, or has no station,
// clears the value before the next part.
if (!_stpw_ref.equals("")) { 
break;}
}
_sql.Close();
}else {
_stpw_ref = "";
}
if (_stpw_ref==null) { 
_stpw_ref = "";}
// A station result adds a line "REF: station", using a colon, unlike the "; " separator of the
// summit line.
if (!_stpw_ref.equals("")) { 
_sb.Append(_tmpref).Append(": ").Append(_stpw_ref).Append("\n");
}
Common.LogImpl("762718032","2: "+_sb.ToString(),Colors.Red);
try {
starter._cl._lg("R\u00fcckgabe (aus RefToName_2) ist: "+_sb.ToString());
// The result may combine both lines, only one of them, or be "", which callers treat as not found.
return _sb.ToString();
} 
       catch (Exception e50) {
			processBA.setLastException(e50);
starter._cl._lg("Catch RefToName_2");
return "";
}
}
// Allows network access on the main thread.
public static String  _disablestrictmode() throws Exception{
starter._cl._lg("DisableStrictMode");
JavaObject _jo = new JavaObject();
_jo.InitializeStatic("android.os.Build.VERSION");
// The policy is changed only when the platform SDK level is above 9.
if (BA.ObjectToNumber(_jo.GetField("SDK_INT"))>9.0) { 
// The policy comes from a new builder with only network permitted; setThreadPolicy then replaces
// the calling thread's whole policy, so detections set earlier on that thread no longer apply.
JavaObject _policy = new JavaObject().InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder",(Object[]) Common.Null).RunMethodJO("permitNetwork",(Object[]) Common.Null).RunMethodJO("build",(Object[]) Common.Null);
new JavaObject().InitializeStatic("android.os.StrictMode").RunMethod("setThreadPolicy",new Object[]{_policy.getObject()});
}
return "";
}
}
