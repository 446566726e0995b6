/*
 * Android service that uploads backup files to an FTP server into a nested folder path and reports
 * the outcome to the object in _target through FTP_Backup_Fin with a code (0 done, 1 no server, 2
 * folder creation failed, 3 listing failed) and a message. Service_Create reads the connection
 * settings from starter._kvs._setupkey and opens the FTPWrapper. Service_Start then walks or
 * creates UDXLog/Backup, an optional device folder and, when _m_ink has Ink set to true, year and
 * period folders, and finally hands over to Upload_to_FTP. Each long-running step is a resumable
 * sub whose resume method is a state machine: a Wait For followed by return suspends it, and the
 * matching event re-enters it with the event's arguments in result. The subs share static fields,
 * most of all _varzphat, which SuchFolder sets to the folder it found or created and the uploads
 * read as their target, so folder lookups must run one after another.
 */
package de.torrerix.udxlog;

import adr.stringfunctions.stringfunctions;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;

/**
 * Keeps its one live instance in mostCurrent and a process-wide BA in processBA; the subs below
 * are static and reach service state only through static fields.
 */
public class ftp_backup extends Service {
    static ftp_backup mostCurrent;
	/**
	 * Shared by every instance and by the static subs; built in onCreate the first time only.
	 */
	public static BA processBA;
    private ServiceHelper _service;
	
	/**
	 * Class handed to CallSubDelayed so that FolderFound, Upload_Loop_fin and Upload_to_FTP_fin
	 * are raised on this service.
	 */
	public static Class<?> getObject() {
		return ftp_backup.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA outlives a single service instance, so this setup runs only on the first
        // creation in a process; later creations only rebind the helper and processBA.service.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.ftp_backup");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
			try {
                // Runs main.initializeProcessGlobals by reflection so process globals exist before
                // any sub runs; any failure is rethrown unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's subs by name in processBA.htSubs, which handleStart later
            // checks for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.ftp_backup", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // Service_Create is raised here only when the starter helper allows it; the runnable in
        // onStartCommand raises it together with a start otherwise.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (ftp_backup) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			// Legacy entry point, forwarded to onStartCommand with zero flags and start id.
			onStartCommand(intent, 0, 0);
		}
		@Override
		public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
			// If the helper cannot run handleStart now, the queued runnable raises Service_Create
			// before the start, so the settings are read before Service_Start checks _server.
			if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
				public void run() {
                    handleStart(intent);
				}}))
                ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
					public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (ftp_backup) Create **");
                        processBA.raiseEvent(null, "service_create");
                        handleStart(intent);
                        ServiceHelper.StarterHelper.removeWaitForLayout();
					}
				});
            processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
            // Not sticky: if the system kills the process, the service is not restarted on its
            // own.
            return Service.START_NOT_STICKY;
        }
        @Override
        public void onTaskRemoved(android.content.Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
        }
        /**
         * Looks up service_start by name; when it takes a parameter, as _service_start does, the
         * incoming intent is wrapped first, otherwise the event is raised without arguments, and
         * with no such sub nothing is raised.
         */
        private void handleStart(Intent intent) {
        BA.LogInfo("** Service (ftp_backup) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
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
	BA.LogInfo("** Service (ftp_backup) Timeout **");
	Map inMap = new Map();
	inMap.Initialize();
	inMap.Put("StartId", startId);
	processBA.raiseEvent(null, "service_timeout", inMap);
}

	@Override
	public void onDestroy() {
        // Service_Destroy, which closes _ftp, is raised before processBA.service and mostCurrent
        // are cleared and the BA is marked paused.
        super.onDestroy();
		BA.LogInfo("** Service (ftp_backup) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Single FTP connection shared by every sub; created in _process_globals and opened in
 * Service_Create only when a server is set.
 */
public static anywheresoftware.b4a.net.FTPWrapper _ftp = null;
public static String _server = "";
/**
 * Kept as text; Service_Create parses it with Double.parseDouble and casts to int, so a
 * non-numeric value throws there.
 */
public static String _port = "";
public static String _user = "";
public static String _passwort = "";
/**
 * After Service_Create this always ends with a slash, because folder paths are built as
 * _root+"UDXLog".
 */
public static String _root = "";
/**
 * Names an optional folder under UDXLog/Backup; used only when not empty.
 */
public static String _device = "";
/**
 * File names uploaded from _mainphath; the archive list is uploaded from _mainphath/Archiv into an
 * Archiv folder.
 */
public static anywheresoftware.b4a.objects.collections.List _filelist_backup = null;
public static anywheresoftware.b4a.objects.collections.List _filelist_backup_archiv = null;
public static String _mainphath = "";
public static String _vardrive_qphath = "";
public static String _vardrive_qdatei = "";
/**
 * Current FTP target folder; each SuchFolder run overwrites it with parent/name, and Upload_to_FTP
 * reads it.
 */
public static String _varzphat = "";
/**
 * Running file number for the progress text; reset once per Upload_to_FTP so it counts across both
 * lists.
 */
public static int _varcounter = 0;
/**
 * Incremental-backup settings read by Service_Start: Ink (Boolean), Mode, and the folder names Y,
 * M, W and D.
 */
public static anywheresoftware.b4a.objects.collections.Map _m_ink = null;
/**
 * When true, progress is not sent to main's ProgDiagAlt_Change.
 */
public static boolean _silence = false;
/**
 * Receiver of FTP_Backup_Fin; _process_globals resets it to a plain Object.
 */
public static Object _target = null;
public dateutils _dateutils = null;
public de.torrerix.udxlog.main _main = null;
public de.torrerix.udxlog.starter _starter = null;
public de.torrerix.udxlog.importieren _importieren = null;
public de.torrerix.udxlog.dbutils _dbutils = null;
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
public de.torrerix.udxlog.sync_service _sync_service = null;
public de.torrerix.udxlog.b4xcollections _b4xcollections = null;
public de.torrerix.udxlog.httputils2service _httputils2service = null;
public de.torrerix.udxlog.xuiviewsutils _xuiviewsutils = null;
/**
 * Each setup key is optional; user and password pass through sf._vv3 before use.
 */
public static String  _service_create() throws Exception{
starter._cl._lg("FTP_Backup Service Create");
stringfunctions sf = new adr.stringfunctions.stringfunctions();
sf._initialize(processBA);
if (starter._kvs._setupkey.ContainsKey((Object)("ftp_Server"))) { 
_server = BA.ObjectToString(starter._kvs._setupkey.Get((Object)("ftp_Server")));};
// Port defaults to "21", which parses as 21.0 and is cast to 21 below.
_port = BA.ObjectToString(starter._kvs._setupkey.GetDefault((Object)("ftp_Port"),(Object)("21")));
if (starter._kvs._setupkey.ContainsKey((Object)("ftp_root"))) { 
_root = BA.ObjectToString(starter._kvs._setupkey.Get((Object)("ftp_root")));
// Example: ftp_root "backup" becomes "backup/"; a missing key gives "/".
if (Common.Not(_root.endsWith("/"))) { 
_root = _root+"/";
 };
 }else {
_root = "/";
 };
if (starter._kvs._setupkey.ContainsKey((Object)("ftp_user"))) { 
_user = sf._vv3(BA.ObjectToString(starter._kvs._setupkey.Get((Object)("ftp_user"))));};
if (starter._kvs._setupkey.ContainsKey((Object)("ftp_password"))) { 
_passwort = sf._vv3(BA.ObjectToString(starter._kvs._setupkey.Get((Object)("ftp_password"))));};
// Only a non-empty server opens the connection, in passive mode; otherwise the caller gets code 1
// with a localized message and _ftp stays unopened.
if ((_server).equals("") == false) { 
_ftp.Initialize(processBA,"FTP",_server,(int)(Double.parseDouble(_port)),_user,_passwort);
_ftp.setPassiveMode(Common.True);
 }else {
Common.CallSubDelayed3(processBA,_target,"FTP_Backup_Fin",(Object)(1),(Object)(starter._loc._localize("txt_spot_sota_upfail_T")));
 };
return "";
}
/**
 * Closes the shared connection when the service is destroyed.
 */
public static String  _service_destroy() throws Exception{
_ftp.Close();
return "";
}
/**
 * Runs the folder walk until its first Wait For and then returns to the service.
 */
public static void _service_start(IntentWrapper _startingintent) throws Exception{
// With no server FTP_Backup_Fin(1) is already on its way and there is nothing to upload to.
if ((_server).equals("")) { 
return;};
// parent is null. Every parent member used by the resumable subs is static, and Java resolves
// static members by type without dereferencing, so an instance member reached through parent would
// throw.
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * Each case sets the next state and breaks back to the while loop; each Wait For records the
 * resume state and returns until its event re-enters resume.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.torrerix.udxlog.ftp_backup parent,IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
de.torrerix.udxlog.ftp_backup parent;
int limit2;
int step2;
int _z = 0;
IntentWrapper _startingintent;
String _aktfolder = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
starter._cl._lg("FTP_Backup Start");
 if (true) break;

case 1:
this.state = 4;
this.step2 = 1;
// Loops over the _m_ink entries from 0 to size-1 through states 20 (test), 3 (body) and 21 (step);
// an empty map gives limit -1 and skips the body.
this.limit2 = (int) (parent._m_ink.getSize()-1);
this._z = (int) (0) ;
this.state = 20;
if (true) break;

case 20:
this.state = 4;
if ((step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2)) this.state = 3;
if (true) break;

case 21:
this.state = 20;
this._z = ((int)(0 + _z + step2)) ;
if (true) break;

case 3:
this.state = 21;
// Passes each key:value pair of _m_ink as one string to starter._cl._lg.
starter._cl._lg(BA.ObjectToString(parent._m_ink.GetKeyAt(_z))+":"+BA.ObjectToString(parent._m_ink.GetValueAt(_z)));
 if (true) break;

case 4:
this.state = 5;
_aktfolder = "";
// Each SuchFolder must finish, signalled by FolderFound, before the next starts, since they share
// _varzphat and each builds on the folder just ensured.
parent._suchfolder(parent._root,"UDXLog");
// If SuchFolder fails, it sends FTP_Backup_Fin 2 or 3 and never raises FolderFound, so this sub
// stays suspended and nothing is uploaded.
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 22;
return;
case 22:
this.state = 5;
// Example: _root "/backup/" gives parent "/backup/UDXLog" and, after FolderFound, _varzphat
// "/backup/UDXLog/Backup".
parent._suchfolder(parent._root+"UDXLog","Backup");
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 23;
return;
case 23:
this.state = 5;
// Parent for the optional device, year and period folders below.
_aktfolder = parent._root+"UDXLog/Backup";
 if (true) break;

case 5:
this.state = 8;
if ((parent._device).equals("") == false) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
parent._suchfolder(parent._root+"UDXLog/Backup",parent._device);
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 24;
return;
case 24:
this.state = 8;
_aktfolder = parent._root+"UDXLog/Backup/"+parent._device;
 if (true) break;

case 8:
this.state = 19;
// Only a Boolean true under Ink selects the extra folders; a missing key defaults to False, and a
// string "true" does not equal Boolean True.
if (parent._m_ink.GetDefault((Object)("Ink"),(Object)(anywheresoftware.b4a.keywords.Common.False)).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
parent._suchfolder(_aktfolder,BA.ObjectToString(parent._m_ink.Get((Object)("Y"))));
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 25;
return;
case 25:
this.state = 11;
_aktfolder = _aktfolder+"/"+BA.ObjectToString(parent._m_ink.Get((Object)("Y")));
if (true) break;

case 11:
// Mode 2 = monthly, 1 = weekly, 0 = daily
this.state = 18;
// switchObjectToInt returns the index of the matching value, so the case numbers are the reverse
// of Mode; a missing Mode counts as 1, and any other value gives -1 and adds no period folder.
switch (BA.switchObjectToInt(parent._m_ink.GetDefault((Object)("Mode"),(Object)(1)),(Object)(2),(Object)(1),(Object)(0))) {
case 0: {
this.state = 13;
if (true) break;
}
case 1: {
this.state = 15;
if (true) break;
}
case 2: {
this.state = 17;
if (true) break;
}
}
if (true) break;

case 13:
this.state = 18;
starter._cl._lg("Ink Backup Monatlich");
parent._suchfolder(_aktfolder,BA.ObjectToString(parent._m_ink.Get((Object)("M"))));
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 26;
return;
case 26:
this.state = 18;
_aktfolder = _aktfolder+"/"+BA.ObjectToString(parent._m_ink.Get((Object)("M")));
 if (true) break;

case 15:
this.state = 18;
starter._cl._lg("Ink Backup W\u00f6chenlich");
// The weekly folder is named with the localized txt_Backup_Ink_Woche text followed by the W value.
parent._suchfolder(_aktfolder,starter._loc._localize("txt_Backup_Ink_Woche")+BA.ObjectToString(parent._m_ink.Get((Object)("W"))));
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 18;
_aktfolder = _aktfolder+"/"+BA.ObjectToString(parent._m_ink.Get((Object)("W")));
 if (true) break;

case 17:
this.state = 18;
starter._cl._lg("Ink Backup T\u00e4glich");
// Daily backups nest two levels, M then D, each awaited in turn.
parent._suchfolder(_aktfolder,BA.ObjectToString(parent._m_ink.Get((Object)("M"))));
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 18;
_aktfolder = _aktfolder+"/"+BA.ObjectToString(parent._m_ink.Get((Object)("M")));
parent._suchfolder(_aktfolder,BA.ObjectToString(parent._m_ink.Get((Object)("D"))));
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 18;
_aktfolder = _aktfolder+"/"+BA.ObjectToString(parent._m_ink.Get((Object)("D")));
 if (true) break;

case 18:
this.state = 19;
 if (true) break;

case 19:
this.state = -1;
starter._cl._lg("FTP Backup mit Ink. Backup, Werte sollten gleich sein");
starter._cl._lg("1:"+_aktfolder);
starter._cl._lg("2:"+parent._varzphat);
// Upload_to_FTP takes its target from _varzphat, set by the last SuchFolder run, not from
// _aktfolder.
parent._upload_to_ftp();
anywheresoftware.b4a.keywords.Common.WaitFor("upload_to_ftp_fin", processBA, this, null);
this.state = 30;
return;
case 30:
this.state = -1;
// After both lists are processed the connection is closed and code 0 is reported with an empty
// message, whatever the single uploads returned.
parent._ftp.Close();
starter._cl._lg("FTP_Finish, Call FTP_Backup_Fin");
Common.CallSubDelayed3(processBA,parent._target,"FTP_Backup_Fin",(Object)(0),(Object)(""));
 if (true) break;
            }
        }
    }
}
/**
 * The caller learns the outcome only through FolderFound or FTP_Backup_Fin.
 */
public static void  _suchfolder(String _folderparrent,String _foldersuch) throws Exception{
ResumableSub_SuchFolder rsub = new ResumableSub_SuchFolder(null,_folderparrent,_foldersuch);
rsub.resume(processBA, null);
}
// Lists the parent folder and creates the searched folder if it is missing; raises FolderFound on success.
public static class ResumableSub_SuchFolder extends BA.ResumableSub {
public ResumableSub_SuchFolder(de.torrerix.udxlog.ftp_backup parent,String _folderparrent,String _foldersuch) {
this.parent = parent;
this._folderparrent = _folderparrent;
this._foldersuch = _foldersuch;
}
de.torrerix.udxlog.ftp_backup parent;
boolean _foundfolder = false;
String _folderparrent;
String _foldersuch;
String _serverpath = "";
boolean _success = false;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper _f = null;
String _command = "";
int _replycode = 0;
String _replystring = "";
/**
 * Iteration state for the loop over the listed folders: array, current index and length.
 */
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] group11;
int index11;
int groupLen11;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_foundfolder = false;
starter._cl._lg("--------------- SuchFolder");
starter._cl._lg("List FTP");
starter._cl._lg("Parrent: "+_folderparrent);
starter._cl._lg("Such: "+_foldersuch);
// List runs asynchronously; FTP_ListCompleted resumes with server path, success flag, folders and
// files in result[0] to result[3].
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
starter._cl._lg(_serverpath);
starter._cl._lg(BA.ObjectToString(_success));
if (true) break;

case 1:
this.state = 25;
// A failed listing ends in state 24 with FTP_Backup_Fin code 3 and the text Error.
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
group11 = _folders;
index11 = 0;
groupLen11 = group11.length;
this.state = 27;
if (true) break;

case 27:
this.state = 11;
if (index11 < groupLen11) {
this.state = 6;
_f = group11[index11];}
if (true) break;

case 28:
this.state = 27;
index11++;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
// Only the folders array is searched and names must match exactly, case included; a file with that
// name does not count.
if (_f.getName().equals(_foldersuch)) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_foundfolder = Common.True;
starter._cl._lg("foundFolder True");
// Jumping to state 11 leaves the loop at the first match.
this.state = 11;
if (true) break;

case 10:
this.state = 28;
 if (true) break;

case 11:
this.state = 22;
if (_foundfolder==Common.True) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 22;
starter._cl._lg("FolderFound");
// Example: parent "/b/UDXLog" and name "Backup" give _varzphat "/b/UDXLog/Backup".
parent._varzphat = _folderparrent+"/"+_foldersuch;
// CallSubDelayed queues FolderFound on the message loop, so it arrives after the caller has
// reached its Wait For.
Common.CallSubDelayed(processBA,ftp_backup.getObject(),"FolderFound");
if (true) break;

case 15:
this.state = 16;
starter._cl._lg("Create Folder");
// MKD creates one directory level, so the parent must already exist, which the callers' top-down
// order provides.
parent._ftp.SendCommand(processBA,"MKD",_folderparrent+"/"+_foldersuch);
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_commandcompleted", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 16;
_command = (String) result[0];
_success = (Boolean) result[1];
_replycode = (Integer) result[2];
_replystring = (String) result[3];
// Set before the reply is checked, so on failure it already names the folder that was not created.
parent._varzphat = _folderparrent+"/"+_foldersuch;
if (true) break;

case 16:
this.state = 21;
if (_success) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
starter._cl._lg("Create Folder Success");
Common.CallSubDelayed(processBA,ftp_backup.getObject(),"FolderFound");
if (true) break;

case 20:
this.state = 21;
starter._cl._lg("++++++++++++++++++++++++++++++++++++++++++++++++++++");
starter._cl._lg("Create Folder ERROR, Return mit Error Code 2");
starter._cl._lg(_replystring);
starter._cl._lg("++++++++++++++++++++++++++++++++++++++++++++++++++++");
// Code 2 with the server's reply text goes to _target, and FolderFound is not raised.
Common.CallSubDelayed3(processBA,parent._target,"FTP_Backup_Fin",(Object)(2),(Object)(_replystring));
if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
starter._cl._lg("++++++++++++++++++++++++++++++++++++++++++++++++++++");
starter._cl._lg("++++++++++++++++++++++++++++++++++++++++++++++++++++");
Common.CallSubDelayed3(processBA,parent._target,"FTP_Backup_Fin",(Object)(3),(Object)("Error"));
 if (true) break;

case 25:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Empty body; FolderFound carries no data and is taken by whichever resumable sub is waiting for
 * it.
 */
public static void  _folderfound() throws Exception{
}
/**
 * Empty handlers; the FTP results reach the waiting resumable sub, which reads the arguments from
 * result.
 */
public static void  _ftp_commandcompleted(String _command,boolean _success,int _replycode,String _replystring) throws Exception{
}
public static void  _ftp_listcompleted(String _serverpath,boolean _success,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files) throws Exception{
}
public static void  _ftp_uploadcompleted(String _serverpath,boolean _success) throws Exception{
}
/**
 * Resets every static to its start value and creates fresh collections and a new FTPWrapper,
 * dropping any earlier connection object and file lists.
 */
public static String  _process_globals() throws Exception{
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
_server = "";
_port = "";
_user = "";
_passwort = "";
_root = "";
_device = "";
_filelist_backup = new anywheresoftware.b4a.objects.collections.List();
_filelist_backup_archiv = new anywheresoftware.b4a.objects.collections.List();
_mainphath = "";
_vardrive_qphath = "";
_vardrive_qdatei = "";
_varzphat = "";
_varcounter = 0;
_m_ink = new anywheresoftware.b4a.objects.collections.Map();
_silence = false;
_target = new Object();
return "";
}
/**
 * Completion is signalled only by Upload_Loop_fin.
 */
public static void  _upload_loop(anywheresoftware.b4a.objects.collections.List _liste,String _quellphat,String _zielphat,int _size) throws Exception{
ResumableSub_Upload_Loop rsub = new ResumableSub_Upload_Loop(null,_liste,_quellphat,_zielphat,_size);
rsub.resume(processBA, null);
}
public static class ResumableSub_Upload_Loop extends BA.ResumableSub {
public ResumableSub_Upload_Loop(de.torrerix.udxlog.ftp_backup parent,anywheresoftware.b4a.objects.collections.List _liste,String _quellphat,String _zielphat,int _size) {
this.parent = parent;
this._liste = _liste;
this._quellphat = _quellphat;
this._zielphat = _zielphat;
this._size = _size;
}
de.torrerix.udxlog.ftp_backup parent;
anywheresoftware.b4a.objects.collections.List _liste;
String _quellphat;
String _zielphat;
int _size;
int limit1;
int step1;
int _c = 0;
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
if (true) break;

case 1:
this.state = 14;
this.step1 = 1;
// Empty list: limit is -1, the loop is skipped and Upload_Loop_fin is queued at once.
this.limit1 = (int) (_liste.getSize()-1);
this._c = (int) (0) ;
this.state = 15;
if (true) break;

case 3:
this.state = 4;
// Not reset here, so across both calls it gives the overall position against _size.
parent._varcounter = (int) (parent._varcounter+1);
parent._vardrive_qdatei = BA.ObjectToString(_liste.Get(_c));
if (true) break;

case 4:
this.state = 7;
if (parent._silence==Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Two localized lines joined by a line feed (Chr 10) are sent as progress text to main's
// ProgDiagAlt_Change.
Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._main.getObject()),"ProgDiagAlt_Change",(Object)("FTP "+parent.mostCurrent._starter._loc._localizeparams("txt_Backup_run_Datei_1",Common.ArrayToList(new Object[]{(Object)(parent._varcounter),(Object)(_size)}))+BA.ObjectToString(Common.Chr((int) (10)))+parent.mostCurrent._starter._loc._localizeparams("txt_Backup_run_Datei_2",Common.ArrayToList(new Object[]{(Object)(parent._vardrive_qdatei)}))));
if (true) break;

case 7:
this.state = 8;
starter._cl._lg("FTP "+parent.mostCurrent._starter._loc._localizeparams("txt_Backup_run_Datei_1",Common.ArrayToList(new Object[]{(Object)(parent._varcounter),(Object)(_size)}))+BA.ObjectToString(Common.Chr((int) (10)))+parent.mostCurrent._starter._loc._localizeparams("txt_Backup_run_Datei_2",Common.ArrayToList(new Object[]{(Object)(parent._vardrive_qdatei)})));
// Example: "log.db" in target "/t" goes to "/t/log.db.bak"; "a.zip" gives "/t/a.zip.bak", which
// the replace below turns into "/t/a.zip", acting on the whole path.
_varziel = _zielphat+"/"+parent._vardrive_qdatei+".bak";
starter._cl._lg("Jetzt wird zu FTP Hochgeladen."+Common.CRLF+"quellPhat: "+Common.SmartStringFormatter("",_quellphat)+Common.CRLF+"quellDatei: "+Common.SmartStringFormatter("",parent._vardrive_qdatei)+Common.CRLF+"ziel: "+Common.SmartStringFormatter("",_varziel.replace(".zip.bak",".zip")));
parent._ftp.UploadFile(processBA,_quellphat,parent._vardrive_qdatei,Common.False,_varziel.replace(".zip.bak",".zip"));
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_uploadcompleted", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 8;
_serverpath = (String) result[0];
_success = (Boolean) result[1];
starter._cl._lg("FTP Upload Erfolg: "+BA.ObjectToString(_success));
if (true) break;

case 8:
this.state = 13;
if (_success) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
// Only successful uploads raise start_backup's _count_upload_ftp; a failure is logged with
// LastException and the loop goes on.
parent.mostCurrent._start_backup._count_upload_ftp = (int) (parent.mostCurrent._start_backup._count_upload_ftp+1);
if (true) break;

case 12:
this.state = 13;
starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
if (true) break;

case 13:
this.state = 16;
 if (true) break;

case 14:
this.state = -1;
// Queued, so the caller, already at its Wait For, receives it even when the loop finished without
// waiting.
Common.CallSubDelayed(processBA,ftp_backup.getObject(),"Upload_Loop_fin");
 if (true) break;

case 15:
this.state = 14;
if ((this.step1 > 0 && _c <= this.limit1) || (this.step1 < 0 && _c >= this.limit1)) this.state = 3;
if (true) break;

case 16:
this.state = 15;
_c = ((int)(0 + _c + this.step1)) ;
if (true) break;
            }
        }
    }
}
public static void  _upload_loop_fin() throws Exception{
}
public static void  _upload_to_ftp() throws Exception{
ResumableSub_Upload_to_FTP rsub = new ResumableSub_Upload_to_FTP(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Upload_to_FTP extends BA.ResumableSub {
public ResumableSub_Upload_to_FTP(de.torrerix.udxlog.ftp_backup parent) {
this.parent = parent;
}
de.torrerix.udxlog.ftp_backup parent;
int _varsize = 0;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
starter._cl._lg("Upload_to_FTP");
starter._cl._lg("qPhat:"+parent._mainphath);
parent._vardrive_qphath = parent._mainphath;
// Example: 3 backup and 2 archive files give _varsize 5, so the counter runs 1 to 3 and then 4 to
// 5, each against 5.
_varsize = (int) (parent._filelist_backup.getSize()+parent._filelist_backup_archiv.getSize());
parent._varcounter = (int) (0);
// Main files go to _varzphat as the folder walk left it.
parent._upload_loop(parent._filelist_backup,parent._vardrive_qphath,parent._varzphat,_varsize);
anywheresoftware.b4a.keywords.Common.WaitFor("upload_loop_fin", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Archive files are sent only when their list is not empty.
if (parent._filelist_backup_archiv.getSize()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// This SuchFolder moves _varzphat to <target>/Archiv, and the call below reads it after
// FolderFound, so archive files land in that subfolder.
parent._suchfolder(parent._varzphat,"Archiv");
anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
this.state = 6;
return;
case 6:
this.state = 4;
parent._upload_loop(parent._filelist_backup_archiv,parent._vardrive_qphath+"/Archiv",parent._varzphat,_varsize);
anywheresoftware.b4a.keywords.Common.WaitFor("upload_loop_fin", processBA, this, null);
this.state = 7;
return;
case 7:
this.state = 4;
 if (true) break;

case 4:
this.state = -1;
// Resumes Service_Start, which waits for Upload_to_FTP_fin.
Common.CallSubDelayed(processBA,ftp_backup.getObject(),"Upload_to_FTP_fin");
if (true) break;

            }
        }
    }
}
public static void  _upload_to_ftp_fin() throws Exception{
}
@Override
public IBinder onBind(Intent intent) {
return null;
}
/**
 * Forwards a received broadcast to this service and attaches the original intent as the extra
 * b4a_internal_intent.
 */
public static class ftp_backup_BR extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (ftp_backup) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, ftp_backup.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }

}
}
