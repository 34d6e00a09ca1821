/*
 * Asks the server for the H5 version number of the current channel. post needs a non-null Handler
 * and builds the parameter string from ChannelConstant.cid under the key id. It then gives the
 * handler to an H5VersionRequest, which reports the outcome to that handler as Message objects.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.weldatra.open.ChannelConstant;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.RequestParamUtil;
import com.weldatra.paysdk.http.request.H5VersionRequest;
import com.weldatra.paysdk.utils.MCLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取H5版本号
 */
public class GetH5VersionProcess {
    private static final String TAG = "GetBackgroundVersionProcess";
    private final Context context;

    public GetH5VersionProcess(Context context) {
        this.context = context;
    }

    public void post(Handler handler) {
        // Without a handler the result would have nowhere to go, so the request is not sent.
        if (handler == null) {
            MCLog.e(TAG, "fun#post handler is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", ChannelConstant.cid);
        String param = RequestParamUtil.getRequestParamString(map);
        // An empty parameter string stops here before any H5VersionRequest is created.
        if (TextUtils.isEmpty(param)) {
            MCLog.e(TAG, "fun#post param is null");
            return;
        }
        new H5VersionRequest(handler).post(MCHConstant.getInstance().getH5Version(), param, context);
    }

}
