/*
 * Server stand-in (test sources only): one small HTTP server on 127.0.0.1 that plays every server
 * the SDK talks to — user center, payment, online config / user licence (OLC), activation code and
 * anti-addiction — so the example and the tests run without the real services. It keeps users,
 * orders, codes and play records in memory and computes each answer from the request. Orders stay
 * unpaid unless the test itself calls markPaid(orderId).
 *
 * Start it with `int port = new Yodo1ServerStub().start()` and point the SDK at it with
 * OpsHosts.pointAt(server) (sets every Yodo1OPSBuilder host).
 *
 * Paths (prefix = the host the SDK was given, see hostUrl(int)):
 *   /uc_ap/...          user center      /payment/...        payment
 *   /olc/...            online config and user licence
 *   /activationcode/... activation code  /antiaddiction/...  anti-addiction
 *
 * Every answer is {"error_code":int,"error":String,"data":...}; error_code 0 is success. Codes:
 *   10 order unknown, 11 order not paid, 1001 parameter missing, 1002 name or phone taken,
 *   1003 user unknown, 1004 wrong password, 1005 wrong verification code, 2001 activation code unknown,
 *   2002 activation code used, 3001 payment over the limit, 3002 product not on sale.
 */
package com.drateno.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Yodo1ServerStub {

    /** Host prefixes, in the order of the Yodo1OPSBuilder host indexes 0..4. */
    public static final String[] HOST_PATHS = {"/uc_ap", "/payment", "/olc", "/activationcode", "/antiaddiction"};

    public static final int ORDER_UNPAID = 0;
    public static final int ORDER_PAID = 1;

    private HttpServer server;
    private int port;
    private final Random random = new Random();
    private int seq = 1000;

    // user center
    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<String, String> uidByName = new HashMap<>();
    private final Map<String, String> uidByDevice = new HashMap<>();
    private final Map<String, String> uidByChannelAccount = new HashMap<>();
    private final Map<String, String> verificationCodes = new HashMap<>();
    private final Map<String, JSONArray> regions = new HashMap<>();
    private final Map<String, String[]> gameUpdates = new HashMap<>();
    // payment
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> productsOffSale = new HashSet<>();
    // online config / licence
    private final Map<String, String> configParams = new LinkedHashMap<>();
    private final Set<String> testDevices = new HashSet<>();
    private String termsVersion = "1.0";
    private String privacyVersion = "1.0";
    private boolean consentSwitch = true;
    private int childAgeLimit = 16;
    // activation codes: code -> reward; the codes used
    private final Map<String, JSONObject> activationCodes = new HashMap<>();
    private final Set<String> usedActivationCodes = new HashSet<>();
    // anti-addiction: yid -> seconds played today / cents paid this month
    private final Map<String, Long> playedSeconds = new HashMap<>();
    private final Map<String, Long> paidCents = new HashMap<>();

    private final List<String> requestLog = new ArrayList<>();

    private static class User {
        String uid;
        String yid;
        String username;
        String password;
        String idcode;
    }

    private static class Order {
        String orderId;
        String uid;
        String channelCode;
        String productId;
        String money;
        int status = ORDER_UNPAID;
        boolean delivered;
    }

    private static class Reply {
        final JSONObject root = new JSONObject();

        Reply(int code, String error, Object data) {
            try {
                root.put("error_code", code);
                root.put("error", error == null ? "" : error);
                if (data != null) {
                    root.put("data", data);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        Reply put(String key, Object value) {
            try {
                root.put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }

    private static Reply ok(Object data) {
        return new Reply(0, "", data);
    }

    private static Reply fail(int code, String error) {
        return new Reply(code, error, null);
    }

    // ================================================================== lifecycle and test API

    /** Starts on a free port of 127.0.0.1 and returns the port. */
    public synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
        return port;
    }

    /** Stops without holding this object's lock: a request still being answered needs it. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** "http://127.0.0.1:port". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The URL to give Yodo1OPSBuilder.setServerHost(index, …) for host index 0..4. */
    public String hostUrl(int index) {
        return getBaseUrl() + HOST_PATHS[index];
    }

    /** Marks an order paid (what the channel's payment confirmation would do); false if unknown. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            return false;
        }
        o.status = ORDER_PAID;
        return true;
    }

    /** Makes the payment server refuse to create orders for this product (error 3002). */
    public synchronized void takeOffSale(String productId) {
        productsOffSale.add(productId);
    }

    /** ORDER_UNPAID / ORDER_PAID, or -1 for an unknown order. */
    public synchronized int getOrderStatus(String orderId) {
        Order o = orders.get(orderId);
        return o == null ? -1 : o.status;
    }

    public synchronized boolean isDelivered(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.delivered;
    }

    public synchronized List<String> getOrderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** The code last sent to this phone by the verification-code endpoint (the SMS inbox). */
    public synchronized String getVerificationCode(String phoneNumber) {
        return verificationCodes.get(phoneNumber);
    }

    /** Adds an unused activation code giving this reward. */
    public synchronized void addActivationCode(String code, JSONObject reward) {
        activationCodes.put(code, reward);
    }

    public synchronized void putConfigParam(String key, String value) {
        configParams.put(key, value);
    }

    public synchronized void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public synchronized void putRegion(String regionGroupCode, String regionCode, String regionName) {
        JSONArray list = regions.get(regionGroupCode);
        if (list == null) {
            list = new JSONArray();
            regions.put(regionGroupCode, list);
        }
        list.put(obj("region_code", regionCode, "region_name", regionName));
    }

    public synchronized void setGameUpdate(String appKey, String version, String downloadUrl) {
        gameUpdates.put(appKey, new String[]{version, downloadUrl});
    }

    public synchronized void setLicenseVersions(String terms, String privacy) {
        termsVersion = terms;
        privacyVersion = privacy;
    }

    public synchronized void setConsent(boolean openSwitch, int childAge) {
        consentSwitch = openSwitch;
        childAgeLimit = childAge;
    }

    /** "METHOD path" of every request so far. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requestLog);
    }

    // ================================================================== dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] out;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            String body = readBody(ex.getRequestBody());
            JSONObject req = params(ex.getRequestURI().getRawQuery(), body);
            Object answer;
            synchronized (this) {
                requestLog.add(method + " " + path);
                answer = route(path, req);
            }
            if (answer == null) {
                status = 404;
                answer = fail(404, "no such endpoint: " + path).root.toString();
            } else if (answer instanceof Reply) {
                // The user center answers a refusal with an HTTP error; the payment server keeps
                // its error_code inside a 200 reply.
                if (path.startsWith("/uc_ap/") && ((Reply) answer).root.optInt("error_code") != 0) {
                    status = 400;
                }
                answer = ((Reply) answer).root.toString();
            } else {
                type = "text/html;charset=UTF-8";
            }
            System.out.println("[Yodo1ServerStub] " + method + " " + path + " " + req + " -> " + answer);
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = fail(500, String.valueOf(e)).root.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** A Reply, an HTML page (String), or null for an unknown path. */
    private Object route(String path, JSONObject r) throws JSONException {
        switch (path) {
            // ---- user center
            case "/uc_ap/channel/login": return channelLogin(r);
            case "/uc_ap/device/login": return deviceLogin(r);
            case "/uc_ap/gameuser/login": return gameUserLogin(r);
            case "/uc_ap/gameuser/register": return gameUserRegister(r);
            case "/uc_ap/gameuser/registerPhone": return gameUserRegisterPhone(r);
            case "/uc_ap/gameuser/convertPhone": return gameUserConvertPhone(r);
            case "/uc_ap/gameuser/updatePwd": return updatePwd(r);
            case "/uc_ap/verificationcode/get": return verificationCode(r);
            case "/uc_ap/device/convert": return deviceConvert(r);
            case "/uc_ap/device/uidReplace": return uidReplace(r);
            case "/uc_ap/device/uidTransfer": return uidTransfer(r);
            case "/uc_ap/realname/verify": return realNameVerify(r);
            case "/uc_ap/sensor/bind": return sensorBind(r);
            case "/uc_ap/region/list": return regionList(r);
            case "/uc_ap/game/update": return gameUpdate(r);
            // ---- payment
            case "/payment/order/generateOrderId": return generateOrderId(r);
            case "/payment/order/create": return createOrder(r);
            case "/payment/order/queryStatus": return queryOrderStatus(r);
            case "/payment/order/submitLocal": return submitLocalOrder(r);
            case "/payment/order/sendGoods": return sendGoods(r, false);
            case "/payment/order/sendGoodsFail": return sendGoods(r, true);
            case "/payment/order/queryMissOrders": return queryMissOrders(r, false);
            case "/payment/order/v2/queryMissOrders": return queryMissOrders(r, true);
            case "/payment/order/syncStatus": return syncOrderStatus(r);
            case "/payment/order/reportStatus": return reportOrderStatus(r);
            // ---- online config / licence
            case "/olc/config/getData": return onlineConfig(r);
            case "/olc/config/userLicense/getInfo": return userLicense(r);
            // ---- activation code
            case "/activationcode/activationcode/verify": return activationCode(r);
            // ---- anti-addiction
            case "/antiaddiction/realname/config": return realNameConfig(r);
            case "/antiaddiction/player/realnameState": return realNameState(r);
            case "/antiaddiction/protect/template": return protectTemplate(r);
            case "/antiaddiction/player/remaining": return playerRemaining(r);
            case "/antiaddiction/player/notifyRemaining": return notifyRemaining(r);
            case "/antiaddiction/player/paymentRemaining": return paymentRemaining(r);
            default:
                if (path.startsWith("/olc/license/")) {
                    return "<html><body><h1>" + path.substring("/olc/license/".length()) + "</h1>"
                            + "<p>Licence text of " + r.optString("game_appkey") + ".</p></body></html>";
                }
                return null;
        }
    }

    // ================================================================== user center

    private User newUser() {
        User u = new User();
        int n = ++seq;
        u.uid = "U" + n;
        u.yid = "Y" + n;
        usersByUid.put(u.uid, u);
        return u;
    }

    private Reply loginReply(User u, boolean isNew, String extra) throws JSONException {
        JSONObject d = obj("uid", u.uid, "yid", u.yid, "token", UUID.randomUUID().toString().replace("-", ""));
        d.put("isnewuser", isNew ? 1 : 0);
        d.put("extra", extra == null ? "" : extra);
        if (u.username != null) {
            d.put("username", u.username);
        }
        return ok(d);
    }

    private static boolean missing(JSONObject r, String... keys) {
        for (String k : keys) {
            if (r.optString(k).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private Reply channelLogin(JSONObject r) throws JSONException {
        if (missing(r, "channel_code")) {
            return fail(1001, "channel_code missing");
        }
        String account = r.optString("arg2").isEmpty() ? r.optString("arg1") : r.optString("arg2");
        if (account.isEmpty()) {
            return fail(1001, "channel account missing");
        }
        String key = r.optString("channel_code") + ":" + account;
        String uid = uidByChannelAccount.get(key);
        boolean isNew = uid == null;
        User u = isNew ? newUser() : usersByUid.get(uid);
        uidByChannelAccount.put(key, u.uid);
        return loginReply(u, isNew, r.optString("arg3"));
    }

    private Reply deviceLogin(JSONObject r) throws JSONException {
        if (missing(r, "device_id")) {
            return fail(1001, "device_id missing");
        }
        String uid = uidByDevice.get(r.optString("device_id"));
        boolean isNew = uid == null;
        User u = isNew ? newUser() : usersByUid.get(uid);
        uidByDevice.put(r.optString("device_id"), u.uid);
        return loginReply(u, isNew, null);
    }

    private Reply gameUserLogin(JSONObject r) throws JSONException {
        if (missing(r, "username", "password")) {
            return fail(1001, "username or password missing");
        }
        User u = usersByUid.get(uidByName.get(r.optString("username")));
        if (u == null) {
            return fail(1003, "user does not exist");
        }
        if (!u.password.equals(r.optString("password"))) {
            return fail(1004, "wrong password");
        }
        return loginReply(u, false, null);
    }

    private Reply gameUserRegister(JSONObject r) throws JSONException {
        if (missing(r, "username", "password")) {
            return fail(1001, "username or password missing");
        }
        if (uidByName.containsKey(r.optString("username"))) {
            return fail(1002, "username already taken");
        }
        User u = newUser();
        u.username = r.optString("username");
        u.password = r.optString("password");
        uidByName.put(u.username, u.uid);
        return loginReply(u, true, null);
    }

    private Reply checkCode(JSONObject r) {
        String phone = r.optString("phonenumber");
        String code = verificationCodes.get(phone);
        if (code == null || !code.equals(r.optString("verificationcode"))) {
            return fail(1005, "wrong verification code");
        }
        verificationCodes.remove(phone);
        return null;
    }

    private Reply gameUserRegisterPhone(JSONObject r) throws JSONException {
        if (missing(r, "phonenumber", "password", "verificationcode")) {
            return fail(1001, "phonenumber, password or verificationcode missing");
        }
        if (uidByName.containsKey(r.optString("phonenumber"))) {
            return fail(1002, "phone number already registered");
        }
        Reply bad = checkCode(r);
        if (bad != null) {
            return bad;
        }
        User u = newUser();
        u.username = r.optString("phonenumber");
        u.password = r.optString("password");
        uidByName.put(u.username, u.uid);
        return loginReply(u, true, null);
    }

    private Reply gameUserConvertPhone(JSONObject r) throws JSONException {
        if (missing(r, "uid", "phonenumber", "password", "verificationcode")) {
            return fail(1001, "uid, phonenumber, password or verificationcode missing");
        }
        User u = usersByUid.get(r.optString("uid"));
        if (u == null) {
            return fail(1003, "user does not exist");
        }
        if (uidByName.containsKey(r.optString("phonenumber"))) {
            return fail(1002, "phone number already registered");
        }
        Reply bad = checkCode(r);
        if (bad != null) {
            return bad;
        }
        bindName(u, r.optString("phonenumber"), r.optString("password"));
        return loginReply(u, false, null);
    }

    private void bindName(User u, String name, String password) {
        if (u.username != null) {
            uidByName.remove(u.username);
        }
        u.username = name;
        u.password = password;
        uidByName.put(name, u.uid);
    }

    private Reply updatePwd(JSONObject r) throws JSONException {
        if (missing(r, "phonenumber", "password", "verificationcode")) {
            return fail(1001, "phonenumber, password or verificationcode missing");
        }
        User u = usersByUid.get(uidByName.get(r.optString("phonenumber")));
        if (u == null) {
            return fail(1003, "user does not exist");
        }
        Reply bad = checkCode(r);
        if (bad != null) {
            return bad;
        }
        u.password = r.optString("password");
        return ok(obj("uid", u.uid, "yid", u.yid));
    }

    private Reply verificationCode(JSONObject r) {
        if (missing(r, "phonenumber")) {
            return fail(1001, "phonenumber missing");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        verificationCodes.put(r.optString("phonenumber"), code);
        return ok(obj("phonenumber", r.optString("phonenumber"), "type", r.optString("type"),
                "area_code", r.optString("area_code")));
    }

    private Reply deviceConvert(JSONObject r) throws JSONException {
        if (missing(r, "uid", "username", "password")) {
            return fail(1001, "uid, username or password missing");
        }
        User u = usersByUid.get(r.optString("uid"));
        if (u == null) {
            return fail(1003, "user does not exist");
        }
        if (uidByName.containsKey(r.optString("username"))) {
            return fail(1002, "username already taken");
        }
        bindName(u, r.optString("username"), r.optString("password"));
        return loginReply(u, false, null);
    }

    /** The device now signs in as the given user (the device's guest account is replaced). */
    private Reply uidReplace(JSONObject r) throws JSONException {
        if (missing(r, "uid", "device_id")) {
            return fail(1001, "uid or device_id missing");
        }
        User u = usersByUid.get(r.optString("uid"));
        if (u == null) {
            return fail(1003, "user does not exist");
        }
        uidByDevice.put(r.optString("device_id"), u.uid);
        return loginReply(u, false, null);
    }

    /** The user moves to this device: its other device bindings are dropped. */
    private Reply uidTransfer(JSONObject r) throws JSONException {
        if (missing(r, "uid", "device_id")) {
            return fail(1001, "uid or device_id missing");
        }
        User u = usersByUid.get(r.optString("uid"));
        if (u == null) {
            return fail(1003, "user does not exist");
        }
        uidByDevice.values().removeIf(u.uid::equals);
        uidByDevice.put(r.optString("device_id"), u.uid);
        return loginReply(u, false, null);
    }

    private User userByYid(String yid) {
        for (User u : usersByUid.values()) {
            if (u.yid.equals(yid)) {
                return u;
            }
        }
        return null;
    }

    private Reply realNameVerify(JSONObject r) throws JSONException {
        if (missing(r, "yid", "idcode", "name")) {
            return fail(1001, "yid, idcode or name missing");
        }
        User u = userByYid(r.optString("yid"));
        if (u == null) {
            return fail(1003, "user does not exist");
        }
        u.idcode = r.optString("idcode");
        JSONObject d = obj("yid", u.yid);
        d.put("age", ageOf(u.idcode));
        return ok(d);
    }

    /** Age from an 18-character id whose characters 7..14 are the birth date yyyyMMdd; -1 otherwise. */
    private static int ageOf(String idcode) {
        if (idcode == null || idcode.length() != 18) {
            return -1;
        }
        try {
            int y = Integer.parseInt(idcode.substring(6, 10));
            int m = Integer.parseInt(idcode.substring(10, 12));
            int d = Integer.parseInt(idcode.substring(12, 14));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - y;
            int nm = now.get(Calendar.MONTH) + 1;
            if (nm < m || (nm == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
                age--;
            }
            return age;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Reply sensorBind(JSONObject r) {
        if (missing(r, "distinctId")) {
            return fail(1001, "distinctId missing");
        }
        return ok(obj("distinctId", r.optString("distinctId"), "userId", r.optString("userId")));
    }

    private Reply regionList(JSONObject r) {
        JSONArray list = regions.get(r.optString("region_group_code"));
        return ok(list == null ? new JSONArray() : list);
    }

    private Reply gameUpdate(JSONObject r) throws JSONException {
        String[] update = gameUpdates.get(r.optString("game_appkey"));
        JSONObject d = obj("game_appkey", r.optString("game_appkey"), "channel_code", r.optString("channel_code"));
        d.put("has_update", update != null);
        if (update != null) {
            d.put("version", update[0]);
            d.put("download_url", update[1]);
        }
        return ok(d);
    }

    // ================================================================== payment

    private Reply generateOrderId(JSONObject r) {
        if (missing(r, "productId")) {
            return fail(1001, "productId missing");
        }
        Order o = new Order();
        o.orderId = "O" + System.currentTimeMillis() + (++seq);
        o.uid = r.optString("uid");
        o.channelCode = r.optString("channelCode");
        o.productId = r.optString("productId");
        orders.put(o.orderId, o);
        return ok(obj("orderId", o.orderId));
    }

    private Reply createOrder(JSONObject r) {
        if (missing(r, "orderid")) {
            return fail(1001, "orderid missing");
        }
        if (productsOffSale.contains(r.optString("item_code"))) {
            return fail(3002, "product not on sale: " + r.optString("item_code"));
        }
        Order o = orders.get(r.optString("orderid"));
        if (o == null) {
            o = new Order();
            o.orderId = r.optString("orderid");
            orders.put(o.orderId, o);
        }
        o.uid = r.optString("uid", o.uid);
        o.channelCode = r.optString("channel_code", o.channelCode);
        o.productId = r.optString("item_code", o.productId);
        o.money = r.optString("order_money");
        return ok(obj("orderid", o.orderId, "item_code", o.productId, "order_money", o.money))
                .put("orderNumber", o.channelCode + "-" + o.orderId);
    }

    private Reply queryOrderStatus(JSONObject r) throws JSONException {
        Order o = orders.get(r.optString("orderid"));
        if (o == null) {
            return fail(10, "order does not exist");
        }
        JSONObject d = obj("orderid", o.orderId, "item_code", o.productId);
        d.put("status", o.status);
        return ok(d).put("status", o.status);
    }

    private Reply submitLocalOrder(JSONObject r) {
        Order o = orders.get(r.optString("orderid"));
        if (o == null) {
            return fail(10, "order does not exist");
        }
        if (o.status != ORDER_PAID) {
            return fail(11, "order not paid");
        }
        return ok(obj("orderid", o.orderId));
    }

    /** Delivery result of the game for a comma list of orders (orderids / orderIds); only a paid
     * order is marked delivered, and one whose delivery failed stays undelivered, so it is listed
     * as missing again. */
    private Reply sendGoods(JSONObject r, boolean failed) throws JSONException {
        String ids = r.has("orderids") ? r.optString("orderids") : r.optString("orderIds");
        JSONArray done = new JSONArray();
        JSONArray unknown = new JSONArray();
        for (String id : ids.split(",")) {
            Order o = orders.get(id.trim());
            if (o == null) {
                unknown.put(id.trim());
                continue;
            }
            if (!failed && o.status == ORDER_PAID) {
                o.delivered = true;
            }
            done.put(o.orderId);
        }
        JSONObject d = new JSONObject();
        d.put("orderIds", done);
        d.put("notExistOrders", unknown);
        return ok(d);
    }

    /** Paid, undelivered orders of the player. */
    private Reply queryMissOrders(JSONObject r, boolean v2) throws JSONException {
        String uid = r.optString("uid");
        JSONArray list = new JSONArray();
        for (Order o : orders.values()) {
            if (o.status == ORDER_PAID && !o.delivered && uid.equals(o.uid)) {
                list.put(v2 ? obj("orderId", o.orderId, "productId", o.productId)
                        : obj("orderid", o.orderId, "itemid", o.productId));
            }
        }
        return ok(list);
    }

    private Reply syncOrderStatus(JSONObject r) throws JSONException {
        JSONArray ids = r.optJSONArray("orderIds");
        JSONArray notExist = new JSONArray();
        JSONArray notPay = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Order o = orders.get(ids.optString(i));
            if (o == null) {
                notExist.put(ids.optString(i));
            } else if (o.status != ORDER_PAID) {
                notPay.put(o.orderId);
            }
        }
        JSONObject d = new JSONObject();
        d.put("notExistOrders", notExist);
        d.put("notPayOrders", notPay);
        return ok(d);
    }

    private Reply reportOrderStatus(JSONObject r) {
        Order o = orders.get(r.optString("orderId"));
        if (o == null) {
            return fail(10, "order does not exist");
        }
        return ok(obj("orderId", o.orderId));
    }

    // ================================================================== online config / licence

    private Reply onlineConfig(JSONObject r) throws JSONException {
        if (missing(r, "game_appkey")) {
            return fail(1001, "game_appkey missing");
        }
        JSONObject d = new JSONObject();
        d.put("test_device", testDevices.contains(r.optString("device_id")));
        d.put("config", new JSONObject(configParams));
        return ok(d);
    }

    private Reply userLicense(JSONObject r) throws JSONException {
        JSONArray info = new JSONArray();
        info.put(license("default", "terms", termsVersion, r));
        info.put(license("privacy", "privacy", privacyVersion, r));
        JSONObject d = new JSONObject();
        d.put("child_age_limit", childAgeLimit);
        d.put("open_switch", consentSwitch);
        d.put("license_info", info);
        return ok(d);
    }

    private JSONObject license(String name, String page, String version, JSONObject r) throws JSONException {
        String base = getBaseUrl() + "/olc/license/" + page + "_";
        String query = ".html?game_appkey=" + r.optString("game_appkey") + "&version=" + version;
        JSONObject links = new JSONObject();
        for (String lang : new String[]{"en", "zh", "zh-hant", "default"}) {
            links.put(lang, base + lang + query);
        }
        JSONObject o = obj("license_name", name, "license_version", version);
        o.put("links", links);
        return o;
    }

    // ================================================================== activation code

    private Reply activationCode(JSONObject r) throws JSONException {
        String code = r.optString("activation_code");
        JSONObject reward = activationCodes.get(code);
        if (reward == null) {
            return fail(2001, "activation code does not exist");
        }
        if (usedActivationCodes.contains(code)) {
            return fail(2002, "activation code already used");
        }
        usedActivationCodes.add(code);
        JSONObject d = new JSONObject();
        d.put("reward", reward);
        d.put("describe", "Code " + code + " redeemed for " + r.optString("game_appkey"));
        return ok(d);
    }

    // ================================================================== anti-addiction

    private static final int PLAY_MINUTES_WORKDAY = 90;
    private static final int PLAY_MINUTES_HOLIDAY = 180;
    private static final int MINOR_MAX_AGE = 17;

    private Reply realNameConfig(JSONObject r) throws JSONException {
        JSONObject d = obj("game_appkey", r.optString("game_appkey"), "channel_code", r.optString("channel_code"));
        d.put("realname_switch", 1);
        return ok(d);
    }

    /** type: 1 not identified, 3 identified (age known); level: 1 under 8, 2 8-15, 3 16-17, 4 adult. */
    private Reply realNameState(JSONObject r) throws JSONException {
        User u = userByYid(r.optString("yid"));
        int age = u == null ? -1 : ageOf(u.idcode);
        JSONObject d = new JSONObject();
        d.put("age", age);
        d.put("type", age < 0 ? 1 : 3);
        d.put("level", age < 0 ? 0 : age < 8 ? 1 : age < 16 ? 2 : age <= MINOR_MAX_AGE ? 3 : 4);
        return ok(d);
    }

    private static boolean isHoliday() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    /** Monthly payment limits for minors, in cents: {age_min, age_max, per payment, total}. */
    private static final int[][] PAYMENT_RULES = {{8, 15, 5000, 20000}, {16, 17, 10000, 40000}};

    private Reply protectTemplate(JSONObject r) throws JSONException {
        JSONArray played = new JSONArray();
        JSONObject p = obj("age_min", 0, "age_max", MINOR_MAX_AGE);
        p.put("day_work", PLAY_MINUTES_WORKDAY);
        p.put("day_offwork", PLAY_MINUTES_HOLIDAY);
        p.put("error_code", 1);
        played.put(p);
        JSONArray hours = new JSONArray();
        JSONObject h = obj("age_min", 0, "age_max", MINOR_MAX_AGE, "time_start", "22:00", "time_end", "08:00");
        h.put("error_code", 2);
        hours.put(h);
        JSONArray payment = new JSONArray();
        for (int[] rule : PAYMENT_RULES) {
            JSONObject m = obj("age_min", rule[0], "age_max", rule[1], "time_start", "00:00", "time_end", "24:00");
            m.put("payment_amount_per", rule[2]);
            m.put("payment_amount_total", rule[3]);
            m.put("payment_interval_total", 1);
            m.put("payment_interval_unit_total", "month");
            m.put("currency", "CNY");
            payment.put(m);
        }
        JSONObject d = new JSONObject();
        d.put("today_type", isHoliday() ? 2 : 1);
        d.put("check_played", obj("state", 1, "rule", played.toString()).toString());
        d.put("check_hours", obj("state", 1, "rule", hours.toString()).toString());
        d.put("check_payment", obj("state", 1, "rule", payment.toString()).toString());
        return ok(d);
    }

    /** Seconds left today for this age, -1 without a limit. */
    private long remainingSeconds(String yid, int age) {
        if (age < 0 || age > MINOR_MAX_AGE) {
            return -1;
        }
        long limit = 60L * (isHoliday() ? PLAY_MINUTES_HOLIDAY : PLAY_MINUTES_WORKDAY);
        return Math.max(0, limit - playedSeconds.getOrDefault(yid, 0L));
    }

    private static int[] paymentRule(int age) {
        for (int[] rule : PAYMENT_RULES) {
            if (age >= rule[0] && age <= rule[1]) {
                return rule;
            }
        }
        return null;
    }

    /** Cents left this month for this age, -1 without a limit. */
    private long remainingCents(String yid, int age) {
        int[] rule = paymentRule(age);
        if (rule == null) {
            return -1;
        }
        return Math.max(0, rule[3] - paidCents.getOrDefault(yid, 0L));
    }

    private Reply playerRemaining(JSONObject r) throws JSONException {
        String yid = r.optString("yid");
        int age = r.optInt("age", -1);
        JSONObject d = new JSONObject();
        d.put("played_time", playedSeconds.getOrDefault(yid, 0L));
        d.put("remaining_time", remainingSeconds(yid, age));
        d.put("remaining_cost", remainingCents(yid, age));
        return ok(d);
    }

    /** type 0: consume_time seconds played; type 1: orders [{consume_money (cents), consume_orderid}] paid. */
    private Reply notifyRemaining(JSONObject r) throws JSONException {
        String yid = r.optString("yid");
        int age = r.optInt("age", -1);
        JSONObject d = new JSONObject();
        if (r.optInt("type") == 1) {
            JSONArray list = r.optJSONArray("orders");
            long sum = 0;
            for (int i = 0; list != null && i < list.length(); i++) {
                sum += list.getJSONObject(i).optLong("consume_money");
            }
            paidCents.put(yid, paidCents.getOrDefault(yid, 0L) + sum);
            d.put("remaining_cost", remainingCents(yid, age));
        } else {
            playedSeconds.put(yid, playedSeconds.getOrDefault(yid, 0L) + r.optLong("consume_time"));
            d.put("played_time", playedSeconds.get(yid));
            d.put("remaining_time", remainingSeconds(yid, age));
        }
        return ok(d);
    }

    private Reply paymentRemaining(JSONObject r) throws JSONException {
        String yid = r.optString("yid");
        int age = r.optInt("age", -1);
        long money = r.optLong("money");
        int[] rule = paymentRule(age);
        long left = remainingCents(yid, age);
        JSONObject d = new JSONObject();
        d.put("remaining_cost", left);
        if (rule != null && (money > rule[2] || money > left)) {
            return new Reply(3001, "payment of " + money + " is over the limit (per payment "
                    + rule[2] + ", left this month " + left + ")", d);
        }
        return ok(d);
    }

    // ================================================================== helpers

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Query parameters, then the JSON body's fields, then the fields of its "data" object. */
    private static JSONObject params(String rawQuery, String body) throws Exception {
        JSONObject r = new JSONObject();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                r.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        if (body != null && body.trim().startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                r.put(k, json.get(k));
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                for (java.util.Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String k = it.next();
                    r.put(k, data.get(k));
                }
            }
        }
        return r;
    }
}
