package de.torrerix.udxlog;

import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class importieren extends  android.app.Service{

	public static class importieren_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (importieren) OnReceive **");
			Intent in = new Intent(context, importieren.class);
			// The original broadcast travels as an extra so service_start can see it through the
			// intent wrapper.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    static importieren mostCurrent;

	public static Class<?> getObject() {
		return importieren.class;
	}
	private ServiceHelper _service;
	public static BA processBA;
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
		// processBA and the sub table are built only on the first create in a process and kept
		// across service restarts.
		if (processBA == null) {
			processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.importieren");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true,"SHELL", false);
			}
			try {
				// Runs main's initializeProcessGlobals through reflection once per process, so the
				// process globals of all modules are set before any event of this service. Any
				// failure is rethrown and aborts creation.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.importieren", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper returns false, service_create is not raised here; the deferred
        // runnable in onStartCommand raises it before the first start.
        if (!false && ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (importieren) Create ***");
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
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
		public void run() {
            handleStart(intent);
        }}))
			;
		else {
			// Deferred path: create event and start are raised together, in that order, from the
			// queued runnable.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (importieren) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: the system does not restart the service on its own after it is killed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (importieren) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start receives the intent wrapper only when the sub declares a parameter.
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
    	BA.LogInfo("** Service (importieren) Timeout **");
        // The start id is passed inside a Map under the key "StartId".
        anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
        map.Initialize();
        map.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", map);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (importieren) Destroy **");
		// service_destroy is raised before processBA.service and mostCurrent are cleared, so the
		// handler can still use them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

public static String _pfad = "";
public static String _datei = "";
public static String _rueksprung = "";
public static anywheresoftware.b4a.objects.collections.List _adif_liste = null;
public static anywheresoftware.b4a.objects.collections.Map _adif_felder = null;
public static String _import_typ = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public de.torrerix.udxlog.main _main = null;
public de.torrerix.udxlog.starter _starter = null;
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
public de.torrerix.udxlog.sync_service _sync_service = null;
public de.torrerix.udxlog.b4xcollections _b4xcollections = null;
public de.torrerix.udxlog.httputils2service _httputils2service = null;
public de.torrerix.udxlog.xuiviewsutils _xuiviewsutils = null;
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 18;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 19;BA.debugLine="Private pfad As String 'ign";
_pfad = "";
 //BA.debugLineNum = 20;BA.debugLine="Private datei As String 'ign";
_datei = "";
 //BA.debugLineNum = 21;BA.debugLine="Public rueksprung As String 'ign";
_rueksprung = "";
 //BA.debugLineNum = 22;BA.debugLine="Public adif_liste As List";
_adif_liste = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 24;BA.debugLine="Public adif_felder As Map";
_adif_felder = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 25;BA.debugLine="Private import_typ As String 'ign";
_import_typ = "";
 //BA.debugLineNum = 26;BA.debugLine="End Sub";
return "";
}
public static String  _service_create() throws Exception{
 //BA.debugLineNum = 68;BA.debugLine="Sub Service_Create";
 //BA.debugLineNum = 71;BA.debugLine="End Sub";
return "";
}
public static void  _adif_import() throws Exception{
// The record is cut at every "<"; element 0 is whatever stood before the first tag, so the field
// loop starts at 1.
ResumableSub_ADIF_Import rsub = new ResumableSub_ADIF_Import(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ADIF_Import extends BA.ResumableSub {
public ResumableSub_ADIF_Import(de.torrerix.udxlog.importieren parent) {
this.parent = parent;
}
de.torrerix.udxlog.importieren parent;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String _adif_in = "";
String _feld = "";
String _daten = "";
anywheresoftware.b4a.objects.collections.Map _datensatz = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _vomberg = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _zumberg = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _kommentar = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _tmp_rest = null;
int _lenadif = 0;
int _lentmp = 0;
long _id = 0L;
String[] _split_header = null;
String[] _split_records = null;
int _recordindex = 0;
String[] _tmp_myref = null;
String[] _tmp_ref = null;
byte _cnt_myref = 0;
byte _cnt_ref = 0;
String[] _split_fields = null;
int _fieldindex = 0;
int _index = 0;
int limit1;
int step1;
int limit30;
int step30;
int limit64;
int step64;
int limit71;
int step71;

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
 //BA.debugLineNum = 33;BA.debugLine="Sub ADIF_Import";
parent.mostCurrent._starter._cl._lg /*String*/ ("ADIF Import");
 //BA.debugLineNum = 35;BA.debugLine="Private tr As TextReader";
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
 //BA.debugLineNum = 36;BA.debugLine="Private adif_in As String";
_adif_in = "";
 //BA.debugLineNum = 37;BA.debugLine="Private Feld As String";
_feld = "";
 //BA.debugLineNum = 38;BA.debugLine="Private Daten As String";
_daten = "";
 //BA.debugLineNum = 39;BA.debugLine="Private Datensatz As Map";
_datensatz = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 40;BA.debugLine="Private vomBerg As StringBuilder";
_vomberg = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 41;BA.debugLine="Private zumBerg As StringBuilder";
_zumberg = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 42;BA.debugLine="Private Kommentar As StringBuilder";
_kommentar = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 43;BA.debugLine="Private tmp_rest As StringBuilder  'überbleibsel";
_tmp_rest = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 44;BA.debugLine="Private lenadif, lentmp As Int";
_lenadif = 0;
_lentmp = 0;
 //BA.debugLineNum = 45;BA.debugLine="Private id As Long";
_id = anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),(int) (-30),(int) (0),(int) (0));
 //BA.debugLineNum = 47;BA.debugLine="vomBerg.Initialize";
_vomberg.Initialize();
 //BA.debugLineNum = 48;BA.debugLine="zumBerg.Initialize";
_zumberg.Initialize();
 //BA.debugLineNum = 49;BA.debugLine="Kommentar.Initialize";
_kommentar.Initialize();
 //BA.debugLineNum = 50;BA.debugLine="tmp_rest.Initialize";
_tmp_rest.Initialize();
 //BA.debugLineNum = 55;BA.debugLine="adif_liste.Initialize";
_adif_liste.Initialize();
 //BA.debugLineNum = 56;BA.debugLine="adif_felder.Initialize";
_adif_felder.Initialize();
 //BA.debugLineNum = 57;BA.debugLine="tr.Initialize2(File.OpenInput(pfad,datei),\"iso-85";
_tr.Initialize2((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_pfad,_datei).getObject()),"iso-8859-1");
 //BA.debugLineNum = 58;BA.debugLine="adif_in = tr.ReadAll";
_adif_in = _tr.ReadAll();
 //BA.debugLineNum = 60;BA.debugLine="Dim split_header() As String = Regex.Split2(\"<eoh";
_split_header = anywheresoftware.b4a.keywords.Common.Regex.Split2("<eoh>",(int) (2),_adif_in);
 //BA.debugLineNum = 61;BA.debugLine="If split_header.Length > 1 Then";
if (true) break;

case 1:
//if
this.state = 182;
// Without a header marker no record is read. The state goes straight to 182, so Main is still
// called back with an empty adif_liste.
if (_split_header.length>1) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 65;BA.debugLine="Dim split_records() As String = Regex.Split2(\"<eo";
_split_records = anywheresoftware.b4a.keywords.Common.Regex.Split2("<eor>",(int) (2),_split_header[(int) (1)].replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),""));
 //BA.debugLineNum = 66;BA.debugLine="For recordIndex = 0 To split_records.Length-1";
if (true) break;

case 4:
//for
this.state = 181;
step1 = 1;
limit1 = (int) (_split_records.length-1);
_recordindex = (int) (0) ;
this.state = 183;
if (true) break;

case 6:
//C
this.state = 7;
// Sleep(0) returns here and re-enters resume at state 185 once per record. This gives the message
// queue a turn during long imports. All per-record state must live in fields of this class,
// because locals do not survive the return.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 185;
return;

case 7:
//for
this.state = 127;
step30 = 1;
limit30 = (int) (_split_fields.length-1);
_fieldindex = (int) (1) ;
this.state = 186;
if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 98;BA.debugLine="lenadif=0";
_lenadif = (int) (0);
 //BA.debugLineNum = 99;BA.debugLine="lentmp=0";
_lentmp = (int) (0);
 //BA.debugLineNum = 101;BA.debugLine="Try";
if (true) break;

case 10:
//try
this.state = 126;
// From here until state 126 resets it, an exception resumes at state 125.
this.catchState = 125;
this.state = 12;
if (true) break;

case 12:
//C
this.state = 13;
this.catchState = 125;
 //BA.debugLineNum = 102;BA.debugLine="Feld = split_fields(fieldIndex).SubString2(0,spl";
_feld = _split_fields[_fieldindex].substring((int) (0),_split_fields[_fieldindex].indexOf(":")).toLowerCase();
 //BA.debugLineNum = 103;BA.debugLine="lenadif = split_fields(fieldIndex).SubString2(sp";
_lenadif = (int)(Double.parseDouble(_split_fields[_fieldindex].substring((int) (_split_fields[_fieldindex].indexOf(":")+1),_split_fields[_fieldindex].indexOf(">"))));
 //BA.debugLineNum = 104;BA.debugLine="lentmp = split_fields(fieldIndex).IndexOf(\">\")";
_lentmp = (int) (_split_fields[_fieldindex].indexOf(">")+1);
 //BA.debugLineNum = 105;BA.debugLine="Daten = split_fields(fieldIndex).SubString2(lent";
_daten = _split_fields[_fieldindex].substring(_lentmp,(int) (_lenadif+_lentmp));
 //BA.debugLineNum = 108;BA.debugLine="If Feld=\"my_city\" Or Feld=\"my_qth\" Then";
if (true) break;

case 13:
//if
this.state = 22;
if (_feld.equals("my_city") || _feld.equals("my_qth")) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
 //BA.debugLineNum = 109;BA.debugLine="If vomBerg.Length > 1 Then vomBerg.Append(\";\")'";
if (true) break;

case 16:
//if
this.state = 21;
// Runs before the switch for my_city and my_qth, so a ";" separator goes in before the next part.
// It is added only when vomBerg already holds more than one character, e.g. "Ort1" then "Ort2"
// gives "Ort1;Ort2".
if (_vomberg.getLength()>1) { 
this.state = 18;
;}if (true) break;

case 18:
//C
this.state = 21;
_vomberg.Append(";");
if (true) break;

case 21:
//C
this.state = 22;
;
 //BA.debugLineNum = 112;BA.debugLine="Select Case Feld";
if (true) break;

case 22:
//select
this.state = 123;
// switchObjectToInt returns the first matching index. Feld was lowercased at 345, so matching here
// does not depend on the case used in the file.
switch (BA.switchObjectToInt(_feld,"qso_date","time_on","call","band","freq","mode","rst_sent","rst_rcvd","my_city","my_qth","qsl_sent","qslsdate","qsl_rcvd","qslrdate","my_sota_ref","my_gma_ref","qth","wca","my_wca","sota_ref","gma_ref","station_callsign","comment","gridsquare","my_sig","sig","sig")) {
case 0: {
this.state = 24;
if (true) break;
}
case 1: {
this.state = 26;
if (true) break;
}
case 2: {
this.state = 28;
if (true) break;
}
case 3: {
this.state = 30;
if (true) break;
}
case 4: {
this.state = 32;
if (true) break;
}
case 5: {
this.state = 40;
if (true) break;
}
case 6: {
this.state = 42;
if (true) break;
}
case 7: {
this.state = 44;
if (true) break;
}
case 8: {
this.state = 46;
if (true) break;
}
case 9: {
this.state = 48;
if (true) break;
}
case 10: {
this.state = 50;
if (true) break;
}
case 11: {
this.state = 52;
if (true) break;
}
case 12: {
this.state = 54;
if (true) break;
}
case 13: {
this.state = 56;
if (true) break;
}
case 14: {
this.state = 62;
if (true) break;
}
case 15: {
this.state = 64;
if (true) break;
}
case 16: {
this.state = 66;
if (true) break;
}
case 17: {
this.state = 68;
if (true) break;
}
case 18: {
this.state = 70;
if (true) break;
}
case 19: {
this.state = 72;
if (true) break;
}
case 20: {
this.state = 74;
if (true) break;
}
case 21: {
this.state = 76;
if (true) break;
}
case 22: {
this.state = 78;
if (true) break;
}
case 23: {
this.state = 80;
if (true) break;
}
case 24:
case 25: {
this.state = 82;
if (true) break;
}
case 26: {
this.state = 114;
if (true) break;
}
default: {
this.state = 116;
if (true) break;
}
}
if (true) break;

case 24:
//C
this.state = 123;
 //BA.debugLineNum = 113;BA.debugLine="Case \"qso_date\": Datensatz.Put(\"datum\",Daten)";
_datensatz.Put((Object)("datum"),(Object)(_daten));
 if (true) break;
case 26:
//C
this.state = 123;
 //BA.debugLineNum = 114;BA.debugLine="Case \"time_on\": Datensatz.Put(\"zeit\",Daten.SubSt";
_datensatz.Put((Object)("zeit"),(Object)(_daten.substring((int) (0),2)+":"+_daten.substring(2,4)));
 if (true) break;
case 28:
//C
this.state = 123;
 //BA.debugLineNum = 115;BA.debugLine="Case \"call\": Datensatz.Put(\"call\",Daten) 'Rufzei";
_datensatz.Put((Object)("call"),(Object)(_daten));
 if (true) break;
case 30:
//C
this.state = 123;
 //BA.debugLineNum = 116;BA.debugLine="Case \"band\": Datensatz.Put(\"band\",Daten.ToLowerC";
_datensatz.Put((Object)("band"),(Object)(_daten.toLowerCase()));
 if (true) break;
case 32:
//C
this.state = 33;
 //BA.debugLineNum = 117;BA.debugLine="Case \"freq\":";
if (true) break;

case 33:
//if
this.state = 38;
// band was preset to "", so freq only fills band when no band field came earlier. A band field
// that comes after freq overwrites this value.
if (_datensatz.GetDefault((Object)("band"),(Object)("")).equals("")) { 
this.state = 35;
}if (true) break;

case 35:
//C
this.state = 38;
 //BA.debugLineNum = 119;BA.debugLine="Datensatz.Put(\"band\",format_QRG(Daten))";
_datensatz.Put((Object)("band"),(Object)(_format_qrg(_daten)));
 if (true) break;
case 38:
//C
this.state = 123;
;
 if (true) break;
case 40:
//C
this.state = 123;
 //BA.debugLineNum = 121;BA.debugLine="Case \"mode\" : Datensatz.Put(\"mode\", Daten)";
_datensatz.Put((Object)("mode"),(Object)(_daten));
 if (true) break;
case 42:
//C
this.state = 123;
 //BA.debugLineNum = 122;BA.debugLine="Case \"rst_sent\": Datensatz.Put(\"send\",Daten)";
_datensatz.Put((Object)("send"),(Object)(_daten));
 if (true) break;
case 44:
//C
this.state = 123;
 //BA.debugLineNum = 123;BA.debugLine="Case \"rst_rcvd\": Datensatz.Put(\"recive\",Daten) '";
_datensatz.Put((Object)("recive"),(Object)(_daten));
 if (true) break;
case 46:
//C
this.state = 123;
 //BA.debugLineNum = 124;BA.debugLine="Case \"my_city\": vomBerg.Append(Daten)";
_vomberg.Append(_daten);
 if (true) break;
case 48:
//C
this.state = 123;
 //BA.debugLineNum = 125;BA.debugLine="Case \"my_qth\": vomBerg.Append(Daten)";
_vomberg.Append(_daten);
 if (true) break;
case 50:
//C
this.state = 123;
 //BA.debugLineNum = 126;BA.debugLine="Case \"qsl_sent\": Datensatz.Put(\"qsl_snd\",Daten)'";
_datensatz.Put((Object)("qsl_snd"),(Object)(_daten));
 if (true) break;
case 52:
//C
this.state = 123;
 //BA.debugLineNum = 127;BA.debugLine="Case \"qslsdate\": Datensatz.Put(\"qsl_snd_date\",Da";
_datensatz.Put((Object)("qsl_snd_date"),(Object)(_daten));
 if (true) break;
case 54:
//C
this.state = 123;
 //BA.debugLineNum = 128;BA.debugLine="Case \"qsl_rcvd\": Datensatz.Put(\"qsl_rcv\",Daten)";
_datensatz.Put((Object)("qsl_rcv"),(Object)(_daten));
 if (true) break;
case 56:
//C
this.state = 57;
 //BA.debugLineNum = 129;BA.debugLine="Case \"qslrdate\":";
if (true) break;

case 57:
//if
this.state = 60;
// The qslrdate value itself is not stored. It only marks the QSO as received with today's date
// when no qsl_rcv field was seen before it.
if (_datensatz.ContainsKey((Object)("qsl_rcv"))==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 59;
}if (true) break;

case 59:
//C
this.state = 60;
 //BA.debugLineNum = 131;BA.debugLine="Datensatz.Put(\"qsl_rcv\",DateTime.Date(DateTime.N";
_datensatz.Put((Object)("qsl_rcv"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
 if (true) break;
case 60:
//C
this.state = 123;
;
 if (true) break;
case 62:
//C
this.state = 123;
 //BA.debugLineNum = 133;BA.debugLine="Case \"my_sota_ref\"";
 //BA.debugLineNum = 134;BA.debugLine="tmp_MyRef(cnt_MyRef) = Daten";
_tmp_myref[_cnt_myref] = _daten;
 //BA.debugLineNum = 135;BA.debugLine="cnt_MyRef=cnt_MyRef+1";
_cnt_myref = (byte) (_cnt_myref+1);
 if (true) break;
case 64:
//C
this.state = 123;
 //BA.debugLineNum = 136;BA.debugLine="Case \"my_gma_ref\"";
 //BA.debugLineNum = 137;BA.debugLine="tmp_MyRef(cnt_MyRef) = Daten";
_tmp_myref[_cnt_myref] = _daten;
 //BA.debugLineNum = 138;BA.debugLine="cnt_MyRef=cnt_MyRef+1";
_cnt_myref = (byte) (_cnt_myref+1);
 if (true) break;
case 66:
//C
this.state = 123;
 //BA.debugLineNum = 139;BA.debugLine="Case \"qth\": zumBerg.Append(Daten)";
_zumberg.Append(_daten);
 if (true) break;
case 68:
//C
this.state = 123;
 //BA.debugLineNum = 140;BA.debugLine="Case \"wca\" :tmp_Ref(cnt_Ref)=Daten";
_tmp_ref[_cnt_ref] = _daten;
 //BA.debugLineNum = 141;BA.debugLine="cnt_Ref=cnt_Ref+1";
_cnt_ref = (byte) (_cnt_ref+1);
 if (true) break;
case 70:
//C
this.state = 123;
 //BA.debugLineNum = 142;BA.debugLine="Case \"my_wca\":tmp_MyRef(cnt_MyRef)=Daten";
_tmp_myref[_cnt_myref] = _daten;
 //BA.debugLineNum = 143;BA.debugLine="cnt_MyRef=cnt_MyRef+1";
_cnt_myref = (byte) (_cnt_myref+1);
 if (true) break;
case 72:
//C
this.state = 123;
 //BA.debugLineNum = 144;BA.debugLine="Case \"sota_ref\": tmp_Ref(cnt_Ref)=Daten";
_tmp_ref[_cnt_ref] = _daten;
 //BA.debugLineNum = 145;BA.debugLine="cnt_Ref=cnt_Ref+1";
_cnt_ref = (byte) (_cnt_ref+1);
 if (true) break;
case 74:
//C
this.state = 123;
 //BA.debugLineNum = 146;BA.debugLine="Case \"gma_ref\": tmp_Ref(cnt_Ref)=Daten";
_tmp_ref[_cnt_ref] = _daten;
 //BA.debugLineNum = 147;BA.debugLine="cnt_Ref=cnt_Ref+1";
_cnt_ref = (byte) (_cnt_ref+1);
 if (true) break;
case 76:
//C
this.state = 123;
 //BA.debugLineNum = 148;BA.debugLine="Case \"station_callsign\"' Rufzeichen von SBW da";
;
if (true) break;

case 78:
//C
this.state = 123;
 //BA.debugLineNum = 150;BA.debugLine="Case \"comment\" : Kommentar.Append(Daten)";
_kommentar.Append(_daten);
 if (true) break;
case 80:
//C
this.state = 123;
 //BA.debugLineNum = 151;BA.debugLine="Case \"gridsquare\" 'Paar Sonderfälle zusammen eint";
 //BA.debugLineNum = 152;BA.debugLine="tmp_rest.Append(\"<\").Append(Feld).Append(\":\").Append";
_tmp_rest.Append("<gridsquare:").Append(BA.NumberToString(_daten.length())).Append(">").Append(_daten);
 if (true) break;
// For my_sig and sig the field right after is consumed here too. fieldIndex is advanced, so the
// outer loop does not visit that field again. The sig value itself is not stored.
case 82:
//C
this.state = 83;
 //BA.debugLineNum = 157;BA.debugLine="If fieldIndex+1 <= split_fields.Length-1 Then 'wi";
if (true) break;

case 83:
//if
this.state = 112;
if (_fieldindex+1<=_split_fields.length-1) { 
this.state = 85;
}else {
this.state = 105;
}if (true) break;

case 85:
//C
this.state = 86;
 //BA.debugLineNum = 158;BA.debugLine="fieldIndex=fieldIndex+1";
_fieldindex = _fieldindex+1;
 //BA.debugLineNum = 159;BA.debugLine="lenadif=0";
_lenadif = (int) (0);
 //BA.debugLineNum = 160;BA.debugLine="lentmp=0";
_lentmp = (int) (0);
 //BA.debugLineNum = 161;BA.debugLine="Feld = split_fields(fieldIndex).SubString2(0,spli";
_feld = _split_fields[_fieldindex].substring((int) (0),_split_fields[_fieldindex].indexOf(":")).toLowerCase();
 //BA.debugLineNum = 162;BA.debugLine="lenadif = split_fields(fieldIndex).SubString2(spl";
_lenadif = (int)(Double.parseDouble(_split_fields[_fieldindex].substring((int) (_split_fields[_fieldindex].indexOf(":")+1),_split_fields[_fieldindex].indexOf(">"))));
 //BA.debugLineNum = 163;BA.debugLine="lentmp = split_fields(fieldIndex).IndexOf(\">\")+1";
_lentmp = (int) (_split_fields[_fieldindex].indexOf(">")+1);
 //BA.debugLineNum = 164;BA.debugLine="Daten = split_fields(fieldIndex).SubString2(lentm";
_daten = _split_fields[_fieldindex].substring(_lentmp,(int) (_lentmp+_lenadif));
 //BA.debugLineNum = 165;BA.debugLine="If Feld = \"sig_info\" Or Feld = \"my_sig_info\" The";
if (true) break;

case 86:
//if
this.state = 103;
// A following sig_info or my_sig_info becomes a reference. Any other following field is kept as a
// raw tag in the comment, the same as unknown fields.
if (_feld.equals("sig_info") || _feld.equals("my_sig_info")) { 
this.state = 88;
}else {
this.state = 96;
}if (true) break;

case 88:
//C
this.state = 89;
 //BA.debugLineNum = 166;BA.debugLine="Select Case Feld";
if (true) break;

case 89:
//select
this.state = 94;
switch (BA.switchObjectToInt(_feld,"sig_info","my_sig_info")) {
case 0: {
this.state = 91;
if (true) break;
}
case 1: {
this.state = 93;
if (true) break;
}
}
if (true) break;

case 91:
//C
this.state = 94;
 //BA.debugLineNum = 167;BA.debugLine="Case \"sig_info\" : tmp_Ref(cnt_Ref)=Daten";
_tmp_ref[_cnt_ref] = _daten;
 //BA.debugLineNum = 168;BA.debugLine="cnt_Ref=cnt_Ref+1";
_cnt_ref = (byte) (_cnt_ref+1);
 if (true) break;
case 93:
//C
this.state = 94;
 //BA.debugLineNum = 169;BA.debugLine="Case \"my_sig_info\": tmp_MyRef(cnt_MyRef)=Daten";
_tmp_myref[_cnt_myref] = _daten;
 //BA.debugLineNum = 170;BA.debugLine="cnt_MyRef=cnt_MyRef+1";
_cnt_myref = (byte) (_cnt_myref+1);
 if (true) break;
case 94:
//C
this.state = 103;
;
 if (true) break;
case 96:
//C
this.state = 97;
 //BA.debugLineNum = 172;BA.debugLine="tmp_rest.Append(\"<\").Append(Feld).Append(\":\").Appe";
_tmp_rest.Append("<").Append(_feld).Append(":").Append(BA.NumberToString(_daten.length())).Append(">").Append(_daten);
 //BA.debugLineNum = 173;BA.debugLine="If adif_felder.ContainsKey(Feld)=False Then";
if (true) break;

case 97:
//if
this.state = 102;
if (_adif_felder.ContainsKey((Object)(_feld))==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 99;
}if (true) break;

case 99:
//C
this.state = 102;
 //BA.debugLineNum = 174;BA.debugLine="adif_felder.Put(Feld,False)";
_adif_felder.Put((Object)(_feld),(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 102:
//C
this.state = 103;
;
 if (true) break;

case 103:
//C
this.state = 112;
;
 if (true) break;

case 105:
//C
this.state = 106;
 //BA.debugLineNum = 177;BA.debugLine="tmp_rest.Append(\"<\").Append(Feld).Append(\":\").Appe";
_tmp_rest.Append("<").Append(_feld).Append(":").Append(BA.NumberToString(_daten.length())).Append(">").Append(_daten);
 //BA.debugLineNum = 179;BA.debugLine="If adif_felder.ContainsKey(Feld)=False Then";
if (true) break;

case 106:
//if
this.state = 111;
if (_adif_felder.ContainsKey((Object)(_feld))==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 108;
}if (true) break;

case 108:
//C
this.state = 111;
 //BA.debugLineNum = 180;BA.debugLine="adif_felder.Put(Feld,False)";
_adif_felder.Put((Object)(_feld),(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 111:
//C
this.state = 112;
;
 //BA.debugLineNum = 182;BA.debugLine="End If";
if (true) break;

case 112:
//C
this.state = 123;
;
 if (true) break;
case 114:
//C
this.state = 123;
;
if (true) break;

case 116:
//C
this.state = 117;
 //BA.debugLineNum = 194;BA.debugLine="tmp_rest.Append(\"<\").Append(Feld).Append(\":\").Appe";
_tmp_rest.Append("<").Append(_feld).Append(":").Append(BA.NumberToString(_daten.length())).Append(">").Append(_daten);
 //BA.debugLineNum = 195;BA.debugLine="If adif_felder.ContainsKey(Feld)=False Then";
if (true) break;

case 117:
//if
this.state = 122;
if (_adif_felder.ContainsKey((Object)(_feld))==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 119;
}if (true) break;

case 119:
//C
this.state = 122;
 //BA.debugLineNum = 196;BA.debugLine="adif_felder.Put(Feld,False)";
_adif_felder.Put((Object)(_feld),(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 122:
//C
this.state = 123;
;
 if (true) break;

case 123:
//C
this.state = 126;
;
 //BA.debugLineNum = 200;BA.debugLine="Catch";
if (true) break;

case 125:
//C
this.state = 126;
// Leaving the try block, catchState goes back to 0 so later errors are not swallowed.
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("743909277","Catch beim Importieren",0);
 if (true) break;

case 126:
//C
this.state = 187;
this.catchState = 0;
;
 if (true) break;

// Runs after all fields of the record. It joins the non-empty slots of tmp_Ref into zumBerg with
// ", " and those of tmp_MyRef into vomBerg with "; ".
case 127:
//for
this.state = 144;
step64 = 1;
limit64 = (int) (_tmp_ref.length-1);
_index = 0 ;
this.state = 188;
if (true) break;
case 129:
//C
this.state = 130;

case 130:
//if
this.state = 143;
if (_tmp_ref[_index].equals("") == false) { 
this.state = 132;
}if (true) break;

case 132:
//C
this.state = 133;

case 133:
//if
this.state = 142;
// The check is a substring test. A reference already contained anywhere in zumBerg, for example in
// the qth text, is not added again.
if (_zumberg.ToString().contains(_tmp_ref[_index])==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 135;
}if (true) break;

case 135:
//C
this.state = 136;
 //BA.debugLineNum = 212;BA.debugLine="If zumBerg.Length > 0 Then zumBerg.Append(\", \")'";
if (true) break;

case 136:
//if
this.state = 141;
if (_zumberg.getLength()>0) { 
this.state = 138;
;}if (true) break;

case 138:
//C
this.state = 141;
_zumberg.Append(", ");
if (true) break;

case 141:
//C
this.state = 142;
 //BA.debugLineNum = 213;BA.debugLine="zumBerg.Append(tmp_Ref(i))";
_zumberg.Append(_tmp_ref[_index]);
 if (true) break;

case 142:
//C
this.state = 143;
;
 if (true) break;

case 143:
//C
this.state = 189;
;
 if (true) break;

case 144:
//for
this.state = 161;
step71 = 1;
limit71 = (int) (_tmp_myref.length-1);
_index = 0 ;
this.state = 190;
if (true) break;
case 146:
//C
this.state = 147;

case 147:
//if
this.state = 160;
if (_tmp_myref[_index].equals("") == false) { 
this.state = 149;
}if (true) break;

case 149:
//C
this.state = 150;

case 150:
//if
this.state = 159;
if (_vomberg.ToString().contains(_tmp_myref[_index])==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 152;
}if (true) break;

case 152:
//C
this.state = 153;
 //BA.debugLineNum = 218;BA.debugLine="If vomBerg.Length > 0 Then vomBerg.Append(\"; \")'";
if (true) break;

case 153:
//if
this.state = 158;
if (_vomberg.getLength()>0) { 
this.state = 155;
;}if (true) break;

case 155:
//C
this.state = 158;
_vomberg.Append("; ");
if (true) break;

case 158:
//C
this.state = 159;
 //BA.debugLineNum = 219;BA.debugLine="vomBerg.Append(tmp_MyRef(i))";
_vomberg.Append(_tmp_myref[_index]);
 if (true) break;

case 159:
//C
this.state = 160;
;
 if (true) break;

case 160:
//C
this.state = 191;
;
 if (true) break;

case 161:
//if
this.state = 166;
if (_vomberg.getLength()>0) { 
this.state = 163;
}else {
this.state = 165;
}if (true) break;

case 163:
//C
this.state = 166;
 //BA.debugLineNum = 223;BA.debugLine="Datensatz.Put(\"vomberg\",vomBerg.ToString)";
_datensatz.Put((Object)("vomberg"),(Object)(_vomberg.ToString()));
 if (true) break;

case 165:
//C
this.state = 166;
 //BA.debugLineNum = 225;BA.debugLine="Datensatz.Put(\"vomberg\",\"\")'leeres Feld";
_datensatz.Put((Object)("vomberg"),(Object)(""));
 if (true) break;

case 166:
//if
this.state = 171;
 //BA.debugLineNum = 228;BA.debugLine="If zumBerg.Length > 0 Then";
if (_zumberg.getLength()>0) { 
this.state = 168;
}else {
this.state = 170;
}if (true) break;

case 168:
//C
this.state = 171;
 //BA.debugLineNum = 229;BA.debugLine="Datensatz.Put(\"zumberg\",zumBerg.ToString)";
_datensatz.Put((Object)("zumberg"),(Object)(_zumberg.ToString()));
 if (true) break;

case 170:
//C
this.state = 171;
 //BA.debugLineNum = 231;BA.debugLine="Datensatz.Put(\"zumberg\",\"\")'leeres Feld";
_datensatz.Put((Object)("zumberg"),(Object)(""));
 if (true) break;

case 171:
//C
this.state = 172;
;
 //BA.debugLineNum = 234;BA.debugLine="Kommentar.Append(tmp_rest)";
_kommentar.Append(BA.ObjectToString(_tmp_rest));
 //BA.debugLineNum = 236;BA.debugLine="If Kommentar.Length > 0 Then";
if (true) break;

case 172:
//if
this.state = 177;
if (_kommentar.getLength()>0) { 
this.state = 174;
}else {
this.state = 176;
}if (true) break;

case 174:
//C
this.state = 177;
 //BA.debugLineNum = 237;BA.debugLine="Datensatz.Put(\"kommentar\",Kommentar.ToString)";
_datensatz.Put((Object)("kommentar"),(Object)(_kommentar.ToString()));
 if (true) break;

case 176:
//C
this.state = 177;
 //BA.debugLineNum = 239;BA.debugLine="Datensatz.Put(\"kommentar\",\"\")'leeres Feld";
_datensatz.Put((Object)("kommentar"),(Object)(""));
 if (true) break;

case 177:
//if
this.state = 180;
 //BA.debugLineNum = 242;BA.debugLine="If split_fields.Length > 2 Then ' QSO mehr als Datum";
if (_split_fields.length>2) { 
this.state = 179;
}if (true) break;

case 179:
//C
this.state = 180;
 //BA.debugLineNum = 243;BA.debugLine="id = id+1";
_id = _id+1;
 //BA.debugLineNum = 244;BA.debugLine="Datensatz.Put(\"id\",id)";
_datensatz.Put((Object)("id"),(Object)(_id));
 //BA.debugLineNum = 245;BA.debugLine="adif_liste.Add(Datensatz)";
_adif_liste.Add(_datensatz.getObject());
 if (true) break;

case 180:
//C
this.state = 184;
;
 if (true) break;

case 181:
//C
this.state = 182;
;
 if (true) break;

case 182:
//C
this.state = -1;
;
 //BA.debugLineNum = 251;BA.debugLine="CallSubDelayed(Main,rueksprung)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)("Main"),_rueksprung);
 if (true) break;
// States 183 and 184 form the record loop: 183 tests the bound and 184 advances recordIndex.
// States 186/187, 188/189 and 190/191 do the same for the field and reference loops.
case 183:
//for
this.state = 181;
if ((step1 > 0 && _recordindex <= limit1) || (step1 < 0 && _recordindex >= limit1)) this.state = 6;
if (true) break;
case 184:
//C
this.state = 183;
_recordindex = _recordindex + step1 ;
if (true) break;
// Resets all per-record state. Datensatz.Initialize gives a new underlying map, so each record
// added to adif_liste is its own object and not one map reused.
case 185:
//C
this.state = 7;
 //BA.debugLineNum = 67;BA.debugLine="Datensatz.Initialize";
_datensatz.Initialize();
 //BA.debugLineNum = 68;BA.debugLine="vomBerg.Initialize";
_vomberg.Initialize();
 //BA.debugLineNum = 69;BA.debugLine="zumBerg.Initialize";
_zumberg.Initialize();
 //BA.debugLineNum = 70;BA.debugLine="Kommentar.Initialize";
_kommentar.Initialize();
 //BA.debugLineNum = 71;BA.debugLine="tmp_rest.Initialize";
_tmp_rest.Initialize();
 //BA.debugLineNum = 73;BA.debugLine="Dim tmp_MyRef(10) As String = Array As String (\"\"";
_tmp_myref = new String[]{"","","","","","","","","",""};
 //BA.debugLineNum = 74;BA.debugLine="Dim tmp_Ref(10) As String = Array As String (\"\",\"";
_tmp_ref = new String[]{"","","","","","","","","",""};
 //BA.debugLineNum = 75;BA.debugLine="Dim cnt_MyRef,cnt_Ref = 0, i As Byte";
_cnt_myref = (byte) (0);
_cnt_ref = (byte) (0);
 //BA.debugLineNum = 78;BA.debugLine="Datensatz.Put(\"datum\",\"\")";
_datensatz.Put((Object)("datum"),(Object)(""));
 //BA.debugLineNum = 79;BA.debugLine="Datensatz.Put(\"zeit\",\"\")";
_datensatz.Put((Object)("zeit"),(Object)(""));
 //BA.debugLineNum = 80;BA.debugLine="Datensatz.Put(\"call\", \"\")";
_datensatz.Put((Object)("call"),(Object)(""));
 //BA.debugLineNum = 81;BA.debugLine="Datensatz.Put(\"band\", \"\")";
_datensatz.Put((Object)("band"),(Object)(""));
 //BA.debugLineNum = 82;BA.debugLine="Datensatz.Put(\"mode\", \"\")";
_datensatz.Put((Object)("mode"),(Object)(""));
 //BA.debugLineNum = 83;BA.debugLine="Datensatz.Put(\"send\", \"\")";
_datensatz.Put((Object)("send"),(Object)(""));
 //BA.debugLineNum = 84;BA.debugLine="Datensatz.Put(\"recive\", \"\")";
_datensatz.Put((Object)("recive"),(Object)(""));
 //BA.debugLineNum = 88;BA.debugLine="lg(split_records(recordIndex))";
parent.mostCurrent._starter._cl._lg /*String*/ (_split_records[_recordindex]);
 //BA.debugLineNum = 89;BA.debugLine="Dim split_fields()As String = Regex.Split(\"<\",spl";
_split_fields = anywheresoftware.b4a.keywords.Common.Regex.Split("<",_split_records[_recordindex]);
 //BA.debugLineNum = 94;BA.debugLine="cnt_Ref = 0";
_cnt_ref = (byte) (0);
 //BA.debugLineNum = 95;BA.debugLine="cnt_MyRef = 0";
_cnt_myref = (byte) (0);
 //BA.debugLineNum = 97;BA.debugLine="For fieldIndex = 1 To split_fields.Length-1";
if (true) break;
case 186:
//for
this.state = 127;
if ((step30 > 0 && _fieldindex <= limit30) || (step30 < 0 && _fieldindex >= limit30)) this.state = 9;
if (true) break;
case 187:
//C
this.state = 186;
_fieldindex = _fieldindex + step30 ;
if (true) break;
case 188:
//for
this.state = 144;
if ((step64 > 0 && _index <= limit64) || (step64 < 0 && _index >= limit64)) this.state = 129;
if (true) break;
case 189:
//C
this.state = 188;
_index = _index + step64 ;
if (true) break;
case 190:
//for
this.state = 161;
if ((step71 > 0 && _index <= limit71) || (step71 < 0 && _index >= limit71)) this.state = 146;
if (true) break;
case 191:
//C
this.state = 190;
_index = _index + step71 ;
if (true) break;

            }
        }
        catch (Exception e0) {
			
// Only errors raised outside the field try block get here with catchState 0 and are rethrown. That
// covers reading the file, splitting and the reference loops, and it ends the import without
// calling back Main.
if (this.catchState == 0)
    throw e0;
else {
    // Inside the field try block, an exception sends the state machine to 125, which logs it and
    // continues with the next field. A malformed field therefore loses only that field, not the
    // record.
    this.state = this.catchState;
processBA.setLastException(e0);}
        }
    }
}
}
/**
 * Builds an MHz value with exactly three kHz digits. "7.1" gives "7100", "14.0625" gives "14062"
 * (cut, not rounded) and "7." gives "7000". Input without a dot keeps the dot: "14" gives
 * "14.000".
 */
public static String  _format_qrg(String _qrg) throws Exception{
String[] _sp = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _frec_formated = null;
 //BA.debugLineNum = 263;BA.debugLine="Private Sub format_QRG(qrg As String) As String 'b";
 //BA.debugLineNum = 264;BA.debugLine="If qrg.Contains(Chr(46)) Then";
if (_qrg.contains(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (46))))) { 
 //BA.debugLineNum = 265;BA.debugLine="Dim sp() As String = Regex.Split(\"\\.\",qrg)";
_sp = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",_qrg);
 //BA.debugLineNum = 266;BA.debugLine="Dim frec_formated As StringBuilder";
_frec_formated = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 267;BA.debugLine="frec_formated.Initialize";
_frec_formated.Initialize();
 //BA.debugLineNum = 269;BA.debugLine="frec_formated.Append(sp(0))'MHZ-Anteil";
_frec_formated.Append(_sp[(int) (0)]);
 //BA.debugLineNum = 272;BA.debugLine="If sp.Length >1 Then";
if (_sp.length>1) { 
 //BA.debugLineNum = 273;BA.debugLine="Select Case sp(1).Length 'KHZ-Anteil";
switch (BA.switchObjectToInt(_sp[(int) (1)].length(),(int) (1),(int) (2),(int) (3))) {
case 0:
 //BA.debugLineNum = 274;BA.debugLine="Case 1:frec_formated.Append(sp(1)).Append(\"00\")";
_frec_formated.Append(_sp[(int) (1)]).Append("00");
 break;
case 1:
 //BA.debugLineNum = 275;BA.debugLine="Case 2:frec_formated.Append(sp(1)).Append(\"0\")";
_frec_formated.Append(_sp[(int) (1)]).Append("0");
 break;
case 2:
 //BA.debugLineNum = 276;BA.debugLine="Case 3:frec_formated.Append(sp(1))";
_frec_formated.Append(_sp[(int) (1)]);
 break;
default:
 //BA.debugLineNum = 277;BA.debugLine="Case Else:frec_formated.Append(sp(1).SubString2(";
_frec_formated.Append(_sp[(int) (1)].substring((int) (0),(int) (3)));
 break;
}
;
 }else {
 //BA.debugLineNum = 281;BA.debugLine="frec_formated.Append(\"000\")";
_frec_formated.Append("000");
 };
 //BA.debugLineNum = 284;BA.debugLine="Return frec_formated.ToString";
if (true) return _frec_formated.ToString();
 }else {
 //BA.debugLineNum = 287;BA.debugLine="Return qrg&Chr(46)&\"000\"";
if (true) return _qrg+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (46)))+"000";
 };
 //BA.debugLineNum = 289;BA.debugLine="End Sub";
return "";
}
public static String  _service_destroy() throws Exception{
 //BA.debugLineNum = 72;BA.debugLine="Sub Service_Destroy";
 //BA.debugLineNum = 75;BA.debugLine="End Sub";
return "";
}
/**
 * import_typ, pfad, datei and rueksprung must be set before the service is started. Any type other
 * than "ADIF" or "SQL" does nothing and never calls back Main.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
 //BA.debugLineNum = 77;BA.debugLine="Sub Service_Start (StartingIntent As Intent)";
 //BA.debugLineNum = 79;BA.debugLine="lg(\"Start Service Import mit: \"& import_typ)";
mostCurrent._starter._cl._lg /*String*/ ("Start Service Import mit: "+_import_typ);
 //BA.debugLineNum = 81;BA.debugLine="Select Case import_typ";
switch (BA.switchObjectToInt(_import_typ,"ADIF","SQL")) {
case 0:
 //BA.debugLineNum = 82;BA.debugLine="Case \"ADIF\" : ADIF_Import";
_adif_import();
 break;
case 1:
 //BA.debugLineNum = 83;BA.debugLine="Case \"SQL\" : SQL_Import";
_sql_import();
 break;
}
;
 //BA.debugLineNum = 87;BA.debugLine="End Sub";
return "";
}
/**
 * Copies the source database to the cache and reads every row of its table "log" into adif_liste.
 * Runs synchronously, unlike the ADIF import.
 */
public static String  _sql_import() throws Exception{
anywheresoftware.b4a.sql.SQL _sql_imp = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _dbcursor = null;
anywheresoftware.b4a.objects.collections.Map _tmp_map = null;
int _i = 0;
int _j = 0;
 //BA.debugLineNum = 91;BA.debugLine="Sub SQL_Import";
 //BA.debugLineNum = 94;BA.debugLine="Dim sql_imp As SQL";
_sql_imp = new anywheresoftware.b4a.sql.SQL();
 //BA.debugLineNum = 95;BA.debugLine="lg(\"SQL_Import\")";
mostCurrent._starter._cl._lg /*String*/ ("SQL_Import");
 //BA.debugLineNum = 96;BA.debugLine="adif_liste.Initialize";
_adif_liste.Initialize();
 //BA.debugLineNum = 97;BA.debugLine="File.Delete(File.DirInternal,\"ImportSQL.db\")";
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"ImportSQL.db");
 //BA.debugLineNum = 98;BA.debugLine="File.Copy(pfad,datei,File.DirInternalCache,\"Impor";
anywheresoftware.b4a.keywords.Common.File.Copy(_pfad,_datei,anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"ImportSQL.db");
 //BA.debugLineNum = 99;BA.debugLine="sql_imp.Initialize(File.DirInternalCache,\"ImportS";
_sql_imp.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"ImportSQL.db",anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 101;BA.debugLine="Dim dbCursor As Cursor=sql_imp.ExecQuery(\"SELECT";
_dbcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_dbcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_sql_imp.ExecQuery("SELECT * FROM log")));
 //BA.debugLineNum = 102;BA.debugLine="If dbCursor.RowCount>0 Then";
if (_dbcursor.getRowCount()>0) { 
 //BA.debugLineNum = 104;BA.debugLine="Dim tmp_map As Map";
_tmp_map = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 106;BA.debugLine="For i=0 To dbCursor.RowCount-1";
{
final int step5 = 1;
final int limit5 = (int) (_dbcursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
 //BA.debugLineNum = 107;BA.debugLine="tmp_map.Initialize";
_tmp_map.Initialize();
 //BA.debugLineNum = 108;BA.debugLine="dbCursor.Position = i";
_dbcursor.setPosition(_i);
 //BA.debugLineNum = 110;BA.debugLine="For j=0 To dbCursor.ColumnCount-1";
{
final int step9 = 1;
final int limit9 = (int) (_dbcursor.getColumnCount()-1);
_j = (int) (0) ;
for (;_j <= limit9 ;_j = _j + step9 ) {
 //BA.debugLineNum = 112;BA.debugLine="If dbCursor.GetColumnName(j).ToLowerCase.Equals(";
if (_dbcursor.GetColumnName(_j).toLowerCase().equals("id")==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 113;BA.debugLine="tmp_map.Put(dbCursor.GetColumnName(j).ToLowerC";
_tmp_map.Put((Object)(_dbcursor.GetColumnName(_j).toLowerCase()),(Object)(_dbcursor.GetString2(_j)));
 };
 }
};
 //BA.debugLineNum = 117;BA.debugLine="adif_liste.Add(tmp_Map)";
_adif_liste.Add(_tmp_map.getObject());
 }
};
 };
 //BA.debugLineNum = 121;BA.debugLine="dbCursor.Close";
_dbcursor.Close();
 //BA.debugLineNum = 123;BA.debugLine="CallSubDelayed(Main,rueksprung)";
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)("Main"),_rueksprung);
 //BA.debugLineNum = 127;BA.debugLine="End Sub";
return "";
}
}
