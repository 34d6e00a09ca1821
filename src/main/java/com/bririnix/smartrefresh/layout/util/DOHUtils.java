/*
 * Finds a working API base URL for the SDK and hands it to an ICallBack. The constructor sets the
 * built-in fallback addresses, either debug values or entries looked up by ChannelConstant.cid. It
 * then starts a background thread. That thread queries DNS-over-HTTPS resolvers for a TXT record,
 * Base64-decodes the JSON config inside it, saves game flags to preferences and gathers candidate
 * domains in the static domainStatic set. getAPIDomain then probes random candidates and reports
 * the first one whose hot-update endpoint answers code 200. Empty or failed rounds refetch up to
 * MAX_RETRY_COUNT times and then report an empty string.
 */
package com.bririnix.smartrefresh.layout.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weldatra.open.ChannelConstant;
import com.weldatra.open.ToastUtil;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestParamUtil;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.AssetsUtils;
import com.weldatra.paysdk.utils.Base64;
import com.weldatra.paysdk.utils.LoginUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;
import com.weldatra.paysdk.utils.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class DOHUtils {

    public static int DEFAULT_GAME_TYPE = 3; //默认游戏类型

    public static final int GAME_TYPE_YC = 3; //游戏类型值 1：AWS服务器   3 YC服务器
    public static final int GAME_TYPE_AWS = 1; //游戏类型值 1：AWS服务器   3 YC服务器

    /**
     * Passed to the callback in game-key mode when no game key URL is saved.
     */
    public static String GAME_KEY_IP = ""; //游戏激活码IP

    /**
     * In debug mode this value goes to the callback in place of the probed URL or the empty
     * failure string.
     */
    public static String GAME_KEY_IP_DEBUG = ""; //游戏激活码IP

    /**
     * The constructor replaces this with the debug value or with inlayIpMap's entry for the
     * current cid, which is null when that cid has no entry.
     */
    public static String inlayIp = "0.0.0.0:0000"; //兜底内置IP
    /**
     * Like inlayIp, this static is overwritten by each constructed instance, so the most recent
     * constructor call decides its value for all users.
     */
    public static String[] inlayDoMain = { //国内内置的兜底域名
            "1.1.1.1:1111"
    };
    public static String[] inlayInternatDoMain = { //海外内置的兜底域名
            "3.3.3.3:3333"
    };

    /**
     * Per-instance tables keyed by channel cid; they are filled only when isDebug is false.
     */
    HashMap<String, String> inlayIpMap = new HashMap<>();
    HashMap<String, String[]> inlayDoMainMap = new HashMap<>();
    HashMap<String, String[]> inlayInternatDoMainMap = new HashMap<>();
    public static boolean isDebug = false; //是否是调试 true：调试 false:正式;
    private static String TAG = "DOHUtils";
    /**
     * When true, the Cloudflare resolver is queried first and the TXT config's internatDohUrl
     * field is read instead of dohUrl.
     */
    public static boolean isInternat = false; //是否使用海外DOH和海外域名
    private Context context;
    private ICallBack mICallBack;


    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Counts forced refetch rounds after an empty or fully failed round; success resets it, so
     * each instance allows at most two refetches between successes.
     */
    private int retryCount = 0;


    public static int errorIndex = 0;

    /**
     * Shared by all instances; insertion order is kept and duplicate domains from different
     * resolvers collapse to one entry. It is emptied only on a forced refresh.
     */
    public static Set<String> domainStatic = new LinkedHashSet<>(); //已获取到的域名缓存

    /**
     * 按渠道cid配置内置兜底地址，配置完整后开始获取可用域名
     */
    public DOHUtils(Context context, ICallBack callBack) {
        // Assigned before any early return because the field is final and must be set on every
        // constructor path.
        sharedPreferences = context.getSharedPreferences("DOHUtils1", Context.MODE_PRIVATE);

        this.context = context;
        this.mICallBack = callBack;
        if (isDebug) {
            inlayIp = "https://api.sdk-gateway.example"; //兜底内置IP

            inlayDoMain = new String[]{"https://api.sdk-gateway.example"}; //国内内置的兜底域名

            inlayInternatDoMain = new String[]{"https://api.sdk-gateway.example"}; //海外内置的兜底域名
        } else {
            inlayIpMap.put("sg_b", "https://api.sdk-gateway.example");

            inlayIpMap.put("hg", "https://api.sdk-gateway.example");

            inlayIpMap.put("ag", "https://api.sdk-gateway.example");

            inlayIpMap.put("mg", "https://api.sdk-gateway.example");
            inlayIpMap.put("mg0.1", "https://api.sdk-gateway.example");

            inlayIpMap.put("hg_a", "https://api.sdk-gateway.example");

            inlayIpMap.put("hg_x", "https://api.sdk-gateway.example");


            inlayDoMainMap.put("sg_b", new String[]{"https://api.sdk-gateway.example"});
            inlayInternatDoMainMap.put("sg_b", new String[]{"https://api.sdk-gateway.example"});

            inlayDoMainMap.put("hg", new String[]{"https://api.sdk-gateway.example"});
            inlayInternatDoMainMap.put("hg", new String[]{"https://api.sdk-gateway.example"});

            inlayDoMainMap.put("ag", new String[]{"https://api.sdk-gateway.example"});
            inlayInternatDoMainMap.put("ag", new String[]{"https://api.sdk-gateway.example"});

            inlayDoMainMap.put("mg", new String[]{"https://api.sdk-gateway.example"});
            inlayInternatDoMainMap.put("mg", new String[]{"https://api.sdk-gateway.example"});
            inlayDoMainMap.put("mg0.1", new String[]{"https://api.sdk-gateway.example"});
            inlayInternatDoMainMap.put("mg0.1", new String[]{"https://api.sdk-gateway.example"});

            inlayDoMainMap.put("hg_a", new String[]{"https://api.sdk-gateway.example"});
            inlayInternatDoMainMap.put("hg_a", new String[]{"https://api.sdk-gateway.example"});

            inlayDoMainMap.put("hg_x", new String[]{"https://api.sdk-gateway.example"});
            inlayInternatDoMainMap.put("hg_x", new String[]{"https://api.sdk-gateway.example"});


            // If the cid has no entry, the constructor returns early, discovery never starts and
            // the callback is never invoked.
            inlayIp = inlayIpMap.get(ChannelConstant.cid);

            if (TextUtils.isEmpty(DOHUtils.inlayIp)) {
                MCLog.e(TAG, "游戏的内置IP：inlayIp未配置，请联系sdk开发人员解决 cid = " + ChannelConstant.cid);
                ToastUtil.show(context, "游戏的内置IP：inlayIp未配置，请联系sdk开发人员解决 cid = " + ChannelConstant.cid);

                return;
            }

            inlayDoMain = inlayDoMainMap.get(ChannelConstant.cid);

            if (inlayDoMain == null || inlayDoMain.length == 0) {
                MCLog.e(TAG, "游戏的内置主域名：inlayDoMain未配置，请联系sdk开发人员解决 cid = " + ChannelConstant.cid);
                ToastUtil.show(context, "游戏的内置主域名：inlayDoMain未配置，请联系sdk开发人员解决 cid = " + ChannelConstant.cid);

                return;
            }

            inlayInternatDoMain = inlayInternatDoMainMap.get(ChannelConstant.cid);


            if (inlayInternatDoMain == null || inlayInternatDoMain.length == 0) {
                MCLog.e(TAG, "游戏的内置海外主域名：inlayInternatDoMainArray未配置，请联系sdk开发人员解决 cid = " + ChannelConstant.cid);
                ToastUtil.show(context, "游戏的内置海外主域名：inlayInternatDoMainArray未配置，请联系sdk开发人员解决 cid = " + ChannelConstant.cid);

                return;
            }
        }

        // Reached only in debug mode or when all three cid lookups found values.
        getValidDomain(); //第1次获取
    }

    private final String inlayOSSDOMain = "https://config-store.example/config.txt";
    private final SharedPreferences sharedPreferences;


    /**
     * Every resolver in this list is queried and the results are merged, so the order only affects
     * insertion order in domainStatic.
     */
    private List<String> getDohQueryUrls() {
        List<String> urls = new ArrayList<>();
        if (isInternat) {
            urls.add("https://1.1.1.1/dns-query");
        }
        urls.add("https://dns.alidns.com/resolve");
        urls.add("https://doh.pub/dns-query");
        return urls;
    }

    private void getValidDomain() {
        getValidDomain(false);
    }

    /**
     * 获取有效的域名或IP
     */
    private void getValidDomain(boolean isNeedSaveIP) {
        // Each call, including retries made from getAPIDomain, starts a fresh thread; the callback
        // therefore runs off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                // This flag comes from a TXT config saved by an earlier run, so it is read before
                // this round's DOH queries update it.
                boolean isGameKey = SharedPreferencesUtils.getInstance().getIsGameKey(context);

                MCLog.d(TAG, "getValidDomain forceRefresh = " + isNeedSaveIP + " isGameKey = " + isGameKey + " domainStatic.isEmpty = " + domainStatic.isEmpty());

                //将所有域名存到 domainStatic，已有缓存时直接使用缓存
                if (isNeedSaveIP || domainStatic.isEmpty() || isGameKey) {
                    // Domains are fetched when a refresh is forced, when the cache is empty, or
                    // when game-key mode is saved. Only a forced refresh clears the cache, so
                    // otherwise new domains are merged with the old ones.
                    if (isNeedSaveIP) {
                        domainStatic.clear();
                    }
                    // Resolvers are queried one after another; each can take up to 5 s to connect
                    // plus 5 s to read.
                    List<String> dohQueryUrls = getDohQueryUrls();
                    for (String dohUrl : dohQueryUrls) {
                        String[] domains = getApiDomainsByDOH(dohUrl);
                        if (domains != null) {
                            domainStatic.addAll(Arrays.asList(domains));
                        }
                    }

                    //激活码处理
                    if (isGameKey) {
                        String gameKeyUrl = SharedPreferencesUtils.getInstance().getGameKeyUrl(context);

                        String key = TextUtils.isEmpty(gameKeyUrl) ? GAME_KEY_IP : ("https://" + gameKeyUrl) ;

                        mICallBack.callBack(key, key);
                        return;
                    }

                    // An empty result is not added, so domainStatic then holds only DOH results.
                    String domain = getApiDomainsByOSS(); //在doh不能用的时候补充
                    if (!TextUtils.isEmpty(domain)) {
                        domainStatic.add(domain);
                    }

                }

                // Also runs with the existing cache when no fetch was needed.
                getAPIDomain(domainStatic);//解析获取域名
            }
        }.start();
    }

    //解析数据源
    private String[] getApiDomainsByDOH(String dohUrl) {
        HttpURLConnection connection = null;
        try {
            // Queries the name from assets with type=16, which asks for TXT records.
            String domain = AssetsUtils.getInstance().getDomain(context);
            //DOH查询API的URL和查询的域名
            MCLog.d(TAG, "getApiDomainsByDOH1 dohUrl = " + dohUrl + "?name=" + domain + "&type=16");

            URL url = new URL(MCHConstant.route(dohUrl + "?name=" + domain + "&type=16"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Asks the resolver for its JSON answer format, which the parsing below relies on.
            connection.setRequestProperty("accept", "application/dns-json");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            int status = connection.getResponseCode();
            MCLog.d(TAG, "getApiDomainsByDOH2 dohUrl = " + dohUrl + "?name=" + domain + "&type=16" + " status = " + status);

            // A non-200 status or any exception returns null, and getValidDomain simply skips that
            // resolver.
            if (status == 200) { // HTTP 200 表示请求成功
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder content = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    content.append(inputLine);
                }
                in.close();
                connection.disconnect();


                // TXT 记录的内容是 Base64 编码的配置 JSON
                JSONObject blob = new JSONObject(content.toString());

                // Only the first Answer record is used; a response without Answer throws, which is
                // caught and yields null.
                JSONObject first = blob.getJSONArray("Answer").getJSONObject(0);
                String data = first.getString("data");

                // Strips one leading and one trailing double quote, which wrap TXT data in the
                // JSON answer; for example "\"eyJhIjoxfQ==\"" becomes eyJhIjoxfQ==.
                data = data.replaceAll("^\"|\"$", "");

                byte[] decode = Base64.decode(data);
                String decryptData = new String(decode, "utf-8");
                MCLog.d(TAG, "getApiDomainsByDOH3 data = " + decryptData);

                JSONObject configJson = new JSONObject(decryptData);
                // getBoolean and getString throw when the key is missing, dropping this resolver's
                // domains. A non-numeric gameType makes parseInt throw before anything is saved.
                boolean isGameKey = configJson.getBoolean("isGameKey");
                String gameType = configJson.optString("gameType"); //游戏类型
                String gameKeyUrl = configJson.getString("gameKeyUrl"); //游戏激活码地址
                if (!TextUtils.isEmpty(gameType)) {
                    SharedPreferencesUtils.getInstance().setGameType(context, Integer.parseInt(gameType));
                }

                SharedPreferencesUtils.getInstance().setIsGameKey(context, isGameKey);

                // Type "3" matches GAME_TYPE_YC and clears the saved key URL, so game-key mode
                // then falls back to GAME_KEY_IP.
                if ("3".equals(gameType)) {
                    //说明是 3 YC
                    SharedPreferencesUtils.getInstance().setGameKeyUrl(context, "");

                } else {
                    //其他类型

                    SharedPreferencesUtils.getInstance().setGameKeyUrl(context, gameKeyUrl);
                }

                String dohDomains = configJson.getString(isInternat ? "internatDohUrl" : "dohUrl");

                // Entries are split on commas without trimming, so spaces around names are kept.
                return dohDomains.split(",");
            } else {
                MCLog.e("DOH", "解析异常111");

                return null;
            }

        } catch (Exception e) {

            MCLog.e("DOH", "解析异常：" + e.getMessage());

            return null;
        } finally {
            // Runs on every path; the earlier disconnect on the success path makes this a second
            // call.
            if (connection != null) connection.disconnect();
        }
    }


    private String getApiDomainsByOSS() {
        return "";
    }

    /**
     * A null set returns without invoking the callback.
     */
    public void getAPIDomain(Set<String> apiDomainList) {
        if (apiDomainList == null) {
            return;
        }

        List<String> domains = new ArrayList<>(apiDomainList);

        if (domains.isEmpty()) {
            if (retryCount < MAX_RETRY_COUNT) {
                retryCount++;
                MCLog.e(TAG, "域名列表为空，重新获取域名，重试次数: " + retryCount);
                getValidDomain(true);
            } else {
                // After retries run out, both callback arguments are "" (GAME_KEY_IP_DEBUG in
                // debug mode).
                mICallBack.callBack(!isDebug ?"":GAME_KEY_IP_DEBUG,!isDebug ?"":GAME_KEY_IP_DEBUG);
            }
            return;
        }

        // Thirty random draws with replacement, so a domain can be probed several times and others
        // never. Each probe can take up to 10 s.
        for (int i = 0; i < 30; i++) {
            String domain = domains.get(LoginUtils.random(domains.size())); //xxx.com 或 xxx:端口

            //按点分段的数量判断是几级域名
            int length = domain.split("\\.").length;

            String url = "";
            if (domain.contains(":")) { //说明带端口的
                url = "http://" + domain; // 带端口的用http
            } else if (length == 2) { //二级域名，加随机前缀组成三级域名

                url = "https://" + generateRandomString(6) + "." + domain;

            } else if (length == 3) {
                url = "https://" + domain; // 三级域名直接使用
            }

            // Calls the String overload, which probes the URL rather than fetching domains.
            if (getValidDomain(url)) {
                //查询成功
                retryCount = 0;
                mICallBack.callBack(!isDebug ?url:GAME_KEY_IP_DEBUG,!isDebug ?url:GAME_KEY_IP_DEBUG);
                return;
            }
        }



        // All thirty draws failed, so the domains are refetched with the cache cleared, up to the
        // retry limit.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            MCLog.e(TAG, "所有域名都失败，重新获取域名，重试次数: " + retryCount);
            getValidDomain(true);
        } else {
            mICallBack.callBack(!isDebug ?"":GAME_KEY_IP_DEBUG,!isDebug ?"":GAME_KEY_IP_DEBUG);
        }

    }

    /**
     * Returns true only when the POST gets HTTP 200 and the decoded body has "code" 200; sending
     * id=cid is meant to confirm that the server serves this channel.
     */
    private boolean getValidDomain(String url) {
        String url_dz = url + "/sdk/server/get_hot_update"; //保证连接的是自己对应cid的服务器

        MCLog.d(TAG, "getValidDomain1 检测真正的IP或域名是否可用 url = " + url_dz);

        HttpURLConnection connection = null;
        try {
            Map<String, String> map = new HashMap<>();

            map.put("id", ChannelConstant.cid);

            String paramString = RequestParamUtil.getRequestParamString(map);

            // An empty parameter string fails the probe without opening a connection.
            if (TextUtils.isEmpty(paramString))
                return false;

            URL url1 = new URL(MCHConstant.route(url_dz));
            connection = (HttpURLConnection) url1.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/json; charset=utf-8");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            OutputStream connectionOutputStream = connection
                    .getOutputStream();
            OutputStreamWriter outWriter = new OutputStreamWriter(
                    connectionOutputStream, "UTF-8");
            // The body is written and closed before getResponseCode, which sends the request.
            outWriter.write(paramString);
            outWriter.flush();
            outWriter.close();
            connectionOutputStream.close();

            int status = connection.getResponseCode();
            MCLog.d(TAG, "getValidDomain2 检测真正的IP或域名可用 url = " + url_dz + " status = " + status);

            if (status == 200) { // HTTP 200 表示请求成功
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder content = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    content.append(inputLine);
                }
                in.close();
                connection.disconnect();


                // The raw body passes through RequestUtil.getResponse, and an empty result counts
                // as failure.
                String response = RequestUtil.getResponse(content.toString());

                if (TextUtils.isEmpty(response)) {
                    return false;
                } else {


                    JSONObject blob = new JSONObject(response);

                    // optInt gives 0 when "code" is absent, so a body without it fails the probe.
                    int code = blob.optInt("code");
                    return code == 200;
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            // Exceptions, including a malformed URL from an unmatched domain shape, are logged and
            // the method returns false.
            Log.e("sssss", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) connection.disconnect();
        }

        return false;
    }

    /**
     * 生成指定长度的随机小写字母加数字字符串
     *
     * @param length 字符串长度
     * @return 随机生成的字符串
     */
    public static String generateRandomString(int length) {
        // Draws from 36 symbols with a new Random each call; length 6 gives 36^6 = 2,176,782,336
        // possible prefixes, and length 0 returns "".
        StringBuilder sb = new StringBuilder(length);
        String characters = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            sb.append(characters.charAt(random.nextInt(characters.length())));
        }

        return sb.toString();
    }

    /**
     * Only writes a log entry.
     */
    public static void failLog() {
        MCLog.e("DOH", "所有域名都已失效，failLog方法已禁用inlayIp");
    }

    /**
     * In every call shown here, both arguments receive the same string.
     */
    public interface ICallBack {
        void callBack(String ip,String url);
    }
}
