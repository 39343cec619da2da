/*
 * Serves the app's backend on the loopback address from one handler that routes by path to fixed
 * image, goods-page, apk, Bmob-style, prepay and card-check replies; any other path calls the
 * Endpoints method of that name while holding a lock on the shared store.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replacement of the app's backend on localhost: POST /<action> (form or query parameters, JSON replies, see
 * Endpoints), the WeChat prepay page, the card check, the update apk, the Bmob Version table, images and goods
 * pages. Run from the project root (it reads seed.json and the logo by relative path).
 */
public class StubServer {
    public final Store store;
    private final Endpoints endpoints;
    private final HttpServer http;
    private final ExecutorService pool;
    private final byte[] logo, apk;
    private final String apkMd5;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** When set, the apk goes out chunked, with no Content-Length, as a streaming server sends it. */
    public volatile boolean apkLengthUnknown;

    private StubServer(int port) throws Exception {
        store = Store.load();
        endpoints = new Endpoints(store);
        logo = Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/logo.png"));
        apk = buildApk();
        apkMd5 = md5(apk);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0: a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "localhost:" + port() : host) + "/";
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("form-urlencoded")) form(body, params);

            if (path.startsWith("/img/")) {
                send(ex, HttpURLConnection.HTTP_OK, "image/png", logo);
            } else if (path.matches("/goods/[^/]+\\.html")) {
                send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", goodsPage(base, path.substring(7, path.length() - 5)));
            } else if (path.equals("/upload/update.apk")) {
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, apkLengthUnknown ? 0 : apk.length);
                ex.getResponseBody().write(apk);
            } else if (path.startsWith("/bmob/")) {
                List<Object> rows = new ArrayList<>();
                // The Bmob REST API filters and orders results by the where, order and limit query
                // parameters and adds objectId and updatedAt to each row; this stub ignores the
                // query and returns every stored row in list order with only these four fields.
                if (path.equals("/bmob/Version")) {
                    for (Store.Version v : store.versions) {
                        // Only the newest row's apk is served; older rows name no file.
                        rows.add(Endpoints.item("version_code", v.version_code, "version_name", v.version_name,
                                "md5", v == newest() ? apkMd5 : "", "createdAt", v.createdAt));
                    }
                }
                json(ex, HttpURLConnection.HTTP_OK, Collections.singletonMap("results", rows));
            } else if (path.equals("/lifePay/tenpay/prepay.html")) {
                send(ex, HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", prepay(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/validateAndCacheCardInfo.json")) {
                json(ex, HttpURLConnection.HTTP_OK, cardCheck(params.containsKey("cardNo") ? params.get("cardNo").trim() : ""));
            } else {
                action(ex, path.substring(1), new Endpoints.Req(params, base));
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, Endpoints.item("isSuccessful", 9, "returnResult", "服务器错误：" + e));
        } finally {
            ex.close();
        }
    }

    /** Runs the Endpoints method named as the action; a refusal becomes {isSuccessful: code, returnResult}. */
    private void action(HttpExchange ex, String action, Endpoints.Req req) throws Exception {
        Method m;
        try {
            m = Endpoints.class.getMethod(action, Endpoints.Req.class);
        } catch (NoSuchMethodException e) {
            json(ex, HttpURLConnection.HTTP_NOT_FOUND, Endpoints.item("isSuccessful", 1, "returnResult", "未知接口：" + action));
            return;
        }
        Object reply;
        synchronized (store) {
            try {
                reply = m.invoke(endpoints, req);
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof Endpoints.Refused)) throw e;
                Endpoints.Refused r = (Endpoints.Refused) e.getCause();
                reply = Endpoints.item("isSuccessful", r.code, "returnResult", r.getMessage());
            }
        }
        json(ex, HttpURLConnection.HTTP_OK, reply);
    }

    /** WeChat prepay: the body is <xml><key>value</key>...</xml>; records a pending payment, answers XML. */
    private String prepay(String body) throws Exception {
        Map<String, String> in = new LinkedHashMap<>();
        Matcher mt = Pattern.compile("<(?!xml>)(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</\\1>", Pattern.DOTALL).matcher(body);
        while (mt.find()) in.put(mt.group(1), mt.group(2).trim());
        Store.Payment p;
        synchronized (store) {
            String money = in.containsKey("money") ? in.get("money") : "-1";
            p = store.payment(in.get("userId"), in.get("billType"), in.get("changeType"), Store.num(money), "pending");
            if (in.containsKey("shopId")) p.shopId = in.get("shopId");
            if (in.containsKey("orderId")) p.orderId = in.get("orderId");
            p.params = in;
        }
        Map<String, String> out = new LinkedHashMap<>();
        out.put("appid", store.wxpay.get("appid"));
        out.put("partnerid", store.wxpay.get("partnerid"));
        out.put("prepayid", "wx" + p.id);
        out.put("prepay_id", "wx" + p.id);
        out.put("package", "Sign=WXPay");
        out.put("noncestr", md5(p.id.getBytes(StandardCharsets.UTF_8)).substring(0, 16));
        out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay signs the key=value pairs sorted by ASCII order, joined by & and followed by
        // the merchant key; this stub instead hashes the map's toString form in insertion order,
        // with no key appended.
        out.put("sign", md5(out.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : out.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    /** Card number check: validated for 16-19 digits passing the Luhn check. */
    private static Map<String, Object> cardCheck(String no) {
        boolean ok = no.matches("\\d{16,19}");
        if (ok) {
            int sum = 0;
            for (int i = 0; i < no.length(); i++) {
                int d = no.charAt(no.length() - 1 - i) - '0';
                if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
                sum += d;
            }
            ok = sum % 10 == 0;
        }
        return Endpoints.item("validated", ok, "bank", ok ? no.substring(0, 6) : "", "cardType", ok ? "DC" : "",
                "key", no, "stat", "ok");
    }

    private byte[] goodsPage(String base, String goodId) {
        Store.Good g;
        synchronized (store) {
            g = store.good(goodId);
        }
        String name = g == null ? "商品不存在" : esc(g.goodName), text = g == null ? "" : esc(g.description);
        String img = g == null ? "" : "<img src=\"" + new Endpoints.Req(null, base).img(g.images.get(0)) + "\" width=\"100%\">";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h2>"
                + name + "</h2><p>" + text + "</p>" + img + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The last row added to the Version table, the one whose apk is served. */
    private Store.Version newest() {
        return store.versions.get(store.versions.size() - 1);
    }

    /** A small zip standing for the update apk (fixed entry time, so its MD5 is stable). */
    private byte[] buildApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry e = new ZipEntry("AndroidManifest.xml");
            e.setTime(1700000000000L);
            zip.putNextEntry(e);
            zip.write(("<manifest package=\"com.peldenia.hzyp\" versionCode=\"" + newest().version_code
                    + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void json(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
