/*
 * Example host: stands for the game's Android side. It prints every event the SDK sends to the
 * game, injects the game's request signer, forwards the lifecycle, and turns typed commands into
 * TbbSdk and MCApiFactory calls. ExampleHostRunner (src/test) runs it under Robolectric.
 */
package com.evmerio.example;

import android.app.Activity;
import android.os.Bundle;

import com.evmerio.SdkManager;
import com.evmerio.TbbSdk;
import com.evmerio.UpdateApk;
import com.weldatra.open.AuthenticationResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.sign.SdkSignBridge;

import java.security.MessageDigest;

public class ExampleHostActivity extends Activity {
    /** The game's own signing key; the SDK only sees the signature. */
    private static final String SIGN_KEY = "example-game-key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.getInstance().setSdkListener((event, data) -> System.out.println("[game] " + event + " " + data));
        SdkSignBridge.setSigner(values -> sha256(values + SIGN_KEY));
        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(result -> System.out.println("[game] real name done, age status " + AuthenticationResult.AgeStatus));
    }

    /** One command: init [language], login, logout, pay json, role json, bindemail, float on|off, exit. */
    public void run(String command) {
        String[] parts = command.trim().split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "init":
                TbbSdk.getInstance().init(this, arg);
                break;
            case "login":
                TbbSdk.getInstance().login();
                break;
            case "logout":
                TbbSdk.getInstance().logout();
                break;
            case "pay":
                TbbSdk.getInstance().pay(arg);
                break;
            case "role":
                TbbSdk.getInstance().uploadRole(arg);
                break;
            case "bindemail":
                TbbSdk.getInstance().openBindEmail();
                break;
            case "float":
                if ("on".equals(arg)) MCApiFactory.getMCApi().startFloating(this);
                else MCApiFactory.getMCApi().stopFloating(this);
                break;
            case "exit":
                MCApiFactory.getMCApi().exitDialog(this, code -> System.out.println("[game] exit result " + code));
                break;
            default:
                System.out.println("[host] unknown command: " + command);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MCApiFactory.getMCApi().onResume(this);
        UpdateApk.getInstance().checkResumeInstall();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MCApiFactory.getMCApi().onStop(this);
    }

    @Override
    protected void onDestroy() {
        MCApiFactory.getMCApi().onDestroy();
        super.onDestroy();
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
