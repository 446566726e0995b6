package de.torrerix.udxlog;

import android.content.BroadcastReceiver;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class backupreciver extends BroadcastReceiver {

    public static class ResumableSub_Start_FTP extends BA.ResumableSub {
        public ResumableSub_Start_FTP(backupreciver parent) {
            this.parent = parent;
        }
        backupreciver parent;
        adr.stringfunctions.stringfunctions _sf = null;
        int _z = 0;
        String _aktfolder = "";
        int step21;
        int limit21;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _lg_bak("FTP_Backup Service Create");
                        _sf = new adr.stringfunctions.stringfunctions();
                        _sf._initialize(processBA);
                        if (true) break;

                    case 1:
                        this.state = 6;
                        if (_setupkey.ContainsKey((Object)("ftp_Server"))) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        _server = BA.ObjectToString(_setupkey.Get((Object)("ftp_Server")));
                        if (true) break;

                    case 6:
                        this.state = 7;
                        _port = BA.ObjectToString(_setupkey.GetDefault((Object)("ftp_Port"),(Object)("21")));
                        if (true) break;

                    case 7:
                        this.state = 18;
                        if (_setupkey.ContainsKey((Object)("ftp_root"))) { 
                            this.state = 9;
                        }else {
                            this.state = 17;
                        }if (true) break;

                    case 9:
                        this.state = 10;
                        _root = BA.ObjectToString(_setupkey.Get((Object)("ftp_root")));
                        if (true) break;

                    case 10:
                        this.state = 15;
                        if (_root.endsWith("/") == false) { 
                            this.state = 12;
                        }if (true) break;

                    case 12:
                        this.state = 15;
                        _root = _root+"/";
                        if (true) break;

                    case 15:
                        this.state = 18;
                        if (true) break;

                    case 17:
                        this.state = 18;
                        _root = "/";
                        if (true) break;

                    case 18:
                        this.state = 23;
                        if (_setupkey.ContainsKey((Object)("ftp_user"))) {
                            this.state = 20;
                        }
                        if (true) break;

                    case 20:
                        this.state = 23;
                        _user = _sf._vv3(BA.ObjectToString(_setupkey.Get((Object)("ftp_user"))));
                        if (true) break;

                    case 23:
                        this.state = 24;
                        if (true) break;

                    case 24:
                        this.state = 29;
                        if (_setupkey.ContainsKey((Object)("ftp_password"))) { 
                            this.state = 26;
                        }if (true) break;

                    case 26:
                        this.state = 29;
                        _passwort = _sf._vv3(BA.ObjectToString(_setupkey.Get((Object)("ftp_password"))));
                        if (true) break;

                    case 29:
                        this.state = 30;
                        if (true) break;

                    case 30:
                        this.state = 35;
                        if ((_server).equals("") == false) { 
                            this.state = 32;
                        }else {
                            this.state = 34;
                        }if (true) break;

                    case 32:
                        this.state = 35;
                        _ftp.Initialize(processBA,"FTP",_server,(int)(Double.parseDouble(_port)),_user,_passwort);
                        _ftp.setPassiveMode(true);
                        if (true) break;

                    case 34:
                        this.state = 35;
                        anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",(int) (1),(Object)(_localize("txt_spot_sota_upfail_T")));
                        if (true) break;

                    case 35:
                        this.state = 36;
                        _lg_bak("FTP_Backup Start");
                        if (true) break;

                    case 36:
                        this.state = 39;
                        step21 = 1;
                        limit21 = (int) (_m_ink.getSize()-1);
                        _z = (int) (0) ;
                        this.state = 55;
                        if (true) break;

                    case 55:
                        this.state = 39;
                        if (step21 > 0 && _z <= limit21 || step21 < 0 && _z >= limit21) {
                            this.state = 38;
                        }
                        if (true) break;

                    case 56:
                        this.state = 55;
                        _z += step21;
                        if (true) break;

                    case 38:
                        this.state = 56;
                        _lg_bak(BA.ObjectToString(_m_ink.GetKeyAt((int) (_z)))+":"+BA.ObjectToString(_m_ink.GetValueAt(_z)));
                        if (true) break;

                    case 39:
                        this.state = 40;
                        _aktfolder = "";
                        _suchfolder(_root,"UDXLog");
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 57;
                        return;
                    case 57:
                        this.state = 40;
                        _suchfolder(_root+"UDXLog","Backup");
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 58;
                        return;
                    case 58:
                        this.state = 40;
                        _aktfolder = _root+"UDXLog/Backup";
                        if (true) break;

                    case 40:
                        this.state = 43;
                        if ((_varbackupdevice).equals("") == false) {
                            this.state = 42;
                        }
                        if (true) break;

                    case 42:
                        this.state = 43;
                        _suchfolder(_root+"UDXLog/Backup",_varbackupdevice);
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 59;
                        return;
                    case 59:
                        this.state = 43;
                        _aktfolder = _root+"UDXLog/Backup/"+_varbackupdevice;
                        if (true) break;

                    case 43:
                        this.state = 54;
                        if (_m_ink.GetDefault((Object)("Ink"),(Object)(false)).equals((Object)(true))) { 
                            this.state = 45;
                        }if (true) break;

                    case 45:
                        this.state = 46;
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("Y"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 60;
                        return;
                    case 60:
                        this.state = 46;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("Y")));
                        if (true) break;

                    case 46:
                        // Mode 2 = monthly, 1 = weekly, 0 = daily
                        this.state = 53;
                        switch (BA.switchObjectToInt(_m_ink.GetDefault((Object)("Mode"),(Object)(1)),2,1,0)) {
                            case 0:
                                this.state = 48;
                                break;
                            case 1:
                                this.state = 50;
                                break;
                            case 2:
                                this.state = 52;
                                break;
                        }
                        if (true) break;

                    case 48:
                        this.state = 53;
                        _lg_bak("Ink Backup Monatlich");
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("M"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 61;
                        return;
                    case 61:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("M")));
                        if (true) break;

                    case 50:
                        this.state = 53;
                        _lg_bak("Ink Backup Wöchenlich");
                        _suchfolder(_aktfolder,_localize("txt_Backup_Ink_Woche")+BA.ObjectToString(_m_ink.Get((Object)("W"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 62;
                        return;
                    case 62:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("W")));
                        if (true) break;

                    case 52:
                        this.state = 53;
                        _lg_bak("Ink Backup Täglich");
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("M"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 63;
                        return;
                    case 63:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("M")));
                        _suchfolder(_aktfolder,BA.ObjectToString(_m_ink.Get((Object)("D"))));
                        anywheresoftware.b4a.keywords.Common.WaitFor("folderfound", processBA, this, null);
                        this.state = 64;
                        return;
                    case 64:
                        this.state = 53;
                        _aktfolder = _aktfolder+"/"+BA.ObjectToString(_m_ink.Get((Object)("D")));
                        if (true) break;

                    case 53:
                        this.state = 54;
                        if (true) break;

                    case 54:
                        this.state = -1;
                        _lg_bak("FTP Backup mit Ink. Backup, Werte sollten gleich sein");
                        _lg_bak("1:"+_aktfolder);
                        _lg_bak("2:"+_varzphat);
                        _upload_to_ftp();
                        anywheresoftware.b4a.keywords.Common.WaitFor("upload_to_ftp_fin", processBA, this, null);
                        this.state = 65;
                        return;
                    case 65:
                        this.state = -1;
                        _ftp.Close();
                        _lg_bak("FTP_Finish, Call FTP_Backup_Fin");
                        anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",(int) (0),(Object)(""));
                        if (true) break;
                    }
                }
            }
        }

    public static String _server = "";
    public static String _user = "";
    public static String _passwort = "";
    public static String _root = "";
    public static String _port = "";
    public static String _myaccesstoken = "";
    public static String _clientsecret = "";
    public static Map _m_ink;
    public static String _evname = "";
    public static Object _evmodule;
    public static anywheresoftware.b4a.net.FTPWrapper _ftp;
    public static String _varzphat = "";
    public static String _varbackupdevice = "";
    public static Map _setupkey;
    static backupreciver mostCurrent;
    public static BA processBA;
    public main _main = null;

    public static class ResumableSub_Start_gDrive_Bak extends BA.ResumableSub {
        public ResumableSub_Start_gDrive_Bak(backupreciver parent) {
            this.parent = parent;
        }
        backupreciver parent;
        String _clientid = "";
        Map _items = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = -1;
                        _lg_bak("Start GDrive_Sevice");
                        _clientid = mostCurrent._main._clientid;
                        _clientsecret = "YOUR_CLIENT_SECRET";
                        _initialize_gdrive(getObject(),"Drive",_clientid,_clientsecret);
                        _connecttodrive();
                        anywheresoftware.b4a.keywords.Common.WaitFor("drive_connected", processBA, this, null);
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _items = (Map) result[0];
                        _lg_bak("GDrive_Service, Drive Conected");
                        _gdrive_backup();
                        if (true) break;
                    }
                }
            }
        }

    public static class ResumableSub_ShowFileList extends BA.ResumableSub {
        public ResumableSub_ShowFileList(backupreciver parent,String _parrent) {
            this.parent = parent;
            this._parrent = _parrent;
        }
        backupreciver parent;
        String _parrent;
        httpjob _h_sfl = null;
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
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        _lg_bak("GoogleDrive, Show the File List, ID: "+_parrent);
                        _h_sfl = new httpjob();
                        _h_sfl._initialize(processBA,"",getObject());
                        if (true) break;

                    case 1:
                        this.state = 6;
                        if ((_parrent).equals("") == true) { 
                        this.state = 3;
                        }else {
                        this.state = 5;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        _h_sfl._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!=\'application/vnd.google-apps.folder\' and "+"trashed=false"});
                        if (true) break;

                    case 5:
                        this.state = 6;
                        _h_sfl._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!=\'application/vnd.google-apps.folder\' and"+"\'"+_parrent+"\' in parents and trashed=false"});
                        if (true) break;

                    case 6:
                        this.state = 7;
                        anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _h_sfl);
                        this.state = 28;
                        return;
                    case 28:
                        this.state = 7;
                        _h_sfl = (httpjob) result[0];
                        if (true) break;

                    case 7:
                        this.state = 27;
                        if (_h_sfl._success) { 
                        this.state = 9;
                        }else {
                        this.state = 18;
                        }if (true) break;

                    case 9:
                        this.state = 10;
                        _lg_bak("GoogleDrive, ShowFileList, Success");
                        _filelisteexport = new anywheresoftware.b4a.objects.collections.List();
                        _map1 = new anywheresoftware.b4a.objects.collections.Map();
                        _fileentry = new anywheresoftware.b4a.objects.collections.Map();
                        _j = new anywheresoftware.b4a.objects.collections.JSONParser();
                        _files = new anywheresoftware.b4a.objects.collections.List();
                        _j.Initialize(_h_sfl._getstring());
                        _files.Initialize();
                        _map1 = _j.NextObject();
                        _files =  (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
                        if (true) break;

                    case 10:
                        this.state = 13;
                        if (_filelisteexport.IsInitialized()==false) { 
                        this.state = 12;
                        };
                        if (true) break;

                    case 12:
                        this.state = 13;
                        _filelisteexport.Initialize();
                        _filelisteexport.Clear();
                        if (true) break;

                    case 13:
                        this.state = 16;
                        step24 = 1;
                        limit24 = (int) (_files.getSize()-1);
                        _i = (int) (0) ;
                        this.state = 29;
                        if (true) break;

                    case 29:
                        this.state = 16;
                        if (step24 > 0 && _i <= limit24 || step24 < 0 && _i >= limit24) {
                        this.state = 15;
                        }
                        if (true) break;

                    case 30:
                        this.state = 29;
                        _i += step24;
                        if (true) break;

                    case 15:
                        this.state = 30;
                        _fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get((int) (_i))));
                        _filelisteexport.Add((Object)(BA.ObjectToString(_fileentry.Get((Object)("name")))+";"+BA.ObjectToString(_fileentry.Get((Object)("id")))));
                        if (true) break;

                    case 16:
                        this.state = 27;
                        if (true) break;

                    case 18:
                        this.state = 19;
                        _lg_bak("ShowFileList, Error");
                        _errmsg = _h_sfl._errormessage;
                        _lg_bak(_errmsg);
                        if (true) break;

                    case 19:
                        this.state = 26;
                        if (_errmsg.contains("UnknownHost")) { 
                        this.state = 21;
                        }else if (_errmsg.contains("timeout")) { 
                        this.state = 23;
                        }else {
                        this.state = 25;
                        };
                        if (true) break;

                    case 21:
                        this.state = 26;
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("NoHost"));
                        if (true) break;

                    case 23:
                        this.state = 26;
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("TimeOut"));
                        if (true) break;

                    case 25:
                        this.state = 26;
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("Error"));
                        if (true) break;

                    case 26:
                        this.state = 27;
                        if (true) break;

                    case 27:
                        this.state = -1;
                        anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_evmodule,_evname+"_FileListResult",_filelisteexport,(Object)("Success"));
                        _h_sfl._release();
                        if (true) break;
                    }
                }
            }
        }
}
