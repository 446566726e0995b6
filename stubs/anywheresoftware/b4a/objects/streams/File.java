// Stand-in for the B4A runtime's File object and its stream wrappers, over java.io: folders are plain
// paths of the app's Context (files dir, cache dir, external storage); DirAssets is the marker
// "AssetsDir", read through the Context's AssetManager. Text is UTF-8; maps are stored as
// properties text ("key=value" lines, properties escapes), read back in file order.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Properties;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getAbsolutePath();
    }

    public static String getDirInternalCache() {
        return BA.applicationContext.getCacheDir().getAbsolutePath();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    public static boolean Exists(String dir, String fileName) {
        if (ASSETS.equals(dir)) {
            try {
                BA.applicationContext.getAssets().open(fileName).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        return new java.io.File(dir, fileName).isDirectory();
    }

    public static long LastModified(String dir, String fileName) {
        return new java.io.File(dir, fileName).lastModified();
    }

    /** The names (not paths) of the files and folders in dir, sorted. */
    public static List ListFiles(String dir) throws IOException {
        String[] names;
        if (ASSETS.equals(dir)) {
            names = BA.applicationContext.getAssets().list("");
        } else {
            names = new java.io.File(dir).list();
            // When dir is not a readable folder, this stub throws an IOException. B4A's
            // File.ListFiles returns an uninitialized list in that case.
            if (names == null)
                throw new IOException("Not a folder: " + dir);
        }
        Arrays.sort(names);
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(names)));
        return l;
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper in = new InputStreamWrapper();
        in.setObject(open(dir, fileName));
        return in;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper out = new OutputStreamWrapper();
        out.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return out;
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
            throws IOException {
        Copy2(open(dirSource, fileSource), new FileOutputStream(new java.io.File(dirTarget, fileTarget)));
    }

    /** Copies in to out, then closes both. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        try (Reader r = reader(dir, fileName)) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            int n;
            while ((n = r.read(buffer)) > 0)
                sb.append(buffer, 0, n);
            return sb.toString();
        }
    }

    public static void WriteString(String dir, String fileName, String text) throws IOException {
        try (Writer w = writer(dir, fileName)) {
            w.write(text);
        }
    }

    public static List ReadList(String dir, String fileName) throws IOException {
        ArrayList<Object> lines = new ArrayList<Object>();
        try (BufferedReader r = reader(dir, fileName)) {
            String line;
            while ((line = r.readLine()) != null)
                lines.add(line);
        }
        List l = new List();
        l.setObject(lines);
        return l;
    }

    public static void WriteList(String dir, String fileName, List list) throws IOException {
        try (Writer w = writer(dir, fileName)) {
            for (int i = 0; i < list.getSize(); i++)
                w.write(BA.ObjectToString(list.Get(i)) + "\n");
        }
    }

    public static Map ReadMap(String dir, String fileName) throws IOException {
        final LinkedHashMap<Object, Object> entries = new LinkedHashMap<Object, Object>();
        // This put override sends every parsed entry into the LinkedHashMap, so the returned Map
        // keeps the file's order. B4A documents that ReadMap may return entries in a different
        // order from the file.
        Properties p = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                return entries.put(key, value);
            }
        };
        try (Reader r = reader(dir, fileName)) {
            p.load(r);
        }
        Map m = new Map();
        m.setObject(entries);
        return m;
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        try (Writer w = writer(dir, fileName)) {
            for (int i = 0; i < map.getSize(); i++)
                w.write(escape(BA.ObjectToString(map.GetKeyAt(i)), true) + "="
                        + escape(BA.ObjectToString(map.GetValueAt(i)), false) + "\n");
        }
    }

    /** Properties escapes: backslash, control characters, separators, and spaces (all in keys, leading in values). */
    private static String escape(String s, boolean key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\t': sb.append("\\t"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\f': sb.append("\\f"); break;
                case '=': case ':': case '#': case '!':
                    sb.append('\\').append(c);
                    break;
                case ' ':
                    if (key || i == 0)
                        sb.append('\\');
                    sb.append(c);
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static InputStream open(String dir, String fileName) throws IOException {
        if (ASSETS.equals(dir))
            return BA.applicationContext.getAssets().open(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    private static BufferedReader reader(String dir, String fileName) throws IOException {
        return new BufferedReader(new InputStreamReader(open(dir, fileName), StandardCharsets.UTF_8));
    }

    private static Writer writer(String dir, String fileName) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(new java.io.File(dir, fileName)), StandardCharsets.UTF_8));
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        /** Makes this an in-memory stream whose bytes ToBytesArray returns. */
        public void InitializeToBytesArray(int startSize) {
            setObject(new ByteArrayOutputStream(startSize));
        }

        public byte[] ToBytesArray() {
            return ((ByteArrayOutputStream) getObject()).toByteArray();
        }

        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize2(InputStream in, String encoding) throws IOException {
            setObject(new BufferedReader(new InputStreamReader(in, encoding)));
        }

        public String ReadAll() throws IOException {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            int n;
            while ((n = getObject().read(buffer)) > 0)
                sb.append(buffer, 0, n);
            return sb.toString();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        public void Initialize(OutputStream out) {
            setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
        }

        public void Write(String text) throws IOException {
            getObject().write(text);
        }

        public void WriteLine(String text) throws IOException {
            getObject().write(text + "\n");
        }

        public void WriteList(List list) throws IOException {
            for (int i = 0; i < list.getSize(); i++)
                WriteLine(BA.ObjectToString(list.Get(i)));
        }

        public void Flush() throws IOException {
            getObject().flush();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}
