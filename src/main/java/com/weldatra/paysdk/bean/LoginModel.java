/*
 * Single exit that turns a login outcome into the game callback. loginSuccess first records the
 * user in PersonalCenterModel and sets FlagControl.isLogin, optionally saves credentials and shows
 * the success notice with floating setup, then sends a success GPUserResult; loginFail sends a
 * bare failure code. Both end in notice, which does nothing if the game has set no login callback.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;

import com.weldatra.open.FlagControl;
import com.weldatra.open.GPUserResult;
import com.weldatra.open.IGPUserObsv;
import com.weldatra.open.InitFloatingModel;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

/**
 * 登录结果的统一出口：记下用户，回调游戏的 IGPUserObsv
 */
public class LoginModel {
    private static final LoginModel instance = new LoginModel();

    public static LoginModel instance() {
        return instance;
    }

    /**
     * @param saveAccount 记住账号密码（自动登录与历史账号）
     * @param showNotice  显示登录成功通知并拉取悬浮球配置
     */
    public void loginSuccess(boolean saveAccount, boolean showNotice, UserLogin userLogin) {
        // The context comes from MCApi, not from the caller, so saving and the notice use whatever
        // activity MCApi currently holds.
        Activity activity = MCApiFactory.getMCApi().getContext();
        // Done before the callback, so any code run from onLoginResult already sees the new user
        // and isLogin set to true.
        PersonalCenterModel.getInstance().setUserLogin(userLogin);
        FlagControl.isLogin = true;
        if (saveAccount) {
            SharedPreferencesUtils.getInstance().setLoginAccount(activity, userLogin.getUserName());
            SharedPreferencesUtils.getInstance().setLoginPassword(activity, userLogin.getPassword());
            UserInfoBean bean = new UserInfoBean();
            bean.setAccount(userLogin.getUserName());
            bean.setPwd(userLogin.getPassword());
            // Besides the last-login keys above, this adds the pair to the stored history list.
            PreSharedManager.addUserInfoList(activity, bean);
        }
        if (showNotice) {
            MCApiFactory.getMCApi().startLoginSuccessFloating(activity, userLogin.getUserName());
            InitFloatingModel.getInstance().initFloating(activity);
        }
        GPUserResult result = new GPUserResult();
        result.setmErrCode(GPUserResult.USER_RESULT_LOGIN_SUCC);
        result.setAccountNo(userLogin.getAccountUserId());
        result.setToken(userLogin.getToken());
        result.setInvite_code(userLogin.getInvite_code());
        result.setBindMail(userLogin.isBindMail());
        notice(result);
    }

    /**
     * Leaves PersonalCenterModel and isLogin untouched, so any earlier session state stays as it
     * was.
     */
    public void loginFail() {
        GPUserResult result = new GPUserResult();
        result.setmErrCode(GPUserResult.USER_RESULT_LOGIN_FAIL);
        notice(result);
    }

    private void notice(GPUserResult result) {
        IGPUserObsv obsv = MCApiFactory.getMCApi().getLoginCallback();
        if (obsv != null) {
            obsv.onLoginResult(result);
        }
    }
}
