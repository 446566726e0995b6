/*
 * Runs one export of the QSO log table per start: Service_Start opens the SQLite file named by
 * _inpfad and _indatei into _sql3, copies the column labels, picks an exporter from _varexpmode
 * and waits for the Export_Fertig event. Each exporter builds "SELECT * FROM log" with the
 * optional WHERE and ORDER BY texts, writes its files under _expfad and reports back through the
 * shared static fields _finish_count, _finish_err_count, _varfehler, _err_pos and _exdatei. Every
 * long step is a resumable sub whose resume method walks a switch over numbered states, and
 * catchState sends an exception to a handler state instead of out of the method. After the wait,
 * Service_Start turns the shared results into a toast, notification text and the _mapu map, and
 * posts that map to main under the name held in _fin_rueck. This file reads the settings the
 * exporters need (paths, mode, filter, sort, own call, check flags, contest map) but never sets
 * them, so they have to be in place before the service starts.
 */
package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import java.util.Arrays;

//Service
/*
 * Service that exports the entries of the log table to files (CSV, EDI).
 */
/*
 * Background service that exports the log table into a separate SQLite database file
 * and can be started through a broadcast receiver.
 */
public class export_service extends Service {

	/**
	 * The running service instance. onCreate sets it and onDestroy clears it. The exporters reach
	 * the dbutils, servicemodul, starter, notif and loc_service instances through mostCurrent, so
	 * those calls need a live service.
	 */
	static export_service mostCurrent;
	/**
	 * Created only on the first onCreate of the process, because of the null check there, and
	 * reused by every later instance. The resumable subs hand it to Sleep, WaitFor and the CallSub
	 * calls that resume them or raise Export_Fertig.
	 */
	public static BA processBA;
/**
 * Name of the error list file that the ADIF and GMA exporters write into _expfad when single rows
 * fail. Service_Start returns it as Export_Err_Datei and puts it in the error-count text.
 */
public static String _errdatei = "";
/**
 * Name of the main output file. Each exporter sets it from _getdateiname plus its own ending
 * (.adi, .CBR, .csv, .db). EDI stores the bare name, and _write_edi adds the band and ".edi" for
 * each file.
 */
public static String _exdatei = "";
/**
 * Name of the ADIF_GMA upload file. It is written into the internal cache directory rather than
 * _expfad, and only reported in _mapu for that mode.
 */
public static String _exdatei_gma = "";
/**
 * The source log database. Service_Start opens it without creating it, and the exporters close it
 * at the end of their run after the 100 ms pause.
 */
public static anywheresoftware.b4a.sql.SQL _sql3 = null;
/**
 * Shared failure flag. Service_Start clears it at the start, every exporter's catch state sets it,
 * and after the wait it decides between the error text and the success text.
 */
public static boolean _varfehler = false;
/**
 * One writer shared by the ADIF, Cabrillo and CSV exporters. Each run opens it on a file in append
 * mode and closes it again, so the file name, not the writer, decides whether text lands in a new
 * file.
 */
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
/**
 * Module references. The resumable subs use _main, _starter, _dbutils and _servicemodul only
 * through mostCurrent, never through a service passed to them.
 */
public de.torrerix.udxlog.main _main = null;
public de.torrerix.udxlog.starter _starter = null;
public de.torrerix.udxlog.dbutils _dbutils = null;
public de.torrerix.udxlog.servicemodul _servicemodul = null;
/**
 * Condition text that the ADIF, CSV, GMA and SQL exporters put after WHERE exactly as stored. It
 * is added only when _varfilter is longer than one character.
 */
public static String _filter = "";
/**
 * Its length gates the WHERE clause in every exporter (longer than one character). Cabrillo and
 * EDI append this text itself in place of _filter.
 */
public static String _varfilter = "";
/**
 * Appended after ORDER BY as stored when it is longer than one character, so a single-character
 * value counts as no sort.
 */
public static String _varsort = "";
/**
 * In ADIF it adds the partner's gridsquare taken from the partner summit. In CSV it adds two
 * locator columns to the header and to each row.
 */
public static boolean _chk_locator = false;
/**
 * Chooses the exporter in Service_Start from "CSV", "GMA", "ADIF_All", "ADIF_GMA", "ADIF", "SQL",
 * "CBR" and "EDI". The three ADIF values also steer _addtolist_jn, the GMA upload file and the
 * GMA_Upload update.
 */
public static String _varexpmode = "";
/**
 * When true, ADIF and the GMA CSV write the own call with "/p" for rows whose own-reference column
 * is not empty.
 */
public static boolean _rbtn_port_ja_check = false;
/**
 * Own callsign written into every ADIF station_callsign, every GMA CSV line and every Cabrillo QSO
 * line. EDI uses it as PCall when the contest map has no CD_OwnCall.
 */
public static String _lbl_own_call_value = "";
/**
 * The value "MY_CITY" makes ADIF copy the own-reference text into my_city as well. In that case
 * the own references become separate reference fields only in ADIF_GMA mode.
 */
public static String _spn_adif_exp_value = "";
/**
 * When true, ADIF adds my_gridsquare from the first own SOTA or GMA summit found in
 * starter._liste_gma.
 */
public static boolean _chk_own_locator = false;
/**
 * Output directory for every file except the GMA upload file.
 */
public static String _expfad = "";
/**
 * Number reported back as written. ADIF sets it to its record count, SQL to the copied count, and
 * the other exporters to the number of rows the query returned.
 */
public static int _finish_count = 0;
/**
 * Count of failed items, shown with _errdatei in the result text. Cabrillo sets it to 0, and CSV
 * and EDI leave it unchanged.
 */
public static int _finish_err_count = 0;
/**
 * ADIF header lines. ADIF_GMA appends the login lines to it only after the normal file has been
 * written, so the normal .adi file and the eQSL header never carry them.
 */
public static anywheresoftware.b4a.objects.collections.List _liste_adif_head = null;
/**
 * A copy of the ADIF header followed by "<EOH>\n". It goes back to main in _mapu as ADIF_Header.
 */
public static anywheresoftware.b4a.objects.collections.List _liste_eqsl_head = null;
/**
 * Base ADIF records of rows whose own-reference column is empty, returned as Liste_Home.
 */
public static anywheresoftware.b4a.objects.collections.List _liste_eqsl_home = null;
/**
 * Base ADIF records of rows with own references, returned as Liste_Port.
 */
public static anywheresoftware.b4a.objects.collections.List _liste_eqsl_port = null;
/**
 * GMA login. The user name must be non-empty for the upload file to be written, and both values go
 * into that file's header as GMA_USER and GMA_PSWD.
 */
public static String _gma_up_user = "";
public static String _gma_up_pw = "";
/**
 * Result map that Service_Start fills and posts to main. ADIF puts its three eQSL lists into it
 * first.
 */
public static anywheresoftware.b4a.objects.collections.Map _mapu = null;
/**
 * Where a run failed: 1 while building the row list, 2 while handling single rows. Service_Start
 * shows the localized list-error text only for 1.
 */
public static byte _err_pos = (byte)0;
    /**
     * Target object for the CallSub calls that raise Export_Fertig on this module.
     */
    public static Class<?> getObject() {
		return export_service.class;
	}
	private ServiceHelper _service;
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The first creation in the process builds processBA, runs main.initializeProcessGlobals
        // through reflection and registers this class's handler methods. Any failure there is
        // rethrown as a RuntimeException, so the service never runs half set up.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.torrerix.udxlog", "de.torrerix.udxlog.export_service");
            if (BA.isShellModeRuntimeCheck(processBA)) {
			    processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                Class<?> vc;
                vc = Class.forName(BA.applicationContext.getPackageName() + ".main");
			    vc.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs. handleStart looks up "service_start" there and, through it,
            // reaches _service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        // Binds processBA to this instance. onDestroy sets it back to null.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "de.torrerix.udxlog.export_service", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper says creation may go on now, service_create is raised here.
        // Otherwise the runnable queued in onStartCommand raises it later, just before the first
        // start.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (export_service) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        // Runs after the create event in both branches.
        processBA.runHook("oncreate", this, null);
		
	}
		@Override
		public void onStart(android.content.Intent intent, int startId) {
		// The old start callback forwards to onStartCommand, so both entry points take the same
		// path.
		onStartCommand(intent, 0, 0);
		}
        @Override
        public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
            // If the starter helper does not take the start, the runnable below raises
            // service_create and the start event in that order once layout is ready, then removes
            // the wait. Either path ends in handleStart with the same intent.
            if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
                public void run() {
                    handleStart(intent);
                }
                })) {
                ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                    public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (export_service) Create **");
                        processBA.raiseEvent(null, "service_create");
                        handleStart(intent); 
                        ServiceHelper.StarterHelper.removeWaitForLayout();
                    }
                });
            }
            processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
            // The system does not restart the service after killing it; an export runs again only
            // on a new start.
            return android.app.Service.START_NOT_STICKY;
        }
    
        @Override
        public void onTaskRemoved(android.content.Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
       }

        /**
         * Raises service_start. Because _service_start takes one parameter, the first branch
         * applies, and the intent arrives wrapped in an IntentWrapper.
         */
        private void handleStart(android.content.Intent intent) {
            BA.LogInfo("** Service (export_service) Start **");
            java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
            if (startEvent != null) {
                if (startEvent.getParameterTypes().length > 0) {
                    IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                    processBA.raiseEvent(null, "service_start", iw);
                } else {
                    processBA.raiseEvent(null, "service_start");
                }
            }
        }
    
	@Override
	public void onTimeout(int startId) {
        BA.LogInfo("** Service (export_service) Timeout **");
		Map m = new Map();
		m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (export_service) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Creates a fresh resumable sub and runs it up to its first Sleep, which comes after the files are
 * written. The call returns at that point, and the database close and Export_Fertig follow about
 * 100 ms later.
 */
public static void  _adifexport_service() throws Exception{
ResumableSub_AdifExport_Service rsub = new ResumableSub_AdifExport_Service();
rsub.resume(processBA, null);
}
public static boolean  _addtolist_jn(byte _vom,byte _zum) throws Exception{
// ADIF_All writes every record. The other ADIF modes write only records with a reference on the
// own side (_vom = 1) or on the partner side (_zum = 1).
if (_varexpmode.equals("ADIF_All")) { 
return Common.True;
 };
// Example: in ADIF_GMA a record with a summit only on the partner side (0, 1) is kept, and one
// with no summit on either side (0, 0) is left out.
return _vom==1 || _zum==1;
}
public static boolean  _chkcontgmaref(String _ref) throws Exception{
String _typ = "";
// A summit reference in the GMA format counts, whether its association is a SOTA one or not.
_typ = servicemodul._chk_ref(processBA,_ref);
// Returns false for any other type that _chk_ref reports, including an empty result.
return _typ.equals("SOTA") || _typ.equals("GMA");
}
public static void  _cbr_export_service() throws Exception{
// The null parent does not matter: every member the sub reads is static, and Java resolves a
// static access through a null reference without throwing.
ResumableSub_CBR_Export_Service rsub = new ResumableSub_CBR_Export_Service(null);
rsub.resume(processBA, null);
}
public static void  _csvexport_service() throws Exception{
// The CSV sub reads parent.mostCurrent. mostCurrent is static, so a null parent still resolves it.
ResumableSub_CSVExport_Service rsub = new ResumableSub_CSVExport_Service(null);
rsub.resume(processBA, null);
}
public static void  _edi_export_service() throws Exception{
ResumableSub_EDI_Export_Service rsub = new ResumableSub_EDI_Export_Service(null);
rsub.resume(processBA, null);
}
public static String  _getdateiname() throws Exception{
String _name = "";
long _now = 0L;
// The export files are named after the log database they are read from (_indatei), without its
// extension, and the time of the export: "Log_2024.db" gives "Log_2024_20240105_090307", and each
// exporter adds its own ending. The exporters append to their files, so each export needs a name of
// its own, and the SQL export must not hit the log itself.
_name = _indatei;
// The name is cut at the last dot, so "old.log.db" becomes "old.log". A name without a dot is used
// whole.
if (_indatei.contains(".")) { 
_name = _indatei.substring((int) (0),_indatei.lastIndexOf("."));
 };
// The time is read once, so every part belongs to the same instant. NumberFormat2 with a minimum
// of 2 integer digits and no fraction turns month 1 into "01".
_now = DateTime.getNow();
return _name+"_"+BA.NumberToString(DateTime.GetYear(_now))+Common.NumberFormat2(DateTime.GetMonth(_now),(int) (2),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(DateTime.GetDayOfMonth(_now),(int) (2),(int) (0),(int) (0),Common.False)
+"_"+Common.NumberFormat2(DateTime.GetHour(_now),(int) (2),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(DateTime.GetMinute(_now),(int) (2),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(DateTime.GetSecond(_now),(int) (2),(int) (0),(int) (0),Common.False);
}
public static void  _gmaexport_service() throws Exception{
ResumableSub_GMAExport_Service rsub = new ResumableSub_GMAExport_Service(null);
rsub.resume(processBA, null);
}
public static String  _maxstring(String _a,String _b) throws Exception{
// Dates as yyyyMMdd are compared as text, which gives their time order.
if (_a.compareTo(_b)>=0) { 
return _a;
 };
return _b;
}
public static String  _minstring(String _a,String _b) throws Exception{
// EDI starts the minimum at "22220101", so the first real date of a band is always taken.
if (_a.compareTo(_b)<=0) { 
return _a;
 };
return _b;
}
public static String  _process_globals() throws Exception{
_errdatei = "";
_exdatei = "";
_exdatei_gma = "";
// The wrappers made here are not initialized. Each user calls Initialize before use: Service_Start
// for _sql3, _liste_ref, _liste_mix and _mapu, and ADIF for its lists.
_sql3 = new anywheresoftware.b4a.sql.SQL();
_varfehler = false;
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_filter = "";
_varfilter = "";
_varsort = "";
_chk_locator = false;
_varexpmode = "";
_rbtn_port_ja_check = false;
_rbtn_ref_ja_check = false;
_lbl_own_call_value = "";
_spn_adif_exp_value = "";
_chk_own_locator = false;
_expfad = "";
_finish_count = 0;
_finish_err_count = 0;
_liste_adif_head = new anywheresoftware.b4a.objects.collections.List();
_liste_eqsl_head = new anywheresoftware.b4a.objects.collections.List();
_liste_eqsl_home = new anywheresoftware.b4a.objects.collections.List();
_liste_eqsl_port = new anywheresoftware.b4a.objects.collections.List();
_gma_up_user = "";
_gma_up_pw = "";
_mapu = new anywheresoftware.b4a.objects.collections.Map();
_err_pos = (byte) (0);
_map_contest = new anywheresoftware.b4a.objects.collections.Map();
_liste_ref = new anywheresoftware.b4a.objects.collections.List();
_liste_mix = new anywheresoftware.b4a.objects.collections.List();
_fin_txt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_fin_rueck = "";
_inpfad = "";
_indatei = "";
_txt_exp_fin = "";
_txt_csv_fin = "";
_txt_gma_fin = "";
_txt_adif_fin = "";
_txt_sql_fin = "";
// the labels of the log columns Datum .. Kommentar; Service_Start copies them into _colnamealias
_txt_loghead = "Datum;Zeit;Call;Send;Recive;Band;Mode;vomBerg;zumBerg;Kommentar";
_txt_err = "";
_txt_err_titel = "";
// Ten slots for the ten labels of _txt_loghead. Service_Start copies the split labels by index, so
// the label text must not split into more than ten parts.
_colnamealias = new String[(int) (10)];
java.util.Arrays.fill(_colnamealias,"");
return "";
}
public static anywheresoftware.b4a.objects.collections.Map  _ref2map(String _refs,String _prefix) throws Exception{
anywheresoftware.b4a.objects.collections.Map _erg = null;
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
String _ref = "";
String _typ = "";
String _feld = "";
_erg = new anywheresoftware.b4a.objects.collections.Map();
// An empty text gives an empty list. The loop limit is then -1, and an empty map comes back.
_erg.Initialize();
// One entry per reference in the text. The key is the ADIF field, for example
// "<my_sota_ref:9>DL/AM-001", and the value is the prefix plus the type, for example "my_SOTA" or
// "WFF", so that a record takes at most one reference of each type.
_l = servicemodul._ext_ref_liste(processBA,_refs);
{
final int step9 = 1;
final int limit9 = (int) (_l.getSize()-1);
// Step and limit are fixed before the loop, so the list size is read only once.
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
// Each reference is trimmed before it is classified and written, so "A; B" gives the clean
// references "A" and "B".
_ref = BA.ObjectToString(_l.Get(_i)).trim();
_typ = servicemodul._ref2adif(processBA,servicemodul._chk_ref(processBA,_ref));
// SOTA and GMA summits go into sota_ref and gma_ref; the other types use the field names
// declared as userdef in the ADIF header (wff, cota, lh, mota).
if (_typ.equals("SOTA") || _typ.equals("GMA")) { 
_feld = _prefix+_typ.toLowerCase()+"_ref";
 }else {
_feld = _prefix+_typ.toLowerCase();
 };
// Map.Put replaces an existing key, so a reference that appears twice in the text gives one entry.
_erg.Put((Object)("<"+_feld+":"+BA.NumberToString(_ref.length())+">"+_ref),(Object)(_prefix+_typ));
 }
};
return _erg;
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static void  _service_start(IntentWrapper _startingintent) throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null,_startingintent);
rsub.resume(processBA, null);
}
public static void  _sqlexport_service() throws Exception{
ResumableSub_SQLExport_Service rsub = new ResumableSub_SQLExport_Service(null);
rsub.resume(processBA, null);
}
/**
 * Writes one EDI file (REG1TEST) for one band: the header with the contest data from _map_contest,
 * the date range, the QSO and locator counts and the best distance from _daten, then the QSO rows
 * of _liste as they are. The file is _datei + "_" + band + ".edi" in _expfad.
 */
public static String  _write_edi(anywheresoftware.b4a.objects.collections.List _liste,anywheresoftware.b4a.objects.collections.Map _daten,String _datei,String _band) throws Exception{
// _l collects the header lines. The QSO rows are added after it unchanged.
anywheresoftware.b4a.objects.collections.List _l = null;
String[] _felder = null;
double _punkte = 0;
int _wwls = 0;
// Counts rows marked "D". They are taken off the QSO count, but all rows still appear in the
// QSORecords list.
int _dupes = 0;
int _i = 0;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
// Row fields: date;time;call;mode;sRST;sNr;rRST;rNr;rExch;WWL;points;newExch;newWWL;newDXCC;dupe.
// The points are the distance in km, and newWWL holds "N" for the first QSO with a locator.
{
final int step8 = 1;
final int limit8 = (int) (_liste.getSize()-1);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
// The rows are the semicolon texts the EDI exporter builds, so index 10 is the distance, index 12
// the new-locator mark and index 14 the dupe mark.
_felder = Regex.Split(";",BA.ObjectToString(_liste.Get(_i)));
// Split drops empty fields at the end, so a row without "N" and "D" is shorter. A dupe ("D") is
// no valid QSO and claims no points.
if (_felder.length>14) { 
if ((_felder[(int) (14)]).equals("D")) { 
_dupes = (int) (_dupes+1);
continue;};
 };
if (_felder.length>10) { 
// The distance field is the number the EDI exporter wrote with NumberToString. A row whose text
// does not parse throws out of _write_edi into the EDI exporter's catch.
_punkte = _punkte+(double)(Double.parseDouble(_felder[(int) (10)]));};
if (_felder.length>12) { 
if ((_felder[(int) (12)]).equals("N")) { 
// A dupe row skipped by the continue above never reaches this check, so a row marked both "N" and
// "D" adds no locator.
_wwls = (int) (_wwls+1);};
 };
 }
};
_l.Add((Object)("[REG1TEST;1]"));
_l.Add((Object)("TName="+BA.ObjectToString(_map_contest.GetDefault((Object)("CD_ContestName"),(Object)("")))));
// Reads the first and last date the EDI exporter stored for this band. The keys must match
// "Datum_<band>_Min" and "Datum_<band>_Max" exactly.
_l.Add((Object)("TDate="+BA.ObjectToString(_daten.GetDefault((Object)("Datum_"+_band+"_Min"),(Object)("")))+";"+BA.ObjectToString(_daten.GetDefault((Object)("Datum_"+_band+"_Max"),(Object)("")))));
// Falls back to the own callsign field when the contest map has no own call.
_l.Add((Object)("PCall="+BA.ObjectToString(_map_contest.GetDefault((Object)("CD_OwnCall"),(Object)(_lbl_own_call_value)))));
_l.Add((Object)("PWWLo="+BA.ObjectToString(_map_contest.GetDefault((Object)("CD_OwnLocator"),(Object)("")))));
// "144MHz" is written as "144 MHz", the form the EDI band names take
_l.Add((Object)("PBand="+_band.replace("MHz"," MHz").replace("GHz"," GHz")));
// Example: three rows with distances 120.5, 80 and 80, the last one a dupe, give CQSOs=2;1 and a
// point sum of 200.5.
_l.Add((Object)("CQSOs="+BA.NumberToString(_liste.getSize()-_dupes)+";1"));
// The long cast truncates the sum, so 200.5 is written as CQSOP=200, and CToSc below gets the same
// value.
_l.Add((Object)("CQSOP="+BA.NumberToString((long) (_punkte))));
_l.Add((Object)("CWWLs="+BA.NumberToString(_wwls)+";0;1"));
_l.Add((Object)("CToSc="+BA.NumberToString((long) (_punkte))));
// Best-distance contact of this band as stored by EDI. The locator key is "Loc" plus the band with
// no underscore, which matches how the exporter writes it; a band with no stored distance gets 0.
_l.Add((Object)("CODXC="+BA.ObjectToString(_daten.GetDefault((Object)("Call_"+_band),(Object)("")))+";"+BA.ObjectToString(_daten.GetDefault((Object)("Loc"+_band),(Object)("")))+";"+BA.NumberToString((long) (BA.ObjectToNumber(_daten.GetDefault((Object)("Entfernung_"+_band),(Object)(0)))))));
_l.Add((Object)("[Remarks]"));
// Counts every row, dupes included, because _liste_size is used here and not the dupe-reduced
// count.
_l.Add((Object)("[QSORecords;"+BA.NumberToString(_liste.getSize())+"]"));
_l.AddAll(_liste);
// One file per band, for example "<name>_144MHz.edi", in the export directory.
File.WriteList(_expfad,_datei+"_"+_band+".edi",_l);
return "";
}

    // Reads the log table, writes the ADIF export file(s) and collects the eQSL lists.
    public static class ResumableSub_AdifExport_Service extends BA.ResumableSub {
        /**
         * Loop counters and bounds live in fields, so a loop can run across the separate resume
         * calls. Each step/limit pair belongs to one for loop, and group190 with its index walks
         * the keys of the comment map _m.
         */
        BA.IterableList group190;
        int groupLen190;
        int index190;
        int limit165;
        int limit176;
        int limit218;
        int limit244;
        int limit297;
        int limit312;
        int limit322;
        int limit337;
        int limit364;
        int limit409;
        int limit59;
        int limit66;
        int limit83;
        int step165;
        int step176;
        int step218;
        int step244;
        int step297;
        int step312;
        int step322;
        int step337;
        int step364;
        int step409;
        int step59;
        int step66;
        int step83;
        /**
         * Rows of the query as String arrays. Index 0 is the ID used for the GMA_Upload update, 1
         * to 10 follow the _txt_loghead labels (date, time, call, sent, received, band, mode, own
         * refs, partner refs, comment), and 13 and 14 hold the QSL sent and received dates.
         */
        List _liste_in = null;
        List _liste_out = null;
        List _liste_err = null;
        /**
         * Holds the column-0 ID of each record in _liste_out in the same order. A QSO split into
         * several records adds its ID once per record.
         */
        List _liste_out_id = null;
        /**
         * The record being built for the current row. Rows reset it, so its content never leaks
         * into the next row.
         */
        StringBuilderWrapper _varqso = null;
        StringBuilderWrapper _varqsosigs = null;
        String _vardatum = "";
        /**
         * 1 once the own-reference column holds a SOTA or GMA summit, else 0. It goes into
         * _addtolist_jn with the partner flag below.
         */
        byte _varfoundref_v = 0;
        byte _varfoundref_z = 0;
        int _varcountexp = 0;
        String _vargmarefv = "";
        String _vargmarefz = "";
        String _varstr_8 = "";
        String _varstr_9 = "";
        String _varstr_10 = "";
        String _timestamp = "";
        StringBuilderWrapper _query_export = null;
        String _expdateiname = "";
        int _z = 0;
        int _i = 0;
        String[] _varstr = null;
        String[] _vardate = null;
        String _vardatumtosplit = "";
        String[] _vardatesplit = null;
        String[] _vartime = null;
        String _qrg_adif = "";
        String[] _tmp = null;
        String[] _tmprst = null;
        String[] _var_v_bergref = null;
        int _b = 0;
        String _tmpref = "";
        String[] _var_z_bergref = null;
        Map _m = null;
        String _k = "";
        String _s = "";
        String _varloctmp = "";
        int _x = 0;
        Map _mapvom = null;
        Map _mapzum = null;
        List _tmpliste = null;
        String[] _tmpstring = null;
        Map _maptransvervom = null;
        Map _maptmpvom = null;
        Map _maptransverzum = null;
        Map _maptmpzum = null;
        StringBuilderWrapper _tmpsb = null;
        byte _expvom = 0;
        byte _expzum = 0;
        int _t = 0;
        String _varqso_exp = "";
        StringBuilderWrapper _varerrstr = null;
        StringBuilderWrapper _sbq = null;
        int _c = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                {
                                    // Initializes every list field. The eQSL home and port lists
                                    // are static, so initializing them here drops whatever an
                                    // earlier run left in them.
                                    state = 1;
                                    Common.LogImpl("746989313", "AdifExport_Service", 0);
                                    _liste_in = new List();
                                    _liste_out = new List();
                                    _liste_err = new List();
                                    _liste_out_id = new List();
                                    _varqso = new StringBuilderWrapper();
                                    _varqsosigs = new StringBuilderWrapper();
                                    _vardatum = "";
                                    _varfoundref_v = 0;
                                    _varfoundref_z = 0;
                                    _varcountexp = 0;
                                    _vargmarefv = "";
                                    _vargmarefz = "";
                                    _varstr_8 = "";
                                    _varstr_9 = "";
                                    _varstr_10 = "";
                                    // Each part comes from its own DateTime.getNow() call. The
                                    // parts are padded to two digits and joined as ADIF's
                                    // "YYYYMMDD HHMMSS", and the result serves as created_timestamp
                                    // and as the GMA_Upload mark.
                                    String year = BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
                                    String month = Common.NumberFormat2(DateTime.GetMonth(DateTime.getNow()), 2, 0, 0, false);
                                    String day = Common.NumberFormat2(DateTime.GetDayOfMonth(DateTime.getNow()), 2, 0, 0, false);
                                    String hour = Common.NumberFormat2(DateTime.GetHour(DateTime.getNow()), 2, 0, 0, false);
                                    String minute = Common.NumberFormat2(DateTime.GetMinute(DateTime.getNow()), 2, 0, 0, false);
                                    _timestamp = year + month + day + " " + hour + minute
                                            + Common.NumberFormat2(DateTime.GetSecond(DateTime.getNow()), 2, 0, 0, false);
                                    _liste_in.Initialize();
                                    _liste_out.Initialize();
                                    _liste_err.Initialize();
                                    export_service._liste_adif_head.Initialize();
                                    _liste_out_id.Initialize();
                                    export_service._liste_eqsl_home.Initialize();
                                    export_service._liste_eqsl_port.Initialize();
                                    _query_export = new StringBuilderWrapper();
                                    _query_export.Initialize();
                                    // The query is built in pieces: the WHERE and ORDER BY parts
                                    // follow in states 3 and 9 only when their gating texts are
                                    // long enough.
                                    _query_export.Append("SELECT * FROM log");
                                    Common.LogImpl("746989351", "--- varFilter ---", 0);
                                    Common.LogImpl("746989352", BA.NumberToString(export_service._varfilter.length()),
                                            0);
                                    Common.LogImpl("746989353", export_service._varfilter, 0);
                                    Common.LogImpl("746989354", "-------", 0);
                                    continue;
                                }
                            case 1:
                                state = 6;
                                if (export_service._varfilter.length() > 1) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 6;
                                // SQLite binds COLLATE to the term just before it, so NOCASE
                                // applies to the last operand of the _filter condition.
                                _query_export.Append(" WHERE " + export_service._filter + " COLLATE NOCASE");
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 12;
                                if (export_service._varsort.length() > 1) {
                                    state = 9;
                                }
                                continue;
                            case 9:
                                state = 12;
                                _query_export.Append(" ORDER BY " + export_service._varsort);
                                continue;
                            case 12:
                                state = 13;
                                Common.LogImpl("746989359", "Query ADIF: " + _query_export.ToString(), 0);
                                continue;
                            case 13:
                                // Opens the try: an exception while catchState is 17 lands in
                                // state 17 through the catch at the end of resume, and both paths
                                // go on to state 18.
                                state = 18;
                                catchState = 17;
                                state = 15;
                                continue;
                            case 15:
                                state = 18;
                                catchState = 17;
                                // If this query throws, the file names below are not set and
                                // _liste_in stays the empty list from state 0, so the record loop
                                // is skipped and only the header is built.
                                _liste_in = dbutils._executememorytable(export_service.processBA,
                                        export_service._sql3, _query_export.ToString(), (String[]) Common.Null, 0);
                                _expdateiname = export_service._getdateiname();
                                // All three names share one base, so the normal, GMA and error
                                // files of a run belong together.
                                export_service._exdatei = _expdateiname + ".adi";
                                export_service._exdatei_gma = _expdateiname + "_GMA.adi";
                                export_service._errdatei = _expdateiname + "_Error.txt";
                                Common.LogImpl("746989369", "ExpDatei: " + _expdateiname, 0);
                                continue;
                            case 17:
                                state = 18;
                                catchState = 0;
                                Common.LogImpl("746989371",
                                        BA.ObjectToString(Common.LastException(export_service.processBA)), 0);
                                export_service._varfehler = true;
                                continue;
                            case 18:
                                // ADIF header
                                state = 19;
                                catchState = 0;
                                // Clear is needed because the header list is static and may still
                                // hold the login lines of an earlier ADIF_GMA run.
                                export_service._liste_adif_head.Clear();
                                export_service._liste_adif_head.Add("UDXLog ADIF Export File");
                                export_service._liste_adif_head.Add("<adif_ver:5>3.0.4");
                                // The timestamp always has 15 characters, for example
                                // "<created_timestamp:15>20240105 090307".
                                export_service._liste_adif_head.Add("<created_timestamp:"
                                        + BA.NumberToString(_timestamp.length()) + ">" + _timestamp);
                                export_service._liste_adif_head.Add("<programid:6>UDXLog");
                                export_service._liste_adif_head.Add("<programversion:"
                                        + BA.NumberToString(main._varversion.length()) + ">" + main._varversion);
                                // The userdef lines declare the non-standard names that _ref2map
                                // writes in lower case, such as my_wff or mota. ADIF field names
                                // ignore case.
                                export_service._liste_adif_head.Add("<userdef2:6>MY_WCA");
                                export_service._liste_adif_head.Add("<userdef3:7>MY_COTA");
                                export_service._liste_adif_head.Add("<userdef4:6>MY_WFF");
                                export_service._liste_adif_head.Add("<userdef5:13>MY_LIGHTHOUSE");
                                export_service._liste_adif_head.Add("<userdef6:5>MY_LH");
                                export_service._liste_adif_head.Add("<userdef7:3>WCA");
                                export_service._liste_adif_head.Add("<userdef8:4>COTA");
                                export_service._liste_adif_head.Add("<userdef9:3>WFF");
                                export_service._liste_adif_head.Add("<userdef10:10>LIGHTHOUSE");
                                export_service._liste_adif_head.Add("<userdef11:2>LH");
                                export_service._liste_adif_head.Add("<userdef12:7>MY_MOTA");
                                export_service._liste_adif_head.Add("<userdef13:4>MOTA");
                                // The eQSL header is rebuilt on each run from the finished ADIF
                                // header by the loop in states 19, 21 and 372 to 373.
                                export_service._liste_eqsl_head.Initialize();
                                continue;
                            case 19:
                                state = 22;
                                this.step59 = 1;
                                limit59 = export_service._liste_adif_head.getSize() - 1;
                                _z = 0;
                                state = 372;
                                continue;
                            case 21:
                                state = 373;
                                export_service._liste_eqsl_head.Add(export_service._liste_adif_head.Get(_z));
                                continue;
                            case 22:
                                state = 23;
                                // The eQSL header ends with its own "<EOH>" line. The file header
                                // gets its "<EOH>" only when the file is written.
                                export_service._liste_eqsl_head.Add("<EOH>\n");
                                Common.LogImpl("746989405", "ADIF Header erstellt", 0);
                                continue;
                            case 23:
                                state = 352;
                                if (_liste_in.getSize() > 0) {
                                    state = 25;
                                }
                                continue;
                            case 25:
                                state = 26;
                                Common.LogImpl("746989410",
                                        "Verabeite " + BA.NumberToString(_liste_in.getSize()) + " Datens\u00e4tze", 0);
                                continue;
                            case 26:
                                state = 335;
                                this.step66 = 1;
                                // Main row loop. States 374 and 375 test and step _i, and each row
                                // runs inside its own try with catchState 329, so one bad row does
                                // not stop the others.
                                limit66 = _liste_in.getSize() - 1;
                                _i = 0;
                                state = 374;
                                continue;
                            case 28:
                                state = 29;
                                continue;
                            case 29:
                                state = 334;
                                catchState = 329;
                                state = 31;
                                continue;
                            case 31:
                                state = 32;
                                catchState = 329;
                                // Every per-row field is reset here, because the fields persist
                                // across rows and a value found for one QSO must not reach the
                                // next.
                                _varstr_8 = "";
                                _varstr_9 = "";
                                _varstr_10 = "";
                                _varfoundref_v = 0;
                                _varfoundref_z = 0;
                                _vargmarefv = "";
                                _vargmarefz = "";
                                _varqso.Initialize();
                                _varqsosigs.Initialize();
                                _varstr = (String[]) _liste_in.Get(_i);
                                _vardate = new String[3];
                                Arrays.fill(_vardate, "");
                                continue;
                            case 32:
                                // date is either already yyyyMMdd or has separators
                                state = 51;
                                // An 8-character date is taken as yyyyMMdd and used as it is.
                                if (_varstr[1].length() == 8) {
                                    state = 34;
                                    continue;
                                }
                                state = 36;
                                continue;
                            case 34:
                                state = 51;
                                _vardatum = _varstr[1];
                                continue;
                            case 36:
                                state = 37;
                                _vardatumtosplit = _varstr[1];
                                continue;
                            case 37:
                                state = 50;
                                this.step83 = 1;
                                // Scans the first five characters for the first non-digit, which
                                // is taken as the separator. A date whose first five characters
                                // are all digits leaves _vardate empty, and _vardatum becomes "".
                                limit83 = 5;
                                _z = 1;
                                state = 376;
                                continue;
                            case 39:
                                state = 40;
                                continue;
                            case 40:
                                state = 49;
                                if (!Common.IsNumber(_vardatumtosplit.substring(_z - 1, _z))) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                // The separator is escaped with a backslash so that "." or another
                                // regex character is split on literally. For example "5.3.2000"
                                // gives "5", "3" and "2000".
                                _vardatesplit = Regex.Split("\\" + _vardatumtosplit.substring(_z - 1, _z), _varstr[1]);
                                continue;
                            case 43:
                                {
                                    state = 48;
                                    // If the first part has 1 or 2 characters, the date is
                                    // day-first, as in dd.mm.yyyy. If it has 4 characters, the
                                    // date is year-first. For any other length day and year stay
                                    // empty.
                                    int dateFormat = BA.switchObjectToInt(_vardatesplit[0].length(), 2, 4, 1);
                                    if (dateFormat != 0 && dateFormat != 2) {
                                        if (dateFormat != 1) {
                                            continue;
                                        }
                                        state = 47;
                                        continue;
                                    }
                                    state = 45;
                                    continue;
                                }
                            case 45:
                                state = 48;
                                _vardate[0] = _vardatesplit[0];
                                _vardate[2] = _vardatesplit[2];
                                continue;
                            case 47:
                                state = 48;
                                // Year first: "2000-03-05" splits into "2000", "03" and "05", so
                                // the day is "05" and the year "2000".
                                _vardate[0] = _vardatesplit[2];
                                _vardate[2] = _vardatesplit[0];
                                continue;
                            case 48:
                                state = 49;
                                _vardate[1] = _vardatesplit[1];
                                // The second assignment makes state 50 follow directly, so the
                                // scan stops at the first separator found.
                                state = 50;
                                continue;
                            case 49:
                                state = 377;
                                continue;
                            case 50:
                                state = 51;
                                // The parts are put together as year, month, day, with day and month
                                // padded to two digits. For example, day "5", month "03", year
                                // "2000" give "20000305".
                                _vardatum = _vardate[2] + (_vardate[1].length() == 1 ? "0" : "") + _vardate[1]
                                        + (_vardate[0].length() == 1 ? "0" : "") + _vardate[0];
                                continue;
                            case 51:
                                state = 52;
                                // Only the first two parts of the time, hours and minutes, go into
                                // time_on, with the hour padded: "9:05" gives "0905".
                                _vartime = Regex.Split(":", _varstr[2]);
                                _varqso.Append("<qso_date:8>" + _vardatum);
                                // Example: "9:05" splits into "9" and "05" and gives
                                // "<time_on:4>0905". Seconds after a second colon are dropped.
                                _varqso.Append("<time_on:4>" + (_vartime[0].length() == 1 ? "0" : "") + _vartime[0] + _vartime[1]);
                                // Every length prefix is computed from the text actually written,
                                // so a field stays valid whatever the content.
                                _varqso.Append("<call:" + BA.NumberToString(_varstr[3].length()) + ">" + _varstr[3]);
                                continue;
                            case 52:
                                // band name (contains "m") or frequency
                                state = 75;
                                // "cm" and "mm" also contain an m, so "70cm" takes the band branch
                                // and "144300" the frequency branch.
                                if (_varstr[6].toLowerCase().contains("m")) {
                                    state = 54;
                                    continue;
                                }
                                state = 62;
                                continue;
                            case 54:
                                state = 55;
                                continue;
                            case 55:
                                state = 60;
                                // The three spellings of the 1.25 cm band are written as "1.25cm".
                                // Every other band name is written as stored.
                                if (!_varstr[6].equals("1,2cm") && !_varstr[6].equals("1.2cm")
                                        && !_varstr[6].equals("1,25cm")) {
                                    state = 59;
                                    continue;
                                }
                                state = 57;
                                continue;
                            case 57:
                                state = 60;
                                _varqso.Append("<band:6>1.25cm");
                                continue;
                            case 59:
                                state = 60;
                                _varqso.Append("<band:" + BA.NumberToString(_varstr[6].length()) + ">" + _varstr[6]);
                                continue;
                            case 60:
                                state = 75;
                                continue;
                            case 62:
                                state = 63;
                                _qrg_adif = "";
                                continue;
                            case 63:
                                state = 74;
                                if (_varstr[6].contains(".")) {
                                    state = 65;
                                    continue;
                                }
                                state = 73;
                                continue;
                            case 65:
                                state = 66;
                                _tmp = Regex.Split("\\.", _varstr[6]);
                                continue;
                            case 66:
                                state = 71;
                                // Two or more decimals mean the value is already in MHz and is
                                // written unchanged, for example "144.300".
                                if (_tmp[1].length() >= 2) {
                                    state = 68;
                                    continue;
                                }
                                state = 70;
                                continue;
                            case 68:
                                state = 71;
                                _qrg_adif = _varstr[6];
                                continue;
                            case 70:
                                state = 71;
                                // Fewer than two decimals or no dot means kHz, divided by 1000:
                                // "14074.5" gives 14.0745 and "144300" gives 144.3.
                                _qrg_adif = BA.NumberToString(Double.parseDouble(_varstr[6]) / 1000.0);
                                continue;
                            case 71:
                                state = 74;
                                continue;
                            case 73:
                                state = 74;
                                _qrg_adif = BA.NumberToString(Double.parseDouble(_varstr[6]) / 1000.0);
                                continue;
                            case 74:
                                state = 75;
                                _varqso.Append("<freq:" + BA.NumberToString(_qrg_adif.length()) + ">" + _qrg_adif);
                                continue;
                            case 75:
                                state = 76;
                                _varqso.Append("<mode:" + BA.NumberToString(_varstr[7].length()) + ">" + _varstr[7]);
                                continue;
                            case 76:
                                // RST with appended contest number
                                state = 93;
                                // Reports longer than three characters carry a contest exchange
                                // after the report. FT8 reports are written whole, even if they
                                // are longer.
                                if (_varstr[4].length() > 3 && !_varstr[7].toUpperCase().equals("FT8")) {
                                    state = 78;
                                    continue;
                                }
                                state = 92;
                                continue;
                            case 78:
                                state = 79;
                                _tmprst = new String[2];
                                Arrays.fill(_tmprst, "");
                                continue;
                            case 79:
                                {
                                    state = 84;
                                    // FM and SSB use a 2-digit report and the other modes a
                                    // 3-digit one. For example "59012" in SSB gives rst_sent "59"
                                    // and stx "012", and "599AB" in CW gives rst_sent "599" and
                                    // stx_string "AB".
                                    int modeIndex = BA.switchObjectToInt(_varstr[7].toUpperCase(), "FM", "SSB");
                                    if (modeIndex != 0 && modeIndex != 1) {
                                        state = 83;
                                        continue;
                                    }
                                    state = 81;
                                    continue;
                                }
                            case 81:
                                state = 84;
                                // substring(0, 2) needs at least two characters, which the length
                                // test above guarantees.
                                _tmprst[0] = _varstr[4].substring(0, 2);
                                _tmprst[1] = _varstr[4].substring(2);
                                continue;
                            case 83:
                                state = 84;
                                _tmprst[0] = _varstr[4].substring(0, 3);
                                _tmprst[1] = _varstr[4].substring(3);
                                continue;
                            case 84:
                                state = 85;
                                _varqso.Append("<rst_sent:" + BA.NumberToString(_tmprst[0].length()) + ">"
                                        + _tmprst[0]);
                                continue;
                            case 85:
                                state = 90;
                                // If the rest after the report is numeric, stx is used, otherwise
                                // stx_string. The field holds the rest, the sent exchange.
                                if (Common.IsNumber(_tmprst[1])) {
                                    state = 87;
                                    continue;
                                }
                                state = 89;
                                continue;
                            case 87:
                                state = 90;
                                _varqso.Append("<stx:" + BA.NumberToString(_tmprst[1].length()) + ">" + _tmprst[1]);
                                continue;
                            case 89:
                                state = 90;
                                _varqso.Append("<stx_string:" + BA.NumberToString(_tmprst[1].length()) + ">"
                                        + _tmprst[1]);
                                continue;
                            case 90:
                                state = 93;
                                continue;
                            case 92:
                                state = 93;
                                _varqso.Append("<rst_sent:" + BA.NumberToString(_varstr[4].length()) + ">"
                                        + _varstr[4]);
                                continue;
                            case 93:
                                state = 110;
                                // The same split as for the sent report, applied to the received
                                // column. The contest part goes to srx or srx_string.
                                if (_varstr[5].length() > 3 && !_varstr[7].toUpperCase().equals("FT8")) {
                                    state = 95;
                                    continue;
                                }
                                state = 109;
                                continue;
                            case 95:
                                state = 96;
                                _tmprst = new String[2];
                                Arrays.fill(_tmprst, "");
                                continue;
                            case 96:
                                {
                                    state = 101;
                                    int modeIndex = BA.switchObjectToInt(_varstr[7].toUpperCase(), "FM", "SSB");
                                    if (modeIndex != 0 && modeIndex != 1) {
                                        state = 100;
                                        continue;
                                    }
                                    state = 98;
                                    continue;
                                }
                            case 98:
                                state = 101;
                                _tmprst[0] = _varstr[5].substring(0, 2);
                                _tmprst[1] = _varstr[5].substring(2);
                                continue;
                            case 100:
                                state = 101;
                                _tmprst[0] = _varstr[5].substring(0, 3);
                                _tmprst[1] = _varstr[5].substring(3);
                                continue;
                            case 101:
                                state = 102;
                                _varqso.Append("<rst_rcvd:" + BA.NumberToString(_tmprst[0].length()) + ">"
                                        + _tmprst[0]);
                                continue;
                            case 102:
                                state = 107;
                                if (Common.IsNumber(_tmprst[1])) {
                                    state = 104;
                                    continue;
                                }
                                state = 106;
                                continue;
                            case 104:
                                state = 107;
                                _varqso.Append("<srx:" + BA.NumberToString(_tmprst[1].length()) + ">" + _tmprst[1]);
                                continue;
                            case 106:
                                state = 107;
                                _varqso.Append("<srx_string:" + BA.NumberToString(_tmprst[1].length()) + ">"
                                        + _tmprst[1]);
                                continue;
                            case 107:
                                state = 110;
                                continue;
                            case 109:
                                state = 110;
                                _varqso.Append("<rst_rcvd:" + BA.NumberToString(_varstr[5].length()) + ">"
                                        + _varstr[5]);
                                continue;
                            case 110:
                                // own references: look for a SOTA/GMA summit
                                state = 121;
                                // An empty own-reference column skips the search, and _vargmarefv
                                // stays "".
                                if (!_varstr[8].equals("")) {
                                    state = 112;
                                }
                                continue;
                            case 112:
                                state = 113;
                                _var_v_bergref = Regex.Split(";", _varstr[8]);
                                continue;
                            case 113:
                                state = 120;
                                this.step165 = 1;
                                limit165 = _var_v_bergref.length - 1;
                                _b = 0;
                                state = 378;
                                continue;
                            case 115:
                                state = 116;
                                // Each part is trimmed before it is classified, so "A; B" is read
                                // as "A" and "B".
                                _tmpref = servicemodul._chk_ref(export_service.processBA, _var_v_bergref[_b].trim());
                                continue;
                            case 116:
                                state = 119;
                                if (!_tmpref.equals("SOTA") && !_tmpref.equals("GMA")) {
                                    continue;
                                }
                                state = 118;
                                continue;
                            case 118:
                                state = 119;
                                _vargmarefv = _var_v_bergref[_b].trim();
                                _varfoundref_v = 1;
                                // Jumping straight to 120 leaves the loop, so the first SOTA or
                                // GMA summit in the list wins.
                                state = 120;
                                continue;
                            case 119:
                                state = 379;
                                continue;
                            case 120:
                                state = 121;
                                continue;
                            case 121:
                                // partner references: look for a SOTA/GMA summit
                                state = 132;
                                if (!_varstr[9].equals("")) {
                                    state = 123;
                                }
                                continue;
                            case 123:
                                state = 124;
                                // The same search on the partner side fills _vargmarefz and sets
                                // the partner flag.
                                _var_z_bergref = Regex.Split(";", _varstr[9]);
                                continue;
                            case 124:
                                state = 131;
                                this.step176 = 1;
                                limit176 = _var_z_bergref.length - 1;
                                _b = 0;
                                state = 380;
                                continue;
                            case 126:
                                state = 127;
                                _tmpref = servicemodul._chk_ref(export_service.processBA, _var_z_bergref[_b].trim());
                                continue;
                            case 127:
                                state = 130;
                                if (!_tmpref.equals("SOTA") && !_tmpref.equals("GMA")) {
                                    continue;
                                }
                                state = 129;
                                continue;
                            case 129:
                                state = 130;
                                _vargmarefz = _var_z_bergref[_b].trim();
                                _varfoundref_z = 1;
                                state = 131;
                                // Jumping to state 131 ends the partner loop at the first summit.
                                continue;
                            case 130:
                                state = 381;
                                continue;
                            case 131:
                                state = 132;
                                continue;
                            case 132:
                                state = 133;
                                _varqso.Append(_varqsosigs.ToString());
                                continue;
                            case 133:
                                // comment is either plain text or a set of ADIF fields
                                state = 146;
                                if (!_varstr[10].equals("")) {
                                    state = 135;
                                }
                                continue;
                            case 135:
                                state = 136;
                                continue;
                            case 136:
                                state = 145;
                                // A comment that looks like ADIF fields, starting with "<" and
                                // containing ">" and ":", is split by _trennadif into a
                                // field-to-value map and written back field by field.
                                if (_varstr[10].startsWith("<") && _varstr[10].contains(">")
                                        && _varstr[10].contains(":")) {
                                    state = 138;
                                    continue;
                                }
                                state = 144;
                                continue;
                            case 138:
                                state = 139;
                                _m = new Map();
                                _m = servicemodul._trennadif(export_service.processBA, _varstr[10]);
                                continue;
                            case 139:
                                state = 142;
                                group190 = _m.Keys();
                                index190 = 0;
                                groupLen190 = group190.getSize();
                                state = 382;
                                continue;
                            case 141:
                                state = 383;
                                _s = servicemodul._replace_umlaut(export_service.processBA,
                                        BA.ObjectToString(_m.Get(_k)));
                                // Each value is written with the length of its replaced text, so
                                // the prefix matches what is written even when _replace_umlaut
                                // changes the length.
                                _varqso.Append("<" + Common.SmartStringFormatter("", _k) + ":"
                                        + Common.SmartStringFormatter("", _s.length()) + ">"
                                        + Common.SmartStringFormatter("", _s));
                                continue;
                            case 142:
                                state = 145;
                                continue;
                            case 144:
                                state = 145;
                                // A plain comment goes into the comment field after the same
                                // replacement.
                                _varstr_10 = servicemodul._replace_umlaut(export_service.processBA, _varstr[10]);
                                _varqso.Append("<comment:" + BA.NumberToString(_varstr_10.length()) + ">"
                                        + _varstr_10);
                                continue;
                            case 145:
                                state = 146;
                                continue;
                            case 146:
                                state = 147;
                                _varloctmp = "";
                                continue;
                            case 147:
                                state = 154;
                                // The partner gridsquare is added only when the option is on, the
                                // comment fields supplied none, and a partner summit was found.
                                // The locator comes from starter._liste_gma with the summit as
                                // key.
                                if (export_service._chk_locator && !_varqso.ToString().contains("<gridsquare:")
                                        && !_vargmarefz.equals("")) {
                                    state = 149;
                                }
                                continue;
                            case 149:
                                state = 150;
                                continue;
                            case 150:
                                state = 153;
                                // A summit missing from _liste_gma adds no gridsquare field at
                                // all.
                                if (starter._liste_gma.ContainsKey(_vargmarefz)) {
                                    state = 152;
                                }
                                continue;
                            case 152:
                                state = 153;
                                _varloctmp = BA.ObjectToString(starter._liste_gma.Get(_vargmarefz));
                                _varqso.Append("<gridsquare:" + BA.NumberToString(_varloctmp.length()) + ">"
                                        + _varloctmp);
                                continue;
                            case 153:
                                state = 154;
                                continue;
                            case 154:
                                state = 161;
                                // Own gridsquare works the same way from the own summit.
                                if (export_service._chk_own_locator && !_vargmarefv.equals("")) {
                                    state = 156;
                                }
                                continue;
                            case 156:
                                state = 157;
                                continue;
                            case 157:
                                state = 160;
                                if (starter._liste_gma.ContainsKey(_vargmarefv)) {
                                    state = 159;
                                }
                                continue;
                            case 159:
                                state = 160;
                                _varloctmp = BA.ObjectToString(starter._liste_gma.Get(_vargmarefv));
                                _varqso.Append("<my_gridsquare:" + BA.NumberToString(_varloctmp.length()) + ">"
                                        + _varloctmp);
                                continue;
                            case 160:
                                state = 161;
                                continue;
                            case 161:
                                state = 166;
                                // "/p" requires the option, an ADIF mode, a non-empty own call and
                                // own references. The declared length grows by 2 for the suffix,
                                // so a 6-character call is written as "<station_callsign:8>" plus
                                // the call and "/p".
                                if (export_service._rbtn_port_ja_check && export_service._varexpmode.contains("ADIF")
                                        && !export_service._lbl_own_call_value.equals("") && !_varstr[8].equals("")) {
                                    state = 163;
                                    continue;
                                }
                                state = 165;
                                continue;
                            case 163:
                                state = 166;
                                _varqso.Append("<station_callsign:"
                                        + BA.NumberToString(export_service._lbl_own_call_value.length() + 2) + ">"
                                        + export_service._lbl_own_call_value + "/p");
                                continue;
                            case 165:
                                state = 166;
                                _varqso.Append("<station_callsign:"
                                        + BA.NumberToString(export_service._lbl_own_call_value.length()) + ">"
                                        + export_service._lbl_own_call_value);
                                continue;
                            case 166:
                                state = 189;
                                // The QSL columns are read only when the row has more than 13
                                // columns. Columns 11 onward are first set to "" when they are
                                // empty or hold "null".
                                if (_varstr.length > 13) {
                                    state = 168;
                                }
                                continue;
                            case 168:
                                state = 169;
                                continue;
                            case 169:
                                state = 182;
                                this.step218 = 1;
                                limit218 = _varstr.length - 1;
                                _x = 11;
                                state = 384;
                                continue;
                            case 171:
                                state = 172;
                                continue;
                            case 172:
                                state = 181;
                                // Each column check has its own try, and a failure blanks only
                                // that column.
                                catchState = 180;
                                state = 174;
                                continue;
                            case 174:
                                state = 175;
                                catchState = 180;
                                continue;
                            case 175:
                                // empty or "null" columns become ""
                                state = 178;
                                if (_varstr[_x].length() != 0 && !_varstr[_x].toLowerCase().equals("null")
                                        && _varstr[_x] != null) {
                                    continue;
                                }
                                state = 177;
                                continue;
                            case 177:
                                state = 178;
                                _varstr[_x] = "";
                                continue;
                            case 178:
                                state = 181;
                                continue;
                            case 180:
                                state = 181;
                                catchState = 329;
                                _varstr[_x] = "";
                                continue;
                            case 181:
                                state = 385;
                                catchState = 329;
                                continue;
                            case 182:
                                state = 185;
                                // A non-empty sent date counts as QSL sent and is written as
                                // QSLSDATE.
                                if (!_varstr[13].equals("")) {
                                    state = 184;
                                }
                                continue;
                            case 184:
                                state = 185;
                                _varqso.Append("<QSL_SENT:1>Y");
                                _varqso.Append("<QSLSDATE:" + BA.NumberToString(_varstr[13].length()) + ">"
                                        + _varstr[13]);
                                continue;
                            case 185:
                                state = 188;
                                // A non-empty received date is written as QSL_RCVD Y with
                                // QSLRDATE.
                                if (!_varstr[14].equals("")) {
                                    state = 187;
                                }
                                continue;
                            case 187:
                                state = 188;
                                _varqso.Append("<QSL_RCVD:1>Y");
                                _varqso.Append("<QSLRDATE:" + BA.NumberToString(_varstr[14].length()) + ">"
                                        + _varstr[14]);
                                continue;
                            case 188:
                                state = 189;
                                continue;
                            case 189:
                                state = 190;
                                // The reference maps start empty for each row, so a row without
                                // references keeps the single-record path.
                                _mapvom = new Map();
                                _mapzum = new Map();
                                _mapvom.Initialize();
                                _mapzum.Initialize();
                                continue;
                            case 190:
                                state = 212;
                                if (!_varstr[8].equals("")) {
                                    state = 192;
                                }
                                continue;
                            case 192:
                                state = 193;
                                _varstr_8 = servicemodul._replace_umlaut(export_service.processBA, _varstr[8]);
                                continue;
                            case 193:
                                state = 211;
                                // With MY_CITY the own references go into my_city as one field.
                                // The summit search is repeated on the replaced text, and the
                                // separate reference fields are built only in ADIF_GMA mode.
                                if (export_service._spn_adif_exp_value.equals("MY_CITY")) {
                                    state = 195;
                                    continue;
                                }
                                state = 210;
                                continue;
                            case 195:
                                state = 196;
                                _varqso.Append("<my_city:" + BA.NumberToString(_varstr_8.length()) + ">" + _varstr_8);
                                _var_v_bergref = Regex.Split(";", _varstr_8);
                                continue;
                            case 196:
                                state = 203;
                                this.step244 = 1;
                                limit244 = _var_v_bergref.length - 1;
                                _b = 0;
                                state = 386;
                                continue;
                            case 198:
                                state = 199;
                                _tmpref = servicemodul._chk_ref(export_service.processBA, _var_v_bergref[_b].trim());
                                Common.LogImpl("746989657", "VRef " + _var_v_bergref[_b].trim() + ", " + _tmpref, 0);
                                continue;
                            case 199:
                                state = 202;
                                if (!_tmpref.equals("SOTA") && !_tmpref.equals("GMA")) {
                                    continue;
                                }
                                state = 201;
                                continue;
                            case 201:
                                state = 202;
                                _vargmarefv = _var_v_bergref[_b].trim();
                                _varfoundref_v = 1;
                                continue;
                            case 202:
                                state = 387;
                                continue;
                            case 203:
                                state = 208;
                                if (export_service._varexpmode.equals("ADIF_GMA")) {
                                    state = 205;
                                }
                                continue;
                            case 205:
                                state = 208;
                                _mapvom = export_service._ref2map(_varstr_8, "my_");
                                continue;
                            case 208:
                                state = 211;
                                continue;
                            case 210:
                                state = 211;
                                // Any other setting always turns the own references into
                                // my_-prefixed fields.
                                _mapvom = export_service._ref2map(_varstr_8, "my_");
                                continue;
                            case 211:
                                state = 212;
                                continue;
                            case 212:
                                state = 215;
                                if (!_varstr[9].equals("")) {
                                    state = 214;
                                }
                                continue;
                            case 214:
                                state = 215;
                                _varstr_9 = servicemodul._replace_umlaut(export_service.processBA, _varstr[9]);
                                _varqso.Append("<qth:" + BA.NumberToString(_varstr_9.length()) + ">" + _varstr_9);
                                // Partner references go both into qth and into the partner map
                                // without the my_ prefix.
                                _mapzum = export_service._ref2map(_varstr_9, "");
                                continue;
                            case 215:
                                state = 216;
                                _tmpliste = new List();
                                _tmpliste.Initialize();
                                continue;
                            case 216:
                                // at most one reference on each side: one record, otherwise one record per reference
                                state = 322;
                                if (_mapvom.getSize() < 2 && _mapzum.getSize() < 2) {
                                    state = 218;
                                    continue;
                                }
                                state = 251;
                                continue;
                            case 218:
                                state = 219;
                                continue;
                            case 219:
                                state = 232;
                                if (_mapvom.getSize() > 0) {
                                    state = 221;
                                }
                                continue;
                            case 221:
                                state = 222;
                                // The key is the full field text, for example
                                // "<my_wff:9>DLFF-0001", so it is appended as it is.
                                _varqso.Append(BA.ObjectToString(_mapvom.GetKeyAt(0)));
                                continue;
                            case 222:
                                state = 231;
                                if (_mapvom.GetValueAt(0).equals("my_WFF")) {
                                    state = 224;
                                }
                                continue;
                            case 224:
                                state = 225;
                                // Splitting the WWFF key at ">" gives the reference as the second
                                // part: "<my_wff:9>DLFF-0001" adds
                                // "<my_sig:4>wwff<my_sig_info:9>DLFF-0001".
                                _tmpstring = Regex.Split(">", BA.ObjectToString(_mapvom.GetKeyAt(0)));
                                continue;
                            case 225:
                                state = 230;
                                if (_tmpstring.length > 0) {
                                    state = 227;
                                }
                                continue;
                            case 227:
                                state = 230;
                                _varqso.Append("<my_sig:4>wwff<my_sig_info:")
                                        .Append(BA.NumberToString(_tmpstring[1].length())).Append(">")
                                        .Append(_tmpstring[1]);
                                continue;
                            case 230:
                                state = 231;
                                continue;
                            case 231:
                                state = 232;
                                continue;
                            case 232:
                                state = 245;
                                if (_mapzum.getSize() > 0) {
                                    state = 234;
                                }
                                continue;
                            case 234:
                                state = 235;
                                _varqso.Append(BA.ObjectToString(_mapzum.GetKeyAt(0)));
                                continue;
                            case 235:
                                state = 244;
                                if (_mapzum.GetValueAt(0).equals("WFF")) {
                                    state = 237;
                                }
                                continue;
                            case 237:
                                state = 238;
                                _tmpstring = Regex.Split(">", BA.ObjectToString(_mapzum.GetKeyAt(0)));
                                continue;
                            case 238:
                                state = 243;
                                if (_tmpstring.length > 0) {
                                    state = 240;
                                }
                                continue;
                            case 240:
                                state = 243;
                                _varqso.Append("<sig:4>wwff<sig_info:")
                                        .Append(BA.NumberToString(_tmpstring[1].length())).Append(">")
                                        .Append(_tmpstring[1]);
                                continue;
                            case 243:
                                state = 244;
                                continue;
                            case 244:
                                state = 245;
                                continue;
                            case 245:
                                state = 246;
                                _varqso.Append("<eor>");
                                continue;
                            case 246:
                                state = 249;
                                // A record without a summit on a side it needs is dropped here but
                                // still reaches the eQSL lists below.
                                if (export_service._addtolist_jn(_varfoundref_v, _varfoundref_z)) {
                                    state = 248;
                                }
                                continue;
                            case 248:
                                state = 249;
                                _liste_out.Add(_varqso.ToString());
                                // The ID goes next to the record, so the GMA_Upload update marks
                                // exactly the rows that were written.
                                _liste_out_id.Add(_varstr[0]);
                                _varcountexp++;
                                continue;
                            case 249:
                                state = 322;
                                continue;
                            case 251:
                                state = 252;
                                _maptransvervom = new Map();
                                _maptmpvom = new Map();
                                _maptransverzum = new Map();
                                _maptmpzum = new Map();
                                _tmpsb = new StringBuilderWrapper();
                                _expvom = 0;
                                _expzum = 0;
                                continue;
                            case 252:
                                state = 321;
                                // Each pass writes one record holding at most one reference of
                                // each type per side. Example: own SOTA A and WFF B with partner
                                // SOTA C and SOTA D give a first record with A, B and C and a
                                // second with D.
                                if (_mapvom.getSize() <= 0 && _mapzum.getSize() <= 0) {
                                    continue;
                                }
                                state = 254;
                                continue;
                            case 254:
                                state = 255;
                                _tmpsb.Initialize();
                                // Every record of the row starts from the same base text, without
                                // "<eor>".
                                _tmpsb.Append(_varqso.ToString());
                                _maptransvervom.Initialize();
                                _maptmpvom.Initialize();
                                continue;
                            case 255:
                                state = 286;
                                if (_mapvom.getSize() > 0) {
                                    state = 257;
                                }
                                continue;
                            case 257:
                                state = 258;
                                _expvom = 1;
                                continue;
                            case 258:
                                state = 277;
                                this.step297 = 1;
                                limit297 = _mapvom.getSize() - 1;
                                _t = 0;
                                state = 388;
                                continue;
                            case 260:
                                state = 261;
                                continue;
                            case 261:
                                state = 276;
                                // The first reference of a type in this pass is written.
                                // _maptmpvom marks that type as used.
                                if (!_maptmpvom.ContainsKey(_mapvom.GetValueAt(_t))) {
                                    state = 263;
                                    continue;
                                }
                                state = 275;
                                continue;
                            case 263:
                                state = 264;
                                _tmpsb.Append(BA.ObjectToString(_mapvom.GetKeyAt(_t)));
                                _maptmpvom.Put(_mapvom.GetValueAt(_t), "-");
                                continue;
                            case 264:
                                state = 273;
                                if (_mapvom.GetValueAt(_t).equals("my_WFF")) {
                                    state = 266;
                                }
                                continue;
                            case 266:
                                state = 267;
                                _tmpstring = Regex.Split(">", BA.ObjectToString(_mapvom.GetKeyAt(_t)));
                                continue;
                            case 267:
                                state = 272;
                                if (_tmpstring.length > 0) {
                                    state = 269;
                                }
                                continue;
                            case 269:
                                state = 272;
                                _tmpsb.Append("<my_sig:4>wwff<my_sig_info:")
                                        .Append(BA.NumberToString(_tmpstring[1].length())).Append(">")
                                        .Append(_tmpstring[1]);
                                continue;
                            case 272:
                                state = 273;
                                continue;
                            case 273:
                                state = 276;
                                continue;
                            case 275:
                                state = 276;
                                // A further reference of an already used type is set aside for the
                                // next pass.
                                _maptransvervom.Put(_mapvom.GetKeyAt(_t), _mapvom.GetValueAt(_t));
                                continue;
                            case 276:
                                state = 389;
                                continue;
                            case 277:
                                state = 278;
                                // The own map is emptied and then refilled with only the set-aside
                                // references, so each pass uses up what it wrote and the loop ends
                                // once both maps are empty.
                                _mapvom.Clear();
                                _maptmpvom.Clear();
                                continue;
                            case 278:
                                state = 285;
                                if (_maptransvervom.getSize() > 0) {
                                    state = 280;
                                }
                                continue;
                            case 280:
                                state = 281;
                                continue;
                            case 281:
                                state = 284;
                                this.step312 = 1;
                                limit312 = _maptransvervom.getSize() - 1;
                                _t = 0;
                                state = 390;
                                continue;
                            case 283:
                                state = 391;
                                _mapvom.Put(_maptransvervom.GetKeyAt(_t), _maptransvervom.GetValueAt(_t));
                                continue;
                            case 284:
                                state = 285;
                                continue;
                            case 285:
                                state = 286;
                                _maptransvervom.Clear();
                                continue;
                            case 286:
                                state = 317;
                                if (_mapzum.getSize() > 0) {
                                    state = 288;
                                }
                                continue;
                            case 288:
                                state = 289;
                                _expzum = 1;
                                _maptransverzum.Initialize();
                                _maptmpzum.Initialize();
                                continue;
                            case 289:
                                state = 308;
                                this.step322 = 1;
                                limit322 = _mapzum.getSize() - 1;
                                _t = 0;
                                state = 392;
                                continue;
                            case 291:
                                state = 292;
                                continue;
                            case 292:
                                state = 307;
                                // The partner side uses the same pass logic with its own maps.
                                if (!_maptmpzum.ContainsKey(_mapzum.GetValueAt(_t))) {
                                    state = 294;
                                    continue;
                                }
                                state = 306;
                                continue;
                            case 294:
                                state = 295;
                                _tmpsb.Append(BA.ObjectToString(_mapzum.GetKeyAt(_t)));
                                _maptmpzum.Put(_mapzum.GetValueAt(_t), "-");
                                continue;
                            case 295:
                                state = 304;
                                if (_mapzum.GetValueAt(_t).equals("WFF")) {
                                    state = 297;
                                }
                                continue;
                            case 297:
                                state = 298;
                                _tmpstring = Regex.Split(">", BA.ObjectToString(_mapzum.GetKeyAt(_t)));
                                continue;
                            case 298:
                                state = 303;
                                if (_tmpstring.length > 0) {
                                    state = 300;
                                }
                                continue;
                            case 300:
                                state = 303;
                                _tmpsb.Append("<sig:4>wwff<sig_info:")
                                        .Append(BA.NumberToString(_tmpstring[1].length())).Append(">")
                                        .Append(_tmpstring[1]);
                                continue;
                            case 303:
                                state = 304;
                                continue;
                            case 304:
                                state = 307;
                                continue;
                            case 306:
                                state = 307;
                                _maptransverzum.Put(_mapzum.GetKeyAt(_t), _mapzum.GetValueAt(_t));
                                continue;
                            case 307:
                                state = 393;
                                continue;
                            case 308:
                                state = 309;
                                _mapzum.Clear();
                                _maptmpzum.Clear();
                                continue;
                            case 309:
                                state = 316;
                                if (_maptransverzum.getSize() > 0) {
                                    state = 311;
                                }
                                continue;
                            case 311:
                                state = 312;
                                continue;
                            case 312:
                                state = 315;
                                this.step337 = 1;
                                limit337 = _maptransverzum.getSize() - 1;
                                _t = 0;
                                state = 394;
                                continue;
                            case 314:
                                state = 395;
                                _mapzum.Put(_maptransverzum.GetKeyAt(_t), _maptransverzum.GetValueAt(_t));
                                continue;
                            case 315:
                                state = 316;
                                continue;
                            case 316:
                                state = 317;
                                _maptransverzum.Clear();
                                continue;
                            case 317:
                                state = 320;
                                // The flags show whether this record has own or partner references
                                // at all, and _addtolist_jn decides from them whether it is kept.
                                if (export_service._addtolist_jn(_expvom, _expzum)) {
                                    state = 319;
                                }
                                continue;
                            case 319:
                                state = 320;
                                // Each multi-reference record ends with its own "<eor>".
                                _liste_out.Add(_tmpsb.ToString() + "<eor>");
                                _liste_out_id.Add(_varstr[0]);
                                _varcountexp++;
                                continue;
                            case 320:
                                state = 252;
                                continue;
                            case 321:
                                state = 322;
                                // the eQSL lists below get the base record, which ends here
                                _varqso.Append("<eor>");
                                continue;
                            case 322:
                                state = 327;
                                // The own-reference column decides the eQSL list: non-empty goes
                                // to the port list, empty to the home list.
                                if (!_varstr[8].equals("")) {
                                    state = 324;
                                    continue;
                                }
                                state = 326;
                                continue;
                            case 324:
                                state = 327;
                                export_service._liste_eqsl_port.Add(_varqso.ToString());
                                continue;
                            case 326:
                                state = 327;
                                export_service._liste_eqsl_home.Add(_varqso.ToString());
                                continue;
                            case 327:
                                state = 334;
                                continue;
                            case 329:
                                state = 330;
                                catchState = 0;
                                Common.LogImpl("746989809", "ADIF_Export_Service, Catch", 0);
                                Common.LogImpl("746989810",
                                        BA.ObjectToString(Common.LastException(export_service.processBA)), 0);
                                export_service._varfehler = true;
                                export_service._err_pos = 2;
                                // The error line pairs all row columns, comma-joined, with the
                                // record text built so far in lower case. State 334 then moves on
                                // to the next row.
                                _varqso_exp = BA.ObjectToString(_varqso).toLowerCase();
                                _varerrstr = new StringBuilderWrapper();
                                _varerrstr.Initialize();
                                continue;
                            case 330:
                                state = 333;
                                this.step364 = 1;
                                limit364 = _varstr.length - 1;
                                _z = 0;
                                state = 396;
                                continue;
                            case 332:
                                state = 397;
                                _varerrstr.Append(_varstr[_z]).Append(",");
                                continue;
                            case 333:
                                state = 334;
                                _liste_err.Add(_varerrstr.ToString() + " == " + _varqso_exp);
                                continue;
                            case 334:
                                state = 375;
                                catchState = 0;
                                continue;
                            case 335:
                                // The write phase has its own try. A failure there shows a toast
                                // and skips the rest of the writing, but the GMA update and the
                                // end still run.
                                state = 351;
                                catchState = 350;
                                state = 337;
                                continue;
                            case 337:
                                state = 338;
                                catchState = 350;
                                continue;
                            case 338:
                                state = 341;
                                if (_liste_err.getSize() > 0) {
                                    state = 340;
                                }
                                continue;
                            case 340:
                                state = 341;
                                Common.LogImpl("746989829", "A", 0);
                                Common.LogImpl("746989830", "1:" + export_service._expfad, 0);
                                Common.LogImpl("746989831", "2:" + export_service._errdatei, 0);
                                // Only rows that failed get an error file. A run without failed
                                // rows writes none.
                                File.WriteList(export_service._expfad, export_service._errdatei, _liste_err);
                                Common.LogImpl("746989833", "B", 0);
                                continue;
                            case 341:
                                state = 348;
                                if (_varcountexp > 0) {
                                    state = 343;
                                }
                                continue;
                            case 343:
                                state = 344;
                                Common.LogImpl("746989837",
                                        "Schreibe das \"Normale\" ADIF File: "
                                        + Common.SmartStringFormatter("", export_service._exdatei) + " nach "
                                        + Common.SmartStringFormatter("", export_service._expfad), 0);
                                // The file is opened in append mode, so the header, an "<EOH>"
                                // line and one record per line follow whatever the file already
                                // holds.
                                export_service._writer.Initialize(File.OpenOutput(export_service._expfad,
                                        export_service._exdatei, true).getObject());
                                export_service._writer.WriteList(export_service._liste_adif_head);
                                export_service._writer.WriteLine("<EOH>");
                                export_service._writer.WriteList(_liste_out);
                                export_service._writer.Close();
                                Common.LogImpl("746989844", "Fertig mit Schreiben", 0);
                                continue;
                            case 344:
                                state = 347;
                                // The upload file needs both ADIF_GMA mode and a GMA user.
                                if (export_service._varexpmode.equals("ADIF_GMA")
                                        && !export_service._gma_up_user.equals("")) {
                                    state = 346;
                                }
                                continue;
                            case 346:
                                // GMA upload file carries the login in its header
                                state = 347;
                                Common.LogImpl("746989849",
                                        "Schreibe das \"GMA\" ADIF File: "
                                        + Common.SmartStringFormatter("", export_service._exdatei_gma) + " nach "
                                        + Common.SmartStringFormatter("", export_service._expfad), 0);
                                export_service._writer.Initialize(File.OpenOutput(File.getDirInternalCache(),
                                        export_service._exdatei_gma, true).getObject());
                                // The login lines are added to the static header after the normal
                                // file has been written, so only the upload file carries them.
                                export_service._liste_adif_head.Add("<GMA_USER:"
                                        + BA.NumberToString(export_service._gma_up_user.length()) + ">"
                                        + export_service._gma_up_user);
                                export_service._liste_adif_head.Add("<GMA_PSWD:"
                                        + BA.NumberToString(export_service._gma_up_pw.length()) + ">"
                                        + export_service._gma_up_pw);
                                export_service._liste_adif_head.Add("<EOH>\n");
                                export_service._writer.WriteList(export_service._liste_adif_head);
                                export_service._writer.WriteList(_liste_out);
                                export_service._writer.Close();
                                Common.LogImpl("746989859", "Fertig GMA Schreiben", 0);
                                continue;
                            case 347:
                                state = 348;
                                continue;
                            case 348:
                                state = 351;
                                // Same value as the size of _liste_out set at the end, since every
                                // Add to _liste_out also raised _varcountexp.
                                export_service._finish_count = _varcountexp;
                                continue;
                            case 350:
                                state = 351;
                                catchState = 0;
                                Common.LogImpl("746989865",
                                        BA.ObjectToString(Common.LastException(export_service.processBA)), 0);
                                Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("txt_err_3")),
                                        true);
                                continue;
                            case 351:
                                state = 352;
                                catchState = 0;
                                continue;
                            case 352:
                                // mark exported records as uploaded to GMA
                                state = 371;
                                // In ADIF_GMA the exported IDs get the run's timestamp in
                                // GMA_Upload, even after a failed row.
                                if (export_service._varexpmode.equals("ADIF_GMA")) {
                                    state = 354;
                                }
                                continue;
                            case 354:
                                state = 355;
                                continue;
                            case 355:
                                state = 370;
                                catchState = 369;
                                state = 357;
                                continue;
                            case 357:
                                state = 358;
                                catchState = 369;
                                // The four TEXT columns are passed to _addcolumnstotable before
                                // the UPDATE, which needs the GMA_Upload column.
                                dbutils._addcolumnstotable(export_service.processBA, export_service._sql3, "log",
                                        Common.createMap(new Object[]{"GMA_Upload", "TEXT", "QSL_SND", "TEXT",
                                        "QSL_SND_Date", "TEXT", "QSL_RCV", "TEXT"}));
                                _sbq = new StringBuilderWrapper();
                                _sbq.Initialize();
                                continue;
                            case 358:
                                state = 367;
                                this.step409 = 1;
                                limit409 = _liste_out_id.getSize() - 1;
                                _c = 0;
                                state = 398;
                                continue;
                            case 360:
                                state = 361;
                                continue;
                            case 361:
                                state = 366;
                                // The IDs are joined with commas: IDs 3, 3 and 7 give "3,3,7". A
                                // repeated ID is harmless inside IN.
                                if (_c > 0) {
                                    state = 363;
                                }
                                continue;
                            case 363:
                                state = 366;
                                _sbq.Append(",");
                                continue;
                            case 366:
                                state = 399;
                                _sbq.Append(BA.ObjectToString(_liste_out_id.Get(_c)));
                                continue;
                            case 367:
                                state = 370;
                                Common.LogImpl("746989886",
                                        "UPDATE log SET GMA_Upload = '" + Common.SmartStringFormatter("", _timestamp)
                                        + "' WHERE ID IN (" + Common.SmartStringFormatter("", _sbq.ToString()) + ")", 0);
                                export_service._sql3.ExecNonQuery("UPDATE log SET GMA_Upload = '"
                                        + Common.SmartStringFormatter("", _timestamp) + "' WHERE ID IN ("
                                        + Common.SmartStringFormatter("", _sbq.ToString()) + ")");
                                continue;
                            case 369:
                                state = 370;
                                catchState = 0;
                                Common.LogImpl("746989890", "Fehler beim Schreiben GMA Send", 0);
                                Common.LogImpl("746989891",
                                        BA.ObjectToString(Common.LastException(export_service.processBA)), 0);
                                continue;
                            case 370:
                                state = 371;
                                catchState = 0;
                                continue;
                            case 371:
                                state = -1;
                                // The eQSL header and lists go into _mapu here, and Service_Start
                                // adds the rest later.
                                export_service._mapu.Put("ADIF_Header", export_service._liste_eqsl_head.getObject());
                                export_service._mapu.Put("Liste_Home", export_service._liste_eqsl_home.getObject());
                                export_service._mapu.Put("Liste_Port", export_service._liste_eqsl_port.getObject());
                                export_service._finish_count = _liste_out.getSize();
                                export_service._finish_err_count = _liste_err.getSize();
                                // The 100 ms sleep lets Service_Start reach its WaitFor before
                                // Export_Fertig is raised directly in state 400 with CallSubNew.
                                Common.Sleep(export_service.processBA, this, 100);
                                state = 400;
                                return;
                            case 372:
                                state = 22;
                                if (step59 > 0 && _z <= limit59 || step59 < 0 && _z >= limit59) {
                                    state = 21;
                                }
                                continue;
                            case 373:
                                state = 372;
                                _z += this.step59;
                                continue;
                            case 374:
                                state = 335;
                                if (step66 > 0 && _i <= limit66 || step66 < 0 && _i >= limit66) {
                                    state = 28;
                                }
                                continue;
                            case 375:
                                state = 374;
                                _i += this.step66;
                                continue;
                            case 376:
                                state = 50;
                                if (step83 > 0 && _z <= limit83 || step83 < 0 && _z >= limit83) {
                                    state = 39;
                                }
                                continue;
                            case 377:
                                state = 376;
                                _z += this.step83;
                                continue;
                            case 378:
                                state = 120;
                                if (step165 > 0 && _b <= limit165 || step165 < 0 && _b >= limit165) {
                                    state = 115;
                                }
                                continue;
                            case 379:
                                state = 378;
                                _b += this.step165;
                                continue;
                            case 380:
                                state = 131;
                                if (step176 > 0 && _b <= limit176 || step176 < 0 && _b >= limit176) {
                                    state = 126;
                                }
                                continue;
                            case 381:
                                state = 380;
                                _b += this.step176;
                                continue;
                            case 382:
                                state = 142;
                                if (index190 < groupLen190) {
                                    state = 141;
                                    _k = BA.ObjectToString(group190.Get(index190));
                                }
                                continue;
                            case 383:
                                state = 382;
                                index190++;
                                continue;
                            case 384:
                                state = 182;
                                if (step218 > 0 && _x <= limit218 || step218 < 0 && _x >= limit218) {
                                    state = 171;
                                }
                                continue;
                            case 385:
                                state = 384;
                                _x += this.step218;
                                continue;
                            case 386:
                                state = 203;
                                if (step244 > 0 && _b <= limit244 || step244 < 0 && _b >= limit244) {
                                    state = 198;
                                }
                                continue;
                            case 387:
                                state = 386;
                                _b += this.step244;
                                continue;
                            case 388:
                                state = 277;
                                if (step297 > 0 && _t <= limit297 || step297 < 0 && _t >= limit297) {
                                    state = 260;
                                }
                                continue;
                            case 389:
                                state = 388;
                                _t += this.step297;
                                continue;
                            case 390:
                                state = 284;
                                if (step312 > 0 && _t <= limit312 || step312 < 0 && _t >= limit312) {
                                    state = 283;
                                }
                                continue;
                            case 391:
                                state = 390;
                                _t += this.step312;
                                continue;
                            case 392:
                                state = 308;
                                if (step322 > 0 && _t <= limit322 || step322 < 0 && _t >= limit322) {
                                    state = 291;
                                }
                                continue;
                            case 393:
                                state = 392;
                                _t += this.step322;
                                continue;
                            case 394:
                                state = 315;
                                if (step337 > 0 && _t <= limit337 || step337 < 0 && _t >= limit337) {
                                    state = 314;
                                }
                                continue;
                            case 395:
                                state = 394;
                                _t += this.step337;
                                continue;
                            case 396:
                                state = 333;
                                if (step364 > 0 && _z <= limit364 || step364 < 0 && _z >= limit364) {
                                    state = 332;
                                }
                                continue;
                            case 397:
                                state = 396;
                                _z += this.step364;
                                continue;
                            case 398:
                                state = 367;
                                if (step409 > 0 && _c <= limit409 || step409 < 0 && _c >= limit409) {
                                    state = 360;
                                }
                                continue;
                            case 399:
                                state = 398;
                                _c += this.step409;
                                continue;
                            case 400:
                                state = -1;
                                // The source database is closed before the event, so _sql3 is free
                                // by the time Service_Start goes on.
                                export_service._sql3.Close();
                                Common.CallSubNew(export_service.processBA, export_service.getObject(),
                                        "Export_Fertig");
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // An exception outside a try (catchState 0) leaves resume. Inside one, it is
                    // stored for LastException and the handler state runs next.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    export_service.processBA.setLastException(e);
                }
            }
        }
    }

	/**
	 * Contest settings read by name. Cabrillo uses the CD_CBR_ keys and EDI the CD_ keys, and
	 * missing keys give "" or a field default.
	 */
	public static Map _map_contest;

	// Writes the (filtered, sorted) log as a Cabrillo file; runs as a resumable state machine
	public static class ResumableSub_CBR_Export_Service extends BA.ResumableSub {
		int limit30;
		int step30;
		List _liste_in = null;
		StringBuilderWrapper _query_export = null;
		StringBuilderWrapper _vartowrite = null;
		/**
		 * Fixed column widths computed from the whole log table, not only from the filtered rows.
		 */
		byte _cb_max_call = 0;
		byte _cb_max_recive = 0;
		byte _cb_max_sende = 0;
		List _listetowrite = null;
		int _i = 0;
		String[] _varstr = null;
		String _vardate = "";
		String[] _vartime = null;
		byte _modebyte = 0;
		String[] _tmprst = null;
		String _tmpcall = "";
		export_service parent;

		public ResumableSub_CBR_Export_Service(export_service parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;
							case 0:
								state = 1;
								Common.LogImpl("747448065", "--------------------------------", 0);
								Common.LogImpl("747448066", "CBR_Export_Service", 0);
								Common.LogImpl("747448067", "Map Contest:", 0);
								Common.LogImpl("747448068", BA.ObjectToString(_map_contest), 0);
								Common.LogImpl("747448069", "--------------------------------", 0);
								_liste_in = new List();
								_query_export = new StringBuilderWrapper();
								_vartowrite = new StringBuilderWrapper();
								_query_export.Initialize();
								_query_export.Append("SELECT * FROM log");
								continue;
							case 1:
								state = 6;
								if (_varfilter.length() > 1) {
									state = 3;
								}
								continue;
							case 3:
								state = 6;
								// Cabrillo appends _varfilter, not _filter, after WHERE.
								_query_export.Append(" WHERE " + _varfilter + " COLLATE NOCASE");
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								state = 10;
								if (_varsort.length() > 1) {
									state = 9;
								}
								continue;
							case 9:
								state = 10;
								_query_export.Append(" ORDER BY " + _varsort);
								continue;
							case 10:
								state = 11;
								Common.LogImpl("747448087", "Query: " + _query_export.ToString(), 0);
								continue;
							case 11:
								state = 44;
								catchState = 43;
								state = 13;
								continue;
							case 13:
								state = 14;
								catchState = 43;
								_liste_in.Initialize();
								// column widths for the fixed-width QSO lines
								_cb_max_call = (byte) (int) (Double.parseDouble(_sql3.ExecQuerySingleResult("SELECT max(length(Call)) FROM log")) + 1.0);
								// Exchange widths are the longest report minus 2. For "59001" (5)
								// that gives 3, the length of "001" after the 2-character RST; the
								// sent exchange gets one more, the space before the call. An
								// empty log makes max() return no number and fails the parse.
								_cb_max_recive = (byte) (int) (Double.parseDouble(_sql3.ExecQuerySingleResult("SELECT max(length(Recive)) FROM log")) - 2.0);
								// Example: a longest sent report of "59001" (5) gives width 4,
								// which holds "001" and the space before the call.
								_cb_max_sende = (byte) (int) (Double.parseDouble(_sql3.ExecQuerySingleResult("SELECT max(length(Send)) FROM log")) - 1.0);
								// 1 while the widths and the row list are built, 2 once the list
								// exists.
								_err_pos = 1;
								// The list is reassigned here, so the Initialize above only
								// ensures a valid list exists if this step throws before
								// the query returns, e.g. on an empty log.
								_liste_in = dbutils._executememorytable(processBA, _sql3, _query_export.ToString(), (String[]) Common.Null, 0);
								Common.LogImpl("747448098", "CL_1: " + BA.NumberToString(_liste_in.getSize()), 0);
								// The name gets ".CBR". The file itself is opened only when rows
								// exist.
								_exdatei = _getdateiname() + ".CBR";
								_err_pos = 2;
								_vartowrite.Initialize();
								continue;
							case 14:
								state = 41;
								if (_liste_in.getSize() > 0) {
									state = 16;
								}
								continue;
							case 16:
								state = 17;
								(_listetowrite = new List()).Initialize();
								continue;
							case 17:
								state = 40;
								this.step30 = 1;
								limit30 = _liste_in.getSize() - 1;
								_i = 0;
								state = 45;
								continue;
							case 19:
								state = 20;
								_varstr = (String[]) _liste_in.Get(_i);
								_vartowrite.Initialize();
								_vartowrite.Append("QSO: ");
								// Frequency text from _qrg_cbr, then the mode code from _mode_cbr,
								// with two spaces for an unknown mode.
								_vartowrite.Append(servicemodul._qrg_cbr(processBA, _varstr[6])).Append(" ");
								_vartowrite.Append(BA.ObjectToString(starter._mode_cbr.GetDefault(_varstr[7], "  ")) + " ");
								// The date is taken as yyyyMMdd and becomes "2024-01-05" for
								// "20240105". There is no row-level try, so a date shorter than
								// six characters throws and ends the whole export in state 43.
								_vardate = Common.SmartStringFormatter("", _varstr[1].substring(0, 4)) + "-"
										+ Common.SmartStringFormatter("", _varstr[1].substring(4, 6)) + "-"
										+ Common.SmartStringFormatter("", _varstr[1].substring(6));
								_vartowrite.Append(_vardate + " ");
								_vartime = Regex.Split(":", _varstr[2]);
								// The hour is not padded here: "09:05" gives "0905" and "9:05"
								// gives "905".
								_vartowrite.Append(_vartime[0] + _vartime[1] + " ");
								_vartowrite.Append(_lbl_own_call_value + " ");
								// Modes not in _mode_map give 0. Those rows get blank report and
								// exchange fields.
								_modebyte = (byte) (int) BA.ObjectToNumber(starter._mode_map.GetDefault(_varstr[7].toUpperCase(), 0));
								// Defaults of 4 and 12 spaces keep the columns aligned for modes
								// with no report rule.
								_tmprst = new String[]{"    ", "            "};
								continue;
							case 20:
								state = 29;
								if (_modebyte > 0) {
									state = 22;
								}
								continue;
							case 22:
								state = 23;
								Arrays.fill(_tmprst = new String[3], "");
								continue;
							case 23: {
								state = 28;
								// split the sent report into RST and exchange
								int switchObjectToInt = BA.switchObjectToInt(_modebyte, (byte) 1, (byte) 2);
								if (switchObjectToInt != 0) {
									if (switchObjectToInt != 1) {
										continue;
									}
									state = 27;
									continue;
								}
								state = 25;
								continue;
							}
							case 25:
								state = 28;
								// Trailing spaces let the fixed-width cuts below work on short
								// values: SSB "59001" gives "59  " and "001" plus 12 spaces.
								_tmprst[0] = _varstr[4].substring(0, 2) + "  ";
								_tmprst[1] = _varstr[4].substring(2) + "            ";
								continue;
							case 27:
								state = 28;
								_tmprst[0] = _varstr[4].substring(0, 3) + "  ";
								_tmprst[1] = _varstr[4].substring(3) + "            ";
								continue;
							case 28:
								state = 29;
								continue;
							case 29: {
								state = 30;
								_vartowrite.Append(_tmprst[0].substring(0, 4));
								// The exchange is cut to the sent width: with width 4, "001" plus
								// spaces becomes "001 ".
								_vartowrite.Append(_tmprst[1].substring(0, _cb_max_sende));
								// Thirteen spaces of padding let the call be cut to _cb_max_call
								// characters.
								String s = _tmpcall = _varstr[3] + "             ";
								_vartowrite.Append(s.substring(0, _cb_max_call));
								// The mode is looked up again for the received report, with the
								// same rule.
								_modebyte = (byte) (int) BA.ObjectToNumber(starter._mode_map.GetDefault(_varstr[7].toUpperCase(), 0));
								continue;
							}
							case 30:
								state = 39;
								if (_modebyte > 0) {
									state = 32;
								}
								continue;
							case 32:
								state = 33;
								Arrays.fill(_tmprst = new String[2], "");
								continue;
							case 33: {
								state = 38;
								// split the received report into RST and exchange
								int switchObjectToInt = BA.switchObjectToInt(_modebyte, (byte) 1, (byte) 2);
								if (switchObjectToInt != 0) {
									if (switchObjectToInt != 1) {
										continue;
									}
									state = 37;
									continue;
								}
								state = 35;
								continue;
							}
							case 35:
								state = 38;
								_tmprst[0] = _varstr[5].substring(0, 2) + "  ";
								_tmprst[1] = _varstr[5].substring(2) + "            ";
								continue;
							case 37:
								state = 38;
								_tmprst[0] = _varstr[5].substring(0, 3) + "  ";
								_tmprst[1] = _varstr[5].substring(3) + "            ";
								continue;
							case 38:
								state = 39;
								continue;
							case 39:
								state = 46;
								_vartowrite.Append(_tmprst[0].substring(0, 4));
								// The received exchange is cut to its own width, computed from the
								// longest received report.
								_vartowrite.Append(_tmprst[1].substring(0, _cb_max_recive));
								_listetowrite.Add(_vartowrite.ToString());
								continue;
							case 40:
								state = 41;
								// Cabrillo header, QSO lines and trailer
								_writer.Initialize(File.OpenOutput(_expfad, _exdatei, true).getObject());
								_writer.WriteLine("START-OF-Log: 3.0");
								_writer.WriteLine("CREATED-BY: UDXLog " + Common.SmartStringFormatter("", main._varversion));
								_writer.WriteLine("CALLSIGN: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_OwnCall", "")));
								_writer.WriteLine("CONTEST: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_ContestName", "")));
								_writer.WriteLine("CATEGORY-OPERATOR: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_OP_Mode", "")));
								_writer.WriteLine("CATEGORY-BAND: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_Band", "")));
								_writer.WriteLine("CATEGORY-Power: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_Power", "")));
								_writer.WriteLine("CLUB: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_Club", "")));
								_writer.WriteLine("GRID-LOCATOR: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_OwnLocator", "")));
								_writer.WriteLine("NAME: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_OwnName", "")));
								_writer.WriteLine("ADDRESS: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_Adress_1", "")));
								_writer.WriteLine("ADDRESS-CITY: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_City", "")));
								_writer.WriteLine("ADDRESS-POSTALCODE: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_PLZ", "")));
								_writer.WriteLine("CATEGORY-ASSISTED: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_Assyst", "")));
								_writer.WriteLine("CATEGORY-MODE: " + Common.SmartStringFormatter("", _map_contest.GetDefault("CD_CBR_Mode", "")));
								_writer.WriteList(_listetowrite);
								_writer.WriteLine("END-OF-LOG:");
								_writer.Close();
								continue;
							case 41:
								state = 44;
								// The sleep comes only after a successful write. State 47 closes
								// the database and then goes to 44.
								Common.Sleep(processBA, this, 100);
								state = 47;
								return;
							case 43:
								state = 44;
								catchState = 0;
								_varfehler = true;
								continue;
							case 44:
								state = -1;
								catchState = 0;
								// _liste_in is still empty here if the query throws before it returns.
								Common.LogImpl("747448203", "CL_2: " + BA.NumberToString(_liste_in.getSize()), 0);
								// Counts the rows the query returned. After a failure this is 0 or
								// the rows read before the failure.
								_finish_count = _liste_in.getSize();
								Common.LogImpl("747448205", "CL_3: " + BA.NumberToString(_finish_count), 0);
								_finish_err_count = 0;
								Common.LogImpl("747448209", "CBR_Export_Service Finish", 0);
								// The caller is notified in every path, and _varfehler tells it
								// whether the export failed. The error path gets here before
								// Service_Start waits for the event, so it is posted.
								Common.CallSubDelayed(processBA, getObject(), "Export_Fertig");
								continue;
							case 45: {
								state = 40;
								int step30 = this.step30;
								if (step30 > 0 && _i <= limit30 || step30 < 0 && _i >= limit30) {
									state = 19;
								}
								continue;
							}
							case 46:
								state = 45;
								_i += this.step30;
								continue;
							case 47:
								state = 44;
								_sql3.Close();
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					processBA.setLastException(e);
				}
			}
		}
	}

	/**
	 * Column labels copied from _txt_loghead by Service_Start. CSV uses them for its header and
	 * for the two locator column titles.
	 */
	public static String[] _colnamealias = null;

public static class ResumableSub_CSVExport_Service extends BA.ResumableSub {
public ResumableSub_CSVExport_Service(de.torrerix.udxlog.export_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.export_service parent;
int limit42;
int limit61;
int limit80;
int limit90;
int step42;
int step61;
int step80;
int step90;
anywheresoftware.b4a.objects.collections.List _liste_in = null;
/**
 * Reference texts with ";" turned into "," so they stay one CSV field.
 */
String _varvomberg = "";
String _varzumberg = "";
String _vardatum = "";
String _varkommentar = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _query_export = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _vartowrite = null;
int _i = 0;
String[] _varstr = null;
int _x = 0;
String[] _var_v_bergref = null;
String _var_v_bergref_found = "";
String[] _var_z_bergref = null;
String _var_z_bergref_found = "";
int _s = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
de.torrerix.udxlog.starter._cl._lg("CSVExport_Service") ;
_liste_in = new anywheresoftware.b4a.objects.collections.List();
_varvomberg = "";
_varzumberg = "";
_vardatum = "";
_varkommentar = "";
_query_export = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_vartowrite = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_query_export.Initialize();
_query_export.Append("SELECT * FROM log");
if (true) break;

case 1:
//if
this.state = 6;
if (_varfilter.length()>1) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
// The CSV exporter appends _filter.
_query_export.Append(" WHERE "+de.torrerix.udxlog.export_service._filter+" COLLATE NOCASE");
if (true) break;

case 6:
//C
this.state = 7;
;
if (true) break;

case 7:
//if
this.state = 10;
if (_varsort.length()>1) { 
this.state = 9;
}if (true) break;

case 9:
//C
this.state = 10;
_query_export.Append(" ORDER BY "+_varsort);
if (true) break;

case 10:
//C
this.state = 11;
;
de.torrerix.udxlog.starter._cl._lg("Query: "+_query_export.ToString());
if (true) break;

case 11:
//try
this.state = 81;
this.catchState = 80;
this.state = 13;
if (true) break;

case 13:
//C
this.state = 14;
this.catchState = 80;
_err_pos = (byte) (1);
_liste_in.Initialize();
// parent is null here, but mostCurrent is static, so the access works and reads the live service.
_liste_in = parent.mostCurrent._dbutils._executememorytable(processBA,_sql3,_query_export.ToString(),(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0));
de.torrerix.udxlog.starter._cl._lg("CL_1: "+BA.NumberToString(_liste_in.getSize()));
// The name gets ".csv". An empty result creates no file.
_exdatei = _getdateiname()+".csv";
_err_pos = (byte) (2);
_vartowrite.Initialize();
if (true) break;

case 14:
//if
this.state = 78;
if (_liste_in.getSize()>0) { 
this.state = 16;
}if (true) break;

case 16:
//C
this.state = 17;
// Appends to the file. The header row is built from the ten labels, then the QSL titles.
_writer.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_expfad,_exdatei,anywheresoftware.b4a.keywords.Common.True).getObject()));
_vartowrite.Append(_colnamealias[(int) (0)]+";");
_vartowrite.Append(_colnamealias[(int) (1)]+";");
_vartowrite.Append(_colnamealias[(int) (2)]+";");
_vartowrite.Append(_colnamealias[(int) (3)]+";");
_vartowrite.Append(_colnamealias[(int) (4)]+";");
_vartowrite.Append(_colnamealias[(int) (5)]+";");
_vartowrite.Append(_colnamealias[(int) (6)]+";");
_vartowrite.Append(_colnamealias[(int) (7)]+";");
_vartowrite.Append(_colnamealias[(int) (8)]+";");
_vartowrite.Append(_colnamealias[(int) (9)]+";");
_vartowrite.Append("QSL Send "+";");
_vartowrite.Append("QSL Send Date "+";");
_vartowrite.Append("QSL Rcvd Date");
if (true) break;

case 17:
//if
this.state = 20;
// Both locator titles name the column the locator comes from, for example "Locator (vomBerg)".
if (_chk_locator==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 19;
}if (true) break;

case 19:
//C
this.state = 20;
_vartowrite.Append(";");
_vartowrite.Append("Locator ("+_colnamealias[(int) (7)]+")");
_vartowrite.Append(";Locator ("+_colnamealias[(int) (8)]+")");
if (true) break;

case 20:
//C
this.state = 21;
;
// Each line ends with a CR before the line end that WriteLine adds.
_writer.WriteLine(_vartowrite.ToString()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))));
if (true) break;

case 21:
//for
this.state = 77;
this.step42 = 1;
this.limit42 = (int) (_liste_in.getSize()-1);
_i = (int) (0) ;
this.state = 82;
if (true) break;

case 23:
//C
this.state = 24;
// The buffer is emptied for each row instead of being made anew.
_vartowrite.Remove((int) (0),_vartowrite.getLength());
_varstr = (String[])(_liste_in.Get(_i));
// ";" would split the CSV field, so multiple references become a comma list.
_varvomberg = _varstr[(int) (8)].replace(";",",");
_varzumberg = _varstr[(int) (9)].replace(";",",");
if (true) break;

case 24:
//if
this.state = 31;
// Dates of 8 characters go through _datumformatieren, and other forms are written as stored.
if (_varstr[(int) (1)].length()==8) { 
this.state = 26;
}else {
this.state = 28;
}if (true) break;

case 26:
//C
this.state = 31;
_vardatum = parent.mostCurrent._servicemodul._datumformatieren(processBA,_varstr[(int) (1)]);
if (true) break;

case 28:
//C
this.state = 31;
_vardatum = _varstr[(int) (1)];
if (true) break;

case 31:
//C
this.state = 32;
;
_varkommentar = parent.mostCurrent._servicemodul._trenncomment(processBA,_varstr[(int) (10)],(byte) (2));
_vartowrite.Append(_vardatum+";");
_vartowrite.Append(_varstr[(int) (2)]+";");
_vartowrite.Append(_varstr[(int) (3)]+";");
_vartowrite.Append(_varstr[(int) (4)]+";");
_vartowrite.Append(_varstr[(int) (5)]+";");
_vartowrite.Append(_varstr[(int) (6)]+";");
_vartowrite.Append(_varstr[(int) (7)]+";");
_vartowrite.Append(_varvomberg+";");
_vartowrite.Append(_varzumberg+";");
_vartowrite.Append(_varkommentar);
if (true) break;

case 32:
//if
this.state = 49;
// The QSL columns are added only for rows with more than 13 columns.
if (_varstr.length>13) { 
this.state = 34;
}if (true) break;

case 34:
//C
this.state = 35;
if (true) break;

case 35:
//try
this.state = 48;
this.catchState = 47;
this.state = 37;
if (true) break;

case 37:
//C
this.state = 38;
this.catchState = 47;
if (true) break;

case 38:
//for
this.state = 45;
this.step61 = 1;
this.limit61 = (int) (_varstr.length-1);
_x = (int) (11) ;
this.state = 84;
if (true) break;

case 40:
//C
this.state = 41;
if (true) break;

case 41:
//if
this.state = 44;
// empty fields and the text "null" are written as empty values
if (_varstr[_x]== null || _varstr[_x].length()==0 || _varstr[_x].toLowerCase().equals("null")) { 
this.state = 43;
}if (true) break;

case 43:
//C
this.state = 44;
_varstr[_x] = "";
if (true) break;

case 44:
//C
this.state = 85;
;
if (true) break;

case 45:
//C
this.state = 48;
;
if (true) break;

case 47:
//C
this.state = 48;
this.catchState = 80;
// A failure while checking column _x blanks it and goes to state 48, so the columns after it are
// not checked.
_varstr[_x] = "";
 if (true) break;

case 48:
//C
this.state = 49;
this.catchState = 80;
;
_vartowrite.Append(";");
// Columns 12, 13 and 14 follow the QSL Send, QSL Send Date and QSL Rcvd Date titles.
_vartowrite.Append(_varstr[(int) (12)]+";");
_vartowrite.Append(_varstr[(int) (13)]+";");
_vartowrite.Append(_varstr[(int) (14)]);
if (true) break;

case 49:
//if
this.state = 76;
if (_chk_locator==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 51;
}if (true) break;

case 51:
//C
this.state = 52;
// Each side gets its own column: the locator of its first summit, or nothing when none is found or
// the summit is not in _liste_gma.
_var_v_bergref = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_varstr[(int) (8)]);
_var_v_bergref_found = "";
_var_z_bergref = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_varstr[(int) (9)]);
_var_z_bergref_found = "";
_vartowrite.Append(";");
if (true) break;

case 52:
//for
this.state = 63;
this.step80 = 1;
this.limit80 = (int) (_var_v_bergref.length-1);
_s = (int) (0) ;
this.state = 86;
if (true) break;

case 54:
//C
this.state = 55;
if (true) break;

case 55:
//if
this.state = 62;
// The parts are checked untrimmed, as split from the column.
if (_chkcontgmaref(_var_v_bergref[_s])==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 57;
}if (true) break;

case 57:
//C
this.state = 58;
_var_v_bergref_found = _var_v_bergref[_s];
if (true) break;

case 58:
//if
this.state = 61;
if (de.torrerix.udxlog.starter._liste_gma.ContainsKey((Object)(_var_v_bergref_found))) { 
this.state = 60;
}if (true) break;

case 60:
//C
this.state = 61;
_vartowrite.Append(BA.ObjectToString(de.torrerix.udxlog.starter._liste_gma.Get((Object)(_var_v_bergref_found))));
if (true) break;

case 61:
//C
// only the first matching reference is used: leave the loop
this.state = 63;
if (true) break;

case 62:
//C
this.state = 87;
;
if (true) break;

case 63:
//C
this.state = 64;
;
_vartowrite.Append(";");
if (true) break;

case 64:
//for
this.state = 75;
this.step90 = 1;
this.limit90 = (int) (_var_z_bergref.length-1);
_s = (int) (0) ;
this.state = 88;
if (true) break;

case 66:
//C
this.state = 67;
if (true) break;

case 67:
//if
this.state = 74;
if (_chkcontgmaref(_var_z_bergref[_s])==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 69;
}if (true) break;

case 69:
//C
this.state = 70;
_var_z_bergref_found = _var_z_bergref[_s];
if (true) break;

case 70:
//if
this.state = 73;
if (de.torrerix.udxlog.starter._liste_gma.ContainsKey((Object)(_var_z_bergref_found))) { 
this.state = 72;
}if (true) break;

case 72:
//C
this.state = 73;
_vartowrite.Append(BA.ObjectToString(de.torrerix.udxlog.starter._liste_gma.Get((Object)(_var_z_bergref_found))));
if (true) break;

case 73:
//C
// only the first matching reference is used: leave the loop
this.state = 75;
if (true) break;

case 74:
//C
this.state = 89;
;
if (true) break;

case 75:
//C
this.state = 76;
;
if (true) break;

case 76:
//C
this.state = 83;
;
_writer.WriteLine(_vartowrite.ToString()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))));
 if (true) break;

case 77:
//C
this.state = 78;
;
// Closed only after the last row, once all lines are in the file.
_writer.Close();
 if (true) break;

case 78:
//C
this.state = 81;
;
de.torrerix.udxlog.starter._cl._lg("CL_2: "+BA.NumberToString(_liste_in.getSize()));
// Counts all rows read, since every row wrote one line.
_finish_count = _liste_in.getSize();
de.torrerix.udxlog.starter._cl._lg("CL_3: "+BA.NumberToString(_finish_count));
// The pause runs on the success path and also when the list was empty. The database is closed in
// state 90.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 90;
return;
case 90:
//C
this.state = 81;
;
_sql3.Close();
 if (true) break;

case 80:
//C
this.state = 81;
this.catchState = 0;
_varfehler = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 81:
//C
this.state = -1;
this.catchState = 0;
// Posted with CallSubDelayed, so it arrives after Service_Start has registered its wait, even on
// the error path without a sleep.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(de.torrerix.udxlog.export_service.getObject()),"Export_Fertig");
 if (true) break;

case 82:
//for
this.state = 77;
if ((step42 > 0 && _i <= limit42) || (step42 < 0 && _i >= limit42)) this.state = 23;
if (true) break;

case 83:
//C
this.state = 82;
_i = ((int)(0 + _i + step42)) ;
 if (true) break;

case 84:
//for
this.state = 45;
if ((step61 > 0 && _x <= limit61) || (step61 < 0 && _x >= limit61)) this.state = 40;
if (true) break;

case 85:
//C
this.state = 84;
_x = ((int)(0 + _x + step61)) ;
 if (true) break;

case 86:
//for
this.state = 63;
if ((step80 > 0 && _s <= limit80) || (step80 < 0 && _s >= limit80)) this.state = 54;
if (true) break;

case 87:
//C
this.state = 86;
_s = ((int)(0 + _s + step80)) ;
 if (true) break;

case 88:
//for
this.state = 75;
if ((step90 > 0 && _s <= limit90) || (step90 < 0 && _s >= limit90)) this.state = 66;
if (true) break;

case 89:
//C
this.state = 88;
_s = ((int)(0 + _s + step90)) ;
 if (true) break;
            }
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * State for the EDI export. It holds one list per band, from 50 MHz to 248 GHz, and row scratch
 * fields such as time, report, locator and distance.
 */
	// Builds the EDI export: reads the log rows, sorts them into per-band
	// lists and writes each non-empty list out.
	public static class ResumableSub_EDI_Export_Service extends BA.ResumableSub {
public ResumableSub_EDI_Export_Service(de.torrerix.udxlog.export_service parent) {
this.parent = parent;
}
de.torrerix.udxlog.export_service parent;
		int limit55;
		int step55;
		List _liste_in = null;
		StringBuilderWrapper _query_export = null;
		StringBuilderWrapper _vartowrite = null;
		int _counter = 0;
		List _listetowrite_50mhz = null;
		List _listetowrite_70mhz = null;
		List _listetowrite_144mhz = null;
		List _listetowrite_432mhz = null;
		List _listetowrite_1_3ghz = null;
		List _listetowrite_2_3ghz = null;
		List _listetowrite_3_4ghz = null;
		List _listetowrite_5_7ghz = null;
		List _listetowrite_10ghz = null;
		List _listetowrite_24ghz = null;
		List _listetowrite_47ghz = null;
		List _listetowrite_76ghz = null;
		List _listetowrite_120ghz = null;
		List _listetowrite_144ghz = null;
		List _listetowrite_248ghz = null;
		/**
		 * Per-band results for _write_edi: best distance with its call and locator, and the first
		 * and last date. _datentmp holds the markers of locators and calls already seen.
		 */
		Map _daten = null;
		Map _datentmp = null;
		int _i = 0;
		String[] _varstr = null;
		String _tmpband = "";
		String[] _vartime = null;
		byte _modebyte = (byte)0;
		String[] _tmprst = null;
		String _rcvd_locator = "";
		double _tmpentfernung = 0;
		String _tmpdatum = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    
        while (true) {
            try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("747513601","EDI_Export_Service",0);
_liste_in = new List();
_query_export = new StringBuilderWrapper();
_vartowrite = new StringBuilderWrapper();
_query_export.Initialize();
_query_export.Append("SELECT * FROM log");
if (true) break;

case 1:
//if
this.state = 6;
if (_varfilter.length()>1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// EDI appends _varfilter after WHERE.
_query_export.Append(" WHERE "+_varfilter+" COLLATE NOCASE");
 if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
//if
this.state = 10;
if (_varsort.length()>1) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_query_export.Append(" ORDER BY "+_varsort);
 if (true) break;

case 10:
this.state = 11;
;
Common.LogImpl("747513645","Query: "+_query_export.ToString(),0);
if (true) break;

case 11:
//try
this.state = 178;
this.catchState = 177;
this.state = 13;
if (true) break;

case 13:
this.state = 14;
this.catchState = 177;
_err_pos = (byte) (1);
_liste_in.Initialize();
_liste_in = mostCurrent._dbutils._executememorytable(processBA,_sql3,_query_export.ToString(),(String[])(Common.Null),(int) (0));
Common.LogImpl("747513651","CL_1: "+BA.NumberToString(_liste_in.getSize()),0);
// No ending here. _write_edi adds "_<band>.edi" for each band.
_exdatei = _getdateiname();
_err_pos = (byte) (2);
_vartowrite.Initialize();
_counter = (int) (0);
if (true) break;

case 14:
//if
this.state = 175;
if (_liste_in.getSize()>0) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_listetowrite_50mhz = new List();
_listetowrite_70mhz = new List();
_listetowrite_144mhz = new List();
_listetowrite_432mhz = new List();
_listetowrite_1_3ghz = new List();
_listetowrite_2_3ghz = new List();
_listetowrite_3_4ghz = new List();
_listetowrite_5_7ghz = new List();
_listetowrite_10ghz = new List();
_listetowrite_24ghz = new List();
_listetowrite_47ghz = new List();
_listetowrite_76ghz = new List();
_listetowrite_120ghz = new List();
_listetowrite_144ghz = new List();
_listetowrite_248ghz = new List();
_listetowrite_50mhz.Initialize();
_listetowrite_70mhz.Initialize();
_listetowrite_144mhz.Initialize();
_listetowrite_432mhz.Initialize();
_listetowrite_1_3ghz.Initialize();
_listetowrite_2_3ghz.Initialize();
_listetowrite_3_4ghz.Initialize();
_listetowrite_5_7ghz.Initialize();
_listetowrite_10ghz.Initialize();
_listetowrite_24ghz.Initialize();
_listetowrite_47ghz.Initialize();
_listetowrite_76ghz.Initialize();
_listetowrite_120ghz.Initialize();
_listetowrite_144ghz.Initialize();
_listetowrite_248ghz.Initialize();
_daten = new Map();
_datentmp = new Map();
_daten.Initialize();
_datentmp.Initialize();
if (true) break;

case 17:
//for
this.state = 85;
this.step55 = 1;
this.limit55 = (int) (_liste_in.getSize()-1);
_i = (int) (0) ;
this.state = 179;
if (true) break;

case 179:
this.state = 85;
if (this.step55>0 && _i <= this.limit55 || this.step55<0 && _i >= this.limit55) this.state = 19;
if (true) break;

case 180:
this.state = 179;
_i = ((int)(0 + _i + this.step55)) ;
if (true) break;

case 19:
this.state = 20;
Common.LogImpl("747513699","EDI 2, "+BA.NumberToString(_counter),0);
_varstr = (String[])(_liste_in.Get(_i));
_vartowrite.Initialize();
// The band name must be one of the 15 names in the switch at state 53. Rows with any other band
// still change the statistics but go into no file.
_tmpband = mostCurrent._servicemodul._qrg_edi(processBA,_varstr[(int) (6)]);
// EDI dates are yymmdd: "20240105" becomes "240105".
_vartowrite.Append(_varstr[(int) (1)].substring((int) (2))+";");
_vartime = Common.Regex.Split(":",_varstr[(int) (2)]);
_vartowrite.Append(_vartime[(int) (0)]+_vartime[(int) (1)]+";");
_vartowrite.Append(_varstr[(int) (3)]+";");
// Plain Get without a default, so a mode missing from _mode_edi gives the text of a missing value.
_vartowrite.Append(BA.ObjectToString(mostCurrent._starter._mode_edi.Get(_varstr[(int) (7)]))+";");
// Mode lookup is upper-cased and falls back to 0. Mode 1 splits the signal report after 2
// characters and mode 2 after 3; any other value leaves both report fields empty.
_modebyte = (byte)(BA.ObjectToNumber(mostCurrent._starter._mode_map.GetDefault(_varstr[(int) (7)].toUpperCase(),(Object)(0))));
_tmprst = new String[]{"",""};
if (true) break;

case 20:
//if
this.state = 29;
if (_modebyte>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_tmprst = new String[]{"",""};
if (true) break;

case 23:
//select
// The mode decides whether the signal report at the start has 2 or 3 characters
this.state = 28;
switch (BA.switchObjectToInt(_modebyte,(byte) (1),(byte) (2))) {
case 0: {
this.state = 25;
break; }
case 1: {
this.state = 27;
break; }
}
if (true) break;

case 25:
this.state = 28;
_tmprst[(int) (0)] = _varstr[(int) (4)].substring((int) (0),(int) (2));
_tmprst[(int) (1)] = _varstr[(int) (4)].substring((int) (2));
 if (true) break;

case 27:
this.state = 28;
_tmprst[(int) (0)] = _varstr[(int) (4)].substring((int) (0),(int) (3));
_tmprst[(int) (1)] = _varstr[(int) (4)].substring((int) (3));
 if (true) break;

case 28:
this.state = 29;
;
 if (true) break;

case 29:
this.state = 30;
;
// Sent report and exchange become fields 4 and 5.
_vartowrite.Append(_tmprst[(int) (0)]+";");
_vartowrite.Append(_tmprst[(int) (1)]+";");
_modebyte = (byte)(BA.ObjectToNumber(mostCurrent._starter._mode_map.GetDefault(_varstr[(int) (7)].toUpperCase(),(Object)(0))));
if (true) break;

case 30:
//if
this.state = 39;
if (_modebyte>0) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
_tmprst = new String[]{"",""};
if (true) break;

case 33:
//select
this.state = 38;
switch (BA.switchObjectToInt(_modebyte,(byte) (1),(byte) (2))) {
case 0: {
this.state = 35;
break; }
case 1: {
this.state = 37;
break; }
}
if (true) break;

case 35:
this.state = 38;
_tmprst[(int) (0)] = _varstr[(int) (5)].substring((int) (0),(int) (2));
_tmprst[(int) (1)] = _varstr[(int) (5)].substring((int) (2));
 if (true) break;

case 37:
this.state = 38;
_tmprst[(int) (0)] = _varstr[(int) (5)].substring((int) (0),(int) (3));
_tmprst[(int) (1)] = _varstr[(int) (5)].substring((int) (3));
 if (true) break;

case 38:
this.state = 39;
;
 if (true) break;

case 39:
this.state = 40;
;
_vartowrite.Append(_tmprst[(int) (0)]+";");
// The extra ";" leaves the received-exchange field empty before the locator.
_vartowrite.Append(_tmprst[(int) (1)]+";;");
Common.LogImpl("747513755","1: "+Common.SmartStringFormatter("",_varstr[(int) (10)]),0);
// The partner locator comes from the comment through _getlocator and is upper-cased, so the marker
// keys below do not depend on case.
_rcvd_locator = mostCurrent._servicemodul._getlocator(processBA,_varstr[(int) (10)]).toUpperCase();
Common.LogImpl("747513757","2: "+Common.SmartStringFormatter("",_rcvd_locator),0);
_vartowrite.Append(_rcvd_locator+";");
// Distance from the contest's own locator to the partner locator. It is both the QSO points and
// the value compared for the best contact.
_tmpentfernung = mostCurrent._loc_service._getdistloc(processBA,BA.ObjectToString(_map_contest.GetDefault((Object)("CD_OwnLocator"),(Object)(""))),_rcvd_locator);
// The second ";" leaves the new-exchange field empty, so the "N" mark lands at index 12.
_vartowrite.Append(BA.NumberToString(_tmpentfernung)+";;");
if (true) break;

case 40:
//if
// "N" marks the first contact with a locator on this band
this.state = 43;
// Markers are per band and locator, so the same locator on another band is new again.
if (_datentmp.ContainsKey((Object)("WWL_"+Common.SmartStringFormatter("",_tmpband)+"_"+Common.SmartStringFormatter("",_rcvd_locator)))==Common.False) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
_vartowrite.Append("N");
_datentmp.Put((Object)("WWL_"+Common.SmartStringFormatter("",_tmpband)+"_"+Common.SmartStringFormatter("",_rcvd_locator)),(Object)(1));
 if (true) break;

case 43:
this.state = 44;
;
// The two separators leave the new-DXCC field empty, so the dupe mark lands at index 14.
_vartowrite.Append(";;");
if (true) break;

case 44:
//if
// "D" marks a call already logged on this band
this.state = 49;
// Example: a call logged twice on 144MHz. The first row stores the marker and the second ends with
// "D", which _write_edi skips in its points.
if (_datentmp.ContainsKey((Object)("Double_"+Common.SmartStringFormatter("",_tmpband)+"_"+Common.SmartStringFormatter("",_varstr[(int) (3)])))) { 
this.state = 46;
}else {
this.state = 48;
}if (true) break;

case 46:
this.state = 49;
_vartowrite.Append("D");
 if (true) break;

case 48:
this.state = 49;
_datentmp.Put((Object)("Double_"+Common.SmartStringFormatter("",_tmpband)+"_"+Common.SmartStringFormatter("",_varstr[(int) (3)])),(Object)(1));
 if (true) break;

case 49:
//if
this.state = 52;
// Strictly greater, so with equal distances the first contact stays the best.
if (_tmpentfernung>BA.ObjectToNumber(_daten.GetDefault((Object)("Entfernung_"+_tmpband),(Object)(0)))) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 52;
_daten.Put((Object)("Entfernung_"+_tmpband),(Object)(_tmpentfernung));
_daten.Put((Object)("Call_"+_tmpband),(Object)(_varstr[(int) (3)]));
_daten.Put((Object)("Loc"+_tmpband),(Object)(_rcvd_locator));
 if (true) break;

case 52:
this.state = 53;
;
// Text comparison on yyyyMMdd finds the first and last date of each band.
_tmpdatum = _minstring(BA.ObjectToString(_daten.GetDefault((Object)("Datum_"+_tmpband+"_Min"),(Object)(22220101))),_varstr[(int) (1)]);
_daten.Put((Object)("Datum_"+_tmpband+"_Min"),(Object)(_tmpdatum));
_tmpdatum = _maxstring(BA.ObjectToString(_daten.GetDefault((Object)("Datum_"+_tmpband+"_Max"),(Object)(0))),_varstr[(int) (1)]);
_daten.Put((Object)("Datum_"+_tmpband+"_Max"),(Object)(_tmpdatum));
if (true) break;

case 53:
//select
this.state = 84;
// Each band name picks its list. A name that matches none is left out of every file.
switch (BA.switchObjectToInt(_tmpband,"50MHz","70MHz","144MHz","432MHz","1,3GHz","2,3GHz","3,4GHz","5,7GHz","10GHz","24GHz","47GHz","76GHz","120GHz","144GHz","248GHz")) {
case 0: {
this.state = 55;
break; }
case 1: {
this.state = 57;
break; }
case 2: {
this.state = 59;
break; }
case 3: {
this.state = 61;
break; }
case 4: {
this.state = 63;
break; }
case 5: {
this.state = 65;
break; }
case 6: {
this.state = 67;
break; }
case 7: {
this.state = 69;
break; }
case 8: {
this.state = 71;
break; }
case 9: {
this.state = 73;
break; }
case 10: {
this.state = 75;
break; }
case 11: {
this.state = 77;
break; }
case 12: {
this.state = 79;
break; }
case 13: {
this.state = 81;
break; }
case 14: {
this.state = 83;
break; }
}
if (true) break;

case 55:
this.state = 84;
_listetowrite_50mhz.Add(_vartowrite.ToString());
 if (true) break;

case 57:
this.state = 84;
_listetowrite_70mhz.Add(_vartowrite.ToString());
 if (true) break;

case 59:
this.state = 84;
_listetowrite_144mhz.Add(_vartowrite.ToString());
 if (true) break;

case 61:
this.state = 84;
_listetowrite_432mhz.Add(_vartowrite.ToString());
 if (true) break;

case 63:
this.state = 84;
_listetowrite_1_3ghz.Add(_vartowrite.ToString());
 if (true) break;

case 65:
this.state = 84;
_listetowrite_2_3ghz.Add(_vartowrite.ToString());
 if (true) break;

case 67:
this.state = 84;
_listetowrite_3_4ghz.Add(_vartowrite.ToString());
 if (true) break;

case 69:
this.state = 84;
_listetowrite_5_7ghz.Add(_vartowrite.ToString());
 if (true) break;

case 71:
this.state = 84;
_listetowrite_10ghz.Add(_vartowrite.ToString());
 if (true) break;

case 73:
this.state = 84;
_listetowrite_24ghz.Add(_vartowrite.ToString());
 if (true) break;

case 75:
this.state = 84;
_listetowrite_47ghz.Add(_vartowrite.ToString());
 if (true) break;

case 77:
this.state = 84;
_listetowrite_76ghz.Add(_vartowrite.ToString());
 if (true) break;

case 79:
this.state = 84;
_listetowrite_120ghz.Add(_vartowrite.ToString());
 if (true) break;

case 81:
this.state = 84;
_listetowrite_144ghz.Add(_vartowrite.ToString());
 if (true) break;

case 83:
this.state = 84;
_listetowrite_248ghz.Add(_vartowrite.ToString());
 if (true) break;

case 84:
this.state = 180;
;
 if (true) break;

case 85:
//if
this.state = 90;
if (_listetowrite_50mhz.getSize()>0) { 
this.state = 87;
}if (true) break;

case 87:
this.state = 90;
// Bands are written in this fixed order, and only bands with at least one row.
_write_edi(_listetowrite_50mhz,_daten,_exdatei,"50MHz");
 if (true) break;

case 90:
this.state = 91;
// There is no break, so control falls through into the next case in the same pass. The same holds
// for every bridging case below.
;

case 91:
//if
this.state = 96;
if (_listetowrite_70mhz.getSize()>0) { 
this.state = 93;
}if (true) break;

case 93:
this.state = 96;
_write_edi(_listetowrite_70mhz,_daten,_exdatei,"70MHz");
 if (true) break;

case 96:
this.state = 97;
;

case 97:
//if
this.state = 102;
if (_listetowrite_144mhz.getSize()>0) { 
this.state = 99;
}if (true) break;

case 99:
this.state = 102;
_write_edi(_listetowrite_144mhz,_daten,_exdatei,"144MHz");
 if (true) break;

case 102:
this.state = 103;
;

case 103:
//if
this.state = 108;
if (_listetowrite_432mhz.getSize()>0) { 
this.state = 105;
}if (true) break;

case 105:
this.state = 108;
_write_edi(_listetowrite_432mhz,_daten,_exdatei,"432MHz");
 if (true) break;

case 108:
this.state = 109;
;

case 109:
//if
this.state = 114;
if (_listetowrite_1_3ghz.getSize()>0) { 
this.state = 111;
}if (true) break;

case 111:
this.state = 114;
_write_edi(_listetowrite_1_3ghz,_daten,_exdatei,"1,3GHz");
 if (true) break;

case 114:
this.state = 115;
;

case 115:
//if
this.state = 120;
if (_listetowrite_2_3ghz.getSize()>0) { 
this.state = 117;
}if (true) break;

case 117:
this.state = 120;
_write_edi(_listetowrite_2_3ghz,_daten,_exdatei,"2,3GHz");
 if (true) break;

case 120:
this.state = 121;
;

case 121:
//if
this.state = 126;
if (_listetowrite_3_4ghz.getSize()>0) { 
this.state = 123;
}if (true) break;

case 123:
this.state = 126;
_write_edi(_listetowrite_3_4ghz,_daten,_exdatei,"3,4GHz");
 if (true) break;

case 126:
this.state = 127;
;

case 127:
//if
this.state = 132;
if (_listetowrite_5_7ghz.getSize()>0) { 
this.state = 129;
}if (true) break;

case 129:
this.state = 132;
_write_edi(_listetowrite_5_7ghz,_daten,_exdatei,"5,7GHz");
 if (true) break;

case 132:
this.state = 133;
;

case 133:
//if
this.state = 138;
if (_listetowrite_10ghz.getSize()>0) { 
this.state = 135;
}if (true) break;

case 135:
this.state = 138;
_write_edi(_listetowrite_10ghz,_daten,_exdatei,"10GHz");
 if (true) break;

case 138:
this.state = 139;
;

case 139:
//if
this.state = 144;
if (_listetowrite_24ghz.getSize()>0) { 
this.state = 141;
}if (true) break;

case 141:
this.state = 144;
_write_edi(_listetowrite_24ghz,_daten,_exdatei,"24GHz");
 if (true) break;

case 144:
this.state = 145;
;

case 145:
//if
this.state = 150;
if (_listetowrite_47ghz.getSize()>0) { 
this.state = 147;
}if (true) break;

case 147:
this.state = 150;
_write_edi(_listetowrite_47ghz,_daten,_exdatei,"47GHz");
 if (true) break;

case 150:
this.state = 151;
;

case 151:
//if
this.state = 156;
if (_listetowrite_76ghz.getSize()>0) { 
this.state = 153;
}if (true) break;

case 153:
this.state = 156;
_write_edi(_listetowrite_76ghz,_daten,_exdatei,"76GHz");
 if (true) break;

case 156:
this.state = 157;
;

case 157:
//if
this.state = 162;
if (_listetowrite_120ghz.getSize()>0) { 
this.state = 159;
}if (true) break;

case 159:
this.state = 162;
_write_edi(_listetowrite_120ghz,_daten,_exdatei,"120GHz");
 if (true) break;

case 162:
this.state = 163;
;

case 163:
//if
this.state = 168;
if (_listetowrite_144ghz.getSize()>0) { 
this.state = 165;
}if (true) break;

case 165:
this.state = 168;
_write_edi(_listetowrite_144ghz,_daten,_exdatei,"144GHz");
 if (true) break;

case 168:
this.state = 169;
;

case 169:
//if
this.state = 174;
if (_listetowrite_248ghz.getSize()>0) { 
this.state = 171;
}if (true) break;

case 171:
this.state = 174;
_write_edi(_listetowrite_248ghz,_daten,_exdatei,"248GHz");
 if (true) break;

case 174:
this.state = 175;
;

case 175:
this.state = 178;
;
Common.LogImpl("747513847","CL_2: "+BA.NumberToString(_liste_in.getSize()),0);
// Counts every row read, including rows on bands that wrote no file.
_finish_count = _liste_in.getSize();
Common.LogImpl("747513849","CL_3: "+BA.NumberToString(_finish_count),0);
// The success path sleeps and then closes the database in state 181. The error path goes from
// state 177 straight to the event.
Common.Sleep(processBA,this,(int) (100));
this.state = 181;
return;
case 181:
this.state = 178;
;
_sql3.Close();
 if (true) break;

case 177:
this.state = 178;
this.catchState = 0;
Common.LogImpl("747513855","EDI Error",0);
Common.LogImpl("747513856",BA.ObjectToString(Common.LastException(processBA)),0);
_varfehler = Common.True;
 if (true) break;

case 178:
this.state = -1;
this.catchState = 0;
;
Common.CallSubDelayed(processBA,export_service.getObject(),"Export_Fertig");
if (true) break;
}
            } catch (Exception e) {
                if (this.catchState == 0) {
                    throw e;
                }
                this.state = this.catchState;
                processBA.setLastException(e);
            }
        }
    }
}
public loc_service _loc_service = null;

    /**
     * GMA CSV rows with no summit whose own or partner column matches the reference pattern. Each
     * entry is a detail text paired with the CSV line.
     */
    public static List _liste_ref = null;
    /**
     * When true, GMA rows without any summit are written to the output as well.
     */
    public static boolean _rbtn_ref_ja_check = false;

    public static class ResumableSub_GMAExport_Service extends BA.ResumableSub {
        public ResumableSub_GMAExport_Service(de.torrerix.udxlog.export_service parent) {
            this.parent = parent;
        }
        de.torrerix.udxlog.export_service parent;
        int limit134;
        int limit138;
        int limit145;
        int limit149;
        int limit172;
        int limit193;
        int limit34;
        int limit45;
        int limit60;
        int step134;
        int step138;
        int step145;
        int step149;
        int step172;
        int step193;
        int step34;
        int step45;
        int step60;
        List _liste_in = null;
        List _liste_out = null;
        List _liste_err = null;
        String _varqso = "";
        String _varqrg = "";
        /**
         * Frequency in kHz, taken from the band default table or from the numeric column.
         */
        int _varqrg_raw = 0;
        /**
         * Number of summits found: 0, 1 or 2 for the own and partner side.
         */
        byte _varcheckref = (byte)0;
        int _varcountexp = 0;
        String[] _vardate = null;
        String _vardatumtosplit = "";
        String _varkommentar = "";
        StringBuilderWrapper _query_export = null;
        String _expdateiname = "";
        int _i = 0;
        String[] _varstr = null;
        int _z = 0;
        String[] _vardatesplit = null;
        int _d = 0;
        String[] _vartime = null;
        String _mode = "";
        String[] _tmp = null;
        String _var_v_berg = "";
        String _var_z_berg = "";
        String[] _var_v_bergref = null;
        int _b = 0;
        String[] _var_z_bergref = null;
        StringBuilderWrapper _sb = null;
        StringBuilderWrapper _varerrstr = null;
        String _varqso_exp = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception{
        
            while (true) {
                try {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        export_service.mostCurrent._starter._cl._lg("GMAExport_Service");
                        _liste_in = new List();
                        _liste_out = new List();
                        _liste_err = new List();
                        _varqso = "";
                        // This exporter clears the error flag itself, on top of the reset in
                        // Service_Start.
                        _varfehler = false;
                        _varqrg = "";
                        _varqrg_raw = (int) (0);
                        _varcheckref = (byte) (0);
                        _varcountexp = (int) (0);
                        // _vardate is created once for the whole run and cleared for each row.
                        _vardate = new String[3];
                        Arrays.fill(_vardate,"");
                        _vardatumtosplit = "";
                        _varkommentar = "";
                        _varcountexp = (int) (0);
                        _query_export = new StringBuilderWrapper();
                        _query_export.Initialize();
                        _query_export.Append("SELECT * FROM log");
                        if (true) break;

                    case 1:
//if
                        this.state = 6;
                        if (_varfilter.length() > 1) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        // The GMA CSV appends _filter after WHERE.
                        _query_export.Append(" WHERE "+ _filter+" COLLATE NOCASE");
                        if (true) break;

                    case 6:
                        this.state = 7;
                        if (true) break;

                    case 7:
//if
                        this.state = 12;
                        if (_varsort.length() > 1) { 
                            this.state = 9;
                        }if (true) break;

                    case 9:
                        this.state = 12;
                        _query_export.Append(" ORDER BY "+ _varsort);
                        if (true) break;

                    case 12:
                        this.state = 13;
                        export_service.mostCurrent._starter._cl._lg("Query: "+_query_export.ToString());
                        if (true) break;

                    case 13:
                        this.state = 18;
                        this.catchState = 17;
                        this.state = 15;
                        if (true) break;

                    case 15:
                        this.state = 18;
                        this.catchState = 17;
                        _liste_in = export_service.mostCurrent._dbutils._executememorytable(processBA, _sql3, _query_export.ToString(), (String[]) (Common.Null), (int) (0));
                        _expdateiname = _getdateiname();
                        // The GMA result is a ".csv" file, with an "_Error.txt" file sharing the
                        // same base name.
                        _exdatei = _expdateiname +".csv";
                        _errdatei = _expdateiname +"_Error.txt";
                        if (true) break;

                    case 17:
                        this.state = 18;
                        this.catchState = 0;
                        export_service.mostCurrent._starter._cl._lg("Fehler bei erstellen der Liste");
                        export_service.mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                        _varfehler = true;
                        // A failed query sets _err_pos to 1. With _liste_in still empty the row
                        // loop then does nothing.
                        _err_pos = (byte) (1);
                        if (true) break;

                    case 18:
                        this.state = 19;
                        this.catchState = 0;
                        // The lists are initialized after the try, so the write phase always has
                        // valid lists.
                        _liste_out.Initialize();
                        _liste_err.Initialize();
                        if (true) break;

                    case 19:
//for
                        this.state = 226;
                        this.step34 = 1;
                        this.limit34 = (int) (_liste_in.getSize()-1);
                        _i = (int) (0) ;
                        this.state = 244;
                        if (true) break;

                    case 244:
                        this.state = (((this.step34 > 0 && _i <= this.limit34) || (this.step34 < 0 && _i >= this.limit34))) ? 21 : 226;
                        if (true) break;

                    case 245:
                        this.state = 244;
                        _i = ((int)(0 + _i + step34));
                        if (true) break;

                    case 21:
                        this.state = 22;
                        if (true) break;

                    case 22:
                        this.state = 225;
                        this.catchState = 220;
                        this.state = 24;
                        if (true) break;

                    case 24:
                        this.state = 25;
                        this.catchState = 220;
                        _varqso = "";
                        _varqrg_raw = (int) (0);
                        _varstr  = (String[]) (_liste_in.Get(_i));
                        Arrays.fill(_vardate,"");
                        if (true) break;

                    case 25:
//if
                        this.state = 53;
                        if (_varstr[(int) (1)].length()==8) { 
                            this.state = 27;
                        }
                        else {
                            this.state = 29;
                        }if (true) break;

                    case 27:
                        this.state = 53;
                        // Example: "20240105" gives year "2024", month "01" and day "05".
                        _vardate[(int) (2)] = _varstr[(int) (1)].substring((int) (0),(int) (4));
                        _vardate[(int) (1)] = _varstr[(int) (1)].substring((int) (4),(int) (6));
                        _vardate[(int) (0)] = _varstr[(int) (1)].substring((int) (6));
                        if (true) break;

                    case 29:
                        this.state = 30;
                        _vardatumtosplit = _varstr[(int) (1)];
                        if (true) break;

                    case 30:
//for
                        this.state = 43;
                        this.step45 = 1;
                        this.limit45 = (int) (5);
                        _z = (int) (1) ;
                        this.state = 246;
                        if (true) break;

                    case 246:
                        this.state = (((this.step45 > 0 && _z <= this.limit45) || (this.step45 < 0 && _z >= this.limit45))) ? 32 : 43;
                        if (true) break;

                    case 247:
                        this.state = 246;
                        _z = ((int)(0 + _z + step45));
                        if (true) break;

                    case 32:
                        this.state = 33;
                        if (true) break;

                    case 33:
//if
                        this.state = 42;
                        if (Common.IsNumber(_vardatumtosplit.substring((int) (_z-1),_z))==false) { 
                            this.state = 35;
                        }if (true) break;

                    case 35:
                        this.state = 36;
                        _vardatesplit = Common.Regex.Split("\\"+_vardatumtosplit.substring((int) (_z-1),_z),_varstr[(int) (1)]);
                        if (true) break;

                    case 36:
//select
                        this.state = 41;
                        // The length of the first part decides the order: one or two digits means
                        // day first and four means year first. Any other length leaves day and
                        // year empty, because _vardate is cleared for each row.
                        switch (BA.switchObjectToInt(_vardatesplit[(int) (0)].length(),(int) (2),(int) (4),(int) (1))) {
                            case 0:
                            case 2: {
                                this.state = 38;
                                break;
                            }
                            case 1: {
                                this.state = 40;
                                break;
                            }
                        }
                        if (true) break;

                    case 38:
                        this.state = 41;
                        _vardate[(int) (0)] = _vardatesplit[(int) (0)];
                        _vardate[(int) (2)] = _vardatesplit[(int) (2)];
                        if (true) break;

                    case 40:
                        this.state = 41;
                        _vardate[(int) (0)] = _vardatesplit[(int) (2)];
                        _vardate[(int) (2)] = _vardatesplit[(int) (0)];
                        if (true) break;

                    case 41:
                        this.state = 42;
                        _vardate[(int) (1)] = _vardatesplit[(int) (1)];
                        // separator found: leave the loop
                        this.state = 43;
                        if (true) break;

                    case 42:
                        this.state = 247;
                        if (true) break;

                    case 43:
//for
                        this.state = 52;
                        this.step60 = 1;
                        this.limit60 = (int) (2);
                        _d = (int) (0) ;
                        this.state = 248;
                        if (true) break;

                    case 248:
                        this.state = (((this.step60 > 0 && _d <= this.limit60) || (this.step60 < 0 && _d >= this.limit60))) ? 45 : 52;
                        if (true) break;

                    case 249:
                        this.state = 248;
                        _d = ((int)(0 + _d + step60));
                        if (true) break;

                    case 45:
                        this.state = 46;
                        if (true) break;

                    case 46:
//if
                        this.state = 51;
                        // Pads each part to two digits: day "5" becomes "05". A four-digit year is
                        // unchanged.
                        if (_vardate[_d].length()==1) { 
                            this.state = 48;
                        }if (true) break;

                    case 48:
                        this.state = 51;
                        _vardate[_d] = "0"+_vardate[_d];
                        if (true) break;

                    case 51:
                        this.state = 249;
                        if (true) break;

                    case 52:
                        this.state = 53;
                        if (true) break;

                    case 53:
                        this.state = 54;
                        _vartime = Common.Regex.Split(":",_varstr[(int) (2)]);
                        if (true) break;

                    case 54:
//if
                        this.state = 59;
                        if (_vartime[(int) (0)].length()==1) { 
                            this.state = 56;
                        }if (true) break;

                    case 56:
                        this.state = 59;
                        // The hour is padded here, so "9:05" gives "0905" in the line.
                        _vartime[(int) (0)] = "0"+_vartime[(int) (0)];
                        if (true) break;

                    case 59:
                        this.state = 60;
                        export_service.mostCurrent._starter._cl._lg("varStr(6): "+Common.SmartStringFormatter("",(Object)(_varstr[(int) (6)]))+" ");
                        if (true) break;

                    case 60:
//if
                        this.state = 118;
                        // Band names lead to a lookup in _qrg_key under the mode prefix plus the
                        // band. For example "FT8" on "2m" looks up "digi_2m" and falls back to
                        // 144000 kHz.
                        if (_varstr[(int) (6)].toLowerCase().contains("m")) { 
                            this.state = 62;
                        }
                        else {
                            this.state = 105;
                        }if (true) break;

                    case 62:
                        this.state = 63;
                        export_service.mostCurrent._starter._cl._lg("Contain m");
                        _mode = "";
                        if (true) break;

                    case 63:
//select
                        this.state = 72;
                        // Only cw, ssb and fm get their own prefix. Every other mode uses "digi_".
                        switch (BA.switchObjectToInt(_varstr[(int) (7)].toLowerCase(),"cw","ssb","fm")) {
                            case 0: {
                                this.state = 65;
                                break;
                            }
                            case 1: {
                                this.state = 67;
                                break;
                            }
                            case 2: {
                                this.state = 69;
                                break;
                            }
                            default: {
                                this.state = 71;
                                break;
                            }
                        }
                        if (true) break;

                    case 65:
                        this.state = 72;
                        _mode = "cw_";
                        if (true) break;

                    case 67:
                        this.state = 72;
                        _mode = "ssb_";
                        if (true) break;

                    case 69:
                        this.state = 72;
                        _mode = "fm_";
                        if (true) break;

                    case 71:
                        this.state = 72;
                        _mode = "digi_";
                        if (true) break;

                    case 72:
//select
                        this.state = 103;
                        // A band name outside these 15 keeps _varqrg_raw at 0.
                        switch (BA.switchObjectToInt(_varstr[(int) (6)],"2m","70cm","23cm","13cm","160m","80m","60m","40m","30m","20m","17m","15m","12m","10m","6m")) {
                            case 0: {
                                this.state = 74;
                                break;
                            }
                            case 1: {
                                this.state = 76;
                                break;
                            }
                            case 2: {
                                this.state = 78;
                                break;
                            }
                            case 3: {
                                this.state = 80;
                                break;
                            }
                            case 4: {
                                this.state = 82;
                                break;
                            }
                            case 5: {
                                this.state = 84;
                                break;
                            }
                            case 6: {
                                this.state = 86;
                                break;
                            }
                            case 7: {
                                this.state = 88;
                                break;
                            }
                            case 8: {
                                this.state = 90;
                                break;
                            }
                            case 9: {
                                this.state = 92;
                                break;
                            }
                            case 10: {
                                this.state = 94;
                                break;
                            }
                            case 11: {
                                this.state = 96;
                                break;
                            }
                            case 12: {
                                this.state = 98;
                                break;
                            }
                            case 13: {
                                this.state = 100;
                                break;
                            }
                            case 14: {
                                this.state = 102;
                                break;
                            }
                        }
                        if (true) break;

                    case 74:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"144000")));
                        if (true) break;

                    case 76:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"433000")));
                        if (true) break;

                    case 78:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"1240000")));
                        if (true) break;

                    case 80:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"2321475")));
                        if (true) break;

                    case 82:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"1800")));
                        if (true) break;

                    case 84:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"3500")));
                        if (true) break;

                    case 86:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"5300")));
                        if (true) break;

                    case 88:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"7000")));
                        if (true) break;

                    case 90:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"10000")));
                        if (true) break;

                    case 92:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"14000")));
                        if (true) break;

                    case 94:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"18000")));
                        if (true) break;

                    case 96:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"21000")));
                        if (true) break;

                    case 98:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"24000")));
                        if (true) break;

                    case 100:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"28000")));
                        if (true) break;

                    case 102:
                        this.state = 103;
                        _varqrg_raw = (int) (BA.ObjectToNumber(export_service.mostCurrent._starter._kvs._qrg_key.GetDefault(_mode+_varstr[(int) (6)],"50000")));
                        if (true) break;

                    case 103:
                        this.state = 118;
                        export_service.mostCurrent._starter._cl._lg(BA.NumberToString(_varqrg_raw));
                        if (true) break;

                    case 105:
                        this.state = 106;
                        if (true) break;

                    case 106:
//if
                        this.state = 117;
                        if (_varstr[(int) (6)].contains(".")) { 
                            this.state = 108;
                        }
                        else {
                            this.state = 116;
                        }if (true) break;

                    case 108:
                        this.state = 109;
                        _tmp = Common.Regex.Split("\\.",_varstr[(int) (6)]);
                        if (true) break;

                    case 109:
//if
                        this.state = 114;
                        // Two or more decimals are read as MHz and turned into kHz: "144.300"
                        // gives 144300.
                        if (_tmp[(int) (1)].length()>=2) { 
                            this.state = 111;
                        }
                        else {
                            this.state = 113;
                        }if (true) break;

                    case 111:
                        this.state = 114;
                        _varqrg_raw = (int) ((Double.parseDouble(_varstr[(int) (6)]))*1000);
                        if (true) break;

                    case 113:
                        this.state = 114;
                        // Fewer decimals or no dot are read as kHz and truncated: "14074.5" gives
                        // 14074.
                        _varqrg_raw = (int) ((Double.parseDouble(_varstr[(int) (6)])));
                        if (true) break;

                    case 114:
                        this.state = 117;
                        if (true) break;

                    case 116:
                        this.state = 117;
                        _varqrg_raw = (int) ((Double.parseDouble(_varstr[(int) (6)])));
                        if (true) break;

                    case 117:
                        this.state = 118;
                        if (true) break;

                    case 118:
//if
                        this.state = 123;
                        // From 2,200,000 kHz upward the value is written in GHz, otherwise in MHz,
                        // always with three decimals. 144300 gives "144.300MHZ" and 2321475 gives
                        // "2.321GHZ".
                        if (_varqrg_raw>=2200000) { 
                            this.state = 120;
                        }
                        else {
                            this.state = 122;
                        }if (true) break;

                    case 120:
                        this.state = 123;
                        _varqrg = (new StringBuilder()).append(Common.NumberFormat2((_varqrg_raw / 1000000d),0,3,3,false)).append("GHZ").toString();
                        if (true) break;

                    case 122:
                        this.state = 123;
                        _varqrg = (new StringBuilder()).append(Common.NumberFormat2((_varqrg_raw / 1000d),0,3,3,false)).append("MHZ").toString();
                        if (true) break;

                    case 123:
                        this.state = 124;
                        _var_v_berg = "";
                        _var_z_berg = "";
                        if (true) break;

                    case 124:
//if
                        this.state = 150;
                        // Unlike ADIF, this loop does not stop at a match, so the last own summit
                        // in the column wins.
                        if (_varstr[(int) (8)].equals("") == false) { 
                            this.state = 126;
                        }if (true) break;

                    case 126:
                        this.state = 127;
                        _var_v_bergref = Common.Regex.Split(";",_varstr[(int) (8)]);
                        if (true) break;

                    case 127:
//for
                        this.state = 136;
                        this.step134 = 1;
                        this.limit134 = (int) (_var_v_bergref.length-1);
                        _b = (int) (0) ;
                        this.state = 250;
                        if (true) break;

                    case 250:
                        this.state = (((this.step134 > 0 && _b <= this.limit134) || (this.step134 < 0 && _b >= this.limit134))) ? 129 : 136;
                        if (true) break;

                    case 251:
                        this.state = 250;
                        _b = ((int)(0 + _b + step134));
                        if (true) break;

                    case 129:
                        this.state = 130;
                        if (true) break;

                    case 130:
//if
                        this.state = 135;
                        if (_chkcontgmaref(_var_v_bergref[_b])) { 
                            this.state = 132;
                        }if (true) break;

                    case 132:
                        this.state = 135;
                        _var_v_berg = _var_v_bergref[_b];
                        if (true) break;

                    case 135:
                        this.state = 251;
                        if (true) break;

                    case 136:
//if
                        this.state = 149;
                        // A second pass via _chk_ref runs only when no candidate passed
                        // _chkcontgmaref. It takes any reference that _chk_ref knows, the last one
                        // winning.
                        if (_var_v_berg.equals("")) { 
                            this.state = 138;
                        }if (true) break;

                    case 138:
                        this.state = 139;
                        if (true) break;

                    case 139:
//for
                        this.state = 148;
                        this.step138 = 1;
                        this.limit138 = (int) (_var_v_bergref.length-1);
                        _b = (int) (0) ;
                        this.state = 252;
                        if (true) break;

                    case 252:
                        this.state = (((this.step138 > 0 && _b <= this.limit138) || (this.step138 < 0 && _b >= this.limit138))) ? 141 : 148;
                        if (true) break;

                    case 253:
                        this.state = 252;
                        _b = ((int)(0 + _b + step138));
                        if (true) break;

                    case 141:
                        this.state = 142;
                        if (true) break;

                    case 142:
//if
                        this.state = 147;
                        if (export_service.mostCurrent._servicemodul._chk_ref(processBA,_var_v_bergref[_b]).equals("") == false) { 
                            this.state = 144;
                        }if (true) break;

                    case 144:
                        this.state = 147;
                        _var_v_berg = _var_v_bergref[_b];
                        if (true) break;

                    case 147:
                        this.state = 253;
                        if (true) break;

                    case 148:
                        this.state = 149;
                        if (true) break;

                    case 149:
                        this.state = 150;
                        if (true) break;

                    case 150:
//if
                        this.state = 176;
                        // The partner side uses the same two-pass search.
                        if (_varstr[(int) (9)].equals("") == false) { 
                            this.state = 152;
                        }if (true) break;

                    case 152:
                        this.state = 153;
                        _var_z_bergref = Common.Regex.Split(";",_varstr[(int) (9)]);
                        if (true) break;

                    case 153:
//for
                        this.state = 162;
                        this.step145 = 1;
                        this.limit145 = (int) (_var_z_bergref.length-1);
                        _b = (int) (0) ;
                        this.state = 254;
                        if (true) break;

                    case 254:
                        this.state = (((this.step145 > 0 && _b <= this.limit145) || (this.step145 < 0 && _b >= this.limit145))) ? 155 : 162;
                        if (true) break;

                    case 255:
                        this.state = 254;
                        _b = ((int)(0 + _b + step145));
                        if (true) break;

                    case 155:
                        this.state = 156;
                        if (true) break;

                    case 156:
//if
                        this.state = 161;
                        if (_chkcontgmaref(_var_z_bergref[_b])) { 
                            this.state = 158;
                        }if (true) break;

                    case 158:
                        this.state = 161;
                        _var_z_berg = _var_z_bergref[_b];
                        if (true) break;

                    case 161:
                        this.state = 255;
                        if (true) break;

                    case 162:
//if
                        this.state = 175;
                        if (_var_z_berg.equals("")) { 
                            this.state = 164;
                        }if (true) break;

                    case 164:
                        this.state = 165;
                        if (true) break;

                    case 165:
//for
                        this.state = 174;
                        this.step149 = 1;
                        this.limit149 = (int) (_var_z_bergref.length-1);
                        _b = (int) (0) ;
                        this.state = 256;
                        if (true) break;

                    case 256:
                        this.state = (((this.step149 > 0 && _b <= this.limit149) || (this.step149 < 0 && _b >= this.limit149))) ? 167 : 174;
                        if (true) break;

                    case 257:
                        this.state = 256;
                        _b = ((int)(0 + _b + step149));
                        if (true) break;

                    case 167:
                        this.state = 168;
                        if (true) break;

                    case 168:
//if
                        this.state = 173;
                        if (export_service.mostCurrent._servicemodul._chk_ref(processBA,_var_z_bergref[_b]).equals("") == false) { 
                            this.state = 170;
                        }if (true) break;

                    case 170:
                        this.state = 173;
                        _var_z_berg = _var_z_bergref[_b];
                        if (true) break;

                    case 173:
                        this.state = 257;
                        if (true) break;

                    case 174:
                        this.state = 175;
                        if (true) break;

                    case 175:
                        this.state = 176;
                        if (true) break;

                    case 176:
                        this.state = 177;
                        _varkommentar = export_service.mostCurrent._servicemodul._trenncomment(processBA,_varstr[(int) (10)],(byte) (2));
                        if (true) break;

                    case 177:
//if
                        this.state = 182;
                        if (_rbtn_port_ja_check==true && _varstr[(int) (8)].length()>0) { 
                            this.state = 179;
                        }
                        else {
                            this.state = 181;
                        }if (true) break;

                    case 179:
                        this.state = 182;
                        // Line layout: "v2", own call with "/p", own reference, date as
                        // dd/mm/yyyy, time hhmm, frequency, mode, partner call, partner reference,
                        // comment.
                        _varqso = "v2,"+_lbl_own_call_value+"/p,"+_var_v_berg+","+_vardate[(int) (0)]+"/"+_vardate[(int) (1)]+"/"+_vardate[(int) (2)]+","+_vartime[(int) (0)]+_vartime[(int) (1)]+","+_varqrg+","+_varstr[(int) (7)]+","+_varstr[(int) (3)]+","+_var_z_berg+","+_varkommentar;
                        if (true) break;

                    case 181:
                        this.state = 182;
                        _varqso = "v2,"+_lbl_own_call_value+","+_var_v_berg+","+_vardate[(int) (0)]+"/"+_vardate[(int) (1)]+"/"+_vardate[(int) (2)]+","+_vartime[(int) (0)]+_vartime[(int) (1)]+","+_varqrg+","+_varstr[(int) (7)]+","+_varstr[(int) (3)]+","+_var_z_berg+","+_varkommentar;
                        if (true) break;

                    case 182:
                        this.state = 183;
                        _varcheckref = (byte) (0);
                        if (true) break;

                    case 183:
//if
                        this.state = 188;
                        // The count is taken again on the chosen references, so a reference picked
                        // only by the fallback pass does not count.
                        if (_chkcontgmaref(_var_v_berg)) { 
                            this.state = 185;
                        }if (true) break;

                    case 185:
                        this.state = 188;
                        _varcheckref = (byte) (1);
                        if (true) break;

                    case 188:
                        this.state = 189;
                        if (true) break;

                    case 189:
//if
                        this.state = 194;
                        if (_chkcontgmaref(_var_z_berg)) { 
                            this.state = 191;
                        }if (true) break;

                    case 191:
                        this.state = 194;
                        _varcheckref = (byte) (_varcheckref+(byte) (1));
                        if (true) break;

                    case 194:
                        this.state = 195;
                        if (true) break;

                    case 195:
//if
                        this.state = 218;
                        // Rows without a summit go to the output only when the option is on.
                        // Otherwise they are collected in _liste_ref if a column matches the
                        // pattern.
                        if (_varcheckref<1) { 
                            this.state = 197;
                        }
                        else {
                            this.state = 213;
                        }if (true) break;

                    case 197:
                        this.state = 198;
                        if (true) break;

                    case 198:
//if
                        this.state = 211;
                        if (_rbtn_ref_ja_check==true) { 
                            this.state = 200;
                        }
                        else {
                            this.state = 202;
                        }if (true) break;

                    case 200:
                        this.state = 211;
                        _liste_out.Add(_varqso);
                        _varcountexp = (int) (_varcountexp+1);
                        if (true) break;

                    case 202:
                        this.state = 203;
                        if (true) break;

                    case 203:
//if
                        this.state = 210;
                        // The pattern is two to four letters, a dash and three to six digits.
                        // "DLFF-0001" matches it.
                        if (Common.Regex.IsMatch("[A-Za-z]{2,4}-\\d{3,6}",_varstr[(int) (8)])  || Common.Regex.IsMatch("[A-Za-z]{2,4}-\\d{3,6}",_varstr[(int) (9)])) { 
                            this.state = 205;
                        }if (true) break;

                    case 205:
                        this.state = 206;
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        // The detail text starts with the formatted date, then "$" and each column
                        // from 2 on, and ends with "$$".
                        _sb.Append(export_service.mostCurrent._servicemodul._datumformatieren(processBA,_varstr[(int) (1)]));
                        if (true) break;

                    case 206:
//for
                        this.state = 209;
                        this.step172 = 1;
                        this.limit172 = (int) (_varstr.length-1);
                        _z = (int) (2) ;
                        this.state = 258;
                        if (true) break;

                    case 258:
                        this.state = (((this.step172 > 0 && _z <= this.limit172) || (this.step172 < 0 && _z >= this.limit172))) ? 208 : 209;
                        if (true) break;

                    case 259:
                        this.state = 258;
                        _z = ((int)(0 + _z + step172));
                        if (true) break;

                    case 208:
                        this.state = 259;
                        _sb.Append("$").Append(_varstr[_z]);
                        if (true) break;

                    case 209:
                        this.state = 210;
                        _sb.Append("$$");
                        _liste_ref.Add(new String[]{_sb.ToString(),_varqso});
                        if (true) break;

                    case 210:
                        this.state = 211;
                        if (true) break;

                    case 211:
                        this.state = 218;
                        if (true) break;

                    case 213:
                        this.state = 214;
                        if (true) break;

                    case 214:
//if
                        this.state = 217;
                        // Any row with at least one summit is written.
                        if (_varcheckref>0) { 
                            this.state = 216;
                        }if (true) break;

                    case 216:
                        this.state = 217;
                        _liste_out.Add(_varqso);
                        _varcountexp = (int) (_varcountexp+1);
                        if (true) break;

                    case 217:
                        this.state = 218;
                        if (true) break;

                    case 218:
                        this.state = 225;
                        if (true) break;

                    case 220:
                        this.state = 221;
                        this.catchState = 0;
                        export_service.mostCurrent._starter._cl._lg("GMA CSV Fehler");
                        export_service.mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                        _varfehler = true;
                        _err_pos = (byte) (2);
                        _varerrstr = new StringBuilderWrapper();
                        // The error line pairs all columns, comma-joined, with the line built so
                        // far before the failure.
                        _varqso_exp = _varqso;
                        _varerrstr.Initialize();
                        if (true) break;

                    case 221:
//for
                        this.state = 224;
                        this.step193 = 1;
                        this.limit193 = (int) (_varstr.length-1);
                        _z = (int) (0) ;
                        this.state = 260;
                        if (true) break;

                    case 260:
                        this.state = (((this.step193 > 0 && _z <= this.limit193) || (this.step193 < 0 && _z >= this.limit193))) ? 223 : 224;
                        if (true) break;

                    case 261:
                        this.state = 260;
                        _z = ((int)(0 + _z + step193));
                        if (true) break;

                    case 223:
                        this.state = 261;
                        _varerrstr.Append(_varstr[_z]).Append(",");
                        if (true) break;

                    case 224:
                        this.state = 225;
                        _liste_err.Add(BA.ObjectToString(_varerrstr)+" == "+_varqso_exp);
                        if (true) break;

                    case 225:
                        this.state = 245;
                        this.catchState = 0;
                        if (true) break;

                    case 226:
                        this.state = 243;
                        this.catchState = 242;
                        this.state = 228;
                        if (true) break;

                    case 228:
                        this.state = 229;
                        this.catchState = 242;
                        if (true) break;

                    case 229:
//if
                        this.state = 234;
                        if (_liste_err.getSize()>0) { 
                            this.state = 231;
                        }if (true) break;

                    case 231:
                        this.state = 234;
                        // The error file is written only when some row failed.
                        File.WriteList(_expfad,_errdatei,_liste_err);
                        if (true) break;

                    case 234:
                        this.state = 235;
                        if (true) break;

                    case 235:
//if
                        this.state = 240;
                        if (_varcountexp>0) { 
                            this.state = 237;
                        }if (true) break;

                    case 237:
                        this.state = 240;
                        // The output is written only when rows were selected.
                        File.WriteList(_expfad,_exdatei,_liste_out);
                        if (true) break;

                    case 240:
                        this.state = 243;
                        _finish_count = _varcountexp;
                        if (true) break;

                    case 242:
                        this.state = 243;
                        this.catchState = 0;
                        // A write failure shows the localized error toast. The end states still
                        // run.
                        Common.ToastMessageShow(BA.ObjectToCharSequence(export_service.mostCurrent._starter._loc._localize("txt_err_3")), true);
                        if (true) break;

                    case 243:
                        this.state = -1;
                        this.catchState = 0;
                        // The first assignment is replaced by the next one, so the sub resumes in
                        // state 262 after the pause.
                        Common.Sleep(processBA, this, 100);
                        this.state = 262;
                        return;

                    case 262:
                        this.state = -1;
                        _sql3.Close();
                        // Raises Export_Fertig directly, after the sleep has let Service_Start
                        // start its wait.
                        Common.CallSubNew(processBA, export_service.getObject(),"Export_Fertig");
                        if (true) break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

	public notif _notif = null;
	/**
	 * Text for the error case, built after the wait and returned as fin_txt.
	 */
	public static StringBuilderWrapper _fin_txt = null;
	/**
	 * Name of main's sub that receives _mapu. An empty value falls back to "export_finish".
	 */
	public static String _fin_rueck = "";
	public static List _liste_mix = null;
	/**
	 * Directory and file name of the log database to export. The result map returns them as InPfad
	 * and InDatei.
	 */
	public static String _inpfad = "";
	public static String _indatei = "";
	/**
	 * Localized texts. The export counts are prefixed to them, for example "12" followed by
	 * _txt_csv_fin.
	 */
	public static String _txt_exp_fin = "";
	public static String _txt_csv_fin = "";
	public static String _txt_gma_fin = "";
	public static String _txt_adif_fin = "";
	public static String _txt_sql_fin = "";
	public static String _txt_loghead = "";
	/**
	 * Error text and title for the notification. Only a failed open of the database sets them
	 * here.
	 */
	public static String _txt_err = "";
	public static String _txt_err_titel = "";

public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(de.torrerix.udxlog.export_service parent,IntentWrapper _startingintent) {
this.parent = parent;
this._startingintent = _startingintent;
}
de.torrerix.udxlog.export_service parent;
IntentWrapper _startingintent;
int limit12;
int step12;
String[] _temp = null;
int _i = 0;
String _finish_txt = "";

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
parent.mostCurrent._starter._cl._lg("StartService Export_Service");
parent.mostCurrent._starter._cl._lg("Pfad: "+parent._inpfad);
parent.mostCurrent._starter._cl._lg("Datei: "+parent._indatei);
// Every run starts from a clean result state, since all these fields are static.
parent._err_pos = (byte) (0);
parent._varfehler = Common.False;
parent._liste_ref.Initialize();
parent._liste_ref.Clear();
parent._liste_mix.Initialize();
parent._liste_mix.Clear();
parent._mapu.Initialize();
// Splits the header labels by ";" and copies them into _colnamealias by index in states 3, 131 and
// 132.
_temp = Regex.Split(";",parent._txt_loghead);
if (true) break;

case 1:
//for
this.state = 4;
this.step12 = 1;
this.limit12 = (int) (_temp.length-1);
_i = (int) (0) ;
this.state = 131;
if (true) break;

case 3:
this.state = 132;
parent._colnamealias[_i] = _temp[_i];
 if (true) break;

case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
 if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// Opens the log without creating it, so a wrong path fails here rather than making an empty file.
parent._sql3.Initialize(parent._inpfad,parent._indatei,Common.False);
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
parent.mostCurrent._starter._cl._lg("----------------------------------------");
parent.mostCurrent._starter._cl._lg("Probleme beim Öffnen des Files");
parent.mostCurrent._starter._cl._lg("InPfad: "+parent._inpfad);
parent.mostCurrent._starter._cl._lg("InDatei: "+parent._indatei);
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
parent.mostCurrent._starter._cl._lg("----------------------------------------");
parent._varfehler = Common.True;
parent._txt_err = "Datei ("+Common.SmartStringFormatter("",(Object)(parent._inpfad))+"/"+Common.SmartStringFormatter("",(Object)(parent._indatei))+") konnte nicht geöffnet werden";
parent._txt_err_titel = "Error";
// No exporter runs, so Export_Fertig is posted here for the Wait For below.
Common.CallSubDelayed(processBA,(Object)(export_service.getObject()),"Export_Fertig");
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
parent.mostCurrent._starter._cl._lg("==>Beginne Export");
 if (true) break;

case 10:
//if
this.state = 23;
// Only a successfully opened database leads to an exporter.
if (parent._varfehler==Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._starter._cl._lg("Export Mode: "+parent._varexpmode);
 if (true) break;

case 13:
//select
this.state = 22;
// The three ADIF values share one exporter, which reads _varexpmode again for its own choices.
switch (BA.switchObjectToInt(parent._varexpmode,"CSV","GMA","ADIF_All","ADIF_GMA","ADIF","SQL","CBR","EDI")) {
case 0: {
this.state = 15;
if (true) continue;
}
case 1: {
this.state = 17;
if (true) continue;
}
case 2: 
case 3: 
case 4: {
this.state = 19;
if (true) continue;
}
case 5: {
this.state = 21;
if (true) continue;
}
case 6: {
this.state = 134;
if (true) continue;
}
case 7: {
this.state = 135;
if (true) continue;
}
}
if (true) break;

case 15:
this.state = 22;
parent._csvexport_service();
 if (true) break;

case 17:
this.state = 22;
parent._gmaexport_service();
 if (true) break;

case 19:
this.state = 22;
parent._adifexport_service();
 if (true) break;

case 21:
this.state = 22;
parent._sqlexport_service();
 if (true) break;

case 134:
this.state = 22;
// Cabrillo and EDI read the mode tables of starter
Common.CallSubNew(processBA,(Object)(starter.getObject()),"ModeMaps_Init");
parent._cbr_export_service();
 if (true) break;

case 135:
this.state = 22;
Common.CallSubNew(processBA,(Object)(starter.getObject()),"ModeMaps_Init");
parent._edi_export_service();
 if (true) break;

case 22:
this.state = 23;
;
 if (true) break;

case 23:
this.state = 24;
_finish_txt = "";
parent.mostCurrent._notif._titel_big = "";
parent.mostCurrent._notif._text_big = "";
parent._fin_txt.Initialize();
// Each exporter either sleeps 100 ms before raising Export_Fertig or posts it with CallSubDelayed,
// so the event arrives after this wait is in place.
parent.mostCurrent._starter._cl._lg("Warte auf Export erld.");
// resumes in state 133 once the export_fertig event is raised
Common.WaitFor("export_fertig", processBA, this, null);
this.state = 133;
return;
case 133:
this.state = 24;
;
parent.mostCurrent._starter._cl._lg("es geht weiter");
 if (true) break;

case 24:
//select
this.state = 108;
// The switch index is 0 when the flag is true and 1 when it is false, so 0 is the error path.
switch (BA.switchObjectToInt(parent._varfehler,Common.True,Common.False)) {
case 0: {
this.state = 26;
if (true) continue;
}
case 1: {
this.state = 80;
if (true) continue;
}
}
if (true) break;

case 26:
this.state = 27;
parent.mostCurrent._notif._titel_short = parent._txt_err_titel;
parent.mostCurrent._notif._text_short = parent._txt_err;
 if (true) break;

case 27:
//if
this.state = 32;
// _err_pos 1 shows the list error. Otherwise _txt_err is shown, which stays "" unless opening the
// database failed.
if (parent._err_pos==1) { 
this.state = 29;
}else {
this.state = 31;
}if (true) break;

case 29:
this.state = 32;
parent._fin_txt.Append(parent.mostCurrent._starter._loc._localize("txt_exp_liste_err")).Append("\n");
 if (true) break;

case 31:
this.state = 32;
parent._fin_txt.Append(parent._txt_err).Append(Common.CRLF);
 if (true) break;

case 32:
//select
this.state = 73;
// Even after an error, the records already written are counted for these five modes. ADIF, CBR and
// EDI add no count.
switch (BA.switchObjectToInt(parent._varexpmode,"CSV","GMA","ADIF_GMA","ADIF_All","SQL")) {
case 0: {
this.state = 34;
if (true) continue;
}
case 1: {
this.state = 42;
if (true) continue;
}
case 2: {
this.state = 50;
if (true) continue;
}
case 3: {
this.state = 58;
if (true) continue;
}
case 4: {
this.state = 66;
if (true) continue;
}
}
if (true) break;

case 34:
this.state = 35;
;
 if (true) break;

case 35:
//if
this.state = 40;
if (parent._finish_count>0) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 40;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_csv_fin);
 if (true) break;

case 40:
this.state = 73;
;
 if (true) break;

case 42:
this.state = 43;
;
 if (true) break;

case 43:
//if
this.state = 48;
if (parent._finish_count>0) { 
this.state = 45;
}if (true) break;

case 45:
this.state = 48;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_gma_fin);
 if (true) break;

case 48:
this.state = 73;
;
 if (true) break;

case 50:
this.state = 51;
;
 if (true) break;

case 51:
//if
this.state = 56;
if (parent._finish_count>0) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 56;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_adif_fin);
 if (true) break;

case 56:
this.state = 73;
;
 if (true) break;

case 58:
this.state = 59;
;
 if (true) break;

case 59:
//if
this.state = 64;
if (parent._finish_count>0) { 
this.state = 61;
}if (true) break;

case 61:
this.state = 64;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_adif_fin);
 if (true) break;

case 64:
this.state = 73;
;
 if (true) break;

case 66:
this.state = 67;
;
 if (true) break;

case 67:
//if
this.state = 72;
if (parent._finish_count>0) { 
this.state = 69;
}if (true) break;

case 69:
this.state = 72;
parent._fin_txt.Append(BA.NumberToString(parent._finish_count)+parent._txt_sql_fin);
 if (true) break;

case 72:
this.state = 73;
;
 if (true) break;

case 73:
//if
this.state = 78;
// Adds the failed-row count and the error file name through _localizeparams.
if (parent._finish_err_count>0) { 
this.state = 75;
}if (true) break;

case 75:
this.state = 78;
parent._fin_txt.Append(Common.CRLF).Append(parent.mostCurrent._starter._loc._localizeparams("txt_exp_err",Common.ArrayToList(new Object[]{(Object)(parent._finish_err_count),(Object)(parent._errdatei)})));
 if (true) break;

case 78:
this.state = 108;
;
 if (true) break;

case 80:
this.state = 81;
_finish_txt = "";
 if (true) break;

case 81:
//select
this.state = 92;
// On success only these five modes produce a count text. For ADIF, CBR and EDI it stays "", so no
// toast or notification follows.
switch (BA.switchObjectToInt(parent._varexpmode,"CSV","GMA","ADIF_GMA","ADIF_All","SQL")) {
case 0: {
this.state = 83;
if (true) continue;
}
case 1: {
this.state = 85;
if (true) continue;
}
case 2: {
this.state = 87;
if (true) continue;
}
case 3: {
this.state = 89;
if (true) continue;
}
case 4: {
this.state = 91;
if (true) continue;
}
}
if (true) break;

case 83:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_csv_fin;
 if (true) break;

case 85:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_gma_fin;
 if (true) break;

case 87:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_adif_fin;
 if (true) break;

case 89:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_adif_fin;
 if (true) break;

case 91:
this.state = 92;
_finish_txt = BA.NumberToString(parent._finish_count)+parent._txt_sql_fin;
 if (true) break;

case 92:
//if
this.state = 107;
if (_finish_txt.equals("") == false) { 
this.state = 94;
}if (true) break;

case 94:
this.state = 95;
if (true) break;

case 95:
//if
this.state = 106;
// ADIF_GMA shows the toast only when neither list holds anything.
if ((parent._varexpmode.equals("ADIF_GMA")) == false) { 
this.state = 97;
}else {
this.state = 99;
}if (true) break;

case 97:
this.state = 106;
Common.ToastMessageShow(BA.ObjectToCharSequence(_finish_txt),Common.True);
 if (true) break;

case 99:
this.state = 100;
;
 if (true) break;

case 100:
//if
this.state = 105;
if ((parent._liste_mix.getSize()+parent._liste_ref.getSize())==0) { 
this.state = 102;
}if (true) break;

case 102:
this.state = 105;
Common.ToastMessageShow(BA.ObjectToCharSequence(_finish_txt),Common.True);
 if (true) break;

case 105:
this.state = 106;
;
 if (true) break;

case 106:
this.state = 107;
;
 if (true) break;

case 107:
this.state = 108;
;
 if (true) break;

case 108:
this.state = 109;
// Raised on every run and used as the notification number, cast to a byte.
parent.mostCurrent._main._varexpnotecount = (int) (parent.mostCurrent._main._varexpnotecount +1);
 if (true) break;

case 109:
//if
this.state = 118;
// A notification needs a count text and a mode without "ADIF". It is built only when both
// reference lists are empty.
if (_finish_txt.equals("")==Common.False && (parent._varexpmode.contains("ADIF"))==Common.False) { 
this.state = 111;
}if (true) break;

case 111:
this.state = 112;
parent.mostCurrent._notif._titel_short = parent._txt_exp_fin;
parent.mostCurrent._notif._text_short = _finish_txt;
parent.mostCurrent._notif._number = (byte) (parent.mostCurrent._main._varexpnotecount);
 if (true) break;

case 112:
//if
this.state = 117;
if (parent._liste_ref.getSize()<=0 && parent._liste_mix.getSize()<=0) { 
this.state = 114;
}if (true) break;

case 114:
this.state = 117;
parent.mostCurrent._notif._notibuilder(processBA);
 if (true) break;

case 117:
this.state = 118;
;
 if (true) break;

case 118:
this.state = 119;
// The paths and file names go back to main so it can open or share the results.
parent._mapu.Put((Object)("Export_Pfad"),(Object)(parent._expfad));
parent._mapu.Put((Object)("Export_Datei"),(Object)(parent._exdatei));
parent._mapu.Put((Object)("Export_Err_Datei"),(Object)(parent._errdatei));
 if (true) break;

case 119:
//if
this.state = 124;
if (parent._varexpmode.equals("ADIF_GMA")) { 
this.state = 121;
}if (true) break;

case 121:
this.state = 124;
parent._mapu.Put((Object)("Export_Datei_GMA"),(Object)(parent._exdatei_gma));
 if (true) break;

case 124:
this.state = 125;
parent._mapu.Put((Object)("InPfad"),(Object)(parent._inpfad));
parent._mapu.Put((Object)("InDatei"),(Object)(parent._indatei));
parent._mapu.Put((Object)("Filter"),(Object)(parent._filter));
parent._mapu.Put((Object)("varExpMode"),(Object)(parent._varexpmode));
parent._mapu.Put((Object)("varFehler"),(Object)(parent._varfehler));
parent._mapu.Put((Object)("fin_txt"),(Object)(parent._fin_txt.getObject()));
parent._mapu.Put((Object)("finCount"),(Object)(parent._finish_count));
 if (true) break;

case 125:
//if
this.state = 130;
// The default callback name applies only when the caller set none.
if (parent._fin_rueck.equals("")) { 
this.state = 127;
}if (true) break;

case 127:
this.state = 130;
parent._fin_rueck = "export_finish";
 if (true) break;

case 130:
this.state = -1;
// Posted with CallSubDelayed2, so main handles the result once the service is done with it.
Common.CallSubDelayed2(processBA,(Object)(main.getObject()),parent._fin_rueck,(Object)(parent._mapu));
if (true) break;

case 131:
//for
this.state = 4;
if ((this.step12 > 0 && _i <= this.limit12) || (this.step12 < 0 && _i >= this.limit12)) {
this.state = 3;
}
if (true) break;

case 132:
this.state = 131;
_i = ((int)(0 + _i + this.step12)) ;
 if (true) break;
        }
    }
    } catch (Exception e) {
        if (this.catchState == 0) {
            throw e;
        }
        this.state = this.catchState;
        processBA.setLastException(e);
    }
    }

}
}

	/**
	 * Starts the export service from a broadcast. The received intent rides along as the
	 * "b4a_internal_intent" extra.
	 */
	public static class export_service_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (export_service) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, export_service.class);
            // A null intent starts the service without the extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                    (context, in, false, BA.class);
		}

	}

public static class ResumableSub_SQLExport_Service extends BA.ResumableSub {

public ResumableSub_SQLExport_Service(de.torrerix.udxlog.export_service parent) {
this.parent = parent;
}
// Kept as fields so they survive the Sleep between resumes
anywheresoftware.b4a.keywords.StringBuilderWrapper _query_export = null;
/**
 * Target database for the copy. It is created in _expfad if needed and closed after the pause.
 */
anywheresoftware.b4a.sql.SQL _sql_out = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
de.torrerix.udxlog.export_service parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
																return;

case 0:
this.state = 1;
parent.mostCurrent._starter._cl._lg("SQLExport_Service");
_query_export = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sql_out = new anywheresoftware.b4a.sql.SQL();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
 if (true) break;

case 1:
// start of the try block; errors continue in state 17
this.state = 18;
this.catchState = 17;
this.state = 3;
 if (true) break;

case 3:
this.state = 4;
this.catchState = 17;
// A new ".db" name with the time of the export, so the copy is never written into the source file.
parent._exdatei = _getdateiname()+".db";
parent.mostCurrent._starter._cl._lg("Exportiere nach:"+anywheresoftware.b4a.keywords.Common.CRLF+"Pfad: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._expfad))+anywheresoftware.b4a.keywords.Common.CRLF+"Datei: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._exdatei)));
// The third argument lets the file be created.
_sql_out.Initialize(parent._expfad,parent._exdatei,anywheresoftware.b4a.keywords.Common.True);
// create the log table in the export database
_sql_out.ExecNonQuery(parent.mostCurrent._starter._tablegenquery);
_query_export.Initialize();
_query_export.Append("SELECT * FROM log");
 if (true) break;

case 4:
this.state = 9;
if (parent._varfilter.length()>1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_query_export.Append(" WHERE "+parent._filter+" COLLATE NOCASE");
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 15;
if (parent._varsort.length()>1) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_query_export.Append(" ORDER BY "+parent._varsort);
 if (true) break;

case 15:
this.state = 18;
parent.mostCurrent._starter._cl._lg("Query: "+_query_export.ToString());
// The rows selected from _sql3 are copied into _sql_out. The returned map is read for Count and
// Error after the pause.
_m = dbutils._sql_to_sql(parent.processBA,parent._sql3,_sql_out,BA.ObjectToString(_query_export),"");
 if (true) break;

case 17:
// catch: log the exception and mark the export as failed
this.state = 18;
this.catchState = 0;
parent.mostCurrent._starter._cl._lg(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.processBA)));
parent._varfehler = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
// The pause runs after success and after failure alike, so both paths close the databases.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 25;
return;
case 25:
this.state = 19;
parent._sql3.Close();
_sql_out.Close();
// If the export threw, _m is still the empty map from state 0, so both counts fall back to 0.
parent._finish_count = (int)(BA.ObjectToNumber(_m.GetDefault((Object)("Count"),(Object)(0))));
parent._finish_err_count = (int)(BA.ObjectToNumber(_m.GetDefault((Object)("Error"),(Object)(0))));
 if (true) break;

case 19:
this.state = 24;
// A run that copied no rows counts as failed whenever the error count is zero or more.
if (parent._finish_count<=0 && parent._finish_err_count>=0) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
parent._varfehler = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 24:
this.state = -1;
// Raises Export_Fertig directly. The earlier sleep has let Service_Start start its wait.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(export_service.getObject()),"Export_Fertig");
 if (true) break;

            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}
}
}
