/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server that answers the
 * /phone/<name>.ashx endpoints that the screens call, matching names and query keys without regard
 * to case and ignoring the host (every request reaches it through the http.proxyHost setting).
 * Users, SMS codes, favourites and bookings live in memory, starting from data.json beside this
 * file, which also holds the articles and messages; sending an SMS is outside, so a code is
 * printed on the console. Any other path is answered with a small placeholder image.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class StandInServer {
    private final HttpServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> articles = new LinkedHashMap<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, List<JSONObject>> orders = new HashMap<>();
    private final JSONObject data;
    private int nextUserId = 1;
    private static final int PAGE_SIZE = 10;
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

    /**
     * Starts on a free local port and points every HttpURLConnection at it, HTTPS included, so
     * that nothing the app or its SDKs fetch leaves this machine.
     */
    public static StandInServer startAsProxy() throws IOException {
        StandInServer stub = new StandInServer();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(stub.port()));
        }
        return stub;
    }

    public StandInServer() throws IOException {
        data = JSON.parseObject(new String(readResource("/data.json"), StandardCharsets.UTF_8));
        for (JSONObject u : data.getJSONArray("users").toJavaList(JSONObject.class)) {
            users.put(u.getString("phone"), new User(u.getString("id"), u.getString("password")));
        }
        for (JSONObject a : data.getJSONArray("articles").toJavaList(JSONObject.class)) {
            articles.put(a.getString("id"), a);
        }
        messages.addAll(data.getJSONArray("messages").toJavaList(JSONObject.class));
        messages.sort(Comparator.comparing((JSONObject m) -> m.getString("add_time")).reversed());
        for (JSONObject o : data.getJSONArray("orders").toJavaList(JSONObject.class)) {
            orders.computeIfAbsent(o.getString("userid"), k -> new ArrayList<>()).add(o);
        }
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
            if (data.getJSONObject("pages").containsKey(path)) {
                send(exchange, 200, "text/html; charset=utf-8",
                        data.getJSONObject("pages").getString(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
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
            case "message":
                List<JSONObject> shown = new ArrayList<>();
                for (JSONObject m : messages) {
                    shown.add(new JSONObject().fluentPut("content", b64(m.getString("content")))
                            .fluentPut("add_time", m.getString("add_time")));
                }
                return page(p, shown, "Message");
            case "collection":
                Set<String> liked = favourites.computeIfAbsent(p.getOrDefault("userid", ""), k -> new LinkedHashSet<>());
                String articleId = p.getOrDefault("articleid", "");
                if (!articles.containsKey(articleId)) {
                    return status("0", "msg", "文章不存在");
                }
                if (liked.remove(articleId)) {
                    return status("1", "msg", "取消收藏");
                }
                liked.add(articleId);
                return status("1", "msg", "收藏成功");
            case "collection_list":
                List<JSONObject> list = new ArrayList<>();
                for (String id : favourites.getOrDefault(p.getOrDefault("userid", ""), Set.of())) {
                    list.add(article(articles.get(id), p).fluentPut("articleid", id).fluentPut("id", String.valueOf(list.size() + 1)));
                }
                return new JSONObject().fluentPut("page", "1").fluentPut("rownum", list.size()).fluentPut("article", list);
            case "order_list":
                List<JSONObject> booked = new ArrayList<>();
                for (JSONObject o : orders.getOrDefault(p.getOrDefault("userid", ""), List.of())) {
                    booked.add(encoded(new JSONObject(), o, "ordertype", "unit", "contacts", "phone", "remark", "hfContent"));
                }
                return page(p, booked, "OrderList");
            case "lawsearch":
                return articles(p, "law", p.getOrDefault("search", ""));
            case "guidesearch":
                return articles(p, "guide", p.getOrDefault("search", ""));
            case "notice":
                return articles(p, "notice", "");
            case "study":
            case "news":
                return articles(p, p.getOrDefault("categoryid", ""), "");
            case "index":
                JSONArray banners = new JSONArray();
                for (JSONObject b : data.getJSONArray("banners").toJavaList(JSONObject.class)) {
                    JSONObject a = articles.get(b.getString("articleid"));
                    banners.add(new JSONObject().fluentPut("id", a.getString("id")).fluentPut("img", b.getString("img"))
                            .fluentPut("type", "1").fluentPut("indexcontent", b64(a.getString("Content"))));
                }
                Set<String> newsCategories = new HashSet<>();
                for (JSONObject c : data.getJSONArray("newscategories").toJavaList(JSONObject.class)) {
                    newsCategories.add(c.getString("categoryId"));
                }
                List<JSONObject> news = newest(p, a -> newsCategories.contains(a.getString("categoryId")));
                return new JSONObject().fluentPut("index", banners).fluentPut("news", news.subList(0, Math.min(6, news.size())));
            case "category":
                return categories("newscategories");
            case "newstype":
                return data.getJSONArray("newstypes");
            case "study_category":
                return categories("studycategories");
            case "order_category":
                return categories("ordertypes");
            case "order":
                String type = "";
                for (JSONObject t : data.getJSONArray("ordertypes").toJavaList(JSONObject.class)) {
                    if (t.getString("categoryId").equals(p.get("ordertype"))) {
                        type = t.getString("title");
                    }
                }
                if (type.isEmpty() || p.getOrDefault("userid", "").isEmpty()) {
                    return status("0", "msg", "预约失败");
                }
                JSONObject order = new JSONObject();
                for (String key : new String[]{"unit", "contacts", "phone", "remark"}) {
                    order.put(key, p.getOrDefault(key, ""));
                }
                order.fluentPut("ordertype", type).fluentPut("hfContent", "待回复");
                orders.computeIfAbsent(p.get("userid"), k -> new ArrayList<>()).add(order);
                return status("1", "msg", "预约成功");
            case "distribution":
                JSONArray stations = new JSONArray();
                for (JSONObject s : data.getJSONArray("stations").toJavaList(JSONObject.class)) {
                    stations.add(encoded(new JSONObject().fluentPut("id", s.getString("id")), s,
                            "distributionname", "lat", "lng", "address", "mobile", "remark"));
                }
                return new JSONObject().fluentPut("DistributionList", stations);
            case "buildinglist":
                return new JSONObject().fluentPut("BuildingList", data.getJSONArray("buildings"));
            case "map_detail":
                JSONArray details = new JSONArray();
                for (JSONObject b : data.getJSONArray("buildings").toJavaList(JSONObject.class)) {
                    if (b.getString("id").equals(p.get("buildingid"))) {
                        for (JSONObject d : b.getJSONArray("details").toJavaList(JSONObject.class)) {
                            details.add(encoded(new JSONObject(), d, "name", "imgs"));
                        }
                    }
                }
                return new JSONObject().fluentPut("BuildingDetails", details);
            default:
                return null;
        }
    }

    /**
     * A category's articles, newest first, whose title or summary holds the search text and, when
     * a typeid is given, of that news type, as {"articles":[{page, rownum, news}]}, one page (the
     * first when no pagenum is given).
     */
    private JSONObject articles(Map<String, String> p, String category, String search) {
        List<JSONObject> rows = newest(p, a -> a.getString("categoryId").equals(category)
                && (a.getString("title").contains(search) || a.getString("zhaiyao").contains(search))
                && (!p.containsKey("typeid") || p.get("typeid").equals(a.getString("typeid"))));
        JSONObject envelope = page(p, rows, "news");
        envelope.fluentPut("title", "").fluentPut("categoryId", category);
        return new JSONObject().fluentPut("articles", List.of(envelope));
    }

    /** The articles that pass the filter, newest first, as the lists send them. */
    private List<JSONObject> newest(Map<String, String> p, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : articles.values()) {
            if (keep.test(a)) {
                rows.add(a);
            }
        }
        rows.sort(Comparator.comparing((JSONObject a) -> a.getString("add_time")).reversed());
        rows.replaceAll(a -> article(a, p));
        return rows;
    }

    /** {"category":[{categoryId, title (Base64)}]} from a list of the data file. */
    private JSONObject categories(String key) {
        JSONArray list = new JSONArray();
        for (JSONObject c : data.getJSONArray(key).toJavaList(JSONObject.class)) {
            list.add(encoded(new JSONObject().fluentPut("categoryId", c.getString("categoryId")), c, "title"));
        }
        return new JSONObject().fluentPut("category", list);
    }

    /** An article as the lists send it: texts and paths in Base64, the favourite flag for the user. */
    private JSONObject article(JSONObject a, Map<String, String> p) {
        JSONObject row = encoded(new JSONObject(new LinkedHashMap<>(a)), a, "title", "zhaiyao", "Img", "Content");
        JSONArray albums = new JSONArray();
        for (Object path : a.getJSONArray("albums")) {
            albums.add(new JSONObject().fluentPut("original_path", b64((String) path)));
        }
        row.put("albums", albums);
        boolean liked = favourites.getOrDefault(p.getOrDefault("userid", ""), Set.of()).contains(a.getString("id"));
        return row.fluentPut("is_Collection", liked ? "1" : "0");
    }

    /** Page pagenum (from 1) of the rows, PAGE_SIZE a page, with page = the number of pages. */
    private static JSONObject page(Map<String, String> p, List<JSONObject> rows, String key) {
        int n = Math.max(1, Integer.parseInt(p.getOrDefault("pagenum", "1")));
        int pages = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<JSONObject> part = rows.subList(Math.min(rows.size(), (n - 1) * PAGE_SIZE), Math.min(rows.size(), n * PAGE_SIZE));
        return new JSONObject().fluentPut("rownum", rows.size()).fluentPut("page", pages).fluentPut(key, part);
    }

    /** The row, with each of these keys of the source put into it in Base64. */
    private static JSONObject encoded(JSONObject row, JSONObject source, String... keys) {
        for (String key : keys) {
            row.put(key, b64(source.getString(key)));
        }
        return row;
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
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
