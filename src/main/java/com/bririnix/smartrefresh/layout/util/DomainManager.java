/*
 * Picks one reachable login domain and one reachable pay domain by sending GET probes to candidate
 * hosts. getValidDomain() first tries hosts kept in SharedPreferences: the last winners, then the
 * lists last fetched from a resolver. Only when a type is still missing does it query the
 * resolvers in DOH_QUERY_URLS in order, cache the lists they return and probe them. Winners are
 * saved back for the next run. All of this is blocking network I/O, so verifyDomain runs it on a
 * worker thread and posts the result back through a Handler.
 */
package com.bririnix.smartrefresh.layout.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainManager {
    /**
     * The two list keys hold the domain sets last fetched from a resolver; the two last-valid keys
     * hold the most recent domain of each type that answered 200.
     */
    private static final String DOH_LOGIN_DOMAINS_KEY = "LoginDomains";
    private static final String DOH_PAY_DOMAINS_KEY = "DOHPayDomains";
    private static final String LAST_VALID_LOGIN_DOMAIN_KEY = "LastValidLoginDomain";
    private static final String LAST_VALID_PAY_DOMAIN_KEY = "LastValidPayDomain";

    private final String dohDomain;
    private final String loginDomainVerifyPath;
    private final String payDomainVerifyPath;
    private final SharedPreferences sharedPreferences;
    private final Boolean ssl;


    /**
     * Resolvers are tried in this order. The loop stops at the first one after which both types
     * have a winner, so later entries act only as fallbacks.
     */
    private static final List<String> DOH_QUERY_URLS = Arrays.asList("https://dns.alidns.com/resolve", "https://doh.pub/dns-query", "https://1.1.1.1/dns-query");

    DomainManager(Context context,
                  String dohDomain,
                  String loginDomainVerifyPath,
                  String payDomainVerifyPath,
                  Boolean ssl) {
        this.dohDomain = dohDomain;
        this.loginDomainVerifyPath = loginDomainVerifyPath;
        this.payDomainVerifyPath = payDomainVerifyPath;
        this.ssl=ssl;
        // All cached domains live in the private preference file "DomainManager", so instances in
        // the same app share them.
        this.sharedPreferences = context.getSharedPreferences("DomainManager", Context.MODE_PRIVATE);
    }

    public DomainManager(Context context, String dohDomain, String loginDomainVerifyPath, String payDomainVerifyPath) {
        this(context, dohDomain, loginDomainVerifyPath, payDomainVerifyPath, true);
    }

    /**
     * Each field of the result may be null when no candidate answered 200. This blocks on the
     * network for up to 5 s connect plus 5 s read per host tried, so it must not run on the main
     * thread.
     */
    public ValidDomain getValidDomain() {
        Map<DomainType, Set<String>> apiDomainsByCache = getApiDomainsByCache();

        Set<String> loginDomains = apiDomainsByCache.get(DomainType.LOGIN);
        Set<String> payDomains = apiDomainsByCache.get(DomainType.PAY);
        String validLoginDomain = null;
        String validPayDomain = null;
        // The cache map always holds a set for both types, though a set may be empty; an empty set
        // makes the probe return null.
        if (loginDomains != null) {
            validLoginDomain = getValidDomain(loginDomains, loginDomainVerifyPath);
        }
        if (payDomains != null) {
            validPayDomain = getValidDomain(payDomains, payDomainVerifyPath);
        }
        // Resolvers are consulted only when the cache left a type without a winner, and a type
        // already found is not probed again.
        if (validLoginDomain == null || validPayDomain == null) {
            for (String dohQueryUrl : DOH_QUERY_URLS) {
                Map<DomainType, Set<String>> dohApiDomains = getApiDomainsByDOH(dohQueryUrl, dohDomain);
                // A null result means the request or JSON parsing failed, so the next resolver is
                // tried.
                if (dohApiDomains == null) continue;
                Set<String> dohLoginDomains = dohApiDomains.get(DomainType.LOGIN);
                Set<String> dohPayDomains = dohApiDomains.get(DomainType.PAY);
                // Any non-null resolver result replaces both cached lists before probing, even
                // when its sets are empty, as they are after a non-200 reply.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putStringSet(DOH_LOGIN_DOMAINS_KEY, dohLoginDomains);
                edit.putStringSet(DOH_PAY_DOMAINS_KEY, dohPayDomains);
                edit.apply();

                if (validLoginDomain == null && dohLoginDomains != null) {
                    validLoginDomain = getValidDomain(dohLoginDomains, loginDomainVerifyPath);
                }
                if (validPayDomain == null && dohPayDomains != null) {
                    validPayDomain = getValidDomain(dohPayDomains, payDomainVerifyPath);
                }
                if (validLoginDomain != null && validPayDomain != null) break;
            }
        }

        // Only non-null winners are saved. A failed lookup keeps the previous last-valid domain,
        // which the cache puts first on the next call.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (validLoginDomain != null) {
            edit.putString(LAST_VALID_LOGIN_DOMAIN_KEY, validLoginDomain);
        }
        if (validPayDomain != null) {
            edit.putString(LAST_VALID_PAY_DOMAIN_KEY, validPayDomain);
        }
        edit.apply();

        return new ValidDomain(validLoginDomain, validPayDomain);

    }

    public interface OnListener {
        void onValidDomain(ValidDomain validDomain);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller needs one, such as the
     * main thread, and the listener runs on that thread.
     */
    public void verifyDomain(OnListener listener) {
        Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ValidDomain validDomain = getValidDomain();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onValidDomain(validDomain);
                    }
                });
            }
        }).start();

    }

    private String getValidDomain(Set<String> domains, String verifyPath) {

        for (String domain : domains) {
            String url = (ssl?"https://":"http://")+domain + verifyPath;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                int responseCode = conn.getResponseCode();
                conn.disconnect();
                if (responseCode == 200) {
                    // Assume domain is valid if response code is 200
                    return domain;
                }
            } catch (IOException ignored) {

            }
        }
        return null;
    }

    /**
     * Returns null on IO or JSON errors, including a reply with no Answer array or an empty one. A
     * non-200 reply, or data without ';', gives a map holding two empty sets. Only the first
     * answer's data is read.
     */
    private Map<DomainType, Set<String>> getApiDomainsByDOH(String dohQueryUrl, String dohDomain) {
        final LinkedHashSet<String> linkedLoginDomains = new LinkedHashSet<>();
        final LinkedHashSet<String> linkedPayDomains = new LinkedHashSet<>();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(dohQueryUrl + "?name=" + dohDomain + "&type=16");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "application/dns-json");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                connection.disconnect();

                JSONObject jsonResponse = new JSONObject(response.toString());
                JSONArray answerArray = jsonResponse.getJSONArray("Answer");
                JSONObject answer = answerArray.getJSONObject(0);
                String data = answer.getString("data");
                // Strips one leading and one trailing double quote. For example,
                // "\"a.com,b.com;c.com\"" gives login {a.com, b.com} and pay {c.com}. Parts are
                // not trimmed, so a space after a comma stays in the name.
                data = data.replaceAll("^\"|\"$", "");
                String[] domainGroups = data.split(";");

                // Group 0 is the login list and group 1 is the pay list; any further groups are
                // ignored.
                if (domainGroups.length > 1) {
                    String[] loginDomains = domainGroups[0].split(",");
                    String[] payDomains = domainGroups[1].split(",");

                    linkedLoginDomains.addAll(Arrays.asList(loginDomains));
                    linkedPayDomains.addAll(Arrays.asList(payDomains));
                }
            }
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
        Map<DomainType, Set<String>> map = new HashMap<DomainType, Set<String>>() {{
            put(DomainType.LOGIN, linkedLoginDomains);
            put(DomainType.PAY, linkedPayDomains);
        }};
        return map;
    }


    /**
     * The last valid domain goes in first and the cached resolver list follows. The LinkedHashSet
     * drops the duplicate, so the last winner is probed first and only once. Missing preference
     * entries leave a set empty.
     */
    private Map<DomainType, Set<String>> getApiDomainsByCache() {
        final LinkedHashSet<String> linkedLoginDomains = new LinkedHashSet<>();
        final LinkedHashSet<String> linkedPayDomains = new LinkedHashSet<>();
        String lastLoginDomain = sharedPreferences.getString(LAST_VALID_LOGIN_DOMAIN_KEY, null);
        String lastPayDomain = sharedPreferences.getString(LAST_VALID_PAY_DOMAIN_KEY, null);

        if (lastLoginDomain != null)
            linkedLoginDomains.add(lastLoginDomain);
        if (lastPayDomain != null)
            linkedPayDomains.add(lastPayDomain);

        Set<String> cachedLoginDomains = sharedPreferences.getStringSet(DOH_LOGIN_DOMAINS_KEY, null);
        Set<String> cachedPayDomains = sharedPreferences.getStringSet(DOH_PAY_DOMAINS_KEY, null);

        if (cachedLoginDomains != null) {
            linkedLoginDomains.addAll(cachedLoginDomains);
        }

        if (cachedPayDomains != null) {
            linkedPayDomains.addAll(cachedPayDomains);
        }
        Map<DomainType, Set<String>> map = new HashMap<DomainType, Set<String>>() {{
            put(DomainType.LOGIN, linkedLoginDomains);
            put(DomainType.PAY, linkedPayDomains);
        }};
        return map;
    }

    /**
     * Either domain is null when no candidate of that type answered 200.
     */
    public static class ValidDomain {
        private final String loginDomain;
        private final String payDomain;

        public ValidDomain(String loginDomain, String payDomain) {
            this.loginDomain = loginDomain;
            this.payDomain = payDomain;
        }

        public String getLoginDomain() {
            return loginDomain;
        }

        public String getPayDomain() {
            return payDomain;
        }
    }

    private enum DomainType {
        LOGIN,
        PAY
    }
}
