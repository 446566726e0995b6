/*
 * Packs a list of files into one zip archive and unpacks an archive into a folder, reporting
 * success as a boolean. The public subs _zip, _unzip, _zipasync and _unzipasync call the plain
 * Java methods zipFiles and unzipFiles through _jo, a JavaObject that wraps this instance.
 * _initialize must therefore run before any of them, because it builds the BA and sets _jo. All
 * instances share the static table of subs.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class zipmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * This table is filled once by loadHtSubs on the first initialize and is then passed to the BA
     * of every later instance.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public JavaObject _jo = null;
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
    /**
     * The value is 6144 bytes. zipFiles uses it as the size of its copy buffer and of each input
     * buffer; unzipFiles copies byte by byte and does not use it.
     */
    private int _buffer_size = 6 * 1024;

    /**
     * The BA is created only once per instance. class_globals then runs either through reflection
     * in shell mode or as a raised event, and it resets _jo in both cases.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "de.torrerix.udxlog.zipmanager");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", zipmanager.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * This leaves _jo as an empty JavaObject, which _initialize replaces straight afterwards with
     * the wrapper of this instance.
     */
    public String _class_globals() throws Exception {
        _jo = new JavaObject();
        return "";
    }

    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        // jo wraps this instance, so RunMethod reaches zipFiles / unzipFiles below
        _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this);
        return "";
    }

    /**
     * This runs synchronously on the calling thread and converts the boolean returned by
     * unzipFiles.
     */
    public boolean _unzip(String _zipfile, String _tofolder) throws Exception {
        return BA.ObjectToBoolean(_jo.RunMethod("unzipFiles", new Object[]{_zipfile, _tofolder}));
    }

    /**
     * The resumable sub is resumed at once, and its state 0 unzips without waiting. The work
     * therefore finishes on the calling thread before the wrapper is returned, and the boolean is
     * handed over through ReturnFromResumableSub.
     */
    public Common.ResumableSubWrapper _unzipasync(String _zipfile, String _tofolder) throws Exception {
        ResumableSub_UnZipAsync rsub = new ResumableSub_UnZipAsync(this, _zipfile, _tofolder);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * This is a two-state machine. State 0 does the work and returns its result, and state -1
     * returns null.
     */
    public static class ResumableSub_UnZipAsync extends BA.ResumableSub {
        public ResumableSub_UnZipAsync(zipmanager parent, String _zipfile, String _tofolder) {
            this.parent = parent;
            this._zipfile = _zipfile;
            this._tofolder = _tofolder;
        }

        zipmanager parent;
        String _zipfile;
        String _tofolder;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        // Setting the state to -1 before the work means that a later resume
                        // returns null instead of unzipping a second time.
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, parent._jo.RunMethod("unzipFiles", new Object[]{_zipfile, _tofolder}));
                        return;
                }
            }
        }
    }

    public boolean _zip(String[] _filestozip, String _destzipfile) throws Exception {
        // The label "Zip" is passed to starter._cl._lg before the archive is written.
        starter._cl._lg("Zip");
        return BA.ObjectToBoolean(_jo.RunMethod("zipFiles", new Object[]{_filestozip, _destzipfile}));
    }

    /**
     * Like _unzipasync, the work completes inside this call before the wrapper is returned.
     */
    public Common.ResumableSubWrapper _zipasync(String[] _filestozip, String _destzipfile) throws Exception {
        ResumableSub_ZipAsync rsub = new ResumableSub_ZipAsync(this, _filestozip, _destzipfile);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_ZipAsync extends BA.ResumableSub {
        public ResumableSub_ZipAsync(zipmanager parent, String[] _filestozip, String _destzipfile) {
            this.parent = parent;
            this._filestozip = _filestozip;
            this._destzipfile = _destzipfile;
        }

        zipmanager parent;
        String[] _filestozip;
        String _destzipfile;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        // The state is moved to -1 first, so a repeated resume does not zip again.
                        this.state = -1;
                        starter._cl._lg("ZipAsync");
                        Common.ReturnFromResumableSub(this, parent._jo.RunMethod("zipFiles", new Object[]{_filestozip, _destzipfile}));
                        return;
                }
            }
        }
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * The output file is opened outside the try, so a failure to create it throws IOException to
     * the caller. A source file that cannot be opened escapes the inner try, so the outer catch
     * returns false and skips the remaining files. A null array also returns false, and an empty
     * array gives an empty archive with the result true.
     */
    public boolean zipFiles(String[] _files, String _zipname) throws IOException {
        ZipOutputStream _out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(_zipname)));
        try {
            // One buffer is reused for every file.
            byte[] _data = new byte[_buffer_size];
            // A file that fails while being written marks the result as failed, the rest is still zipped
            boolean _result = true;
            for (int _i = 0; _i < _files.length; _i++) {
                BufferedInputStream _origin = new BufferedInputStream(new FileInputStream(_files[_i]), _buffer_size);
                try {
                    String _name = _files[_i];
                    // The entry name keeps only the part after the last "/", so "/sdcard/a/log.db"
                    // becomes "log.db". Two files with the same name from different folders
                    // therefore collide, the second putNextEntry throws, and the result becomes
                    // false.
                    _out.putNextEntry(new ZipEntry(_name.substring(_name.lastIndexOf("/") + 1)));
                    while (true) {
                        // read fills up to one buffer of bytes per call and returns -1 at the end
                        // of the file.
                        int _count = _origin.read(_data, 0, _buffer_size);
                        if (_count == -1) {
                            break;
                        }
                        _out.write(_data, 0, _count);
                    }
                } catch (Exception e) {
                    _result = false;
                } finally {
                    _origin.close();
                }
            }
            return _result;
        } catch (Exception e) {
            return false;
        } finally {
            // Closing writes the end of the archive. An IOException from this close overrides the
            // boolean and reaches the caller.
            _out.close();
        }
    }

    /**
     * Every exception inside, including those from the closes, is caught below, so the method
     * returns false instead of throwing. The result is true only when all entries were read and
     * none failed while being copied.
     */
    public boolean unzipFiles(String _zipname, String _outdir) throws IOException {
        boolean _result = false;
        try {
            File _f = new File(_outdir);
            if (!_f.isDirectory()) {
                // The return value of mkdirs is ignored. If the folder cannot be created, a later
                // file open fails and the result is false.
                _f.mkdirs();
            }
            // The trailing separator stops a sibling folder from passing the prefix check. With
            // "/data/out/" as the base, "/data/out2/x.db" does not match.
            String _basepath = _f.getCanonicalPath() + File.separator;
            ZipInputStream _input = new ZipInputStream(new FileInputStream(_zipname));
            boolean _ok = true;
            try {
                while (true) {
                    ZipEntry _entry = _input.getNextEntry();
                    if (_entry == null) {
                        break;
                    }
                    // For example, with _outdir "/data/out" the entry "../x.db" gives the
                    // canonical path "/data/x.db", which does not start with "/data/out/".
                    String _path = _outdir + File.separator + _entry.getName();
                    // Entries that would end up outside the target folder are skipped
                    if (!new File(_path).getCanonicalPath().startsWith(_basepath)) {
                        continue;
                    }
                    if (_entry.isDirectory()) {
                        File _dir = new File(_path);
                        if (!_dir.isDirectory()) {
                            _dir.mkdirs();
                        }
                        continue;
                    }
                    // Parent folders are created here because an entry's folder entry may come
                    // later in the archive or be absent.
                    File _parent = new File(_path).getParentFile();
                    if (_parent != null && !_parent.isDirectory()) {
                        _parent.mkdirs();
                    }
                    // Existing files are overwritten. This open is outside the inner try, so a
                    // file that cannot be created stops the whole unzip with false.
                    FileOutputStream _output = new FileOutputStream(_path, false);
                    try {
                        while (true) {
                            // read returns one byte of the current entry, and -1 at the end of
                            // that entry.
                            int _data = _input.read();
                            if (_data == -1) {
                                break;
                            }
                            _output.write(_data);
                        }
                        _input.closeEntry();
                    } catch (Exception e) {
                        // The failure is noted and the loop goes on. The next getNextEntry closes
                        // the entry that was skipped.
                        _ok = false;
                    } finally {
                        _output.close();
                    }
                }
            } finally {
                _input.close();
            }
            _result = _ok;
        } catch (Exception e) {
            // The error is printed and _result keeps false.
            e.printStackTrace();
        }
        return _result;
    }
}
