/*
 * Stores string settings in a private SharedPreferences file and keeps the accounts that signed in
 * on this device as one JSON array under a single key. Every change to that list reads it in full,
 * edits it in memory and writes the whole JSON back. After addUserInfoList, the newest login is at
 * index 0 and that account appears exactly once.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldatra.paysdk.bean.UserInfoBean;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 浮球配置等键值，以及本机登录过的账号列表（最近的在前）
 */
public class PreSharedManager {
    private static final String NAME = "mch_pre_shared";
    private static final String USER_LIST = "user_info_list";

    public static void setString(String key, String value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String key, Context context) {
        // A missing key reads as an empty string, which getUserInfoList turns into a new empty
        // list.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static LinkedList<UserInfoBean> getUserInfoList(Context context) {
        String json = getString(USER_LIST, context);
        if (TextUtils.isEmpty(json)) {
            return new LinkedList<>();
        }
        return new Gson().fromJson(json, new TypeToken<LinkedList<UserInfoBean>>() {
        }.getType());
    }

    /** 记录一次登录：同名账号移到最前 */
    public static void addUserInfoList(Context context, UserInfoBean bean) {
        LinkedList<UserInfoBean> list = getUserInfoList(context);
        // Drops every earlier entry for the same account first, so logging in as demo with the
        // list [a, demo] gives [demo, a].
        removeAccount(list, bean.getAccount());
        list.addFirst(bean);
        setString(USER_LIST, new Gson().toJson(list), context);
    }

    public static void removeAndSaveUserInfoList(Context context, String account) {
        LinkedList<UserInfoBean> list = getUserInfoList(context);
        removeAccount(list, account);
        setString(USER_LIST, new Gson().toJson(list), context);
    }

    private static void removeAccount(LinkedList<UserInfoBean> list, String account) {
        Iterator<UserInfoBean> it = list.iterator();
        while (it.hasNext()) {
            // Iterator.remove allows deleting while walking the list; equality is null-safe, so a
            // null account removes entries whose account is null.
            if (TextUtils.equals(it.next().getAccount(), account)) {
                it.remove();
            }
        }
    }
}
