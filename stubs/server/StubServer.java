// Stands in for the app's three back-end servers (portal BASE_URL, projects module, GigStar listing server) and the upload file hosts.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

/**
 * One loopback HTTP server: portal at "/" (also "/server/"), projects module at "/projects/", listing server at "/gigstar/",
 * uploaded files at "/uploads/..." (also "/server/uploads/...").
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final HttpServer http;
    volatile Api api;

    /** A parsed request: query, form, multipart text parts and top-level JSON values merged into p. */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        byte[] file;
        String fileName = "";
        Headers headers;
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int d) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; } }
    }

    /** A reply with an HTTP status other than 200. */
    record Status(int code, Object body) {}

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api = new Api("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        http.start();
    }

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public int port() { return http.getAddress().getPort(); }
    /** Base URL for a prefix: "" portal, "projects/", "gigstar/". */
    public String url(String prefix) { return api.base + prefix; }
    /** Back to the seed data. */
    public void reset() { api = new Api(api.base); }
    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server on " + s.url("") + "\n  portal   " + s.url("") + " (also " + s.url("server/") + ")\n  projects " + s.url("projects/")
                + "\n  gigstar  " + s.url("gigstar/") + "\n  files    " + s.url("server/") + "<filepath> (also " + s.url("") + "<filepath>)");
        System.out.println("-Dbelrovo.base_url=" + s.url("") + " -Dbelrovo.base_url_projects_module=" + s.url("projects/") + " -Dbelrovo.base_url_gig_star=" + s.url("gigstar/"));
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            Object out;
            if (path.startsWith("server/")) path = path.substring(7);
            if (path.startsWith("uploads/")) {
                byte[] f;
                synchronized (api) { f = api.files.get(path); }
                String type = URLConnection.guessContentTypeFromName(path);
                send(x, f == null ? 404 : 200, f == null ? "Not found".getBytes() : f, type == null ? "application/octet-stream" : type);
                return;
            }
            Req r = parse(x);
            Api.H h = path.startsWith("projects/") ? api.projectRoutes.get(path.substring(9)) : path.startsWith("gigstar/") ? api.gigstar.get(path.substring(8)) : api.portal.get(path);
            if (h == null) out = new Status(404, Store.o("code", "0", "message", "Unknown endpoint " + path));
            else synchronized (api) { out = h.handle(r); }
            int code = 200;
            if (out instanceof Status st) { code = st.code(); out = st.body(); }
            send(x, code, (out instanceof String str ? str : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, ("{\"code\":\"0\",\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(), "application/json");
        }
    }

    private static void send(HttpExchange x, int code, byte[] body, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }

    static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        r.headers = x.getRequestHeaders();
        String q = x.getRequestURI().getRawQuery();
        if (q != null) form(r.p, q);
        byte[] b = x.getRequestBody().readAllBytes();
        String text = new String(b, StandardCharsets.UTF_8).trim(), type = String.valueOf(r.headers.getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (text.startsWith("{")) {
            r.json = JsonParser.parseString(text).getAsJsonObject();
            r.json.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString()); });
        } else if (type.startsWith("multipart/") && bm.find()) {
            String all = new String(b, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), body = part.substring(sep + 4).replaceFirst("\r\n$", "");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (file.find()) { r.file = body.getBytes(StandardCharsets.ISO_8859_1); r.fileName = file.group(1); }
                else r.p.put(name.group(1), new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (!text.isEmpty()) form(r.p, text);
        return r;
    }

    /** Splits a&b=c pairs, decoding '+' and %xx as a form (leniently: a stray '%' stays). */
    static void form(Map<String, String> into, String s) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.replace('+', ' ').getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            int h = i + 2 < b.length && b[i] == '%' ? Character.digit(b[i + 1], 16) : -1, l = h >= 0 ? Character.digit(b[i + 2], 16) : -1;
            if (l >= 0) { out.write(h * 16 + l); i += 2; } else out.write(b[i]);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
