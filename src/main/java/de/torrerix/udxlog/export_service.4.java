package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class export_service extends Service {
	// Builds the EDI export: reads the log rows, sorts them into per-band
	// lists and writes each non-empty list out.
	public static class ResumableSub_EDI_Export_Service extends BA.ResumableSub {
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
// A filter of one character or less is ignored. Anything longer is appended verbatim after WHERE,
// with NOCASE applying to the last comparison.
if (_varfilter.length()>1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_query_export.Append(" WHERE "+_varfilter+" COLLATE NOCASE");
 if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
//if
this.state = 10;
// Same one-character threshold as the filter. Without a sort, row order is whatever the database
// returns, and that order decides which row gets "N" or stays unmarked below.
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
// From here, any exception thrown inside resume sends control to state 177 instead of escaping,
// until catchState is reset to 0.
this.catchState = 177;
this.state = 13;
if (true) break;

case 13:
this.state = 14;
this.catchState = 177;
// _err_pos records how far the export got (1 = query, 2 = building rows) so the value is left
// standing if an exception hits.
_err_pos = (byte) (1);
_liste_in.Initialize();
// The query result replaces the list created just above, so the Initialize call only matters if
// the query returns nothing usable. Each element is a String[] holding one row's columns.
_liste_in = mostCurrent._dbutils._executememorytable(processBA,_sql3,_query_export.ToString(),(String[])(Common.Null),(int) (0));
Common.LogImpl("747513651","CL_1: "+BA.NumberToString(_liste_in.getSize()),0);
_exdatei = _getdateiname();
_err_pos = (byte) (2);
_vartowrite.Initialize();
_counter = (int) (0);
if (true) break;

case 14:
//if
this.state = 175;
// An empty result skips all band lists and file writes and goes straight to the finishing steps,
// so _finish_count ends up 0.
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
// The one test covers both loop directions. With step55 fixed at 1 it runs _i from 0 to size-1, so
// an empty list would give limit -1 and no pass, though the size check above already skips that
// case.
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
_tmpband = mostCurrent._servicemodul._qrg_edi(processBA,_varstr[(int) (6)]);
// Drops the first two characters of the date column, so an eight-digit value keeps its last six.
_vartowrite.Append(_varstr[(int) (1)].substring((int) (2))+";");
// The time column must contain at least one ":", otherwise index 1 throws and the whole export
// lands in the error handler. "12:34" becomes "1234".
_vartime = Common.Regex.Split(":",_varstr[(int) (2)]);
_vartowrite.Append(_vartime[(int) (0)]+_vartime[(int) (1)]+";");
_vartowrite.Append(_varstr[(int) (3)]+";");
_vartowrite.Append(BA.ObjectToString(mostCurrent._starter._mode_edi.Get(_varstr[(int) (7)]))+";");
// Mode lookup is upper-cased and falls back to 0. Mode 1 splits the signal report after 2
// characters and mode 2 after 3; no other value touches _tmprst.
_modebyte = (byte)(BA.ObjectToNumber(mostCurrent._starter._mode_map.GetDefault(_varstr[(int) (7)].toUpperCase(),(Object)(0))));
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
// Example for mode 1: "5907" becomes "59" and "07". A report shorter than 2 characters throws
// here.
_tmprst[(int) (0)] = _varstr[(int) (4)].substring((int) (0),(int) (2));
_tmprst[(int) (1)] = _varstr[(int) (4)].substring((int) (2));
 if (true) break;

case 27:
this.state = 28;
// Example for mode 2: "599001" becomes "599" and "001".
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
_vartowrite.Append(_tmprst[(int) (0)]+";");
_vartowrite.Append(_tmprst[(int) (1)]+";");
// Same lookup repeated so the received report in column 5 is split by the same rule as the sent
// one.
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
// The second ";" leaves an empty field between the received report and the locator.
_vartowrite.Append(_tmprst[(int) (1)]+";;");
Common.LogImpl("747513755","1: "+Common.SmartStringFormatter("",_varstr[(int) (10)]),0);
_rcvd_locator = mostCurrent._servicemodul._getlocator(processBA,_varstr[(int) (10)]).toUpperCase();
Common.LogImpl("747513757","2: "+Common.SmartStringFormatter("",_rcvd_locator),0);
_vartowrite.Append(_rcvd_locator+";");
// Own locator comes from the contest map and defaults to "" when CD_OwnLocator is missing.
_tmpentfernung = mostCurrent._loc_service._getdistloc(processBA,BA.ObjectToString(_map_contest.GetDefault((Object)("CD_OwnLocator"),(Object)(""))),_rcvd_locator);
_vartowrite.Append(BA.NumberToString(_tmpentfernung)+";;");
if (true) break;

case 40:
//if
// "N" marks the first contact with a locator on this band
this.state = 43;
// Key is band plus locator, for example "WWL_144MHz_" followed by the locator, so the same locator
// on another band counts as new again.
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
// The field separator is written whether or not "N" was added, so the column count stays fixed.
_vartowrite.Append(";;");
if (true) break;

case 44:
//if
// "D" marks a call already logged on this band
this.state = 49;
// The first row with a given call on a band only stores the key; every later row with that call on
// that band gets "D".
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
// Strictly greater, so among equal distances the first row keeps the record, and a distance of 0
// is never stored because the default is 0.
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
// 22220101 serves as an upper start value and 0 as a lower one, so the first real date replaces
// each. Values are passed as strings to _minstring and _maxstring.
_tmpdatum = _minstring(BA.ObjectToString(_daten.GetDefault((Object)("Datum_"+_tmpband+"_Min"),(Object)(22220101))),_varstr[(int) (1)]);
_daten.Put((Object)("Datum_"+_tmpband+"_Min"),(Object)(_tmpdatum));
_tmpdatum = _maxstring(BA.ObjectToString(_daten.GetDefault((Object)("Datum_"+_tmpband+"_Max"),(Object)(0))),_varstr[(int) (1)]);
_daten.Put((Object)("Datum_"+_tmpband+"_Max"),(Object)(_tmpdatum));
if (true) break;

case 53:
//select
this.state = 84;
// The band text must match one of these exactly, including the comma as decimal mark. A row whose
// band matches none is counted in the statistics above but written to no list.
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
_write_edi(_listetowrite_50mhz,_daten,_exdatei,"50MHz");
 if (true) break;

// No break here, so control falls straight into the next band check; the same holds for each band
// below.
case 90:
this.state = 91;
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
// Counts rows read from the query, not rows written, so unmatched bands are included.
_finish_count = _liste_in.getSize();
Common.LogImpl("747513849","CL_3: "+BA.NumberToString(_finish_count),0);
// Sleep suspends this sub and returns; resume is called again later with state 181, where the
// database is closed.
Common.Sleep(processBA,this,(int) (100));
this.state = 181;
return;
case 181:
this.state = 178;
;
_sql3.Close();
 if (true) break;

// Error path: logs the exception, sets _varfehler and then still runs state 178, so Export_Fertig
// is called after both success and failure.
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
// Export_Fertig is raised on the service whichever way the export ended; callers distinguish the
// two through _varfehler.
Common.CallSubNew(processBA,export_service.getObject(),"Export_Fertig");
if (true) break;
}
            } catch (Exception e) {
                // With catchState 0 (outside the try region, or inside the handler itself), the
                // exception propagates to the caller. Otherwise the state machine jumps to the
                // handler state and records the exception for LastException.
                if (this.catchState == 0) {
                    throw e;
                }
                this.state = this.catchState;
                processBA.setLastException(e);
            }
        }
    }
}
public static byte _err_pos = 0;
public static String _exdatei = "";
public static int _finish_count = 0;
public static Map _map_contest = null;
public static SQL _sql3 = null;
public static boolean _varfehler = false;
public static String _varfilter = "";
public static String _varsort = "";
static export_service mostCurrent;
public static BA processBA;
public starter _starter = null;
public dbutils _dbutils = null;
public loc_service _loc_service = null;
public servicemodul _servicemodul = null;
}
