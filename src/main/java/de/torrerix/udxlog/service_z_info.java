/*
 * Keeps three SQLite stores, chosen by the kind "QSL", "Locator" or "Name", each with an Infos
 * table that maps a call to a text, and mirrors each store into a map held by starter. Every
 * operation first calls _initialize, which picks the file into _dateiinternal and opens the shared
 * static _sql_n connection, creating the file and table if needed. The operation then closes the
 * connection when it is done. Lookup, save and import run as resumable subs that sleep 100 ms
 * before closing and reporting back to main.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

public class service_z_info {
	/**
	 * Instance through which the static code reaches the starter, main and servicemodul modules.
	 */
	private static service_z_info mostCurrent = new service_z_info();
	/**
	 * Single connection shared by every operation; _initialize reopens it on whichever file the
	 * current kind selects.
	 */
	public static SQL _sql_n = null;
	public static String _fold = "";
	public static String _dateiqsl = "";
	public static String _dateiloc = "";
	public static String _dateiname = "";
	/**
	 * File picked by the latest _initialize or _deletedb; an unknown kind leaves the previous file
	 * in place.
	 */
	public static String _dateiinternal = "";
	public static String _ruecksprung = "";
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
	public notif _notif = null;
	public notizen _notizen = null;
	public sbw_abrechnung _sbw_abrechnung = null;
	public servicemodul _servicemodul = null;
	public start_backup _start_backup = null;
	public sync_service _sync_service = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");}
/**
 * Deletes every row whose key matches _call case-insensitively, using the call as given, then
 * reloads the starter map for that kind.
 */
public static String  _deletecall(BA _ba,String _was,String _call) throws Exception{
_initialize(_ba,_was);
_sql_n.ExecNonQuery2("DELETE FROM Infos WHERE UPPER(key)=?",Common.ArrayToList(new String[]{_call.toUpperCase()}));
_updatenamen(_ba,_was);
return "";
}
/**
 * Removes the whole database file without opening it and empties the matching starter map, so the
 * next _initialize recreates an empty table.
 */
public static String  _deletedb(BA _ba,String _was) throws Exception{
mostCurrent._starter._cl._lg("deletDB");
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
mostCurrent._starter._callqsl.Clear();
 break; }
case 1: {
_dateiinternal = _dateiloc;
mostCurrent._starter._callloc.Clear();
 break; }
case 2: {
_dateiinternal = _dateiname;
mostCurrent._starter._callname.Clear();
 break; }
}
;
File.Delete(_fold,_dateiinternal);
return "";
}
/**
 * Writes one "CALL:value" line per row after two comment header lines, overwriting the target
 * file. For example, key "dl1abc" with value "Hans" becomes "DL1ABC:Hans". Returns true only if
 * every row was written without an exception.
 */
public static boolean  _export(BA _ba,String _was,String _pfad,String _dateinamen) throws Exception{
File.TextWriterWrapper _out = null;
SQL.ResultSetWrapper _rs = null;
boolean _ok = false;
mostCurrent._starter._cl._lg("Namen Service Export");
_initialize(_ba,_was);
try {
_out = new File.TextWriterWrapper();
_out.Initialize(Common.File.OpenOutput(_pfad,_dateinamen,Common.False).getObject());
_out.WriteLine("#Java Property File Format");
_out.WriteLine("#Call:Name");
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_n.ExecQuery("SELECT key, value FROM Infos"));
while (_rs.NextRow()) {
_out.WriteLine(_rs.GetString2(0).toUpperCase()+":"+_rs.GetString2(1));
 }
;
_ok = true;
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
			mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(_ba)));
 };
// writer or result set may not be set up if the export failed early
if (_rs != null && _rs.IsInitialized()) _rs.Close();
if (_out != null && _out.IsInitialized()) _out.Close();
// Closes the connection on both the success and the failure path.
_sql_n.Close();
return _ok;
}
/**
 * Runs the sub synchronously up to its first Sleep; the result arrives later through main's
 * get_Z_Info_Fin.
 */
public static void  _get_z_info(BA _ba,String _was,String _call) throws Exception{
ResumableSub_get_Z_Info rsub = new ResumableSub_get_Z_Info(null,_ba,_was,_call);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
}
// Looks up the stored info for a call and reports it to Main via get_Z_Info_Fin
public static class ResumableSub_get_Z_Info extends BA.ResumableSub {
public ResumableSub_get_Z_Info(service_z_info parent,BA _ba,String _was,String _call) {
this.parent = parent;
this._ba = _ba;
this._was = _was;
this._call = _call;
}
service_z_info parent;
BA _ba;
String _was;
String _call;
/**
 * Stays "" if the lookup throws, so main still receives a value.
 */
String _tmploc = "";
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        // Each case names the next state; catchState is the case that runs when code inside the
        // try region throws, and 0 means rethrow.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._starter._cl._lg("get Z_Info:  "+_was+", "+_call);
_initialize(_ba,_was);
_tmploc = "";
if (true) break;

case 1:
this.state = 6;
this.catchState = 5;
this.state = 3;
if (true) break;

case 3:
this.state = 6;
this.catchState = 5;
// Passes the call through servicemodul._getcall, as saving does, so the lookup key matches the
// stored key.
_extcall = mostCurrent._servicemodul._getcall(_ba,_call);
mostCurrent._starter._cl._lg_ds(_call+"->"+_extcall);
// COALESCE returns '-' when no key matches, so a successful lookup never yields an empty string.
_tmploc = _sql_n.ExecQuerySingleResult2("SELECT COALESCE((SELECT value FROM Infos WHERE UPPER(key)= ?), '-') AS ergebnis",new String[]{_extcall.toUpperCase()});
Common.LogImpl("769009419","R\u00fcckgabe tmpLoc: "+_tmploc,0);
 if (true) break;

case 5:
this.state = 6;
this.catchState = 0;
// After logging, execution falls through to state 6, so the connection is still closed and main is
// still called.
mostCurrent._starter._cl._lg("Get Info Error: "+BA.ObjectToString(Common.LastException(_ba)));
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
// Returns control to the message loop; resume re-enters at state 7 after 100 ms.
Common.Sleep(_ba,this,100);
this.state = 7;
return;

case 7:
this.state = -1;
_sql_n.Close();
// Calls main's get_Z_Info_Fin directly rather than queueing it.
Common.CallSubNew2(_ba.processBA == null ? _ba : _ba.processBA,mostCurrent._main.getObject(),"get_Z_Info_Fin",_tmploc);
if (true) break;

            }
        }
    } 
       catch (Exception e) {
			            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            }}
    }
}
}
public static void  _import(BA _ba,String _was,String _pfad,String _datei) throws Exception{
ResumableSub_import rsub = new ResumableSub_import(null,_ba,_was,_pfad,_datei);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
}
// Imports call/info pairs from a map file and reports good/bad counts to Main
public static class ResumableSub_import extends BA.ResumableSub {
public ResumableSub_import(service_z_info parent,BA _ba,String _was,String _pfad,String _datei) {
this.parent = parent;
this._ba = _ba;
this._was = _was;
this._pfad = _pfad;
this._datei = _datei;
}
int limit;
int step;
service_z_info parent;
BA _ba;
String _was;
String _pfad;
String _datei;
Map _m = null;
int _gc = 0;
int _bc = 0;
String _extname = "";
int _i = 0;
String _extcall = "";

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
mostCurrent._starter._cl._lg("Import Z_Info");
_m = new Map();
_gc = 0;
_bc = 0;
_initialize(_ba,_was);
// Reads key/value pairs from a properties-style file, the format _export writes.
_m = Common.File.ReadMap(_pfad,_datei);
_extname = "";
if (true) break;

case 1:
this.state = 14;
this.step = 1;
// An empty map gives a limit of -1, so the loop is skipped and control goes straight to reloading
// the map in state 14.
this.limit = _m.getSize()-1;
_i = 0 ;
this.state = 22;
if (true) break;

case 22:
this.state = 14;
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 3;
if (true) break;

case 23:
this.state = 22;
// Reached from state 13 after either a success or an error, so one bad entry does not stop the
// loop.
_i = _i + step;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
this.catchState = 12;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
_extname = BA.ObjectToString(_m.GetValueAt(_i));
_extcall = mostCurrent._servicemodul._getcall(_ba,BA.ObjectToString(_m.GetKeyAt(_i)));
 if (true) break;

case 7:
this.state = 10;
// Entries whose call or value is blank after trimming are not written, but they still reach state
// 10 and count in _gc. For example, three entries with one blank value give two inserts and _gc =
// 3.
if (!_extcall.trim().equals("") && !_extname.trim().equals("")) this.state = 9;
if (true) break;

case 9:
this.state = 10;
// The subquery reuses the id of a row whose key matches case-insensitively, so REPLACE overwrites
// that row. With no match the id is null and a new row is added. The key is stored trimmed in its
// original case.
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",Common.ArrayToList(new String[]{_extcall.trim().toUpperCase(),_extcall.trim(),_extname.trim()}));
 if (true) break;

case 10:
this.state = 13;
_gc++;
mostCurrent._starter._cl._lg_ds(BA.NumberToString(_gc)+": -"+_extcall.trim()+"-; -"+_extname.trim()+"-");
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
mostCurrent._starter._cl._lg("Import Error: "+BA.ObjectToString(Common.LastException(_ba)));
// _bc counts only entries whose processing threw.
_bc++;
 if (true) break;

case 13:
this.state = 23;
this.catchState = 0;
 if (true) break;

case 14:
this.state = 21;
// Rebuilds the starter map once after the whole import, not once per entry.
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0:
this.state = 16;
break;
case 1:
this.state = 18;
break;
case 2:
this.state = 20;
break;
}
if (true) break;

case 16:
this.state = 21;
mostCurrent._starter._callqsl.Clear();
mostCurrent._starter._callqsl = _readmapnamen(_ba,"QSL");
 if (true) break;

case 18:
this.state = 21;
mostCurrent._starter._callloc.Clear();
mostCurrent._starter._callloc = _readmapnamen(_ba,"Locator");
 if (true) break;

case 20:
this.state = 21;
mostCurrent._starter._callname.Clear();
mostCurrent._starter._callname = _readmapnamen(_ba,"Name");
 if (true) break;

case 21:
this.state = -1;
Common.Sleep(_ba,this,100);
this.state = 24;
return;

case 24:
this.state = -1;
_sql_n.Close();
// Queues Z_Info_Service_Import_Fin with the good and bad counts instead of calling it directly.
Common.CallSubDelayed3(_ba.processBA == null ? _ba : _ba.processBA,mostCurrent._main.getObject(),"Z_Info_Service_Import_Fin",_gc,_bc);
if (true) break;

            }
        }
    } 
       catch (Exception e) {
			            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            }}
    }
}
}
/**
 * Must run before any query in this module, because it reinitializes _sql_n on the file for _was.
 */
public static String  _initialize(BA _ba,String _was) throws Exception{
mostCurrent._starter._cl._lg("Init: "+_was);
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
 break; }
case 1: {
_dateiinternal = _dateiloc;
 break; }
case 2: {
_dateiinternal = _dateiname;
 break; }
}
;
// Datenbank anlegen, wenn noch nicht vorhanden
if (!Common.File.Exists(_fold,_dateiinternal)) { 
mostCurrent._starter._cl._lg(_dateiinternal+" wird angelegt");
_sql_n.Initialize(_fold,_dateiinternal,Common.True);
_sql_n.ExecNonQuery("CREATE TABLE IF NOT EXISTS Infos (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
 }else {
mostCurrent._starter._cl._lg("Open File: "+_dateiinternal);
_sql_n.Initialize(_fold,_dateiinternal,Common.False);
 };
return "";
}
public static String  _process_globals() throws Exception{
_sql_n = new SQL();
// All three database files live in the app's internal directory.
_fold = Common.File.getDirInternal();
_dateiqsl = "QSL_Info.db";
_dateiloc = "CallLoc.db";
_dateiname = "CallName.db";
_dateiinternal = "";
_ruecksprung = "";
return "";
}
/**
 * Builds a fresh map with upper-cased keys. If two keys differ only in case, the one later in key
 * order overwrites the earlier one. On a query error it returns whatever was read so far and still
 * closes the connection.
 */
public static Map  _readmapnamen(BA _ba,String _was) throws Exception{
Map _tm = null;
SQL.ResultSetWrapper _rs = null;
mostCurrent._starter._cl._lg("ReadMap:"+_was);
_tm = new Map();
_tm.Initialize();
_tm.Clear();
_initialize(_ba,_was);
try {
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _sql_n.ExecQuery("SELECT key, value FROM Infos ORDER BY key ASC"));
while (_rs.NextRow()) {
_tm.Put(_rs.GetString2(0).toUpperCase(),_rs.GetString2(1));
 }
;
_rs.Close();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
			mostCurrent._starter._cl._lg("readMapNamen Error: "+BA.ObjectToString(Common.LastException(_ba)));
 };
_sql_n.Close();
return _tm;
}
public static void  _save_z_info(BA _ba,String _was,String _call,String _info) throws Exception{
ResumableSub_save_Z_Info rsub = new ResumableSub_save_Z_Info(null,_ba,_was,_call,_info);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
}
// Stores the info for a call and refreshes the matching map in starter
public static class ResumableSub_save_Z_Info extends BA.ResumableSub {
public ResumableSub_save_Z_Info(service_z_info parent,BA _ba,String _was,String _call,String _info) {
this.parent = parent;
this._ba = _ba;
this._was = _was;
this._call = _call;
this._info = _info;
}
service_z_info parent;
BA _ba;
String _was;
String _call;
String _info;
String _extcall = "";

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
mostCurrent._starter._cl._lg("save Z_Info:  "+_was+", "+_call+", "+_info);
_initialize(_ba,_was);
if (true) break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 9;
_extcall = mostCurrent._servicemodul._getcall(_ba,_call);
mostCurrent._starter._cl._lg_ds(_call+"->"+_extcall);
 if (true) break;

case 4:
this.state = 7;
// No trimming happens here, unlike in import, so whitespace-only input is saved. An empty call or
// info skips both the write and the map reload.
if (!_extcall.equals("") && !_info.equals("")) this.state = 6;
if (true) break;

case 6:
this.state = 7;
// Unlike import, the key is stored upper-cased.
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",Common.ArrayToList(new String[]{_extcall.toUpperCase(),_extcall.toUpperCase(),_info}));
// Reloading goes through _readmapnamen, which reopens and then closes _sql_n for this kind.
_updatenamen(_ba,_was);
 if (true) break;

case 7:
this.state = 10;
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
mostCurrent._starter._cl._lg("Save Error: "+BA.ObjectToString(Common.LastException(_ba)));
 if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
Common.Sleep(_ba,this,100);
this.state = 11;
return;

case 11:
this.state = -1;
_sql_n.Close();
if (true) break;

            }
        }
    } 
       catch (Exception e) {
			            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            }}
    }
}
}
/**
 * Empties the old starter map and then replaces it with a newly read one. Any unknown kind changes
 * nothing.
 */
public static String  _updatenamen(BA _ba,String _was) throws Exception{
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
mostCurrent._starter._callqsl.Clear();
mostCurrent._starter._callqsl = _readmapnamen(_ba,"QSL");
 break; }
case 1: {
mostCurrent._starter._callloc.Clear();
mostCurrent._starter._callloc = _readmapnamen(_ba,"Locator");
 break; }
case 2: {
mostCurrent._starter._callname.Clear();
mostCurrent._starter._callname = _readmapnamen(_ba,"Name");
 break; }
}
;
return "";
}
}
