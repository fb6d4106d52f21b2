// Stands in for the app's shop server (ApiConfig.BASE_HTTP_URL, .../api/): an in-memory replacement on the JDK's HTTP
// server, started from seed.json beside this file. By hand: java -cp target/classes shopserver.ShopServer 8080
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer implements HttpHandler {

    static class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    private static final Pattern ID = Pattern.compile("/(\\d+)(?=/|$)");

    private final Map<String, Object> db;
    private final Map<String, String> tokenUser = new HashMap<>();
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> renewed = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private int port;
    private int seq = 1000;

    public ShopServer() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream("stubs/shopserver/seed.json");
        }
        db = map(Json.parse(new String(read(in), "UTF-8")));
        for (Map<String, Object> o : rows(db.get("orders"))) {
            Map<String, Object> u = find("users", str(o, "_user"));
            List<Object> lines = new ArrayList<>();
            for (Map<String, Object> item : rows(o.get("products"))) {
                Map<String, Object> line = line(u, item, str(o, "trade_no"));
                line.putAll(item);
                line.put("created_at", o.get("created_at"));
                lines.add(line);
            }
            Map<String, Object> built = order(u, find("addresses", str(o, "_address")), str(o, "trade_no"), lines, str(o, "remark"));
            o.remove("products");
            built.putAll(o);
            o.clear();
            o.putAll(built);
        }
    }

    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        http.stop(0);
    }

    /** The payment provider's notice: the unpaid order becomes 待发货. */
    public synchronized void markOrderPaid(String tradeNo) {
        for (Map<String, Object> o : rows(db.get("orders"))) {
            if (str(o, "trade_no").equals(tradeNo) && num(o, "status") == 0) {
                o.put("status", 1);
                o.put("paid_at", now());
                return;
            }
        }
        throw new IllegalArgumentException("no unpaid order " + tradeNo);
    }

    /** The SMS gateway: the last code sent to this number, or null. */
    public synchronized String captchaSentTo(String mobile) {
        return lastCode.get(mobile);
    }

    /** A release: a newer versionCode with its APK, served under image/ (a null APK is missing there: 404). */
    public synchronized void publishVersion(int version, byte[] apk) {
        String id = "apk/app-" + version + ".apk";
        files.put(id, apk);
        db.put("version", obj("version", version, "url", "http://127.0.0.1:" + port + "/api/image/" + id));
    }

    /** Every token issued so far answers token_expired until refreshed. */
    public synchronized void expireTokens() {
        expired.addAll(tokenUser.keySet());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("image/")) {
                synchronized (this) {
                    out = files.get(path.substring(6));
                }
                if (out == null && !path.endsWith(".apk")) {
                    out = png(path);
                }
                need(out != null, 404, "file_not_found");
                type = out[0] == (byte) 0x89 ? "image/png" : out[0] == (byte) 0xFF ? "image/jpeg" : "application/octet-stream";
            } else {
                Map<String, Object> q = new LinkedHashMap<>();
                Map<String, byte[]> parts = new HashMap<>();
                form(q, ex.getRequestURI().getRawQuery());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/form-data")) {
                    multipart(q, parts, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
                } else {
                    form(q, new String(body, "UTF-8"));
                }
                Object result;
                synchronized (this) {
                    result = answer(ex.getRequestMethod(), path, q, parts, ex.getRequestHeaders().getFirst("Authorization"));
                }
                out = Json.write(result).getBytes("UTF-8");
            }
        } catch (Fail f) {
            status = f.status;
            out = Json.write(obj("error", f.code)).getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Json.write(obj("error", "server_error")).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object answer(String method, String path, Map<String, Object> q, Map<String, byte[]> parts, String auth) {
        Matcher m = ID.matcher(path);
        String id = m.find() ? m.group(1) : "";
        String route = method + " " + path.replaceAll("/\\d+(?=/|$)", "/*");
        Map<String, Object> u;
        Map<String, Object> o;
        Map<String, Object> op;
        Map<String, Object> row;
        List<Object> list = new ArrayList<>();
        switch (route) {
            // account
            case "POST user/login":
                for (Map<String, Object> user : rows(db.get("users"))) {
                    if (str(user, "mobile").equals(str(q, "mobile")) && str(user, "_password").equals(str(q, "password"))) {
                        return login(user);
                    }
                }
                throw new Fail(401, "invalid_credentials");
            case "POST user/store":
                need(userByMobile(str(q, "mobile")) == null, 409, "mobile_exist");
                password(str(q, "password"));
                need(str(q, "password").equals(str(q, "password_confirmation")), 422, "err_confirm_password");
                check("register", str(q, "mobile"), q);
                u = obj("id", next(), "name", "", "mobile", str(q, "mobile"), "type", 1, "sex", 0,
                        "_password", str(q, "password"), "_group", "");
                rows(db.get("users")).add(u);
                return login(u);
            case "GET token/refresh":
                need(auth != null && tokenUser.containsKey(auth), 401, "token_not_provided");
                if (!renewed.containsKey(auth)) {
                    renewed.put(auth, issue(tokenUser.get(auth)));
                    expired.add(auth);
                }
                return obj("Authorization", renewed.get(auth));
            case "POST message/verification/code":
                need(userByMobile(str(q, "mobile")) == null, 409, "mobile_exist");
                return send("register", str(q, "mobile"));
            case "POST message/verification/update/password":
                need(userByMobile(str(q, "mobile")) != null, 404, "user_no_exist");
                return send("password", str(q, "mobile"));
            case "POST message/verification/update/auth":
                u = user(auth);
                row = userByMobile(str(q, "mobile"));
                need(row == null || row == u, 409, "mobile_exist");
                return send("auth", str(q, "mobile"));
            case "PUT user/update/password":
                row = userByMobile(str(q, "mobile"));
                need(row != null, 404, "user_no_exist");
                password(str(q, "password"));
                check("password", str(q, "mobile"), q);
                row.put("_password", str(q, "password"));
                return obj();
            case "PUT user/update/newpassword":
                u = user(auth);
                need(str(u, "_password").equals(str(q, "old_password")), 422, "err_check_old_password");
                need(str(q, "new_password").equals(str(q, "confirm_password")), 422, "err_confirm_password");
                password(str(q, "new_password"));
                u.put("_password", str(q, "new_password"));
                return obj();
            case "GET user/check/auth":
                u = user(auth);
                check("auth", str(u, "mobile"), q);
                return obj();
            case "PUT user/update/auth":
                u = user(auth);
                row = userByMobile(str(q, "mobile"));
                need(row == null || row == u, 409, "mobile_exist");
                check("auth", str(q, "mobile"), q);
                u.put("mobile", str(q, "mobile"));
                return obj();

            // catalogue
            case "GET ads":
                return db.get("ads");
            case "GET article/*":
                return found(find("articles", id), "article_not_found");
            case "GET recommends":
                for (Map<String, Object> r : rows(db.get("recommends"))) {
                    row = new LinkedHashMap<>(r);
                    row.put("products", recommended(r));
                    list.add(row);
                }
                return list;
            case "GET recommend/*":
                return page(recommended(found(find("recommends", id), "recommend_not_found")), q, "data");
            case "GET brand":
                return db.get("brands");
            case "GET categories":
                return db.get("categories");
            case "GET products":
                row = q.get("search") instanceof Map ? map(q.get("search")) : new HashMap<String, Object>();
                for (Map<String, Object> p : rows(db.get("products"))) {
                    if (num(p, "exist") != 0 && match(row, "brand_id", p, "_brand")
                            && match(row, "product_class_id", p, "product_class_id") && str(p, "name").contains(str(row, "name"))) {
                        list.add(p);
                    }
                }
                return page(list, q, "data");
            case "GET custom/products":
                for (Map<String, Object> p : rows(db.get("products"))) {
                    if (num(p, "exist") != 0 && num(p, "custom") == 1 && match(q, "product_class_id", p, "product_class_id")) {
                        list.add(p);
                    }
                }
                return page(list, q, "data");
            case "GET product/*":
                return found(find("products", id), "product_not_found");
            case "POST product/logo":
                user(auth);
                String logo = "logo/" + next() + ".png";
                files.put(logo, found(parts.get("photo"), "photo_required"));
                return obj("logo", logo);
            case "GET client/version/check":
                return obj("android", db.get("version"));

            // cart
            case "GET shopcarts":
                u = user(auth);
                for (Map<String, Object> c : mine("carts", u)) {
                    Map<String, Object> p = find("products", str(c, "product_id"));
                    row = new LinkedHashMap<>(p);
                    row.putAll(c);
                    row.put("product_name", p.get("name"));
                    if (num(p, "custom") == 1) {
                        row.put("skus", Collections.singletonList(customSku(p, str(c, "sku_path"))));
                    }
                    Map<String, Object> b = body(u, str(c, "bid"));
                    if (b != null) {
                        row.put("body", b.get("body"));
                    }
                    list.add(row);
                }
                return page(list, q, "data");
            case "POST shopcart/store":
                u = user(auth);
                line(u, q, "");
                for (Map<String, Object> c : mine("carts", u)) {
                    if (same(c, q, "product_id", "sku_no", "sku_path", "bid", "logo")) {
                        c.put("num", num(c, "num") + num(q, "num"));
                        return obj();
                    }
                }
                rows(db.get("carts")).add(obj("id", next(), "_user", u.get("id"), "product_id", str(q, "product_id"),
                        "sku_no", str(q, "sku_no"), "sku_path", str(q, "sku_path"), "num", num(q, "num"), "bid", str(q, "bid"), "logo", str(q, "logo")));
                return obj();
            case "PUT shopcart/*":
                u = user(auth);
                row = found(mineRow("carts", u, id), "shopcart_not_found");
                body(u, str(q, "bid"));
                if (!"0".equals(str(q, "sku_no"))) {
                    Object skus = find("products", str(row, "product_id")).get("skus");
                    row.put("sku_path", found(find(skus, "no", str(q, "sku_no")), "product_not_found").get("path"));
                }
                row.put("sku_no", str(q, "sku_no"));
                row.put("num", num(q, "num"));
                row.put("bid", str(q, "bid"));
                return obj();
            case "DELETE shopcart":
                u = user(auth);
                remove("carts", u, q.get("ids"));
                return obj();

            // orders
            case "POST order/clearing":
                u = user(auth);
                row = found(mineRow("addresses", u, str(q, "address_id")), "address_not_found");
                String tradeNo = "T" + next();
                Map<String, Object> items = found(q.get("products") instanceof Map ? map(q.get("products")) : null, "products_required");
                for (int i = 0; items.containsKey("" + i); i++) {
                    Map<String, Object> in = new LinkedHashMap<>(map(items.get("" + i)));
                    in.put("product_id", in.remove("id"));
                    list.add(line(u, in, tradeNo));
                }
                o = order(u, row, tradeNo, list, str(q, "remark"));
                o.put("_pay", str(q, "pay"));
                rows(db.get("orders")).add(o);
                remove("carts", u, q.get("shop_cart_products"));
                return obj("trade_no", tradeNo);
            case "POST pay":
                o = order(user(auth), "trade_no", str(q, "trade_no"));
                status(o, 0);
                if ("alipay".equals(str(q, "pay"))) {
                    // Unlike a real Alipay order string, this one has no app_id, sign or sign_type
                    // fields, and no payment provider is contacted. An order becomes paid (status
                    // 1) only when markOrderPaid is called.
                    return obj("data", "out_trade_no=" + str(o, "trade_no") + "&total_amount=" + str(o, "discount_price") + "&subject=订单");
                }
                // These WeChat Pay fields are fixed or made up here: partnerid 1000000001,
                // prepayid built from the trade number, and sign "0". No prepay order is created
                // with WeChat Pay, and no signature is computed from a merchant key as a real
                // server would.
                return obj("data", obj("partnerid", "1000000001", "prepayid", "wx" + str(o, "trade_no"), "noncestr", "" + random.nextInt(),
                        "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay", "sign", "0"));
            case "GET order":
            case "GET refunds":
                u = user(auth);
                for (Map<String, Object> order : mine("orders", u)) {
                    boolean refund = false;
                    for (Map<String, Object> line : rows(order.get("products"))) {
                        refund |= num(line, "status") != 0;
                    }
                    if (order.get("_deleted") == null && (route.equals("GET refunds") ? refund
                            : str(q, "status").isEmpty() || str(q, "status").equals(str(order, "status")))) {
                        list.add(order);
                    }
                }
                Collections.sort(list, new Comparator<Object>() {
                    @Override
                    public int compare(Object x, Object y) {
                        return str(map(y), "created_at").compareTo(str(map(x), "created_at"));
                    }
                });
                return page(list, q, "data");
            case "GET order/refresh/num":
                u = user(auth);
                int[] counts = new int[4];
                for (Map<String, Object> order : mine("orders", u)) {
                    if (order.get("_deleted") == null) {
                        int s = num(order, "status");
                        counts[0] += s == 0 ? 1 : 0;
                        counts[1] += s == 1 ? 1 : 0;
                        counts[2] += s == 10 ? 1 : 0;
                        for (Map<String, Object> line : rows(order.get("products"))) {
                            if (num(line, "status") == 25 || num(line, "status") == 30) {
                                counts[3]++;
                                break;
                            }
                        }
                    }
                }
                return obj("nopay", counts[0], "wait_order", counts[1], "receiving_order", counts[2], "refund_order", counts[3]);
            case "GET order/*":
                return order(user(auth), "id", id);
            case "PUT order/close":
                o = order(user(auth), "trade_no", str(q, "trade_no"));
                status(o, 0);
                o.put("status", 25);
                o.put("close_time", now());
                return obj();
            case "PUT order/enterOrder":
                o = order(user(auth), "trade_no", str(q, "trade_no"));
                status(o, 10);
                o.put("status", 20);
                o.put("complete_time", now());
                return obj();
            case "DELETE order":
                u = user(auth);
                if (q.get("ids") instanceof Map) {
                    for (Object orderId : map(q.get("ids")).values()) {
                        order(u, "id", orderId.toString()).put("_deleted", true);
                    }
                }
                return obj();
            case "GET order/product/handler":
                u = user(auth);
                for (Map<String, Object> order : mine("orders", u)) {
                    op = find(order.get("products"), "id", str(q, "id"));
                    if (op != null) {
                        return obj("shipper_name", str(op, "shipper_name"), "logistic", str(op, "logistic"),
                                "data", op.containsKey("_express") ? op.get("_express") : obj("State", 0, "Traces", list));
                    }
                }
                throw new Fail(404, "order_product_not_found");

            // refunds
            case "POST order/refund":
                o = order(user(auth), "trade_no", str(q, "trade_no"));
                op = found(find(o.get("products"), "id", str(q, "order_product_id")), "order_product_not_found");
                int st = num(op, "status");
                need((st == 0 || st == 26 || st == 35) && num(o, "status") >= 1 && num(o, "status") <= 20, 422, "refund_not_allowed");
                op.put("status", 25);
                op.put("service", num(q, "service"));
                op.put("refund_shipper_name", "");
                op.put("refund_logistic", "");
                return obj("logId", log(op, 25, obj("title", str(q, "title"), "num", str(q, "num"), "price", str(q, "price"),
                        "content", str(q, "content"), "files", new ArrayList<>())).get("id"));
            case "POST order/photo":
                u = user(auth);
                for (Map<String, Object> order : mine("orders", u)) {
                    for (Map<String, Object> line : rows(order.get("products"))) {
                        row = find(line.get("refund_logs"), "id", str(q, "logId"));
                        if (row != null) {
                            if (parts.get("photo") != null) {
                                String photo = "refund/" + next() + ".jpg";
                                files.put(photo, parts.get("photo"));
                                ((List<Object>) map(row.get("message")).get("files")).add(photo);
                            }
                            return obj();
                        }
                    }
                }
                throw new Fail(404, "refund_log_not_found");
            case "POST order/cancel/refund":
                o = order(user(auth), "trade_no", str(q, "trade_no"));
                op = found(find(o.get("products"), "id", str(q, "order_product_id")), "order_product_not_found");
                need(num(op, "status") == 25 || num(op, "status") == 30, 422, "refund_not_ongoing");
                op.put("status", 26);
                log(op, 26, obj("title", "买家撤销申请", "num", "", "price", "",
                        "content", "买家撤销了" + (num(op, "service") == 2 ? "退货" : "退款") + "申请", "files", new ArrayList<>()));
                return obj();
            case "POST order/enter/refund":
                o = order(user(auth), "trade_no", str(q, "trade_no"));
                op = found(find(o.get("products"), "id", str(q, "order_product_id")), "order_product_not_found");
                need(num(op, "status") == 30, 422, "refund_not_agreed");
                op.put("refund_shipper_name", str(q, "refund_shipper_name"));
                op.put("refund_logistic", str(q, "refund_logistic"));
                return obj();

            // addresses and body sizes
            case "GET address":
                return mine("addresses", user(auth));
            case "POST address":
            case "PUT address/*":
                u = user(auth);
                if (method.equals("POST")) {
                    row = obj("id", next(), "_user", u.get("id"));
                    rows(db.get("addresses")).add(row);
                } else {
                    row = found(mineRow("addresses", u, id), "address_not_found");
                }
                for (String k : Arrays.asList("name", "mobile", "province", "city", "area", "description")) {
                    row.put(k, str(q, k));
                }
                row.put("def", num(q, "def"));
                if (num(q, "def") == 1) {
                    for (Map<String, Object> a : mine("addresses", u)) {
                        if (a != row) {
                            a.put("def", 0);
                        }
                    }
                }
                return obj();
            case "DELETE address/*":
                u = user(auth);
                rows(db.get("addresses")).remove(found(mineRow("addresses", u, id), "address_not_found"));
                return obj();
            case "GET user/body/all":
                return mine("bodies", user(auth));
            case "POST user/commit/body":
                u = user(auth);
                rows(db.get("bodies")).add(obj("id", next(), "_user", u.get("id"), "created_at", now(), "body", bodyOf(q)));
                return obj();
            case "PUT user/update/body":
                body(user(auth), str(q, "id")).put("body", bodyOf(q));
                return obj();
            case "DELETE user/body/*":
                u = user(auth);
                rows(db.get("bodies")).remove(body(u, id));
                return obj();

            // stores
            case "GET shopfronts":
                for (Map<String, Object> s : rows(db.get("stores"))) {
                    if (str(q, "city").isEmpty() || str(q, "city").equals(str(s, "city"))) {
                        row = new LinkedHashMap<>(s);
                        row.put("score", score(str(s, "id"), new ArrayList<Object>()));
                        list.add(row);
                    }
                }
                return list;
            case "GET shopfront/*/evaluates":
                found(find("stores", id), "store_not_found");
                List<Object> comments = new ArrayList<>();
                double score = score(id, comments);
                Collections.reverse(comments);
                row = page(comments, q, "evaluates");
                row.put("score", score);
                return row;
            case "POST shopfront/*/evaluate":
                u = user(auth);
                found(find("stores", id), "store_not_found");
                for (Map<String, Object> e : rows(db.get("evaluates"))) {
                    need(!str(e, "_store").equals(id) || !str(e, "user_id").equals(str(u, "id")), 409, "exist_evaluate");
                }
                String name = str(u, "name");
                String mobile = str(u, "mobile");
                if (name.isEmpty()) {
                    name = mobile.length() < 11 ? mobile
                            : mobile.substring(0, mobile.length() - 8) + "****" + mobile.substring(mobile.length() - 4);
                }
                rows(db.get("evaluates")).add(obj("id", next(), "_store", id, "name", name, "user_id", u.get("id"),
                        "abs", str(q, "abs"), "score", dbl(q, "score"), "created_at", now()));
                return obj();
        }
        throw new Fail(404, "not_found");
    }

    // --- state helpers

    private Map<String, Object> user(String token) {
        need(token != null && tokenUser.containsKey(token), 401, "token_not_provided");
        need(!expired.contains(token), 401, "token_expired");
        return find("users", tokenUser.get(token));
    }

    private String issue(String userId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokenUser.put(token, userId);
        return token;
    }

    private Map<String, Object> login(Map<String, Object> u) {
        return obj("Authorization", issue(str(u, "id")), "user", u, "group", find("groups", str(u, "_group")));
    }

    private Map<String, Object> userByMobile(String mobile) {
        return find(db.get("users"), "mobile", mobile);
    }

    private Map<String, Object> send(String purpose, String mobile) {
        Long last = sentAt.get(mobile);
        need(last == null || System.currentTimeMillis() - last >= 60000, 429, "not_send_time");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(purpose + ":" + mobile, code);
        sentAt.put(mobile, System.currentTimeMillis());
        lastCode.put(mobile, code);
        // No SMS is sent, unlike a real verification service. The code is only printed to standard
        // output and kept in lastCode for captchaSentTo.
        System.out.println("captcha for " + mobile + ": " + code);
        return obj();
    }

    private void check(String purpose, String mobile, Map<String, Object> q) {
        String code = str(q, "verify_code");
        need(!code.isEmpty() && code.equals(codes.get(purpose + ":" + mobile)), 422, "verify_code_error");
        codes.remove(purpose + ":" + mobile);
    }

    private static void password(String password) {
        need(password.length() >= 6, 422, "err_password_length");
    }

    private Map<String, Object> body(Map<String, Object> u, String bid) {
        return bid.isEmpty() ? null : found(mineRow("bodies", u, bid), "not_found_body");
    }

    private static Map<String, Object> bodyOf(Map<String, Object> q) {
        Map<String, Object> b = q.get("body") instanceof Map ? map(q.get("body")) : new HashMap<String, Object>();
        return obj("name", str(b, "name"), "xb", str(b, "xb"), "height", str(b, "height"), "weight", str(b, "weight"));
    }

    private List<Object> recommended(Map<String, Object> r) {
        List<Object> l = new ArrayList<>();
        for (Object productId : (List<?>) r.get("_products")) {
            l.add(find("products", productId.toString()));
        }
        return l;
    }

    private double score(String storeId, List<Object> comments) {
        double sum = 0;
        for (Map<String, Object> e : rows(db.get("evaluates"))) {
            if (str(e, "_store").equals(storeId)) {
                sum += dbl(e, "score");
                comments.add(e);
            }
        }
        return comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0;
    }

    /** Custom-made products carry no SKUs: the app builds one from the chosen values, so does the server. */
    private static Map<String, Object> customSku(Map<String, Object> p, String path) {
        List<String> ids = Arrays.asList(path.split(","));
        StringBuilder title = new StringBuilder();
        for (Map<String, Object> spec : rows(p.get("spec"))) {
            for (Map<String, Object> val : rows(spec.get("vals"))) {
                if (ids.contains(str(val, "id"))) {
                    title.append(title.length() > 0 ? "," : "").append(str(val, "name"));
                }
            }
        }
        return obj("no", "0", "path", path, "title", title.toString(), "price", p.get("price"),
                "thumb_file_id", p.get("thumb_small_file_id"), "stock", 200);
    }

    /** The SKU text as Product.getSelectSKUInfo writes it. */
    private static String spec(Map<String, Object> p, String path, Map<String, Object> body) {
        List<String> ids = Arrays.asList(path.split(","));
        StringBuilder text = new StringBuilder();
        for (Map<String, Object> spec : rows(p.get("spec"))) {
            String chosen = "未选择";
            for (Map<String, Object> val : rows(spec.get("vals"))) {
                if (ids.contains(str(val, "id"))) {
                    chosen = str(val, "name");
                    if (chosen.contains("定制")) {
                        chosen += body == null ? "(未选择量体)" : "(" + str(map(body.get("body")), "name") + ")";
                    }
                    break;
                }
            }
            text.append(text.length() > 0 ? "," : "").append(str(spec, "name")).append(':').append(chosen);
        }
        return text.toString();
    }

    /**
     * One ordered product, priced as ProductPriceHelper does: SKU price (+ custom_price when its title has 自定义),
     * then the user's group price, then the highest quantity discount reached (kept apart as "discount").
     */
    private Map<String, Object> line(Map<String, Object> u, Map<String, Object> in, String tradeNo) {
        Map<String, Object> p = found(find("products", str(in, "product_id")), "product_not_found");
        Map<String, Object> sku = num(p, "custom") == 1 ? customSku(p, str(in, "sku_path"))
                : found(find(p.get("skus"), "no", str(in, "sku_no")), "product_not_found");
        Map<String, Object> b = body(u, str(in, "bid"));
        int n = num(in, "num");
        double price = dbl(sku, "price") + (str(sku, "title").contains("自定义") ? dbl(p, "custom_price") : 0);
        double member = price;
        for (Map<String, Object> g : rows(p.get("group_discount"))) {
            if (str(g, "group").equals(str(u, "_group"))) {
                double gp = dbl(g, "price");
                if (Boolean.TRUE.equals(g.get("zj")) || "true".equals(g.get("zj"))) {
                    member -= gp < member ? gp : 0;
                } else if (gp > 0 && gp < 1) {
                    member *= gp;
                }
                break;
            }
        }
        double rate = 1;
        int reached = -1;
        for (Map<String, Object> d : rows(p.get("num_discount"))) {
            if (n >= num(d, "num") && num(d, "num") > reached) {
                reached = num(d, "num");
                rate = dbl(d, "discount");
            }
        }
        String spec = str(in, "spec");
        Map<String, Object> line = obj("id", in.containsKey("id") ? str(in, "id") : next(), "trade_no", tradeNo,
                "created_at", now(), "product_id", p.get("id"), "name", p.get("name"), "thumb_file_id", sku.get("thumb_file_id"),
                "sku_no", str(in, "sku_no"), "sku_path", sku.get("path"), "spec", spec.isEmpty() ? spec(p, str(sku, "path"), b) : spec,
                "num", n, "price", cents(price), "discount_price", cents(member), "discount", rate,
                "sum_price", money(price * n), "sum_discount_price", cents(member * n), "logistic", "", "shipper_name", "",
                "status", 0, "service", 0, "refund_logs", new ArrayList<>(), "refund_shipper_name", "", "refund_logistic", "",
                "exist", p.get("exist"), "custom", p.get("custom"), "custom_logo", str(in, "logo").isEmpty() ? 0 : 1,
                "logo", str(in, "logo"));
        if (b != null) {
            line.put("bid", b.get("id"));
            line.put("body", b.get("body"));
        }
        return line;
    }

    private Map<String, Object> order(Map<String, Object> u, Map<String, Object> address, String tradeNo, List<Object> lines,
                                      String remark) {
        double price = 0;
        double paid = 0;
        int n = 0;
        for (Object o : lines) {
            Map<String, Object> line = map(o);
            price += dbl(line, "price") * num(line, "num");
            paid += dbl(line, "discount_price") * dbl(line, "discount") * num(line, "num");
            n += num(line, "num");
        }
        return obj("id", next(), "_user", u.get("id"), "trade_no", tradeNo, "created_at", now(), "paid_at", "", "close_time", "",
                "send_time", "", "complete_time", "", "num", n, "price", money(price), "discount_price", money(paid),
                "remark", remark, "status", 0, "address", new LinkedHashMap<>(address), "products", lines);
    }

    private Map<String, Object> order(Map<String, Object> u, String key, String value) {
        for (Map<String, Object> o : mine("orders", u)) {
            if (str(o, key).equals(value) && o.get("_deleted") == null) {
                return o;
            }
        }
        throw new Fail(404, "order_not_found");
    }

    private static void status(Map<String, Object> o, int status) {
        need(num(o, "status") == status, 422, "order_status_error");
    }

    private static void need(boolean ok, int status, String code) {
        if (!ok) {
            throw new Fail(status, code);
        }
    }

    private Map<String, Object> log(Map<String, Object> op, int type, Map<String, Object> message) {
        Map<String, Object> log = obj("id", next(), "created_at", now(), "order_product_id", op.get("id"),
                "trade_no", op.get("trade_no"), "type", type, "service", op.get("service"), "message", message);
        ((List<Object>) op.get("refund_logs")).add(log);
        return log;
    }

    private void remove(String table, Map<String, Object> u, Object ids) {
        if (ids instanceof Map) {
            for (Iterator<Map<String, Object>> it = rows(db.get(table)).iterator(); it.hasNext(); ) {
                Map<String, Object> r = it.next();
                if (str(r, "_user").equals(str(u, "id")) && map(ids).containsValue(str(r, "id"))) {
                    it.remove();
                }
            }
        }
    }

    private List<Map<String, Object>> mine(String table, Map<String, Object> u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> r : rows(db.get(table))) {
            if (str(r, "_user").equals(str(u, "id"))) {
                l.add(r);
            }
        }
        return l;
    }

    private Map<String, Object> mineRow(String table, Map<String, Object> u, String id) {
        return find(mine(table, u), "id", id);
    }

    private Map<String, Object> find(String table, String id) {
        return find(db.get(table), "id", id);
    }

    private static Map<String, Object> find(Object rows, String key, String value) {
        for (Map<String, Object> r : rows(rows)) {
            if (str(r, key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    private static <T> T found(T row, String code) {
        if (row == null) {
            throw new Fail(404, code);
        }
        return row;
    }

    private static boolean match(Map<String, Object> filter, String key, Map<String, Object> row, String field) {
        return str(filter, key).isEmpty() || str(filter, key).equals(str(row, field));
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String... keys) {
        for (String k : keys) {
            if (!str(a, k).equals(str(b, k))) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> page(List<?> all, Map<String, Object> q, String key) {
        int start = Math.min(q.containsKey("start") ? num(q, "start") : 0, all.size());
        int end = Math.min(start + (q.containsKey("length") ? num(q, "length") : 100), all.size());
        return obj(key, new ArrayList<Object>(all.subList(start, end)), "recordsTotal", all.size());
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // --- plain data helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Object o) {
        return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    static int num(Map<String, Object> m, String k) {
        return (int) dbl(m, k);
    }

    static double dbl(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : str(m, k).isEmpty() ? 0 : Double.parseDouble(str(m, k));
    }

    // --- transport helpers

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void form(Map<String, Object> q, String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            put(q, URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Bracket keys as PHP reads them: products[0][body][name] becomes nested maps. */
    private static void put(Map<String, Object> q, String key, Object value) {
        String[] names = key.replace("]", "").split("\\[");
        Map<String, Object> m = q;
        for (int i = 0; i < names.length - 1; i++) {
            if (!(m.get(names[i]) instanceof Map)) {
                m.put(names[i], new LinkedHashMap<String, Object>());
            }
            m = map(m.get(names[i]));
        }
        m.put(names[names.length - 1], value);
    }

    private static void multipart(Map<String, Object> q, Map<String, byte[]> parts, byte[] body, String boundary)
            throws IOException {
        byte[] sep = ("--" + boundary).getBytes("ISO-8859-1");
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"");
        int at = indexOf(body, sep, 0);
        while (at >= 0 && at + sep.length + 2 <= body.length && body[at + sep.length] != '-') {
            int head = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), at);
            int next = indexOf(body, sep, head + 4);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher m = name.matcher(new String(body, at, head - at, "UTF-8"));
            if (m.find()) {
                parts.put(m.group(1), content);
                put(q, m.group(1), new String(content, "UTF-8"));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        for (int i = from; i <= hay.length - needle.length; i++) {
            int k = 0;
            while (k < needle.length && hay[i + k] == needle[k]) {
                k++;
            }
            if (k == needle.length) {
                return i;
            }
        }
        return -1;
    }

    /** A small solid PNG whose colour follows the file id, for seeded images that have no file. */
    private static byte[] png(String id) throws IOException {
        int rgb = id.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server on http://127.0.0.1:" + port + "/api/");
    }
}
