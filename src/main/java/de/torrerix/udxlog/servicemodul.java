/*
 * Static helpers for a logging app: they sort award reference strings into types, map frequencies
 * to band names and to two sets of export band labels, split "<name:len>value" field text into
 * maps, format and check dates and times, and name backup files. The ext_ref methods cut free text
 * into candidate words and pass each one to _chk_ref, whose empty result means "no reference". The
 * two date formatters write into the shared static _datumanzeiger and _datumanzeige, so
 * _process_globals must allocate them first. Logging, localized texts, lookup maps and date
 * settings are read from other modules through the fields of mostCurrent.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.BA;

public class servicemodul {
/**
 * Single shared instance; each static method that reads starter, main, dbutils or dateutils goes
 * through this object's fields.
 */
private static servicemodul mostCurrent = new servicemodul();
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Three slots for the year, month and day pieces; _datumformatieren picks which piece goes in
 * which slot from main's position settings.
 */
public static String[] _datumanzeiger = null;
/**
 * Holds the most recent formatted date and is overwritten by each call to either formatter.
 */
public static String _datumanzeige = "";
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
public de.torrerix.udxlog.start_backup _start_backup = null;
public de.torrerix.udxlog.sync_service _sync_service = null;
public de.torrerix.udxlog.b4xcollections _b4xcollections = null;
public de.torrerix.udxlog.httputils2service _httputils2service = null;
public de.torrerix.udxlog.xuiviewsutils _xuiviewsutils = null;
/**
 * A code module has no instance to hand out, so this method only throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _checknetz(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _wifi = null;
_wifi = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
// Wi-Fi is checked first, so a device that has both Wi-Fi and mobile data reports "wifi".
if ((_wifi.GetMyWifiIP()).equals("127.0.0.1") == false) { 
return "wifi";
 }else if((_wifi.GetMyIP()).equals("127.0.0.1") == false) { 
return "3g";
 }else {
return "nonet";
 }
}
/**
 * Tests the reference against the patterns in a fixed order, and the first pattern that matches
 * decides the type. IsMatch needs the whole string to match. Most tests use the trimmed text, so
 * surrounding spaces do not matter to them. A reference that matches no pattern returns "".
 */
public static String  _chk_ref(anywheresoftware.b4a.BA _ba,String _ref) throws Exception{
String _erg = "";
// Every branch replaces this value or returns, except the GMA branch when the association is not
// known to SOTA; in that case "GMA" is the result.
_erg = "GMA";
// This test upper-cases the text but does not trim it. "eu-005" passes as IOTA; " EU-005" with a
// leading space falls through to the later tests.
if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch("(EU|AS|AF|NA|SA|OC|AN)-\\d{3}",_ref.toUpperCase())) { 
_erg = "IOTA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{2}-\\d{5}",_ref.trim())) { 
_erg = "WCA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("\\d{1}[A-Za-z]{1}-\\d{5}",_ref.trim())) { 
_erg = "WCA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}-\\d{5}",_ref.trim())) { 
_erg = "WCA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{1}\\d{1}-\\d{5}",_ref.trim()) && _ref.trim().length()==8) { 
_erg = "WCA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{2}\\d{1}-\\d{5}",_ref.trim())) { 
_erg = "WCA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{2}\\d{4}",_ref.trim())) { 
return "WLOTA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("(L|l)\\d{4}",_ref.trim()) || anywheresoftware.b4a.keywords.Common.Regex.IsMatch("(L|l)\\s\\d{4}",_ref.trim())) { 
return "ILLW";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{2}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("\\d{1}[A-Za-z]{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{1}\\d{1}(FF|ff)-\\d{4}",_ref.trim()) && _ref.trim().length()==8) { 
return "WWFF";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{2}\\d{1}(FF|ff)-\\d{4}",_ref.trim())) { 
return "WWFF";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("(BBN|BLB|BOB|BRB|FBN|HBN|HHB|KAB|MVB|NBN|NRB|NSB|OBB|RBN|RPB|SAB|SAR|SAX|SHB|SWB|THB|WBB|WNB|WSB)-\\d{3}",_ref.trim().toUpperCase())) { 
return "COTA";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{3}\\s\\d{3}",_ref.trim()) || anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{3}-\\d{3}",_ref.trim())) { 
return "ARLHS";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("TP[A-Za-z]{2}-\\d{3}",_ref.trim().toUpperCase())) { 
return "STPW";
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",_ref.trim().toUpperCase())) { 
// Element 0 is the text before the first slash; for "DL/AL-123" it is "DL", and that is the key
// looked up in starter's _sota_assoz.
final String[] _refs = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_ref.trim());
try { 
// a GMA reference whose association is known to SOTA counts as SOTA
if (mostCurrent._starter._sota_assoz.ContainsKey((Object)(_refs[(int) (0)]))) { 
_erg = "SOTA";
 };
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
mostCurrent._starter._cl._lg /*String*/ ("chk_Ref Error");
mostCurrent._starter._cl._lg /*String*/ (BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)));
 };
 }else if(anywheresoftware.b4a.keywords.Common.Regex.IsMatch("(X|x)\\d{5}",_ref.trim())) { 
_erg = "MOTA";
 }else {
// Matching no pattern gives ""; the ext_ref methods treat "" as "not a reference".
_erg = "";
 };
return _erg;
}
/**
 * Find looks anywhere in the text, unlike IsMatch. One field header such as "<call:5>" is enough
 * to return true. The length may have one to three digits.
 */
public static boolean  _chkcommentcontadif(anywheresoftware.b4a.BA _ba,String _comment) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _r = null;
_r = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_r = anywheresoftware.b4a.keywords.Common.Regex.Matcher("<[A-Za-z]+:\\d{1,3}>",_comment);
if (_r.Find()) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Returns true when the maps differ and false when they hold the same entries.
 */
public static boolean  _comp_map(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.Map _map1,anywheresoftware.b4a.objects.collections.Map _map2) throws Exception{
int _i = 0;
// Checking the sizes first lets the loop cover only map1's keys. With equal sizes, if every map1
// key is in map2 then the two key sets are the same.
if (_map1.getSize()!=_map2.getSize()) { 
return anywheresoftware.b4a.keywords.Common.True;};
{
final int step3 = 1;
final int limit3 = (int) (_map1.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
if (_map2.ContainsKey(_map1.GetKeyAt(_i))==anywheresoftware.b4a.keywords.Common.False) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else if((_map2.Get(_map1.GetKeyAt(_i))).equals(_map1.GetValueAt(_i)) == false) { 
return anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Returns "Date" as yyyyMMdd, "Time" as HH:mm, and "All" as the date, then _trenn, then the time.
 * Example: with _trenn " ", All looks like "yyyyMMdd HH:mm".
 */
public static anywheresoftware.b4a.objects.collections.Map  _datum_ymd(anywheresoftware.b4a.BA _ba,String _trenn) throws Exception{
anywheresoftware.b4a.objects.collections.Map _erg = null;
String _d = "";
String _y = "";
String _m = "";
String _dm = "";
String _std = "";
String _min = "";
_erg = new anywheresoftware.b4a.objects.collections.Map();
// The clock is read only once, and each field below is taken from this same captured value, so the
// date and the time always describe the same instant.
_d = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_y = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear((long)(Double.parseDouble(_d))));
// NumberFormat2 with at least two integer digits and no grouping pads single digits: month 3
// becomes "03".
_m = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth((long)(Double.parseDouble(_d))),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_dm = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth((long)(Double.parseDouble(_d))),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_std = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetHour((long)(Double.parseDouble(_d))),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_min = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute((long)(Double.parseDouble(_d))),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False);
_erg.Initialize();
_erg.Put((Object)("Date"),(Object)(_y+_m+_dm));
_erg.Put((Object)("Time"),(Object)(_std+":"+_min));
_erg.Put((Object)("All"),(Object)(_y+_m+_dm+_trenn+_std+":"+_min));
return _erg;
}
/**
 * Expects at least six characters in yyyyMMdd order; shorter input throws in substring. Everything
 * after the month goes into the day piece.
 */
public static String  _datumformatieren(anywheresoftware.b4a.BA _ba,String _dat) throws Exception{
// Main's position settings choose the slot for each piece. For example, year 2, month 1 and day 0
// with separator "." give "dd.MM.yyyy".
_datumanzeiger[mostCurrent._main._vardatumposy] = _dat.substring((int) (0),(int) (4));
_datumanzeiger[mostCurrent._main._vardatumposm] = _dat.substring((int) (4),(int) (6));
_datumanzeiger[mostCurrent._main._vardatumposd] = _dat.substring((int) (6));
// The pieces are always joined in slot order 0, 1, 2, so the slot positions alone set the display
// order.
_datumanzeige = _datumanzeiger[(int) (0)]+mostCurrent._main._vardatumtrenn+_datumanzeiger[(int) (1)]+mostCurrent._main._vardatumtrenn+_datumanzeiger[(int) (2)];
return _datumanzeige;
}
/**
 * Same input as _datumformatieren, but the order is fixed as day, month, year no matter what
 * main's position settings say; only the separator comes from main. Example: "." gives dd.MM.yyyy.
 */
public static String  _datumformatieren_sbw(anywheresoftware.b4a.BA _ba,String _dat) throws Exception{
_datumanzeiger[(int) (2)] = _dat.substring((int) (0),(int) (4));
_datumanzeiger[(int) (1)] = _dat.substring((int) (4),(int) (6));
_datumanzeiger[(int) (0)] = _dat.substring((int) (6));
_datumanzeige = _datumanzeiger[(int) (0)]+mostCurrent._main._vardatumtrenn+_datumanzeiger[(int) (1)]+mostCurrent._main._vardatumtrenn+_datumanzeiger[(int) (2)];
return _datumanzeige;
}
/**
 * Deletes the folder's contents and then the folder itself. Subfolders are emptied recursively
 * before their own entry is deleted. Delete results are only logged, so a failed delete does not
 * stop the loop, and the method always returns "".
 */
public static String  _deletefolder(anywheresoftware.b4a.BA _ba,String _dir) throws Exception{
anywheresoftware.b4a.objects.collections.List _dirlist = null;
String _f = "";
int _i = 0;
mostCurrent._starter._cl._lg /*String*/ ("Delete Folder");
mostCurrent._starter._cl._lg /*String*/ (_dir);
// ListFiles returns bare names, so each entry is combined with _dir before it is used as a path.
_dirlist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_dir);
{
final int step3 = 1;
final int limit3 = (int) (_dirlist.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_f = BA.ObjectToString(_dirlist.Get(_i));
mostCurrent._starter._cl._lg /*String*/ ("f: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_f)));
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_dir,_f)) { 
mostCurrent._starter._cl._lg /*String*/ ("Delet Folter: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_dir,_f))));
// empty subfolders first, recursively
_deletefolder(_ba,anywheresoftware.b4a.keywords.Common.File.Combine(_dir,_f));
 };
// The File.Delete call sits inside the log message, so building this log line is what deletes the
// entry. Removing the log line would stop the deletion.
mostCurrent._starter._cl._lg /*String*/ ("Delete: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dir))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_f))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.File.Delete(_dir,_f))));
 }
};
// Here too the delete happens inside the log call. Passing "" as the file name deletes _dir
// itself, which works only once its contents are gone.
mostCurrent._starter._cl._lg /*String*/ (BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.Delete(_dir,"")));
return "";
}
/**
 * Returns the first GMA-style reference found anywhere in the text, or "" if there is none.
 * Example: "worked DL/AL-123 today" gives "DL/AL-123".
 */
public static String  _ext_gma_ref(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m = null;
String _ref = "";
_m = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_ref = "";
_m = anywheresoftware.b4a.keywords.Common.Regex.Matcher("([A-Za-z]{1,3}|[A-Za-z]{1,3}\\d{1}|[A-Za-z]{1}\\d{2}|\\d{1}[A-Za-z]{1}\\d{1}|[A-Za-z]{1,2}\\d{1}[A-Za-z]{1}|\\d{1}[A-Za-z]{1})/[A-Za-z]{1,3}-\\d{3,4}",_s);
while (_m.Find()) {
_ref = _m.getMatch();
if ((_ref).equals("") == false) { 
break;};
 }
;
return _ref;
}
/**
 * Builds candidates from each ";" part as a whole, then from each of that part's space-separated
 * words. It returns the first candidate that _chk_ref classifies, or "" if none does.
 */
public static String  _ext_ref(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
String[] _refs = null;
int _z = 0;
int _y = 0;
String[] _tmpa = null;
String _ref = "";
int _n = 0;
_refs = new String[(int) (200)];
// Filling with "" keeps every slot non-null for _chk_ref.
java.util.Arrays.fill(_refs,"");
_z = (int) (0);
_y = (int) (0);
_ref = "";
_tmpa = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_s);
// collect each ";" part and each of its space separated words as candidates
{
final int step7 = 1;
final int limit7 = (int) (_tmpa.length-1);
for (_n = (int) (0) ; (step7 > 0 && _n <= limit7) || (step7 < 0 && _n >= limit7); _n = ((int)(0 + _n + step7)) ) {
// The whole part is stored first so that references containing a space, such as "L 1234" or "ABC
// 123", can match before they are split into words.
_refs[_z] = _tmpa[_n].trim();
// _z is narrowed to byte. After 128 candidates it wraps to -128, and the next store throws; the
// 200-slot array is never filled past that point.
_z = (byte) (_z+1);
final String[] _tmp = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_tmpa[_n].trim());
{
final int step11 = 1;
final int limit11 = (int) (_tmp.length-1);
for (_y = (int) (0) ; (step11 > 0 && _y <= limit11) || (step11 < 0 && _y >= limit11); _y = (int) (0 + _y + step11) ) {
_refs[_z] = _tmp[_y].trim();
_z = (byte) (_z+1);
 }
};
 }
};
// _z becomes the last filled index. Example: "DLFF-0123 QRP; K1-12345" yields "DLFF-0123 QRP",
// "DLFF-0123", "QRP", "K1-12345", "K1-12345", and the method returns "DLFF-0123".
_z = (int) (_z-1);
{
final int step17 = 1;
final int limit17 = _z;
for (_y = (int) (0) ; (step17 > 0 && _y <= limit17) || (step17 < 0 && _y >= limit17); _y = (int) (0 + _y + step17) ) {
if ((_chk_ref(_ba,_refs[_y])).equals("") == false) { 
_ref = _refs[_y];
break;
 };
 }
};
return _ref;
}
/**
 * Uses the same candidates as _ext_ref but keeps every classified one, in order. A part that is a
 * single word is both a part and a word, so "DLFF-0123" alone gives the list ["DLFF-0123",
 * "DLFF-0123"].
 */
public static anywheresoftware.b4a.objects.collections.List  _ext_ref_liste(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
String[] _refs = null;
int _z = 0;
int _y = 0;
String[] _tmpa = null;
String[] _tmp = null;
anywheresoftware.b4a.objects.collections.List _l = null;
int _n = 0;
_refs = new String[(int) (200)];
java.util.Arrays.fill(_refs,"");
_z = (int) (0);
_y = (int) (0);
_tmpa = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_s);
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
{
final int step9 = 1;
final int limit9 = (int) (_tmpa.length-1);
for (_n = (int) (0) ; (step9 > 0 && _n <= limit9) || (step9 < 0 && _n >= limit9); _n = ((int)(0 + _n + step9)) ) {
_refs[_z] = _tmpa[_n].trim();
_z = (byte) (_z+1);
_tmp = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_tmpa[_n].trim());
{
final int step15 = 1;
final int limit15 = (int) (_tmp.length-1);
for (_y = (int) (0) ; (step15 > 0 && _y <= limit15) || (step15 < 0 && _y >= limit15); _y = ((int)(0 + _y + step15)) ) {
_refs[_z] = _tmp[_y].trim();
_z = (byte) (_z+1);
 }
};
 }
};
_z = (int) (_z-1);
{
final int step21 = 1;
final int limit21 = _z;
for (_y = (int) (0) ; (step21 > 0 && _y <= limit21) || (step21 < 0 && _y >= limit21); _y = ((int)(0 + _y + step21)) ) {
final String _refc = _refs[_y];
if ((_chk_ref(_ba,_refc)).equals("") == false) { 
_l.Add((Object)(_refs[_y]));
 };
 }
};
return _l;
}
/**
 * Uses the same candidates as _ext_ref, keyed by the type _chk_ref returns. A later candidate of
 * the same type overwrites an earlier one, so "DLFF-0123; DLFF-0456" gives {WWFF: "DLFF-0456"}.
 */
public static anywheresoftware.b4a.objects.collections.Map  _ext_ref_map(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
String[] _refs = null;
int _z = 0;
int _y = 0;
String[] _tmpa = null;
String[] _tmp = null;
anywheresoftware.b4a.objects.collections.Map _erg = null;
int _n = 0;
_refs = new String[(int) (200)];
java.util.Arrays.fill(_refs,"");
_z = (int) (0);
_y = (int) (0);
_erg = new anywheresoftware.b4a.objects.collections.Map();
_erg.Initialize();
_erg.Clear();
_tmpa = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_s);
{
final int step12 = 1;
final int limit12 = (int) (_tmpa.length-1);
for (_n = (int) (0) ; (step12 > 0 && _n <= limit12) || (step12 < 0 && _n >= limit12); _n = ((int)(0 + _n + step12)) ) {
_refs[_z] = _tmpa[_n].trim();
_z = (byte) (_z+1);
_tmp = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_tmpa[_n].trim());
{
final int step18 = 1;
final int limit18 = (int) (_tmp.length-1);
for (_y = (int) (0) ; (step18 > 0 && _y <= limit18) || (step18 < 0 && _y >= limit18); _y = ((int)(0 + _y + step18)) ) {
_refs[_z] = _tmp[_y].trim();
_z = (byte) (_z+1);
 }
};
 }
};
_z = (int) (_z-1);
{
final int step23 = 1;
final int limit23 = _z;
for (_y = (int) (0) ; (step23 > 0 && _y <= limit23) || (step23 < 0 && _y >= limit23); _y = ((int)(0 + _y + step23)) ) {
final String _rt = _chk_ref(_ba,_refs[_y]);
if ((_rt).equals("") == false) { 
_erg.Put((Object)(_rt),(Object)(_refs[_y]));
 };
 }
};
return _erg;
}
/**
 * Moves the file with java.io.File.renameTo and returns its boolean. False means the file was not
 * moved; this call signals failure without an exception.
 */
public static boolean  _filemove(anywheresoftware.b4a.BA _ba,String _oldfold,String _oldfile,String _newfold,String _newfile) throws Exception{
anywheresoftware.b4j.object.JavaObject _oldjo = null;
anywheresoftware.b4j.object.JavaObject _newjo = null;
_oldjo = new anywheresoftware.b4j.object.JavaObject();
_newjo = new anywheresoftware.b4j.object.JavaObject();
_oldjo.InitializeNewInstance("java.io.File",new Object[]{(Object)(_oldfold),(Object)(_oldfile)});
_newjo.InitializeNewInstance("java.io.File",new Object[]{(Object)(_newfold),(Object)(_newfile)});
return BA.ObjectToBoolean(_oldjo.RunMethod("renameTo",new Object[]{_newjo.getObject()}));
}
/**
 * Splits the call on "/" and returns the last piece shaped like a callsign, or "" if none is.
 * Example: "DL/K1ABC/P" gives "K1ABC", because "DL" has no digit and "P" is too short.
 */
public static String  _getcall(anywheresoftware.b4a.BA _ba,String _call1) throws Exception{
String _call2 = "";
int _i = 0;
_call2 = "";
if (_call1.endsWith(".")) { 
// Only one trailing dot is removed.
_call1 = _call1.substring((int) (0),_call1.length()-1);};
final String[] _cl = anywheresoftware.b4a.keywords.Common.Regex.Split("/",_call1.trim());
_call2 = "";
// the last part that looks like a callsign wins
{
final int step5 = 1;
final int limit5 = (int) (_cl.length-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch("[A-Za-z]{1,2}\\d{1,2}[A-Za-z]{1,4}",_cl[_i]) || anywheresoftware.b4a.keywords.Common.Regex.IsMatch("\\d{1}[A-Za-z]{1}\\d{1}[A-Za-z]{1,4}",_cl[_i])) { 
_call2 = _cl[_i];
 };
 }
};
return _call2;
}
/**
 * Uses reflection to read Locale.getDefault().getCountry(). The result can be "" when the default
 * locale has no country.
 */
public static String  _getcountry(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String _ans = "";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_ans = BA.ObjectToString(_r.RunMethod("getCountry"));
_r.Target = anywheresoftware.b4a.keywords.Common.Null;
return _ans;
}
/**
 * The name starts with "UDXLog_Backup_" and the year; _modus adds more. 1 adds MM. 2 adds the week
 * number from _getkw, not padded. 3 adds MM and dd. 4 or more adds MM, dd and "_HHmmss". 0 or a
 * negative value leaves only the year.
 */
public static String  _getdateinamebackup(anywheresoftware.b4a.BA _ba,byte _modus) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _b = null;
mostCurrent._starter._cl._lg /*String*/ ("getDateiNameBackup, "+BA.NumberToString(_modus));
_b = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_b.Initialize();
_b.Append("UDXLog_Backup_");
_b.Append(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// modus 2 appends the calendar week, otherwise month, day and time by level
if (_modus==2) { 
_b.Append(BA.NumberToString(_getkw(_ba,anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
 }else if(_modus>0) { 
_b.Append(anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
 };
if (_modus>2) { 
_b.Append(anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
 };
if (_modus>3) { 
_b.Append("_"+anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
_b.Append(anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
_b.Append(anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),(int) (2),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False));
 };
return _b.ToString();
}
/**
 * Weeks start on the weekday that GetDayOfWeek numbers 1 (Sunday), and week 1 is the week that
 * contains January 1st. This is not the ISO week number.
 */
public static int  _getkw(anywheresoftware.b4a.BA _ba,long _d) throws Exception{
int _y = 0;
mostCurrent._starter._cl._lg /*String*/ ("GetKW");
// weekday offset of January 1st plus the zero based day of the year
_y = (int) ((anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(mostCurrent._dateutils._setdate(_ba,(int) (anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_d)),(int) (1),(int) (1)))-1)+anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(_d)-1);
// Example: if January 1st is weekday 3, the offset is 2. Day of year 6 then gives 2 + 5 = 7, so
// floor(7/7) + 1 = 2.
return (int) ((anywheresoftware.b4a.keywords.Common.Floor(_y/(double)7)+1));
}
/**
 * Parses "<name:len>value" fields the same way _trennadif does and returns the gridsquare value,
 * or "" if there is none.
 */
public static String  _getlocator(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
anywheresoftware.b4a.objects.collections.Map _results = null;
String _keyword = "";
int _i = 0;
String _locator = "";
_results = new anywheresoftware.b4a.objects.collections.Map();
_results.Initialize();
_keyword = "";
final String[] _parts = anywheresoftware.b4a.keywords.Common.Regex.Split("<",_s);
{
final int step6 = 1;
final int limit6 = (int) (_parts.length-1);
// Starting at index 1 skips the text before the first "<". A part without ":" makes substring
// throw.
for (_i = (int) (1) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_keyword = _parts[_i].substring((int) (0),_parts[_i].indexOf(":")).toLowerCase();
_results.Put((Object)(_keyword),(Object)(_parts[_i].substring((int) (_parts[_i].indexOf(">")+1))));
 }
};
_locator = BA.ObjectToString(_results.GetDefault((Object)("gridsquare"),(Object)("")));
return _locator;
}
/**
 * Reads the whole file as UTF-8 text, whatever its extension, and closes the reader after ReadAll.
 */
public static String  _html_file_to_string(anywheresoftware.b4a.BA _ba,String _dir,String _filename) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String _text = "";
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tr.Initialize2((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_dir,_filename).getObject()),"utf-8");
_text = _tr.ReadAll();
_tr.Close();
return _text;
}
/**
 * _jobname is the error text that gets searched, case-insensitively, for known phrases. The first
 * phrase found picks a localized message key, and _id "GPX_DL" gets its own message variant that
 * starts with CRLF.
 */
public static String  _http_err_check(anywheresoftware.b4a.BA _ba,String _jobname,String _id) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _err = null;
_err = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_err.Initialize();
if (_jobname.toLowerCase().contains("sslhandshakeexception")) { 
switch (BA.switchObjectToInt(_id,"GPX_DL")) {
case 0: {
_err.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(""+mostCurrent._starter._loc._localize /*String*/ ("txt_err_code_1")+"").Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(""+mostCurrent._starter._loc._localize /*String*/ ("txt_err_code_2")+"");
 break; }
default: {
_err.Append(""+mostCurrent._starter._loc._localize /*String*/ ("txt_err_code_6")+"");
 break; }
}
;
 }else if(_jobname.toLowerCase().contains("unable to resolve host")) { 
switch (BA.switchObjectToInt(_id,"GPX_DL")) {
case 0: {
_err.Append(anywheresoftware.b4a.keywords.Common.CRLF).Append(""+mostCurrent._starter._loc._localize /*String*/ ("txt_err_code_3")+"");
 break; }
default: {
_err.Append(""+mostCurrent._starter._loc._localize /*String*/ ("txt_err_code_4")+"");
 break; }
}
;
 }else if(_jobname.toLowerCase().contains("permission denied")) { 
_err.Append(""+mostCurrent._starter._loc._localize /*String*/ ("txt_err_code_7")+"");
 }else if(_jobname.toLowerCase().contains("assets folder")) { 
_err.Append("Assets Folder, keine Schreibrechte");
 }else {
// Text that matches no known phrase gets the generic message txt_err_code_5.
_err.Append(""+mostCurrent._starter._loc._localize /*String*/ ("txt_err_code_5")+"");
 };
return _err.ToString();
}
/**
 * Allocates the three date slots filled with "" and clears the display string; both date
 * formatters index into this array.
 */
public static String  _process_globals() throws Exception{
_datumanzeiger = new String[(int) (3)];
java.util.Arrays.fill(_datumanzeiger,"");
_datumanzeige = "";
return "";
}
/**
 * Returns the band name for a frequency written in kHz, such as "14074" for "20m", or "" when no
 * range contains it. The ranges are inclusive.
 */
public static String  _qrg_band(anywheresoftware.b4a.BA _ba,String _q) throws Exception{
String _erg = "";
mostCurrent._starter._cl._lg /*String*/ ("qrg_band");
mostCurrent._starter._cl._lg /*String*/ ("QRG Org: "+_q);
_erg = "";
if ((_q).equals("") == false) { 
// Only plain digits, or digits around one decimal point, get past this test. Anything else
// returns "" before parsing.
if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch("\\d+",_q)==anywheresoftware.b4a.keywords.Common.False && anywheresoftware.b4a.keywords.Common.Regex.IsMatch("\\d+\\.\\d+",_q)==anywheresoftware.b4a.keywords.Common.False) { 
return _erg;
 };
// drop the decimal point when at least two decimals are given
if (_q.contains(".")) { 
final String[] _zrefs = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",_q);
if (_zrefs[(int) (1)].length()>=2) { 
_q = _zrefs[(int) (0)]+_zrefs[(int) (1)];};
 };
mostCurrent._starter._cl._lg /*String*/ ("QRG 'Such': "+_q);
// The 80m range here ends at 3900, but the table in _qrg_to_band ends at 3800. So 3850 gives "80m"
// here and "" there.
if (((Double.parseDouble(_q)>=1800 && Double.parseDouble(_q)<=2000))) { 
return("160m");
 }else if(((Double.parseDouble(_q)>=3500 && Double.parseDouble(_q)<=3900))) { 
return("80m");
 }else if((Double.parseDouble(_q)>=5351 && Double.parseDouble(_q)<=5367)) { 
return("60m");
 }else if((Double.parseDouble(_q)>=7000 && Double.parseDouble(_q)<=7200)) { 
return("40m");
 }else if((Double.parseDouble(_q)>=10100 && Double.parseDouble(_q)<=10150)) { 
return("30m");
 }else if((Double.parseDouble(_q)>=14000 && Double.parseDouble(_q)<=14350)) { 
return("20m");
 }else if((Double.parseDouble(_q)>=18068 && Double.parseDouble(_q)<=18168)) { 
return("17m");
 }else if((Double.parseDouble(_q)>=21000 && Double.parseDouble(_q)<=21450)) { 
return("15m");
 }else if((Double.parseDouble(_q)>=24890 && Double.parseDouble(_q)<=24990)) { 
return("12m");
 }else if((Double.parseDouble(_q)>=28000 && Double.parseDouble(_q)<=29700)) { 
return("10m");
 }else if((Double.parseDouble(_q)>=70150 && Double.parseDouble(_q)<=72800)) { 
return("4m");
 }else if((Double.parseDouble(_q)>=50000 && Double.parseDouble(_q)<=51000)) { 
return("6m");
 }else if((Double.parseDouble(_q)>=144000 && Double.parseDouble(_q)<=146000)) { 
return("2m");
 }else if((Double.parseDouble(_q)>=430000 && Double.parseDouble(_q)<=440000)) { 
return("70cm");
 }else if((Double.parseDouble(_q)>=1240000 && Double.parseDouble(_q)<=1300000)) { 
return("23cm");
 }else if((Double.parseDouble(_q)>=2320000 && Double.parseDouble(_q)<=2450000)) { 
return("13cm");
 }else if((Double.parseDouble(_q)>=3400000 && Double.parseDouble(_q)<=3475000)) { 
return("9cm");
 }else if((Double.parseDouble(_q)>=10000000 && Double.parseDouble(_q)<=10500000)) { 
return("3cm");
 }else if((Double.parseDouble(_q)>=24000000 && Double.parseDouble(_q)<=24250000)) { 
return("1,2cm");
 }else if((Double.parseDouble(_q)>=47000000 && Double.parseDouble(_q)<=47200000)) { 
return("6mm");
 }else if((Double.parseDouble(_q)>=75500000 && Double.parseDouble(_q)<=81000000)) { 
return("4mm");
 };
 };
return _erg;
}
/**
 * Takes a band name or a frequency and returns a band label: kHz for the HF bands, then MHz and G
 * forms from 6m upward. Bands not in the list, such as 160m, 30m or 17m, return "".
 */
public static String  _qrg_cbr(anywheresoftware.b4a.BA _ba,String _b) throws Exception{
// a frequency is converted to its band name first
if (!_b.toLowerCase().contains("m")) { 
_b = _qrg_band(_ba,_b);};
switch (BA.switchObjectToInt(_b,"80m","40m","20m","15m","10m","6m","4m","2m","70cm","23cm","13cm","9cm","3cm","1,2cm","6mm","4mm")) {
case 0: {
return "3500";
 }
case 1: {
return "7000";
 }
case 2: {
return "14000";
 }
case 3: {
return "21000";
 }
case 4: {
return "28000";
 }
case 5: {
return "50";
 }
case 6: {
return "70";
 }
case 7: {
return "144";
 }
case 8: {
return "432";
 }
case 9: {
return "1.2G";
 }
case 10: {
return "2.3G";
 }
case 11: {
return "3.4G";
 }
case 12: {
return "10G";
 }
case 13: {
return "24G";
 }
case 14: {
return "47G";
 }
case 15: {
return "75G";
 }
default: {
return "";
 }
}
}
/**
 * Same input handling as _qrg_cbr but covers only 6m and up; HF bands give "".
 */
public static String  _qrg_edi(anywheresoftware.b4a.BA _ba,String _b) throws Exception{
// a frequency is converted to its band name first
if (!_b.toLowerCase().contains("m")) { 
_b = _qrg_band(_ba,_b);};
switch (BA.switchObjectToInt(_b,"6m","4m","2m","70cm","23cm","13cm","9cm","3cm","1,2cm","6mm","4mm")) {
case 0: {
return "50MHz";
 }
case 1: {
return "70MHz";
 }
case 2: {
return "144MHz";
 }
case 3: {
return "432MHz";
 }
case 4: {
return "1,3GHz";
 }
case 5: {
return "2,3GHz";
 }
case 6: {
return "3,4GHz";
 }
case 7: {
return "10GHz";
 }
case 8: {
return "24GHz";
 }
case 9: {
return "47GHz";
 }
case 10: {
return "76GHz";
 }
default: {
return "";
 }
}
}
/**
 * Each table row is {low, high, name}, and the first row whose inclusive range contains the value
 * wins. There is no digit check and no decimal-point handling, so "14.074" parses to 14.074 and
 * gives "". Non-numeric text throws NumberFormatException.
 */
public static String  _qrg_to_band(anywheresoftware.b4a.BA _ba,String _qrg) throws Exception{
String[] _band = null;
anywheresoftware.b4a.objects.collections.List _bands = null;
byte _n = (byte)0;
_bands = new anywheresoftware.b4a.objects.collections.List();
_bands.Initialize();
_bands.Add((Object)(new String[]{"1800","2000","160m"}));
_bands.Add((Object)(new String[]{"3500","3800","80m"}));
_bands.Add((Object)(new String[]{"5351","5367","60m"}));
_bands.Add((Object)(new String[]{"7000","7200","40m"}));
_bands.Add((Object)(new String[]{"10100","10150","30m"}));
_bands.Add((Object)(new String[]{"14000","14350","20m"}));
_bands.Add((Object)(new String[]{"18068","18168","17m"}));
_bands.Add((Object)(new String[]{"21000","21450","15m"}));
_bands.Add((Object)(new String[]{"24890","24990","12m"}));
_bands.Add((Object)(new String[]{"28000","29700","10m"}));
_bands.Add((Object)(new String[]{"50000","51000","6m"}));
_bands.Add((Object)(new String[]{"70150","72800","4m"}));
_bands.Add((Object)(new String[]{"144000","146000","2m"}));
_bands.Add((Object)(new String[]{"430000","440000","70cm"}));
_bands.Add((Object)(new String[]{"1240000","1300000","23cm"}));
_bands.Add((Object)(new String[]{"2320000","2450000","13cm"}));
_bands.Add((Object)(new String[]{"3400000","3475000","9cm"}));
_bands.Add((Object)(new String[]{"10000000","10500000","3cm"}));
_bands.Add((Object)(new String[]{"24000000","24250000","1,2cm"}));
_bands.Add((Object)(new String[]{"47000000","47200000","6mm"}));
_bands.Add((Object)(new String[]{"75500000","81000000","4mm"}));
boolean _match = false;
{
final int step27 = 1;
final int limit27 = (byte) (_bands.getSize()-1);
for (_n = (byte) (0) ; (step27 > 0 && _n <= limit27) || (step27 < 0 && _n >= limit27); _n = (byte) ((int)(0 + _n + step27)) ) {
_band = (String[])(_bands.Get((int) (_n)));
if ((Double.parseDouble(_qrg)>=Double.parseDouble(_band[(int) (0)]) && Double.parseDouble(_qrg)<=Double.parseDouble(_band[(int) (1)]))) { 
_match = anywheresoftware.b4a.keywords.Common.True;
break;
 };
 }
};
// _match keeps the last row tried from being returned when no range fits.
return BA.ObjectToString((_match?(Object)(_band[(int) (2)]):(Object)("")));
}
/**
 * With _label "qb", finds the row whose range contains the numeric _qrg. With any other label,
 * finds the row whose band name equals _qrg exactly. Returns the row {low, high, name}, or three
 * empty strings. Example: ("bq", "20m") gives {"14000", "14350", "20m"}.
 */
public static String[]  _qrg_to_range(anywheresoftware.b4a.BA _ba,String _label,String _qrg) throws Exception{
String[] _qrgrange = null;
anywheresoftware.b4a.objects.collections.List _bands = null;
byte _n = (byte)0;
anywheresoftware.b4a.keywords.Common.LogImpl("771041025","R:"+_label,0);
anywheresoftware.b4a.keywords.Common.LogImpl("771041026","Q:"+_qrg,0);
// Either loop replaces this two-slot array with a three-element row on its first pass, so index 2
// in the later log line is always in range.
_qrgrange = new String[(int) (2)];
java.util.Arrays.fill(_qrgrange,"");
_bands = new anywheresoftware.b4a.objects.collections.List();
_bands.Initialize();
_bands.Add((Object)(new String[]{"1800","2000","160m"}));
_bands.Add((Object)(new String[]{"3500","3800","80m"}));
_bands.Add((Object)(new String[]{"5351","5367","60m"}));
_bands.Add((Object)(new String[]{"7000","7200","40m"}));
_bands.Add((Object)(new String[]{"10100","10150","30m"}));
_bands.Add((Object)(new String[]{"14000","14350","20m"}));
_bands.Add((Object)(new String[]{"18068","18168","17m"}));
_bands.Add((Object)(new String[]{"21000","21450","15m"}));
_bands.Add((Object)(new String[]{"24890","24990","12m"}));
_bands.Add((Object)(new String[]{"28000","29700","10m"}));
_bands.Add((Object)(new String[]{"50000","51000","6m"}));
_bands.Add((Object)(new String[]{"70150","72800","4m"}));
_bands.Add((Object)(new String[]{"144000","146000","2m"}));
_bands.Add((Object)(new String[]{"430000","440000","70cm"}));
_bands.Add((Object)(new String[]{"1240000","1300000","23cm"}));
_bands.Add((Object)(new String[]{"2320000","2450000","13cm"}));
_bands.Add((Object)(new String[]{"3400000","3475000","9cm"}));
_bands.Add((Object)(new String[]{"10000000","10500000","3cm"}));
_bands.Add((Object)(new String[]{"24000000","24250000","1,2cm"}));
_bands.Add((Object)(new String[]{"47000000","47200000","6mm"}));
_bands.Add((Object)(new String[]{"75500000","81000000","4mm"}));
boolean _match = false;
if ((_label).equals("qb")) { //QRG to band
{
final int step12 = 1;
final int limit12 = (byte) (_bands.getSize()-1);
for (_n = (byte) (0) ; (step12 > 0 && _n <= limit12) || (step12 < 0 && _n >= limit12); _n = (byte) ((int)(0 + _n + step12)) ) {
_qrgrange = (String[])(_bands.Get((int) (_n)));
if ((Double.parseDouble(_qrg)>=Double.parseDouble(_qrgrange[(int) (0)]) && Double.parseDouble(_qrg)<=Double.parseDouble(_qrgrange[(int) (1)]))) { 
_match = anywheresoftware.b4a.keywords.Common.True;
break;
 };
 }
};
 }else { //band to QRG
{
final int step23 = 1;
final int limit23 = (byte) (_bands.getSize()-1);
for (_n = (byte) (0) ; (step23 > 0 && _n <= limit23) || (step23 < 0 && _n >= limit23); _n = (byte) ((int)(0 + _n + step23)) ) {
_qrgrange = (String[])(_bands.Get((int) (_n)));
if ((_qrg).equals(_qrgrange[(int) (2)])) { 
_match = anywheresoftware.b4a.keywords.Common.True;
break;
 };
 }
};
 };
// When nothing matched, this logs the last row tried, which is 4mm, but the method still returns
// empties.
anywheresoftware.b4a.keywords.Common.LogImpl("771041074",_qrgrange[(int) (0)]+","+_qrgrange[(int) (1)]+","+_qrgrange[(int) (2)],0);
if (_match==anywheresoftware.b4a.keywords.Common.True) { 
return _qrgrange;
 }else {
return new String[]{"","",""};
 }
}
/**
 * Maps reference type names to other names: WCA becomes COTA; WLOTA, ILLW and ARLHS all become LH;
 * WWFF becomes WFF. Any other value, such as "SOTA", is returned unchanged.
 */
public static String  _ref2adif(anywheresoftware.b4a.BA _ba,String _ref) throws Exception{
String _no = "";
mostCurrent._starter._cl._lg /*String*/ ("Ref2Adif");
_no = "";
switch (BA.switchObjectToInt(_ref,"WCA","WLOTA","ILLW","ARLHS","WWFF")) {
case 0: {
_no = "COTA";
 break; }
case 1: 
case 2: 
case 3: {
_no = "LH";
 break; }
case 4: {
_no = "WFF";
 break; }
default: {
_no = _ref;
 break; }
}
;
mostCurrent._starter._cl._lg /*String*/ ("Ref: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ref))+" -> "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_no)));
return _no;
}
/**
 * Builds a new string from starter's _mreplace map, one character at a time. Letters missing from
 * the map are replaced too, and empty input gives "".
 */
public static String  _replace_umlaut(anywheresoftware.b4a.BA _ba,String _s) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _b = null;
String _c = "";
int _i = 0;
_b = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_c = "";
_b.Initialize();
// every character is looked up in the replacement map, unknown ones become "_"
{
final int step4 = 1;
final int limit4 = (int) (_s.length()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_c = BA.ObjectToString(_s.charAt(_i));
// Replacing a one-character string with itself as the target just yields the looked-up value. Map
// values longer than one character lengthen the result.
_b.Append(_c.replace(_c,BA.ObjectToString(mostCurrent._starter._mreplace.GetDefault((Object)(_c),(Object)("_")))));
 }
};
return _b.ToString();
}
/**
 * Returns _l reordered: first the elements also found in _ref, in _ref's order, then the rest of
 * _l in its original order. Example: _l [c, a, b] with _ref [b, x, c] gives [b, c, a].
 */
public static anywheresoftware.b4a.objects.collections.List  _sortlistbyref(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _l,anywheresoftware.b4a.objects.collections.List _ref) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map = null;
anywheresoftware.b4a.objects.collections.List _sortedlist = null;
int _i = 0;
Object _elm = null;
_map = new anywheresoftware.b4a.objects.collections.Map();
_sortedlist = new anywheresoftware.b4a.objects.collections.List();
_map.Initialize();
_sortedlist.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_l.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
// The map serves as a set of _l's elements. The stored value "" is non-null, so a non-null Get
// means "present".
_map.Put(_l.Get(_i),(Object)(""));
 }
};
// elements present in ref come first, in ref order
{
final anywheresoftware.b4a.BA.IterableList group6 = _ref;
final int groupLen6 = group6.getSize()
;int index6 = 0;
;
for (; index6 < groupLen6;index6++){
_elm = group6.Get(index6);
if (_map.Get(_elm)!= null) { 
// An element listed twice in _ref is added twice here.
_sortedlist.Add(_elm);};
 }
};
// remaining elements keep their original order
{
final int step10 = 1;
final int limit10 = (int) (_l.getSize()-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
// IndexOf skips anything already placed, so repeats of the same element in _l appear only once in
// the result. The linear search makes this step quadratic in the list size.
if (_sortedlist.IndexOf(_l.Get(_i))<0) { 
_sortedlist.Add(_l.Get(_i));
 };
 }
};
return _sortedlist;
}
public static String  _tablecsvtohtml(anywheresoftware.b4a.BA _ba,String _dir,String _filename,String _trenn,boolean _counter) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _html = null;
anywheresoftware.b4a.objects.collections.List _tab = null;
anywheresoftware.b4a.objects.collections.List _zl = null;
int _y = 0;
int _x = 0;
String[] _s = null;
mostCurrent._starter._cl._lg /*String*/ ("TabelCSVtoHTML");
_su = new anywheresoftware.b4a.objects.StringUtils();
_html = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_tab = new anywheresoftware.b4a.objects.collections.List();
_zl = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._starter._cl._lg /*String*/ ("Lade Tabelle (String Utils, LoadCSV2)");
_tab = _su.LoadCSV2(_dir,_filename,BA.ObjectToChar(_trenn),_zl);
_html.Initialize();
_html.Append("<html><body>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_html.Append("<style type='text/css'>").Append(mostCurrent._dbutils._htmlcss).Append("</style>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_html.Append("<table><tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
// header row; with counter the cells become links that encode column and row
{
final int step18 = 1;
final int limit18 = (int) (_zl.getSize()-1);
for (_x = (int) (0) ; (step18 > 0 && _x <= limit18) || (step18 < 0 && _x >= limit18); _x = ((int)(0 + _x + step18)) ) {
// The last header column is tested first, so it always gets id col_hid, even when there are only
// one or two columns.
if (_x==_zl.getSize()-1) { 
_html.Append("<th id='col_hid'>");
if (_counter) { 
_html.Append("<a href='http://").Append(BA.NumberToString(_x)).Append(".");
_html.Append("0").Append(".com'>").Append(BA.ObjectToString(_zl.Get(_x))).Append("</a>");
 }else {
_html.Append(BA.ObjectToString(_zl.Get(_x)));
 };
_html.Append("</th>");
 }else if(_x>1) { 
_html.Append("<th id='col_nowarp'>");
if (_counter) { 
_html.Append("<a href='http://").Append(BA.NumberToString(_x)).Append(".");
_html.Append("0").Append(".com'>").Append(BA.ObjectToString(_zl.Get(_x))).Append("</a>");
 }else {
_html.Append(BA.ObjectToString(_zl.Get(_x)));
 };
_html.Append("</th>");
 }else {
_html.Append("<th>");
_html.Append(BA.ObjectToString(_zl.Get(_x)));
_html.Append("</th>");
 };
 }
};
_html.Append("</tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
{
final int step22 = 1;
final int limit22 = (int) (_tab.getSize()-1);
for (_y = (int) (0) ; (step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22); _y = ((int)(0 + _y + step22)) ) {
_s = (String[])(_tab.Get(_y));
// Even-indexed data rows get a plain tr and odd ones get class 'odd', so the row styles alternate.
if (_y%2==0) { 
_html.Append("<tr>");
 }else {
_html.Append("<tr class='odd'>");
 };
{
final int step27 = 1;
final int limit27 = (int) (_s.length-1);
for (_x = (int) (0) ; (step27 > 0 && _x <= limit27) || (step27 < 0 && _x >= limit27); _x = ((int)(0 + _x + step27)) ) {
if (_x==_s.length-1) { 
_html.Append("<td id='col_hid'>");
 }else {
_html.Append("<td id='col_nowarp'>");
 };
if (_counter) { 
_html.Append("<a href='http://").Append(BA.NumberToString(_x)).Append(".");
// Data rows are numbered from 1 in the links, because row 0 is used by the header links.
_html.Append(BA.NumberToString((_y+1)));
_html.Append(".com'>").Append(_s[_x]).Append("</a>");
 }else {
_html.Append(_s[_x]);
 };
_html.Append("</td>");
 }
};
_html.Append("</tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
_html.Append("</table></body></html>");
return _html.ToString();
}
/**
 * Returns true only if the text is exactly 10 characters long and parses with DateParse. It must
 * also split on main's separator into three parts with a year from 1950 through the current year,
 * a month of 12 or less, and a day that exists in that month. Finally the date must not lie in the
 * future. Any exception gives false.
 */
public static boolean  _testdate(anywheresoftware.b4a.BA _ba,String _dat) throws Exception{
String[] _t = null;
int _i = 0;
long _y = 0L;
long _m = 0L;
long _d = 0L;
mostCurrent._starter._cl._lg /*String*/ ("TestDate");
mostCurrent._starter._cl._lg /*String*/ ("To Test: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dat))+", len "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dat.length())));
try { 
if (_dat.length()!=10) { 
return anywheresoftware.b4a.keywords.Common.False;};
mostCurrent._starter._cl._lg /*String*/ ("Test Parsen");
// throws for a date that does not parse
anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_dat);
// The backslash makes the separator literal in the regex, so "." splits on dots instead of on any
// character.
_t = anywheresoftware.b4a.keywords.Common.Regex.Split("\\"+mostCurrent._main._vardatumtrenn,_dat);
{
final int step9 = 1;
final int limit9 = (int) (_t.length-1);
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
anywheresoftware.b4a.keywords.Common.LogImpl("769795857",_t[_i],0);
 }
};
if (_t.length!=3) { 
return anywheresoftware.b4a.keywords.Common.False;};
// Main's position settings say which part holds the year, month and day, as in _datumformatieren.
_y = (long)(Double.parseDouble(_t[mostCurrent._main._vardatumposy]));
_m = (long)(Double.parseDouble(_t[mostCurrent._main._vardatumposm]));
_d = (long)(Double.parseDouble(_t[mostCurrent._main._vardatumposd]));
if (_y<1950) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_y>anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_m>12) { 
return anywheresoftware.b4a.keywords.Common.False;};
// Days are checked against the real month length, so day 31 in a 30-day month fails here.
if (_d>mostCurrent._dateutils._numberofdaysinmonth(_ba,(int) (_m),(int) (_y))) { 
return anywheresoftware.b4a.keywords.Common.False;};
if (_d>31) { 
return anywheresoftware.b4a.keywords.Common.False;};
mostCurrent._starter._cl._lg /*String*/ ("in Zukunft?");
// The date is parsed again so it can be compared with now; a date later than the current instant
// is rejected.
if (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_dat)>anywheresoftware.b4a.keywords.Common.DateTime.getNow()) { 
return anywheresoftware.b4a.keywords.Common.False;};
mostCurrent._starter._cl._lg /*String*/ ("alles o.k.");
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
mostCurrent._starter._cl._lg /*String*/ ("LastException: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)));
return anywheresoftware.b4a.keywords.Common.False;
 }
}
public static boolean  _testtime(anywheresoftware.b4a.BA _ba,String _t) throws Exception{
mostCurrent._starter._cl._lg /*String*/ ("TestTime");
// The whole text must be HH:mm on a 24-hour clock with a two-digit hour: "09:05" and "23:59" pass,
// while "9:05" and "24:00" fail.
if (anywheresoftware.b4a.keywords.Common.Regex.IsMatch("(0[0-9]|1[0-9]|2[0-3]):[0-5][0-9]",_t)) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Keys are lower-cased, and a repeated field name keeps its last value. Each value runs up to the
 * next "<" and may include trailing text; the length number is ignored. Example: "<call:5>K1ABC
 * <rst:3>599" gives {call: "K1ABC ", rst: "599"}.
 */
public static anywheresoftware.b4a.objects.collections.Map  _trennadif(anywheresoftware.b4a.BA _ba,String _comment) throws Exception{
anywheresoftware.b4a.objects.collections.Map _results = null;
String _keyword = "";
int _i = 0;
_results = new anywheresoftware.b4a.objects.collections.Map();
_results.Initialize();
_keyword = "";
// every "<" starts an ADIF field "name:length>value"
final String[] _parts = anywheresoftware.b4a.keywords.Common.Regex.Split("<",_comment);
{
final int step5 = 1;
final int limit5 = (int) (_parts.length-1);
// A part without ":" makes substring throw StringIndexOutOfBoundsException.
for (_i = (int) (1) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
_keyword = _parts[_i].substring((int) (0),_parts[_i].indexOf(":")).toLowerCase();
_results.Put((Object)(_keyword),(Object)(_parts[_i].substring((int) (_parts[_i].indexOf(">")+1))));
 }
};
return _results;
}
/**
 * Rebuilds the fields as readable text: comment first, then gridsquare, then the other fields in
 * map order. With _m 1 or less, comment and gridsquare get labels (main's alias 9, and "Loc: ").
 * With _m below 3, the other fields get "name: ". Example: _m 2 with "<comment:2>hi<rst:3>599"
 * gives "hi,rst: 599".
 */
public static String  _trenncomment(anywheresoftware.b4a.BA _ba,String _s,byte _m) throws Exception{
anywheresoftware.b4a.objects.collections.Map _uncomment = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _o = null;
int _p = 0;
_uncomment = new anywheresoftware.b4a.objects.collections.Map();
_o = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_uncomment.Initialize();
_o.Initialize();
// This replaces the map created above with the parsed fields.
_uncomment = _trennadif(_ba,_s);
if (_uncomment.ContainsKey((Object)("comment"))) { 
if (_m<=1) { 
_o.Append(mostCurrent._main._colnamealias /*String[]*/ [9]).Append(": ");};
_o.Append(BA.ObjectToString(_uncomment.Get((Object)("comment"))));
 };
if (_uncomment.ContainsKey((Object)("gridsquare"))) { 
if (_o.getLength()>0) { 
_o.Append(", ");};
if (_m<=1) { 
_o.Append("Loc: ");};
_o.Append(BA.ObjectToString(_uncomment.Get((Object)("gridsquare"))));
 };
{
final int step12 = 1;
final int limit12 = (int) (_uncomment.getSize()-1);
for (_p = (int) (0) ; (step12 > 0 && _p <= limit12) || (step12 < 0 && _p >= limit12); _p = ((int)(0 + _p + step12)) ) {
// Comment and gridsquare were written earlier, so they are skipped here.
if ((_uncomment.GetKeyAt(_p)).equals((Object)("comment")) || (_uncomment.GetKeyAt(_p)).equals((Object)("gridsquare"))) { 
 }else {
if (_o.getLength()>0) { 
// The other fields are joined with "," without a space, while gridsquare is joined with ", ".
_o.Append(",");};
if (_m<3) { 
_o.Append(BA.ObjectToString(_uncomment.GetKeyAt(_p))).Append(": ");};
_o.Append(BA.ObjectToString(_uncomment.GetValueAt(_p)));
 };
 }
};
return _o.ToString();
}
}
