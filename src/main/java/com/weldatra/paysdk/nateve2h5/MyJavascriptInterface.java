/*
 * Connects script running in an H5 page inside a WebView to native SDK services. Page script calls
 * the @JavascriptInterface methods, usually passing a JSON string that Gson parses into JSModel or
 * an entity class, and most methods move the work onto the WebView's UI-thread queue with post().
 * Replies go back by building "javascript:callbackName(payload)", with the callback name taken
 * from the incoming JSON, and running it through evaluateJavascript, or through loadUrl in
 * netWorkError. The instance keeps the activity, the WebView, the host callback, a lazily created
 * MCPromoteUtils and the static isBackToH5 flag. Other state is read from and written to
 * SharedPreferencesUtils, PreSharedManager and singletons such as PersonalCenterModel, and
 * exceptions inside posted work are reported through ErrorLogProcess instead of being rethrown.
 */
package com.weldatra.paysdk.nateve2h5;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bririnix.smartrefresh.layout.util.DOHUtils;
import com.weldatra.open.AuthenticationResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.ToastUtil;
import com.weldatra.paysdk.Geetest.GeetestManager;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.MCPayModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserInfoBean;
import com.weldatra.paysdk.callback.OnPermission;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.dialog.HideBallDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.LoginSuccess;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.floatview.MCHFloatView;
import com.weldatra.paysdk.http.process.ErrorLogProcess;
import com.weldatra.paysdk.sign.SdkSignBridge;
import com.weldatra.paysdk.utils.AppUtils;
import com.weldatra.paysdk.utils.ChannelFlieUtils;
import com.weldatra.paysdk.utils.DeviceInfo;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.MCPromoteUtils;
import com.weldatra.paysdk.utils.PermissionsUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.SdkAppLocaleHelper;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;
import com.weldatra.paysdk.utils.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyJavascriptInterface {

    /**
     * Log tag used by most MCLog calls in this class; a few calls pass their own tag string.
     */
    private static final String TAG = "JPJavascriptInterface";
    /**
     * Host activity used for preferences, resources, intents, permissions and finishing; nearly
     * every bridge method passes it to CommonUtils.isActivityFinishing before doing any work.
     */
    private Activity activity;
    /**
     * Host hook that receives the setBaseParameters notification and the selectGallery request;
     * only selectGallery checks it for null before use.
     */
    private IJavascriptInterface callBack;
    /**
     * Single Gson instance, created in the constructor, that parses every JSON argument coming
     * from the page.
     */
    private Gson gson;
    /**
     * Target for post() and evaluateJavascript; methods that reply to the page return early when
     * it is null.
     */
    private WebView mWebView;
    /**
     * Created on the first setBaseParameters run and reused on later calls.
     */
    MCPromoteUtils mcPromoteUtils;
    /**
     * Static, so one value is shared by all bridge instances; it starts at 1 and onBackPressed
     * overwrites it with the page's enable value.
     */
    public static int isBackToH5 = 1;

    private int flgeShortVideo = -1;

    /**
     * Only stores the references; Gson is built here so parsing works from the first bridge call.
     */
    public MyJavascriptInterface(Activity activity, WebView webView, IJavascriptInterface callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.mWebView = webView;
        gson = new Gson();
    }

    /**
     * 显示Toast<br/>
     * 参数:content<br/>
     */
    @JavascriptInterface
    public void showToast(String content) {
        MCLog.w("showToast", content);
    }

    /**
     * H5调取Android获取SDK内部基本参数
     */
    @JavascriptInterface
    public void setBaseParameters(final String jsName) {
        // jsName is a JSON object whose callback field names the page function that receives the
        // parameter object.
        MCLog.w(TAG, "setBaseParameters  " + jsName);
        if (mWebView == null) {
            return;
        }
        // Work continues only when CommonUtils.isActivityFinishing returns true; the same guard
        // appears in nearly every bridge method.
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        // Bridge calls run off the UI thread, so the body is posted to the WebView, where
        // evaluateJavascript and resource access are expected to run.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSModel jsModelparam = gson.fromJson(jsName, JSModel.class);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("ipAddress", MCHConstant.getInstance().getIpAddress().replaceAll("/sdk/",""));
                    jsonObject.addProperty("payIpAddress", MCHConstant.getInstance().getPayIpAddress().replaceAll("/sdk/",""));
                    jsonObject.addProperty("game_id", ChannelAndGameInfo.getInstance().getGameId());
                    jsonObject.addProperty("game_name", ChannelAndGameInfo.getInstance().getGameName());
                    jsonObject.addProperty("refresh_uri", PreSharedManager.getString("refresh_uri", activity));
                    jsonObject.addProperty("new_channel", ChannelFlieUtils.mChannel);
                    jsonObject.addProperty("game_appid", ChannelAndGameInfo.getInstance().getGameAppId());
                    jsonObject.addProperty("language", getLanguage());
                    jsonObject.addProperty("geetest_challenge", GeetestManager.getInstance().getGeetest_challenge());
                    // "0" means portrait, and any other configuration value, including landscape
                    // or undefined, yields "1".
                    jsonObject.addProperty("currentOrientation", activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "0" : "1");
                    jsonObject.addProperty("geetest_validate", GeetestManager.getInstance().getGeetest_validate());
                    jsonObject.addProperty("geetest_seccode", GeetestManager.getInstance().getGeetest_seccode());
                    // Only the first stored entry supplies the account; a null or empty list
                    // leaves account as "".
                    LinkedList<UserInfoBean> userInfoBeanList = PreSharedManager.getUserInfoList(activity);
                    String account = "";
                    if (userInfoBeanList != null && userInfoBeanList.size() != 0) {
                        UserInfoBean userInfoBean = userInfoBeanList.getFirst();
                        account = userInfoBean.getAccount();
                    }
                    jsonObject.addProperty("account", account);
                    // The password key is always sent as an empty string, and sdk_version is
                    // always sent as the fixed value "1".
                    jsonObject.addProperty("password", "");
                    jsonObject.addProperty("sdk_version", "1");
                    String token = PersonalCenterModel.getInstance().getToken();
                    // token, user_id and small_id are added only when non-empty, so the page sees
                    // these keys as missing, not blank, when they are unset.
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.addProperty("token", token);//登陆成功的token
                    }
                    if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())) {
                        jsonObject.addProperty("user_id", PersonalCenterModel.getInstance().getUserId());//登陆成功的userId
                    }
                    if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().getSmallAccountUserID())) {
                        jsonObject.addProperty("small_id", PersonalCenterModel.getInstance().getSmallAccountUserID());//小号的userId
                    }
                    // Lazy creation means promote_id comes from the same MCPromoteUtils instance
                    // on every later call.
                    if (mcPromoteUtils == null)
                        mcPromoteUtils = new MCPromoteUtils();
                    jsonObject.addProperty("promote_id", mcPromoteUtils.getPromoteId());

                    jsonObject.addProperty("device_name", Build.BRAND + ":" + Build.MODEL);
                    // Holds the ANDROID_ID returned by getIMEI, or "" when that value is empty or
                    // the activity guard fails.
                    jsonObject.addProperty("equipment_num", getIMEI());//设备编码
                    jsonObject.addProperty("system_version", DeviceInfo.getSystemVersion());//系统版本
                    jsonObject.addProperty("isLogout", SharedPreferencesUtils.getInstance().getIsLogout(activity));
                    MCLog.d(TAG, "setBaseParameters ready");
                    if (mWebView == null) {
                        return;
                    }
                    // With callback "onParams" the script becomes "javascript:onParams({...})";
                    // the JSON object is inserted unquoted as the call's argument.
                    String formatStr = "javascript:" + jsModelparam.getCallback() + "(" + jsonObject.toString() + ")";
                    mWebView.evaluateJavascript(formatStr, null);
                    // The host is told only after the reply script has been queued.
                    callBack.setBaseParameters();
                } catch (Exception e) {
                    // Any failure here, including a null model from a null jsName, is logged, and
                    // the page gets no callback.
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * H5调取Android提供签名功能
     */
    @JavascriptInterface
    public String signConcatValues(String parms) {
        // Runs synchronously on the bridge thread, and the returned string goes straight back to
        // the calling script.
        return SdkSignBridge.signConcatValues(parms);
    }

    /**
     * H5调取Android提供实名认证功能 启动实名认证回调
     * @param jsondata  认证
     */
    @JavascriptInterface
    public void setUserInfo(final String jsondata) {
        // Unlike most methods, this one runs entirely on the bridge thread without posting to the
        // WebView.
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        MCLog.w(TAG, "实名认证 setUserInfo  " + jsondata);
        try {
            final ChannelAndGameinfo channelAndGameinfo = gson.fromJson(jsondata, ChannelAndGameinfo.class);
            // Requires age_status other than "0" and a non-empty idcard. A missing age_status
            // throws here and is caught below, so no callback is made.
            if (!channelAndGameinfo.getAge_status().equals("0") && !android.text.TextUtils.isEmpty(channelAndGameinfo.getIdcard())) {
                AuthenticationResult authenticationResult = new AuthenticationResult();
                // AgeStatus and UserBirthday are static fields, so they are shared by every
                // AuthenticationResult rather than held by this instance alone; a non-numeric
                // age_status throws NumberFormatException, which is caught below.
                AuthenticationResult.AgeStatus = Integer.valueOf(channelAndGameinfo.getAge_status());
                AuthenticationResult.UserBirthday = AppUtils.getBirthday(channelAndGameinfo.getIdcard());
                MCLog.w(TAG, "实名认证 开始回调前 ");
                // The result is delivered only if the integrating app has registered a real-name
                // callback; otherwise the parsed values are simply left in the static fields.
                if (MCApiFactory.getMCApi().getRealNameAuthenticationCallback() != null) {
                    MCLog.w(TAG, "实名认证 开始回调  ");
                    MCApiFactory.getMCApi().getRealNameAuthenticationCallback().authenticationResult(authenticationResult);
                }
            }
        } catch (Exception e) {
            new ErrorLogProcess(activity).post("" + e.getMessage());
        }
    }

    /**
     * 登陆成功
     */
    @JavascriptInterface
    public void loginSuccess(final String pam) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        MCLog.w(TAG, "loginSuccess");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginSuccess user_loginSuccess = gson.fromJson(pam, LoginSuccess.class);
                    // Success needs all three conditions: loginStatus exactly "1", a non-empty
                    // token and a non-empty user_id. Anything else goes to loginFail.
                    if ("1".equals(user_loginSuccess.getLoginStatus()) && !TextUtils.isEmpty(user_loginSuccess.getToken()) && !TextUtils.isEmpty(user_loginSuccess.getUser_id())) {
                        UserLogin userLogin = new UserLogin();
                        userLogin.setUserName(user_loginSuccess.getAccount());
                        userLogin.setPassword(user_loginSuccess.getPassword());
                        userLogin.setLoginStatus("1");
                        userLogin.setLoginMsg(user_loginSuccess.getMsg());
                        userLogin.setAccountUserId(user_loginSuccess.getUser_id());
                        userLogin.setInvite_code(user_loginSuccess.getInvite_code());
                        userLogin.setBindMail(user_loginSuccess.isBindMail());
                        userLogin.setToken(user_loginSuccess.getToken());
                        userLogin.setExtra_param(user_loginSuccess.getExtra_param());
                        userLogin.setAgeStatus(user_loginSuccess.getAge_status());
                        userLogin.setBirthday(user_loginSuccess.getBirthday());
                        userLogin.setIsOpenSmallAccount(user_loginSuccess.getIs_open_small_account());
                        List<UserLogin.SmallAccountEntity> entityList = new ArrayList<>();
                        // A null small_list produces an empty list, so setSmallAccountList never
                        // receives null.
                        if (user_loginSuccess.getSmall_list() != null) {
                            for (int i = 0; i < user_loginSuccess.getSmall_list().size(); i++) {
                                UserLogin.SmallAccountEntity userList = new UserLogin.SmallAccountEntity();
                                userList.setSmallNickname(user_loginSuccess.getSmall_list().get(i).getNickname());
                                userList.setSmallUserId(user_loginSuccess.getSmall_list().get(i).getSmall_id());
                                entityList.add(userList);
                            }
                        }
                        userLogin.setSmallAccountList(entityList);
                        // Credentials and the logout and IsThreeLogin flags are saved before
                        // LoginModel is notified, so listeners reading preferences see the new
                        // session.
                        SharedPreferencesUtils.getInstance().setLoginAccount(activity, user_loginSuccess.getAccount());
                        SharedPreferencesUtils.getInstance().setLoginPassword(activity, user_loginSuccess.getPassword());
                        SharedPreferencesUtils.getInstance().setIsLogout(activity, false);
                        SharedPreferencesUtils.getInstance().setIsThreeLogin(activity, false);
                        LoginModel.instance().loginSuccess(true, true, userLogin);
                    } else {
                        LoginModel.instance().loginFail();
                    }
                } catch (Exception e) {
                    // A parse failure ends up here, so neither loginSuccess nor loginFail is
                    // called on LoginModel.
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * 退出登陆
     */
    @JavascriptInterface
    public void loginout() {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.w(TAG, "loginout    ");
                    // finish() only schedules teardown, so the same activity reference is still
                    // valid when passed to the logout call right after.
                    activity.finish();
                    MCApiFactory.getMCApi().loginout(activity);
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * 支付回调
     */
    @JavascriptInterface
    public void gotoPayCallBack(final String pay) {
        // Forwards the raw string unparsed and without the guards used elsewhere, on the bridge
        // thread.
        MCPayModel.Instance().getPck().callback(pay);
    }


    /**
     * 浮球隐藏不隐藏的设置
     */
    @JavascriptInterface
    public void setIsHiddenOrb(final String json) {
        // Works without the WebView, so there is no null check on it; isHidden is saved on the
        // bridge thread and nothing is sent back to the page.
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        final JSModel jsModel = gson.fromJson(json, JSModel.class);
        SharedPreferencesUtils.getInstance().setIsHiddenOrb(activity, jsModel.isHidden());
    }

    /**
     * 获取浮球隐藏不隐藏
     */
    @JavascriptInterface
    public void getIsHiddenOrb(final String json) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        // Replies with {"isHidden":true} or {"isHidden":false} from the saved preference.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSModel jsModel = gson.fromJson(json, JSModel.class);
                    boolean isHiddenOrb = SharedPreferencesUtils.getInstance().getIsHiddenOrb(activity);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("isHidden", isHiddenOrb);
                    String formatStr = "javascript:" + jsModel.getCallback() + "(" + jsonObject.toString() + ")";
                    mWebView.evaluateJavascript(formatStr, null);
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * 切换页面横竖屏的时候区分屏幕的方向
     */
    @JavascriptInterface
    public void checkOrientation(final String json) {
        MCLog.w(TAG, "checkOrientation    " + json);
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSModel jsModel = gson.fromJson(json, JSModel.class);

                    // Check if activity is in full-screen mode
                    boolean isFullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                    // The orientation is changed only while the window has FLAG_FULLSCREEN set;
                    // otherwise the request is only logged.
                    if (isFullScreen) {
                        // 0 selects portrait, and every other value, such as 1 or 2, selects
                        // landscape.
                        if (jsModel.getOrientation() == 0) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else {
                        // Handle the case where the activity is not in full-screen mode
                        // Log or show an error message
                        Log.e("OrientationError", "Cannot set orientation: Activity is not in full-screen mode");
                    }
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * Replies with a JSON array holding one {account, password} object per stored entry, in list
     * order; a null or empty list gives "[]".
     */
    @JavascriptInterface
    public void getHistoryAccount(final String jsName) {
        MCLog.w(TAG, "getHistoryAccount    " + jsName);
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSModel jsModel = gson.fromJson(jsName, JSModel.class);
                    LinkedList<UserInfoBean> userInfoBeanList = PreSharedManager.getUserInfoList(activity);

                    JsonArray jsonArray = new JsonArray();

                    if (userInfoBeanList != null && userInfoBeanList.size() != 0) {
                        for (UserInfoBean userInfoBean : userInfoBeanList
                        ) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("account", userInfoBean.getAccount());
                            jsonObject.addProperty("password", userInfoBean.getPwd());
                            jsonArray.add(jsonObject);
                        }
                    }
                    // Logs only the number of accounts, not their contents.
                    MCLog.e(TAG, "javascript:" + jsModel.getCallback() + "(" + jsonArray.size() + " accounts)");
                    mWebView.evaluateJavascript("javascript:" + jsModel.getCallback() + "(" + jsonArray.toString() + ")", null);
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * H5调取Android获取DNS服务器IP
     */
    @JavascriptInterface
    public void netWorkError(final String jsName) {
        // Asks DOHUtils for fresh server addresses and passes them to the page callback named in
        // jsName.
        MCLog.w(TAG, "netWorkError    " + jsName);
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        // DOHUtils reports its result through callBack. Its first argument is the payment address
        // and its second the login address, which map to payIpAddress and ipAddress below.
        new DOHUtils(activity, new DOHUtils.ICallBack() {
            @Override
            public void callBack(final String paymain, final String loginmain) {
                // The callback thread is not controlled here, so the reply is posted to the
                // WebView before touching it.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // jsName is parsed only after the address lookup returns, so malformed
                            // input is detected late and just logged.
                            final JSModel jsModelparam = gson.fromJson(jsName, JSModel.class);
                            final JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("ipAddress", loginmain);
                            jsonObject.addProperty("payIpAddress", paymain);
                            // Uses loadUrl with a javascript: URL instead of evaluateJavascript,
                            // unlike the other replies.
                            mWebView.loadUrl("javascript:" + jsModelparam.getCallback() + "(" + jsonObject + ")");
                        } catch (Exception e) {
                            new ErrorLogProcess(activity).post("" + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Feeds the "language" field of setBaseParameters with the key that SdkAppLocaleHelper
     * resolves for the activity.
     */
    private String getLanguage() {
        return SdkAppLocaleHelper.resolveAppLanguageKey(activity);
    }

    /**
     * H5切换了多语言，通知SDK
     *
     * @param language H5传入的语言标识
     */
    @JavascriptInterface
    public void setLanguage(String language) {
        // A null or empty value is ignored; this method skips the isActivityFinishing guard and
        // checks only that activity is not null.
        if (TextUtils.isEmpty(language)) {
            return;
        }
        MCLog.d(TAG, "setLanguage language = " + language);
        // The page value is normalized before it is saved, so preferences hold only the SDK's own
        // key form.
        final String normalized = SdkAppLocaleHelper.normalizeAppLanguageKey(language);
        final Activity act = activity;
        if (act == null) {
            return;
        }
        // Saved through the application context, so the write does not depend on the activity
        // surviving the recreate.
        SharedPreferencesUtils.getInstance().setLanguage(act.getApplicationContext(), normalized);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // recreate() is skipped once the activity is finishing or destroyed; failures
                // during recreate are logged, not thrown.
                if (act.isFinishing() || act.isDestroyed()) {
                    return;
                }
                try {
                    act.recreate();
                } catch (Exception e) {
                    MCLog.e("MyJavascriptInterface", "setLanguage recreate: " + e);
                }
            }
        });
    }

    @JavascriptInterface
    public void selectGallery(final String json) {
        MCLog.w(TAG, "selectGallery>>>>" + json);
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        final JSModel jsModel = gson.fromJson(json, JSModel.class);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callBack != null) {
                        callBack.selectGallery(jsModel.getCallback());
                    }
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });

    }

    @JavascriptInterface
    public void deleteHistoryAccountWithAccount(final String account) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        MCLog.w(TAG, "deleteHistoryAccountWithAccount    " + account);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSModel jsModel = gson.fromJson(account, JSModel.class);
                    PreSharedManager.removeAndSaveUserInfoList(activity, jsModel.getAccount());
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    @JavascriptInterface
    public void setIsShowFloatView(final String status) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.w(TAG, "setIsShowFloatView    " + status);
                    if (android.text.TextUtils.equals(status, "1")) {
                        MCHFloatView.getInstance(activity).show();
                    } else {
                        MCApiFactory.getMCApi().stopFloating(activity);
                        HideBallDialog.IsShow = false;
                        ToastUtil.show(activity, "浮球隐藏成功！");
                    }
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     *  关闭H5页面
     */
    @JavascriptInterface
    public void finishWebView() {
        // Calls finish() directly on the bridge thread; any exception is swallowed without
        // logging.
        try {
            if (!CommonUtils.isActivityFinishing(activity)) {
                return;
            }
            activity.finish();
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void setAutoLogin(final String flag) {
        MCLog.w(TAG, "setAutoLogin    " + flag);
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        // Only the exact string "1" enables auto login; "true", "0" or null all disable it.
        SharedPreferencesUtils.getInstance().setAutoLogin(activity, android.text.TextUtils.equals(flag, "1"));
    }

    @JavascriptInterface
    public void getAutoLogin(final String params) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.w(TAG, "getAutoLogin    " + params);
                    JSModel jsModel = gson.fromJson(params, JSModel.class);
                    MCLog.w(TAG, "getAutoLogin    " + "javascript:" + jsModel.getCallback() + "(" + (SharedPreferencesUtils.getInstance().getAutoLogin(activity) ? "1" : "0") + ")");
                    mWebView.evaluateJavascript("javascript:" + jsModel.getCallback() + "(" + (SharedPreferencesUtils.getInstance().getAutoLogin(activity) ? "1" : "0") + ")", null);
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });

    }

    /**
     * 复制到剪贴板
     *
     * @param params
     */
    @JavascriptInterface
    public void copyToClipboard(final String params) {
        // Copies the content field of the JSON argument through CommonUtils.
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.e(TAG, "copyToClipboard>>>>" + params);
                    JSModel jsModel = gson.fromJson(params, JSModel.class);
                    CommonUtils.copyToClipboard(activity, jsModel.getContent());
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取剪贴板数据
     *
     * @param params
     */
    @JavascriptInterface
    public void getClipboardData(final String params) {
        // Replies with whatever CommonUtils.getClipboardData returns.
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.e(TAG, "：getClipboardData>>>>");
                    JSModel jsModel = gson.fromJson(params, JSModel.class);
                    // The clipboard string is placed into the call as-is, without quotes or JSON
                    // encoding.
                    mWebView.evaluateJavascript("javascript:" + jsModel.getCallback() + "(" + CommonUtils.getClipboardData(activity) + ")", null);
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    @JavascriptInterface
    public void openUrlBySystem(final String params) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.e(TAG, "openUrlBySystem>>>>" + params);
                    JSModel jsModel = gson.fromJson(params, JSModel.class);
                    Uri uri = Uri.parse(jsModel.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    @JavascriptInterface
    public void share(final String params) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.e(TAG, "share>>>>" + params);
                    JSModel jsModel = gson.fromJson(params, JSModel.class);
                    if (!android.text.TextUtils.isEmpty(jsModel.getContent()) && !android.text.TextUtils.isEmpty(jsModel.getImage())) {
                        ShareUtils.shareImageAndText(activity, jsModel.getImage(), jsModel.getContent());
                    } else if (!android.text.TextUtils.isEmpty(jsModel.getContent())) {
                        ShareUtils.shareText(activity, jsModel.getContent());
                    } else if (!TextUtils.isEmpty(jsModel.getImage())) {
                        ShareUtils.shareImage(activity, jsModel.getImage());
                    }
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    @JavascriptInterface
    public void httpGet(String params) {

    }

    @JavascriptInterface
    public void httpPost(String params) {

    }

    @JavascriptInterface
    public void uploadRole() {

    }

    @JavascriptInterface
    public void saveImage(final String jsName) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                MCLog.d(TAG, "saveImage " + jsName);
                final JSModel toNativeData = gson.fromJson(jsName, JSModel.class);
                // A null model or empty base64 reports failure at once; with a null model there is
                // no callback name, so nothing reaches the page.
                if (toNativeData == null || TextUtils.isEmpty(toNativeData.getBase64())) {
                    notifySaveImageResult(toNativeData != null ? toNativeData.getCallback() : null, false);
                    return;
                }
                // From Android 10 the MediaStore path needs no storage permission; from 6.0 up to
                // 9 both storage permissions are checked at runtime; below 6.0 they are granted at
                // install, so saving proceeds directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveAndroidImage(toNativeData);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        try {
                            PermissionsUtils.with(activity)
                                    .permission(PermissionsUtils.STORAGE)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            // Saving starts only when every requested permission
                                            // was granted.
                                            if (isAll) {
                                                saveAndroidImage(toNativeData);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            notifySaveImageResult(toNativeData.getCallback(), false);
                                        }
                                    });
                        } catch (Throwable tr) {
                            // A failure of the permission helper itself is logged and reported to
                            // the page as a failed save.
                            MCLog.e(TAG, "saveImage permission request failed: " + tr.getMessage());
                            new ErrorLogProcess(activity).post("saveImage permission request failed: " + tr.getMessage());
                            notifySaveImageResult(toNativeData.getCallback(), false);
                        }
                    } else {
                        saveAndroidImage(toNativeData);
                    }
                } else {
                    saveAndroidImage(toNativeData);
                }
            }
        });
    }

    private void saveAndroidImage(final JSModel toNativeData) {
        try {
            // A data-URL prefix is dropped by keeping the text after the first comma, so
            // "data:image/png;base64,iVBOR..." decodes from "iVBOR...". Invalid Base64 throws and
            // is reported as failure below.
            byte[] imageBytes = Base64.decode(toNativeData.getBase64().contains(",") ? toNativeData.getBase64().split(",")[1] : toNativeData.getBase64(), Base64.DEFAULT);
            // Decoding happens on the calling thread, while bitmap decoding and file writing run
            // on a new thread to keep them off the UI thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    saveImageToGallery(imageBytes, toNativeData.getCallback());
                }
            }.start();
        } catch (Exception e) {
            new ErrorLogProcess(activity).post("" + e.getMessage());
            notifySaveImageResult(toNativeData.getCallback(), false);
        }
    }

    @JavascriptInterface
    public void onBackPressed(final String json) {
        MCLog.w(TAG, "onBackPressed    " + json);
        final JSModel jsModel = gson.fromJson(json, JSModel.class);
        isBackToH5 = jsModel.getEnable();
    }

    /**
     * 查询是否第一次登录该游戏
     *
     * @param params
     */
    @JavascriptInterface
    public void getFirstLogin(final String params) {
        if (mWebView == null) {
            return;
        }
        if (!CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MCLog.d(TAG, "：getFirstLogin>>>>" + params);
                    JSModel jsModel = gson.fromJson(params, JSModel.class);
                    String status = SharedPreferencesUtils.getInstance().getFirstLogin(activity, jsModel.getAccount());
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("status", status);//0:未登录 1:登录过
                    mWebView.evaluateJavascript("javascript:" + jsModel.getCallback() + "(" + jsonObject + ")", null);
                    // The read comes before this write, so the first query for an account returns
                    // its earlier value and later queries return "1". Swapping the order would
                    // make every reply "1".
                    SharedPreferencesUtils.getInstance().setFirstLogin(activity, jsModel.getAccount(), "1");
                } catch (Exception e) {
                    new ErrorLogProcess(activity).post("" + e.getMessage());
                }
            }
        });
    }

    /**
     * 退出应用
     */
    @JavascriptInterface
    public void exit() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, then the process kills itself.
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.finishAffinity();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if killProcess returns; the catch block also ends the process, so exit
            // never returns normally.
            System.exit(0);        //非正常退出
        } catch (Exception e) {
            System.exit(0);
        }
    }

    /**
     * Returns the ANDROID_ID, or "" when the guard fails or the setting is empty.
     */
    private String getIMEI() {
        if (!CommonUtils.isActivityFinishing(activity)) {
            return "";
        }
        String imei = "";
        String androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!android.text.TextUtils.isEmpty(androidId)) {
            imei = androidId;
        }
        return imei;
    }


    /**
     * 将图片保存到相册
     *
     * @param imageBytes
     * @param callback H5保存图片回调的方法名
     */
    private void saveImageToGallery(byte[] imageBytes, String callback) {
        boolean isSuccess = false;
        Uri imageUri = null;
        OutputStream fos = null;

        // 解码图片
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        // Bytes that are not a decodable image give a null bitmap and an immediate failure result.
        if (bitmap == null) {
            notifySaveImageResult(callback, false);
            return;
        }

        // The timestamp keeps names distinct, in the form IMG_<millis>.png.
        String fileName = "IMG_" + System.currentTimeMillis() + ".png";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 及以上使用 MediaStore
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // IS_PENDING 1 hides the new entry from other apps until its bytes are written.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                // If insert returns null, nothing is written and the result stays a failure.
                if (imageUri != null) {
                    fos = activity.getContentResolver().openOutputStream(imageUri);
                    if (fos != null) {
                        // For PNG the quality argument of 100 has no effect, because the format is
                        // lossless.
                        isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    contentValues.clear();
                    // The pending flag is cleared after the write attempt, whether or not compress
                    // succeeded.
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    activity.getContentResolver().update(imageUri, contentValues, null, null);
                }
            } else {
                // Android 10 以下使用传统文件存储
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                File imageFile = new File(imagePath, fileName);
                fos = new FileOutputStream(imageFile);
                isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                // 通知媒体库更新
                imageUri = Uri.fromFile(imageFile);
                final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(imageUri);
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // can see it.
                activity.sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            new ErrorLogProcess(activity).post("" + e.getMessage());
            isSuccess = false;
        } finally {
            // The stream is flushed and closed in every case, and errors while closing are
            // ignored.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
            }
            // The bitmap is recycled whether or not saving worked, so it must not be used after
            // this point.
            bitmap.recycle();
        }

        // 通知H5保存结果
        notifySaveImageResult(callback, isSuccess && imageUri != null);
    }

    /**
     * Safe to call from any thread because the reply is posted; a missing WebView or empty
     * callback name means nothing is sent.
     */
    private void notifySaveImageResult(final String callback, final boolean success) {
        if (mWebView == null || TextUtils.isEmpty(callback)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject jsonObject = new JsonObject();
                    // The page receives {"res":"1"} on success and {"res":"0"} otherwise.
                    jsonObject.addProperty("res", success ? "1" : "0");
                    mWebView.evaluateJavascript("javascript:" + callback + "(" + jsonObject + ")", null);
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public boolean isDebug(){
        return DOHUtils.isDebug;
    }

}
