package com.example.hjh.childhood.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (service/ChildhoodApi), which can't be had here: an HTTP server on
 * the loopback port of R.string.ServerIp, keeping its data in memory and uploaded files on disk
 * (served back by URL). Answers have the shape of bean/resultback: {isSuccess, msg, data}.
 * Reference data the app only reads comes from data.json beside this class.
 */
public class Backend {

    /** A route's work: returns the answer's data, or throws Refused for isSuccess=false. */
    public interface Route {
        Object handle(Request r) throws Exception;
    }

    /** An answer with isSuccess=false and this msg. */
    public static class Refused extends Exception {
        public Refused(String msg) {
            super(msg);
        }
    }

    /** A call without a valid Authorization token: answered 401. */
    static class Unauthorized extends Exception {
    }

    public class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, File> files = new LinkedHashMap<>();
        String token;

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        /** The signed-in user of this call's token. */
        public Map<String, Object> user() throws Unauthorized {
            String id = token == null ? null : tokens.get(token);
            if (id == null) {
                throw new Unauthorized();
            }
            return users.get(id);
        }

        public String userId() throws Unauthorized {
            return (String) user().get("userID");
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Map<String, Route> routes = new HashMap<>();
    /** Rows by table name, each row a JSON-like map with the field names of the app's beans. */
    public final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final JsonObject data;
    public final String baseUrl;
    public final File fileDir;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final HttpServer server;

    /** Starts the backend on the port of serverIp (the app's R.string.ServerIp, "http://127.0.0.1:PORT/"). */
    public static Backend start(String serverIp) throws IOException {
        Backend b = new Backend(serverIp);
        UserRoutes.register(b);
        FileRoutes.register(b);
        SchoolRoutes.register(b);
        ChildRoutes.register(b);
        InfoRoutes.register(b);
        TimelineRoutes.register(b);
        CommentRoutes.register(b);
        AlbumRoutes.register(b);
        GrowthRoutes.register(b);
        OrderRoutes.register(b);
        Pages.register(b);
        b.server.start();
        return b;
    }

    private Backend(String serverIp) throws IOException {
        baseUrl = serverIp;
        URI uri = URI.create(serverIp);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::serve);
        fileDir = Files.createTempDirectory("backend-files").toFile();
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.toString().equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("files/")) {
                File f = new File(fileDir, path.substring(6));
                reply(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                return;
            }
            if (path.startsWith("page/")) {
                byte[] page = Pages.get(this, path.substring(5), ex.getRequestURI().getQuery());
                ex.getResponseHeaders().set("Content-Type", Pages.type(path));
                reply(ex, page != null ? 200 : 404, page != null ? page : new byte[0]);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, 404, new byte[0]);
                return;
            }
            Request r = parse(ex);
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object result = route.handle(r);
                answer.put("isSuccess", true);
                answer.put("msg", "ok");
                answer.put("data", result);
            } catch (Refused e) {
                answer.put("isSuccess", false);
                answer.put("msg", e.getMessage());
                answer.put("data", null);
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Unauthorized e) {
            status = 401;
            body = "Unauthorized".getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(ex, status, body);
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        decode(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        }
        return r;
    }

    private static void decode(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Each part: a file (kept on disk under a new name) or a plain field. */
    private void parseMultipart(byte[] body, String boundary, Request r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                File f = new File(fileDir, newId() + ext);
                Files.write(f.toPath(), content);
                r.files.put(name, f);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(key + "=\"");
        return i < 0 ? null : headers.substring(i + key.length() + 2, headers.indexOf('"', i + key.length() + 2));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The URL under which an uploaded file is served back. */
    public String urlOf(File f) {
        return baseUrl + "files/" + f.getName();
    }
}
