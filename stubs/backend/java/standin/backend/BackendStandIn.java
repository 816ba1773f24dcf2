/*
 * Stand-in for the game operator's sign-in and billing backend (not available here). It answers
 * the SDK's init, account, phone-code, real-name, order, content, collect and push calls over HTTPS
 * on the addresses that stubs/backend/hosts maps to it, with accounts, codes and orders kept in
 * memory for the run and the content of stubs/backend/data.json. Orders stay unpaid unless a test
 * marks one paid.
 */
package standin.backend;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One handler for every path. API calls (/api/...) are signed like ReqUtil.addSignParams and are
 * told apart by the name in their path (/api/v1/user/login → "login", /api/v1/role/index → "role");
 * /page/... answers plain HTML, *.png a small picture, *.apk the update file.
 * All state is held in JDK collections registered once per JVM (platform MBean server), so test
 * classes loaded by different Robolectric sandboxes share one server and one state.
 */
public class BackendStandIn implements HttpHandler {

    static final String API = "https://sdkapi.gamesdk.example", LOG = "https://log.gamesdk.example", WEB = "https://m.sdk-vendor.example";
    static final String[] API_KEYS = {
            "user:login accessTokenLogin subLogin addSub mobileQuickLogin regAccount regMobile getUname findPwd findPwdVerifyUser idConfirmInfo guardConfirmInfo tips bindPhone unBindPhone bindId userOrder userBalance changePassword payActivityRecharge userReport antiaddiction checkUser",
            "smsCode:mobileCode verifyCode", "order:createOrder queryOrder", "news:newsList newsDetail", "notice:noticeList noticeDetail",
            "strategy:strategyList strategyDetail", "gift:giftList giftGet", "coupon:couponList couponGet",
            "customerService:customerServiceList customerServiceDetail", "play:wayList usableCoupon playCreateV2 playSelect wayList2"};
    static final String SIDEBAR = "gameGift help userCenter msg gameCenter userVerified nameAuth superVip agreement privacyAgreement sidebar";

    private static Map<String, Object> state;
    private static JSONObject data;
    private static byte[] png;

    // ---------------------------------------------------------------- start and test hooks

    /** Starts the server once per JVM (later calls, from any class loader, do nothing). */
    public static void start() {
        Map<String, Object> s = state();
        synchronized (s) {
            if (s.containsKey("server"))
                return;
            try {
                char[] pass = System.getProperty("standin.storepass", "standin").toCharArray();
                KeyStore ks = KeyStore.getInstance("JKS");
                try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", new BackendStandIn());
                server.start();
                s.put("server", server);
            } catch (Exception e) {
                throw new RuntimeException("backend stand-in did not start", e);
            }
        }
    }

    public static void stop() {
        Object server = state().remove("server");
        if (server != null)
            ((HttpsServer) server).stop(0);
    }

    /** Forgets accounts, codes, orders, paid marks, received gifts/coupons, requests and answer switches. */
    public static void reset() {
        for (String key : new String[]{"accounts", "orders", "codes", "paid", "marks", "requests", "answers"})
            if (state().get(key) instanceof Map) ((Map<?, ?>) state().get(key)).clear();
            else if (state().get(key) instanceof List) ((List<?>) state().get(key)).clear();
    }

    /** Marks paid the order whose my_order_no or game order_no is orderNo (also before it exists). */
    public static void markPaid(String orderNo) {
        paid().put(orderNo, "1");
    }

    /** The orders so far (copies, with "paid" "1" or "0"). */
    public static List<Map<String, String>> orders() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : orderList()) {
            Map<String, String> copy = new HashMap<>(o);
            copy.put("paid", isPaid(o) ? "1" : "0");
            list.add(copy);
        }
        return list;
    }

    /** The parameters of each request received on that path, e.g. "/api/v1/role/index" (copies). */
    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> p : requestList(path))
            list.add(new HashMap<>(p));
        return list;
    }

    /** The last phone code issued for that mobile, or null. */
    public static String code(String mobile) {
        return codes().get(mobile);
    }

    /** Adds an account (plain password; mobile may be "") and returns its uid. */
    public static String addAccount(String uname, String password, String mobile) {
        return newAccount(uname, md5(password), mobile).get("uid");
    }

    /**
     * Answer switch: sets a field in the data of every later success answer of one call, path =
     * call name + "." + field path, e.g. ("init.common.up", "{\"state\":\"1\",...}"),
     * ("init.channel.dialogQuit.display_type", 2), ("init.common.device", "{\"is\":true,\"type\":\"2\"}"),
     * ("createOrder.cut_native_pay", 1), ("login.app_active", "{\"state\":\"1\",\"code_id\":\"1\"}").
     * The call name alone replaces the whole data ("push", "[]"). Text starting with { or [ is JSON;
     * null removes the switch. ("key", "other") gives the game another key than data.json's, so
     * the SDK's signs no longer match.
     */
    public static void set(String path, Object value) {
        if (value == null)
            answers().remove(path);
        else
            answers().put(path, value);
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String type = "text/html; charset=utf-8";
            byte[] body;
            if (path.startsWith("/api/")) {
                requestList(path).add(p);
                body = api(path, p).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else if (path.endsWith(".png")) {
                body = png();
                type = "image/png";
            } else if (path.endsWith(".apk")) {
                body = "stand-in update package of the game\n".getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else {
                body = page(path, p).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty())
            return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static JSONObject api(String path, Map<String, String> p) throws Exception {
        String[] seg = path.split("/");
        String name = seg.length > 4 && !"index".equals(seg[4]) ? seg[4] : seg[3];
        if ("playSelect".equals(name)) { // unsigned: <playSelect>/<way>/<pid>/<gid>/<mid>, body my_order_no
            Map<String, String> o = find(orderList(), "my_order_no", p.get("my_order_no"));
            return o != null && isPaid(o) ? ok(new JSONObject()) : fail(8002, "订单未支付");
        }
        JSONObject game = null;
        for (int i = 0; i < data().getJSONArray("games").length(); i++)
            if (data().getJSONArray("games").getJSONObject(i).getString("gid").equals(p.get("gid")))
                game = data().getJSONArray("games").getJSONObject(i);
        if (game == null)
            return fail(4002, "游戏不存在");
        String key = answers().getOrDefault("key", game.getString("key")).toString();
        if (!sign(p, key).equals(p.get("sign")))
            return fail(4001, "签名错误");
        JSONObject answer = call(name, p, game, key);
        if (answer.getInt("code") == 200) {
            for (Map.Entry<String, Object> e : answers().entrySet()) {
                String[] at = e.getKey().split("\\.");
                if (!at[0].equals(name))
                    continue;
                Object v = e.getValue() instanceof Number || e.getValue() instanceof Boolean ? e.getValue() : e.getValue().toString();
                if (v instanceof String && ((String) v).startsWith("{"))
                    v = new JSONObject((String) v);
                else if (v instanceof String && ((String) v).startsWith("["))
                    v = new JSONArray((String) v);
                if (at.length == 1) {
                    answer.put("data", v);
                    continue;
                }
                JSONObject o = answer.getJSONObject("data");
                for (int i = 1; i < at.length - 1; i++) {
                    if (o.optJSONObject(at[i]) == null)
                        o.put(at[i], new JSONObject());
                    o = o.getJSONObject(at[i]);
                }
                o.put(at[at.length - 1], v);
            }
            if ("init".equals(name)) { // common.device goes out encoded
                JSONObject common = answer.getJSONObject("data").getJSONObject("common");
                common.put("device", CodeManager.encodeSpecial(common.get("device").toString(), key));
            }
        }
        return answer;
    }

    // ---------------------------------------------------------------- the calls

    static JSONObject call(String name, Map<String, String> p, JSONObject game, String key) throws Exception {
        Map<String, String> a = find(accounts(), "token", p.get("access_token"));
        Map<String, String> m = find(accounts(), "mtoken", p.get("access_token"));
        Map<String, String> o;
        JSONObject u;
        JSONArray list = new JSONArray();
        switch (name) {
            case "init":
                return ok(init());
            case "device":
                return ok(obj("account_reg", "1"));
            case "getDeviceId":
                return ok(obj("deviceId", md5("device" + p.get("device_id"))));
            case "role":
            case "sdkEx":
            case "sdkRun":
            case "userReport":
                return ok(new JSONObject());
            case "push":
                return ok(data().getJSONArray("push"));
            case "activeCheck":
                if (a == null) return noLogin();
                return ok(obj("active", marks().containsKey("active:" + a.get("uid") + ":" + p.get("code_id")) ? 1 : 0));
            case "active":
                if (a == null) return noLogin();
                if (!data().getJSONArray("active_codes").toString().contains("\"" + p.get("active_code") + "\"")) return fail(4004, "激活码无效");
                marks().put("active:" + a.get("uid") + ":" + p.get("code_id"), p.get("active_code"));
                return ok(obj("active", 1));

            // accounts and login
            case "login":
                if (p.containsKey("partner_login_data")) { // the Xiaomi channel's login: any uid and session
                    JSONObject mi = new JSONObject(p.get("partner_login_data"));
                    if (mi.optString("uid").isEmpty() || mi.optString("session").isEmpty()) return fail(4003, "渠道登录验证失败");
                    a = find(accounts(), "p_uid", mi.getString("uid"));
                    if (a == null) (a = newAccount("mi_" + mi.getString("uid"), "", "")).put("p_uid", mi.getString("uid"));
                    return ok(obj("uinfo", enc(obj("uid", a.get("uid"), "uname", a.get("uname"), "pwd", ""), key), "access_token", a.get("token"), "p_uid", a.get("p_uid")));
                }
                u = dec(p.get("uinfo"), key);
                String password = u.optString("password");
                List<Map<String, String>> phone = all(accounts(), "mobile", u.optString("uname"));
                if (!phone.isEmpty()) { // a phone number: its accounts with this password, to choose from
                    phone.removeIf(x -> !x.get("pwd").equals(password));
                    return phone.isEmpty() ? fail(4003, "密码错误") : loginList(u.optString("uname"), phone, key);
                }
                a = find(accounts(), "uname", u.optString("uname"));
                if (a == null) return fail(4003, "账号不存在");
                return a.get("pwd").equals(password) ? login(a, key) : fail(4003, "密码错误");
            case "accessTokenLogin":
                u = dec(p.get("uinfo"), key);
                return m != null && m.get("uname").equals(u.optString("uname")) ? login(m, key) : fail(4010, "登录已失效，请重新登录");
            case "mobileQuickLogin":
                u = dec(p.get("uinfo"), key);
                if (!codeOk(u.optString("mobile"), p.get("code"))) return fail(4004, "验证码错误");
                if (all(accounts(), "mobile", u.optString("mobile")).isEmpty())
                    newAccount(find(accounts(), "uname", u.optString("mobile")) == null ? u.optString("mobile") : "m" + u.optString("mobile"), "", u.optString("mobile"));
                return loginList(u.optString("mobile"), all(accounts(), "mobile", u.optString("mobile")), key);
            case "subLogin":
                if (m == null || !m.get("uname").equals(p.get("uname"))) return fail(4010, "登录已失效，请重新登录");
                return ok(obj("uinfo", enc(obj("uid", m.get("uid"), "uname", m.get("uname"), "access_token", m.get("token")), key)));
            case "addSub":
                if (str(p, "uname").isEmpty() || find(accounts(), "uname", p.get("uname")) != null) return fail(4005, "用户名已存在");
                a = newAccount(p.get("uname"), str(p, "password"), str(p, "mobile"));
                return ok(obj("uid", a.get("uid"), "uname", a.get("uname"), "access_token", a.get("token"), "bind_v", a.get("mobile")));
            case "regAccount":
                u = dec(p.get("uinfo"), key);
                if (u.optString("uname").isEmpty() || u.optString("password").isEmpty()) return fail(4006, "用户名或密码为空");
                if (find(accounts(), "uname", u.optString("uname")) != null) return fail(4005, "用户名已存在");
                return login(newAccount(u.optString("uname"), u.optString("password"), ""), key);
            case "regMobile":
                u = dec(p.get("uinfo"), key);
                if (!codeOk(u.optString("mobile"), p.get("code"))) return fail(4004, "验证码错误");
                if (u.optString("password").isEmpty()) return fail(4006, "密码为空");
                if (find(accounts(), "uname", u.optString("mobile")) != null) return fail(4005, "该手机号已注册");
                newAccount(u.optString("mobile"), u.optString("password"), u.optString("mobile"));
                return loginList(u.optString("mobile"), all(accounts(), "mobile", u.optString("mobile")), key);
            case "getUname":
                String uname;
                do uname = "fl" + (100000 + new Random().nextInt(900000)); while (find(accounts(), "uname", uname) != null);
                return ok(obj("uname", uname));
            case "findPwdVerifyUser":
                if (!all(accounts(), "mobile", p.get("uname")).isEmpty()) return ok(obj("mobile", p.get("uname")));
                a = find(accounts(), "uname", p.get("uname"));
                if (a == null) return fail(4003, "账号不存在");
                return a.get("mobile").isEmpty() ? fail(4007, "该帐号没有绑定手机号") : ok(obj("mobile", a.get("mobile")));
            case "findPwd":
                if (!codeOk(p.get("mobile"), p.get("code"))) return fail(4004, "验证码错误");
                List<Map<String, String>> owned = all(accounts(), "mobile", p.get("mobile"));
                if (!str(p, "uname").equals(p.get("mobile"))) owned.removeIf(x -> !x.get("uname").equals(p.get("uname")));
                if (owned.isEmpty() || str(p, "new_pwd").isEmpty()) return fail(4003, "账号与手机号不匹配");
                for (Map<String, String> x : owned) x.put("pwd", p.get("new_pwd"));
                return ok(new JSONObject());
            case "changePassword":
                a = find(accounts(), "uname", p.get("uname"));
                if (a == null || !a.get("pwd").equals(p.get("pwd"))) return fail(4003, "原密码错误");
                if (str(p, "new_pwd").isEmpty()) return fail(4006, "新密码为空");
                a.put("pwd", p.get("new_pwd"));
                return ok(new JSONObject());

            // phone codes and binding
            case "mobileCode":
                if (!str(p, "mobile").matches("\\d{11}")) return fail(4006, "手机号格式错误");
                codes().put(p.get("mobile"), String.valueOf(100000 + new Random().nextInt(900000)));
                return ok(new JSONObject());
            case "verifyCode":
                if (m == null) return noLogin();
                if (!m.get("mobile").equals(p.get("mobile"))) return fail(4003, "输入的手机号码与当前绑定的手机号码不一致");
                return codeOk(p.get("mobile"), p.get("code")) ? ok(new JSONObject()) : fail(4004, "验证码错误");
            case "bindPhone":
                if (m == null || !m.get("uname").equals(p.get("uname"))) return noLogin();
                if (!m.get("pwd").isEmpty() && !m.get("pwd").equals(p.get("password"))) return fail(4003, "密码错误");
                if (!codeOk(p.get("mobile"), p.get("code"))) return fail(4004, "验证码错误");
                m.put("mobile", p.get("mobile"));
                return ok(new JSONObject());
            case "unBindPhone":
                if (m == null) return noLogin();
                if (!codeOk(p.get("new_mobile"), p.get("code"))) return fail(4004, "验证码错误");
                m.put("mobile", p.get("new_mobile"));
                return ok(new JSONObject());

            // real name, polls, user data
            case "idConfirmInfo":
            case "guardConfirmInfo":
                if (a == null) return noLogin();
                int age = age(a.get("id_number"));
                return ok(obj("hasNameAuth", age >= 0, "isAdult", age >= 18, "age", Math.max(age, 0), "hasGuard", false,
                        "time_limit", age >= 0 && age < 18, "report", true, "isCanLogin", true));
            case "bindId":
                if (a == null) return noLogin();
                if (str(p, "real_name").trim().length() < 2) return fail(4006, "请输入真实姓名");
                if (age(str(p, "id_number")) < 0) return fail(4006, "身份证号码格式错误");
                a.put("real_name", p.get("real_name"));
                a.put("id_number", p.get("id_number").toUpperCase());
                return ok(obj("idNumber", a.get("id_number"), "realName", a.get("real_name")));
            case "tips":
                if (a == null) return noLogin();
                int news = data().getJSONArray("news").toString().contains("\"is_tip\":1") ? 1 : 0;
                int notice = data().getJSONArray("notices").toString().contains("\"is_tip\":1") ? 1 : 0;
                return ok(obj("sdk_tip", news | notice, "news_tip", news, "notice_tip", notice));
            case "antiaddiction":
                return a == null ? noLogin() : ok(obj("exit", "false"));
            case "checkUser":
                if (p.containsKey("p_uid")) // the channel's offline poll: uid + p_uid
                    a = find(all(accounts(), "uid", p.get("uid")), "p_uid", p.get("p_uid"));
                else
                    a = m != null && m.get("uname").equals(p.get("uname")) ? m : null;
                return a == null ? fail(4010, "用户不存在") : ok(obj("disable", "false", "reason", ""));
            case "userData":
                if (a == null) return noLogin();
                return ok(obj("name_auth_info", obj("idNumber", a.get("id_number"), "realName", a.get("real_name")),
                        "user_info", obj("bind_info", a.get("mobile").isEmpty() ? new JSONArray() : obj("mobile", a.get("mobile")), "ubalance", (int) balance(a)),
                        "tip_info", new JSONObject()));

            // orders and pay
            case "createOrder":
                if (a == null) return noLogin();
                if (money(p.get("amt")) <= 0) return fail(5014, "订单金额错误");
                o = newOrder(a, "game", p);
                if (p.containsKey("partner_pay_data") || !a.get("p_uid").isEmpty()) // the channel's order (m layer)
                    return ok(obj("my_order_no", o.get("my_order_no"), "partner_data", "", "status", ""));
                return ok(obj("my_order_no", o.get("my_order_no"), "status", Base64.getEncoder().encodeToString(payPage(o).getBytes(StandardCharsets.UTF_8)),
                        "m_ext", "", "cut_native_pay", game.optInt("cut_native_pay")));
            case "queryOrder":
                o = find(orderList(), "my_order_no", p.get("my_order_no"));
                return o == null ? fail(4040, "订单不存在") : ok(obj("my_order_no", o.get("my_order_no"), "status", isPaid(o) ? "1" : "0"));
            case "wayList":
            case "wayList2":
                if (a == null) return noLogin();
                for (int i = 0; i < data().getJSONArray("payways").length(); i++) {
                    JSONObject w = new JSONObject(data().getJSONArray("payways").getJSONObject(i).toString());
                    if (name.equals("wayList"))
                        list.put(w.put("ubalance", String.format("%.2f", balance(a))));
                    else if (w.getInt("channel") != 7) // wallet top-up: not with platform coins
                        list.put(w);
                }
                return ok(list);
            case "usableCoupon":
                if (a == null) return noLogin();
                for (int i = 0; i < data().getJSONArray("coupons").length(); i++) {
                    JSONObject c = data().getJSONArray("coupons").getJSONObject(i);
                    if (marks().containsKey("coupon:" + a.get("uname") + ":" + c.get("coupon_id")))
                        list.put(obj("coupon_id", c.get("coupon_id"), "coupon_name", c.get("coupon_name"), "coupon_discount", c.getInt("coupon_discount")));
                }
                return ok(list.length() == 0 ? new JSONObject() : list);
            case "playCreateV2":
            case "payActivityRecharge":
                if (a == null) return noLogin();
                JSONObject way = null;
                for (int i = 0; i < data().getJSONArray("payways").length(); i++)
                    if (data().getJSONArray("payways").getJSONObject(i).getString("id").equals(p.get("way")))
                        way = data().getJSONArray("payways").getJSONObject(i);
                if (way == null) return fail(4006, "支付方式不存在");
                if (name.equals("payActivityRecharge")) {
                    if (money(p.get("amt")) <= 0) return fail(5014, "充值金额错误");
                    o = newOrder(a, "recharge", p);
                } else if ((o = find(all(orderList(), "uid", a.get("uid")), "my_order_no", p.get("m_order_no"))) == null) {
                    return fail(5014, "订单不存在");
                }
                o.put("way", way.getString("id"));
                o.put("coupon_id", str(p, "coupon_id"));
                if (way.getInt("channel") == 7) { // platform coins: paid when the test marked it or the balance covers it
                    if (!isPaid(o) && balance(a) < money(o.get("amt"))) return fail(8009, "平台币余额不足");
                    if (!isPaid(o)) o.put("coin", "1");
                    return ok(obj("url", ""));
                }
                return ok(obj("url", way.getInt("channel") >= 8 ? Base64.getEncoder().encodeToString(png()) : payPage(o)));
            case "userOrder":
                if (a == null) return noLogin();
                for (Map<String, String> x : all(orderList(), "uid", a.get("uid")))
                    if (isPaid(x) && x.get("type").equals("2".equals(p.get("type_id")) ? "recharge" : "game"))
                        list.put(obj("my_order_no", x.get("my_order_no"), "paid_money", x.get("amt"), "paid_time", x.get("time")));
                return ok(list);
            case "userBalance":
                return a == null ? noLogin() : ok(obj("ubalance", String.format("%.2f", balance(a))));
            case "currech":
                if (a == null) return noLogin();
                double sum = 0;
                for (Map<String, String> x : all(orderList(), "uid", a.get("uid")))
                    if (isPaid(x) && x.get("type").equals("game")) sum += money(x.get("amt"));
                return ok(obj("amount", (int) sum));

            // content of data.json
            case "newsList":
                return ok(data().getJSONArray("news"));
            case "noticeList":
                return ok(data().getJSONArray("notices"));
            case "strategyList":
                return ok(data().getJSONArray("strategies"));
            case "sdkNavBar":
                return ok(data().getJSONArray("navbar"));
            case "newsDetail":
                return item("news", "news_id", p.get("news_id"));
            case "noticeDetail":
                return item("notices", "notice_id", p.get("notice_id"));
            case "strategyDetail":
                return item("strategies", "strategy_id", p.get("strategy_id"));
            case "customerServiceDetail":
                return item("customer", "id", p.get("qid"));
            case "customerServiceList":
                for (int i = 0; i < data().getJSONArray("customer").length(); i++)
                    if (data().getJSONArray("customer").getJSONObject(i).getString("title").contains(str(p, "keyword")))
                        list.put(data().getJSONArray("customer").getJSONObject(i));
                return ok(list);
            case "giftList":
                JSONArray popular = new JSONArray();
                for (int i = 0; i < data().getJSONArray("gifts").length(); i++) {
                    JSONObject g = new JSONObject(data().getJSONArray("gifts").getJSONObject(i).toString());
                    g.put("is_got", marks().containsKey("gift:" + p.get("uname") + ":" + g.get("gift_id")) ? 1 : 0);
                    list.put(g);
                    if (g.optBoolean("popular")) popular.put(g);
                }
                return ok(obj("data1", list, "data2", popular));
            case "giftGet":
                if (find(accounts(), "uname", p.get("uname")) == null) return noLogin();
                if (item("gifts", "gift_id", p.get("gift_id")).getInt("code") != 200) return fail(4040, "礼包不存在");
                String giftKey = "gift:" + p.get("uname") + ":" + p.get("gift_id");
                marks().putIfAbsent(giftKey, "FL" + p.get("gift_id") + "-" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
                return ok(obj("gift_code", marks().get(giftKey)));
            case "couponList":
                if (a == null) return noLogin();
                for (int i = 0; i < data().getJSONArray("coupons").length(); i++) {
                    JSONObject c = new JSONObject(data().getJSONArray("coupons").getJSONObject(i).toString());
                    list.put(c.put("is_received", marks().containsKey("coupon:" + a.get("uname") + ":" + c.get("coupon_id")) ? 1 : 0));
                }
                return ok(list);
            case "couponGet":
                if (find(accounts(), "uname", p.get("uname")) == null) return noLogin();
                if (item("coupons", "coupon_id", p.get("coupon_id")).getInt("code") != 200) return fail(4040, "优惠券不存在");
                return marks().putIfAbsent("coupon:" + p.get("uname") + ":" + p.get("coupon_id"), "1") == null
                        ? ok(new JSONObject()).put("msg", "领取成功") : fail(4005, "已领取过该优惠券");
            default:
                return fail(4040, "接口不存在: " + name);
        }
    }

    /** The init answer's data, every address on the stand-in. */
    static JSONObject init() throws Exception {
        JSONObject api = new JSONObject(), url = obj("api", api);
        for (String group : API_KEYS) {
            JSONObject g = new JSONObject();
            for (String k : group.substring(group.indexOf(':') + 1).split(" "))
                g.put(k, API + "/api/v1/" + group.substring(0, group.indexOf(':')) + "/" + k);
            (group.startsWith("play:") ? url : api).put(group.substring(0, group.indexOf(':')), g);
        }
        for (String k : new String[]{"currech", "sdkNavBar", "userData"})
            api.put(k, API + "/api/v1/" + k);
        api.put("onlineCsSite", WEB + "/page/onlineCs");
        api.getJSONObject("user").put("friends", WEB + "/page/friends");
        url.getJSONObject("play").put("goToPlay", WEB + "/page/pay");
        JSONObject side = new JSONObject();
        for (String k : SIDEBAR.split(" "))
            side.put(k, WEB + "/page/" + k);
        url.put("sideBar", side);
        JSONObject common = obj("isShowToast", 1, "redPointerTime", 60, "isSdkRun", true, "isLoginVcode", false,
                "device", obj("is", true, "type", "1"), "isQuickReg", true, "sdkQuickReg", true, "isGameForcedOffline", false,
                "up", obj("state", "0", "desc", "", "url", ""),
                "bar", obj("customerService", WEB + "/page/customerService", "superVip", WEB + "/page/superVip", "help", WEB + "/page/help"),
                "collect", obj("device", LOG + "/api/v1/device/index", "device_id", API + "/api/v1/getDeviceId/index",
                        "role", LOG + "/api/v1/role/index", "sdkEx", LOG + "/api/v1/sdkEx/index", "sdkRun", LOG + "/api/v1/sdkRun/index"));
        JSONObject channel = obj("url", url,
                "authConf", obj("isLoginAuth", false, "isPlayAuth", false, "isAuthNotice", false, "isNoAdultNotice", false, "isPlayNotice", false,
                        "noAuthNoticeTime", 0, "noAdultNoticeTime", 0, "noAdultPlayMax", 0, "isNoAuthClose", true, "isNoAdultClose", true),
                "dialogQuit", obj("display_type", 1, "image_url", WEB + "/img/exit.png", "target_url", WEB + "/page/exit",
                        "app_game_1", obj("dalralor_app_name", "小花·花园", "category_name", "休闲", "app_icon", WEB + "/img/game1.png", "dow_url", WEB + "/page/game1")),
                "topScroll", obj("content", "欢迎来到小花，新手礼包已上线", "url", WEB + "/page/topScroll"));
        return obj("common", common, "channel", channel);
    }

    /** Plain HTML for any page address; the pay page shows its order and, once paid, reports success. */
    static String page(String path, Map<String, String> p) {
        String body = "";
        if (path.startsWith("/page/pay")) {
            Map<String, String> o = find(orderList(), "my_order_no", p.get("my_order_no"));
            body = o == null ? "<p>没有订单</p>" : "<p>订单 " + o.get("my_order_no") + "，金额 " + o.get("amt") + "，" + (isPaid(o)
                    ? "已支付</p><script>bhWebUtils.paySuccess()</script>" : "未支付</p><p><a href=\"javascript:bhWebUtils.payClose()\">关闭</a></p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path + "</h3>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok(Object data) throws Exception {
        return obj("code", 200, "msg", "ok", "data", data);
    }

    static JSONObject fail(int code, String msg) throws Exception {
        return obj("code", code, "msg", msg, "data", new JSONObject());
    }

    static JSONObject noLogin() throws Exception {
        return fail(4010, "登录已失效，请重新登录");
    }

    static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** One entry of a data.json list by its id, as the whole answer. */
    static JSONObject item(String list, String idKey, String id) throws Exception {
        for (int i = 0; i < data().getJSONArray(list).length(); i++)
            if (data().getJSONArray(list).getJSONObject(i).getString(idKey).equals(id))
                return ok(data().getJSONArray(list).getJSONObject(i));
        return fail(4040, "内容不存在");
    }

    /** A login answer that logs in at once (uinfo with the account and its main-account fields). */
    static JSONObject login(Map<String, String> a, String key) throws Exception {
        return ok(obj("uinfo", enc(obj("uid", a.get("uid"), "uname", a.get("uname"), "access_token", a.get("token"), "m_uid", a.get("uid"),
                "m_uname", a.get("uname"), "m_access_token", a.get("mtoken"), "bind_v", a.get("mobile")), key)));
    }

    /** A login answer listing the accounts of a phone number (the SDK then opens the chooser). */
    static JSONObject loginList(String mobile, List<Map<String, String>> list, String key) throws Exception {
        JSONArray users = new JSONArray();
        for (Map<String, String> a : list)
            users.put(obj("m_uid", a.get("uid"), "m_uname", a.get("uname"), "m_access_token", a.get("mtoken")));
        return ok(obj("uinfo", enc(obj("user_list", users, "bind_v", mobile), key)));
    }

    static String enc(JSONObject o, String key) {
        return CodeManager.encodeSpecial(o.toString(), key);
    }

    static JSONObject dec(String text, String key) {
        try {
            return new JSONObject(CodeManager.decodeSpecial(text, key));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    static boolean codeOk(String mobile, String code) {
        return mobile != null && code != null && code.equals(codes().get(mobile));
    }

    /** Age in years from an 18-character ID number, or -1 when there is none or it is malformed. */
    static int age(String id) {
        try {
            if (!id.matches("\\d{17}[\\dXx]"))
                return -1;
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    static double money(String amt) {
        try {
            return Double.parseDouble(amt);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Paid top-ups less what platform coins paid. */
    static double balance(Map<String, String> a) {
        double sum = 0;
        for (Map<String, String> o : all(orderList(), "uid", a.get("uid")))
            if (o.get("type").equals("recharge") && isPaid(o))
                sum += money(o.get("amt"));
            else if ("1".equals(o.get("coin")))
                sum -= money(o.get("amt"));
        return sum;
    }

    static boolean isPaid(Map<String, String> o) {
        return "1".equals(o.get("coin")) || paid().containsKey(o.get("my_order_no"))
                || !str(o, "game_order_no").isEmpty() && paid().containsKey(o.get("game_order_no"));
    }

    static String payPage(Map<String, String> o) {
        return WEB + "/page/pay?my_order_no=" + o.get("my_order_no");
    }

    static String sign(Map<String, String> p, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty())
                sb.append(e.getKey()).append('=').append(e.getValue().trim()).append('&');
        return md5(sb + key);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String str(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    static Map<String, String> find(List<Map<String, String>> list, String field, String value) {
        for (Map<String, String> x : list)
            if (value != null && !value.isEmpty() && value.equals(x.get(field)))
                return x;
        return null;
    }

    static List<Map<String, String>> all(List<Map<String, String>> from, String field, String value) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> x : from)
            if (value != null && !value.isEmpty() && value.equals(x.get(field)))
                list.add(x);
        return list;
    }

    static Map<String, String> newAccount(String uname, String pwd, String mobile) {
        Map<String, String> a = new ConcurrentHashMap<>();
        a.put("uid", String.valueOf(100000 + seq()));
        a.put("uname", uname);
        a.put("pwd", pwd);
        a.put("mobile", mobile == null ? "" : mobile);
        a.put("token", UUID.randomUUID().toString().replace("-", ""));
        a.put("mtoken", UUID.randomUUID().toString().replace("-", ""));
        for (String k : new String[]{"p_uid", "real_name", "id_number"})
            a.put(k, "");
        accounts().add(a);
        return a;
    }

    static Map<String, String> newOrder(Map<String, String> a, String type, Map<String, String> p) {
        Map<String, String> o = new ConcurrentHashMap<>();
        for (String k : new String[]{"amt", "goods_name", "game_order_no", "game_ext", "role_id", "role_name", "role_level", "server_id", "server_name"})
            o.put(k, str(p, k));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        o.put("my_order_no", "SO" + time.replaceAll("\\D", "") + seq());
        o.put("uid", a.get("uid"));
        o.put("type", type);
        o.put("time", time);
        orderList().add(o);
        return o;
    }

    static byte[] png() throws Exception {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 64; y++)
                    img.setRGB(x, y, 0xE0609A);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    static synchronized JSONObject data() throws Exception {
        if (data == null)
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/backend/data.json"))), StandardCharsets.UTF_8));
        return data;
    }

    // ---------------------------------------------------------------- state shared by the whole JVM

    public interface SharedMBean {
        Map<String, Object> getState();
    }

    public static class Shared implements SharedMBean {
        private final Map<String, Object> state = new ConcurrentHashMap<>();

        public Map<String, Object> getState() {
            return state;
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> state() {
        if (state == null) {
            try {
                MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
                ObjectName name = new ObjectName("standin.backend:type=State");
                try {
                    mbs.registerMBean(new Shared(), name);
                } catch (InstanceAlreadyExistsException e) {
                    // registered by this class loaded elsewhere: share it
                }
                state = (Map<String, Object>) mbs.getAttribute(name, "State");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    static <T> T shared(String key, Object empty) {
        return (T) state().computeIfAbsent(key, k -> empty);
    }

    static List<Map<String, String>> accounts() {
        return shared("accounts", new CopyOnWriteArrayList<Map<String, String>>());
    }

    static List<Map<String, String>> orderList() {
        return shared("orders", new CopyOnWriteArrayList<Map<String, String>>());
    }

    static Map<String, String> codes() {
        return shared("codes", new ConcurrentHashMap<String, String>());
    }

    static Map<String, String> paid() {
        return shared("paid", new ConcurrentHashMap<String, String>());
    }

    /** Received gifts (code), coupons and activations, by "kind:user:id". */
    static Map<String, String> marks() {
        return shared("marks", new ConcurrentHashMap<String, String>());
    }

    static Map<String, Object> answers() {
        return shared("answers", new ConcurrentHashMap<String, Object>());
    }

    static List<Map<String, String>> requestList(String path) {
        Map<String, List<Map<String, String>>> all = shared("requests", new ConcurrentHashMap<String, List<Map<String, String>>>());
        return all.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }

    static int seq() {
        return BackendStandIn.<AtomicInteger>shared("seq", new AtomicInteger()).incrementAndGet();
    }
}
