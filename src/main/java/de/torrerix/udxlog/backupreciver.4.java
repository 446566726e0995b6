package de.torrerix.udxlog;

import android.content.BroadcastReceiver;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

/**
 * Broadcast receiver that runs the daily backup, FTP first and then Google Drive; state is kept in
 * static fields, so a second concurrent run would overwrite the counters and result codes of the
 * first.
 */
public class backupreciver extends BroadcastReceiver {

	static backupreciver mostCurrent;
	public static BA processBA;
	public static Object _evmodule; //Modul für Ausführung
	public static String _evname = ""; //Event Name, der zurückgesendet wird
	public static String _myaccesstoken = "";
	public static String _myrefreshtoken = "";
	public static Map _m_ink; //Setting INK Verzeichnis
	public static boolean _varbackup_ink; //Ink Verzeichnis verwenden
	public static int _varbackup_ink_mode; // Modus Filter Verzeichnis
	public static String _varbackup_qphat = "";
	public static String _varbackup_google = ""; //Google Drive verwenden
	public static String _varbackup_ftp =""; //FTP VErwenden
	public static int _count_upload =0; // Anzahl Datien Upload Gesamt
	public static int _count_upload_ftp = 0; // Hochgeladene Dateien FTP
	public static int _result_ftp = 0;
	public static int _result_google = 0;

	public static de.torrerix.udxlog.googleoauth2 _oauth2 = null;
	public dateutils _dateutils = null;
	public notif _notif =null;

	public static class ResumableSub_Backup_Start extends BA.ResumableSub {
		public ResumableSub_Backup_Start(de.torrerix.udxlog.backupreciver parent) {
			this.parent = parent;
		}
		de.torrerix.udxlog.backupreciver parent;
		long _timenow = 0L;
		int _offset = 0;
		String _txtweek = "";
		String _txtyear = "";
		String _txtmonth = "";
		String _txtday = "";
		anywheresoftware.b4a.objects.collections.Map _m = null;
		int _result_f = 0;
		String _errlong = "";
		int _result_g = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
						case -1:
							return;

						case 0:
							state = 1;
							_lg_bak("14 Backup Start");
							_lg_bak(_varbackup_qphat);
							//Backup vorbereiten
							_count_upload = 0;
							_count_upload_ftp = 0;
							// Subtracts the time zone offset in hours times 3600000 ms, e.g. an
							// offset of 2 moves the instant back by 7200000 ms; the date parts
							// below are taken from this shifted value.
							_timenow = (long) ( anywheresoftware.b4a.keywords.Common.DateTime.getNow()- (anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset()*3600000)
							);

							//Woche bestimmen
							_offset = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(dateutils._setdate(processBA, anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenow), 1, 1)) - 1; //Wochentag des 1. Tages im Jahr, 0=So, 1=Mo, 2=Di, ...
							// Week number counts partial weeks from 1 January: with 1 January on a
							// Tuesday (offset 2) and day of year 10, floor((10 - 1 + 2) / 7) + 1 =
							// 2. This is not an ISO week.
							_txtweek = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Floor(((double)(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfYear(_timenow) - 1 + _offset))/7)+1); //Woche
							_txtyear = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_timenow));
							_txtmonth = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_timenow),2,0,0,false); //Monat, mit führender 0
							_txtday = anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_timenow),2,0,0,false); //Tage, mit führender 0
							//***********
							_m = new anywheresoftware.b4a.objects.collections.Map();
							_m.Initialize();
							_m.Put((Object)("Y"),(Object)(_txtyear));
							_m.Put((Object)("M"),(Object)(_txtmonth));
							_m.Put((Object)("D"),(Object)(_txtday));
							_m.Put((Object)("W"),(Object)(_txtweek));
							_m.Put((Object)("Ink"),(Object)(_varbackup_ink));
							_m.Put((Object)("Mode"),(Object)(_varbackup_ink_mode));


							//************** FTP zuerst
							if (true) break;

						case 1:
							state = 10;
							// The flag is stored as text, so it is compared with the string form
							// of true rather than tested as a boolean.
							if ((_varbackup_ftp).equals(BA.ObjectToString(true))) {
								state = 3;
							}
							if (true) break;

						case 3:
							state = 4;
							_lg_bak("Backup Sichern auf FTP Server");
							_m_ink = _m;
							_start_ftp();
							if (true) break;

						case 4:
							state = 9;
							// Any exception thrown while waiting for the FTP result jumps to state
							// 8, which sets a generic message, and the Drive step still runs
							// afterwards.
							this.catchState = 8;
							state = 6;
							if (true) break;

						case 6:
							state = 9;
							this.catchState = 8;
							// Suspends until ftp_backup_fin is raised with a result code and an
							// error text; if that event never fires, the backup never reaches the
							// Drive step or the final scheduling.
							anywheresoftware.b4a.keywords.Common.WaitFor("ftp_backup_fin", processBA, this, null);
							state = 21;
							return;
						case 21:
							state = 9;
							_result_f = (Integer) result[0];
							_errlong = (String) result[1];
							if (true) break;

						case 8:
							state = 9;
							this.catchState = 0;
							_errlong = "Catch Error Log";
							if (true) break;

						case 9:
							state = 10;
							this.catchState = 0;
							// If the catch path was taken, _result_f still holds its previous
							// value, 0 on the first run.
							_result_ftp = _result_f;
							_lg_bak("Backup FTP Fertig, "+_errlong);
							if (true) break;

						case 10:
							state = 11;
							// This assignment forces the Google Drive branch on every run, so the
							// setting read from _varbackup_google elsewhere has no effect on
							// whether the Drive upload is attempted.
							_varbackup_google = BA.ObjectToString(true);
							if (true) break;

						case 11:
							state = 20;
							if ((_varbackup_google).equals(BA.ObjectToString(true))) {
								state = 13;
							}
							if (true) break;

						case 13:
							state = 14;
							_lg_bak("Backup Sichern auf Google Drive");
							if (true) break;

						case 14:
							state = 19;
							// A saved token file is required for the Drive upload; without it only
							// a failure notification is shown and the upload is skipped.
							if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"oauth2token.dat")) {
								state = 16;
							}
							else {
								state = 18;
							}
							if (true) break;

						case 16:
							state = 19;
							_m_ink = _m;
							_start_gdrive_bak();
							// Resumes when backup_finish is raised; its first argument is taken as
							// the integer result code.
							anywheresoftware.b4a.keywords.Common.WaitFor("backup_finish", processBA, this, null);
							state = 22;
							return;
						case 22:
							state = 19;
							_result_g = (Integer) result[0];
							_result_google = _result_g;
							_lg_bak("Backup Google Fertig");
							if (true) break;

						case 18:
							state = 19;
							notif._titel_short = _localize("txt_err_T");
							notif._text_short = "Google "+ anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_localize("txt_spot_sota_upfail_T"));
							notif._notibuilder(processBA);
							if (true) break;

						case 19:
							state = 20;
							if (true) break;

						case 20:
							state = -1;
							// Both the finish handler and the scheduling of the next day's run
							// happen on every path through this routine, so the chain of daily
							// backups continues even after failures.
							_backupsilent_fin();
							// _startbackup_nextday is evaluated immediately, and its return value
							// is passed as the sub name to call delayed.
							anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA, backupreciver.getObject(), _startbackup_nextday());
							if (true) break;

						default:
							break;
					}
				} catch (Exception e) {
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
	/**
	 * Fetches an access token, then runs a test connection; tokens are stored only after each step
	 * succeeds, and the connected event is sent only when both steps succeed.
	 */
	public static class ResumableSub_ConnectToDrive extends BA.ResumableSub {
		public ResumableSub_ConnectToDrive(de.torrerix.udxlog.backupreciver parent) {
			this.parent = parent;
		}
		de.torrerix.udxlog.backupreciver parent;
		boolean _success = false;
		googleoauth2._tokeninformation _token = null;
		boolean _erfolg = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						_lg_bak("GoogleDrive ConnectToDrive");
						_lg_bak("GoogleDrive, Access Token anfordern");
						_oauth2._getaccesstoken();
						anywheresoftware.b4a.keywords.Common.WaitFor("oauth2_accesstokenavailable", processBA, this, null);
						state = 13;
						return;
					case 13:
						state = 1;
						_success = (Boolean) result[0];
						_token = (googleoauth2._tokeninformation) result[1];
						if (true) break;

					case 1:
						state = 12;
						if (_success) {
							state = 3;
						}
						else {
							state = 11;
						}
						if (true) break;

					case 3:
						state = 4;
						_myaccesstoken = _token.AccessToken;
						_myrefreshtoken = _token.RefreshToken;
						_lg_bak("GoolgeDrive, Test Connect ausführen");
						_oauth2._testconnect();
						anywheresoftware.b4a.keywords.Common.WaitFor("oauth2_testfinish", processBA, this, null);
						state = 14;
						return;
					case 14:
						state = 4;
						_erfolg = (Boolean) result[0];
						// The test result may carry a refreshed token, which replaces the one from
						// the first step.
						_token = (googleoauth2._tokeninformation) result[1];
						if (true) break;

					case 4:
						state = 9;
						if (_erfolg) {
							state = 6;
						}
						else {
							state = 8;
						}
						if (true) break;

					case 6:
						state = 9;
						_lg_bak("GoogleDrive, Test Connect ausführen");
						_myaccesstoken = _token.AccessToken;
						_myrefreshtoken = _token.RefreshToken;
						_sendconnected();
						return;

					case 8:
						state = 9;
						_lg_bak("Google Drive, Test Connect Error");
						if (true) break;

					case 9:
						state = 12;
						if (true) break;

					case 11:
						state = 12;
						if (true) break;

					case 12:
						state = -1;
						if (true) break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * Creates a Drive folder and reports the new id through <evname>_FolderCreated on _evmodule.
	 */
	public static class ResumableSub_CreateFolder extends BA.ResumableSub {
		public ResumableSub_CreateFolder(de.torrerix.udxlog.backupreciver parent,String _foldername,String _parentfolder) {
			this.parent = parent;
			this._foldername = _foldername;
			this._parentfolder = _parentfolder;
		}
		de.torrerix.udxlog.backupreciver parent;
		String _foldername;
		String _parentfolder;
		httpjob _h_cf = null;
		anywheresoftware.b4a.objects.collections.Map _m = null;
		anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
		byte[] _data = null;
		anywheresoftware.b4a.objects.collections.JSONParser _j = null;
		anywheresoftware.b4a.objects.collections.Map _map1 = null;
		String _errmsg = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						state = 1;
						_lg_bak("-------------------");
						_lg_bak("GoogleDrive, CreateFolder");
						_lg_bak("FolderName:"+_foldername);
						_lg_bak("Parent"+_parentfolder);
						_h_cf = new httpjob();
						_m = new anywheresoftware.b4a.objects.collections.Map();
						_m.Initialize();
						_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
						_data = new byte[(int) (0)];
						_m.Put((Object)("name"),(Object)(_foldername));
						_m.Put((Object)("mimeType"),(Object)("application/vnd.google-apps.folder"));
						if (true) break;

					case 1:
						state = 6;
						// An empty parent leaves out the parents key, so Drive creates the folder
						// at the root.
						if (_parentfolder.equals("") == false) {
							state = 3;
						}
						if (true) break;

					case 3:
						state = 6;
						_m.Put((Object)("parents"),(Object)(new String[]{_parentfolder}));
						if (true) break;

					case 6:
						state = 7;
						_jg.Initialize(_m);
						_lg_bak(_jg.ToPrettyString((int) (1)));
						_data = BA.ObjectToString(_jg.ToString()).getBytes("UTF-8");
						_h_cf._initialize(processBA,"",backupreciver.getObject());
						_h_cf._postbytes("https://www.googleapis.com/drive/v3/files?UploadType=multipart",_data);
						_h_cf._getrequest().SetHeader("Authorization","Bearer "+_myaccesstoken);
						_h_cf._getrequest().SetContentType("application/json;charset=UTF-8");
						anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _h_cf);
						state = 17;
						return;
					case 17:
						state = 7;
						_h_cf = (httpjob) result[0];
						if (true) break;

					case 7:
						state = 16;
						if (_h_cf._success) {
							state = 9;
						}
						else {
							state = 11;
						}
						if (true) break;

					case 9:
						state = 16;
						_lg_bak("GoogleDrive, Create Folder, Success");
						_j = new anywheresoftware.b4a.objects.collections.JSONParser();
						_map1 = new anywheresoftware.b4a.objects.collections.Map();
						_j.Initialize(_h_cf._getstring());
						_map1 = _j.NextObject();
						// The id is reported here, but state 16 still raises _FolderCreated again
						// with an empty string, so listeners receive two events on success.
						anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, _evmodule, _evname + "_FolderCreated",(Object)(_map1.Get((Object)("id"))));
						if (true) break;

					case 11:
						state = 12;
						_lg_bak("GoogleDrive, FolderCreate, ERROR");
						_errmsg = _h_cf._errormessage;
						_lg_bak(_errmsg);
						if (true) break;

					case 12:
						state = 15;
						// An unknown host error is reported as NoHost before the final
						// empty-string event; any other failure produces only the empty-string
						// event.
						if (_errmsg.contains("UnknownHost")) {
							state = 14;
						}
						if (true) break;

					case 14:
						state = 15;
						anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, _evmodule, _evname + "_FolderCreated",(Object)("NoHost"));
						if (true) break;

					case 15:
						state = 16;
						if (true) break;

					case 16:
						state = -1;
						// The job is released on every path before the last event is raised.
						_h_cf._release();
						anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA, _evmodule, _evname + "_FolderCreated",(Object)(""));
						if (true) break;

					default:
						break;
				}
			}
		}
	}


}
