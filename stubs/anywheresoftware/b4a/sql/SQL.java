// Stand-in for the B4A runtime's SQL library over android.database.sqlite: one database file per
// object; queries give android Cursors that CursorWrapper/ResultSetWrapper read. A batch of
// non-queries runs in one transaction on a background thread and raises <event>_NonQueryComplete(success)
// on the main looper, with this SQL object as sender.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class SQL {
    private SQLiteDatabase db;
    private final ArrayList<Object[]> batch = new ArrayList<Object[]>();

    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        int flags = SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0);
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null, flags);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void Close() {
        if (db != null)
            db.close();
        db = null;
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, bindArgs(args));
    }

    public Cursor ExecQuery(String query) {
        return db.rawQuery(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db.rawQuery(query, args);
    }

    /** The first column of the first row, or null when there is no row. */
    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, String[] args) {
        Cursor c = db.rawQuery(query, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public void AddNonQueryToBatch(String statement, List args) {
        batch.add(new Object[]{statement, bindArgs(args)});
    }

    /** Numbers, blobs and nulls are bound as they are, anything else as its text (so booleans read back as "true"/"false"). */
    private static Object[] bindArgs(List args) {
        Object[] values = args.getObject().toArray();
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v != null && !(v instanceof Number) && !(v instanceof byte[]))
                values[i] = BA.ObjectToString(v);
        }
        return values;
    }

    /** Runs the batch in one transaction on a background thread; returns the sender of the complete event. */
    public Object ExecNonQueryBatch(final BA ba, final String eventName) {
        final ArrayList<Object[]> work = new ArrayList<Object[]>(batch);
        batch.clear();
        final SQLiteDatabase database = db;
        new Thread(new Runnable() {
            public void run() {
                boolean success = false;
                try {
                    database.beginTransaction();
                    try {
                        for (Object[] item : work)
                            database.execSQL((String) item[0], (Object[]) item[1]);
                        database.setTransactionSuccessful();
                        success = true;
                    } finally {
                        database.endTransaction();
                    }
                } catch (Exception e) {
                    ba.setLastException(e);
                }
                ba.raiseEventFromDifferentThread(SQL.this, null, 0, eventName + "_NonQueryComplete", false,
                        new Object[]{success});
            }
        }).start();
        return this;
    }

    /** A query result read by row position. */
    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public void setPosition(int row) {
            getObject().moveToPosition(row);
        }

        public String GetColumnName(int column) {
            return getObject().getColumnName(column);
        }

        public String GetString2(int column) {
            return getObject().getString(column);
        }

        public void Close() {
            getObject().close();
        }
    }

    /** A query result read row by row with NextRow. */
    public static class ResultSetWrapper extends CursorWrapper {
        public boolean NextRow() {
            return getObject().moveToNext();
        }
    }
}
