package de.torrerix.udxlog;

import android.content.BroadcastReceiver;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

/**
 * Broadcast receiver that decides whether a backup is due, starts it or reschedules itself through
 * StartReceiverAt, and logs each decision through _lg_bak.
 */
public class backupreciver extends BroadcastReceiver {

	/**
	 * State machine for the resumable sub Backup_Go. Each case is one step; a case that only sets
	 * state and does not break falls through into the next case. Breaking loops back to the
	 * switch. Returning suspends the sub until resume is called again.
	 */
	public static class ResumableSub_Backup_Go extends BA.ResumableSub {
		/**
		 * limit22 and step22 hold the bounds of the loop that logs the settings map; step22 is
		 * always 1 here.
		 */
		int limit22;
		int step22;
		Map _map_s = null;
		long _timenew = 0L;
		boolean _backupjn = false;
		long _timelastbackup = 0L;
		dateutils._period _per = null;
		/**
		 * Progress marker for settings parsing: it is set before each key is read and logged in
		 * the catch block, so a failed cast shows which key broke. Keys 6 and 6 share a value.
		 */
		byte _temp = (byte)0;
		int _z = 0;
		long _today = 0L;
		dateutils._period _differenz = null;
		dateutils._period _diffsincelastbackup = null;
		int _listsize = 0;

		@Override
		public void resume(final BA ba, final Object[] result) throws Exception {

    // Exceptions thrown inside a step jump to catchState; when catchState is 0 they escape resume
    // entirely.
    while (true) {
        try {
            switch (state) {
                case -1:
                    return;

                case 0: {
                    state = 1;
                    _lg_bak("Start_Backup, Backup_Go im Reciver, es ist:" + DateTime.Date(DateTime.getNow()) + " / " + DateTime.Time(DateTime.getNow()));
                    _map_s = new Map();
                    _timenew = 0L;
                    _backupjn = false;

                }
                case 1: {
                    // if
                    state = 10;
                    // Without Backup_erl.udx, _timelastbackup stays 0L, so the "since last backup"
                    // period spans from the epoch and the four-hour block further down cannot
                    // hold.
                    if (File.Exists(File.getDirInternal(), "Backup_erl.udx")) {
                        state = 3;
                    }
                    break;
                }
                case 3: {
                    // C
                    state = 4;
                    // Try
                    state = 9;
                    // The read of Backup_erl.udx runs under catchState 8, so a missing number or a
                    // parse error leads to a rewrite of the file instead of an abort.
                    catchState = 8;
                    // C
                    state = 6;
                }
                case 6: {
                    // C
                    state = 9;
                    catchState = 8;
                    // The file holds milliseconds as text. It is parsed as a double so that a
                    // value written with a decimal point still reads, for example
                    // "1700000000000.0".
                    _timelastbackup = (long) (Double.parseDouble(File.ReadString(File.getDirInternal(), "Backup_erl.udx")));
                    _lg_bak("Time aus Backup_erl: " + BA.NumberToString(_timelastbackup));
                    _lg_bak("Time aus Backup_erl: " + Common.SmartStringFormatter("datetime", _timelastbackup));
                    if (true) break;
                }
                case 8: {
                    // C
                    state = 9;
                    catchState = 0;
                    _lg_bak("Fehler beim Einlesen von Backup_erl.udx, wird neu geschrieben");
                    _per = new dateutils._period();
                    _per.Days = 1;
                    // The recovery value is now minus the period object turned into a number. This
                    // rewrite does not set _timelastbackup, so that field keeps its previous value
                    // for this run.
                    File.WriteString(File.getDirInternal(),"Backup_erl.udx",BA.NumberToString(DateTime.getNow()-BA.ObjectToNumber(_per)));
                    if (true) break;
                }
                case 9: {
                    // C
                    state = 10;
                    catchState = 0;
                }
                case 10: {
                    // Try
                    state = 126;
                    // The whole decision runs under catchState 125; any exception from here on is
                    // logged with _temp and the sub then ends at 126.
                    catchState = 125;
                    // C
                    state = 12;
                }
                case 12: {
                    // C
                    state = 13;
                    _backupjn = false;
                }
                case 13: {
                    // if
                    state = 80;
                    // Without Backup.udx no settings are read. Control then goes straight to the
                    // summary logs and to the "not due" branch with the default static settings.
                    if (File.Exists(File.getDirInternal(), "Backup.udx")) {
                        state = 15;
                    }
                    break;
                }
                case 15: {
                    // C
                    state = 16;
                    _temp = (byte) (0);
                    _map_s = File.ReadMap(File.getDirInternal(),"Backup.udx");
                }
                case 16: {
                    // for
                    state = 19;
                    step22 = 1;
                    // Upper bound is size-1; an empty map gives -1, and the loop body never runs.
                    limit22 = (int) (_map_s.getSize()-1);
                    _z = (int) (0) ;
                    state = 127;
                    if (true) break;
                }
                case 127: {
                    // C
                    state = 19;
                    // Generic for-loop test: it covers both step directions even though step22 is
                    // positive here.
                    if ((step22 > 0 && _z <= limit22) || (step22 < 0 && _z >= limit22)) state = 18;
                    if (true) break;
                }
                case 128: {
                    // C
                    state = 127;
                    _z = _z + step22 ;
                    break;
                }
                case 18: {
                    // C
                    state = 128;
                    _lg_bak(BA.ObjectToString(_map_s.GetKeyAt(_z))+":"+BA.ObjectToString(_map_s.GetValueAt(_z)));
                    if (true) break;
                }
                case 19: {
                    // C
                    state = 20;
                    _temp = (byte) (1);
                    // Number fields are narrowed to byte, so values outside -128..127 wrap.
                    // Missing keys without a default reach the Object-to-number conversions, and
                    // those errors are caught at 125.
                    _varbackupmode = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_Mode")));
                    _temp = (byte) (2);
                    _varbackuptime = BA.ObjectToLongNumber(_map_s.Get((Object)("Backup_Time")));
                    _temp = (byte) (3);
                    _varbackupwtag = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_WTag")));
                    _temp = (byte) (4);
                    _varbackupdevice = BA.ObjectToString(_map_s.Get((Object)("Backup_Device")));
                    _temp = (byte) (5);
                    _varbackup_wlan = BA.ObjectToString(_map_s.Get((Object)("Backup_WLan")));
                    _temp = (byte) (6);
                    _varbackuponlynew = BA.ObjectToString(_map_s.Get((Object)("Backup_OnlyNew")));
                    _temp = (byte) (6);
                    _varbackuponlychange = BA.ObjectToString(_map_s.Get((Object)("Backup_OnlyWhenChanged")));
                    _temp = (byte) (7);
                    _vardatumposy = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosY")));
                    _temp = (byte) (8);
                    _vardatumposm = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosM")));
                    _temp = (byte) (9);
                    _vardatumposd = (byte) (int) BA.ObjectToNumber(_map_s.Get((Object)("Backup_PosD")));
                    _temp = (byte) (10);
                    _vardatumtrenn = BA.ObjectToString(_map_s.Get((Object)("Backup_Trenner")));
                    _temp = (byte) (11);
                    _varbackup_qphat = BA.ObjectToString(_map_s.Get((Object)("Backup_qPhat")));
                    _temp = (byte) (12);
                    _varbackup_google = BA.ObjectToString(_map_s.Get((Object)("Backup_Google")));
                    _temp = (byte) (13);
                    _varbackup_ftp = BA.ObjectToString(_map_s.Get((Object)("Backup_FTP")));
                    _temp = (byte) (14);
                    // Only the Ink and zip keys have defaults, so older settings files without
                    // these keys still load. A missing Backup_Ink_Mode gives -1.
                    _varbackup_ink = BA.ObjectToBoolean(_map_s.GetDefault((Object)("Backup_Ink"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
                    _temp = (byte) (15);
                    _varbackup_ink_mode = (int) (BA.ObjectToNumber(_map_s.GetDefault((Object)("Backup_Ink_Mode"),(Object)(-1))));
                    _temp = (byte) (16);
                    _varbackup_zip = BA.ObjectToBoolean(_map_s.GetDefault((Object)("Backup_zip"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
                    _lg_bak("01 Mode: "+BA.NumberToString(_varbackupmode));
                    _lg_bak("02 Time: "+BA.NumberToString(_varbackuptime));
                    _lg_bak("03 WTag: "+BA.NumberToString(_varbackupwtag));
                    _lg_bak("04 Device: "+_varbackupdevice);
                    _lg_bak("05 WLan : "+_varbackup_wlan);
                    _today = (long) (0);
                    // Builds today's date with the hour and minute of the configured backup time
                    // and seconds set to 0. For example, a time of 22:30 run at 21:10 gives today
                    // 22:30.
                    _today = mostCurrent._dateutils._setdateandtime(processBA,DateTime.GetYear(DateTime.getNow()),DateTime.GetMonth(DateTime.getNow()),DateTime.GetDayOfMonth(DateTime.getNow()),DateTime.GetHour(_varbackuptime),DateTime.GetMinute(_varbackuptime),(int) (0));
                    // Period from the scheduled time to now. It is negative when the schedule is
                    // still ahead: with the example above, the result is Hours -1, Minutes -20.
                    _differenz = mostCurrent._dateutils._periodbetween(processBA,_today,DateTime.getNow());
                    _lg_bak("06 today  : "+BA.NumberToString(_today));
                    _lg_bak("06 today Time : "+DateTime.Time(_today)+"(ausführen um..)");
                    _lg_bak("06 today Date : "+DateTime.Date(_today)+"(ausführen am..)");
                    _lg_bak("07 Now Time   : "+DateTime.Time(DateTime.getNow()));
                    _lg_bak("08 Diff H : "+BA.NumberToString(_differenz.Hours));
                    _lg_bak("09 Diff M : "+BA.NumberToString(_differenz.Minutes));
                    if (true) break;
                }
                case 20: {
                    // if
                    state = 25;
                    // The three checks from here on only log; they do not change the decision.
                    if (_differenz.Hours>1) {
                        state = 22;
                    }
                    break;
                }
                case 22: {
                    // C
                    state = 25;
                    _lg_bak("Differenz > 1h");
                }
                case 25: {
                    // if
                    state = 26;
                }
                case 26: {
                    // if
                    state = 31;
                    if (_differenz.Hours>-1) {
                        state = 28;
                    }
                    break;
                }
                case 28: {
                    // C
                    state = 31;
                    _lg_bak("Differnez > -1h");
                }
                case 31: {
                    // if
                    state = 32;
                }
                case 32: {
                    // if
                    state = 37;
                    if (_differenz.Hours<-1) {
                        state = 34;
                    }
                    break;
                }
                case 34: {
                    // C
                    state = 37;
                    _lg_bak("Differenz< -1h");
                }
                case 37: {
                    // C
                    state = 38;
                    _lg_bak("10 UDXLog_Offen existiert: "+BA.ObjectToString(File.Exists(File.getDirInternal(),"Backup_offen.udx")));
                    // Measures time since the last completed backup. It uses whatever
                    // _timelastbackup holds, which is 0 if it was never read.
                    _diffsincelastbackup = mostCurrent._dateutils._periodbetween(processBA,_timelastbackup,DateTime.getNow());
                    _lg_bak("A Diff D : "+BA.NumberToString(_diffsincelastbackup.Days));
                    _lg_bak("B Diff H : "+BA.NumberToString(_diffsincelastbackup.Hours));
                    _lg_bak("C Diff M : "+BA.NumberToString(_diffsincelastbackup.Minutes));
                    if (true) break;
                }
                case 38: {
                    // if
                    state = 69;
                    // A leftover Backup_offen.udx marks an earlier backup that was started, so it
                    // forces a backup regardless of mode or time.
                    if (File.Exists(File.getDirInternal(),"Backup_offen.udx")) { 
                        state = 40;
                    }
                    else if (_differenz.Hours<=1 && (_differenz.Minutes<0 || _differenz.Hours!=0)) { 
                        state = 68;
                    }
                    else {
                        state = 42;
                    }
                    break;
                }
                case 40: {
                    // C
                    state = 69;
                    _lg_bak("Backup_Offen Existiert!");
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                    if (true) break;
                }
                case 42: {
                    // C
                    state = 43;
                    _lg_bak("Select Backup Mode");
                }
                case 43: {
                    // Select
                    state = 66;
                    // The modes map as follows: 0 never, 1 every day, 2 on the weekday in
                    // _varbackupwtag, 3 on the last day of the month. Any other value only
                    // reschedules at _today and leaves _backupjn false.
                    switch (BA.switchObjectToInt(_varbackupmode,(byte) (0),(byte) (1),(byte) (2),(byte) (3))) {
                        case 0: {
                            state = 45;
                            break;
                        }
                        case 1: {
                            state = 47;
                            break;
                        }
                        case 2: {
                            state = 49;
                            break;
                        }
                        case 3: {
                            state = 57;
                            break;
                        }
                        default: {
                            state = 65;
                            break;
                        }
                    }
                    break;
                }
                case 45: {
                    // C
                    state = 66;
                    _backupjn = anywheresoftware.b4a.keywords.Common.False;
                    break;
                }
                case 47: {
                    // C
                    state = 66;
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                    break;
                }
                case 49: {
                    // C
                    state = 50;
                }
                case 50: {
                    // if
                    state = 55;
                    // Compares with GetDayOfWeek, which counts 1 for Sunday through 7 for
                    // Saturday, so the stored weekday has to use the same numbering.
                    if (DateTime.GetDayOfWeek(DateTime.getNow())==_varbackupwtag) {
                        state = 52;
                    }
                    break;
                }
                case 52: {
                    // C
                    state = 55;
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                }
                case 55: {
                    // C
                    state = 66;
                    if (true) break;
                }
                case 57: {
                    // C
                    state = 58;
                    if (true) break;
                }
                case 58: {
                    // if
                    state = 63;
                    if (DateTime.GetDayOfMonth(DateTime.getNow())==mostCurrent._dateutils._numberofdaysinmonth(processBA,DateTime.GetMonth(DateTime.getNow()),DateTime.GetYear(DateTime.getNow()))) {
                        state = 60;
                    }
                    break;
                }
                case 60: {
                    // C
                    state = 63;
                    _backupjn = anywheresoftware.b4a.keywords.Common.True;
                }
                case 63: {
                    // C
                    state = 66;
                    if (true) break;
                }
                case 65: {
                    // C
                    state = 66;
                    anywheresoftware.b4a.keywords.Common.LogImpl("752232302","=====>",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
                    _lg_bak("Start Backup at "+Common.SmartStringFormatter("datetime",_today));
                    // Schedules this receiver again at today's configured time, even though that
                    // time may already have passed.
                    Common.StartReceiverAt(processBA, getObject(), _today, true);
                }
                case 66: {
                    // C
                    state = 69;
                    if (true) break;
                }
                case 68: {
                    // C
                    state = 69;
                    _backupjn = anywheresoftware.b4a.keywords.Common.False;
                }
                case 69: {
                    // C
                    state = 70;
                    _lg_bak("11 Backup J/N: "+BA.ObjectToString(_backupjn));
                    _lg_bak("12 Backup_erl Exist: "+BA.ObjectToString(File.Exists(File.getDirInternal(),"Backup_erl.udx")));
                    _lg_bak("Diff M : "+BA.NumberToString(_diffsincelastbackup.Minutes));
                    _lg_bak("Diff H: "+BA.NumberToString(_diffsincelastbackup.Hours));
                    _lg_bak("Diff D: "+BA.NumberToString(_diffsincelastbackup.Days));
                    if (true) break;
                }
                case 70: {
                    // if
                    state = 79;
                    if (File.Exists(File.getDirInternal(),"Backup_erl.udx")) { 
                        state = 72;
                    }
                    break;
                }
                case 72: {
                    // C
                    state = 73;
                }
                case 73: {
                    // if
                    state = 78;
                    // Suppresses a due backup when the last one finished under four hours ago on
                    // the same day count. This also overrides the forced backup from
                    // Backup_offen.udx.
                    if (_diffsincelastbackup.Hours<4 && _diffsincelastbackup.Days==0) {
                        state = 75;
                    }
                    break;
                }
                case 75: {
                    // C
                    state = 78;
                    _backupjn = anywheresoftware.b4a.keywords.Common.False;
                }
                case 78: {
                    // C
                    state = 79;
                    // This reparses Backup_erl.udx outside its own catch block. Here a parse error
                    // goes to catchState 125 and ends the run.
                    _lastmodif = (long) (Double.parseDouble(File.ReadString(File.getDirInternal(),"Backup_erl.udx")));
                    if (true) break;
                }
                case 79: {
                    // C
                    state = 80;
                    if (true) break;
                }
                case 80: {
                    // C
                    state = 81;
                    _lg_bak("13 Backup Ausführen ?: "+BA.ObjectToString(_backupjn));
                    _lg_bak("lastBackup:  "+Common.SmartStringFormatter("datetime",_timelastbackup));
                    _lg_bak("now     :  "+Common.SmartStringFormatter("datetime",DateTime.getNow()));
                    if (true) break;
                }
                case 81: {
                    // if
                    state = 123;
                    if (_backupjn==anywheresoftware.b4a.keywords.Common.True) { 
                        state = 83;
                    }
                    else {
                        state = 112;
                    }
                    break;
                }
                case 83: {
                    // C
                    state = 84;
                    _lg_bak("14, Generiere Fileliste");
                    _startbackup_genfilelist();
                    // Suspends until startbackup_genfilelist_fin is raised; its first argument is
                    // the number of files collected.
                    Common.WaitFor("startbackup_genfilelist_fin", processBA, this, null);
                    state = 129;
                    return;
                }
                case 129: {
                    // C
                    state = 84;
                    _listsize = (Integer) result[0];
                    _lg_bak("15, Fin Fileliste");
                    _lg_bak("ChangeSinceLast: "+BA.ObjectToString(_changesincelast));
                    _lg_bak("varBackupOnlyChange: "+_varbackuponlychange);
                    if (true) break;
                }
                case 84: {
                    // if
                    state = 110;
                    if (_listsize>0) { 
                        state = 86;
                    }
                    else {
                        state = 109;
                    }
                    break;
                }
                case 86: {
                    // C
                    state = 87;
                    _lg_bak("Filiste >0");
                }
                case 87: {
                    // if
                    state = 107;
                    // Runs the backup when only-on-change is off, or when it is on and a change
                    // was seen. Both settings are compared as the strings of True and False, so
                    // any other stored text blocks the backup.
                    if ((_changesincelast==anywheresoftware.b4a.keywords.Common.True && (_varbackuponlychange).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) || (_varbackuponlychange).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))) { 
                        state = 89;
                    }
                    break;
                }
                case 89: {
                    // C
                    state = 90;
                    _lg_bak("Backup 'Go'");
                }
                case 90: {
                    // if
                    state = 93;
                    // Writes the marker before any upload starts, so an interrupted run is forced
                    // to repeat on the next wake-up. The marker's timestamp is kept if it already
                    // exists.
                    if (File.Exists(File.getDirInternal(),"Backup_offen.udx")==anywheresoftware.b4a.keywords.Common.False) { 
                        state = 92;
                    }
                    break;
                }
                case 92: {
                    // C
                    state = 93;
                    File.WriteString(File.getDirInternal(),"Backup_offen.udx",BA.NumberToString(DateTime.getNow()));
                }
                case 93: {
                    // Select
                    state = 106;
                    // A result other than these three strings leaves the state at 106, and nothing
                    // happens.
                    switch (BA.switchObjectToInt(_checknet(),"wifi","3g","nonet")) {
                        case 0: {
                            state = 95;
                            break;
                        }
                        case 1: {
                            state = 97;
                            break;
                        }
                        case 2: {
                            state = 105;
                            break;
                        }
                    }
                    break;
                }
                case 95: {
                    // C
                    state = 106;
                    _backup_start();
                    break;
                }
                case 97: {
                    // if
                    state = 103;
                    // On mobile data with the Wi-Fi-only setting on, the backup is postponed by
                    // one hour through a notification and a new alarm at _timenew.
                    if (_varbackup_wlan.equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True))) { 
                        state = 100;
                    }
                    else {
                        state = 102;
                    }
                    break;
                }
                case 100: {
                    // C
                    state = 103;
                    // _periode is a shared static; its Hours field is overwritten here, and the
                    // same object is passed to addperiod.
                    _periode.Hours = (int) (1);
                    _timenew = mostCurrent._dateutils._addperiod(processBA,DateTime.getNow(),_periode);
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    // The date uses the year and month of _timenew but today's day of month. A
                    // postponement that crosses midnight therefore shows the wrong day.
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Wlan")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(DateTime.getNow())))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._titel_short = _localize("txt_Backup_Noti_TS_Wlan");
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_txt_S")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(DateTime.getNow())))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._notibuilder(processBA);
                    anywheresoftware.b4a.keywords.Common.LogImpl("752232377","=====>",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
                    // The log prints _today, but the alarm is set for _timenew.
                    _lg_bak("3g Netz, Start Backup at "+Common.SmartStringFormatter("datetime",_today));
                    Common.StartReceiverAt(processBA, getObject(), _timenew, true);
                    if (true) break;
                }
                case 102: {
                    // C
                    state = 103;
                    _backup_start();
                }
                case 103: {
                    // C
                    state = 106;
                    if (true) break;
                }
                case 105: {
                    // C
                    state = 106;
                    _periode.Hours = (int) (1);
                    _timenew = mostCurrent._dateutils._addperiod(processBA,DateTime.getNow(),_periode);
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Net")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(DateTime.getNow())))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._titel_short = _localize("txt_Backup_Noti_TS_Net");
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_txt_S")+_datumnext(DateTime.GetYear(_timenew),(byte) (DateTime.GetMonth(_timenew)),(byte) (DateTime.GetDayOfMonth(DateTime.getNow())))+", "+DateTime.Time(_timenew);
                    mostCurrent._notif._notibuilder(processBA);
                    anywheresoftware.b4a.keywords.Common.LogImpl("752232397","=====>",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
                    _lg_bak("NoNet, Start Backup at "+Common.SmartStringFormatter("datetime",_today));
                    Common.StartReceiverAt(processBA, getObject(), _timenew, true);
                    _lg_bak("Starter.BackupRunnig=False");
                }
                case 106: {
                    // C
                    state = 107;
                    if (true) break;
                }
                case 107: {
                    // If
                    state = 110;
                    if (true) break;
                }
                case 109: {
                    // C
                    state = 110;
                    _lg_bak("FileListe = 0");
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Noting");
                    mostCurrent._notif._titel_short = "UDXLog Backup";
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_TS_Noting");
                    mostCurrent._notif._notibuilder(processBA);
                    _lg_bak("Start Next Day, Filiste = 0");
                    // Schedules the next-day start with CallSubDelayed. The argument is the return
                    // value of _startbackup_nextday, which runs right now.
                    Common.CallSubDelayed(processBA,getObject(),_startbackup_nextday());
                }
                case 110: {
                    // C
                    state = 123;
                    if (true) break;
                }
                case 112: {
                    // C
                    state = 113;
                    _lg_bak("Start Next Day, Kein Backup fällig");
                }
                case 113: {
                    // if
                    state = 122;
                    // Modes 1-3 may notify. A negative byte from the settings counts as mode 0
                    // here.
                    if (_varbackupmode>0) { 
                        state = 115;
                    }
                    else {
                        state = 121;
                    }
                    break;
                }
                case 115: {
                    // C
                    state = 116;
                }
                case 116: {
                    // if
                    state = 119;
                    // The "nothing to back up" notification is shown only within the first minute
                    // after the scheduled time, so repeated wake-ups later do not repeat it.
                    if (_differenz.Hours==0 && _differenz.Minutes<1) { 
                        state = 118;
                    }
                    break;
                }
                case 118: {
                    // C
                    state = 119;
                    mostCurrent._notif._titel_big = "UDXLog Backup";
                    mostCurrent._notif._text_big = _localize("txt_Backup_Noti_txtB_Noting");
                    mostCurrent._notif._titel_short = "UDXLog Backup";
                    mostCurrent._notif._text_short = _localize("txt_Backup_Noti_TS_Noting");
                    mostCurrent._notif._notibuilder(processBA);
                }
                case 119: {
                    // C
                    state = 122;
                    if (true) break;
                }
                case 121: {
                    // C
                    state = 122;
                    _lg_bak("Backup Mode 0, kein Notif.");
                }
                case 122: {
                    // C
                    state = 123;
                    Common.CallSubDelayed(processBA,getObject(),_startbackup_nextday());
                }
                case 123: {
                    // C
                    state = 126;
                    if (true) break;
                }
                case 125: {
                    // C
                    state = 126;
                    catchState = 0;
                    // Logs the caught exception and the _temp marker. The run then ends normally
                    // instead of rethrowing.
                    _lg_bak(BA.ObjectToString(Common.LastException(processBA)));
                    _lg_bak("temp: "+BA.NumberToString(_temp));
                }
                case 126: {
                    // C
                    state = -1;
                    catchState = 0;
                    _lg_bak("Backup Beendet im Reciver");
                    if (true) return;
                }
            }
        } 
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            // A step that throws resumes at the registered catch state. The exception is kept for
            // LastException.
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
    public dateutils _dateutils = null;
    /**
     * Set elsewhere during file list generation and read after it; static, so the value persists
     * across receiver runs.
     */
    public static boolean _changesincelast = false;
    public notif _notif = null;
    public static long _varbackuptime = 0L;
    public static byte _varbackupwtag = (byte)0;
    public static byte _vardatumposd = (byte)0;
    public static byte _vardatumposm = (byte)0;
    public static byte _vardatumposy = (byte)0;
    /**
     * Settings fields are static and stay loaded between runs. If the settings file is missing,
     * they keep the previous or default values.
     */
    public static String _varbackuponlynew = "";
    public static String _varbackuponlychange = "";
    public static String _vardatumtrenn = "";
    public static String _varbackupdevice = "";
    public static String _varbackup_wlan = "";
    public static byte _varbackupmode = (byte)0;
    public static long _lastmodif = 0L;
    public static String _varbackup_google = "";
    public static String _varbackup_qphat = "";
    public static String _varbackup_ftp = "";
    public static boolean _varbackup_ink = false;
    public static int _varbackup_ink_mode = 0;
    public static boolean _varbackup_zip = false;
    static backupreciver mostCurrent;
    /**
     * Shared period object that is never created in this class. Its Hours field is set to 1 before
     * each postponement.
     */
    public static dateutils._period _periode;
	public static BA processBA;
}
