// Stand-in for the bus-card recharge backend (one JSON POST on "/", told apart by reqType) and the
// ABC bank bill server (/api/Bill/Create, /api/Bill/orderQuery): one small in-memory HTTP server
// on 127.0.0.1. Nothing here pays an order; tests do that by setting Order.paid themselves.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.beltezo.android.sign.HFSignUtils;
import com.beltezo.android.util.NFCUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class RechargeBackend {
    private static final String WX_APPID = "wx0a1b2c3d4e5f6a7b";
    private static final String WX_MCH_ID = "1900000109";
    private static final String ALI_APPID = "2021000000000001";
    private static final String PAY_KEY = "stub-pay-key-0123456789abcdef";
    private static JSONArray cards;

    /** One recharge order. Tests may read and set these fields (e.g. paid, paidTime) directly. */
    public static class Order {
        public String number;
        public String cardNo;
        public String showCardNo;
        public int amountFen;
        public boolean paid;
        public long paidTime;          // millis; 0 = not set (the creation time is shown then)
        public int status;             // 0 normal, 1 refunding, 2 refunded, 4 abnormal
        public int rechargeStatus;     // 0 not written, 1 written, 2 write failed
        public String refundNo;
        public String userId;
        public long createdTime;
        public int balanceBefore = -1; // card balance read at CardRechargeApply, fen
    }

    /** A failed request: its message goes to the client as msg. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final List<Order> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int orderSeq;
    private int refundSeq;

    private RechargeBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public static RechargeBackend start() {
        try {
            RechargeBackend b = new RechargeBackend();
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub backend", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized Order order(String number) {
        for (Order o : orders) {
            if (o.number.equals(number)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** The issued cards of cards.json. */
    static synchronized JSONArray cards() {
        if (cards == null) {
            try (InputStream in = RechargeBackend.class.getResourceAsStream("/cards.json")) {
                if (in == null) {
                    throw new IllegalStateException("cards.json is not on the class path");
                }
                cards = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return cards;
    }

    /** The issued card with this number, or null. */
    static JSONObject issuedCard(String cardNo) {
        for (int i = 0; i < cards().size(); i++) {
            if (cards().getJSONObject(i).getString("cardNo").equals(cardNo)) {
                return cards().getJSONObject(i);
            }
        }
        return null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "{}");
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = null;
            synchronized (this) {
                if (path.equals("/")) {
                    answer = recharge(body);
                } else if (path.equals("/api/Bill/Create")) {
                    answer = billCreate(parse(body));
                } else if (path.equals("/api/Bill/orderQuery")) {
                    answer = billQuery(parse(body));
                }
            }
            reply(ex, answer == null ? 404 : 200, answer == null ? "{}" : answer);
        } catch (RuntimeException e) {
            reply(ex, 500, "{}");
        }
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private String recharge(String body) {
        long now = System.currentTimeMillis();
        try {
            JSONObject req = parse(body);
            if (req == null) {
                throw new Fail("请求格式错误");
            }
            checkSign(req);
            JSONObject d = req.getJSONObject("datas") != null ? req.getJSONObject("datas") : new JSONObject();
            JSONObject results = dispatch(req.getString("reqType"), req.getString("userId"), d);
            return obj("success", true, "msg", "成功", "msgCode", 0, "timestamp", now, "results", results)
                    .toJSONString();
        } catch (Fail f) {
            return obj("success", false, "msg", f.getMessage(), "msgCode", 1, "timestamp", now).toJSONString();
        }
    }

    /**
     * The body as a JSONObject, or null. Decimals come back as Double (not BigDecimal), so they
     * print, and sign, as the client printed them.
     */
    private static JSONObject parse(String body) {
        int features = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.mask;
        try {
            Object o = JSON.parse(body, features);
            return o instanceof JSONObject ? (JSONObject) o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The sent sign must be HFSignUtils' sign of the other fields, as the SDK makes it. */
    private static void checkSign(JSONObject req) {
        String sign = req.getString("sign");
        if (sign == null || !sign.equals(signOf(req))) {
            throw new Fail("签名错误");
        }
    }

    private static String signOf(JSONObject req) {
        if (req == null) {
            return null;
        }
        JSONObject unsigned = (JSONObject) req.clone();
        unsigned.remove("sign");
        try {
            return HFSignUtils.getSign(unsigned);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JSONObject dispatch(String reqType, String userId, JSONObject d) {
        switch (reqType == null ? "" : reqType) {
            case "CardDeviceSignIn":
                if (userId == null || userId.isEmpty()) {
                    throw new Fail("用户未登录");
                }
                return obj("oCmds", cmds(BusCard.select(BusCard.AID_A), BusCard.READ, BusCard.GET_BALANCE),
                        "oCmds1", cmds(BusCard.select(BusCard.AID_B), BusCard.READ, BusCard.GET_BALANCE));
            case "CardRead": return cardRead(d);
            case "CardRechargeApply": return rechargeApply(d);
            case "CardRechargeConfirm": return rechargeConfirm(d);
            case "CardCheck": return cardCheck(d);
            case "CardCreateOrder": return createOrder(userId, d);
            case "WxpayUnifiedOrder": return wxpay(d);
            case "AlipayUnifiedOrder": return alipay(d);
            case "CardRechargeRecord": return records(userId, d);
            case "CardBuyTicket": return buyTicket(d);
            case "CardOrderRefund": return selfRefund(d);
            case "CardQuitTicket": return noCardRefund(d);
            case "CardQuitCardTicket": return cardRefund(d);
            case "CardQuitTiketSure": return refundSure(d);
            default: throw new Fail("未知请求");
        }
    }

    // ---- card commands and answers ----

    /** A JSON string holding the array of these commands. */
    private static String cmds(String... hex) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < hex.length; i++) {
            a.add(obj("seqNo", String.valueOf(i + 1), "encFlag", "0", "dataFlag", "0",
                    "cmdFormat", String.valueOf(hex[i].length() / 2), "cmdData", hex[i], "retSW", "9000"));
        }
        return a.toJSONString();
    }

    /** The answer to the command starting with prefix that ended in 9000, or null. */
    private static JSONObject answer(JSONArray in, String prefix) {
        for (int i = 0; in != null && i < in.size(); i++) {
            JSONObject a = in.getJSONObject(i);
            String data = a.getString("cmdData");
            if (data != null && data.toUpperCase().startsWith(prefix) && "9000".equals(a.getString("cmdSW"))) {
                return a;
            }
        }
        return null;
    }

    /** The 4-byte value answered to the command starting with prefix. */
    private static int value(JSONArray in, String prefix, String failMsg) {
        JSONObject a = answer(in, prefix);
        String ret = a == null ? null : a.getString("retData");
        if (ret == null || !ret.matches("[0-9A-Fa-f]{8}") || Long.parseLong(ret, 16) > Integer.MAX_VALUE) {
            throw new Fail(failMsg);
        }
        return (int) Long.parseLong(ret, 16);
    }

    /** cardNo, cardSeqNo, kind, type from the READ answer. */
    private static String[] cardData(JSONArray in) {
        JSONObject a = answer(in, BusCard.READ);
        String ret = a == null ? null : a.getString("retData");
        if (ret == null || !ret.matches("([0-9A-Fa-f]{2})+")) {
            throw new Fail("读卡失败");
        }
        String[] f = new String(NFCUtil.hexString2Bytes(ret), StandardCharsets.US_ASCII).split(",", -1);
        if (f.length != 4) {
            throw new Fail("读卡失败");
        }
        return f;
    }

    // ---- requests ----

    private JSONObject cardRead(JSONObject d) {
        JSONArray in = d.getJSONArray("inCmd");
        String[] card = cardData(in);
        int balance = value(in, BusCard.GET_BALANCE, "读卡失败");
        JSONObject select = answer(in, BusCard.SELECT);
        if (select == null) {
            throw new Fail("读卡失败");
        }
        if (issuedCard(card[0]) == null) {
            throw new Fail("卡片未登记");
        }
        JSONObject r = obj("cardNo", card[0], "cardSeqNo", card[1], "cardKind", card[2], "cardType", card[3],
                "balance", String.valueOf(balance));
        for (Order o : orders) {
            if (o.cardNo.equals(card[0]) && o.paid && o.status == 0 && o.rechargeStatus == 0) {
                r.put("orderNo", o.number);
                r.put("oCmds", cmds(select.getString("cmdData").toUpperCase(), BusCard.GET_BALANCE));
                break;
            }
        }
        return r;
    }

    /** The order named by key in d, which must be in a state that passes ok. */
    private Order find(JSONObject d, String key, Predicate<Order> ok) {
        Order o = d.getString(key) == null ? null : order(d.getString(key));
        if (o == null) {
            throw new Fail("订单不存在");
        }
        if (!ok.test(o)) {
            throw new Fail("订单状态错误");
        }
        return o;
    }

    /** The order named by d.orderNo, paid, for d.cardNo and not yet written to the card. */
    private Order toWrite(JSONObject d) {
        return find(d, "orderNo", o -> o.paid && o.cardNo.equals(d.getString("cardNo")) && o.status == 0
                && o.rechargeStatus == 0);
    }

    private JSONObject rechargeApply(JSONObject d) {
        Order o = toWrite(d);
        o.balanceBefore = value(d.getJSONArray("inCmd"), BusCard.GET_BALANCE, "读卡失败");
        return obj("oCmds", cmds(BusCard.load(o.amountFen)), "balance", String.valueOf(o.balanceBefore));
    }

    private JSONObject rechargeConfirm(JSONObject d) {
        Order o = toWrite(d);
        if (o.balanceBefore < 0) {
            throw new Fail("订单状态错误");
        }
        long after;
        try {
            after = value(d.getJSONArray("inCmd"), BusCard.LOAD, "充值失败");
        } catch (Fail f) {
            after = -1;
        }
        if (after != (long) o.balanceBefore + o.amountFen) {
            o.rechargeStatus = 2;
            throw new Fail("充值失败");
        }
        o.rechargeStatus = 1;
        return obj("balance", String.valueOf(after));
    }

    private JSONObject cardCheck(JSONObject d) {
        String face = d.getString("cardFaceNo");
        for (int i = 0; face != null && i < cards().size(); i++) {
            JSONObject c = cards().getJSONObject(i);
            if (face.equals(c.getString("cardNo")) || face.equalsIgnoreCase(c.getString("csn"))) {
                return obj("cardNo", c.getString("cardNo"), "cardCsn", c.getString("csn"),
                        "custname", c.getString("holder"));
            }
        }
        throw new Fail("卡片未登记");
    }

    private JSONObject createOrder(String userId, JSONObject d) {
        String cardNo = d.getString("cardNo");
        if (cardNo == null || issuedCard(cardNo) == null) {
            throw new Fail("卡号不存在");
        }
        Double amount = d.getDouble("amount");
        long fen = amount == null || amount.isNaN() ? 0 : Math.round(amount * 100);
        if (fen <= 0 || fen > Integer.MAX_VALUE) {
            throw new Fail("金额错误");
        }
        Order o = new Order();
        o.number = String.format("NO%010d", ++orderSeq);
        o.cardNo = cardNo;
        o.showCardNo = d.getString("showCardNo") != null ? d.getString("showCardNo") : cardNo;
        o.amountFen = (int) fen;
        o.userId = userId;
        o.createdTime = System.currentTimeMillis();
        orders.add(o);
        return obj("orderNumber", o.number);
    }

    private Order unpaid(JSONObject d) {
        Order o = find(d, "orderNumber", x -> true);
        if (o.paid) {
            throw new Fail("订单已支付");
        }
        return o;
    }

    private JSONObject wxpay(JSONObject d) {
        Order o = unpaid(d);
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        Map<String, Object> f = new TreeMap<>(obj("appid", WX_APPID, "mch_id", WX_MCH_ID,
                "package_val", "Sign=WXPay", "pay_nonce_str", NFCUtil.ByteArrayToHexString(nonce),
                "pay_timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "prepay_id", "wx" + md5(o.number).substring(0, 30).toLowerCase()));
        // pay_sign is an MD5 over this stub's own field names (mch_id, package_val, pay_nonce_str,
        // ...) with a local key, and prepay_id is built from the order number. WeChat issues
        // prepay_id itself, and its app-pay sign covers appid, partnerid, prepayid, package,
        // noncestr and timestamp, so the real WeChat SDK would not accept these values as a
        // payable order.
        f.put("pay_sign", md5(join(f, false) + "&key=" + PAY_KEY));
        return new JSONObject(f);
    }

    private JSONObject alipay(JSONObject d) {
        Order o = unpaid(d);
        JSONObject biz = obj("out_trade_no", o.number, "total_amount", String.format("%d.%02d",
                o.amountFen / 100, o.amountFen % 100), "subject", "公交卡充值", "product_code", "QUICK_MSECURITY_PAY");
        Map<String, Object> f = new TreeMap<>(obj("app_id", ALI_APPID, "biz_content", biz.toJSONString(),
                "charset", "utf-8", "method", "alipay.trade.app.pay", "sign_type", "RSA2",
                "timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "version", "1.0"));
        // Although sign_type says RSA2, this sign is just the Base64 of an MD5 over the sorted
        // fields and a local key. With Alipay, RSA2 means an RSA signature over SHA-256 made with
        // the merchant's private key, so the string only has the shape of a real order string.
        String sign = Base64.getEncoder().encodeToString(NFCUtil.hexString2Bytes(md5(join(f, false) + PAY_KEY)));
        return obj("alipayUnifiedorderResponseData", join(f, true) + "&sign=" + urlEncode(sign));
    }

    private JSONObject records(String userId, JSONObject d) {
        int page = Math.max(1, d.getIntValue("page"));
        int row = d.getIntValue("row") > 0 ? d.getIntValue("row") : 10;
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (o.paid && o.userId != null && o.userId.equals(userId)) {
                mine.add(o);
            }
        }
        Collections.reverse(mine); // newest created first among equal times
        mine.sort(Comparator.comparingLong(RechargeBackend::shownTime).reversed());
        JSONArray list = new JSONArray();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = (page - 1) * row; i < mine.size() && i < page * row; i++) {
            Order o = mine.get(i);
            list.add(obj("showCardNo", o.showCardNo, "paidDate", fmt.format(new Date(shownTime(o))),
                    "amount", o.amountFen / 100.0, "status", o.status, "rechargeStatus", o.rechargeStatus,
                    "orderNumber", o.number));
        }
        return obj("orders", list);
    }

    private JSONObject buyTicket(JSONObject d) {
        Order o = find(d, "orderNumber", x -> x.paid && x.status == 4);
        o.status = 0;
        o.rechargeStatus = 0;
        return obj();
    }

    private JSONObject selfRefund(JSONObject d) {
        Order o = find(d, "orderNumber", x -> x.paid && x.status == 0 && x.rechargeStatus != 1);
        o.status = 2;
        return obj();
    }

    private JSONObject noCardRefund(JSONObject d) {
        Order o = find(d, "payOraderNo", x -> x.paid && x.status == 0 && x.rechargeStatus == 0);
        startRefund(o);
        return obj("status", 0, "orderNo", o.refundNo);
    }

    private JSONObject cardRefund(JSONObject d) {
        Order o = find(d, "payOraderNo", x -> true);
        if (!o.cardNo.equals(cardData(d.getJSONArray("iCmds"))[0])) {
            throw new Fail("卡号与订单不符");
        }
        if (!o.paid || o.status != 0 || o.rechargeStatus == 1) {
            throw new Fail("订单状态错误");
        }
        startRefund(o);
        return obj("orderNo", o.refundNo);
    }

    private void startRefund(Order o) {
        o.status = 1;
        o.refundNo = String.format("TK%010d", ++refundSeq);
    }

    private JSONObject refundSure(JSONObject d) {
        String refundNo = d.getString("orderNo");
        for (Order o : orders) {
            if (refundNo != null && refundNo.equals(o.refundNo)) {
                if (o.status != 1) {
                    throw new Fail("订单状态错误");
                }
                o.status = 2;
                return obj();
            }
        }
        throw new Fail("退款单不存在");
    }

    // ---- ABC bill server ----

    private String billCreate(JSONObject req) {
        Order o = req == null ? null : order(req.getString("orderNumber"));
        if (o == null || o.paid) {
            return obj("status", 0, "msg", o == null ? "订单不存在" : "订单已支付").toJSONString();
        }
        // The bill token: fixed for the order, not guessable without PAY_KEY.
        String token = "ABC" + md5("bill:" + o.number + ":" + PAY_KEY).substring(0, 24);
        String qr = url() + "abc/pay?token=" + token;
        JSONObject payment = obj("code", 0, "data", obj("OneQRForAll", qr));
        return obj("status", 1, "resPayment", payment.toJSONString()).toJSONString();
    }

    private String billQuery(JSONObject req) {
        Order o = req == null ? null : order(req.getString("orderNumber"));
        if (o == null) {
            return obj("status", 0, "msg", "订单不存在").toJSONString();
        }
        JSONObject state = obj("payStatus", o.paid ? 1 : 0, "rechargeStatus", o.paid ? 2 : 0);
        return obj("status", 1, "data", obj("status", 0, "data", state)).toJSONString();
    }

    // ---- helpers ----

    /** An ordered JSONObject of key, value pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static long shownTime(Order o) {
        return o.paidTime != 0 ? o.paidTime : o.createdTime;
    }

    /** k=v&k=v over a sorted map, the values URL-encoded or not. */
    private static String join(Map<String, Object> sorted, boolean encode) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            String v = String.valueOf(e.getValue());
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(encode ? urlEncode(v) : v);
        }
        return s.toString();
    }

    /** Upper-case MD5 hex of a UTF-8 string. */
    private static String md5(String s) {
        try {
            return NFCUtil.ByteArrayToHexString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
