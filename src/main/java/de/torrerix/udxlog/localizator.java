/*
 * Loads the translated strings for one language from the "data" table of strings.db into a map in
 * memory. It uses that map to translate single labels, lists, text with numbered placeholders, and
 * the texts and hints of every view under a panel. _initialize must run before any other member:
 * it opens the database, picks the device language (or "en" when the table has no rows for it) and
 * fills the map through _loadstrings. _forcelocale later switches language by reloading the same
 * map, without that fallback check.
 */
package de.torrerix.udxlog;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class localizator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table built once from this class and shared by every instance, so later instances
     * skip the reflection scan.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.torrerix.udxlog.localizator");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection, otherwise it is raised as an
        // event. Either way _sql and _strings are replaced with fresh objects.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", localizator.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Stores the sender and always returns SubNotFound, so no sub is dispatched through this
        // delegate.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
public Common __c = null;
/**
 * _sql stays open for the object's lifetime, _locale is the language code used in every query, and
 * _strings maps keys to translations for that code.
 */
public anywheresoftware.b4a.sql.SQL _sql = null;
public String _locale = "";
public anywheresoftware.b4a.objects.collections.Map _strings = null;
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
public de.torrerix.udxlog.servicemodul _servicemodul = null;
public de.torrerix.udxlog.start_backup _start_backup = null;
public de.torrerix.udxlog.sync_service _sync_service = null;
public de.torrerix.udxlog.b4xcollections _b4xcollections = null;
public de.torrerix.udxlog.httputils2service _httputils2service = null;
public de.torrerix.udxlog.xuiviewsutils _xuiviewsutils = null;
public String  _class_globals() throws Exception{
_sql = new anywheresoftware.b4a.sql.SQL();
_locale = "";
_strings = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public String  _findlocale() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
// Returns Locale.getDefault().getLanguage(), which is a language code such as "de" with no region
// part.
return BA.ObjectToString(((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _jo.InitializeStatic("java.util.Locale").RunMethod("getDefault",(Object[])(Common.Null)))).RunMethod("getLanguage",(Object[])(Common.Null)));
}
public String  _forcelocale(String _c) throws Exception{
// There is no check that rows exist for c. An unknown code leaves _strings empty, so _localize
// then returns every label unchanged.
_locale = _c;
_loadstrings();
return "";
}
public String  _getlanguage() throws Exception{
return _locale;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _path,String _database) throws Exception{
innerInitialize(_ba);
// the assets folder is read-only, so the database is copied to the internal folder first
if ((_path).equals(Common.File.getDirAssets())) { 
String _dirinternal = Common.File.getDirInternal();
Common.File.Copy(_path,_database,_dirinternal,"strings.db");
_path = _dirinternal;
 };
// After the copy, or when path is some other folder, the file opened is strings.db in that folder.
_sql.Initialize(_path,"strings.db",anywheresoftware.b4a.keywords.Common.False);
_strings.Initialize();
_locale = _findlocale();
// The count comes back as a string, so it is compared with "0". For example, a device language
// "fr" with no rows switches to "en", and "en" is not checked in turn.
if ((_sql.ExecQuerySingleResult2("SELECT count(*) FROM data WHERE lang = ?",new String[]{_locale}).equals(BA.NumberToString(0)))) { 
starter._cl._lg("Locale not found: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_locale))+". Switching to 'en'.");
_locale = "en";
 };
starter._cl._lg("Device locale: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_locale)));
_loadstrings();
return "";
}
public String  _loadstrings() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
// Clearing first stops keys of an earlier language from surviving a switch. If a key appears
// twice, the last row read wins.
_strings.Clear();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), _sql.ExecQuery2("SELECT key, value FROM data WHERE lang = ?",new String[]{_locale}));
while (_rs.NextRow()) {
_strings.Put((Object)(_rs.GetString2(0)),(Object)(_rs.GetString2(1)));
 }
;
_rs.Close();
starter._cl._lg("Found "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_strings.getSize()))+" strings.");
return "";
}
public String  _localize(String _label) throws Exception{
// The label is lower-cased only for the lookup, and a miss returns the label as given. For
// example, "Save" looks up "save" and comes back as "Save" if that key is absent.
return BA.ObjectToString(_strings.GetDefault((Object)(_label.toLowerCase()),(Object)(_label)));
}
public String  _localizelayout(anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _cv = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.EditTextWrapper _txt = null;
BA.IterableList _views = null;
int _i = 0;
_cv = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// EditText is a subclass of TextView, so an EditText gets both its text and its hint translated.
// Other views are left alone.
_views = _panel.GetAllViewsRecursive();
{
final int step3 = 1;
final int limit3 = (int) (_views.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_cv = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_views.Get(_i)));
if (_cv.getObjectOrNull() instanceof android.widget.TextView) { 
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_cv.getObject()));
_lbl.setText(BA.ObjectToCharSequence(_localize(_lbl.getText())));
 };
if (_cv.getObjectOrNull() instanceof android.widget.EditText) { 
_txt = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText)(_cv.getObject()));
_txt.setHint(_localize(_txt.getHint()));
 };
 }
};
return "";
}
public anywheresoftware.b4a.objects.collections.List  _localizelist(anywheresoftware.b4a.objects.collections.List _list) throws Exception{
anywheresoftware.b4a.objects.collections.List _translated = null;
int _i = 0;
// Builds a new list, leaving the input list unchanged. Each entry is converted to a string before
// it is translated.
_translated = new anywheresoftware.b4a.objects.collections.List();
_translated.Initialize();
{
final int step3 = 1;
final int limit3 = (int) (_list.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_translated.Add((Object)(_localize(BA.ObjectToString(_list.Get(_i)))));
 }
};
return _translated;
}
public String  _localizeparams(String _label,anywheresoftware.b4a.objects.collections.List _params) throws Exception{
String _s = "";
int _i = 0;
_s = _localize(_label);
// placeholders are numbered from 1: {1}, {2}, ...
{
final int step2 = 1;
final int limit2 = (int) (_params.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// Replacement runs in order, so a parameter that contains "{2}" is itself replaced on the next
// pass. Placeholders with no matching parameter stay as they are. Example: "from {1} to {2}" with
// A and B gives "from A to B".
_s = _s.replace("{"+BA.NumberToString((_i+1))+"}",BA.ObjectToString(_params.Get(_i)));
 }
};
return _s;
}
}
