package de.torrerix.udxlog;

import android.content.BroadcastReceiver;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class backupreciver extends BroadcastReceiver{
	public static BA processBA;
	public static List _service_filelist_backup;
	public static List _service_filelist_backup_archiv;
	public static FTPWrapper _ftp;
	
		public static Map _filelist_backup_remote =null; //Map mit den Dateien
		public static Map _filelist_backup_remote_archiv =null; //Map mit den Dateien Archiv
		public static String _vardrive_qphath=""; //=> Phath wo die Datei liegt
		public static String _vardrive_qdatei=""; //=> Dateiname ohne .bak
        public static String _vardrive_zphath_id=""; //=> Phath ziel auf Remote
        public static String _vardrive_zfileid=""; //=> ID der Datei auf Remote, leer wenn neu
        public static String _varzphat=""; //=> Phath ziel auf FTP
        public static int _varcounter; //=> Akuelle Datei nummer für Fortschrittsbalken
        
          public static int _count_upload=0;
          public static int _count_upload_ftp=0;
          
/**
 * Resumable loop that uploads each file name in _liste from _quellphat to _zielphat over FTP, one
 * at a time. Each upload waits for its ftp_uploadcompleted event before the next one starts. _size
 * is only the total shown in the progress text. When the loop ends, Upload_Loop_fin is raised.
 */
public static class ResumableSub_Upload_Loop extends BA.ResumableSub {
        public ResumableSub_Upload_Loop(de.torrerix.udxlog.backupreciver parent,anywheresoftware.b4a.objects.collections.List _liste,String _quellphat,String _zielphat,int _size) {
            this.parent = parent;
            this._liste=_liste;
            this._quellphat=_quellphat;
            this._zielphat=_zielphat;
            this._size=_size;
        }
        de.torrerix.udxlog.backupreciver parent;
        int _size;
        String _quellphat;
        String _zielphat;
        anywheresoftware.b4a.objects.collections.List _liste;
        int _c = 0;
        String _varziel = "";
        String _serverpath = "";
        boolean _success = false;
        int step1;
        int limit1;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    return;
                case 0:
                    this.state = 1;
                    continue;
                case 1:
                    //For c = 0 To liste.Size - 1
                    this.state = 10;
                    this.step1 = 1;
                    // An empty list gives limit1 = -1, so state 11 goes straight to state 10 and
                    // Upload_Loop_fin is still raised.
                    limit1 = _liste.getSize()-1;
                    _c = 0;
                    this.state = 11;
                    continue;
                case 3: {
                    this.state = 4;
                    // _varcounter is incremented, never reset, so the progress number continues
                    // from whatever an earlier loop left. For example, after 3 earlier files the
                    // first file here shows as 4 of _size.
                    _varcounter++;
                    _vardrive_qdatei = BA.ObjectToString(_liste.Get(_c));
                    _lg_bak("FTP "+_localizeparams("txt_Backup_run_Datei_1",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_size)}))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+_localizeparams("txt_Backup_run_Datei_2",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
                    // The target always gets ".bak" appended. For "a.zip" this gives
                    // ".../a.zip.bak", which the replace below turns back into ".../a.zip".
                    _varziel = _zielphat+"/"+_vardrive_qdatei+".bak";
                    _lg_bak("Jetzt wird zu FTP Hochgeladen.\nquellPhat: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_quellphat)+"\nquellDatei: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_vardrive_qdatei)+"\nziel: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_varziel.replace(".zip.bak",".zip")));
                    // The local file has no ".bak"; only the remote name carries it. The replace
                    // runs on the whole path, so it also changes ".zip.bak" anywhere inside
                    // _zielphat.
                    _ftp.UploadFile(processBA,_quellphat,_vardrive_qdatei,false,_varziel.replace(".zip.bak",".zip"));
                    // The sub suspends here. Resuming happens in state 13, which unpacks the event
                    // arguments before state 4 branches on them.
                    anywheresoftware.b4a.keywords.Common.WaitFor("ftp_uploadcompleted", processBA, this, null);
                    this.state = 13;
                    return;
                }
                case 4:
                    this.state = 9;
                    if (_success) {
                        this.state = 6;
                        continue;
                    }
                    this.state = 8;
                    continue;
                case 6:
                    this.state = 9;
                    _count_upload_ftp++;
                    continue;
                case 8:
                    this.state = 9;
                    // On failure only the last exception is logged. The loop goes on with the next
                    // file, and _count_upload_ftp is not increased.
                    _lg_bak(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
                    continue;
                case 9:
                    this.state = 12;
                    continue;
                case 10:
                    this.state = -1;
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"Upload_Loop_fin");
                    continue;
                // Loop test: while _c <= limit1, go to the body (state 3). Otherwise leave through
                // state 10. State 12 advances _c and returns here.
                case 11: {
                    this.state = 10;
                    int step1 = this.step1;
                    if (step1 > 0 && _c <= limit1 || step1 < 0 && _c >= limit1) {
                        this.state = 3;
                    }
                    continue;
                }
                case 12:
                    this.state = 11;
                    _c += this.step1;
                    continue;
                case 13:
                    this.state = 4;
                    // The event delivers the server path and a success flag, in that order.
                    _serverpath = (String) result[0];
                    _success = (Boolean) result[1];
                    _lg_bak("FTP Upload Erfolg: "+BA.ObjectToString(_success));
                    continue;
                default:
                    continue;
            }
        }
    }
}
/**
 * Uploads every file in _service_filelist_backup to the remote folder _vardrive_zphath_id, one at
 * a time. It reuses the remote id when the file already exists, so that file is replaced rather
 * than added. Upload_Backup_fin is raised at the end.
 */
public static class ResumableSub_upload_Backup extends BA.ResumableSub {
        public ResumableSub_upload_Backup(de.torrerix.udxlog.backupreciver parent) {
            this.parent = parent;
        }
        de.torrerix.udxlog.backupreciver parent;
        int _varsize = 0;
        int _i = 0;
        String _erweiterung = "";
        String _fileid = "";
        int step3;
        int limit3;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    return;
                case 0:
                    this.state = 1;
                    _lg_bak("upload_Backup");
                    // The total counts both lists, so the progress text covers this loop and the
                    // archive loop together. For example, 5 + 3 files show as "x of 8".
                    _varsize = _service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize();
                    continue;
                case 1:
                    //For i = 0 To service_filelist_backup.Size - 1
                    this.state = 15;
                    this.step3 = 1;
                    limit3 = _service_filelist_backup.getSize()-1;
                    _i = 0;
                    this.state = 16;
                    continue;
                case 3:
                    this.state = 4;
                    // Unlike the other loops, the counter is set from the index here, so this loop
                    // restarts numbering at 1. The archive loop then continues it with ++.
                    _varcounter = _i+1;
                    _vardrive_qdatei = BA.ObjectToString(_service_filelist_backup.Get(_i));
                    _lg_bak("########## R1");
                    _lg_bak(_localizeparams("txt_Backup_run_Datei_1",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+_localizeparams("txt_Backup_run_Datei_2",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
                    _erweiterung = "";
                    continue;
                case 4:
                    //.zip Dateien werden ohne .bak hochgeladen
                    this.state = 9;
                    // The match is on ".zip" anywhere in the name, not only at the end, so
                    // "x.zip.old" is also uploaded without ".bak".
                    if (_vardrive_qdatei.contains(".zip")) {
                        this.state = 6;
                        continue;
                    }
                    this.state = 8;
                    continue;
                case 6:
                    this.state = 9;
                    _erweiterung = "";
                    continue;
                case 8:
                    this.state = 9;
                    _erweiterung = ".bak";
                    continue;
                case 9:
                    this.state = 14;
                    // The remote map is keyed by the remote name including the extension chosen
                    // above. A local "a" therefore matches the remote key "a.bak", and a local
                    // "b.zip" matches "b.zip".
                    if (_filelist_backup_remote.ContainsKey((Object)(_vardrive_qdatei+_erweiterung))) {
                        this.state = 11;
                        continue;
                    }
                    this.state = 13;
                    continue;
                case 11:
                    this.state = 14;
                    _lg_bak("* Datei Remote vorhanden");
                    _vardrive_zfileid = BA.ObjectToString(_filelist_backup_remote.Get((Object)(_vardrive_qdatei+_erweiterung)));
                    continue;
                case 13:
                    this.state = 14;
                    _lg_bak("* Datei neu");
                    // An empty id marks the file as new for _uploadfile.
                    _vardrive_zfileid = "";
                    continue;
                case 14:
                    this.state = 17;
                    // _vardrive_qphath and the ids are shared statics. They must be set before
                    // this sub starts, and must not change while it waits on uploads.
                    _lg_bak("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+_vardrive_qdatei);
                    _count_upload++;
                    // The remote name carries the extension, while the local file name is passed
                    // without it.
                    _uploadfile(_vardrive_qdatei+_erweiterung,_vardrive_qphath,_vardrive_qdatei,_vardrive_zphath_id,_vardrive_zfileid,false);
                    // Resuming happens in state 18, which takes the returned file id and then
                    // advances the index.
                    anywheresoftware.b4a.keywords.Common.WaitFor("drive_fileuploaded", processBA, this, null);
                    this.state = 18;
                    return;
                case 15:
                    this.state = -1;
                    _lg_bak("=============");
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"Upload_Backup_fin");
                    continue;
                case 16: {
                    this.state = 15;
                    int step3 = this.step3;
                    if (step3 > 0 && _i <= limit3 || step3 < 0 && _i >= limit3) {
                        this.state = 3;
                    }
                    continue;
                }
                case 17:
                    this.state = 16;
                    _i += this.step3;
                    continue;
                case 18:
                    this.state = 17;
                    _fileid = (String) result[0];
                    continue;
                default:
                    continue;
            }
        }
    }
}
/**
 * Same flow as upload_Backup, for _service_filelist_backup_archiv and
 * _filelist_backup_remote_archiv. Here ".bak" is always appended, with no ".zip" exception. It
 * raises upload_Backup_Archiv_fin at the end.
 */
public static class ResumableSub_upload_Backup_Archiv extends BA.ResumableSub {
        public ResumableSub_upload_Backup_Archiv(de.torrerix.udxlog.backupreciver parent) {
            this.parent = parent;
        }
        de.torrerix.udxlog.backupreciver parent;
        int _varsize = 0;
        int _i = 0;
        String _fileid = "";
        int step3;
        int limit3;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    return;
                case 0:
                    this.state = 1;
                    _lg_bak("upload_Backup_Archiv");
                    // The same combined total as upload_Backup, so both loops share one progress
                    // range.
                    _varsize = _service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize();
                    continue;
                case 1:
                    //For i = 0 To service_filelist_backup_archiv.Size - 1
                    this.state = 10;
                    this.step3 = 1;
                    limit3 = _service_filelist_backup_archiv.getSize()-1;
                    _i = 0;
                    this.state = 11;
                    continue;
                case 3:
                    this.state = 4;
                    // The counter is incremented, not reset. To read as one run, this loop has to
                    // follow upload_Backup, which leaves the counter at the size of the first
                    // list.
                    _varcounter++;
                    _vardrive_qdatei = BA.ObjectToString(_service_filelist_backup_archiv.Get(_i));
                    _lg_bak("########## R2");
                    _lg_bak(_localizeparams("txt_Backup_run_Datei_1",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_varcounter),(Object)(_varsize)}))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(10))+_localizeparams("txt_Backup_run_Datei_2",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_vardrive_qdatei)})));
                    continue;
                case 4:
                    this.state = 9;
                    // The lookup key is the local name plus ".bak", matching how the archive files
                    // are named remotely.
                    if (_filelist_backup_remote_archiv.ContainsKey((Object)(_vardrive_qdatei+".bak"))) {
                        this.state = 6;
                        continue;
                    }
                    this.state = 8;
                    continue;
                case 6:
                    this.state = 9;
                    _lg_bak("* Datei Remote vorhanden");
                    _vardrive_zfileid = BA.ObjectToString(_filelist_backup_remote_archiv.Get((Object)(_vardrive_qdatei+".bak")));
                    continue;
                case 8:
                    this.state = 9;
                    _lg_bak("* Datei Remote Neu");
                    _vardrive_zfileid = "";
                    continue;
                case 9:
                    this.state = 12;
                    _lg_bak("Upload_File_to_Google, File: "+_vardrive_qphath+"/"+_vardrive_qdatei);
                    _count_upload++;
                    _uploadfile(_vardrive_qdatei+".bak",_vardrive_qphath,_vardrive_qdatei,_vardrive_zphath_id,_vardrive_zfileid,false);
                    anywheresoftware.b4a.keywords.Common.WaitFor("drive_fileuploaded", processBA, this, null);
                    this.state = 13;
                    return;
                case 10:
                    this.state = -1;
                    _lg_bak("=============");
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"upload_Backup_Archiv_fin");
                    continue;
                case 11: {
                    this.state = 10;
                    int step3 = this.step3;
                    if (step3 > 0 && _i <= limit3 || step3 < 0 && _i >= limit3) {
                        this.state = 3;
                    }
                    continue;
                }
                case 12:
                    this.state = 11;
                    _i += this.step3;
                    continue;
                case 13:
                    this.state = 12;
                    _fileid = (String) result[0];
                    continue;
                default:
                    continue;
            }
        }
    }
}
/**
 * Looks in _folderparrent for a subfolder named _foldersuch and creates it with MKD if it is
 * missing. FolderFound is raised when the folder is found or created. FTP_Backup_Fin is raised
 * with code 2 if MKD fails, or code 3 if the listing fails.
 */
public static class ResumableSub_SuchFolder extends BA.ResumableSub {
        public ResumableSub_SuchFolder(de.torrerix.udxlog.backupreciver parent,String _folderparrent,String _foldersuch) {
            this.parent = parent;
            this._folderparrent = _folderparrent;
            this._foldersuch = _foldersuch;
        }
        de.torrerix.udxlog.backupreciver parent;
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
        anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] group11;
        int index11;
        int groupLen11;

        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (this.state) {
                case -1:
                    // This break only leaves the switch. The return after the switch then ends
                    // resume, for the finished state and for the wait in state 0 alike.
                    break;
                case 0:
                    this.state = 1;
                    _foundfolder = false;
                    _lg_bak("--------------- SuchFolder");
                    _lg_bak("List FTP");
                    _lg_bak("Parrent: "+_folderparrent);
                    _lg_bak("Such: "+_foldersuch);
                    _ftp.List(processBA,_folderparrent);
                    anywheresoftware.b4a.keywords.Common.WaitFor("ftp_listcompleted", processBA, this, null);
                    this.state = 26;
                    // The sub suspends until ftp_listcompleted. State 26 unpacks the listing.
                    break;
                case 1:
                    this.state = 25;
                    if (_success) {
                        this.state = 3;
                        continue;
                    }
                    this.state = 24;
                    continue;
                case 3:
                    this.state = 4;
                    continue;
                case 4: {
                    //For Each f As FTPFile In folders
                    this.state = 11;
                    // Only the folder entries of the listing are searched. A plain file with the
                    // wanted name is not a match, so MKD is attempted in that case.
                    anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] wrappers = group11 = _folders;
                    index11 = 0;
                    groupLen11 = wrappers.length;
                    this.state = 27;
                    continue;
                }
                case 6:
                    this.state = 7;
                    continue;
                case 7:
                    this.state = 10;
                    // Exact, case-sensitive name comparison.
                    if (_f.getName().equals(_foldersuch)) {
                        this.state = 9;
                    }
                    continue;
                case 9:
                    //Ordner gefunden, Schleife verlassen
                    this.state = 10;
                    _foundfolder = true;
                    _lg_bak("foundFolder True");
                    // Jumping to state 11 leaves the loop at the first match; the remaining
                    // entries are not checked.
                    this.state = 11;
                    continue;
                case 10:
                    this.state = 28;
                    continue;
                case 11:
                    this.state = 22;
                    if (_foundfolder) {
                        this.state = 13;
                        continue;
                    }
                    this.state = 15;
                    continue;
                case 13:
                    this.state = 22;
                    _lg_bak("FolderFound");
                    // _varzphat is the target path used by later uploads. It is set only on
                    // success in this branch, but after MKD it is set in state 29 whatever the
                    // result.
                    _varzphat = _folderparrent+"/"+_foldersuch;
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"FolderFound");
                    continue;
                case 15:
                    this.state = 16;
                    _lg_bak("Create Folder");
                    // The path is built with "/", so the directory is created at
                    // _folderparrent/_foldersuch.
                    _ftp.SendCommand(processBA,"MKD",_folderparrent+"/"+_foldersuch);
                    anywheresoftware.b4a.keywords.Common.WaitFor("ftp_commandcompleted", processBA, this, null);
                    this.state = 29;
                    return;
                case 16:
                    this.state = 21;
                    if (_success) {
                        this.state = 18;
                        continue;
                    }
                    this.state = 20;
                    continue;
                case 18:
                    this.state = 21;
                    _lg_bak("Create Folder Success");
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"FolderFound");
                    continue;
                case 20:
                    this.state = 21;
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    _lg_bak("Create Folder ERROR, Return mit Error Code 2");
                    _lg_bak(_replystring);
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    // Error code 2 passes the server reply text on to the finishing sub.
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",2,_replystring);
                    continue;
                case 21:
                    this.state = 22;
                    continue;
                case 22:
                    this.state = 25;
                    continue;
                case 24:
                    this.state = 25;
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    _lg_bak("++++++++++++++++++++++++++++++++++++++++++++++++++++");
                    // A failed listing ends the search with code 3, and no folder is created.
                    anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,getObject(),"FTP_Backup_Fin",3,"Error");
                    continue;
                case 25:
                    this.state = -1;
                    continue;
                case 26:
                    this.state = 1;
                    _serverpath = (String) result[0];
                    _success = (Boolean) result[1];
                    _folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
                    _files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
                    _lg_bak(_serverpath);
                    _lg_bak(BA.ObjectToString(_success));
                    continue;
                case 27:
                    this.state = 11;
                    if (index11 < groupLen11) {
                        this.state = 6;
                        _f = group11[index11];
                    }
                    continue;
                case 28:
                    this.state = 27;
                    index11++;
                    continue;
                case 29:
                    this.state = 16;
                    _command = (String) result[0];
                    _success = (Boolean) result[1];
                    // The four event arguments come in this order: command, success, reply code,
                    // reply text.
                    _replycode = (Integer) result[2];
                    _replystring = (String) result[3];
                    // This is set before the success check, so _varzphat points at the new path
                    // even when MKD failed.
                    _varzphat = _folderparrent+"/"+_foldersuch;
                    continue;
                default:
                    continue;
            }
            return;
        }
    }
}
}
