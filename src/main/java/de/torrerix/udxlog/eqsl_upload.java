/*
 * Runs an Android service that uploads two in-memory lists of ADIF record lines, home and
 * portable, to the eQSL ImportADIF form and sends a summary to main. Service_Start resets the
 * shared counters, fills a missing second login from the first, and awaits Upload_Liste for the
 * home list, then for the portable list only if home succeeded. Upload_Liste writes the header and
 * records into one temporary cache file and uploads it in batches through UploadFile, which posts
 * the file and lets ParseHTML add to the static success and duplicate counters. Each step reports
 * back through a ..._Fin sub called delayed, whose event the awaiting WaitFor catches. Lists,
 * header and credentials are read from static fields, so they have to be set before the service
 * starts.
 */
package de.torrerix.udxlog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

 public class eqsl_upload extends Service{
    /**
     * Lines written at the top of every temporary upload file, before any records.
     */
    public static List _adif_header;
    /**
     * Combined size of both lists, used only as the denominator in the progress text.
     */
    public static int _countmengeupload;
    /**
     * Records in the file batch now being built; cleared at the start of each list and after each
     * successful batch.
     */
    public static int _countqsos;
    /**
     * Records written to upload files since Service_Start; it is not cleared between the home and
     * portable lists, so progress keeps counting across both.
     */
    public static int _countuploaded;
    /**
     * Duplicate lines reported by eQSL, summed over all batches by ParseHTML.
     */
    public static int _dupcounter;
    public static String _eqsl_pw_1 = "";
    public static String _eqsl_pw_2 = "";
    public static String _eqsl_user_1 = "";
    public static String _eqsl_user_2 = "";
    public static List _liste_home;
    public static List _liste_port;
    /**
     * Records eQSL reports as added, summed over all batches by ParseHTML.
     */
    public static int _successcounter;
    /**
     * Live service instance, set in onCreate and cleared in onDestroy; the static subs reach the
     * other modules through it.
     */
    static eqsl_upload mostCurrent;
    /**
     * Process-wide B4A context, created once by the first onCreate and kept across service
     * restarts.
     */
    public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public importieren _importieren = null;
    public dbutils _dbutils = null;
    public ftp_backup _ftp_backup = null;
    public export_service _export_service = null;
    public statemanager _statemanager = null;
    public backupreciver _backupreciver = null;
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

    public static Class<?> getObject() {
        return eqsl_upload.class;
    }

	    @Override
	    public void onCreate() {
	        super.onCreate();
	        mostCurrent = this;
	        // Process setup happens only once, when no earlier instance has created processBA.
	        if (processBA == null) {
		        processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.eqsl_upload");
		        if (BA.isShellModeRuntimeCheck(processBA)) {
		            processBA.raiseEvent2(null, true, "SHELL", false);
		        }
				try {
                    // Runs main's process-globals setup by reflection before the subs are loaded;
                    // any failure aborts creation as a RuntimeException.
                    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
		        // Builds the name-to-method table that raiseEvent and handleStart look up.
		        processBA.loadHtSubs(this.getClass());
	  	        ServiceHelper.init();
	        }
	        _service = new ServiceHelper(this);
	        processBA.service = this;
	        
	        if (BA.isShellModeRuntimeCheck(processBA)) {
	            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.eqsl_upload", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
	        // service_create is raised here only when the starter helper allows it; otherwise
	        // onStartCommand raises it later together with the start.
	        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		        processBA.setActivityPaused(false);
                BA.LogInfo("*** Service (eqsl_upload) Create ***");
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
	    	// If the helper can start now it runs handleStart itself; the else branch queues
	    	// create and start until addWaitForLayout releases them, then removes the wait.
	    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
                public void run() {
                    handleStart(intent);
						
                }
            }))
						;
			else {
				ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
					public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (eqsl_upload) Create **");
                        processBA.raiseEvent(null, "service_create");
					    handleStart(intent);
                        ServiceHelper.StarterHelper.removeWaitForLayout();
					}
				});
			}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		    // START_NOT_STICKY means Android does not recreate the service with a null intent
		    // after killing it.
		    return android.app.Service.START_NOT_STICKY;
	    }
        public void onTaskRemoved(android.content.Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
        }
	    private void handleStart(android.content.Intent intent) {
    	    BA.LogInfo("** Service (eqsl_upload) Start **");
    	    java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	    if (startEvent != null) {
    	    	// The intent is wrapped and passed only when the service_start sub declares a
    	    	// parameter, as _service_start here does.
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
	    	BA.LogInfo("** Service (eqsl_upload) Timeout **");
            // The timeout event gets a Map with the start id under the key StartId.
            anywheresoftware.b4a.objects.collections.Map params = new anywheresoftware.b4a.objects.collections.Map();
            params.Initialize();
            params.Put("StartId", startId);
	        processBA.raiseEvent(null, "service_timeout", params);
	    }
	    
	    @Override
	    public void onDestroy() {
                super.onDestroy();
                BA.LogInfo("** Service (eqsl_upload) Destroy **");
		        processBA.raiseEvent(null, "service_destroy");
                // Clearing processBA.service and mostCurrent after the destroy event keeps later
                // calls from reaching a dead instance.
                processBA.service = null;
		        mostCurrent = null;
		        processBA.setActivityPaused(true);
            processBA.runHook("ondestroy", this, null);
            
	    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
        public static class eqsl_upload_BR extends android.content.BroadcastReceiver {

            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                BA.LogInfo("** Receiver (eqsl_upload) OnReceive **");
                // Forwards the broadcast to the service, keeping the received intent as the
                // b4a_internal_intent extra.
                android.content.Intent in = new android.content.Intent(context, eqsl_upload.class);
                if (intent != null)
                    in.putExtra("b4a_internal_intent", intent);
                ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
            }


    }

public static java.lang.String  _service_create() throws Exception{
mostCurrent._starter._cl._lg("Create Sevice eQSL");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static void  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Returns at once; the ResumableSub runs until its first WaitFor and continues when the awaited
// event fires.
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
/**
 * State machine for Service_Start: each return after WaitFor suspends it, and resume continues at
 * the stored state with the event's arguments in result.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.torrerix.udxlog.eqsl_upload parent,anywheresoftware.b4a.objects.IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
de.torrerix.udxlog.eqsl_upload parent;
anywheresoftware.b4a.objects.IntentWrapper _startingintent;
boolean _erfolg = false;
anywheresoftware.b4a.keywords.StringBuilderWrapper _txtret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("Start Sevice eQSL");
parent._successcounter = (int) (0);
parent._dupcounter = (int) (0);
parent._countqsos = (int) (0);
parent._countuploaded = (int) (0);
// Example: 300 home and 150 portable lines give 450, the total shown in every progress message.
parent._countmengeupload = (int) (parent._liste_home.getSize()+parent._liste_port.getSize());
if (true) break;

case 1:
this.state = 6;
if (parent._eqsl_user_2.equalsIgnoreCase("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// without a second user the home account is used for the portable log
parent._eqsl_user_2 = parent._eqsl_user_1;
 if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
this.state = 12;
// An empty second password likewise takes the first one; these fallbacks stay in the static fields
// after the run.
if (parent._eqsl_pw_2.equalsIgnoreCase("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
parent._eqsl_pw_2 = parent._eqsl_pw_1;
 if (true) break;

case 12:
this.state = 13;
;
// Upload_Liste is called delayed and its result arrives as the upload_liste_fin event, whose
// single Boolean is read as result[0].
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,parent.getObject(),"Upload_Liste",(Object)(parent._liste_home),(Object)("Home"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 13;
_erfolg = (Boolean) result[0];
parent.mostCurrent._starter._cl._lg(" Upload Home erfolgt: "+BA.ObjectToString(_erfolg));
if (true) break;

case 13:
this.state = 16;
// The portable list is uploaded only after a successful home run; an empty home list counts as
// success.
if (_erfolg) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,parent.getObject(),"Upload_Liste",(Object)(parent._liste_port),(Object)("Port"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", processBA, this, null);
this.state = 22;
return;
case 22:
this.state = 16;
_erfolg = (Boolean) result[0];
parent.mostCurrent._starter._cl._lg(" Upload Port erfolgt: "+BA.ObjectToString(_erfolg));
 if (true) break;

case 16:
this.state = 17;
;
_txtret = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txtret.Initialize();
// Builds an HTML fragment; processed is success plus duplicates against both list sizes, e.g. 10
// added and 2 duplicates of 15 give 12 of 15.
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF+"<BR>Add Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._successcounter))+anywheresoftware.b4a.keywords.Common.CRLF+"<BR>Dups: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._dupcounter))+anywheresoftware.b4a.keywords.Common.CRLF+"<BR>Verarbeitet: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(int) (parent._dupcounter+parent._successcounter))+" von "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(int) (parent._liste_home.getSize()+parent._liste_port.getSize()))+"\t"+anywheresoftware.b4a.keywords.Common.CRLF);
if (true) break;

case 17:
this.state = 20;
// After a failed run the localized text under key txt_UserPass_err is appended below the counts.
if (anywheresoftware.b4a.keywords.Common.Not(_erfolg)) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("<BR>");
_txtret.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append("<BR>");
_txtret.Append(parent.mostCurrent._starter._loc._localize("txt_UserPass_err"));
 if (true) break;

case 20:
this.state = -1;
;
// Main receives the finished report through UploadToeQSL_Fin, then the service leaves automatic
// foreground mode.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.mostCurrent._main.getObject(),"UploadToeQSL_Fin",(Object)(_txtret.ToString()));
parent.mostCurrent._starter._cl._lg("eQSL Upload Beendet");
parent.mostCurrent._service.StopAutomaticForeground();
 if (true) break;

            }
        }
    }
}
/**
 * Resets every static field to its start value; credentials and lists are empty until other code
 * fills them.
 */
public static String  _process_globals() throws Exception{
_eqsl_user_1 = "";
_eqsl_pw_1 = "";
_eqsl_user_2 = "";
_eqsl_pw_2 = "";
_successcounter = 0;
_dupcounter = 0;
_countqsos = 0;
_countmengeupload = 0;
_adif_header = new anywheresoftware.b4a.objects.collections.List();
_liste_home = new anywheresoftware.b4a.objects.collections.List();
_liste_port = new anywheresoftware.b4a.objects.collections.List();
_countqsos = 0;
_countuploaded = 0;
return "";
}
/**
 * Empty handler whose only role is to let the jobdone event reach the WaitFor in UploadFile.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Starts the upload of one list; _homeport equal to Home selects the first login and any other
 * value the second.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _upload_liste(anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) throws Exception{
ResumableSub_Upload_Liste rsub = new ResumableSub_Upload_Liste(null,_adif_liste_ul,_homeport);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine for Upload_Liste: states 35 and 36 form the for loop over the list, 6 to 20 its
 * body, and 21 onward the final upload.
 */
public static class ResumableSub_Upload_Liste extends BA.ResumableSub {
public ResumableSub_Upload_Liste(de.torrerix.udxlog.eqsl_upload parent,anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) {
this.parent = parent;
this._adif_liste_ul = _adif_liste_ul;
this._homeport = _homeport;
}
de.torrerix.udxlog.eqsl_upload parent;
anywheresoftware.b4a.objects.collections.List _adif_liste_ul;
String _homeport;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
/**
 * Set to 1 once a batch upload fails, so the final upload is skipped.
 */
byte _sucb = 0;
int _maxqsos = 0;
int _z = 0;
String _txt_v = "";
String _txt = "";
boolean _suc = false;
int step6;
int limit6;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("Upload_Liste: "+_homeport+", "+BA.NumberToString(_adif_liste_ul.getSize()));
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sucb = (byte)(0);
// Only the batch count is cleared here; the upload total keeps running from the previous list.
parent._countqsos = (int) (0);
// a file is uploaded as soon as it holds more than maxqsos QSOs
_maxqsos = (int) (199);
if (true) break;

case 1:
this.state = 34;
// An empty list skips file writing and goes to state 33, which reports success.
if (_adif_liste_ul.getSize()>0) { 
this.state = 3;
}else {
this.state = 33;
}if (true) break;

case 3:
this.state = 4;
// The old temporary file is deleted and reopened without append, so the first batch starts empty
// apart from the header.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"UDXLog_eQSL_Upload_tmp.adi");
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
// ADIF header
_tw.WriteList(parent._adif_header);
 if (true) break;

case 4:
this.state = 21;
step6 = 1;
// Loop bounds run from 0 to size minus 1 with step 1, checked in state 35.
limit6 = (int) (_adif_liste_ul.getSize()-1);
_z = (int) (0) ;
this.state = 35;
if (true) break;

case 6:
this.state = 7;
// Each list item is written as one line; its text is taken as a complete ADIF record.
_tw.WriteLine(BA.ObjectToString(_adif_liste_ul.Get(_z)));
parent._countqsos = (int) (parent._countqsos+1);
parent._countuploaded = (int) (parent._countuploaded+1);
if (true) break;

case 7:
this.state = 20;
// Example: 450 QSOs give uploads after 200 and 400 lines, then 50 at the end. _countqsos is
// cleared after a successful batch and at the start of each list.
if (parent._countqsos>_maxqsos) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_tw.Close();
// Start of the range for the progress text, e.g. 200 uploaded with 200 in the batch shows QSO 0 -
// 200/450.
_txt_v = BA.NumberToString((parent._countuploaded-parent._countqsos));
_txt = parent.mostCurrent._starter._loc._localize("txt_UpFile_eQSL")+"\nQSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload);
// Progress goes to main's ProgDiagAlt_Change before each upload starts.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.mostCurrent._main.getObject(),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 10:
this.state = 15;
if ((_homeport).equals("Home")) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
parent.mostCurrent._starter._cl._lg("4-Upload Home");
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
 if (true) break;

case 14:
this.state = 15;
parent.mostCurrent._starter._cl._lg("5-Upload Port");
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
 if (true) break;

case 15:
this.state = 16;
;
// UploadFile ends by calling UploadFile_Fin delayed, and that event resumes this wait with the
// Boolean result.
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", processBA, this, null);
this.state = 37;
return;
case 37:
this.state = 16;
_suc = (Boolean) result[0];
;
if (true) break;

case 16:
this.state = 19;
if (_suc==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_sucb = (byte)(1);
// a failed upload ends the loop
this.state = 21;
 if (true) break;

case 19:
this.state = 20;
// Reopening without append truncates the file, so the next batch holds only the header and new
// records.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
// ADIF header
_tw.WriteList(parent._adif_header);
parent._countqsos = (int) (0);
 if (true) break;

case 20:
this.state = 36;
;
 if (true) break;

case 21:
this.state = 22;
;
// Closes the last writer whether the loop ran to its end or broke off.
_tw.Close();
if (true) break;

case 22:
this.state = 31;
// the rest is uploaded unless an earlier upload failed or nothing is left
if (_suc==anywheresoftware.b4a.keywords.Common.True && parent._countqsos>0) { 
this.state = 24;
}else if(_sucb==0 && parent._countqsos>0) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
_txt_v = BA.NumberToString((parent._countuploaded-parent._countqsos));
_txt = parent.mostCurrent._starter._loc._localize("txt_UpFile_eQSL")+"\nQSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.mostCurrent._main.getObject(),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 25:
this.state = 30;
if ((_homeport).equals("Home")) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
parent.mostCurrent._starter._cl._lg("6-Upload Home");
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
 if (true) break;

case 29:
this.state = 30;
parent.mostCurrent._starter._cl._lg("7-Upload Port");
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
 if (true) break;

case 30:
this.state = 31;
;
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", processBA, this, null);
this.state = 38;
return;
case 38:
this.state = 31;
_suc = (Boolean) result[0];
;
 if (true) break;

case 31:
this.state = 34;
;
 if (true) break;

case 33:
this.state = 34;
_suc = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 34:
this.state = -1;
;
parent.mostCurrent._starter._cl._lg("Upload Liste Suc: "+BA.ObjectToString(_suc));
// The list result is reported as Upload_liste_Fin, the event Service_Start waits for.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.getObject(),"Upload_liste_Fin",(Object)(_suc));
if (true) break;

case 35:
this.state = 21;
// Step is always 1, so only the ascending test applies; past the end control goes to state 21.
if (this.step6 > 0 && _z <= limit6 || this.step6 < 0 && _z >= limit6) this.state = 6;
if (true) break;

case 36:
this.state = 35;
_z = _z + this.step6 ;
if (true) break;

            }
        }
    }
}
/**
 * Empty sub; calling it delayed raises the upload_liste_fin event that Service_Start awaits.
 */
public static void  _upload_liste_fin(boolean _suc) throws Exception{
}
/**
 * Posts the current temporary file with the given login; the outcome comes back as the
 * uploadfile_fin event, not through the returned wrapper.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _uploadfile(String _user,String _pw) throws Exception{
ResumableSub_UploadFile rsub = new ResumableSub_UploadFile(null,_user,_pw);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static void  _uploadfile_fin(boolean _suc) throws Exception{
}
public static class ResumableSub_UploadFile extends BA.ResumableSub {
public ResumableSub_UploadFile(de.torrerix.udxlog.eqsl_upload parent,String _user,String _pw) {
this.parent = parent;
this._user = _user;
this._pw = _pw;
}
de.torrerix.udxlog.eqsl_upload parent;
String _user;
String _pw;
/**
 * One HTTP job per call; it is created fresh, so no state carries over between batches.
 */
httpjob _h_eqsl = null;
httpjob._multipartfiledata _fd = null;
boolean _sucret = false;
anywheresoftware.b4a.objects.collections.Map _nv = null;
String _sresult = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("Upload eQSL File");
_h_eqsl = new httpjob();
_fd = new httpjob._multipartfiledata();
_sucret = false;
_fd.Initialize();
_fd.Dir = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
_fd.FileName = "UDXLog_eQSL_Upload_tmp.adi";
// The file is attached as the multipart part named Filename; the form fields are built in the map
// below.
_fd.KeyName = "Filename";
_fd.ContentType = "application/octet-stream";
_nv = new anywheresoftware.b4a.objects.collections.Map();
_nv.Initialize();
_nv.Put((Object)("EQSL_USER"),(Object)(_user));
_nv.Put((Object)("EQSL_PSWD"),(Object)(_pw));
_nv.Put((Object)("FILE"),(Object)("UDXLog_eQSL_Upload_tmp.adi"));
_nv.Put((Object)("SUBMIT"),(Object)("Upload It"));
// The job's target is this module, so its completion fires the jobdone event handled here.
_h_eqsl._initialize(processBA,"",eqsl_upload.getObject());
_h_eqsl._postmultipart("https://www.eQSL.cc/qslcard/ImportADIF.cfm",_nv,anywheresoftware.b4a.keywords.Common.ArrayToList((Object[])(new Object[]{_fd})));
// The request timeout is 2 × 60 × 1000 = 120000 ms, two minutes.
_h_eqsl._getrequest().setTimeout((int) (2*60*1000));
// Passing the job as sender makes the wait resume only for this job's jobdone event.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_eqsl));
this.state = 7;
return;
case 7:
this.state = 1;
;
_h_eqsl = (httpjob) result[0];
if (true) break;

case 1:
this.state = 6;
// A failed HTTP request counts as a failed upload and its error message is logged; a good reply is
// judged by its text.
if (_h_eqsl._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_sresult = _h_eqsl._getstring();
_sucret = _parsehtml(_sresult);
 if (true) break;

case 5:
this.state = 6;
_sucret = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._starter._cl._lg(_h_eqsl._errormessage);
 if (true) break;

case 6:
this.state = -1;
;
parent.mostCurrent._starter._cl._lg("Upload File Fin: "+BA.ObjectToString(_sucret));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,parent.getObject(),"UploadFile_Fin",(Object)(_sucret));
if (true) break;

            }
        }
    }
}
/**
 * Scans the eQSL reply line by line: counts duplicate lines, adds the number added from a result
 * line, and returns false when the user/password mismatch text appears, otherwise true.
 */
public static boolean  _parsehtml(String _htmlcode) throws Exception{
String[] _verr = null;
int _i = 0;
boolean _suc = false;
String[] _errecode = null;
mostCurrent._starter._cl._lg("ParseHTML");
mostCurrent._starter._cl._lg(_htmlcode);
try { 
_suc = anywheresoftware.b4a.keywords.Common.True;
// Option 2 of Regex.Split2 is CASE_INSENSITIVE, so "BODY>" and "br>" match in any case.
_verr = anywheresoftware.b4a.keywords.Common.Regex.Split2("BODY>",(int) (2),_htmlcode);
// Index 1 is the text after the first BODY> match, i.e. the body content.
_verr = anywheresoftware.b4a.keywords.Common.Regex.Split2("br>",(int) (2),_verr[(int) (1)]);
{
final int step12 = 1;
final int limit12 = (int) (_verr.length-1);
// Split2 has no limit: the body yields one piece per "br>" line, so each duplicate line counts
// once.
for (_i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
if (_verr[_i].toLowerCase().contains("bad record: duplicate")) { 
_dupcounter = (int) (_dupcounter+1);
 };
if (_verr[_i].toLowerCase().contains("records add")) { 
// Example: a line reading Result: 5 out of 7 records added splits to Result: 5, which becomes 5
// once the prefix is removed and trimmed.
_errecode = anywheresoftware.b4a.keywords.Common.Regex.Split2("out of",(int) (2),_verr[_i]);
_successcounter = (int) (_successcounter+Double.parseDouble(_errecode[(int) (0)].toLowerCase().replace("result:","").trim()));
 };
if (_verr[_i].toLowerCase().contains("no match on eqsl_user/eqsl_pswd")) { 
_suc = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
 } 
       catch (Exception e38) {
			// Parse errors are logged and _suc keeps the value it had when the exception was
			// thrown.
			processBA.setLastException(e38);
mostCurrent._starter._cl._lg("Fehler bei ParseHTML");
mostCurrent._starter._cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
mostCurrent._starter._cl._lg(BA.ObjectToString(_suc));
return _suc;
}
}
