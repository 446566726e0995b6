package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import java.util.Arrays;

//Service
public class export_service extends Service {
	static export_service mostCurrent;

	public static BA processBA;
	public static Map _map_contest;
	public static boolean _varfehler = false;
	public static String _lbl_own_call_value = "";
	public static String _exdatei = "";
	public static String _expfad = "";
	public static int _finish_err_count = 0;

	public static int _finish_count = 0;
	public static SQL _sql3 = null;
	public static String _varfilter = "";
	public static String _varsort = "";

	public static byte _err_pos = 0;

	public static File.TextWriterWrapper _writer = null;
	public main _main = null;
	public starter _starter = null;
	public dbutils _dbutils = null;
	public servicemodul _servicemodul = null;

	// Writes the (filtered, sorted) log as a Cabrillo file; runs as a resumable state machine
	public static class ResumableSub_CBR_Export_Service extends BA.ResumableSub {
		int limit30;
		int step30;
		List _liste_in = null;
		StringBuilderWrapper _query_export = null;
		StringBuilderWrapper _vartowrite = null;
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
			// Each case sets the next state before doing its work, so a thrown exception jumps to
			// catchState instead of re-running the step.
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
							// From here until case 43 resets it, any exception in the try region
							// lands in case 43, which sets _varfehler and still finishes in case
							// 44.
							case 11:
								state = 44;
								catchState = 43;
								state = 13;
								continue;
							case 13:
								state = 14;
								catchState = 43;
								// column widths for the fixed-width QSO lines
								_cb_max_call = (byte) (int) (Double.parseDouble(_sql3.ExecQuerySingleResult("SELECT max(length(Call)) FROM log")) + 1.0);
								// Exchange widths are the longest report minus 2. For "59001" (5)
								// that gives 3, the length of "001" after the 2-character RST. An
								// empty log makes max() return no number and fails the parse.
								_cb_max_recive = (byte) (int) (Double.parseDouble(_sql3.ExecQuerySingleResult("SELECT max(length(Recive)) FROM log")) - 2.0);
								_cb_max_sende = (byte) (int) (Double.parseDouble(_sql3.ExecQuerySingleResult("SELECT max(length(Send)) FROM log")) - 2.0);
								_err_pos = 1;
								_liste_in.Initialize();
								// The list is reassigned here, so the Initialize above only
								// ensures a valid list exists if this call throws before
								// returning.
								_liste_in = dbutils._executememorytable(processBA, _sql3, _query_export.ToString(), (String[]) Common.Null, 0);
								Common.LogImpl("747448098", "CL_1: " + BA.NumberToString(_liste_in.getSize()), 0);
								// The file name is set before any row is formatted, and rows are
								// collected in memory so the file is only written when every row
								// formats without error.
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
								// The loop runs from 0 to size-1 in steps of 1. Case 45 tests the
								// bound, case 46 increments.
								limit30 = _liste_in.getSize() - 1;
								_i = 0;
								state = 45;
								continue;
							case 19:
								state = 20;
								_varstr = (String[]) _liste_in.Get(_i);
								_vartowrite.Initialize();
								_vartowrite.Append("QSO: ");
								_vartowrite.Append(servicemodul._qrg_cbr(processBA, _varstr[6])).Append(" ");
								_vartowrite.Append(BA.ObjectToString(starter._mode_cbr.GetDefault(_varstr[7], "  ")) + " ");
								// The date column holds a yyyymmdd string, so "20240315" becomes
								// "2024-03-15". Strings shorter than 6 characters throw and abort
								// the export.
								_vardate = Common.SmartStringFormatter("", _varstr[1].substring(0, 4)) + "-"
										+ Common.SmartStringFormatter("", _varstr[1].substring(4, 6)) + "-"
										+ Common.SmartStringFormatter("", _varstr[1].substring(6));
								_vartowrite.Append(_vardate + " ");
								_vartime = Regex.Split(":", _varstr[2]);
								// Times are taken as hh:mm, so "14:05" becomes "1405". A time
								// without a colon throws.
								_vartowrite.Append(_vartime[0] + _vartime[1] + " ");
								_vartowrite.Append(_lbl_own_call_value + " ");
								// Modes not in _mode_map give 0. Those rows keep the _tmprst array
								// from the previous row, and on the very first row _tmprst is
								// null.
								_modebyte = (byte) (int) BA.ObjectToNumber(starter._mode_map.GetDefault(_varstr[7].toUpperCase(), 0));
								continue;
							case 20:
								state = 29;
								if (_modebyte > 0) {
									state = 22;
								}
								continue;
							case 22:
								state = 23;
								// Padding first to "" keeps substring below from seeing null for a
								// mode code other than 1 or 2, which leaves both fields empty.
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
								// Two spaces are added so substring(0, 4) always succeeds. Twelve
								// spaces pad the exchange up to the column width, so exchanges are
								// cut at _cb_max_sende and widths over 12 plus the text length
								// throw.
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
								// The fields are fixed width: 4 characters for the RST,
								// _cb_max_sende for the exchange, then the call padded to
								// _cb_max_call.
								_vartowrite.Append(_tmprst[0].substring(0, 4));
								_vartowrite.Append(_tmprst[1].substring(0, _cb_max_sende));
								// Thirteen pad spaces allow calls up to 12 characters, plus the
								// one extra column, without substring going out of range.
								String s = _tmpcall = _varstr[3] + "             ";
								_vartowrite.Append(s.substring(0, _cb_max_call));
								// The mode is looked up again because _modebyte was not changed
								// since case 19. The received side repeats the same split as the
								// sent side.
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
								// Each finished line is buffered and written only in case 40.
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
								// The QSO lines sit between the header lines and the END-OF-LOG
								// trailer that closes the file.
								_writer.WriteList(_listetowrite);
								_writer.WriteLine("END-OF-LOG:");
								_writer.Close();
								continue;
							case 41:
								state = 44;
								// Both the empty-list path and the post-write path sleep 100 ms
								// and then resume in case 47, which closes the database. The error
								// path skips this and leaves _sql3 open.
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
								// _liste_in is null here if the query throws before it returns.
								Common.LogImpl("747448203", "CL_2: " + BA.NumberToString(_liste_in.getSize()), 0);
								// The finish count is the number of rows read, whether or not an
								// error occurred. The error count is always reset to 0 here.
								_finish_count = _liste_in.getSize();
								Common.LogImpl("747448205", "CL_3: " + BA.NumberToString(_finish_count), 0);
								_finish_err_count = 0;
								Common.LogImpl("747448209", "CBR_Export_Service Finish", 0);
								// The caller is notified in every path, and _varfehler tells it
								// whether the export failed.
								Common.CallSubNew(processBA, getObject(), "Export_Fertig");
								continue;
							case 45: {
								state = 40;
								int step30 = this.step30;
								// Step 30 is the generic B4A loop test that supports either
								// direction. Here the step is always +1.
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
					// Outside a guarded region the exception propagates. Inside one, it is stored
					// on processBA and execution continues at the handler state.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					processBA.setLastException(e);
				}
			}
		}
	}
}
