package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import java.util.Arrays;

public class export_service extends Service {

    public starter _starter = null;
    public dbutils _dbutils = null;
    public servicemodul _servicemodul = null;

    static export_service mostCurrent;
    public static BA processBA;
    public static String _filter = "";
    public static String _varsort = "";
    public static SQL _sql3 = null;
    public static List _liste_ref = null;
    public static String _expfad = "";
    public static String _lbl_own_call_value = "";
    public static String _exdatei = "";
    public static String _errdatei = "";
    public static byte _err_pos = 0;
    public static String _varfilter = "";
    public static boolean _rbtn_port_ja_check = false;
    public static boolean _rbtn_ref_ja_check = false;
    public static boolean _varfehler = false;
    public static int _finish_count = 0;

    /**
     * This is a resumable state machine. Each case runs one step and sets the next state, and
     * catchState chooses which case handles an exception; 0 means rethrow.
     */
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
        int _varqrg_raw = 0;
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
                        // _varfehler is static. It is cleared here and set by either catch block,
                        // so after the export it shows whether any step failed.
                        _varfehler = false;
                        _varqrg = "";
                        _varqrg_raw = (int) (0);
                        _varcheckref = (byte) (0);
                        _varcountexp = (int) (0);
                        // _vardate is created once for the whole run, not per row.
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
                        // The WHERE clause is appended only when _varfilter is longer than one
                        // character, but the text appended comes from _filter.
                        if (_varfilter.length() > 1) { 
                            this.state = 3;
                        }if (true) break;

                    case 3:
                        this.state = 6;
                        // _filter is inserted as raw SQL, so it must already be a complete
                        // condition.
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
                        // From here until case 18 clears catchState, an exception jumps to case 17
                        // instead of ending the routine.
                        this.catchState = 17;
                        this.state = 15;
                        if (true) break;

                    case 15:
                        this.state = 18;
                        this.catchState = 17;
                        // If this query throws, _liste_in stays the empty list created in case 0,
                        // so the row loop below runs zero times. _exdatei and _errdatei then keep
                        // whatever values they had before.
                        _liste_in = export_service.mostCurrent._dbutils._executememorytable(processBA, _sql3, _query_export.ToString(), (String[]) (Common.Null), (int) (0));
                        _expdateiname = _getdateiname();
                        _exdatei = _expdateiname +".csv";
                        _errdatei = _expdateiname +"_Error.txt";
                        if (true) break;

                    case 17:
                        this.state = 18;
                        this.catchState = 0;
                        export_service.mostCurrent._starter._cl._lg("Fehler bei erstellen der Liste");
                        export_service.mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
                        _varfehler = true;
                        // _err_pos 1 marks a failure while building the list, and 2 marks a
                        // failure on a row.
                        _err_pos = (byte) (1);
                        if (true) break;

                    case 18:
                        this.state = 19;
                        this.catchState = 0;
                        _liste_out.Initialize();
                        _liste_err.Initialize();
                        if (true) break;

                    case 19:
//for
                        this.state = 226;
                        this.step34 = 1;
                        // An empty result gives a limit of -1, so the loop body never runs.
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
                        // This catch target applies only to one row, so a failing row is logged
                        // and the loop continues with the next row.
                        this.catchState = 220;
                        this.state = 24;
                        if (true) break;

                    case 24:
                        this.state = 25;
                        this.catchState = 220;
                        _varqso = "";
                        _varqrg_raw = (int) (0);
                        // This assumes each row has at least eleven fields, indexes 0 to 10. A
                        // shorter row throws when it is used and is logged as an error row.
                        _varstr  = (String[]) (_liste_in.Get(_i));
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
                        // An eight-character date is read as yyyymmdd, e.g. "20230415" gives day
                        // "15", month "04" and year "2023".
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
                        // Only the first five characters are scanned for the first non-digit,
                        // which is taken as the date separator. A date shorter than five
                        // characters makes substring throw, so the row goes to the error list.
                        if (Common.IsNumber(_vardatumtosplit.substring((int) (_z-1),_z))==false) { 
                            this.state = 35;
                        }if (true) break;

                    case 35:
                        this.state = 36;
                        // The separator is backslash-escaped so that characters such as "." or "/"
                        // are matched literally by the regex split.
                        _vardatesplit = Common.Regex.Split("\\"+_vardatumtosplit.substring((int) (_z-1),_z),_varstr[(int) (1)]);
                        if (true) break;

                    case 36:
//select
                        this.state = 41;
                        // The length of the first part decides the order: two digits means day
                        // first and four means year first. Any other length leaves day and year as
                        // they were set by the previous row, because _vardate is not cleared
                        // between rows.
                        switch (BA.switchObjectToInt(_vardatesplit[(int) (0)].length(),(int) (2),(int) (4))) {
                            case 0: {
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
                        // Day, month and year are padded to two digits, so "5" becomes "05". The
                        // four-digit year is never touched.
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
                        // Only the hour is padded, e.g. "9:05" becomes "0905" in the output. A
                        // time without ":" makes _vartime[1] throw, so the row is sent to the
                        // error list.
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
                        _vartime[(int) (0)] = "0"+_vartime[(int) (0)];
                        if (true) break;

                    case 59:
                        this.state = 60;
                        export_service.mostCurrent._starter._cl._lg("varStr(6): "+Common.SmartStringFormatter("",(Object)(_varstr[(int) (6)]))+" ");
                        if (true) break;

                    case 60:
//if
                        this.state = 118;
                        // A band name such as "2m" or "70cm" contains an "m"; anything else is
                        // parsed as a numeric frequency below.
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
                        // Any mode other than cw, ssb or fm, including an empty one, falls into
                        // the "digi_" prefix.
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
                        // This match is case-sensitive, unlike the "m" test above, so "2M" picks
                        // no case, and _varqrg_raw keeps the 0 it was reset to at the start of the
                        // row.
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
                        // The key joins the mode prefix and the band text, e.g. "ssb_2m". The
                        // literal is only the default used when that key is absent, so a stored
                        // value overrides it.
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
                        if (_tmp[(int) (1)].length()>=2) { 
                            this.state = 111;
                        }
                        else {
                            this.state = 113;
                        }if (true) break;

                    case 111:
                        this.state = 114;
                        // With two or more decimals the value is taken as MHz and scaled, e.g.
                        // "144.300" gives 144300; a single decimal such as "7.1" goes to the
                        // branch below and is truncated to 7.
                        _varqrg_raw = (int) ((Double.parseDouble(_varstr[(int) (6)]))*1000);
                        if (true) break;

                    case 113:
                        this.state = 114;
                        _varqrg_raw = (int) ((Double.parseDouble(_varstr[(int) (6)])));
                        if (true) break;

                    case 114:
                        this.state = 117;
                        if (true) break;

                    case 116:
                        this.state = 117;
                        // This branch also covers a value with no dot, e.g. "14200" becomes 14200;
                        // a non-numeric value makes parseDouble throw, so the row goes to the
                        // error list.
                        _varqrg_raw = (int) ((Double.parseDouble(_varstr[(int) (6)])));
                        if (true) break;

                    case 117:
                        this.state = 118;
                        if (true) break;

                    case 118:
//if
                        this.state = 123;
                        // The threshold decides the unit suffix. For example 2321475 gives
                        // "2.321GHZ" and 144000 gives "144.000MHZ"; NumberFormat2 always prints
                        // exactly three decimals without grouping.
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
                        // An empty field 8 leaves the own reference as "", and that empty string
                        // is then checked by _chkcontgmaref.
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
                        // The loop does not stop at the first hit. When several references in the
                        // field pass the check, the last one wins.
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
                        // _chkcontgmaref. It compares against the string form of true, so _chk_ref
                        // must return that exact text.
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
                        if (export_service.mostCurrent._servicemodul._chk_ref(processBA,_var_v_bergref[_b]).equals(BA.ObjectToString(true))) { 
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
                        if (export_service.mostCurrent._servicemodul._chk_ref(processBA,_var_z_bergref[_b]).equals(BA.ObjectToString(true))) { 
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
                        // The comment text is passed through _trenncomment with argument 2 before
                        // it goes into the last column.
                        _varkommentar = export_service.mostCurrent._servicemodul._trenncomment(processBA,_varstr[(int) (10)],(byte) (2));
                        if (true) break;

                    case 177:
//if
                        this.state = 182;
                        // The "/p" suffix is added to the own call only when the portable option
                        // is on and field 8 is not empty. Apart from that, both lines below have
                        // the same column layout.
                        if (_rbtn_port_ja_check==true && _varstr[(int) (8)].length()>0) { 
                            this.state = 179;
                        }
                        else {
                            this.state = 181;
                        }if (true) break;

                    case 179:
                        this.state = 182;
                        // Column order: version tag, own call, own reference, dd/mm/yyyy, HHMM,
                        // frequency, mode, field 3, other reference, comment. None of the fields
                        // is quoted, so a comma inside any of them shifts the columns.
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
                        // _varcheckref counts how many of the two chosen references pass
                        // _chkcontgmaref, so it ends up as 0, 1 or 2.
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
                        // A row with no matching reference is exported only when the reference
                        // option is on. Otherwise it may instead be queued in _liste_ref, below.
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
                        // This tests the raw fields 8 and 9 rather than the chosen references, so
                        // a row can be queued when the text looks like a reference pattern even
                        // though no check accepted it.
                        if (Common.Regex.IsMatch("[A-Za-z]{2,4}-\\d{3,6}",_varstr[(int) (8)])  || Common.Regex.IsMatch("[A-Za-z]{2,4}-\\d{3,6}",_varstr[(int) (9)])) { 
                            this.state = 205;
                        }if (true) break;

                    case 205:
                        this.state = 206;
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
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
                        // Fields from index 2 onward are joined with "$" after the formatted date;
                        // the trailing "$$" marks the end of the record.
                        _sb.Append("$").Append(_varstr[_z]);
                        if (true) break;

                    case 209:
                        this.state = 210;
                        _sb.Append("$$");
                        // _liste_ref is static and is only appended to here. It is never created
                        // or cleared in this routine, so it must be initialized beforehand and it
                        // keeps growing across exports.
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
                        // This test is always true here, since the else branch is reached only
                        // when _varcheckref is at least 1.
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
                        // _varqso is reset at the start of each row, so for a row that fails
                        // before its line is built this is empty.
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
                        // Every field, including the last one, is followed by a comma. Then comes
                        // " == " and the partial export line.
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
                        // The error file is written only when at least one row failed, and the CSV
                        // only when at least one row was exported. An export that matches nothing
                        // writes no CSV.
                        if (_liste_err.getSize()>0) { 
                            this.state = 231;
                        }if (true) break;

                    case 231:
                        this.state = 234;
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
                        File.WriteList(_expfad,_exdatei,_liste_out);
                        if (true) break;

                    case 240:
                        this.state = 243;
                        // _finish_count is left unchanged when either write throws, because the
                        // catch at 242 skips this step.
                        _finish_count = _varcountexp;
                        if (true) break;

                    case 242:
                        this.state = 243;
                        this.catchState = 0;
                        // A write failure only shows a toast. Control still reaches 243, so the
                        // database is closed and Export_Fertig is called in every case.
                        Common.ToastMessageShow(BA.ObjectToCharSequence(export_service.mostCurrent._starter._loc._localize("txt_err_3")), true);
                        if (true) break;

                    case 243:
                        this.state = -1;
                        this.catchState = 0;
                        // The routine pauses for 100 ms before closing the shared _sql3 connection
                        // and notifying. It resumes at state 262.
                        Common.Sleep(processBA, this, 100);
                        this.state = 262;
                        return;

                    case 262:
                        this.state = -1;
                        // _sql3 is closed here, so it has to be opened again before the next
                        // export.
                        _sql3.Close();
                        // Export_Fertig is called on this service by name, so renaming that sub
                        // breaks the notification without any compile error.
                        Common.CallSubNew(processBA, export_service.getObject(),"Export_Fertig");
                        if (true) break;
                    }
                } catch (Exception e) {
                    // When catchState is 0 the exception leaves resume. Otherwise execution
                    // continues at the handler case, with the exception stored so LastException
                    // can read it.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
}
