// Stand-in for the app's own servers, which are not reachable here: one HTTP server on loopback. Each area's
// endpoints live in a class of their own beside this one (named in AREAS, with a static register()), answering
// each request the code sends with a reply of the shape its caller parses. An answer for a file's path (its last part
// has a dot) is the file's bytes, one char a byte (as zip() gives them); every other answer is UTF-8 text.
package com.jalnoren.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    /** The setting that points the app's URL helpers at a server: the base URL, e.g. http://127.0.0.1:8080 */
    public static final String SETTING = "jalnoren.server";
    private static final String[] AREAS = {"AdEndpoints", "AiolosEndpoints", "ParentCenterEndpoints", "AccountEndpoints",
            "PluginEndpoints", "PayEndpoints", "WalletEndpoints", "UploadEndpoints", "MagicViewEndpoints"};

    public interface Endpoint {
        String answer(Request request) throws Exception;
    }

    public static final class Request {
        public final String method, path, body;
        public final Map<String, String> query, form;
        public final Map<String, List<String>> headers;

        Request(String method, String path, String body, Map<String, String> query, Map<String, String> form, Map<String, List<String>> headers) {
            this.method = method; this.path = path; this.body = body; this.query = query; this.form = form; this.headers = headers;
        }

        /** A value from the form body, else from the query string. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;

    private StubServer() {
    }

    /** Adds the endpoint answering requests to this path (the part of the URL after the host). */
    public static void add(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    /** A zip of these text files (name, UTF-8 content), as the answer for a file's path. */
    public static String zip(Map<String, String> files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toString(StandardCharsets.ISO_8859_1);
    }

    /** Starts the server once, on a free loopback port, and points the setting at it; returns the base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            for (String area : AREAS) {
                try {
                    Class.forName(StubServer.class.getPackage().getName() + "." + area).getMethod("register").invoke(null);
                } catch (ClassNotFoundException absent) {
                    // that area has no endpoints yet
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(area, e);
                }
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(SETTING, baseUrl);
        return baseUrl;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded") ? decode(body) : new HashMap<>();
        Request request = new Request(exchange.getRequestMethod(), path, body, decode(exchange.getRequestURI().getRawQuery()), form,
                exchange.getRequestHeaders());
        Endpoint endpoint = ENDPOINTS.get(path);
        int code = 200;
        String reply;
        try {
            reply = endpoint == null ? null : endpoint.answer(request);
            if (reply == null) {
                code = 404;
                reply = "";
            }
        } catch (Exception e) {
            code = 500;
            reply = String.valueOf(e);
        }
        boolean file = code == 200 && path.substring(path.lastIndexOf('/')).contains(".");
        byte[] bytes = reply.getBytes(file ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }
}
