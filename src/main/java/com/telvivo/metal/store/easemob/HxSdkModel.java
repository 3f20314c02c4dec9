/*
 * Holds one process-wide map of IM contacts. The saveContact overloads fill it, and getContact and
 * containsKey read it. Every method that touches the map is synchronized on the class. Because ids
 * are upper-cased on both write and lookup, "abc" and "ABC" name the same contact, and a later
 * save replaces the earlier one. Nothing is persisted on its own: contacts added after the last
 * saveEaseUserLocalCacheJson are not in the saved copy.
 */
package com.telvivo.metal.store.easemob;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.metal.store.model.MoreHuanxinVO;
import com.telvivo.metal.store.model.UserInfoBean;
import com.telvivo.metal.store.utils.AccountUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of IM contacts (name and picture by IM id), kept in preferences between runs
 * through AccountUtil. Ids are stored and looked up upper-cased.
 */
public class HxSdkModel {

    /** One contact: IM id, name and picture url. */
    public static class Contact {
        public String imCode;
        public String nickname;
        public String avatar;
    }

    /**
     * Keyed by the upper-cased IM id; each Contact keeps imCode in the case it was given.
     */
    private static final Map<String, Contact> contacts = new HashMap<>();

    /** Loads the contacts saved by saveEaseUserLocalCacheJson into the cache. */
    public static synchronized void initEaseUserLocalCacheJson() {
        String json = AccountUtil.getInstance().getHxEaseUserJson();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The saved keys were upper-cased when written, so they go back in as they are; putAll
        // keeps contacts already in memory except those that a saved entry overwrites.
        Map<String, Contact> saved = Gsons.get().fromJson(json, new TypeToken<Map<String, Contact>>() {
        }.getType());
        contacts.putAll(saved);
    }

    /** Saves the cache to preferences. */
    public static synchronized void saveEaseUserLocalCacheJson() {
        AccountUtil.getInstance().setHxEaseUserJson(Gsons.get().toJson(contacts));
    }

    /** Empties the cache; the saved copy stays. */
    public static synchronized void clearContact() {
        contacts.clear();
    }

    public static synchronized boolean containsKey(String uid) {
        return uid != null && contacts.containsKey(uid.toUpperCase());
    }

    /** The contact with the IM id, or null. */
    public static synchronized Contact getContact(String uid) {
        return uid == null ? null : contacts.get(uid.toUpperCase());
    }

    /** Saves the shops of a getMoreHuanXin answer. */
    public static void saveContact(MoreHuanxinVO vo) {
        if (vo == null || vo.list == null) {
            return;
        }
        for (MoreHuanxinVO.ListBean bean : vo.list) {
            // Entries with an empty im_code are dropped by the three-argument overload.
            saveContact(bean.im_code, bean.shop_name, bean.shop_pic);
        }
    }

    /**
     * Saves the user's own IM account onto the current account and as a contact, then logs in to
     * IM with it unless a session is already open.
     */
    public static void saveContact(UserInfoBean user) {
        // The account info is stored before any login is tried, and user must not be null here.
        AccountUtil.getInstance().setUserInfo(user);
        saveContact(user.imCode, user.nickname, user.headPic);
        // With a session already open, no second login starts; no callback is passed, so nothing
        // here learns the outcome.
        if (!HxSdkHelper.getInstance().isLoggedIn()) {
            HxSdkHelper.getInstance().login(user.imCode, user.imPass, null);
        }
    }

    public static synchronized void saveContact(String imCode, String nickname, String avatarUrl) {
        // A null or empty id saves nothing; a null nickname or avatar is stored as null.
        if (TextUtils.isEmpty(imCode)) {
            return;
        }
        Contact contact = new Contact();
        contact.imCode = imCode;
        contact.nickname = nickname;
        contact.avatar = avatarUrl;
        contacts.put(imCode.toUpperCase(), contact);
    }
}
