/*
 * Runs a scheduled backup of the app's database files as an Android service. The receiver and the
 * service lifecycle raise service_start, which waits briefly for the starter service and then runs
 * Backup_Go. Backup_Go loads settings from Backup.udx in internal storage and decides whether a
 * backup is due, using the schedule mode, the configured time and the marker files Backup_erl.udx
 * (done) and Backup_offen.udx (pending); StartBackup_GenFilelist then lists the changed .db files,
 * zipping them if that is set. Depending on the network, Backup_Start hands the lists to the
 * Google Drive and FTP upload services one after the other, or a retry one hour later is
 * scheduled. BackupSilent_Fin reports the result, turns the pending marker into the done marker
 * and stops the service, and StartBackup_NextDay sets the next alarm; the steps share state
 * through static fields and flag a run in starter._backuprunnig.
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
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

public class start_backup extends Service {

	/**
	 * Forwards any broadcast to this service, attaching the received intent as the extra
	 * b4a_internal_intent when it is not null.
	 */
	public static class start_backup_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (start_backup) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, start_backup.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * The live service instance, set in onCreate and cleared in onDestroy. The static subs reach
     * the other modules through its fields, so they depend on the service existing while they run.
     */
    static start_backup mostCurrent;
	
    /**
     * Process-wide runtime context shared by all static subs; it is built once by the first
     * onCreate and, unlike mostCurrent, kept when the service is destroyed.
     */
    public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return start_backup.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds processBA, initializes the process globals
        // through main and loads the event subs; later creations reuse them.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.start_backup");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Reflection call; any failure is rethrown unchecked and aborts service creation.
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
            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.start_backup", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		// service_create runs here only if the starter helper allows it; the runnable that
		// onStartCommand queues until layout is the other place that raises it, and it does so
		// before handling the start.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (start_backup) Create ***");
            processBA.raiseEvent(null, "service_create");
		}
        processBA.runHook("oncreate", this, null);
	}

		/**
		 * Older platform entry point; forwards to onStartCommand with zero flags and start id.
		 */
		public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper accepts the start, the runnable runs handleStart; otherwise the
    	// start is queued until layout.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (start_backup) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: the system does not recreate the service after killing it; later runs
		// come from the alarms this file sets with StartServiceAt or StartReceiverAt.
		return Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Looks up service_start among the loaded subs; when it declares a parameter the intent is
     * wrapped first. _service_start takes an IntentWrapper, so the wrapped form is used here.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (start_backup) Start **");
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
    
    /**
     * Platform timeout callback; passes the start id to a service_timeout event inside a map under
     * the key StartId.
     */
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (start_backup) Timeout **");
        anywheresoftware.b4a.objects.collections.Map map1 = new anywheresoftware.b4a.objects.collections.Map();
        map1.Initialize();
        map1.Put((Object)"StartId", (Object)startId);
        processBA.raiseEvent(null, "service_timeout", map1);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (start_backup) Destroy **");
		// service_destroy runs before processBA.service and mostCurrent are cleared, so its log
		// call can still reach the starter module.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Returns null, so clients cannot bind to this service.
 */
@Override
	public IBinder onBind(android.content.Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set by StartBackup_GenFilelist when any collected file is newer than _lastmodif; Backup_Go uses
 * it for the only-when-changed rule.
 */
public static boolean _changesincelast = false;
/**
 * This and the other _var fields through _vardatumtrenn mirror Backup.udx and are loaded by
 * Backup_Go; text flags such as this one hold the text of True or False and are compared as
 * strings.
 */
public static String _varbackup_ftp = "";
public static String _varbackup_google = "";
public static int _varbackup_ink_mode = 0;
/**
 * Source folder of the backup. After a successful zip StartBackup_GenFilelist points it at the
 * internal cache folder, and the next Backup_Go reloads it from Backup.udx.
 */
public static String _varbackup_qphat = "";
public static String _varbackup_wlan = "";
/**
 * Schedule mode: 0 never, 1 every due run, 2 on the weekday in _varbackupwtag, 3 on the last day
 * of the month; any other value starts no backup and schedules the service at today's target time.
 */
public static byte _varbackupmode = 0;
public static String _varbackuponlychange = "";
public static String _varbackuponlynew = "";
public static boolean _varbackup_ink = false;
public static boolean _varbackup_zip = false;
/**
 * Only its hour and minute are used, as the daily target time.
 */
public static long _varbackuptime = 0L;
public static byte _varbackupwtag = 0;
public static String _varbackupdevice = "";
/**
 * Slots 0 to 2 for year, month and day in _datumnext; the three must be distinct values in that
 * range.
 */
public static byte _vardatumposy = 0;
public static byte _vardatumposm = 0;
public static byte _vardatumposd = 0;
public static String _vardatumtrenn = "";
/**
 * Names of files to upload, relative to _varbackup_qphat, and of archive files, relative to its
 * Archiv subfolder; rebuilt by StartBackup_GenFilelist and handed to the upload services.
 */
public static anywheresoftware.b4a.objects.collections.List _service_filelist_backup = null;
public static anywheresoftware.b4a.objects.collections.List _service_filelist_backup_archiv = null;
public static dateutils._period _periode = null;
/**
 * Upload counts shown in the final notification; Backup_Start resets both before the uploads.
 */
public static int _count_upload = 0;
public static int _count_upload_ftp = 0;
/**
 * Turns on the extra log targets in _logging_backup; _process_globals clears it and service create
 * and start set it.
 */
public static boolean _logging = false;
/**
 * One shared writer that is opened, written and closed on every log call.
 */
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
/**
 * Time of the last finished backup, read from Backup_erl.udx by Backup_Go; StartBackup_GenFilelist
 * treats files newer than it as changed.
 */
public static long _lastmodif = 0L;
/**
 * Result codes from the Drive and FTP steps; BackupSilent_Fin reads them to build the error text.
 */
public static int _result_google = 0;
public static int _result_ftp = 0;
public static RuntimePermissions _rtperm = null;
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
public sbw_abrechnung _sbw_abrechnung = null;
public service_z_info _service_z_info = null;
public servicemodul _servicemodul = null;
public sync_service _sync_service = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Starts the Backup_Go state machine; it runs synchronously up to its first Wait For and continues
 * when the file-list event arrives.
 */
public static void  _backup_go() throws Exception{
ResumableSub_Backup_Go rsub = new ResumableSub_Backup_Go(null);
rsub.resume(processBA, null);
}
/**
 * Decision steps of a backup run as a resumable state machine: each case is one step, state names
 * the next one, and catchState names the case that handles an exception in the current try region,
 * with 0 meaning rethrow.
 */
public static class ResumableSub_Backup_Go extends BA.ResumableSub {
public ResumableSub_Backup_Go(start_backup parent) {
this.parent = parent;
}
start_backup parent;
anywheresoftware.b4a.objects.collections.Map _map_s = null;
long _timenew = 0L;
boolean _backupjn = false;
/**
 * Ticks of the last finished backup; stays 0 when Backup_erl.udx is missing or cannot be parsed.
 */
long _timelastbackup = 0L;
dateutils._period _per = null;
byte _temp = (byte)0;
int _z = 0;
long _today = 0L;
dateutils._period _differenz = null;
dateutils._period _diffsincelastbackup = null;
int _listsize = 0;
int stepMap;
int limitMap;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_logging_backup("Start_Backup, Backup_Go");
// Marks a run in progress; the exits below and BackupSilent_Fin clear it again.
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.True;
_map_s = new anywheresoftware.b4a.objects.collections.Map();
_timenew = 0L;
_backupjn = false;
if (true) break;

case 1:
this.state = 10;
// Reads the last-backup time first; a missing file leaves _timelastbackup at 0.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
// Opens a try region handled by case 8, so an unparsable Backup_erl.udx does not abort the run.
this.state = 9;
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
_timelastbackup = (long)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx")));
_logging_backup("Time aus Backup_erl: "+BA.NumberToString(_timelastbackup));
_logging_backup("Time aus Backup_erl: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_timelastbackup)));
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
// Recovery for a bad Backup_erl.udx: the file is rewritten, but _timelastbackup stays 0 for this
// run.
_logging_backup("Fehler beim Einlesen von Backup_erl.udx, wird neu geschrieben");
_per = new dateutils._period();
_per.Days = (int) (1);
// rewrite the file with a timestamp one day back
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_per.Days*DateTime.TicksPerDay));
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
 if (true) break;

case 10:
// The rest of the run is one try region; any exception jumps to case 119, which logs it and clears
// the running flag before the service is stopped.
this.state = 120;
this.catchState = 119;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 119;
_backupjn = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 13:
this.state = 80;
// Without Backup.udx no settings are loaded; the run goes straight to case 80 with _backupjn false
// and so takes the no-backup path.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup.udx")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_temp = (byte) (0);
// _temp records which setting is being read and the error path logs it, so a failed conversion
// points at its key.
_map_s = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup.udx");
 if (true) break;

case 16:
this.state = 19;
this.stepMap = 1;
// Logs every key and value of Backup.udx over indexes 0 to size-1; an empty map skips the loop.
this.limitMap = (int) (_map_s.getSize()-1);
_z = (int) (0) ;
this.state = 121;
if (true) break;

case 18:
this.state = 122;
_logging_backup(BA.ObjectToString(_map_s.GetKeyAt(_z))+":"+BA.ObjectToString(_map_s.GetValueAt(_z)));
 if (true) break;
case 122:
this.state = 121;
_z = ((int)(0 + _z + this.stepMap)) ;
if (true) break;
case 121:
this.state = 19;
if ((this.stepMap > 0 && _z <= this.limitMap) || (this.stepMap < 0 && _z >= this.limitMap)) {
this.state = 18;
}
 if (true) break;

case 19:
this.state = 20;
_temp = (byte) (1);
_varbackupmode = (byte) (BA.ObjectToNumber(_map_s.Get((Object)("Backup_Mode"))));
_temp = (byte) (2);
_varbackuptime = BA.ObjectToLongNumber(_map_s.Get((Object)("Backup_Time")));
_temp = (byte) (3);
_varbackupwtag = (byte) (BA.ObjectToNumber(_map_s.Get((Object)("Backup_WTag"))));
_temp = (byte) (4);
_varbackupdevice = BA.ObjectToString(_map_s.Get((Object)("Backup_Device")));
_temp = (byte) (5);
_varbackup_wlan = BA.ObjectToString(_map_s.Get((Object)("Backup_WLan")));
_temp = (byte) (6);
_varbackuponlynew = BA.ObjectToString(_map_s.Get((Object)("Backup_OnlyNew")));
_temp = (byte) (6);
_varbackuponlychange = BA.ObjectToString(_map_s.Get((Object)("Backup_OnlyWhenChanged")));
_temp = (byte) (7);
_vardatumposy = (byte) (BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosY"))));
_temp = (byte) (8);
_vardatumposm = (byte) (BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosM"))));
_temp = (byte) (9);
_vardatumposd = (byte) (BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosD"))));
_temp = (byte) (10);
_vardatumtrenn = BA.ObjectToString(_map_s.Get((Object)("Backup_Trenner")));
_temp = (byte) (11);
_varbackup_qphat = BA.ObjectToString(_map_s.Get((Object)("Backup_qPhat")));
_temp = (byte) (12);
_varbackup_google = BA.ObjectToString(_map_s.Get((Object)("Backup_Google")));
_temp = (byte) (13);
_varbackup_ftp = BA.ObjectToString(_map_s.Get((Object)("Backup_FTP")));
_temp = (byte) (14);
// The ink and zip keys have defaults, so a Backup.udx without them still loads: ink false, ink
// mode -1, zip false.
_varbackup_ink = BA.ObjectToBoolean(_map_s.GetDefault((Object)("Backup_Ink"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_temp = (byte) (15);
_varbackup_ink_mode = (int) (BA.ObjectToNumber(_map_s.GetDefault((Object)("Backup_Ink_Mode"),(Object)(-1))));
_temp = (byte) (16);
_varbackup_zip = BA.ObjectToBoolean(_map_s.GetDefault((Object)("Backup_zip"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_logging_backup("01 Mode: "+BA.NumberToString(_varbackupmode));
_logging_backup("02 Time: "+BA.NumberToString(_varbackuptime));
_logging_backup("03 WTag: "+BA.NumberToString(_varbackupwtag));
_logging_backup("04 Device: "+_varbackupdevice);
_logging_backup("05 WLan : "+_varbackup_wlan);
_today = 0L;
// today's date at the configured backup time
_today = mostCurrent._dateutils._setdateandtime(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_varbackuptime),anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_varbackuptime),(int) (0));
// Period from today's target time to now. Example: target 20:00 and now 20:15 give Hours 0 and
// Minutes 15.
_differenz = mostCurrent._dateutils._periodbetween(processBA,_today,anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_logging_backup("06 today  : "+BA.NumberToString(_today));
_logging_backup("06 today Time : "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_today)+"(ausf\u00fchren um..)");
_logging_backup("06 today Date : "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_today)+"(ausf\u00fchren am..)");
_logging_backup("07 Now Time   : "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_logging_backup("08 Diff H : "+BA.NumberToString(_differenz.Hours));
_logging_backup("09 Diff M : "+BA.NumberToString(_differenz.Minutes));
 if (true) break;

case 20:
this.state = 25;
// These three checks only write log lines; they do not change the decision.
if (_differenz.Hours>1) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 25;
_logging_backup("Differenz > 1h");
 if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 31;
if (_differenz.Hours>-1) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 31;
_logging_backup("Differnez > -1h");
 if (true) break;

case 31:
this.state = 32;
if (true) break;

case 32:
this.state = 37;
if (_differenz.Hours< -1) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 37;
_logging_backup("Differenz< -1h");
 if (true) break;

case 37:
this.state = 38;
_logging_backup("10 UDXLog_Offen existiert: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")));
// Age of the last finished backup; with no readable Backup_erl.udx it is measured from tick 0.
_diffsincelastbackup = mostCurrent._dateutils._periodbetween(processBA,_timelastbackup,anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_logging_backup("A Diff D : "+BA.NumberToString(_diffsincelastbackup.Days));
_logging_backup("B Diff H : "+BA.NumberToString(_diffsincelastbackup.Hours));
_logging_backup("C Diff M : "+BA.NumberToString(_diffsincelastbackup.Minutes));
 if (true) break;

case 38:
this.state = 69;
// A Backup_offen.udx marker means an earlier run chose to back up and BackupSilent_Fin has not yet
// cleared it, so the backup is due without consulting the schedule. Otherwise the mode is
// consulted only when Hours is 0 with Minutes at least 0, or Hours is above 1. Target 20:00: now
// 20:15 selects a mode, now 19:50 (Minutes -10) or 21:30 (Hours 1) skips it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")) { 
this.state = 40;
}else if(_differenz.Hours<=1 && (_differenz.Minutes<0 || _differenz.Hours!=0)) { 
this.state = 68;
}else 
{this.state = 42;
}if (true) break;

case 40:
this.state = 69;
_logging_backup("Backup_Offen Existiert!");
_backupjn = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 42:
this.state = 43;
_logging_backup("Select Backup Mode");
if (true) break;

case 43:
this.state = 66;
switch (BA.switchObjectToInt(_varbackupmode,(byte) (0),(byte) (1),(byte) (2),(byte) (3))) {
case 0: {
this.state = 45;
if (true) break;
}
case 1: {
this.state = 47;
if (true) break;
}
case 2: {
this.state = 49;
if (true) break;
}
case 3: {
this.state = 57;
if (true) break;
}
default: {
this.state = 65;
if (true) break;
}
}
;
 if (true) break;

case 45:
this.state = 66;
_backupjn = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 47:
this.state = 66;
_backupjn = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 49:
this.state = 50;
if (true) break;

case 50:
this.state = 55;
// DateTime.GetDayOfWeek counts 1 for Sunday to 7 for Saturday, so Backup_WTag must use that
// numbering.
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==_varbackupwtag) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 55;
_backupjn = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 55:
this.state = 66;
 if (true) break;

case 57:
this.state = 58;
if (true) break;

case 58:
this.state = 63;
// last day of the month
if (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())==mostCurrent._dateutils._numberofdaysinmonth(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))) { 
this.state = 60;
}if (true) break;

case 60:
this.state = 63;
_backupjn = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 63:
this.state = 66;
 if (true) break;

case 65:
this.state = 66;
// Unknown mode: no backup now; the service is scheduled to start at today's target time.
_logging_backup("Start Backup at "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_today)));
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,start_backup.getObject(),_today,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 66:
this.state = 69;
 if (true) break;

case 68:
this.state = 69;
_backupjn = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 69:
this.state = 70;
_logging_backup("11 Backup J/N: "+BA.ObjectToString(_backupjn));
_logging_backup("12 Backup_erl Exist: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx")));
_logging_backup("Diff M : "+BA.NumberToString(_diffsincelastbackup.Minutes));
_logging_backup("Diff H: "+BA.NumberToString(_diffsincelastbackup.Hours));
_logging_backup("Diff D: "+BA.NumberToString(_diffsincelastbackup.Days));
if (true) break;

case 70:
this.state = 79;
// Guard against repeats: a finished backup less than four hours old cancels the run, even one
// forced by Backup_offen.udx. Example: Days 0 and Hours 3 cancels; Days 1 and Hours 0 does not.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx")) { 
this.state = 72;
}if (true) break;

case 72:
this.state = 73;
if (true) break;

case 73:
this.state = 78;
if (_diffsincelastbackup.Hours<4 && _diffsincelastbackup.Days==0) { 
this.state = 75;
}if (true) break;

case 75:
this.state = 78;
_backupjn = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 78:
this.state = 79;
// Reads Backup_erl.udx again into _lastmodif, the cut-off StartBackup_GenFilelist uses; after the
// recovery in case 8 this is now minus one day, and a parse failure here goes to the error path.
_lastmodif = (long)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx")));
 if (true) break;

case 79:
this.state = 80;
 if (true) break;

case 80:
this.state = 81;
_logging_backup("13 Backup Ausf\u00fchren ?: "+BA.ObjectToString(_backupjn));
_logging_backup("lastBackup:  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_timelastbackup)));
_logging_backup("now     :  "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
if (true) break;

case 81:
this.state = 117;
// _backupjn false leads to case 112, which only notifies in one case and schedules the next day.
if (_backupjn) { 
this.state = 83;
}else {
this.state = 112;
}if (true) break;

case 83:
this.state = 84;
_logging_backup("14, Generiere Fileliste");
// Builds the lists, then waits for StartBackup_GenFilelist_fin, whose single parameter is the
// total number of entries in both lists.
_startbackup_genfilelist();
anywheresoftware.b4a.keywords.Common.WaitFor("startbackup_genfilelist_fin", processBA, this, null);
this.state = 123;
return;
case 123:
this.state = 84;
_listsize = (Integer) result[0];
_logging_backup("15, Fin Fileliste");
_logging_backup("ChangeSinceLast: "+BA.ObjectToString(_changesincelast));
_logging_backup("varBackupOnlyChange: "+_varbackuponlychange);
if (true) break;

case 84:
this.state = 110;
// An empty list, or a change rule that fails, ends at case 109.
if (_listsize>0) { 
this.state = 86;
}else {
this.state = 109;
}if (true) break;

case 86:
this.state = 87;
_logging_backup("Filiste >0");
if (true) break;

case 87:
this.state = 107;
// Backup_OnlyWhenChanged is a string flag compared with the text of True and False. Any other
// value, such as empty, means no upload; the run then ends as with an empty list.
if ((_changesincelast && _varbackuponlychange.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) || (_varbackuponlychange.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False)))) { 
this.state = 89;
}else {
this.state = 109;
}if (true) break;

case 89:
this.state = 90;
_logging_backup("Backup 'Go'");
if (true) break;

case 90:
this.state = 93;
// Marks the backup as pending before any upload, so if the run is cut off the next run backs up
// without waiting for the schedule. An existing marker keeps its first time.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 92;
}if (true) break;

case 92:
this.state = 93;
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx",BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
 if (true) break;

case 93:
this.state = 94;
if (true) break;

case 94:
this.state = 106;
// Network type decides the route: Wi-Fi uploads at once, mobile data uploads unless Backup_WLan is
// True, and no network retries in one hour. The upload cases set state -1 before starting
// Backup_Start, so this run returns without StopService and BackupSilent_Fin stops the service
// later.
switch (BA.switchObjectToInt(_checknet(),"wifi","3g","nonet")) {
case 0: {
this.state = 95;
if (true) break;
}
case 1: {
this.state = 97;
if (true) break;
}
case 2: {
this.state = 105;
if (true) break;
}
}
;
 if (true) break;

case 95:
this.state = -1;
_backup_start();
 if (true) break;

case 97:
this.state = 98;
if (true) break;

case 98:
this.state = 103;
if (_varbackup_wlan.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 100;
}else {
this.state = 102;
}if (true) break;

case 100:
this.state = 103;
// WLAN only: retry in one hour
_periode = new dateutils._period();
_periode.Hours = (int) (1);
// Example: now 21:10 gives a retry at 22:10. Backup_offen.udx stays in place, so the retry backs
// up without consulting the schedule.
_timenew = mostCurrent._dateutils._addperiod(processBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow(),_periode);
mostCurrent._notif._titel_big = "UDXLog Backup";
// The date shown is that of _timenew.
mostCurrent._notif._text_big = mostCurrent._starter._loc._localize("txt_Backup_Noti_txtB_Wlan")+_datumnext(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timenew))+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_timenew);
mostCurrent._notif._titel_short = mostCurrent._starter._loc._localize("txt_Backup_Noti_TS_Wlan");
mostCurrent._notif._text_short = mostCurrent._starter._loc._localize("txt_Backup_Noti_txt_S")+_datumnext(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timenew))+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_timenew);
mostCurrent._notif._notibuilder(processBA);
_logging_backup("3g Netz, Start Backup at "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_today)));
// After clearing the flag, the run falls through to case 120, which stops the service until the
// retry alarm fires.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,start_backup.getObject(),_timenew,anywheresoftware.b4a.keywords.Common.True);
_logging_backup("Starter.BackupRunnig=False");
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 102:
this.state = -1;
_backup_start();
 if (true) break;

case 103:
this.state = 106;
 if (true) break;

case 105:
this.state = 106;
// no network: retry in one hour
_periode = new dateutils._period();
_periode.Hours = (int) (1);
_timenew = mostCurrent._dateutils._addperiod(processBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow(),_periode);
mostCurrent._notif._titel_big = "UDXLog Backup";
mostCurrent._notif._text_big = mostCurrent._starter._loc._localize("txt_Backup_Noti_txtB_Net")+_datumnext(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timenew))+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_timenew);
mostCurrent._notif._titel_short = mostCurrent._starter._loc._localize("txt_Backup_Noti_TS_Net");
mostCurrent._notif._text_short = mostCurrent._starter._loc._localize("txt_Backup_Noti_txt_S")+_datumnext(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timenew),(byte) anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timenew))+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_timenew);
mostCurrent._notif._notibuilder(processBA);
_logging_backup("NoNet, Start Backup at "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_today)));
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,start_backup.getObject(),_timenew,anywheresoftware.b4a.keywords.Common.True);
_logging_backup("Starter.BackupRunnig=False");
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 106:
this.state = 107;
 if (true) break;

case 107:
this.state = 110;
 if (true) break;

case 109:
this.state = 110;
// Reached both when no file qualified and when the only-when-changed rule found no change;
// notifies that nothing was saved and sets the next day's alarm through _startbackup_nextday.
_logging_backup("FileListe = 0");
mostCurrent._notif._titel_big = "UDXLog Backup";
mostCurrent._notif._text_big = mostCurrent._starter._loc._localize("txt_Backup_Noti_txtB_Noting");
mostCurrent._notif._titel_short = "UDXLog Backup";
mostCurrent._notif._text_short = mostCurrent._starter._loc._localize("txt_Backup_Noti_TS_Noting");
mostCurrent._notif._notibuilder(processBA);
_logging_backup("Starter.BackupRunnig=False");
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.False;
_logging_backup("Start Next Day, Filiste = 0");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,start_backup.getObject(),_startbackup_nextday());
 if (true) break;

case 110:
this.state = 117;
 if (true) break;

case 112:
this.state = 113;
_logging_backup("Starter.BackupRunnig=False");
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.False;
_logging_backup("Start Next Day, Kein Backup f\u00e4llig");
if (true) break;

case 113:
this.state = 116;
// Notifies only when the run began in the first minute after the target time, meaning Hours 0 and
// Minutes below 1, which includes negative minutes; runs at other times stay silent.
if ((_differenz.Hours==0) && (_differenz.Minutes<1)) { 
this.state = 115;
}if (true) break;

case 115:
this.state = 116;
mostCurrent._notif._titel_big = "UDXLog Backup";
mostCurrent._notif._text_big = mostCurrent._starter._loc._localize("txt_Backup_Noti_txtB_Noting");
mostCurrent._notif._titel_short = "UDXLog Backup";
mostCurrent._notif._text_short = mostCurrent._starter._loc._localize("txt_Backup_Noti_TS_Noting");
mostCurrent._notif._notibuilder(processBA);
 if (true) break;

case 116:
this.state = 117;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,start_backup.getObject(),_startbackup_nextday());
 if (true) break;

case 117:
this.state = 120;
 if (true) break;

case 119:
this.state = 120;
this.catchState = 0;
// _temp tells which Backup.udx key was last being read.
_logging_backup(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
_logging_backup("temp: "+BA.NumberToString(_temp));
_logging_backup("Starter.BackupRunnig=False");
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 120:
this.state = -1;
this.catchState = 0;
_logging_backup("Backup Beendet, StopAutomaticForeground....");
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.False;
// Every path ends here, including the error path, except the two that started an upload.
anywheresoftware.b4a.keywords.Common.StopService(processBA,start_backup.getObject());
if (true) break;

            }
        }
        catch (Exception e0) {
            // catchState 0 means the current step has no handler, so the exception leaves resume;
            // otherwise the handler case runs next and can read the exception through
            // LastException.
            if (this.catchState == 0)
                throw e0;
            this.state = this.catchState;
            processBA.setLastException(e0);
        }
    }
}
}
/**
 * Starts the upload state machine; it runs synchronously up to its first Wait For.
 */
public static void  _backup_start() throws Exception{
ResumableSub_Backup_Start rsub = new ResumableSub_Backup_Start(null);
rsub.resume(processBA, null);
}
/**
 * Upload steps: builds the date map for the uploaders, runs Google Drive and then FTP, each
 * awaited through its finish event, then schedules the next day and reports.
 */
public static class ResumableSub_Backup_Start extends BA.ResumableSub {
public ResumableSub_Backup_Start(start_backup parent) {
this.parent = parent;
}
start_backup parent;
long _timenow = 0L;
int _offset = 0;
String _txtweek = "";
String _txtyear = "";
String _txtmonth = "";
String _txtday = "";
anywheresoftware.b4a.objects.collections.Map _m = null;
int _result_g = 0;
int _result_f = 0;
String _errlong = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_logging_backup("14 Backup Start");
_logging_backup(_varbackup_qphat);
_count_upload = (int) (0);
_count_upload_ftp = (int) (0);
// Shifts now by the time-zone offset in hours times 3,600,000 ms; the date parts below come from
// this shifted value.
_timenow = (long)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-(anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset()*3600000));
// calendar week from the day of year and the weekday of January 1st
_offset = (int) (anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(mostCurrent._dateutils._setdate(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenow),(int) (1),(int) (1)))-1);
// Example: a January 1st on a Wednesday gives offset 3, since Sunday is 1; day of year 10 then
// gives floor((9 + 3) / 7) + 1 = 2.
_txtweek = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor((anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(_timenow)-1+_offset)/(double)7)+1);
_txtyear = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenow));
// Month and day are padded to two digits, so 3 becomes 03.
_txtmonth = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timenow),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_txtday = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timenow),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
// Date parts and ink settings, given to both upload services as _m_ink.
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("Y"),(Object)(_txtyear));
_m.Put((Object)("M"),(Object)(_txtmonth));
_m.Put((Object)("D"),(Object)(_txtday));
_m.Put((Object)("W"),(Object)(_txtweek));
_m.Put((Object)("Ink"),(Object)(_varbackup_ink));
_m.Put((Object)("Mode"),(Object)(_varbackup_ink_mode));
if (true) break;

case 1:
this.state = 10;
if (_varbackup_google.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_logging_backup("Backup Sichern auf Google Drive");
if (true) break;

case 4:
this.state = 9;
// The Drive upload needs a stored token file; without it only an error notification is shown and
// the FTP step still runs.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"oauth2token.dat")) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
// These fields are set before StartService starts the uploader; Wait For then resumes on
// backup_finish, whose int parameter becomes _result_google.
mostCurrent._gdrive_service._mainphath = _varbackup_qphat;
mostCurrent._gdrive_service._varsyncbackup = "Backup";
mostCurrent._gdrive_service._device = _varbackupdevice;
mostCurrent._gdrive_service._silence = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._gdrive_service._filelist_backup = _service_filelist_backup;
mostCurrent._gdrive_service._filelist_backup_archiv = _service_filelist_backup_archiv;
mostCurrent._gdrive_service._m_ink = _m;
mostCurrent._gdrive_service._target = start_backup.getObject();
anywheresoftware.b4a.keywords.Common.StartService(processBA,gdrive_service.getObject());
anywheresoftware.b4a.keywords.Common.WaitFor("backup_finish", processBA, this, null);
this.state = 20;
return;
case 20:
this.state = 9;
_result_g = (Integer) result[0];
_result_google = _result_g;
_logging_backup("Backup Google Fertig");
 if (true) break;

case 8:
this.state = 9;
mostCurrent._notif._titel_short = mostCurrent._starter._loc._localize("txt_err_T");
mostCurrent._notif._text_short = "Google "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._starter._loc._localize("txt_spot_sota_upfail_T")));
mostCurrent._notif._notibuilder(processBA);
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 19;
// FTP starts only after the Drive step has finished, because the Drive branch waits before this
// check is reached.
if (_varbackup_ftp.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_logging_backup("Backup Sichern auf FTP Server");
mostCurrent._ftp_backup._mainphath = _varbackup_qphat;
mostCurrent._ftp_backup._device = _varbackupdevice;
mostCurrent._ftp_backup._silence = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._ftp_backup._filelist_backup = _service_filelist_backup;
mostCurrent._ftp_backup._filelist_backup_archiv = _service_filelist_backup_archiv;
mostCurrent._ftp_backup._target = start_backup.getObject();
mostCurrent._ftp_backup._m_ink = _m;
anywheresoftware.b4a.keywords.Common.StartService(processBA,ftp_backup.getObject());
if (true) break;

case 13:
this.state = 18;
// Waiting for the FTP result is a try region handled by case 17; both outcomes stop the FTP
// service.
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_backup_fin", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 18;
_result_f = (Integer) result[0];
// ftp_backup_fin carries a result code and an error text.
_errlong = (String) result[1];
anywheresoftware.b4a.keywords.Common.StopService(processBA,ftp_backup.getObject());
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
// On an exception _result_f keeps 0, so the final notification shows no FTP error line.
_errlong = "Catch Error Log";
anywheresoftware.b4a.keywords.Common.StopService(processBA,ftp_backup.getObject());
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
_result_ftp = _result_f;
_logging_backup("Backup FTP Fertig, "+_errlong);
 if (true) break;

case 19:
this.state = -1;
// _startbackup_nextday sets the next alarm, and BackupSilent_Fin reports and stops this service.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,start_backup.getObject(),_startbackup_nextday());
_backupsilent_fin();
if (true) break;

            }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            this.state = this.catchState;
            processBA.setLastException(e0);
        }
    }
}
}
/**
 * First step after service_start: waits for the starter service, then runs Backup_Go.
 */
public static void  _backup_start_1() throws Exception{
ResumableSub_Backup_Start_1 rsub = new ResumableSub_Backup_Start_1(null);
rsub.resume(processBA, null);
}
/**
 * Polls the starter service up to 11 times, 100 ms apart, starting it whenever it is paused, and
 * then calls _backup_go.
 */
public static class ResumableSub_Backup_Start_1 extends BA.ResumableSub {
public ResumableSub_Backup_Start_1(start_backup parent) {
this.parent = parent;
}
start_backup parent;
boolean _starte = false;
int _z = 0;
int stepWait;
int limitWait;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_logging_backup("Start_Backup, Backup_Start_1");
_starte = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 10;
this.stepWait = 1;
this.limitWait = (int) (10);
_z = (int) (0) ;
this.state = 16;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
// wait for the starter service before running the backup
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._starter.getObject())) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._starter.getObject());
_logging_backup("Backup_Start_1, Warte Runde: "+BA.NumberToString(_z));
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (100));
this.state = 18;
return;
case 18:
this.state = 9;
if (true) break;

case 8:
this.state = 9;
_starte = anywheresoftware.b4a.keywords.Common.True;
this.state = 10;
if (true) break;

case 9:
this.state = 17;
if (true) break;
case 17:
this.state = 16;
_z = ((int)(0 + _z + this.stepWait)) ;
if (true) break;
case 16:
this.state = 10;
if ((this.stepWait > 0 && _z <= this.limitWait) || (this.stepWait < 0 && _z >= this.limitWait)) {
this.state = 3;
}
if (true) break;

case 10:
this.state = 15;
// Both exits pass this check: a running starter sets _starte, and a loop that runs out leaves _z
// at 11. So Backup_Go runs after at most about 1.1 s of waiting.
if (_starte || _z>=9) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_backup_go();
 if (true) break;

case 15:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Ends an upload run: builds the notification from the results and the enabled targets, turns the
 * pending marker into the done marker, clears the running flag and stops the service.
 */
public static String  _backupsilent_fin() throws Exception{
String _txt = "";
_logging_backup("Start_Backup, BackupSilent_Fin");
_txt = "";
// FTP codes 2 and 3 each add their own error line; other codes add nothing.
switch (BA.switchObjectToInt(_result_ftp,(int) (2),(int) (3))) {
case 0: {
_txt = anywheresoftware.b4a.keywords.Common.CRLF+"FTP"+", "+mostCurrent._starter._loc._localize("txt_sync_ftp_cfe");
 break; }
case 1: {
_txt = anywheresoftware.b4a.keywords.Common.CRLF+"FTP"+", "+mostCurrent._starter._loc._localize("txt_sync_ftp_lffe");
 break; }
}
;
// A Drive result above 1 adds the Drive error text, placed after any FTP text and a comma, with
// the whole text led by a line break.
if (_result_google>1) { 
if (_txt.length()>0) { 
_txt = _txt+",";
 };
_txt = anywheresoftware.b4a.keywords.Common.CRLF+_txt+mostCurrent._starter._loc._localize("txt_err_at_google");
 };
mostCurrent._notif._titel_big = mostCurrent._starter._loc._localize("txt_Backup_UDX");
mostCurrent._notif._titel_short = mostCurrent._starter._loc._localize("txt_Backup_fin_S");
// Text by enabled targets: both give the Drive and FTP counts, FTP alone gives the FTP count, and
// every other case, Drive alone or none, uses the Drive text.
if (_varbackup_google.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True)) && _varbackup_ftp.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
mostCurrent._notif._text_big = mostCurrent._starter._loc._localizeparams("txt_Backup_fin_L_B",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(Object)(_count_upload),(Object)(_count_upload_ftp)}))+_txt;
 }else if(_varbackup_ftp.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
mostCurrent._notif._text_big = mostCurrent._starter._loc._localizeparams("txt_Backup_fin_L_F",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(Object)(_count_upload_ftp)}))+_txt;
 }else {
mostCurrent._notif._text_big = mostCurrent._starter._loc._localizeparams("txt_Backup_fin_L_G",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(Object)(_count_upload)}))+_txt;
 };
mostCurrent._notif._text_short = mostCurrent._starter._loc._localize("txt_Backup_fin_K")+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
mostCurrent._notif._notibuilder(processBA);
mostCurrent._gdrive_service._varsyncbackup = "";
// Backup_erl.udx takes the marker's modification time, which is when the pending marker was first
// written, so files changed during the upload count as new next time; deleting the marker ends the
// pending state.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")) { 
_logging_backup("15 Backup_offen:"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")));
// Without the Drive step nothing has marked the backup done yet.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")));
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx");
 };
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx")) { 
_logging_backup("Backup_erl:"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx")));
 };
_logging_backup("Starter.BackupRunnig=False");
mostCurrent._starter._backuprunnig = anywheresoftware.b4a.keywords.Common.False;
_logging_backup("Backup Ende========================");
anywheresoftware.b4a.keywords.Common.StopService(processBA,start_backup.getObject());
return "";
}
public static String  _checknet() throws Exception{
SocketWrapper.ServerSocketWrapper _server1 = null;
_server1 = new SocketWrapper.ServerSocketWrapper();
if ((_server1.GetMyWifiIP()).equals("127.0.0.1") == false) { 
return "wifi";
 }
if ((_server1.GetMyIP()).equals("127.0.0.1") == false) { 
return "3g";
 }
return "nonet";
}
/**
 * No body; the zip result reaches StartBackup_GenFilelist through its Wait For on complete, as the
 * Boolean in result[0].
 */
public static void  _complete(boolean _t) throws Exception{
}
/**
 * Formats a date in the configured order. Example: PosD 0, PosM 1, PosY 2 and separator '.' with
 * day 5 and month 3 give '5.3.' followed by the year. Parts are not zero-padded, a position
 * outside 0 to 3 throws, repeated positions leave a slot empty, and slot 3 is overwritten by the
 * joined text.
 */
public static String  _datumnext(int _y,byte _month,byte _day) throws Exception{
String[] _dt = null;
_dt = new String[(int) (4)];
java.util.Arrays.fill(_dt,"");
// arrange year, month and day in the configured order
_dt[_vardatumposy] = BA.NumberToString(_y);
_dt[_vardatumposm] = BA.NumberToString(_month);
_dt[_vardatumposd] = BA.NumberToString(_day);
_dt[(int) (3)] = _dt[(int) (0)]+_vardatumtrenn+_dt[(int) (1)]+_vardatumtrenn+_dt[(int) (2)];
if (true) return _dt[(int) (3)];
return "";
}
/**
 * No body; Backup_Start's Wait For on backup_finish receives the int as result[0].
 */
public static void  _backup_finish(int _r) throws Exception{
}
/**
 * No body; the FTP result code and error text arrive in Backup_Start as result[0] and result[1].
 */
public static void  _ftp_backup_fin(int _res,String _err) throws Exception{
}
/**
 * No body; Backup_Go's Wait For reads the count as result[0].
 */
public static void  _startbackup_genfilelist_fin(int _listsize) throws Exception{
}
/**
 * Writes one line as date, time and text. With _logging on it goes to Log_UDXLog.txt while the
 * starter is paused, or to the starter's logger while it runs, each with fallbacks. Every call,
 * whatever _logging holds, also appends to Log_UDXLog_Backup.txt in the default external folder;
 * that write has no fallback, so its failure reaches the caller.
 */
public static String  _logging_backup(String _t) throws Exception{
if (_logging) { 
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._starter.getObject())) { 
try {
// Opens in append mode and closes after one line, so the shared writer keeps no file open between
// calls; on failure the external root folder is tried.
_writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_rtperm.GetSafeDirDefaultExternal(""),"Log_UDXLog.txt",anywheresoftware.b4a.keywords.Common.True).getObject());
_writer.WriteLine(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_t)));
_writer.Close();
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
// fall back to the external root directory
_writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._starter._dirrootexternal,"Log_UDXLog.txt",anywheresoftware.b4a.keywords.Common.True).getObject());
_writer.WriteLine(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_t)));
_writer.Close();
 }
;
 }else {
try {
// While the starter runs, log through its logger; on failure try the default external folder, then
// the external root.
mostCurrent._starter._cl._lg(_t);
 } 
       catch (Exception e36) {
			processBA.setLastException(e36);
try {
_writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_rtperm.GetSafeDirDefaultExternal(""),"Log_UDXLog.txt",anywheresoftware.b4a.keywords.Common.True).getObject());
_writer.WriteLine(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_t)));
_writer.Close();
 } 
       catch (Exception e43) {
			processBA.setLastException(e43);
_writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(mostCurrent._starter._dirrootexternal,"Log_UDXLog.txt",anywheresoftware.b4a.keywords.Common.True).getObject());
_writer.WriteLine(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_t)));
_writer.Close();
 }
;
 };
 };
 };
_writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_rtperm.GetSafeDirDefaultExternal(""),"Log_UDXLog_Backup.txt",anywheresoftware.b4a.keywords.Common.True).getObject());
_writer.WriteLine(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_t)));
_writer.Close();
return "";
}
/**
 * Resets the settings, counters, results and flags, and creates the shared writer, lists and
 * permissions helper; _logging starts off.
 */
public static String  _process_globals() throws Exception{
_varbackupmode = (byte) (0);
_varbackuptime = 0L;
_varbackupdevice = "";
_varbackup_qphat = "";
_varbackup_wlan = "";
_varbackupwtag = (byte) (0);
_varbackuponlynew = "";
_varbackuponlychange = "";
_varbackup_ink = false;
_varbackup_ink_mode = 0;
_varbackup_zip = false;
_varbackup_google = "";
_varbackup_ftp = "";
_vardatumposy = (byte) (0);
_vardatumposm = (byte) (0);
_vardatumposd = (byte) (0);
_vardatumtrenn = "";
// _periode is shared; the retry paths and _startbackup_nextday each set a new one.
_periode = new dateutils._period();
_lastmodif = 0L;
_logging = false;
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_count_upload = 0;
_count_upload_ftp = 0;
_service_filelist_backup = new anywheresoftware.b4a.objects.collections.List();
_service_filelist_backup_archiv = new anywheresoftware.b4a.objects.collections.List();
_result_ftp = 0;
_result_google = 0;
_rtperm = new RuntimePermissions();
_changesincelast = false;
return "";
}
/**
 * Turns logging on before the first log line of the service.
 */
public static String  _service_create() throws Exception{
_logging = anywheresoftware.b4a.keywords.Common.True;
_logging_backup("Backup Start========================");
_logging_backup("Start_Backup, Service Create");
return "";
}
public static String  _service_destroy() throws Exception{
_logging_backup("Backup Service Destroy========================");
return "";
}
/**
 * Begins a run through _backup_start_1; the starting intent is not read.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
_logging = anywheresoftware.b4a.keywords.Common.True;
_logging_backup("Start_Backup, Service Start, es ist: "+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" / "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_backup_start_1();
return "";
}
/**
 * Starts the file-list state machine and returns its wrapper; Backup_Go ignores the wrapper and
 * waits for the StartBackup_GenFilelist_fin event instead.
 */
public static Common.ResumableSubWrapper  _startbackup_genfilelist() throws Exception{
ResumableSub_StartBackup_GenFilelist rsub = new ResumableSub_StartBackup_GenFilelist(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Collects the .db files to back up from the source folder and its Archiv subfolder, zips them
 * when that is set, and raises StartBackup_GenFilelist_fin with the total count.
 */
public static class ResumableSub_StartBackup_GenFilelist extends BA.ResumableSub {
public ResumableSub_StartBackup_GenFilelist(start_backup parent) {
this.parent = parent;
}
start_backup parent;
anywheresoftware.b4a.objects.collections.List _filelist = null;
String _varfile = "";
long _varletztesbackup = 0L;
int _n = 0;
long _lastmode = 0L;
anywheresoftware.b4a.objects.collections.List _filelistarchiv = null;
String _quellphat = "";
int _i = 0;
int _z = 0;
anywheresoftware.b4a.objects.collections.List _tmpliste = null;
String[] _tmparray = null;
zipmanager _zm = null;
String _zipfolder = "";
String _zipdateiname = "";
boolean _success = false;
String _listlen = "";
int stepSizes;
int limitSizes;
int stepScan;
int limitScan;
int stepArchive;
int limitArchive;
int stepBackupList;
int limitBackupList;
int stepArchiveList;
int limitArchiveList;
int stepZipList;
int limitZipList;
int stepZipArchive;
int limitZipArchive;
int stepTempList;
int limitTempList;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
_logging_backup(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
_logging_backup("StartBackup_GenFileList");
_logging_backup("qPhat:"+_varbackup_qphat);
// Reset for each run; set again below for any file newer than _lastmodif.
_changesincelast = anywheresoftware.b4a.keywords.Common.False;
_filelist = new anywheresoftware.b4a.objects.collections.List();
_varfile = "";
_varletztesbackup = 0L;
if (true) break;

case 1:
this.state = 6;
// With Backup_OnlyNew True, only files newer than the last finished backup are listed; otherwise
// the cut-off is 0 and every .db file is listed. Example: a file older than _lastmodif is listed
// only in the second case and does not set _changesincelast.
if (_varbackuponlynew.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_varletztesbackup = _lastmodif;
 if (true) break;

case 5:
this.state = 6;
_varletztesbackup = 0L;
 if (true) break;

case 6:
this.state = 7;
_logging_backup("varLetztesBackup: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_varletztesbackup)));
if (true) break;

case 7:
this.state = 70;
this.catchState = 69;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 69;
// The shared lists are initialized and emptied in place, not replaced.
_service_filelist_backup.Initialize();
_service_filelist_backup_archiv.Initialize();
_service_filelist_backup.Clear();
_service_filelist_backup_archiv.Clear();
_filelist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_varbackup_qphat);
_logging_backup("-------------------");
if (true) break;

case 10:
this.state = 13;
this.stepSizes = 1;
this.limitSizes = (int) (_filelist.getSize()-1);
_n = (int) (0) ;
this.state = 97;
if (true) break;

case 12:
this.state = 98;
_varfile = BA.ObjectToString(_filelist.Get(_n));
_logging_backup(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varfile))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.File.LastModified(_varbackup_qphat,_varfile))));
 if (true) break;
case 98:
this.state = 97;
_n = ((int)(0 + _n + this.stepSizes)) ;
if (true) break;
case 97:
this.state = 13;
if ((this.stepSizes > 0 && _n <= this.limitSizes) || (this.stepSizes < 0 && _n >= this.limitSizes)) {
this.state = 12;
}
 if (true) break;

case 13:
this.state = 14;
_logging_backup("-------------------");
if (true) break;

case 14:
this.state = 52;
this.stepScan = 1;
this.limitScan = (int) (_filelist.getSize()-1);
_n = (int) (0) ;
this.state = 99;
if (true) break;

case 16:
this.state = 17;
_varfile = BA.ObjectToString(_filelist.Get(_n));
 if (true) break;

case 17:
this.state = 30;
// database files in the main folder
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_varbackup_qphat,_varfile)==anywheresoftware.b4a.keywords.Common.False && _varfile.contains(".db")) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
_lastmode = 0L;
_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(_varbackup_qphat,_varfile);
 if (true) break;

case 20:
this.state = 29;
// A file is listed when newer than the cut-off and marks a change when newer than _lastmodif; the
// name test is a substring check, so any name containing .db qualifies.
if (_lastmode>_varletztesbackup) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_logging_backup(_varfile);
_logging_backup(anywheresoftware.b4a.keywords.Common.DateTime.Date(_lastmode)+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_lastmode)+" Datei zuletzt ge\u00e4ndert am/um");
_logging_backup(anywheresoftware.b4a.keywords.Common.DateTime.Date(_lastmodif)+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_lastmodif)+" Letztes Backup");
_service_filelist_backup.Add((Object)(_varfile));
if (true) break;

case 23:
this.state = 28;
if (_lastmode>_lastmodif) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 28;
_changesincelast = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 28:
this.state = 29;
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = 51;
// Only a subfolder named exactly Archiv is scanned, one level deep and with the same rules; its
// files go to the archive list.
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_varbackup_qphat,_varfile)==anywheresoftware.b4a.keywords.Common.True && _varfile.equals("Archiv")) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
_filelistarchiv = new anywheresoftware.b4a.objects.collections.List();
_quellphat = _varbackup_qphat+"/Archiv";
_filelistarchiv.Initialize();
_filelistarchiv = anywheresoftware.b4a.keywords.Common.File.ListFiles(_quellphat);
if (true) break;

case 33:
this.state = 50;
this.stepArchive = 1;
this.limitArchive = (int) (_filelistarchiv.getSize()-1);
_i = (int) (0) ;
this.state = 101;
if (true) break;

case 35:
this.state = 36;
_varfile = BA.ObjectToString(_filelistarchiv.Get(_i));
 if (true) break;

case 36:
this.state = 49;
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_quellphat,_varfile)==anywheresoftware.b4a.keywords.Common.False && _varfile.contains(".db")) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(_quellphat,_varfile);
 if (true) break;

case 39:
this.state = 48;
if (_lastmode>_varletztesbackup) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_service_filelist_backup_archiv.Add((Object)(_varfile));
if (true) break;

case 42:
this.state = 47;
if (_lastmode>_lastmodif) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 47;
_changesincelast = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 47:
this.state = 48;
 if (true) break;

case 48:
this.state = 49;
 if (true) break;

case 49:
this.state = 102;
 if (true) break;
case 102:
this.state = 101;
_i = ((int)(0 + _i + this.stepArchive)) ;
if (true) break;
case 101:
this.state = 50;
if ((this.stepArchive > 0 && _i <= this.limitArchive) || (this.stepArchive < 0 && _i >= this.limitArchive)) {
this.state = 35;
}
 if (true) break;

case 50:
this.state = 51;
 if (true) break;

case 51:
this.state = 100;
 if (true) break;
case 100:
this.state = 99;
_n = ((int)(0 + _n + this.stepScan)) ;
if (true) break;
case 99:
this.state = 52;
if ((this.stepScan > 0 && _n <= this.limitScan) || (this.stepScan < 0 && _n >= this.limitScan)) {
this.state = 16;
}
 if (true) break;

case 52:
this.state = 53;
_logging_backup("Service_FileList_Backup.Size: "+BA.NumberToString(_service_filelist_backup.getSize()));
_logging_backup("Service_FileList_Backup_Archiv.Size: "+BA.NumberToString(_service_filelist_backup_archiv.getSize()));
if (true) break;

case 53:
this.state = 60;
// Log-only loops over both lists.
if (_service_filelist_backup.getSize()>=0) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
if (true) break;

case 56:
this.state = 59;
this.stepBackupList = 1;
this.limitBackupList = (int) (_service_filelist_backup.getSize()-1);
_z = (int) (0) ;
this.state = 103;
if (true) break;

case 58:
this.state = 104;
_logging_backup("Service_FileList_Backup "+BA.NumberToString(_z)+"-"+BA.ObjectToString(_service_filelist_backup.Get(_z)));
 if (true) break;
case 104:
this.state = 103;
_z = ((int)(0 + _z + this.stepBackupList)) ;
if (true) break;
case 103:
this.state = 59;
if ((this.stepBackupList > 0 && _z <= this.limitBackupList) || (this.stepBackupList < 0 && _z >= this.limitBackupList)) {
this.state = 58;
}
 if (true) break;

case 59:
this.state = 60;
if (true) break;

case 60:
this.state = 67;
if (_service_filelist_backup_archiv.getSize()>=0) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
if (true) break;

case 63:
this.state = 66;
this.stepArchiveList = 1;
this.limitArchiveList = (int) (_service_filelist_backup_archiv.getSize()-1);
_z = (int) (0) ;
this.state = 105;
if (true) break;

case 65:
this.state = 106;
_logging_backup("Service_FileList_Backup "+BA.NumberToString(_z)+"-"+BA.ObjectToString(_service_filelist_backup_archiv.Get(_z)));
 if (true) break;
case 106:
this.state = 105;
_z = ((int)(0 + _z + this.stepArchiveList)) ;
if (true) break;
case 105:
this.state = 66;
if ((this.stepArchiveList > 0 && _z <= this.limitArchiveList) || (this.stepArchiveList < 0 && _z >= this.limitArchiveList)) {
this.state = 65;
}
 if (true) break;

case 66:
this.state = 67;
 if (true) break;

case 67:
this.state = 70;
 if (true) break;

case 69:
this.state = 70;
this.catchState = 0;
// A listing failure is logged and the run goes on with whatever the lists hold, including the zip
// step and the final event.
_logging_backup("Fehler beim Ertellen der Fileliste zum Z\u00e4hlen");
_logging_backup(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 if (true) break;

case 70:
this.state = 96;
this.catchState = 0;
// Zips only when zip is on and something was found; names are made into full paths, with archive
// entries under _quellphat.
if (_varbackup_zip && _service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize()>0) { 
this.state = 72;
}if (true) break;

case 72:
this.state = 73;
_tmpliste = new anywheresoftware.b4a.objects.collections.List();
_tmpliste.Initialize();
_logging_backup("Backup as Zip");
if (true) break;

case 73:
this.state = 80;
if (_service_filelist_backup.getSize()>0) { 
this.state = 75;
}if (true) break;

case 75:
this.state = 76;
if (true) break;

case 76:
this.state = 79;
this.stepZipList = 1;
this.limitZipList = (int) (_service_filelist_backup.getSize()-1);
_i = (int) (0) ;
this.state = 107;
if (true) break;

case 78:
this.state = 108;
_tmpliste.Add((Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_varbackup_qphat,BA.ObjectToString(_service_filelist_backup.Get(_i)))));
_logging_backup(anywheresoftware.b4a.keywords.Common.File.Combine(_varbackup_qphat,BA.ObjectToString(_service_filelist_backup.Get(_i))));
 if (true) break;
case 108:
this.state = 107;
_i = ((int)(0 + _i + this.stepZipList)) ;
if (true) break;
case 107:
this.state = 79;
if ((this.stepZipList > 0 && _i <= this.limitZipList) || (this.stepZipList < 0 && _i >= this.limitZipList)) {
this.state = 78;
}
 if (true) break;

case 79:
this.state = 80;
 if (true) break;

case 80:
this.state = 87;
if (_service_filelist_backup_archiv.getSize()>0) { 
this.state = 82;
}if (true) break;

case 82:
this.state = 83;
if (true) break;

case 83:
this.state = 86;
this.stepZipArchive = 1;
this.limitZipArchive = (int) (_service_filelist_backup_archiv.getSize()-1);
_i = (int) (0) ;
this.state = 109;
if (true) break;

case 85:
this.state = 110;
_tmpliste.Add((Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_quellphat,BA.ObjectToString(_service_filelist_backup_archiv.Get(_i)))));
_logging_backup(anywheresoftware.b4a.keywords.Common.File.Combine(_quellphat,BA.ObjectToString(_service_filelist_backup_archiv.Get(_i))));
 if (true) break;
case 110:
this.state = 109;
_i = ((int)(0 + _i + this.stepZipArchive)) ;
if (true) break;
case 109:
this.state = 86;
if ((this.stepZipArchive > 0 && _i <= this.limitZipArchive) || (this.stepZipArchive < 0 && _i >= this.limitZipArchive)) {
this.state = 85;
}
 if (true) break;

case 86:
this.state = 87;
 if (true) break;

case 87:
this.state = 88;
// The zipper takes a String array, so the path list is copied into one of the same size.
_tmparray = new String[_tmpliste.getSize()];
java.util.Arrays.fill(_tmparray,"");
if (true) break;

case 88:
this.state = 91;
this.stepTempList = 1;
this.limitTempList = (int) (_tmpliste.getSize()-1);
_z = (int) (0) ;
this.state = 111;
if (true) break;

case 90:
this.state = 112;
_tmparray[_z] = BA.ObjectToString(_tmpliste.Get(_z));
 if (true) break;
case 112:
this.state = 111;
_z = ((int)(0 + _z + this.stepTempList)) ;
if (true) break;
case 111:
this.state = 91;
if ((this.stepTempList > 0 && _z <= this.limitTempList) || (this.stepTempList < 0 && _z >= this.limitTempList)) {
this.state = 90;
}
 if (true) break;

case 91:
this.state = 92;
_zm = new zipmanager();
_zm._initialize(processBA);
_zipfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
// The archive goes to the internal cache folder under a name from servicemodul for the ink mode
// plus .zip; the Wait For on complete yields the success flag.
_zipdateiname = mostCurrent._servicemodul._getdateinamebackup(processBA,(byte) _varbackup_ink_mode)+".zip";
_logging_backup("Zip nach: "+_zipdateiname);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _zm._zipasync(_tmparray,anywheresoftware.b4a.keywords.Common.File.Combine(_zipfolder,_zipdateiname)));
this.state = 113;
return;
case 113:
this.state = 92;
_success = (Boolean) result[0];
_logging_backup("zip success "+BA.ObjectToString(_success));
 if (true) break;

case 92:
this.state = 95;
if (_success) { 
this.state = 94;
}if (true) break;

case 94:
this.state = 95;
// upload the zip archive instead of the single files
_service_filelist_backup.Clear();
_service_filelist_backup.Add((Object)(_zipdateiname));
_service_filelist_backup_archiv.Clear();
// Backup_Start passes this folder to the uploaders as _mainphath, so they read the zip from the
// cache; Backup.udx restores the real source on the next Backup_Go. If zipping failed, the
// individual files stay listed.
_varbackup_qphat = _zipfolder;
 if (true) break;

case 95:
this.state = 96;
 if (true) break;

case 96:
this.state = -1;
_listlen = BA.NumberToString(_service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize());
_logging_backup("Fileliste l\u00e4nge: "+_listlen);
_logging_backup(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
// Wakes the Wait For in Backup_Go with the total entry count; after a successful zip that count is
// 1.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,start_backup.getObject(),"StartBackup_GenFilelist_fin",(Object)(_service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize()));
if (true) break;

            }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            this.state = this.catchState;
            processBA.setLastException(e0);
        }
    }
}
}
/**
 * Sets the next start at the configured time: today if that time is still ahead, else tomorrow.
 * Example: target 20:00 and now 21:10 give tomorrow 20:00; now 19:00 gives today 20:00.
 */
public static String  _startbackup_nextday() throws Exception{
long _now = 0L;
long _today = 0L;
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_today = mostCurrent._dateutils._setdateandtime(processBA,anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_now),anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_now),anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_now),anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_varbackuptime),anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_varbackuptime),(int) (0));
_logging_backup("Es ist: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+anywheresoftware.b4a.keywords.Common.CRLF+"Today: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_today))+" (Today = sollzeit Heute)");
_logging_backup("Today: "+BA.NumberToString(_today));
_logging_backup("Now  : "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
if (_today<anywheresoftware.b4a.keywords.Common.DateTime.getNow()) { 
_periode = new dateutils._period();
_periode.Days = (int) (1);
_today = mostCurrent._dateutils._addperiod(processBA,_today,_periode);
 };
new Phone();
// From SDK 29 on, the alarm starts the backupreciver receiver; below that it starts this service
// directly.
if (Phone.getSdkVersion()>=29) { 
mostCurrent._starter._cl._lg("Set Start Reciver: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_today)));
anywheresoftware.b4a.keywords.Common.StartReceiverAt(processBA,(Object)(mostCurrent._backupreciver.getObject()),_today,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._starter._cl._lg("Set Start Service: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_today)));
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,start_backup.getObject(),_today,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
}
