// Stand-in for the app's servers (its API behind Retrofit, the login host, the time service and the
// upgrade server): one plain HTTP server on 127.0.0.1. Each area adds its routes with route(), in
// a handler class of its own; a handler answers from the request and its own state. start() sets
// the "app.server" system property, the app's one server setting, to this server's address.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final Map<String, HttpHandler> ROUTES = new TreeMap<>();
    private static HttpServer sServer;
    private static String sAddress;

    private StandInServer() {
    }

    /** Routes requests whose path starts with pathPrefix to handler; the longest prefix wins. */
    public static void route(String pathPrefix, HttpHandler handler) {
        synchronized (ROUTES) {
            ROUTES.put(pathPrefix, handler);
        }
    }

    /** Starts the server on a free port (once) and returns its address, e.g. "http://127.0.0.1:41234". */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stand-in-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            sServer = server;
            sAddress = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("app.server", sAddress);
        return sAddress;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            sAddress = null;
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HttpHandler handler = null;
        synchronized (ROUTES) {
            String best = null;
            for (Map.Entry<String, HttpHandler> entry : ROUTES.entrySet()) {
                if (path.startsWith(entry.getKey()) && (best == null || entry.getKey().length() > best.length())) {
                    best = entry.getKey();
                    handler = entry.getValue();
                }
            }
        }
        try {
            if (handler == null) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("error", "no route for " + path);
                writeJson(exchange, 404, answer);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", String.valueOf(e));
            writeJson(exchange, 500, answer);
        } finally {
            exchange.close();
        }
    }

    /** The request body as UTF-8 text. */
    public static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The query parameters of the request (the last value of a repeated name). */
    public static Map<String, String> query(HttpExchange exchange) {
        return parseForm(exchange.getRequestURI().getRawQuery());
    }

    /** Parses "a=1&b=2" (a query or a form body). */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Writes a JSON answer: a String is sent as it is, anything else through Gson. */
    public static void writeJson(HttpExchange exchange, int status, Object body) throws IOException {
        String json = body instanceof String ? (String) body : new Gson().toJson(body);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
