/*
 * Builds the signed JSON body for SDK requests from the caller's map. It adds the game, promoter
 * and channel ids unless the caller set them, and drops null values. It then signs the remaining
 * values, concatenated in key order, and stores the signature under sign.
 */
package com.weldatra.paysdk.http;

import com.google.gson.Gson;
import com.weldatra.open.ChannelConstant;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.sign.SdkSignBridge;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数：加上游戏与渠道公共参数，按键名排序拼接各值交给游戏注入的签名器签名，输出 JSON
 */
public class RequestParamUtil {

    public static String getRequestParamString(Map<String, String> map) {
        // A null map yields an empty body, not signed common parameters.
        if (map == null) {
            return "";
        }
        // TreeMap ordering makes the concatenation deterministic: keys a=1 and b=2 alone would be
        // signed as 12. A null key in the input throws NullPointerException here.
        Map<String, String> params = new TreeMap<>(map);
        Map<String, String> sdk = MCApiFactory.getMCApi().getMap();
        params.putIfAbsent("game_id", sdk.get("paysdk_gameid"));
        params.putIfAbsent("promote_id", sdk.get("paysdk_promoteid"));
        params.putIfAbsent("cid", ChannelConstant.cid);
        params.values().removeIf(v -> v == null);
        StringBuilder values = new StringBuilder();
        for (String value : params.values()) {
            values.append(value);
        }
        params.put("sign", SdkSignBridge.signConcatValues(values.toString()));
        return new Gson().toJson(params);
    }
}
