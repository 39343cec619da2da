package stubserver;

import stubserver.Store.*;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.fmt;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.round;

/** The app's backend actions: POST /<action> runs the public method of that name. Each returns the JSON reply. */
public class Endpoints {
    private final Store store;

    Endpoints(Store store) {
        this.store = store;
    }

    /** Request parameters (a missing one reads "-1") and the absolute base URL built from the Host header. */
    public static class Req {
        final Map<String, String> params;
        final String base;

        Req(Map<String, String> params, String base) {
            this.params = params;
            this.base = base;
        }

        String param(String k) {
            String v = params.get(k);
            return v == null ? "-1" : v.trim();
        }

        /** Free text: missing reads "". */
        String text(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        double number(String k) {
            return num(param(k));
        }

        String img(String name) {
            return name == null || name.isEmpty() ? "" : name.startsWith("http") ? name : base + "img/" + name + ".png";
        }
    }

    /** A refusal: replied as {isSuccessful: code, returnResult: text}. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    static void need(boolean ok, String text) {
        if (!ok) throw new Refused(1, text);
    }

    /** A JSON object from key, value pairs. */
    static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A success reply; the pairs may replace returnResult. */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = item("isSuccessful", 0, "returnResult", "操作成功");
        m.putAll(item(kv));
        return m;
    }

    private User user(Req r) {
        User u = store.user(r.param("userId"));
        need(u != null, "请先登录");
        return u;
    }

    private static List<String> csv(String v) {
        return Arrays.asList(v.split("\\s*,\\s*"));
    }

    // ---- account ----

    public Map<String, Object> login(Req r) {
        User u = store.byPhone(r.text("telephone"));
        need(u != null && !u.password.isEmpty() && u.password.equals(r.text("password")), "手机号或密码错误");
        return ok("userId", u.userId, "telephone", u.telephone);
    }

    /** type 1 register, 2 new phone, 3 current phone, 4 change password, 5 forgot password, 6 WeChat binding. */
    public Map<String, Object> gainVolidate(Req r) {
        String phone = r.text("telephone"), type = r.param("type");
        boolean known = store.byPhone(phone) != null;
        if (type.equals("1") || type.equals("2")) need(!known, "该手机号已注册");
        if (type.equals("3") || type.equals("4") || type.equals("5")) need(known, "该手机号未注册");
        String code = store.code();
        store.codes.put(phone + "#" + type, code);
        return ok("validateCode", code, "returnResult", "验证码已发送至" + phone);
    }

    public Map<String, Object> register(Req r) {
        String phone = r.text("telephone"), invite = r.text("inviteCode");
        need(store.byPhone(phone) == null, "该手机号已注册");
        need(r.text("code").equals(store.codes.get(phone + "#1")), "验证码错误");
        User inviter = null;
        if (!invite.isEmpty() && !invite.equals("-1")) {
            for (User u : store.users) if (u.inviteCode.equalsIgnoreCase(invite)) inviter = u;
            need(inviter != null, "邀请码不存在");
        }
        store.codes.remove(phone + "#1");
        User u = store.addUser(phone, r.text("password"), inviter);
        return ok("userId", u.userId, "telephone", u.telephone);
    }

    public Map<String, Object> weixinLogin(Req r) {
        String union = r.text("unionId");
        for (User u : store.users) {
            if (!union.isEmpty() && union.equals(u.unionId)) return ok("userId", u.userId, "telephone", u.telephone);
        }
        throw new Refused(1, "该微信未绑定手机号");
    }

    /** Refusal 1: the phone is bound to another WeChat account; 2: anything else. */
    public Map<String, Object> weixinRegister(Req r) {
        String phone = r.text("telephone"), union = r.text("unionId");
        if (union.isEmpty()) throw new Refused(2, "未获取到微信信息");
        if (!r.text("code").equals(store.codes.get(phone + "#6"))) throw new Refused(2, "验证码错误");
        User u = store.byPhone(phone);
        if (u != null && u.unionId != null && !u.unionId.equals(union)) throw new Refused(1, "该手机号已绑定其他微信");
        if (u == null) {
            u = store.addUser(phone, "", null);
            if (!r.text("userName").isEmpty()) u.userName = r.text("userName");
            if (!r.text("userImage").isEmpty()) u.image = r.text("userImage");
        }
        for (User o : store.users) if (union.equals(o.unionId)) o.unionId = null;
        u.unionId = union;
        store.codes.remove(phone + "#6");
        return ok("userId", u.userId, "telephone", u.telephone);
    }

    public Map<String, Object> weixinUnUsed(Req r) {
        User u = user(r);
        need(u.unionId != null, "未绑定微信");
        u.unionId = null;
        return ok("returnResult", "已解除微信绑定");
    }

    public Map<String, Object> findPassword(Req r) {
        User u = store.byPhone(r.text("telephone"));
        need(u != null, "该手机号未注册");
        need(r.text("code").equals(store.codes.get(u.telephone + "#5")), "验证码错误");
        store.codes.remove(u.telephone + "#5");
        u.password = r.text("password");
        return ok("returnResult", "密码已修改");
    }

    public Map<String, Object> updatePassword(Req r) {
        User u = user(r);
        need(r.text("code").equals(store.codes.get(u.telephone + "#4")), "验证码错误");
        store.codes.remove(u.telephone + "#4");
        u.password = r.text("newPwd");
        return ok("returnResult", "密码已修改");
    }

    public Map<String, Object> updTelephone(Req r) {
        User u = user(r);
        String phone = r.text("telephone");
        need(store.byPhone(phone) == null, "该手机号已注册");
        need(r.text("oldCode").equals(store.codes.get(u.telephone + "#3")) && r.text("code").equals(store.codes.get(phone + "#2")), "验证码错误");
        store.codes.remove(u.telephone + "#3");
        store.codes.remove(phone + "#2");
        u.telephone = phone;
        return ok("telephone", phone);
    }

    public Map<String, Object> personDetailById(Req r) {
        User u = user(r);
        return ok("userName", u.userName, "imageUrl", r.img(u.image), "telephone", u.telephone);
    }

    // ---- home and shops ----

    private Map<String, Object> shopItem(Req r, Shop sh) {
        return item("id", sh.id, "shopName", sh.shopName, "shopImage", r.img(sh.images.get(0)), "address", sh.address,
                "distance", round(distance(r, sh)), "backPer", sh.backPer);
    }

    private static double distance(Req r, Shop sh) {
        return Store.km(r.number("latitude"), r.number("longitude"), sh.latitude, sh.longitude);
    }

    /** The given shops as ShopItemsBean maps, nearest to the request's longitude/latitude first. */
    private List<Map<String, Object>> shopItems(final Req r, List<Shop> list) {
        List<Shop> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingDouble(sh -> distance(r, sh)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Shop sh : sorted) out.add(shopItem(r, sh));
        return out;
    }

    private List<Map<String, Object>> banners(Req r, List<String> names) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : names) out.add(item("imageUrl", r.img(n)));
        return out;
    }

    public Map<String, Object> firstPage(Req r) {
        double cost = 0, cash = 0;
        for (Payment p : store.payments) {
            if (p.status.equals("paid")) {
                cost += p.money;
                cash += p.cashBack;
            }
        }
        return ok("topAdItems", banners(r, store.homeBanners), "cost", round(cost), "cash", round(cash),
                "shopItems", shopItems(r, store.shops));
    }

    /** type 1-15 a category; 16 (or anything else) all. */
    public Map<String, Object> shopList(Req r) {
        int type = (int) r.number("type");
        List<Shop> l = new ArrayList<>();
        for (Shop sh : store.shops) if (type < 1 || type > 15 || sh.type == type) l.add(sh);
        return ok("shopItems", shopItems(r, l));
    }

    /** type 1 food, 2 hotels, 3 fun; 4 (or anything else) all. */
    public Map<String, Object> nearShop(Req r) {
        int type = (int) r.number("type");
        List<Shop> l = new ArrayList<>();
        for (Shop sh : store.shops) if (type < 1 || type > 3 || sh.near == type) l.add(sh);
        return ok("shopItems", shopItems(r, l));
    }

    public Map<String, Object> searchShop(Req r) {
        String k = r.text("keyword");
        List<Shop> l = new ArrayList<>();
        for (Shop sh : store.shops) if (sh.shopName.contains(k) || sh.address.contains(k)) l.add(sh);
        return ok("shopItems", shopItems(r, l));
    }

    public Map<String, Object> shopDetail(Req r) {
        Shop sh = store.shop(r.param("shopId"));
        need(sh != null, "店铺不存在");
        List<Map<String, Object>> images = new ArrayList<>();
        for (String n : sh.images) images.add(item("shopImage", r.img(n)));
        List<String> payers = new ArrayList<>();
        for (Payment p : store.payments) {
            if (p.status.equals("paid") && p.shopId.equals(sh.id) && !payers.contains(p.userId)) payers.add(p.userId);
        }
        List<Shop> related = new ArrayList<>();
        for (Shop o : store.shops) if (o.type == sh.type && o != sh) related.add(o);
        Map<String, Object> m = ok();
        m.putAll(shopItem(r, sh));
        m.putAll(item("shopImageItems", images, "status", store.collected(r.param("userId"), 2, sh.id) ? 1 : 0,
                "content", sh.content, "businessTime", sh.businessTime, "peopleNum", String.valueOf(payers.size()),
                "shopItems", shopItems(r, related), "telephone", sh.telephone, "longitude", sh.longitude,
                "latitude", sh.latitude));
        return m;
    }

    public Map<String, Object> cityList(Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (City c : store.cities) items.add(item("cityName", c.cityName, "latitude", c.latitude, "longitude", c.longitude));
        return ok("items", items);
    }

    /** cashierId: the text of the shop's QR code. */
    public Map<String, Object> searchShopById(Req r) {
        for (Shop sh : store.shops) {
            if (sh.cashierId.equals(r.text("cashierId"))) {
                return ok("shopId", sh.id, "shopName", sh.shopName, "backPer", sh.backPer, "cashierId", sh.cashierId);
            }
        }
        throw new Refused(1, "未找到该收款码对应的商家");
    }

    // ---- collections ----

    /** type 1 goods (goodId), 2 shops (shopId). */
    public Map<String, Object> addCollection(Req r) {
        User u = user(r);
        int type = (int) r.number("type");
        String id = type == 1 ? r.param("goodId") : r.param("shopId");
        need(type == 1 ? store.good(id) != null : type == 2 && store.shop(id) != null, "收藏对象不存在");
        if (!store.collected(u.userId, type, id)) {
            Collection c = new Collection();
            c.userId = u.userId;
            c.type = type;
            c.targetId = id;
            store.collections.add(c);
        }
        return ok("returnResult", "已收藏");
    }

    /** goodId / shopId may be comma lists. */
    public Map<String, Object> delCollection(Req r) {
        User u = user(r);
        int type = (int) r.number("type");
        List<String> ids = csv(type == 1 ? r.param("goodId") : r.param("shopId"));
        int n = 0;
        for (Iterator<Collection> it = store.collections.iterator(); it.hasNext(); ) {
            Collection c = it.next();
            if (c.userId.equals(u.userId) && c.type == type && ids.contains(c.targetId)) {
                it.remove();
                n++;
            }
        }
        need(n > 0, "未找到收藏");
        return ok("returnResult", "已取消" + n + "项收藏");
    }

    /** Both keys always, only the asked type's filled: goodItems (type 1), shopItems (type 2, with distance). */
    public Map<String, Object> collectionList(Req r) {
        User u = user(r);
        int type = (int) r.number("type");
        List<Map<String, Object>> goods = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        for (Collection c : store.collections) {
            if (!c.userId.equals(u.userId) || c.type != type) continue;
            if (c.type == 1) goods.add(goodItem(r, store.good(c.targetId)));
            else shops.add(store.shop(c.targetId));
        }
        return ok("goodItems", goods, "shopItems", shopItems(r, shops));
    }

    // ---- goods ----

    private Map<String, Object> goodItem(Req r, Good g) {
        double min = Double.MAX_VALUE;
        for (Style st : g.styles) min = Math.min(min, st.cost);
        return item("goodId", g.goodId, "goodImage", r.img(g.images.get(0)), "goodName", g.goodName,
                "goodAddress", g.address, "freight", g.freight, "cost", min);
    }

    private List<Map<String, Object>> goodItems(Req r, String keyword, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Good g : store.goods) {
            if (g.goodName.contains(keyword) && (type < 1 || type > 3 || g.type == type)) out.add(goodItem(r, g));
        }
        return out;
    }

    public Map<String, Object> findPage(Req r) {
        return ok("topAdItems", banners(r, store.findBanners), "goodItems", goodItems(r, "", 4));
    }

    /** type 1 food, 2 fun, 3 quality life; 4 (or anything else) all. */
    public Map<String, Object> xnGoodList(Req r) {
        return ok("goodItems", goodItems(r, "", (int) r.number("type")));
    }

    public Map<String, Object> searchGood(Req r) {
        return ok("goodItems", goodItems(r, r.text("keyword"), 4));
    }

    public Map<String, Object> goodDetail(Req r) {
        Good g = store.good(r.param("goodId"));
        need(g != null, "商品不存在");
        double min = Double.MAX_VALUE, max = 0;
        List<Map<String, Object>> styles = new ArrayList<>(), images = new ArrayList<>();
        for (Style st : g.styles) {
            min = Math.min(min, st.cost);
            max = Math.max(max, st.cost);
            styles.add(item("goodStyleId", st.goodStyleId, "cost", st.cost, "goodStyle", st.goodStyle,
                    "goodNum", st.goodNum));
        }
        for (String n : g.images) images.add(item("goodImage", r.img(n)));
        return ok("goodImageItems", images, "goodName", g.goodName,
                "priceSection", min == max ? fmt(min) : fmt(min) + "-" + fmt(max), "freight", g.freight,
                "sales", g.sales, "address", g.address, "imageUrl", r.base + "goods/" + g.goodId + ".html",
                "status", store.collected(r.param("userId"), 1, g.goodId) ? 1 : 0, "goodStyleItems", styles);
    }

    // ---- cart and orders ----

    public Map<String, Object> joinShopCart(Req r) {
        User u = user(r);
        Good g = store.good(r.param("goodId"));
        Style st = Store.style(g, r.param("goodStyleId"));
        int n = (int) r.number("goodNum");
        need(st != null && n > 0, "请选择规格和数量");
        CartLine line = null;
        for (CartLine c : store.cart) {
            if (c.userId.equals(u.userId) && c.goodId.equals(g.goodId) && c.styleId.equals(st.goodStyleId)) line = c;
        }
        need(n + (line == null ? 0 : line.num) <= st.goodNum, "库存不足");
        if (line == null) {
            line = new CartLine();
            line.id = store.nextId();
            line.userId = u.userId;
            line.goodId = g.goodId;
            line.styleId = st.goodStyleId;
            store.cart.add(line);
        }
        line.num += n;
        return ok("shopCartId", line.id, "goodNum", line.num);
    }

    public Map<String, Object> shopCartList(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (CartLine c : store.cart) {
            if (!c.userId.equals(u.userId)) continue;
            Good g = store.good(c.goodId);
            Style st = Store.style(g, c.styleId);
            items.add(item("shopCartId", c.id, "shopName", g.shopName, "goodId", g.goodId,
                    "goodImage", r.img(g.images.get(0)), "goodName", g.goodName, "goodStyle", st.goodStyle,
                    "goodNum", c.num, "goodCost", st.cost, "cost", round(st.cost * c.num)));
        }
        return ok("goodItems", items);
    }

    public Map<String, Object> delShopCart(Req r) {
        List<String> ids = csv(r.param("shopCartId"));
        int n = 0;
        for (Iterator<CartLine> it = store.cart.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().id)) {
                it.remove();
                n++;
            }
        }
        need(n > 0, "购物车中没有这些商品");
        return ok("returnResult", "已删除" + n + "件商品");
    }

    private Order newOrder(User u) {
        Order o = new Order();
        o.orderId = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + store.nextId();
        o.userId = u.userId;
        o.createTime = now();
        store.orders.add(o);
        return o;
    }

    private static Line line(Style st, String goodId, int num) {
        Line l = new Line();
        l.goodId = goodId;
        l.styleId = st.goodStyleId;
        l.num = num;
        l.cost = st.cost;
        return l;
    }

    private double orderCost(Order o) {
        double c = 0;
        for (Line l : o.lines) c += l.cost * l.num;
        return round(c);
    }

    /** The freight of each distinct good of the order, summed. */
    private double freight(Order o) {
        double f = 0;
        List<String> seen = new ArrayList<>();
        for (Line l : o.lines) {
            if (!seen.contains(l.goodId)) f += store.good(l.goodId).freight;
            seen.add(l.goodId);
        }
        return round(f);
    }

    /** The reply of buyNow and settlement: the order with the user's default address ("-1" when none). */
    private Map<String, Object> confirm(Order o) {
        Address a = store.defaultAddress(o.userId);
        o.addressId = a == null ? "-1" : a.id;
        return ok("freight", freight(o), "orderId", o.orderId, "addressId", o.addressId,
                "pickName", a == null ? "" : a.pickName, "telephone", a == null ? "" : a.telephone,
                "addDetail", a == null ? "" : a.addName + a.addDetail);
    }

    public Map<String, Object> buyNow(Req r) {
        User u = user(r);
        Good g = store.good(r.param("goodId"));
        Style st = Store.style(g, r.param("goodStyleId"));
        int n = (int) r.number("goodNum");
        need(st != null && n > 0, "请选择规格和数量");
        need(n <= st.goodNum, "库存不足");
        Order o = newOrder(u);
        o.lines.add(line(st, g.goodId, n));
        Map<String, Object> m = confirm(o);
        m.put("goodNum", n);
        return m;
    }

    public Map<String, Object> settlement(Req r) {
        User u = user(r);
        List<String> ids = csv(r.param("shopCartId"));
        List<CartLine> chosen = new ArrayList<>();
        for (CartLine c : store.cart) if (c.userId.equals(u.userId) && ids.contains(c.id)) chosen.add(c);
        need(!chosen.isEmpty(), "请选择要结算的商品");
        Order o = newOrder(u);
        for (CartLine c : chosen) o.lines.add(line(Store.style(store.good(c.goodId), c.styleId), c.goodId, c.num));
        store.cart.removeAll(chosen);
        return confirm(o);
    }

    private List<Map<String, Object>> orderGoods(Req r, Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Line l : o.lines) {
            Good g = store.good(l.goodId);
            out.add(item("goodName", g.goodName, "goodId", g.goodId, "buyNum", l.num,
                    "goodStyle", Store.style(g, l.styleId).goodStyle, "cost", fmt(l.cost), "shopName", g.shopName,
                    "goodImage", r.img(g.images.get(0))));
        }
        return out;
    }

    /** What the order costs in the end: paid amount once paid, goods plus freight before. */
    private double truePrice(Order o) {
        return o.status == 1 ? round(orderCost(o) + freight(o)) : o.paid;
    }

    /** orderState 1 unpaid, 2 to receive, 3 done; 4 (or anything else) all. Newest first. */
    public Map<String, Object> xnOrderList(Req r) {
        User u = user(r);
        int state = (int) r.number("orderState");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Order o : store.orders) {
            if (!o.userId.equals(u.userId) || (state >= 1 && state <= 3 && o.status != state)) continue;
            int n = 0;
            for (Line l : o.lines) n += l.num;
            items.add(0, item("orderId", o.orderId, "truePrice", truePrice(o), "goodNum", n, "freight", freight(o),
                    "goodItems", orderGoods(r, o), "status", o.status));
        }
        return ok("orderItems", items);
    }

    private Order order(Req r) {
        Order o = store.order(r.param("orderId"));
        need(o != null, "订单不存在");
        return o;
    }

    public Map<String, Object> orderDetail(Req r) {
        Order o = order(r);
        Address a = store.address(o.addressId);
        return ok("pickName", a == null ? "" : a.pickName, "telephone", a == null ? "" : a.telephone,
                "addDetail", a == null ? "" : a.addName + a.addDetail, "shopName", store.good(o.lines.get(0).goodId).shopName,
                "goodItems", orderGoods(r, o), "orderCost", orderCost(o), "freight", freight(o),
                "couPrice", o.couPrice, "truePrice", truePrice(o), "orderNum", o.orderId, "createTime", o.createTime,
                "payTime", o.payTime, "sendTime", o.sendTime, "finishTime", o.finishTime, "status", o.status);
    }

    public Map<String, Object> receiptOrder(Req r) {
        Order o = order(r);
        need(o.status == 2, "该订单不在待收货状态");
        o.status = 3;
        o.finishTime = now();
        return ok("returnResult", "已确认收货");
    }

    public Map<String, Object> deleteOrder(Req r) {
        store.orders.remove(order(r));
        return ok("returnResult", "订单已删除");
    }

    /** Coupon c usable by user u for a goods amount. */
    private static boolean usable(Coupon c, User u, double amount) {
        return c != null && c.userId.equals(u.userId) && !c.used && c.endTime.compareTo(Store.today()) >= 0
                && num(c.fullMoney) <= amount;
    }

    /** Pays an unpaid order from the balance (amount goods + freight - coupon, computed here). */
    public Map<String, Object> paymentOrder(Req r) {
        User u = user(r);
        Order o = order(r);
        need(o.userId.equals(u.userId) && o.status == 1, "该订单无法支付");
        Address a = store.address(r.param("addressId"));
        need(a != null && a.userId.equals(u.userId), "请选择收货地址");
        Coupon c = null;
        if (!r.param("coupleId").equals("-1")) {
            for (Coupon x : store.coupons) if (x.id.equals(r.param("coupleId"))) c = x;
            need(usable(c, u, orderCost(o)), "优惠券不可用");
        }
        double money = round(Math.max(0, orderCost(o) + freight(o) - (c == null ? 0 : num(c.money))));
        need(money <= u.balance, "余额不足");
        for (Line l : o.lines) need(Store.style(store.good(l.goodId), l.styleId).goodNum >= l.num, "库存不足");
        for (Line l : o.lines) {
            Good g = store.good(l.goodId);
            Store.style(g, l.styleId).goodNum -= l.num;
            g.sales += l.num;
        }
        u.balance = round(u.balance - money);
        if (c != null) {
            c.used = true;
            o.couponId = c.id;
            o.couPrice = num(c.money);
        }
        o.addressId = a.id;
        o.status = 2;
        o.paid = money;
        o.payTime = o.sendTime = now();
        store.payment(u.userId, "1", r.param("changeType"), money, "paid").orderId = o.orderId;
        store.bill(u.userId, "购物-订单" + o.orderId, -money);
        return ok("returnResult", "支付成功，已付" + fmt(money) + "元");
    }

    /** Records a pending payment (billType 1 order, 2 recharge, 5 shop) and returns the Alipay order string. */
    public Map<String, Object> paymentAdd(Req r) throws Exception {
        User u = user(r);
        double money = r.number("money");
        need(money > 0, "金额有误");
        Payment p = store.payment(u.userId, r.param("billType"), r.param("changeType"), money, "pending");
        p.shopId = r.param("shopId");
        p.orderId = r.param("orderId");
        p.params = r.params;
        String orderStr = "app_id=" + store.wxpay.get("appid") + "&out_trade_no=" + p.id + "&total_amount=" + fmt(money)
                + "&subject=" + URLEncoder.encode("账单" + p.id, "UTF-8");
        return ok("orderStr", orderStr, "payId", p.id);
    }

    public Map<String, Object> scanningPayment(Req r) {
        User u = user(r);
        Shop sh = store.shop(r.param("shopId"));
        need(sh != null, "商家不存在");
        double money = round(r.number("money"));
        need(money > 0, "请输入正确的金额");
        need(money <= u.balance, "余额不足");
        Payment p = store.payShop(u, sh, money);
        return ok("returnResult", "支付成功，返现" + fmt(p.cashBack) + "元", "cashBack", p.cashBack);
    }

    public Map<String, Object> lastPrice(Req r) {
        return ok("lastPrice", user(r).balance);
    }

    // ---- addresses ----

    public Map<String, Object> xnAddressList(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Address a : store.addresses) {
            if (a.userId.equals(u.userId)) {
                items.add(item("id", a.id, "pickName", a.pickName, "telephone", a.telephone, "addName", a.addName,
                        "addDetail", a.addDetail, "status", a.status));
            }
        }
        return ok("pickAddressItems", items);
    }

    /** addressId "-1" adds (a user's first address is the default), otherwise updates. address is the region. */
    public Map<String, Object> adOrUpAddress(Req r) {
        User u = user(r);
        Address a;
        if (r.param("addressId").equals("-1")) {
            a = new Address();
            a.id = store.nextId();
            a.userId = u.userId;
            a.status = store.defaultAddress(u.userId) == null ? 1 : 0;
            store.addresses.add(a);
        } else {
            a = store.address(r.param("addressId"));
            need(a != null && a.userId.equals(u.userId), "地址不存在");
        }
        a.pickName = r.text("pickName");
        a.telephone = r.text("telephone");
        a.addName = r.text("address");
        a.addDetail = r.text("addDetail");
        return ok("addressId", a.id);
    }

    // ---- wallet ----

    public Map<String, Object> tiMoneyList(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Card c : store.cards) {
            if (c.userId.equals(u.userId)) {
                String no = c.bankNo.length() > 8 ? c.bankNo.substring(0, 4)
                        + c.bankNo.substring(4, c.bankNo.length() - 4).replaceAll(".", "*")
                        + c.bankNo.substring(c.bankNo.length() - 4) : c.bankNo;
                items.add(item("bankId", c.bankId, "bankName", c.bankName, "bankNo", no, "realName", c.realName));
            }
        }
        return ok("items", items);
    }

    public Map<String, Object> addBank(Req r) {
        User u = user(r);
        String no = r.text("bankNo").replace(" ", "");
        for (Card c : store.cards) need(!c.bankNo.equals(no), "该银行卡已绑定");
        Card c = new Card();
        c.bankId = store.nextId();
        c.userId = u.userId;
        c.bankName = r.text("bankName");
        c.bankNo = no;
        c.realName = r.text("userName");
        c.telephone = r.text("telephone");
        store.cards.add(c);
        return ok("returnResult", "已绑定" + c.bankName, "bankId", c.bankId);
    }

    public Map<String, Object> deleteBank(Req r) {
        for (Card c : store.cards) {
            if (c.bankId.equals(r.param("bankId"))) {
                store.cards.remove(c);
                return ok("returnResult", "已解绑" + c.bankName);
            }
        }
        throw new Refused(1, "银行卡不存在");
    }

    /** Withdraws to one of the user's cards. */
    public Map<String, Object> tiMoneyNext(Req r) {
        User u = user(r);
        Card card = null;
        for (Card c : store.cards) if (c.bankId.equals(r.param("bankId")) && c.userId.equals(u.userId)) card = c;
        need(card != null, "请选择银行卡");
        double money = round(r.number("money"));
        need(money > 0, "请输入正确的金额");
        need(money <= u.balance, "余额不足");
        u.balance = round(u.balance - money);
        store.bill(u.userId, "提现-" + card.bankName + "(" + card.bankNo.substring(Math.max(0, card.bankNo.length() - 4)) + ")", -money);
        return ok("returnResult", "提现" + fmt(money) + "元已受理", "lastPrice", u.balance);
    }

    /** Newest first. */
    public Map<String, Object> detailList(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Bill b : store.bills) {
            if (b.userId.equals(u.userId)) items.add(0, item("title", b.title, "money", b.money, "createTime", b.createTime));
        }
        return ok("items", items);
    }

    public Map<String, Object> cashBackList(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        double total = 0;
        for (CashBack c : store.cashBacks) {
            if (c.userId.equals(u.userId)) {
                items.add(0, item("shopName", c.shopName, "money", c.money, "createTime", c.createTime));
                total += num(c.money);
            }
        }
        return ok("items", items, "total", round(total));
    }

    public Map<String, Object> myPartner(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (User p : store.users) {
            if (u.userId.equals(p.invitedBy)) {
                items.add(item("userName", p.userName, "telephone", p.telephone, "createTime", p.createTime));
            }
        }
        return ok("inviteCode", u.inviteCode, "items", items);
    }

    // ---- coupons ----

    private static Map<String, Object> couponItem(Coupon c) {
        return item("id", c.id, "money", c.money, "fullMoney", c.fullMoney, "endTime", c.endTime);
    }

    /** The user's usable coupons whose threshold the amount reaches. */
    public Map<String, Object> xnCoupon(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Coupon c : store.coupons) if (usable(c, u, r.number("money"))) items.add(couponItem(c));
        return ok("items", items);
    }

    /** type 1 unused and not expired, 2 expired (unused). */
    public Map<String, Object> xnCouponList(Req r) {
        User u = user(r);
        boolean expired = r.param("type").equals("2");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Coupon c : store.coupons) {
            if (c.userId.equals(u.userId) && !c.used && (c.endTime.compareTo(Store.today()) < 0) == expired) {
                items.add(couponItem(c));
            }
        }
        return ok("items", items);
    }

    // ---- messages, FAQ, feedback ----

    private List<Message> messages(String userId, int type) {
        List<Message> l = new ArrayList<>();
        for (Message m : store.messages) if (m.userId.equals(userId) && m.type == type) l.add(m);
        Collections.reverse(l);
        return l;
    }

    public Map<String, Object> myMessage(Req r) {
        User u = user(r);
        Map<String, Object> m = ok();
        String[] keys = {"message", "activity", "cashBack"};
        for (int type = 1; type <= 3; type++) {
            List<Message> l = messages(u.userId, type);
            m.put(keys[type - 1] + "Num", l.size());
            m.put(keys[type - 1], l.isEmpty() ? "" : l.get(0).content);
        }
        return m;
    }

    /** type 1 system, 2 promotion, 3 cash-back notice; newest first. */
    public Map<String, Object> sysMessageList(Req r) {
        User u = user(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Message m : messages(u.userId, (int) r.number("type"))) {
            items.add(item("id", m.id, "title", m.title, "createTime", m.createTime, "content", m.content,
                    "imageUrl", r.img(m.image)));
        }
        return ok("items", items);
    }

    public Map<String, Object> delMessage(Req r) {
        for (Message m : store.messages) {
            if (m.id.equals(r.param("messageId"))) {
                store.messages.remove(m);
                return ok("returnResult", "已删除消息：" + m.title);
            }
        }
        throw new Refused(1, "消息不存在");
    }

    public Map<String, Object> problemInformationList(Req r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Problem p : store.problems) items.add(item("problemId", p.problemId, "title", p.title));
        return ok("problemItems", items);
    }

    public Map<String, Object> problemDetail(Req r) {
        for (Problem p : store.problems) {
            if (p.problemId.equals(r.param("problemId"))) return ok("title", p.title, "content", p.content);
        }
        throw new Refused(1, "问题不存在");
    }

    public Map<String, Object> addXnAdvice(Req r) {
        User u = user(r);
        need(!r.text("content").isEmpty(), "请输入反馈内容");
        Advice a = new Advice();
        a.userId = u.userId;
        a.content = r.text("content");
        a.createTime = now();
        store.advices.add(a);
        return ok("returnResult", "已收到您的第" + store.advices.size() + "条反馈");
    }
}
