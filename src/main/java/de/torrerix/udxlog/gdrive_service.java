/*
 * Runs an Android service that connects to Google Drive and then performs one operation chosen by
 * the shared static _varsyncbackup: a backup of local file lists into a nested folder tree, an
 * export upload, three import steps (folder, file list, download) or a single-file sync.
 * Service_Start initializes _gdrive, waits for drive_connected and dispatches. Each operation is a
 * resumable sub that calls a method on _gdrive and then waits for the matching drive_* event,
 * reading the event's values from its result array. Paths, file names, lists and the _m_ink
 * settings map are static fields read as each operation runs, so they must already hold their
 * values when Service_Start dispatches. Outcomes go back as calls to main or to _target, and a
 * "NoHost" reply is treated as a transient failure that most steps retry once after a five-second
 * WarteSec pause before reporting failure.
 */
package de.torrerix.udxlog;

import android.app.Service;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * The Android lifecycle callbacks below hand each phase to the shared processBA, which raises the
 * matching service_* event by name and runs the registered hooks for oncreate, onstartcommand and
 * ondestroy.
 */
public class gdrive_service extends Service {

	/**
	 * Broadcast entry point: any broadcast delivered to this receiver becomes a start of
	 * gdrive_service, so the Drive work runs in the service rather than inside the short-lived
	 * receiver callback.
	 */
	public static class gdrive_service_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (gdrive_service) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, gdrive_service.class);
			// The received broadcast travels inside the start intent under "b4a_internal_intent"
			// so the start handling can still reach it; a null broadcast intent starts the service
			// without that extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set to the live instance in onCreate and cleared in onDestroy, so it is null whenever no
     * service instance exists.
     */
    static gdrive_service mostCurrent;
	/**
	 * Shared by the whole process: it is built by the first onCreate and reused by every later
	 * instance, and every static sub below passes it to WaitFor, Sleep and CallSub, so none of
	 * them may run before onCreate has set it.
	 */
	public static BA processBA;
    /**
     * Per-instance helper, created anew in every onCreate and handed to handleStart when the start
     * intent is wrapped.
     */
    private ServiceHelper _service;

    /**
     * Returns the class itself; it serves as the target when subs of this service are called or
     * when _gdrive is told where to raise its events.
     */
    public static Class<?> getObject() {
        return gdrive_service.class;
    }
     
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds processBA, initializes main's process
        // globals and registers this class's subs; a re-created service instance skips all of this
        // and keeps the existing state.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.gdrive_service");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
				// Calls main.initializeProcessGlobals by reflection; any failure is rethrown
				// unchecked, so creation stops instead of continuing with the process globals not
				// initialized.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's methods by name in processBA.htSubs; handleStart looks up
            // "service_start" there, and the raised events resolve against the same table.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Links processBA to this instance until onDestroy sets it back to null.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.gdrive_service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows the start now;
        // otherwise it is raised later by the runnable queued in onStartCommand, just before the
        // start is handled.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (gdrive_service) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        // Runs on every creation, including the ones that skipped the process setup above.
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older start callback is forwarded to onStartCommand with zero flags and start id, so
		// both paths share one handling.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the starter helper accepts the start immediately it runs handleStart through this
    	// runnable and the empty statement ends the if; otherwise the else branch queues a
    	// runnable that unpauses processBA, raises service_create, handles the start and then
    	// calls removeWaitForLayout.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (gdrive_service) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        // The hook runs on every start command, whichever branch handled the start.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to re-create the service on its own after it is
		// killed, so each operation only runs when something starts the service again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    /**
     * Raises service_start once per start command; nothing is raised when no such sub is
     * registered.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (gdrive_service) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The intent is wrapped and passed only when the registered service_start declares a
    		// parameter; _service_start in this class takes an IntentWrapper, so the first branch
    		// is the one taken.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    /**
     * Called by Android when a time limit on the service runs out; the start id is passed on
     * inside a Map under the key "StartId" with the service_timeout event.
     */
    @Override
    public void onTimeout(int startId) {
    	BA.LogInfo("** Service (gdrive_service) Timeout **");
    	Map params = new Map();
    	params.Initialize();
    	params.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", params);
    }
    @Override
    public void onDestroy() {
        // service_destroy is raised while processBA.service still refers to this instance; only
        // afterwards are the service references cleared and processBA marked paused.
        super.onDestroy();
        BA.LogInfo("** Service (gdrive_service) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Drive client shared by every operation; created in _process_globals and initialized in
 * Service_Start with this service as event target and the prefix "Drive", which is why its results
 * arrive as the drive_* events awaited below.
 */
public static googledrive _gdrive = null;
/**
 * False until drive_connected has arrived in Service_Start; it is reset to false right before each
 * connect.
 */
public static boolean _vargdriveconect = false;
/**
 * Existing remote file id handed to the upload in the SyncUp branch of gDrive_Sync; both backup
 * upload loops reset it to "" for every file.
 */
public static String _varreturn_filefound_id = "";
/**
 * Id of the UDXLog_Sync folder, written by gDrive_Sync after the folder is found or created and
 * used by every later sync step, including UploadSyncDatei.
 */
public static String _varfolderid_sync = "";
/**
 * Local source directory for uploads: gDrive_Backup sets it to _mainphath and then to _mainphath +
 * "/Archiv" for archived files, while gDrive_ExpUp uses whatever value it already holds.
 */
public static String _vardrive_qphath = "";
/**
 * Name of the local backup file currently being uploaded; the remote name is this plus an
 * extension chosen per file.
 */
public static String _vardrive_qdatei = "";
/**
 * Id of the Drive folder the backup uploads go into; switched to the archive folder before the
 * archive pass.
 */
public static String _vardrive_zphath_id = "";
/**
 * Id of the remote file with the same name found in the remote listing, or "" when the file is
 * new, passed to each backup upload.
 */
public static String _vardrive_zfileid = "";
/**
 * File name and remote id of the file that gDrive_ImpDown downloads into the internal cache
 * directory.
 */
public static String _varimp_datei = "";
public static String _varimp_datei_id = "";
/**
 * Local file names uploaded by gDrive_ExpUp, in list order.
 */
public static anywheresoftware.b4a.objects.collections.List _filelist_expup = null;
/**
 * Local backup file names uploaded first, followed by the files in _filelist_backup_archiv; the
 * two remote maps hold name to id pairs built from the Drive listings of the target and archive
 * folders.
 */
public static anywheresoftware.b4a.objects.collections.List _filelist_backup = null;
public static anywheresoftware.b4a.objects.collections.List _filelist_backup_archiv = null;
public static anywheresoftware.b4a.objects.collections.Map _filelist_backup_remote = null;
public static anywheresoftware.b4a.objects.collections.Map _filelist_backup_remote_archiv = null;
/**
 * Settings for the backup folder tree: "Ink" (Boolean, default false) turns on dated folders, "Y",
 * "M", "W" and "D" give folder names, and "Mode" (default 1) chooses which of them are used.
 */
public static anywheresoftware.b4a.objects.collections.Map _m_ink = null;
/**
 * Selects the operation in Service_Start ("Backup", "Export_Up", "Import_FL", "Import_DL",
 * "Import_CF", anything else runs gDrive_Sync) and the branch inside gDrive_Sync ("SelFilelist",
 * "SyncUp", anything else).
 */
public static String _varsyncbackup = "";
/**
 * Local directory and file name of the single file exchanged by gDrive_Sync.
 */
public static String _varsync_phat = "";
public static String _varsync_datei = "";
/**
 * Optional folder name below UDXLog_Backup; when it is "" the backup files go directly into
 * UDXLog_Backup (or its dated subfolders).
 */
public static String _device = "";
/**
 * When true, the progress dialog updates and the final toast are not shown; logging and result
 * callbacks still happen.
 */
public static boolean _silence = false;
public b4a.example.dateutils _dateutils = null;
/**
 * Local directory holding the backup files; the archived ones are read from its "Archiv"
 * subdirectory.
 */
public static String _mainphath = "";
/**
 * Receiver of every Backup_Finish call, made with 1 after a completed run and 2 after a "NoHost"
 * or failed listing; it starts as a plain Object in _process_globals.
 */
public static Object _target = null;
/**
 * Progress numbers for the backup dialog: the current file number and the total of both backup
 * lists.
 */
public static int _varcounter = 0;
public static int _varsize = 0;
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
 * Starts a new backup run; the call returns as soon as the first wait is reached, and the result
 * is reported later through Backup_Finish on _target.
 */
public static void  _gdrive_backup() throws Exception{
new ResumableSub_gDrive_Backup(null).resume(processBA, null);
}
/**
 * Each resumable sub is a state machine: the fields keep the local values between waits, and the
 * state field records where execution goes on.
 */
public static class ResumableSub_gDrive_Backup extends BA.ResumableSub {
public ResumableSub_gDrive_Backup(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
String _varfolderid_udxlog = "";
String _varfolderid_backup = "";
String _varfolderid_device = "";
String _varfolderid_year = "";
String _varfolderid_target = "";
String _varfolderid_monat = "";
anywheresoftware.b4a.objects.collections.List _result = null;
String _suc = "";
String[] _tempsplit = null;
int _i = 0;
String _varfolderid_archiv = "";
long _lastmode = 0L;
int step48;
int limit48;
int step67;
int limit67;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        // Each resume call loops through states until a WaitFor or Sleep registers this object and
        // returns; the next resume continues from the state set just before that return, with the
        // event's values in result, and state -1 ends the sub.
        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("gDrive_Backup");
// Finds or creates UDXLog at the Drive root (empty parent) and waits for that sub's completion,
// which delivers the folder id or "NoHost" in result[0].
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog",""));
this.state = 111;
return;
case 111:
//C
this.state = 1;
_varfolderid_udxlog = (String) result[0];
if (true) break;

case 1:
//if
this.state = 6;
// "NoHost" is what _gdrive_getcreatefolder returns when both of its attempts got no host.
if ((_varfolderid_udxlog).equals("NoHost")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
// Backup_Finish receives 2 for failure here and 1 after a completed run at the end.
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 6:
//C
this.state = 7;
// UDXLog_Backup is looked up inside the UDXLog folder found above, and each later level uses the
// id of the level before it as parent.
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog_Backup",_varfolderid_udxlog));
this.state = 112;
return;
case 112:
//C
this.state = 7;
_varfolderid_backup = (String) result[0];
if (true) break;

case 7:
//if
this.state = 12;
if ((_varfolderid_backup).equals("NoHost")) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 12;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 12:
//C
this.state = 13;
;
if (true) break;

case 13:
//if
this.state = 16;
// The progress dialog in main is updated only when the run is not silent.
if (!_silence) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
Common.CallSubNew2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"ProgDiagAlt_Change",de.torrerix.udxlog.starter._loc._localize("txt_Backup_gen"));
 if (true) break;

case 16:
//if
this.state = 27;
// With a device name the files get their own folder below UDXLog_Backup; without one the
// UDXLog_Backup folder itself serves as the device level.
if (!(_device).equals("")) { 
this.state = 18;
}else {
this.state = 26;
}if (true) break;

case 18:
//C
this.state = 19;
de.torrerix.udxlog.starter._cl._lg("/// Device vorhanden");
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(_device,_varfolderid_backup));
this.state = 113;
return;
case 113:
//C
this.state = 19;
_varfolderid_device = (String) result[0];
if (true) break;

case 19:
//if
this.state = 24;
if ((_varfolderid_device).equals("NoHost")) { 
this.state = 21;
}if (true) break;

case 21:
//C
this.state = 24;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 24:
//C
this.state = 27;
;
 if (true) break;

case 26:
//C
this.state = 27;
_varfolderid_device = _varfolderid_backup;
 if (true) break;

case 27:
//if
this.state = 70;
// Only a Boolean true stored under "Ink" counts; a missing key or any other value takes the branch
// that uploads straight into the device folder.
if (_m_ink.GetDefault((Object)("Ink"),(Object)(false)).equals(true)) { 
this.state = 29;
}else {
this.state = 69;
}if (true) break;

case 29:
//C
this.state = 30;
// The year folder is named by the "Y" entry and sits inside the device folder.
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("Y"))),_varfolderid_device));
this.state = 114;
return;
case 114:
//C
this.state = 30;
_varfolderid_year = (String) result[0];
if (true) break;

case 30:
//if
this.state = 35;
if ((_varfolderid_year).equals("NoHost")) { 
this.state = 32;
}if (true) break;

case 32:
//C
this.state = 35;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 35:
//C
this.state = 36;
;
if (true) break;

case 36:
//select
this.state = 67;
// switchObjectToInt returns the index of the matching value in the list 2, 1, 0: Mode 2 gives case
// 0 (folder "M" under the year), Mode 1 gives case 1 (localized prefix plus "W"), Mode 0 gives
// case 2 (folder "M" with "D" inside it). A map without "Mode" defaults to 1, so it uses the "W"
// folder.
switch (BA.switchObjectToInt(_m_ink.GetDefault((Object)("Mode"),(Object)(1)),(int) (2),(int) (1),(int) (0))) {
case 0: {
this.state = 38;
if (true) break;
}
case 1: {
this.state = 46;
if (true) break;
}
case 2: {
this.state = 54;
if (true) break;
}
}
if (true) break;

case 38:
//C
this.state = 39;
de.torrerix.udxlog.starter._cl._lg("Goggle Ink Backup Monatlich");
// Mode 2: the target is the "M" folder directly under the year folder.
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("M"))),_varfolderid_year));
this.state = 115;
return;
case 115:
//C
this.state = 39;
_varfolderid_target = (String) result[0];
if (true) break;

case 39:
//if
this.state = 44;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 41;
}if (true) break;

case 41:
//C
this.state = 44;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 44:
//C
this.state = 67;
;
 if (true) break;

case 46:
//C
this.state = 47;
de.torrerix.udxlog.starter._cl._lg("Goggle Ink Backup Wöchenlich");
// Mode 1: the folder name is the localized txt_Backup_Ink_Woche text followed by the "W" value,
// placed under the year folder.
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(de.torrerix.udxlog.starter._loc._localize("txt_Backup_Ink_Woche")+BA.ObjectToString(_m_ink.Get((Object)("W"))),_varfolderid_year));
this.state = 116;
return;
case 116:
//C
this.state = 47;
_varfolderid_target = (String) result[0];
if (true) break;

case 47:
//if
this.state = 52;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 49;
}if (true) break;

case 49:
//C
this.state = 52;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 52:
//C
this.state = 67;
;
 if (true) break;

case 54:
//C
this.state = 55;
de.torrerix.udxlog.starter._cl._lg("Goggle Ink Backup Täglich");
// Mode 0 needs two levels: the "M" folder under the year, then the "D" folder inside it, which
// becomes the target.
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("M"))),_varfolderid_year));
this.state = 117;
return;
case 117:
//C
this.state = 55;
_varfolderid_monat = (String) result[0];
if (true) break;

case 55:
//if
this.state = 60;
if ((_varfolderid_monat).equals("NoHost")) { 
this.state = 57;
}if (true) break;

case 57:
//C
this.state = 60;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 60:
//C
this.state = 61;
;
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("D"))),_varfolderid_monat));
this.state = 118;
return;
case 118:
//C
this.state = 61;
_varfolderid_target = (String) result[0];
if (true) break;

case 61:
//if
this.state = 66;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 63;
}if (true) break;

case 63:
//C
this.state = 66;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 66:
//C
this.state = 67;
;
 if (true) break;

case 67:
//C
this.state = 70;
;
 if (true) break;

case 69:
//C
this.state = 70;
// Without dated folders the backup goes straight into the device folder, or into UDXLog_Backup
// when no device name is set.
_varfolderid_target = _varfolderid_device;
 if (true) break;

case 70:
//C
this.state = 71;
;
de.torrerix.udxlog.starter._cl._lg("*** Backup_GenFileList");
de.torrerix.udxlog.starter._cl._lg("qPhat:"+_mainphath);
// The first upload pass reads from the main directory; the archive pass changes this to its
// subdirectory.
_vardrive_qphath = _mainphath;
de.torrerix.udxlog.starter._cl._lg("*** Show (get) FileList Remote");
// Lists the target folder; drive_filelistresult carries the entries and a status string, and only
// "Success" lets the run go on.
_gdrive._showfilelist(_varfolderid_target);
Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 119;
return;
case 119:
//C
this.state = 71;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
;
if (true) break;

case 71:
//if
this.state = 100;
// Any status other than "Success" logs it, reports 2 and ends the run with state -1 before any
// upload or bookkeeping.
if ((_suc).equals("Success")) { 
this.state = 73;
}else {
this.state = 99;
}if (true) break;

case 73:
//C
this.state = 74;
// The map is initialized and emptied before each fill, so entries from an earlier run cannot match
// a file of this run.
_filelist_backup_remote.Initialize();
_filelist_backup_remote.Clear();
_tempsplit = new String[(int) (0)];
java.util.Arrays.fill(_tempsplit,"");
 if (true) break;

case 74:
//for
this.state = 77;
this.step48 = 1;
// Loop bounds: with an empty listing the limit is -1, the first test 0 <= -1 fails, and the map
// stays empty, so every file counts as new.
this.limit48 = (int) (_result.getSize()-1);
_i = 0;
this.state = 120;
if (true) break;

case 120:
//C
this.state = 77;
if ((step48 > 0 && _i <= limit48) || (step48 < 0 && _i >= limit48)) this.state = 76;
if (true) break;

case 76:
//C
this.state = 121;
// Each entry holds a name and an id separated by ";", e.g. "a.db.bak;X1" becomes the key
// "a.db.bak" with the value "X1", the form that _upload_backup looks up.
_tempsplit = Regex.Split(";",BA.ObjectToString(_result.Get(_i)));
_filelist_backup_remote.Put((Object)(_tempsplit[(int) (0)]),(Object)(_tempsplit[(int) (1)]));
 if (true) break;

case 121:
//C
this.state = 120;
_i = _i + step48 ;
;
 if (true) break;

case 77:
//C
this.state = 78;
// The target id must be set before _upload_backup starts; its completion is signalled by the
// Upload_Backup_fin call that the upload sub makes to this service.
_vardrive_zphath_id = _varfolderid_target;
_upload_backup();
Common.WaitFor("upload_backup_fin", processBA, this, null);
this.state = 122;
return;
case 122:
//C
this.state = 78;
;
if (true) break;

case 78:
//if
this.state = 97;
// The archive pass runs only when the local archive list holds at least one name; otherwise a log
// line is written and the run goes to the completion steps.
if (_filelist_backup_archiv.getSize()>0) { 
this.state = 80;
}else {
this.state = 96;
}if (true) break;

case 80:
//C
this.state = 81;
de.torrerix.udxlog.starter._cl._lg("*** suche UDXLog_Archiv");
// UDXLog_Archiv is created inside the current target folder, so each dated target gets its own
// archive folder.
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog_Archiv",_varfolderid_target));
this.state = 123;
return;
case 123:
//C
this.state = 81;
_varfolderid_archiv = (String) result[0];
if (true) break;

case 81:
//if
this.state = 86;
if ((_varfolderid_archiv).equals("NoHost")) { 
this.state = 83;
}if (true) break;

case 83:
//C
this.state = 86;
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 86:
//C
this.state = 87;
// Source directory and target folder both switch to the archive before the listing, and the
// archive upload reads them.
_vardrive_qphath = _mainphath+"/Archiv";
_vardrive_zphath_id = _varfolderid_archiv;
de.torrerix.udxlog.starter._cl._lg("*** Show (get) FileList Archive Remote");
_gdrive._showfilelist(_varfolderid_archiv);
Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 124;
return;
case 124:
//C
this.state = 87;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
;
if (true) break;

case 87:
//if
this.state = 94;
// When the archive listing does not return "Success", the archive upload is skipped and the run
// goes on to the completion steps.
if ((_suc).equals("Success")) { 
this.state = 89;
}if (true) break;

case 89:
//C
this.state = 90;
_filelist_backup_remote_archiv.Initialize();
_filelist_backup_remote_archiv.Clear();
 if (true) break;

case 90:
//for
this.state = 93;
this.step67 = 1;
this.limit67 = (int) (_result.getSize()-1);
_i = 0;
this.state = 125;
if (true) break;

case 125:
//C
this.state = 93;
if ((step67 > 0 && _i <= limit67) || (step67 < 0 && _i >= limit67)) this.state = 92;
if (true) break;

case 92:
//C
this.state = 126;
_tempsplit = Regex.Split(";",BA.ObjectToString(_result.Get(_i)));
// Same name to id split as for the main listing, but stored in the archive map that
// _upload_backup_archiv checks.
_filelist_backup_remote_archiv.Put((Object)(_tempsplit[(int) (0)]),(Object)(_tempsplit[(int) (1)]));
 if (true) break;

case 126:
//C
this.state = 125;
_i = _i + step67 ;
;
 if (true) break;

case 93:
//C
this.state = 94;
_upload_backup_archiv();
// Waits for upload_backup_archiv_fin, the event raised by the archive upload sub once its loop is
// done.
Common.WaitFor("upload_backup_archiv_fin", processBA, this, null);
this.state = 127;
return;
case 127:
//C
this.state = 94;
;
 if (true) break;

case 94:
//C
this.state = 97;
;
 if (true) break;

case 96:
//C
this.state = 97;
de.torrerix.udxlog.starter._cl._lg("*** keine Daten im Archiv");
 if (true) break;

case 97:
//C
this.state = 100;
;
 if (true) break;

case 99:
//C
this.state = -1;
de.torrerix.udxlog.starter._cl._lg("Error bei FileList: "+_suc);
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(2));
 if (true) break;

case 100:
//C
this.state = 101;
;
de.torrerix.udxlog.starter._cl._lg("*** Backup Finish, Backup erl./offen Handle.....");
if (true) break;

case 101:
//if
this.state = 106;
// Records the completion time in Backup_erl.udx: the current time when Backup_offen.udx is absent,
// otherwise that file's last-modified time, so a pending marker keeps the time it was written.
if (!anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")) { 
this.state = 103;
}else {
this.state = 105;
}if (true) break;

case 103:
//C
this.state = 106;
// The value is stored as the millisecond number from DateTime.Now converted to text; only the log
// line formats it as a date.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
de.torrerix.udxlog.starter._cl._lg("Schreibe Zeit in Backup_erl.udx: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
 if (true) break;

case 105:
//C
this.state = 106;
// File.LastModified gives milliseconds, the same unit as DateTime.Now in the other branch.
_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx");
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(_lastmode));
de.torrerix.udxlog.starter._cl._lg("Schreibe Zeit in Backup_erl.udx: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_lastmode)));
 if (true) break;

case 106:
//C
this.state = 107;
;
// Both branches end here, so the pending marker is removed after every run that reaches this
// point.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx");
 if (true) break;

case 107:
//if
this.state = 110;
if (!_silence) { 
this.state = 109;
}if (true) break;

case 109:
//C
this.state = 110;
// A long toast with the localized completion text, shown only when not silent.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(de.torrerix.udxlog.starter._loc._localize("txt_Backup_fin")),true);
 if (true) break;

case 110:
//C
this.state = -1;
;
// Reports 1 for a finished run; the failure path for the main listing ended earlier without
// reaching this.
Common.CallSubDelayed2(processBA,_target,"Backup_Finish",(Object)(1));
if (true) break;
        }
    }
}
}
/**
 * Starts the export upload; the result arrives at main through Export_Google_Fin with true or
 * false.
 */
public static void  _gdrive_expup() throws Exception{
new ResumableSub_gDrive_ExpUp(null).resume(processBA, null);
}
public static class ResumableSub_gDrive_ExpUp extends BA.ResumableSub {
public ResumableSub_gDrive_ExpUp(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
String _varfolderid_udxlog = "";
String _id = "";
int _i = 0;
String _fileid = "";
int step57;
int limit57;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("gDrive_ExpUp");
_varfolderid_udxlog = "";
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog");
// Searches for UDXLog directly instead of through _gdrive_getcreatefolder, repeating the same
// pattern: search, one retry after five seconds on "NoHost", then create when the search returns
// "".
_gdrive._searchforfolderid("UDXLog","");
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 59;
return;
case 59:
//C
this.state = 1;
_id = (String) result[0];
;
if (true) break;

case 1:
//if
this.state = 4;
// On the first "NoHost" the id is cleared, the sub waits five seconds through WarteSec and
// searches once more.
if ((_id).equals("NoHost")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_id = "";
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 72;
return;
case 72:
//C
this.state = 4;
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog");
_gdrive._searchforfolderid("UDXLog","");
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 60;
return;
case 60:
//C
this.state = 4;
_id = (String) result[0];
;
 if (true) break;

case 4:
//if
this.state = 9;
// A second "NoHost" reports false to main.
if ((_id).equals("NoHost")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 9;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Export_Google_Fin",(Object)(false));
 if (true) break;

case 9:
//C
this.state = 10;
;
if (true) break;

case 10:
//if
this.state = 13;
// An empty id means the search found no folder, so the folder is created and its id taken from
// drive_foldercreated.
if ((_id).equals("")) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog");
_gdrive._createfolder("UDXLog","");
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 61;
return;
case 61:
//C
this.state = 13;
_id = (String) result[0];
;
 if (true) break;

case 13:
//if
this.state = 16;
if ((_id).equals("NoHost")) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
_id = "";
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 73;
return;
case 73:
//C
this.state = 16;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog");
_gdrive._createfolder("UDXLog","");
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 62;
return;
case 62:
//C
this.state = 16;
_id = (String) result[0];
;
 if (true) break;

case 16:
//if
this.state = 21;
if ((_id).equals("NoHost")) { 
this.state = 18;
}if (true) break;

case 18:
//C
this.state = 21;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Export_Google_Fin",(Object)(false));
 if (true) break;

case 21:
//C
this.state = 22;
;
// The UDXLog id becomes the parent for the UDXLog_Export search.
_varfolderid_udxlog = _id;
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog_Export");
_gdrive._searchforfolderid("UDXLog_Export",_varfolderid_udxlog);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 63;
return;
case 63:
//C
this.state = 22;
_id = (String) result[0];
;
if (true) break;

case 22:
//if
this.state = 25;
if ((_id).equals("NoHost")) { 
this.state = 24;
}if (true) break;

case 24:
//C
this.state = 25;
_id = "";
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 74;
return;
case 74:
//C
this.state = 25;
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog_Export");
_gdrive._searchforfolderid("UDXLog_Export",_varfolderid_udxlog);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 64;
return;
case 64:
//C
this.state = 25;
_id = (String) result[0];
;
 if (true) break;

case 25:
//if
this.state = 30;
if ((_id).equals("NoHost")) { 
this.state = 27;
}if (true) break;

case 27:
//C
this.state = 30;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Export_Google_Fin",(Object)(false));
 if (true) break;

case 30:
//C
this.state = 31;
;
if (true) break;

case 31:
//if
this.state = 34;
if ((_id).equals("")) { 
this.state = 33;
}if (true) break;

case 33:
//C
this.state = 34;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog_Export");
_gdrive._createfolder("UDXLog_Export",_varfolderid_udxlog);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 65;
return;
case 65:
//C
this.state = 34;
_id = (String) result[0];
;
 if (true) break;

case 34:
//if
this.state = 37;
if ((_id).equals("NoHost")) { 
this.state = 36;
}if (true) break;

case 36:
//C
this.state = 37;
_id = "";
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 75;
return;
case 75:
//C
this.state = 37;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog_Export");
_gdrive._createfolder("UDXLog_Export",_varfolderid_udxlog);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 66;
return;
case 66:
//C
this.state = 37;
_id = (String) result[0];
;
 if (true) break;

case 37:
//if
this.state = 42;
if ((_id).equals("NoHost")) { 
this.state = 39;
}if (true) break;

case 39:
//C
this.state = 42;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Export_Google_Fin",(Object)(false));
 if (true) break;

case 42:
//C
this.state = 43;
;
if (true) break;

case 43:
//if
this.state = 46;
if (!_silence) { 
this.state = 45;
}if (true) break;

case 45:
//C
this.state = 46;
// The progress dialog is shown only when not silent; Sleep(0) lets pending messages be processed
// before the uploads start.
Common.CallSubNew2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"ProgDialog",de.torrerix.udxlog.starter._loc._localize("txt_UpFile"));
Common.Sleep(processBA,this,(int) (0));
this.state = 67;
return;
case 67:
//C
this.state = 46;
;
// Set only in the non-silent branch, after the dialog call.
de.torrerix.udxlog.main._progviewactiv = true;
 if (true) break;

case 46:
//for
this.state = 53;
this.step57 = 1;
// With an empty export list the limit is -1, no upload runs and _fileid stays "", so the final
// check reports false.
this.limit57 = (int) (_filelist_expup.getSize()-1);
_i = 0;
this.state = 68;
if (true) break;

case 48:
//C
this.state = 49;
de.torrerix.udxlog.starter._cl._lg("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+BA.ObjectToString(_filelist_expup.Get(_i)));
// Uploads each file from _vardrive_qphath into the export folder under its own name, with "" as
// existing id, so every file is sent as a new upload.
_gdrive._uploadfile(BA.ObjectToString(_filelist_expup.Get(_i)),_vardrive_qphath,BA.ObjectToString(_filelist_expup.Get(_i)),_id,"",false);
Common.WaitFor("drive_fileuploaded", processBA, this, null);
this.state = 70;
return;
case 70:
//C
this.state = 49;
_fileid = (String) result[0];
;
if (true) break;

case 49:
//if
this.state = 52;
// An empty id or "NoHost" from drive_fileuploaded gets one more try after a five-second wait.
if ((_fileid).equals("NoHost") || (_fileid).equals("")) { 
this.state = 51;
}if (true) break;

case 51:
//C
this.state = 52;
_fileid = "";
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 76;
return;
case 76:
//C
this.state = 52;
de.torrerix.udxlog.starter._cl._lg("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+BA.ObjectToString(_filelist_expup.Get(_i)));
_gdrive._uploadfile(BA.ObjectToString(_filelist_expup.Get(_i)),_vardrive_qphath,BA.ObjectToString(_filelist_expup.Get(_i)),_id,"",false);
Common.WaitFor("drive_fileuploaded", processBA, this, null);
this.state = 71;
return;
case 71:
//C
this.state = 52;
_fileid = (String) result[0];
;
 if (true) break;

case 52:
//C
this.state = 69;
;
 if (true) break;

case 53:
//if
this.state = 58;
// Success depends on the folder id and only the last file's upload id: e.g. with three files, a
// failed second upload followed by a good third still reports true.
if (!(_id).equals("NoHost") && !(_fileid).equals("") && !(_fileid).equals("NoHost")) { 
this.state = 57;
}else {
this.state = 55;
}if (true) break;

case 55:
//C
this.state = 58;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Export_Google_Fin",(Object)(false));
 if (true) break;

case 57:
//C
this.state = 58;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Export_Google_Fin",(Object)(true));
 if (true) break;

case 58:
//C
this.state = -1;
;
if (true) break;

case 68:
//C
this.state = 53;
if ((step57 > 0 && _i <= limit57) || (step57 < 0 && _i >= limit57)) this.state = 48;
if (true) break;

case 69:
//C
this.state = 68;
_i = _i + step57 ;
;
 if (true) break;
        }
    }
}
}
/**
 * Finds a folder by name under a parent ("" for the Drive root) and creates it when missing; the
 * returned wrapper lets callers WaitFor "complete", which delivers the folder id, or "NoHost" when
 * both attempts got no host.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _gdrive_getcreatefolder(String _folder,String _parrent) throws Exception{
ResumableSub_gDrive_GetCreateFolder rsub = new ResumableSub_gDrive_GetCreateFolder(null,_folder,_parrent);
rsub.resume(processBA, null);
// The sub has already run up to its first wait when this wrapper is returned.
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_gDrive_GetCreateFolder extends BA.ResumableSub {
public ResumableSub_gDrive_GetCreateFolder(de.torrerix.udxlog.gdrive_service parent,String _folder,String _parrent) {
this.parent = parent;
this._folder = _folder;
this._parrent = _parrent;
}
de.torrerix.udxlog.gdrive_service parent;
String _folder;
String _parrent;
String _id = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("--- gDrive_GetCreateFolder ---");
de.torrerix.udxlog.starter._cl._lg("*** Suche: "+_folder+" (in: "+_parrent+")");
_gdrive._searchforfolderid(_folder,_parrent);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 19;
return;
case 19:
//C
this.state = 1;
_id = (String) result[0];
;
if (true) break;

case 1:
//if
this.state = 18;
// A reply other than "NoHost" is final: an id is kept, and "" (not found) leads to a create whose
// id replaces it.
if ((_id).equals("NoHost") == false) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
//C
this.state = 4;
;
if (true) break;

case 4:
//if
this.state = 7;
if ((_id).equals("")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
de.torrerix.udxlog.starter._cl._lg("+++ Create:"+_folder);
_gdrive._createfolder(_folder,_parrent);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 20;
return;
case 20:
//C
this.state = 7;
_id = (String) result[0];
;
 if (true) break;

case 7:
//C
this.state = 18;
;
 if (true) break;

case 9:
//C
this.state = 10;
// After the first "NoHost" the id is cleared, the sub waits five seconds and searches once more.
_id = "";
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 23;
return;
case 23:
//C
this.state = 10;
de.torrerix.udxlog.starter._cl._lg("*** Suche 2: "+_folder+" (in: "+_parrent+")");
_gdrive._searchforfolderid(_folder,_parrent);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 21;
return;
case 21:
//C
this.state = 10;
_id = (String) result[0];
;
if (true) break;

case 10:
//if
this.state = 17;
// When the second search also returns "NoHost" no create is tried and "NoHost" is returned as the
// result, which is the value the callers test for.
if ((_id).equals("NoHost") == false) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
if (true) break;

case 13:
//if
this.state = 16;
if ((_id).equals("")) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
de.torrerix.udxlog.starter._cl._lg("+++ Create 2:"+_folder);
_gdrive._createfolder(_folder,_parrent);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 22;
return;
case 22:
//C
this.state = 16;
_id = (String) result[0];
;
 if (true) break;

case 16:
//C
this.state = 17;
;
 if (true) break;

case 17:
//C
this.state = 18;
;
 if (true) break;

case 18:
//C
this.state = -1;
;
de.torrerix.udxlog.starter._cl._lg("xxx Rückgabe: "+_id+"xxx");
// The result goes to the caller waiting on "complete"; state is already -1, so this sub is
// finished.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_id);
return;
        }
    }
}
}
/**
 * Makes sure UDXLog and UDXLog_Import exist and sends the import folder id to main through
 * gDriveImport_CFFin; the failure paths send "".
 */
public static void  _gdrive_impcf() throws Exception{
new ResumableSub_gDrive_ImpCF(null).resume(processBA, null);
}
public static class ResumableSub_gDrive_ImpCF extends BA.ResumableSub {
public ResumableSub_gDrive_ImpCF(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
String _varfolderid_udxlog = "";
String _id = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("gDrive_ImpCF");
_varfolderid_udxlog = "";
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog");
_gdrive._searchforfolderid("UDXLog","");
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 43;
return;
case 43:
//C
this.state = 1;
_id = (String) result[0];
;
if (true) break;

case 1:
//if
this.state = 4;
if ((_id).equals("NoHost")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
// Unlike gDrive_ExpUp, the id is cleared after the five-second wait, just before the second
// search.
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 49;
return;
case 49:
//C
this.state = 4;
_id = "";
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog");
_gdrive._searchforfolderid("UDXLog","");
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 53;
return;
case 53:
//C
this.state = 4;
_id = (String) result[0];
;
 if (true) break;

case 4:
//if
this.state = 9;
if ((_id).equals("NoHost")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 9;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_CFFin",(Object)(""));
 if (true) break;

case 9:
//C
this.state = 10;
;
if (true) break;

case 10:
//if
this.state = 13;
if ((_id).equals("")) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog");
_gdrive._createfolder("UDXLog","");
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 44;
return;
case 44:
//C
this.state = 13;
_id = (String) result[0];
;
 if (true) break;

case 13:
//if
this.state = 16;
if ((_id).equals("NoHost")) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 50;
return;
case 50:
//C
this.state = 16;
_id = "";
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog");
_gdrive._createfolder("UDXLog","");
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 45;
return;
case 45:
//C
this.state = 16;
_id = (String) result[0];
;
 if (true) break;

case 16:
//if
this.state = 21;
if ((_id).equals("NoHost")) { 
this.state = 18;
}if (true) break;

case 18:
//C
this.state = 21;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_CFFin",(Object)(""));
 if (true) break;

case 21:
//C
this.state = 22;
;
_varfolderid_udxlog = _id;
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog_Import");
_gdrive._searchforfolderid("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 46;
return;
case 46:
//C
this.state = 22;
_id = (String) result[0];
;
if (true) break;

case 22:
//if
this.state = 25;
if ((_id).equals("NoHost")) { 
this.state = 24;
}if (true) break;

case 24:
//C
this.state = 25;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 51;
return;
case 51:
//C
this.state = 25;
_id = "";
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog_Import");
_gdrive._searchforfolderid("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 54;
return;
case 54:
//C
this.state = 25;
_id = (String) result[0];
;
 if (true) break;

case 25:
//if
this.state = 30;
if ((_id).equals("NoHost")) { 
this.state = 27;
}if (true) break;

case 27:
//C
this.state = 30;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_CFFin",(Object)(""));
 if (true) break;

case 30:
//C
this.state = 31;
;
if (true) break;

case 31:
//if
this.state = 34;
if ((_id).equals("")) { 
this.state = 33;
}if (true) break;

case 33:
//C
this.state = 34;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog_Import");
_gdrive._createfolder("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 47;
return;
case 47:
//C
this.state = 34;
_id = (String) result[0];
;
 if (true) break;

case 34:
//if
this.state = 37;
if ((_id).equals("NoHost")) { 
this.state = 36;
}if (true) break;

case 36:
//C
this.state = 37;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 52;
return;
case 52:
//C
this.state = 37;
_id = "";
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog_Import");
_gdrive._createfolder("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 48;
return;
case 48:
//C
this.state = 37;
_id = (String) result[0];
;
 if (true) break;

case 37:
//if
this.state = 42;
if ((_id).equals("NoHost")) { 
this.state = 39;
}if (true) break;

case 39:
//C
this.state = 42;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_CFFin",(Object)(""));
 if (true) break;

case 42:
//C
this.state = -1;
;
// The last report carries the id from the final search or create, which main receives as the
// import folder id.
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_CFFin",(Object)(_id));
if (true) break;
        }
    }
}
}
/**
 * Downloads the remote file with id _varimp_datei_id into the internal cache directory under the
 * name _varimp_datei and reports the Boolean from drive_filedownloaded to main.
 */
public static void  _gdrive_impdown() throws Exception{
new ResumableSub_gDrive_ImpDown(null).resume(processBA, null);
}
public static class ResumableSub_gDrive_ImpDown extends BA.ResumableSub {
public ResumableSub_gDrive_ImpDown(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
boolean _erfolg = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("gDrive_ImpDown");
de.torrerix.udxlog.starter._cl._lg("--- Datei Download mit ID");
_gdrive._downloadfile(_varimp_datei_id,Common.File.getDirInternalCache(),_varimp_datei);
Common.WaitFor("drive_filedownloaded", processBA, this, null);
this.state = 1;
return;
case 1:
//C
this.state = -1;
// drive_filedownloaded's first value is unboxed as Boolean; this requires the event to deliver a
// Boolean.
this._erfolg = (Boolean) result[0];
;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_DLFin",(Object)(_erfolg));
if (true) break;
        }
    }
}
}
/**
 * Resolves UDXLog and UDXLog_Import in the same way as gDrive_ImpCF, then sends the list of the
 * import folder's files to main through gDriveImport_FLFin.
 */
public static void  _gdrive_impfl() throws Exception{
new ResumableSub_gDrive_ImpFL(null).resume(processBA, null);
}
public static class ResumableSub_gDrive_ImpFL extends BA.ResumableSub {
public ResumableSub_gDrive_ImpFL(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
String _varfolderid_udxlog = "";
anywheresoftware.b4a.objects.collections.List _ll = null;
String _id = "";
anywheresoftware.b4a.objects.collections.List _result = null;
String _suc = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("gDrive_ImpFL");
_varfolderid_udxlog = "";
// An empty list created up front, so the "NoHost" failure paths still send a List to main.
_ll = new anywheresoftware.b4a.objects.collections.List();
_ll.Initialize();
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog");
_gdrive._searchforfolderid("UDXLog","");
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 49;
return;
case 49:
//C
this.state = 1;
_id = (String) result[0];
;
if (true) break;

case 1:
//if
this.state = 4;
if ((_id).equals("NoHost")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 58;
return;
case 58:
//C
this.state = 4;
_id = "";
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog");
_gdrive._searchforfolderid("UDXLog","");
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 50;
return;
case 50:
//C
this.state = 4;
_id = (String) result[0];
;
 if (true) break;

case 4:
//if
this.state = 9;
if ((_id).equals("NoHost")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 9;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_FLFin",(Object)(_ll));
 if (true) break;

case 9:
//C
this.state = 10;
;
if (true) break;

case 10:
//if
this.state = 13;
if ((_id).equals("")) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog");
_gdrive._createfolder("UDXLog","");
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 51;
return;
case 51:
//C
this.state = 13;
_id = (String) result[0];
;
 if (true) break;

case 13:
//if
this.state = 16;
if ((_id).equals("NoHost")) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 59;
return;
case 59:
//C
this.state = 16;
_id = "";
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog");
_gdrive._createfolder("UDXLog","");
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 52;
return;
case 52:
//C
this.state = 16;
_id = (String) result[0];
;
 if (true) break;

case 16:
//if
this.state = 21;
if ((_id).equals("NoHost")) { 
this.state = 18;
}if (true) break;

case 18:
//C
this.state = 21;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_FLFin",(Object)(_ll));
 if (true) break;

case 21:
//C
this.state = 22;
;
_varfolderid_udxlog = _id;
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog_Import");
_gdrive._searchforfolderid("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 53;
return;
case 53:
//C
this.state = 22;
_id = (String) result[0];
;
if (true) break;

case 22:
//if
this.state = 25;
if ((_id).equals("NoHost")) { 
this.state = 24;
}if (true) break;

case 24:
//C
this.state = 25;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 60;
return;
case 60:
//C
this.state = 25;
_id = "";
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog_Import");
_gdrive._searchforfolderid("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_folderfound", processBA, this, null);
this.state = 54;
return;
case 54:
//C
this.state = 25;
_id = (String) result[0];
;
 if (true) break;

case 25:
//if
this.state = 30;
if ((_id).equals("NoHost")) { 
this.state = 27;
}if (true) break;

case 27:
//C
this.state = 30;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_FLFin",(Object)(_ll));
 if (true) break;

case 30:
//C
this.state = 31;
;
if (true) break;

case 31:
//if
this.state = 34;
if ((_id).equals("")) { 
this.state = 33;
}if (true) break;

case 33:
//C
this.state = 34;
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog_Import");
_gdrive._createfolder("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 55;
return;
case 55:
//C
this.state = 34;
_id = (String) result[0];
;
 if (true) break;

case 34:
//if
this.state = 37;
if ((_id).equals("NoHost")) { 
this.state = 36;
}if (true) break;

case 36:
//C
this.state = 37;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 61;
return;
case 61:
//C
this.state = 37;
_id = "";
de.torrerix.udxlog.starter._cl._lg("+++ Create UDXLog_Import");
_gdrive._createfolder("UDXLog_Import",_varfolderid_udxlog);
Common.WaitFor("drive_foldercreated", processBA, this, null);
this.state = 56;
return;
case 56:
//C
this.state = 37;
_id = (String) result[0];
;
 if (true) break;

case 37:
//if
this.state = 42;
if ((_id).equals("NoHost")) { 
this.state = 39;
}if (true) break;

case 39:
//C
this.state = 42;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_FLFin",(Object)(_ll));
 if (true) break;

case 42:
//C
this.state = 43;
;
// Lists the import folder whose id came from the last search or create.
_gdrive._showfilelist(_id);
Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 57;
return;
case 57:
//C
this.state = 43;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
;
if (true) break;

case 43:
//if
this.state = 48;
// On success the listing goes to main unchanged; otherwise the returned list is cleared first, so
// main receives an empty list.
if ((_suc).equals("Success")) { 
this.state = 45;
}else {
this.state = 47;
}if (true) break;

case 45:
//C
this.state = 48;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_FLFin",(Object)(_result));
 if (true) break;

case 47:
//C
this.state = 48;
_result.Clear();
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"gDriveImport_FLFin",(Object)(_result));
 if (true) break;

case 48:
//C
this.state = -1;
;
if (true) break;
        }
    }
}
}
/**
 * Exchanges one file (_varsync_datei) with the UDXLog_Sync folder: it lists the folder, uploads
 * over a known id, or searches the file and then downloads or uploads it, depending on
 * _varsyncbackup.
 */
public static void  _gdrive_sync() throws Exception{
new ResumableSub_gDrive_Sync(null).resume(processBA, null);
}
public static class ResumableSub_gDrive_Sync extends BA.ResumableSub {
public ResumableSub_gDrive_Sync(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
String _varfolderid_udxlog = "";
String _id = "";
anywheresoftware.b4a.objects.collections.List _result = null;
String _suc = "";
String _fileid = "";
boolean _erfolg = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("gDrive_Sync");
_varfolderid_udxlog = "";
de.torrerix.udxlog.starter._cl._lg("*** Suche UDXLog");
// Uses _gdrive_getcreatefolder, which carries the search, retry and create logic of the import
// subs.
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog",""));
this.state = 49;
return;
case 49:
//C
this.state = 1;
_varfolderid_udxlog = (String) result[0];
if (true) break;

case 1:
//if
this.state = 6;
if ((_varfolderid_udxlog).equals("NoHost")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"SyncDownloadFin",(Object)(false));
 if (true) break;

case 6:
//C
this.state = 7;
de.torrerix.udxlog.starter._cl._lg("*** Search UDXLog_Sync");
Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog_Sync",_varfolderid_udxlog));
this.state = 50;
return;
case 50:
//C
this.state = 7;
_id = (String) result[0];
;
if (true) break;

case 7:
//if
this.state = 12;
if ((_id).equals("NoHost")) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 12;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"SyncDownloadFin",(Object)(false));
 if (true) break;

case 12:
//C
this.state = 13;
// Stored in the shared field, since UploadSyncDatei, run below, reads the sync folder id from
// there.
_varfolderid_sync = _id;
de.torrerix.udxlog.starter._cl._lg("--- UDXLog_Sync gefunden");
 if (true) break;

case 13:
//select
this.state = 48;
// "SelFilelist" gives 0, "SyncUp" gives 1; any other value, including every value Service_Start
// sends to gDrive_Sync, takes the search branch.
switch (BA.switchObjectToInt(_varsyncbackup,"SelFilelist","SyncUp")) {
case 0: {
this.state = 15;
if (true) break;
}
case 1: {
this.state = 17;
if (true) break;
}
default: {
this.state = 19;
if (true) break;
}
}
if (true) break;

case 15:
//C
this.state = 48;
de.torrerix.udxlog.starter._cl._lg("**** Case SelFileList");
_gdrive._showfilelist(_varfolderid_sync);
Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 51;
return;
case 51:
//C
this.state = 48;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
;
// Hands the listing to main's FileList_Remote directly rather than delayed.
Common.CallSubNew2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"FileList_Remote",(Object)(_result));
 if (true) break;

case 17:
//C
this.state = 48;
de.torrerix.udxlog.starter._cl._lg("**** Case SyncUp");
// Uploads over the remote file whose id is in _varreturn_filefound_id, with true as the last
// argument, where the other uploads pass false; main's Sync_Begin runs afterwards.
_gdrive._uploadfile(_varsync_datei,_varsync_phat,_varsync_datei,_varfolderid_sync,_varreturn_filefound_id,true);
Common.WaitFor("drive_fileuploaded", processBA, this, null);
this.state = 52;
return;
case 52:
//C
this.state = 48;
_fileid = (String) result[0];
;
Common.CallSubNew(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Sync_Begin");
 if (true) break;

case 19:
//C
this.state = 20;
de.torrerix.udxlog.starter._cl._lg("*** Case Else, Suche File ID");
// Searches the sync folder for the file by name; drive_filefound delivers its id, "" or "NoHost".
_gdrive._searchforfileid(_varsync_datei,_varfolderid_sync);
Common.WaitFor("drive_filefound", processBA, this, null);
this.state = 53;
return;
case 53:
//C
this.state = 20;
_id = (String) result[0];
;
if (true) break;

case 20:
//if
this.state = 47;
// Three outcomes: "NoHost" goes to the retry path, "" means the file is new and is uploaded, and
// an id means the remote copy is downloaded.
if ((_id).equals("NoHost")) { 
this.state = 34;
}else {
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 23;
;
if (true) break;

case 23:
//if
this.state = 32;
if ((_id).equals("")) { 
this.state = 25;
}else {
this.state = 31;
}if (true) break;

case 25:
//C
this.state = 26;
// UploadSyncDatei signals completion with UploadSyncDatei_Fin carrying the new file id, which this
// wait receives.
_uploadsyncdatei();
Common.WaitFor("uploadsyncdatei_fin", processBA, this, null);
this.state = 54;
return;
case 54:
//C
this.state = 26;
_id = (String) result[0];
;
if (true) break;

case 26:
//if
this.state = 29;
// A "NoHost" upload result is tried once more after five seconds; Sync_Begin runs either way.
if ((_id).equals("NoHost")) { 
this.state = 28;
}if (true) break;

case 28:
//C
this.state = 29;
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 55;
return;
case 55:
//C
this.state = 29;
_uploadsyncdatei();
Common.WaitFor("uploadsyncdatei_fin", processBA, this, null);
this.state = 56;
return;
case 56:
//C
this.state = 29;
_id = (String) result[0];
;
 if (true) break;

case 29:
//C
this.state = 32;
;
Common.CallSubNew(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Sync_Begin");
 if (true) break;

case 31:
//C
this.state = 32;
de.torrerix.udxlog.starter._cl._lg("--- Datei Download mit ID");
// The remote copy is written to the internal cache directory under the same file name, and main
// gets the Boolean result through SyncDownloadFin.
_gdrive._downloadfile(_id,Common.File.getDirInternalCache(),_varsync_datei);
Common.WaitFor("drive_filedownloaded", processBA, this, null);
this.state = 57;
return;
case 57:
//C
this.state = 32;
_erfolg = (Boolean) result[0];
;
Common.CallSubNew2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"SyncDownloadFin",(Object)(_erfolg));
 if (true) break;

case 32:
//C
this.state = 47;
;
 if (true) break;

case 34:
//C
this.state = 35;
// After a "NoHost" search the sub waits five seconds and searches once more; the same upload or
// download follows, but a second "NoHost" reports false without another try.
_wartesec(5);
Common.WaitFor("wartesec_fin", processBA, this, null);
this.state = 58;
return;
case 58:
//C
this.state = 35;
;
de.torrerix.udxlog.starter._cl._lg("*** Case Else, Suche File ID");
_gdrive._searchforfileid(_varsync_datei,_varfolderid_sync);
Common.WaitFor("drive_filefound", processBA, this, null);
this.state = 59;
return;
case 59:
//C
this.state = 35;
_id = (String) result[0];
;
if (true) break;

case 35:
//if
this.state = 46;
if ((_id).equals("NoHost")) { 
this.state = 45;
}else {
this.state = 37;
}if (true) break;

case 37:
//C
this.state = 38;
;
if (true) break;

case 38:
//if
this.state = 43;
if ((_id).equals("")) { 
this.state = 40;
}else {
this.state = 42;
}if (true) break;

case 40:
//C
this.state = 43;
_uploadsyncdatei();
Common.WaitFor("uploadsyncdatei_fin", processBA, this, null);
this.state = 60;
return;
case 60:
//C
this.state = 43;
_id = (String) result[0];
;
Common.CallSubNew(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"Sync_Begin");
 if (true) break;

case 42:
//C
this.state = 43;
de.torrerix.udxlog.starter._cl._lg("--- Datei Download mit ID");
_gdrive._downloadfile(_id,Common.File.getDirInternalCache(),_varsync_datei);
Common.WaitFor("drive_filedownloaded", processBA, this, null);
this.state = 61;
return;
case 61:
//C
this.state = 43;
_erfolg = (Boolean) result[0];
;
Common.CallSubNew2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"SyncDownloadFin",(Object)(_erfolg));
 if (true) break;

case 43:
//C
this.state = 46;
;
 if (true) break;

case 45:
//C
this.state = 46;
Common.CallSubDelayed2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"SyncDownloadFin",(Object)(false));
 if (true) break;

case 46:
//C
this.state = 47;
;
 if (true) break;

case 47:
//C
this.state = 48;
;
 if (true) break;

case 48:
//C
this.state = -1;
;
if (true) break;
        }
    }
}
}
/**
 * Gives every shared field its starting value; lists and maps are created here without Initialize,
 * and gDrive_Backup initializes the two remote maps itself before filling them.
 */
public static String  _process_globals() throws Exception{
_gdrive = new de.torrerix.udxlog.googledrive();
_vargdriveconect = false;
_varreturn_filefound_id = "";
_varfolderid_sync = "";
_vardrive_qphath = "";
_vardrive_qdatei = "";
_vardrive_zphath_id = "";
_vardrive_zfileid = "";
_varimp_datei = "";
_varimp_datei_id = "";
_filelist_expup = new anywheresoftware.b4a.objects.collections.List();
_filelist_backup = new anywheresoftware.b4a.objects.collections.List();
_filelist_backup_archiv = new anywheresoftware.b4a.objects.collections.List();
_filelist_backup_remote = new anywheresoftware.b4a.objects.collections.Map();
_filelist_backup_remote_archiv = new anywheresoftware.b4a.objects.collections.Map();
_m_ink = new anywheresoftware.b4a.objects.collections.Map();
_varsyncbackup = "";
_varsync_phat = "";
_varsync_datei = "";
_device = "";
_silence = false;
_mainphath = "";
_target = new Object();
_varcounter = (int) (0);
_varsize = (int) (0);
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Runs for each start of the service: connects to Drive and then starts the operation selected by
 * _varsyncbackup.
 */
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.torrerix.udxlog.gdrive_service parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
de.torrerix.udxlog.gdrive_service parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;
String _clientid = "";
String _clientsecret = "";
anywheresoftware.b4a.objects.collections.Map _items = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("Start GDrive_Sevice");
// The client id comes from main; both credentials go to _initialize together with this service as
// event target.
_clientid = de.torrerix.udxlog.main._clientid;
_clientsecret = "YOUR_CLIENT_SECRET";
// The prefix "Drive" makes _gdrive raise its results as drive_connected, drive_folderfound and the
// other drive_* events awaited in this service.
_gdrive._initialize(processBA,gdrive_service.getObject(),"Drive",_clientid,_clientsecret);
_vargdriveconect = false;
_gdrive._connecttodrive();
// Every operation starts only after drive_connected; the Map it delivers is read into _items.
Common.WaitFor("drive_connected", processBA, this, null);
this.state = 15;
return;
case 15:
//C
this.state = 1;
_items = (anywheresoftware.b4a.objects.collections.Map) result[0];
;
de.torrerix.udxlog.starter._cl._lg("GDrive_Service, Drive Conected");
_vargdriveconect = true;
if (true) break;

case 1:
//select
this.state = 14;
// Indices 0 to 4 follow the list "Backup", "Export_Up", "Import_FL", "Import_DL", "Import_CF"; any
// other value, e.g. "SyncUp", falls to the default branch and runs gDrive_Sync.
switch (BA.switchObjectToInt(_varsyncbackup,"Backup","Export_Up","Import_FL","Import_DL","Import_CF")) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
case 2: {
this.state = 7;
if (true) break;
}
case 3: {
this.state = 9;
if (true) break;
}
case 4: {
this.state = 11;
if (true) break;
}
default: {
this.state = 13;
if (true) break;
}
}
if (true) break;

case 3:
//C
this.state = 14;
// Each operation call returns at its first wait, so this sub ends right away while the operation
// keeps running on later events.
_gdrive_backup();
 if (true) break;

case 5:
//C
this.state = 14;
_gdrive_expup();
 if (true) break;

case 7:
//C
this.state = 14;
_gdrive_impfl();
 if (true) break;

case 9:
//C
this.state = 14;
_gdrive_impdown();
 if (true) break;

case 11:
//C
this.state = 14;
_gdrive_impcf();
 if (true) break;

case 13:
//C
this.state = 14;
_gdrive_sync();
 if (true) break;

case 14:
//C
this.state = -1;
;
if (true) break;
        }
    }
}
}
/**
 * Uploads every file of _filelist_backup into the folder _vardrive_zphath_id, one at a time, and
 * then calls Upload_Backup_fin on this service to resume gDrive_Backup.
 */
public static void  _upload_backup() throws Exception{
new ResumableSub_upload_Backup(null).resume(processBA, null);
}
public static class ResumableSub_upload_Backup extends BA.ResumableSub {
public ResumableSub_upload_Backup(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
int _i = 0;
String _erweiterung = "";
String _fileid = "";
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("upload_Backup");
// The total spans both lists, e.g. 3 backup files and 2 archived files give 5, so the dialog
// counts up to 5 across both passes.
_varsize = (int) (_filelist_backup.getSize()+_filelist_backup_archiv.getSize());
if (true) break;

case 1:
//for
this.state = 19;
this.step3 = 1;
this.limit3 = (int) (_filelist_backup.getSize()-1);
_i = 0;
this.state = 20;
if (true) break;

case 20:
//C
this.state = 19;
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 3;
if (true) break;

case 21:
//C
this.state = 20;
_i = _i + step3 ;
if (true) break;

case 3:
//C
this.state = 4;
// The counter is one-based: the first file shows as 1 of 5.
_varcounter = (int) (_i+1);
_vardrive_qdatei = BA.ObjectToString(_filelist_backup.Get(_i));
 if (true) break;

case 4:
//if
this.state = 7;
if (!_silence) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
Common.CallSubNew2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"ProgDiagAlt_Change",(Object)(de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_1",Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(Common.Chr((int) (10)))+de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_2",Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)}))));
 if (true) break;

case 7:
//C
this.state = 8;
;
de.torrerix.udxlog.starter._cl._lg("##########");
de.torrerix.udxlog.starter._cl._lg(de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_1",Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(Common.Chr((int) (10)))+de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_2",Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
_varreturn_filefound_id = "";
_erweiterung = "";
if (true) break;

case 8:
//if
this.state = 13;
// Names containing ".zip" keep their name remotely; all others get ".bak" appended, e.g. "log.db"
// is looked up and uploaded as "log.db.bak", while "old.zip" stays "old.zip".
if (_vardrive_qdatei.contains(".zip")) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
//C
this.state = 13;
_erweiterung = "";
 if (true) break;

case 12:
//C
this.state = 13;
_erweiterung = ".bak";
 if (true) break;

case 13:
//if
this.state = 18;
// The remote map from gDrive_Backup decides whether the upload gets the id of the existing remote
// file or "" for a new file.
if (_filelist_backup_remote.ContainsKey((Object)(_vardrive_qdatei+_erweiterung))) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
//C
this.state = 18;
de.torrerix.udxlog.starter._cl._lg("* Datei Remote vorhanden");
_vardrive_zfileid = BA.ObjectToString(_filelist_backup_remote.Get((Object)(_vardrive_qdatei+_erweiterung)));
 if (true) break;

case 17:
//C
this.state = 18;
de.torrerix.udxlog.starter._cl._lg("* Datei neu");
_vardrive_zfileid = "";
 if (true) break;

case 18:
//C
this.state = 21;
;
de.torrerix.udxlog.starter._cl._lg("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+_vardrive_qdatei);
// The shared counter in start_backup grows by one per upload attempt, whatever its result.
de.torrerix.udxlog.start_backup._count_upload = (int) (de.torrerix.udxlog.start_backup._count_upload+1);
// Arguments: remote name with extension, local directory, local name, target folder id, existing
// remote id or "", and false.
_gdrive._uploadfile(_vardrive_qdatei+_erweiterung,_vardrive_qphath,_vardrive_qdatei,_vardrive_zphath_id,_vardrive_zfileid,false);
Common.WaitFor("drive_fileuploaded", processBA, this, null);
this.state = 22;
return;
case 22:
//C
this.state = 21;
_fileid = (String) result[0];
;
 if (true) break;

case 19:
//C
this.state = -1;
;
de.torrerix.udxlog.starter._cl._lg("=============");
// Called only after the last file's drive_fileuploaded arrived, because each upload is awaited
// before the index advances.
Common.CallSubDelayed(processBA,gdrive_service.getObject(),"Upload_Backup_fin");
if (true) break;
        }
    }
}
}
/**
 * Uploads the files of _filelist_backup_archiv in the same way as _upload_backup, using the
 * archive folder and the archive remote map, then calls upload_Backup_Archiv_fin on this service.
 */
public static void  _upload_backup_archiv() throws Exception{
new ResumableSub_upload_Backup_Archiv(null).resume(processBA, null);
}
public static class ResumableSub_upload_Backup_Archiv extends BA.ResumableSub {
public ResumableSub_upload_Backup_Archiv(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
int _i = 0;
String _fileid = "";
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("upload_Backup_Archiv");
_varsize = (int) (_filelist_backup.getSize()+_filelist_backup_archiv.getSize());
if (true) break;

case 1:
//for
this.state = 14;
this.step3 = 1;
this.limit3 = (int) (_filelist_backup_archiv.getSize()-1);
_i = 0;
this.state = 15;
if (true) break;

case 15:
//C
this.state = 14;
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 3;
if (true) break;

case 16:
//C
this.state = 15;
_i = _i + step3 ;
if (true) break;

case 3:
//C
this.state = 4;
// Counting goes on from where the main pass stopped: with 3 main files the first archive file
// shows as 4 of 5.
_varcounter = (int) (_varcounter+1);
_vardrive_qdatei = BA.ObjectToString(_filelist_backup_archiv.Get(_i));
 if (true) break;

case 4:
//if
this.state = 7;
if (!_silence) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
Common.CallSubNew2(processBA,(Object)(de.torrerix.udxlog.main.getObject()),"ProgDiagAlt_Change",(Object)(de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_1",Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(Common.Chr((int) (10)))+de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_2",Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)}))));
 if (true) break;

case 7:
//C
this.state = 8;
;
de.torrerix.udxlog.starter._cl._lg("##########");
de.torrerix.udxlog.starter._cl._lg(de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_1",Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(Common.Chr((int) (10)))+de.torrerix.udxlog.starter._loc._localizeparams("txt_Backup_run_Datei_2",Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
_varreturn_filefound_id = "";
if (true) break;

case 8:
//if
this.state = 13;
// Archived files always carry ".bak" remotely, with no ".zip" exception, e.g. "2020.db" is matched
// and uploaded as "2020.db.bak".
if (_filelist_backup_remote_archiv.ContainsKey((Object)(_vardrive_qdatei+".bak"))) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
//C
this.state = 13;
de.torrerix.udxlog.starter._cl._lg("* Datei Remote vorhanden");
_vardrive_zfileid = BA.ObjectToString(_filelist_backup_remote_archiv.Get((Object)(_vardrive_qdatei+".bak")));
 if (true) break;

case 12:
//C
this.state = 13;
de.torrerix.udxlog.starter._cl._lg("* Datei Remote Neu");
_vardrive_zfileid = "";
 if (true) break;

case 13:
//C
this.state = 16;
;
de.torrerix.udxlog.starter._cl._lg("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+_vardrive_qdatei);
de.torrerix.udxlog.start_backup._count_upload = (int) (de.torrerix.udxlog.start_backup._count_upload+1);
_gdrive._uploadfile(_vardrive_qdatei+".bak",_vardrive_qphath,_vardrive_qdatei,_vardrive_zphath_id,_vardrive_zfileid,false);
Common.WaitFor("drive_fileuploaded", processBA, this, null);
this.state = 17;
return;
case 17:
//C
this.state = 16;
_fileid = (String) result[0];
;
 if (true) break;

case 14:
//C
this.state = -1;
;
de.torrerix.udxlog.starter._cl._lg("=============");
Common.CallSubDelayed(processBA,gdrive_service.getObject(),"upload_Backup_Archiv_fin");
if (true) break;
        }
    }
}
}
/**
 * Uploads _varsync_datei from _varsync_phat into the sync folder as a new file (empty existing id)
 * and passes the resulting id on through UploadSyncDatei_Fin.
 */
public static void  _uploadsyncdatei() throws Exception{
new ResumableSub_UploadSyncDatei(null).resume(processBA, null);
}
public static class ResumableSub_UploadSyncDatei extends BA.ResumableSub {
public ResumableSub_UploadSyncDatei(de.torrerix.udxlog.gdrive_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.gdrive_service parent;
String _fileid = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("--- Datei existiert nicht, Upload (Sub UploadSyncDatei)");
_gdrive._uploadfile(_varsync_datei,_varsync_phat,_varsync_datei,_varfolderid_sync,"",false);
Common.WaitFor("drive_fileuploaded", processBA, this, null);
this.state = 1;
return;
case 1:
//C
this.state = -1;
this._fileid = (String) result[0];
;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,gdrive_service.getObject(),"UploadSyncDatei_Fin",(Object)(_fileid));
if (true) break;
        }
    }
}
}
/**
 * Waits the given seconds and then calls WarteSec_Fin on this service, which resumes the sub
 * waiting on wartesec_fin; e.g. 5 becomes a 5000 ms sleep.
 */
public static void  _wartesec(int _sec) throws Exception{
new ResumableSub_WarteSec(null,_sec).resume(processBA, null);
}
public static class ResumableSub_WarteSec extends BA.ResumableSub {
public ResumableSub_WarteSec(de.torrerix.udxlog.gdrive_service parent,int _sec) {
this.parent = parent;
this._sec = _sec;
}
de.torrerix.udxlog.gdrive_service parent;
int _sec;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
//C
this.state = 1;
Common.Sleep(processBA,this,_sec*1000);
this.state = 1;
return;
case 1:
//C
this.state = -1;
;
Common.CallSubDelayed(processBA,gdrive_service.getObject(),"WarteSec_Fin");
if (true) break;
        }
    }
}
}
/**
 * Empty handlers: they register the drive_* and internal *_fin event names as subs of this
 * service, while the values themselves go to whichever resumable sub is waiting on that name
 * through Common.WaitFor.
 */
public static void  _complete(String _filename) throws Exception{
}
public static void  _drive_connected(anywheresoftware.b4a.objects.collections.Map _connected) throws Exception{
}
public static void  _drive_filedownloaded(boolean _erfolg) throws Exception{
}
public static void  _drive_filefound(String _fileid) throws Exception{
}
public static void  _drive_filelistresult(anywheresoftware.b4a.objects.collections.List _result,String _suc) throws Exception{
}
public static void  _drive_fileuploaded(String _fileid) throws Exception{
}
public static void  _drive_foldercreated(String _id) throws Exception{
}
public static void  _drive_folderfound(String _id) throws Exception{
}
public static void  _upload_backup_archiv_fin() throws Exception{
}
public static void  _upload_backup_fin() throws Exception{
}
public static void  _uploadsyncdatei_fin(String _fileid) throws Exception{
}
public static void  _wartesec_fin() throws Exception{
}

/**
 * Returning null means the service cannot be bound; it is only ever started.
 */
@Override
public IBinder onBind(android.content.Intent intent) {
return null;
}
}
