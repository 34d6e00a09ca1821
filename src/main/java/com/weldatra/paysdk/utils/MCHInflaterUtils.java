/*
 * Resolves a resource id from its type and name at run time; getIdentifier returns 0 when nothing
 * matches.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * 按资源类型和名称取资源 id
 */
public class MCHInflaterUtils {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
