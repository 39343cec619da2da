/*
 * Holds the stub backend's whole state in memory, with lookups that scan a list and give null when
 * nothing matches. load() fills the seed lists from seed.json with Gson, then gives each seeded
 * user a creation time plus copies of the seed coupons and messages, and then replays every seeded
 * payment through payShop. Users, coupons, messages, cart and order records draw ids from one
 * counter that starts at 5000; payments put "P" in front. Money is rounded to two places, half up.
 * payShop takes the amount from the balance and adds back the shop's backPer percent. For example,
 * a payment of 100 at a backPer of "5" gives a cash back of 5.00, so the balance drops by 95.00.
 * That payment also writes two bill lines, a cash-back record and a type 3 message.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * In-memory state of the stub backend. The seed lists come from seed.json; the rest grows as the app acts.
 * Fields are public so that tests can read what they assert on.
 */
public class Store {
    public static class User {
        public String userId, telephone, password, userName, image, inviteCode, invitedBy, unionId, createTime;
        public double balance;
    }

    public static class Shop {
        public String id, shopName, address, backPer, telephone, content, businessTime, cashierId;
        public int type, near;
        public double longitude, latitude;
        public List<String> images;
    }

    public static class Style {
        public String goodStyleId, goodStyle;
        public double cost;
        public int goodNum;
    }

    public static class Good {
        public String goodId, goodName, address, shopName, description;
        public int type, sales;
        public double freight;
        public List<String> images;
        public List<Style> styles;
    }

    public static class CartLine {
        public String id, userId, goodId, styleId;
        public int num;
    }

    /** One goods line of an order; cost is the unit price. */
    public static class Line {
        public String goodId, styleId;
        public int num;
        public double cost;
    }

    /** status: 1 unpaid, 2 to receive, 3 done. */
    public static class Order {
        public String orderId, userId, addressId = "-1", couponId = "-1", createTime, payTime = "", sendTime = "",
                finishTime = "";
        public int status = 1;
        public double couPrice, paid;
        public List<Line> lines = new ArrayList<>();
    }

    public static class Address {
        public String id, userId, pickName, telephone, addName, addDetail;
        public int status;
    }

    public static class Coupon {
        public String id, userId, money, fullMoney, endTime;
        public int days;
        public boolean used;
    }

    public static class Card {
        public String bankId, userId, bankName, bankNo, realName, telephone;
    }

    public static class Bill {
        public String userId, title, money, createTime;
    }

    public static class CashBack {
        public String userId, shopName, money, createTime;
    }

    /** type: 1 system, 2 promotion, 3 cash-back notice. */
    public static class Message {
        public String id, userId, title, content, image, createTime;
        public int type;
    }

    public static class Collection {
        public String userId, targetId;
        public int type;
    }

    public static class Advice {
        public String userId, content, createTime;
    }

    /** status "pending" (handed to a payment SDK) or "paid"; billType 1 goods, 2 recharge, 5 shop. */
    public static class Payment {
        public String id, userId, shopId = "-1", orderId = "-1", billType, changeType, status, createTime;
        public double money, cashBack;
        public Map<String, String> params;
    }

    public static class Problem {
        public String problemId, title, content;
    }

    public static class City {
        public String cityName, latitude, longitude;
    }

    /** A row of the Bmob "Version" table; the newest row's md5 is the served apk's. */
    public static class Version {
        public int version_code;
        public String version_name, createdAt;
    }

    // From seed.json.
    public List<User> users = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Good> goods = new ArrayList<>();
    public List<String> homeBanners = new ArrayList<>(), findBanners = new ArrayList<>();
    public List<Problem> problems = new ArrayList<>();
    public List<City> cities = new ArrayList<>();
    public List<Message> messageSeed = new ArrayList<>();
    public List<Coupon> couponSeed = new ArrayList<>();
    public List<Payment> paymentSeed = new ArrayList<>();
    /** The Bmob "Version" table, rows in the order they were added (the newest last). */
    public List<Version> versions = new ArrayList<>();
    public Map<String, String> wxpay = new HashMap<>();
    // Grown at run time.
    public List<CartLine> cart = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Bill> bills = new ArrayList<>();
    public List<CashBack> cashBacks = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Collection> collections = new ArrayList<>();
    public List<Advice> advices = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    /** Verification codes by telephone + "#" + type. */
    public Map<String, String> codes = new HashMap<>();

    private transient int seq = 5000;
    private final transient Random random = new Random();

    /** Reads stubs/server/stubserver/seed.json (relative to the working dir), else the classpath copy. */
    static Store load() throws Exception {
        Path file = Paths.get("stubs/server/stubserver/seed.json");
        InputStream in = Files.exists(file) ? Files.newInputStream(file)
                : Store.class.getResourceAsStream("/stubserver/seed.json");
        Store s;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        for (User u : s.users) {
            u.createTime = now();
            s.welcome(u);
        }
        for (Payment p : s.paymentSeed) s.payShop(s.user(p.userId), s.shop(p.shopId), p.money);
        return s;
    }

    String nextId() {
        return String.valueOf(seq++);
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** A new user with an invite code of its own, the seed coupons and messages, and its inviter if any. */
    User addUser(String telephone, String password, User inviter) {
        User u = new User();
        u.userId = nextId();
        u.telephone = telephone;
        u.password = password;
        u.userName = "用户" + telephone.substring(Math.max(0, telephone.length() - 4));
        u.image = "avatar_" + u.userId;
        u.inviteCode = "IV" + u.userId;
        u.invitedBy = inviter == null ? null : inviter.userId;
        u.createTime = now();
        users.add(u);
        welcome(u);
        return u;
    }

    private void welcome(User u) {
        for (Coupon t : couponSeed) {
            Coupon c = new Coupon();
            c.id = nextId();
            c.userId = u.userId;
            c.money = t.money;
            c.fullMoney = t.fullMoney;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, t.days);
            c.endTime = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            coupons.add(c);
        }
        for (Message t : messageSeed) message(u.userId, t.type, t.title, t.content, t.image);
    }

    void message(String userId, int type, String title, String content, String image) {
        Message m = new Message();
        m.id = nextId();
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.content = content;
        m.image = image == null ? "" : image;
        m.createTime = now();
        messages.add(m);
    }

    void bill(String userId, String title, double money) {
        Bill b = new Bill();
        b.userId = userId;
        b.title = title;
        b.money = (money < 0 ? "-" : "+") + fmt(Math.abs(money));
        b.createTime = now();
        bills.add(b);
    }

    Payment payment(String userId, String billType, String changeType, double money, String status) {
        Payment p = new Payment();
        p.id = "P" + nextId();
        p.userId = userId;
        p.billType = billType;
        p.changeType = changeType;
        p.money = round(money);
        p.status = status;
        p.createTime = now();
        payments.add(p);
        return p;
    }

    /** Pays a shop from the balance: deducts it, records the bill lines, credits the cash back and sends a notice. */
    Payment payShop(User u, Shop shop, double money) {
        double back = round(money * num(shop.backPer) / 100);
        u.balance = round(u.balance - money + back);
        Payment p = payment(u.userId, "5", "3", money, "paid");
        p.shopId = shop.id;
        p.cashBack = back;
        bill(u.userId, "消费-" + shop.shopName, -money);
        if (back > 0) {
            bill(u.userId, "返现-" + shop.shopName, back);
            CashBack c = new CashBack();
            c.userId = u.userId;
            c.shopName = shop.shopName;
            c.money = fmt(back);
            c.createTime = now();
            cashBacks.add(c);
            message(u.userId, 3, "返现到账", "您在" + shop.shopName + "消费" + fmt(money) + "元，返现" + fmt(back) + "元已存入余额", "");
        }
        return p;
    }

    public double balance(String userId) {
        User u = user(userId);
        return u == null ? 0 : u.balance;
    }

    public User user(String id) {
        for (User u : users) if (u.userId.equals(id)) return u;
        return null;
    }

    User byPhone(String telephone) {
        for (User u : users) if (u.telephone.equals(telephone)) return u;
        return null;
    }

    Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        return null;
    }

    Good good(String id) {
        for (Good g : goods) if (g.goodId.equals(id)) return g;
        return null;
    }

    static Style style(Good g, String id) {
        if (g != null) for (Style s : g.styles) if (s.goodStyleId.equals(id)) return s;
        return null;
    }

    Order order(String id) {
        for (Order o : orders) if (o.orderId.equals(id)) return o;
        return null;
    }

    Address address(String id) {
        for (Address a : addresses) if (a.id.equals(id)) return a;
        return null;
    }

    /** The user's default address (the last one with status 1), or null. */
    Address defaultAddress(String userId) {
        Address d = null;
        for (Address a : addresses) if (a.userId.equals(userId) && a.status == 1) d = a;
        return d;
    }

    boolean collected(String userId, int type, String targetId) {
        for (Collection c : collections) {
            if (c.userId.equals(userId) && c.type == type && c.targetId.equals(targetId)) return true;
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Lenient number: "25.0", "1.0E7", " 12 "; missing or unreadable text gives 0 ("-1" gives -1). */
    static double num(String s) {
        try {
            return new BigDecimal(s.trim()).doubleValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String fmt(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Haversine distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
