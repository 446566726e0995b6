package de.torrerix.udxlog;

import android.content.BroadcastReceiver;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

public class backupreciver extends BroadcastReceiver {
    public static String _clientsecret = "";
    public static Object _evmodule;
    public static String _evname = "";
    public static String _logdatei = "";
    public static String _myaccesstoken = "";
    public static String _myclientid = "";
    public static String _myrefreshtoken = "";
    public static dateutils._period _periode;
    public static long _varbackuptime;
    public static String _varlogginpfad_r = "";
    static backupreciver mostCurrent;
    public static BA processBA;
    public dateutils _dateutils = null;

    /**
     * Entry point for each broadcast. It builds the weekly log name, ensures the folder exists,
     * loads the data and starts the backup. It always returns an empty string.
     */
    public static String _receiver_receive(boolean firstTime, IntentWrapper startingIntent) throws Exception {
        long now = DateTime.getNow();
        // Week number of the year: days since Jan 1st shifted by the weekday Jan 1st falls on.
        int firstDayOffset = DateTime.GetDayOfWeek(dateutils._setdate(processBA, DateTime.GetYear(now), 1, 1)) - 1;
        // Jan 1st counts as day 0 once the 1-based day of year has 1 subtracted, and adding the
        // weekday offset aligns the count to whole weeks. Example: Jan 1st on weekday 3 gives an
        // offset of 2, so Jan 12th yields 11 + 2 = 13 and week floor(13 / 7) + 1 = 2.
        double dayIndex = DateTime.GetDayOfYear(now) - 1 + firstDayOffset;
        // The floor plus one makes weeks 1-based. The byte cast holds, because the largest
        // possible value, 365 + 6 = 371, still gives week 54.
        byte week = (byte) (int) (Common.Floor(dayIndex / 7.0) + 1.0);
        // One log file per year and week, so a week's backups all go to the same name and a new
        // week starts a new file.
        _logdatei = "UDXLog_Loggin_Bak_" + Common.SmartStringFormatter("", DateTime.GetYear(now)) + "_"
                + Common.SmartStringFormatter("", week) + ".txt";
        Common.LogImpl("752166669", "Ist Verzeichniss???", 0);
        // The BackupLog folder is created only when it is missing, so repeated receives leave an
        // existing folder and its files in place.
        if (!File.IsDirectory(File.getDirInternal(), "BackupLog")) {
            Common.LogImpl("752166671", "Lege Verzeichniss an", 0);
            File.MakeDir(File.getDirInternal(), "BackupLog");
        }
        String message = "Loggin Pfad:" + _varlogginpfad_r;
        Common.LogImpl("752166675", message, -65281);
        // The string database and the stored map are loaded before the backup starts, because the
        // backup step runs next and depends on them.
        _loc_initialize(File.getDirAssets(), "strings.db");
        _read_map();
        _backup_go();
        return "";
    }

    public static void _searchforfileid(String fileName, String folderId) throws Exception {
        new ResumableSub_SearchForFileID(null, fileName, folderId).resume(processBA, null);
    }

    public static void _searchforfileid_local(String fileName, String folderId) throws Exception {
        new ResumableSub_SearchForFileID_Local(null, fileName, folderId).resume(processBA, null);
    }

    public static void _searchforfolderid(String folderName, String parentId) throws Exception {
        new ResumableSub_SearchForFolderID(null, folderName, parentId).resume(processBA, null);
    }

    /**
     * Passes the current tokens and client credentials to the registered module through the event
     * name plus "_Connected". The delayed call means the handler runs after this method returns.
     */
    public static String _sendconnected() throws Exception {
        _lg_bak("Google Drive, SendConnected");
        Map map = new Map();
        map.Initialize();
        map.Put("access_token", _myaccesstoken);
        map.Put("refresh_token", _myrefreshtoken);
        map.Put("clientid", _myclientid);
        map.Put("client_secret", _clientsecret);
        Common.CallSubDelayed2(processBA, _evmodule, _evname + "_Connected", map);
        return "";
    }

    public static void _showfilelist(String folderId) throws Exception {
        new ResumableSub_ShowFileList(null, folderId).resume(processBA, null);
    }

    public static void _start_ftp() throws Exception {
        new ResumableSub_Start_FTP(null).resume(processBA, null);
    }

    public static void _start_gdrive_bak() throws Exception {
        new ResumableSub_Start_gDrive_Bak(null).resume(processBA, null);
    }

    /**
     * Starts building the file list and returns a wrapper so callers can wait for it to complete.
     */
    public static Common.ResumableSubWrapper _startbackup_genfilelist() throws Exception {
        ResumableSub_StartBackup_GenFilelist filelist = new ResumableSub_StartBackup_GenFilelist(null);
        filelist.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                filelist);
    }

    /**
     * Schedules the next backup at the configured time, either today if that time is still ahead
     * or tomorrow otherwise.
     */
    public static String _startbackup_nextday() throws Exception {
        long now = DateTime.getNow();
        int year = DateTime.GetYear(now);
        int month = DateTime.GetMonth(now);
        int day = DateTime.GetDayOfMonth(now);
        // Only the hour and minute of the configured backup time are used. They are combined with
        // today's date, so the date part of that value is ignored.
        int hour = DateTime.GetHour(_varbackuptime);
        long today = dateutils._setdateandtime(processBA, year, month, day, hour, DateTime.GetMinute(_varbackuptime), 0);
        _lg_bak("Es ist: " + Common.SmartStringFormatter("datetime", DateTime.getNow()) + "\nToday: "
                + Common.SmartStringFormatter("datetime", today) + " (Today = sollzeit Heute)");
        _lg_bak("Today: " + BA.NumberToString(today));
        _lg_bak("Now  : " + BA.NumberToString(DateTime.getNow()));
        // Today's backup time has already passed, so schedule for tomorrow.
        if (today < DateTime.getNow()) {
            (_periode = new dateutils._period()).Days = 1;
            // Adds one calendar day through a period rather than a fixed 24 hours, so the target
            // stays at the same clock time across daylight saving changes.
            today = dateutils._addperiod(processBA, today, _periode);
        }
        Common.LogImpl("752428822", "=====>", -65281);
        _lg_bak("StartBackup_NextDay, Start Backup at " + Common.SmartStringFormatter("datetime", today));
        // The receiver is re-armed at the computed time, so each run must call this again to keep
        // backups recurring.
        Common.StartReceiverAt(processBA, getObject(), today, true);
        return "";
    }

    public static void _suchfolder(String folderName, String parentId) throws Exception {
        new ResumableSub_SuchFolder(null, folderName, parentId).resume(processBA, null);
    }

    public static void _upload_backup() throws Exception {
        new ResumableSub_upload_Backup(null).resume(processBA, null);
    }

    public static void _upload_backup_archiv() throws Exception {
        new ResumableSub_upload_Backup_Archiv(null).resume(processBA, null);
    }

    /**
     * Index is the position in files to upload next.
     */
    public static void _upload_loop(List files, String folder, String folderId, int index) throws Exception {
        new ResumableSub_Upload_Loop(null, files, folder, folderId, index).resume(processBA, null);
    }

    public static void _upload_to_ftp() throws Exception {
        new ResumableSub_Upload_to_FTP(null).resume(processBA, null);
    }

    public static void _uploadfile(String dir, String fileName, String mimeType, String folderId, String fileId,
            boolean overwrite) throws Exception {
        new ResumableSub_UploadFile(null, dir, fileName, mimeType, folderId, fileId, overwrite).resume(processBA, null);
    }

    public static void _backup_finish(int result) throws Exception {}

    public static void _complete(String result) throws Exception {}

    public static void _drive_connected(Map tokens) throws Exception {}

    public static void _drive_filelistresult(List files, String folderId) throws Exception {}

    public static void _drive_fileuploaded(String fileId) throws Exception {}

    public static void _drive_foldercreated(String folderId) throws Exception {}

    public static void _drive_folderfound(String folderId) throws Exception {}

    public static void _folderfound() throws Exception {}

    public static void _ftp_backup_fin(int result, String message) throws Exception {}

    public static void _ftp_commandcompleted(String command, boolean success, int replyCode, String replyString)
            throws Exception {}

    public static void _ftp_listcompleted(String serverPath, boolean success, FTPWrapper.FTPFileWrapper[] folders,
            FTPWrapper.FTPFileWrapper[] files) throws Exception {}

    public static void _ftp_uploadcompleted(String serverPath, boolean success) throws Exception {}

    public static void _jobdone(httpjob job) throws Exception {}

    public static void _local_filefound(String fileId) throws Exception {}

    public static void _oauth2_accesstokenavailable(boolean success, googleoauth2._tokeninformation tokenInformation)
            throws Exception {}

    public static void _oauth2_testfinish(boolean success, googleoauth2._tokeninformation tokenInformation)
            throws Exception {}

    public static void _startbackup_genfilelist_fin(int result) throws Exception {}

    public static void _upload_backup_archiv_fin() throws Exception {}

    public static void _upload_backup_fin() throws Exception {}

    public static void _upload_loop_fin() throws Exception {}

    public static void _upload_to_ftp_fin() throws Exception {}

    /**
     * Holds the local state of the backup routine across its resume points. The limit22 and step22
     * fields keep loop bounds so a loop can continue after it resumes.
     */
    public static class ResumableSub_Backup_Go extends BA.ResumableSub {
        int limit22;
        int step22;
        Map _map_s = null;
        long _timenew = 0L;
        boolean _backupjn = false;
        long _timelastbackup = 0L;
        dateutils._period _per = null;
        byte _temp = 0;
        int _z = 0;
        long _today = 0L;
        dateutils._period _differenz = null;
        dateutils._period _diffsincelastbackup = null;
        int _listsize = 0;
        backupreciver parent;

        public ResumableSub_Backup_Go(backupreciver parent) {
            this.parent = parent;
        }
    }
}
