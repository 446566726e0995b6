/*
 * Declares a module that holds references to the app's other modules and has no state or logic of
 * its own. Its only initializer, _process_globals, sets nothing.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class notizen {
	/**
	 * Instance that carries the module reference fields; nothing in this file reads them.
	 */
	private static notizen mostCurrent = new notizen();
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
	public sbw_abrechnung _sbw_abrechnung = null;
	public service_z_info _service_z_info = null;
	public servicemodul _servicemodul = null;
	public start_backup _start_backup = null;
	public sync_service _sync_service = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	/**
	 * Always throws a RuntimeException, so callers cannot obtain an instance object through this
	 * module.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	/**
	 * Returns an empty string without touching any field, because this module declares no globals
	 * to reset.
	 */
	public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 3;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 4;BA.debugLine="End Sub";
return "";
}
}
