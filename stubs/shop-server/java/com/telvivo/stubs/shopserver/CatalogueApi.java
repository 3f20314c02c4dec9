/*
 * Registers the catalogue handlers into the same route map; they read the seed lists in Db (goods,
 * shops, types, comments, coupons, qa) and shape rows through Db helpers such as goodCell, img and
 * evalView. Paged lists go through Db.page and then r.list. Fields that depend on a user are
 * filled only when r.user is set, so the APP paths also answer without a login. matching() is the
 * one filter and sort behind good_list and both kinds of app_search, and searchShops groups its
 * result by shop.
 */
package com.telvivo.stubs.shopserver;

import com.telvivo.stubs.shopserver.Db.Comment;
import com.telvivo.stubs.shopserver.Db.Coupon;
import com.telvivo.stubs.shopserver.Db.Good;
import com.telvivo.stubs.shopserver.Db.Shop;
import com.telvivo.stubs.shopserver.Db.Type;
import com.telvivo.stubs.shopserver.Db.User;
import com.telvivo.stubs.shopserver.ShopServer.Fail;
import com.telvivo.stubs.shopserver.ShopServer.Handler;
import com.telvivo.stubs.shopserver.ShopServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telvivo.stubs.shopserver.AccountApi.APP;
import static com.telvivo.stubs.shopserver.AccountApi.USER;
import static com.telvivo.stubs.shopserver.Db.m;

/**
 * Stand-in for the shop's backend: home page, home coupons, categories, search, goods detail,
 * comments and shops.
 */
final class CatalogueApi {

    private CatalogueApi() {
    }

    static void routes(Map<String, Handler> m, Db db) {
        m.put(APP + "s_index", r -> {
            List<Object> banner = new ArrayList<>(), types = new ArrayList<>(), qa = new ArrayList<>();
            List<Object> choose = new ArrayList<>(), hot = new ArrayList<>();
            for (String b : db.seed.banners) {
                banner.add(m("pic", db.img(b)));
            }
            for (Db.Icon i : db.seed.icons) {
                types.add(m("type_pic", db.img(i.type_pic), "type_name", i.type_name, "index_type", i.index_type,
                        "type_id", i.type_id, "link_type", i.link_type));
            }
            for (Good g : db.seed.goods) {
                if (g.chosen) {
                    choose.add(db.goodCell(g));
                }
                if (g.hot) {
                    hot.add(db.goodCell(g));
                }
            }
            for (Db.Qa q : db.seed.qa.subList(0, Math.min(3, db.seed.qa.size()))) {
                qa.add(qaView(q));
            }
            return m("map", m("banner", banner, "typeList", types, "chooseList", choose, "hotList", hot, "qaList", qa));
        });
        m.put(APP + "app_index_couponList", r -> {
            List<Object> list = new ArrayList<>();
            for (Coupon c : db.seed.coupons) {
                if (c.home && c.last_time.compareTo(Db.now()) > 0) {
                    list.add(m("id", c.id, "type", c.type, "full_money", plain(c.full_money),
                            "reduce_money", plain(c.reduce_money), "create_time", c.create_time,
                            "last_time", c.last_time, "isReceive", r.user != null && received(r.user, c.id)));
                }
            }
            return r.list(list);
        });
        m.put(USER + "addCoupon", r -> {
            Coupon c = db.coupon(r.integer("id", 0));
            if (!c.home || c.last_time.compareTo(Db.now()) < 0) {
                throw new Fail("优惠券已过期");
            }
            if (received(r.user, c.id)) {
                throw new Fail("您已领取过该优惠券");
            }
            Db.UserCoupon uc = new Db.UserCoupon();
            uc.id = db.next();
            uc.couponId = c.id;
            r.user.coupons.add(uc);
            r.message = "领取成功";
            return null;
        });
        m.put(USER + "get_link", r -> {
            for (Db.Link l : db.seed.links) {
                if (l.type.equals(r.str("type"))) {
                    return m("data", db.base + "/link/" + l.type);
                }
            }
            throw new Fail("链接不存在");
        });
        m.put(APP + "reco_good_list", r -> {
            List<Object> list = new ArrayList<>();
            for (Good g : db.seed.goods) {
                if ((r.str("type").equals("2") ? g.hot : g.chosen) && g.goodName.contains(r.str("keyword"))) {
                    list.add(db.goodCell(g));
                }
            }
            return r.list(Db.page(list, r));
        });
        m.put(APP + "qa_list", r -> {
            List<Object> list = new ArrayList<>();
            for (Db.Qa q : db.seed.qa) {
                if (q.title.contains(r.str("keyword"))) {
                    list.add(qaView(q));
                }
            }
            return r.list(Db.page(list, r));
        });
        m.put(APP + "good_first_type_list", r -> r.list(types(db, 0)));
        m.put(APP + "good_second_type_list", r -> r.list(types(db, r.integer("id", -1))));
        m.put(APP + "search_good", r -> {
            List<Object> list = new ArrayList<>();
            for (Good g : db.seed.goods) {
                if (g.goodName.contains(r.str("keyword")) && list.size() < 10) {
                    list.add(m("id", g.id, "good_name", g.goodName));
                }
            }
            return r.list(list);
        });
        m.put(APP + "good_list", r -> {
            List<Object> list = new ArrayList<>();
            for (Good g : matching(db, r)) {
                list.add(m("id", g.id, "goodName", g.goodName, "normalPrice", g.price, "listPic", db.img(g.pics.get(0)),
                        "info_type", g.info_type, "firstTypeId", g.firstTypeId, "secondTypeId", g.secondTypeId,
                        "createTime", g.createTime, "status", 1));
            }
            return r.list(Db.page(list, r));
        });
        m.put(APP + "app_search", r -> r.list(Db.page(r.str("type").equals("5") ? searchShops(db, r) : searchGoods(db, r), r)));
        m.put(APP + "good_detail", r -> {
            Good g = db.good(r.integer("id", 0));
            List<Comment> comments = comments(db, g.id, false, true);
            List<Object> main = new ArrayList<>(), content = new ArrayList<>();
            for (String p : g.pics) {
                main.add(m("url", db.img(p), "width", 160, "height", 160));
            }
            for (String p : g.content) {
                content.add(m("url", db.img(p), "width", 160, "height", 160));
            }
            Map<String, Object> detail = m("id", g.id, "goodName", g.goodName, "normalPrice", g.price,
                    "goodNum", stock(g), "listPic", db.img(g.pics.get(0)), "mainPic", Db.GSON.toJson(main),
                    "content", Db.GSON.toJson(content), "info_type", g.info_type, "shopStoreId", g.shopId,
                    "createTime", g.createTime, "firstTypeId", g.firstTypeId, "secondTypeId", g.secondTypeId, "status", 1);
            return m("map", m("detail", detail, "shopName", db.shop(g.shopId).shop_name,
                    "num", r.user == null ? 0 : db.cart(r.user).size(),
                    "address", r.user == null ? null : db.addressView(db.defaultAddress(r.user)),
                    "eval", comments.isEmpty() ? null : db.evalView(comments.get(0)), "evalNum", comments.size(),
                    "skuList", db.skuList(g), "guideList", db.guideList(g)));
        });
        m.put(USER + "good_sku_detail", r -> {
            Good g = db.good(r.integer("goodId", 0));
            return m("map", m("skuList", db.skuList(g), "guideList", db.guideList(g)));
        });
        m.put(APP + "evalList", r -> {
            int goodId = r.integer("goodId", 0);
            List<Object> list = new ArrayList<>();
            for (Comment c : comments(db, goodId, r.str("isPicType").equals("2"), !r.str("isDateType").equals("2"))) {
                list.add(db.evalView(c));
            }
            Map<String, Object> result = r.list(Db.page(list, r));
            result.put("map", m("picNum", comments(db, goodId, true, true).size()));
            return result;
        });
        m.put(APP + "shopGoodMsg", r -> {
            Shop s = db.shop(r.integer("shopId", 0));
            List<Good> goods = goods(db, s.id);
            goods.sort(Comparator.comparingInt((Good g) -> g.sales).reversed());
            List<Object> sales = new ArrayList<>(), hot = new ArrayList<>();
            for (Good g : goods) {
                if (sales.size() < 6) {
                    sales.add(m("id", g.id, "list_pic", db.img(g.pics.get(0)), "good_name", g.goodName, "orderNum", g.sales));
                }
                if (g.hot) {
                    hot.add(m("id", g.id, "list_pic", db.img(g.pics.get(0))));
                }
            }
            return m("map", m("id", s.id, "shop_name", s.shop_name, "shop_pic", db.img(s.pic), "shop_im_code", s.im_code,
                    "isFollow", r.user != null && r.user.follows.contains(s.id), "followNum", s.followNum,
                    "telephone", s.telephone, "user_name", s.user_name, "server_telephone", s.server_telephone,
                    "province", s.province, "city", s.city, "update_time", s.update_time, "sales", sales, "hotGood", hot));
        });
        m.put(APP + "shopView", r -> {
            db.shop(r.integer("shopId", 0)).views++;
            return null;
        });
        m.put(USER + "followShop", r -> {
            Shop s = db.shop(r.integer("shopId", 0));
            if (r.user.follows.remove(s.id)) {
                s.followNum--;
                r.message = "已取消关注";
            } else {
                r.user.follows.add(s.id);
                s.followNum++;
                r.message = "关注成功";
            }
            return null;
        });
        m.put(USER + "followShopList", r -> {
            List<Object> list = new ArrayList<>();
            for (int id : r.user.follows) {
                Shop s = db.shop(id);
                list.add(m("id", s.id, "shopId", s.id, "shop_pic", db.img(s.pic), "shop_name", s.shop_name,
                        "goodNum", goods(db, s.id).size()));
            }
            return r.list(Db.page(list, r));
        });
        m.put(APP + "shopStar", r -> {
            Shop s = db.shop(r.integer("shopId", 0));
            double d = 0, v = 0, l = 0;
            int n = 0;
            for (Shop o : db.seed.shops) {
                if (o != s) {
                    d += o.describeStar;
                    v += o.serverStar;
                    l += o.logisticsStar;
                    n++;
                }
            }
            n = Math.max(n, 1);
            return m("map", m("shopAllStar", Db.money((s.describeStar + s.serverStar + s.logisticsStar) / 3),
                    "describeStar", s.describeStar, "serverStar", s.serverStar, "logisticsStar", s.logisticsStar,
                    "describeOtherStar", Db.money(s.describeStar - d / n), "serverOtherStar", Db.money(s.serverStar - v / n),
                    "logisticsOtherStar", Db.money(s.logisticsStar - l / n)));
        });
        m.put(APP + "guessLike", r -> {
            List<Good> goods = goods(db, db.shop(r.integer("shopId", 0)).id);
            goods.sort(Comparator.comparingInt((Good g) -> g.sales).reversed());
            return r.list(cells(db, goods.subList(0, Math.min(4, goods.size()))));
        });
        m.put(APP + "goMoreGoods", r -> {
            List<Good> goods = goods(db, db.shop(r.integer("shopId", 0)).id);
            goods.sort(Comparator.comparing((Good g) -> g.createTime).reversed());
            return r.list(cells(db, goods));
        });
        m.put(APP + "shopGoodTypeList", r -> {
            Map<Integer, List<Object>> firsts = new LinkedHashMap<>();
            List<Integer> seconds = new ArrayList<>();
            for (Good g : goods(db, db.shop(r.integer("shopId", 0)).id)) {
                List<Object> list = firsts.computeIfAbsent(g.firstTypeId, k -> new ArrayList<>());
                if (!seconds.contains(g.secondTypeId)) {
                    seconds.add(g.secondTypeId);
                    Type t = type(db, g.secondTypeId);
                    list.add(m("id", t.id, "type_name", t.typeName, "list_pic", db.img(t.pic)));
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, List<Object>> e : firsts.entrySet()) {
                list.add(m("id", e.getKey(), "type_name", type(db, e.getKey()).typeName, "secondType", e.getValue()));
            }
            return r.list(list);
        });
    }

    private static Map<String, Object> qaView(Db.Qa q) {
        return m("id", q.id, "title", q.title, "content", q.content, "createTime", q.createTime, "status", 1);
    }

    private static String plain(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static boolean received(User u, int couponId) {
        for (Db.UserCoupon uc : u.coupons) {
            if (uc.couponId == couponId) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> types(Db db, int pid) {
        List<Object> list = new ArrayList<>();
        for (Type t : db.seed.types) {
            if (t.pid == pid) {
                list.add(m("id", t.id, "pid", t.pid, "typeName", t.typeName, "listPic", db.img(t.pic), "status", 1));
            }
        }
        return list;
    }

    private static Type type(Db db, int id) {
        for (Type t : db.seed.types) {
            if (t.id == id) {
                return t;
            }
        }
        throw new Fail("分类不存在");
    }

    static int stock(Good g) {
        if (g.skus.isEmpty()) {
            return g.stock;
        }
        int n = 0;
        for (Db.Sku s : g.skus) {
            n += s.goodNum;
        }
        return n;
    }

    private static List<Good> goods(Db db, int shopId) {
        List<Good> list = new ArrayList<>();
        for (Good g : db.seed.goods) {
            if (g.shopId == shopId) {
                list.add(g);
            }
        }
        return list;
    }

    private static List<Object> cells(Db db, List<Good> goods) {
        List<Object> list = new ArrayList<>();
        for (Good g : goods) {
            list.add(db.goodCell(g));
        }
        return list;
    }

    /** Comments of a goods, newest first unless oldest first is asked for. */
    private static List<Comment> comments(Db db, int goodId, boolean withPics, boolean newestFirst) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : db.seed.comments) {
            if (c.goodId == goodId && (!withPics || !c.pics.isEmpty())) {
                list.add(c);
            }
        }
        Comparator<Comment> byDate = Comparator.comparing(c -> c.create_time);
        list.sort(newestFirst ? byDate.reversed() : byDate);
        return list;
    }

    /** Goods matching keyword, categories and shop, sorted by type (2 sales, 3/4 price, 7 new). */
    private static List<Good> matching(Db db, Req r) {
        List<Good> list = new ArrayList<>();
        for (Good g : db.seed.goods) {
            if (g.goodName.contains(r.str("keyword"))
                    && (r.integer("firstTypeId", 0) == 0 || g.firstTypeId == r.integer("firstTypeId", 0))
                    && (r.integer("secondTypeId", 0) == 0 || g.secondTypeId == r.integer("secondTypeId", 0))
                    && (r.integer("shopId", 0) == 0 || g.shopId == r.integer("shopId", 0))) {
                list.add(g);
            }
        }
        switch (r.str("type")) {
            case "2":
                list.sort(Comparator.comparingInt((Good g) -> g.sales).reversed());
                break;
            case "3":
                list.sort(Comparator.comparingDouble(g -> g.price));
                break;
            case "4":
                list.sort(Comparator.comparingDouble((Good g) -> g.price).reversed());
                break;
            case "7":
                list.sort(Comparator.comparing((Good g) -> g.createTime).reversed());
                break;
            default:
                break;
        }
        return list;
    }

    private static List<Object> searchGoods(Db db, Req r) {
        return cells(db, matching(db, r));
    }

    /** Shops whose name holds the keyword or that have matching goods (type 5). */
    private static List<Object> searchShops(Db db, Req r) {
        List<Good> matched = matching(db, r);
        boolean categories = r.integer("firstTypeId", 0) != 0 || r.integer("secondTypeId", 0) != 0;
        List<Object> list = new ArrayList<>();
        for (Shop s : db.seed.shops) {
            List<Good> cells = new ArrayList<>();
            for (Good g : matched) {
                if (g.shopId == s.id && cells.size() < 3) {
                    cells.add(g);
                }
            }
            boolean byName = !categories && s.shop_name.contains(r.str("keyword"))
                    && (r.integer("shopId", 0) == 0 || s.id == r.integer("shopId", 0));
            if (cells.isEmpty() && byName) {
                List<Good> all = goods(db, s.id);
                cells = all.subList(0, Math.min(3, all.size()));
            }
            if (!cells.isEmpty()) {
                list.add(m("shopId", s.id, "shop_name", s.shop_name, "shop_pic", db.img(s.pic),
                        "followNum", s.followNum, "goodNum", goods(db, s.id).size(), "goodList", cells(db, cells)));
            }
        }
        return list;
    }
}
