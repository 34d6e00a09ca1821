/*
 * Holds the logged-in user in memory: a login replaces the ChannelAndGameinfo, the token and the
 * small-account id, and a logout resets all three. Logout is local and immediate, and the server
 * request's response is ignored, so the user is cleared, the logout flag saved and the floating
 * view stopped even if that request fails.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.app.AlertDialog;

import com.weldatra.open.FlagControl;
import com.weldatra.open.LogoutCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前登录用户；账号为空即未登录
 */
public class PersonalCenterModel {
    private static final PersonalCenterModel instance = new PersonalCenterModel();
    /**
     * Public and replaced on every login and logout, so callers holding the old object keep its
     * stale data.
     */
    public ChannelAndGameinfo channelAndGame = new ChannelAndGameinfo();
    private String token;
    private String smallAccountUserID;

    public static PersonalCenterModel getInstance() {
        return instance;
    }

    public void setUserLogin(UserLogin userLogin) {
        // A fresh object for each login ensures that no field from the previous user survives.
        channelAndGame = new ChannelAndGameinfo();
        channelAndGame.setAccount(userLogin.getUserName());
        channelAndGame.setUser_id(userLogin.getAccountUserId());
        channelAndGame.setAge_status(userLogin.getAgeStatus());
        token = userLogin.getToken();
        // Only the first small account's id is kept; it is null when the list is null or empty, as
        // after native login, which passes an empty list.
        smallAccountUserID = userLogin.getSmallAccountList() == null || userLogin.getSmallAccountList().isEmpty()
                ? null : userLogin.getSmallAccountList().get(0).getSmallUserId();
    }

    public String getAccount() {
        return channelAndGame.getAccount();
    }

    public String getUserId() {
        return channelAndGame.getUser_id();
    }

    public String getToken() {
        return token;
    }

    public String getSmallAccountUserID() {
        return smallAccountUserID;
    }

    /** 注销：通知服务端，清掉当前用户，关闭悬浮球，回调 1 */
    public void clearUserLoginInfo(Activity activity, LogoutCallback callback) {
        // User id and token are read before clearing, so the request carries the session being
        // closed.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", getUserId());
        map.put("token", token);
        RequestUtil.post(MCHConstant.getInstance().getLogout(), map, (code, msg, data) -> {
        });
        channelAndGame = new ChannelAndGameinfo();
        token = null;
        smallAccountUserID = null;
        FlagControl.isLogin = false;
        // MCHLoginActivity sets this back to false on the next successful login.
        SharedPreferencesUtils.getInstance().setIsLogout(activity, true);
        MCApiFactory.getMCApi().stopFloating(activity);
        if (callback != null) {
            // The callback receives 1 whatever the server answers.
            callback.logoutResult(1);
        }
    }

    /** 确认后注销 */
    public void clearUserLoginInfoShowDialog(final Activity activity, final LogoutCallback callback) {
        // Only the positive button logs out; cancel just closes the dialog, and the callback never
        // fires.
        new AlertDialog.Builder(activity)
                .setMessage("确定要注销当前账号吗？")
                .setPositiveButton("注销", (dialog, which) -> clearUserLoginInfo(activity, callback))
                .setNegativeButton("取消", null)
                .show();
    }
}
