/*
 * Runs a two-way merge of two SQLite log databases as an Android service and reports the outcome
 * to the main module. On start, Service_Start syncs the _lsql database into the _rsql one if the
 * former file exists; otherwise it creates that file with the starter's table query. It then
 * always syncs back from _rsql into _lsql. Each direction runs in Syncroniesierung, which copies
 * unmatched rows into the target, fills QSL fields that matched target rows lack, and signals
 * Syncro_Fin with True on failure. Service_Start waits for each signal in turn, so the two runs of
 * one start never overlap on the shared static lists _qliste and _zliste.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

//Service
public class sync_service extends  android.app.Service{
	/**
	 * Receiver that starts this service for a broadcast and passes the received intent along as
	 * the extra "b4a_internal_intent".
	 */
	public static class sync_service_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (sync_service) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, sync_service.class);
            // A null intent just starts the service without the extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

    }
/**
 * Set in onCreate and cleared in onDestroy; the resumable subs read the module references through
 * it.
 */
static sync_service mostCurrent;
	/**
	 * Process-wide runtime object, created by the first onCreate and reused by every later
	 * instance; every event raised here goes through it.
	 */
	public static BA processBA;
    public static Class<?> getObject() {
		return sync_service.class;
	}
	private ServiceHelper _service;
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds processBA, runs the main module's
        // process-global initialisation by reflection and loads the event-sub table; later
        // creations skip all of this.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.sync_service");
            if (BA.isShellModeRuntimeCheck(processBA)) {
			    processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                Class<?> vc;
                vc = Class.forName(BA.applicationContext.getPackageName() + ".main");
			    vc.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                // Any reflection failure aborts service creation, since the process globals would
                // then be missing.
                throw new RuntimeException(e);
            }
            // loadHtSubs fills processBA.htSubs, which handleStart reads to find service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.sync_service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; the deferred runnable in
        // onStartCommand raises service_create before handleStart instead.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (sync_service) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}
		@Override
		public void onStart(android.content.Intent intent, int startId) {
		// The legacy onStart callback delegates so both start paths share one handling, with flags
		// and startId passed as 0.
		onStartCommand(intent, 0, 0);
		}
        @Override
        public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
            // If the starter helper accepts the runnable, it runs handleStart itself; otherwise
            // the start is queued with addWaitForLayout, and that runnable raises service_create,
            // then service_start, then removes the wait.
            if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
                public void run() {
                    handleStart(intent);
                }
                })) {
                ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                    public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (sync_service) Create **");
                        processBA.raiseEvent(null, "service_create");
                        handleStart(intent); 
                        ServiceHelper.StarterHelper.removeWaitForLayout();
                    }
                });
            }
            processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
            // START_NOT_STICKY asks Android not to recreate the service after its process is
            // killed, so a sync only runs when explicitly started.
            return android.app.Service.START_NOT_STICKY;
        }
    
        @Override
        public void onTaskRemoved(android.content.Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
       }

        /**
         * Raises service_start only if that sub exists; the intent is wrapped into an
         * IntentWrapper only when the sub declares a parameter, which _service_start does.
         */
        private void handleStart(android.content.Intent intent) {
            BA.LogInfo("** Service (sync_service) Start **");
            java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
            if (startEvent != null) {
                if (startEvent.getParameterTypes().length > 0) {
                    anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                    processBA.raiseEvent(null, "service_start", iw);
                } else {
                    processBA.raiseEvent(null, "service_start");
                }
            }
        }
    
	@Override
	public void onTimeout(int startId) {
        // Passes startId to the service_timeout event inside a Map under the key "StartId".
        BA.LogInfo("** Service (sync_service) Timeout **");
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
	}
	
	@Override
	public void onDestroy() {
        // Raises service_destroy, then detaches this instance from processBA and from mostCurrent
        // and marks the runtime paused.
        super.onDestroy();
        BA.LogInfo("** Service (sync_service) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is only driven by start requests.
		return null;
	}
/**
 * References to the app's other modules; the sync code reaches _starter, _main and _dbutils
 * through mostCurrent.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public dateutils _dateutils = null;
public de.torrerix.udxlog.main _main = null;
public de.torrerix.udxlog.starter _starter = null;
public de.torrerix.udxlog.importieren _importieren = null;
public de.torrerix.udxlog.dbutils _dbutils = null;
public de.torrerix.udxlog.ftp_backup _ftp_backup = null;
public de.torrerix.udxlog.export_service _export_service = null;
public de.torrerix.udxlog.statemanager _statemanager = null;
public de.torrerix.udxlog.backupreciver _backupreciver = null;
public de.torrerix.udxlog.eqsl_upload _eqsl_upload = null;
public de.torrerix.udxlog.ftp_sync _ftp_sync = null;
public de.torrerix.udxlog.gdrive_service _gdrive_service = null;
public de.torrerix.udxlog.get_gma_refs _get_gma_refs = null;
public de.torrerix.udxlog.gpx_service _gpx_service = null;
public de.torrerix.udxlog.karte _karte = null;
public de.torrerix.udxlog.loc_service _loc_service = null;
public de.torrerix.udxlog.merge_service _merge_service = null;
public de.torrerix.udxlog.notif _notif = null;
public de.torrerix.udxlog.notizen _notizen = null;
public de.torrerix.udxlog.sbw_abrechnung _sbw_abrechnung = null;
public de.torrerix.udxlog.service_z_info _service_z_info = null;
public de.torrerix.udxlog.servicemodul _servicemodul = null;
public de.torrerix.udxlog.start_backup _start_backup = null;
public de.torrerix.udxlog.b4xcollections _b4xcollections = null;
public de.torrerix.udxlog.httputils2service _httputils2service = null;
public de.torrerix.udxlog.xuiviewsutils _xuiviewsutils = null;
/**
 * Directory and file-name pairs of the two databases; Service_Start passes the _lsql pair and the
 * _rsql pair as source and target in both orders. They start as "" in _process_globals.
 */
public static String _lsqlphat = "";
public static String _lsqldatei = "";
public static String _rsqlphat = "";
public static String _rsqldatei = "";
/**
 * Shared by both sync runs: _qliste holds every source row as a String array, and _zliste holds
 * the rows not found in the target.
 */
public static anywheresoftware.b4a.objects.collections.List _qliste = null;
public static anywheresoftware.b4a.objects.collections.List _zliste = null;
/**
 * Resets the four path strings to "" and gives both lists fresh instances.
 */
public static String  _process_globals() throws Exception{
_lsqlphat = "";
_lsqldatei = "";
_rsqlphat = "";
_rsqldatei = "";
_qliste = new anywheresoftware.b4a.objects.collections.List();
_zliste = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static String  _service_create() throws Exception{
return "";
}

/**
 * Starts the resumable sub and runs it until its first WaitFor; the rest continues when Syncro_Fin
 * arrives.
 */
public static void _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * State machine for Service_Start: each case is one step, and returning from resume after a
 * WaitFor suspends the sub until the awaited event calls resume again with the event's arguments
 * in result.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.torrerix.udxlog.sync_service parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
/**
 * Always null here, since _service_start passes null; parent.mostCurrent is a static field read,
 * which Java resolves without dereferencing parent.
 */
de.torrerix.udxlog.sync_service parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;
/**
 * True when the respective sync direction reported a failure.
 */
boolean _err_lr = false;
anywheresoftware.b4a.sql.SQL _sqlg = null;
boolean _err_rl = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("775694082","Start Service Sync Service",0);
 if (true) break;

case 1:
//if
this.state = 6;
// Only an existing first database is synced into the second; a missing one is created empty
// instead, so the reverse sync in state 6 has a target.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_lsqlphat,_lsqldatei)==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
parent.mostCurrent._starter._cl._lg("Sync_Locales File Existiert");
parent.mostCurrent._starter._cl._lg("Sync loc - rem");
_syncroniesierung(_lsqlphat,_lsqldatei,_rsqlphat,_rsqldatei);
// WaitFor suspends until Syncro_Fin is called; state 13 then reads the boolean passed to it from
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("syncro_fin", sync_service.processBA, this, null);
this.state = 13;
return;
case 13:
//C
this.state = 6;
_err_lr = (boolean) result[0];
;
 if (true) break;

case 5:
//C
this.state = 6;
parent.mostCurrent._starter._cl._lg("Sync_Locales File Erstellen");
_sqlg = new anywheresoftware.b4a.sql.SQL();
// Passing True creates the database file, and the starter's table query is run on it; a newly
// created file counts as a successful first direction.
_sqlg.Initialize(_lsqlphat,_lsqldatei,anywheresoftware.b4a.keywords.Common.True);
_sqlg.ExecNonQuery(parent.mostCurrent._starter._tablegenquery /*String*/ );
_err_lr = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 6:
//C
this.state = 7;
parent.mostCurrent._starter._cl._lg("Rem -> Loc");
// Runs in every case, from the second database back into the first.
_syncroniesierung(_rsqlphat,_rsqldatei,_lsqlphat,_lsqldatei);
anywheresoftware.b4a.keywords.Common.WaitFor("syncro_fin", sync_service.processBA, this, null);
this.state = 14;
return;
case 14:
//C
this.state = 7;
_err_rl = (boolean) result[0];
;
 if (true) break;

case 7:
//if
this.state = 12;
// Either failure is reported to main's sync_Fertig as True, and only two successful directions
// give False; for example, _err_lr False and _err_rl True give True.
if (_err_lr || _err_rl) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
//C
this.state = 12;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(parent.mostCurrent._main.getObject()),"sync_Fertig",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 11:
//C
this.state = 12;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(parent.mostCurrent._main.getObject()),"sync_Fertig",(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 12:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _service_destroy() throws Exception{
return "";
}

/**
 * Starts one sync direction; it returns to the caller at its first Sleep, so the caller's WaitFor
 * is registered before Syncro_Fin is raised.
 */
public static void _syncroniesierung(String _qphat,String _qdatei,String _zphat,String _zdatei) throws Exception{
ResumableSub_Syncroniesierung rsub = new ResumableSub_Syncroniesierung(null,_qphat,_qdatei,_zphat,_zdatei);
rsub.resume(processBA, null);
}
// Doubles single quotes so a value can be embedded in a quoted SQL literal.
private static String sqlText(String s) {
// A null field becomes "", which the match query compares with IFNULL(column,'').
return (s == null ? "" : s).replace("'", "''");
}
// Copies log rows of the source database that are missing in the target into the target
// database, and QSL data the target lacks into its matching rows.
public static class ResumableSub_Syncroniesierung extends BA.ResumableSub {
public ResumableSub_Syncroniesierung(de.torrerix.udxlog.sync_service parent,String _qphat,String _qdatei,String _zphat,String _zdatei) {
this.parent = parent;
this._qphat = _qphat;
this._qdatei = _qdatei;
this._zphat = _zphat;
this._zdatei = _zdatei;
}
de.torrerix.udxlog.sync_service parent;
String _qphat;
String _qdatei;
String _zphat;
String _zdatei;
anywheresoftware.b4a.sql.SQL _qsql = null;
anywheresoftware.b4a.sql.SQL _zsql = null;
/**
 * Number of target rows that match the current source row on the ten compared fields.
 */
long _count = 0L;
/**
 * Holds the match query for the current row; the merge branch reuses it with COUNT(*) replaced by
 * * to load that row.
 */
String _query = "";
anywheresoftware.b4a.objects.collections.Map _m = null;
int _c = 0;
String[] _varstr = null;
String[] _tmparray = null;
int _x = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb1 = null;
int _u = 0;
anywheresoftware.b4a.objects.collections.Map _m_z = null;
/**
 * Set when the source row has QSL data that the matched target row lacks, so the target row must
 * be updated.
 */
boolean _addtolist = false;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb2 = null;
String[] _value = null;
int _i1 = 0;
/**
 * Bounds of the for-loops; each step is 1, so a loop runs from 0 to its limit and is skipped when
 * the limit is -1 for an empty list or array.
 */
int step27;
int limit27;
int step36;
int limit36;
int step45;
int limit45;
int step75;
int limit75;
int step87;
int limit87;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
parent.mostCurrent._starter._cl._lg("SyncService Syncronisierung");
_qsql = new anywheresoftware.b4a.sql.SQL();
_zsql = new anywheresoftware.b4a.sql.SQL();
_count = 0L;
_query = "";
// Clears both shared lists so this run never sees rows left from the previous direction.
_qliste.Initialize();
_zliste.Initialize();
parent.mostCurrent._starter._cl._lg("Quelle: "+_qphat);
parent.mostCurrent._starter._cl._lg("Ziel  : "+_zphat);
parent.mostCurrent._starter._cl._lg("Datei : "+_qdatei);
if (true) break;

case 1:
//try
this.state = 113;
// catchState 112 routes any exception in the following states to the error step, which reports
// failure; the catch at the end of resume does the jump.
this.catchState = 112;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 4;
this.catchState = 112;
parent.mostCurrent._starter._cl._lg("Step 1");
// False means an existing file is opened without creating one.
_qsql.Initialize(_qphat,_qdatei,anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._starter._cl._lg("Step 2");
_zsql.Initialize(_zphat,_zdatei,anywheresoftware.b4a.keywords.Common.False);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
if (true) break;

case 4:
//if
this.state = 9;
// Older target logs are extended before any insert: a missing GMA_Upload column is queued as TEXT,
// and a missing QSL_SND queues all three QSL columns, so the QSL UPDATE finds its columns.
if (anywheresoftware.b4a.keywords.Common.Not(parent.mostCurrent._dbutils._existcolumnintable /*boolean*/ (processBA,_zsql,"log","GMA_Upload"))) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 9;
_m.Put((Object)("GMA_Upload"),(Object)("TEXT"));
 if (true) break;

case 9:
//C
this.state = 10;
;
if (true) break;

case 10:
//if
this.state = 13;
if (anywheresoftware.b4a.keywords.Common.Not(parent.mostCurrent._dbutils._existcolumnintable /*boolean*/ (processBA,_zsql,"log","QSL_SND"))) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
_m.Put((Object)("QSL_SND"),(Object)("TEXT"));
_m.Put((Object)("QSL_SND_Date"),(Object)("TEXT"));
_m.Put((Object)("QSL_RCV"),(Object)("TEXT"));
 if (true) break;

case 13:
//if
this.state = 18;
// addcolumnstotable is called only when at least one column is missing.
if (_m.getSize()>0) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 18;
parent.mostCurrent._dbutils._addcolumnstotable /*void*/ (processBA,_zsql,"log",_m);
 if (true) break;

case 18:
//C
this.state = 19;
;
parent.mostCurrent._starter._cl._lg("Step 3");
// Loads every source log row into memory as one String array per row; indexes 1 to 10 are compared
// and inserted, while index 0 is never copied.
_qliste = parent.mostCurrent._dbutils._executememorytable /*anywheresoftware.b4a.objects.collections.List*/ (processBA,_qsql,"Select * FROM Log",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0));
parent.mostCurrent._starter._cl._lg("Step 4");
if (true) break;

case 19:
//for
this.state = 98;
step27 = 1;
// The limit is size-1, so an empty source gives -1 and control goes straight to state 98.
limit27 = (int) (_qliste.getSize()-1);
_c = (int) (0) ;
this.state = 114;
if (true) break;

case 21:
//C
this.state = 22;
_varstr = (String[])(_qliste.Get(_c));
// A row matches when Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg and Kommentar
// (indexes 1 to 10) are equal, with NULL on either side treated as ""; rows that differ only in
// later columns count as the same contact.
_query = "SELECT COUNT(*) FROM log WHERE IFNULL(Datum,'')='"+sqlText(_varstr[(int) (1)])+"' AND IFNULL(Zeit,'')= '"+sqlText(_varstr[(int) (2)])+"' AND IFNULL(Call,'')='"+sqlText(_varstr[(int) (3)])+"' AND IFNULL(Send,'')='"+sqlText(_varstr[(int) (4)])+"' AND IFNULL(Recive,'')='"+sqlText(_varstr[(int) (5)])+"' AND IFNULL(Band,'')='"+sqlText(_varstr[(int) (6)])+"' AND IFNULL(Mode,'')='"+sqlText(_varstr[(int) (7)])+"' AND IFNULL(vomBerg,'')='"+sqlText(_varstr[(int) (8)])+"' AND IFNULL(zumBerg,'')='"+sqlText(_varstr[(int) (9)])+"' AND IFNULL(Kommentar,'')='"+sqlText(_varstr[(int) (10)])+"'";
// The count comes back as text and is parsed as a double, then truncated to long.
_count = (long) (Double.parseDouble(_zsql.ExecQuerySingleResult(_query)));
if (true) break;

case 22:
//if
this.state = 97;
// A row with no match is queued for insertion after the loop; a row with any match, even several,
// goes to the QSL merge.
if (_count<=0) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
//C
this.state = 97;
_zliste.Add(_qliste.Get(_c));
 if (true) break;

case 26:
//C
this.state = 27;
parent.mostCurrent._starter._cl._lg("4a");
// This is the same array object stored in _qliste, so the blanks filled below also change the list
// entry.
_tmparray = (String[])(_qliste.Get(_c));
if (true) break;

case 27:
//for
this.state = 42;
step36 = 1;
// Replaces every null element with "" so the equals calls below cannot fail on null; an exception
// for one element also leaves "" there and moves on to the next element.
limit36 = (int) (_tmparray.length-1);
_x = (int) (0) ;
this.state = 116;
if (true) break;

case 29:
//C
this.state = 30;
if (true) break;

case 30:
//try
this.state = 41;
this.catchState = 40;
this.state = 32;
if (true) break;

case 32:
//C
this.state = 33;
this.catchState = 40;
if (true) break;

case 33:
//if
this.state = 38;
if (_tmparray[_x]== null) { 
this.state = 35;
}if (true) break;

case 35:
//C
this.state = 38;
_tmparray[_x] = "";
 if (true) break;

case 38:
//C
this.state = 41;
;
 if (true) break;

case 40:
//C
this.state = 41;
// Leaving the inner try restores catchState 112, so later failures again end the whole run.
this.catchState = 112;
_tmparray[_x] = "";
 if (true) break;

case 41:
//C
this.state = 117;
this.catchState = 112;
;
 if (true) break;

case 42:
//C
this.state = 43;
// The row is logged as comma-separated text before the merge ("a:") and after it ("b:").
_sb1 = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb1.Initialize();
if (true) break;

case 43:
//for
this.state = 46;
step45 = 1;
limit45 = (int) (_tmparray.length-1);
_u = (int) (0) ;
this.state = 118;
if (true) break;

case 45:
//C
this.state = 119;
_sb1.Append(_tmparray[_u]).Append(", ");
 if (true) break;

case 46:
//C
this.state = 47;
anywheresoftware.b4a.keywords.Common.LogImpl("775759681","a: "+_sb1.ToString(),0);
if (true) break;

case 47:
//if
this.state = 96;
// Only 15-column source rows take part in the QSL merge; they hold QSL_SND, QSL_SND_Date and
// QSL_RCV at indexes 12, 13 and 14.
if (_tmparray.length==15) { 
this.state = 49;
}if (true) break;

case 49:
//C
this.state = 50;
_m_z = new anywheresoftware.b4a.objects.collections.Map();
// Loads the matched target row as a column map, which is looked up below under lower-case keys.
_m_z = parent.mostCurrent._dbutils._executemap_nolog /*anywheresoftware.b4a.objects.collections.Map*/ (processBA,_zsql,_query.replace("COUNT(*)","*"),(String[])(anywheresoftware.b4a.keywords.Common.Null));
// NULL columns of the target row (columns added to an older log) become "" like the source's.
for (Object _k : _m_z.getObject().keySet()) { if (_m_z.Get(_k) == null) { _m_z.Put(_k, (Object)("")); } }
if (true) break;

case 50:
//if
this.state = 95;
// The merge only runs when the target row carries at least one QSL column.
if (_m_z.ContainsKey((Object)("qsl_snd")) || _m_z.ContainsKey((Object)("qsl_rcv"))) { 
this.state = 52;
}if (true) break;

case 52:
//C
this.state = 53;
_addtolist = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 53:
//if
this.state = 75;
if (_m_z.ContainsKey((Object)("qsl_snd"))) { 
this.state = 55;
}if (true) break;

case 55:
//C
this.state = 56;
if (true) break;

case 56:
//if
this.state = 61;
// If the source has a send date and the target has none, the target must be updated.
if (!_tmparray[(int) (13)].equals("") && _m_z.GetDefault((Object)("qsl_snd_date"),(Object)("")).equals((Object)(""))) { 
this.state = 58;
}if (true) break;

case 58:
//C
this.state = 61;
_addtolist = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 61:
//C
this.state = 62;
;
if (true) break;

case 62:
//if
this.state = 65;
// If the target has a send date and the source has none, the source array takes the target's date
// and also its QSL_SND, replacing the source value. Example: source index 12 "A" and 13 "" with
// target qsl_snd "B" and qsl_snd_date "D" make the source "B" and "D".
if (_tmparray[(int) (13)].equals("") && _m_z.GetDefault((Object)("qsl_snd_date"),(Object)("")).equals((Object)(""))== false) { 
this.state = 64;
}if (true) break;

case 64:
//C
this.state = 65;
_tmparray[(int) (13)] = BA.ObjectToString(_m_z.GetDefault((Object)("qsl_snd_date"),(Object)("")));
_tmparray[(int) (12)] = BA.ObjectToString(_m_z.GetDefault((Object)("qsl_snd"),(Object)("")));
 if (true) break;

case 65:
//if
this.state = 70;
// The same rule applies to QSL_SND alone: a source value where the target has none flags the
// update.
if (!_tmparray[(int) (12)].equals("") && _m_z.GetDefault((Object)("qsl_snd"),(Object)("")).equals((Object)(""))) { 
this.state = 67;
}if (true) break;

case 67:
//C
this.state = 70;
_addtolist = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 70:
//C
this.state = 71;
;
if (true) break;

case 71:
//if
this.state = 74;
// A target value where the source has none is copied into the source array, so the update cannot
// blank it.
if (_tmparray[(int) (12)].equals("") && _m_z.GetDefault((Object)("qsl_snd"),(Object)("")).equals((Object)("")) == false) { 
this.state = 73;
}if (true) break;

case 73:
//C
this.state = 74;
_tmparray[(int) (12)] = BA.ObjectToString(_m_z.GetDefault((Object)("qsl_snd"),(Object)("")));
 if (true) break;

case 74:
//C
this.state = 75;
;
 if (true) break;

case 75:
//if
this.state = 85;
if (_m_z.ContainsKey((Object)("qsl_rcv"))) { 
this.state = 77;
}if (true) break;

case 77:
//C
this.state = 78;
if (true) break;

case 78:
//if
this.state = 81;
// QSL_RCV follows the same two rules at index 14.
if (_m_z.GetDefault((Object)("qsl_rcv"),(Object)("")).equals((Object)("")) && !_tmparray[(int) (14)].equals("")) { 
this.state = 80;
}if (true) break;

case 80:
//C
this.state = 81;
_addtolist = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 81:
//if
this.state = 84;
if (_m_z.GetDefault((Object)("qsl_rcv"),(Object)("")).equals((Object)("")) == false && _tmparray[(int) (14)].equals("")) { 
this.state = 83;
}if (true) break;

case 83:
//C
this.state = 84;
_tmparray[(int) (14)] = BA.ObjectToString(_m_z.GetDefault((Object)("qsl_rcv"),(Object)("")));
 if (true) break;

case 84:
//C
this.state = 85;
;
 if (true) break;

case 85:
//if
this.state = 90;
// A flagged row's QSL fields are written to the matching target row.
if (_addtolist) { 
this.state = 87;
}if (true) break;

case 87:
//C
this.state = 90;
// Writes the merged source values, which now hold every QSL value either side had, into the target
// row picked by its id. Example: source QSL_RCV "R" with target "", and target QSL_SND "S" with
// source "", give the target row QSL_SND "S" and QSL_RCV "R".
_zsql.ExecNonQuery2("UPDATE log SET QSL_SND = ?, QSL_SND_Date = ?, QSL_RCV = ? WHERE id = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_tmparray[(int) (12)],_tmparray[(int) (13)],_tmparray[(int) (14)],_m_z.Get((Object)("id"))}));
 if (true) break;

case 90:
//C
this.state = 91;
_sb2 = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb2.Initialize();
if (true) break;

case 91:
//for
this.state = 94;
step75 = 1;
limit75 = (int) (_tmparray.length-1);
_u = (int) (0) ;
this.state = 120;
if (true) break;

case 93:
//C
this.state = 121;
_sb2.Append(_tmparray[_u]).Append(", ");
 if (true) break;

case 94:
//C
this.state = 95;
anywheresoftware.b4a.keywords.Common.LogImpl("775759717","b: "+_sb2.ToString(),0);
 if (true) break;

case 95:
//C
this.state = 96;
;
 if (true) break;

case 96:
//C
this.state = 97;
;
 if (true) break;

case 97:
//C
this.state = 115;
;
// Sleep(0) yields after each source row so other queued events can run during a long sync; resume
// continues at state 122, which logs the row index.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 122;
return;
case 122:
//C
this.state = 115;
;
parent.mostCurrent._starter._cl._lg(BA.NumberToString(_c));
 if (true) break;

case 98:
//C
this.state = 99;
;
parent.mostCurrent._starter._cl._lg("Step 5");
_value = new String[(int) (0)];
java.util.Arrays.fill(_value,"");
if (true) break;

case 99:
//for
this.state = 110;
step87 = 1;
// The second loop inserts every queued row; an empty _zliste goes straight to state 110.
limit87 = (int) (_zliste.getSize()-1);
_i1 = (int) (0) ;
this.state = 123;
if (true) break;

case 101:
//C
this.state = 102;
_value = (String[])(_zliste.Get(_i1));
// The first column gets NULL and the 14 placeholders take indexes 1 to 14 of the row; an INSERT
// without a column list needs the target log to have exactly that many columns.
_query = ("INSERT INTO log VALUES ("+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null)+", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
parent.mostCurrent._starter._cl._lg(BA.NumberToString(_value.length));
if (true) break;

case 102:
//if
this.state = 109;
// Shorter source rows are padded with "". Fewer than 12 columns sends indexes 1 to 10 plus four
// "", exactly 12 sends 1 to 11 plus three "", and any longer row sends 1 to 14. For example, a
// 12-column row keeps its index 11 and leaves the three QSL columns empty.
if (_value.length < 12) {
this.state = 104;
}else if (_value.length == 12) {
this.state = 106;
}else {
this.state = 108;
}
if (true) break;

case 104:
//C
this.state = 109;
_zsql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_value[(int) (1)],_value[(int) (2)],_value[(int) (3)],_value[(int) (4)],_value[(int) (5)],_value[(int) (6)],_value[(int) (7)],_value[(int) (8)],_value[(int) (9)],_value[(int) (10)],"","","",""}));
 if (true) break;

case 106:
//C
this.state = 109;
_zsql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_value[(int) (1)],_value[(int) (2)],_value[(int) (3)],_value[(int) (4)],_value[(int) (5)],_value[(int) (6)],_value[(int) (7)],_value[(int) (8)],_value[(int) (9)],_value[(int) (10)],_value[(int) (11)],"","",""}));
 if (true) break;

case 108:
//C
this.state = 109;
_zsql.ExecNonQuery2(_query,anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_value[(int) (1)],_value[(int) (2)],_value[(int) (3)],_value[(int) (4)],_value[(int) (5)],_value[(int) (6)],_value[(int) (7)],_value[(int) (8)],_value[(int) (9)],_value[(int) (10)],_value[(int) (11)],_value[(int) (12)],_value[(int) (13)],_value[(int) (14)]}));
 if (true) break;

case 109:
//C
this.state = 124;
;
 if (true) break;

case 110:
//C
this.state = 113;
;
// A 100 ms pause comes before both databases are closed.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 125;
return;
case 125:
//C
this.state = 113;
_qsql.Close();
_zsql.Close();
parent.mostCurrent._starter._cl._lg("----------------");
// CallSubDelayed2 raises Syncro_Fin through the message queue with False for success, which
// resumes the WaitFor in Service_Start.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,sync_service.getObject(),"Syncro_Fin",(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 112:
//C
this.state = 113;
this.catchState = 0;
// Logs the exception and how far each loop had got, then reports True so Service_Start treats this
// direction as failed.
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
parent.mostCurrent._starter._cl._lg("C: "+BA.NumberToString(_c)+" von (Quelle, Size) "+BA.NumberToString(_qliste.getSize()));
parent.mostCurrent._starter._cl._lg("I1: "+BA.NumberToString(_i1)+" von (Ziel, Size) "+BA.NumberToString(_zliste.getSize()));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,sync_service.getObject(),"Syncro_Fin",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 113:
//C
this.state = -1;
this.catchState = 0;
;
if (true) break;
case 114:
//for
this.state = 98;
// Loop-test states: each test sends control into its loop body or past the loop, and the paired
// increment state adds the step and returns here.
if (step27 > 0 && _c <= limit27 || step27 < 0 && _c >= limit27) this.state = 21;
if (true) break;
case 115:
//C
this.state = 114;
_c = ((int)(0 + _c + step27)) ;
if (true) break;
case 116:
//for
this.state = 42;
if (step36 > 0 && _x <= limit36 || step36 < 0 && _x >= limit36) this.state = 29;
if (true) break;
case 117:
//C
this.state = 116;
_x = ((int)(0 + _x + step36)) ;
if (true) break;
case 118:
//for
this.state = 46;
if (step45 > 0 && _u <= limit45 || step45 < 0 && _u >= limit45) this.state = 45;
if (true) break;
case 119:
//C
this.state = 118;
_u = ((int)(0 + _u + step45)) ;
if (true) break;
case 120:
//for
this.state = 94;
if (step75 > 0 && _u <= limit75 || step75 < 0 && _u >= limit75) this.state = 93;
if (true) break;
case 121:
//C
this.state = 120;
_u = ((int)(0 + _u + step75)) ;
if (true) break;
case 123:
//for
this.state = 110;
if (step87 > 0 && _i1 <= limit87 || step87 < 0 && _i1 >= limit87) this.state = 101;
if (true) break;
case 124:
//C
this.state = 123;
_i1 = ((int)(0 + _i1 + step87)) ;
if (true) break;
}
        } 
       catch (Exception e) {
			// catchState 0 means no try is active, so the exception propagates out of resume;
			// otherwise it is stored for LastException and execution jumps to the catch state.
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
 * Does nothing itself; the boolean reaches the waiting Service_Start through its WaitFor on
 * syncro_fin.
 */
public static void  _syncro_fin(boolean _fin) throws Exception{
}
}
