/*
 * Shows a notification from four static text slots and an id. A caller fills _titel_big,
 * _titel_short, _text_big, _text_short and _number, then calls _notibuilder. On SDK above 32,
 * _notibuilder goes on only when the marker file Permission_Notif_OK.udx exists in internal
 * storage. _notibuilder_go builds the notification with nb6 and posts it under _number, then
 * empties the four texts. _number is shared process state and keeps its value between calls.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

public class notif
{
	/**
	 * Shared instance through which the starter module's logger (_starter._cl) is reached in both
	 * notification methods.
	 */
	private static notif mostCurrent = new notif();
	/**
	 * Long title; it decides the big-text layout together with _text_big, and it fills an empty
	 * _titel_short.
	 */
	public static String _titel_big = "";
	public static String _titel_short = "";
	/**
	 * Long body text; it fills an empty _text_short and is shown only in the big-text layout.
	 */
	public static String _text_big = "";
	public static String _text_short = "";
	/**
	 * Notification id passed to Notify; a byte, so it ranges from -128 to 127, and any value of 1
	 * or less is raised to 1 before use.
	 */
	public static byte _number = (byte) (0);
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
	public eqsl_upload _eqsl_upload = null;
	public ftp_sync _ftp_sync = null;
	public gdrive_service _gdrive_service = null;
	public get_gma_refs _get_gma_refs = null;
	public gpx_service _gpx_service = null;
	public karte _karte = null;
	public loc_service _loc_service = null;
	public merge_service _merge_service = null;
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
	 * Always throws, so no caller can get an instance object from this module.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	/**
	 * Returns an empty string on both paths. Example: SDK 33 with no marker file returns before
	 * anything is built, and the texts set by the caller stay in the fields. On SDK 32 or lower,
	 * the file is not checked.
	 */
	public static String  _notibuilder(BA ba) throws Exception{
Phone _phone1 = null;
 //BA.debugLineNum = 10;BA.debugLine="starter.cl.lg(\"NotiBuilder Start\")";
mostCurrent._starter._cl._lg("NotiBuilder Start");
 //BA.debugLineNum = 11;BA.debugLine="Dim phone1 As Phone";
_phone1 = new Phone();
 //BA.debugLineNum = 12;BA.debugLine="If phone1.SdkVersion>32 Then";
if (_phone1.getSdkVersion()>32) { 
 //BA.debugLineNum = 13;BA.debugLine="If File.Exists(File.DirInternal, \"Permission_Not";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Permission_Notif_OK.udx")==false) { 
if (true) return "";};};
 //BA.debugLineNum = 17;BA.debugLine="notibuilder_go()";
_notibuilder_go(ba);
 //BA.debugLineNum = 18;BA.debugLine="End Sub";
return "";
}
/**
 * Fills empty short fields from the long ones, then builds one notification. It uses the big-text
 * layout tagged "tag" only when both _titel_big and _text_big are non-empty, and otherwise the
 * short title and text tagged "tag1". Both variants open the main module.
 */
public static String  _notibuilder_go(BA ba) throws Exception{
de.torrerix.udxlog.nb6 _nb = null;
CanvasWrapper.BitmapWrapper _flag = null;
 //BA.debugLineNum = 20;BA.debugLine="starter.cl.lg(\"NotiBuilder NB6 Go\")";
mostCurrent._starter._cl._lg("NotiBuilder NB6 Go");
 //BA.debugLineNum = 21;BA.debugLine="Dim nb As nb6";
_nb = new de.torrerix.udxlog.nb6();
 //BA.debugLineNum = 23;BA.debugLine="Log(\"Kurz Titel \" & (titel_short) & CRLF &    _";
anywheresoftware.b4a.keywords.Common.LogImpl("767764229","Kurz Titel "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_titel_short))+anywheresoftware.b4a.keywords.Common.CRLF+"Kurz Text "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_text_short))+anywheresoftware.b4a.keywords.Common.CRLF+"Lang Title "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_titel_big))+anywheresoftware.b4a.keywords.Common.CRLF+"Lang Text "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_text_big)),0);
 //BA.debugLineNum = 28;BA.debugLine="If titel_short=\"\" Then titel_short = titel_big";
if (_titel_short.equals("")) { 
// Example: _titel_short "" and _titel_big "QSO saved" leaves _titel_short as "QSO saved". If both
// are empty, the short title stays empty.
_titel_short = _titel_big;};
 //BA.debugLineNum = 29;BA.debugLine="If text_short=\"\" Then text_short = text_big";
if (_text_short.equals("")) { 
_text_short = _text_big;};
 //BA.debugLineNum = 31;BA.debugLine="Log(\"---\"&CRLF & \"Kurz Titel \" & (titel_short) &";
anywheresoftware.b4a.keywords.Common.LogImpl("767764238","---"+anywheresoftware.b4a.keywords.Common.CRLF+"Kurz Titel "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_titel_short))+anywheresoftware.b4a.keywords.Common.CRLF+"Kurz Text "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_text_short)),0);
 //BA.debugLineNum = 40;BA.debugLine="Dim Flag As Bitmap = LoadBitmapResize(File.";
_flag = new CanvasWrapper.BitmapWrapper();
// The asset is scaled to a 24x24 dip square without keeping its aspect ratio, then used as the
// small icon for both layouts.
_flag = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo_colred.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)),anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 50;BA.debugLine="If number<=1 Then number=1";
if (_number<=1) { 
// Example: _number 0 or -5 becomes 1, and 7 stays 7.
_number = (byte) (1);};
 // default channel named after the app, auto-cancel and small icon for both variants
_nb._initialize(ba.processBA != null ? ba.processBA : ba,"default",B4AApplication.getLabelName(),"DEFAULT")._autocancel(anywheresoftware.b4a.keywords.Common.True)._smallicon(_flag);
 //BA.debugLineNum = 52;BA.debugLine="If titel_big<>\"\" And text_big<>\"\" Then";
if (_titel_big.equals("") == false && _text_big.equals("") == false) { 
 //BA.debugLineNum = 54;BA.debugLine="nb.BigTextStyle(titel_big, cs, text_big)";
_nb._bigtextstyle(_titel_big,new CSBuilder().Initialize().BackgroundColor(anywheresoftware.b4a.keywords.Common.Colors.Black).PopAll().getObject(),_text_big);
 //BA.debugLineNum = 55;BA.debugLine="nb.build(titel_big, titel_big, \"tag\", Main).Noti";
_nb._build(_titel_big,_titel_big,(Object)("tag"),main.getObject()).Notify(_number);
 }else {
 //BA.debugLineNum = 57;BA.debugLine="nb.build(titel_short, text_short, \"tag1\", Main).";
_nb._build(_titel_short,_text_short,(Object)("tag1"),main.getObject()).Notify(_number);
 };
 //BA.debugLineNum = 59;BA.debugLine="titel_big=\"\" : titel_short = \"\" : text_big=\"\" : t";
_titel_big = "";
// The four texts are cleared after posting, so a later call starts from empty fields unless the
// caller sets them again. _number is left as it is.
_titel_short = "";
_text_big = "";
_text_short = "";
 //BA.debugLineNum = 62;BA.debugLine="End Sub";
return "";
}

/**
 * Resets the five shared fields to empty strings and zero, the state that _notibuilder_go later
 * reads.
 */
public static String _process_globals() throws Exception{
 //BA.debugLineNum = 3;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 4;BA.debugLine="Public titel_big, titel_short, text_big, text_sh";
_titel_big = "";
_titel_short = "";
_text_big = "";
_text_short = "";
_number = (byte) (0);
 //BA.debugLineNum = 5;BA.debugLine="End Sub";
return "";
}
}
