package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import java.util.Arrays;

/**
 * Android service that runs the log export. Its settings and results are kept in static fields, so
 * they are shared by every caller of the service.
 */
public class export_service extends Service {

	static export_service mostCurrent;
	public static BA processBA;
public static String _errdatei = "";
public static String _exdatei = "";
public static String _exdatei_gma = "";
public static anywheresoftware.b4a.sql.SQL _sql3 = null;
public static boolean _varfehler = false;
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
public de.torrerix.udxlog.main _main = null;
public de.torrerix.udxlog.starter _starter = null;
public de.torrerix.udxlog.dbutils _dbutils = null;
public de.torrerix.udxlog.servicemodul _servicemodul = null;
public static String _filter = "";
public static String _varfilter = "";
public static String _varsort = "";
public static boolean _chk_locator = false;
public static String _varexpmode = "";
public static boolean _rbtn_port_ja_check = false;
public static String _lbl_own_call_value = "";
public static String _spn_adif_exp_value = "";
public static boolean _chk_own_locator = false;
public static String _expfad = "";
public static int _finish_count = 0;
public static int _finish_err_count = 0;
public static anywheresoftware.b4a.objects.collections.List _liste_adif_head = null;
public static anywheresoftware.b4a.objects.collections.List _liste_eqsl_head = null;
public static anywheresoftware.b4a.objects.collections.List _liste_eqsl_home = null;
public static anywheresoftware.b4a.objects.collections.List _liste_eqsl_port = null;
public static String _gma_up_user = "";
public static String _gma_up_pw = "";
public static anywheresoftware.b4a.objects.collections.Map _mapu = null;
public static byte _err_pos = (byte)0;

    // Reads the log table, writes the ADIF export file(s) and collects the eQSL lists.
    public static class ResumableSub_AdifExport_Service extends BA.ResumableSub {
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
        List _liste_in = null;
        List _liste_out = null;
        List _liste_err = null;
        List _liste_out_id = null;
        StringBuilderWrapper _varqso = null;
        StringBuilderWrapper _varqsosigs = null;
        String _vardatum = "";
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

        /**
         * Runs the routine as a state machine. "state" picks the next step. "catchState" is the
         * step an exception jumps to, and a catchState of 0 means the exception is rethrown. Loops
         * are split into an init state, a test state and an increment state.
         */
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
                                    // parts are joined without padding or separators, and the
                                    // result serves as created_timestamp and as the GMA_Upload
                                    // mark.
                                    String year = BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
                                    String month = BA.NumberToString(DateTime.GetMonth(DateTime.getNow()));
                                    String day = BA.NumberToString(DateTime.GetDayOfMonth(DateTime.getNow()));
                                    String hour = BA.NumberToString(DateTime.GetHour(DateTime.getNow()));
                                    String minute = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()));
                                    _timestamp = year + month + day + hour + minute
                                            + BA.NumberToString(DateTime.GetSecond(DateTime.getNow()));
                                    _liste_in.Initialize();
                                    _liste_out.Initialize();
                                    _liste_err.Initialize();
                                    export_service._liste_adif_head.Initialize();
                                    _liste_out_id.Initialize();
                                    export_service._liste_eqsl_home.Initialize();
                                    export_service._liste_eqsl_port.Initialize();
                                    _query_export = new StringBuilderWrapper();
                                    _query_export.Initialize();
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
                                // The length of _varfilter decides whether a WHERE clause is
                                // added, but the clause text comes from _filter. A value of one
                                // character or none counts as no filter.
                                if (export_service._varfilter.length() > 1) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 6;
                                _query_export.Append(" WHERE " + export_service._filter + " COLLATE NOCASE");
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 12;
                                // The sort clause is added only when _varsort has more than one
                                // character.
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
                                // If the query fails, step 17 sets _varfehler and the export goes
                                // on with _liste_in, which is still the empty list set up in step
                                // 0. In that case no record is processed.
                                state = 18;
                                catchState = 17;
                                state = 15;
                                continue;
                            case 15:
                                state = 18;
                                catchState = 17;
                                _liste_in = dbutils._executememorytable(export_service.processBA,
                                        export_service._sql3, _query_export.ToString(), (String[]) Common.Null, 0);
                                // The file names are set only when the query succeeds. The .adi
                                // file, the _GMA.adi file and the _Error.txt file all share the
                                // base name from _getdateiname.
                                _expdateiname = export_service._getdateiname();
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
                                export_service._liste_adif_head.Clear();
                                export_service._liste_adif_head.Add("UDXLog ADIF Export File");
                                export_service._liste_adif_head.Add("<adif_ver:5>3.0.4");
                                // Each ADIF field is written as <name:length>value, where length
                                // is the character count of the value. For example,
                                // "<programid:6>UDXLog" has 6 because "UDXLog" has six characters.
                                export_service._liste_adif_head.Add("<created_timestamp:"
                                        + BA.NumberToString(_timestamp.length()) + ">" + _timestamp);
                                export_service._liste_adif_head.Add("<programid:6>UDXLog");
                                export_service._liste_adif_head.Add("<programversion:"
                                        + BA.NumberToString(main._varversion.length()) + ">" + main._varversion);
                                // The userdef lines declare extra field names in the header. Later
                                // records can then use these names as their own ADIF fields.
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
                                // The eQSL header is a copy of the ADIF header with "<EOH>\n"
                                // added at the end. The GMA extras added later in step 346 never
                                // reach it.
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
                                export_service._liste_eqsl_head.Add("<EOH>\n");
                                Common.LogImpl("746989405", "ADIF Header erstellt", 0);
                                continue;
                            case 23:
                                state = 352;
                                // With no rows, the per-record loop and the file writing are
                                // skipped, but the GMA marking in step 352 and the results in step
                                // 371 still run.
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
                                limit66 = _liste_in.getSize() - 1;
                                _i = 0;
                                state = 374;
                                continue;
                            case 28:
                                state = 29;
                                continue;
                            case 29:
                                state = 334;
                                // Each record has its own try block. An exception in one record
                                // sends it to step 329, which adds it to the error list, and the
                                // loop goes on with the next record.
                                catchState = 329;
                                state = 31;
                                continue;
                            case 31:
                                state = 32;
                                catchState = 329;
                                _varstr_8 = "";
                                _varstr_9 = "";
                                _varstr_10 = "";
                                _varfoundref_v = 0;
                                _varfoundref_z = 0;
                                _vargmarefv = "";
                                _vargmarefz = "";
                                // The per-record buffers and reference flags are reset here, so no
                                // data carries over from the record before.
                                _varqso.Initialize();
                                _varqsosigs.Initialize();
                                _varstr = (String[]) _liste_in.Get(_i);
                                _vardate = new String[3];
                                Arrays.fill(_vardate, "");
                                continue;
                            case 32:
                                // date is either already yyyyMMdd or has separators
                                state = 51;
                                // A date of exactly 8 characters is taken as yyyyMMdd and used as
                                // it is.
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
                                limit83 = 5;
                                // Looks at the first five characters for a separator. The first
                                // character that is not a digit is used to split the whole date,
                                // with a backslash in front so the regex treats it as a literal.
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
                                _vardatesplit = Regex.Split("\\" + _vardatumtosplit.substring(_z - 1, _z), _varstr[1]);
                                continue;
                            case 43:
                                {
                                    state = 48;
                                    // If the first part has 2 characters, the date is day-first,
                                    // as in dd.mm.yyyy. If it has 4 characters, the date is
                                    // year-first. For any other length _vardate stays empty, so
                                    // the date becomes "".
                                    int dateFormat = BA.switchObjectToInt(_vardatesplit[0].length(), 2, 4);
                                    if (dateFormat != 0) {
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
                                _vardate[0] = _vardatesplit[2];
                                _vardate[2] = _vardatesplit[0];
                                continue;
                            case 48:
                                state = 49;
                                _vardate[1] = _vardatesplit[1];
                                // Leaves the scan after the first separator is found. Later
                                // characters are not checked.
                                state = 50;
                                continue;
                            case 49:
                                state = 377;
                                continue;
                            case 50:
                                state = 51;
                                // The parts are put together as year, month, day. For example, day
                                // "05", month "03", year "2000" give "20000305".
                                _vardatum = _vardate[2] + _vardate[1] + _vardate[0];
                                continue;
                            case 51:
                                state = 52;
                                // Only the first two parts of the time, hours and minutes, go into
                                // time_on. This gives four characters for "hh:mm" input.
                                _vartime = Regex.Split(":", _varstr[2]);
                                _varqso.Append("<qso_date:8>" + _vardatum);
                                _varqso.Append("<time_on:4>" + _vartime[0] + _vartime[1]);
                                _varqso.Append("<call:" + BA.NumberToString(_varstr[3].length()) + ">" + _varstr[3]);
                                continue;
                            case 52:
                                // band name (contains "m") or frequency
                                state = 75;
                                // A value with "m" in it is a band name. Any other value is a
                                // frequency.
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
                                // The spellings "1,2cm", "1.2cm" and "1,25cm" are all written as
                                // the single band value "1.25cm".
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
                                // A decimal part of two or more digits is taken as MHz as it is. A
                                // shorter decimal part, or no dot at all, is taken as kHz and
                                // divided by 1000. For example, "14074" becomes 14.074.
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
                                // A report longer than three characters carries a contest number,
                                // except in FT8. The split is 2 characters for FM and SSB and 3
                                // for other modes. For example, SSB "59012" gives rst_sent "59",
                                // and the rest "012" is checked.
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
                                // If the rest after the report is numeric, srx is used, otherwise
                                // srx_string. Either way the field holds the whole column value,
                                // not just the rest.
                                if (Common.IsNumber(_tmprst[1])) {
                                    state = 87;
                                    continue;
                                }
                                state = 89;
                                continue;
                            case 87:
                                state = 90;
                                _varqso.Append("<srx:" + BA.NumberToString(_varstr[4].length()) + ">" + _varstr[4]);
                                continue;
                            case 89:
                                state = 90;
                                _varqso.Append("<srx_string:" + BA.NumberToString(_varstr[4].length()) + ">"
                                        + _varstr[4]);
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
                                // column. The contest part goes to stx or stx_string.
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
                                _varqso.Append("<stx:" + BA.NumberToString(_varstr[5].length()) + ">" + _varstr[5]);
                                continue;
                            case 106:
                                state = 107;
                                _varqso.Append("<stx_string:" + BA.NumberToString(_varstr[5].length()) + ">"
                                        + _varstr[5]);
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
                                _tmpref = servicemodul._chk_ref(export_service.processBA, _var_v_bergref[_b].trim());
                                continue;
                            case 116:
                                state = 119;
                                // Only SOTA and GMA references count. The first one that matches
                                // ends the loop, as step 118 jumps to the exit state 120.
                                if (!_tmpref.equals("SOTA") && !_tmpref.equals("GMA")) {
                                    continue;
                                }
                                state = 118;
                                continue;
                            case 118:
                                state = 119;
                                _vargmarefv = _var_v_bergref[_b].trim();
                                _varfoundref_v = 1;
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
                                continue;
                            case 130:
                                state = 381;
                                continue;
                            case 131:
                                state = 132;
                                continue;
                            case 132:
                                state = 133;
                                // _varqsosigs was reset in step 316 and is not filled in this
                                // routine, so this appends an empty string.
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
                                // A comment that starts with "<" and contains ">" and ":" is split
                                // into ADIF fields. Each field is written again with umlauts
                                // replaced and its length worked out anew.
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
                                // The length is taken after the umlaut replacement, so it matches
                                // the text that is written.
                                _varqso.Append("<" + Common.SmartStringFormatter("", _k) + ":"
                                        + Common.SmartStringFormatter("", _s.length()) + ">"
                                        + Common.SmartStringFormatter("", _s));
                                continue;
                            case 142:
                                state = 145;
                                continue;
                            case 144:
                                state = 145;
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
                                // A partner locator is added only if the comment fields did not
                                // already supply gridsquare, and only for a partner summit found
                                // in starter._liste_gma.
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
                                // The own locator is looked up by the own SOTA/GMA reference in
                                // the same summit table.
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
                                // The "/p" suffix is used only in ADIF modes with an own call set
                                // and an own reference column that is not empty. The length adds 2
                                // for the suffix.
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
                                // Columns from index 11 are cleaned only when the row has more
                                // than 13 columns, so columns 13 and 14 are read only in that
                                // case.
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
                                // An exception while one column is checked blanks that column
                                // only, through step 180, and the record goes on.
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
                                // A filled QSL sent or received date also writes the matching Y
                                // flag.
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
                                // In MY_CITY mode the own references also go out as my_city. In
                                // that mode the reference map is built only when the export mode
                                // is ADIF_GMA.
                                if (export_service._spn_adif_exp_value.equals("MY_CITY")) {
                                    state = 195;
                                    continue;
                                }
                                state = 210;
                                continue;
                            case 195:
                                state = 196;
                                _varqso.Append("<my_city:" + BA.NumberToString(_varstr_8.length()) + ">" + _varstr_8);
                                // This pass over the own references again finds the SOTA/GMA
                                // reference. It does not stop at the first match, so the last
                                // match wins.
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
                                // The partner references also go out as qth. Their map uses no
                                // prefix, while the own map uses "my_".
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
                                // Each map holds field text as keys and a reference type as
                                // values. With at most one entry on each side, one record is
                                // written from the first entry.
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
                                _varqso.Append(BA.ObjectToString(_mapvom.GetKeyAt(0)));
                                continue;
                            case 222:
                                state = 231;
                                // A WWFF reference also gets the my_sig and my_sig_info pair. The
                                // value is the part after ">" in the field text.
                                if (_mapvom.GetValueAt(0).equals("my_WFF")) {
                                    state = 224;
                                }
                                continue;
                            case 224:
                                state = 225;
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
                                // _addtolist_jn decides from the found-reference flags whether the
                                // record goes into the ADIF output. The eQSL lists get the record
                                // either way.
                                if (export_service._addtolist_jn(_varfoundref_v, _varfoundref_z)) {
                                    state = 248;
                                }
                                continue;
                            case 248:
                                state = 249;
                                _liste_out.Add(_varqso.ToString());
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
                                // Each pass builds one record. It takes the first entry of each
                                // reference type and keeps the repeats for the next pass. The loop
                                // ends when both maps are empty. For example, two WWFF and one
                                // SOTA give a first pass with WWFF1 and SOTA, and a second pass
                                // with WWFF2.
                                if (_mapvom.getSize() <= 0 && _mapzum.getSize() <= 0) {
                                    continue;
                                }
                                state = 254;
                                continue;
                            case 254:
                                state = 255;
                                _tmpsb.Initialize();
                                // Each split record starts with the shared QSO fields built so
                                // far.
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
                                // _maptmpvom marks the types already used in this pass. A repeat
                                // of a type is moved to _maptransvervom.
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
                                _varqso.Append("<my_sig:4>wwff<my_sig_info:")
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
                                _maptransvervom.Put(_mapvom.GetKeyAt(_t), _mapvom.GetValueAt(_t));
                                continue;
                            case 276:
                                state = 389;
                                continue;
                            case 277:
                                state = 278;
                                // The map is rebuilt from the deferred entries only. This makes
                                // each pass smaller until none remain.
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
                                _varqso.Append("<sig:4>wwff<sig_info:")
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
                                // The flags show whether this pass used own or partner references.
                                // The ID is added once for each written record, so an ID can
                                // appear more than once.
                                if (export_service._addtolist_jn(_expvom, _expzum)) {
                                    state = 319;
                                }
                                continue;
                            case 319:
                                state = 320;
                                _liste_out.Add(_tmpsb.ToString() + "<eor>");
                                _liste_out_id.Add(_varstr[0]);
                                _varcountexp++;
                                continue;
                            case 320:
                                state = 252;
                                continue;
                            case 321:
                                state = 322;
                                continue;
                            case 322:
                                state = 327;
                                // eQSL records are split into portable, with an own reference, and
                                // home. They get the base QSO text, not the split records.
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
                                // The error line is the raw column values joined by commas, then "
                                // == ", then the QSO text built so far in lower case.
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
                                // The error file is written only when at least one record failed.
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
                                // The file is opened in append mode. An existing file of the same
                                // name is added to, not replaced.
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
                                // The GMA file goes to the internal cache. The login lines are
                                // added to the shared header only after the normal file has been
                                // written, so the normal file does not contain them.
                                export_service._writer.Initialize(File.OpenOutput(File.getDirInternalCache(),
                                        export_service._exdatei_gma, true).getObject());
                                export_service._liste_adif_head.Add("<GMA_USER:"
                                        + BA.NumberToString(export_service._gma_up_user.length()) + ">"
                                        + export_service._gma_up_user);
                                export_service._liste_adif_head.Add("<GMA_PSWD:"
                                        + BA.NumberToString(export_service._gma_up_pw.length()) + ">"
                                        + export_service._gma_up_pw);
                                // The header of this file ends with its own "<EOH>" line, unlike
                                // the normal file, which writes it separately.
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
                                // The columns are created first so the UPDATE below does not fail
                                // on an older table.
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
                                // Builds a comma-separated ID list for the IN clause. For example,
                                // the IDs 4 and 9 give "4,9".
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
                                // The results are handed over through _mapu. _finish_count is set
                                // again here from _liste_out, so this count is the final one.
                                export_service._mapu.Put("ADIF_Header", export_service._liste_eqsl_head.getObject());
                                export_service._mapu.Put("Liste_Home", export_service._liste_eqsl_home.getObject());
                                export_service._mapu.Put("Liste_Port", export_service._liste_eqsl_port.getObject());
                                export_service._finish_count = _liste_out.getSize();
                                export_service._finish_err_count = _liste_err.getSize();
                                // Waits 100 ms. Step 400 then closes the database and raises
                                // Export_Fertig.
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
                                export_service._sql3.Close();
                                Common.CallSubNew(export_service.processBA, export_service.getObject(),
                                        "Export_Fertig");
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // Without an active catch state the exception goes to the caller. Otherwise it
                    // is stored for LastException, and the routine goes on at the catch step.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    export_service.processBA.setLastException(e);
                }
            }
        }
    }
}
