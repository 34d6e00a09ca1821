/*
 * Gives page script GET and POST access through the WebView JavaScript bridge and returns each
 * result by calling a named page function. A POST first has its domain replaced by one stored in
 * preferences. On a non-200 status, an empty body or a network failure, it is retried through
 * DOHUtils using the domain that call returns. A per-path counter in historyRetryCountMap limits
 * these retries, and the page gets an error only once the counter reaches maxRetries. clearRecord
 * resets all counters.
 */
package com.weldatra.paysdk.nateve2h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bririnix.smartrefresh.layout.util.DOHUtils;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.http.BaseRequestCallBack;
import com.weldatra.paysdk.http.OkHttpUtils;
import com.weldatra.paysdk.utils.Base64;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import okhttp3.Response;

public class OkHttpHelper {
    private String TAG = "OkHttpHelper";
    private WebView webView;
    /**
     * This is compared with the per-path counter after that counter has been incremented, so the
     * third failure of a path is the first one to report an error to the page.
     */
    private final int maxRetries = 3; //最大重试次数
    /**
     * Keys are request URLs with scheme, host and port removed, so attempts on different domains
     * share one counter; each value counts the failures seen for that path.
     */
    private HashMap<String, Integer> historyRetryCountMap = new HashMap<>(); //存储接口以前的请求次数
    /**
     * When non-empty, every POST is sent to this URL instead of the rewritten one.
     */
    private String tsstUrl = "";

    public OkHttpHelper(Activity activity, WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void get(final String url, final String callback) {
        MCLog.d(TAG, ">>>>>get url = " + url+" callback = "+callback);
        // GET requests have no domain rewrite and no retry, and their status code is not checked.
        OkHttpUtils.getInstance().subGet(url, new BaseRequestCallBack() {
            @Override
            public void onSuccess(Response response) throws IOException {
                if (response.body() != null) {
                    // A body is passed through unchanged, while errors are Base64-encoded JSON, so
                    // the page callback receives the two in different forms.
                    evaluateJavascript(callback, response.body().string());
                } else {
                    evaluateJavascript(callback, Base64.encode("{ \"code\":\"-1\",\"error\": \"Empty response\" }".getBytes()));
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                evaluateJavascript(callback, Base64.encode(("{ \"code\":\"-1\",\"error\": \"" + e.getMessage() + "\" }").getBytes()));
            }
        });
    }

    @JavascriptInterface
    public void post(String sourceUrl, final String jsonBody, final String callback) {
        final String url = sourceUrl;
        final String newUrl = checkUrl(sourceUrl);
        MCLog.d(TAG, ">>>>>post url = " + url+" newUrl = "+newUrl+"\njsonBody = "+jsonBody+"\ncallback = "+callback);
        OkHttpUtils.getInstance().subPost(TextUtils.isEmpty(tsstUrl) ? newUrl : tsstUrl, jsonBody, new BaseRequestCallBack() {
            @Override
            public void onSuccess(Response response) throws IOException {
                int code = response.code();
                // A non-200 status starts a retry first. The error reaches the page only if that
                // step took the counter to maxRetries, so on the third failure the page can get
                // this error and later the retried result as well.
                if (code != 200) {
                    MCLog.e(TAG, "<<<<<post onSuccess返包 url = " + url+" newUrl = "+newUrl + " code = " + code);
                    executeRequestPost(newUrl, jsonBody, callback);
                    if (isMaxRetries(newUrl)) {
                        evaluateJavascript(callback, Base64.encode(("{ \"code\":\"-1\",\"error\": \"code" + code + "\" }").getBytes()));
                    }
                    return;
                }
                // The body is read once into responseStr because an OkHttp body can be consumed
                // only once; the later null check tests the body object, not the string.
                String responseStr = response.body() != null ? response.body().string() : null;
                MCLog.d(TAG, "<<<<<post onSuccess返包 url = " + url+" newUrl = "+newUrl+"\nresponse = " + responseStr);
                if (response.body() != null) {
                    evaluateJavascript(callback, responseStr);
                } else {
                    executeRequestPost(newUrl, jsonBody, callback);
                    if (isMaxRetries(newUrl)) {
                        evaluateJavascript(callback, Base64.encode("{ \"code\":\"-1\",\"error\": \"Empty response\" }".getBytes()));
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                MCLog.e(TAG, "<<<<<post onFailure返包 url = " + url + " msg = " + msg);
                executeRequestPost(newUrl, jsonBody, callback);
                if (isMaxRetries(newUrl)) {
                    evaluateJavascript(callback, Base64.encode(("{ \"code\":\"-1\",\"error\": \"" + e.getMessage() + "\" }").getBytes()));
                }
            }
        });
    }

    private String checkUrl(String sourceUrl){
        String url = sourceUrl;
        if (TextUtils.isEmpty(sourceUrl)) {
            return url;
        }
        try {
            String newDomain = SharedPreferencesUtils.getInstance().getDOHApi(webView.getContext());
            String domain = getDomain(url);
            MCLog.d(TAG, "checkUrl domain = " + domain + " newDomain = " + newDomain);
            if (!TextUtils.isEmpty(newDomain) && !TextUtils.isEmpty(domain) && !TextUtils.equals(newDomain, domain)) {
                url = url.replace(domain, newDomain);
            }
        } catch (Exception e) {
            // 解析失败，使用原始连接
        }
        return url;
    }

    /**
     * Returns true, meaning give up, when the URL is empty or parsing throws, and false for a path
     * that has never failed; a counter of 2 gives false and 3 gives true.
     */
    private boolean isMaxRetries(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) {
            return true;
        }
        try {
            String domain = getDomain(newUrl);
            if (domain == null) {
                return true;
            }
            String baseNewUrl = newUrl.replace(domain, "");
            Integer retry = historyRetryCountMap.get(baseNewUrl);
            if (retry == null) {
                return false;
            }
            return retry >= maxRetries;
        } catch (Exception e) {
            // 解析失败
            return true;
        }
    }

    @JavascriptInterface
    public void clearRecord() {
        historyRetryCountMap.clear();
    }

    /** 避免反斜杠、单引号破坏 evaluateJavascript 内单引号包裹的 JS 字符串 */
    private String escapeJsSingleQuoted(String message) {
        if (message == null) {
            return "";
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again; for example, it's becomes it\'s.
        return message.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    private void evaluateJavascript(final String callBackID, final String message) {
        // post queues the call on the view's message queue, so evaluateJavascript runs on the
        // thread that owns the WebView even when a network callback arrives on another thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                MCLog.d(TAG, "native调h5 evaluateJavascript javascript:" + callBackID + "(" + message + ")");
                final String escaped = escapeJsSingleQuoted(message);
                // The message is wrapped in single quotes, so the page function always receives
                // one string argument.
                webView.evaluateJavascript("javascript:" + callBackID + "('" + escaped +"')", null);
            }
        });
    }

    /**
     * 执行网络请求，且判断最大的重试次数
     */
    private void executeRequestPost(final String newUrl, final String jsonBody, final String callback) {
        String domain = getDomain(newUrl);
        // An unparsable URL returns here before any counter is touched, so no retry is started for
        // it.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        final String baseNewUrl = newUrl.replace(domain, "");
        if (historyRetryCountMap.get(baseNewUrl) != null) {
            final Integer count = historyRetryCountMap.get(baseNewUrl);
            // A retry starts only while the count is below maxRetries, but the count is
            // incremented either way, so it keeps growing after the limit.
            if (count == null || count < maxRetries) {
                new DOHUtils(MCApiFactory.getMCApi().getContext(), new DOHUtils.ICallBack() {
                    @Override
                    public void callBack(String pay, String doh) {
                        MCLog.e(TAG, "重新触发请求 count = " + String.valueOf(count) + " url = " + newUrl + ">>>>>jsonBody = " + jsonBody + ">>>>callback=" + callback);
                        if (TextUtils.isEmpty(doh)) {
                            return;
                        }
                        // The retry goes back through post, so it is rewritten, counted and
                        // possibly retried again like any other request.
                        post(upDoMainUrl(newUrl, domain, doh), jsonBody, callback);
                    }
                });
            }
            //已存在
            historyRetryCountMap.put(baseNewUrl, count == null ? 1 : count + 1);
        } else {
            historyRetryCountMap.put(baseNewUrl, 1);
            new DOHUtils(MCApiFactory.getMCApi().getContext(), new DOHUtils.ICallBack() {
                @Override
                public void callBack(String pay, String doh) {
                    if (TextUtils.isEmpty(doh)) {
                        return;
                    }
                    MCLog.e(TAG, "重新触发请求 count = " + String.valueOf(0) + "  url = " + newUrl + ">>>>>jsonBody = " + jsonBody + ">>>>callback=" + callback);
                    try {
                        // Only the first failure of a path saves the returned values, which makes
                        // later checkUrl calls use the new domain.
                        SharedPreferencesUtils.getInstance().setDOHApi(webView.getContext(), doh);
                        SharedPreferencesUtils.getInstance().setDOHPay(webView.getContext(), pay);
                    } catch (Exception e) {
                        // 保存DOH/DOP 失败
                    }
                    post(upDoMainUrl(newUrl, domain, doh), jsonBody, callback);
                }
            });
        }
    }

    //拼接新的doh拼接的域名
    public String upDoMainUrl(String url, String baseUrl, String doMain) {
       // String.replace swaps every occurrence of baseUrl, not just the prefix.
       return url.replace(baseUrl, doMain);
    }

    // 解析mideWareUrl为域名，返回 协议://主机[:端口]，解析失败返回空串
    public String getDomain(String mideWareUrl) {
        try {
            URL url = new URL(mideWareUrl);
            String protocol = url.getProtocol();
            String host = url.getHost();
            int port = url.getPort();            // -1 if not explicitly set
            // 构建基础的协议和域名部分
            String baseUrl = protocol + "://" + host;
            // 如果有端口号，则追加端口号
            if (port != -1) {
                baseUrl += ":" + port;
            }
            return baseUrl;
        } catch (Exception e) {
            // 解析失败
            return "";
        }
    }

}
