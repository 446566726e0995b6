// Stands in for the eQSL service (www.eQSL.cc): its ADIF upload page POST /qslcard/ImportADIF.cfm,
// a multipart form with EQSL_USER, EQSL_PSWD and the ADIF file (part "Filename"). The upload is
// checked against the accounts the server was started with; the ADIF records of the file are parsed
// and kept per account. The answer is an HTML page: a "Bad record: Duplicate" line for each record
// the account already holds (same call, date, time, band, mode), then "Result: n out of m records
// added"; a wrong user or password gets "Error: No match on eQSL_User/eQSL_Pswd". Runs on 127.0.0.1
// (port 0: a free port); httpjob reaches it through HttpRequest.hostOverrides ("www.eQSL.cc" ->
// "http://127.0.0.1:port").
package de.torrerix.udxlog.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EqslServer {
    private final HttpServer server;
    /** user (upper case) -> password */
    private final Map<String, String> accounts = new HashMap<>();
    /** user (upper case) -> the records it holds, each a map of lower-case field name -> value */
    private final Map<String, List<Map<String, String>>> logs = new HashMap<>();
    /** user (upper case) -> the number of records each accepted upload carried */
    private final Map<String, List<Integer>> uploads = new HashMap<>();

    /** accounts: user -> password. */
    public EqslServer(Map<String, String> accounts) throws IOException {
        for (Map.Entry<String, String> e : accounts.entrySet())
            this.accounts.put(e.getKey().toUpperCase(), e.getValue());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qslcard/ImportADIF.cfm", this::importAdif);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records the account holds. */
    public synchronized List<Map<String, String>> log(String user) {
        return new ArrayList<>(logs.getOrDefault(user.toUpperCase(), new ArrayList<>()));
    }

    /** The number of records each upload to the account carried, in order. */
    public synchronized List<Integer> uploads(String user) {
        return new ArrayList<>(uploads.getOrDefault(user.toUpperCase(), new ArrayList<>()));
    }

    private void importAdif(HttpExchange ex) throws IOException {
        String answer = importFor(parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"),
                ex.getRequestBody().readAllBytes()));
        byte[] out = ("<HTML><HEAD><TITLE>eQSL ADIF Import</TITLE></HEAD><BODY>\n" + answer + "</BODY></HTML>\n")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String importFor(Map<String, String> form) {
        String user = form.getOrDefault("EQSL_USER", "").toUpperCase();
        String pw = accounts.get(user);
        if (pw == null || !pw.equals(form.get("EQSL_PSWD")))
            return "Error: No match on eQSL_User/eQSL_Pswd<BR>\n";
        String adif = form.get("Filename");
        if (adif == null)
            return "Error: no ADIF file received<BR>\n";
        List<Map<String, String>> held = logs.computeIfAbsent(user, k -> new ArrayList<>());
        StringBuilder sb = new StringBuilder();
        List<Map<String, String>> records = parseAdif(adif);
        int added = 0;
        for (Map<String, String> r : records) {
            String missing = null;
            for (String f : new String[] {"call", "qso_date", "time_on", "mode"})
                if (r.getOrDefault(f, "").isEmpty())
                    missing = f;
            if (!r.containsKey("band") && !r.containsKey("freq"))
                missing = "band";
            if (missing != null) {
                sb.append("Error: Bad record: missing ").append(missing.toUpperCase()).append("<BR>\n");
                continue;
            }
            boolean dup = false;
            for (Map<String, String> h : held)
                dup |= key(h).equals(key(r));
            if (dup) {
                sb.append("Warning: ").append(r.get("call")).append(' ').append(r.get("qso_date")).append(' ')
                        .append(r.get("time_on")).append(" Bad record: Duplicate<BR>\n");
                continue;
            }
            held.add(r);
            added++;
        }
        uploads.computeIfAbsent(user, k -> new ArrayList<>()).add(records.size());
        sb.append("Result: ").append(added).append(" out of ").append(records.size()).append(" records added<BR>\n");
        return sb.toString();
    }

    private static String key(Map<String, String> r) {
        String band = r.containsKey("band") ? r.get("band") : r.get("freq");
        return (r.get("call") + "|" + r.get("qso_date") + "|" + r.get("time_on") + "|" + band + "|" + r.get("mode"))
                .toUpperCase();
    }

    /** The ADIF records after the header (<EOH>), each ended by <EOR>. */
    static List<Map<String, String>> parseAdif(String text) {
        List<Map<String, String>> records = new ArrayList<>();
        boolean inHeader = !text.trim().startsWith("<");
        Map<String, String> rec = new LinkedHashMap<>();
        int i = text.indexOf('<');
        while (i >= 0) {
            int close = text.indexOf('>', i);
            if (close < 0)
                break;
            String[] tag = text.substring(i + 1, close).split(":");
            String name = tag[0].trim().toLowerCase();
            int next = close + 1;
            if (name.equals("eoh")) {
                inHeader = false;
                rec = new LinkedHashMap<>();
            } else if (name.equals("eor")) {
                if (!inHeader && !rec.isEmpty())
                    records.add(rec);
                rec = new LinkedHashMap<>();
            } else if (tag.length > 1) {
                int len = Integer.parseInt(tag[1].trim());
                next = Math.min(text.length(), close + 1 + len);
                if (!inHeader)
                    rec.put(name, text.substring(close + 1, next));
            }
            i = text.indexOf('<', next);
        }
        return records;
    }

    /** The form fields and the file part (key "Filename") by name. */
    private static Map<String, String> parseMultipart(String contentType, byte[] body) {
        Map<String, String> form = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0)
            return form;
        String boundary = "--" + contentType.substring(b + 9).trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split(java.util.regex.Pattern.quote(boundary));
        for (String part : parts) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0)
                continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            content = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            if (name != null)
                form.put(name, content);
        }
        return form;
    }

    private static String attribute(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
