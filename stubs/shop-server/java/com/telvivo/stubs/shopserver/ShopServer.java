/*
 * Sends every request through exchange: a fault set for the path's last segment takes effect first
 * (status 0 closes it unanswered), then /img/ and /link/ paths are served, then a routed endpoint
 * gets its query and form or multipart fields parsed into a Req and answered under the db lock as
 * key/message/result JSON, with token checks and Fail or other runtime errors turned into error
 * keys; anything else gets 404.
 */
package com.telvivo.stubs.shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop's backend (the server behind BuildConfig.BASE_URL). It serves the app's
 * POST endpoints on 127.0.0.1 from in-memory state seeded from seed.json, answers in the app's
 * envelope {"key":1000,"message":...,"result":...}, and serves placeholder pictures under /img/.
 * Start it with {@link #start(int)} in tests or with {@link #main(String[])} on its own.
 */
public final class ShopServer {

    private static final String USER_PATH = "/shopMetal/app/user/";

    /** A business error: answered with this key and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int key;

        Fail(int key, String message) {
            super(message);
            this.key = key;
        }

        Fail(String message) {
            this(1002, message);
        }
    }

    /** One uploaded file of a multipart request. */
    static final class Part {
        String name, filename;
        byte[] data;
    }

    /** One request: its fields, its files, the logged-in user and what to answer. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        Db.User user;
        int key = 1000;
        String message = "操作成功";

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int integer(String name, int def) {
            String v = str(name);
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        double dbl(String name) {
            String v = str(name);
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        /** A list answer; an empty list answers key 3 (no data). */
        Map<String, Object> list(List<?> list) {
            if (list.isEmpty()) {
                key = 3;
                message = "暂无数据";
            }
            return Db.m("list", list);
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> faults = new ConcurrentHashMap<>();
    private Db db;

    private ShopServer(int port) throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
    }

    /** Binds 127.0.0.1 on the port (0 = any free port), loads the seed and starts serving. */
    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.port();
            s.db = new Db(System.getProperty("shop.seed", "stubs/shop-server/seed.json"), base);
            AccountApi.routes(s.routes, s.db);
            CatalogueApi.routes(s.routes, s.db);
            TradeApi.routes(s.routes, s.db);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for the phone, as the user would read it from the SMS. */
    public String smsCode(String phone) {
        synchronized (db) {
            return db.lastCode.get(phone);
        }
    }

    /** The push device token that the phone's user uploaded last (umeng_id_up). */
    public String pushToken(String phone) {
        synchronized (db) {
            Db.User user = db.userByTel(phone);
            return user == null ? null : user.umengId;
        }
    }

    /** Makes get_version offer this version code, as a new release would. */
    public void offerVersion(int version) {
        synchronized (db) {
            db.seed.version.version = version;
        }
    }

    /**
     * Makes the endpoint (the last part of its path) answer this HTTP status from now on, or with
     * 0 drop the connection unanswered, as a broken server or network would.
     */
    public void fault(String endpoint, int status) {
        faults.put(endpoint, status);
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer s = start(Integer.getInteger("shop.port", 8089));
        System.out.println("Shop server stand-in listening on " + s.db.base + "/");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Integer fault = faults.get(path.substring(path.lastIndexOf('/') + 1));
            if (fault != null) {
                if (fault > 0) {
                    send(ex, fault, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
            } else if (path.startsWith("/link/")) {
                link(ex, path.substring(6));
            } else if (routes.containsKey(path)) {
                Req r = new Req();
                parse(r, ex, body);
                String json;
                synchronized (db) {
                    json = answer(r, path);
                }
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private String answer(Req r, String path) {
        Object result;
        try {
            String token = r.str("token");
            if (!token.isEmpty() || path.startsWith(USER_PATH)) {
                Integer id = db.tokens.get(token);
                r.user = id == null ? null : db.user(id);
                boolean upload = path.endsWith("_file_up");
                if (r.user == null && !(upload && token.isEmpty())) {
                    throw new Fail(1001, "登录已失效，请重新登录");
                }
            }
            result = routes.get(path).handle(r);
        } catch (Fail f) {
            r.key = f.key;
            r.message = f.getMessage();
            result = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            r.key = 1002;
            r.message = "参数错误";
            result = null;
        }
        return Db.GSON.toJson(Db.m("key", r.key, "message", r.message, "result", result));
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (db) {
            data = db.uploads.get(name);
        }
        if (data == null && name.endsWith(".png")) {
            data = Png.placeholder(name.substring(0, name.length() - 4));
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            send(ex, 200, "image/" + (ext.equals("jpg") ? "jpeg" : ext), data);
        }
    }

    private void link(HttpExchange ex, String type) throws IOException {
        for (Db.Link l : db.seed.links) {
            if (l.type.equals(type)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + l.title
                        + "</title></head><body><h1>" + l.title + "</h1><p>" + l.text + "</p></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", new byte[0]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads the query, a form-urlencoded body or a multipart/form-data body into the request. */
    private static void parse(Req r, HttpExchange ex, byte[] body) {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(r, query);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
    }

    private static void form(Req r, String s) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = headerValue(head, "name");
            String filename = headerValue(head, "filename");
            if (filename != null) {
                Part p = new Part();
                p.name = name;
                p.filename = filename;
                p.data = data;
                r.files.add(p);
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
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
}
