/*
 * Stand-in for the captcha SDK's flow (outside code). startCustomFlow asks the listener for the
 * register JSON (onButtonClick); getGeetest then shows the register reply's question in a dialog
 * with an answer field, sends challenge and answer to the reply's validate_url, and hands the
 * server's result to onDialogResult, or a GT3ErrorBean to onFailed.
 */
package com.geetest.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GT3GeetestUtils {
    private final Context context;
    private GT3ConfigBean config;
    private AlertDialog dialog;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        config.listener.onButtonClick();
    }

    /**
     * Unlike the captcha SDK, which shows its challenge in its own web view, this stub shows a
     * plain AlertDialog titled with the register reply's question and a field for a typed answer.
     */
    public void getGeetest() {
        final JSONObject api1 = config.api1Json;
        if (api1 == null || api1.optInt("success") != 1) {
            config.listener.onFailed(new GT3ErrorBean("-1", "register failed"));
            return;
        }
        final EditText answer = new EditText(context);
        dialog = new AlertDialog.Builder(context)
                .setTitle(api1.optString("question"))
                .setView(answer)
                .setCancelable(config.canceledOnTouchOutside)
                .setPositiveButton("OK", (d, w) -> validate(api1, answer.getText().toString()))
                .setNegativeButton("Cancel", (d, w) -> config.listener.onClosed(1))
                .create();
        dialog.show();
        config.listener.onDialogReady(api1.optString("challenge"));
    }

    private void validate(final JSONObject api1, final String answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String reply;
            try {
                JSONObject body = new JSONObject().put("challenge", api1.optString("challenge")).put("answer", answer);
                HttpURLConnection conn = (HttpURLConnection) new URL(api1.optString("validate_url")).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(config.timeout);
                conn.setReadTimeout(config.timeout);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                try (InputStream in = conn.getInputStream(); ByteArrayOutputStream buf = new ByteArrayOutputStream()) {
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) {
                        buf.write(b, 0, n);
                    }
                    reply = buf.toString("UTF-8");
                }
            } catch (Exception e) {
                reply = null;
            }
            final String result = reply;
            main.post(() -> {
                JSONObject json = null;
                try {
                    json = result == null ? null : new JSONObject(result);
                } catch (Exception ignored) {
                }
                if (json != null && json.optInt("success") == 1) {
                    config.listener.onDialogResult(result);
                } else {
                    config.listener.onFailed(new GT3ErrorBean("-2", "validate failed"));
                }
            });
        }).start();
    }

    public void dismissGeetestDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
