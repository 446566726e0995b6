/*
 * Runs FTP synchronisation as an Android service. On creation it reads the server, port, root and
 * encoded credentials from the starter's setup key map, initialises one shared passive-mode FTP
 * client and reports FTP_Sync_Init True or False to _target. Each start then dispatches on
 * _syncdo: it lists the remote Sync folder, uploads the sync file, or downloads that file when it
 * is already on the server and uploads it otherwise. The FTP steps are resumable subs that issue
 * an FTP call, wait for the matching completion event and continue in a later state, reporting
 * through delayed calls to _target, main or this service. All of them share the static fields, so
 * _syncdo, _varsync_datei and _varsync_phat have to be set before a start.
 */
package de.torrerix.udxlog;

import adr.stringfunctions.stringfunctions;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

/**
 * Android service hosting the module. Its static fields hold the process-wide BA and the FTP
 * state, so every service instance and every sub shares them.
 */
public class ftp_sync extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy. The resumable subs reach the starter and main
	 * modules through it.
	 */
	static ftp_sync mostCurrent;
	/**
	 * Built once per process in onCreate and reused by later service instances. Events and delayed
	 * calls are routed through it.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	public static Class<?> getObject() {
		return ftp_sync.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // Only the first creation in the process builds the BA, runs main's process-global
        // initialiser and loads the event-sub table. Later creations skip this block and reuse the
        // static processBA.
        if (processBA == null) {
			processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.ftp_sync");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
                // Invokes initializeProcessGlobals on <package>.main by reflection so the process
                // globals exist before any event of this service runs. Any failure is rethrown
                // unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Fills htSubs with this class's event subs; handleStart later looks them up by name.
			processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.ftp_sync", processBA, _service, Common.Density);
		}
        // When the starter is ready, service_create is raised here. Otherwise it is deferred to
        // the wait-for-layout runnable in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (ftp_sync) Create ***");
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
    	// StarterHelper runs handleStart directly when it can. When it returns false, the runnable
    	// below raises service_create first and then handles the start, so create still comes
    	// before start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (ftp_sync) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after the system kills the process, the service is not restarted without a
		// new start request.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (ftp_sync) Start **");
    	// Looks up the start sub in the table loaded by loadHtSubs. When there is none, the start
    	// is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The IntentWrapper is built only when the sub takes a parameter. _service_start below
    		// takes one, so this branch runs here.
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
    	BA.LogInfo("** Service (ftp_sync) Timeout **");
        // The start id reaches service_timeout wrapped in a Map under the key StartId.
        Map startArgs = new Map();
        startArgs.Initialize();
        startArgs.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", startArgs);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (ftp_sync) Destroy **");
        // Raised before service and mostCurrent are cleared, so the destroy sub can still reach
        // them.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static Object _target = null;
/**
 * Single FTP client shared by all subs. _service_create initialises it only when a server is
 * configured.
 */
public static anywheresoftware.b4a.net.FTPWrapper _ftp = null;
public static String _server = "";
/**
 * Kept as a string and parsed only when the client is initialised.
 */
public static String _port = "";
public static String _user = "";
public static String _passwort = "";
public static String _root = "";
/**
 * Remote folder path stored by SuchFolder once the folder is found or created. getFileList then
 * lists it.
 */
public static String _varzphat = "";
/**
 * Action name read by _service_start: getFileList, SyncUpDown or SyncUp. Any other value does
 * nothing.
 */
public static String _syncdo = "";
/**
 * Name of the sync file, used both for the local copy and on the server.
 */
public static String _varsync_datei = "";
/**
 * Local directory holding the sync file for uploads.
 */
public static String _varsync_phat = "";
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
public de.torrerix.udxlog.sync_service _sync_service = null;
public de.torrerix.udxlog.b4xcollections _b4xcollections = null;
public de.torrerix.udxlog.httputils2service _httputils2service = null;
public de.torrerix.udxlog.xuiviewsutils _xuiviewsutils = null;

/**
 * Resumable form of getFileList. state records where to continue, and each WaitFor registers this
 * object for an event and returns. The event later calls resume again with the event's arguments
 * in result.
 */
public static class ResumableSub_getFileList extends BA.ResumableSub {
public ResumableSub_getFileList(de.torrerix.udxlog.ftp_sync parent) {
this.parent = parent;
}
de.torrerix.udxlog.ftp_sync parent;
String _serverpath = "";
boolean _success = false;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files = null;
anywheresoftware.b4a.objects.collections.List _datein = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper _f = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] group7;
int index7;
int groupLen7;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// parent is null, but mostCurrent, _root, _ftp and _target are static, so Java resolves them
// through the null reference without dereferencing it.
parent.mostCurrent._starter._cl._lg("FTP_Sync, getFileList");
// make sure <root>/UDXLog and <root>/UDXLog/Sync exist before listing
de.torrerix.udxlog.ftp_sync._suchfolder(parent._root,"UDXLog");
// Resumes only when FolderFound is raised. SuchFolder's error paths report FTP_Sync_Fin to _target
// instead and do not raise FolderFound.
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
// The second check looks for Sync inside UDXLog and leaves the joined path in _varzphat.
de.torrerix.udxlog.ftp_sync._suchfolder(parent._root+"UDXLog","Sync");
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 10;
return;
case 10:
this.state = 1;
// Lists the folder SuchFolder stored in _varzphat; with root / this is /UDXLog/Sync.
parent._ftp.List(processBA,parent._varzphat);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_listcompleted", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 1;
// result holds the ftp_listcompleted arguments in order: server path, success flag, folder
// entries, file entries.
_serverpath = (String) result[0];
_success = (Boolean) result[1];
_folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
_files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
parent.mostCurrent._starter._cl._lg(_serverpath);
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 8;
// After a failed listing the sub ends without calling FileList_Remote.
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Collects plain file names only; the subfolders returned in _folders are left out.
_datein = new anywheresoftware.b4a.objects.collections.List();
_datein.Initialize();
if (true) break;

case 4:
this.state = 7;
group7 = _files;
index7 = 0;
groupLen7 = group7.length;
this.state = 12;
if (true) break;

case 12:
this.state = 7;
// Loop over the files array: states 12, 6 and 13 test the index, add one name and advance the
// index.
if (index7 < groupLen7) {
this.state = 6;
_f = group7[index7];
}if (true) break;

case 6:
this.state = 13;
_datein.Add((Object)(_f.getName()));
 if (true) break;

case 13:
this.state = 12;
index7++;
if (true) break;

case 7:
this.state = 8;
// The name list goes to FileList_Remote on _target. An empty Sync folder sends an empty list.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent._target,"FileList_Remote",(Object)(_datein));
 if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static void  _getfilelist() throws Exception{
// Starts the state machine at state 0. It runs until the first WaitFor and returns, so the caller
// does not wait for the listing.
new ResumableSub_getFileList(null).resume(processBA, null);
}
public static String  _process_globals() throws Exception{
// _target starts as a plain Object. FTP_Sync_Init, FTP_Sync_Fin and FileList_Remote go to whatever
// it holds when each delayed call is made.
_target = new Object();
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
_server = "";
_port = "";
_user = "";
_passwort = "";
_root = "";
_varzphat = "";
_syncdo = "";
_varsync_datei = "";
_varsync_phat = "";
return "";
}
public static String  _service_create() throws Exception{
// Runs through service_create and copies the FTP setup from the starter's key map into the static
// fields.
stringfunctions _sf = null;
_sf = new stringfunctions();
_sf._initialize(processBA);
// Without ftp_Server the server stays empty, which gives FTP_Sync_Init False and turns every later
// start into a no-op.
if (mostCurrent._starter._kvs._setupkey.ContainsKey((Object)("ftp_Server"))) { 
_server = BA.ObjectToString(mostCurrent._starter._kvs._setupkey.Get((Object)("ftp_Server")));
 };
if (mostCurrent._starter._kvs._setupkey.ContainsKey((Object)("ftp_Port"))) { 
_port = BA.ObjectToString(mostCurrent._starter._kvs._setupkey.Get((Object)("ftp_Port")));
 }else {
// Port 21 is used when no port is stored.
_port = BA.NumberToString(21);
 };
if (mostCurrent._starter._kvs._setupkey.ContainsKey((Object)("ftp_root"))) { 
_root = BA.ObjectToString(mostCurrent._starter._kvs._setupkey.Get((Object)("ftp_root")));
// A stored root of /home/log becomes /home/log/. A missing key gives /.
if (!_root.endsWith("/")) { 
_root = _root+"/";
 };
 }else {
_root = "/";
 };
// user name and password are stored encoded
if (mostCurrent._starter._kvs._setupkey.ContainsKey((Object)("ftp_user"))) { 
_user = _sf._vv3(BA.ObjectToString(mostCurrent._starter._kvs._setupkey.Get((Object)("ftp_user"))));
 };
if (mostCurrent._starter._kvs._setupkey.ContainsKey((Object)("ftp_password"))) { 
_passwort = _sf._vv3(BA.ObjectToString(mostCurrent._starter._kvs._setupkey.Get((Object)("ftp_password"))));
 };
if ((_server).equals("") == false) { 
// The port string is parsed as a Double and cast to int, so 21 and 21.0 both give 21. A
// non-numeric port throws here, before FTP_Sync_Init is sent.
_ftp.Initialize(processBA,"FTP",_server,(int)(Double.parseDouble(_port)),_user,_passwort);
// Passive mode is set before any list, upload or download is issued.
_ftp.setPassiveMode(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_target,"FTP_Sync_Init",(Object)(anywheresoftware.b4a.keywords.Common.True));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_target,"FTP_Sync_Init",(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// With no server the target has FTP_Sync_Init(False) and there is nothing to sync with.
if ((_server).equals("")) { 
return "";};
// Maps _syncdo to 0, 1 or 2 by its position in the list. For example, SyncUp gives 2 and runs
// _syncup, while an unknown name gives -1 and matches no case.
switch (BA.switchObjectToInt(_syncdo,"getFileList","SyncUpDown","SyncUp")) {
case 0: {
_getfilelist();
 break; }
case 1: {
_syncupdown();
 break; }
case 2: {
_syncup();
 break; }
}
;
return "";
}
/**
 * Checks whether a file named _suchdatei is in _suchpfad. The answer goes through SuchFile_Fin on
 * this service, which SyncUpDown waits for.
 */
public static void  _suchfile(String _suchpfad,String _suchdatei) throws Exception{
new ResumableSub_SuchFile(null,_suchpfad,_suchdatei).resume(processBA, null);
}
public static class ResumableSub_SuchFile extends BA.ResumableSub {
public ResumableSub_SuchFile(de.torrerix.udxlog.ftp_sync parent,String _suchpfad,String _suchdatei) {
this.parent = parent;
this._suchpfad = _suchpfad;
this._suchdatei = _suchdatei;
}
de.torrerix.udxlog.ftp_sync parent;
String _suchpfad;
String _suchdatei;
boolean _ergebniss = false;
String _serverpath = "";
boolean _success = false;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper _f = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] group4;
int index4;
int groupLen4;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("FTP_Sync, SuchFile");
// Reset before listing, so a failed listing reports false.
_ergebniss = false;
parent._ftp.List(processBA,_suchpfad);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_listcompleted", processBA, this, null);
this.state = 13;
return;
case 13:
this.state = 1;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
_folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
_files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
if (true) break;

case 1:
this.state = 12;
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 11;
group4 = _files;
index4 = 0;
groupLen4 = group4.length;
this.state = 14;
if (true) break;

case 14:
this.state = 11;
if (index4 < groupLen4) {
this.state = 6;
_f = group4[index4];
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
// Exact, case-sensitive match on file names only; a folder with the same name does not count.
if (_f.getName().equals(_suchdatei)) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_ergebniss = anywheresoftware.b4a.keywords.Common.True;
// leave the loop
this.state = 11;
if (true) break;

case 10:
this.state = 15;
if (true) break;

case 15:
this.state = 14;
index4++;
if (true) break;

case 11:
this.state = 12;
// SuchFile_Fin goes to this service itself, where the waiting SyncUpDown picks up the boolean as
// its result.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,ftp_sync.getObject(),"SuchFile_Fin",(Object)(_ergebniss));
 if (true) break;

case 12:
this.state = -1;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,ftp_sync.getObject(),"SuchFile_Fin",(Object)(_ergebniss));
 if (true) break;

            }
        }
    }
}
/**
 * Makes sure the folder _foldersuch exists under _folderparrent, creating it with MKD if it is
 * missing. On success it stores the joined path in _varzphat and raises FolderFound on this
 * service.
 */
public static void  _suchfolder(String _folderparrent,String _foldersuch) throws Exception{
new ResumableSub_SuchFolder(null,_folderparrent,_foldersuch).resume(processBA, null);
}
public static class ResumableSub_SuchFolder extends BA.ResumableSub {
public ResumableSub_SuchFolder(de.torrerix.udxlog.ftp_sync parent,String _folderparrent,String _foldersuch) {
this.parent = parent;
this._folderparrent = _folderparrent;
this._foldersuch = _foldersuch;
}
de.torrerix.udxlog.ftp_sync parent;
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
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] group5;
int index5;
int groupLen5;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("FTP_Sync, SuchFolder");
_foundfolder = false;
parent.mostCurrent._starter._cl._lg("---------------");
parent.mostCurrent._starter._cl._lg("List FTP");
parent.mostCurrent._starter._cl._lg("Parrent: "+_folderparrent);
parent.mostCurrent._starter._cl._lg("Such: "+_foldersuch);
// Lists the parent; only its subfolders are searched.
parent._ftp.List(processBA,_folderparrent);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_listcompleted", processBA, this, null);
this.state = 26;
return;
case 26:
this.state = 1;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
_folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
_files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
parent.mostCurrent._starter._cl._lg(_serverpath);
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 25;
// A failed listing goes to state 24, which reports code 3 to _target.
if (_success) { 
this.state = 3;
}else {
this.state = 24;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 11;
// Only the folders array is searched, so a plain file with the folder's name is not taken as
// found.
group5 = _folders;
index5 = 0;
groupLen5 = group5.length;
this.state = 27;
if (true) break;

case 27:
this.state = 11;
if (index5 < groupLen5) {
this.state = 6;
_f = group5[index5];
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
if (_f.getName().equals(_foldersuch)) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_foundfolder = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._starter._cl._lg("foundFolder True");
// leave the loop
this.state = 11;
if (true) break;

case 10:
this.state = 28;
if (true) break;

case 28:
this.state = 27;
index5++;
if (true) break;

case 24:
this.state = 25;
parent.mostCurrent._starter._cl._lg("Error, List Befehl");
// FTP_Sync_Fin gets code 3 and the text Error. FolderFound is not raised here, so a waiting
// getFileList does not continue.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,parent._target,"FTP_Sync_Fin","3","Error");
 if (true) break;

case 25:
this.state = -1;
if (true) break;

case 11:
this.state = 22;
if (_foundfolder) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 22;
parent.mostCurrent._starter._cl._lg("FolderFound");
// Joined with a slash: parent /UDXLog and Sync give /UDXLog/Sync.
parent._varzphat = _folderparrent+"/"+_foldersuch;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,ftp_sync.getObject(),"FolderFound");
 if (true) break;

case 15:
this.state = 16;
// folder is missing, create it
parent.mostCurrent._starter._cl._lg("Create Folder");
// The MKD path uses the same join that is stored in _varzphat on success.
parent._ftp.SendCommand(processBA,"MKD",_folderparrent+"/"+_foldersuch);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_commandcompleted", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 16;
// ftp_commandcompleted arguments in order: command, success flag, reply code, reply string.
_command = (String) result[0];
_success = (Boolean) result[1];
_replycode = (Integer) result[2];
_replystring = (String) result[3];
if (true) break;

case 16:
this.state = 21;
// The success flag alone decides whether the path is stored or an error is reported.
if (_success) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
parent.mostCurrent._starter._cl._lg("Create Folder Success");
parent._varzphat = _folderparrent+"/"+_foldersuch;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,ftp_sync.getObject(),"FolderFound");
 if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._starter._cl._lg("Create Folder ERROR, Return mit Error Code 2");
parent.mostCurrent._starter._cl._lg(_replystring);
// On failure the server's reply text goes to _target with code 2.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,parent._target,"FTP_Sync_Fin","2",_replystring);
 if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 25;
if (true) break;

            }
        }
    }
}
public static void  _syncup() throws Exception{
new ResumableSub_SyncUp(null).resume(processBA, null);
}
public static class ResumableSub_SyncUp extends BA.ResumableSub {
public ResumableSub_SyncUp(de.torrerix.udxlog.ftp_sync parent) {
this.parent = parent;
}
de.torrerix.udxlog.ftp_sync parent;
String _varziel = "";
String _serverpath = "";
boolean _success = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("FTP_Sync, SyncUp");
parent.mostCurrent._starter._cl._lg("FTP_Sync, Upload: "+parent._varsync_datei);
// With root / and a file named sync.db, the target is /UDXLog/Sync/sync.db.
_varziel = parent._root+"UDXLog/Sync/"+parent._varsync_datei;
// Arguments are local directory, local file name, ascii flag false for a binary transfer, and
// server path.
parent._ftp.UploadFile(processBA,parent._varsync_phat,parent._varsync_datei,anywheresoftware.b4a.keywords.Common.False,_varziel);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_uploadcompleted", processBA, this, null);
this.state = 2;
return;
case 2:
this.state = 1;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
if (true) break;

case 1:
this.state = -1;
parent.mostCurrent._starter._cl._lg("FTP Upload Erfolg: "+BA.ObjectToString(_success));
// main's Sync_Begin is called whether or not the upload succeeded; the result is only logged.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,parent.mostCurrent._main.getObject(),"Sync_Begin");
 if (true) break;

            }
        }
    }
}
/**
 * Either downloads the server copy of the sync file or uploads the local one, depending on what
 * SuchFile finds.
 */
public static void  _syncupdown() throws Exception{
new ResumableSub_SyncUpDown(null).resume(processBA, null);
}
public static class ResumableSub_SyncUpDown extends BA.ResumableSub {
public ResumableSub_SyncUpDown(de.torrerix.udxlog.ftp_sync parent) {
this.parent = parent;
}
de.torrerix.udxlog.ftp_sync parent;
boolean _ergebnis = false;
String _varquelle = "";
String _serverpath = "";
boolean _success = false;
String _varziel = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("FTP_Sync, SyncUpDown");
// Searches the Sync folder for the sync file. The answer arrives as the argument of suchfile_fin.
de.torrerix.udxlog.ftp_sync._suchfile(parent._root+"UDXLog/Sync",parent._varsync_datei);
anywheresoftware.b4a.keywords.Common.WaitFor("suchfile_fin", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 1;
// True means the file is already on the server.
_ergebnis = (Boolean) result[0];
if (true) break;

case 1:
// download the sync file if it is already on the server, otherwise upload it
this.state = 14;
if (_ergebnis) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._starter._cl._lg("FTP Sync, File gefunden, Download");
// Deletes any earlier copy from the internal cache before the download writes a new one under the
// same name.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),parent._varsync_datei);
_varquelle = parent._root+"UDXLog/Sync/"+parent._varsync_datei;
// Downloads in binary mode into the internal cache, keeping the file's name.
parent._ftp.DownloadFile(processBA,_varquelle,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),parent._varsync_datei);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_downloadcompleted", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 4;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
parent.mostCurrent._starter._cl._lg("FTP Download Erfolg: "+BA.ObjectToString(_success));
if (true) break;

case 4:
this.state = 7;
// On failure the last exception is logged. main's SyncDownloadFin still gets the success flag
// either way.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._starter._cl._lg("Error!");
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 if (true) break;

case 7:
this.state = 14;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.mostCurrent._main.getObject(),"SyncDownloadFin",(Object)(_success));
 if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._starter._cl._lg("FTP_Sync, Upload: "+parent._varsync_datei);
_varziel = parent._root+"UDXLog/Sync/"+parent._varsync_datei;
// Upload branch: the local copy becomes the first server copy, using the same path layout as
// _syncup.
parent._ftp.UploadFile(processBA,parent._varsync_phat,parent._varsync_datei,anywheresoftware.b4a.keywords.Common.False,_varziel);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_uploadcompleted", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 10;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
parent.mostCurrent._starter._cl._lg("FTP Upload Erfolg: "+BA.ObjectToString(_success));
if (true) break;

case 10:
this.state = 13;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._starter._cl._lg("Error!");
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 if (true) break;

case 13:
this.state = 14;
// Sync_Begin on main runs after the upload whatever its outcome; failures are only logged above.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,parent.mostCurrent._main.getObject(),"Sync_Begin");
 if (true) break;

case 14:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Raised by SuchFolder. The body is empty because getFileList receives the event through WaitFor.
 */
public static void  _folderfound() throws Exception{
}
/**
 * Empty event subs: the FTP completion events and suchfile_fin are taken by the subs waiting
 * through WaitFor, which get these parameters in the same order in their result array.
 */
public static void  _ftp_commandcompleted(String _command,boolean _success,int _replycode,String _replystring) throws Exception{
}
public static void  _ftp_downloadcompleted(String _serverpath,boolean _success) throws Exception{
}
public static void  _ftp_listcompleted(String _serverpath,boolean _success,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files) throws Exception{
}
public static void  _ftp_uploadcompleted(String _serverpath,boolean _success) throws Exception{
}
public static void  _suchfile_fin(boolean _ergebnis) throws Exception{
}

/**
 * Starts this service for each broadcast it receives and passes the received intent along as the
 * b4a_internal_intent extra when there is one.
 */
public static class ftp_sync_BR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (ftp_sync) OnReceive **");
        Intent serviceIntent = new Intent(context, ftp_sync.class);
        if (intent != null)
            serviceIntent.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, serviceIntent, false, BA.class);
    }
}
}
