/*
 * Keeps account and app state in preferences through PreferencesUtils behind a lazily created
 * singleton. It stores the login token, the user info JSON, the push token, type and upload flag,
 * protocol consent, the first-run flag, search history and chat user JSON. The login token and
 * user info are also cached in fields, while the other values are read from preferences on every
 * call. clearUserCache resets the login state and the push upload flag together, so
 * PushTokenService uploads the device token again after the next login.
 */
package com.telvivo.metal.store.utils;

import android.text.TextUtils;

import com.telvivo.base.lib.utils.GsonUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.PreferencesUtils;
import com.telvivo.metal.store.MyApplication;
import com.telvivo.metal.store.easemob.HxSdkModel;
import com.telvivo.metal.store.model.UserInfoBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AccountUtil {


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile AccountUtil instance;

    /**
     * An empty value here counts as not loaded, so it is re-read from preferences.
     */
    private String mToken;
    private UserInfoBean mUserInfo;

    private AccountUtil() {
    }

    public static AccountUtil getInstance() {
        if (instance == null) {
            synchronized (AccountUtil.class) {
                if (instance == null) {
                    instance = new AccountUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Logged in just means a non-empty token, whether it came from the cache or from preferences.
     */
    public boolean hasLogin(){
        return !TextUtils.isEmpty(getToken());
    }



    public String getToken() {
        // After logout the stored token is empty, so each call reads preferences again and still
        // returns empty.
        if (TextUtils.isEmpty(mToken)) {
            mToken = PreferencesUtils.getString(MyApplication.getInstance(), "token");
        }
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
        PreferencesUtils.putString(MyApplication.getInstance(), "token", mToken);
    }

    /**
     * Passing null saves Gson's "null" text, which getUserInfo parses back to null.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.mUserInfo = userInfo;
        PreferencesUtils.putString(MyApplication.getInstance(), "KEY_USER_INFO", Gsons.get().toJson(userInfo));
    }

    //define key
    private static final String KEY_PUSH_TOKEN = "key_push_token";
    private static final String KEY_PUSH_TOKEN_TYPE = "key_push_token_type";
    private static final String KEY_TOKEN_HAS_UPDATE = "key_push_token_has_update";


    public String getPushToken() {
        return PreferencesUtils.getString(MyApplication.getInstance(), KEY_PUSH_TOKEN);
    }
    public void setPushToken(String pushToken) {
        PreferencesUtils.putString(MyApplication.getInstance(), KEY_PUSH_TOKEN, pushToken);
    }

    public int getPushTokenType() {
        // Defaults to 1 when no type has been saved.
        return PreferencesUtils.getInt(MyApplication.getInstance(), KEY_PUSH_TOKEN_TYPE, 1);
    }

    public void setPushTokenType(int pushType) {
        PreferencesUtils.putInt(MyApplication.getInstance(), KEY_PUSH_TOKEN_TYPE, pushType);
    }

    /**
     * Stays false until PushTokenService gets a successful upload response, and clearUserCache
     * sets it back to false.
     */
    public boolean isPushTokenUpdate() {
        return PreferencesUtils.getBoolean(MyApplication.getInstance(), KEY_TOKEN_HAS_UPDATE, false);
    }

    public void setPushTokenHasUpdate(boolean hasUpdate) {
        PreferencesUtils.putBoolean(MyApplication.getInstance(), KEY_TOKEN_HAS_UPDATE, hasUpdate);
    }

    //define key
    private static final String KEY_PROTOCOL_AGREE = "key_protocol_agree";
    public boolean isProtocolAgree() {
        return PreferencesUtils.getBoolean(MyApplication.getInstance(), KEY_PROTOCOL_AGREE, false);
    }
    public void setProtocolAgree(boolean isAgree) {
        PreferencesUtils.putBoolean(MyApplication.getInstance(), KEY_PROTOCOL_AGREE, isAgree);
    }




    //define key
    private static final String KEY_FIRST_RUN = "KEY_FIRST_RUN";
    public boolean isFirstRun() {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
        // called.
        return PreferencesUtils.getBoolean(MyApplication.getInstance(), KEY_FIRST_RUN, true);
    }
    public void setFirstRun(boolean firstRun) {
        PreferencesUtils.putBoolean(MyApplication.getInstance(), KEY_FIRST_RUN, firstRun);
    }



    /**
     * If nothing is stored, the cached field is returned as it stands, which may be null.
     */
    public UserInfoBean getUserInfo() {
        String info = PreferencesUtils.getString(MyApplication.getInstance(), "KEY_USER_INFO");
        if (!TextUtils.isEmpty(info)) {
            mUserInfo = Gsons.get().fromJson(info, UserInfoBean.class);
        }
        return mUserInfo;
    }

    /**
     * Clearing the upload flag here makes the device token get sent again for the next account.
     */
    public void clearUserCache() {
        setUserInfo(null);
        setToken("");
        setPushTokenHasUpdate(false);
        HxSdkModel.clearContact();
    }

    public String getSearchRecordJson(){
        return PreferencesUtils.getString(MyApplication.getInstance(), "KEY_SEARCH_RECORD_JSON");
    }
    public void setSearchRecordJson(String value){
        PreferencesUtils.putString(MyApplication.getInstance(), "KEY_SEARCH_RECORD_JSON",value);
    }
    public List<String> getSearchRecordList(){
        String json = getSearchRecordJson();
        if(TextUtils.isEmpty(json)){
            // Returns null, not an empty list, when no history is saved, so callers must check for
            // null.
            return null;
        }
        return GsonUtil.getGson().fromJson(json,new TypeToken<List<String>>(){}.getType());
    }
    public void setSearchRecordList(List<String> list){
        setSearchRecordJson(GsonUtil.getGson().toJson(list));
    }


    /**
     * Raw JSON text, stored and returned without any parsing.
     */
    public String getHxEaseUserJson(){
        return PreferencesUtils.getString(MyApplication.getInstance(), "KEY_EASE_MOB_HX_USERS_JSON");
    }

    public void setHxEaseUserJson(String json){
        PreferencesUtils.putString(MyApplication.getInstance(), "KEY_EASE_MOB_HX_USERS_JSON", json);
    }
}
