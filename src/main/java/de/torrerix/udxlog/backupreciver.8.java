package de.torrerix.udxlog;

import android.content.BroadcastReceiver;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Receives backup broadcasts; its static fields hold the backup settings and file lists that the
 * resumable subs read and overwrite, so one run's results are visible to the next.
 */
public class backupreciver extends BroadcastReceiver {

	public static boolean _changesincelast = false;
	public static long _lastmodif = 0L;
	/**
	 * These two lists are only initialized and cleared inside the try block, so they are undefined
	 * before the first run and hold the previous run's names until it reaches that point.
	 */
	public static List _service_filelist_backup = null;
	public static List _service_filelist_backup_archiv = null;
	public static int _varbackup_ink_mode = 0;
	public static String _varbackup_qphat = "";
	public static boolean _varbackup_zip = false;
	public static String _varbackuponlynew = "";
	static backupreciver mostCurrent;
	public static BA processBA;
	public de.torrerix.udxlog.servicemodul _servicemodul = null;

	// Collects the .db files (and those in the "Archiv" subfolder) that changed since the last backup,
	// optionally zips them, and reports the count to StartBackup_GenFilelist_fin.
	public static class ResumableSub_StartBackup_GenFilelist extends BA.ResumableSub {
		public ResumableSub_StartBackup_GenFilelist(de.torrerix.udxlog.backupreciver parent) {
			this.parent = parent;
		}
		de.torrerix.udxlog.backupreciver parent;
		anywheresoftware.b4a.objects.collections.List _filelist = null;
		String _varfile = "";
		long _varletztesbackup = 0L;
		int _n = 0;
		long _lastmode = 0L;
		anywheresoftware.b4a.objects.collections.List _filelistarchiv = null;
		String _quellphat = "";
		int _i = 0;
		int _z = 0;
		anywheresoftware.b4a.objects.collections.List _tmpliste = null;
		String[] _tmparray = null;
		de.torrerix.udxlog.zipmanager _zm = null;
		String _zipfolder = "";
		String _zipdateiname = "";
		boolean _success = false;
		String _listlen = "";

		// State machine: each case is one step; the loops run through the step/limit fields.
		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			while (true) {
				try {

				while (true) {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this,null);
							return;
						case 0:
							this.state = 1;

							_lg_bak(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							_lg_bak("StartBackup_GenFileList");
							_lg_bak("qPhat:"+_varbackup_qphat);
							_filelist = new anywheresoftware.b4a.objects.collections.List();
							_varfile = "";
							_varletztesbackup = 0L;
							if (true) break;

						case 1:
							this.state = 6;
							// The flag is a string compared with the text form of true, so any
							// other value, including an empty string, means a full backup with a
							// cutoff of 0.
							if (_varbackuponlynew.equals(BA.ObjectToString(true))) { 
								this.state = 3;
							}
							else {
								this.state = 5;
							}
							if (true) break;

						case 3:
							this.state = 6;
							// Incremental mode uses the last stored backup time as cutoff; files
							// must be strictly newer than it to be included.
							_varletztesbackup = _lastmodif;
							if (true) break;

						case 5:
							this.state = 6;
							_varletztesbackup = (long) (0);
							if (true) break;

						case 6:
							this.state = 7;
							;
							_lg_bak("varLetztesBackup: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(_varletztesbackup)));
							if (true) break;

						case 7:
							this.state = 70;
							// From here until state 70, any exception jumps to state 69, which
							// logs it and continues with zipping on whatever was collected so far.
							this.catchState = 69;
							this.state = 9;
							if (true) break;

						case 9:
							this.state = 10;
							this.catchState = 69;
							_service_filelist_backup.Initialize();
							_service_filelist_backup_archiv.Initialize();
							_service_filelist_backup.Clear();
							_service_filelist_backup_archiv.Clear();
							// ListFiles returns names relative to the source folder, not full
							// paths; later steps recombine them with the folder.
							_filelist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_varbackup_qphat);
							_lg_bak("-------------------");
							if (true) break;

						case 10:
							this.state = 13;
							step20 = 1;
							// For an empty folder the limit is -1, so the loop body never runs.
							limit20 = (int) (_filelist.getSize()-1);
							_n = (int) (0) ;
							this.state = 97;
							if (true) break;

						case 12:
							this.state = 98;
							_varfile = BA.ObjectToString(_filelist.Get(_n));
							_lg_bak(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_varfile))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("datetime",(Object)(anywheresoftware.b4a.keywords.Common.File.LastModified(_varbackup_qphat,_varfile))));
							if (true) break;

						case 13:
							this.state = 14;
							;
							_lg_bak("-------------------");
							if (true) break;

						case 14:
							this.state = 52;
							step25 = 1;
							limit25 = (int) (_filelist.getSize()-1);
							_n = (int) (0) ;
							this.state = 99;
							if (true) break;

						case 16:
							this.state = 17;
							_varfile = BA.ObjectToString(_filelist.Get(_n));
							if (true) break;

						case 17:
							this.state = 30;
							// Matching uses contains, so names like "x.db-journal" or "a.dbx" also
							// count as database files.
							if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_varbackup_qphat,_varfile)==anywheresoftware.b4a.keywords.Common.False && _varfile.contains(".db")) { 
								this.state = 19;
							}if (true) break;

						case 19:
							this.state = 20;
							_lastmode = (long) (0);
							_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(_varbackup_qphat,_varfile);
							if (true) break;

						case 20:
							this.state = 29;
							// The cutoff decides inclusion, while the separate comparison with
							// _lastmodif below only sets the change flag; in full mode every file
							// is included, but the flag is only set for files newer than the last
							// backup.
							if (_lastmode>_varletztesbackup) { 
								this.state = 22;
							}if (true) break;

						case 22:
							this.state = 23;
							_lg_bak(_varfile);
							_lg_bak(anywheresoftware.b4a.keywords.Common.DateTime.Date(_lastmode)+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_lastmode)+" Datei zuletzt geändert am/um");
							_lg_bak(anywheresoftware.b4a.keywords.Common.DateTime.Date(_lastmodif)+", "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_lastmodif)+" Letztes Backup");
							_service_filelist_backup.Add((Object)(_varfile));
							if (true) break;

						case 23:
							this.state = 28;
							// _changesincelast is only ever set to true here, never reset, so it
							// stays true until other code clears it.
							if (_lastmode>_lastmodif) { 
								this.state = 25;
							}if (true) break;

						case 25:
							this.state = 28;
							_changesincelast = anywheresoftware.b4a.keywords.Common.True;
							if (true) break;

						case 28:
							this.state = 29;
							;
							if (true) break;

						case 29:
							this.state = 30;
							;
							if (true) break;

						case 30:
							this.state = 51;
							// Only a subfolder named exactly "Archiv" is scanned, one level deep;
							// other subfolders are ignored.
							if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_varbackup_qphat,_varfile)==anywheresoftware.b4a.keywords.Common.True && _varfile.equals("Archiv")) { 
								this.state = 32;
							}if (true) break;

						case 32:
							this.state = 33;
							_filelistarchiv = new anywheresoftware.b4a.objects.collections.List();
							// _quellphat stays set after the loop and is reused when building zip
							// paths; if no Archiv folder exists it keeps an empty or earlier
							// value, which is harmless only because the archive list is then
							// empty.
							_quellphat = _varbackup_qphat+"/Archiv";
							_filelistarchiv.Initialize();
							_filelistarchiv = anywheresoftware.b4a.keywords.Common.File.ListFiles(_quellphat);
							if (true) break;

						case 33:
							this.state = 50;
							step43 = 1;
							limit43 = (int) (_filelistarchiv.getSize()-1);
							_i = (int) (0) ;
							this.state = 101;
							if (true) break;

						case 35:
							this.state = 36;
							_varfile = BA.ObjectToString(_filelistarchiv.Get(_i));
							if (true) break;

						case 36:
							this.state = 49;
							if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_quellphat,_varfile)==anywheresoftware.b4a.keywords.Common.False && _varfile.contains(".db")) { 
								this.state = 38;
							}if (true) break;

						case 38:
							this.state = 39;
							_lastmode = anywheresoftware.b4a.keywords.Common.File.LastModified(_quellphat,_varfile);
							if (true) break;

						case 39:
							this.state = 48;
							if (_lastmode>_varletztesbackup) { 
								this.state = 41;
							}if (true) break;

						case 41:
							this.state = 42;
							_service_filelist_backup_archiv.Add((Object)(_varfile));
							if (true) break;

						case 42:
							this.state = 47;
							if (_lastmode>_lastmodif) { 
								this.state = 44;
							}if (true) break;

						case 44:
							this.state = 47;
							_changesincelast = anywheresoftware.b4a.keywords.Common.True;
							if (true) break;

						case 47:
							this.state = 48;
							;
							if (true) break;

						case 48:
							this.state = 49;
							;
							if (true) break;

						case 49:
							this.state = 102;
							;
							if (true) break;

						case 50:
							this.state = 51;
							;
							if (true) break;

						case 51:
							this.state = 100;
							;
							if (true) break;

						case 52:
							this.state = 53;
							;
							_lg_bak("Service_FileList_Backup.Size: "+BA.NumberToString(_service_filelist_backup.getSize()));
							_lg_bak("Service_FileList_Backup_Archiv.Size: "+BA.NumberToString(_service_filelist_backup_archiv.getSize()));
							if (true) break;

						case 53:
							this.state = 60;
							// A size is never negative, so this test always passes; an empty list
							// just yields a loop with limit -1.
							if (_service_filelist_backup.getSize()>=0) { 
								this.state = 55;
							}if (true) break;

						case 55:
							this.state = 56;
							if (true) break;

						case 56:
							this.state = 59;
							step58 = 1;
							limit58 = (int) (_service_filelist_backup.getSize()-1);
							_z = (int) (0) ;
							this.state = 103;
							if (true) break;

						case 58:
							this.state = 104;
							_lg_bak("Service_FileList_Backup "+BA.NumberToString(_z)+"-"+BA.ObjectToString(_service_filelist_backup.Get(_z)));
							if (true) break;

						case 59:
							this.state = 60;
							;
							if (true) break;

						case 60:
							this.state = 67;
							;
							if (_service_filelist_backup_archiv.getSize()>=0) { 
								this.state = 62;
							}if (true) break;

						case 62:
							this.state = 63;
							if (true) break;

						case 63:
							this.state = 66;
							step63 = 1;
							limit63 = (int) (_service_filelist_backup_archiv.getSize()-1);
							_z = (int) (0) ;
							this.state = 105;
							if (true) break;

						case 65:
							this.state = 106;
							// The archive entries are logged with the same prefix as the main
							// list.
							_lg_bak("Service_FileList_Backup "+BA.NumberToString(_z)+"-"+BA.ObjectToString(_service_filelist_backup_archiv.Get(_z)));
							if (true) break;

						case 66:
							this.state = 67;
							;
							if (true) break;

						case 67:
							this.state = 70;
							;
							if (true) break;

						case 69:
							this.state = 70;
							this.catchState = 0;
							_lg_bak("Fehler beim Ertellen der Fileliste zum Zählen");
							_lg_bak(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
							if (true) break;

						case 70:
							this.state = 96;
							this.catchState = 0;
							// Zipping runs even when both lists are empty, producing an empty
							// array for the zip call.
							if (_varbackup_zip==anywheresoftware.b4a.keywords.Common.True) { 
								this.state = 72;
							}if (true) break;

						case 72:
							this.state = 73;
							_tmpliste = new anywheresoftware.b4a.objects.collections.List();
							_tmpliste.Initialize();
							_lg_bak("Backup as Zip");
							if (true) break;

						case 73:
							this.state = 80;
							if (_service_filelist_backup.getSize()>0) { 
								this.state = 75;
							}if (true) break;

						case 75:
							this.state = 76;
							if (true) break;

						case 76:
							this.state = 79;
							step76 = 1;
							limit76 = (int) (_service_filelist_backup.getSize()-1);
							_i = (int) (0) ;
							this.state = 107;
							if (true) break;

						case 78:
							this.state = 108;
							_tmpliste.Add((Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_varbackup_qphat,BA.ObjectToString(_service_filelist_backup.Get(_i)))));
							_lg_bak(anywheresoftware.b4a.keywords.Common.File.Combine(_varbackup_qphat,BA.ObjectToString(_service_filelist_backup.Get(_i))));
							if (true) break;

						case 79:
							this.state = 80;
							;
							if (true) break;

						case 80:
							this.state = 87;
							;
							if (_service_filelist_backup_archiv.getSize()>0) { 
								this.state = 82;
							}if (true) break;

						case 82:
							this.state = 83;
							if (true) break;

						case 83:
							this.state = 86;
							step82 = 1;
							limit82 = (int) (_service_filelist_backup_archiv.getSize()-1);
							_i = (int) (0) ;
							this.state = 109;
							if (true) break;

						case 85:
							this.state = 110;
							_tmpliste.Add((Object)(anywheresoftware.b4a.keywords.Common.File.Combine(_quellphat,BA.ObjectToString(_service_filelist_backup_archiv.Get(_i)))));
							_lg_bak(anywheresoftware.b4a.keywords.Common.File.Combine(_quellphat,BA.ObjectToString(_service_filelist_backup_archiv.Get(_i))));
							if (true) break;

						case 86:
							this.state = 87;
							;
							if (true) break;

						case 87:
							this.state = 88;
							;
							// The array is sized from the merged list so each full path has
							// exactly one slot.
							_tmparray = new String[_tmpliste.getSize()];
							java.util.Arrays.fill(_tmparray,"");
							if (true) break;

						case 88:
							this.state = 91;
							step88 = 1;
							limit88 = (int) (_tmpliste.getSize()-1);
							_z = (int) (0) ;
							this.state = 111;
							if (true) break;

						case 90:
							this.state = 112;
							_tmparray[_z] = BA.ObjectToString(_tmpliste.Get(_z));
							if (true) break;

						case 91:
							this.state = 92;
							;
							_zm = new de.torrerix.udxlog.zipmanager();
							_zm._initialize(processBA);
							_zipfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
							// The zip name comes from the service module and the mode byte, and is
							// written to the internal cache folder.
							_zipdateiname = mostCurrent._servicemodul._getdateinamebackup(processBA,(byte) (_varbackup_ink_mode))+".zip";
							_lg_bak("Zip nach: "+_zipdateiname);
							// resumes at state 113 when the zip's "complete" event arrives
							anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _zm._zipasync(_tmparray,anywheresoftware.b4a.keywords.Common.File.Combine(_zipfolder,_zipdateiname)));
							this.state = 113;
							return;
						case 113:
							this.state = 92;
							_success = (Boolean) result[0];
							;
							_lg_bak("zip success "+BA.ObjectToString(_success));
							if (true) break;

						case 92:
							this.state = 95;
							if (_success) { 
								this.state = 94;
							}if (true) break;

						case 94:
							this.state = 95;
							// On success the file lists are replaced by the single zip name and
							// the source folder is pointed at the cache folder, so later steps
							// back up only the zip. On failure the original lists and folder stay
							// as they were.
							_service_filelist_backup.Clear();
							_service_filelist_backup.Add((Object)(_zipdateiname));
							_service_filelist_backup_archiv.Clear();
							// This overwrites the shared setting, so a following run without
							// reloading it would scan the cache folder instead of the original
							// source.
							_varbackup_qphat = _zipfolder;
							if (true) break;

						case 95:
							this.state = 96;
							;
							if (true) break;

						case 96:
							this.state = -1;
							;
							_listlen = BA.NumberToString(_service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize());
							_lg_bak("Fileliste länge: "+_listlen);
							_lg_bak(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							// The total count is passed on asynchronously; after a successful zip
							// it is 1, otherwise the number of main plus archive files found.
							anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,de.torrerix.udxlog.backupreciver.getObject(),"StartBackup_GenFilelist_fin",(Object)(_service_filelist_backup.getSize()+_service_filelist_backup_archiv.getSize()));
							if (true) break;

						case 97:
							this.state = 13;
							// Each loop is split into a test state and an increment state: with
							// step 1 and limit size-1, indices run 0..size-1, e.g. size 3 gives 0,
							// 1, 2.
							if ((step20 > 0 && _n <= limit20) || (step20 < 0 && _n >= limit20)) this.state = 12;
							if (true) break;

						case 98:
							this.state = 97;
							_n = ((int)(0 + _n + step20)) ;
							if (true) break;

						case 99:
							this.state = 52;
							if ((step25 > 0 && _n <= limit25) || (step25 < 0 && _n >= limit25)) this.state = 16;
							if (true) break;

						case 100:
							this.state = 99;
							_n = ((int)(0 + _n + step25)) ;
							if (true) break;

						case 101:
							this.state = 50;
							if ((step43 > 0 && _i <= limit43) || (step43 < 0 && _i >= limit43)) this.state = 35;
							if (true) break;

						case 102:
							this.state = 101;
							_i = ((int)(0 + _i + step43)) ;
							if (true) break;

						case 103:
							this.state = 59;
							if ((step58 > 0 && _z <= limit58) || (step58 < 0 && _z >= limit58)) this.state = 58;
							if (true) break;

						case 104:
							this.state = 103;
							_z = ((int)(0 + _z + step58)) ;
							if (true) break;

						case 105:
							this.state = 66;
							if ((step63 > 0 && _z <= limit63) || (step63 < 0 && _z >= limit63)) this.state = 65;
							if (true) break;

						case 106:
							this.state = 105;
							_z = ((int)(0 + _z + step63)) ;
							if (true) break;

						case 107:
							this.state = 79;
							if ((step76 > 0 && _i <= limit76) || (step76 < 0 && _i >= limit76)) this.state = 78;
							if (true) break;

						case 108:
							this.state = 107;
							_i = ((int)(0 + _i + step76)) ;
							if (true) break;

						case 109:
							this.state = 86;
							if ((step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82)) this.state = 85;
							if (true) break;

						case 110:
							this.state = 109;
							_i = ((int)(0 + _i + step82)) ;
							if (true) break;

						case 111:
							this.state = 91;
							if ((step88 > 0 && _z <= limit88) || (step88 < 0 && _z >= limit88)) this.state = 90;
							if (true) break;

						case 112:
							this.state = 111;
							_z = ((int)(0 + _z + step88)) ;
							if (true) break;
						}
					}
					} 
					catch (Exception e) {
						// An exception with catchState 0, outside the protected block or inside
						// the handler, is rethrown to the caller; otherwise it is stored and
						// execution goes on at the handler state.
						if (catchState == 0)
							throw e;
						state = catchState;
						processBA.setLastException(e);
					}
				}
			}

		int step88;
		int limit88;
		int step82;
		int limit82;
		int step76;
		int limit76;
		int step63;
		int limit63;
		int step58;
		int limit58;
		int step43;
		int limit43;
		int step25;
		int limit25;
		int step20;
		int limit20;
}
}
