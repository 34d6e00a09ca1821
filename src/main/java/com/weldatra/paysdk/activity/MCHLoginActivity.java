/*
 * Sends account and password to the login endpoint and routes the outcome to LoginModel: a failure
 * shows a toast and then calls loginFail, and a success clears the logout and third-party flags
 * before calling loginSuccess with saving and notice both on. Auto-login differs only in first
 * showing the login floating view for the account.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Context;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.ToastUtil;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 原生账号登录：用账号密码请求登录接口（自动登录也走这里），结果交给 LoginModel
 */
public class MCHLoginActivity extends Activity {

    public MCHLoginActivity() {
    }

    /**
     * Lets the class be used as a plain object: attaching the given context gives it a base
     * context without the activity ever being started.
     */
    public MCHLoginActivity(Context context) {
        attachBaseContext(context);
    }

    public void startUserLogin(final String account, final String password, final Context ctx, final boolean isAutoLogin) {
        if (isAutoLogin) {
            MCApiFactory.getMCApi().startLoginFloating(ctx, account);
        }
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        // Code 200 together with a data object is the only success path; every other response
        // counts as a failure.
        RequestUtil.post(MCHConstant.getInstance().getUserLogin(), map, (code, msg, data) -> {
            if (code != 200 || data == null) {
                // An empty server message falls back to a fixed login-failure text.
                ToastUtil.show(ctx, msg.isEmpty() ? "登录失败" : msg);
                LoginModel.instance().loginFail();
                return;
            }
            // Marks the session as neither logged out nor a third-party login before LoginModel
            // publishes the result.
            SharedPreferencesUtils.getInstance().setIsLogout(ctx, false);
            SharedPreferencesUtils.getInstance().setIsThreeLogin(ctx, false);
            // Saving stores the typed password for later auto-login; the notice flag also loads
            // the floating configuration.
            LoginModel.instance().loginSuccess(true, true, toUserLogin(account, password, data));
        });
    }

    private static UserLogin toUserLogin(String account, String password, JSONObject data) {
        UserLogin userLogin = new UserLogin();
        userLogin.setUserName(account);
        userLogin.setPassword(password);
        userLogin.setLoginStatus("1");
        // optString and optBoolean give "" or false for absent keys, so a response without user_id
        // still reaches loginSuccess, with an empty id.
        userLogin.setAccountUserId(data.optString("user_id"));
        userLogin.setToken(data.optString("token"));
        userLogin.setInvite_code(data.optString("invite_code"));
        userLogin.setBindMail(data.optBoolean("bindMail"));
        userLogin.setAgeStatus(data.optString("age_status"));
        // Native login has no small accounts, so PersonalCenterModel ends up with a null
        // smallAccountUserID.
        userLogin.setSmallAccountList(new ArrayList<>());
        return userLogin;
    }
}
