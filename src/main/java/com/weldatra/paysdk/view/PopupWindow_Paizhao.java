/*
 * Inflates the mch_popup_paizhao layout by resource name and attaches the caller's single listener
 * to both option views, so the listener must tell the two apart by view id. The popup is full
 * width, as tall as its content and focusable, so it receives key input. It has a white background
 * drawable.
 */
package com.weldatra.paysdk.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

/**
 * 选择头像来源的底部弹窗：拍照（mch_paizhao）或相册（mch_xiangce）
 */
public class PopupWindow_Paizhao extends PopupWindow {

    public PopupWindow_Paizhao(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(MCHInflaterUtils.getIdByName(activity, "layout", "mch_popup_paizhao"), null);
        view.findViewById(MCHInflaterUtils.getIdByName(activity, "id", "mch_paizhao")).setOnClickListener(itemsOnClick);
        view.findViewById(MCHInflaterUtils.getIdByName(activity, "id", "mch_xiangce")).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
