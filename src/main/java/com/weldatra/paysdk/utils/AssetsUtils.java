/*
 * Keeps game configuration in a cached JSON object. injectConfig copies the fields of a GameConfig
 * into it, and each getter reads one key through Analysis, which returns the string value or logs
 * the missing key and returns an empty string. injectConfig must run before any getter: json stays
 * null until then, and Analysis does not catch the resulting NullPointerException.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.weldatra.open.GameConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtils {
    private static final String TAG = "AssetsUtils";
    // 单例实例
    private static AssetsUtils instance;

    // JSON数据缓存
    private JSONObject json;

    /**
     * 获取单例实例
     *
     * @return AssetsUtils实例
     */
    public static AssetsUtils getInstance() {
        // Lazy singleton, so the instance and its json field are shared by every caller.
        if (instance == null) {
            instance = new AssetsUtils();
        }
        return instance;
    }

    public void injectConfig(GameConfig gameConfig) {
        // 根据游戏配置构建参数
        try {
            // A new object replaces the old one, so a second call discards earlier values rather
            // than merging them. If a field read or put throws, the catch leaves json holding only
            // the keys put so far; a null gameConfig leaves it empty, so every getter then returns
            // an empty string.
            json = new JSONObject();
            // org.json removes the key when the value is null, so a null config field later reads
            // as missing rather than as the text null.
            json.put("gameid", gameConfig.gameid);
            json.put("cid", gameConfig.cid);
            json.put("channel", gameConfig.channel);
            json.put("gamename", gameConfig.gamename);
            json.put("gameappid", gameConfig.gameappid);
            json.put("gameurl", gameConfig.gameurl);
            json.put("payurl", gameConfig.payurl);
            json.put("loginurl", gameConfig.loginurl);
            json.put("domain", gameConfig.domain);
            json.put("language", gameConfig.language);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGameID(Context context) {
        return Analysis(context, "gameid");
    }

    public String getGameName(Context context) {
        return Analysis(context, "gamename");
    }

    public String getGameAppID(Context context) {
        return Analysis(context, "gameappid");
    }

    public String getGameKey(Context context) {
        return Analysis(context, "access_key");
    }

    public String getGameUrl(Context context) {
        return Analysis(context, "gameurl");
    }

    public String getGameLoginUrl(Context context) {
        return Analysis(context, "loginurl");
    }

    public String getGamePayUrl(Context context) {
        return Analysis(context, "payurl");
    }

    public String getGameCid(Context context) {
        return Analysis(context, "cid");
    }

    public String getChannel(Context context) {
        return Analysis(context, "channel");
    }

    public String getDomain(Context context) {
        return Analysis(context, "domain");
    }

    public String getLanguage(Context context) {
        return Analysis(context, "language");
    }

    private String Analysis(Context context, String key) {
        try {
            if (json.has(key)) {
                // getString converts non-string values to text, so a numeric value 123 comes back
                // as the string 123.
                return json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached both for a missing key and after a JSONException, so callers see only the empty
        // string and cannot tell the two cases apart.
        MCLog.e(TAG, "游戏参数未配置：" + key);
        return "";
    }

    private String getStr(Context context) {
        // 获取资产管理器
        AssetManager am = context.getResources().getAssets();
        // 打开xggameinfo.txt这个文本文件
        try {
            // Reads the asset as UTF-8 line by line and appends a newline after every line,
            // including the last one.
            InputStream is = am.open("xggameinfo.txt");
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);
            // 创建一个容器
            StringBuilder sp = new StringBuilder();
            String line = null;
            // 读取文本内容 bufferedReader.readLine()是一行一行的读取，
            while ((line = bufferedReader.readLine()) != null) {
                sp.append(line + "\n");
            }
            // 关闭流
            bufferedReader.close();
            isr.close();
            is.close();
            return sp.toString();
        } catch (IOException e) {
            // Any IOException, including one for a missing asset file, is logged and turns into an
            // empty string.
            e.printStackTrace();
            MCLog.e(TAG, "游戏参数文件读取失败，请参阅对接文档，检查参数文件路径配置是否正确");
        }
        return "";
    }
}
