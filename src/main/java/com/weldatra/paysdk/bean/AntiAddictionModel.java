/*
 * Asks the server for the current user's anti-addiction state, may show a real-name dialog,
 * reports the remaining seconds to the game, and schedules itself to run again when that time runs
 * out. One MyTimeUtil at a time is kept in a static field: each new response cancels the old timer
 * before creating a new one, and onStop cancels and drops it, so no requery fires after the host
 * stops.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.weldatra.open.AnnounceTimeCallBack;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.dialog.MCCertificationDialog;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.nateve2h5.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷：向服务端要玩家的实名状态和剩余可玩时间；需要实名时弹实名认证，
 * 有时限时告知游戏剩余秒数，并在时限到时再次查询
 */
public class AntiAddictionModel {
    private static final AntiAddictionModel instance = new AntiAddictionModel();
    /**
     * Public and static; it tracks only the latest scheduled requery.
     */
    public static MyTimeUtil myTimeUtil;

    public static AntiAddictionModel getInstance() {
        return instance;
    }

    /**
     * @param isAuthentication 为 true 时即使服务端不要求也弹实名认证
     */
    public void requestAntiAddictionInfo(final Activity activity, final boolean isAuthentication) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        RequestUtil.post(MCHConstant.getInstance().getAntiAddiction(), map, (code, msg, data) -> {
            // Proceeds only for code 200 with data, and only when CommonUtils.isActivityFinishing
            // returns true for the activity.
            if (code != 200 || data == null || !CommonUtils.isActivityFinishing(activity)) {
                return;
            }
            int authStatus = data.optInt("auth_status");
            // The dialog shows only when age_status is "0" and either auth_status is positive or
            // the caller forced it; for example, age_status "0" with auth_status 0 and
            // isAuthentication false shows nothing.
            if ("0".equals(data.optString("age_status")) && (authStatus > 0 || isAuthentication)) {
                new MCCertificationDialog(activity, android.R.style.Theme_Material_Light_Dialog, data.optString("msg"), false, authStatus).show();
            }
            // A missing remain_time defaults to -1, which skips both the game callback and the
            // timer.
            int remain = data.optInt("remain_time", -1);
            if (remain >= 0) {
                AnnounceTimeCallBack callBack = MCApiFactory.getMCApi().getAnnounceTimeCallBack();
                if (callBack != null) {
                    callBack.callback(String.valueOf(remain));
                }
                if (myTimeUtil != null) {
                    myTimeUtil.Stop();
                }
                // Seconds become milliseconds, so 300 gives 300000; the rerun passes false, so a
                // timer never forces the dialog by itself.
                myTimeUtil = new MyTimeUtil(() -> requestAntiAddictionInfo(activity, false), remain * 1000L);
            }
        });
    }

    public void onStop() {
        if (myTimeUtil != null) {
            myTimeUtil.Stop();
            myTimeUtil = null;
        }
    }

    /** 可玩时长计时，到时执行一次 */
    public static class MyTimeUtil {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable task;

        /**
         * Posting in the constructor starts the countdown at once on the main looper, and the task
         * runs only once.
         */
        MyTimeUtil(Runnable task, long delayMillis) {
            this.task = task;
            handler.postDelayed(task, delayMillis);
        }

        public void Stop() {
            // Removing a task that has already run has no effect.
            handler.removeCallbacks(task);
        }
    }
}
