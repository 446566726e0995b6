/*
 * Runs the app's long-lived Android starter service on the B4A runtime and keeps the process-wide
 * state that other modules read through its static fields. Creation raises service_create, which
 * runs ResumableSub_Service_Create. That step sets up the helper objects, copies databases, starts
 * logcat capture, fills the prefix, reference, mountain, call and locator lists through
 * _start_genlisten, initialises the GNSS objects and the character map, and finally starts the TCP
 * server. The server loop accepts one client at a time, wraps it in an AsyncStreams and hands
 * received messages to remote; connection changes go through _updatestate to main. GNSS events are
 * relayed to main, and crash or log reports are sent as e-mail built from the captured logcat
 * buffer.
 */
package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gnss.GNSS;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

/**
 * The runtime-facing service shell whose lifecycle callbacks translate into raised events,
 * followed by the static state and subs the rest of the app shares.
 */
public class starter  extends Service{
/**
 * Receiver that starts this service in response to a broadcast, passing the broadcast along so the
 * service can see what woke it.
 */
public static class starter_BR extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        BA.LogInfo("** Receiver (starter) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, starter.class);
        // A null intent is not wrapped, so the service then starts without the b4a_internal_intent
        // extra.
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
    }

}
    /**
     * Set in every onCreate; static subs reach other modules through it (mostCurrent._main,
     * _dateutils, _servicemodul, _service_z_info), so they assume onCreate has already run.
     */
    static starter mostCurrent;
	/**
	 * Created once per process and kept across service re-creations, because onCreate only builds
	 * it while it is still null.
	 */
	public static BA processBA;
    /**
     * One helper per service instance, rebuilt on each onCreate and used for start-intent handling
     * and the automatic-foreground switch.
     */
    private ServiceHelper _service;
    /**
     * Returns the class object that CallSub-style calls use to address this module.
     */
    public static Class<?> getObject() {
		return starter.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time process setup: a second onCreate in the same process skips global
        // initialisation and sub loading, so the static fields keep their values.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Runs main's process-global initialisation by reflection before this module's
                // subs are loaded; any failure is rethrown unchecked and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the name-to-method table that raiseEvent and handleStart's lookup of
            // service_start rely on.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // Marked as not paused before service_create is raised, so events raised during creation
        // are delivered.
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When the starter helper reports it should not continue, the service stops itself right
        // after creation.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy entry point forwarded with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper cannot run the start now, it is queued: the queued runnable raises
    	// service_create first, then handles the start and removes the wait marker, keeping
    	// create-before-start ordering.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after the system kills the process the service is not recreated without a
		// new start request.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Task removal only raises the service_taskremoved event; nothing else is released here.
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
        // The start sub is found by name in the table loaded at creation; without it the start is
        // only logged.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // A sub that declares a parameter receives the start intent wrapped by the helper;
            // _service_start below declares one, so this branch is the one taken for it.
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
    	// Passes the timed-out start id to the service_timeout event inside a map under the key
    	// StartId.
    	BA.LogInfo("** Service (starter) Timeout **");
        anywheresoftware.b4a.objects.collections.Map map1 = new anywheresoftware.b4a.objects.collections.Map();
        map1.Initialize();
		map1.Put("StartId", startId);
		
        processBA.raiseEvent(null, "service_timeout", map1);
    }
	
    @Override
	public void onDestroy() {
        // Destruction only logs; processBA and all static state stay in place for a later
        // re-creation.
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not offered; clients can only start the service.
		return null;
	}
/**
 * Wraps the current client socket once a connection is accepted; its events use the prefix
 * astream, which routes them to the _astream_ subs.
 */
public static AsyncStreams _astream;
public static boolean _backuprunnig;
/**
 * Maps of call data loaded by service_z_info under the keys Locator, Name and QSL respectively in
 * _start_genlisten.
 */
public static Map _callloc;
public static Map _callname;
public static Map _callqsl;
public static crashlytics _cl;
public static SocketWrapper _client;
/**
 * Written only by _updatestate; _senddata writes to the stream only while it is true.
 */
public static boolean _connected;
public static String _dirrootexternal = "";
public static String _emailaddress = "";
public static String _emailaddresslog = "";
/**
 * Three independent GNSS objects with event prefixes GPS, GPS_Gen and GPS_Comp; each has a started
 * flag that the start and stop subs use to avoid double starts or stops.
 */
public static GNSS _gps1;
public static GNSS _gps_comp;
public static boolean _gps_comp_started;
public static GNSS _gps_gen;
public static boolean _gps_gen_started;
/**
 * Shared GPS timing record; every start sub stamps timeStart, and _startgps also clears timeFix.
 */
public static _typ_gps_pos _gps_pos;
public static boolean _gpsstarted;
/**
 * Fragments of the map web page: _karte_html_grund opens the page and defines marker styles,
 * ende_1 and ende_2 close it around inserted marker code.
 */
public static String _karte_html_ende_1 = "";
public static String _karte_html_ende_2 = "";
public static String _karte_html_grund = "";
public static setupservice _kvs;
public static boolean _kvs_save;
public static String _kvs_save_err = "";
/**
 * Call list filled by _ladecallliste, either from the calls database or from a callliste.txt file.
 */
public static List _liste2;
public static List _liste_berge;
/**
 * Locator map from gma_locator.txt; _liste_gma_pos records the folder it was read from and stays
 * empty when no file was found.
 */
public static Map _liste_gma;
public static List _liste_gma_ar;
public static String _liste_gma_ar_trenner = "";
public static String _liste_gma_pos = "";
public static localizator _loc;
public static Phone.LogCat _logcat;
/**
 * Log file name of the form UDXLog_Loggin_<year>_<week>.txt, built at service creation.
 */
public static String _logdatei = "";
public static String _logpfad = "";
/**
 * Rolling buffer of captured logcat text, trimmed in _logcat_logcatdata and attached to crash and
 * log e-mails.
 */
public static StringBuilderWrapper _logs;
/**
 * Mode lookup maps; they are only constructed in _process_globals and hold entries only after
 * _modemaps_init has run.
 */
public static Map _mode_cbr;
public static Map _mode_edi;
public static Map _mode_map;
/**
 * Character replacement map built at service creation: accented letters map to ASCII spellings and
 * printable ASCII maps to itself.
 */
public static Map _mreplace;
public static Phone _p;
public static String _pfadbergedatei = "";
/**
 * Folder for the external list files, read from PhatListen.udx or, failing that, the assets
 * folder.
 */
public static String _phatlisten = "";
/**
 * TCP port the server socket binds to in _start_server.
 */
public static int _port;
public static boolean _progdialogalt_run;
public static boolean _progdialogspin_run;
public static remote _remote_service;
public static RuntimePermissions _rp;
public static SocketWrapper.ServerSocketWrapper _server;
public static Map _sota_assoz;
public static SQL _sql_calls;
public static String _tablegenquery = "";
public static int _userfontscaleuser;
public static int _userfontscaleuserneu;
/**
 * Update policy read by _ondemendjn: 1 allows, 2 allows on wifi only, anything else refuses; the
 * default set in _process_globals is 3.
 */
public static byte _var_update_gpx_od;
public static List _varcotadllist;
public static Map _varcountryassoz;
public static List _variotalist;
public static List _variotalist_2;
public static List _varprefixlist;
/**
 * Reference prefix groups filled from gma_references.txt by the group tag after the colon, or from
 * built-in lists when no file is found.
 */
public static List _varrefprefix_1;
public static List _varrefprefix_2;
public static List _varrefprefix_2_a;
public static List _varrefprefix_2_b;
public static List _varrefprefix_3;
public static List _varrefprefix_3_a;
public static List _varrefprefix_3_b;
public static List _vartplist;
/**
 * Display text for the mountain list version, or a single space when the list has no version line.
 */
public static String _vers_bergliste = "";
/**
 * Loop condition of ListenForConnections; clearing it ends the accept loop after the current wait
 * completes.
 */
public static boolean _working;
public static boolean _writelog;
public static boolean _writelogds;
/**
 * Per-instance references to other modules; static code reads them through mostCurrent.
 */
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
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
 * Crash handler: stops the logcat capture, appends the app name to the buffered log and opens an
 * e-mail draft with device, version and log text; it returns true.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _exception,String _appname) throws Exception{
anywheresoftware.b4j.object.JavaObject _s = null;
anywheresoftware.b4a.phone.Phone.Email _ms = null;
String _sdk = "";
String _man = "";
String _mod = "";
String _ver_name = "";
int _ver_code = 0;
// give the log reader a moment before it is stopped
_s = new anywheresoftware.b4j.object.JavaObject();
// The pause is done by calling Thread.sleep through reflection, which blocks the calling thread
// for 500 ms.
_s.InitializeStatic("java.lang.Thread");
_s.RunMethod("sleep",new Object[]{(Object)(500L)});
_logcat.LogCatStop();
_logs.Append(_appname);
_ms = new anywheresoftware.b4a.phone.Phone.Email();
_ms.To.Add(_emailaddress);
_ms.Subject = "UDXLog crashed";
_sdk = BA.NumberToString(_p.getSdkVersion());
_man = _p.getManufacturer();
_mod = _p.getModel();
_ver_name = anywheresoftware.b4a.keywords.Common.Application.getVersionName();
_ver_code = anywheresoftware.b4a.keywords.Common.Application.getVersionCode();
// Body layout: SDK, manufacturer, model and version name / code lines separated by CRLF, followed
// by the whole log buffer.
_ms.Body = "SDK: "+_sdk+anywheresoftware.b4a.keywords.Common.CRLF+"Manufactor: "+_man+anywheresoftware.b4a.keywords.Common.CRLF+"Model     : "+_mod+anywheresoftware.b4a.keywords.Common.CRLF+"UDX Version : "+_ver_name+" / "+BA.NumberToString(_ver_code)+anywheresoftware.b4a.keywords.Common.CRLF+BA.ObjectToString(_logs);
// Only an e-mail activity is started; sending is left to the user.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ms.GetIntent()));
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * A stream error logs the last exception and marks the link as down, which also notifies main.
 */
public static String  _astream_error() throws Exception{
_cl._lg("====>>>>AStream_Error");
_cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
_cl._lg("----------------------");
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The stream was opened in prefix mode, so each buffer is one complete message as framed by the
 * peer and is handed unchanged to remote.
 */
public static String  _astream_newdata(byte[] _buffer) throws Exception{
_remote_service._newdata(_buffer);
return "";
}
/**
 * Same handling as a stream error: log and mark disconnected.
 */
public static String  _astream_terminated() throws Exception{
_cl._lg("====>>>>AStream_Terminated");
_cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
_cl._lg("----------------------");
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Closes the stream and socket only when each was initialised, but always reports the disconnected
 * state, so main is notified even when nothing was open.
 */
public static String  _closeexistingconnection() throws Exception{
_cl._lg("====>>>>Close Connections");
if (_astream.IsInitialized()) { 
_cl._lg("====>>>>Close Astream");
_astream.Close();
 };
if (_client.IsInitialized()) { 
_cl._lg("====>>>>Close Client");
_client.Close();
 };
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _disconnect() throws Exception{
_cl._lg("====>>>>Disconnect");
_closeexistingconnection();
return "";
}
/**
 * Compass GNSS location updates go to main's Comp_loc_Changed.
 */
public static String  _gps_comp_locationchanged(anywheresoftware.b4a.gnss.LocationWrapper _location1) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"Comp_loc_Changed",(Object)(_location1));
return "";
}
/**
 * Both GNSS status handlers, for GPS_Gen and GPS, forward to the same MainGnssStatus sub, so main
 * cannot tell which object sent the status.
 */
public static String  _gps_gen_gnssstatus(anywheresoftware.b4a.gnss.GnssStatusWrapper _gnssstatus) throws Exception{
_cl._lg("GEN_GNSS_Status");
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"MainGnssStatus",(Object)(_gnssstatus));
return "";
}
/**
 * Satellite list from the GPS_Gen object is forwarded to main's MainGpsStatus.
 */
public static String  _gps_gen_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"MainGpsStatus",(Object)(_satellites));
return "";
}
/**
 * Location updates of the GPS_Gen object go to main's gps_gen_LocationChanged.
 */
public static String  _gps_gen_locationchanged(anywheresoftware.b4a.gnss.LocationWrapper _location1) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"gps_gen_LocationChanged",(Object)(_location1));
return "";
}
public static String  _gps_gnssstatus(anywheresoftware.b4a.gnss.GnssStatusWrapper _gnssstatus) throws Exception{
_cl._lg("GNSS_Status");
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"MainGnssStatus",(Object)(_gnssstatus));
return "";
}
/**
 * Location updates of the GPS object go to main's LocationChanged.
 */
public static String  _gps_locationchanged(anywheresoftware.b4a.gnss.LocationWrapper _location1) throws Exception{
_cl._lg("GPS_LocationChanged");
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"LocationChanged",(Object)(_location1));
return "";
}
/**
 * Rebuilds the call list: from the calls database when main's setup entry at index 3 is 1,
 * otherwise from the first callliste.txt found in the given folder, the assets, or by a
 * case-insensitive asset search.
 */
public static String  _ladecallliste(String _dir) throws Exception{
String _fn = "";
_cl._lg("LadeCallListe");
// Initialising and clearing first means that if no source is found the list ends up empty.
_liste2.Initialize();
_liste2.Clear();
boolean _geladen = false;
if (mostCurrent._main._spn_setupcach[(int)(3)]==1) {
_cl._lg("Auto Liste");
try { anywheresoftware.b4a.sql.SQL.ResultSetWrapper _r1 = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Only calls heard at least five times are taken, upper-cased; seeded calls start with counter 5
// and counters are capped at 10, so seeded entries qualify at once.
_r1 = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql_calls.ExecQuery("SELECT Call FROM Calls WHERE Counter >=5"));
while (_r1.NextRow()) {
_liste2.Add((Object)(_r1.GetString2((int)(0)).toUpperCase()));
 }
// A successful database read ends the sub here, so the file sources below are used only when the
// setting is off or the query fails.
return "";
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
// on a read error the call list files are used instead
_cl._lg("Fehler beim Lesen der Liste");
_cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
 };
_geladen = anywheresoftware.b4a.keywords.Common.False;
_cl._lg("geladen = "+BA.ObjectToString(_geladen));
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,"callliste.txt")) { 
_cl._lg("CallListe Extern");
// Each file branch assigns a newly read list object to _liste2 instead of filling the cleared one.
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(_dir,"callliste.txt");
 } 
       else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt")) { 
_cl._lg("CallListe Intern");
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
 }else {
_fn = "";
_fn = _suchereffile("callliste.txt");
if ((_fn).equals("") == false) { 
_cl._lg("CallListe Intern"+", File: "+_fn);
// The name returned by the search is the asset's real spelling, so it is read from the assets
// folder.
_liste2 = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_fn);
 };
 };
 };
return "";
}
/**
 * Starts the accept loop as a resumable sub; it returns at its first wait and continues when the
 * server raises its new-connection event.
 */
public static void  _listenforconnections() throws Exception{
// No parent instance is needed because every member the loop touches is static.
ResumableSub_ListenForConnections rsub = new ResumableSub_ListenForConnections(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the accept loop: state 1 checks _working, 3 listens and waits, 9 takes the
 * event result, 4 and 6 adopt a successful socket, 7 loops back, 8 ends.
 */
public static class ResumableSub_ListenForConnections extends BA.ResumableSub {
public ResumableSub_ListenForConnections(de.torrerix.udxlog.starter parent) {
this.parent = parent;
}
de.torrerix.udxlog.starter parent;
boolean _successful = false;
anywheresoftware.b4a.objects.SocketWrapper _newsocket = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_cl._lg("===>>>> ListenForConnections");
if (true) break;

case 1:
// keep accepting connections while working is set
state = 8;
// The while only selects the next state: while _working is true control goes to state 3, otherwise
// to state 8 and the sub ends.
while (_working) {
state = 3;
if (true) break;
}
if (true) break;

case 3:
state = 4;
// Listen is called again on every pass because each call accepts a single incoming connection.
_server.Listen();
_cl._lg("===>>>> Warte auf Verbindung");
// Suspends here; when server_newconnection fires, resume is called with the success flag and the
// socket in result[0] and result[1].
anywheresoftware.b4a.keywords.Common.WaitFor("server_newconnection", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 4;
_successful = (Boolean) result[0];
_newsocket = (anywheresoftware.b4a.objects.SocketWrapper) result[1];
_cl._lg("====>>>> Connected: "+BA.ObjectToString(_successful));
 if (true) break;

case 4:
this.state = 7;
// A failed accept skips straight back to state 1 and listens again.
if (_successful) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_cl._lg("===>>>> war Successful");
// Any previous client is closed first, so at most one client is served and a new connection
// replaces the old one.
_closeexistingconnection();
_client = _newsocket;
// Prefix mode with the big-endian flag set to false, so messages carry little-endian length
// headers; events use the prefix astream.
_astream.InitializePrefix(processBA,(java.io.InputStream)(_client.getInputStream()),anywheresoftware.b4a.keywords.Common.False,(java.io.OutputStream)(_client.getOutputStream()),"astream");
_updatestate(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 7:
this.state = 1;
 if (true) break;

case 8:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Appends each logcat chunk decoded as UTF-8 and trims the buffer: at 10,200 characters the first
 * 6,200 are removed, leaving the latest 4,000.
 */
public static String  _logcat_logcatdata(byte[] _buffer,int _count1) throws Exception{
_logs.Append(anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int)(0),_count1,"utf8"));
// keep only the last 4000 characters once the buffer grows past 10000
if (_logs.getLength()>10000) { 
_logs.Remove((int)(0),(int)(_logs.getLength()-4000));
 };
return "";
}
/**
 * Fills the three mode maps; until this runs they are constructed but uninitialised. ATV appears
 * only in the numeric _mode_edi map.
 */
public static String  _modemaps_init() throws Exception{
_mode_map.Initialize();
// _mode_map groups modes into 1 for AM, FM and SSB and 2 for CW, RTTY and SSTV.
_mode_map.Put((Object)("AM"),(Object)(1));
_mode_map.Put((Object)("FM"),(Object)(1));
_mode_map.Put((Object)("SSB"),(Object)(1));
_mode_map.Put((Object)("CW"),(Object)(2));
_mode_map.Put((Object)("RTTY"),(Object)(2));
_mode_map.Put((Object)("SSTV"),(Object)(2));
_mode_cbr.Initialize();
// _mode_cbr gives two-letter codes: AM and SSB share PH, RTTY becomes RY and SSTV DG.
_mode_cbr.Put((Object)("AM"),(Object)("PH"));
_mode_cbr.Put((Object)("FM"),(Object)("FM"));
_mode_cbr.Put((Object)("SSB"),(Object)("PH"));
_mode_cbr.Put((Object)("CW"),(Object)("CW"));
_mode_cbr.Put((Object)("RTTY"),(Object)("RY"));
_mode_cbr.Put((Object)("SSTV"),(Object)("DG"));
_mode_edi.Initialize();
_mode_edi.Put((Object)("SSB"),(Object)(1));
_mode_edi.Put((Object)("CW"),(Object)(2));
_mode_edi.Put((Object)("AM"),(Object)(5));
_mode_edi.Put((Object)("FM"),(Object)(6));
_mode_edi.Put((Object)("RTTY"),(Object)(7));
_mode_edi.Put((Object)("SSTV"),(Object)(8));
_mode_edi.Put((Object)("ATV"),(Object)(9));
return "";
}
/**
 * Decides whether an update may run now, from _var_update_gpx_od and, for the wifi-only policy,
 * the network type reported by servicemodul.
 */
public static boolean  _ondemendjn() throws Exception{
boolean _boo = false;
anywheresoftware.b4a.keywords.Common.LogImpl("743319297","onDemendJN",0);
_boo = anywheresoftware.b4a.keywords.Common.True;
// 1 = always, 2 = only on wifi, anything else = never
switch (BA.switchObjectToInt(_var_update_gpx_od,(byte) (1),(byte) (2))) {
case 0:
_boo = anywheresoftware.b4a.keywords.Common.True;
 break;
case 1:
// Only the exact string wifi from _checknetz allows the update; any other network string refuses
// it.
if ((mostCurrent._servicemodul._checknetz(processBA)).equals("wifi")) { 
_boo = anywheresoftware.b4a.keywords.Common.True;
 }else {
_boo = anywheresoftware.b4a.keywords.Common.False;
 };
 break;
default:
_boo = anywheresoftware.b4a.keywords.Common.False;
 break;
}
anywheresoftware.b4a.keywords.Common.LogImpl("743319305","Return: "+BA.ObjectToString(_boo),0);
return _boo;
}
/**
 * Sets every shared field to its starting value; the helper objects and collections are only
 * constructed here and get initialised later during service creation and in _start_genlisten.
 */
public static String  _process_globals() throws Exception{
_logs = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_logcat = new anywheresoftware.b4a.phone.Phone.LogCat();
_emailaddress = "";
_emailaddresslog = "";
_emailaddress = "crash-report@udxlog.example";
_emailaddresslog = "syslog-report@udxlog.example";
_pfadbergedatei = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_tablegenquery = "";
// Schema for the log table with an autoincrement id and text columns for date, time, call,
// reports, band, mode, summit fields, comment and upload and QSL flags.
_tablegenquery = "CREATE TABLE log"+" (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, Send TEXT, Recive TEXT,Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT,GMA_Upload TEXT, QSL_SND TEXT, QSL_SND_Date TEXT, QSL_RCV TEXT)";
_userfontscaleuser = 0;
_userfontscaleuserneu = 0;
// Helper modules are created without initialisation; ResumableSub_Service_Create initialises
// crashlytics, localizator, remote and setupservice.
_kvs = new de.torrerix.udxlog.setupservice();
_kvs_save = anywheresoftware.b4a.keywords.Common.False;
_kvs_save_err = "";
_loc = new de.torrerix.udxlog.localizator();
_remote_service = new de.torrerix.udxlog.remote();
_varprefixlist = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_1 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_b = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_b = new anywheresoftware.b4a.objects.collections.List();
_liste_gma = new anywheresoftware.b4a.objects.collections.Map();
_liste_gma_pos = "";
_liste_gma_ar = new anywheresoftware.b4a.objects.collections.List();
// Separator used by the GMA array list data.
_liste_gma_ar_trenner = ";";
_sota_assoz = new anywheresoftware.b4a.objects.collections.Map();
_liste_berge = new anywheresoftware.b4a.objects.collections.List();
_liste2 = new anywheresoftware.b4a.objects.collections.List();
_vers_bergliste = "";
_varcotadllist = new anywheresoftware.b4a.objects.collections.List();
_variotalist = new anywheresoftware.b4a.objects.collections.List();
_variotalist_2 = new anywheresoftware.b4a.objects.collections.List();
_vartplist = new anywheresoftware.b4a.objects.collections.List();
_varcountryassoz = new anywheresoftware.b4a.objects.collections.Map();
_callname = new anywheresoftware.b4a.objects.collections.Map();
_callloc = new anywheresoftware.b4a.objects.collections.Map();
_callqsl = new anywheresoftware.b4a.objects.collections.Map();
_backuprunnig = false;
_writelog = false;
_writelogds = false;
_logpfad = "";
_logdatei = "";
_cl = new de.torrerix.udxlog.crashlytics();
_p = new anywheresoftware.b4a.phone.Phone();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_gps1 = new anywheresoftware.b4a.gnss.GNSS();
_gps_gen = new anywheresoftware.b4a.gnss.GNSS();
_gps_comp = new anywheresoftware.b4a.gnss.GNSS();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
_gps_comp_started = anywheresoftware.b4a.keywords.Common.False;
_gps_gen_started = anywheresoftware.b4a.keywords.Common.False;
// Created without calling Initialize, so its IsInitialized flag stays false while its numeric
// fields start at Java's zero defaults.
_gps_pos = new _typ_gps_pos();
_progdialogalt_run = anywheresoftware.b4a.keywords.Common.False;
_progdialogspin_run = anywheresoftware.b4a.keywords.Common.False;
_phatlisten = "";
_dirrootexternal = "";
// HTML/JavaScript frame of the map page, the markers are inserted between these parts
_karte_html_grund = ""+anywheresoftware.b4a.keywords.Common.CRLF+"<!DOCTYPE html>"+anywheresoftware.b4a.keywords.Common.CRLF+"<html>"+anywheresoftware.b4a.keywords.Common.CRLF+"<head>"+anywheresoftware.b4a.keywords.Common.CRLF+"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"+anywheresoftware.b4a.keywords.Common.CRLF+"<title>Erstellt mit UDXLog</title>"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"<script type=\"text/javascript\""+anywheresoftware.b4a.keywords.Common.CRLF+"   src=\"http://www.openlayers.org/api/OpenLayers.js\"></script>"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"<script type=\"text/javascript\">"+anywheresoftware.b4a.keywords.Common.CRLF+"  PROJECTION_4326 = new OpenLayers.Projection(\"EPSG:4326\");"+anywheresoftware.b4a.keywords.Common.CRLF+"  PROJECTION_MERC = new OpenLayers.Projection(\"EPSG:900913\");"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"  function init() {"+anywheresoftware.b4a.keywords.Common.CRLF+"     map = new OpenLayers.Map(\"map\", {"+anywheresoftware.b4a.keywords.Common.CRLF+"      controls : [ new OpenLayers.Control.PanZoomBar(),"+anywheresoftware.b4a.keywords.Common.CRLF+"        new OpenLayers.Control.Navigation(),"+anywheresoftware.b4a.keywords.Common.CRLF+"        new OpenLayers.Control.LayerSwitcher(),"+anywheresoftware.b4a.keywords.Common.CRLF+"        new OpenLayers.Control.MousePosition(),"+anywheresoftware.b4a.keywords.Common.CRLF+"        new OpenLayers.Control.Attribution()],"+anywheresoftware.b4a.keywords.Common.CRLF+"      maxExtent : new OpenLayers.Bounds(-20037508.34, -20037508.34, 20037508.34, 20037508.34),"+anywheresoftware.b4a.keywords.Common.CRLF+"      numZoomLevels : 18,"+anywheresoftware.b4a.keywords.Common.CRLF+"      maxResolution : 156543,"+anywheresoftware.b4a.keywords.Common.CRLF+"      units : 'm',"+anywheresoftware.b4a.keywords.Common.CRLF+"      projection : PROJECTION_MERC,"+anywheresoftware.b4a.keywords.Common.CRLF+"      displayProjection : PROJECTION_4326"+anywheresoftware.b4a.keywords.Common.CRLF+"    });"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"    // OSM Layer"+anywheresoftware.b4a.keywords.Common.CRLF+"    var osmLayer = new OpenLayers.Layer.OSM(\"OpenStreetMap\");"+anywheresoftware.b4a.keywords.Common.CRLF+"    map.addLayer(osmLayer);"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"    "+anywheresoftware.b4a.keywords.Common.CRLF+"    // Vector Layer"+anywheresoftware.b4a.keywords.Common.CRLF+"    var VectorLayer = new OpenLayers.Layer.Vector(\"Berge\");"+anywheresoftware.b4a.keywords.Common.CRLF+"    map.addLayer(VectorLayer);"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar b_b = {externalGraphic: 'https://www.cqgma.org/pins/b_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar y_b = {externalGraphic: 'https://www.cqgma.org/pins/y_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar r_b = {externalGraphic: 'https://www.cqgma.org/pins/r_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar g_b = {externalGraphic: 'https://www.cqgma.org/pins/g_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar b_y = {externalGraphic: 'https://www.cqgma.org/pins/b_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar y_y = {externalGraphic: 'https://www.cqgma.org/pins/y_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar r_y = {externalGraphic: 'https://www.cqgma.org/pins/r_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar g_y = {externalGraphic: 'https://www.cqgma.org/pins/g_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar b_r = {externalGraphic: 'https://www.cqgma.org/pins/b_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar y_r = {externalGraphic: 'https://www.cqgma.org/pins/y_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar r_r = {externalGraphic: 'https://www.cqgma.org/pins/r_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar g_r = {externalGraphic: 'https://www.cqgma.org/pins/g_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar b_g = {externalGraphic: 'https://www.cqgma.org/pins/b_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar y_g = {externalGraphic: 'https://www.cqgma.org/pins/y_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar r_g = {externalGraphic: 'https://www.cqgma.org/pins/r_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar g_g = {externalGraphic: 'https://www.cqgma.org/pins/g_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar icon0 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/green-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar icon1 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/red-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar icon2 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/yellow-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar icon3 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/blue-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+"\tvar icon4 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/purple-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF;
_karte_html_ende_1 = ""+anywheresoftware.b4a.keywords.Common.CRLF+"\t\t"+anywheresoftware.b4a.keywords.Common.CRLF+"    // Interaction; not needed for initial display."+anywheresoftware.b4a.keywords.Common.CRLF+"    selectControl = new OpenLayers.Control.SelectFeature(VectorLayer);"+anywheresoftware.b4a.keywords.Common.CRLF+"    map.addControl(selectControl);"+anywheresoftware.b4a.keywords.Common.CRLF+"    selectControl.activate();"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"    VectorLayer.events.on({"+anywheresoftware.b4a.keywords.Common.CRLF+"\t'featureselected' : onFeatureSelect,"+anywheresoftware.b4a.keywords.Common.CRLF+"\t'featureunselected' : onFeatureUnselect"+anywheresoftware.b4a.keywords.Common.CRLF+"    });"+anywheresoftware.b4a.keywords.Common.CRLF;
_karte_html_ende_2 = ""+anywheresoftware.b4a.keywords.Common.CRLF+"    var centerAsMerc = center.transform(PROJECTION_4326, PROJECTION_MERC);"+anywheresoftware.b4a.keywords.Common.CRLF+"    map.setCenter(centerAsMerc, 8);"+anywheresoftware.b4a.keywords.Common.CRLF+"  }"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"  // code of: http://docs.openlayers.org/library/overlays.html#displaying-popups"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"  function onPopupClose(evt) {"+anywheresoftware.b4a.keywords.Common.CRLF+"\t// 'this' is the popup."+anywheresoftware.b4a.keywords.Common.CRLF+"    selectControl.unselect(this.feature);"+anywheresoftware.b4a.keywords.Common.CRLF+"  }"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"  function onFeatureSelect(evt) {"+anywheresoftware.b4a.keywords.Common.CRLF+"    feature = evt.feature;"+anywheresoftware.b4a.keywords.Common.CRLF+"    popup = new OpenLayers.Popup.FramedCloud(\"featurePopup\","+anywheresoftware.b4a.keywords.Common.CRLF+"      feature.geometry.getBounds().getCenterLonLat(),"+anywheresoftware.b4a.keywords.Common.CRLF+"        new OpenLayers.Size(5, 5), \"<br>\""+anywheresoftware.b4a.keywords.Common.CRLF+"          + feature.attributes.title + \"<br>\""+anywheresoftware.b4a.keywords.Common.CRLF+"          + feature.attributes.description, null, true,"+anywheresoftware.b4a.keywords.Common.CRLF+"        onPopupClose);"+anywheresoftware.b4a.keywords.Common.CRLF+"    feature.popup = popup;"+anywheresoftware.b4a.keywords.Common.CRLF+"    popup.feature = feature;"+anywheresoftware.b4a.keywords.Common.CRLF+"    map.addPopup(popup);"+anywheresoftware.b4a.keywords.Common.CRLF+"  }"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"  function onFeatureUnselect(evt) {"+anywheresoftware.b4a.keywords.Common.CRLF+"    feature = evt.feature;"+anywheresoftware.b4a.keywords.Common.CRLF+"    if (feature.popup) {"+anywheresoftware.b4a.keywords.Common.CRLF+"      popup.feature = null;"+anywheresoftware.b4a.keywords.Common.CRLF+"      map.removePopup(feature.popup);"+anywheresoftware.b4a.keywords.Common.CRLF+"      feature.popup.destroy();"+anywheresoftware.b4a.keywords.Common.CRLF+"      feature.popup = null;"+anywheresoftware.b4a.keywords.Common.CRLF+"    }"+anywheresoftware.b4a.keywords.Common.CRLF+"  }"+anywheresoftware.b4a.keywords.Common.CRLF+"</script>"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"<style type=\"text/css\">"+anywheresoftware.b4a.keywords.Common.CRLF+"html,body,#map {"+anywheresoftware.b4a.keywords.Common.CRLF+"  width: 100%;"+anywheresoftware.b4a.keywords.Common.CRLF+"  height: 100%;"+anywheresoftware.b4a.keywords.Common.CRLF+"  margin: 0;"+anywheresoftware.b4a.keywords.Common.CRLF+"}"+anywheresoftware.b4a.keywords.Common.CRLF+"</style>"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"</head>"+anywheresoftware.b4a.keywords.Common.CRLF+"<body onload=\"init()\">"+anywheresoftware.b4a.keywords.Common.CRLF+"  <div id=\"map\"></div>"+anywheresoftware.b4a.keywords.Common.CRLF+"</body>"+anywheresoftware.b4a.keywords.Common.CRLF+"</html>"+anywheresoftware.b4a.keywords.Common.CRLF+"";
_mreplace = new anywheresoftware.b4a.objects.collections.Map();
_connected = false;
_client = new anywheresoftware.b4a.objects.SocketWrapper();
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_port = (int) (51042);
// True from the start, so the accept loop keeps running once the server is started.
_working = anywheresoftware.b4a.keywords.Common.True;
_sql_calls = new anywheresoftware.b4a.sql.SQL();
_var_update_gpx_od = (byte) (3);
_mode_map = new anywheresoftware.b4a.objects.collections.Map();
_mode_cbr = new anywheresoftware.b4a.objects.collections.Map();
_mode_edi = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Data is written only while a client is connected; otherwise it is dropped without notice. In
 * prefix mode AsyncStreams adds the length header.
 */
public static String  _senddata(byte[] _datain) throws Exception{
_cl._lg("Send Data");
if (_connected) { 
_astream.Write(_datain);
 };
return "";
}
/**
 * Same report as the crash handler but for the log recipient and subject, without stopping logcat
 * or adding an app name; it blocks the caller 500 ms before building the mail.
 */
public static String  _sendlogfile() throws Exception{
anywheresoftware.b4j.object.JavaObject _s = null;
anywheresoftware.b4a.phone.Phone.Email _ms = null;
String _sdk = "";
String _man = "";
String _mod = "";
String _ver_name = "";
int _ver_code = 0;
_s = new anywheresoftware.b4j.object.JavaObject();
_s.InitializeStatic("java.lang.Thread");
_s.RunMethod("sleep",new Object[]{(Object)(500L)});
_ms = new anywheresoftware.b4a.phone.Phone.Email();
_ms.To.Add(_emailaddresslog);
_ms.Subject = "UDXLog LogFile";
_sdk = BA.NumberToString(_p.getSdkVersion());
_man = _p.getManufacturer();
_mod = _p.getModel();
_ver_name = anywheresoftware.b4a.keywords.Common.Application.getVersionName();
_ver_code = anywheresoftware.b4a.keywords.Common.Application.getVersionCode();
_ms.Body = "SDK: "+_sdk+anywheresoftware.b4a.keywords.Common.CRLF+"Manufactor: "+_man+anywheresoftware.b4a.keywords.Common.CRLF+"Model     : "+_mod+anywheresoftware.b4a.keywords.Common.CRLF+"UDX Version : "+_ver_name+" / "+BA.NumberToString(_ver_code)+anywheresoftware.b4a.keywords.Common.CRLF+BA.ObjectToString(_logs);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_ms.GetIntent()));
return "";
}
/**
 * Entry for the service_create event; runs the creation steps as a resumable sub so it can yield
 * with Sleep(0).
 */
public static void  _service_create() throws Exception{
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
/**
 * Creation steps: state 0 does the synchronous setup, states 1 to 15 probe external folders under
 * a catch, 16 to 24 set up GPS and the character map, 20, 25 and 26 start the server and leave
 * foreground.
 */
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(de.torrerix.udxlog.starter parent) {
this.parent = parent;
}
de.torrerix.udxlog.starter parent;
long _timeticks = 0L;
int _offset = 0;
byte _kw = (byte)0;
anywheresoftware.b4j.object.JavaObject _context = null;
int step28;
int limit28;
String[] _pfade = null;
int _i = 0;
int step46;
int limit46;
int _x = 0;
String _tmpstr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
state = 1;
_timeticks = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Offset is the weekday of January 1 minus one, where 1 is Sunday; for a Wednesday it is 3.
_offset = (int) (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(mostCurrent._dateutils._setdate(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timeticks),(int) (1),(int) (1)))-1);
// calendar week of the current year, used in the log file name
_kw = (byte) (anywheresoftware.b4a.keywords.Common.Floor((anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(_timeticks)-1+_offset)/(double)7)+1);
_logdatei = "UDXLog_Loggin_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timeticks)))+"_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_kw))+".txt";
anywheresoftware.b4a.keywords.Common.LogImpl("741287692","Starter Service Create",0);
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(processBA);
// crashlytics gets the app context first because the following steps log through _cl.
_cl._initialize(processBA,_context);
_loc._initialize(processBA,anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"strings.db");
_remote_service._initialize(processBA);
// These databases are copied from the assets on each service creation.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"news.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"news.db");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BergePos_SX.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"BergePos_SX.db");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"TPSX.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"TPSX.db");
_kvs._initialize(processBA);
// The buffer is initialised before capture starts, since captured data arrives in
// _logcat_logcatdata and is appended there.
_logs.Initialize();
// Captures fatal messages of all tags plus verbose messages of the B4A tag in raw format; the
// logcat prefix routes data to _logcat_logcatdata.
_logcat.LogCatStart(processBA,new String[]{"-v","raw","*:F","B4A:v"},"logcat");
// All list loading runs synchronously here, before the external folder probing and GPS set-up.
_start_genlisten();
_cl._lg("+*+*+*+");
if (true) break;

case 1:
this.state = 16;
// Failures while probing external folders jump to state 15, which logs them and continues with GPS
// set-up.
this.catchState = 15;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 15;
if (true) break;

case 4:
this.state = 9;
// From SDK 26 the app-specific safe external folder is used; older systems use the root external
// folder.
if (_p.getSdkVersion()>=26) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_dirrootexternal = _rp.GetSafeDirDefaultExternal("");
 if (true) break;

case 8:
this.state = 9;
_dirrootexternal = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
 if (true) break;

case 9:
this.state = 10;
_cl._lg(_dirrootexternal);
_cl._lg("---");
_pfade = _rp.GetAllSafeDirsExternal("");
if (true) break;

case 10:
this.state = 13;
this.step28 = 1;
// With an empty folder array the limit is -1, so the loop body never runs.
this.limit28 = (int) (_pfade.length-1);
_i = (int) (0) ;
this.state = 21;
if (true) break;

case 21:
this.state = 13;
// Generic counting-loop test: state 12 logs the entry at _i and state 22 advances it.
if (this.step28 > 0 && _i <= this.limit28 || this.step28 < 0 && _i >= this.limit28) this.state = 12;
if (true) break;

case 22:
this.state = 21;
_i = ((int)(0 + _i + this.step28)) ;
if (true) break;

case 12:
this.state = 22;
_cl._lg(BA.NumberToString(_i)+" "+_pfade[_i]);
 if (true) break;

case 13:
this.state = 16;
_cl._lg("***");
_cl._lg("Ext: "+_rp.GetSafeDirDefaultExternal(""));
_cl._lg("*+*+*");
if (true) break;

case 15:
this.state = 16;
this.catchState = 0;
_cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 if (true) break;

case 16:
this.state = 17;
// Clearing catchState means later exceptions are no longer caught here but rethrown from resume.
this.catchState = 0;
_cl._lg("GPS Init");
// The event prefixes route callbacks to the _gps_, _gps_gen_ and _gps_comp_ subs.
_gps1.Initialize("GPS");
_gps_gen.Initialize("GPS_Gen");
_gps_comp.Initialize("GPS_Comp");
_writelog = anywheresoftware.b4a.keywords.Common.False;
_writelogds = anywheresoftware.b4a.keywords.Common.False;
_mreplace.Initialize();
// transliteration table for accented characters
_mreplace = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("À"),(Object)("A"),(Object)("Á"),(Object)("A"),(Object)("Â"),(Object)("A"),(Object)("Ã"),(Object)("A"),(Object)("Ä"),(Object)("AE"),(Object)("Å"),(Object)("A"),(Object)("Ā"),(Object)("A"),(Object)("Ă"),(Object)("A"),(Object)("Ą"),(Object)("A"),(Object)("Ǎ"),(Object)("A"),(Object)("Ǻ"),(Object)("A"),(Object)("Æ"),(Object)("AE"),(Object)("Ǽ"),(Object)("AE"),(Object)("Ç"),(Object)("C"),(Object)("Ć"),(Object)("C"),(Object)("Ĉ"),(Object)("C"),(Object)("Ċ"),(Object)("C"),(Object)("Č"),(Object)("C"),(Object)("Ð"),(Object)("D"),(Object)("Ď"),(Object)("D"),(Object)("Đ"),(Object)("D"),(Object)("È"),(Object)("E"),(Object)("É"),(Object)("E"),(Object)("Ê"),(Object)("E"),(Object)("Ë"),(Object)("E"),(Object)("Ē"),(Object)("E"),(Object)("Ĕ"),(Object)("E"),(Object)("Ė"),(Object)("E"),(Object)("Ę"),(Object)("E"),(Object)("Ě"),(Object)("E"),(Object)("Ĝ"),(Object)("G"),(Object)("Ġ"),(Object)("G"),(Object)("Ģ"),(Object)("G"),(Object)("Ğ"),(Object)("G"),(Object)("Ĥ"),(Object)("H"),(Object)("Ħ"),(Object)("H"),(Object)("Ì"),(Object)("I"),(Object)("Í"),(Object)("I"),(Object)("Î"),(Object)("I"),(Object)("Ï"),(Object)("I"),(Object)("Ĩ"),(Object)("I"),(Object)("Ī"),(Object)("I"),(Object)("Ĭ"),(Object)("I"),(Object)("Į"),(Object)("I"),(Object)("İ"),(Object)("I"),(Object)("Ǐ"),(Object)("I"),(Object)("Ĳ"),(Object)("J"),(Object)("Ĵ"),(Object)("J"),(Object)("Ķ"),(Object)("K"),(Object)("Ĺ"),(Object)("L"),(Object)("Ļ"),(Object)("L"),(Object)("Ľ"),(Object)("L"),(Object)("Ŀ"),(Object)("L"),(Object)("Ł"),(Object)("L"),(Object)("Ń"),(Object)("N"),(Object)("Ņ"),(Object)("N"),(Object)("Ň"),(Object)("N"),(Object)("Ñ"),(Object)("N"),(Object)("Ò"),(Object)("O"),(Object)("Ó"),(Object)("O"),(Object)("Ô"),(Object)("O"),(Object)("Õ"),(Object)("O"),(Object)("Ö"),(Object)("OE"),(Object)("Ø"),(Object)("O"),(Object)("Ō"),(Object)("O"),(Object)("Ŏ"),(Object)("O"),(Object)("Ő"),(Object)("O"),(Object)("Ơ"),(Object)("O"),(Object)("Ǒ"),(Object)("O"),(Object)("Ǿ"),(Object)("O"),(Object)("Ŕ"),(Object)("R"),(Object)("Ŗ"),(Object)("R"),(Object)("Ř"),(Object)("R"),(Object)("Ś"),(Object)("S"),(Object)("Ŝ"),(Object)("S"),(Object)("Ş"),(Object)("S"),(Object)("Š"),(Object)("S"),(Object)("Ţ"),(Object)("T"),(Object)("Ť"),(Object)("T"),(Object)("Ŧ"),(Object)("T"),(Object)("Ũ"),(Object)("U"),(Object)("Ū"),(Object)("U"),(Object)("Ŭ"),(Object)("U"),(Object)("Ů"),(Object)("U"),(Object)("Ű"),(Object)("U"),(Object)("Ų"),(Object)("U"),(Object)("Ù"),(Object)("U"),(Object)("Ú"),(Object)("U"),(Object)("Û"),(Object)("U"),(Object)("Ü"),(Object)("UE"),(Object)("Ư"),(Object)("U"),(Object)("Ǔ"),(Object)("U"),(Object)("Ǖ"),(Object)("U"),(Object)("Ǘ"),(Object)("U"),(Object)("Ǚ"),(Object)("U"),(Object)("Ǜ"),(Object)("U"),(Object)("ß"),(Object)("ss"),(Object)("Ŵ"),(Object)("W"),(Object)("Ý"),(Object)("Y"),(Object)("Ŷ"),(Object)("Y"),(Object)("Ÿ"),(Object)("Y"),(Object)("Ź"),(Object)("Z"),(Object)("Ż"),(Object)("Z"),(Object)("Ž"),(Object)("Z"),(Object)("à"),(Object)("a"),(Object)("á"),(Object)("a"),(Object)("â"),(Object)("a"),(Object)("ã"),(Object)("a"),(Object)("ä"),(Object)("ae"),(Object)("å"),(Object)("a"),(Object)("ā"),(Object)("a"),(Object)("ă"),(Object)("a"),(Object)("ą"),(Object)("a"),(Object)("ǎ"),(Object)("a"),(Object)("ǻ"),(Object)("a"),(Object)("æ"),(Object)("ae"),(Object)("œ"),(Object)("oe"),(Object)("ǽ"),(Object)("ae"),(Object)("ć"),(Object)("c"),(Object)("ĉ"),(Object)("c"),(Object)("ċ"),(Object)("c"),(Object)("č"),(Object)("c"),(Object)("ç"),(Object)("c"),(Object)("ď"),(Object)("d"),(Object)("đ"),(Object)("d"),(Object)("è"),(Object)("e"),(Object)("é"),(Object)("e"),(Object)("ê"),(Object)("e"),(Object)("ë"),(Object)("e"),(Object)("ē"),(Object)("e"),(Object)("ĕ"),(Object)("e"),(Object)("ė"),(Object)("e"),(Object)("ę"),(Object)("e"),(Object)("ě"),(Object)("e"),(Object)("ſ"),(Object)("f"),(Object)("ƒ"),(Object)("f"),(Object)("ĝ"),(Object)("g"),(Object)("ğ"),(Object)("g"),(Object)("ġ"),(Object)("g"),(Object)("ģ"),(Object)("g"),(Object)("ĥ"),(Object)("h"),(Object)("ħ"),(Object)("h"),(Object)("ì"),(Object)("i"),(Object)("í"),(Object)("i"),(Object)("î"),(Object)("i"),(Object)("ï"),(Object)("i"),(Object)("ı"),(Object)("i"),(Object)("į"),(Object)("i"),(Object)("ĭ"),(Object)("i"),(Object)("ī"),(Object)("i"),(Object)("ĩ"),(Object)("i"),(Object)("ǐ"),(Object)("i"),(Object)("ĳ"),(Object)("j"),(Object)("ĵ"),(Object)("j"),(Object)("ķ"),(Object)("k"),(Object)("ŀ"),(Object)("l"),(Object)("ľ"),(Object)("l"),(Object)("ļ"),(Object)("l"),(Object)("ĺ"),(Object)("l"),(Object)("ł"),(Object)("l"),(Object)("ñ"),(Object)("n"),(Object)("ň"),(Object)("n"),(Object)("ņ"),(Object)("n"),(Object)("ń"),(Object)("n"),(Object)("ŉ"),(Object)("n"),(Object)("ò"),(Object)("o"),(Object)("ó"),(Object)("o"),(Object)("ô"),(Object)("o"),(Object)("õ"),(Object)("o"),(Object)("ö"),(Object)("oe"),(Object)("ø"),(Object)("o"),(Object)("ǿ"),(Object)("o"),(Object)("ō"),(Object)("o"),(Object)("ŏ"),(Object)("o"),(Object)("ő"),(Object)("o"),(Object)("ơ"),(Object)("o"),(Object)("ǒ"),(Object)("o"),(Object)("ŕ"),(Object)("r"),(Object)("ŗ"),(Object)("r"),(Object)("ř"),(Object)("r"),(Object)("ś"),(Object)("s"),(Object)("ŝ"),(Object)("s"),(Object)("ş"),(Object)("s"),(Object)("š"),(Object)("s"),(Object)("ţ"),(Object)("t"),(Object)("ť"),(Object)("t"),(Object)("ŧ"),(Object)("t"),(Object)("ù"),(Object)("u"),(Object)("ú"),(Object)("u"),(Object)("û"),(Object)("u"),(Object)("ü"),(Object)("ue"),(Object)("ū"),(Object)("u"),(Object)("ũ"),(Object)("u"),(Object)("ŭ"),(Object)("u"),(Object)("ů"),(Object)("u"),(Object)("ű"),(Object)("u"),(Object)("ų"),(Object)("u"),(Object)("ǜ"),(Object)("u"),(Object)("ǚ"),(Object)("u"),(Object)("ǘ"),(Object)("u"),(Object)("ǖ"),(Object)("u"),(Object)("ǔ"),(Object)("u"),(Object)("ư"),(Object)("u"),(Object)("ŵ"),(Object)("w"),(Object)("ŷ"),(Object)("y"),(Object)("ý"),(Object)("y"),(Object)("ÿ"),(Object)("y"),(Object)("ź"),(Object)("z"),(Object)("ż"),(Object)("z"),(Object)("ž"),(Object)("z"),(Object)("Œ"),(Object)("OE")});
_tmpstr = "";
if (true) break;

case 17:
// printable ASCII characters map to themselves
this.state = 20;
this.step46 = 1;
this.limit46 = (int) (126);
// Counting loop over codes 32 to 126; for 65 it stores A mapped to A, so every printable ASCII
// character looks up to itself.
_x = (int) (32) ;
this.state = 23;
if (true) break;

case 23:
this.state = 20;
if (this.step46 > 0 && _x <= this.limit46 || this.step46 < 0 && _x >= this.limit46) this.state = 19;
if (true) break;

case 24:
this.state = 23;
_x = ((int)(0 + _x + this.step46)) ;
if (true) break;

case 19:
this.state = 24;
_tmpstr = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_x));
_mreplace.Put((Object)(_tmpstr),(Object)(_tmpstr));
 if (true) break;

case 20:
this.state = -1;
// Sleep(0) yields to the message queue before the server starts, and once more before the
// automatic foreground mode is stopped.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 25;
return;
case 25:
this.state = -1;
// Started only after all lists and the GPS objects are ready.
_start_server();
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 26;
return;
case 26:
this.state = -1;
// Ends the automatic foreground mode once creation work is done.
mostCurrent._service.StopAutomaticForeground();
if (true) break;

            }
        }
        catch (Exception e0) {
            // Without an active catch state the exception leaves the sub; otherwise it is stored
            // as the last exception and execution jumps to the catch state.
            if (catchState == 0)
                throw e0;
            else {
                state = catchState;
                processBA.setLastException(e0);
            }
        }
    }
}
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * The declared parameter makes handleStart pass the wrapped start intent.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * While ListenForConnections is waiting on this event, its result is delivered to that loop as
 * result[0] and result[1].
 */
public static void  _server_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
}
/**
 * Loads every lookup list used by the logger: fixed prefix lists, association maps, call data,
 * reference prefix groups, mountain list, calls database, call list and locator map.
 */
public static String  _start_genlisten() throws Exception{
anywheresoftware.b4a.objects.collections.List _tmp_ar = null;
int _refdatfound = 0;
int _x = 0;
String _f = "";
String _fn = "";
anywheresoftware.b4a.objects.collections.List _konvert_liste = null;
anywheresoftware.b4a.objects.collections.List _l = null;
long _l1 = 0L;
String _call = "";
_cl._lg("Start_GenListen");
_varprefixlist.Initialize();
// Lower-case call prefixes, held as one fixed list.
_varprefixlist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"da","db","dc","dd","de","df","dg","dh","dj","dk","dl","dm","dn","do","dq","dr","ok","ol","om","sp","sq","sn","so","hf","hg","oe","hb","pa","pe","pg","pi","pf","ph","pc","oz","sm","sk","sa","se","sc","si","sg","sj","sf"}));
_varcotadllist.Initialize();
_varcotadllist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"BBN","BLB","BOB","BRB","FBN","HBN","HHB","KAB","MVB","NBN","NRB","NSB","OBB","RBN","RPB","SAB","SAR","SAX","SHB","SWB","THB","WBB","WNB","WSB"}));
_vartplist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"TPBM","TPDO","TPKA","TPLI","TPSA","TPSX","TPTH","TPUS"}));
_variotalist.Initialize();
_variotalist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
// The second initialisation rebuilds the list from the same codes, so it holds the seven continent
// codes once.
_variotalist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
// Same continent codes followed by a hyphen.
_variotalist_2.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU-","AS-","AF-","NA-","SA-","OC-","AN-"}));
_varcountryassoz.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"countryassoz.txt")) { 
_cl._lg("Lese ContryAssoz File");
// The map is read only when the asset exists; otherwise it stays empty.
_varcountryassoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"countryassoz.txt");
 };
_liste_gma_ar.Initialize();
_sota_assoz.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"assoz_sota.txt")) { 
_sota_assoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"assoz_sota.txt");
 };
_callname.Initialize();
// Each call map is replaced by the map service_z_info returns for the given key.
_callname = mostCurrent._service_z_info._readmapnamen(processBA,"Name");
_callloc.Initialize();
_callloc = mostCurrent._service_z_info._readmapnamen(processBA,"Locator");
_callqsl.Initialize();
_callqsl = mostCurrent._service_z_info._readmapnamen(processBA,"QSL");
_varrefprefix_1.Initialize();
_varrefprefix_2.Initialize();
_varrefprefix_3.Initialize();
_varrefprefix_2_a.Initialize();
_varrefprefix_2_b.Initialize();
_varrefprefix_3_a.Initialize();
_varrefprefix_3_b.Initialize();
_tmp_ar = new anywheresoftware.b4a.objects.collections.List();
_refdatfound = (int) (0);
_f = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_references.txt")) { 
_refdatfound = (int) (1);
_f = "gma_references.txt";
 }else {
// If the exact name is missing, a differently cased asset name is accepted.
_f = _suchereffile("gma_references.txt");
if ((_f).equals("") == false) { 
_refdatfound = (int) (1);
 };
 };
if (_refdatfound==1) { 
_cl._lg("Referenzliste wird geladen"+", File: "+_f);
_konvert_liste = new anywheresoftware.b4a.objects.collections.List();
_konvert_liste = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_f);
// each line is "prefix:group"
{
final int step382 = 1;
final int limit382 = (int) (_konvert_liste.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit382 ;_x = _x + step382 ) {
// Example: the line DL:2 adds DL to _varrefprefix_2, and EA1:3_a adds EA1 to _varrefprefix_3_a.
_tmp_ar = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Common.Regex.Split(":",BA.ObjectToString(_konvert_liste.Get(_x))));
// Lines without a colon are skipped, and tags other than the seven listed match no case and are
// ignored.
if (_tmp_ar.getSize()>1) { 
switch (BA.switchObjectToInt(_tmp_ar.Get((int) (1)),"1","2","3","2_a","2_b","3_a","3_b")) {
case 0:
_varrefprefix_1.Add(_tmp_ar.Get((int) (0)));
 break;
case 1:
_varrefprefix_2.Add(_tmp_ar.Get((int) (0)));
 break;
case 2:
_varrefprefix_3.Add(_tmp_ar.Get((int) (0)));
 break;
case 3:
_varrefprefix_2_a.Add(_tmp_ar.Get((int) (0)));
 break;
case 4:
_varrefprefix_2_b.Add(_tmp_ar.Get((int) (0)));
 break;
case 5:
_varrefprefix_3_a.Add(_tmp_ar.Get((int) (0)));
 break;
case 6:
_varrefprefix_3_b.Add(_tmp_ar.Get((int) (0)));
 break;
}
 };
 }
};
 }else {
// built-in fallback when no reference file is available
_cl._lg("Achtung, Referenzliste konnte nicht geladen werden!!!, Backup wird eingespielt");
_varrefprefix_1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"F","W","I","M","G"}));
_varrefprefix_2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V","CT","CU","DA","DL","DM","EC","EI","ES","FA","FC","FK","FR","GD","GI","GM","GW","HA","HB","HG","HL","IT","JA","JW","LA","LB","LX","LZ","MM","MW","OD","OE","OF","OH","OK","OL","OM","ON","OV","OX","OY","OZ","PA","PB","SA","SM","SO","SP","SV","TF","TK","UT","XG","YO","YP","YU","ZS","ZT"}));
_varrefprefix_2_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"E2","E5","E7","K1","K6","R1","R2","R3","R4","R5","R6","R7","R8","S5","V5","W1","W2","W3","W6","W9","Z3"}));
_varrefprefix_2_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V"}));
_varrefprefix_3.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"KLA","KLF","KLS"}));
_varrefprefix_3_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"AX2","AX3","AX4","CT3","EA1","EA2","EA3","EA4","EA5","EA6","EA7","EA8","EC1","EC2","EC3","EC4","EC6","EC7","EC8","EC9","HB0","HB9","IS0","JA5","JA6","JA8","KH6","KP4","OM0","OE0","OF0","S50","PJ2","PJ4","PJ5","PJ6","PJ7","VA7","VE1","VE2","VE6","VE7","VE9","VK1","VK2","VK3","VK4","VK5","VK6","VK7","VK8","VK9","VP8","ZL1","ZL3","ZL7","ZL8","ZL9"}));
_varrefprefix_3_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"K0M","K4T","K5N","K5T","K4C","R9U","W4A","W4C","W4G","W4K","W4T","W4V","W5A","W5M","W5N","W5O","W5T","W0C","W0D","W0M","W0N","W7A","W7I","W7M","W7N","W7O","W7U","W7W","W7Y","W8M","W8O","W8V"}));
 };
// PhatListen.udx holds the folder of the external lists
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"PhatListen.udx")) { 
_cl._lg_f("PhatListen File gefunden");
// The file content is used as the folder path exactly as read, with no trimming.
_phatlisten = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"PhatListen.udx");
 }else {
_cl._lg_f("PhatListen File NICHT gefunden");
_phatlisten = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
 };
anywheresoftware.b4a.keywords.Common.LogImpl("742532984","Assest: "+anywheresoftware.b4a.keywords.Common.File.getDirAssets(),0);
anywheresoftware.b4a.keywords.Common.LogImpl("742532985","Ist   : "+_phatlisten,0);
_liste_berge.Initialize();
// The mountain list is read from the list folder first, then via a case-insensitive asset search.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_phatlisten,"bergliste.txt")) { 
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(_phatlisten,"bergliste.txt");
_cl._lg("bergliste Extern");
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_phatlisten,"bergliste.txt")) { 
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bergliste.txt");
_cl._lg("bergliste Intern");
 }else {
_fn = "";
_fn = _suchereffile("bergliste.txt");
if ((_fn).equals("") == false) { 
_cl._lg("Bergliste Intern"+", File: "+_fn);
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_fn);
 };
 };
 };
// a first line containing "#" carries the list version
if (_liste_berge.getSize()>0) { 
// Example: a first line # 12 gives the version 12 after the first two characters are cut and is
// removed from the list; lines without # give a single space. An empty list leaves the version
// text unchanged.
if (BA.ObjectToString(_liste_berge.Get((int) (0))).contains("#")) { 
_vers_bergliste = _loc._localize("txt_Bergliste")+", Vers. "+BA.ObjectToString(_liste_berge.Get((int) (0))).substring((int) (2));
_liste_berge.RemoveAt((int) (0));
 }else {
_vers_bergliste = " ";
 };
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"calls.db")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("742533021","calls existiert",anywheresoftware.b4a.keywords.Common.Colors.Blue);
_sql_calls.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"calls.db",anywheresoftware.b4a.keywords.Common.False);
// Counters are capped at 10 before cleanup.
_sql_calls.ExecNonQuery("UPDATE Calls SET Counter = 10 WHERE Counter > 10");
// drop calls not heard for 380 days unless marked to keep
_sql_calls.ExecNonQuery("DELETE FROM Calls WHERE LastHeard < "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-380L*24*60*60*1000))+" AND DontDelete <> 1");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("742533029","calls wird angelegt",0);
// Creates the database when absent and seeds it from the asset call list.
_sql_calls.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"calls.db",anywheresoftware.b4a.keywords.Common.True);
_sql_calls.ExecNonQuery("CREATE TABLE IF NOT EXISTS Calls (Call TEXT PRIMARY KEY,LastHeard INTEGER, Counter INTEGER, DontDelete INTEGER)");
_l = new anywheresoftware.b4a.objects.collections.List();
_l = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
_l1 = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.LogImpl("742533035",BA.NumberToString(_l1),0);
{
final int step498 = 1;
final int limit498 = (int) (_l.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit498 ;_x = _x + step498 ) {
_call = BA.ObjectToString(_l.Get(_x));
if (_call.trim().length()>0) { 
// Seeded calls get the current time, counter 5 and DontDelete 0; blank lines are skipped and a
// duplicate call replaces the earlier row because Call is the primary key.
_sql_calls.ExecNonQuery2("INSERT OR REPLACE INTO Calls VALUES (?, ?, 5, 0)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_call.trim()),(Object)(_l1)}));
 };
 }
};
 };
// Runs after the database is opened, since the auto list reads from it.
_ladecallliste(_phatlisten);
_liste_gma_pos = "";
_liste_gma.Initialize();
// The list folder is used only when it is not the assets folder itself.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_phatlisten,"gma_locator.txt") && (_phatlisten).equals(anywheresoftware.b4a.keywords.Common.File.getDirAssets()) == false) { 
_liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(_phatlisten,"gma_locator.txt");
_liste_gma_pos = _phatlisten;
_cl._lg("LocatorListe Extern");
return "";
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gma_locator.txt")) { 
_liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gma_locator.txt");
_liste_gma_pos = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_cl._lg("LocatorListe Intern, DirInternal");
 }else {
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_locator.txt")) { 
_cl._lg("LocatorListe Intern, DirAssets, Copy");
 // The asset copy is read from internal storage; if copying or reading fails, the map is read
 // straight from the assets.
 try { anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_locator.txt",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gma_locator.txt");
_liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"gma_locator.txt");
_cl._lg("LocatorListe Intern, DirInternal, gelesen");
_liste_gma_pos = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 } 
       catch (Exception e65) {
			processBA.setLastException(e65);
_cl._lg("LocatorListe Intern, Rückfall, DirAssets");
_cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
_liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_locator.txt");
_liste_gma_pos = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
 };
 }else {
_fn = "";
// Last resort is a case-insensitive asset name; if none matches, the map stays empty and
// _liste_gma_pos stays empty.
_fn = _suchereffile("gma_locator.txt");
if ((_fn).equals("") == false) { 
_liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_fn);
_cl._lg("LocatorListe Intern"+", File: "+_fn);
 };
 };
 };
 };
return "";
}
/**
 * Binds the server socket on _port with event prefix server, then starts the accept loop.
 */
public static String  _start_server() throws Exception{
_cl._lg("===>>>> Start_Server");
_server.Initialize(processBA,_port,"server");
_listenforconnections();
return "";
}
public static String  _startgps() throws Exception{
_cl._lg("GPS Start");
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.False) { 
// Updates at most every 500 ms with no distance threshold; the started flag stops a second Start.
_gps1.Start(processBA,(long) (500),(float) (0));
_cl._lg("GPS gestartet");
_gpsstarted = anywheresoftware.b4a.keywords.Common.True;
_gps_pos.timeStart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Only this GPS start clears the fix time.
_gps_pos.timeFix = (long) (0);
 };
return "";
}
public static String  _startgps_gen() throws Exception{
_cl._lg("GPS Gen Start");
if (_gps_gen_started==anywheresoftware.b4a.keywords.Common.False) { 
// Zero interval and distance ask for updates as often as the provider delivers them.
_gps_gen.Start(processBA,(long) (0),(float) (0));
_gps_gen_started = anywheresoftware.b4a.keywords.Common.True;
_gps_pos.timeStart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
return "";
}
public static String  _startgpscomp() throws Exception{
_cl._lg("GPS Start Compass");
if (_gps_comp_started==anywheresoftware.b4a.keywords.Common.False) { 
_gps_comp.Start(processBA,(long) (0),(float) (0));
_gps_comp_started = anywheresoftware.b4a.keywords.Common.True;
_gps_pos.timeStart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
 };
return "";
}
/**
 * Stopping only clears the started flag; timeStart keeps its last value.
 */
public static String  _stopgps() throws Exception{
_cl._lg("GPS Stop");
if (_gpsstarted==anywheresoftware.b4a.keywords.Common.True) { 
_gps1.Stop();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _stopgps_gen() throws Exception{
_cl._lg("GPS Gen Stop");
if (_gps_gen_started==anywheresoftware.b4a.keywords.Common.True) { 
_gps_gen.Stop();
_gps_gen_started = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _stopgpscomp() throws Exception{
_cl._lg("GPS Stop");
if (_gps_comp_started==anywheresoftware.b4a.keywords.Common.True) { 
_gps_comp.Stop();
_gps_comp_started = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Returns the given name if it exists in the assets, else the real spelling of the first asset
 * whose name matches ignoring case, else an empty string; callers test for the empty string and
 * read the result from the assets folder.
 */
public static String  _suchereffile(String _file) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
String _fn = "";
int _x = 0;
_l = new anywheresoftware.b4a.objects.collections.List();
_fn = "";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_file)) { 
return _file;
 }else {
// case-insensitive search in the assets
_l.Initialize2(anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirAssets()));
{
final int step807 = 1;
final int limit807 = (int) (_l.getSize()-1);
_x = (int) (0) ;
for (;_x <= limit807 ;_x = _x + step807 ) {
_fn = BA.ObjectToString(_l.Get(_x));
// Example: a request for CallListe.txt matches an asset named callliste.txt and returns
// callliste.txt.
if (_fn.toLowerCase().equals(_file.toLowerCase())) { 
return BA.ObjectToString(_l.Get(_x));
 };
 }
};
return "";
 }
}
/**
 * Records the connection state before calling main's SetState, so main sees the new value of
 * _connected; it is called with true on accept and false on close, error or stream end.
 */
public static String  _updatestate(boolean _newstate) throws Exception{
_cl._lg("====>>>>UpdateState: "+BA.ObjectToString(_newstate));
_connected = _newstate;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._main.getObject()),"SetState");
return "";
}
/**
 * GPS position and timing record; Initialize resets all values to zero and false and sets
 * IsInitialized.
 */
public static class _typ_gps_pos {
public boolean IsInitialized;
public double Lat;
public int accurate;
public boolean accurate_Valid;
public double elev;
public double lon;
public int satalites;
public long timeFix;
public long timeStart;
public void Initialize() {
IsInitialized = true;
Lat = 0.0;
lon = 0.0;
timeFix = 0L;
timeStart = 0L;
satalites = 0;
accurate = 0;
accurate_Valid = false;
elev = 0.0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
