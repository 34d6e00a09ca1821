/*
 * Drives the floating ball and the exit dialog through the example host, then checks what appears
 * in the window and what the callbacks report. The ball is found by scanning the decor view. Where
 * the SDK has posted work, the tests call await with a condition that is always false, which
 * simply runs the main looper for the full time. The base class sets the static ball flags back
 * after each test.
 */
package com.evmerio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.open.FlagControl;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.HideBallDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FloatExitTest extends SdkTestBase {

    /**
     * Looks only at direct children of the decor view for a TextView whose text is exactly SDK. It
     * returns null when there is none, which the tests read as the ball being hidden.
     */
    private View ball() {
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof TextView && "SDK".contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    @Test
    public void floatBallShowsAndCloses() {
        init();
        host.run("float on");
        await(() -> false, 100);
        assertNotNull(ball());
        host.run("float off");
        await(() -> false, 100);
        assertNull(ball());
    }

    @Test
    public void loginFetchesTheBallConfigAndShowsTheBall() {
        login("demo", "demo123");
        assertTrue(await(() -> FlagControl.isFloatingOpen && ball() != null, 5000));
        // The ball image address comes from the configuration fetched at login and is stored in
        // the preferences.
        assertTrue(PreSharedManager.getString("floating_pic", host).endsWith("/img/ball.png"));
    }

    @Test
    public void hideBallDialogStopsTheBallFromShowing() {
        init();
        host.run("float on");
        await(() -> false, 100);
        // The long click opens the hide-ball dialog, and its positive button is pressed on the
        // next line.
        ball().performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> false, 100);
        assertFalse(HideBallDialog.IsShow);
        assertNull(ball());
        // Turning the float back on must not bring the ball back once the player has hidden it.
        host.run("float on");
        await(() -> false, 100);
        assertNull(ball());
    }

    @Test
    public void exitDialogReportsConfirmAndCancel() {
        List<Integer> codes = new ArrayList<>();
        MCApiFactory.getMCApi().exitDialog(host, codes::add);
        ((AlertDialog) DialogUtil.lDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> false, 50);
        MCApiFactory.getMCApi().exitDialog(host, codes::add);
        ((AlertDialog) DialogUtil.lDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> false, 50);
        // Cancel reports 0 and confirm reports 1, in call order. Each exitDialog call puts its own
        // dialog in DialogUtil.lDialog, so each click reaches the dialog just opened.
        assertEquals(List.of(0, 1), codes);
        assertFalse(DialogUtil.lDialog.isShowing());
    }
}
