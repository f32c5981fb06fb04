// Replacement for the app's API server, which can't be had: a small HTTP server on loopback that
// answers /index.php the way the app's URLConstant templates call it, from state kept in memory
// and seeded from stubapi/seed.json. The start and the tests run it in-process; main runs it alone.
package com.prirevel.tourist.stubapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubApiServer {

    /** A user account: password, profile, bound third-party ids (type to openid) and collected places. */
    static class User {
        String phone = "";
        String password;
        String nickname = "";
        String avatar = "";
        final Map<String, String> third = new HashMap<>();
        final Set<String> collects = new LinkedHashSet<>();
    }

    /** A code sent by SMS, kept until the call that uses it. */
    static class Sms {
        final String phone;
        final String code;

        Sms(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    /** The calls that take a token, which must belong to a logged-in user. */
    private static final Set<String> TOKEN_CALLS = Set.of("user.logout", "user.bindthird", "user.unbindthird",
            "user.sendbindcode", "user.bindphone", "user.updpassword", "user.setinfo", "user.saveavater",
            "index.addcollect", "index.cancelcollect", "index.getcollectlist", "order.orderlist", "order.checkorder");

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private JSONObject seed;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Sms> smsById = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private int orderSeq = 1000;

    public StubApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Back to the seeded state: the data file's users, places and orders, no sessions, codes or uploads. */
    public synchronized void reset() throws IOException {
        try (InputStream in = StubApiServer.class.getResourceAsStream("/stubapi/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        users.clear();
        tokens.clear();
        smsById.clear();
        lastCode.clear();
        orders.clear();
        uploads.clear();
        feedback.clear();
        orderSeq = 1000;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            User user = new User();
            user.phone = u.getString("phone");
            user.password = u.getString("password");
            user.nickname = u.getString("nickname");
            user.avatar = u.getString("avatar");
            users.add(user);
        }
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            order.put("order_id", "LX" + (++orderSeq));
            order.put("owner", findPhone(order.getString("phone")));
            priceOrder(order);
            orders.add(order);
        }
    }

    public static void main(String[] args) throws IOException {
        StubApiServer api = new StubApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub API server on " + api.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone, as the user would read it. */
    public synchronized String lastSmsCode(String phone) {
        return lastCode.get(phone);
    }

    /** What the feedback calls stored: content, contact and type of each. */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The order stored under this id, with the fields as the app sent them. */
    public synchronized JSONObject order(String id) {
        return findOrder(id);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                sendImage(exchange, path);
            } else if (path.startsWith("/pages/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/index.php")) {
                Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    q.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                JSONObject answer = route(q, type, body, host);
                send(exchange, 200, "application/json; charset=utf-8",
                        answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject route(Map<String, String> q, String contentType, byte[] body, String host) {
        String call = (q.getOrDefault("c", "") + "." + q.getOrDefault("a", "")).toLowerCase();
        switch (call) {
            case "user.login": return login(q);
            case "user.thirdregandlogin": return thirdRegAndLogin(q);
            case "user.sendrestcode": return sendRestCode(q);
            case "user.verifyrestcode": return verifyRestCode(q);
            case "order.sendordercode": return sendCode(q.get("phone"));
            case "order.orderdetail": return orderDetail(q);
            case "index.index": return home(host);
            case "index.advicelist": return list("data", places(seed.getJSONArray("recommended"), false));
            case "theme.index": return list("list", absolute(seed.getJSONArray("themes"), host));
            case "pay.pay": return charge(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            case "index.getviewlist": return placeDetail(q);
            case "advice.add": return addFeedback(q);
            default: break;
        }
        if (!TOKEN_CALLS.contains(call)) {
            return fail(404, "未知的接口：" + call);
        }
        User user = tokens.get(q.getOrDefault("token", ""));
        if (user == null) {
            return expired();
        }
        switch (call) {
            case "user.logout": tokens.values().removeIf(u -> u == user); return ok("退出成功");
            case "user.bindthird": return bindThird(user, q);
            case "user.unbindthird": user.third.remove(q.get("type")); return ok("解绑成功");
            case "user.sendbindcode": return sendBindCode(user, q);
            case "user.bindphone": return bindPhone(user, q);
            case "user.updpassword": user.password = q.get("password"); return ok("密码修改成功");
            case "user.setinfo": user.nickname = q.get("nickname"); return ok("修改成功");
            case "user.saveavater": return saveAvatar(user, contentType, body);
            case "index.addcollect": return collect(user, q.get("id"), true);
            case "index.cancelcollect": return collect(user, q.get("id"), false);
            case "index.getcollectlist": return collectList(user);
            case "order.orderlist": return orderList(user);
            case "order.checkorder": return checkOrder(user, q);
            default: throw new IllegalStateException(call);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject login(Map<String, String> q) {
        for (User user : users) {
            if (user.password != null && user.phone.equals(q.get("phone")) && user.password.equals(q.get("password"))) {
                return loginAnswer(user);
            }
        }
        return fail(1, "手机号或密码错误");
    }

    private JSONObject thirdRegAndLogin(Map<String, String> q) {
        User user = findThird(q.get("type"), q.get("openid"));
        if (user == null) {
            user = new User();
            user.nickname = q.getOrDefault("nickname", "");
            user.avatar = q.getOrDefault("avatar_url", "");
            user.third.put(q.get("type"), q.get("openid"));
            users.add(user);
        }
        return loginAnswer(user);
    }

    private JSONObject loginAnswer(User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user);
        JSONObject answer = ok("登录成功");
        answer.put("token", token);
        answer.put("phone", user.phone);
        answer.put("nickname", user.nickname);
        answer.put("avatar", user.avatar);
        answer.put("bindQQFlag", user.third.containsKey("1") ? 1 : 0);
        answer.put("bindWeixinFlag", user.third.containsKey("2") ? 1 : 0);
        answer.put("bindSinaFlag", user.third.containsKey("3") ? 1 : 0);
        return answer;
    }

    private User findThird(String type, String openid) {
        for (User user : users) {
            if (openid != null && openid.equals(user.third.get(type))) {
                return user;
            }
        }
        return null;
    }

    private User findPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject bindThird(User user, Map<String, String> q) {
        User other = findThird(q.get("type"), q.get("openid"));
        if (other != null && other != user) {
            return fail(1, "该账号已绑定其他用户");
        }
        user.third.put(q.get("type"), q.get("openid"));
        return ok("绑定成功");
    }

    private JSONObject sendBindCode(User user, Map<String, String> q) {
        User other = findPhone(q.get("phone"));
        return other != null && other != user ? fail(1, "该手机号已被绑定") : sendCode(q.get("phone"));
    }

    private JSONObject bindPhone(User user, Map<String, String> q) {
        if (!checkCode(q.get("phone"), q.get("smsid"), q.get("rand_code"))) {
            return fail(1, "验证码错误");
        }
        user.phone = q.get("phone");
        user.password = q.get("password");
        return ok("绑定成功");
    }

    private JSONObject sendRestCode(Map<String, String> q) {
        return findPhone(q.get("phone")) == null ? fail(1, "该手机号未注册") : sendCode(q.get("phone"));
    }

    private JSONObject verifyRestCode(Map<String, String> q) {
        if (!checkCode(q.get("phone"), q.get("smsid"), q.get("rand_code"))) {
            return fail(1, "验证码错误");
        }
        JSONObject login = loginAnswer(findPhone(q.get("phone")));
        JSONObject answer = ok("验证成功");
        answer.put("token", login.getString("token"));
        return answer;
    }

    private JSONObject saveAvatar(User user, String contentType, byte[] body) {
        byte[] image = firstFile(contentType, body);
        if (image == null || image.length == 0) {
            return fail(1, "未收到图片");
        }
        String path = "uploads/avatar" + (uploads.size() + 1) + ".png";
        uploads.put("/" + path, image);
        user.avatar = path;
        JSONObject answer = ok("上传成功");
        answer.put("avatar", path);
        return answer;
    }

    // ---------------------------------------------------------------- SMS codes

    private JSONObject sendCode(String phone) {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            return fail(1, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String smsid = "sms" + Long.toHexString(random.nextLong());
        smsById.put(smsid, new Sms(phone, code));
        lastCode.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        JSONObject answer = ok("验证码已发送");
        answer.put("smsid", smsid);
        return answer;
    }

    private boolean checkCode(String phone, String smsid, String code) {
        Sms sms = smsById.get(smsid);
        if (sms == null || !sms.phone.equals(phone) || !sms.code.equals(code)) {
            return false;
        }
        smsById.remove(smsid);
        return true;
    }

    // ---------------------------------------------------------------- places

    private JSONObject home(String host) {
        JSONObject data = new JSONObject();
        data.put("activity", seed.getJSONArray("banners"));
        data.put("ishot", seed.getJSONArray("hot"));
        JSONArray advice = new JSONArray();
        for (Object place : places(seed.getJSONArray("quality"), false)) {
            JSONObject p = (JSONObject) place;
            JSONObject entry = new JSONObject();
            entry.put("id", p.getString("id"));
            entry.put("title", p.getString("title"));
            entry.put("img_url", p.getString("img_url").substring(1));
            advice.add(entry);
        }
        data.put("advice", advice);
        JSONObject answer = ok("");
        answer.put("data", absolute(data, host));
        return answer;
    }

    private JSONObject findPlace(String id) {
        for (Object o : seed.getJSONArray("places")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The places with these ids; full detail or only the list fields. */
    private JSONArray places(Iterable<?> ids, boolean detail) {
        JSONArray result = new JSONArray();
        for (Object id : ids) {
            JSONObject place = findPlace(String.valueOf(id));
            if (detail) {
                result.add(place.clone());
                continue;
            }
            result.add(pick(place, "id", "title", "content", "img_url"));
        }
        return result;
    }

    private JSONObject placeDetail(Map<String, String> q) {
        if (staleToken(q)) {
            return expired();
        }
        User user = tokens.get(q.getOrDefault("token", ""));
        if (findPlace(q.get("id")) == null) {
            return fail(1, "景点不存在");
        }
        JSONObject data = (JSONObject) places(List.of(q.get("id")), true).get(0);
        data.put("is_collect", user != null && user.collects.contains(q.get("id")) ? 1 : 0);
        JSONObject answer = ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject collect(User user, String id, boolean add) {
        if (findPlace(id) == null) {
            return fail(1, "景点不存在");
        }
        if (add ? !user.collects.add(id) : !user.collects.remove(id)) {
            return fail(1, add ? "已经收藏过了" : "还没有收藏");
        }
        return ok(add ? "收藏成功" : "取消收藏成功");
    }

    private JSONObject collectList(User user) {
        JSONArray data = places(user.collects, false);
        JSONObject header = new JSONObject();
        header.put("id", "");
        header.put("title", "共" + data.size() + "个收藏");
        data.add(0, header);
        return list("data", data);
    }

    // ---------------------------------------------------------------- orders

    /** The tariff: a big bus (car_type 0) or a middle bus (1) per car, a driver per car, and a new-energy discount (is_newenergy 0) for middle buses. */
    private static void priceOrder(JSONObject order) {
        int cars = order.getIntValue("car_num");
        int carFee = (order.getIntValue("car_type") == 0 ? 1200 : 800) * cars;
        int driverFee = order.getIntValue("is_driver") == 1 ? 300 * cars : 0;
        int discount = order.getIntValue("car_type") == 1 && order.getIntValue("is_newenergy") == 0 ? 100 * cars : 0;
        order.put("car_fee", carFee);
        order.put("driver_fee", driverFee);
        order.put("discount_fee", discount);
        order.put("price", carFee + driverFee - discount);
    }

    private JSONObject orderList(User user) {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders) {
            if (order.get("owner") == user) {
                list.add(pick(order, "addtime", "car_num", "order_type", "start_addr", "go_time", "end_addr", "order_id"));
            }
        }
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("addtime"), ((JSONObject) a).getLongValue("addtime")));
        return list("list", list);
    }

    private JSONObject checkOrder(User user, Map<String, String> q) {
        if (!checkCode(q.get("phone"), q.get("smsid"), q.get("code"))) {
            return fail(1, "验证码错误");
        }
        int cars;
        try {
            cars = Integer.parseInt(q.get("car_num"));
        } catch (NumberFormatException e) {
            return fail(1, "租车数量不正确");
        }
        if (cars <= 0) {
            return fail(1, "租车数量不正确");
        }
        JSONObject order = new JSONObject();
        order.put("order_id", "LX" + (++orderSeq));
        order.put("phone", q.get("phone"));
        order.put("owner", user);
        order.put("linkname", q.get("linkname"));
        order.put("remarks", q.get("remarks"));
        order.put("start_addr", q.get("start_addr"));
        order.put("end_addr", q.get("end_addr"));
        order.put("go_time", Long.parseLong(q.get("go_time")));
        order.put("addtime", Long.parseLong(q.get("time")));
        order.put("car_type", Integer.parseInt(q.get("car_type")));
        order.put("is_newenergy", Integer.parseInt(q.get("is_newenergy")));
        order.put("is_driver", Integer.parseInt(q.get("is_driver")));
        order.put("car_num", cars);
        order.put("order_type", 2);
        priceOrder(order);
        orders.add(order);
        JSONObject data = pick(order, "order_id", "start_addr", "end_addr", "car_type", "car_num", "is_driver",
                "car_fee", "driver_fee", "discount_fee", "price");
        data.put("go_time", String.valueOf(order.getLongValue("go_time")));
        JSONObject answer = ok("下单成功");
        answer.put("data", data);
        return answer;
    }

    private JSONObject findOrder(String id) {
        for (JSONObject order : orders) {
            if (order.getString("order_id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    private JSONObject orderDetail(Map<String, String> q) {
        JSONObject order = findOrder(q.get("orderid"));
        if (order == null) {
            return fail(1, "订单不存在");
        }
        JSONObject list = pick(order, "start_addr", "car_num", "phone", "go_time", "car_fee", "is_driver", "order_id",
                "car_type", "discount_fee", "price", "end_addr", "driver_fee", "order_type");
        JSONObject answer = ok("");
        answer.put("list", list);
        return answer;
    }

    /** A Ping++-style charge for an unpaid order, when the amount is the order's price. */
    private JSONObject charge(JSONObject request) {
        JSONObject order = request == null ? null : findOrder(request.getString("orderno"));
        if (order == null) {
            return fail(1, "订单不存在");
        }
        String channel = request.getString("channel");
        if (!"wx".equals(channel) && !"alipay".equals(channel)) {
            return fail(1, "不支持的支付方式");
        }
        double amount;
        try {
            amount = Double.parseDouble(request.getString("amount"));
        } catch (RuntimeException e) {
            return fail(1, "金额不正确");
        }
        if (amount != order.getDoubleValue("price")) {
            return fail(1, "金额与订单不符");
        }
        if (order.getIntValue("order_type") != 2) {
            return fail(1, "订单不是待支付状态");
        }
        // Only these six fields are set, and paid is always false; a charge from the real Ping++
        // service also carries fields such as currency, app and the credential its client SDK
        // needs to open the payment channel.
        JSONObject charge = new JSONObject();
        charge.put("id", "ch_" + Long.toHexString(random.nextLong()));
        charge.put("object", "charge");
        charge.put("order_no", order.getString("order_id"));
        charge.put("amount", Math.round(amount * 100));
        charge.put("channel", channel);
        charge.put("paid", false);
        return charge;
    }

    private JSONObject addFeedback(Map<String, String> q) {
        if (staleToken(q)) {
            return expired();
        }
        if (q.getOrDefault("content", "").isEmpty()) {
            return fail(1, "反馈内容不能为空");
        }
        JSONObject entry = new JSONObject();
        entry.put("content", q.get("content"));
        entry.put("contact", q.get("contact"));
        entry.put("type", q.get("type"));
        feedback.add(entry);
        return ok("反馈成功");
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(String msg) {
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put("status", 0);
        answer.put("ret_msg", msg);
        return answer;
    }

    private static JSONObject fail(int status, String msg) {
        JSONObject answer = ok(msg);
        answer.put("status", status);
        return answer;
    }

    /** The answer to a token that belongs to no login. */
    private static JSONObject expired() {
        return fail(1202, "登录已过期，请重新登录");
    }

    /** A token is given but belongs to no login (calls that also serve guests). */
    private boolean staleToken(Map<String, String> q) {
        String token = q.getOrDefault("token", "");
        return !token.isEmpty() && !tokens.containsKey(token);
    }

    /** A new object with only these keys of the given one, in this order. */
    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        for (String key : keys) {
            result.put(key, from.get(key));
        }
        return result;
    }

    private static JSONObject list(String key, JSONArray items) {
        JSONObject answer = ok("");
        answer.put(key, items);
        return answer;
    }

    /** A copy in which every jump_url names a page on this server. */
    @SuppressWarnings("unchecked")
    private static <T> T absolute(T json, String host) {
        Object copy = JSON.parse(JSON.toJSONString(json));
        rewrite(copy, host);
        return (T) copy;
    }

    private static void rewrite(Object json, String host) {
        if (json instanceof JSONArray) {
            for (Object item : (JSONArray) json) {
                rewrite(item, host);
            }
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Object value : object.values()) {
                rewrite(value, host);
            }
            if (object.containsKey("jump_url")) {
                object.put("jump_url", host + object.getString("jump_url"));
            }
        }
    }

    private String page(String path) {
        String title = "页面";
        for (String key : new String[]{"banners", "themes"}) {
            for (Object o : seed.getJSONArray(key)) {
                if (path.equals(((JSONObject) o).getString("jump_url"))) {
                    title = ((JSONObject) o).getString(key.equals("themes") ? "title" : "img_url");
                }
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
    }

    private void sendImage(HttpExchange exchange, String path) throws IOException {
        byte[] image = uploads.get(path);
        if (image == null && path.startsWith("/images/") && !path.contains("..")) {
            try (InputStream in = StubApiServer.class.getResourceAsStream("/stubapi" + path)) {
                image = in == null ? null : in.readAllBytes();
            }
        }
        if (image == null) {
            send(exchange, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", image);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(key.toLowerCase(), value);
            }
        }
        return query;
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    private static byte[] firstFile(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("filename=")) {
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }
}
