// Stand-in for the request object of the B4A runtime's HTTP library (what httpjob's GetRequest
// returns: SetHeader, SetContentType, setTimeout), and the sending of it with java.net.http
// (HttpURLConnection cannot send PATCH). No request leaves this machine: the host of a URL is
// replaced by a local server set for it, either in hostOverrides or in the system property
// "udxlog.hosts" as "host=http://127.0.0.1:PORT,host=http://127.0.0.1:PORT2" (host names match
// without regard to case; the URL's path and query are kept, the scheme and port come from the
// setting). URLs whose host is localhost or 127.0.0.1 are sent as they are; any other host fails
// with an UnknownHostException before any connection is tried.
package anywheresoftware.b4a.net;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class HttpRequest {
    /** Host name to base URL of the local server that stands in for it. */
    public static final java.util.Map<String, String> hostOverrides = new ConcurrentHashMap<>();

    private static final HttpClient client = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1)
            .followRedirects(HttpClient.Redirect.NEVER)
            .build();

    private final String method;
    private final String url;
    private final byte[] body;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private int timeout = 30000;

    /** body null for a request without one (GET). */
    public HttpRequest(String method, String url, byte[] body) {
        this.method = method;
        this.url = url;
        this.body = body;
        if (body != null)
            headers.put("Content-Type", "application/octet-stream");
    }

    public void SetHeader(String Name, String Value) {
        headers.put(Name, Value);
    }

    public void SetContentType(String ContentType) {
        headers.put("Content-Type", ContentType);
    }

    public void setTimeout(int Timeout) {
        timeout = Timeout;
    }

    /** Sends the request and waits for the whole answer; a timeout is a SocketTimeoutException("timeout"). */
    public HttpResponse<byte[]> send() throws IOException, InterruptedException {
        java.net.http.HttpRequest.Builder b = java.net.http.HttpRequest.newBuilder(resolve(url))
                .timeout(Duration.ofMillis(timeout))
                .method(method, body == null ? java.net.http.HttpRequest.BodyPublishers.noBody()
                        : java.net.http.HttpRequest.BodyPublishers.ofByteArray(body));
        headers.forEach(b::header);
        try {
            return client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (HttpTimeoutException e) {
            throw new SocketTimeoutException("timeout");
        }
    }

    /** The URL with its host replaced by the local server set for it. */
    static URI resolve(String url) throws UnknownHostException {
        URI uri = URI.create(escape(url));
        String host = uri.getHost() == null ? "" : uri.getHost();
        if (host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1"))
            return uri;
        String base = localServer(host);
        if (base == null)
            throw new UnknownHostException(host + " (no local server set for it in udxlog.hosts; outside hosts are not reached)");
        if (base.endsWith("/"))
            base = base.substring(0, base.length() - 1);
        return URI.create(base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
    }

    private static String localServer(String host) {
        for (java.util.Map.Entry<String, String> e : hostOverrides.entrySet())
            if (e.getKey().equalsIgnoreCase(host))
                return e.getValue();
        for (String pair : System.getProperty("udxlog.hosts", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(host))
                return pair.substring(eq + 1).trim();
        }
        return null;
    }

    /** Percent-encodes what may not stand in a URI (spaces, quotes, non-ASCII ...), as callers pass values unencoded. */
    private static String escape(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte x : url.getBytes(StandardCharsets.UTF_8)) {
            int c = x & 0xff;
            if (c <= 32 || c >= 127 || "\"<>\\^`{|}".indexOf(c) >= 0)
                sb.append('%').append(String.format("%02X", c));
            else
                sb.append((char) c);
        }
        return sb.toString();
    }
}
