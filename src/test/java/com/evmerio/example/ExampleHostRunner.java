/*
 * Starts the example host under Robolectric and feeds it the commands of the file named by
 * -Dcommands (one per line, # for comments). Besides the host's own commands it plays the parts
 * that a device and a player would: the page calling the bridge, taps on dialogs, the lifecycle.
 * Not a test: mvn -q test -Dtest=ExampleHostRunner -Dcommands=example/commands.txt
 */
package com.evmerio.example;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerio.UpdateApk;
import com.weldatra.paysdk.Geetest.GeetestManager;
import com.weldatra.paysdk.activity.CommitWebViewActivity;
import com.weldatra.paysdk.activity.MCHLoginActivity;
import com.weldatra.paysdk.http.process.ErrorLogProcess;
import com.weldatra.paysdk.nateve2h5.OkHttpHelper;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * One host activity serves the whole command file, so state from each line carries into the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRunner {

    @Test
    public void run() throws Exception {
        // Sends Android Log output to the console, between the echoed commands.
        ShadowLog.stream = System.out;
        ActivityController<ExampleHostActivity> controller = Robolectric.buildActivity(ExampleHostActivity.class).setup();
        ExampleHostActivity host = controller.get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits into at most three parts, so the last part keeps its spaces: page m {"a": 1}
            // gives page, m and {"a": 1}.
            String[] p = line.split("\\s+", 3);
            switch (p[0]) {
                case "wait":
                    pump(Long.parseLong(p[1]));
                    break;
                case "resume":
                    // setup() left the activity resumed, so it is paused first for onResume to run
                    // again.
                    controller.pause().resume();
                    break;
                case "stop":
                    // Pauses before stopping, in the order Android's lifecycle requires.
                    controller.pause().stop();
                    break;
                case "restart":
                    // Meant to follow stop: restart runs onRestart and onStart, then resume brings
                    // the activity to the front.
                    controller.restart().resume();
                    break;
                case "saved": // what an earlier session left on the device: saved <account> <password>
                    SharedPreferencesUtils.getInstance().setLoginAccount(host, p[1]);
                    // p[2] is the rest of the line, so a password may contain spaces.
                    SharedPreferencesUtils.getInstance().setLoginPassword(host, p[2]);
                    break;
                case "account": // the login page's form: native account login
                    // A missing password is sent as an empty string.
                    new MCHLoginActivity(host).startUserLogin(p[1], p.length > 2 ? p[2] : "", host, false);
                    break;
                case "page": // the page calls a bridge method: page <method> [json]
                    // Needs a CommitWebViewActivity built by an earlier opened command. The bridge
                    // is the object added to its WebView under the name android.
                    Object bridge = shadowOf(webView()).getJavascriptInterface("android");
                    // With JSON, the method must be public and take one String; without it, the
                    // method must take no arguments.
                    Method m = p.length > 2 ? bridge.getClass().getMethod(p[1], String.class) : bridge.getClass().getMethod(p[1]);
                    Object r = p.length > 2 ? m.invoke(bridge, p[2]) : m.invoke(bridge);
                    if (r != null) System.out.println("[page] " + p[1] + " returned " + r);
                    pump(1500);
                    // Prints the last JavaScript that native code evaluated in the WebView, which
                    // is how replies reach the page.
                    System.out.println("[page] last call from native: " + shadowOf(webView()).getLastEvaluatedJavascript());
                    break;
                // onHttp is the JavaScript callback name handed to the okHttp bridge. The 2 s pump
                // gives the request time to finish.
                case "page-http": // the page's request through the okHttp bridge: page-http <url> <json>
                    ((OkHttpHelper) shadowOf(webView()).getJavascriptInterface("okHttp")).post(p[1], p[2], "onHttp");
                    pump(2000);
                    System.out.println("[page] last call from native: " + shadowOf(webView()).getLastEvaluatedJavascript());
                    break;
                case "opened": // shows and starts the activity the SDK asked for
                    // Takes the next started intent off Robolectric's queue, so each intent is
                    // reported once.
                    Intent intent = shadowOf(host).getNextStartedActivity();
                    // An intent with no component names no activity, so only the intent and its
                    // data are printed.
                    if (intent != null && intent.getComponent() == null) {
                        System.out.println("[host] started " + intent + " data=" + intent.getData());
                        break;
                    }
                    System.out.println("[host] started " + (intent == null ? "nothing" : intent.getComponent().getShortClassName() + " " + intent.getExtras()));
                    // Only the SDK's web page is actually built; any other started activity is
                    // just printed.
                    if (intent != null && intent.getComponent().getClassName().equals(CommitWebViewActivity.class.getName())) {
                        // setup() runs the activity through its lifecycle, so later page commands
                        // find its WebView.
                        Robolectric.buildActivity(CommitWebViewActivity.class, intent).setup();
                    }
                    break;
                case "dialog": // dialog ok|cancel|text, or dialog fill <field> <text>
                    dialog(host, p);
                    break;
                case "errorlog":
                    // Drops the 9 characters of errorlog and the following space, so errorlog boom
                    // posts boom.
                    new ErrorLogProcess(host).post(line.substring(9));
                    break;
                case "captcha": // captcha <answer>
                    GeetestManager.getInstance().init(host);
                    GeetestManager.getInstance().setVerify(true);
                    GeetestManager.getInstance().startCheck(() -> System.out.println("[host] captcha passed, validate=" + GeetestManager.getInstance().getGeetest_validate()));
                    pump(1500);
                    // The latest dialog is the captcha's question: an AlertDialog whose view is
                    // the answer field.
                    AlertDialog captcha = (AlertDialog) ShadowDialog.getLatestDialog();
                    System.out.println("[host] captcha asks " + shadowOf(captcha).getTitle());
                    String[] q = String.valueOf(shadowOf(captcha).getTitle()).split(" ");
                    // solve adds the first and third words of the title, so a title of 3 + 4 gives
                    // 7. Any other word is typed in as the answer.
                    String answer = "solve".equals(p[1]) ? String.valueOf(Integer.parseInt(q[0]) + Integer.parseInt(q[2])) : p[1];
                    ((EditText) shadowOf(captcha).getView()).setText(answer);
                    captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    pump(1500);
                    // An empty validate value after the pump is reported as a failed captcha.
                    if (GeetestManager.getInstance().getGeetest_validate().isEmpty()) System.out.println("[host] captcha not passed");
                    break;
                case "update":
                    // The server's version reply is passed unparsed to startDownload.
                    String info = new Scanner(new URL(System.getProperty("sdk.backend") + "/sdk/apk/version").openStream()).useDelimiter("\\A").next();
                    UpdateApk.getInstance().startDownload(host, info);
                    pump(2000);
                    break;
                case "grant-install": // the player allows installs from this app in the settings
                    // Makes Robolectric report that this app may request package installs.
                    shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
                    break;
                case "state":
                    System.out.println("[server] " + new Scanner(new URL(System.getProperty("sdk.backend") + "/stand-in/state").openStream()).useDelimiter("\\A").next());
                    break;
                case "reset": // the stand-in server back to its starting accounts, records emptied
                    // The body is not read; the request alone resets the server.
                    new URL(System.getProperty("sdk.backend") + "/stand-in/reset").openStream().close();
                    break;
                case "doh":
                    // doh off sends on=0 and any other word sends on=1; an argument is required.
                    new URL(System.getProperty("sdk.backend") + "/stand-in/doh?on=" + ("off".equals(p[1]) ? 0 : 1)).openStream().close();
                    break;
                default:
                    // Any other line goes whole to the host's own command handler, as with init
                    // zh_CN.
                    host.run(line);
            }
            // Every command, wait included, is followed by this pause, so posted work settles
            // before the next line.
            pump(300);
        }
    }

    /** The page's WebView: the first view of CommitWebViewActivity's frame. */
    static WebView webView() {
        // Depends on the page's layout: the content frame's first child is a ViewGroup whose first
        // child is the WebView. CommitWebViewActivity.instance must already have been set up by an
        // opened command.
        ViewGroup content = CommitWebViewActivity.instance.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static void dialog(ExampleHostActivity host, String[] p) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Acts only on the most recent dialog, and only while it is showing.
        if (d == null || !d.isShowing()) {
            System.out.println("[host] no dialog showing");
            return;
        }
        if ("fill".equals(p[1])) {
            // Splits into field and text: dialog fill mch_edt_name Hero gives p[2] as mch_edt_name
            // Hero, then f as mch_edt_name and Hero. With no text, the field is cleared.
            String[] f = p[2].split("\\s+", 2);
            ((EditText) d.findViewById(MCHInflaterUtils.getIdByName(host, "id", f[0]))).setText(f.length > 1 ? f[1] : "");
        } else if ("tap".equals(p[1])) {
            // tap presses a view found by its resource id name, waits 1.5 s and prints the toast
            // it led to.
            d.findViewById(MCHInflaterUtils.getIdByName(host, "id", p[2])).performClick();
            pump(1500);
            System.out.println("[host] toast: " + ShadowToast.getTextOfLatestToast());
        } else if (d instanceof AlertDialog) {
            AlertDialog a = (AlertDialog) d;
            // text prints the message view's text, or nothing when the dialog has no message view.
            if ("text".equals(p[1])) {
                TextView message = a.findViewById(android.R.id.message);
                System.out.println("[host] dialog says " + (message == null ? "" : message.getText()));
            } else {
                // ok presses the positive button and any other word presses the negative one. A
                // dialog that is not an AlertDialog ignores these words.
                a.getButton("ok".equals(p[1]) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        }
    }

    /** Lets the SDK's network threads finish while the main looper runs what they post. */
    static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A final pass runs whatever was posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }
}
