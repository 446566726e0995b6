package de.torrerix.udxlog;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.Arrays;

public class sbw_abrechnung extends Service {

	/**
	 * Collects entries whose band is not one of the ten known bands. _sbwgetdaten only adds to it
	 * and does not clear it.
	 */
	public static List _listeerr;
	static sbw_abrechnung mostCurrent;
	public static BA processBA;

	/**
	 * One entry of the summit list: date, time, call, band, mode and the
	 * summits at both ends of the contact.
	 */
	public static class _sbw_liste {
		public String Band;
		public String Call;
		public String Datum;
		public String ID;
		public boolean IsInitialized;
		public String Kommentar;
		public String Mode;
		public String Zeit;
		public String vomBerg;
		public String zumBerg;
		/**
		 * Sets every text field to "". _sbwgetdaten calls toLowerCase on vomBerg, zumBerg and
		 * Band, so a null there would throw.
		 */
		public void Initialize() {
			IsInitialized = true;
			ID = "";
			Datum = "";
			Zeit = "";
			Call = "";
			Band = "";
			Mode = "";
			vomBerg = "";
			zumBerg = "";
			Kommentar = "";
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Builds the report rows for a summit, sorted by band and by direction
	 * (from the summit, to the summit). Each row holds a header and the
	 * collected calls; the number of distinct calls per band and direction
	 * is returned as well, 40 fields in all. Entries whose band is not one
	 * of the known bands are added to _listeerr.
	 */
	public static String[] _sbwgetdaten(List _eintragee, String _berg, String _alteberge) throws Exception {
		StringBuilderWrapper _vomberg2m = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg2m = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg70cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg70cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg23cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg23cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg13cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg13cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg9cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg9cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg6cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg3cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg12cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg6cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg3cm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg12cm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg6mm = new StringBuilderWrapper();
		StringBuilderWrapper _vomberg4mm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg6mm = new StringBuilderWrapper();
		StringBuilderWrapper _zumberg4mm = new StringBuilderWrapper();
		_vomberg2m.Initialize();
		_zumberg2m.Initialize();
		_vomberg70cm.Initialize();
		_zumberg70cm.Initialize();
		_vomberg23cm.Initialize();
		_zumberg23cm.Initialize();
		_vomberg13cm.Initialize();
		_zumberg13cm.Initialize();
		_vomberg9cm.Initialize();
		_zumberg9cm.Initialize();
		_vomberg6cm.Initialize();
		_zumberg6cm.Initialize();
		_vomberg3cm.Initialize();
		_zumberg3cm.Initialize();
		_vomberg12cm.Initialize();
		_zumberg12cm.Initialize();
		_vomberg6mm.Initialize();
		_zumberg6mm.Initialize();
		_vomberg4mm.Initialize();
		_zumberg4mm.Initialize();
		final Map _in_berg2m = new Map();
		final Map _out_berg2m = new Map();
		final Map _in_berg70cm = new Map();
		final Map _out_berg70cm = new Map();
		final Map _in_berg23cm = new Map();
		final Map _out_berg23cm = new Map();
		final Map _in_berg13cm = new Map();
		final Map _out_berg13cm = new Map();
		final Map _in_berg9cm = new Map();
		final Map _out_berg9cm = new Map();
		final Map _in_berg6cm = new Map();
		final Map _out_berg6cm = new Map();
		final Map _in_berg3cm = new Map();
		final Map _out_berg3cm = new Map();
		final Map _in_berg12cm = new Map();
		final Map _out_berg12cm = new Map();
		final Map _in_berg6mm = new Map();
		final Map _out_berg6mm = new Map();
		final Map _in_berg4mm = new Map();
		final Map _out_berg4mm = new Map();
		_in_berg2m.Initialize();
		_out_berg2m.Initialize();
		_in_berg70cm.Initialize();
		_out_berg70cm.Initialize();
		_in_berg23cm.Initialize();
		_out_berg23cm.Initialize();
		_in_berg13cm.Initialize();
		_out_berg13cm.Initialize();
		_in_berg9cm.Initialize();
		_out_berg9cm.Initialize();
		_in_berg6cm.Initialize();
		_out_berg6cm.Initialize();
		_in_berg3cm.Initialize();
		_out_berg3cm.Initialize();
		_in_berg12cm.Initialize();
		_out_berg12cm.Initialize();
		_in_berg6mm.Initialize();
		_out_berg6mm.Initialize();
		_in_berg4mm.Initialize();
		_out_berg4mm.Initialize();
		String[] _be = new String[3];
		Arrays.fill(_be, "");
		String[] _alteb = new String[3];
		Arrays.fill(_alteb, "");
		// Up to two summit names, separated by "/". Only the first two parts are used.
		if (_berg.contains("/")) {
			_be = Regex.Split("/", _berg);
		} else {
			_be[0] = _berg;
			_be[1] = "";
		}
		// Old names are separated by ",". Only the first two parts are used.
		if (_alteberge.contains(",")) {
			_alteb = Regex.Split(",", _alteberge);
		} else {
			_alteb[0] = _alteberge;
			_alteb[1] = "";
		}
		// Names are lower-cased first and then have ä, ö, ü and ß spelled out, the same way as the
		// entry names below. Example: "Höhe" becomes "hoehe".
		String _bergw = _be[0].toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
		String _bergw2 = _be[1].toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
		// empty names are replaced by a text that no summit name contains
		if (_bergw.equals("")) {
			// String.contains("") is true for every string, so without the marker an empty second
			// name would let every entry match.
			_bergw = "/#\\";
		}
		if (_bergw2.equals("")) {
			_bergw2 = "/#\\";
		}
		// The old names get the same marker so an empty part cannot match every entry.
		if (_alteb[0].equals("")) {
			_alteb[0] = "/#\\";
		}
		if (_alteb[1].equals("")) {
			_alteb[1] = "/#\\";
		}
		// An empty list skips the loop, so every count is "0".
		final int _limit = _eintragee.getSize() - 1;
		for (int _i = 0; _i <= _limit; _i++) {
			_sbw_liste _sbw_liste = new _sbw_liste();
			_sbw_liste.Initialize();
			_sbw_liste = (_sbw_liste) _eintragee.Get(_i);
			String _qw = _sbw_liste.vomBerg.toLowerCase().toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
			String _qh = _sbw_liste.zumBerg.toLowerCase().replace("ä", "ae").replace("ö", "oe").replace("ü", "ue").replace("ß", "ss");
			String _band;
			// A band text containing "m" in any case (so also "cm" and "mm") is used as a band
			// name. Anything else goes to servicemodul._qrg_band, with "" first turned into "0".
			if (_sbw_liste.Band.toLowerCase().contains("m")) {
				_band = _sbw_liste.Band;
			} else {
				if (_sbw_liste.Band.equals("")) {
					// The entry is the object held in _eintragee, so the caller's entry keeps Band
					// "0" afterwards.
					_sbw_liste.Band = BA.NumberToString(0);
				}
				_band = servicemodul._qrg_band(processBA, _sbw_liste.Band);
			}
			// contact from the summit; a mismatch only skips this part, the "to" side is still checked
			vomBerg:
			if (Common.Not(_qw.equals(""))) {
				// An empty _ext_gma_ref result means the name is matched against the names from
				// _berg. Any other result matches it against the names from _alteberge, which are
				// only lower-cased, not given the umlaut replacement that _qw got.
				if (servicemodul._ext_gma_ref(processBA, _qw).equals("")) {
					if (_qw.contains(_bergw) || _qw.contains(_bergw2)) {
						// Substring matching also accepts a longer name that contains the searched
						// one. So an entry naming "kleiner", "cottaer" or "hoher" is rejected
						// unless the first searched name contains the same word. The second name,
						// _bergw2, is not checked for these words.
						if (_qw.contains("kleiner") && Common.Not(_bergw.contains("kleiner"))) {
							Common.LogImpl("768550794", "Bärensteine, " + _qw + "<->" + _bergw, 0);
							break vomBerg;
						}
						if (_qw.contains("cottaer") && Common.Not(_bergw.contains("cottaer"))) {
							Common.LogImpl("768550796", "Spitzberge, " + _qw + "<->" + _bergw, 0);
							break vomBerg;
						}
						if (_qw.contains("hoher") && Common.Not(_bergw.contains("hoher"))) {
							Common.LogImpl("768550798", "Brand...., " + _qw + "<->" + _bergw, 0);
							break vomBerg;
						}
					} else {
						break vomBerg;
					}
				} else {
					if (_qw.contains(_alteb[0].toLowerCase()) || _qw.contains(_alteb[1].toLowerCase())) {
					} else {
						break vomBerg;
					}
				}
				// All spellings of the 1,2cm band become "1,2cm" before the lookup. _band keeps
				// the new value, so the "to" part below already sees it. This band is stored in
				// the builders and maps named 12cm.
				if (_band.equals("1.25cm") || _band.equals("1.2cm") || _band.equals("1,25cm")) {
					_band = "1,2cm";
				}
				// switchObjectToInt needs an exact match, and -1 falls through to default. A band
				// containing "m" keeps its original case, so "2M" or "70CM" ends up in _listeerr.
				final int _bandnr = BA.switchObjectToInt(_band, "2m", "70cm", "23cm", "13cm", "9cm", "6cm", "3cm", "1,2cm", "6mm", "4mm");
				switch (_bandnr) {
					case 0:
						// A new builder has length 0, so the header is written once per band and
						// direction, taken from the first matching entry in list order. Later
						// entries only add their call. Example: 2m entries at 10:05 and then 11:30
						// give a header showing 10:05.
						if (_vomberg2m.getLength() <= 1) {
							_vomberg2m.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						// The key is _getcall of the call, so entries whose calls give the same
						// key count once, and the map keeps the last full call put. The key count
						// is the distinct-call figure in the result.
						_in_berg2m.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 1:
						if (_vomberg70cm.getLength() <= 1) {
							_vomberg70cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg70cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 2:
						if (_vomberg23cm.getLength() <= 1) {
							_vomberg23cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg23cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 3:
						if (_vomberg13cm.getLength() <= 1) {
							_vomberg13cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg13cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 4:
						if (_vomberg9cm.getLength() <= 1) {
							_vomberg9cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg9cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 5:
						if (_vomberg6cm.getLength() <= 1) {
							_vomberg6cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg6cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 6:
						if (_vomberg3cm.getLength() <= 1) {
							_vomberg3cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg3cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 7:
						if (_vomberg12cm.getLength() <= 1) {
							_vomberg12cm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg12cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 8:
						if (_vomberg6mm.getLength() <= 1) {
							_vomberg6mm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg6mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 9:
						if (_vomberg4mm.getLength() <= 1) {
							_vomberg4mm.Append("vom Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_in_berg4mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					default:
						// An entry with an unknown band that matches on both sides is added twice,
						// here and in the "to" switch. _listeerr must be an initialized List
						// before any such entry occurs.
						_listeerr.Add(_eintragee.Get(_i));
						break;
				}
			}
			// contact to the summit
			if (Common.Not(_qh.equals(""))) {
				if (servicemodul._ext_gma_ref(processBA, _qh).equals("")) {
					if (_qh.contains(_bergw) || _qh.contains(_bergw2)) {
					} else {
						// continue is enough here because the "to" part is the last step for an
						// entry.
						continue;
					}
					if (_qh.contains("kleiner") && Common.Not(_bergw.contains("kleiner"))) {
						Common.LogImpl("768550864", "Bärensteine, " + _qh + "<->" + _bergw, 0);
						continue;
					}
					if (_qh.contains("cottaer") && Common.Not(_bergw.contains("cottaer"))) {
						Common.LogImpl("768550866", "Spitzberge, " + _qh + "<->" + _bergw, 0);
						continue;
					}
					if (_qh.contains("hoher") && Common.Not(_bergw.contains("hoher"))) {
						Common.LogImpl("768550868", "Brand...., " + _qh + "<->" + _bergw, 0);
						continue;
					}
				} else {
					if (_qh.contains(_alteb[0].toLowerCase()) || _qh.contains(_alteb[1].toLowerCase())) {
					} else {
						continue;
					}
				}
				if (_band.equals("1.25cm") || _band.equals("1.2cm") || _band.equals("1,25cm")) {
					_band = "1,2cm";
				}
				final int _bandnr = BA.switchObjectToInt(_band, "2m", "70cm", "23cm", "13cm", "9cm", "6cm", "3cm", "1,2cm", "6mm", "4mm");
				switch (_bandnr) {
					case 0:
						if (_zumberg2m.getLength() <= 1) {
							_zumberg2m.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg2m.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 1:
						if (_zumberg70cm.getLength() <= 1) {
							_zumberg70cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg70cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 2:
						if (_zumberg23cm.getLength() <= 1) {
							_zumberg23cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg23cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 3:
						if (_zumberg13cm.getLength() <= 1) {
							_zumberg13cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg13cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 4:
						if (_zumberg9cm.getLength() <= 1) {
							_zumberg9cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg9cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 5:
						if (_zumberg6cm.getLength() <= 1) {
							_zumberg6cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg6cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 6:
						if (_zumberg3cm.getLength() <= 1) {
							_zumberg3cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg3cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 7:
						if (_zumberg12cm.getLength() <= 1) {
							_zumberg12cm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg12cm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 8:
						if (_zumberg6mm.getLength() <= 1) {
							_zumberg6mm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg6mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					case 9:
						if (_zumberg4mm.getLength() <= 1) {
							_zumberg4mm.Append("Zum Berg;" + Common.SmartStringFormatter("", (Object) (_band)) + ";" + Common.SmartStringFormatter("", (Object) (_berg)) + ";" + Common.SmartStringFormatter("", (Object) (servicemodul._datumformatieren_sbw(processBA, _sbw_liste.Datum))) + ";" + Common.SmartStringFormatter("", (Object) (_sbw_liste.Zeit)) + ";");
						}
						_out_berg4mm.Put(servicemodul._getcall(processBA, _sbw_liste.Call), (Object) (_sbw_liste.Call));
						break;
					default:
						_listeerr.Add(_eintragee.Get(_i));
						break;
				}
			}
		}
		// The 40 fields have two layouts. Fields 0-3 hold the "vom Berg" text for 2m, 70cm, 23cm
		// and 13cm, and 4-7 the "Zum Berg" text for the same bands. Fields 8-11 hold the distinct
		// "vom" call counts for those bands and 12-15 the "Zum" counts. From 16 on, each band
		// takes four fields in the order "vom" count, "Zum" count, "vom" text, "Zum" text: 9cm
		// 16-19, 6cm 20-23, 3cm 24-27, 1,2cm 28-31, 6mm 32-35, 4mm 36-39. Any field not written
		// stays "".
		final String[] _erg = new String[40];
		Arrays.fill(_erg, "");
		// 2m and 70cm always get the call list appended, even when no entry matched. Their text
		// fields then hold whatever _format_string returns for an empty map.
		_vomberg2m.Append(_format_string(_in_berg2m));
		_zumberg2m.Append(_format_string(_out_berg2m));
		_vomberg70cm.Append(_format_string(_in_berg70cm));
		_zumberg70cm.Append(_format_string(_out_berg70cm));
		_erg[0] = _vomberg2m.ToString();
		_erg[1] = _vomberg70cm.ToString();
		_erg[4] = _zumberg2m.ToString();
		_erg[5] = _zumberg70cm.ToString();
		_erg[8] = BA.NumberToString(_in_berg2m.getSize());
		_erg[9] = BA.NumberToString(_in_berg70cm.getSize());
		_erg[12] = BA.NumberToString(_out_berg2m.getSize());
		_erg[13] = BA.NumberToString(_out_berg70cm.getSize());
		_erg[10] = BA.NumberToString(_in_berg23cm.getSize());
		_erg[14] = BA.NumberToString(_out_berg23cm.getSize());
		_erg[11] = BA.NumberToString(_in_berg13cm.getSize());
		_erg[15] = BA.NumberToString(_out_berg13cm.getSize());
		_erg[16] = BA.NumberToString(_in_berg9cm.getSize());
		_erg[17] = BA.NumberToString(_out_berg9cm.getSize());
		_erg[20] = BA.NumberToString(_in_berg6cm.getSize());
		_erg[21] = BA.NumberToString(_out_berg6cm.getSize());
		_erg[24] = BA.NumberToString(_in_berg3cm.getSize());
		_erg[25] = BA.NumberToString(_out_berg3cm.getSize());
		_erg[28] = BA.NumberToString(_in_berg12cm.getSize());
		_erg[29] = BA.NumberToString(_out_berg12cm.getSize());
		_erg[32] = BA.NumberToString(_in_berg6mm.getSize());
		_erg[33] = BA.NumberToString(_out_berg6mm.getSize());
		_erg[36] = BA.NumberToString(_in_berg4mm.getSize());
		_erg[37] = BA.NumberToString(_out_berg4mm.getSize());
		// 23cm and 13cm get their call lists only if the band has a contact in either direction.
		// Otherwise no header was written either, and both text fields stay "".
		if ((_in_berg23cm.getSize() + _out_berg23cm.getSize()) > 0) {
			_vomberg23cm.Append(_format_string(_in_berg23cm));
			_zumberg23cm.Append(_format_string(_out_berg23cm));
		}
		if ((_in_berg13cm.getSize() + _out_berg13cm.getSize()) > 0) {
			_vomberg13cm.Append(_format_string(_in_berg13cm));
			_zumberg13cm.Append(_format_string(_out_berg13cm));
		}
		// The bands from 9cm up are switched on together. One contact on any of them appends the
		// call lists of all six, including the empty ones.
		if ((_in_berg9cm.getSize() + _out_berg9cm.getSize() + _in_berg6cm.getSize() + _out_berg6cm.getSize() + _in_berg3cm.getSize() + _out_berg3cm.getSize() + _in_berg12cm.getSize() + _out_berg12cm.getSize() + _in_berg6mm.getSize() + _out_berg6mm.getSize() + _in_berg4mm.getSize() + _out_berg4mm.getSize()) > 0) {
			_vomberg9cm.Append(_format_string(_in_berg9cm));
			_zumberg9cm.Append(_format_string(_out_berg9cm));
			_vomberg6cm.Append(_format_string(_in_berg6cm));
			_zumberg6cm.Append(_format_string(_out_berg6cm));
			_vomberg3cm.Append(_format_string(_in_berg3cm));
			_zumberg3cm.Append(_format_string(_out_berg3cm));
			_vomberg12cm.Append(_format_string(_in_berg12cm));
			_zumberg12cm.Append(_format_string(_out_berg12cm));
			_vomberg6mm.Append(_format_string(_in_berg6mm));
			_zumberg6mm.Append(_format_string(_out_berg6mm));
			_vomberg4mm.Append(_format_string(_in_berg4mm));
			_zumberg4mm.Append(_format_string(_out_berg4mm));
		}
		_erg[2] = _vomberg23cm.ToString();
		_erg[6] = _zumberg23cm.ToString();
		_erg[3] = _vomberg13cm.ToString();
		_erg[7] = _zumberg13cm.ToString();
		_erg[18] = _vomberg9cm.ToString();
		_erg[19] = _zumberg9cm.ToString();
		_erg[22] = _vomberg6cm.ToString();
		_erg[23] = _zumberg6cm.ToString();
		_erg[26] = _vomberg3cm.ToString();
		_erg[27] = _zumberg3cm.ToString();
		_erg[30] = _vomberg12cm.ToString();
		_erg[31] = _zumberg12cm.ToString();
		_erg[34] = _vomberg6mm.ToString();
		_erg[35] = _zumberg6mm.ToString();
		_erg[38] = _vomberg4mm.ToString();
		_erg[39] = _zumberg4mm.ToString();
		return _erg;
	}
}
