/*
 * Shows a real-name verification dialog that collects a name and an ID card number, checks both
 * locally and submits them through CertificateProcess. The OK button calls toCertification, which
 * posts a request only when isTure accepts the input. The server's answer comes back as Message
 * objects to mHandler, which shows toasts, stops the anti-addiction timer on success, and on a
 * user-info message hands an AuthenticationResult to the registered callback and closes the
 * dialog. The constructor values msg and AuthStatus are only read in onCreate, so they take effect
 * when the dialog is first shown.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.open.AuthenticationResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.ToastUtil;
import com.weldatra.paysdk.bean.AntiAddictionModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.http.process.CertificateProcess;
import com.weldatra.paysdk.utils.AppUtils;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.TextUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证
 *
 */
public class MCCertificationDialog extends Dialog {
    private String TAG = MCCertificationDialog.class.getSimpleName();
    /**
     * Kept for resource lookups by name and for every toast the dialog shows.
     */
    private final Context context;
    private LayoutInflater inflater;
    private View view;
    private EditText edtName, edtIdCard;
    private TextView btnOk, tvMsg;
    private ImageView btnClose;
    private String name = "", idcard = "";
    private String msg = "";//实名认证弹出提示语
    private boolean isJumpPay = false;//是否跳转支付
    private int AuthStatus;//2：强制实名认证

    /**
     * theme goes straight to Dialog. A non-empty msg replaces the layout's prompt text, and
     * AuthStatus 2 hides the close button.
     */
    public MCCertificationDialog(Context context, int theme, String msg, boolean isJumpPay, int AuthStatus) {
        super(context, theme);
        this.context = context;
        this.msg = msg;
        this.AuthStatus = AuthStatus;
        this.isJumpPay = isJumpPay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(context);
        // The layout and view IDs are resolved by name at runtime through MCHInflaterUtils instead
        // of compile-time R constants.
        view = inflater.inflate(MCHInflaterUtils.getIdByName(context, "layout", "mch_dialog_certification"), null);
        setContentView(view);
        edtName = findViewById(MCHInflaterUtils.getIdByName(context, "id", "mch_edt_name"));
        edtIdCard = findViewById(MCHInflaterUtils.getIdByName(context, "id", "mch_edt_idcard"));
        btnOk = findViewById(MCHInflaterUtils.getIdByName(context, "id", "mch_btn_ok"));
        btnClose = findViewById(MCHInflaterUtils.getIdByName(context, "id", "mch_btn_close"));
        tvMsg = findViewById(MCHInflaterUtils.getIdByName(context, "id", "mch_tv_msg"));
        tvMsg.setMovementMethod(ScrollingMovementMethod.getInstance()); //超过部分可滚动查看
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCertification();
            }
        });

        //如果为强制实名认证，则隐藏关闭按钮。
        if (AuthStatus == 2) {
            // INVISIBLE hides the button but keeps its space, so the layout does not shift between
            // forced and optional verification.
            btnClose.setVisibility(View.INVISIBLE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (!TextUtils.isEmpty(msg))
            tvMsg.setText(msg);
        // Cancel gestures such as the back key cannot close the dialog, so it closes only through
        // btnClose or after the user-info message in mHandler.
        setCancelable(false);
    }

    private void quereUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("token", PersonalCenterModel.getInstance().getToken());
        RequestUtil.post(MCHConstant.getInstance().getUserInfo(), map, (code, msg, data) -> {
            if (code == 200 && data != null) {
                mHandler.sendMessage(Message.obtain(mHandler, 67, new Gson().fromJson(data.toString(), ChannelAndGameinfo.class)));
            } else {
                mHandler.sendMessage(Message.obtain(mHandler, 38, msg));
            }
        });
    }


    /**
     * Reads the current text on every tap, so each valid tap sends a new request. Invalid input
     * returns here without a request, after isTure has shown its toast.
     */
    private void toCertification() {
        name = edtName.getText().toString();
        idcard = edtIdCard.getText().toString();

        if (isTure(name, idcard)) {
            CertificateProcess process = new CertificateProcess();
            process.setReal_name(name);
            process.setIdcard(idcard);
            process.post(mHandler);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast and returns false.
     * For example, a one-character name fails the length check before the pattern is tried, and a
     * 17-digit ID falls through to the final else.
     */
    private boolean isTure(String name, String idCard) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(context, "姓名不能为空");
            return false;
        } else if (name.length() < 2 || name.length() > 25) {
            ToastUtil.show(context, "姓名长度需要在2-25个字符之间");
            return false;
        } else {
            // Accepts 2 to 25 characters in the U+4E00 to U+9FA5 range, optionally followed by
            // groups of a middle dot and 2 to 5 such characters. The length check above still caps
            // the whole name at 25.
            if (!name.matches("[\\u4E00-\\u9FA5]{2,25}(?:·[\\u4E00-\\u9FA5]{2,5})*")) {
                ToastUtil.show(context, "姓名格式错误");
                return false;
            }
        }

        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show(context, "身份证号不能为空");
            return false;
        } else if (idCard.length() == 15) {
            // The 15-digit form is a leading digit from 1 to 9, seven more digits, a two-digit
            // month, a two-digit day and three final digits.
            if (!idCard.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$")) {
                ToastUtil.show(context, "证件号码错误");
                return false;
            }
        } else if (idCard.length() == 18) {
            // The 18-digit form is six digits, a four-digit year starting 1 to 9, a month, a day,
            // three digits, and a last character that is a digit, X or x.
            if (!idCard.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$")) {
                ToastUtil.show(context, "证件号码错误");
                return false;
            }
        } else {
            ToastUtil.show(context, "证件号码错误");
            return false;
        }

        return true;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * results posted by CertificateProcess are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message value) {
            switch (value.what) {
                case 67: // 用户信息获取成功
                    ChannelAndGameinfo channelAndGameinfo = (ChannelAndGameinfo) value.obj;
                    // A result is reported only when age_status is not "0" and an ID card is
                    // present. Otherwise the dialog still closes, but without a callback.
                    if (!channelAndGameinfo.getAge_status().equals("0")&&!android.text.TextUtils.isEmpty(channelAndGameinfo.getIdcard())){
                        AuthenticationResult result = new AuthenticationResult();
                        result.AgeStatus=Integer.valueOf(channelAndGameinfo.getAge_status());
                        // The birthday is derived by AppUtils from the returned ID number, not
                        // from what the user typed.
                        result.UserBirthday=AppUtils.getBirthday(channelAndGameinfo.getIdcard());//身份证中获取出生日期
                        if(MCApiFactory.getMCApi().getRealNameAuthenticationCallback()!=null){
                            MCApiFactory.getMCApi().getRealNameAuthenticationCallback().authenticationResult(result);
                        }
                    }
                    dismiss();
                    break;
                case 38: // 用户信息获取失败
                    String error = (String) value.obj;
                    ToastUtil.show(context, "获取用户信息失败：" + error);
                    break;
                case 88: // 实名认证成功
                    // The timer is stopped only if the anti-addiction model has one.
                    if (AntiAddictionModel.myTimeUtil != null) {
                        AntiAddictionModel.myTimeUtil.Stop();//停止计时
                    }
                    ToastUtil.show(context,"实名认证成功");
                    quereUserInfo();
                    break;
                case 89: // 实名认证失败
                    // With empty failure text no toast appears, and in every failure case the
                    // dialog stays open so the user can retry.
                    if (!TextUtils.isEmpty((String)value.obj)){
                        ToastUtil.show(context,(String)value.obj);
                    }
                    break;
            }
        }
    };
}
