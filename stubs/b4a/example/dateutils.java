// Stand-in for the DateUtils code module: dates and periods in ticks (ms since 1970) of the device's
// time zone, computed with java.util.Calendar.
package b4a.example;

import anywheresoftware.b4a.BA;

import java.util.Calendar;

public class dateutils {

    /** A length of time in calendar units; a period from a later to an earlier time has negative fields. */
    public static class _period {
        public int Years;
        public int Months;
        public int Days;
        public int Hours;
        public int Minutes;
        public int Seconds;
    }

    public static long _setdate(BA _ba, int _years, int _months, int _days) throws Exception {
        return _setdateandtime(_ba, _years, _months, _days, 0, 0, 0);
    }

    public static long _setdateandtime(BA _ba, int _years, int _months, int _days, int _hours, int _minutes,
            int _seconds) throws Exception {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(_years, _months - 1, _days, _hours, _minutes, _seconds);
        return c.getTimeInMillis();
    }

    public static int _numberofdaysinmonth(BA _ba, int _month, int _year) throws Exception {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(_year, _month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static long _addperiod(BA _ba, long _ticks, _period _per) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(_ticks);
        c.add(Calendar.YEAR, _per.Years);
        c.add(Calendar.MONTH, _per.Months);
        c.add(Calendar.DAY_OF_MONTH, _per.Days);
        c.add(Calendar.HOUR_OF_DAY, _per.Hours);
        c.add(Calendar.MINUTE, _per.Minutes);
        c.add(Calendar.SECOND, _per.Seconds);
        return c.getTimeInMillis();
    }

    /** The whole years, months, days, hours, minutes and seconds from _ticks1 to _ticks2. */
    public static _period _periodbetween(BA _ba, long _ticks1, long _ticks2) throws Exception {
        boolean negative = _ticks2 < _ticks1;
        long from = negative ? _ticks2 : _ticks1;
        long to = negative ? _ticks1 : _ticks2;
        _period p = new _period();
        p.Years = wholeUnits(from, to, Calendar.YEAR, 0, 0);
        p.Months = wholeUnits(from, to, Calendar.MONTH, p.Years, 0);
        p.Days = wholeUnits(from, to, Calendar.DAY_OF_MONTH, p.Years, p.Months);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.add(Calendar.YEAR, p.Years);
        c.add(Calendar.MONTH, p.Months);
        c.add(Calendar.DAY_OF_MONTH, p.Days);
        long rest = (to - c.getTimeInMillis()) / 1000;
        p.Hours = (int) (rest / 3600);
        p.Minutes = (int) (rest / 60 % 60);
        p.Seconds = (int) (rest % 60);
        if (negative) {
            p.Years = -p.Years;
            p.Months = -p.Months;
            p.Days = -p.Days;
            p.Hours = -p.Hours;
            p.Minutes = -p.Minutes;
            p.Seconds = -p.Seconds;
        }
        return p;
    }

    /** How many of field fit between from (moved on by years and months first) and to. */
    private static int wholeUnits(long from, long to, int field, int years, int months) {
        int n = 0;
        while (true) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(from);
            c.add(Calendar.YEAR, years);
            c.add(Calendar.MONTH, months);
            c.add(field, n + 1);
            if (c.getTimeInMillis() > to)
                return n;
            n++;
        }
    }
}
