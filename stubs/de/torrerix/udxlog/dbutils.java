// Stand-in for the DBUtils code module: SQL helpers over the SQL object (memory tables of query
// results, a row as a map, updates, table and column checks, copying rows between databases).
package de.torrerix.udxlog;

import android.database.Cursor;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class dbutils {
    /** Style sheet of the HTML tables that servicemodul._tablecsvtohtml writes. */
    public static String _htmlcss = "table {width: 100%; border: 1px solid #cef; text-align: left;}"
            + " th {font-weight: bold; background-color: #acf; border-bottom: 1px solid #cef;}"
            + " td, th {padding: 4px 5px;}"
            + " .odd {background-color: #def;}"
            + " #col_nowarp {white-space: nowrap;}";

    /** The rows of the query as String arrays (at most _limit rows, all when _limit is 0). */
    public static List _executememorytable(BA _ba, SQL _sql, String _query, String[] _stringargs, int _limit)
            throws Exception {
        return _executememorytable_datum(_ba, _sql, _query, _stringargs, (byte) -1, _limit);
    }

    /**
     * Like _executememorytable, but the values of column _datecolumn that are dates in the stored form
     * yyyyMMdd (8 characters) are given in the user's date format (servicemodul._datumformatieren).
     */
    public static List _executememorytable_datum(BA _ba, SQL _sql, String _query, String[] _stringargs,
            byte _datecolumn, int _limit) throws Exception {
        List table = new List();
        table.Initialize();
        Cursor cur = _sql.ExecQuery2(_query, _stringargs);
        try {
            while ((_limit <= 0 || table.getSize() < _limit) && cur.moveToNext()) {
                String[] row = new String[cur.getColumnCount()];
                for (int i = 0; i < row.length; i++)
                    row[i] = cur.getString(i);
                if (_datecolumn >= 0 && _datecolumn < row.length && row[_datecolumn] != null
                        && row[_datecolumn].length() == 8)
                    row[_datecolumn] = servicemodul._datumformatieren(_ba, row[_datecolumn]);
                table.Add(row);
            }
        } finally {
            cur.close();
        }
        return table;
    }

    /** The rows of the query as maps of column name to value (for JSON output). */
    public static List _executememorytablej(BA _ba, SQL _sql, String _query, String[] _stringargs, int _limit)
            throws Exception {
        List table = new List();
        table.Initialize();
        Cursor cur = _sql.ExecQuery2(_query, _stringargs);
        try {
            while ((_limit <= 0 || table.getSize() < _limit) && cur.moveToNext()) {
                java.util.Map<Object, Object> row = new LinkedHashMap<Object, Object>();
                for (int i = 0; i < cur.getColumnCount(); i++)
                    row.put(cur.getColumnName(i), cur.getString(i));
                table.Add(row);
            }
        } finally {
            cur.close();
        }
        return table;
    }

    /** The first row of the query as a map of lower-case column name to value; not initialized when there is no row. */
    public static Map _executemap_nolog(BA _ba, SQL _sql, String _query, String[] _stringargs) throws Exception {
        Map res = new Map();
        Cursor cur = _sql.ExecQuery2(_query, _stringargs);
        try {
            if (cur.moveToFirst()) {
                res.Initialize();
                for (int i = 0; i < cur.getColumnCount(); i++)
                    res.Put(cur.getColumnName(i).toLowerCase(), cur.getString(i));
            }
        } finally {
            cur.close();
        }
        return res;
    }

    /** Sets the columns of _fields in the rows that match all of _where. */
    public static void _updaterecord2(BA _ba, SQL _sql, String _tablename, Map _fields, Map _where)
            throws Exception {
        // With an empty _where this stub updates every row of the table, and an empty _fields
        // builds an invalid statement that throws. DBUtils instead logs a message and returns
        // without writing when either map is empty.
        StringBuilder sb = new StringBuilder("UPDATE [").append(_tablename).append("] SET ");
        List args = new List();
        args.Initialize();
        for (int i = 0; i < _fields.getSize(); i++) {
            if (i > 0)
                sb.append(", ");
            sb.append('[').append(_fields.GetKeyAt(i)).append("] = ?");
            args.Add(_fields.GetValueAt(i));
        }
        for (int i = 0; i < _where.getSize(); i++) {
            sb.append(i == 0 ? " WHERE " : " AND ");
            sb.append('[').append(_where.GetKeyAt(i)).append("] = ?");
            args.Add(_where.GetValueAt(i));
        }
        _sql.ExecNonQuery2(sb.toString(), args);
    }

    public static boolean _dbtableexists(BA _ba, SQL _sql, String _tablename) throws Exception {
        String count = _sql.ExecQuerySingleResult2(
                "SELECT count(name) FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                new String[]{_tablename});
        return Integer.parseInt(count) > 0;
    }

    public static void _droptable(BA _ba, SQL _sql, String _tablename) throws Exception {
        _sql.ExecNonQuery("DROP TABLE IF EXISTS [" + _tablename + "]");
    }

    public static boolean _existcolumnintable(BA _ba, SQL _sql, String _tablename, String _columnname)
            throws Exception {
        Cursor cur = _sql.ExecQuery("PRAGMA table_info([" + _tablename + "])");
        try {
            int nameColumn = cur.getColumnIndexOrThrow("name");
            while (cur.moveToNext()) {
                if (cur.getString(nameColumn).equalsIgnoreCase(_columnname))
                    return true;
            }
            return false;
        } finally {
            cur.close();
        }
    }

    /** Adds the columns of _fields (name to SQL type) that the table does not have yet. */
    public static void _addcolumnstotable(BA _ba, SQL _sql, String _tablename, Map _fields) throws Exception {
        for (int i = 0; i < _fields.getSize(); i++) {
            String column = BA.ObjectToString(_fields.GetKeyAt(i));
            if (!_existcolumnintable(_ba, _sql, _tablename, column))
                _sql.ExecNonQuery("ALTER TABLE [" + _tablename + "] ADD COLUMN [" + column + "] "
                        + BA.ObjectToString(_fields.GetValueAt(i)));
        }
    }

    /**
     * Copies the rows of _query on _source into table _targettable of _target (the table named after
     * FROM in the query when _targettable is ""), column by column name. Returns a map with "Count"
     * (rows written) and "Error" (rows that failed).
     */
    public static Map _sql_to_sql(BA _ba, SQL _source, SQL _target, String _query, String _targettable)
            throws Exception {
        String table = _targettable;
        if (table.equals("")) {
            Matcher m = Pattern.compile("(?i)\\bFROM\\s+\\[?(\\w+)").matcher(_query);
            if (!m.find())
                throw new IllegalArgumentException("No table in query: " + _query);
            table = m.group(1);
        }
        int count = 0;
        int errors = 0;
        Cursor cur = _source.ExecQuery(_query);
        try {
            StringBuilder columns = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < cur.getColumnCount(); i++) {
                if (i > 0) {
                    columns.append(", ");
                    marks.append(", ");
                }
                columns.append('[').append(cur.getColumnName(i)).append(']');
                marks.append('?');
            }
            String insert = "INSERT INTO [" + table + "] (" + columns + ") VALUES (" + marks + ")";
            while (cur.moveToNext()) {
                List args = new List();
                args.Initialize();
                for (int i = 0; i < cur.getColumnCount(); i++)
                    args.Add(cur.getString(i));
                try {
                    _target.ExecNonQuery2(insert, args);
                    count++;
                } catch (Exception e) {
                    _ba.setLastException(e);
                    errors++;
                }
            }
        } finally {
            cur.close();
        }
        Map result = new Map();
        result.Initialize();
        result.Put("Count", count);
        result.Put("Error", errors);
        return result;
    }
}
