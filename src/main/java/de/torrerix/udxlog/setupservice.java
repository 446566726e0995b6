/*
 * Keeps the app's settings in the SQLite file Setup_UDX.db in the internal folder and mirrors its
 * three key/value tables (setup, QRG and SBW) in the maps _setupkey, _qrg_key and _sbw_key.
 * Initialization builds the BA context, runs class_globals and then posts Init. Init opens or
 * creates the file, ensures the tables exist, loads the maps and adds missing QRG defaults. Save
 * and remove calls write to one table key by key and then reload all three maps, so callers must
 * read the fields again after a write instead of keeping an old map reference. clearTabels deletes
 * the file and starts Init over, and copyKVS_File copies the file elsewhere and reports the result
 * through flags on starter.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class setupservice extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table filled once by the first instance and shared by every later instance
     * through the static field.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Single connection to Setup_UDX.db in _fold; Init, RemoveMap and SaveSetupMap initialize it,
     * and clearTabels closes it.
     */
    public anywheresoftware.b4a.sql.SQL _sql_su = null;
    public String _fold = "";
    /**
     * In-memory copy of the setup table, replaced by a fresh map from readMap after every save or
     * remove.
     */
    public anywheresoftware.b4a.objects.collections.Map _setupkey = null;
    /**
     * Mirror of the QRG table, keyed as mode_band (for example cw_40m), with values held as
     * strings.
     */
    public anywheresoftware.b4a.objects.collections.Map _qrg_key = null;
    public anywheresoftware.b4a.objects.collections.Map _sbw_key = null;
    public anywheresoftware.b4a.objects.collections.Map _import_ftp = null;
    public anywheresoftware.b4a.objects.collections.Map _import_qrg = null;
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

    /**
     * Creates the BA only on the first call, so repeated initialization reuses the same context
     * and sub table.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.torrerix.udxlog.setupservice");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode class_globals is found and invoked by reflection; otherwise it is raised
        // as an event through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", de.torrerix.udxlog.setupservice.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Runs the resumable sub below, so the caller returns as soon as the first Sleep is reached, and
 * the rest runs later on the message queue.
 */
public void  _cleartabels() throws Exception{
        ResumableSub_clearTabels _csub = new ResumableSub_clearTabels(this);
        _csub.resume(ba, null);
}
    // Waits 100 ms, closes the database, deletes the setup file if present and runs Init again
    public static class ResumableSub_clearTabels extends BA.ResumableSub {
        setupservice parent;
        public ResumableSub_clearTabels(setupservice parent) {
            this.parent = parent;
        }
        @Override
        public void resume(BA ba, Object[] result) throws Exception{
            while (true) {
                // state starts at 0; each case sets the next state before it acts, and the loop
                // runs until a case returns or state -1 is reached.
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        // Sleep registers this sub to resume after 100 ms; state 7 is set before
                        // returning so that the resume continues with closing the database.
                        Common.Sleep(parent.getActivityBA(), this, (int) (100));
                        state = 7;
                        return;

                    case 7:
                        state = 1;
                        // The connection is closed before the file is deleted, so the deletion
                        // does not act on a file that is still open.
                        parent._sql_su.Close();
                        break;

                    case 1:
                        // State 6 is the default, so a missing file skips the delete and goes
                        // straight to reinitialization.
                        state = 6;
                        if (Common.File.Exists(parent._fold,"Setup_UDX.db")==Common.True) {
                            state = 3;
                        }
                        break;

                    case 3:
                        state = 6;
                        Common.File.Delete(parent._fold,"Setup_UDX.db");
                        break;

                    case 6:
                        // Setting -1 before the call means the next pass through the loop returns,
                        // so this step runs once.
                        state = -1;
                        Common.CallSubDelayed(ba, parent, parent._init());
                        break;

                }
            }
        }
    }
/**
 * Resets the instance state; the three setup maps are only placeholders until Init replaces them
 * with maps read from the database.
 */
public String  _class_globals() throws Exception{
_sql_su = new anywheresoftware.b4a.sql.SQL();
// Every path in this class uses this internal folder together with the file name Setup_UDX.db.
_fold = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_setupkey = new anywheresoftware.b4a.objects.collections.Map();
_qrg_key = new anywheresoftware.b4a.objects.collections.Map();
_sbw_key = new anywheresoftware.b4a.objects.collections.Map();
_import_ftp = new anywheresoftware.b4a.objects.collections.Map();
_import_qrg = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Copies the settings database to _ziel_fold under the same file name and reports the result
 * through starter's flags rather than through the return value.
 */
public String  _copykvs_file(String _ziel_fold) throws Exception{
try {
de.torrerix.udxlog.starter._cl._lg("copyKVS_File nach: "+_ziel_fold);
// The flag stays False while the copy runs and becomes True only after a successful copy; after a
// failure it stays False and the error text goes to _kvs_save_err.
de.torrerix.udxlog.starter._kvs_save = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.File.Copy(_fold,"Setup_UDX.db",_ziel_fold,"Setup_UDX.db");
de.torrerix.udxlog.starter._cl._lg("success");
de.torrerix.udxlog.starter._kvs_save = anywheresoftware.b4a.keywords.Common.True;
} 
       catch (Exception e5) {
			// Storing the exception lets LastException return it for the log line and the error
			// flag below.
			ba.setLastException(e5);
de.torrerix.udxlog.starter._cl._lg("Error");
de.torrerix.udxlog.starter._cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
de.torrerix.udxlog.starter._kvs_save_err = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()));
 };
return "";
}
/**
 * Adds a default only for keys the map does not already contain, so values already stored are
 * kept; for example, a stored cw_40m of 7030 stays, and a missing digi_40m is added as an empty
 * string. The whole map is then written to the QRG table.
 */
public String  _fillqrgdefault() throws Exception{
if (_qrg_key.ContainsKey((Object)("cw_160m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_160m"),(Object)("1810"));
 };
if (_qrg_key.ContainsKey((Object)("digi_160m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_160m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_160m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_160m"),(Object)("1843"));
 };
if (_qrg_key.ContainsKey((Object)("cw_80m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_80m"),(Object)("3561"));
 };
if (_qrg_key.ContainsKey((Object)("digi_80m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_80m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_80m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_80m"),(Object)("3691"));
 };
if (_qrg_key.ContainsKey((Object)("cw_40m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_40m"),(Object)("7034"));
 };
if (_qrg_key.ContainsKey((Object)("digi_40m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_40m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_40m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_40m"),(Object)("7060"));
 };
if (_qrg_key.ContainsKey((Object)("cw_30m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_30m"),(Object)("10118"));
 };
if (_qrg_key.ContainsKey((Object)("digi_30m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_30m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("cw_20m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_20m"),(Object)("14061"));
 };
if (_qrg_key.ContainsKey((Object)("digi_20m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_20m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_20m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_20m"),(Object)("14280"));
 };
if (_qrg_key.ContainsKey((Object)("cw_17m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_17m"),(Object)("18096"));
 };
if (_qrg_key.ContainsKey((Object)("digi_17m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_17m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_17m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_17m"),(Object)("18130"));
 };
if (_qrg_key.ContainsKey((Object)("cw_15m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_15m"),(Object)("21060"));
 };
if (_qrg_key.ContainsKey((Object)("digi_15m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_15m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_15m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_15m"),(Object)("21285"));
 };
if (_qrg_key.ContainsKey((Object)("cw_12m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_12m"),(Object)("24910"));
 };
if (_qrg_key.ContainsKey((Object)("digi_12m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_12m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_12m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_12m"),(Object)("24950"));
 };
if (_qrg_key.ContainsKey((Object)("cw_10m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_10m"),(Object)("28060"));
 };
if (_qrg_key.ContainsKey((Object)("digi_10m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_10m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_10m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_10m"),(Object)("28360"));
 };
if (_qrg_key.ContainsKey((Object)("cw_6m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_6m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_6m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_6m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_6m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_6m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("cw_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_2m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_2m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("fm_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_2m"),(Object)("145425"));
 };
if (_qrg_key.ContainsKey((Object)("ssb_2m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_2m"),(Object)("144195"));
 };
if (_qrg_key.ContainsKey((Object)("cw_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_70cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_70cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("fm_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_70cm"),(Object)("430150"));
 };
if (_qrg_key.ContainsKey((Object)("ssb_70cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_70cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("cw_23cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_23cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_23cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_23cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("fm_23cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_23cm"),(Object)("1297500"));
 };
if (_qrg_key.ContainsKey((Object)("ssb_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_13cm"),(Object)("2320200"));
 };
if (_qrg_key.ContainsKey((Object)("cw_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_13cm"),(Object)("2320200"));
 };
if (_qrg_key.ContainsKey((Object)("digi_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_13cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("fm_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_13cm"),(Object)("2321475"));
 };
if (_qrg_key.ContainsKey((Object)("ssb_13cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_13cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("cw_4m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_4m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_4m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_4m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_4m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_4m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("cw_60m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_60m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_60m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_60m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_60m"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_60m"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_3cm"),(Object)("10368100"));
 };
if (_qrg_key.ContainsKey((Object)("cw_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_3cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_3cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("fm_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_3cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_3cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_3cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_1,2cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("cw_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("cw_1,2cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("digi_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("digi_1,2cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("fm_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("fm_1,2cm"),(Object)(""));
 };
if (_qrg_key.ContainsKey((Object)("ssb_1,2cm"))==anywheresoftware.b4a.keywords.Common.False) { 
_qrg_key.Put((Object)("ssb_1,2cm"),(Object)(""));
 };
// The save rewrites every key of the map and then replaces _qrg_key with a map newly read from the
// table.
_savesetupmap("QRG",_qrg_key);
return "";
}
/**
 * Reached through the delayed call posted by _initialize (dispatched by callSub) and again at the
 * end of clearTabels.
 */
public String  _init() throws Exception{
de.torrerix.udxlog.starter._cl._lg("Init SetupService");
if (anywheresoftware.b4a.keywords.Common.File.Exists(_fold,"Setup_UDX.db")==anywheresoftware.b4a.keywords.Common.False) { 
de.torrerix.udxlog.starter._cl._lg("SetUpFile wird angelegt");
// The True argument lets SQL create the file, which happens only when it is missing; the Setup
// table is created in that branch only.
_sql_su.Initialize(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.True);
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS Setup (key TEXT PRIMARY KEY, value TEXT)");
 }else {
de.torrerix.udxlog.starter._cl._lg("Open Setup File");
// An existing file is opened without create; if it has no Setup table, readMap("setup") logs the
// error and returns an empty map.
_sql_su.Initialize(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.False);
 };
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS QRG (key TEXT PRIMARY KEY, value TEXT)");
_sql_su.ExecNonQuery("CREATE TABLE IF NOT EXISTS SBW (key TEXT PRIMARY KEY, value TEXT)");
// "setup" matches the table created as Setup because SQLite table names are case-insensitive.
_setupkey = _readmap("setup");
_qrg_key = _readmap("QRG");
_sbw_key = _readmap("SBW");
// A QRG table with 60 or fewer rows gets the defaults merged in, and any keys it already has keep
// their values; a table with 61 or more rows is left as read.
if (_qrg_key.getSize()<=60) { 
_fillqrgdefault();
 };
return "";
}
/**
 * Sets up the BA and posts Init to the message queue, so the database is opened only after the
 * current code returns and not inside this call.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"Init");
return "";
}
/**
 * Returns a new map holding every key/value row of the named table, with both columns read as
 * strings; _name is put into the SQL text directly, so it has to be one of setup, QRG or SBW.
 */
public anywheresoftware.b4a.objects.collections.Map  _readmap(String _name) throws Exception{
anywheresoftware.b4a.objects.collections.Map _ret = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
de.torrerix.udxlog.starter._cl._lg("readMap, Table: "+_name);
_ret = new anywheresoftware.b4a.objects.collections.Map();
_ret.Initialize();
_ret.Clear();
try {
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The raw cursor from ExecQuery is wrapped so that NextRow and GetString2 can iterate it; column 0
// is the key and column 1 is the value.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql_su.ExecQuery("SELECT key, value FROM "+_name));
while (_rs.NextRow()) {
// Keys are unique because of the PRIMARY KEY column, so no Put overwrites an earlier row.
_ret.Put((Object)(_rs.GetString2((int) (0))),(Object)(_rs.GetString2((int) (1))));
 }
;
_rs.Close();
} 
       catch (Exception e11) {
			ba.setLastException(e11);
// On any error the map is returned with whatever rows were read before the failure, or empty if
// the query itself failed.
de.torrerix.udxlog.starter._cl._lg("readMap Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
if (true) return _ret;
return null;
}
/**
 * Deletes from table _name every row whose key appears in _imap and ignores the map's values; for
 * an empty map the limit is -1 and nothing is deleted.
 */
public String  _removemap(String _name,anywheresoftware.b4a.objects.collections.Map _imap) throws Exception{
int _i = 0;
String _key = "";
de.torrerix.udxlog.starter._cl._lg("RemoveMap");
// Opens the existing file without create when the connection is not open yet, for example after
// clearTabels has closed it.
if (_sql_su.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_sql_su.Initialize(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.False);};
{
final int step2 = 1;
final int limit2 = (int) (_imap.Keys().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_key = BA.ObjectToString(_imap.Keys().Get(_i));
_sql_su.ExecNonQuery2("DELETE FROM "+_name+" WHERE key = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_key)}));
 }
};
// All three mirrors are reloaded, not just the one for _name, so every field reflects the database
// after the delete.
_setupkey = _readmap("setup");
_qrg_key = _readmap("QRG");
_sbw_key = _readmap("SBW");
return "";
}
public String  _save_backup_dateset(String _jahr,String _blocknum) throws Exception{
return "";
}
/**
 * Writes the current _setupkey to the setup table; afterwards _setupkey refers to a freshly read
 * map.
 */
public String  _savesetup() throws Exception{
de.torrerix.udxlog.starter._cl._lg("SaveSetup");
_savesetupmap("setup",_setupkey);
return "";
}
/**
 * Upserts every entry of _imap into table _mapname and then reloads all three mirror maps.
 */
public String  _savesetupmap(String _mapname,anywheresoftware.b4a.objects.collections.Map _imap) throws Exception{
int _i = 0;
String _key = "";
de.torrerix.udxlog.starter._cl._lg("SaveSetupMap");
de.torrerix.udxlog.starter._cl._lg("Folder: "+_fold);
de.torrerix.udxlog.starter._cl._lg("Map: "+_mapname);
// The connection is opened on every call without create, so the file must already exist, as Init
// ensures.
_sql_su.Initialize(_fold,"Setup_UDX.db",anywheresoftware.b4a.keywords.Common.False);
{
final int step7 = 1;
// Index loop over the keys; a map with 2 keys gives a limit of 1, so i takes the values 0 and 1,
// and an empty map writes nothing.
final int limit7 = (int) (_imap.Keys().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_key = BA.ObjectToString(_imap.Keys().Get(_i));
// Deleting first and then inserting replaces an existing row, so the INSERT never clashes with the
// PRIMARY KEY on key.
_sql_su.ExecNonQuery2("DELETE FROM "+_mapname+" WHERE key = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_key)}));
// The value is bound as a parameter, so the stored text is whatever the map holds for that key.
_sql_su.ExecNonQuery2("INSERT INTO "+_mapname+" VALUES(?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_key),_imap.Get((Object)(_key))}));
 }
};
// Because the fields are replaced here, a caller that passed _qrg_key or _setupkey now holds the
// old map object, which is no longer the field.
_setupkey = _readmap("setup");
_qrg_key = _readmap("QRG");
_sbw_key = _readmap("SBW");
return "";
}
/**
 * Dispatches delayed sub calls by name; Init is the only sub handled here, and any other name
 * returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so that code running inside the sub can read it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INIT"))
	return _init();
return BA.SubDelegator.SubNotFound;
}
}
