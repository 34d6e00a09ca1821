/*
 * Reads paysdk_promoteid from the shared MCApi map; a null, empty or "null" value becomes "0".
 */
package com.weldatra.paysdk.utils;

import com.weldatra.open.MCApiFactory;

/**
 * 当前推广员 id（初始化时放入参数表）
 */
public class MCPromoteUtils {
    public String getPromoteId() {
        String id = MCApiFactory.getMCApi().getMap().get("paysdk_promoteid");
        return TextUtils.isEmpty(id) ? "0" : id;
    }
}
