/*
 * Fetches an offline announcement for the current user and shows it in an alert with a single
 * dismiss button.
 */
package com.weldatra.paysdk.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.nateve2h5.CommonUtils;
import com.weldatra.paysdk.http.RequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 下线公告：向服务端要本次下线要显示的公告，有内容时弹窗显示
 */
public class OffLineAnnounceModel {
    /**
     * Kept so the dialog can be built later in the response callback; nothing shows unless it is
     * an Activity.
     */
    private final Context context;

    public OffLineAnnounceModel(Context context) {
        this.context = context;
    }

    public void offLineAnnouce() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        RequestUtil.post(MCHConstant.getInstance().getOffLineAnnounce(), map, (code, msg, data) -> {
            String content = data == null ? "" : data.optString("content");
            // Skips on a non-200 code, empty or missing content, a non-Activity context, or when
            // CommonUtils.isActivityFinishing returns false; null data reads as empty content.
            if (code != 200 || content.isEmpty() || !(context instanceof Activity) || !CommonUtils.isActivityFinishing(context)) {
                return;
            }
            new AlertDialog.Builder(context).setTitle("公告").setMessage(content).setPositiveButton("知道了", null).show();
        });
    }
}
