// Stand-in for the app's backend (and Qiniu's upload API) that can't be had here: the HTTP/HTTPS server, uploads and stored files.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One handler on HTTP :80 (Qiniu form uploads, stored files, the library's balance list) and HTTPS :443 (the
 * app's API, Qiniu's zone query on uc.qbox.me and upload statistics on uplog.qbox.me), bound to the address
 * www.server.example resolves to.
 */
public final class StandInServer implements HttpHandler {
    static final String HOST = "www.server.example", URLPRE = "http://" + HOST + "/files";
    static final String AK = "standinAccessKey", BUCKET = "tallarel";
    private static final String RUNNING = "standin.running";

    /**
     * Tokens are signed with 20 random bytes made for each server instance, not with an account's
     * secret key. So checkToken accepts only tokens that uploadToken of this same instance made.
     */
    private final byte[] secret = new byte[20];
    private final Backend backend = new Backend(this);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private StandInServer() {
        new SecureRandom().nextBytes(secret);
    }

    /** Starts the server once per JVM (the guard is a system property: Robolectric loads this class per sandbox). */
    public static synchronized void ensureStarted() {
        if (System.getProperty(RUNNING) != null) return;
        Exception[] failure = new Exception[1];
        // started from a daemon thread, so the servers' dispatcher threads are daemons too
        Thread t = new Thread(() -> {
            try {
                start();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "standin-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] instanceof BindException) {
            System.out.println("[standin] ports 80/443 busy, assuming a stand-in already runs: " + failure[0]);
        } else if (failure[0] != null) {
            throw new IllegalStateException("stand-in server did not start", failure[0]);
        }
        System.setProperty(RUNNING, "true");
    }

    /** Runs the stand-in on its own (needs the hosts file, and the keystore in -Dstandin.keystore or target/standin/server.p12). */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("[standin] serving http://" + HOST + ":80 and https :443");
        Thread.currentThread().join();
    }

    private static void start() throws Exception {
        String keystore = System.getProperty("standin.keystore", "target/standin/server.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        // SunJSSE by name: Robolectric puts Conscrypt first in the provider list
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress addr;
        try {
            addr = InetAddress.getByName(HOST);
        } catch (IOException e) {
            addr = InetAddress.getLoopbackAddress();
        }
        StandInServer handler = new StandInServer();
        HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", handler);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        warmUpSunJsse(ks, addr);
    }

    /**
     * Robolectric inserts Conscrypt as provider #1. If SunJSSE's server side is first initialised while Conscrypt
     * is #1, its static init fails and every later TLS accept in this JVM breaks. So one full handshake against
     * ourselves with Conscrypt/BC taken out for a moment.
     */
    private static void warmUpSunJsse(KeyStore trust, InetAddress addr) throws Exception {
        Provider[] all = Security.getProviders();
        List<Object[]> removed = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName().equals("Conscrypt") || all[i].getName().equals("BC")) removed.add(new Object[] {all[i], i + 1});
        }
        for (Object[] r : removed) Security.removeProvider(((Provider) r[0]).getName());
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(trust);
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection con = (HttpsURLConnection) new URL("https://" + addr.getHostAddress() + ":443/log/warmup").openConnection(Proxy.NO_PROXY);
            con.setSSLSocketFactory(c.getSocketFactory());
            con.setHostnameVerifier((h, session) -> true);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.getOutputStream().close();
            if (con.getResponseCode() != 200) throw new IOException("warm-up: HTTP " + con.getResponseCode());
            con.getInputStream().readAllBytes();
            con.disconnect();
        } finally {
            for (Object[] r : removed) Security.insertProviderAt((Provider) r[0], (Integer) r[1]);
        }
    }

    /** A Qiniu upload token AK:SIGN:BASE64URL(putPolicy), valid for an hour. */
    String uploadToken() {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return AK + ":" + sign(encoded) + ":" + encoded;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the token is ours, unexpired and its scope admits the key; otherwise Qiniu-style error text. */
    private String checkToken(String token, String key) {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[0].equals(AK) || !t[1].equals(sign(t[2]))) return "bad token";
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
        String scope = policy.get("scope").getAsString();
        // Only the part after the colon is compared with the key. The bucket named in the scope is
        // never checked here, unlike Qiniu, which rejects a token whose scope names a bucket that
        // does not exist.
        if (scope.contains(":") && !scope.substring(scope.indexOf(':') + 1).equals(key)) return "key doesn't match with scope";
        return null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("/index.php")) {
                Map<String, String> query = form(ex.getRequestURI().getRawQuery());
                Map<String, String> p = new HashMap<>(query);
                if (ct != null && ct.startsWith("multipart/")) {
                    multipart(body, ct).forEach((k, v) -> p.put(k, new String(v, StandardCharsets.UTF_8)));
                } else {
                    p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                reply(ex, 200, backend.call(query.getOrDefault("c", ""), query.getOrDefault("a", ""), p).toString());
            } else if (path.equals("/qqb/index.php")) {
                reply(ex, 200, backend.balances().toString());
            } else if (path.startsWith("/v2/query")) {
                // Every upload domain list in this reply names only HOST. Qiniu's zone query gives
                // the region's own upload domains.
                String hosts = "{\"main\":[\"" + HOST + "\"]}";
                reply(ex, 200, "{\"ttl\":86400,\"up\":{\"acc\":" + hosts + ",\"src\":" + hosts + ",\"old_acc\":" + hosts + ",\"old_src\":" + hosts + "}}");
            } else if (path.startsWith("/log/")) {
                reply(ex, 200, "{}");
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                byte[] data = files.get(ex.getRequestURI().getPath().substring(7));
                if (data == null) {
                    reply(ex, 404, error("no such file"));
                    return;
                }
                String lower = path.toLowerCase();
                ex.getResponseHeaders().set("Content-Type", lower.endsWith(".png") ? "image/png"
                        : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
                send(ex, 200, data);
            } else if (path.equals("/") && method.equals("POST") && ct != null && ct.startsWith("multipart/")) {
                upload(ex, multipart(body, ct));
            } else {
                reply(ex, 404, error("no such entry"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, error(e.toString()));
        }
    }

    /** Qiniu form upload: multipart token, key, file[, crc32]; replies {"hash","key"}. */
    private void upload(HttpExchange ex, Map<String, byte[]> parts) throws Exception {
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String bad = checkToken(parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null, key);
        byte[] file = parts.get("file");
        if (bad != null) {
            reply(ex, 401, error(bad));
        } else if (file == null) {
            reply(ex, 400, error("file is empty"));
        } else {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (parts.containsKey("crc32") && crc.getValue() != Long.parseLong(new String(parts.get("crc32"), StandardCharsets.US_ASCII).trim())) {
                reply(ex, 406, error("crc32 not match"));
                return;
            }
            String hash = etag(file);
            if (key == null) key = hash;
            files.put(key, file);
            reply(ex, 200, Backend.obj("hash", hash, "key", key).toString());
        }
    }

    /** Qiniu etag of a file up to 4 MiB: urlsafe base64 of 0x16 + sha1(data). */
    private static String etag(byte[] data) throws Exception {
        // Every file gets the single-block form, whatever its size. Qiniu hashes a file over 4 MiB
        // in 4 MiB blocks and prefixes 0x96 to the SHA-1 of the joined block digests. This method
        // instead prefixes 0x16 to the SHA-1 of the whole data.
        byte[] out = new byte[21];
        out[0] = 0x16;
        System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, out, 1, 20);
        return Base64.getUrlEncoder().encodeToString(out);
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) m.put(URLDecoder.decode(kv, "UTF-8"), "");
            else m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (!b.find()) return parts;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int hdrEnd = indexOf(body, blank, start);
            int end = hdrEnd < 0 ? -1 : indexOf(body, next, hdrEnd + 4);
            if (end < 0) break;
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, hdrEnd - start, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, hdrEnd + 4, end));
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String error(String message) {
        return Backend.obj("error", message).toString();
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", "standin-" + System.nanoTime());
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }
}
