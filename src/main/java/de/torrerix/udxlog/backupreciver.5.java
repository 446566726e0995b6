package de.torrerix.udxlog;

import android.content.BroadcastReceiver;
import anywheresoftware.b4a.BA;

public class backupreciver extends BroadcastReceiver {
	public static BA processBA;
	

    public static String _varbackup_qphat = "";
    public static String _varbackupdevice = "";
    public static String _vardrive_qphath = "";
    public static String _vardrive_zphath_id = "";
    public static anywheresoftware.b4a.objects.collections.List _service_filelist_backup_archiv;
    public static anywheresoftware.b4a.objects.collections.Map _filelist_backup_remote;
    public static anywheresoftware.b4a.objects.collections.Map _filelist_backup_remote_archiv;
    public static anywheresoftware.b4a.objects.collections.Map _m_ink;

    
    /**
     * Resumable sub that builds the Drive folder chain UDXLog / UDXLog_Backup / device / optional
     * Ink date folders, then uploads the backup files and, if there are any, the archive files.
     * Each WaitFor returns from resume; the state set just before that return (104 to 120) is
     * where execution continues once the event arrives.
     */
    public static class ResumableSub_gDrive_Backup extends BA.ResumableSub {
        public ResumableSub_gDrive_Backup(backupreciver parent) {
            this.parent = parent;
        }
        de.torrerix.udxlog.backupreciver parent;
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
        int loopLimit1;
        int loopStep1;
        int loopLimit2;
        int loopStep2;

        // State machine: each Wait For returns and resumes in the state set before returning.
        @Override
        public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
this.state = 1;
_lg_bak("gDrive_Backup");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog",""));
this.state = 104;
return;
case 104:
this.state = 1;
_varfolderid_udxlog = (String) result[0];
if (true) break;

case 1:
this.state = 6;
// The "NoHost" check only queues Backup_Finish with 2 through CallSubDelayed2, so it runs after
// this sub yields. The state machine still moves on to the next folder step.
if ((_varfolderid_udxlog).equals("NoHost")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog_Backup",_varfolderid_udxlog));
this.state = 105;
return;
case 105:
this.state = 7;
_varfolderid_backup = (String) result[0];
if (true) break;

case 7:
this.state = 12;
if ((_varfolderid_backup).equals("NoHost")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 24;
// When no device name is set, the device level is skipped and files go straight into
// UDXLog_Backup.
if (!(_varbackupdevice).equals("")) { 
this.state = 15;
}else {
this.state = 23;
}if (true) break;

case 15:
this.state = 16;
_lg_bak("/// Device vorhanden");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(_varbackupdevice,_varfolderid_backup));
this.state = 106;
return;
case 106:
this.state = 16;
_varfolderid_device = (String) result[0];
if (true) break;

case 16:
this.state = 21;
if ((_varfolderid_device).equals("NoHost")) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 21;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
_varfolderid_device = _varfolderid_backup;
 if (true) break;

case 24:
this.state = 67;
// Ink defaults to false when the key is absent. In that case the target is the device or backup
// folder itself, without any date folders.
if (_m_ink.GetDefault((Object)("Ink"),(Object)(false)).equals((Object)(true))) { 
this.state = 26;
}else {
this.state = 66;
}if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("Y"))),_varfolderid_device));
this.state = 107;
return;
case 107:
this.state = 27;
_varfolderid_year = (String) result[0];
if (true) break;

case 27:
this.state = 32;
if ((_varfolderid_year).equals("NoHost")) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 32;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
this.state = 64;
// Mode 2 = monthly, 1 = weekly, 0 = daily
switch (BA.switchObjectToInt(_m_ink.GetDefault((Object)("Mode"),(Object)(1)),(Object)(2),(Object)(1),(Object)(0))) {
case 0:
this.state = 35;
break;
case 1:
this.state = 43;
break;
case 2:
this.state = 51;
break;
}
if (true) break;

case 35:
this.state = 36;
// Monthly uses the key M as a folder name directly under the year folder.
_lg_bak("Goggle Ink Backup Monatlich");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("M"))),_varfolderid_year));
this.state = 108;
return;
case 108:
this.state = 36;
_varfolderid_target = (String) result[0];
if (true) break;

case 36:
this.state = 41;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 41;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 41:
this.state = 64;
 if (true) break;

case 43:
this.state = 44;
_lg_bak("Goggle Ink Backup Wöchenlich");
// The weekly folder name is the localized prefix followed by the W value, created directly under
// the year folder.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(_localize("txt_Backup_Ink_Woche")+BA.ObjectToString(_m_ink.Get((Object)("W"))),_varfolderid_year));
this.state = 109;
return;
case 109:
this.state = 44;
_varfolderid_target = (String) result[0];
if (true) break;

case 44:
this.state = 49;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 49;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 49:
this.state = 64;
 if (true) break;

case 51:
this.state = 52;
_lg_bak("Goggle Ink Backup Täglich");
// The daily layout has two levels, M under the year and then D under the month, so it needs two
// lookups.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("M"))),_varfolderid_year));
this.state = 110;
return;
case 110:
this.state = 52;
_varfolderid_monat = (String) result[0];
if (true) break;

case 52:
this.state = 57;
if ((_varfolderid_monat).equals("NoHost")) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 57;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 57:
this.state = 58;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder(BA.ObjectToString(_m_ink.Get((Object)("D"))),_varfolderid_monat));
this.state = 111;
return;
case 111:
this.state = 58;
_varfolderid_target = (String) result[0];
if (true) break;

case 58:
this.state = 63;
if ((_varfolderid_target).equals("NoHost")) { 
this.state = 60;
}if (true) break;

case 60:
this.state = 63;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 63:
this.state = 64;
 if (true) break;

case 64:
this.state = 67;
 if (true) break;

case 66:
this.state = 67;
_varfolderid_target = _varfolderid_device;
 if (true) break;

case 67:
this.state = 68;
_lg_bak("*** Backup_GenFileList");
_lg_bak("qPhat:"+_varbackup_qphat);
// The local path is reset to the backup root here because the archive step later changes it to the
// Archiv subfolder.
_vardrive_qphath = _varbackup_qphat;
_lg_bak("*** Show (get) FileList Remote");
_showfilelist(_varfolderid_target);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 112;
return;
case 112:
this.state = 68;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
if (true) break;

case 68:
this.state = 97;
// Any value other than "Success" skips both uploads. The flow still reaches the completion
// handling, so Backup_Finish(2) from the failure branch is followed by Backup_Finish(1).
if ((_suc).equals("Success")) { 
this.state = 70;
}else {
this.state = 96;
}if (true) break;

case 70:
this.state = 71;
// The map is cleared before refilling, so entries from an earlier run never survive into this
// listing.
_filelist_backup_remote.Initialize();
_filelist_backup_remote.Clear();
_tempsplit = new String[(int) (0)];
java.util.Arrays.fill(_tempsplit,"");
 if (true) break;

case 71:
this.state = 74;
this.loopStep1 = 1;
// An empty result gives a limit of -1, so the loop body never runs and the map stays empty.
this.loopLimit1 = (int) (_result.getSize()-1);
_i = 0;
this.state = 113;
if (true) break;

case 113:
this.state = 74;
if ((this.loopStep1 > 0 && _i <= this.loopLimit1) || (this.loopStep1 < 0 && _i >= this.loopLimit1)) {
this.state = 73;
}
if (true) break;

case 73:
this.state = 114;
// Each entry is "key;value"
_tempsplit = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_result.Get(_i)));
// An entry needs at least one ';'. Without it, index 1 does not exist and the Put throws. A
// duplicate key overwrites the earlier value.
_filelist_backup_remote.Put((Object)(_tempsplit[(int) (0)]),(Object)(_tempsplit[(int) (1)]));
 if (true) break;

case 114:
this.state = 113;
_i = ((int)(0 + _i + this.loopStep1));
 if (true) break;

case 74:
this.state = 75;
// The remote folder ID is assigned just before the upload call. It is changed to the archive
// folder ID later.
_vardrive_zphath_id = _varfolderid_target;
_upload_backup();
anywheresoftware.b4a.keywords.Common.WaitFor("upload_backup_fin", processBA, this, null);
this.state = 115;
return;
case 115:
this.state = 75;
if (true) break;

case 75:
this.state = 94;
// The archive folder is only looked up or created when there are local archive files.
if (_service_filelist_backup_archiv.getSize()>0) { 
this.state = 77;
}else {
this.state = 93;
}if (true) break;

case 77:
this.state = 78;
_lg_bak("*** suche UDXLog_Archiv");
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _gdrive_getcreatefolder("UDXLog_Archiv",_varfolderid_target));
this.state = 116;
return;
case 116:
this.state = 78;
_varfolderid_archiv = (String) result[0];
if (true) break;

case 78:
this.state = 83;
if ((_varfolderid_archiv).equals("NoHost")) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 83;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
if (true) break;

case 83:
this.state = 84;
// Archive files are taken from the Archiv subfolder of the local backup path and go to
// UDXLog_Archiv inside the target folder.
_vardrive_qphath = _varbackup_qphat+"/Archiv";
_vardrive_zphath_id = _varfolderid_archiv;
_lg_bak("*** Show (get) FileList Archive Remote");
_showfilelist(_varfolderid_archiv);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_filelistresult", processBA, this, null);
this.state = 117;
return;
case 117:
this.state = 84;
_result = (anywheresoftware.b4a.objects.collections.List) result[0];
_suc = (String) result[1];
if (true) break;

case 84:
this.state = 91;
// If the archive listing fails, the archive upload is skipped without a Backup_Finish(2), and the
// flow goes on to completion.
if ((_suc).equals("Success")) { 
this.state = 86;
}if (true) break;

case 86:
this.state = 87;
_filelist_backup_remote_archiv.Initialize();
_filelist_backup_remote_archiv.Clear();
 if (true) break;

case 87:
this.state = 90;
this.loopStep2 = 1;
this.loopLimit2 = (int) (_result.getSize()-1);
_i = 0;
this.state = 118;
if (true) break;

case 118:
this.state = 90;
if ((this.loopStep2 > 0 && _i <= this.loopLimit2) || (this.loopStep2 < 0 && _i >= this.loopLimit2)) {
this.state = 89;
}
if (true) break;

case 89:
this.state = 119;
_tempsplit = anywheresoftware.b4a.keywords.Common.Regex.Split(";",BA.ObjectToString(_result.Get(_i)));
_filelist_backup_remote_archiv.Put((Object)(_tempsplit[(int) (0)]),(Object)(_tempsplit[(int) (1)]));
 if (true) break;

case 119:
this.state = 118;
_i = ((int)(0 + _i + this.loopStep2));
 if (true) break;

case 90:
this.state = 91;
_upload_backup_archiv();
anywheresoftware.b4a.keywords.Common.WaitFor("upload_backup_archiv_fin", processBA, this, null);
this.state = 120;
return;
case 120:
this.state = 91;
 if (true) break;

case 91:
this.state = 94;
 if (true) break;

case 93:
this.state = 94;
_lg_bak("*** keine Daten im Archiv");
 if (true) break;

case 94:
this.state = 97;
 if (true) break;

case 96:
this.state = 97;
_lg_bak("Error bei FileList: "+_suc);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(2));
 if (true) break;

case 97:
this.state = 98;
_lg_bak("*** Backup Finish, Backup erl./offen Handle.....");
if (true) break;

case 98:
this.state = 103;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx")==false) { 
this.state = 100;
}else {
this.state = 102;
}if (true) break;

case 100:
this.state = 103;
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow()));
_lg_bak("Schreibe Zeit in Backup_erl.udx: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.DateTime.getNow())));
 if (true) break;

case 102:
this.state = 103;
// Use the time of the pending-backup marker as completion time
_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx");
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(_lastmode));
_lg_bak("Schreibe Zeit in Backup_erl.udx: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_lastmode)));
 if (true) break;

case 103:
this.state = -1;
// The pending marker is deleted on every path that reaches here, and Backup_Finish is then queued
// with 1.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Backup_offen.udx");
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA, getObject(), "Backup_Finish",(Object)(1));
 if (true) break;

default:
 if (true) break;
            }
        }
    }
    }
}
