/*
 * Registers account handlers by path into the shared route map; each one reads form fields from
 * the request, changes the users, tokens, codes or phone-change tickets held in Db, and answers
 * with a map or null plus a message, while a thrown Fail carries the error text. Codes are stored
 * under telephone#type, checked once and then removed, so a code sent for type 10 (register)
 * cannot serve type 20 (password reset). Changing the phone takes two steps: change_tel_one checks
 * a type 30 code and issues a ticket, and change_tel_two must present that ticket with a type 40
 * code for the new number.
 */
package com.telvivo.stubs.shopserver;

import com.telvivo.stubs.shopserver.Db.User;
import com.telvivo.stubs.shopserver.ShopServer.Fail;
import com.telvivo.stubs.shopserver.ShopServer.Handler;
import com.telvivo.stubs.shopserver.ShopServer.Part;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.telvivo.stubs.shopserver.Db.m;

/**
 * Stand-in for the shop's backend: accounts (login, SMS codes, registration, passwords, phone
 * change, profile, chat credentials, push token), uploads and the app version.
 */
final class AccountApi {

    static final String APP = "/shopMetal/app/", USER = APP + "user/";

    private AccountApi() {
    }

    static void routes(Map<String, Handler> m, Db db) {
        m.put(APP + "login", r -> {
            User u = db.userByTel(r.str("telephone"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            if (!u.password.equals(r.str("password"))) {
                throw new Fail("密码错误");
            }
            String token = login(db, u);
            r.message = "登录成功";
            return m("token", token, "map", tokenBean(db, u, token));
        });
        m.put(APP + "app_identify", r -> {
            String tel = r.str("telephone"), type = r.str("type");
            boolean known = db.userByTel(tel) != null;
            if (!tel.matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号");
            } else if (type.equals("10") && known) {
                throw new Fail("该手机号已注册");
            } else if (type.equals("40") && known) {
                throw new Fail("该手机号已被绑定");
            } else if ((type.equals("20") || type.equals("30")) && !known) {
                throw new Fail("该手机号未注册");
            } else if (!type.matches("[1-4]0")) {
                throw new Fail("参数错误");
            }
            sms(db, tel, type);
            r.message = "验证码发送成功";
            return null;
        });
        m.put("/app_sendVerificationCode.do", r -> {
            if (db.userByTel(r.str("phone")) == null) {
                throw new Fail("该手机号未注册");
            }
            sms(db, r.str("phone"), r.str("type"));
            r.message = "验证码发送成功";
            return null;
        });
        m.put(APP + "n_user_submit", r -> {
            String tel = r.str("telephone");
            if (db.userByTel(tel) != null) {
                throw new Fail("该手机号已注册");
            }
            if (r.str("password").isEmpty()) {
                throw new Fail("请输入密码");
            }
            checkCode(db, tel, "10", r.str("modifyId"));
            User u = new User();
            u.id = db.next();
            u.tel = tel;
            u.password = r.str("password");
            u.nickname = r.str("username").isEmpty() ? "用户" + tel.substring(7) : r.str("username");
            u.gender = "";
            u.headPic = "avatar" + u.id;
            u.user_type = 2;
            db.seed.users.add(u);
            r.message = "注册成功";
            return tokenBean(db, u, login(db, u));
        });
        m.put(APP + "back_pass", r -> {
            User u = db.userByTel(r.str("telephone"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            checkCode(db, u.tel, "20", r.str("modifyId"));
            u.password = newPass(r);
            r.message = "密码重置成功";
            return null;
        });
        m.put(USER + "change_pass", r -> {
            if (!r.user.password.equals(r.str("oldPass"))) {
                throw new Fail("原密码错误");
            }
            r.user.password = newPass(r);
            r.message = "密码修改成功";
            return null;
        });
        m.put(USER + "change_tel_one", r -> {
            if (!r.user.tel.equals(r.str("telephone"))) {
                throw new Fail("手机号与当前绑定的手机号不一致");
            }
            checkCode(db, r.user.tel, "30", r.str("modifyId"));
            String ticket = UUID.randomUUID().toString().replace("-", "");
            db.telChangeTickets.put(r.user.id, ticket);
            return m("data", ticket);
        });
        m.put(USER + "change_tel_two", r -> {
            String tel = r.str("telephone");
            if (!r.str("code").equals(db.telChangeTickets.get(r.user.id))) {
                throw new Fail("请先验证原手机号");
            }
            if (db.userByTel(tel) != null) {
                throw new Fail("该手机号已被绑定");
            }
            checkCode(db, tel, "40", r.str("modifyId"));
            db.telChangeTickets.remove(r.user.id);
            r.user.tel = tel;
            r.message = "手机号更换成功";
            return null;
        });
        m.put(USER + "app_logout", r -> {
            db.tokens.remove(r.str("token"));
            r.message = "退出成功";
            return null;
        });
        m.put(USER + "my_info", r -> {
            User u = r.user;
            int coupons = 0;
            for (Db.UserCoupon c : u.coupons) {
                coupons += db.couponStatus(c) == 2 ? 1 : 0;
            }
            return m("map", m("id", String.valueOf(u.id), "token", r.str("token"), "nickname", u.nickname,
                    "headPic", db.img(u.headPic), "gender", u.gender, "user_type", u.user_type, "tel", u.tel,
                    "imCode", u.imCode, "imPass", u.imPass, "followShopNum", u.follows.size(), "couponNum", coupons,
                    "pay_order", db.orders(u, 1).size(), "send_order", db.orders(u, 2).size(),
                    "get_order", db.orders(u, 3).size(), "comment_order", db.orders(u, 4).size(),
                    "apply_order", db.orders(u, 5).size(), "comName", u.comName, "taxNo", u.taxNo,
                    "licenseNo", u.licenseNo, "licensePic", u.licensePic));
        });
        m.put(USER + "up_base_info", r -> {
            if (!r.str("userPic").isEmpty()) {
                r.user.headPic = r.str("userPic");
            }
            if (!r.str("nickName").isEmpty()) {
                r.user.nickname = r.str("nickName");
            }
            if (!r.str("sex").isEmpty()) {
                r.user.gender = r.str("sex");
            }
            if (!r.str("comName").isEmpty()) {
                r.user.comName = r.str("comName");
                r.user.taxNo = r.str("taxNo");
                r.user.licenseNo = r.str("licenseNo");
            }
            if (!r.str("licencePic").isEmpty()) {
                r.user.licensePic = r.str("licencePic");
            }
            r.message = "修改成功";
            return null;
        });
        m.put(APP + "seven_app_file_up", r -> {
            List<String> urls = store(db, r.files);
            return m("data", urls.get(0), "map", m("path", urls.get(0)));
        });
        m.put(APP + "multi_seven_app_file_up", r -> {
            List<Object> list = new ArrayList<>();
            for (String url : store(db, r.files)) {
                list.add(m("path", url));
            }
            return m("list", list);
        });
        m.put(USER + "umeng_id_up", r -> {
            r.user.umengId = r.str("umeng_id");
            r.user.devId = r.str("dev_id");
            return null;
        });
        m.put(USER + "get_huanxin", r -> {
            User u = r.user;
            if (u.imCode == null) {
                u.imCode = "u" + u.tel;
                u.imPass = Db.random(8);
            }
            return m("map", m("imCode", u.imCode, "imPass", u.imPass));
        });
        m.put(USER + "getMoreHuanXin", r -> {
            List<Object> list = new ArrayList<>();
            for (String code : r.str("imCodes").split(",")) {
                for (Db.Shop s : db.seed.shops) {
                    if (s.im_code.equalsIgnoreCase(code.trim())) {
                        list.add(m("im_code", s.im_code, "shop_name", s.shop_name, "shop_pic", db.img(s.pic)));
                    }
                }
                for (User u : db.seed.users) {
                    if (u.imCode != null && u.imCode.equalsIgnoreCase(code.trim())) {
                        list.add(m("im_code", u.imCode, "shop_name", u.nickname, "shop_pic", db.img(u.headPic)));
                    }
                }
            }
            return r.list(list);
        });
        m.put(APP + "get_version", r -> {
            Db.Version v = db.seed.version;
            return m("map", m("version", v.version, "forceVersion", v.forceVersion, "url", db.url(v.url),
                    "updateInfo", v.updateInfo));
        });
    }

    private static String login(Db db, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.tokens.put(token, u.id);
        return token;
    }

    /** LoginTokenBean. */
    private static Map<String, Object> tokenBean(Db db, User u, String token) {
        return m("token", token, "nickname", u.nickname, "headPic", db.img(u.headPic), "user_type", u.user_type,
                "tel", u.tel);
    }

    /** Issues a code as an SMS gateway would: the server's log is the phone. */
    private static void sms(Db db, String tel, String type) {
        String code = Db.random(6);
        db.codes.put(tel + "#" + type, code);
        db.lastCode.put(tel, code);
        System.out.println("SMS to " + tel + ": " + code);
    }

    private static void checkCode(Db db, String tel, String type, String code) {
        if (code.isEmpty() || !code.equals(db.codes.get(tel + "#" + type))) {
            throw new Fail("验证码错误");
        }
        db.codes.remove(tel + "#" + type);
    }

    private static String newPass(ShopServer.Req r) {
        if (r.str("newPass").isEmpty()) {
            throw new Fail("请输入新密码");
        }
        return r.str("newPass");
    }

    private static List<String> store(Db db, List<Part> files) {
        if (files.isEmpty()) {
            throw new Fail("请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (Part p : files) {
            int dot = p.filename.lastIndexOf('.');
            String name = "up" + db.next() + (dot < 0 ? ".png" : p.filename.substring(dot).toLowerCase());
            db.uploads.put(name, p.data);
            urls.add(db.base + "/img/" + name);
        }
        return urls;
    }
}
