/*
 * Fetches floating-icon settings from the server and applies them. initFloating keeps the context
 * and posts an InitFloatingProcess request with the handler. Message 112 carries an InitBean,
 * which handFloating stores in PreSharedManager before the icon is started or stopped; message 113
 * is only logged. initFloating must run before a reply arrives, because handFloating uses the
 * stored context.
 */
package com.weldatra.open;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.InitBean;
import com.weldatra.paysdk.http.process.InitFloatingProcess;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;

public class InitFloatingModel {

    private static final String TAG = "InitFloatingModel";
    private Context context;
    private static InitFloatingModel instance;

    /**
     * Created without a Looper argument, so it binds to the thread that first calls getInstance.
     * That thread needs a Looper, and replies are handled on it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 112:
                    // 请求成功
                    // 处理结果
                    InitBean initBean = (InitBean) msg.obj;
                    handFloating(initBean);
                    break;
                case 113:
                    // 请求失败
                    MCLog.e(TAG, msg.obj.toString());
                    break;
            }
        }
    };

    /***
     * 配置信息调用后把数据存入共享中
     */
    private void handFloating(InitBean initBean) {

        // Status 1 turns the icon on; any other status stops it and clears
        // FlagControl.isFloatingOpen.
        if (initBean.getStatus() == 1) {// 后台开浮标权限
            // 开浮标
            String logo = initBean.getLogo();

            // A logo that does not start with "http" is treated as relative and prefixed with the
            // paysdk_payaddress value, so "/img/f.png" becomes that address followed by
            // /img/f.png.
            if (!logo.startsWith("http")) {
                logo = MCApiFactory.getMCApi().getMap().get("paysdk_payaddress") + initBean.getLogo();
            }

            PreSharedManager.setString("floating_pic", logo, context);
            PreSharedManager.setString("floating_size", initBean.getSuspend_icon_size(), context);
            PreSharedManager.setString("floating_opacity", initBean.getSuspend_icon_opacity(), context);
            PreSharedManager.setString("floating_retract", initBean.getSuspend_icon_retract(), context);

            // Empty values fall back to x "30" and y "0". Below, an empty refresh time falls back
            // to "10".
            PreSharedManager.setString("floating_icon_x", TextUtils.isEmpty(initBean.getSuspend_icon_x()) ? "30" : initBean.getSuspend_icon_x(), context);
            PreSharedManager.setString("floating_icon_y", TextUtils.isEmpty(initBean.getSuspend_icon_y()) ? "0" : initBean.getSuspend_icon_y(), context);

            PreSharedManager.setString("refresh_uri", TextUtils.isEmpty(initBean.getRefresh_uri()) ? "" : initBean.getRefresh_uri(), context);
            PreSharedManager.setString("refresh_time", TextUtils.isEmpty(initBean.getRefresh_time()) ? "10" : initBean.getRefresh_time(), context);

            MCApiFactory.getMCApi().startFloating(context);
            FlagControl.isFloatingOpen = true;
        } else {// 后台关浮标权限
            MCApiFactory.getMCApi().stopFloating(context);
            FlagControl.isFloatingOpen = false;
        }
    }

    public static InitFloatingModel getInstance() {
        if (instance == null) {
            instance = new InitFloatingModel();
        }
        return instance;
    }

    public void initFloating(Context context) {
        this.context = context;
        InitFloatingProcess mInitFloatingProcess = new InitFloatingProcess();
        mInitFloatingProcess.post(handler);
    }
}
