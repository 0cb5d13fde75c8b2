package com.sydenex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on this machine that
 * keeps its data in memory for the run and answers the app's requests from it. Each area of data
 * is one class that adds its endpoints (Accounts, AppInfo, DayTasks, ...). Paths are those of the
 * app's addresses without scheme and host, e.g. /api/user/userInfo/register, /auth/mobile/token.
 * Replies are JSON envelopes: {code, msg, body} or {code, msg, data}, code 0 on success, 401 for
 * an unknown token and 402 for an expired one.
 *
 * Run alone: java com.sydenex.backend.Backend PORT; in-process: Backend.start(0) returns the base
 * URL to give the app as the sydenex.server setting.
 */
public class Backend {

    private static volatile Backend current;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Accounts accounts = new Accounts();

    public final AppInfo app = new AppInfo();

    public final DayTasks dayTasks = new DayTasks(accounts);

    public final Follows follows = new Follows(accounts);

    public final Videos videos = new Videos();

    public final Posts posts = new Posts();

    public final Wallets wallets = new Wallets();

    public final Media media = new Media(accounts);

    public final Airdrops airdrops = new Airdrops(accounts, wallets);

    public final Locks locks = new Locks(accounts, wallets);

    public final Messages messages = new Messages(accounts, follows);

    public final Social social = new Social(this);

    public final Settings settings = new Settings(accounts, wallets, follows);

    public final WalletEndpoints walletEndpoints = new WalletEndpoints(accounts, wallets, app);

    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private HttpServer server;

    /** Starts a server with empty data on the port (0: a free one); returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.setExecutor(Executors.newCachedThreadPool());
        backend.server.start();
        current = backend;
        return "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
    }

    /** The server started last. */
    public static Backend current() {
        return current;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private Backend() {
        accounts.addTo(this);
        app.addTo(this);
        dayTasks.addTo(this);
        media.addTo(this);
        airdrops.addTo(this);
        locks.addTo(this);
        messages.addTo(this);
        social.addTo(this);
        new Profiles(this).addTo(this);
        new VideoFeed(this).addTo(this);
        new Square(this).addTo(this);
        new Publishing(this).addTo(this);
        settings.addTo(this);
        walletEndpoints.addTo(this);
    }

    void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint registered for the path so far, or null. */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        int status = 200;
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/media/") && Media.serve(exchange, path.substring(7))) {
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        // A path ending in an id (e.g. .../getUserStuts/7) goes to the endpoint added for its start.
        endpoint = endpoint != null ? endpoint : endpoints.get(path.substring(0, path.lastIndexOf('/') + 1));
        if (endpoint == null) {
            status = 404;
            reply = fail(404, "no such endpoint");
        } else {
            try {
                // Draws and lock payouts fall due by the clock: each is settled before any answer.
                airdrops.settle();
                locks.settle();
                reply = endpoint.answer(new Call(exchange));
            } catch (Refused refused) {
                reply = fail(refused.code, refused.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail(500, String.valueOf(e));
            }
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A success envelope with the payload under key ("body" or "data"). */
    static Map<String, Object> ok(String key, Object payload) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "成功");
        reply.put(key, payload);
        return reply;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    interface Endpoint {
        Map<String, Object> answer(Call call);
    }

    /** Ends a request with this code and message (401 unknown token, 402 expired token). */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters (query, form, multipart or JSON object), files and headers. */
    static class Call {
        private final Map<String, String> params = new HashMap<>();
        /** The multipart file parts by field name. */
        final Map<String, byte[]> files = new HashMap<>();
        private final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            readForm(exchange.getRequestURI().getRawQuery());
            byte[] raw = read(exchange.getRequestBody());
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                readParts(text, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                return;
            }
            text = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/json")) {
                if (!text.trim().isEmpty()) {
                    for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                    }
                }
            } else {
                readForm(text);
            }
        }

        /** The parameter, "" when absent. */
        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String path() {
            return exchange.getRequestURI().getPath();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        /** The last part of the path, e.g. the id in .../getUserStuts/7. */
        String pathEnd() {
            String path = exchange.getRequestURI().getPath();
            return path.substring(path.lastIndexOf('/') + 1);
        }

        /** The base URL the request came to, ending in '/'. */
        String base() {
            return "http://" + header("Host") + "/";
        }

        /** The header, "" when absent. */
        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        private void readForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** Splits a multipart body (read as ISO-8859-1, one char a byte) into params and files. */
        private void readParts(String body, String boundary) {
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find() || name.start() > split) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] value = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), value);
                } else {
                    params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
