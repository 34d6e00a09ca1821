/*
 * Runs a Geetest captcha check through one shared instance and reports a passed check to a
 * caller-supplied GeetestResult. init builds the GT3 config and registers this object as the SDK
 * listener, so init must run before startCheck when verification is on. startCheck stores the
 * callback and either starts the SDK's custom flow or, with isVerify off, calls success at once.
 * When the captcha button is pressed, RequestAPI fetches the init JSON in the background and hands
 * it to the config before getGeetest continues the flow. onDialogResult stores the challenge,
 * validate and seccode values that callers then read through the getters.
 */
package com.weldatra.paysdk.Geetest;

import android.content.Context;
import android.os.AsyncTask;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.utils.MCLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestManager extends GT3Listener {
    private static final String TAG = "GeetestManager";
    /**
     * Filled from the dialog result; each stays empty until the first result arrives and is reset
     * to empty when a later result lacks its key, because optString falls back to "".
     */
    private String geetest_challenge = "";
    private String geetest_validate = "";
    private String geetest_seccode = "";

    public String getGeetest_challenge() {
        return geetest_challenge;
    }

    public String getGeetest_validate() {
        return geetest_validate;
    }

    public String getGeetest_seccode() {
        return geetest_seccode;
    }

    private GT3ConfigBean gt3ConfigBean;
    private GT3GeetestUtils gt3GeetestUtils;
    private static GeetestManager instance = null;
    private GeetestResult result;

    private boolean isVerify;

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public boolean isVerify() {
        return isVerify;
    }

    private GeetestManager() {
    }

    /**
     * Creates the instance on first call; later calls return the same object, so the verify flag,
     * the callback and the captcha values are shared by all callers.
     */
    public static GeetestManager getInstance() {
        if (instance == null) {
            instance = new GeetestManager();
        }
        return instance;
    }

    public void init(Context context) {
        gt3GeetestUtils = new GT3GeetestUtils(context);
        gt3ConfigBean = new GT3ConfigBean();
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        gt3ConfigBean.setLang(null);
        gt3ConfigBean.setTimeout(10000);
        gt3ConfigBean.setWebviewTimeout(10000);
        // Registers this object so the SDK reports dialog, result and button events to the
        // overrides below.
        gt3ConfigBean.setListener(this);

        gt3GeetestUtils.init(gt3ConfigBean);

    }

    /**
     * The callback is stored even when verification is off; with isVerify set it is called later
     * from onDialogResult or onSuccess instead of here.
     */
    public void startCheck( GeetestResult result) {
        this.result = result;
        if (getInstance().isVerify) {
            gt3GeetestUtils.startCustomFlow();
        } else {
            if (result != null) {
                result.success();
            }
        }
    }

    @Override
    public void onDialogReady(String s) {
        MCLog.e(TAG, "GT3BaseListener-->onDialogReady-->" + s);
    }

    @Override
    public void onReceiveCaptchaCode(int i) {
        MCLog.e(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->" + i);
    }

    @Override
    public void onDialogResult(String s) {
        MCLog.e(TAG, "GT3BaseListener-->onDialogResult-->" + s);
        try {
            JSONObject result = new JSONObject(s);
            geetest_challenge = result.optString("geetest_challenge", "");
            geetest_seccode = result.optString("geetest_seccode", "");
            geetest_validate = result.optString("geetest_validate", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        gt3GeetestUtils.dismissGeetestDialog();
        // The parsed JSONObject only exists inside the try block, so here result is the stored
        // callback field.
        if (result != null) {
            result.success();
        }
    }

    @Override
    public void onStatistics(String s) {
        MCLog.e(TAG, "GT3BaseListener-->onStatistics-->" + s);
    }

    @Override
    public void onClosed(int i) {
        MCLog.e(TAG, "GT3BaseListener-->onClosed-->" + i);
    }

    @Override
    public void onSuccess(String s) {
        MCLog.e(TAG, "GT3BaseListener-->onSuccess-->" + s);
        if (result != null) {
            result.success();
        }
    }

    @Override
    public void onFailed(GT3ErrorBean gt3ErrorBean) {
        MCLog.e(TAG, "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
    }

    @Override
    public void onButtonClick() {
        // Fetches the captcha init data before the challenge is shown
        new RequestAPI().execute();
    }

    class RequestAPI extends AsyncTask<Void, Void, JSONObject> {

        public RequestAPI() {

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jsonObject = null;
            try {
                // Any failure in the request or the parse leaves jsonObject null, and that null is
                // what onPostExecute passes on.
                String strResult = NetRequestUtils.requestGet(MCHConstant.getInstance().getJiyanInit());
                jsonObject = new JSONObject(strResult);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the main thread after the background fetch; the init data is set on the
            // config before getGeetest is asked to continue the flow.
            gt3ConfigBean.setApi1Json(result);
            gt3GeetestUtils.getGeetest();
        }
    }

    public interface GeetestResult {
        void success();
    }
}
