/*
 * Shared set-up: the example host as the game, the stand-in server (started by .ci/run) behind
 * the sdk.backend setting, and a recorder of the events the SDK sends to the game.
 */
package com.evmerio;

import com.evmerio.example.ExampleHostActivity;
import com.weldatra.open.FlagControl;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.MCHLoginActivity;
import com.weldatra.paysdk.dialog.HideBallDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Each test gets a freshly set-up host activity under Robolectric; subclasses call init or login
 * to bring the SDK to the state they need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ActivityController<ExampleHostActivity> controller;
    protected ExampleHostActivity host;
    /**
     * has() iterates over a snapshot, so events can be added while it runs.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startHost() {
        controller = Robolectric.buildActivity(ExampleHostActivity.class).setup();
        host = controller.get();
        // The listener is set before any test calls init, so onTbbInitSuccess is recorded.
        SdkManager.getInstance().setSdkListener((event, data) -> events.add(event + " " + data));
        server("/stand-in/reset");
    }

    @After
    public void logoutAfter() {
        // Logs out only when logged in, then sets the static flags back and stops the ball, so no
        // login, ball or hide-ball choice reaches the next test.
        if (MCApiFactory.getMCApi().isLogin()) {
            MCApiFactory.getMCApi().loginout(host);
        }
        FlagControl.isLogin = false;
        FlagControl.isFloatingOpen = false;
        HideBallDialog.IsShow = true;
        MCApiFactory.getMCApi().stopFloating(host);
    }

    protected void init() {
        host.run("init zh_CN");
        // has() also matches an event from an earlier init in the same test, so a second call
        // returns at once unless events was cleared.
        assertTrue("init", await(() -> has("onTbbInitSuccess"), 8000));
    }

    protected void login(String account, String password) {
        // Calls init itself, so tests that log in need no separate init.
        init();
        new MCHLoginActivity(host).startUserLogin(account, password, host, false);
        assertTrue("login", await(() -> MCApiFactory.getMCApi().isLogin(), 5000));
    }

    protected boolean has(String prefix) {
        // Events are recorded as the name, a space and then the data, so a prefix can also pin the
        // start of the data.
        for (String e : events) if (e.startsWith(prefix)) return true;
        return false;
    }

    /** Runs the main looper until the condition holds or the time is up. */
    protected static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Posted callbacks run before the condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One last pass after the deadline, so a condition met during the final sleep still
        // counts.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    protected static String server(String path) {
        try (Scanner s = new Scanner(new URL(System.getProperty("sdk.backend") + path).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body. An empty body or an unset sdk.backend ends in the AssertionError below.
            return s.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError("stand-in server not reachable: " + e);
        }
    }
}
