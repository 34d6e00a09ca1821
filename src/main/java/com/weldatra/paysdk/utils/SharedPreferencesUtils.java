/*
 * Reads and writes the SDK's flags and strings in one private SharedPreferences file, with one
 * getter and setter pair per key. The class is a stateless singleton: each call looks the file up
 * again through the Context it receives, so any Context of the app reaches the same values.
 * Getters fall back to a default when a key was never written. Setters use apply, so a change
 * shows in memory at once and reaches disk later.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地设置（域名缓存、登录信息、开关），存于 SharedPreferences
 */
public class SharedPreferencesUtils {
    private static final String NAME = "mch_sdk_settings";
    /**
     * Created eagerly and holds no fields, so it is shared without any setup.
     */
    private static final SharedPreferencesUtils instance = new SharedPreferencesUtils();

    public static SharedPreferencesUtils getInstance() {
        return instance;
    }

    /**
     * Android caches SharedPreferences per name inside the process, so fetching it on every access
     * does not read the file again.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getDOHApi(Context context) {
        return sp(context).getString("DOHApi", "");
    }

    public void setDOHApi(Context context, String value) {
        // apply updates memory immediately and writes in the background, so a get that follows in
        // the same process already sees the new value.
        sp(context).edit().putString("DOHApi", value).apply();
    }

    public String getDOHPay(Context context) {
        return sp(context).getString("DOHPay", "");
    }

    public void setDOHPay(Context context, String value) {
        sp(context).edit().putString("DOHPay", value).apply();
    }

    public String getDOHApiFirst(Context context) {
        return sp(context).getString("DOHApiFirst", "");
    }

    public void setDOHApiFirst(Context context, String value) {
        sp(context).edit().putString("DOHApiFirst", value).apply();
    }

    public String getDOHPayFirst(Context context) {
        return sp(context).getString("DOHPayFirst", "");
    }

    public void setDOHPayFirst(Context context, String value) {
        sp(context).edit().putString("DOHPayFirst", value).apply();
    }

    public boolean getIsGameKey(Context context) {
        // Boolean keys default to false unless noted, and string keys default to an empty string.
        return sp(context).getBoolean("IsGameKey", false);
    }

    public void setIsGameKey(Context context, boolean value) {
        sp(context).edit().putBoolean("IsGameKey", value).apply();
    }

    public String getGameKeyUrl(Context context) {
        return sp(context).getString("GameKeyUrl", "");
    }

    public void setGameKeyUrl(Context context, String value) {
        sp(context).edit().putString("GameKeyUrl", value).apply();
    }

    public int getGameType(Context context) {
        // A game type that was never set reads as 3.
        return sp(context).getInt("GameType", 3);
    }

    public void setGameType(Context context, int value) {
        sp(context).edit().putInt("GameType", value).apply();
    }

    public boolean getIsInternat(Context context) {
        return sp(context).getBoolean("IsInternat", false);
    }

    public void setIsInternat(Context context, boolean value) {
        sp(context).edit().putBoolean("IsInternat", value).apply();
    }

    public boolean getAutoLogin(Context context) {
        // Auto login counts as on until it is explicitly turned off.
        return sp(context).getBoolean("AutoLogin", true);
    }

    public void setAutoLogin(Context context, boolean value) {
        sp(context).edit().putBoolean("AutoLogin", value).apply();
    }

    public boolean getIsLogout(Context context) {
        return sp(context).getBoolean("IsLogout", false);
    }

    public void setIsLogout(Context context, boolean value) {
        sp(context).edit().putBoolean("IsLogout", value).apply();
    }

    public boolean getIsThreeLogin(Context context) {
        return sp(context).getBoolean("IsThreeLogin", false);
    }

    public void setIsThreeLogin(Context context, boolean value) {
        sp(context).edit().putBoolean("IsThreeLogin", value).apply();
    }

    public String getLoginAccount(Context context) {
        return sp(context).getString("LoginAccount", "");
    }

    public void setLoginAccount(Context context, String value) {
        sp(context).edit().putString("LoginAccount", value).apply();
    }

    public String getLoginPassword(Context context) {
        return sp(context).getString("LoginPassword", "");
    }

    public void setLoginPassword(Context context, String value) {
        sp(context).edit().putString("LoginPassword", value).apply();
    }

    public boolean getIsHiddenOrb(Context context) {
        return sp(context).getBoolean("IsHiddenOrb", false);
    }

    public void setIsHiddenOrb(Context context, boolean value) {
        sp(context).edit().putBoolean("IsHiddenOrb", value).apply();
    }

    public String getLanguage(Context context) {
        // Empty means the page never saved a language; SdkAppLocaleHelper then falls back to the
        // configured language or the system locale.
        return sp(context).getString("Language", "");
    }

    public void setLanguage(Context context, String value) {
        sp(context).edit().putString("Language", value).apply();
    }

    public String getSDKShowView(Context context) {
        return sp(context).getString("SDKShowView", "");
    }

    public void setSDKShowView(Context context, String value) {
        sp(context).edit().putString("SDKShowView", value).apply();
    }

    /** "1" 表示该账号在本机登录过，否则 "0" */
    public String getFirstLogin(Context context, String account) {
        // There is one key per account, so account demo uses FirstLogin_demo, and a null account
        // ends up under FirstLogin_null.
        return sp(context).getString("FirstLogin_" + account, "0");
    }

    public void setFirstLogin(Context context, String account, String value) {
        sp(context).edit().putString("FirstLogin_" + account, value).apply();
    }
}
