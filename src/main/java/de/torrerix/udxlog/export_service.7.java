package de.torrerix.udxlog;

import android.app.Service;

import anywheresoftware.b4a.BA;

/*
 * Background service that exports the log table into a separate SQLite database file
 * and can be started through a broadcast receiver.
 */
public class export_service extends Service {

	public static class export_service_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (export_service) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, export_service.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                    (context, in, false, BA.class);
		}

	}
    static export_service mostCurrent;
	public static BA processBA;

public static anywheresoftware.b4a.sql.SQL _sql3 = null;
public static String _expfad = "";
public static String _varsort = "";
public static String _filter = "";
public static String _varfilter = "";
public static String _exdatei = "";
public static boolean _varfehler = false;
public static int _finish_count = 0;
public static int _finish_err_count = 0;
public de.torrerix.udxlog.starter _starter = null;
public de.torrerix.udxlog.dbutils _dbutils = null;

public static class ResumableSub_SQLExport_Service extends BA.ResumableSub {

public ResumableSub_SQLExport_Service(de.torrerix.udxlog.export_service parent) {
this.parent = parent;
}
// Kept as fields so they survive the Sleep between resumes
anywheresoftware.b4a.keywords.StringBuilderWrapper _query_export = null;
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
// The output file is named after _getdateiname() with a ".db" suffix and is created under _expfad.
parent._exdatei = _getdateiname()+".db";
parent.mostCurrent._starter._cl._lg("Exportiere nach:"+anywheresoftware.b4a.keywords.Common.CRLF+"Pfad: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._expfad))+anywheresoftware.b4a.keywords.Common.CRLF+"Datei: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._exdatei)));
_sql_out.Initialize(parent._expfad,parent._exdatei,anywheresoftware.b4a.keywords.Common.True);
// create the log table in the export database
_sql_out.ExecNonQuery(parent.mostCurrent._starter._tablegenquery);
_query_export.Initialize();
_query_export.Append("SELECT * FROM log");
 if (true) break;

case 4:
this.state = 9;
// Only a filter value longer than one character adds a WHERE clause; an empty or one-character
// _varfilter exports every row.
if (parent._varfilter.length()>1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
// The clause text comes from _filter, not _varfilter, and is pasted into the SQL unescaped;
// COLLATE NOCASE makes text comparisons ignore case.
_query_export.Append(" WHERE "+parent._filter+" COLLATE NOCASE");
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 15;
// As with the filter, a sort value of one character or less leaves the rows in the order the query
// returns them.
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
// Pausing here ends this resume call; execution continues in state 25 after 100 ms, so the fields
// below must hold the export state.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 25;
return;
case 25:
this.state = 19;
// Both databases are closed on success and on failure, because every path reaches this state.
parent._sql3.Close();
_sql_out.Close();
// If the export threw, _m is still the empty map from state 0, so the lookups below find no
// "Count" or "Error".
parent._finish_count = (int)(BA.ObjectToNumber(_m.Get((Object)("Count"))));
parent._finish_err_count = (int)(BA.ObjectToNumber(_m.Get((Object)("Error"))));
 if (true) break;

case 19:
this.state = 24;
// An export that copied no rows counts as failed, whatever error count was reported.
if (parent._finish_count<=0 && parent._finish_err_count>=0) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
parent._varfehler = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 24:
this.state = -1;
// Export_Fertig is called on success and failure alike; callers must check _varfehler to tell them
// apart.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(export_service.getObject()),"Export_Fertig");
 if (true) break;

            }
        }
        catch (Exception e) {
            // Outside the try region (catchState 0) the exception propagates; inside it, the loop
            // goes on in the catch state.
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
