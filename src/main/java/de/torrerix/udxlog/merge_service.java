/*
 * Merges the "log" tables of several SQLite databases into one target database, running as an
 * Android service. Callers fill the static fields _mergefileliste, _mergephat, _mergefile and
 * _merge_appnew before the service starts. _service_start then runs a resumable loop that reads
 * every source table into _datenall and hands over to _merge_verarbeiten. That step creates or
 * widens the target table, queues one INSERT per row in a batch, and reports the outcome to main's
 * Mergen_Fin. The resumable subs are state machines: resume returns at each Sleep or WaitFor and
 * continues from the stored state when the runtime calls it again.
 */
package de.torrerix.udxlog;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

/**
 * Lifecycle callbacks forward to the runtime held in processBA, which raises events such as
 * service_create, service_start and service_destroy by name on the static methods below.
 */
public class merge_service extends Service {
	/**
	 * Set in onCreate and cleared in onDestroy; the static event methods reach other modules
	 * through it, so they expect a live service instance.
	 */
	static merge_service mostCurrent;

	public static Class<?> getObject() {
		return merge_service.class;
	}

	/**
	 * Shared for the whole process lifetime; onCreate builds it only while it is still null.
	 */
	public static BA processBA;
	private ServiceHelper _service;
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
	 * This event will be raised on the main thread.
	 */
	@Override
	public void onCreate() {

		super.onCreate();
		mostCurrent = this;
		// Runs once per process, so later service creations reuse processBA and skip the global
		// initialisation.
		if (processBA == null) {
			processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.merge_service");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Reflection calls main.initializeProcessGlobals so process-wide globals exist
				// before any event of this service fires; any failure aborts creation as an
				// unchecked exception.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null,
						null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Registers this class's methods by name, so raiseEvent and htSubs lookups such as
			// "service_start" can find them.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;

		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.merge_service", processBA, _service, Common.Density);
		}
		// When this returns false, service_create is not raised here; onStartCommand then queues
		// it together with the start handling.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (merge_service) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The old-style start callback forwards with zero flags and start id, so both entry points
		// share one path.
		onStartCommand(intent, 0, 0);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// If the starter helper takes the Runnable, handleStart runs through it; otherwise the
		// else branch raises service_create before handleStart once the wait ends, so the start
		// event never comes before creation.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {

			public void run() {
				handleStart(intent);
			}
		})) {

			;
		} else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {

				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (merge_service) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		processBA.runHook("onstartcommand", this, new Object[] { intent, flags, startId });
		// Tells Android not to recreate the service after it is killed; a merge only runs again
		// when something starts the service again.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (merge_service) Start **");
		// The method comes from the table filled by loadHtSubs; if it is absent, the start is only
		// logged.
		java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			// Only a handler that declares a parameter receives the wrapped intent; _service_start
			// declares one, so this class takes the first branch.
			if (startEvent.getParameterTypes().length > 0) {
				anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			} else {
				processBA.raiseEvent(null, "service_start");
			}
		}
	}

	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (merge_service) Timeout **");
		// The start id is packed into a runtime Map under "StartId" because the event passes a
		// single object.
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
		m.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", m);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (merge_service) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
		// Clearing both references lets static code see that no service instance is running.
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only, so clients cannot bind to it.
		return null;
	}

	/**
	 * Target database connection, opened in Merge_verarbeiten and closed after the batch finishes.
	 */
	public static SQL _sql_m = null;
	/**
	 * Source database connection, reopened for each entry of _mergefileliste and closed after each
	 * pause.
	 */
	public static SQL _sql_m_r = null;
	public static String _mergefile = "";
	public static String _mergephat = "";
	/**
	 * Entries have the form "directory;filename"; the loops split each one at ';' and use parts 0
	 * and 1.
	 */
	public static List _mergefileliste = null;
	/**
	 * Selects the mode in _service_start: 1 runs _merge_append, 2 runs _merge_new, and any other
	 * value runs neither.
	 */
	public static byte _merge_appnew = 0;
	public static List _datenimport = null;
	/**
	 * Collects the rows of all source tables as String arrays, in list order, for
	 * Merge_verarbeiten.
	 */
	public static List _datenall = null;
	public static String[] _vartosplit = null;

	/**
	 * Resets every static; the SQL objects are created but not opened, so Initialize must run
	 * before they are used.
	 */
	public static String _process_globals() throws Exception {
		_sql_m = new SQL();
		_sql_m_r = new SQL();
		_mergefile = "";
		_mergephat = "";
		_mergefileliste = new List();
		_merge_appnew = 0;
		_datenimport = new List();
		_datenall = new List();
		_vartosplit = new String[] {};
		return "";
	}

	public static String _service_create() throws Exception {
		return "";
	}

	public static String _service_destroy() throws Exception {
		return "";
	}

	public static String _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception {
		mostCurrent._starter._cl._lg("Merg_Service Start");
		// Initialize plus Clear empties both lists, so rows from an earlier run are not merged
		// again.
		_datenall.Initialize();
		_datenimport.Initialize();
		_datenall.Clear();
		_datenimport.Clear();
		// 1: Merge_Append, 2: Merge_New
		switch (BA.switchObjectToInt(_merge_appnew, (byte) (1), (byte) (2))) {
		// switchObjectToInt returns the position of the match among the listed values. A value of
		// 1 yields 0 and runs _merge_append, and 2 yields 1 and runs _merge_new. A value such as 0
		// yields -1, which matches no case, so nothing is merged.
		case 0:
			_merge_append();
			break;
		case 1:
			_merge_new();
			break;
		}
		// These assignments run as soon as the chosen resumable sub reaches its first Sleep or
		// WaitFor, not after the merge ends.
		mostCurrent._main._my_fd_phath = _mergephat;
		mostCurrent._main._varmergename = _mergefile;
		return "";
	}

	public static void _merge_append() throws Exception {
		// The parent is null; the sub reaches only static members through it, which Java resolves
		// by type.
		ResumableSub_Merge_Append rsub = new ResumableSub_Merge_Append(null);
		// Runs synchronously from state 0 up to the first Sleep and then returns; the runtime
		// calls resume again after the pause.
		rsub.resume(processBA, null);
	}

	public static class ResumableSub_Merge_Append extends BA.ResumableSub {
		public ResumableSub_Merge_Append(merge_service parent) {
			this.parent = parent;
		}

		merge_service parent;
		/**
		 * Loop index over _mergefileliste; step3 and limit3 hold the step and the last index of
		 * that for loop.
		 */
		int _varcount = 0;
		int step3;
		int limit3;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					parent.mostCurrent._starter._cl._lg("Merge_Service \tMerge_Append");
					if (true)
						break;

				case 1:
					// for
					this.state = 4;
					step3 = 1;
					// With an empty list the limit is -1, so the test in state 5 fails at once and
					// control goes straight to state 4.
					limit3 = (int) (parent._mergefileliste.getSize() - 1);
					_varcount = 0;
					this.state = 5;
					if (true)
						break;

				case 3:
					this.state = 6;
					// each entry is "directory;filename" of a database to read
					parent._vartosplit = anywheresoftware.b4a.keywords.Common.Regex.Split(";",
							BA.ObjectToString(parent._mergefileliste.Get(_varcount)));
					// The False argument keeps Initialize from creating a source file that does
					// not exist.
					parent._sql_m_r.Initialize(parent._vartosplit[(int) (0)], parent._vartosplit[(int) (1)],
							anywheresoftware.b4a.keywords.Common.False);
					// Every row of the source log table is read into memory and then appended to
					// _datenall in table order.
					parent._datenimport = parent.mostCurrent._dbutils._executememorytable(parent.processBA, parent._sql_m_r,
							"SELECT * FROM log", (String[]) (anywheresoftware.b4a.keywords.Common.Null), (int) (0));
					parent._datenall.AddAll(parent._datenimport);
					parent._datenimport.Clear();
					// State 7 is set before returning, so after the 100 ms pause resume continues
					// at state 7 and closes the source before the index advances.
					anywheresoftware.b4a.keywords.Common.Sleep(processBA, this, 100);
					this.state = 7;
					return;
				case 4:
					this.state = -1;
					;
					// Runs after the last file; the state is already -1, so this sub ends once
					// _merge_verarbeiten returns.
					_merge_verarbeiten();
					if (true)
						break;

				case 5:
					this.state = 4;
					// step3 is always 1 here, so only the first test can select state 3; with
					// three entries the index takes 0, 1 and 2 and stops at 3.
					if (step3 > 0 && _varcount <= limit3)
						this.state = 3;
					if (step3 < 0 && _varcount >= limit3)
						this.state = 3;
					if (true)
						break;

				case 6:
					this.state = 5;
					_varcount = _varcount + step3;
					if (true)
						break;

				case 7:
					this.state = 6;
					parent._sql_m_r.Close();
					parent.mostCurrent._starter._cl._lg(BA.NumberToString(_varcount));
					if (true)
						break;
				}
			}
		}
	}

	public static void _merge_new() throws Exception {
		// Reads the sources the same way as Merge_Append; both end in _merge_verarbeiten, which
		// creates the target file or appends to it.
		ResumableSub_Merge_New rsub = new ResumableSub_Merge_New(null);
		rsub.resume(processBA, null);
	}

	public static class ResumableSub_Merge_New extends BA.ResumableSub {
		public ResumableSub_Merge_New(merge_service parent) {
			this.parent = parent;
		}

		merge_service parent;
		int _varcount = 0;
		int step3;
		int limit3;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					parent.mostCurrent._starter._cl._lg("Merge_Service Merge_New");
					if (true)
						break;

				case 1:
					// for
					this.state = 4;
					step3 = 1;
					limit3 = (int) (parent._mergefileliste.getSize() - 1);
					_varcount = 0;
					this.state = 5;
					if (true)
						break;

				case 3:
					this.state = 6;
					// each entry is "directory;filename" of a database to read
					parent._vartosplit = anywheresoftware.b4a.keywords.Common.Regex.Split(";",
							BA.ObjectToString(parent._mergefileliste.Get(_varcount)));
					parent._sql_m_r.Initialize(parent._vartosplit[(int) (0)], parent._vartosplit[(int) (1)],
							anywheresoftware.b4a.keywords.Common.False);
					parent._datenimport = parent.mostCurrent._dbutils._executememorytable(parent.processBA, parent._sql_m_r,
							"SELECT * FROM log", (String[]) (anywheresoftware.b4a.keywords.Common.Null), (int) (0));
					parent._datenall.AddAll(parent._datenimport);
					parent._datenimport.Clear();
					// As in Merge_Append, state 7 closes the source only after the 100 ms sleep.
					anywheresoftware.b4a.keywords.Common.Sleep(processBA, this, 100);
					this.state = 7;
					return;
				case 4:
					this.state = -1;
					;
					_merge_verarbeiten();
					if (true)
						break;

				case 5:
					this.state = 4;
					if (step3 > 0 && _varcount <= limit3)
						this.state = 3;
					if (step3 < 0 && _varcount >= limit3)
						this.state = 3;
					if (true)
						break;

				case 6:
					this.state = 5;
					_varcount = _varcount + step3;
					if (true)
						break;

				case 7:
					this.state = 6;
					parent._sql_m_r.Close();
					parent.mostCurrent._starter._cl._lg(BA.NumberToString(_varcount));
					if (true)
						break;
				}
			}
		}
	}

	public static void _merge_verarbeiten() throws Exception {
		// Starts the write phase synchronously; it suspends at the batch WaitFor and later
		// finishes on its own.
		ResumableSub_Merge_verarbeiten rsub = new ResumableSub_Merge_verarbeiten(null);
		rsub.resume(processBA, null);
	}

	public static class ResumableSub_Merge_verarbeiten extends BA.ResumableSub {
		public ResumableSub_Merge_verarbeiten(merge_service parent) {
			this.parent = parent;
		}

		merge_service parent;
		/**
		 * _value holds the current row, _sbt gathers "index:value;" pairs for it, and
		 * _senderfilter identifies the batch for WaitFor.
		 */
		String[] _value = null;
		int _i1 = 0;
		anywheresoftware.b4a.keywords.StringBuilderWrapper _sbt = null;
		int _x = 0;
		Object _senderfilter = null;
		boolean _success = false;
		int step5;
		int limit5;
		int step49;
		int limit49;
		int step61;
		int limit61;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						parent.mostCurrent._starter._cl._lg("Merge_Service Merge_Verarbeiten");
						if (true)
							break;

					case 1:
						// if
						this.state = 6;
						// a new target file gets the log table, an existing one the missing columns
						if (!anywheresoftware.b4a.keywords.Common.File.Exists(parent._mergephat, parent._mergefile)) {
							this.state = 3;
						} else {
							this.state = 5;
						}
						if (true)
							break;

					case 3:
						this.state = 6;
						// True lets Initialize create the target file; the log table is then built
						// from the query text held in starter._tablegenquery.
						parent._sql_m.Initialize(parent._mergephat, parent._mergefile, anywheresoftware.b4a.keywords.Common.True);
						parent._sql_m.ExecNonQuery(parent.mostCurrent._starter._tablegenquery);
						if (true)
							break;

					case 5:
						this.state = 6;
						parent._sql_m.Initialize(parent._mergephat, parent._mergefile, anywheresoftware.b4a.keywords.Common.True);
						// Adds the four TEXT columns GMA_Upload, QSL_SND, QSL_SND_Date and QSL_RCV
						// to the log table of an existing target through dbutils.
						parent.mostCurrent._dbutils._addcolumnstotable(parent.processBA, parent._sql_m, "log",
								anywheresoftware.b4a.keywords.Common.createMap(new Object[] { (Object) ("GMA_Upload"),
										(Object) ("TEXT"), (Object) ("QSL_SND"), (Object) ("TEXT"), (Object) ("QSL_SND_Date"),
										(Object) ("TEXT"), (Object) ("QSL_RCV"), (Object) ("TEXT") }));
						if (true)
							break;

					case 6:
						this.state = 7;
						_value = new String[] {};
						if (true)
							break;

					case 7:
						// for
						this.state = 38;
						step5 = 1;
						// An empty _datenall gives a limit of -1, so no INSERT is queued, but the
						// empty batch still runs in state 38.
						limit5 = (int) (parent._datenall.getSize() - 1);
						_i1 = 0;
						this.state = 45;
						if (true)
							break;

					case 9:
						this.state = 10;
						// Each row is a String array that the normalisation below changes in
						// place.
						_value = (String[]) (parent._datenall.Get(_i1));
						_sbt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
						_sbt.Initialize();
						if (true)
							break;

					case 10:
						// for
						this.state = 13;
						step49 = 1;
						limit49 = (int) (_value.length - 1);
						_x = 0;
						this.state = 47;
						if (true)
							break;

					case 12:
						this.state = 48;
						// For a row {"7","a","b"} this builds "0:7;1:a;2:b;".
						_sbt.Append(BA.NumberToString(_x)).Append(BA.ObjectToString(":")).Append(_value[(int) (_x)])
								.Append(BA.ObjectToString(";"));
						if (true)
							break;

					case 13:
						// if
						this.state = 30;
						// Only rows with at least 11 fields enter the normalisation, and it starts
						// at index 11, so indexes 1 to 10 are inserted unchanged.
						if (_value.length > 10) {
							this.state = 15;
						}
						if (true)
							break;

					case 15:
						this.state = 16;
						if (true)
							break;

					case 16:
						// for
						this.state = 29;
						step61 = 1;
						limit61 = (int) (_value.length - 1);
						// For example, a 13-field row normalises indexes 11 and 12, while an
						// 11-field row enters this branch but the loop exits at once because 11
						// exceeds the limit of 10.
						_x = 11;
						this.state = 49;
						if (true)
							break;

					case 18:
						this.state = 19;
						if (true)
							break;

					case 19:
						// Try
						this.state = 28;
						// catchState 27 sends an exception raised while checking this field to
						// state 27, which blanks the field instead of stopping the merge.
						this.catchState = 27;
						this.state = 21;
						if (true)
							break;

					case 21:
						this.state = 22;
						this.catchState = 27;
						if (true)
							break;

					case 22:
						// if
						this.state = 25;
						// null, empty or "null" fields are stored as empty text
						if (_value[(int) (_x)] == null || _value[(int) (_x)].length() == 0
								|| _value[(int) (_x)].toLowerCase().equals("null")) {
							this.state = 24;
						}
						if (true)
							break;

					case 24:
						this.state = 25;
						_value[(int) (_x)] = "";
						if (true)
							break;

					case 25:
						this.state = 28;
						if (true)
							break;

					case 27:
						this.state = 28;
						this.catchState = 0;
						_value[(int) (_x)] = "";
						if (true)
							break;

					case 28:
						this.state = 50;
						// Resetting catchState to 0 makes exceptions outside this try block
						// propagate out of resume.
						this.catchState = 0;
						;
						if (true)
							break;

					case 29:
						this.state = 30;
						;
						if (true)
							break;

					case 30:
						// if
						this.state = 37;
						// Rows with more than 13 fields pass indexes 1 to 13, then index 14 or an
						// empty string when it is absent. Rows with 12 or 13
						// fields pass 1 to 11 plus three empty strings. Shorter rows pass 1 to 10
						// plus four empty strings. Index 0 of a source row is never copied; the
						// first column always receives SQL null.
						if (_value.length > 13) {
							this.state = 32;
						} else if (_value.length > 11) {
							this.state = 34;
						} else {
							this.state = 36;
						}
						if (true)
							break;

					case 32:
						this.state = 37;
						// The null literal is joined into the SQL text as "VALUES (null, ?, ...)"
						// with fourteen placeholders; each branch supplies exactly fourteen
						// arguments.
						parent._sql_m.AddNonQueryToBatch("INSERT INTO log VALUES (" + BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null)
								+ ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] { _value[(int) (1)],
										_value[(int) (2)], _value[(int) (3)], _value[(int) (4)], _value[(int) (5)],
										_value[(int) (6)], _value[(int) (7)], _value[(int) (8)], _value[(int) (9)],
										_value[(int) (10)], _value[(int) (11)], _value[(int) (12)], _value[(int) (13)],
										(_value.length > 14 ? _value[(int) (14)] : "") }));
						if (true)
							break;

					case 34:
						this.state = 37;
						parent._sql_m.AddNonQueryToBatch("INSERT INTO log VALUES (" + BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null)
								+ ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								anywheresoftware.b4a.keywords.Common
										.ArrayToList(new Object[] { _value[(int) (1)], _value[(int) (2)], _value[(int) (3)],
												_value[(int) (4)], _value[(int) (5)], _value[(int) (6)], _value[(int) (7)],
												_value[(int) (8)], _value[(int) (9)], _value[(int) (10)], _value[(int) (11)],
												"", "", "" }));
						if (true)
							break;

					case 36:
						this.state = 37;
						parent._sql_m.AddNonQueryToBatch("INSERT INTO log VALUES (" + BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null)
								+ ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
								anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] { _value[(int) (1)],
										_value[(int) (2)], _value[(int) (3)], _value[(int) (4)], _value[(int) (5)],
										_value[(int) (6)], _value[(int) (7)], _value[(int) (8)], _value[(int) (9)],
										_value[(int) (10)], "", "", "", "" }));
						if (true)
							break;

					case 37:
						this.state = 46;
						;
						if (true)
							break;

					case 38:
						this.state = 39;
						// The batch runs asynchronously and its completion is raised as
						// SQL_NonQueryComplete; WaitFor matches that event to this sender and
						// suspends the sub until then.
						_senderfilter = parent._sql_m.ExecNonQueryBatch(parent.processBA, "SQL");
						anywheresoftware.b4a.keywords.Common.WaitFor("sql_nonquerycomplete", processBA, this, _senderfilter);
						this.state = 51;
						return;
					case 39:
						// if
						this.state = 44;
						// On failure, the runtime's last exception text is passed to the starter's
						// _cl._lg.
						if (_success == false) {
							this.state = 41;
						}
						if (true)
							break;

					case 41:
						this.state = 44;
						parent.mostCurrent._starter._cl
								._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
						if (true)
							break;

					case 44:
						this.state = -1;
						;
						// A further 100 ms pause comes before closing; resume continues at state
						// 52.
						anywheresoftware.b4a.keywords.Common.Sleep(processBA, this, 100);
						this.state = 52;
						return;
					case 45:
						this.state = 38;
						if (step5 > 0 && _i1 <= limit5)
							this.state = 9;
						if (step5 < 0 && _i1 >= limit5)
							this.state = 9;
						if (true)
							break;

					case 46:
						this.state = 45;
						_i1 = _i1 + step5;
						if (true)
							break;

					case 47:
						this.state = 13;
						if (step49 > 0 && _x <= limit49)
							this.state = 12;
						if (step49 < 0 && _x >= limit49)
							this.state = 12;
						if (true)
							break;

					case 48:
						this.state = 47;
						_x = _x + step49;
						if (true)
							break;

					case 49:
						this.state = 29;
						if (step61 > 0 && _x <= limit61)
							this.state = 18;
						if (step61 < 0 && _x >= limit61)
							this.state = 18;
						if (true)
							break;

					case 50:
						this.state = 49;
						_x = _x + step61;
						if (true)
							break;

					case 51:
						this.state = 39;
						// result[0] is the success flag delivered with the completion event.
						_success = (Boolean) result[0];
						parent.mostCurrent._starter._cl
								._lg("Merge NonQuery success: " + BA.ObjectToString(_success));
						;
						if (true)
							break;

					case 52:
						this.state = -1;
						;
						parent._sql_m.Close();
						// Calls main's Mergen_Fin with the batch outcome; this is the final step
						// of every merge.
						anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, parent.mostCurrent._main.getObject(),
								"Mergen_Fin", _success);
						if (true)
							break;
					}
				} catch (Exception e) {
					// catchState 0 means no try block is active, so the exception goes to the
					// caller of resume; otherwise control jumps to the catch state and the
					// exception is stored for LastException.
					if (this.catchState == 0)
						throw e;

					this.state = this.catchState;
					processBA.setLastException(e);
				}
			}
		}
	}

	/**
	 * Has no body; the result is taken by the WaitFor in Merge_verarbeiten.
	 */
	public static void _sql_nonquerycomplete(boolean _success) throws Exception {
	}

	public static class merge_service_BR extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (merge_service) OnReceive **");
			// Starts this service with the received broadcast attached as extra
			// "b4a_internal_intent"; a null intent starts it without the extra.
			Intent in = new Intent(context, merge_service.class);
			if (intent != null) {
				in.putExtra("b4a_internal_intent", intent);
			}
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}
	}
}
