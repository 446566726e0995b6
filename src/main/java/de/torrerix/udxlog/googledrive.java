package de.torrerix.udxlog;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class googledrive extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is created only once per instance. The list of subs is loaded once for the class and
        // shared by all instances.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.torrerix.udxlog.googledrive");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals are set by reflection. Otherwise they are set by raising
        // class_globals, and either way the fields are reset.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", de.torrerix.udxlog.googledrive.class).invoke(this, new Object[] {null});
        } else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _logstream = null;
public boolean _dowritelog = false;
public boolean _loginfilecreated = false;
public boolean _donottoast = false;
public de.torrerix.udxlog.googleoauth2 _oauth2 = null;
public String _myclientid = "";
public String _clientsecret = "";
public String _myaccesstoken = "";
public String _myrefreshtoken = "";
public String _evname = "";
public Object _evmodule = null;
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
public String  _class_globals() throws Exception{
_logstream = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_dowritelog = false;
_loginfilecreated = false;
 //BA.debugLineNum = 30;BA.debugLine="Private donottoast As Boolean";
_donottoast = false;
 //BA.debugLineNum = 31;BA.debugLine="Private oauth2 As googleoauth2";
_oauth2 = new de.torrerix.udxlog.googleoauth2();
 //BA.debugLineNum = 32;BA.debugLine="Private myClientID As String";
_myclientid = "";
 //BA.debugLineNum = 33;BA.debugLine="Private ClientSecret As String";
_clientsecret = "";
 //BA.debugLineNum = 34;BA.debugLine="Private myAccessToken As String";
_myaccesstoken = "";
 //BA.debugLineNum = 35;BA.debugLine="Private myRefreshToken As String";
_myrefreshtoken = "";
 //BA.debugLineNum = 36;BA.debugLine="Private evname As String";
_evname = "";
 //BA.debugLineNum = 37;BA.debugLine="Private evmodule As Object";
_evmodule = new Object();
 //BA.debugLineNum = 38;BA.debugLine="End Sub";
return "";
}
public void  _connecttodrive() throws Exception{
// Each call creates its own state machine. Calls made at the same time each keep their own local
// state.
ResumableSub_ConnectToDrive rsub = new ResumableSub_ConnectToDrive(this);
rsub.resume(ba, null);
}
public static class ResumableSub_ConnectToDrive extends BA.ResumableSub {
public ResumableSub_ConnectToDrive(de.torrerix.udxlog.googledrive parent) {
this.parent = parent;
}
de.torrerix.udxlog.googledrive parent;
boolean _success = false;
de.torrerix.udxlog.googleoauth2._tokeninformation _token = null;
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
 //BA.debugLineNum = 105;BA.debugLine="starter.cl.lg(\"GoogleDrive ConnectToDrive\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive ConnectToDrive");
 //BA.debugLineNum = 106;BA.debugLine="If dowritelog Then";
if (true) break;

case 1:
//if
this.state = 6;
// The log file is created only when logging was turned on with SetLogging before connecting.
if (parent._dowritelog) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLineNum = 107;BA.debugLine="CreateLogFile";
parent._createlogfile();
 if (true) break;

case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 110;BA.debugLine="starter.cl.lg(\"GoogleDrive, Access Token anfordern\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive, Access Token anfordern");
 //BA.debugLineNum = 111;BA.debugLine="oauth2.GetAccessToken";
parent._oauth2._getaccesstoken /*String*/ ();
 //BA.debugLineNum = 112;BA.debugLine="Wait For oauth2_AccessTokenAvailable (success As Boolean, token As tokeninformation)";
anywheresoftware.b4a.keywords.Common.WaitFor("oauth2_accesstokenavailable", ba, this, null);
// The await resumes in state 19 with the success flag and the token from the access-token event.
this.state = 19;
return;
case 19:
//C
this.state = 7;
_success = (Boolean) result[0];
_token = (de.torrerix.udxlog.googleoauth2._tokeninformation) result[1];
;
 //BA.debugLineNum = 113;BA.debugLine="If success Then";
if (true) break;

case 7:
//if
this.state = 18;
// Tokens are stored only when the access token was obtained.
if (_success) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 114;BA.debugLine="myAccessToken = token.AccessToken";
parent._myaccesstoken = _token.AccessToken /*String*/ ;
 //BA.debugLineNum = 115;BA.debugLine="myRefreshToken = token.RefreshToken";
parent._myrefreshtoken = _token.RefreshToken /*String*/ ;
 //BA.debugLineNum = 116;BA.debugLine="starter.cl.lg(\"GoolgeDrive, Test Connect ausführen\")";
parent._starter._cl._lg /*String*/ ("GoolgeDrive, Test Connect ausführen");
 //BA.debugLineNum = 117;BA.debugLine="oauth2.TestConnect";
parent._oauth2._testconnect /*String*/ ();
 //BA.debugLineNum = 118;BA.debugLine="Wait For oauth2_TestFinish (Erfolg As Boolean, T";
anywheresoftware.b4a.keywords.Common.WaitFor("oauth2_testfinish", ba, this, null);
this.state = 20;
return;
case 20:
//C
this.state = 10;
_erfolg = (Boolean) result[0];
_token = (de.torrerix.udxlog.googleoauth2._tokeninformation) result[1];
;
 //BA.debugLineNum = 120;BA.debugLine="If Erfolg Then";
if (true) break;

case 10:
//if
this.state = 15;
if (_erfolg) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
//C
this.state = 15;
 //BA.debugLineNum = 121;BA.debugLine="starter.cl.lg(\"GoogleDrive, Test Connect ausführ";
parent._starter._cl._lg /*String*/ ("GoogleDrive, Test Connect ausführen");
 //BA.debugLineNum = 122;BA.debugLine="myAccessToken = token.AccessToken";
parent._myaccesstoken = _token.AccessToken /*String*/ ;
 //BA.debugLineNum = 123;BA.debugLine="myRefreshToken = token.RefreshToken";
parent._myrefreshtoken = _token.RefreshToken /*String*/ ;
 //BA.debugLineNum = 124;BA.debugLine="SendConnected";
parent._sendconnected();
// A successful connect returns here. This skips state 18, so the progress dialog is not hidden and
// ConnectFaild is not called.
return;

case 14:
//C
this.state = 15;
 //BA.debugLineNum = 126;BA.debugLine="starter.cl.lg(\"Google Drive, Test Connect Error\"";
parent._starter._cl._lg /*String*/ ("Google Drive, Test Connect Error");
 //BA.debugLineNum = 127;BA.debugLine="starter.backuprunnig = False";
parent._starter._backuprunnig /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 15:
//C
this.state = 18;
;
 if (true) break;

case 17:
//C
this.state = 18;
 //BA.debugLineNum = 131;BA.debugLine="WriteLog(\"Google Drive, Access Token nicht erhal";
parent._writelog /*String*/ ("Google Drive, Access Token nicht erhalten");
 if (true) break;

// Every path except a successful test, including a failed token request, ends here. Each one hides
// the dialog and reports ConnectFaild to main.
case 18:
//C
this.state = -1;
;
 //BA.debugLineNum = 133;BA.debugLine="ProgressDialogHide";
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 //BA.debugLineNum = 134;BA.debugLine="CallSubNew(main, \"ConnectFaild\")";
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(parent._main.getObject()),"ConnectFaild");
 //BA.debugLineNum = 135;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _createfolder(String _foldername,String _parentfolder) throws Exception{
ResumableSub_CreateFolder rsub = new ResumableSub_CreateFolder(this,_foldername,_parentfolder);
rsub.resume(ba, null);
}
public static class ResumableSub_CreateFolder extends BA.ResumableSub {
public ResumableSub_CreateFolder(de.torrerix.udxlog.googledrive parent,String _foldername,String _parentfolder) {
this.parent = parent;
this._foldername = _foldername;
this._parentfolder = _parentfolder;
}
de.torrerix.udxlog.googledrive parent;
String _foldername;
String _parentfolder;
de.torrerix.udxlog.httpjob _h_cf = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
byte[] _data = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
String _errmsg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 158;BA.debugLine="starter.cl.lg(\"-------------------\")";
parent._starter._cl._lg /*String*/ ("-------------------");
 //BA.debugLineNum = 159;BA.debugLine="starter.cl.lg(\"GoogleDrive, CreateFolder\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive, CreateFolder");
 //BA.debugLineNum = 160;BA.debugLine="starter.cl.lg(\"FolderName:\" & FolderName)";
parent._starter._cl._lg /*String*/ ("FolderName:"+_foldername);
 //BA.debugLineNum = 161;BA.debugLine="starter.cl.lg(\"Parent\" & ParentFolder)";
parent._starter._cl._lg /*String*/ ("Parent"+_parentfolder);
 //BA.debugLine="Dim h_cf As httpjob";
_h_cf = new de.torrerix.udxlog.httpjob();
 //BA.debugLineNum = 162;BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 163;BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLineNum = 164;BA.debugLine="Dim jg As JSONGenerator";
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLineNum = 165;BA.debugLine="Dim data(0) As Byte";
_data = new byte[(int) (0)];
;
 //BA.debugLineNum = 167;BA.debugLine="m.Put(\"name\", FolderName)";
_m.Put((Object)("name"),(Object)(_foldername));
 //BA.debugLineNum = 168;BA.debugLine="m.Put(\"mimeType\", \"application/vnd.google-apps.f";
_m.Put((Object)("mimeType"),(Object)("application/vnd.google-apps.folder"));
 //BA.debugLineNum = 170;BA.debugLine="If ParentFolder <> \"\" Then";
if (true) break;

case 1:
//if
this.state = 6;
// A parents entry is added only for a non-empty parent. Without it, the folder is created in the
// Drive root.
if ((_parentfolder).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLineNum = 171;BA.debugLine="Dim PP(1) As String";
String[] _pp = new String[(int) (1)];
java.util.Arrays.fill(_pp,"");
 //BA.debugLineNum = 172;BA.debugLine="PP(0) = ParentFolder";
_pp[(int) (0)] = _parentfolder;
 //BA.debugLineNum = 173;BA.debugLine="m.Put(\"parents\", PP)";
_m.Put((Object)("parents"),(Object)(_pp));
 if (true) break;

case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 175;BA.debugLine="jg.Initialize(m)";
_jg.Initialize(_m);
 //BA.debugLineNum = 176;BA.debugLine="starter.cl.lg(jg.ToPrettyString(1))";
parent._starter._cl._lg /*String*/ (_jg.ToPrettyString((int) (1)));
 //BA.debugLineNum = 177;BA.debugLine="data = jg.ToString.GetBytes(\"UTF-8\")";
_data = _jg.ToString().getBytes("UTF-8");
 //BA.debugLineNum = 179;BA.debugLine="h_cf.Initialize(\"\", Me)";
_h_cf._initialize /*String*/ (ba,"",parent);
 //BA.debugLineNum = 180;BA.debugLine="h_cf.PostBytes(\"https://www.googleapis.com/drive";
_h_cf._postbytes /*String*/ ("https://www.googleapis.com/drive/v3/files?UploadType=multipart",_data);
 //BA.debugLineNum = 181;BA.debugLine="h_cf.Request.SetHeader(\"Authorization\", \"Bearer\"";
_h_cf._getrequest().SetHeader("Authorization","Bearer "+parent._myaccesstoken);
 //BA.debugLineNum = 182;BA.debugLine="h_cf.Request.SetContentType(\"application/json;ch";
_h_cf._getrequest().SetContentType("application/json;charset=UTF-8");
 //BA.debugLineNum = 184;BA.debugLine="Wait For (h_cf) JobDone(h_cf As httpjob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_cf);
this.state = 17;
return;
case 17:
//C
this.state = 7;
_h_cf = (de.torrerix.udxlog.httpjob) result[0];
;
 //BA.debugLineNum = 185;BA.debugLine="If h_cf.Success Then";
if (true) break;

case 7:
//if
this.state = 16;
if (_h_cf._success /*boolean*/ ) { 
// Any failure other than an unknown host goes straight to the final state and only reaches the
// caller as an empty result.
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
//C
this.state = 16;
 //BA.debugLineNum = 186;BA.debugLine="starter.cl.lg(\"GoogleDrive, Create Folder, Succe";
parent._starter._cl._lg /*String*/ ("GoogleDrive, Create Folder, Success");
 //BA.debugLineNum = 187;BA.debugLine="Dim j As JSONParser";
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 188;BA.debugLine="Dim map1 As Map";
_map1 = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 189;BA.debugLine="j.Initialize(h_cf.GetString)";
_j.Initialize(_h_cf._getstring /*String*/ ());
 //BA.debugLineNum = 190;BA.debugLine="map1 = j.NextObject";
_map1 = _j.NextObject();
 //BA.debugLineNum = 191;BA.debugLine="CallSubNew2(evmodule, evname & \"_FolderCreated\"";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FolderCreated",_map1.Get((Object)("id")));
_h_cf._release /*String*/ ();
return;

case 11:
//C
this.state = 12;
 //BA.debugLineNum = 193;BA.debugLine="starter.cl.lg(\"GoogleDrive, FolderCreate, ERRO";
parent._starter._cl._lg /*String*/ ("GoogleDrive, FolderCreate, ERROR");
 //BA.debugLineNum = 195;BA.debugLine="errmsg = h_cf.ErrorMessage";
_errmsg = _h_cf._errormessage /*String*/ ;
 //BA.debugLineNum = 196;BA.debugLine="starter.cl.lg(errmsg)";
parent._starter._cl._lg /*String*/ (_errmsg);
 //BA.debugLineNum = 197;BA.debugLine="If errmsg.Contains(\"UnknownHost\") Then";
if (true) break;

case 12:
//if
this.state = 15;
if (_errmsg.contains("UnknownHost")) { 
this.state = 14;
}if (true) break;

case 14:
//C
this.state = 15;
 //BA.debugLineNum = 198;BA.debugLine="CallSubNew2(evmodule, evname & \"_FolderCreated\"";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FolderCreated","NoHost");
 if (true) break;

case 15:
//C
this.state = 16;
;
 if (true) break;

case 16:
//C
this.state = -1;
;
 //BA.debugLineNum = 201;BA.debugLine="h_cf.Release";
_h_cf._release /*String*/ ();
 //BA.debugLineNum = 202;BA.debugLine="CallSubNew2(evmodule, evname & \"_FolderCreated\",";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FolderCreated","");
 //BA.debugLineNum = 203;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public String  _createlogfile() throws Exception{
 //BA.debugLineNum = 39;BA.debugLine="Sub CreateLogFile";
 //BA.debugLineNum = 40;BA.debugLine="If loginfilecreated = False Then";
if (_loginfilecreated==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 41;BA.debugLine="DateTime.DateFormat = \"dd.MM.yyyy\"";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
 //BA.debugLineNum = 42;BA.debugLine="DateTime.TimeFormat = \"hh:mm\"";
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("hh:mm");
 //BA.debugLineNum = 44;BA.debugLine="logstream.Initialize(File.OpenOutput(starter.dir";
_logstream.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_starter._dirrootexternal /*String*/ ,"GoogleDriveLog.txt",anywheresoftware.b4a.keywords.Common.True).getObject()));
 //BA.debugLineNum = 45;BA.debugLine="logstream.WriteLine(\"<--------------------------";
_logstream.WriteLine("<---------------------------------------------------------------------------------------->");
 //BA.debugLineNum = 46;BA.debugLine="logstream.WriteLine(\"\")";
_logstream.WriteLine("");
 //BA.debugLineNum = 47;BA.debugLine="logstream.WriteLine(\"\")";
_logstream.WriteLine("");
 //BA.debugLineNum = 48;BA.debugLine="logstream.WriteLine(DateTime.Date(DateTime.Now) &";
_logstream.WriteLine(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
 //BA.debugLineNum = 49;BA.debugLine="logstream.Flush";
_logstream.Flush();
 //BA.debugLineNum = 50;BA.debugLine="loginfilecreated = True";
_loginfilecreated = anywheresoftware.b4a.keywords.Common.True;
 };
 //BA.debugLineNum = 52;BA.debugLine="End Sub";
return "";
}
public void  _downloadfile(String _fileid,String _localpath,String _localfilename) throws Exception{
ResumableSub_DownloadFile rsub = new ResumableSub_DownloadFile(this,_fileid,_localpath,_localfilename);
rsub.resume(ba, null);
}
public static class ResumableSub_DownloadFile extends BA.ResumableSub {
public ResumableSub_DownloadFile(de.torrerix.udxlog.googledrive parent,String _fileid,String _localpath,String _localfilename) {
this.parent = parent;
this._fileid = _fileid;
this._localpath = _localpath;
this._localfilename = _localfilename;
}
de.torrerix.udxlog.googledrive parent;
String _fileid;
String _localpath;
String _localfilename;
de.torrerix.udxlog.httpjob _h_dl = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _instr = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 209;BA.debugLine="starter.cl.lg(\"-------------------\")";
parent._starter._cl._lg /*String*/ ("-------------------");
 //BA.debugLineNum = 210;BA.debugLine="starter.cl.lg(\"GoogleDrive, DownloadFile\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive, DownloadFile");
 //BA.debugLineNum = 211;BA.debugLine="starter.cl.lg(\"ID: \" & FileID)";
parent._starter._cl._lg /*String*/ ("ID: "+_fileid);
 //BA.debugLineNum = 212;BA.debugLine="starter.cl.lg(\"LocalPath: \" & LocalPath)";
parent._starter._cl._lg /*String*/ ("LocalPath: "+_localpath);
 //BA.debugLineNum = 213;BA.debugLine="starter.cl.lg(\"LocalFile: \" & LocalFileName)";
parent._starter._cl._lg /*String*/ ("LocalFile: "+_localfilename);
 //BA.debugLineNum = 215;BA.debugLine="h_dl.Initialize(\"\", Me)";
_h_dl = new de.torrerix.udxlog.httpjob();
_h_dl._initialize /*String*/ (ba,"",parent);
 //BA.debugLineNum = 216;BA.debugLine="h_dl.Download(\"https://www.googleapis.com/drive/v";
_h_dl._download /*String*/ ("https://www.googleapis.com/drive/v3/files/"+_fileid+"?alt=media");
 //BA.debugLineNum = 217;BA.debugLine="h_dl.Request.SetHeader(\"Authorization\", \"Bearer";
_h_dl._getrequest().SetHeader("Authorization","Bearer "+parent._myaccesstoken);
 //BA.debugLineNum = 219;BA.debugLine="Wait For (h_dl) JobDone(h_dl As httpjob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_dl);
this.state = 19;
return;
case 19:
//C
this.state = 1;
_h_dl = (de.torrerix.udxlog.httpjob) result[0];
;
 //BA.debugLineNum = 220;BA.debugLine="If h_dl.Success Then";
if (true) break;

case 1:
//if
this.state = 18;
if (_h_dl._success /*boolean*/ ) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 221;BA.debugLine="starter.cl.lg(\"GoolgleDrive, Download Success\")";
parent._starter._cl._lg /*String*/ ("GoolgleDrive, Download Success");
 //BA.debugLineNum = 222;BA.debugLine="Dim instr As InputStream";
_instr = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
 //BA.debugLineNum = 223;BA.debugLine="Dim out As OutputStream";
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
;
 //BA.debugLineNum = 225;BA.debugLine="If LocalPath.Equals(\"\") Then";
if (true) break;

case 4:
//if
this.state = 9;
// An empty path falls back to the external root directory.
if ((_localpath).equals("")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 9;
 //BA.debugLineNum = 226;BA.debugLine="LocalPath = starter.dirrootExternal";
_localpath = parent._starter._dirrootexternal /*String*/ ;
 if (true) break;

case 9:
//C
this.state = 10;
;
 //BA.debugLineNum = 228;BA.debugLine="If LocalFileName.Equals(\"\") Then";
if (true) break;

case 10:
//if
this.state = 15;
// An empty name falls back to a name built from the current time with a .x suffix. Because the
// time format has no seconds, two downloads in the same minute overwrite the same file.
if ((_localfilename).equals("")) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 15;
 //BA.debugLineNum = 229;BA.debugLine="LocalFileName = \"Download-\" & DateTime.Time(Date";
_localfilename = "Download-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".x";
 if (true) break;

case 15:
//C
this.state = 18;
;
 //BA.debugLineNum = 231;BA.debugLine="instr = h_dl.GetInputStream";
_instr = _h_dl._getinputstream /*anywheresoftware.b4a.objects.streams.File.InputStreamWrapper*/ ();
 //BA.debugLineNum = 232;BA.debugLine="out = File.OpenOutput(LocalPath, LocalFileName,";
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_localpath,_localfilename,anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 233;BA.debugLine="File.Copy2(instr, out)";
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_instr.getObject()),(java.io.OutputStream)(_out.getObject()));
 //BA.debugLineNum = 234;BA.debugLine="out.Close";
_out.Close();
 //BA.debugLineNum = 235;BA.debugLine="CallSubDelayed2(evmodule, evname & \"_FileDownloade";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._evmodule,parent._evname+"_FileDownloaded",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 17:
//C
this.state = 18;
 //BA.debugLineNum = 237;BA.debugLine="starter.cl.lg(\"GoogleDrive, Download ERROR\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive, Download ERROR");
 //BA.debugLineNum = 238;BA.debugLine="starter.cl.lg(h_dl.ErrorMessage)";
parent._starter._cl._lg /*String*/ (_h_dl._errormessage /*String*/ );
 //BA.debugLineNum = 239;BA.debugLine="CallSubDelayed2(evmodule, evname & \"_FileDownloa";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._evmodule,parent._evname+"_FileDownloaded",(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 18:
//C
this.state = -1;
;
 //BA.debugLineNum = 241;BA.debugLine="h_dl.Release";
_h_dl._release /*String*/ ();
 //BA.debugLineNum = 242;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * innerInitialize must run first, because it creates ba and class_globals, which sets up oauth2
 * before oauth2.Initialize is called below.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname,String _clientid,String _clientsecret) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 54;BA.debugLine="Public Sub Initialize (Module As Object, EventName";
 //BA.debugLineNum = 55;BA.debugLine="starter.cl.lg(\"GoogleDrive Initiaize\")";
_starter._cl._lg /*String*/ ("GoogleDrive Initiaize");
 //BA.debugLineNum = 56;BA.debugLine="myClientID = ClientID";
_myclientid = _clientid;
 //BA.debugLineNum = 57;BA.debugLine="ClientSecret = ClientSecret";
this._clientsecret = _clientsecret;
 //BA.debugLineNum = 58;BA.debugLine="WriteLog(\"Init HttpUtils\")";
_writelog /*String*/ ("Init HttpUtils");
 //BA.debugLineNum = 59;BA.debugLine="evmodule = Module";
_evmodule = _module;
 //BA.debugLineNum = 60;BA.debugLine="evname = EventName";
_evname = _eventname;
 //BA.debugLineNum = 61;BA.debugLine="oauth2.Initialize(Me,\"oauth2\" ,myClientID, main.S";
_oauth2._initialize /*String*/ (ba,this,"oauth2",_myclientid,_main._scope /*String*/ );
 //BA.debugLineNum = 63;BA.debugLine="End Sub";
return "";
}
public void  _searchforfileid(String _suchfile,String _parrent) throws Exception{
ResumableSub_SearchForFileID rsub = new ResumableSub_SearchForFileID(this,_suchfile,_parrent);
rsub.resume(ba, null);
}
public static class ResumableSub_SearchForFileID extends BA.ResumableSub {
public ResumableSub_SearchForFileID(de.torrerix.udxlog.googledrive parent,String _suchfile,String _parrent) {
this.parent = parent;
this._suchfile = _suchfile;
this._parrent = _parrent;
}
de.torrerix.udxlog.googledrive parent;
String _suchfile;
String _parrent;
de.torrerix.udxlog.httpjob _h_sfi = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int step20;
int limit20;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 253;BA.debugLine="starter.cl.lg(\"-------------------\")";
parent._starter._cl._lg /*String*/ ("-------------------");
 //BA.debugLineNum = 254;BA.debugLine="starter.cl.lg(\"GoogleDrive, SearchForFIleID\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive, SearchForFIleID");
 //BA.debugLineNum = 255;BA.debugLine="starter.cl.lg(\"File:\" & SuchFile)";
parent._starter._cl._lg /*String*/ ("File:"+_suchfile);
 //BA.debugLineNum = 256;BA.debugLine="starter.cl.lg(\"Parrent\" & Parrent)";
parent._starter._cl._lg /*String*/ ("Parrent"+_parrent);
 //BA.debugLineNum = 258;BA.debugLine="h_sfi.Initialize(\"\", Me)";
_h_sfi = new de.torrerix.udxlog.httpjob();
_h_sfi._initialize /*String*/ (ba,"",parent);
 //BA.debugLineNum = 259;BA.debugLine="If Parrent.Equals(\"\") Then";
if (true) break;

case 1:
//if
this.state = 6;
if ((_parrent).equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLineNum = 260;BA.debugLine="h_sfi.Download2(\"https://www.googleapis.com/driv";
_h_sfi._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and name='"+escapeQuery(_suchfile)+"' and trashed=false"});
 if (true) break;

case 5:
//C
this.state = 6;
 //BA.debugLineNum = 265;BA.debugLine="h_sfi.Download2(\"https://www.googleapis.com/driv";
_h_sfi._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and name='"+escapeQuery(_suchfile)+"' and '"+escapeQuery(_parrent)+"' in parents and trashed=false"});
 if (true) break;

case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 269;BA.debugLine="Wait For (h_sfi) JobDone (h_sfi As httpjob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfi);
this.state = 25;
return;
case 25:
//C
this.state = 7;
_h_sfi = (de.torrerix.udxlog.httpjob) result[0];
;
 //BA.debugLineNum = 270;BA.debugLine="If h_sfi.Success Then";
if (true) break;

case 7:
//if
this.state = 24;
if (_h_sfi._success /*boolean*/ ) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 271;BA.debugLine="starter.cl.lg(\"GoogleDrive, SearchForFileID, Suc";
parent._starter._cl._lg /*String*/ ("GoogleDrive, SearchForFileID, Success");
 //BA.debugLineNum = 272;BA.debugLine="Dim j As JSONParser";
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 273;BA.debugLine="Dim map1 As Map";
_map1 = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 274;BA.debugLine="Dim fileentry As Map";
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 275;BA.debugLine="Dim files As List";
_files = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 276;BA.debugLine="j.Initialize(h_sfi.GetString)";
_j.Initialize(_h_sfi._getstring /*String*/ ());
 //BA.debugLineNum = 277;BA.debugLine="files.initialize";
_files.Initialize();
 //BA.debugLineNum = 278;BA.debugLine="map1 = j.NextObject";
_map1 = _j.NextObject();
 //BA.debugLineNum = 279;BA.debugLine="files = map1.Get(\"files\")";
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
 //BA.debugLineNum = 280;BA.debugLine="h_sfi.Release";
_h_sfi._release /*String*/ ();
 //BA.debugLineNum = 282;BA.debugLine="For i=0 To files.Size - 1";
if (true) break;

case 10:
//for
this.state = 17;
step20 = 1;
limit20 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
//C
this.state = 17;
// The loop runs while i stays within limit. With an empty files list, limit is -1 and the body
// never runs. A reply without a files key would fail in the conversion above instead.
if ((step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20)) this.state = 12;
if (true) break;

case 27:
//C
this.state = 26;
_i = ((int)(0 + _i + step20)) ;
if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLineNum = 283;BA.debugLine="fileentry = files.Get(i)";
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
 //BA.debugLineNum = 284;BA.debugLine="If fileentry.Get(\"name\").Equals(SuchFile) Then";
if (true) break;

case 13:
//if
this.state = 16;
// Only an exact name match is reported, and the first match wins. If several files share the name,
// the later ones are ignored.
if ((_fileentry.Get((Object)("name"))).equals((Object)(_suchfile))) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
 //BA.debugLineNum = 285;BA.debugLine="CallSubNew2(evmodule, evname & \"_FileFound\", fi";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FileFound",_fileentry.Get((Object)("id")));
 //BA.debugLineNum = 286;BA.debugLine="Return";
return;

case 16:
//C
this.state = 27;
;
 if (true) break;

case 17:
//C
this.state = 24;
;
 if (true) break;

case 19:
//C
this.state = 20;
 //BA.debugLineNum = 293;BA.debugLine="starter.cl.lg(\"SearchForFileID, Error\")";
parent._starter._cl._lg /*String*/ ("SearchForFileID, Error");
 //BA.debugLineNum = 295;BA.debugLine="errmsg = h_sfi.ErrorMessage";
_errmsg = _h_sfi._errormessage /*String*/ ;
 //BA.debugLineNum = 296;BA.debugLine="starter.cl.lg(errmsg)";
parent._starter._cl._lg /*String*/ (_errmsg);
 //BA.debugLineNum = 297;BA.debugLine="If errmsg.Contains(\"UnknownHost\") Then";
if (true) break;

case 20:
//if
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 23;
 //BA.debugLineNum = 298;BA.debugLine="CallSubNew2(evmodule, evname & \"_FileFound\", \"No";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FileFound","NoHost");
 if (true) break;

case 23:
//C
this.state = 24;
;
 if (true) break;

case 24:
//C
this.state = -1;
;
 //BA.debugLineNum = 301;BA.debugLine="h_sfi.Release";
_h_sfi._release /*String*/ ();
 //BA.debugLineNum = 302;BA.debugLine="CallSubNew2(evmodule, evname & \"_FileFound\", \"\")";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FileFound","");
 //BA.debugLineNum = 303;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _searchforfileid_local(String _suchfile,String _parrent) throws Exception{
ResumableSub_SearchForFileID_Local rsub = new ResumableSub_SearchForFileID_Local(this,_suchfile,_parrent);
rsub.resume(ba, null);
}
public static class ResumableSub_SearchForFileID_Local extends BA.ResumableSub {
public ResumableSub_SearchForFileID_Local(de.torrerix.udxlog.googledrive parent,String _suchfile,String _parrent) {
this.parent = parent;
this._suchfile = _suchfile;
this._parrent = _parrent;
}
de.torrerix.udxlog.googledrive parent;
String _suchfile;
String _parrent;
de.torrerix.udxlog.httpjob _h_sfi = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int step20;
int limit20;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 305;BA.debugLine="Private Sub SearchForFileID_Local (SuchFile As St";
 //BA.debugLineNum = 306;BA.debugLine="starter.cl.lg(\"-------------------\")";
parent._starter._cl._lg /*String*/ ("-------------------");
 //BA.debugLineNum = 307;BA.debugLine="starter.cl.lg(\"GoogleDrive, SearchForFIleID\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive, SearchForFIleID");
 //BA.debugLineNum = 308;BA.debugLine="starter.cl.lg(\"File:\" & SuchFile)";
parent._starter._cl._lg /*String*/ ("File:"+_suchfile);
 //BA.debugLineNum = 309;BA.debugLine="starter.cl.lg(\"Parrent\" & Parrent)";
parent._starter._cl._lg /*String*/ ("Parrent"+_parrent);
 //BA.debugLineNum = 312;BA.debugLine="h_sfi.Initialize(\"\", Me)";
_h_sfi = new de.torrerix.udxlog.httpjob();
_h_sfi._initialize /*String*/ (ba,"",parent);
 //BA.debugLineNum = 313;BA.debugLine="If Parrent.Equals(\"\") Then";
if (true) break;

case 1:
//if
this.state = 6;
if ((_parrent).equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLineNum = 314;BA.debugLine="h_sfi.Download2(\"https://www.googleapis.com/driv";
_h_sfi._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and name='"+escapeQuery(_suchfile)+"' and trashed=false"});
 if (true) break;

case 5:
//C
this.state = 6;
 //BA.debugLineNum = 319;BA.debugLine="h_sfi.Download2(\"https://www.googleapis.com/driv";
_h_sfi._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and name='"+escapeQuery(_suchfile)+"' and '"+escapeQuery(_parrent)+"' in parents and trashed=false"});
 if (true) break;

case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 323;BA.debugLine="Wait For (h_sfi) JobDone (h_sfi As httpjob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfi);
this.state = 25;
return;
case 25:
//C
this.state = 7;
_h_sfi = (de.torrerix.udxlog.httpjob) result[0];
;
 //BA.debugLineNum = 324;BA.debugLine="If h_sfi.Success Then";
if (true) break;

case 7:
//if
this.state = 24;
if (_h_sfi._success /*boolean*/ ) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 325;BA.debugLine="starter.cl.lg(\"GoogleDrive, SearchForFileID, Suc";
parent._starter._cl._lg /*String*/ ("GoogleDrive, SearchForFileID, Success");
 //BA.debugLineNum = 326;BA.debugLine="Dim j As JSONParser";
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 327;BA.debugLine="Dim map1 As Map";
_map1 = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 328;BA.debugLine="Dim fileentry As Map";
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 329;BA.debugLine="Dim files As List";
_files = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 330;BA.debugLine="j.Initialize(h_sfi.GetString)";
_j.Initialize(_h_sfi._getstring /*String*/ ());
 //BA.debugLineNum = 331;BA.debugLine="files.initialize";
_files.Initialize();
 //BA.debugLineNum = 332;BA.debugLine="map1 = j.NextObject";
_map1 = _j.NextObject();
 //BA.debugLineNum = 333;BA.debugLine="files = map1.Get(\"files\")";
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
 //BA.debugLineNum = 334;BA.debugLine="h_sfi.Release";
_h_sfi._release /*String*/ ();
 //BA.debugLineNum = 336;BA.debugLine="For i=0 To files.Size - 1";
if (true) break;

case 10:
//for
this.state = 17;
step20 = 1;
limit20 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
//C
this.state = 17;
if ((step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20)) this.state = 12;
if (true) break;

case 27:
//C
this.state = 26;
_i = ((int)(0 + _i + step20)) ;
if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLineNum = 337;BA.debugLine="fileentry = files.Get(i)";
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
 //BA.debugLineNum = 338;BA.debugLine="If fileentry.Get(\"name\").Equals(SuchFile) Then";
if (true) break;

case 13:
//if
this.state = 16;
if ((_fileentry.Get((Object)("name"))).equals((Object)(_suchfile))) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
 //BA.debugLineNum = 339;BA.debugLine="CallSubNew2(Me, \"Local_FileFound\", fileentry.Get";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent),"Local_FileFound",_fileentry.Get((Object)("id")));
 //BA.debugLineNum = 340;BA.debugLine="Return";
return;

case 16:
//C
this.state = 27;
;
 if (true) break;

case 17:
//C
this.state = 24;
;
 if (true) break;

case 19:
//C
this.state = 20;
 //BA.debugLineNum = 347;BA.debugLine="starter.cl.lg(\"SearchForFileID, Error\")";
parent._starter._cl._lg /*String*/ ("SearchForFileID, Error");
 //BA.debugLineNum = 349;BA.debugLine="errmsg = h_sfi.ErrorMessage";
_errmsg = _h_sfi._errormessage /*String*/ ;
 //BA.debugLineNum = 350;BA.debugLine="starter.cl.lg(errmsg)";
parent._starter._cl._lg /*String*/ (_errmsg);
 //BA.debugLineNum = 351;BA.debugLine="If errmsg.Contains(\"UnknownHost\") Then";
if (true) break;

case 20:
//if
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 23;
 //BA.debugLineNum = 352;BA.debugLine="CallSubNew2(Me, \"Local_FileFound\", \"NoHost\")";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent),"Local_FileFound","NoHost");
 if (true) break;

case 23:
//C
this.state = 24;
;
 if (true) break;

case 24:
//C
this.state = -1;
;
 //BA.debugLineNum = 355;BA.debugLine="h_sfi.Release";
_h_sfi._release /*String*/ ();
 //BA.debugLineNum = 356;BA.debugLine="CallSubNew2(Me, \"Local_FileFound\", \"\")";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent),"Local_FileFound","");
 //BA.debugLineNum = 358;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _searchforfolderid(String _suchfolder,String _parrent) throws Exception{
ResumableSub_SearchForFolderID rsub = new ResumableSub_SearchForFolderID(this,_suchfolder,_parrent);
rsub.resume(ba, null);
}
public static class ResumableSub_SearchForFolderID extends BA.ResumableSub {
public ResumableSub_SearchForFolderID(de.torrerix.udxlog.googledrive parent,String _suchfolder,String _parrent) {
this.parent = parent;
this._suchfolder = _suchfolder;
this._parrent = _parrent;
}
de.torrerix.udxlog.googledrive parent;
String _suchfolder;
String _parrent;
de.torrerix.udxlog.httpjob _h_sfo = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int step20;
int limit20;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 365;BA.debugLine="starter.cl.lg(\"-------------------\")";
parent._starter._cl._lg /*String*/ ("-------------------");
 //BA.debugLineNum = 366;BA.debugLine="starter.cl.lg(\"Google Drive, SearchForFolerID\")";
parent._starter._cl._lg /*String*/ ("Google Drive, SearchForFolerID");
 //BA.debugLineNum = 367;BA.debugLine="starter.cl.lg(\"SuchFolder:\" &SuchFolder)";
parent._starter._cl._lg /*String*/ ("SuchFolder:"+_suchfolder);
 //BA.debugLineNum = 368;BA.debugLine="starter.cl.lg(\"Parrent:\" & Parrent)";
parent._starter._cl._lg /*String*/ ("Parrent:"+_parrent);
 //BA.debugLineNum = 370;BA.debugLine="h_sfo.Initialize (\"\", Me)";
_h_sfo = new de.torrerix.udxlog.httpjob();
_h_sfo._initialize /*String*/ (ba,"",parent);
 //BA.debugLineNum = 371;BA.debugLine="If Parrent.Equals(\"\") Then";
if (true) break;

case 1:
//if
this.state = 6;
if ((_parrent).equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLineNum = 372;BA.debugLine="h_sfo.Download2(\"https://www.googleapis.com/driv";
_h_sfo._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and name='"+escapeQuery(_suchfolder)+"' and trashed=false"});
 if (true) break;

case 5:
//C
this.state = 6;
 //BA.debugLineNum = 374;BA.debugLine="h_sfo.Download2(\"https://www.googleapis.com/driv";
_h_sfo._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and name='"+escapeQuery(_suchfolder)+"' and '"+escapeQuery(_parrent)+"' in parents and trashed=false"});
 if (true) break;

case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 377;BA.debugLine="Wait For (h_sfo) JobDone (h_sfo As httpjob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfo);
this.state = 25;
return;
case 25:
//C
this.state = 7;
_h_sfo = (de.torrerix.udxlog.httpjob) result[0];
;
 //BA.debugLineNum = 378;BA.debugLine="If h_sfo.Success Then";
if (true) break;

case 7:
//if
this.state = 24;
if (_h_sfo._success /*boolean*/ ) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 379;BA.debugLine="starter.cl.lg(\"Google Drive, SearchForFolderID S";
parent._starter._cl._lg /*String*/ ("Google Drive, SearchForFolderID Success");
 //BA.debugLineNum = 380;BA.debugLine="Dim j As JSONParser";
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 381;BA.debugLine="Dim map1 As Map";
_map1 = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 382;BA.debugLine="Dim fileentry As Map";
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 383;BA.debugLine="Dim files As List";
_files = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 384;BA.debugLine="j.Initialize(h_sfo.GetString)";
_j.Initialize(_h_sfo._getstring /*String*/ ());
 //BA.debugLineNum = 385;BA.debugLine="files.initialize";
_files.Initialize();
 //BA.debugLineNum = 386;BA.debugLine="map1 = j.NextObject";
_map1 = _j.NextObject();
 //BA.debugLineNum = 387;BA.debugLine="files = map1.Get(\"files\")";
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
 //BA.debugLineNum = 388;BA.debugLine="h_sfo.Release";
_h_sfo._release /*String*/ ();
 //BA.debugLineNum = 390;BA.debugLine="For i = 0 To files.Size -1";
if (true) break;

case 10:
//for
this.state = 17;
step20 = 1;
limit20 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
//C
this.state = 17;
if ((step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20)) this.state = 12;
if (true) break;

case 27:
//C
this.state = 26;
_i = ((int)(0 + _i + step20)) ;
if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLineNum = 391;BA.debugLine="fileentry = files.Get(i)";
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
 //BA.debugLineNum = 392;BA.debugLine="If fileentry.Get(\"name\").Equals(SuchFolder) And";
if (true) break;

case 13:
//if
this.state = 16;
// The folder type is checked again here even though the query already filters on it. The name
// check is also case-sensitive, which may be stricter than the server's own name match.
if ((_fileentry.Get((Object)("name"))).equals((Object)(_suchfolder)) && (_fileentry.Get((Object)("mimeType"))).equals((Object)("application/vnd.google-apps.folder"))) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 16;
 //BA.debugLineNum = 393;BA.debugLine="CallSubNew2(evmodule, evname & \"_FolderFound\", f";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FolderFound",_fileentry.Get((Object)("id")));
 //BA.debugLineNum = 394;BA.debugLine="Return";
return;

case 16:
//C
this.state = 27;
;
 if (true) break;

case 17:
//C
this.state = 24;
;
 if (true) break;

case 19:
//C
this.state = 20;
 //BA.debugLineNum = 399;BA.debugLine="starter.cl.lg(\"GoolgeDrive, SearchForFolderID, ER";
parent._starter._cl._lg /*String*/ ("GoolgeDrive, SearchForFolderID, ERROR");
 //BA.debugLineNum = 401;BA.debugLine="errmsg = h_sfo.ErrorMessage";
_errmsg = _h_sfo._errormessage /*String*/ ;
 //BA.debugLineNum = 402;BA.debugLine="starter.cl.lg(errmsg)";
parent._starter._cl._lg /*String*/ (_errmsg);
 //BA.debugLineNum = 403;BA.debugLine="If errmsg.Contains(\"UnknownHost\") Then";
if (true) break;

case 20:
//if
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 23;
 //BA.debugLineNum = 404;BA.debugLine="CallSubNew2(evmodule, evname & \"_FolderFound\", \"";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FolderFound","NoHost");
 if (true) break;

case 23:
//C
this.state = 24;
;
 if (true) break;

case 24:
//C
this.state = -1;
;
 //BA.debugLineNum = 407;BA.debugLine="h_sfo.Release";
_h_sfo._release /*String*/ ();
 //BA.debugLineNum = 408;BA.debugLine="CallSubNew2(evmodule, evname & \"_FolderFound\", \"\"";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._evmodule,parent._evname+"_FolderFound","");
 //BA.debugLineNum = 409;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public String  _sendconnected() throws Exception{
 //BA.debugLineNum = 81;BA.debugLine="private Sub SendConnected";
 //BA.debugLineNum = 82;BA.debugLine="starter.cl.lg(\"Google Drive, SendConnected\")";
_starter._cl._lg /*String*/ ("Google Drive, SendConnected");
 //BA.debugLineNum = 83;BA.debugLine="Dim m As Map";
anywheresoftware.b4a.objects.collections.Map _m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 84;BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLineNum = 85;BA.debugLine="m.Put(\"access_token\",myAccessToken)";
_m.Put((Object)("access_token"),(Object)(_myaccesstoken));
 //BA.debugLineNum = 86;BA.debugLine="m.Put(\"refresh_token\", myRefreshToken)";
_m.Put((Object)("refresh_token"),(Object)(_myrefreshtoken));
 //BA.debugLineNum = 87;BA.debugLine="m.Put(\"clientid\", myClientID)";
_m.Put((Object)("clientid"),(Object)(_myclientid));
 //BA.debugLineNum = 88;BA.debugLine="m.Put(\"client_secret\", ClientSecret)";
_m.Put((Object)("client_secret"),(Object)(_clientsecret));
 //BA.debugLineNum = 89;BA.debugLine="CallSubDelayed2(evmodule, evname & \"_Connected\", m";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_evmodule,_evname+"_Connected",(Object)(_m));
 //BA.debugLineNum = 91;BA.debugLine="End Sub";
return "";
}
public String  _setlogging(boolean _b) throws Exception{
 //BA.debugLineNum = 93;BA.debugLine="Public Sub SetLogging(b As Boolean)";
 //BA.debugLineNum = 94;BA.debugLine="dowritelog = b";
_dowritelog = _b;
 //BA.debugLineNum = 95;BA.debugLine="End Sub";
return "";
}
public String  _settoast(boolean _b) throws Exception{
 //BA.debugLineNum = 97;BA.debugLine="Public Sub SetToast(b As Boolean)";
 //BA.debugLineNum = 98;BA.debugLine="donottoast = b";
_donottoast = _b;
 //BA.debugLineNum = 99;BA.debugLine="End Sub";
return "";
}
/**
 * An empty Parrent lists all non-folder files of the user. A non-empty one lists only the children
 * of that folder.
 */
public void  _showfilelist(String _parrent) throws Exception{
ResumableSub_ShowFileList rsub = new ResumableSub_ShowFileList(this,_parrent);
rsub.resume(ba, null);
}
public static class ResumableSub_ShowFileList extends BA.ResumableSub {
public ResumableSub_ShowFileList(de.torrerix.udxlog.googledrive parent,String _parrent) {
this.parent = parent;
this._parrent = _parrent;
}
de.torrerix.udxlog.googledrive parent;
String _parrent;
de.torrerix.udxlog.httpjob _h_sfl = null;
anywheresoftware.b4a.objects.collections.List _filelisteexport = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int step24;
int limit24;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 424;BA.debugLine="starter.cl.lg(\"GoogleDrive, Show the File List, I";
parent._starter._cl._lg /*String*/ ("GoogleDrive, Show the File List, ID: "+_parrent);
 //BA.debugLineNum = 426;BA.debugLine="h_sfl.Initialize(\"\", Me)";
_h_sfl = new de.torrerix.udxlog.httpjob();
_h_sfl._initialize /*String*/ (ba,"",parent);
 //BA.debugLineNum = 427;BA.debugLine="If Parrent.Equals(\"\") Then";
if (true) break;

case 1:
//if
this.state = 6;
if ((_parrent).equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLineNum = 428;BA.debugLine="h_sfl.Download2(\"https://www.googleapis.com/drive";
_h_sfl._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and trashed=false"});
 if (true) break;

case 5:
//C
this.state = 6;
 //BA.debugLineNum = 432;BA.debugLine="h_sfl.Download2(\"https://www.googleapis.com/drive";
_h_sfl._download2 /*String*/ ("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",parent._myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and'"+escapeQuery(_parrent)+"' in parents and trashed=false"});
 if (true) break;

case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 436;BA.debugLine="Wait For (h_sfl) JobDone (h_sfl As httpjob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfl);
this.state = 28;
return;
case 28:
//C
this.state = 7;
_h_sfl = (de.torrerix.udxlog.httpjob) result[0];
;
 //BA.debugLineNum = 437;BA.debugLine="If h_sfl.Success Then";
if (true) break;

case 7:
//if
this.state = 27;
if (_h_sfl._success /*boolean*/ ) { 
this.state = 9;
}else {
this.state = 18;
}if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 438;BA.debugLine="starter.cl.lg(\"GoogleDrive, ShowFileList, Success";
parent._starter._cl._lg /*String*/ ("GoogleDrive, ShowFileList, Success");
 //BA.debugLineNum = 439;BA.debugLine="Dim filelisteexport As List";
_filelisteexport = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 440;BA.debugLine="Dim map1 As Map";
_map1 = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 441;BA.debugLine="Dim fileentry As Map";
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 442;BA.debugLine="Dim j As JSONParser";
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 443;BA.debugLine="Dim files As List";
_files = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 444;BA.debugLine="j.Initialize(h_sfl.GetString)";
_j.Initialize(_h_sfl._getstring /*String*/ ());
 //BA.debugLineNum = 445;BA.debugLine="files.initialize";
_files.Initialize();
 //BA.debugLineNum = 447;BA.debugLine="map1 = j.NextObject";
_map1 = _j.NextObject();
 //BA.debugLineNum = 448;BA.debugLine="files = map1.Get(\"files\")";
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
 //BA.debugLineNum = 450;BA.debugLine="If filelisteexport.IsInitialized = False Then";
if (true) break;

case 10:
//if
this.state = 13;
// The list was just created, so this check is always true. The list is always initialized before
// the loop.
if (_filelisteexport.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLineNum = 451;BA.debugLine="filelisteexport.Initialize";
_filelisteexport.Initialize();
 //BA.debugLineNum = 452;BA.debugLine="filelisteexport.Clear";
_filelisteexport.Clear();
 if (true) break;

case 13:
//for
this.state = 16;
 //BA.debugLineNum = 456;BA.debugLine="For i=0 To files.Size - 1";
step24 = 1;
limit24 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 29;
if (true) break;

case 29:
//C
this.state = 16;
// The same bounded loop applies here. Each entry is added as name;id, so a name that contains a
// semicolon makes the split ambiguous.
if ((step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24)) this.state = 15;
if (true) break;

case 30:
//C
this.state = 29;
_i = ((int)(0 + _i + step24)) ;
if (true) break;

case 15:
//C
this.state = 30;
 //BA.debugLineNum = 457;BA.debugLine="fileentry = files.Get(i)";
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
 //BA.debugLineNum = 458;BA.debugLine="filelisteexport.Add(fileentry.Get(\"name\") & \";\" &";
_filelisteexport.Add((Object)(BA.ObjectToString(_fileentry.Get((Object)("name")))+";"+BA.ObjectToString(_fileentry.Get((Object)("id")))));
 if (true) break;

case 16:
//C
this.state = 27;
;
 if (true) break;

case 18:
//C
this.state = 19;
_filelisteexport = new anywheresoftware.b4a.objects.collections.List();
_filelisteexport.Initialize();
 //BA.debugLineNum = 462;BA.debugLine="starter.cl.lg(\"ShowFileList, Error\")";
parent._starter._cl._lg /*String*/ ("ShowFileList, Error");
 //BA.debugLineNum = 464;BA.debugLine="errmsg = h_sfl.ErrorMessage";
_errmsg = _h_sfl._errormessage /*String*/ ;
 //BA.debugLineNum = 465;BA.debugLine="starter.cl.lg(errmsg)";
parent._starter._cl._lg /*String*/ (_errmsg);
 //BA.debugLineNum = 466;BA.debugLine="If errmsg.Contains(\"UnknownHost\") Then";
if (true) break;

case 19:
//if
this.state = 26;
if (_errmsg.contains("UnknownHost")) { 
this.state = 21;
}else 
{ //BA.debugLineNum = 467;BA.debugLine="Else If errmsg.Contains(\"timeout\") Then";
// The error text is checked for UnknownHost before timeout. A message that contains both is
// reported as NoHost.
if (_errmsg.contains("timeout")) { 
this.state = 23;
}else {
this.state = 25;
}}
if (true) break;

case 21:
//C
this.state = 26;
 //BA.debugLineNum = 468;BA.debugLine="CallSubNew3(evmodule, evname & \"_FileListResult\"";
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,parent._evmodule,parent._evname+"_FileListResult",(Object)(_filelisteexport),"NoHost");
 if (true) break;

case 23:
//C
this.state = 26;
 //BA.debugLineNum = 469;BA.debugLine="CallSubNew3(evmodule, evname & \"_FileListResult\"";
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,parent._evmodule,parent._evname+"_FileListResult",(Object)(_filelisteexport),"TimeOut");
 if (true) break;

case 25:
//C
this.state = 26;
 //BA.debugLineNum = 471;BA.debugLine="CallSubNew3(evmodule, evname & \"_FileListResult\"";
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,parent._evmodule,parent._evname+"_FileListResult",(Object)(_filelisteexport),"Error");
 if (true) break;

case 26:
//C
this.state = -1;
;
_h_sfl._release /*String*/ ();
return;

case 27:
//C
this.state = -1;
;
 //BA.debugLineNum = 474;BA.debugLine="CallSubNew3(evmodule, evname & \"_FileListResult\",";
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,parent._evmodule,parent._evname+"_FileListResult",(Object)(_filelisteexport),"Success");
 //BA.debugLineNum = 476;BA.debugLine="h_sfl.Release";
_h_sfl._release /*String*/ ();
 //BA.debugLineNum = 477;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * FileID and SearchFile together decide between creating a new file and updating an existing one.
 * Name falls back to LocalFileName when it is empty.
 */
public void  _uploadfile(String _name,String _localdir,String _localfilename,String _parrent,String _fileid,boolean _searchfile) throws Exception{
ResumableSub_UploadFile rsub = new ResumableSub_UploadFile(this,_name,_localdir,_localfilename,_parrent,_fileid,_searchfile);
rsub.resume(ba, null);
}
public static class ResumableSub_UploadFile extends BA.ResumableSub {
public ResumableSub_UploadFile(de.torrerix.udxlog.googledrive parent,String _name,String _localdir,String _localfilename,String _parrent,String _fileid,boolean _searchfile) {
this.parent = parent;
this._name = _name;
this._localdir = _localdir;
this._localfilename = _localfilename;
this._parrent = _parrent;
this._fileid = _fileid;
this._searchfile = _searchfile;
}
de.torrerix.udxlog.googledrive parent;
String _name;
String _localdir;
String _localfilename;
String _parrent;
String _fileid;
boolean _searchfile;
/**
 * The buffer starts empty and is reused three times: for the multipart head, for the closing
 * boundary, and finally for the whole body.
 */
byte[] _data = null;
de.torrerix.udxlog.httpjob _h_ul = null;
String _id = "";
String _boundary = "";
String _contenttype = "";
String _eol = "";
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out2 = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
/**
 * jg turns the metadata map, with name and optional parents, into the JSON part of the multipart
 * body.
 */
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
String _rr = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outupdate = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inupate = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // The try sits inside the loop so that an exception thrown in any state can jump to
        // catchState and the loop can go on from there. When catchState is 0, the exception is
        // rethrown to the caller.
        try {

        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 514;BA.debugLine="starter.cl.lg(\"-------------------\")";
parent._starter._cl._lg /*String*/ ("-------------------");
 //BA.debugLineNum = 515;BA.debugLine="starter.cl.lg(\"GoogleDrive, UploadFile\")";
parent._starter._cl._lg /*String*/ ("GoogleDrive, UploadFile");
 //BA.debugLineNum = 516;BA.debugLine="Dim data(0) As Byte";
_data = new byte[(int) (0)];
;
 //BA.debugLineNum = 518;BA.debugLine="If Name.Equals(\"\") Then";
if (true) break;

case 1:
//if
this.state = 6;
if ((_name).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
 //BA.debugLineNum = 519;BA.debugLine="Name = LocalFileName";
_name = _localfilename;
 if (true) break;

case 6:
//C
this.state = 7;
;
 //BA.debugLineNum = 521;BA.debugLine="starter.cl.lg(\"LocalDir:\" & LocalDir)";
parent._starter._cl._lg /*String*/ ("LocalDir:"+_localdir);
 //BA.debugLineNum = 522;BA.debugLine="starter.cl.lg(\"LocalFilename:\" & LocalFileName)";
parent._starter._cl._lg /*String*/ ("LocalFilename:"+_localfilename);
 //BA.debugLineNum = 523;BA.debugLine="starter.cl.lg(\"Parent:\" & Parrent)";
parent._starter._cl._lg /*String*/ ("Parent:"+_parrent);
 //BA.debugLineNum = 524;BA.debugLine="starter.cl.lg(\"FileID:\" & FileID)";
parent._starter._cl._lg /*String*/ ("FileID:"+_fileid);
 //BA.debugLineNum = 525;BA.debugLine="starter.cl.lg(\"SearchFile:\" & SearchFile)";
parent._starter._cl._lg /*String*/ ("SearchFile:"+BA.ObjectToString(_searchfile));
 if (true) break;

case 7:
//try
this.state = 39;
// From this state on, any exception while opening files, building the body or posting goes to
// state 38. FileID is still sent to the caller afterwards, either unchanged or as found by the
// search.
this.catchState = 38;
this.state = 9;
if (true) break;

case 9:
//C
this.state = 10;
this.catchState = 38;
 //BA.debugLineNum = 527;BA.debugLine="h_ul.Initialize(\"\", Me)";
_h_ul = new de.torrerix.udxlog.httpjob();
_h_ul._initialize /*String*/ (ba,"",parent);
 //BA.debugLine="If SearchFile = True And FileID.Equals(\"\") Then";
if (true) break;

case 10:
//if
this.state = 19;
// The Drive search runs only when a search is asked for and no ID was passed in. A given FileID
// always leads to a content update, never to a new file.
if (_searchfile==anywheresoftware.b4a.keywords.Common.True && (_fileid).equals("")) { 
this.state = 12;
}if (true) break;

// The search reports back through Local_FileFound on this object, not through the caller's event.
// Waiting for that name keeps the search result inside this upload.
case 12:
//C
this.state = 13;
 //BA.debugLine="SearchForFileID_Local(LocalFileName, Parrent)";
parent._searchforfileid_local(_localfilename,_parrent);
 //BA.debugLine="Wait For Local_FileFound (ID As String)";
anywheresoftware.b4a.keywords.Common.WaitFor("local_filefound", ba, this, null);
this.state = 40;
return;
case 40:
//C
this.state = 13;
_id = (String) result[0];
;
 //BA.debugLine="If ID.Equals(\"\") = False Then";
if (true) break;

case 13:
//if
this.state = 18;
// An empty ID means nothing was found, and NoHost means the host could not be resolved. Only a
// non-empty ID replaces FileID, so a NoHost result would also be used as an ID here.
if ((_id).equals("") == false) { 
this.state = 15;
}if (true) break;

case 15:
//C
this.state = 18;
 //BA.debugLine="FileID = ID";
_fileid = _id;
 if (true) break;

case 18:
//C
this.state = 19;
;
 if (true) break;

// An empty FileID creates a new file through a multipart upload. A non-empty FileID replaces the
// content of that file with a media PATCH and keeps its metadata.
case 19:
//if
this.state = 30;
 //BA.debugLineNum = 536;BA.debugLine="If FileID.Equals(\"\") Then";
if ((_fileid).equals("")) { 
this.state = 21;
}else {
this.state = 29;
}if (true) break;

case 21:
//C
this.state = 22;
 //BA.debugLineNum = 537;BA.debugLine="starter.cl.lg(\"Upload ohne File ID (neues File a";
parent._starter._cl._lg /*String*/ ("Upload ohne File ID (neues File anlegen)");
 //BA.debugLineNum = 538;BA.debugLine="boundary = \"foo_bar_baz\"";
_boundary = "foo_bar_baz";
 //BA.debugLineNum = 539;BA.debugLine="contenttype = \"application/octet-stream\"";
_contenttype = "application/octet-stream";
 //BA.debugLineNum = 540;BA.debugLine="eol = chr(13) & chr(10)";
_eol = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
 //BA.debugLineNum = 542;BA.debugLine="Dim in As InputStream";
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
 //BA.debugLineNum = 543;BA.debugLine="in = File.OpenInput(LocalDir, LocalFileName)";
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(_localdir,_localfilename);
 //BA.debugLineNum = 544;BA.debugLine="Dim out2 As OutputStream";
_out2 = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
 //BA.debugLineNum = 545;BA.debugLine="out2.InitializeToBytesArray(1000)";
_out2.InitializeToBytesArray((int) (1000));
 //BA.debugLineNum = 546;BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 547;BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLineNum = 548;BA.debugLine="m.Put(\"name\", Name)";
_m.Put((Object)("name"),(Object)(_name));
 //BA.debugLine="If Parrent.Equals(\"\") = False Then";
if (true) break;

case 22:
//if
this.state = 27;
if ((_parrent).equals("") == false) { 
this.state = 24;
}if (true) break;

case 24:
//C
this.state = 27;
 //BA.debugLineNum = 553;BA.debugLine="Dim PP(1) As String";
String[] _pp = new String[(int) (1)];
java.util.Arrays.fill(_pp,"");
 //BA.debugLineNum = 554;BA.debugLine="PP(0) = Parrent";
_pp[(int) (0)] = _parrent;
 //BA.debugLineNum = 555;BA.debugLine="m.Put(\"parents\", PP)";
_m.Put((Object)("parents"),(Object)(_pp));
 if (true) break;

case 27:
//C
this.state = 30;
;
 //BA.debugLineNum = 558;BA.debugLine="Dim jg As JSONGenerator";
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLineNum = 559;BA.debugLine="jg.Initialize(m)";
_jg.Initialize(_m);
 // multipart body: JSON metadata part followed by the file content part
_rr = "--"+_boundary+_eol+"Content-Type: application/json; charset=UTF-8";
// Layout of the body: boundary line, JSON part header, blank line, metadata, then the second
// boundary and its content header followed by a blank line. The raw file bytes come right after
// this, and the closing boundary with its trailing "--" ends the body.
_rr = _rr+_eol+_eol+_jg.ToString()+_eol+_eol+"--"+_boundary+_eol+"Content-Type: "+_contenttype+_eol+_eol;
 //BA.debugLineNum = 568;BA.debugLine="data = rr.GetBytes(\"UTF-8\")";
_data = _rr.getBytes("UTF-8");
 //BA.debugLineNum = 569;BA.debugLine="out2.WriteBytes(data, 0, data.Length)";
_out2.WriteBytes(_data,(int) (0),_data.length);
 //BA.debugLineNum = 571;BA.debugLine="File.Copy2(in, out2)";
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_in.getObject()),(java.io.OutputStream)(_out2.getObject()));
 //BA.debugLineNum = 573;BA.debugLine="data = (eol & \"--\" & boundary & \"--\").GetBy";
_data = (_eol+"--"+_boundary+"--").getBytes("UTF-8");
 //BA.debugLineNum = 574;BA.debugLine="out2.WriteBytes(data, 0, data.Length)";
_out2.WriteBytes(_data,(int) (0),_data.length);
 //BA.debugLineNum = 575;BA.debugLine="data = out2.ToBytesArray";
_data = _out2.ToBytesArray();
 //BA.debugLineNum = 576;BA.debugLine="h_ul.PostBytes(\"https://www.googleapis.com/upload";
_h_ul._postbytes /*String*/ ("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart",_data);
 //BA.debugLineNum = 577;BA.debugLine="h_ul.Request.SetContentType( $\"multipart/related;";
_h_ul._getrequest().SetContentType( ("multipart/related; boundary="+_boundary));
 //BA.debugLineNum = 579;BA.debugLine="h_ul.Request.SetHeader(\"Authorization\", \"Bearer\"";
_h_ul._getrequest().SetHeader("Authorization","Bearer "+parent._myaccesstoken);
 if (true) break;

case 29:
//C
this.state = 30;
 //BA.debugLineNum = 581;BA.debugLine="starter.cl.lg(\"Upload mit File ID (File Content U";
parent._starter._cl._lg /*String*/ ("Upload mit File ID (File Content Update)");
 //BA.debugLineNum = 582;BA.debugLine="Dim outupdate As OutputStream";
_outupdate = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
 //BA.debugLineNum = 583;BA.debugLine="Dim inupate As InputStream";
_inupate = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
 //BA.debugLineNum = 585;BA.debugLine="inupate = File.OpenInput(LocalDir, LocalFileName)";
_inupate = anywheresoftware.b4a.keywords.Common.File.OpenInput(_localdir,_localfilename);
 //BA.debugLineNum = 586;BA.debugLine="outupdate.InitializeToBytesArray(1000)";
_outupdate.InitializeToBytesArray((int) (1000));
 //BA.debugLineNum = 588;BA.debugLine="File.Copy2(inupate, outupdate)";
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_inupate.getObject()),(java.io.OutputStream)(_outupdate.getObject()));
 //BA.debugLineNum = 589;BA.debugLine="data = outupdate.ToBytesArray";
_data = _outupdate.ToBytesArray();
 //BA.debugLineNum = 590;BA.debugLine="h_ul.PatchBytes(\"https://www.googleapis.com/uploa";
_h_ul._patchbytes /*String*/ ("https://www.googleapis.com/upload/drive/v3/files/"+_fileid+"?uploadType=media",_data);
 //BA.debugLineNum = 591;BA.debugLine="h_ul.Request.SetHeader(\"Authorization\", \"Bearer\"";
_h_ul._getrequest().SetHeader("Authorization","Bearer "+parent._myaccesstoken);
 //BA.debugLineNum = 592;BA.debugLine="End If";
if (true) break;

case 30:
//C
this.state = 31;
;
 //BA.debugLineNum = 594;BA.debugLine="starter.cl.lg(\"Lade File hoch, warte....\")";
parent._starter._cl._lg /*String*/ ("Lade File hoch, warte....");
 //BA.debugLineNum = 595;BA.debugLine="Wait For (h_ul) JobDone(h_ul As httpjob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_ul);
this.state = 41;
return;
case 41:
//C
this.state = 31;
_h_ul = (de.torrerix.udxlog.httpjob) result[0];
;
 //BA.debugLineNum = 596;BA.debugLine="If h_ul.Success  Then";
if (true) break;

case 31:
//if
this.state = 36;
if (_h_ul._success /*boolean*/ ) { 
this.state = 33;
}else {
this.state = 35;
}if (true) break;

case 33:
//C
this.state = 36;
 //BA.debugLineNum = 597;BA.debugLine="starter.cl.lg(\"Upload File Success\")";
parent._starter._cl._lg /*String*/ ("Upload File Success");
 //BA.debugLineNum = 598;BA.debugLine="Dim j As JSONParser";
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 599;BA.debugLine="Dim map1 As Map";
_map1 = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 600;BA.debugLine="j.Initialize(h_ul.GetString)";
_j.Initialize(_h_ul._getstring /*String*/ ());
 //BA.debugLineNum = 601;BA.debugLine="map1 = j.NextObject";
_map1 = _j.NextObject();
 //BA.debugLineNum = 602;BA.debugLine="FileID = map1.Get(\"id\")";
_fileid = BA.ObjectToString(_map1.Get((Object)("id")));
 if (true) break;

case 35:
//C
this.state = 36;
 //BA.debugLineNum = 604;BA.debugLine="starter.cl.lg(\"Upload File FAIL\")";
parent._starter._cl._lg /*String*/ ("Upload File FAIL");
 if (true) break;

case 36:
//C
this.state = 39;
;
 if (true) break;

case 38:
//C
this.state = 39;
this.catchState = 0;
 //BA.debugLineNum = 607;BA.debugLine="starter.cl.lg(\"GoogleUpload File Error\")";
parent._starter._cl._lg /*String*/ ("GoogleUpload File Error");
 //BA.debugLine="starter.cl.lg(LastException.Message)";
parent._starter._cl._lg /*String*/ (anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage());
 //BA.debugLineNum = 609;BA.debugLine="Dim writer As TextWriter";
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
 //BA.debugLineNum = 610;BA.debugLine="writer.Initialize(File.OpenOutput(starter.dirroo";
_writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._starter._dirrootexternal /*String*/ ,"UDXLog_Backup_Err.txt",anywheresoftware.b4a.keywords.Common.True).getObject());
 //BA.debugLineNum = 611;BA.debugLine="writer.WriteLine(LocalFileName & \", \" & LastExcep";
_writer.WriteLine(_localfilename+", "+anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage());
 //BA.debugLineNum = 612;BA.debugLine="writer.Close";
_writer.Close();
 if (true) break;

case 39:
//C
this.state = -1;
this.catchState = 0;
;
 //BA.debugLineNum = 614;BA.debugLine="CallSubDelayed2(evmodule, evname & \"_FileUploaded\"";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._evmodule,parent._evname+"_FileUploaded",(Object)(_fileid));
 //BA.debugLineNum = 616;BA.debugLine="End Sub";
if (true) break;

            }
        }
        catch (Exception e0) {
            // catchState is 38 only while the upload states run. It is reset to 0 in states 38 and
            // 39, so an error inside the catch handler or in the final callback is not caught
            // again.
            if (this.catchState == 0)
                throw e0;
            else {
                // Jumping to the handler state and recording the exception lets state 38 read
                // LastException to get its message.
                this.state = this.catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
public String  _writelog(String _text) throws Exception{
 //BA.debugLineNum = 65;BA.debugLine="Private Sub WriteLog(text As String)";
 //BA.debugLineNum = 67;BA.debugLine="If dowritelog = False Then Return";
if (_dowritelog==anywheresoftware.b4a.keywords.Common.False) { 
// With logging off, nothing is written, toasted or passed to the starter log.
if (true) return "";};
 //BA.debugLineNum = 68;BA.debugLine="If logstream.IsInitialized = False Then CreateLog";
if (_logstream.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_createlogfile();};
 //BA.debugLineNum = 69;BA.debugLine="logstream.WriteLine(text)";
_logstream.WriteLine(_text);
 //BA.debugLineNum = 70;BA.debugLine="If text.Equals(\"\") = False And donottoast = False";
if ((_text).equals("")==anywheresoftware.b4a.keywords.Common.False && _donottoast==anywheresoftware.b4a.keywords.Common.False) { 
// Empty text is logged but not toasted. SetToast(True) turns off all toasts.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_text),anywheresoftware.b4a.keywords.Common.False);};
 //BA.debugLineNum = 71;BA.debugLine="logstream.Flush";
_logstream.Flush();
 //BA.debugLineNum = 72;BA.debugLine="starter.cl.lg(text)";
_starter._cl._lg /*String*/ (_text);
 //BA.debugLineNum = 73;BA.debugLine="End Sub";
return "";
}
/**
 * This never handles a sub itself. It only records the sender, so callers fall back to reflection
 * by sub name.
 */
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * These empty subs give the Wait For event names a target to resolve. The resumable subs receive
 * the real event arguments.
 */
public void  _oauth2_testfinish(boolean _success,de.torrerix.udxlog.googleoauth2._tokeninformation _token) throws Exception{
}
public void  _local_filefound(String _id) throws Exception{
}
public void  _oauth2_accesstokenavailable(boolean _success,de.torrerix.udxlog.googleoauth2._tokeninformation _token) throws Exception{
}
public void  _jobdone(de.torrerix.udxlog.httpjob _h) throws Exception{
}
/** Escapes backslashes and single quotes for use inside a quoted Drive query value. */
private static String escapeQuery(String value) {
if (value == null) return null;
// The order matters: swapping the two replace calls would turn a'b into a\\'b, which ends the
// quoted value early.
return value.replace("\\", "\\\\").replace("'", "\\'");
}
}
