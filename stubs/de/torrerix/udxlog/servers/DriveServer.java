// Stands in for Google Drive (www.googleapis.com), the calls of the Drive API v3 the app makes:
// GET /drive/v3/files?q=... (a search: the clauses name='..', mimeType='..' or mimeType!='..',
// '<id>' in parents and trashed=false, joined by "and", values quoted with \' and \\ escapes),
// POST /drive/v3/files (a folder or file from JSON metadata: name, mimeType, parents),
// POST /upload/drive/v3/files?uploadType=multipart (multipart/related: JSON metadata, then the
// content, split at the delimiters as RFC 2046 says), PATCH /upload/drive/v3/files/<id>?uploadType=media
// (the content replaced) and GET /drive/v3/files/<id>?alt=media (the content). Folders and files
// are kept in memory with ids the server gives out; items without parents lie in the root
// ("root"). Every request must carry the account's token, as access_token parameter or as
// "Authorization: Bearer"; answers are JSON as Drive sends them ({"files":[{"id","name","mimeType"}]},
// the item's {"kind","id","name","mimeType"}, or {"error":{"code","message"}}). Runs on 127.0.0.1
// (port 0: a free port); httpjob reaches it through HttpRequest.hostOverrides ("www.googleapis.com"
// -> "http://127.0.0.1:port").
package de.torrerix.udxlog.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveServer {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    private static class Item {
        String id, name, mimeType, parent;
        byte[] content = new byte[0];
    }

    private final HttpServer server;
    private final String token;
    /** id -> item, in the order made */
    private final Map<String, Item> items = new LinkedHashMap<>();
    private int nextId = 1;

    /** token: the access token of the signed-in account. */
    public DriveServer(String token) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts a file at a path ("a/b/name"), making the folders that are missing; returns its id. */
    public synchronized String put(String path, byte[] content) {
        String[] parts = path.split("/");
        String parent = "root";
        for (int i = 0; i < parts.length - 1; i++) {
            Item f = child(parent, parts[i], true);
            parent = f == null ? make(parts[i], FOLDER, parent).id : f.id;
        }
        Item file = make(parts[parts.length - 1], "application/octet-stream", parent);
        file.content = content.clone();
        return file.id;
    }

    /** The content of the first file at the path, or null. */
    public synchronized byte[] get(String path) {
        for (Item it : items.values())
            if (!it.mimeType.equals(FOLDER) && path(it).equals(path))
                return it.content.clone();
        return null;
    }

    /** The id of the first item at the path, or null. */
    public synchronized String id(String path) {
        for (Item it : items.values())
            if (path(it).equals(path))
                return it.id;
        return null;
    }

    /** The paths of all items, folders ending in "/", sorted (an item made twice is listed twice). */
    public synchronized List<String> paths() {
        List<String> res = new ArrayList<>();
        for (Item it : items.values())
            res.add(path(it) + (it.mimeType.equals(FOLDER) ? "/" : ""));
        res.sort(null);
        return res;
    }

    private String path(Item it) {
        Item p = items.get(it.parent);
        return p == null ? it.name : path(p) + "/" + it.name;
    }

    private Item child(String parent, String name, boolean folder) {
        for (Item it : items.values())
            if (it.parent.equals(parent) && it.name.equals(name) && it.mimeType.equals(FOLDER) == folder)
                return it;
        return null;
    }

    private Item make(String name, String mimeType, String parent) {
        Item it = new Item();
        // Ids are a prefix and a counter, unlike Drive's longer opaque ids, and are unique only
        // within one server.
        it.id = "1dRv" + (nextId++);
        it.name = name;
        it.mimeType = mimeType;
        it.parent = parent;
        items.put(it.id, it);
        return it;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!token.equals(query.get("access_token")) && !("Bearer " + token).equals(auth))
                throw new DriveError(401, "Invalid Credentials");
            synchronized (this) {
                if (method.equals("GET") && path.equals("/drive/v3/files")) {
                    // A fields parameter is ignored, so the list keeps its fixed shape whatever
                    // the request asks for.
                    out = list(query.getOrDefault("q", "")).toString().getBytes(StandardCharsets.UTF_8);
                } else if (method.equals("POST") && path.equals("/drive/v3/files")) {
                    out = create(new JSONObject(new String(body, StandardCharsets.UTF_8)), null, null);
                } else if (method.equals("POST") && path.equals("/upload/drive/v3/files")
                        && "multipart".equals(query.get("uploadType"))) {
                    out = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                } else if (method.equals("PATCH") && path.startsWith("/upload/drive/v3/files/")
                        && "media".equals(query.get("uploadType"))) {
                    Item it = file(path.substring("/upload/drive/v3/files/".length()));
                    it.content = body;
                    out = meta(it);
                } else if (method.equals("GET") && path.startsWith("/drive/v3/files/") && "media".equals(query.get("alt"))) {
                    out = file(path.substring("/drive/v3/files/".length())).content;
                    type = "application/octet-stream";
                } else {
                    throw new DriveError(404, "Not Found");
                }
            }
        } catch (DriveError e) {
            code = e.code;
            out = error(code, e.getMessage());
        } catch (JSONException e) {
            code = 400;
            out = error(code, "Invalid JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = error(code, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static class DriveError extends Exception {
        final int code;

        DriveError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * The error body holds only code and message; Drive's also carries an errors array.
     */
    private static byte[] error(int code, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private Item file(String id) throws DriveError {
        Item it = items.get(id);
        if (it == null)
            throw new DriveError(404, "File not found: " + id + ".");
        return it;
    }

    private static byte[] meta(Item it) throws JSONException {
        return new JSONObject().put("kind", "drive#file").put("id", it.id).put("name", it.name)
                .put("mimeType", it.mimeType).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static final String VALUE = "'((?:[^'\\\\]|\\\\.)*)'";
    /**
     * Only clauses of these forms joined by "and" are read; Drive's or, not, contains and brackets
     * give a 400 here.
     */
    private static final Pattern CLAUSE = Pattern.compile("\\s*(?:(mimeType|name)\\s*(!=|=)\\s*" + VALUE
            + "|" + VALUE + "\\s+in\\s+parents|trashed\\s*=\\s*(true|false))\\s*");

    /** The files and folders the search q matches. */
    private JSONObject list(String q) throws DriveError, JSONException {
        List<Item> found = new ArrayList<>(items.values());
        Matcher m = CLAUSE.matcher(q);
        int pos = 0;
        while (true) {
            m.region(pos, q.length());
            if (!m.lookingAt())
                throw new DriveError(400, "Invalid Value: q");
            if (m.group(1) != null) {
                String field = m.group(1), value = unquote(m.group(3));
                boolean equal = m.group(2).equals("=");
                found.removeIf(it -> (field.equals("name") ? it.name : it.mimeType).equals(value) != equal);
            } else if (m.group(4) != null) {
                String parent = unquote(m.group(4));
                found.removeIf(it -> !it.parent.equals(parent));
            } else if (m.group(5).equals("true")) {
                found.clear(); // nothing is ever trashed here
            }
            pos = m.end();
            if (pos == q.length())
                break;
            if (!q.startsWith("and", pos))
                throw new DriveError(400, "Invalid Value: q");
            pos += 3;
        }
        // All matches go out in one answer: pageSize and pageToken are ignored and no
        // nextPageToken is sent, while Drive pages lists, 100 items by default.
        JSONArray files = new JSONArray();
        for (Item it : found)
            files.put(new JSONObject().put("kind", "drive#file").put("id", it.id).put("name", it.name).put("mimeType", it.mimeType));
        return new JSONObject().put("kind", "drive#fileList").put("files", files);
    }

    private static String unquote(String v) {
        return v.replaceAll("\\\\(.)", "$1");
    }

    /** Makes the item the metadata describes; content and its type from an upload, or none. */
    private byte[] create(JSONObject metadata, byte[] content, String contentType) throws DriveError, JSONException {
        String parent = "root";
        JSONArray parents = metadata.optJSONArray("parents");
        if (parents != null && parents.length() > 0) {
            parent = parents.getString(0);
            if (!parent.equals("root") && !FOLDER.equals(file(parent).mimeType))
                throw new DriveError(400, "The specified parent is not a folder.");
        }
        String mime = metadata.optString("mimeType", contentType == null ? "application/octet-stream" : contentType);
        Item it = make(metadata.optString("name", "Untitled"), mime, parent);
        if (content != null)
            it.content = content;
        return meta(it);
    }

    /** A multipart/related upload: the first part the metadata, the second the content. */
    private byte[] upload(String contentType, byte[] body) throws DriveError, JSONException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (contentType == null || !contentType.startsWith("multipart/related") || !b.find())
            throw new DriveError(400, "Bad multipart request");
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter may stand at the very start, without the CRLF before it
        byte[] padded = new byte[body.length + 2];
        padded[0] = '\r';
        padded[1] = '\n';
        System.arraycopy(body, 0, padded, 2, body.length);
        List<byte[]> parts = new ArrayList<>();
        List<String> heads = new ArrayList<>();
        int at = indexOf(padded, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < padded.length && padded[start] == '-' && padded[start + 1] == '-')
                break; // the close delimiter
            int headEnd = indexOf(padded, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(padded, delimiter, start);
            if (headEnd < 0 || next < 0 || headEnd > next)
                throw new DriveError(400, "Bad multipart request");
            heads.add(new String(padded, start, headEnd - start, StandardCharsets.ISO_8859_1));
            parts.add(Arrays.copyOfRange(padded, headEnd + 4, next));
            at = next;
        }
        if (at < 0 || parts.size() != 2)
            throw new DriveError(400, "Bad multipart request");
        Matcher ct = Pattern.compile("(?i)content-type:\\s*([^;\\r\\n]+)").matcher(heads.get(1));
        return create(new JSONObject(new String(parts.get(0), StandardCharsets.UTF_8)), parts.get(1),
                ct.find() ? ct.group(1).trim() : null);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** The decoded name=value pairs of a URL query (also RefServer's). */
    static Map<String, String> query(String raw) {
        Map<String, String> res = new HashMap<>();
        if (raw == null)
            return res;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                res.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return res;
    }
}
