/*
 * Robolectric tests for features around the SDK: uploading an error log, the arithmetic captcha
 * dialog, downloading an APK and passing it to the installer, and opening the bind-email page.
 * Each test calls init first, then drives the feature and checks the dialogs or started activities
 * Robolectric recorded.
 */
package com.evmerio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.weldatra.paysdk.Geetest.GeetestManager;
import com.weldatra.paysdk.activity.CommitWebViewActivity;
import com.weldatra.paysdk.http.process.ErrorLogProcess;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtrasTest extends SdkTestBase {

    @Test
    public void errorLogReachesTheServer() {
        init();
        new ErrorLogProcess(host).post("crash in level 3");
        // The logged text must appear in the test server's recorded state within 5 seconds.
        assertTrue(await(() -> server("/stand-in/state").contains("crash in level 3"), 5000));
    }

    /**
     * Runs one full captcha round on the shared manager: turn verification on, start a check whose
     * success sets a flag, answer the dialog, and report whether the check passed.
     */
    private boolean captchaRound(boolean rightAnswer) {
        AtomicBoolean passed = new AtomicBoolean();
        GeetestManager.getInstance().init(host);
        GeetestManager.getInstance().setVerify(true);
        GeetestManager.getInstance().startCheck(() -> passed.set(true));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is split on spaces and the tokens at positions 0 and 2 are the operands, so "3
        // + 4" gives 7; a wrong answer sends sum plus 1.
        String[] q = String.valueOf(shadowOf(dialog).getTitle()).split(" ");
        int sum = Integer.parseInt(q[0]) + Integer.parseInt(q[2]);
        ((EditText) shadowOf(dialog).getView()).setText(String.valueOf(rightAnswer ? sum : sum + 1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong answer never sets the flag, so in that case this waits the full 3 seconds.
        await(passed::get, 3000);
        return passed.get();
    }

    @Test
    public void captchaPassesOnTheRightAnswerOnly() {
        init();
        // The wrong round runs first and the right one second on the same instance; a validate
        // value of 32 characters is then expected.
        assertFalse(captchaRound(false));
        assertTrue(captchaRound(true));
        assertEquals(32, GeetestManager.getInstance().getGeetest_validate().length());
    }

    @Test
    public void apkIsDownloadedWithProgressAndHandedToTheInstaller() {
        init();
        // Marks the app as allowed to request package installs before the download starts.
        shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
        UpdateApk.getInstance().startDownload(host, server("/sdk/apk/version"));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "下载完成".contentEquals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())), 5000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> false, 100);
        // After the confirm click, the next started activity must be an install intent with the
        // APK MIME type and a content URI from the app's file provider authority.
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.milavia.lastwar.game.provider", install.getData().getAuthority());
    }

    @Test
    public void openBindEmailOpensTheBindPage() {
        init();
        // Must start CommitWebViewActivity with the pach extra set to navToBindEmail.
        TbbSdk.getInstance().openBindEmail();
        await(() -> false, 100);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CommitWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("navToBindEmail", page.getStringExtra("pach"));
    }
}
