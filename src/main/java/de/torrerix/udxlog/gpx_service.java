/*
 * Loads GPX waypoint data into a local SQLite summit table from an Android service that runs on
 * the B4A runtime. The lifecycle methods create one process-wide BA and pass each start to
 * handleStart, which raises service_start. That sub reads the static _dowhat and either asks
 * get_gma_refs to load data for _gpx_target_neu or parses the file named by _parsfile_pfad and
 * _parsfile_datei. Parsing and the download path run as resumable state machines that pause at
 * Sleep or WaitFor and continue through resume(). Progress text is shared through the static
 * _gpx_prog_txt, which a one-second timer forwards to main only when it changes, and results reach
 * main through GPX_Service_Fin.
 */
package de.torrerix.udxlog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.phone.Phone;

public class gpx_service extends Service {
	/**
	 * Starts gpx_service whenever a broadcast reaches this receiver. The received intent travels
	 * along as the extra b4a_internal_intent so the service side can recover it; a null intent is
	 * simply not attached.
	 */
	public static class gpx_service_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (gpx_service) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, gpx_service.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}

	/**
	 * Set in onCreate and cleared in onDestroy. The static subs and resumable subs reach the other
	 * modules through it, so they depend on the service being alive.
	 */
	static gpx_service mostCurrent;
	/**
	 * Created only on the first onCreate of the process; later service instances reuse it, so the
	 * process globals and the sub table are loaded just once.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return gpx_service.class;
	}
     @Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
			processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.gpx_service");
            if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Runs main's initializeProcessGlobals by reflection before any sub of this
                // service runs. Any failure is rethrown unchecked, so service creation fails
                // instead of continuing.
                Class<?> cls = BA.class.forName(BA.applicationContext.getPackageName()
                    + ".main");
                cls.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the htSubs table of this class's subs; handleStart later looks up
            // service_start in it.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA))
			processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.gpx_service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		// When the starter conditions allow it, service_create is raised right here; otherwise
		// onStartCommand queues a runnable that raises it together with the start.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
				processBA.setActivityPaused(false);
                BA.LogInfo("*** Service (gpx_service) Create ***");
                processBA.raiseEvent(null, "service_create");
            }
        processBA.runHook("oncreate", this, null);
		
    }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			onStartCommand(intent, 0, 0);
		}
		@Override
		public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
			// If StarterHelper can proceed, it runs handleStart through the first runnable. If it
			// returns false, the second runnable waits for layout, raises service_create before
			// the start and then removes its wait marker.
			if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
					@Override
					public void run() {
				        handleStart(intent);
					}
				})) {
				ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
					@Override
					public void run() {
						processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (gpx_service) Create **");
                        processBA.raiseEvent(null, "service_create");
                        handleStart(intent);
                        ServiceHelper.StarterHelper.removeWaitForLayout();
					}
				});
			}
            processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
            // START_NOT_STICKY tells Android not to recreate the service after it is killed unless
            // new start intents are pending.
            return android.app.Service.START_NOT_STICKY;
        }
        @Override
        public void onTaskRemoved(android.content.Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
        }
		/**
		 * Raises service_start only if that sub exists. When its signature takes a parameter, the
		 * start intent is converted by handleStartIntent into an IntentWrapper; otherwise the
		 * event is raised without arguments.
		 */
		private void handleStart(android.content.Intent intent) {
					BA.LogInfo("** Service (gpx_service) Start **");
					java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
					if (startEvent != null) {
						if (startEvent.getParameterTypes().length > 0) {
							anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
							processBA.raiseEvent(null, "service_start", iw);
						}
						else {
							processBA.raiseEvent(null, "service_start");
						}
					}
				}
		
		@Override
		public void onTimeout(int startId) {
			BA.LogInfo("** Service (gpx_service) Timeout **");
			// Hands the startId to the service_timeout sub inside a Map under the key StartId; for
			// example, startId 3 arrives as {StartId=3}.
			anywheresoftware.b4a.objects.collections.Map iw = new anywheresoftware.b4a.objects.collections.Map();
			iw.Initialize();
			iw.Put("StartId", startId);
			processBA.raiseEvent(null, "service_timeout", iw);
		}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// service_destroy is raised before service and mostCurrent are cleared, so that sub can
		// still reach them; the hooks run last.
		BA.LogInfo("** Service (gpx_service) Destroy **");
		    processBA.raiseEvent(null, "service_destroy");
            processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public IBinder onBind(android.content.Intent intent) {
		// Binding is not supported, so clients can only start the service.
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Ticks every 1000 ms once _service_create has set it up; _starttimer enables it and _endtimer
 * disables it.
 */
public static Timer _timer_dl = null;
/**
 * Partial wake lock that keeps the CPU awake while a job runs. It is taken in _starttimer and
 * released in _endtimer, so those two calls must stay paired.
 */
public static Phone.PhoneWakeState _pw = null;
public static String _parsfile_pfad = "";
public static String _parsfile_datei = "";
/**
 * Chooses the job in _service_start: "Download" or "Parse". Any other value makes a start do
 * nothing.
 */
public static String _dowhat = "";
/**
 * _gpx_count counts the waypoints queued for insert during one parse run. _gpx_count_tmp counts
 * those queued since the last progress text and is reset every 10.
 */
public static long _gpx_count = 0L;
public static long _gpx_count_tmp = 0L;
/**
 * Shared handle to BergePos.db; ParseGPXFile opens it and closes it at the end of either outcome.
 */
public static anywheresoftware.b4a.sql.SQL _sql_g_in = null;
public static String _query_gpx = "";
/**
 * _gpx_target is the address that StartDownload fetches, while _gpx_target_neu is the value
 * Get_Data_from_DB passes to GetDatenDB.
 */
public static String _gpx_target = "";
public static String _gpx_target_neu = "";
/**
 * Progress text written by the workers and read by _timer_dl_tick. _msg_txt_old holds the last
 * text sent to main, so unchanged text is not sent again.
 */
public static String _gpx_prog_txt = "";
public static String _msg_txt_old = "";
public b4a.example.dateutils _dateutils = null;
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
public de.torrerix.udxlog.karte _karte = null;
public de.torrerix.udxlog.loc_service _loc_service = null;
public de.torrerix.udxlog.merge_service _merge_service = null;
public de.torrerix.udxlog.notif _notif = null;
public de.torrerix.udxlog.notizen _notizen = null;
public de.torrerix.udxlog.sbw_abrechnung _sbw_abrechnung = null;
public de.torrerix.udxlog.service_z_info _service_z_info = null;
public de.torrerix.udxlog.servicemodul _servicemodul = null;
public de.torrerix.udxlog.start_backup _start_backup = null;
public de.torrerix.udxlog.sync_service _sync_service = null;
public de.torrerix.udxlog.b4xcollections _b4xcollections = null;
public de.torrerix.udxlog.httputils2service _httputils2service = null;
public de.torrerix.udxlog.xuiviewsutils _xuiviewsutils = null;
/**
 * Empty bodies for complete, jobdone and sql_nonquerycomplete. The awaited events are consumed by
 * the WaitFor calls in the resumable subs, which read the values from result.
 */
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Stops the progress timer and releases the wake lock; this is the counterpart of _starttimer.
 */
public static String  _endtimer() throws Exception{
_timer_dl.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_pw.ReleasePartialLock();
return "";
}
/**
 * Starts the state machine with a null parent. Every member it reaches through parent is static,
 * so Java resolves those accesses by type and no instance is needed.
 */
public static void  _get_data_from_db() throws Exception{
ResumableSub_Get_Data_from_DB rsub = new ResumableSub_Get_Data_from_DB(null);
rsub.resume(processBA, null);
}
/**
 * Each resume call runs states from the saved state until it reaches a Sleep or WaitFor, which
 * stores the next state and returns. The runtime calls resume again when the pause ends, and state
 * -1 finishes the sub.
 */
public static class ResumableSub_Get_Data_from_DB extends BA.ResumableSub {
public ResumableSub_Get_Data_from_DB(de.torrerix.udxlog.gpx_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gpx_service parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("Get Data from DB");
// CallSubDelayed2 queues the progress text for main instead of calling main directly.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._main.getObject()),"ProgDiagAlt_Change",(Object)(parent.mostCurrent._starter._loc._localize("txt_connect_DB")));
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(parent.mostCurrent._get_gma_refs.getObject()));
// The 100 ms Sleep returns control to the message loop between the StartService request and the
// call into get_gma_refs in state 7.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 7;
return;
case 7:
this.state = 1;
// Calls GetDatenDB in get_gma_refs with the new target and resumes when that sub signals complete;
// GetDatenDB reports its outcome to main itself (GPX_Service_Fin) and completes without a value.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(parent.mostCurrent._get_gma_refs.getObject()),"GetDatenDB",(Object)(parent._gpx_target_neu)));
this.state = 8;
return;
case 8:
this.state = 6;
// Logging completion leads to state 6, which ends the sub.
parent.mostCurrent._starter._cl._lg("Completed");
if (true) break;

case 1:
this.state = 6;
if (_result) { 
this.state = 3;
}else {
this.state = 5;
}
if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(""));
 if (true) break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("Error"));
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _jobdone(de.torrerix.udxlog.httpjob _h_dl_json) throws Exception{
}
/**
 * Launches the parse state machine. It runs synchronously on the caller through the whole waypoint
 * loop, up to its first WaitFor, and only then does the caller continue.
 */
public static void  _parsegpxfile(String _gpx_pfad,String _gpx_file) throws Exception{
ResumableSub_ParseGPXFile rsub = new ResumableSub_ParseGPXFile(null,_gpx_pfad,_gpx_file);
rsub.resume(processBA, null);
}
// Reads the waypoints of a GPX file into BergePos.db and the GMA locator list.
public static class ResumableSub_ParseGPXFile extends BA.ResumableSub {
/**
 * Stores the folder and file name of the GPX file; both go straight to File.OpenInput in state 15.
 */
public ResumableSub_ParseGPXFile(de.torrerix.udxlog.gpx_service parent,String _gpx_pfad,String _gpx_file) {
this.parent = parent;
this._gpx_pfad = _gpx_pfad;
this._gpx_file = _gpx_file;
}
de.torrerix.udxlog.gpx_service parent;
String _gpx_pfad;
String _gpx_file;
/**
 * _tmperr keeps the exception text from a failed parse, and case 60 hands it to main; _fehler
 * marks that failure.
 */
String _tmperr = "";
long _varmesstime = 0L;
de.torrerix.udxlog.xml2map _xm = null;
boolean _fehler = false;
anywheresoftware.b4a.objects.collections.Map _parseddata = null;
String _lon = "";
String _lat = "";
String _name = "";
String _cmt = "";
String _ele = "";
anywheresoftware.b4a.objects.collections.Map _gpx = null;
anywheresoftware.b4a.objects.collections.List _wpt = null;
anywheresoftware.b4a.objects.collections.Map _colwpt = null;
anywheresoftware.b4a.objects.collections.Map _attributes = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _matcher = null;
String _loc = "";
anywheresoftware.b4a.objects.collections.Map _loc_m = null;
long _varmesstimediff = 0L;
long _varmessende = 0L;
Object _senderfilter = null;
boolean _success = false;
/**
 * group38, index38 and groupLen38 hold the waypoint loop position across states 62, 23 and 63.
 * groupLen38 is read once, before the loop starts.
 */
BA.IterableList group38;
int index38;
int groupLen38;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // The try wraps every state. An exception jumps to catchState and stores the exception for
        // LastException, or leaves resume when catchState is 0.
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("GPX Service ParseGPXFile");
_tmperr = "";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._main.getObject()),"ProgDiagAlt_Change",(Object)(parent.mostCurrent._starter._loc._localize("txt_GPX_Verarbeite")));
if (true) break;

case 1:
this.state = 12;
// A missing BergePos.db is created together with the Berge table; an existing one is opened only
// if the shared handle is not open yet.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._starter._pfadbergedatei,"BergePos.db")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 12;
parent.mostCurrent._starter._cl._lg("Datei wird angelegt (BergePos.db)");
_sql_g_in.Initialize(parent.mostCurrent._starter._pfadbergedatei,"BergePos.db",anywheresoftware.b4a.keywords.Common.True);
// Every column except id is TEXT, so coordinates and elevation are stored as the strings read from
// the GPX file.
_query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
_sql_g_in.ExecNonQuery(_query_gpx);
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._starter._cl._lg("Datei wird geöffnet");
 if (true) break;

case 6:
this.state = 11;
if (_sql_g_in.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 11;
_sql_g_in.Initialize(parent.mostCurrent._starter._pfadbergedatei,"BergePos.db",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 11:
this.state = 12;
;
 if (true) break;

case 12:
this.state = 13;
;
// The counters are reset and the start time is noted for the timing lines logged after the batch
// and again at the end.
_gpx_count = (long) (0);
_gpx_count_tmp = (long) (0);
_varmesstime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
parent.mostCurrent._starter._cl._lg("StartTime: "+BA.NumberToString(_varmesstime));
_xm = new de.torrerix.udxlog.xml2map();
_xm._initialize(processBA);
_fehler = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 13:
this.state = 18;
// catchState 17 covers the parse in state 15. A read or XML error lands in 17, which sets _fehler
// and records the exception text.
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
_parseddata = new anywheresoftware.b4a.objects.collections.Map();
// xml2map turns the whole file into nested Maps and Lists, which are read below as gpx, then the
// wpt list, then each waypoint Map.
_parseddata = _xm._parse2(anywheresoftware.b4a.keywords.Common.File.OpenInput(_gpx_pfad,_gpx_file));
_fehler = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
_fehler = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._starter._cl._lg("Fehler bei Parsing");
_tmperr = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA));
parent.mostCurrent._starter._cl._lg(_tmperr);
 if (true) break;

case 18:
this.state = 61;
this.catchState = 0;
// A failed parse skips all database work and goes to case 60.
if (_fehler==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 20;
}else {
this.state = 60;
}if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._starter._cl._lg("Parsen Finish");
_lon = "";
_lat = "";
_name = "";
_cmt = "";
_ele = "";
_gpx = new anywheresoftware.b4a.objects.collections.Map();
_gpx = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_parseddata.Get((Object)("gpx"))));
_wpt = new anywheresoftware.b4a.objects.collections.List();
// Only the wpt elements under gpx are read; other parts of the GPX document are ignored.
_wpt = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_gpx.Get((Object)("wpt"))));
if (true) break;

case 21:
this.state = 52;
_colwpt = new anywheresoftware.b4a.objects.collections.Map();
group38 = _wpt;
index38 = 0;
groupLen38 = group38.getSize();
this.state = 62;
if (true) break;

case 62:
this.state = 52;
// Loop test of the for-each. While index38 is below the size, the next waypoint Map goes to state
// 23; case 63 increments the index and returns here, and the end of the list leads to state 52.
if (index38 < groupLen38) {
this.state = 23;
_colwpt = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(group38.Get(index38)));
}
if (true) break;

case 63:
this.state = 62;
index38++;
if (true) break;

case 23:
this.state = 24;
_attributes = new anywheresoftware.b4a.objects.collections.Map();
// lat and lon come from the element's Attributes map, while name, cmt and ele are child elements
// of the waypoint.
_attributes = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_colwpt.Get((Object)("Attributes"))));
_lon = BA.ObjectToString(_attributes.Get((Object)("lon")));
_lat = BA.ObjectToString(_attributes.Get((Object)("lat")));
_name = BA.ObjectToString(_colwpt.Get((Object)("name")));
_cmt = BA.ObjectToString(_colwpt.Get((Object)("cmt")));
_ele = BA.ObjectToString(_colwpt.Get((Object)("ele")));
_matcher = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_loc = "";
// Looks in the comment for a six-character locator made of two capitals, two digits and two
// capitals, e.g. JO62QM.
_matcher = anywheresoftware.b4a.keywords.Common.Regex.Matcher("[A-Z]{2}\\d{2}[A-Z]{2}",_cmt);
if (true) break;

case 24:
this.state = 27;
// Find repeats until no further match remains, so with several candidates the last one wins: in
// "JO62QM near JO62QN", _loc ends as JO62QN.
if (_matcher.Find()) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 24;
_loc = _matcher.getMatch();
 if (true) break;

case 27:
this.state = 30;
// If the comment holds no locator, one is computed from the waypoint's lat and lon by loc_service,
// and the norm entry of the returned Map is used.
if ((_loc).equals("")) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
_loc_m = new anywheresoftware.b4a.objects.collections.Map();
_loc_m.Initialize();
_loc_m = parent.mostCurrent._loc_service._latlon2loc(processBA,(double)(Double.parseDouble(_lat)),(double)(Double.parseDouble(_lon)));
_loc = BA.ObjectToString(_loc_m.Get((Object)("norm")));
 if (true) break;

case 30:
this.state = 35;
// Only non-empty locators go into the shared liste_gma, keyed by waypoint name, so a repeated name
// overwrites the earlier locator.
if ((_loc).equals("") == false) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 35;
parent.mostCurrent._starter._liste_gma.Put((Object)(_name),(Object)(_loc));
 if (true) break;

case 35:
this.state = 36;
;
if (true) break;

case 36:
// catchState 46 guards the elevation check. Text that Double.parseDouble cannot read is logged in
// case 46 and stored as empty.
this.state = 47;
this.catchState = 46;
this.state = 38;
if (true) break;

case 38:
this.state = 39;
this.catchState = 46;
if (true) break;

case 39:
this.state = 44;
// Elevations of 1 or less are dropped: "0" or "0.8" become empty, while "1.2" is kept as written.
if (Double.parseDouble(_ele)<=1) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 44;
_ele = "";
 if (true) break;

case 44:
this.state = 47;
;
 if (true) break;

case 46:
this.state = 47;
this.catchState = 0;
parent.mostCurrent._starter._cl._lg("Fehler Höhe bei Datensatz #"+BA.NumberToString(_gpx_count));
parent.mostCurrent._starter._cl._lg(_name+", "+_lat+", "+_lon+", "+_cmt.replace(_loc,"")+", "+_loc);
_ele = "";
 if (true) break;

case 47:
this.state = 48;
this.catchState = 0;
;
// The sub-select finds an existing row whose name matches ignoring case and reuses its id, so
// INSERT OR REPLACE overwrites that row. With no match, id is NULL and SQLite assigns a new one; a
// second import of "Gipfel" therefore replaces the earlier row instead of adding another.
_query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// The locator is cut out of the stored comment, so "Summit JO62QM" becomes "Summit " with Loc
// JO62QM. Statements are only queued here and run together in state 52.
_sql_g_in.AddNonQueryToBatch(_query_gpx,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_lat),(Object)(_lon),(Object)(_cmt.replace(_loc,"")),(Object)(_loc),(Object)(_ele)}));
_gpx_count = (long) (_gpx_count+1);
_gpx_count_tmp = (long) (_gpx_count_tmp+1);
if (true) break;

case 48:
this.state = 51;
// The progress text is refreshed every 10 waypoints, reading Lade Summit # 10 after the 10th and #
// 20 after the 20th.
if (_gpx_count_tmp>=10) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
_gpx_prog_txt = "Lade Summit # "+BA.NumberToString(_gpx_count);
_gpx_count_tmp = (long) (0);
 if (true) break;

case 51:
this.state = 63;
;
 if (true) break;

case 52:
this.state = 53;
_varmesstimediff = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_varmesstime);
_varmessende = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
parent.mostCurrent._starter._cl._lg("EndTime: "+BA.NumberToString(_varmessende));
parent.mostCurrent._starter._cl._lg("DiffTime: "+BA.NumberToString(_varmesstimediff));
_gpx_prog_txt = parent.mostCurrent._starter._loc._localizeparams("txt_GPX_Save",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(BA.NumberToString(_gpx_count)),(Object)(parent.mostCurrent._starter._loc._localize("txt_GPX_Save_Summits"))}));
// ExecNonQueryBatch runs all queued inserts asynchronously and raises SQL_NonQueryComplete. The
// returned sender filter makes WaitFor resume only for this batch.
_senderfilter = _sql_g_in.ExecNonQueryBatch(processBA,"SQL");
anywheresoftware.b4a.keywords.Common.WaitFor("sql_nonquerycomplete", processBA, this, _senderfilter);
this.state = 64;
return;
case 64:
this.state = 53;
// The batch result is logged; the flow goes on to save the locator list and reports the result
// to main.
_success = (Boolean) result[0];
;
parent.mostCurrent._starter._cl._lg("NonQuery: "+BA.ObjectToString(_success));
 if (true) break;

case 53:
// The locator list is written to gma_locator.txt under catchState 57. A write failure is therefore
// logged through servicemodul, and the flow still closes the database and reports.
this.state = 58;
this.catchState = 57;
this.state = 55;
if (true) break;

case 55:
this.state = 58;
this.catchState = 57;
anywheresoftware.b4a.keywords.Common.File.WriteMap(parent.mostCurrent._starter._liste_gma_pos,"gma_locator.txt",parent.mostCurrent._starter._liste_gma);
 if (true) break;

case 57:
this.state = 58;
this.catchState = 0;
parent.mostCurrent._starter._cl._lg("Save GMA_Locator.txt fehlgeschlagen");
parent.mostCurrent._starter._cl._lg(parent.mostCurrent._servicemodul._http_err_check(processBA,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),"GPX_Save_GMA_Locator"));
 if (true) break;

case 58:
this.state = 61;
this.catchState = 0;
;
// After the short Sleep, the database is closed, the timer and lock are released, and the batch
// success goes to main, with "Error" as the message when it failed.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 65;
return;
case 65:
this.state = 61;
;
_sql_g_in.Close();
_gpx_prog_txt = "-";
// _endtimer() is evaluated as the argument, so the timer and wake lock are released at this point,
// before CallSubDelayed is queued.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,parent.getObject(),_endtimer());
_varmesstimediff = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_varmesstime);
_varmessende = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
parent.mostCurrent._starter._cl._lg("EndTime_2: "+BA.NumberToString(_varmessende));
parent.mostCurrent._starter._cl._lg("DiffTime_2: "+BA.NumberToString(_varmesstimediff));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(Object)(_success),(Object)(_success ? "" : "Error"));
 if (true) break;

case 60:
this.state = 61;
// Parse failure path: closes the database, stops the timer and lock, and hands main the recorded
// exception text.
_sql_g_in.Close();
_endtimer();
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_tmperr));
 if (true) break;

case 61:
this.state = -1;
;
if (true) break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            else {
                this.state = this.catchState;
                processBA.setLastException(e);
            }
        }
    }
    }
}
public static String  _process_globals() throws Exception{
// Resets all process globals. _sql_g_in starts as a fresh uninitialized SQL object, which
// ParseGPXFile checks with IsInitialized.
_timer_dl = new anywheresoftware.b4a.objects.Timer();
_pw = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_parsfile_pfad = "";
_parsfile_datei = "";
_dowhat = "";
_gpx_count = (long) (0);
_gpx_count_tmp = (long) (0);
_sql_g_in = new anywheresoftware.b4a.sql.SQL();
_query_gpx = "";
_gpx_target = "";
_gpx_target_neu = "";
_gpx_prog_txt = "";
_msg_txt_old = "";
return "";
}
public static String  _service_create() throws Exception{
// The timer is set up here but stays off until _starttimer turns it on; it then raises
// timer_dl_tick every 1000 ms.
_timer_dl.Initialize(processBA,"timer_dl",(long) (1000));
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
mostCurrent._starter._cl._lg("GPX Service Start");
// switchObjectToInt returns the index of the matching string: "Download" is 0 and runs
// Get_Data_from_DB, "Parse" is 1 and parses the file named by _parsfile_pfad and _parsfile_datei.
// These statics are read at start, so they must be set before the service is started.
switch (BA.switchObjectToInt(_dowhat,"Download","Parse")) {
case 0: 
_get_data_from_db();
 break;
case 1: 
_parsegpxfile(_parsfile_pfad,_parsfile_datei);
 break;
}
;
return "";
}
public static void  _sql_nonquerycomplete(boolean _success) throws Exception{
}
public static void  _startdownload() throws Exception{
ResumableSub_StartDownload rsub = new ResumableSub_StartDownload(null);
rsub.resume(processBA, null);
}
/**
 * Downloads _gpx_target with an httpjob and retries once with a reinitialized job. The body is
 * stored as DownloadGPXFile.gpx in the internal cache and then parsed.
 */
public static class ResumableSub_StartDownload extends BA.ResumableSub {
public ResumableSub_StartDownload(de.torrerix.udxlog.gpx_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gpx_service parent;
de.torrerix.udxlog.httpjob _h_dl_gpx = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _instr = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _sreturn = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("GPX Service StartDL");
parent.mostCurrent._starter._cl._lg(_gpx_target);
_gpx_prog_txt = "Download File";
// _starttimer() runs while its argument is built, so the timer and wake lock are active before the
// download begins.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,parent.getObject(),_starttimer());
_h_dl_gpx = new de.torrerix.udxlog.httpjob();
// The job reports back to this service, and WaitFor jobdone resumes with the finished job in
// result[0].
_h_dl_gpx._initialize(processBA,"",parent.getObject());
_h_dl_gpx._download(_gpx_target);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_dl_gpx));
this.state = 10;
return;
case 10:
this.state = 1;
_h_dl_gpx = (de.torrerix.udxlog.httpjob) result[0];
;
if (true) break;

case 1:
this.state = 4;
// Single retry: a failed first attempt is released, reinitialized and sent again, and the second
// result decides the outcome in state 4.
if (_h_dl_gpx._success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_h_dl_gpx._release();
_h_dl_gpx._initialize(processBA,"",parent.getObject());
_h_dl_gpx._download(_gpx_target);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_dl_gpx));
this.state = 11;
return;
case 11:
this.state = 4;
_h_dl_gpx = (de.torrerix.udxlog.httpjob) result[0];
;
 if (true) break;

case 4:
this.state = 9;
if (_h_dl_gpx._success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
parent.mostCurrent._starter._cl._lg("DL Success!");
_instr = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_instr = _h_dl_gpx._getinputstream();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is False, so an earlier DownloadGPXFile.gpx is overwritten.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"DownloadGPXFile.gpx",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_instr.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
// Sleep(0) yields to the message loop once before ParseGPXFile starts on the copied file.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 12;
return;
case 12:
this.state = 9;
;
parent.mostCurrent._starter._cl._lg("Stream/Copy Fin");
_parsegpxfile(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"DownloadGPXFile.gpx");
 if (true) break;

case 8:
this.state = 9;
// After the second failure, the job's error message is logged, the job released, the timer and
// lock stopped, and the message passed to main.
_sreturn = _h_dl_gpx._errormessage;
parent.mostCurrent._starter._cl._lg("GPX Service Error: "+_sreturn);
_h_dl_gpx._release();
_endtimer();
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._main.getObject()),"GPX_Service_Fin",(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)(_sreturn));
 if (true) break;

case 9:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Enables the tick and takes a partial wake lock so the CPU keeps running with the screen off; it
 * must be matched by _endtimer.
 */
public static String  _starttimer() throws Exception{
_timer_dl.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_pw.PartialLock(processBA);
return "";
}
/**
 * Sends the progress text to main only when it differs from the last one sent, and an empty
 * _gpx_prog_txt shows as Download File. For example, five ticks on Lade Summit # 20 cause a single
 * ProgDiagAlt_Change.
 */
public static String  _timer_dl_tick() throws Exception{
String _msg_txt = "";
try { 
_msg_txt = "";
if (_gpx_prog_txt.length()<1) { 
_msg_txt = "Download File";
 }else {
_msg_txt = _gpx_prog_txt;
 };
 } 
       catch (Exception e) {
			// A failure while reading the text is logged and turns into an empty message, which is
			// still sent once if it differs from the previous one.
			processBA.setLastException(e);
mostCurrent._starter._cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
_msg_txt = "";
 };
if ((_msg_txt).equals(_msg_txt_old) == false) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._main.getObject()),"ProgDiagAlt_Change",(Object)(_msg_txt));
_msg_txt_old = _msg_txt;
 };
return "";
}
}
