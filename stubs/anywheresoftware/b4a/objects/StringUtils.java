// Stand-in for the B4A runtime's StringUtils: LoadCSV2 reads a CSV text file (UTF-8; fields may be
// quoted with ", a doubled "" inside quotes is one "), puts the first row into the headers list and
// returns the other rows as String arrays.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class StringUtils {

    public List LoadCSV2(String dir, String fileName, char separator, List headers) throws IOException {
        ArrayList<String[]> rows = new ArrayList<String[]>();
        try (Reader r = new BufferedReader(
                new InputStreamReader(File.OpenInput(dir, fileName).getObject(), StandardCharsets.UTF_8))) {
            ArrayList<String> row = new ArrayList<String>();
            StringBuilder field = new StringBuilder();
            boolean quoted = false;
            boolean rowHasData = false;
            int c;
            while ((c = r.read()) != -1) {
                char ch = (char) c;
                if (quoted) {
                    if (ch == '"') {
                        r.mark(1);
                        int next = r.read();
                        if (next == '"') {
                            field.append('"');
                        } else {
                            quoted = false;
                            if (next == -1)
                                break;
                            r.reset();
                        }
                    } else {
                        field.append(ch);
                    }
                } else if (ch == '"') {
                    quoted = true;
                    rowHasData = true;
                } else if (ch == separator) {
                    row.add(field.toString());
                    field.setLength(0);
                    rowHasData = true;
                } else if (ch == '\n' || ch == '\r') {
                    if (rowHasData || field.length() > 0) {
                        row.add(field.toString());
                        rows.add(row.toArray(new String[0]));
                    }
                    row = new ArrayList<String>();
                    field.setLength(0);
                    rowHasData = false;
                } else {
                    field.append(ch);
                }
            }
            if (rowHasData || field.length() > 0) {
                row.add(field.toString());
                rows.add(row.toArray(new String[0]));
            }
        }
        headers.Initialize();
        List result = new List();
        result.Initialize();
        for (int i = 0; i < rows.size(); i++) {
            if (i == 0) {
                for (String h : rows.get(0))
                    headers.Add(h);
            } else {
                result.Add(rows.get(i));
            }
        }
        return result;
    }
}
