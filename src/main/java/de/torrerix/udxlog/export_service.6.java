package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

/**
 * Android service that opens the input database, runs one export per start according to
 * _varexpmode, waits for the export_fertig event, then builds the result text and hands a map of
 * results to main.
 */
public class export_service extends Service {

	public static BA processBA;
	static export_service mostCurrent;
    
	public main _main = null;
	public starter _starter = null;
	public notif _notif = null;
	public static boolean _varfehler = false;
	public static String _varexpmode = "";
	public static StringBuilderWrapper _fin_txt = null;
	public static String _fin_rueck = "";
	public static List _liste_ref = null;
	public static List _liste_mix = null;
	public static int _finish_count = 0;
	public static int _finish_err_count = 0;
	public static String _expfad = "";
	public static String _exdatei = "";
	public static String _exdatei_gma = "";
	public static String _errdatei = "";
	public static String _inpfad = "";
	public static String _indatei = "";
	public static String _filter = "";
	public static SQL _sql3 = null;
	public static Map _mapu = null;
	public static String[] _colnamealias = null;
	public static byte _err_pos = 0;
	public static String _txt_exp_fin = "";
	public static String _txt_csv_fin = "";
	public static String _txt_gma_fin = "";
	public static String _txt_adif_fin = "";
	public static String _txt_sql_fin = "";
	public static String _txt_loghead = "";
	public static String _txt_err = "";
	public static String _txt_err_titel = "";

/**
 * Resumable state machine for Service_Start: each case is one step, state picks the next step, and
 * returning after WaitFor suspends it until the awaited event fires.
 */
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.torrerix.udxlog.export_service parent,IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
de.torrerix.udxlog.export_service parent;
IntentWrapper _startingintent;
int limit12;
int step12;
String[] _temp = null;
int _i = 0;
String _finish_txt = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("StartService Export_Service");
parent.mostCurrent._starter._cl._lg("Pfad: "+parent._inpfad);
parent.mostCurrent._starter._cl._lg("Datei: "+parent._indatei);
parent._err_pos = (byte) (0);
parent._varfehler = Common.False;
parent._liste_ref.Initialize();
parent._liste_ref.Clear();
parent._liste_mix.Initialize();
parent._liste_mix.Clear();
parent._mapu.Initialize();
// The log header is split on ";" and each part is copied by index into _colnamealias, so that
// array must already be at least as long as the part count or the copy throws.
_temp = Regex.Split(";",parent._txt_loghead);
if (true) break;

case 1:
//for
this.state = 4;
this.step12 = 1;
// Inclusive upper bound: a header with 5 parts gives limit12 = 4 and copies indices 0 to 4.
this.limit12 = (int) (_temp.length-1);
_i = (int) (0) ;
this.state = 131;
if (true) break;

case 3:
this.state = 132;
parent._colnamealias[_i] = _temp[_i];
 if (true) break;

case 4:
// The next state is set twice; 6 wins, and catchState 8 makes an exception while opening the
// database jump to the error handler.
this.state = 9;
this.catchState = 8;
this.state = 6;
 if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// The database is opened without create, so a missing file throws and lands in state 8.
parent._sql3.Initialize(parent._inpfad,parent._indatei,Common.False);
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
parent.mostCurrent._starter._cl._lg("----------------------------------------");
parent.mostCurrent._starter._cl._lg("Probleme beim Öffnen des Files");
parent.mostCurrent._starter._cl._lg("InPfad: "+parent._inpfad);
parent.mostCurrent._starter._cl._lg("InDatei: "+parent._indatei);
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
parent.mostCurrent._starter._cl._lg("----------------------------------------");
parent._varfehler = Common.True;
parent._txt_err = "Datei ("+Common.SmartStringFormatter("",(Object)(parent._inpfad))+"/"+Common.SmartStringFormatter("",(Object)(parent._indatei))+") konnte nicht geöffnet werden";
parent._txt_err_titel = "Error";
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
parent.mostCurrent._starter._cl._lg("==>Beginne Export");
 if (true) break;

case 10:
//if
this.state = 23;
// Export runs only if the database opened; otherwise _varfehler stays true and the error texts are
// already set.
if (parent._varfehler==Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._starter._cl._lg("Export Mode: "+parent._varexpmode);
 if (true) break;

case 13:
//select
this.state = 22;
// ADIF_All, ADIF_GMA and ADIF share one exporter. An unknown mode falls through to state 22
// without exporting, yet still waits for export_fertig below.
switch (BA.switchObjectToInt(parent._varexpmode,"CSV","GMA","ADIF_All","ADIF_GMA","ADIF","SQL")) {
case 0: {
this.state = 15;
if (true) continue;
}
case 1: {
this.state = 17;
if (true) continue;
}
case 2: 
case 3: 
case 4: {
this.state = 19;
if (true) continue;
}
case 5: {
this.state = 21;
if (true) continue;
}
}
if (true) break;

case 15:
this.state = 22;
parent._csvexport_service();
 if (true) break;

case 17:
this.state = 22;
parent._gmaexport_service();
 if (true) break;

case 19:
this.state = 22;
parent._adifexport_service();
 if (true) break;

case 21:
this.state = 22;
parent._sqlexport_service();
 if (true) break;

case 22:
this.state = 23;
;
 if (true) break;

case 23:
this.state = 24;
_finish_txt = "";
parent.mostCurrent._notif._titel_big = "";
parent.mostCurrent._notif._text_big = "";
parent._fin_txt.Initialize();
parent.mostCurrent._starter._cl._lg("Warte auf Export erld.");
// resumes in state 133 once the export_fertig event is raised
Common.WaitFor("export_fertig", processBA, this, null);
this.state = 133;
return;
case 133:
this.state = 24;
;
parent.mostCurrent._starter._cl._lg("es geht weiter");
 if (true) break;

case 24:
//select
this.state = 108;
// Comparing against True first means case 0 is the error path and case 1 the success path.
switch (BA.switchObjectToInt(parent._varfehler,Common.True,Common.False)) {
case 0: {
this.state = 26;
if (true) continue;
}
case 1: {
this.state = 80;
if (true) continue;
}
}
if (true) break;

case 26:
this.state = 27;
parent.mostCurrent._notif._titel_short = parent._txt_err_titel;
parent.mostCurrent._notif._text_short = parent._txt_err;
 if (true) break;

case 27:
//if
this.state = 32;
// _err_pos 1 replaces the generic error text with the localized list error message.
if (parent._err_pos==1) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
this.state = 32;
parent._fin_txt.Append(parent.mostCurrent._starter._loc._localize("txt_exp_liste_err")).Append("\n");
 if (true) break;

case 31:
this.state = 32;
parent._fin_txt.Append(parent._txt_err).Append(Common.CRLF);
 if (true) break;

case 32:
//select
this.state = 73;
// This list has no plain ADIF case, so that mode adds no count line to fin_txt.
switch (BA.switchObjectToInt(parent._varexpmode,"CSV","GMA","ADIF_GMA","ADIF_All","SQL")) {
case 0: {
this.state = 34;
if (true) continue;
}
case 1: {
this.state = 42;
if (true) continue;
}
case 2: {
this.state = 50;
if (true) continue;
}
case 3: {
this.state = 58;
if (true) continue;
}
case 4: {
this.state = 66;
if (true) continue;
}
}
if (true) break;

case 34:
this.state = 35;
;
 if (true) break;

case 35:
//if
this.state = 40;
// A count line is appended only when at least one record was exported; zero leaves fin_txt without
// a count.
if (parent._finish_count>0) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 40;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_csv_fin);
 if (true) break;

case 40:
this.state = 73;
;
 if (true) break;

case 42:
this.state = 43;
;
 if (true) break;

case 43:
//if
this.state = 48;
if (parent._finish_count>0) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 48;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_gma_fin);
 if (true) break;

case 48:
this.state = 73;
;
 if (true) break;

case 50:
this.state = 51;
;
 if (true) break;

case 51:
//if
this.state = 56;
if (parent._finish_count>0) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 56;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_adif_fin);
 if (true) break;

case 56:
this.state = 73;
;
 if (true) break;

case 58:
this.state = 59;
;
 if (true) break;

case 59:
//if
this.state = 64;
if (parent._finish_count>0) { 
this.state = 61;
}if (true) break;

case 61:
this.state = 64;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_adif_fin);
 if (true) break;

case 64:
this.state = 73;
;
 if (true) break;

case 66:
this.state = 67;
;
 if (true) break;

case 67:
//if
this.state = 72;
if (parent._finish_count>0) { 
this.state = 69;
}if (true) break;

case 69:
this.state = 72;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_sql_fin);
 if (true) break;

case 72:
this.state = 73;
;
 if (true) break;

case 73:
//if
this.state = 78;
// The error-file hint is added whenever any record failed, regardless of mode.
if (parent._finish_err_count>0) { 
this.state = 75;
}if (true) break;

case 75:
this.state = 78;
parent._fin_txt.Append(Common.CRLF).Append(parent.mostCurrent._starter._loc._localizeparams("txt_exp_err",Common.ArrayToList(new Object[]{(Object)(parent._finish_err_count),(Object)(parent._errdatei)})));
 if (true) break;

case 78:
this.state = 108;
;
 if (true) break;

case 80:
this.state = 81;
_finish_txt = "";
 if (true) break;

case 81:
//select
this.state = 92;
switch (BA.switchObjectToInt(parent._varexpmode,"CSV","GMA","ADIF_GMA","ADIF_All","SQL")) {
case 0: {
this.state = 83;
if (true) continue;
}
case 1: {
this.state = 85;
if (true) continue;
}
case 2: {
this.state = 87;
if (true) continue;
}
case 3: {
this.state = 89;
if (true) continue;
}
case 4: {
this.state = 91;
if (true) continue;
}
}
if (true) break;

case 83:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_csv_fin;
 if (true) break;

case 85:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_gma_fin;
 if (true) break;

case 87:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_adif_fin;
 if (true) break;

case 89:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_adif_fin;
 if (true) break;

case 91:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_sql_fin;
 if (true) break;

case 92:
//if
this.state = 107;
// _finish_txt is only empty here if the mode matched none of the cases above.
if (_finish_txt.equals("") == false) { 
this.state = 94;
}if (true) break;

case 94:
this.state = 95;
if (true) break;

case 95:
//if
this.state = 106;
if ((parent._varexpmode.equals("ADIF_GMA")) == false) { 
this.state = 97;
}else {
this.state = 99;
}if (true) break;

case 97:
this.state = 106;
Common.ToastMessageShow(BA.ObjectToCharSequence(_finish_txt),Common.True);
 if (true) break;

case 99:
this.state = 100;
;
 if (true) break;

case 100:
//if
this.state = 105;
// For ADIF_GMA the toast appears only when both reference lists are empty; otherwise the result is
// presumably shown elsewhere.
if ((parent._liste_mix.getSize()+parent._liste_ref.getSize())==0) { 
this.state = 102;
}if (true) break;

case 102:
this.state = 105;
Common.ToastMessageShow(BA.ObjectToCharSequence(_finish_txt),Common.True);
 if (true) break;

case 105:
this.state = 106;
;
 if (true) break;

case 106:
this.state = 107;
;
 if (true) break;

case 107:
this.state = 108;
;
 if (true) break;

case 108:
this.state = 109;
// The counter is incremented on every run, success or failure, and serves as the notification
// number.
parent.mostCurrent._main._varexpnotecount = (int) (parent.mostCurrent._main._varexpnotecount +1);
 if (true) break;

case 109:
//if
this.state = 118;
// ADIF modes never post this notification. On the error path _finish_txt is empty, so the
// notification fields set earlier are not rebuilt here.
if (_finish_txt.equals("")==Common.False && (parent._varexpmode.contains("ADIF"))==Common.False) { 
this.state = 111;
}if (true) break;

case 111:
this.state = 112;
parent.mostCurrent._notif._titel_short = parent._txt_exp_fin;
parent.mostCurrent._notif._text_short = _finish_txt;
parent.mostCurrent._notif._number = parent.mostCurrent._main._varexpnotecount;
 if (true) break;

case 112:
//if
this.state = 117;
// A notification is built only when both lists are empty, matching the toast rule above.
if (parent._liste_ref.getSize()<=0 && parent._liste_mix.getSize()<=0) { 
this.state = 114;
}if (true) break;

case 114:
this.state = 117;
parent.mostCurrent._notif._notibuilder(processBA);
 if (true) break;

case 117:
this.state = 118;
;
 if (true) break;

case 118:
this.state = 119;
parent._mapu.Put((Object)("Export_Pfad"),(Object)(parent._expfad));
parent._mapu.Put((Object)("Export_Datei"),(Object)(parent._exdatei));
parent._mapu.Put((Object)("Export_Err_Datei"),(Object)(parent._errdatei));
 if (true) break;

case 119:
//if
this.state = 124;
if (parent._varexpmode.equals("ADIF_GMA")) { 
this.state = 121;
}if (true) break;

case 121:
this.state = 124;
// The GMA file name is stored only for ADIF_GMA, so receivers must cope with the key being absent.
parent._mapu.Put((Object)("Export_Datei_GMA"),(Object)(parent._exdatei_gma));
 if (true) break;

case 124:
this.state = 125;
parent._mapu.Put((Object)("InPfad"),(Object)(parent._inpfad));
parent._mapu.Put((Object)("InDatei"),(Object)(parent._indatei));
parent._mapu.Put((Object)("Filter"),(Object)(parent._filter));
parent._mapu.Put((Object)("varExpMode"),(Object)(parent._varexpmode));
parent._mapu.Put((Object)("varFehler"),(Object)(parent._varfehler));
// The built text is stored, not the wrapper, so main gets the plain content.
parent._mapu.Put((Object)("fin_txt"),(Object)(parent._fin_txt.getObject()));
parent._mapu.Put((Object)("finCount"),(Object)(parent._finish_count));
 if (true) break;

case 125:
//if
this.state = 130;
// An empty callback name defaults to export_finish; a caller may set another sub name beforehand.
if (parent._fin_rueck.equals("")) { 
this.state = 127;
}if (true) break;

case 127:
this.state = 130;
parent._fin_rueck = "export_finish";
 if (true) break;

case 130:
this.state = -1;
// The state goes to -1 first, so the service coroutine ends after handing the map to main. main
// must have a sub with the name in _fin_rueck taking one Map argument.
Common.CallSubDelayed2(processBA,(Object)(main.getObject()),parent._fin_rueck,(Object)(parent._mapu));
if (true) break;

case 131:
//for
this.state = 4;
// step12 is always 1 here, so only the first condition matters; the loop ends once _i exceeds
// limit12.
if ((this.step12 > 0 && _i <= this.limit12) || (this.step12 < 0 && _i >= this.limit12)) {
this.state = 3;
}
if (true) break;

case 132:
this.state = 131;
_i = ((int)(0 + _i + this.step12)) ;
 if (true) break;
        }
    }
    } catch (Exception e) {
        // catchState 0 means no handler is active, so the exception propagates; otherwise control
        // jumps to the handler state and the exception is stored for LastException.
        if (this.catchState == 0) {
            throw e;
        }
        this.state = this.catchState;
        processBA.setLastException(e);
    }
    }

}
}
}
