package de.torrerix.udxlog;

import android.content.BroadcastReceiver;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class backupreciver extends BroadcastReceiver {

    public static Object _evmodule;
    public static String _evname = "";
    public static String _myaccesstoken = "";
    public static List _service_filelist_backup;
    public static List _service_filelist_backup_archiv;
    public static String _varbackup_qphat = "";
    public static int _varcounter;
    public static String _varlogginpfad_r = "";
    public static String _varzphat = "";
    public static BA processBA;

    /*
     * Uploads the backup file list, then (if there are any) the archive files
     * into the "Archiv" folder, and finally raises Upload_to_FTP_fin.
     */
    public static class ResumableSub_Upload_to_FTP extends BA.ResumableSub {
        int _varsize = 0;
        backupreciver parent;

        public ResumableSub_Upload_to_FTP(backupreciver parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Resumable state machine: each WaitFor saves the next state and returns, and the
            // event that completes it re-enters resume with the awaited values in result.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        backupreciver._lg_bak("Upload_to_FTP");
                        backupreciver._lg_bak("qPhat:" + backupreciver._varbackup_qphat);
                        // Total of both lists, passed to each upload loop so that progress counts
                        // against the whole job rather than against one list.
                        _varsize = backupreciver._service_filelist_backup.getSize()
                                + backupreciver._service_filelist_backup_archiv.getSize();
                        // Counter is reset once here and not before the archive pass, so the
                        // second loop continues counting from where the first stopped.
                        backupreciver._varcounter = 0;
                        backupreciver._upload_loop(backupreciver._service_filelist_backup,
                                backupreciver._varbackup_qphat, backupreciver._varzphat, _varsize);
                        // WaitFor must be registered before returning; state 5 is where execution
                        // resumes once upload_loop_fin is raised.
                        Common.WaitFor("upload_loop_fin", backupreciver.processBA, this, null);
                        this.state = 5;
                        return;
                    case 1:
                        // archive files are only uploaded if there are any
                        this.state = 4;
                        if (backupreciver._service_filelist_backup_archiv.getSize() > 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        // Looks up the "Archiv" folder below the target folder; the archive loop
                        // in state 6 only starts after folderfound is raised.
                        backupreciver._suchfolder(backupreciver._varzphat, "Archiv");
                        Common.WaitFor("folderfound", backupreciver.processBA, this, null);
                        this.state = 6;
                        return;
                    // Reached on every path, including an empty archive list, so Upload_to_FTP_fin
                    // is raised exactly once per run.
                    case 4:
                        this.state = -1;
                        Common.CallSubDelayed(backupreciver.processBA, backupreciver.getObject(), "Upload_to_FTP_fin");
                        continue;
                    case 5:
                        this.state = 1;
                        continue;
                    case 6:
                        this.state = 4;
                        // Archive files go into the "Archiv" subpath of the source folder with the
                        // same total size, so the combined count can reach _varsize.
                        backupreciver._upload_loop(backupreciver._service_filelist_backup_archiv,
                                backupreciver._varbackup_qphat + "/Archiv", backupreciver._varzphat, _varsize);
                        Common.WaitFor("upload_loop_fin", backupreciver.processBA, this, null);
                        this.state = 7;
                        return;
                    case 7:
                        this.state = 4;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /*
     * Uploads a single local file to Google Drive. Without a file id a new file
     * is created (multipart upload), otherwise the content of the existing file
     * is replaced. Raises <evname>_FileUploaded with the resulting file id.
     */
    public static class ResumableSub_UploadFile extends BA.ResumableSub {
        byte[] _data = null;
        httpjob _h_ul = null;
        String _id = "";
        String _boundary = "";
        String _contenttype = "";
        String _eol = "";
        File.InputStreamWrapper _in = null;
        File.OutputStreamWrapper _out2 = null;
        Map _m = null;
        JSONParser.JSONGenerator _jg = null;
        String _rr = "";
        File.OutputStreamWrapper _outupdate = null;
        File.InputStreamWrapper _inupate = null;
        JSONParser _j = null;
        Map _map1 = null;
        File.TextWriterWrapper _writer = null;
        backupreciver parent;
        String _name;
        String _localdir;
        String _localfilename;
        String _parrent;
        String _fileid;
        boolean _searchfile;

        public ResumableSub_UploadFile(backupreciver parent, String name, String localDir, String localFilename,
                String parentId, String fileId, boolean searchFile) {
            this.parent = parent;
            _name = name;
            _localdir = localDir;
            _localfilename = localFilename;
            _parrent = parentId;
            _fileid = fileId;
            _searchfile = searchFile;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                backupreciver._lg_bak("-------------------");
                                backupreciver._lg_bak("GoogleDrive, UploadFile");
                                // Starts as an empty array so _data is never null, even when an
                                // early error jumps to the handler.
                                _data = new byte[0];
                                continue;
                            case 1:
                                state = 6;
                                if (_name.equals("")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                // no remote name given, use the local file name
                                state = 6;
                                _name = _localfilename;
                                continue;
                            case 6:
                                state = 7;
                                backupreciver._lg_bak("LocalDir:" + _localdir);
                                backupreciver._lg_bak("LocalFilename:" + _localfilename);
                                backupreciver._lg_bak("Parent:" + _parrent);
                                backupreciver._lg_bak("FileID:" + _fileid);
                                backupreciver._lg_bak("SearchFile:" + BA.ObjectToString(_searchfile));
                                continue;
                            case 7:
                                // From here on any exception resumes at state 38, and state 39
                                // afterwards still raises the completion event.
                                state = 39;
                                catchState = 38;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 38;
                                _h_ul = new httpjob();
                                _h_ul._initialize(backupreciver.processBA, "", backupreciver.getObject());
                                continue;
                            case 10:
                                state = 19;
                                // A search only runs when it is requested and no id is known; a
                                // given file id is always used as it stands.
                                if (_searchfile && _fileid.equals("")) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                backupreciver._searchforfileid_local(_localfilename, _parrent);
                                // Resumes in state 40, which stores the found id before checking
                                // it in state 13.
                                Common.WaitFor("local_filefound", backupreciver.processBA, this, null);
                                state = 40;
                                return;
                            case 13:
                                state = 18;
                                // An empty result means no match was found, so the file is created
                                // new instead of updated.
                                if (!_id.equals("")) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 18;
                                _fileid = _id;
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 30;
                                // An empty id selects a multipart create (state 21); any other id
                                // selects a media update (state 29).
                                if (_fileid.equals("")) {
                                    state = 21;
                                    continue;
                                }
                                state = 29;
                                continue;
                            case 21:
                                state = 22;
                                backupreciver._lg_bak("Upload ohne File ID (neues File anlegen)");
                                // The boundary must not appear inside the file content, or the
                                // server would split the body at that point.
                                _boundary = "foo_bar_baz";
                                _contenttype = "application/octet-stream";
                                // Multipart bodies need CRLF line endings; a bare LF would not be
                                // parsed as a part separator.
                                _eol = BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10));
                                _in = new File.InputStreamWrapper();
                                _in = File.OpenInput(_localdir, _localfilename);
                                _out2 = new File.OutputStreamWrapper();
                                // The initial capacity is only a starting size; the buffer grows
                                // as the whole file is copied into memory.
                                _out2.InitializeToBytesArray(1000);
                                _m = new Map();
                                _m.Initialize();
                                _m.Put("name", _name);
                                continue;
                            case 22:
                                state = 27;
                                // Without a parent id the parents key is left out entirely, so the
                                // file lands in the default location.
                                if (!_parrent.equals("")) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 27;
                                // Drive expects parents as a JSON array, even for a single folder.
                                _m.Put("parents", new String[]{_parrent});
                                continue;
                            case 27:
                                // multipart body: JSON metadata part followed by the file content
                                state = 30;
                                _jg = new JSONParser.JSONGenerator();
                                _jg.Initialize(_m);
                                // Layout: boundary, JSON metadata part, blank line, boundary,
                                // content header, blank line, then the raw bytes and a closing
                                // "--boundary--".
                                _rr = "--" + _boundary + _eol
                                        + "Content-Type: application/json; charset=UTF-8" + _eol + _eol
                                        + _jg.ToString() + _eol + _eol + "--" + _boundary + _eol + "Content-Type: "
                                        + _contenttype + _eol + _eol;
                                _data = _rr.getBytes("UTF-8");
                                _out2.WriteBytes(_data, 0, _data.length);
                                File.Copy2(_in.getObject(), _out2.getObject());
                                _data = (_eol + _eol + "--" + _boundary + "--").getBytes("UTF-8");
                                _out2.WriteBytes(_data, 0, _data.length);
                                _data = _out2.ToBytesArray();
                                _h_ul._postbytes("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart",
                                        _data);
                                // The content type has to be set after postbytes has created the
                                // request, and the boundary here must match the one in the body.
                                _h_ul._getrequest().SetContentType("multipart/related; boundary=" + _boundary);
                                _h_ul._getrequest().SetHeader("Authorization", "Bearer " + backupreciver._myaccesstoken);
                                continue;
                            case 29:
                                state = 30;
                                backupreciver._lg_bak("Upload mit File ID (File Content Update)");
                                _outupdate = new File.OutputStreamWrapper();
                                _inupate = new File.InputStreamWrapper();
                                _inupate = File.OpenInput(_localdir, _localfilename);
                                _outupdate.InitializeToBytesArray(1000);
                                File.Copy2(_inupate.getObject(), _outupdate.getObject());
                                _data = _outupdate.ToBytesArray();
                                // A media upload replaces only the content; name and parents of
                                // the existing file stay as they are.
                                _h_ul._patchbytes("https://www.googleapis.com/upload/drive/v3/files/" + _fileid
                                        + "?uploadType=media", _data);
                                _h_ul._getrequest().SetHeader("Authorization", "Bearer " + backupreciver._myaccesstoken);
                                continue;
                            case 30:
                                state = 31;
                                backupreciver._lg_bak("Lade File hoch, warte....");
                                // Resumes in state 41 with the finished job in result[0].
                                Common.WaitFor("jobdone", backupreciver.processBA, this, _h_ul);
                                state = 41;
                                return;
                            case 31:
                                state = 36;
                                if (_h_ul._success) {
                                    state = 33;
                                    continue;
                                }
                                state = 35;
                                continue;
                            case 33:
                                state = 36;
                                backupreciver._lg_bak("Upload File Success");
                                _j = new JSONParser();
                                _map1 = new Map();
                                _j.Initialize(_h_ul._getstring());
                                _map1 = _j.NextObject();
                                // The new or updated file id from the response replaces _fileid.
                                // After a failure, the previous or empty id is reported instead.
                                _fileid = BA.ObjectToString(_map1.Get("id"));
                                continue;
                            case 35:
                                state = 36;
                                backupreciver._lg_bak("Upload File FAIL");
                                continue;
                            case 36:
                                state = 39;
                                continue;
                            case 38:
                                // error handler: log and append the error to the error file
                                state = 39;
                                // Resetting catchState means an exception thrown while writing the
                                // error file propagates instead of looping back here.
                                catchState = 0;
                                backupreciver._lg_bak("GoogleUpload File Error");
                                backupreciver._lg_bak(Common.LastException(backupreciver.processBA).getMessage());
                                _writer = new File.TextWriterWrapper();
                                _writer.Initialize(File.OpenOutput(backupreciver._varlogginpfad_r,
                                        "UDXLog_Backup_Err.txt", true).getObject());
                                _writer.WriteLine(_localfilename + ", "
                                        + Common.LastException(backupreciver.processBA).getMessage());
                                _writer.Close();
                                continue;
                            case 39:
                                state = -1;
                                catchState = 0;
                                // Raised on success, on failure and after errors, so the caller
                                // always receives exactly one FileUploaded event.
                                Common.CallSubDelayed2(backupreciver.processBA, backupreciver._evmodule,
                                        backupreciver._evname + "_FileUploaded", _fileid);
                                continue;
                            case 40:
                                state = 13;
                                _id = (String) result[0];
                                continue;
                            case 41:
                                state = 31;
                                _h_ul = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // A catchState of 0 means no handler is active, so the exception is rethrown
                    // to the caller.
                    if (catchState == 0) {
                        throw e;
                    }
                    // Jumps to the handler state; the outer loop then re-enters the switch.
                    state = catchState;
                    backupreciver.processBA.setLastException(e);
                }
            }
        }
    }
}
