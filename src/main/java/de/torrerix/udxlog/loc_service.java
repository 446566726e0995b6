/*
 * Converts between latitude/longitude and Maidenhead locators, checks locator syntax, measures
 * distance and bearing between points, and turns search text into a position. Every method is
 * static and takes the caller's BA. The BA records any exception a method catches and is passed on
 * to helper calls. _searchloc tries BergePos.db first. Otherwise it falls back to the GMA
 * reference list held by starter and turns the listed locator into coordinates through
 * _loc2latlon. _getdistloc also goes through _loc2latlon, so distances between locators are
 * measured between the centres of their squares.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.util.Arrays;

public class loc_service
{
	/**
	 * Shared instance through which _searchloc reads the starter, servicemodul and dbutils fields.
	 */
	private static loc_service mostCurrent = new loc_service();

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
	 * Always throws, because the module has no instance object to hand out.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
/**
 * The input is upper-cased before matching, so "jn58ma" passes. The pattern is two letters A–R,
 * two digits, then two letters A–X.
 */
public static boolean  _chkloc(BA _ba,String _loc) throws Exception{
return Common.Regex.IsMatch("[A-R]{2}[0-9]{2}[A-X]{2}",_loc.toUpperCase());
}
/**
 * Expects maps with "lat" and "lon" entries, which LocationWrapper.Initialize2 parses from
 * strings. Returns "E" as kilometres with one decimal and "R" as whole degrees, both as formatted
 * strings. If either map is uninitialized, or if parsing or measuring throws, the result is an
 * empty map and the exception is logged, so callers must check for the keys.
 */
public static Map  _getdist(BA _ba,anywheresoftware.b4a.objects.collections.Map _p1,anywheresoftware.b4a.objects.collections.Map _p2) throws Exception{
anywheresoftware.b4a.objects.collections.Map _rv = null;
anywheresoftware.b4a.gnss.LocationWrapper _p1l = null;
anywheresoftware.b4a.gnss.LocationWrapper _p2l = null;
float _dist = 0f;
float _bearing = 0f;
_rv = new anywheresoftware.b4a.objects.collections.Map();
_rv.Initialize();
if (_p1.IsInitialized() && _p2.IsInitialized()) { 
_p1l = new anywheresoftware.b4a.gnss.LocationWrapper();
_p2l = new anywheresoftware.b4a.gnss.LocationWrapper();
try { 
_p1l.Initialize2(BA.ObjectToString(_p1.Get((Object)("lat"))),BA.ObjectToString(_p1.Get((Object)("lon"))));
_p2l.Initialize2(BA.ObjectToString(_p2.Get((Object)("lat"))),BA.ObjectToString(_p2.Get((Object)("lon"))));
_dist = 0f;
_bearing = 0f;
// distance in km, bearing normalised to 0..360 degrees
_dist = (float) (_p1l.DistanceTo(_p2l.getObject())/(double)1000);
// BearingTo can be negative. Adding 360 and taking the remainder turns -90 into 270 and leaves 45
// as 45.
_bearing = (float) ((_p1l.BearingTo(_p2l.getObject())+360)%360);
_rv.Put((Object)("E"),(Object)(Common.NumberFormat(_dist,(int) (1),(int) (1))));
_rv.Put((Object)("R"),(Object)(Common.NumberFormat(_bearing,(int) (1),(int) (0))));
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
starter._cl._lg(BA.ObjectToString(Common.LastException(_ba)));
 };
 };
return _rv;
}
/**
 * Returns the distance in km between the centres of two locators, or 0 if anything throws. A
 * locator shorter than six characters becomes 0/0 in _loc2latlon, so the distance is then measured
 * from that point instead of failing.
 */
public static float  _getdistloc(BA _ba,String _loc1,String _loc2) throws Exception{
anywheresoftware.b4a.objects.collections.Map _lat_lon1 = null;
anywheresoftware.b4a.objects.collections.Map _lat_lon2 = null;
anywheresoftware.b4a.gnss.LocationWrapper _p1 = null;
anywheresoftware.b4a.gnss.LocationWrapper _p2 = null;
try { 
_lat_lon1 = new anywheresoftware.b4a.objects.collections.Map();
_lat_lon2 = new anywheresoftware.b4a.objects.collections.Map();
_lat_lon1.Initialize();
_lat_lon1 = _loc2latlon(_ba,_loc1);
_lat_lon2.Initialize();
_lat_lon2 = _loc2latlon(_ba,_loc2);
_p1 = new anywheresoftware.b4a.gnss.LocationWrapper();
_p2 = new anywheresoftware.b4a.gnss.LocationWrapper();
// _loc2latlon stores latitude under "b" and longitude under "l", not under the "lat"/"lon" keys
// that _getdist reads.
_p1.Initialize2(BA.ObjectToString(_lat_lon1.Get((Object)("b"))),BA.ObjectToString(_lat_lon1.Get((Object)("l"))));
_p2.Initialize2(BA.ObjectToString(_lat_lon2.Get((Object)("b"))),BA.ObjectToString(_lat_lon2.Get((Object)("l"))));
return (float) (_p1.DistanceTo(_p2.getObject())/(double)1000);
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
starter._cl._lg(BA.ObjectToString(Common.LastException(_ba)));
 };
return 0f;
}
// Builds the Maidenhead locator: "norm" holds the 6-character form, "fine" the 10-character form
public static anywheresoftware.b4a.objects.collections.Map  _latlon2loc(BA _ba,double _lat,double _lon) throws Exception{
double _bg1 = 0;
double _ng1 = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _loc1 = null;
double _bg2 = 0;
double _ng2 = 0;
double _bg3 = 0;
double _ng3 = 0;
double _bg4 = 0;
double _ng4 = 0;
anywheresoftware.b4a.objects.collections.Map _rv = null;
double _bg1rem = 0;
double _ng1rem = 0;
double _bg2rem = 0;
double _ng2rem = 0;
double _bg3rem = 0;
double _bg4rem = 0;
double _ng3rem = 0;
double _ng4rem = 0;
_loc1 = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_loc1.Initialize();
_rv = new anywheresoftware.b4a.objects.collections.Map();
_rv.Initialize();
_ng1 = (_lon+180)/(double)20+0.0000001;
_bg1 = (_lat+90)/(double)10+0.0000001;
_loc1.Append(BA.ObjectToString(Common.Chr((int) (_ng1+0x41)))).Append(BA.ObjectToString(Common.Chr((int) (_bg1+0x41))));
_bg1rem = _bg1-Common.Floor(_bg1);
_ng1rem = _ng1-Common.Floor(_ng1);
_bg2 = _bg1rem*10;
_ng2 = _ng1rem*10;
_loc1.Append(BA.ObjectToString(Common.Chr((int) (_ng2+0x30)))).Append(BA.ObjectToString(Common.Chr((int) (_bg2+0x30))));
_bg2rem = _bg2-Common.Floor(_bg2);
_ng2rem = _ng2-Common.Floor(_ng2);
_bg3 = _bg2rem*24;
_ng3 = _ng2rem*24;
_loc1.Append(BA.ObjectToString(Common.Chr((int) (_ng3+0x41)))).Append(BA.ObjectToString(Common.Chr((int) (_bg3+0x41))));
// "norm" is read before the extended pair is appended. The same builder then carries on, so "fine"
// starts with the same six characters.
_rv.Put((Object)("norm"),(Object)(_loc1.ToString()));
_bg3rem = _bg3-Common.Floor(_bg3);
_ng3rem = _ng3-Common.Floor(_ng3);
_bg4 = _bg3rem*10;
_ng4 = _ng3rem*10;
_loc1.Append(BA.ObjectToString(Common.Chr((int) (_ng4+0x30)))).Append(BA.ObjectToString(Common.Chr((int) (_bg4+0x30))));
_bg4rem = _bg4-Common.Floor(_bg4);
_ng4rem = _ng4-Common.Floor(_ng4);
// _bg4 and _ng4 are reused here for the final 24-way split, which yields the ninth and tenth
// characters.
_bg4 = _bg4rem*24;
_ng4 = _ng4rem*24;
_loc1.Append(BA.ObjectToString(Common.Chr((int) (_ng4+0x41)))).Append(BA.ObjectToString(Common.Chr((int) (_bg4+0x41))));
_rv.Put((Object)("fine"),(Object)(_loc1.ToString()));
return _rv;
}
// Returns the centre of the 6-character locator square as "l" (longitude) and "b" (latitude)
public static anywheresoftware.b4a.objects.collections.Map  _loc2latlon(BA _ba,String _loc) throws Exception{
anywheresoftware.b4a.objects.collections.Map _rv = null;
String[] _chr = null;
int _x = 0;
double _lon = 0;
double _lat = 0;
int _i = 0;
double _sublat = 0;
double _sublon = 0;
double _minlon = 0;
double _minlat = 0;
// Only the first six characters are read, upper-cased, and shorter input gives 0 for both values.
// A character outside its expected range matches no loop and leaves that part at 0. Example
// JN58MA: J gives lon 0, N gives lat 40, 5 adds 10°, 8 adds 8°, M adds 12/12+1/24 and A adds 1/48,
// so l ≈ 11.042 and b ≈ 48.021.
if (_loc.length()>=6) { 
_chr = new String[_loc.length()];
Arrays.fill(_chr,"");
{
final int stepChr = 1;
final int limitChr = (int) (_loc.length()-1);
_x = (int) (0) ;
for (;_x <= limitChr ;_x = _x + stepChr ) {
_chr[_x] = _loc.toUpperCase().substring(_x,(int) (_x+1));
 }
};
_lon = 0;
_lat = 0;
{
final int step23 = 1;
final int limit23 = (int) (17);
_i = (int) (0) ;
for (;_i <= limit23 ;_i = _i + step23 ) {
// Field letters A–R step longitude by 20° from -180, and the next loop steps latitude by 10° from
// -90.
if ((_chr[(int) (0)]).equals(BA.ObjectToString(Common.Chr(_i+65)))) { 
_lon = (_i*20-180);
 };
 }
};
{
final int step26 = 1;
final int limit26 = (int) (17);
_i = (int) (0) ;
for (;_i <= limit26 ;_i = _i + step26 ) {
if ((_chr[(int) (1)]).equals(BA.ObjectToString(Common.Chr(_i+65)))) { 
_lat = (_i*10-90);
 };
 }
};
_sublon = 0;
_sublat = 0;
{
final int step31 = 1;
final int limit31 = (int) (9);
_i = (int) (0) ;
for (;_i <= limit31 ;_i = _i + step31 ) {
if ((_chr[(int) (2)]).equals(BA.NumberToString(_i))) { 
// A square digit adds 2° of longitude but only 1° of latitude.
_sublon = (_i*2);
 };
 }
};
{
final int step34 = 1;
final int limit34 = (int) (9);
_i = (int) (0) ;
for (;_i <= limit34 ;_i = _i + step34 ) {
if ((_chr[(int) (3)]).equals(BA.NumberToString(_i))) { 
_sublat = _i;
 };
 }
};
_minlon = 0;
_minlat = 0;
{
final int step38 = 1;
final int limit38 = (int) (23);
_i = (int) (0) ;
for (;_i <= limit38 ;_i = _i + step38 ) {
if ((_chr[(int) (4)]).equals(BA.ObjectToString(Common.Chr(_i+0x41)))) { 
// Subsquares span 1/12° of longitude and 1/24° of latitude. Adding half a span (1/24 and 1/48)
// moves the result to the centre of the subsquare.
_minlon = (_i/(double)12+1/(double)24);
 };
 }
};
{
final int step41 = 1;
final int limit41 = (int) (23);
_i = (int) (0) ;
for (;_i <= limit41 ;_i = _i + step41 ) {
if ((_chr[(int) (5)]).equals(BA.ObjectToString(Common.Chr(_i+0x41)))) { 
_minlat = (_i/(double)24+1/(double)48);
 };
 }
};
_rv = new anywheresoftware.b4a.objects.collections.Map();
_rv.Initialize();
_rv.Put((Object)("l"),(Object)(_lon+_sublon+_minlon));
_rv.Put((Object)("b"),(Object)(_lat+_sublat+_minlat));
 }else {
_rv = new anywheresoftware.b4a.objects.collections.Map();
_rv.Initialize();
_rv.Put((Object)("l"),(Object)(0));
_rv.Put((Object)("b"),(Object)(0));
 };
return _rv;
}
/**
 * Nothing to set up, so it returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
public static anywheresoftware.b4a.objects.collections.Map  _searchloc(BA _ba,String _str) throws Exception{
anywheresoftware.b4a.objects.collections.Map _rv = null;
String[] _tmparray = null;
int _i = 0;
anywheresoftware.b4a.sql.SQL _sql1 = null;
int _tmpcount = 0;
anywheresoftware.b4a.objects.collections.Map _map_from_db = null;
anywheresoftware.b4a.objects.collections.Map _loc2latlon_temp = null;
String _tmploc = "";
// The text is split on ";" and the first part that matches wins. The result has "loc", "lat" and
// "lon", or is empty if nothing is found.
_tmparray = Common.Regex.Split(";",_str);
_rv = new anywheresoftware.b4a.objects.collections.Map();
_rv.Initialize();
// Without BergePos.db the database search is skipped and only the GMA lookup can fill the result.
if (Common.File.Exists(mostCurrent._starter._pfadbergedatei,"BergePos.db")) { 
_sql1 = new anywheresoftware.b4a.sql.SQL();
_sql1.Initialize(mostCurrent._starter._pfadbergedatei,"BergePos.db",anywheresoftware.b4a.keywords.Common.False);
_tmpcount = 0;
_map_from_db = new anywheresoftware.b4a.objects.collections.Map();
{
final int step10 = 1;
final int limit10 = (int) (_tmparray.length-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
anywheresoftware.b4a.keywords.Common.LogImpl("766125843","Suche: "+BA.NumberToString(_i)+":"+_tmparray[_i].trim()+"-",0);
// Only parts for which servicemodul._chk_ref returns a non-empty string are searched. They are
// matched as case-insensitive substrings of Berg.
if ((mostCurrent._servicemodul._chk_ref(_ba,_tmparray[_i].trim())).equals("") == false) { 
// The COUNT runs first so that _executemap_nolog is only called when a row exists. The count comes
// back as a string and is parsed as a double.
_tmpcount = (int)(Double.parseDouble(_sql1.ExecQuerySingleResult2("SELECT COUNT(*) FROM Berge WHERE Berg LIKE ? COLLATE NOCASE",new String[]{"%"+_tmparray[_i].trim()+"%"})));
anywheresoftware.b4a.keywords.Common.LogImpl("766125846","tmpCount: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tmpcount)),0);
if (_tmpcount>=1) { 
_map_from_db = mostCurrent._dbutils._executemap_nolog(_ba,_sql1,"SELECT * FROM Berge WHERE Berg LIKE ? COLLATE NOCASE",new String[]{"%"+_tmparray[_i].trim()+"%"});
if (_map_from_db.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("766125850","Referenz gefunden in der BergePos.db",0);
// A database hit also supplies "cmt", "ele" and FoundInDB=true. The break then stops at the first
// matching part.
_rv.Put((Object)("loc"),_map_from_db.Get((Object)("loc")));
_rv.Put((Object)("lat"),_map_from_db.Get((Object)("lat")));
_rv.Put((Object)("lon"),_map_from_db.Get((Object)("lon")));
_rv.Put((Object)("cmt"),_map_from_db.Get((Object)("cmt")));
_rv.Put((Object)("ele"),_map_from_db.Get((Object)("ele")));
_rv.Put((Object)("FoundInDB"),(Object)(anywheresoftware.b4a.keywords.Common.True));
break;
 };
 };
 };
 }
;
 };
 };
// GetDefault returns "" when no database hit has set "loc", and only then are the lists searched.
if ((_rv.GetDefault((Object)("loc"),(Object)(""))).equals((Object)(""))) { 
starter._cl._lg("mp loc leer");
{
final int step29 = 1;
final int limit29 = (int) (mostCurrent._starter._liste_berge.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit29 ;_i = _i + step29 ) {
if (BA.ObjectToString(mostCurrent._starter._liste_berge.Get(_i)).toLowerCase().contains(_str.toLowerCase()) && (_str.toLowerCase()).equals(BA.ObjectToString(mostCurrent._starter._liste_berge.Get(_i)).toLowerCase()) == false) { 
break;
 };
 }
};
// fall back to the GMA reference list and derive lat/lon from its locator
{
final int step44 = 1;
final int limit44 = (int) (_tmparray.length-1);
_i = (int) (0) ;
for (;_i <= limit44 ;_i = _i + step44 ) {
// Keys are looked up untrimmed here, unlike in the database search. The stored locator becomes its
// subsquare centre, so a GMA hit carries no "cmt", "ele" or FoundInDB entry.
if (mostCurrent._starter._liste_gma.ContainsKey((Object)(_tmparray[_i]))) { 
starter._cl._lg("Locator aus GMA Liste, Lat/Lon Berechnet");
_tmploc = BA.ObjectToString(mostCurrent._starter._liste_gma.Get((Object)(_tmparray[_i])));
_loc2latlon_temp = new anywheresoftware.b4a.objects.collections.Map();
_loc2latlon_temp = _loc2latlon(_ba,_tmploc);
_rv.Put((Object)("loc"),(Object)(_tmploc));
_rv.Put((Object)("lat"),_loc2latlon_temp.Get((Object)("b")));
_rv.Put((Object)("lon"),_loc2latlon_temp.Get((Object)("l")));
break;
 };
 }
};
 };
return _rv;
}
}
