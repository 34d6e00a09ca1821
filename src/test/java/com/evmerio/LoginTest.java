/*
 * Covers the login entry points: the login page, native account login with right and wrong
 * passwords, auto login from a saved account, login when already logged in or after logout, and
 * logout itself. Outcomes are read from the activities Robolectric records as started, the toast
 * text, the SDK's login state and the events recorded by the base class.
 */
package com.evmerio;

import android.content.Intent;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.CommitWebViewActivity;
import com.weldatra.paysdk.activity.MCHLoginActivity;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginOpensThePageAndAnAccountLoginSignsIn() {
        init();
        TbbSdk.getInstance().login();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is seen once.
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CommitWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("showLoginPopup", page.getStringExtra("pach"));
        // Signs in as the page's form would, without the page being shown.
        new MCHLoginActivity(host).startUserLogin("demo", "demo123", host, false);
        assertTrue(await(() -> has("onSignInCallback {\"uid\":\"1001\""), 5000));
        assertEquals("demo", SharedPreferencesUtils.getInstance().getLoginAccount(host));
    }

    @Test
    public void wrongPasswordOrUnknownAccountFails() {
        init();
        new MCHLoginActivity(host).startUserLogin("demo", "nope", host, false);
        assertTrue(await(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        new MCHLoginActivity(host).startUserLogin("ghost", "x", host, false);
        assertTrue(await(() -> "账号不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertFalse(MCApiFactory.getMCApi().isLogin());
        // Neither failure may report a sign-in to the game.
        assertFalse(has("onSignInCallback"));
    }

    @Test
    public void savedAccountAutoLogsInWithoutThePage() {
        SharedPreferencesUtils.getInstance().setLoginAccount(host, "player2");
        SharedPreferencesUtils.getInstance().setLoginPassword(host, "secret2");
        init();
        TbbSdk.getInstance().login();
        assertTrue(await(() -> has("onSignInCallback {\"uid\":\"1002\""), 5000));
        // null means no activity was started, so the login page was skipped.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void startloginBranches() {
        init();
        SharedPreferencesUtils.getInstance().setLoginAccount(host, "demo");
        SharedPreferencesUtils.getInstance().setLoginPassword(host, "demo123");
        // The logout flag wins over the saved password, so the page opens instead of an auto
        // login.
        SharedPreferencesUtils.getInstance().setIsLogout(host, true);
        TbbSdk.getInstance().login();
        assertEquals("showLoginPopup", shadowOf(host).getNextStartedActivity().getStringExtra("pach"));
        login("demo", "demo123");
        // Clears the sign-in event left by login(), so that a second sign-in would be noticed.
        events.clear();
        TbbSdk.getInstance().login();
        await(() -> false, 500);
        // When already logged in, login() neither opens the page nor signs in again.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(has("onSignInCallback"));
    }

    @Test
    public void logoutSwitchesAccountAndDoesNothingBeforeLogin() {
        init();
        TbbSdk.getInstance().logout();
        assertFalse(has("onSwitchSdkAccount"));
        login("demo", "demo123");
        TbbSdk.getInstance().logout();
        assertTrue(has("onSwitchSdkAccount"));
        assertFalse(MCApiFactory.getMCApi().isLogin());
        // This stored flag is what sends the next login() to the page, as startloginBranches
        // shows.
        assertTrue(SharedPreferencesUtils.getInstance().getIsLogout(host));
    }
}
