/*
 * Connects the game to the SDK returned by MCApiFactory.getMCApi() for startup, login, logout,
 * payment, role upload and an email-binding screen. Game requests arrive as JSON strings and are
 * copied into SDK objects. Results go back to the game as named string events through SdkManager's
 * listener. init must run first: it stores the Activity that every other call uses. It also starts
 * a callback chain that registers the logout handler and then reports onTbbInitSuccess.
 */
package com.evmerio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.weldatra.open.GPUserResult;
import com.weldatra.open.GameConfig;
import com.weldatra.open.IGPUserObsv;
import com.weldatra.open.InitGameGuldenCallback;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.open.RoleInfo;
import com.weldatra.paysdk.activity.CommitWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TbbSdk {
    private static final String TAG = "TbbSdk";

    /**
     * volatile makes the fully built instance visible to other threads, and the second null check
     * inside the lock stops two threads from both creating one.
     */
    private volatile static TbbSdk Instance = null;

    public static TbbSdk getInstance() {
        if (Instance == null) {
            synchronized (TbbSdk.class) {
                if (Instance == null) {
                    Instance = new TbbSdk();
                }
            }
        }
        return Instance;
    }

    /**
     * Set only by init; login, logout and pay pass it to the SDK unchecked, while openBindEmail
     * returns early when it is null.
     */
    private Activity mActivity = null;
    private boolean isInited = false;

    /*需要初始化参数*/
    private int gameId = 45;

    /**
     * Startup is not finished when this returns; the SDK later calls initSheildCallback, which
     * continues the chain. A null or empty language falls back to "zh_CN".
     */
    public void init(Activity activity, String language) {
        this.mActivity = activity;
        GameConfig gameConfig = new GameConfig.Builder()
                .gameid(gameId)
                .cid("sg_b")
                .defaultChannel("FX_B1")
                .gamename("Last War(安卓版)")
                .gameappid("YOUR_GAME_APP_ID")
                .gameurl("https://api.sdkhost.example") //api接口地址
                .payurl("https://api.sdkhost.example") //充值接口地址
                .loginurl("https://api.sdkhost.example") //登录接口地址
                .domain("_dnsauth.gamedns.example")
                .language((language == null || language.isEmpty())? "zh_CN" : language)
                .build();
        MCApiFactory.getMCApi()
                .setContext(mActivity)
                .setInitGameGuldenCallback(initSheildCallback, gameConfig,false,false);
    }

    public void login() {
        MCApiFactory.getMCApi().startlogin(mActivity, loginResult());
    }

    public void logout() {
        // When logged in, loginout runs, and the logout callback registered during startup then
        // sends onSwitchSdkAccount to the game.
        if (!MCApiFactory.getMCApi().isLogin()) {
            Log.d(TAG, "尚未登录, 无需退出登录!");
            return;
        }
        MCApiFactory.getMCApi().loginout(mActivity);
    }

    public void pay(String jsonData) {
        if (jsonData == null || jsonData.isEmpty()) {
            Log.e(TAG, "jsonData is null in payment");
            return;
        }
        Log.d(TAG, "Start Purchase Flow..." + jsonData);

        try {
            // Missing keys take defaults, so {"price":6} yields amount 6.0f, currency "CNY" and
            // empty strings elsewhere; malformed JSON goes to the catch and only prints a stack
            // trace.
            JSONObject json = new JSONObject(jsonData);
            OrderInfo oif = new OrderInfo();
            oif.setRoleId(json.optString("roleId", ""));           // 角色ID
            oif.setRoleName(json.optString("roleName", ""));       // 角色名
            oif.setRoleLevel(json.optString("roleLevel", ""));     // 玩家角色等级
            oif.setGameServerId(json.optString("server_id", ""));  // 区服 ID
            oif.setServerName(json.optString("server_name", ""));  // 区服 名称
            oif.setAmount((float) json.optDouble("price", 0.0));    // 支付金额
            oif.setCurrencyType(json.optString("currencyType", "CNY")); // 币种类型
            oif.setProductName(json.optString("title", ""));       // 商品名字
            oif.setProductDesc(json.optString("body", ""));        // 道具描述
            // The names cross here: extra_param fills setExtendInfo and order_sn fills
            // setExtra_param.
            oif.setExtendInfo(json.optString("extra_param", ""));  // 客户端开发者保留字段
            oif.setExtra_param(json.optString("order_sn", ""));    // 服务器开发者保留字段

            // The outcome is only logged; no event reaches the game, since the SDK reports the
            // order to the server.
            MCApiFactory.getMCApi().pay(mActivity, oif, resultcode -> {
                if (resultcode.equals("0")) {
                    Log.i(TAG, "tbb支付成功! SDK将直接通知服务器校验发货, 客户端不用再关注了!");

                } else {
                    Log.i(TAG, "tbb支付失败!");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadRole (String jsonData) {
        if (jsonData == null || jsonData.isEmpty()) {
            Log.e(TAG, "jsonData is null in uploadRole");
            return;
        }
        Log.d(TAG, "Start uploadRole Flow..." + jsonData);

        try {
            JSONObject json = new JSONObject(jsonData);
            RoleInfo r = new RoleInfo();
            // Role upload reads camelCase serverId and serverName, not pay's server_id and
            // server_name, and maps power to the combat value.
            r.setRoleId(json.optString("roleId", ""));
            r.setRoleName(json.optString("roleName", ""));
            r.setRoleLevel(json.optString("roleLevel", ""));
            r.setRoleCombat(json.optString("power", ""));
            r.setServerId(json.optString("serverId", ""));
            r.setServerName(json.optString("serverName", ""));

            MCApiFactory.getMCApi().uploadRole(r, code -> Log.i(TAG, "tbb上传结果:" + code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开绑定邮箱界面
     */
    public void openBindEmail() {
        if (mActivity == null) {
            Log.e(TAG, "openBindEmail: activity is null");
            return;
        }
        // Posted to the UI thread because the SDK floating view and startActivity are UI work; any
        // exception is logged and swallowed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MCApiFactory.getMCApi().startFloating(mActivity);

                    // The screen to show is chosen by the "pach" extra set to "navToBindEmail".
                    mActivity.startActivity(new Intent(mActivity, CommitWebViewActivity.class)
                        .putExtra("pach", "navToBindEmail"));
                } catch (Exception e) {
                    Log.e(TAG, "openBindEmail failed: " + e.getMessage());
                }
            }
        });
    }

    /*盾的初始化*/
    private InitGameGuldenCallback initSheildCallback = new InitGameGuldenCallback() {
        @Override
        public void intResult(int resultCode) {
            // resultCode is only logged; the chain goes on whatever its value.
            Log.d(TAG, "盾的初始化回调: resultCode=" + resultCode);

            // Registered before init so that logouts after startup reach logoutResult; init's
            // completion callback then runs initResult.
            MCApiFactory.getMCApi().initLogoutCallback(integer -> {
                Log.d(TAG, "注销成功");
                logoutResult();
            });

            MCApiFactory.getMCApi().init(mActivity, false, () -> initResult());
        }
    };

    private void initResult() {
        isInited = true;
        // If no listener is registered yet, the success event is dropped, although isInited is
        // still set.
        SdkListener sdkListener = SdkManager.getInstance().getSdkListener();
        Log.i(TAG, "tbb初始化成功!");
        if (sdkListener != null) sdkListener.SendDataToGame("onTbbInitSuccess", "");
    }

    /**
     * 登录验证接口
     */
    private IGPUserObsv loginResult() {
        Log.i(TAG, "======================> loginCallback");
        return new IGPUserObsv() {
            @Override///登录注册的回调
            public void onLoginResult(GPUserResult gpUserResult) {
                // Only -1 (logged) and 1 (forwarded) are handled; any other code is ignored.
                switch(gpUserResult.getmErrCode()){

                    case -1:
                        Log.e(TAG, "sdk登录回调: 登录失败");
                        break;
                    case 1:
                        String accountNo = gpUserResult.getAccountNo();// 用户唯一标识
                        String token = gpUserResult.getToken();
                        String inviteCode = gpUserResult.getInvite_code();
                        Log.d(TAG, "sdk登录成功, userId = " + accountNo + ", inviteCode = " + inviteCode);

                        // 处理回调, 返回用户信息等, 用户开始游戏
                        JSONObject resultJson = new JSONObject();
                        try {
                            resultJson.put("uid", accountNo);
                            resultJson.put("idToken", token);
                            resultJson.put("gameId", String.valueOf(gameId));
                            resultJson.put("inviteCode", inviteCode);
                            // This second put replaces the first, turning a null or literal "null"
                            // invite code into an empty string.
                            resultJson.put("inviteCode", (inviteCode == null || "null".equals(inviteCode)) ? "" : inviteCode);
                            resultJson.put("isBindMail", gpUserResult.isBindMail());
                            SdkListener sdkListener = SdkManager.getInstance().getSdkListener();
                            if (sdkListener != null) sdkListener.SendDataToGame("onSignInCallback", resultJson.toString());
                        } catch (JSONException e) {
                            // A JSONException is rethrown unchecked, so it propagates out of the
                            // SDK's callback.
                            throw new RuntimeException(e);
                        }
                        break;
                }

            }
        };
    }

    private void logoutResult() {
        Log.i(TAG, "tbb登出成功!");
        // Goes through SdkManager.SendDataToGame directly rather than fetching the listener and
        // null-checking it as the other events do.
        SdkManager.getInstance().SendDataToGame("onSwitchSdkAccount", "");
    }
}
