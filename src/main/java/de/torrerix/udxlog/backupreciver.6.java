package de.torrerix.udxlog;

import android.content.BroadcastReceiver;

import anywheresoftware.b4a.BA;

/**
 * Receiver that holds the Google Drive lookup steps of the backup. Results go back by name through
 * CallSubNew2 to _evmodule, as _evname plus "_FileFound" or "_FolderFound". The one exception is
 * SearchForFileID_Local, which always reports to "Local_FileFound" on this class.
 */
public class backupreciver extends BroadcastReceiver {

public static Object _evmodule;
public static String _evname = "";
/**
 * Every Drive request sends this as the access_token query parameter. If it is still "" the
 * request carries an empty token.
 */
public static String _myaccesstoken = "";
public static BA processBA;

	/**
	 * Gives back a folder id, searching first and creating the folder when the search finds
	 * nothing. The result is the found or created id, "" when nothing was found or made, or
	 * "NoHost" when both searches failed with an unknown host.
	 */
	public static class ResumableSub_gDrive_GetCreateFolder extends BA.ResumableSub {

public ResumableSub_gDrive_GetCreateFolder(de.torrerix.udxlog.backupreciver parent,String _folder,String _parrent) {
this.parent = parent;
this._folder = _folder;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _folder;
String _parrent;
String _id = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
parent._lg_bak("--- gDrive_GetCreateFolder ---");
parent._lg_bak("*** Suche: "+_folder+" (in: "+_parrent+")");
parent._searchforfolderid(_folder,_parrent);
// The search reports through the event module as _evname + "_FolderFound". This wait only resumes
// if that name resolves to "drive_folderfound", so _evname must be "drive".
anywheresoftware.b4a.keywords.Common.WaitFor("drive_folderfound", processBA, this, (Object)(null));
this.state = 19;
return;
case 19:
this.state = 1;
_id = (String) result[0];
if (true) break;

case 1:
this.state = 18;
// "NoHost" means the host could not be resolved, so creating the folder here would fail too. That
// case takes the retry branch instead.
if (!_id.equals("NoHost")) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
// An empty id means the search ran without an error but found no matching folder. Only then is the
// folder created.
if (_id.equals("")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._lg_bak("+++ Create:"+_folder);
parent._createfolder(_folder,_parrent);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_foldercreated", processBA, this, (Object)(null));
this.state = 20;
return;
case 20:
this.state = 7;
_id = (String) result[0];
if (true) break;

case 7:
this.state = 18;
if (true) break;

case 9:
// no connection to the host: wait and search once more
this.state = 10;
_id = "";
// Wait 5000 ms (5 seconds) before the single retry. There is no further retry, so a second
// "NoHost" is returned to the caller as it is.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,5000);
this.state = 21;
return;
case 21:
this.state = 10;
parent._lg_bak("*** Suche 2: "+_folder+" (in: "+_parrent+")");
parent._searchforfolderid(_folder,_parrent);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_folderfound", processBA, this, (Object)(null));
this.state = 22;
return;
case 22:
this.state = 10;
_id = (String) result[0];
if (true) break;

case 10:
this.state = 17;
if (!_id.equals("NoHost")) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (_id.equals("")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent._lg_bak("+++ Create 2:"+_folder);
parent._createfolder(_folder,_parrent);
anywheresoftware.b4a.keywords.Common.WaitFor("drive_foldercreated", processBA, this, (Object)(null));
this.state = 23;
return;
case 23:
this.state = 16;
_id = (String) result[0];
if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
this.state = -1;
parent._lg_bak("xxx Rückgabe: "+_id+"xxx");
// The return value is also what callers see for "NoHost", so they must check for that string as
// well as for "".
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_id));
return;

            }
        }
    }
}
/**
 * Looks for a non-folder file by exact name, restricted to _parrent unless that is "". The id of
 * the first exact name match goes to _evname + "_FileFound".
 */
public static class ResumableSub_SearchForFileID extends BA.ResumableSub {
public ResumableSub_SearchForFileID(de.torrerix.udxlog.backupreciver parent,String _suchfile,String _parrent) {
this.parent = parent;
this._suchfile = _suchfile;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _suchfile;
String _parrent;
httpjob _h_sfi = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int limit23;
int step23;


@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lg_bak("-------------------");
parent._lg_bak("GoogleDrive, SearchForFIleID");
parent._lg_bak("File:"+_suchfile);
parent._lg_bak("Parrent"+_parrent);
_h_sfi = new httpjob();
_h_sfi._initialize(processBA,"",de.torrerix.udxlog.backupreciver.getObject());
if (true) break;

case 1:
this.state = 6;
if (_parrent.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The name is placed inside single quotes in the Drive query without escaping. A name that
// contains a quote breaks the query.
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"trashed=false"});
 if (true) break;

case 5:
this.state = 6;
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"'"+_parrent+"' in parents "+"and trashed=false"});
 if (true) break;

case 6:
this.state = 7;
// Waits for the "jobdone" event of this particular job, because the job was initialized with this
// class as its target.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_sfi));
this.state = 25;
return;
case 25:
this.state = 7;
_h_sfi = (httpjob) result[0];
if (true) break;

case 7:
this.state = 24;
if (_h_sfi._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
parent._lg_bak("GoogleDrive, SearchForFileID, Success");
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfi._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
_h_sfi._release();
if (true) break;

case 10:
this.state = 17;
step23 = 1;
// With zero files the limit is -1, so the loop body never runs and control falls through to state
// 24.
limit23 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
this.state = 17;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 12;
if (true) break;

case 27:
this.state = 26;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
if (true) break;

case 13:
this.state = 16;
// The query is checked again here by exact equality, so a result whose name differs in any way is
// skipped.
if (_fileentry.Get((Object)("name")).equals((Object)(_suchfile))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// After a match, this returns without passing state 24. The job is already released at that point,
// and the "" report is not sent.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FileFound",_fileentry.Get((Object)("id")));
return;

case 16:
this.state = 27;
if (true) break;

case 17:
this.state = 24;
if (true) break;

case 19:
this.state = 20;
parent._lg_bak("SearchForFileID, Error");
parent._lg_bak(_errmsg = _h_sfi._errormessage);
if (true) break;

case 20:
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
// After "NoHost" the flow still reaches state 24, so the listener receives a second call with "".
// Handlers that act on "NoHost" should ignore the "" that follows.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FileFound","NoHost");
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = -1;
// On the success path this job was already released once, in state 9, so this is a second release.
_h_sfi._release();
// Reached when no match was found, on an error, and after "NoHost". An empty id always means "not
// found or failed".
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FileFound","");
if (true) break;

            }
        }
    }
}
/**
 * The same search as SearchForFileID, but the result always goes to Local_FileFound on this class
 * and not to the configured event module. The same rules apply to "NoHost" and "".
 */
public static class ResumableSub_SearchForFileID_Local extends BA.ResumableSub {
public ResumableSub_SearchForFileID_Local(de.torrerix.udxlog.backupreciver parent,String _suchfile,String _parrent) {
this.parent = parent;
this._suchfile = _suchfile;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _suchfile;
String _parrent;
httpjob _h_sfi = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int limit23;
int step23;


@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lg_bak("-------------------");
parent._lg_bak("GoogleDrive, SearchForFIleID");
parent._lg_bak("File:"+_suchfile);
parent._lg_bak("Parrent"+_parrent);
_h_sfi = new httpjob();
_h_sfi._initialize(processBA,"",de.torrerix.udxlog.backupreciver.getObject());
if (true) break;

case 1:
this.state = 6;
if (_parrent.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"trashed=false"});
 if (true) break;

case 5:
this.state = 6;
_h_sfi._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and "+"name='"+_suchfile+"' and "+"'"+_parrent+"' in parents "+"and trashed=false"});
 if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_sfi));
this.state = 25;
return;
case 25:
this.state = 7;
_h_sfi = (httpjob) result[0];
if (true) break;

case 7:
this.state = 24;
if (_h_sfi._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
parent._lg_bak("GoogleDrive, SearchForFileID, Success");
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfi._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
_h_sfi._release();
if (true) break;

case 10:
this.state = 17;
step23 = 1;
limit23 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
this.state = 17;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 12;
if (true) break;

case 27:
this.state = 26;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
if (true) break;

case 13:
this.state = 16;
if (_fileentry.Get((Object)("name")).equals((Object)(_suchfile))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// The id is sent to this class itself, so Local_FileFound has to exist here or the call has no
// target.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"Local_FileFound",_fileentry.Get((Object)("id")));
return;

case 16:
this.state = 27;
if (true) break;

case 17:
this.state = 24;
if (true) break;

case 19:
this.state = 20;
parent._lg_bak("SearchForFileID, Error");
parent._lg_bak(_errmsg = _h_sfi._errormessage);
if (true) break;

case 20:
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"Local_FileFound","NoHost");
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = -1;
_h_sfi._release();
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"Local_FileFound","");
if (true) break;

            }
        }
    }
}
/**
 * Looks for a folder by name, restricted to _parrent unless that is "". The first exact match, or
 * "NoHost" and then "", goes to _evname + "_FolderFound". GetCreateFolder relies on this signal.
 */
public static class ResumableSub_SearchForFolderID extends BA.ResumableSub {
public ResumableSub_SearchForFolderID(de.torrerix.udxlog.backupreciver parent,String _suchordner,String _parrent) {
this.parent = parent;
this._suchordner = _suchordner;
this._parrent = _parrent;
}
de.torrerix.udxlog.backupreciver parent;
String _suchordner;
String _parrent;
httpjob _h_sfo = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
String _errmsg = "";
int limit23;
int step23;


@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._lg_bak("-------------------");
parent._lg_bak("Google Drive, SearchForFolerID");
parent._lg_bak("SuchFolder:"+_suchordner);
parent._lg_bak("Parrent:"+_parrent);
_h_sfo = new httpjob();
_h_sfo._initialize(processBA,"",de.torrerix.udxlog.backupreciver.getObject());
if (true) break;

case 1:
this.state = 6;
if (_parrent.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// With no parent given, a folder of that name anywhere in the user's Drive matches. Which match
// comes first depends on the order Drive returns them in.
_h_sfo._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and "+"name='"+_suchordner+"' and "+"trashed=false"});
 if (true) break;

case 5:
this.state = 6;
_h_sfo._download2("https://www.googleapis.com/drive/v3/files",new String[]{"access_token",_myaccesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and "+"name='"+_suchordner+"' and "+"'"+_parrent+"' in parents "+"and trashed=false"});
 if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_h_sfo));
this.state = 25;
return;
case 25:
this.state = 7;
_h_sfo = (httpjob) result[0];
if (true) break;

case 7:
this.state = 24;
if (_h_sfo._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
parent._lg_bak("Google Drive, SearchForFolderID Success");
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfo._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_map1.Get((Object)("files"))));
_h_sfo._release();
if (true) break;

case 10:
this.state = 17;
step23 = 1;
limit23 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 26;
if (true) break;

case 26:
this.state = 17;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 12;
if (true) break;

case 27:
this.state = 26;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_files.Get(_i)));
if (true) break;

case 13:
this.state = 16;
// The mimeType is checked as well as the name, even though the query already filters on it. This
// means only real folders are ever reported.
if (_fileentry.Get((Object)("name")).equals((Object)(_suchordner)) && _fileentry.Get((Object)("mimeType")).equals((Object)("application/vnd.google-apps.folder"))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// After a match, this returns directly and does not reach state 24, so no trailing "" follows. A
// waiting GetCreateFolder therefore receives exactly this id.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FolderFound",_fileentry.Get((Object)("id")));
return;

case 16:
this.state = 27;
if (true) break;

case 17:
this.state = 24;
if (true) break;

case 19:
this.state = 20;
parent._lg_bak("GoolgeDrive, SearchForFolderID, ERROR");
parent._lg_bak(_errmsg = _h_sfo._errormessage);
if (true) break;

case 20:
this.state = 23;
if (_errmsg.contains("UnknownHost")) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
// After "NoHost" a second event with "" still follows from state 24. GetCreateFolder's WaitFor
// takes the first value, "NoHost", and resumes once.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FolderFound","NoHost");
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = -1;
_h_sfo._release();
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_evmodule,_evname+"_FolderFound","");
if (true) break;

            }
        }
    }
}
}
