/*
 * Robolectric tests that first initialise the SDK and log in, then open CommitWebViewActivity on
 * the showLoginPopup path. They take out its WebView and call the JavaScript interfaces registered
 * as android and okHttp directly, the way the page would. Each test reads the last script the
 * bridge evaluated, or waits for it with await, to check what reached the page, the game callbacks
 * or the stores. The cases cover page login and account history, base parameters and signing, and
 * HTTP relaying. They also cover image saving, stored settings, payment results and choosing a
 * head picture from the gallery.
 */
package com.evmerio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.view.ViewGroup;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.activity.CommitWebViewActivity;
import com.weldatra.paysdk.nateve2h5.MyJavascriptInterface;
import com.weldatra.paysdk.nateve2h5.OkHttpHelper;
import com.weldatra.paysdk.utils.MCHInflaterUtils;
import com.weldatra.paysdk.utils.PermissionsUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends SdkTestBase {
    private CommitWebViewActivity page;
    private WebView web;
    private MyJavascriptInterface bridge;

    @Before
    public void openPage() {
        init();
        TbbSdk.getInstance().login();
        page = Robolectric.buildActivity(CommitWebViewActivity.class,
                new Intent(host, CommitWebViewActivity.class).putExtra("pach", "showLoginPopup")).setup().get();
        // The WebView is taken as the first child of the first child of the content frame, so a
        // change to the activity's view tree breaks this lookup.
        web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bridge = (MyJavascriptInterface) shadowOf(web).getJavascriptInterface("android");
        // Only the presence of okHttp is checked here; the tests that need it fetch it themselves.
        assertNotNull(shadowOf(web).getJavascriptInterface("okHttp"));
    }

    private String pageGot() {
        // Waits a fixed 100 ms, because the condition never holds, so that posted work can run;
        // the returned script may be null if nothing was evaluated.
        await(() -> false, 100);
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoginSignsInAndFillsTheHistory() {
        // A page login with loginStatus 1 must reach the game's sign-in callback, carrying user_id
        // as uid and token as idToken.
        bridge.loginSuccess("{\"loginStatus\":\"1\",\"account\":\"demo\",\"password\":\"demo123\",\"user_id\":\"1001\",\"token\":\"t1\",\"invite_code\":\"I1\"}");
        assertTrue(await(() -> has("onSignInCallback {\"uid\":\"1001\",\"idToken\":\"t1\""), 3000));
        bridge.getHistoryAccount("{\"callback\":\"h\"}");
        // The history holds the saved account and password; only the most recent evaluated script
        // is compared.
        assertEquals("javascript:h([{\"account\":\"demo\",\"password\":\"demo123\"}])", pageGot());
        bridge.deleteHistoryAccountWithAccount("{\"account\":\"demo\"}");
        // Gives the deletion time to finish before the history is read again.
        await(() -> false, 100);
        bridge.getHistoryAccount("{\"callback\":\"h\"}");
        assertFalse(pageGot().contains("demo"));
    }

    @Test
    public void failedPageLoginReachesNoGame() {
        // Status 0 is a failed login, so after 300 ms no sign-in callback may have been recorded.
        bridge.loginSuccess("{\"loginStatus\":\"0\",\"account\":\"demo\"}");
        await(() -> false, 300);
        assertFalse(has("onSignInCallback"));
    }

    @Test
    public void baseParametersCarryTheAddressesAndTheSigner() {
        bridge.setBaseParameters("{\"callback\":\"base\"}");
        String js = pageGot();
        // The reply must call back base and carry game_id 45.
        assertTrue(js, js.startsWith("javascript:base(") && js.contains("\"game_id\":\"45\""));
        // This test fixes only the signature's length, 64, not its value.
        assertEquals(64, bridge.signConcatValues("abc").length());
    }

    @Test
    public void httpPostReachesTheServerAndAnswersThePage() throws Exception {
        OkHttpHelper okHttp = (OkHttpHelper) shadowOf(web).getJavascriptInterface("okHttp");
        // The reply must come back to the page as the string argument of onLogin, and the INV1001
        // text shows that the server's answer was passed along.
        okHttp.post("https://api.gamedns.example/sdk/user/login", "{\"account\":\"demo\",\"password\":\"demo123\"}", "onLogin");
        assertTrue(await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("INV1001"), 5000));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:onLogin('"));
    }

    @Test
    public void httpPostAnsweredWithoutContentAnswersThePageOnceTheRetriesAreSpent() throws Exception {
        String backend = System.getProperty("sdk.backend");
        // Port 0 binds a free port on loopback for a relay placed in front of the backend named by
        // sdk.backend.
        HttpServer gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gate.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The ack path gets a 204 with no body, where -1 means no content, which is the case
            // under test; every other path is forwarded to the real backend.
            if (ex.getRequestURI().getPath().equals("/sdk/page/ack")) {
                ex.sendResponseHeaders(204, -1);
                ex.close();
                return;
            }
            // Forwarding rebuilds the URL as the backend plus the request path and query, and
            // copies only the method and the body, not the headers.
            HttpURLConnection c = (HttpURLConnection) new URL(backend + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            // For status 400 and above the body is on the error stream, because getInputStream
            // throws for those codes.
            byte[] answer = (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            ex.sendResponseHeaders(c.getResponseCode(), answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        gate.start();
        // Points the SDK at the relay; the finally block restores the previous backend and stops
        // the server so later tests are unaffected.
        System.setProperty("sdk.backend", "http://127.0.0.1:" + gate.getAddress().getPort());
        try {
            OkHttpHelper okHttp = (OkHttpHelper) shadowOf(web).getJavascriptInterface("okHttp");
            okHttp.post("https://api.gamedns.example/sdk/page/ack", "{}", "onAck");
            // Allows up to 15 seconds, since the page is expected to get an answer only after the
            // bridge's retries are used up.
            assertTrue(await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:onAck('"), 15000));
        } finally {
            System.setProperty("sdk.backend", backend);
            gate.stop(0);
        }
    }

    @Test
    public void saveImageWritesTheFileAndRefusesAnEmptyImage() {
        // An empty base64 string must be answered with res 0 right away.
        bridge.saveImage("{\"callback\":\"saved\",\"base64\":\"\"}");
        assertEquals("javascript:saved({\"res\":\"0\"})", pageGot());
        // A PNG data URL must be written and answered with res 1; the save finishes
        // asynchronously, so the test waits up to 3 seconds.
        bridge.saveImage("{\"callback\":\"saved\",\"base64\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}");
        assertTrue(await(() -> "javascript:saved({\"res\":\"1\"})".equals(shadowOf(web).getLastEvaluatedJavascript()), 3000));
    }

    @Test
    public void pageSettingsAreStoredAndReadBack() {
        // The orb flag goes in as JSON and comes back as a JSON boolean.
        bridge.setIsHiddenOrb("{\"hidden\":true}");
        bridge.getIsHiddenOrb("{\"callback\":\"orb\"}");
        assertEquals("javascript:orb({\"isHidden\":true})", pageGot());
        // Auto login takes a bare "0" and reports a bare number, not JSON.
        bridge.setAutoLogin("0");
        bridge.getAutoLogin("{\"callback\":\"auto\"}");
        assertEquals("javascript:auto(0)", pageGot());
        // The first read for an account gives 0 and the second gives 1, so reading the status also
        // marks the account as seen.
        bridge.getFirstLogin("{\"callback\":\"first\",\"account\":\"demo\"}");
        assertEquals("javascript:first({\"status\":\"0\"})", pageGot());
        bridge.getFirstLogin("{\"callback\":\"first\",\"account\":\"demo\"}");
        assertEquals("javascript:first({\"status\":\"1\"})", pageGot());
        // The copy needs a moment to land before it is read back; the value returns as a quoted
        // JSON string.
        bridge.copyToClipboard("{\"content\":\"abc\"}");
        await(() -> false, 100);
        bridge.getClipboardData("{\"callback\":\"clip\"}");
        assertEquals("javascript:clip(\"abc\")", pageGot());
    }

    @Test
    public void payPageResultReachesThePayCallback() {
        List<String> results = new CopyOnWriteArrayList<>();
        OrderInfo order = new OrderInfo();
        order.setRoleId("r1");
        order.setRoleName("Hero");
        order.setRoleLevel("1");
        order.setGameServerId("s1");
        order.setServerName("S1");
        order.setProductName("gems");
        order.setProductDesc("gems");
        order.setExtra_param("x");
        order.setExtendInfo("y");
        // results is read right after gotoPayCallBack without waiting, so the pay callback must
        // run synchronously and pass "0" through unchanged.
        MCApiFactory.getMCApi().pay(host, order, results::add);
        bridge.gotoPayCallBack("0");
        assertEquals("0", results.get(0));
    }

    @Test
    public void galleryPhotoBecomesTheNewHead() throws Exception {
        // Storage is granted in advance, so PermissionsUtils.request finds nothing missing and
        // calls back at once instead of asking the system.
        shadowOf(page.getApplication()).grantPermissions(PermissionsUtils.STORAGE);
        bridge.selectGallery("{\"callback\":\"head\"}");
        await(() -> false, 100);
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        // Clicks the popup's mch_xiangce option, looked up by resource name, which must start an
        // ACTION_PICK activity for result.
        popup.getContentView().findViewById(MCHInflaterUtils.getIdByName(page, "id", "mch_xiangce")).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 PNG in the cache directory serves as the picked photo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file URI as a successful pick; the page must then receive a script that
        // names /img/head.png.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("/img/head.png"), 5000));
    }
}
