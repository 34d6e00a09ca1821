/*
 * Shows a full-screen, transparent WebView that loads an H5 package and, once the page reports it
 * is ready, calls one JavaScript entry chosen by the "pach" intent extra. The page can also ask
 * for a new avatar: selectGallery opens a photo popup, LQRPhotoSelectUtils takes or picks the
 * image, and Upload sends it and answers the page's named callback with a "head" value.
 * Orientation changes and back presses are forwarded to the page through NativeToH5Impl.
 * closeActivity tears the WebView and helpers down and runs from onDestroy. The static instance
 * field points to the most recently created activity until it is destroyed.
 */
package com.weldatra.paysdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.ToastUtil;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.OnPermission;
import com.weldatra.paysdk.config.MCHConstant;
import com.weldatra.paysdk.http.BaseRequestCallBack;
import com.weldatra.paysdk.http.OkHttpUtils;
import com.weldatra.paysdk.http.RequestParamUtil;
import com.weldatra.paysdk.http.RequestUtil;
import com.weldatra.paysdk.nateve2h5.CommonUtils;
import com.weldatra.paysdk.nateve2h5.GetConfigJson;
import com.weldatra.paysdk.nateve2h5.IJavascriptInterface;
import com.weldatra.paysdk.nateve2h5.MyJavascriptInterface;
import com.weldatra.paysdk.nateve2h5.NativeToH5Impl;
import com.weldatra.paysdk.nateve2h5.WebViewUtils;
import com.weldatra.paysdk.utils.AppStatusManager;
import com.weldatra.paysdk.utils.LQRPhotoSelectUtils;
import com.weldatra.paysdk.utils.MCErrorCodeUtils;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.PermissionsUtils;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.file.FileUtilsNew;
import com.weldatra.paysdk.view.PopupWindow_Paizhao;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommitWebViewActivity extends Activity {
    FrameLayout frameLayout;
    private static final String TAG = "TransparencyActivity";
    WebViewUtils mWebViewUtils;

    private WebView webView;
    private NativeToH5Impl mNativeToH5Impl;
    /**
     * Set in onCreate to the most recently created activity, so other code can reach it without a
     * reference.
     */
    public static CommitWebViewActivity instance = null;

    /**
     * Name of the JavaScript entry to call once the page is ready, read once from the "pach" extra
     * in onCreate.
     */
    private String pach;
    private PopupWindow_Paizhao menuWindow;
    private LQRPhotoSelectUtils mLqrPhotoSelectUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app status reads -1 the activity finishes before any view is built, and the
        // return keeps the rest of setup from running.
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            finish();
            return;
        }
        Window window = getWindow();
        // A fully transparent window background, together with the WebView's transparent
        // background in initData, lets whatever lies behind the activity show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);

        CommonUtils.enableFullScreen(this);

        webView = new WebView(this);
        frameLayout.addView(webView);

        // instance is set only after webView exists, so code that reaches the activity through it
        // finds a WebView to use.
        instance = this;
        pach = getIntent().getStringExtra("pach");

        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Puts the first SurfaceView in the content view on top with a translucent surface.
     */
    private void restoreSurfaceViewTransparency() {
        ViewGroup root = findViewById(android.R.id.content);
        View surfaceView = findSurfaceView(root);
        if (surfaceView instanceof SurfaceView) {
            SurfaceView sv = (SurfaceView) surfaceView;
            // Putting the surface on top and making its format translucent lets its alpha show
            // over the rest of the window; if no SurfaceView is found, the instanceof check is
            // false and nothing changes.
            sv.setZOrderOnTop(true);
            sv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
    }

    // Depth-first search for the first SurfaceView in the view tree
    private View findSurfaceView(View view) {
        // Searches depth-first in child order and returns the first match, or null when no
        // SurfaceView exists anywhere below view.
        if (view instanceof SurfaceView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View surfaceView = findSurfaceView(child);
                if (surfaceView != null) {
                    return surfaceView;
                }
            }
        }

        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    private void initData() {
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The interface callbacks are invoked by the page script; setBaseParameters marks the page
        // as ready and selectGallery receives the name of a JavaScript function to answer.
        mWebViewUtils = new WebViewUtils(webView, this, new IJavascriptInterface() {
            @Override
            public void setBaseParameters() {
                // Once the page is ready, call the H5 entry named by "pach"
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Waits 100 ms off the main thread before calling the page; an
                            // interrupt is rethrown as a RuntimeException and ends this thread.
                            sleep(100);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        MCLog.w(TAG, "javascript：  " + pach);
                        // closeActivity sets webView to null, so a page that becomes ready after
                        // teardown gets no call.
                        if (webView == null) {
                            return;
                        }
                        // loadUrl must run on the WebView's thread, so the call is posted there
                        // from this worker thread.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // An empty pach or "showLoginPopup" calls showLoginPopup;
                                    // "showBottomMenu", "navToBindEmail" and "navToPay" each call
                                    // their own function; any other value calls nothing.
                                    if (!TextUtils.isEmpty(pach) && !pach.equals("showLoginPopup")) {
                                        if (pach.equals("showBottomMenu")) {
                                            webView.loadUrl("javascript:showBottomMenu()");
                                        } else if (pach.equals("navToBindEmail")) {
                                            webView.loadUrl("javascript:navToBindEmail()");
                                        } else if (pach.equals("navToPay")) {
                                            String navToPay = toJsArgument(getIntent().getStringExtra("navToPay"));
                                            // If the navToPay extra is missing or cannot be turned
                                            // into one argument, the activity closes instead of
                                            // calling the page.
                                            if (TextUtils.isEmpty(navToPay)) {
                                                finish();
                                                return;
                                            }
                                            MCLog.w(TAG, "javascript:navToPay(    " + navToPay + ")");
                                            webView.loadUrl("javascript:navToPay(" + navToPay + ")");
                                        }
                                    } else {
                                        webView.loadUrl("javascript:showLoginPopup()");
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });

                    }
                }.start();

            }


            @Override
            public void selectGallery(String callback) {
                mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(CommitWebViewActivity.this, new LQRPhotoSelectUtils.PhotoSelectListener() {
                    @Override
                    public void onFinish(File outputFile, Uri outputUri) {
                        MCLog.w(TAG, "fun#ChooseAvatar 图片路径Uri：" + outputUri.toString());
                        MCLog.w(TAG, "fun#ChooseAvatar图片文件路径：" + outputFile.getAbsolutePath());
                        Bitmap bitmap = mLqrPhotoSelectUtils.toRoundBitmap(outputFile, null, CommitWebViewActivity.this, false);
                        String path = mLqrPhotoSelectUtils.Savetolocal(bitmap);

                        Upload(callback, path);
                    }
                }, true);
                // mLqrPhotoSelectUtils is created just above, before the popup appears, so
                // itemsOnClick can use it once a button is tapped.
                menuWindow = new PopupWindow_Paizhao(CommitWebViewActivity.this, itemsOnClick);
                menuWindow.showAtLocation(frameLayout,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


        // The page is loaded only after the JavaScript interface is in place, so its ready call
        // reaches setBaseParameters.
        mWebViewUtils.loadUrl(resolveH5Url());

        mNativeToH5Impl = new NativeToH5Impl(webView);

    }

    // Re-serializes a JSON value so it can be passed as a single JavaScript argument
    private static String toJsArgument(String raw) {
        // Null or blank input gives null, which makes navToPay close the activity.
        if (raw == null || raw.trim().length() == 0) {
            return null;
        }
        try {
            // The raw text is parsed as one JSON value. An object, array, number or boolean comes
            // back in its JSON form, so "12" gives "12" and "true" gives "true". A string is
            // returned quoted and escaped, so it stays a single JavaScript string literal.
            // Anything else, such as "null", which parses to JSONObject.NULL, or text that fails
            // to parse, gives null.
            Object value = new JSONTokener(raw).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Number || value instanceof Boolean) {
                return value.toString();
            }
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
        } catch (JSONException e) {
            MCLog.e(TAG, "navToPay JSONException:" + e);
        }
        return null;
    }

    /**
     * Chooses between the external H5 package and the built-in asset package.
     * @return the index.html URL of the chosen package
     */
    private String resolveH5Url() {
        String currentPath = MCApiFactory.getMCApi().zipfilePath;

        int builtInVersion = GetConfigJson.getBuiltInVersion(this);
        // The external version is read from the package at zipfilePath; shouldUseExternal compares
        // it with the built-in version to pick the source.
        int externalVersion = GetConfigJson.getExternalVersion(this, currentPath);
        boolean useExternal = GetConfigJson.shouldUseExternal(builtInVersion, externalVersion);

        MCLog.i(TAG, "H5加载源 内置=" + builtInVersion + " 外部=" + externalVersion
                + " 采用=" + (useExternal ? "包外热更包" : "包内内置包"));

        if (useExternal) {
            return "file://" + currentPath + "/index.html";
        }
        return "file:///android_asset/h5/index.html";
    }


    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            // The clicked view is matched against resource ids looked up by name, "mch_paizhao"
            // for taking a photo and "mch_xiangce" for the gallery; any other view only dismisses
            // the popup.
            if (MCHInflaterUtils.getIdByName(CommitWebViewActivity.this, "id", "mch_paizhao") == v.getId()) {
                // Runtime permissions exist only from Android M on; older versions grant them at
                // install, so the action starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionsUtils.with(CommitWebViewActivity.this).permission(Manifest.permission.CAMERA).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            mLqrPhotoSelectUtils.takePhoto();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.show(CommitWebViewActivity.this, "权限被拒绝，将无法使用拍照功能");
                        }
                    });
                } else {
                    mLqrPhotoSelectUtils.takePhoto();
                }
            } else if (MCHInflaterUtils.getIdByName(CommitWebViewActivity.this, "id", "mch_xiangce") == v.getId()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionsUtils.with(CommitWebViewActivity.this)
                            .permission(PermissionsUtils.STORAGE).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            mLqrPhotoSelectUtils.selectPhoto();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.show(CommitWebViewActivity.this, "权限被拒绝，无法读取图库选择头像");
                        }
                    });
                } else {
                    mLqrPhotoSelectUtils.selectPhoto();
                }
            }
        }
    };


    // Uploads the avatar image and hands the result to the H5 callback
    private void Upload(String callback, String path) {
        File f = new File(path);
        // When the saved image file does not exist, nothing is uploaded and the page callback is
        // not invoked.
        if (!FileUtilsNew.isFileExists(f)) {
            return;
        }


        Map<String, String> map = new HashMap<>();
        map.put("user_id", PersonalCenterModel.getInstance().getUserId());
        map.put("game_id", ChannelAndGameInfo.getInstance().getGameId());
        map.put("account", PersonalCenterModel.getInstance().channelAndGame.getAccount());
        // The user id, game id and account are sent along with the file as the request's parameter
        // string.
        String param = RequestParamUtil.getRequestParamString(map);

        OkHttpUtils.getInstance().uploadImageFile(MCHConstant.getInstance().getUpHread(), f, param, new BaseRequestCallBack() {
            @Override
            public void onSuccess(Response response) throws IOException {
                String str_result = response.body().string();
                str_result = RequestUtil.getResponse(str_result);
                MCLog.e(TAG, "上传头像：" + str_result);
                JsonObject jsonObject = new JsonObject();
                JSONObject resultJson;
                try {
                    resultJson = new JSONObject(str_result);
                    int code = resultJson.optInt("code");
                    // Code 200 puts the URL from "data" into "head"; any other code logs the
                    // server's msg, or a message looked up for the code when msg is empty, and
                    // sends an empty "head".
                    if (code == 200) {
                        String headUrl = resultJson.getString("data");
                        jsonObject.addProperty("head", headUrl);
                    } else {
                        String msg = "";
                        if (!android.text.TextUtils.isEmpty(resultJson.optString("msg"))) {
                            msg = resultJson.optString("msg");
                        } else {
                            msg = MCErrorCodeUtils.getErrorMsg(code);
                        }
                        MCLog.e(TAG, "msg:" + msg);
                        jsonObject.addProperty("head", "");
                    }

                } catch (JSONException e) {
                    MCLog.e(TAG, "fun#post  JSONException:" + e);
                    jsonObject.addProperty("head", "");
                } catch (Exception e) {
                    MCLog.e(TAG, "fun#数据解析异常 = " + e);
                    jsonObject.addProperty("head", "");
                }
                // evaluateJavascript must run on the WebView's thread, so the reply is posted
                // there. The callback name comes from the page and is called with the JSON
                // object, for example {"head":""}. After closeActivity webView is null and the
                // page gets no reply.
                if (webView != null) webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webView.evaluateJavascript("javascript:" + callback + "(" + jsonObject + ")", null);
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String errorMsg) {
                try {
                    MCLog.e(TAG, "onFailure" + errorMsg);
                    JsonObject jsonObject = new JsonObject();
                    // A failed request still answers the page, with an empty "head", so the page
                    // is not left waiting.
                    jsonObject.addProperty("head", "");

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                webView.evaluateJavascript("javascript:" + callback + "(" + jsonObject + ")", null);
                            } catch (Exception e) {

                            }
                        }
                    });
                } catch (Exception e1) {

                }
            }
        });
    }


    // Tells the H5 page about orientation changes
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView != null) {
            // NativeToH5Impl is created lazily here in case this runs before initData has set it.
            if (mNativeToH5Impl == null) {
                mNativeToH5Impl = new NativeToH5Impl(webView);
            }
            // Landscape is reported as "1" and portrait as "0"; any other orientation value sends
            // nothing.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mNativeToH5Impl.orientation("1");
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mNativeToH5Impl.orientation("0");
            }
        } else if (!isFinishing()) {
            initData();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLqrPhotoSelectUtils != null) {
            // Results from the camera or gallery go to the photo helper, which delivers the chosen
            // file through onFinish in selectGallery.
            mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void closeActivity() {
        try {
            // Finishes first unless already finishing, then stops and destroys the WebView and
            // nulls the field so delayed page calls see no view; any exception during teardown is
            // ignored.
            if (!isFinishing())
                finish();
            if (webView != null) {
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }


            if (mWebViewUtils != null)
                mWebViewUtils.onDestroy();

            if (frameLayout != null) frameLayout.removeAllViews();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        closeActivity();
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While isBackToH5 is 0 the page handles the back press through NativeToH5Impl; any other
        // value closes the activity.
        if (MyJavascriptInterface.isBackToH5 == 0) {
            if (mNativeToH5Impl == null) {
                mNativeToH5Impl = new NativeToH5Impl(webView);
            }
            mNativeToH5Impl.onBackPressed();
        } else {
            finish();
        }
    }


}
