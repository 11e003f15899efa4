/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server that answers the
 * /phone/<name>.ashx endpoints that the screens call, matching names and query keys without regard
 * to case and ignoring the host (every request reaches it through the http.proxyHost setting).
 * Users and SMS codes live in memory; sending an SMS is outside, so a code is printed on the
 * console. Any other path is answered with a small placeholder image.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private volatile long lastAnswer = System.currentTimeMillis();
    private final AtomicInteger open = new AtomicInteger();

    private static class User {
        final String id;
        String password;

        User(String id, String password) {
            this.id = id;
            this.password = password;
        }
    }

    /** Starts on a free local port and points every HttpURLConnection's plain HTTP at it. */
    public static StandInServer startAsProxy() throws IOException {
        StandInServer stub = new StandInServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        return stub;
    }

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** True when no request is open and none was answered in the last millis. */
    public boolean quietFor(long millis) {
        return open.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    /** The last SMS code sent to a phone, as its owner would read it. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            if (!name.endsWith(".ashx")) {
                send(exchange, 200, "image/png", readResource("/placeholder.png"));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object reply = answer(name.substring(0, name.length() - 5), params);
            if (reply == null) {
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastAnswer = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    private synchronized Object answer(String name, Map<String, String> p) {
        String phone = p.getOrDefault("mobile", "");
        User user = users.get(phone);
        switch (name) {
            case "register_smscode":
                if (phone.isEmpty()) {
                    return status("0", "message", "手机号不能为空");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return status("1", "message", "验证码已发送");
            case "register":
                if (user != null) {
                    return status("0", "msg", "该手机号已注册");
                }
                if (!takeCode(phone, p.get("code"))) {
                    return status("0", "msg", "验证码错误");
                }
                users.put(phone, new User(String.valueOf(nextUserId++), p.getOrDefault("password", "")));
                return status("1", "msg", "注册成功");
            case "login":
                if (user == null || !user.password.equals(p.get("password"))) {
                    return status("0", "msg", "手机号或密码错误");
                }
                return status("1", "msg", "登录成功").fluentPut("userid", user.id);
            case "getpassword":
                if (user == null) {
                    return status("0", "msg", "该手机号未注册");
                }
                if (!takeCode(phone, p.get("code"))) {
                    return status("0", "msg", "验证码错误");
                }
                user.password = p.getOrDefault("password", "");
                return status("1", "msg", "密码修改成功");
            default:
                return null;
        }
    }

    /** A code is good once, for the phone it was sent to. */
    private boolean takeCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static JSONObject status(String status, String key, String text) {
        return new JSONObject().fluentPut("status", status).fluentPut(key, text);
    }

    /** Query or form pairs, keys lower-cased. */
    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
