/*
 * Exercises how the SDK reacts to the host activity's lifecycle. Resuming posts an online record
 * and can ask for real-name certification; stopping posts an offline record and shows a summary
 * dialog. The certification fields are found by resource name through MCHInflaterUtils. Results
 * are read from the server's state page and from the latest dialog or toast.
 */
package com.evmerio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.open.AuthenticationResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.dialog.MCCertificationDialog;
import com.weldatra.paysdk.utils.MCHInflaterUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LifecycleTest extends SdkTestBase {

    private void type(Dialog d, String id, String text) {
        ((EditText) d.findViewById(MCHInflaterUtils.getIdByName(host, "id", id))).setText(text);
    }

    /**
     * Presses OK, runs the looper briefly and returns the latest toast. String.valueOf turns a
     * missing toast into the text null, so the assertion fails on a comparison rather than on a
     * null.
     */
    private String toastAfterOk(Dialog d) {
        d.findViewById(MCHInflaterUtils.getIdByName(host, "id", "mch_btn_ok")).performClick();
        await(() -> false, 50);
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumePostsOnlineAndAsksForTheRealName() {
        login("player2", "secret2");
        List<Integer> ages = new ArrayList<>();
        // AgeStatus is a static field read when the callback fires, so the list records its value
        // at that moment.
        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(result -> ages.add(AuthenticationResult.AgeStatus));
        // setup() leaves the activity resumed, so it is paused first to make onResume run again.
        controller.pause().resume();
        assertTrue(await(() -> server("/stand-in/state").contains("online:1002"), 5000));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof MCCertificationDialog, 5000));
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, "mch_edt_name", "张三");
        type(d, "mch_edt_idcard", "11010519491231002X");
        d.findViewById(MCHInflaterUtils.getIdByName(host, "id", "mch_btn_ok")).performClick();
        assertTrue(await(() -> server("/stand-in/state").contains("\"idcard\":\"11010519491231002X\""), 5000));
        assertTrue(await(() -> !d.isShowing(), 5000));
        // The callback fires once, reporting age status 2, after the server has accepted the ID
        // number.
        assertEquals(List.of(2), ages);
    }

    @Test
    public void certificationInputChecks() {
        login("demo", "demo123");
        MCCertificationDialog d = new MCCertificationDialog(host, android.R.style.Theme_Material_Light_Dialog, "", false, 2);
        d.show();
        // Each OK press shows one toast for the first check that fails, in this order: empty name,
        // one-character name, empty ID number, malformed ID number.
        assertEquals("姓名不能为空", toastAfterOk(d));
        type(d, "mch_edt_name", "张");
        assertEquals("姓名长度需要在2-25个字符之间", toastAfterOk(d));
        type(d, "mch_edt_name", "张三");
        assertEquals("身份证号不能为空", toastAfterOk(d));
        type(d, "mch_edt_idcard", "123");
        assertEquals("证件号码错误", toastAfterOk(d));
        // Failed checks leave the dialog open.
        assertTrue(d.isShowing());
    }

    @Test
    public void stopPostsOfflineAndShowsTheAnnouncement() {
        login("demo", "demo123");
        controller.pause().resume();
        assertTrue(await(() -> server("/stand-in/state").contains("online:1001"), 5000));
        controller.pause().stop();
        assertTrue(await(() -> server("/stand-in/state").contains("offline:1001"), 5000));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The summary message begins with the account name.
        assertTrue(message.getText().toString().startsWith("demo，本次在线"));
    }
}
