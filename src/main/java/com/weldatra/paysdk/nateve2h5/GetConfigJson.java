/*
 * Reads the version from the config.json bundled in the app's assets and from an external copy on
 * storage, and decides which one to use. Both sources are parsed with Gson into ConfigJson.
 * parseVersion reduces each to an int, where -1 means missing or unreadable. shouldUseExternal
 * then prefers the external package only when its version is strictly higher.
 */
package com.weldatra.paysdk.nateve2h5;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.weldatra.paysdk.bean.ConfigJson;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.file.FileUtilsNew;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class GetConfigJson {

    private final static String TAG = "GetConfigJson";
    private final static String ASSETS_CONFIG = "h5/config.json";

    /**
     * 解析 config.json 的 version；非法或缺失返回 -1
     */
    public static int parseVersion(ConfigJson configJson) {
        // A missing object or an empty version gives -1. Surrounding spaces are trimmed, so " 12 "
        // parses as 12, while "1.2" falls into the catch and also gives -1.
        if (configJson == null || TextUtils.isEmpty(configJson.getVersion())) {
            return -1;
        }
        try {
            return Integer.parseInt(configJson.getVersion().trim());
        } catch (NumberFormatException e) {
            MCLog.e(TAG, "config.json version 非法：" + configJson.getVersion());
            return -1;
        }
    }

    /**
     * 读取 assets 内 h5/config.json 的 version
     */
    public static int getBuiltInVersion(Context context) {
        ConfigJson configJson = getH5ConfigJson(context, 0, ASSETS_CONFIG);
        return parseVersion(configJson);
    }

    /**
     * 读取外部目录 pathRootPath 下 config.json 的 version
     * 只有同时存在 index.html 与 config.json 时返回有效版本，否则返回 -1
     */
    public static int getExternalVersion(Context context, String pathRootPath) {
        if (TextUtils.isEmpty(pathRootPath)) {
            return -1;
        }
        String pathHtml = pathRootPath + "/index.html";
        String pathConfig = pathRootPath + "/config.json";
        // An external package counts only when index.html and config.json both exist directly
        // under the root; a folder lacking either file reads as version -1.
        if (!FileUtilsNew.isFileExists(pathHtml) || !FileUtilsNew.isFileExists(pathConfig)) {
            return -1;
        }
        ConfigJson configJson = getH5ConfigJson(context, 1, pathConfig);
        return parseVersion(configJson);
    }

    /**
     * 判断是否应使用外部包：
     *  外部版本大于内置版本时，使用外部的资源
     */
    public static boolean shouldUseExternal(int builtInVersion, int externalVersion) {
        // Only a strictly greater version wins: built-in 3 against external 3 keeps the built-in
        // package, while built-in -1 against external 1 switches to the external one.
        return externalVersion > builtInVersion;
    }

    /**
     * @param from 数据来源；0--内置的assets ，1--sd卡的path
     * @return ConfigJson
     */
    public static ConfigJson getH5ConfigJson(Context context, int from, String assetsPathOrPath) {
        try {
            Gson gson = new Gson();
            // Any value other than 0 is treated as a file path. Empty or null text from either
            // reader, or an exception from Gson, gives null.
            if (from == 0) {
                String jsonValue = readJsonFromAssets(context, assetsPathOrPath);
                if (!TextUtils.isEmpty(jsonValue)) {
                    return gson.fromJson(jsonValue, ConfigJson.class);
                }
            } else {
                String jsonValue = readJsonFromFile(assetsPathOrPath);
                if (!TextUtils.isEmpty(jsonValue)) {
                    return gson.fromJson(jsonValue, ConfigJson.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Rebuilds the asset text line by line, ending each line with \n. A missing or unreadable
     * asset gives an empty string, which getH5ConfigJson treats as no config.
     */
    public static String readJsonFromAssets(Context context, String filePath) {
        AssetManager assetManager = context.getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null) {
                result += line + "\n";
            }
            bufReader.close();
            inputStreamReader.close();
            inputStream.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null for a missing file. Otherwise the buffer is sized from available(), filled by a
     * single read, and decoded as UTF-8.
     */
    public static String readJsonFromFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            FileInputStream inputStream = new FileInputStream(file);
            int size = inputStream.available();// 获取文件大小
            byte[] bytes = new byte[size];
            inputStream.read(bytes); // 将文件内容读入字节数组
            inputStream.close();
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
