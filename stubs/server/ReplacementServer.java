/*
 * Replacement for the SDK's servers, which this build cannot reach: a small HTTP server on the
 * loopback address serving the user-agreement config (GET or POST /system/config, signed as
 * UaSDK.init signs it, apps from apps.json beside this file) and OAID certificates
 * (GET /oaid/<package>.cert.pem from a folder).
 *
 * By hand: mvn -q compile exec:java -Dexec.mainClass=server.ReplacementServer -Dexec.args="8080 CERT_DIR"
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {
    private final HttpServer server;
    private final JSONObject apps;
    private final File certDir;

    /** Port 0 takes a free one. */
    public ReplacementServer(int port, File certDir) throws IOException {
        this.apps = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/apps.json").toPath()),
                StandardCharsets.UTF_8));
        this.certDir = certDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/system/config", this::config);
        server.createContext("/oaid/", this::certificate);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject app = apps.getJSONObject(String.valueOf(params.get("appid")));
        JSONObject answer = new JSONObject();
        if (app == null) {
            fail(answer, 10001, "unknown app");
        } else if (!sign(params, app.getString("sign_key")).equals(params.get("sign"))) {
            fail(answer, 10002, "sign error");
        } else {
            answer.put("status", "success");
            answer.put("data", app.getJSONObject("config"));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void fail(JSONObject answer, int code, String error) {
        JSONObject data = new JSONObject();
        data.put("error_code", code);
        data.put("error", error);
        answer.put("status", "fail");
        answer.put("data", data);
    }

    /** The sorted key=value pairs but the sign, joined by '&', hashed, lower-cased, keyed, hashed again. */
    private static String sign(Map<String, String> params, String key) {
        List<String> pairs = new ArrayList<>();
        params.forEach((name, value) -> {
            if (!name.equals("sign")) {
                pairs.add(name + "=" + value);
            }
        });
        Collections.sort(pairs);
        return md5(md5(String.join("&", pairs)).toLowerCase() + key);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void certificate(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/oaid/".length());
        File file = new File(certDir, name);
        if (name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File certDir = new File(args.length > 1 ? args[1] : "stubs/server/oaid");
        ReplacementServer server = new ReplacementServer(port, certDir);
        System.out.println("Replacement server at " + server.url() + ", certificates from " + certDir);
    }
}
