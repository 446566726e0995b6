package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

/*
 * Service that exports the entries of the log table to files (CSV, EDI).
 */
public class export_service extends Service {

	static export_service mostCurrent;
	public static BA processBA;
	public starter _starter = null;
	public dbutils _dbutils = null;
	public servicemodul _servicemodul = null;
	public static String  _expfad = "";
	public static SQL _sql3 = null;
	public static boolean _varfehler = false;
	public static String[] _colnamealias = null;
	public static String _varsort = "";
	public static String _varfilter = "";
	public static boolean _chk_locator = false;
	public static byte _err_pos = 0;
	public static String _exdatei = "";
	public static File.TextWriterWrapper _writer = null;
	public static int _finish_count = 0;
	public static String _filter = "";

/**
 * Resumable state machine for CSVExport_Service. Each case is one step, and "state" names the next
 * step. Because locals live in fields, they survive the Sleep at case 78.
 */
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
// The length test reads _varfilter, but the WHERE text comes from _filter. Both must be set for a
// filtered export.
if (_varfilter.length()>1) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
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
// Any exception from here on jumps to case 80. That step sets _varfehler, and case 81 still raises
// Export_Fertig, so the caller is told the export ended on success and on failure alike.
this.catchState = 80;
this.state = 13;
if (true) break;

case 13:
//C
this.state = 14;
this.catchState = 80;
// _err_pos records progress for error reporting: 1 means the query stage, 2 means the file stage.
_err_pos = (byte) (1);
_liste_in.Initialize();
_liste_in = parent.mostCurrent._dbutils._executememorytable(processBA,_sql3,_query_export.ToString(),(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0));
de.torrerix.udxlog.starter._cl._lg("CL_1: "+BA.NumberToString(_liste_in.getSize()));
_exdatei = _getdateiname()+".csv";
_err_pos = (byte) (2);
_vartowrite.Initialize();
if (true) break;

case 14:
//if
this.state = 78;
// With no rows, the writer is never opened or closed and no file is written, but _finish_count
// still becomes 0.
if (_liste_in.getSize()>0) { 
this.state = 16;
}if (true) break;

case 16:
//C
this.state = 17;
// The file is opened in append mode (True), so an existing file of the same name grows instead of
// being replaced.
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
if (_chk_locator==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 19;
}if (true) break;

case 19:
//C
this.state = 20;
_vartowrite.Append(";");
// The two locator headers are added only when _chk_locator is set, matching the row columns
// appended in case 51 onward.
_vartowrite.Append("Locator ("+_colnamealias[(int) (7)]+")");
_vartowrite.Append(";Locator ("+_colnamealias[(int) (8)]+")");
if (true) break;

case 20:
//C
this.state = 21;
;
// Chr(13) is added before WriteLine's own line break, so each line ends with a carriage return
// followed by that break.
_writer.WriteLine(_vartowrite.ToString()+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))));
if (true) break;

case 21:
//for
this.state = 77;
this.step42 = 1;
// The limit is computed once. For a list of 3 rows it is 2, so _i runs 0, 1, 2.
this.limit42 = (int) (_liste_in.getSize()-1);
_i = (int) (0) ;
this.state = 82;
if (true) break;

case 23:
//C
this.state = 24;
_vartowrite.Remove((int) (0),_vartowrite.getLength());
_varstr = (String[])(_liste_in.Get(_i));
// References 8 and 9 may hold several values separated by ';'. Replacing them with ',' keeps the
// CSV column count intact. The locator step below splits the unmodified values.
_varvomberg = _varstr[(int) (8)].replace(";",",");
_varzumberg = _varstr[(int) (9)].replace(";",",");
if (true) break;

case 24:
//if
this.state = 31;
// Only 8-character dates go through _datumformatieren. Any other length is written unchanged.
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
// Extra fields 12 to 14 are read only when the row has more than 13 columns. Shorter rows end
// after the comment.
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
// An exception while cleaning the extra fields goes to case 47. That step blanks the field at _x
// and leaves the loop, and case 48 still appends fields 12 to 14.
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
// Cleaning starts at index 11 so the earlier columns, already written above, are left untouched.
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
// This restores the outer handler so later errors again set _varfehler.
this.catchState = 80;
_varstr[_x] = "";
 if (true) break;

case 48:
//C
this.state = 49;
this.catchState = 80;
;
// This adds the separator between the comment and the first extra field.
_vartowrite.Append(";");
_vartowrite.Append(_varstr[(int) (12)]+";");
_vartowrite.Append(_varstr[(int) (13)]+";");
_vartowrite.Append(_varstr[(int) (14)]+";");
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
// The split gives one entry per reference. For example, "A;B" yields two candidates for
// _chkcontgmaref.
_var_v_bergref = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_varstr[(int) (8)]);
_var_v_bergref_found = "";
_var_z_bergref = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_varstr[(int) (9)]);
_var_z_bergref_found = "";
// This separator opens the first locator column. Case 63 adds the separator for the second.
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
// This writes the locator mapped to the first qualifying reference. If the reference is missing
// from _liste_gma, the column stays empty.
_vartowrite.Append(BA.ObjectToString(de.torrerix.udxlog.starter._liste_gma.Get((Object)(_var_v_bergref_found))));
if (true) break;

// The loop also stops when the matched reference has no map entry. Later references are never
// tried.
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
// This is the separator between the two locator columns. It is written even when neither column
// found a value.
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
_writer.Close();
 if (true) break;

case 78:
//C
this.state = 81;
;
de.torrerix.udxlog.starter._cl._lg("CL_2: "+BA.NumberToString(_liste_in.getSize()));
_finish_count = _liste_in.getSize();
de.torrerix.udxlog.starter._cl._lg("CL_3: "+BA.NumberToString(_finish_count));
// Sleep hands control back to the message loop, and the sub resumes at case 90. The database is
// closed only after this pause, and only on the path where no exception occurred.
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
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(de.torrerix.udxlog.export_service.getObject()),"Export_Fertig");
 if (true) break;

case 82:
//for
this.state = 77;
// A generic for-loop test. Since step is 1, only the first clause applies. If the list is empty,
// the limit is -1 and the body is skipped.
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
// This reuses _s, which is safe because the two locator loops run one after the other.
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
            // With no handler active, the exception propagates. Otherwise execution continues at
            // the handler step and the exception is recorded for LastException.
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
Map _daten = null;
Map _datentmp = null;
int _i = 0;
String[] _varstr = null;
String _tmpband = "";
String[] _vartime = null;
byte _modebyte = 0;
String[] _tmprst = null;
String _rcvd_locator = "";
double _tmpentfernung = 0.0;
String _tmpdatum = "";
}
}
