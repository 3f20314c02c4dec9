package com.telvivo.stubs.shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvivo.stubs.shopserver.Db.Address;
import com.telvivo.stubs.shopserver.Db.CartLine;
import com.telvivo.stubs.shopserver.Db.Good;
import com.telvivo.stubs.shopserver.Db.Line;
import com.telvivo.stubs.shopserver.Db.Order;
import com.telvivo.stubs.shopserver.Db.Sku;
import com.telvivo.stubs.shopserver.Db.User;
import com.telvivo.stubs.shopserver.Db.UserCoupon;
import com.telvivo.stubs.shopserver.ShopServer.Fail;
import com.telvivo.stubs.shopserver.ShopServer.Handler;
import com.telvivo.stubs.shopserver.ShopServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telvivo.stubs.shopserver.AccountApi.USER;
import static com.telvivo.stubs.shopserver.Db.m;

/**
 * Stand-in for the shop's backend: addresses, cart, coupons, orders, payment parameters, phone
 * recharge, refunds and reviews. Payment itself happens in the payment apps, so nothing here marks
 * an order paid.
 */
final class TradeApi {

    private TradeApi() {
    }

    static void routes(Map<String, Handler> m, Db db) {
        // ------------------------------------------------------------ addresses
        m.put(USER + "address_list", r -> {
            List<Object> list = new ArrayList<>();
            for (Address a : Db.page(db.addresses(r.user), r)) {
                list.add(db.addressView(a));
            }
            return r.list(list);
        });
        m.put(USER + "address_detail", r -> {
            Address a = r.str("id").isEmpty() ? db.defaultAddress(r.user) : db.address(r.integer("id", 0));
            return m("data", a == null || a.userId != r.user.id ? null : db.addressView(a));
        });
        m.put(USER + "add_up_address", r -> {
            if (r.str("linkName").isEmpty() || r.str("linkPhone").isEmpty() || r.str("detailAddress").isEmpty()) {
                throw new Fail("请填写完整的收货信息");
            }
            Address a;
            if (r.str("id").isEmpty() || r.str("id").equals("0")) {
                a = new Address();
                a.id = db.next();
                a.userId = r.user.id;
                a.createTime = Db.now();
                db.seed.addresses.add(a);
            } else {
                a = ownAddress(db, r.user, r.integer("id", 0));
            }
            a.username = r.str("linkName");
            a.telephone = r.str("linkPhone");
            a.province = r.str("province");
            a.city = r.str("city");
            a.district = r.str("district");
            a.addressDetail = r.str("detailAddress");
            if (r.str("default_status").equals("2")) {
                for (Address o : db.addresses(r.user)) {
                    o.defaultStatus = 1;
                }
            }
            a.defaultStatus = r.str("default_status").equals("2") ? 2 : 1;
            oneDefault(db, r.user);
            r.message = "保存成功";
            return null;
        });
        m.put(USER + "del_address", r -> {
            db.seed.addresses.remove(ownAddress(db, r.user, r.integer("addressId", 0)));
            oneDefault(db, r.user);
            r.message = "删除成功";
            return null;
        });

        // ------------------------------------------------------------ cart
        m.put(USER + "add_cart", r -> {
            Good g = db.good(r.integer("goodId", 0));
            Sku s = db.sku(g, r.integer("skuId", 0));
            int num = r.integer("num", 1);
            CartLine line = null;
            for (CartLine c : db.cart(r.user)) {
                if (c.goodId == g.id && c.skuId == (s == null ? 0 : s.id)) {
                    line = c;
                }
            }
            checkStock(g, s, num + (line == null ? 0 : line.num));
            r.message = "加入购物车成功";
            if (line != null) {
                line.num += num;
                return m("data", 0);
            }
            line = new CartLine();
            line.id = db.next();
            line.userId = r.user.id;
            line.goodId = g.id;
            line.skuId = s == null ? 0 : s.id;
            line.num = num;
            line.create_time = Db.now();
            db.cart.add(line);
            return m("data", 1);
        });
        m.put(USER + "cartList", r -> {
            Map<Integer, List<Object>> shops = new LinkedHashMap<>();
            for (CartLine c : db.cart(r.user)) {
                shops.computeIfAbsent(db.good(c.goodId).shopId, k -> new ArrayList<>()).add(cartView(db, c));
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, List<Object>> e : shops.entrySet()) {
                list.add(m("shopId", e.getKey(), "shop_name", db.shop(e.getKey()).shop_name, "goodList", e.getValue()));
            }
            return r.list(Db.page(list, r));
        });
        m.put(USER + "cart_list", r -> {
            List<Object> list = new ArrayList<>();
            for (CartLine c : db.cart(r.user)) {
                list.add(cartView(db, c));
            }
            return r.list(Db.page(list, r));
        });
        m.put(USER + "up_cart", r -> {
            CartLine c = cartLine(db, r.user, r.integer("id", 0));
            Good g = db.good(c.goodId);
            Sku s = db.sku(g, r.integer("skuId", 0));
            int num = r.integer("num", c.num);
            if (num < 1) {
                throw new Fail("购买数量不能小于1");
            }
            checkStock(g, s, num);
            c.skuId = s == null ? 0 : s.id;
            c.num = num;
            return null;
        });
        m.put(USER + "del_cart", r -> {
            for (String id : r.str("idStr").split(",")) {
                if (!id.trim().isEmpty()) {
                    db.cart.remove(cartLine(db, r.user, Integer.parseInt(id.trim())));
                }
            }
            r.message = "删除成功";
            return null;
        });

        // ------------------------------------------------------------ coupons
        m.put(USER + "couponList", r -> {
            int[] counts = new int[4];
            List<Object> list = new ArrayList<>();
            for (UserCoupon uc : r.user.coupons) {
                int status = db.couponStatus(uc);
                counts[status]++;
                if (status == r.integer("status", 2)) {
                    Db.Coupon c = db.coupon(uc.couponId);
                    list.add(m("id", uc.id, "type", c.type, "full_money", c.full_money, "reduce_money", c.reduce_money,
                            "create_time", c.create_time, "last_time", c.last_time, "status", status));
                }
            }
            Map<String, Object> result = r.list(Db.page(list, r));
            result.put("map", m("lastNum", counts[1], "noUseNum", counts[2], "useNum", counts[3]));
            return result;
        });

        // ------------------------------------------------------------ settling
        m.put(USER + "settle_order", r -> {
            Good g = db.good(r.integer("goodId", 0));
            Line l = new Line();
            db.fillLine(l, g, db.sku(g, r.integer("skuId", 0)), r.integer("num", 1));
            Map<Integer, String> remarks = new HashMap<>();
            remarks.put(g.shopId, r.str("remark"));
            return settle(db, r, Arrays.asList(l), remarks);
        });
        m.put(USER + "settle_cart_order", r -> {
            List<Line> lines = new ArrayList<>();
            List<CartLine> settled = new ArrayList<>();
            for (String id : r.str("cartIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    CartLine c = cartLine(db, r.user, Integer.parseInt(id.trim()));
                    Good g = db.good(c.goodId);
                    Line l = new Line();
                    db.fillLine(l, g, db.sku(g, c.skuId), c.num);
                    lines.add(l);
                    settled.add(c);
                }
            }
            if (lines.isEmpty()) {
                throw new Fail("购物车为空，请选择要结算的商品");
            }
            Map<Integer, String> remarks = new HashMap<>();
            if (!r.str("remarks").isEmpty()) {
                for (JsonElement e : JsonParser.parseString(r.str("remarks")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    remarks.put(o.get("shopId").getAsInt(), o.get("remark").getAsString());
                }
            }
            Object result = settle(db, r, lines, remarks);
            db.cart.removeAll(settled);
            return result;
        });

        // ------------------------------------------------------------ payment
        m.put(USER + "ali_pay", r -> {
            Map<String, Object> pay = payment(db, r);
            String biz = Db.GSON.toJson(m("out_trade_no", pay.get("code"), "total_amount", pay.get("amount"),
                    "subject", pay.get("subject"), "product_code", "QUICK_MSECURITY_PAY"));
            // The sign in this stub is random digits, not an RSA2 signature over the other fields
            // as sign_type announces. A real merchant backend signs this order string with its
            // private key, and Alipay rejects an order string whose signature does not verify.
            String info = "app_id=" + db.seed.pay.aliAppId + "&biz_content=" + enc(biz) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + enc(Db.now()) + "&version=1.0"
                    + "&sign=" + Db.random(32);
            return m("data", info, "map", pay.get("map"));
        });
        m.put(USER + "wei_pay_code", r -> {
            Map<String, Object> pay = payment(db, r);
            // In this stub, prepayid, noncestr and sign are random digits. A real backend gets
            // prepayid from WeChat Pay's order API and signs the fields with its merchant key, so
            // WeChat cannot match this request to a real prepaid order.
            return m("data", m("appid", db.seed.pay.wxAppId, "partnerid", db.seed.pay.wxPartnerId,
                    "prepayid", "wx" + Db.random(28), "noncestr", Db.random(16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                    "packageX", "Sign=WXPay", "sign", Db.random(32)), "map", pay.get("map"));
        });
        m.put(USER + "rechargePay", r -> {
            if (!r.str("telephone").matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号");
            }
            if (r.dbl("amount") <= 0) {
                throw new Fail("请选择充值金额");
            }
            Db.Recharge rc = new Db.Recharge();
            rc.code = db.orderCode("CZ");
            rc.userId = r.user.id;
            rc.telephone = r.str("telephone");
            rc.amount = r.dbl("amount");
            rc.create_time = Db.now();
            db.recharges.put(rc.code, rc);
            return m("data", rc.code);
        });

        // ------------------------------------------------------------ orders
        m.put(USER + "orderList", r -> {
            List<Object> list = new ArrayList<>();
            for (Order o : Db.page(db.orders(r.user, r.integer("status", 0)), r)) {
                Map<String, Object> v = db.orderView(o);
                v.put("system_time", String.valueOf(System.currentTimeMillis()));
                list.add(v);
            }
            return r.list(list);
        });
        m.put(USER + "order_detail", r -> {
            Order o = db.order(r.user, r.integer("orderId", 0));
            Map<String, Object> v = db.orderView(o);
            Address a = o.address == null ? new Address() : o.address;
            v.putAll(m("createTime", o.create_time, "system_time", System.currentTimeMillis(), "remark", o.remark,
                    "username", a.username, "telephone", a.telephone, "province", a.province, "city", a.city,
                    "district", a.district, "address_detail", a.addressDetail, "express_company", o.express_company,
                    "express_num", o.express_num, "reason", o.reason, "reasonId", o.reasonId, "apply_time", o.apply_time,
                    "applyTime", o.apply_time, "delStatus", o.deleted ? 1 : 0, "subOrders", v.get("goods")));
            return m("map", v);
        });
        m.put(USER + "way_detail", r -> {
            Order o = db.order(r.user, r.integer("id", 0));
            int reached = o.status == 4 || o.status == 7 ? 3 : o.express_num != null ? 2 : 1;
            long t = parse(o.create_time);
            List<Object> list = new ArrayList<>();
            for (Db.Step s : db.seed.logistics) {
                if (s.stage <= reached) {
                    // Newest first within a stage: the app shows a stage's first entry as its latest.
                    List<Object> entries = new ArrayList<>();
                    for (String c : s.list) {
                        entries.add(0, m("context", c.replace("{company}", String.valueOf(o.express_company))
                                .replace("{num}", String.valueOf(o.express_num)), "create_time", Db.time(t)));
                        t += 3 * 3600_000L;
                    }
                    list.add(m("title", s.title, "description", s.description, "list", entries));
                }
            }
            return m("map", m("status", o.status, "orderCode", o.order_code, "company", o.express_company), "list", list);
        });
        m.put(USER + "cancel_order", r -> {
            Order o = db.order(r.user, r.integer("orderId", 0));
            requireStatus(o, "该订单不能取消", 1);
            o.status = 6;
            for (Line l : o.lines) {
                Good g = db.good(l.good_id);
                take(g, db.sku(g, l.sku_id), -l.num);
            }
            for (UserCoupon uc : r.user.coupons) {
                uc.used &= uc.id != o.couponId;
            }
            r.message = "订单已取消";
            return null;
        });
        m.put(USER + "del_order", r -> {
            Order o = db.order(r.user, r.integer("orderId", 0));
            requireStatus(o, "该订单不能删除", 4, 6, 7);
            o.deleted = true;
            r.message = "删除成功";
            return null;
        });
        m.put(USER + "get_good", r -> {
            Order o = db.order(r.user, r.integer("orderId", 0));
            requireStatus(o, "该订单不能确认收货", 3);
            o.status = 4;
            r.message = "确认收货成功";
            return null;
        });
        m.put(USER + "reason_list", r -> {
            List<Object> list = new ArrayList<>();
            for (Db.Reason x : db.seed.reasons) {
                list.add(m("id", x.id, "reason", x.reason, "status", 1));
            }
            return r.list(list);
        });
        m.put(USER + "apply_back", r -> {
            int lineId = r.integer("orderId", 0);
            for (Order o : db.orders(r.user, 0)) {
                for (Line l : o.lines) {
                    if (l.id == lineId) {
                        requireStatus(o, "该订单不能申请退款", 2, 3);
                        if (l.status == 4 || l.status == 5) {
                            throw new Fail("该商品已申请退款");
                        }
                        o.reasonId = r.integer("reason_id", 0);
                        for (Db.Reason x : db.seed.reasons) {
                            o.reason = x.id == o.reasonId ? x.reason : o.reason;
                        }
                        if (o.reason == null) {
                            throw new Fail("请选择退款原因");
                        }
                        l.status = 4;
                        o.status = 5;
                        o.apply_time = Db.now();
                        r.message = "退款申请已提交，请等待商家处理";
                        return null;
                    }
                }
            }
            throw new Fail("订单不存在");
        });
        m.put(USER + "commentGood", r -> {
            Order o = db.order(r.user, r.integer("orderId", 0));
            requireStatus(o, "该订单不能评价", 4);
            String remarks = r.str("remarks").isEmpty() ? "[]" : r.str("remarks");
            for (JsonElement e : JsonParser.parseString(remarks).getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                Db.Comment c = new Db.Comment();
                c.id = db.next();
                c.goodId = x.get("goodId").getAsInt();
                c.userId = r.user.id;
                c.username = r.user.nickname;
                c.head_pic = r.user.headPic;
                c.remark = x.get("remark").getAsString();
                c.create_time = Db.now();
                for (String p : x.get("picList").getAsString().split(",")) {
                    if (!p.trim().isEmpty()) {
                        c.pics.add(p.trim());
                    }
                }
                db.seed.comments.add(c);
            }
            Db.Shop s = db.shop(o.shopId);
            s.describeStar = rate(s.describeStar, s.starCount, r.dbl("describeStar"));
            s.serverStar = rate(s.serverStar, s.starCount, r.dbl("serverStar"));
            s.logisticsStar = rate(s.logisticsStar, s.starCount, r.dbl("logisticsStar"));
            s.starCount++;
            o.status = 7;
            r.message = "评价成功";
            return null;
        });
    }

    /**
     * Creates the unpaid orders (one per shop) for the lines, with the address, the coupon and
     * the freight, takes the stock and answers the settlement (orderId, orderCode, price).
     */
    private static Object settle(Db db, Req r, List<Line> lines, Map<Integer, String> remarks) {
        User u = r.user;
        Address a = db.address(r.integer("addressId", 0));
        if (a == null || a.userId != u.id) {
            throw new Fail("请选择收货地址");
        }
        Map<Integer, Order> orders = new LinkedHashMap<>();
        double sum = 0;
        for (Line l : lines) {
            Good g = db.good(l.good_id);
            checkStock(g, db.sku(g, l.sku_id), l.num);
            Order o = orders.get(g.shopId);
            if (o == null) {
                o = new Order();
                o.id = db.next();
                o.userId = u.id;
                o.shopId = g.shopId;
                o.status = 1;
                o.create_time = Db.now();
                o.order_code = db.orderCode("");
                o.address = Db.copy(a);
                o.remark = remarks.get(g.shopId);
                orders.put(g.shopId, o);
            }
            l.id = db.next();
            o.lines.add(l);
            sum += l.total_money;
        }
        UserCoupon coupon = null;
        double reduce = 0;
        if (r.integer("couponId", 0) != 0) {
            for (UserCoupon uc : u.coupons) {
                coupon = uc.id == r.integer("couponId", 0) && db.couponStatus(uc) == 2 ? uc : coupon;
            }
            if (coupon == null) {
                throw new Fail("优惠券不可用");
            }
            Db.Coupon c = db.coupon(coupon.couponId);
            if (c.type == 1 && sum < c.full_money) {
                throw new Fail("未满足优惠券使用条件");
            }
            coupon.used = true;
            reduce = c.reduce_money;
        }
        List<Order> created = new ArrayList<>(orders.values());
        Order first = created.get(0);
        first.freight = r.dbl("freight");
        first.couponId = coupon == null ? 0 : coupon.id;
        double price = 0;
        for (Order o : created) {
            db.total(o, o == first ? reduce : 0);
            price += o.total_money;
            for (Line l : o.lines) {
                Good g = db.good(l.good_id);
                take(g, db.sku(g, l.sku_id), l.num);
            }
        }
        db.seed.orders.addAll(created);
        String code = first.order_code;
        if (created.size() > 1) {
            code = db.orderCode("P");
            db.payGroups.put(code, created);
        }
        r.message = "下单成功";
        return m("map", m("orderId", first.id, "orderCode", code, "price", Db.money(price)));
    }

    /** What a payment request pays: code, amount, subject and the map {orderId, orderType}. */
    private static Map<String, Object> payment(Db db, Req r) {
        String code = r.str("orderCode");
        Db.Recharge rc = db.recharges.get(code);
        if (rc != null && rc.userId == r.user.id) {
            return m("code", code, "amount", Db.money(rc.amount), "subject", "话费充值 " + rc.telephone,
                    "map", m("orderId", 0, "orderType", 1));
        }
        List<Order> orders = db.payGroups.get(code);
        if (orders == null) {
            orders = new ArrayList<>();
            for (Order o : db.orders(r.user, 0)) {
                if (o.order_code.equals(code)) {
                    orders.add(o);
                }
            }
        }
        if (orders.isEmpty() || orders.get(0).userId != r.user.id) {
            throw new Fail("订单不存在");
        }
        double amount = 0;
        for (Order o : orders) {
            requireStatus(o, "订单状态已改变，请刷新后重试", 1);
            amount += o.total_money;
        }
        return m("code", code, "amount", Db.money(amount), "subject", db.shop(orders.get(0).shopId).shop_name,
                "map", m("orderId", orders.get(0).id, "orderType", orders.size() == 1 ? 2 : 1));
    }

    private static Address ownAddress(Db db, User u, int id) {
        Address a = db.address(id);
        if (a == null || a.userId != u.id) {
            throw new Fail("地址不存在");
        }
        return a;
    }

    /** Keeps exactly one default address (the first) whenever the user has any. */
    private static void oneDefault(Db db, User u) {
        List<Address> list = db.addresses(u);
        if (!list.isEmpty() && list.get(0).defaultStatus != 2) {
            list.get(0).defaultStatus = 2;
        }
    }

    /** A cart line as both cart lists show it (CartGoodVO, CartVO). */
    private static Map<String, Object> cartView(Db db, CartLine c) {
        Good g = db.good(c.goodId);
        Sku s = db.sku(g, c.skuId);
        return m("id", c.id, "user_id", c.userId, "good_id", g.id, "good_name", g.goodName,
                "list_pic", db.img(g.pics.get(0)), "properties", s == null ? "" : Db.GSON.toJson(s.properties),
                "num", c.num, "good_num", s == null ? g.stock : s.goodNum,
                "good_price", s == null ? g.price : s.goodPrice, "sku_id", c.skuId, "create_time", c.create_time,
                "status", 1);
    }

    private static CartLine cartLine(Db db, User u, int id) {
        for (CartLine c : db.cart(u)) {
            if (c.id == id) {
                return c;
            }
        }
        throw new Fail("购物车商品不存在");
    }

    private static void checkStock(Good g, Sku s, int num) {
        if (num < 1) {
            throw new Fail("购买数量不能小于1");
        }
        if (num > (s == null ? g.stock : s.goodNum)) {
            throw new Fail(g.goodName + " 库存不足");
        }
    }

    private static void take(Good g, Sku s, int num) {
        if (s == null) {
            g.stock -= num;
        } else {
            s.goodNum -= num;
        }
    }

    private static void requireStatus(Order o, String message, int... allowed) {
        for (int s : allowed) {
            if (o.status == s) {
                return;
            }
        }
        throw new Fail(message);
    }

    private static double rate(double average, int count, double value) {
        return Db.money((average * count + value) / (count + 1));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
