package com.raltanix.stub;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's backend web API, which can't be had: a small working shop server in plain
 * Java, answering the requests of com.raltanix.library.network.ApiUrls as the app's parsers read
 * them. Its state (catalogue, customers, carts, orders, returns, reviews) is kept in
 * memory and seeded from one data file, stubs/shop-data.json (system property "shop.data" moves
 * it). Every answer is computed from the request and that state.
 *
 * <p>Transport: requests are read leniently (k=v&amp;k=v form bodies with raw values, query-string
 * parameters, GET or POST, multipart uploads); the first answer to a client without a known
 * session sets the cookie SHOPSESSID, which then identifies the customer; every API answer is
 * HTTP 200. Product and other pictures are plain solid-shape PNGs drawn here, under /image/.
 *
 * <p>HTTP/1.1 is spoken over a ServerSocket (one request per connection) rather than through
 * com.sun.net.httpserver: that server rewrites header names to "Set-cookie", and the app reads
 * {@code getHeaderFields().get("Set-Cookie")}, which on the JDK's HttpURLConnection (the one
 * Robolectric runs) is case-sensitive, so the session cookie would never be kept.
 *
 * <p>Alone: {@code java -cp gson-2.8.6.jar:target/classes com.raltanix.stub.ShopServer [port]}
 * (port also from system property "shop.port", default 8089; it binds 127.0.0.1). In tests:
 * {@link #start(int)} and {@link #stop()}.
 */
public final class ShopServer {

    static final Gson GSON = new Gson();
    static final String COOKIE = "SHOPSESSID";

    private static ServerSocket server;
    private static ExecutorService pool;
    private static ShopApi api;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private ShopServer() { }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shop.port", 8089);
        start(port);
        System.out.println("Shop stand-in listening on http://127.0.0.1:" + port() + "/ (data: " + dataFile() + ")");
        Thread.currentThread().join(); // the server's threads are daemons: keep the program alive
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return port();
        api = new ShopApi(ShopState.load(dataFile()));
        images.clear();
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-stand-in");
            t.setDaemon(true);
            return t;
        });
        threads.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    threads.execute(() -> serve(c));
                } catch (IOException | RuntimeException e) {
                    // closed by stop(), or one failed accept: the loop condition decides
                }
            }
        });
        server = socket;
        pool = threads;
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            pool.shutdownNow();
            server = null;
            api = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** The device tokens the app has sent to fcmToken, in the order they first came. */
    public static synchronized List<String> pushTokens() {
        return api == null ? List.of() : new ArrayList<>(api.state.pushTokens);
    }

    static File dataFile() {
        String p = System.getProperty("shop.data");
        if (p != null) return new File(p);
        File f = new File("stubs/shop-data.json");
        if (!f.exists()) { // started from elsewhere: look beside the compiled classes (target/classes)
            try {
                File classes = new File(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                f = new File(classes.getParentFile().getParentFile(), "stubs/shop-data.json");
            } catch (Exception ignored) {
                // keep the relative path; loading reports it
            }
        }
        return f;
    }

    /** One request as the handlers see it. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        ShopState.Session s;
        String base;
        String fileName;
        byte[] file;

        String p(String k) { return p.getOrDefault(k, "").trim(); }

        boolean has(String k) { return p.containsKey(k); }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A non-JSON answer. */
    static final class Text {
        final String type;
        final String body;

        Text(String type, String body) {
            this.type = type;
            this.body = body;
        }
    }

    /** An answer: status, content type, body and an optional Set-Cookie. */
    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        String cookie;

        Reply(int code, String type, Object body) {
            this.code = code;
            this.type = type;
            this.body = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    /** Reads one request from the connection, answers it and closes the connection. */
    private static void serve(Socket c) {
        try (Socket socket = c; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            socket.setSoTimeout(30000);
            String[] start = line(in).split(" ");
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.computeIfAbsent(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                            .add(h.substring(colon + 1).trim());
                }
            }
            byte[] body = body(in, headers);
            Reply reply = start.length < 2 ? new Reply(400, "text/plain", "bad request") : answer(start[1], headers, body);
            String head = "HTTP/1.1 " + reply.code + (reply.code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: "
                    + reply.type + "\r\nContent-Length: " + reply.body.length + "\r\n"
                    + (reply.cookie == null ? "" : "Set-Cookie: " + reply.cookie + "\r\n") + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no request: nothing to answer
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch = in.read(); ch >= 0 && ch != '\n'; ch = in.read()) {
            if (ch != '\r') b.append((char) ch);
        }
        return b.toString();
    }

    /** The request body: Content-Length bytes, or chunked. */
    private static byte[] body(InputStream in, Map<String, List<String>> headers) throws IOException {
        List<String> length = headers.get("content-length");
        if (length != null) return in.readNBytes(Integer.parseInt(length.get(0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<String> te = headers.get("transfer-encoding");
        if (te != null && te.get(0).equalsIgnoreCase("chunked")) {
            for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0;
                    n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                out.write(in.readNBytes(n));
                line(in);
            }
            line(in);
        }
        return out.toByteArray();
    }

    private static Reply answer(String target, Map<String, List<String>> headers, byte[] body) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (path.startsWith("/image/")) {
            byte[] png = image(path.substring(7));
            return png == null ? new Reply(404, "text/plain", "no such image") : new Reply(200, "image/png", png);
        }
        ShopApi a = api;
        if (!path.startsWith("/api/") || a == null) return new Reply(404, "text/plain", "not found");
        Req r = new Req();
        List<String> host = headers.get("host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host.get(0)) + "/";
        parseForm(q < 0 ? null : target.substring(q + 1), r.p);
        List<String> type = headers.get("content-type");
        if (type != null && type.get(0).startsWith("multipart/form-data")) parseMultipart(body, type.get(0), r);
        else parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        Object out;
        String cookie = null;
        try {
            synchronized (ShopServer.class) {
                r.s = a.session(headers.get("cookie"));
                if (r.s.fresh) {
                    r.s.fresh = false;
                    cookie = COOKIE + "=" + r.s.id + "; Path=/";
                }
                out = a.handle(path.substring(5), r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = fail(List.of(o("error", "Server error: " + e)));
        }
        Reply reply = out == null ? new Reply(404, "text/plain", "not found")
                : out instanceof Text ? new Reply(200, ((Text) out).type + "; charset=utf-8", ((Text) out).body)
                : new Reply(200, "application/json; charset=utf-8", GSON.toJson(out));
        reply.cookie = cookie;
        return reply;
    }

    /** Lenient k=v&k=v: raw or encoded values, keys without '=', empty pieces. */
    static void parseForm(String s, Map<String, String> into) {
        for (String piece : s == null ? new String[0] : s.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            String k = eq < 0 ? piece : piece.substring(0, eq);
            String v = eq < 0 ? "" : piece.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // a raw '%' that is no escape: keep the text as sent
            return s.replace('+', ' ');
        }
    }

    /** Reads the parts of a multipart/form-data body: fields into p, the part "file" into file. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) return;
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delim = "--" + m.group(1);
        for (String part : text.split(Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!n.find()) continue;
            if (f.find()) {
                r.fileName = f.group(1);
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                r.p.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- placeholder pictures -------------------------------------------------------------

    private static final Pattern IMAGE = Pattern.compile("([a-z]+)-(\\d+)(?:-(\\d+))?-(\\d+)x(\\d+)\\.png");

    /** URL of a picture: kind (product, category, slide, vendor, splash), id, index and size. */
    static String img(Req r, String kind, Object id, int index, int w, int h) {
        return r.base + "image/" + kind + "-" + id + "-" + index + "-" + w + "x" + h + ".png";
    }

    /** Draws the picture a URL names: one solid shape in the colour the data gives that thing. */
    private static byte[] image(String name) throws IOException {
        byte[] cached = images.get(name);
        Matcher m = IMAGE.matcher(name);
        ShopApi a = api;
        if (cached != null || !m.matches() || a == null) return cached;
        String colour;
        synchronized (ShopServer.class) {
            colour = a.state.colour(m.group(1), m.group(2));
        }
        if (colour == null) return null;
        int w = Integer.parseInt(m.group(4));
        int h = Integer.parseInt(m.group(5));
        double scale = Math.min(1.0, 640.0 / Math.max(1, Math.max(w, h)));
        w = Math.max(8, (int) (w * scale));
        h = Math.max(8, (int) (h * scale));
        int index = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.decode(colour));
        int s = Math.min(w, h) * 3 / 4;
        int x = (w - s) / 2;
        int y = (h - s) / 2;
        switch (m.group(1).equals("product") ? index % 3 : 3) {
            case 0:
                g.fillOval(x, y, s, s);
                break;
            case 1:
                g.fillRect(x, y, s, s);
                break;
            case 2:
                g.fillPolygon(new int[] {w / 2, x + s, x}, new int[] {y, y + s, y + s}, 3);
                break;
            default:
                g.fillRoundRect(w / 10, h / 10, w - w / 5, h - h / 5, s / 4, s / 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        return out.toByteArray();
    }

    // ---- JSON building ----------------------------------------------------------------------

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object response) { return o("status", "1", "response", response); }

    static Map<String, Object> fail(Object response) { return o("status", "0", "response", response); }
}
