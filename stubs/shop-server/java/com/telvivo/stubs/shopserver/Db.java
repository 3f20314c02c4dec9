package com.telvivo.stubs.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the shop's backend: the in-memory state of the stand-in shop server, seeded from
 * seed.json, and the JSON views of it that several endpoints share.
 */
final class Db {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();

    static class User {
        int id;
        String tel, password, nickname, gender, headPic, imCode, imPass, umengId, devId;
        String comName, taxNo, licenseNo, licensePic;
        int user_type;
        Set<Integer> follows = new LinkedHashSet<>();
        List<UserCoupon> coupons = new ArrayList<>();
    }

    static class UserCoupon {
        int id, couponId;
        boolean used;
    }

    static class Type {
        int id, pid;
        String typeName, pic;
    }

    static class Shop {
        int id, followNum, views, starCount;
        String shop_name, pic, im_code, telephone, user_name, server_telephone, province, city, update_time;
        double describeStar, serverStar, logisticsStar;
    }

    static class Prop {
        int id;
        String name, value;
    }

    static class Guide {
        int id;
        String property;
    }

    static class Sku {
        int id, goodNum;
        double goodPrice;
        String createTime;
        List<Prop> properties;
    }

    static class Good {
        int id, shopId, firstTypeId, secondTypeId, stock, sales, info_type;
        String goodName, createTime;
        double price;
        boolean chosen, hot;
        List<String> pics = new ArrayList<>(), content = new ArrayList<>();
        List<Guide> guides = new ArrayList<>();
        List<Sku> skus = new ArrayList<>();
    }

    static class Icon {
        String type_pic, type_name, link_type;
        int index_type, type_id;
    }

    static class Link {
        String type, title, text;
    }

    static class Coupon {
        int id, type;
        double full_money, reduce_money;
        String create_time, last_time;
        boolean home;
    }

    static class Qa {
        int id;
        String title, content, createTime;
    }

    static class Comment {
        int id, goodId, userId;
        String username, head_pic, remark, create_time;
        List<String> pics = new ArrayList<>();
    }

    static class Reason {
        int id;
        String reason;
    }

    static class Step {
        int stage;
        String title, description;
        List<String> list = new ArrayList<>();
    }

    static class Address {
        int id, userId, defaultStatus;
        String username, telephone, province, city, district, addressDetail, createTime;
    }

    static class CartLine {
        int id, userId, goodId, skuId, num;
        String create_time;
    }

    static class Line {
        int id, good_id, sku_id, num, status = 1;
        String good_name, list_pic, properties;
        double good_price, total_money;
    }

    static class Order {
        int id, userId, shopId, status, pay_type, addressId, couponId, reasonId, minutesAgo;
        boolean deleted;
        String order_code, remark, create_time, express_company, express_num, reason, apply_time;
        Address address;
        double base_money, freight, total_money;
        List<Line> lines = new ArrayList<>();
    }

    static class Recharge {
        String code, telephone, create_time;
        int userId;
        double amount;
    }

    static class Version {
        int version, forceVersion;
        String url, updateInfo;
    }

    static class Pay {
        String wxAppId, wxPartnerId, aliAppId;
    }

    /** The shape of seed.json. */
    static class Seed {
        Version version;
        Pay pay;
        List<User> users;
        List<Address> addresses;
        List<Type> types;
        List<Shop> shops;
        List<Good> goods;
        List<String> banners;
        List<Icon> icons;
        List<Link> links;
        List<Coupon> coupons;
        List<Qa> qa;
        List<Comment> comments;
        List<Reason> reasons;
        List<Step> logistics;
        List<Order> orders;
    }

    final Seed seed;
    final String base;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<Integer, String> telChangeTickets = new HashMap<>();
    final List<CartLine> cart = new ArrayList<>();
    final Map<String, List<Order>> payGroups = new HashMap<>();
    final Map<String, Recharge> recharges = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;
    private int codeSeq;

    Db(String seedPath, String base) throws IOException {
        this.base = base;
        try (Reader in = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, Seed.class);
        }
        long now = System.currentTimeMillis();
        for (Order o : seed.orders) {
            o.create_time = time(now - o.minutesAgo * 60_000L);
            o.apply_time = o.reason == null ? null : o.create_time;
            o.order_code = orderCode("");
            o.address = copy(address(o.addressId));
            o.shopId = good(o.lines.get(0).good_id).shopId;
            for (Line l : o.lines) {
                fillLine(l, good(l.good_id), sku(good(l.good_id), l.sku_id), l.num);
                l.id = next();
            }
            total(o, 0);
        }
        for (User u : seed.users) {
            for (UserCoupon c : u.coupons) {
                c.id = next();
            }
        }
    }

    int next() {
        return ++seq;
    }

    // ---------------------------------------------------------------- lookups

    User userByTel(String tel) {
        for (User u : seed.users) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    User user(int id) {
        for (User u : seed.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    Shop shop(int id) {
        for (Shop s : seed.shops) {
            if (s.id == id) {
                return s;
            }
        }
        throw new ShopServer.Fail("店铺不存在");
    }

    Good good(int id) {
        for (Good g : seed.goods) {
            if (g.id == id) {
                return g;
            }
        }
        throw new ShopServer.Fail("商品不存在或已下架");
    }

    /** The SKU of a goods; null for skuId 0 on goods without SKUs. */
    Sku sku(Good g, int skuId) {
        if (g.skus.isEmpty() && skuId == 0) {
            return null;
        }
        for (Sku s : g.skus) {
            if (s.id == skuId) {
                return s;
            }
        }
        throw new ShopServer.Fail("请选择商品规格");
    }

    Address address(int id) {
        for (Address a : seed.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    List<Address> addresses(User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : seed.addresses) {
            if (a.userId == u.id) {
                list.add(a.defaultStatus == 2 ? 0 : list.size(), a);
            }
        }
        return list;
    }

    Address defaultAddress(User u) {
        List<Address> list = addresses(u);
        return list.isEmpty() || list.get(0).defaultStatus != 2 ? null : list.get(0);
    }

    Coupon coupon(int id) {
        for (Coupon c : seed.coupons) {
            if (c.id == id) {
                return c;
            }
        }
        throw new ShopServer.Fail("优惠券不存在");
    }

    /** 1 expired, 2 usable, 3 used. */
    int couponStatus(UserCoupon uc) {
        return uc.used ? 3 : coupon(uc.couponId).last_time.compareTo(time(System.currentTimeMillis())) < 0 ? 1 : 2;
    }

    List<CartLine> cart(User u) {
        List<CartLine> list = new ArrayList<>();
        for (CartLine c : cart) {
            if (c.userId == u.id) {
                list.add(0, c);
            }
        }
        return list;
    }

    Order order(User u, int id) {
        for (Order o : seed.orders) {
            if (o.id == id && o.userId == u.id && !o.deleted) {
                return o;
            }
        }
        throw new ShopServer.Fail("订单不存在");
    }

    List<Order> orders(User u, int status) {
        List<Order> list = new ArrayList<>();
        for (Order o : seed.orders) {
            if (o.userId == u.id && !o.deleted && (status == 0 || o.status == status)) {
                list.add(0, o);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    void fillLine(Line l, Good g, Sku s, int num) {
        l.good_id = g.id;
        l.good_name = g.goodName;
        l.list_pic = img(g.pics.get(0));
        l.sku_id = s == null ? 0 : s.id;
        l.properties = s == null ? "" : GSON.toJson(s.properties);
        l.num = num;
        l.good_price = s == null ? g.price : s.goodPrice;
        l.total_money = money(l.good_price * num);
    }

    void total(Order o, double reduce) {
        double sum = 0;
        for (Line l : o.lines) {
            sum += l.total_money;
        }
        o.base_money = money(sum);
        o.total_money = money(Math.max(0, sum + o.freight - reduce));
    }

    static Address copy(Address a) {
        return a == null ? null : GSON.fromJson(GSON.toJson(a), Address.class);
    }

    String orderCode(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++codeSeq);
    }

    /** A picture name of the seed becomes a URL on this server; uploaded URLs stay as they are. */
    String img(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : base + "/img/" + name + ".png";
    }

    String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static <T> List<T> page(List<T> list, ShopServer.Req r) {
        int size = r.integer("pageSize", 30);
        int from = Math.max(0, (r.integer("pageNum", 1) - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    // ---------------------------------------------------------------- shared JSON views

    /** A goods cell as the lists read it (good_name, normal_price, list_pic, info_type). */
    Map<String, Object> goodCell(Good g) {
        return m("id", g.id, "good_name", g.goodName, "normal_price", g.price, "list_pic", img(g.pics.get(0)),
                "info_type", g.info_type, "shop_store_id", g.shopId);
    }

    Map<String, Object> addressView(Address a) {
        return a == null ? null : m("id", a.id, "userId", a.userId, "username", a.username, "telephone", a.telephone,
                "province", a.province, "city", a.city, "district", a.district, "addressDetail", a.addressDetail,
                "defaultStatus", a.defaultStatus, "status", 1, "createTime", a.createTime);
    }

    Map<String, Object> skuView(Good g, Sku s) {
        return m("id", s.id, "goodId", g.id, "goodPrice", s.goodPrice, "goodNum", s.goodNum,
                "properties", GSON.toJson(s.properties), "createTime", g.createTime, "status", 1);
    }

    List<Object> skuList(Good g) {
        List<Object> list = new ArrayList<>();
        for (Sku s : g.skus) {
            list.add(skuView(g, s));
        }
        return list;
    }

    List<Object> guideList(Good g) {
        List<Object> list = new ArrayList<>();
        for (Guide d : g.guides) {
            list.add(m("id", d.id, "property", d.property, "good_name", g.goodName));
        }
        return list;
    }

    Map<String, Object> evalView(Comment c) {
        List<String> urls = new ArrayList<>();
        for (String p : c.pics) {
            urls.add(img(p));
        }
        return m("id", c.id, "head_pic", img(c.head_pic), "username", c.username, "remark", c.remark,
                "create_time", c.create_time, "list_pic", String.join(",", urls));
    }

    /** An order line (OrderSubVO). */
    static Map<String, Object> lineView(Line l) {
        return m("id", l.id, "good_id", l.good_id, "good_name", l.good_name, "list_pic", l.list_pic, "num", l.num,
                "properties", l.properties, "good_price", l.good_price, "total_money", l.total_money, "status", l.status);
    }

    /** The fields an order list row (OrderVO) and the order detail share. */
    Map<String, Object> orderView(Order o) {
        List<Object> lines = new ArrayList<>();
        for (Line l : o.lines) {
            lines.add(lineView(l));
        }
        return m("id", o.id, "order_code", o.order_code, "user_id", o.userId, "shop_id", o.shopId,
                "shop_name", shop(o.shopId).shop_name, "status", o.status, "pay_type", o.pay_type,
                "address_id", o.address == null ? 0 : o.address.id, "base_money", o.base_money,
                "freight", o.freight, "total_money", o.total_money, "create_time", o.create_time,
                "del_status", o.deleted ? 1 : 0, "goods", lines);
    }
}
