/*
 * Sends orders and role data both through TbbSdk, which takes JSON strings, and through MCApi's
 * pay and uploadRole, which take OrderInfo and RoleInfo with a result callback. Effects on the
 * server are read from its state page, and callback results are collected as strings in a list.
 */
package com.evmerio;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.open.RoleInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayRoleTest extends SdkTestBase {
    /**
     * Formatted with the price, unquoted so it stays a number, and then the title. For example,
     * String.format(ORDER, 6, "60 gems") gives "price":6,"title":"60 gems".
     */
    private static final String ORDER = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"server_id\":\"s1\",\"server_name\":\"S1\",\"price\":%s,\"title\":\"%s\",\"body\":\"gems\",\"order_sn\":\"g-1\"}";

    @Test
    public void ordersReachTheBillingStandInAndStayUnpaid() {
        login("demo", "demo123");
        TbbSdk.getInstance().pay(String.format(ORDER, 6, "60 gems"));
        TbbSdk.getInstance().pay(String.format(ORDER, 30, "300 gems"));
        // Waits for the second order, so that both orders are in the state read next.
        assertTrue(await(() -> server("/stand-in/state").contains("300 gems"), 5000));
        String state = server("/stand-in/state");
        // A price of 6 is recorded as the amount 6.0.
        assertTrue(state.contains("\"amount\":\"6.0\",\"title\":\"60 gems\",\"status\":\"unpaid\""));
        List<String> results = new ArrayList<>();
        MCApiFactory.getMCApi().pay(host, order(), results::add);
        assertTrue(await(() -> results.contains("-1"), 5000));
    }

    @Test
    public void emptyOrderIsRefusedByTheServer() {
        login("demo", "demo123");
        TbbSdk.getInstance().pay("{}");
        await(() -> false, 1500);
        // indexOf returning -1 means no order number appears anywhere in the state.
        assertEquals(-1, server("/stand-in/state").indexOf("order_no"));
    }

    @Test
    public void nullFieldsAnswerMinusOneAtOnce() {
        List<String> results = new ArrayList<>();
        MCApiFactory.getMCApi().pay(host, null, results::add);
        OrderInfo noRole = order();
        noRole.setRoleId(null);
        MCApiFactory.getMCApi().pay(host, noRole, results::add);
        OrderInfo noExtend = order();
        noExtend.setExtendInfo(null);
        MCApiFactory.getMCApi().pay(host, noExtend, results::add);
        MCApiFactory.getMCApi().uploadRole(null, results::add);
        RoleInfo noCombat = role();
        noCombat.setRoleCombat(null);
        MCApiFactory.getMCApi().uploadRole(noCombat, results::add);
        RoleInfo noServer = role();
        noServer.setServerName(null);
        MCApiFactory.getMCApi().uploadRole(noServer, results::add);
        // The list is checked with no await in between, so every callback has run during its own
        // call. None of these calls needs a login.
        assertEquals(List.of("-1", "-1", "-1", "-1", "-1", "-1"), results);
    }

    @Test
    public void uploadedRoleIsStoredAndReported() {
        login("demo", "demo123");
        // The JSON's power value reaches the server as combat.
        TbbSdk.getInstance().uploadRole("{\"roleId\":\"r7\",\"roleName\":\"Mage\",\"roleLevel\":\"3\",\"power\":\"900\",\"serverId\":\"s2\",\"serverName\":\"S2\"}");
        assertTrue(await(() -> server("/stand-in/state").contains("\"combat\":\"900\""), 5000));
        List<String> results = new ArrayList<>();
        RoleInfo empty = role();
        empty.setRoleName("");
        MCApiFactory.getMCApi().uploadRole(empty, results::add);
        // An empty role name is answered with 1003, not with the -1 given for null fields.
        assertTrue(await(() -> results.contains("1003"), 5000));
    }

    /**
     * Returns a new OrderInfo with every field the tests use filled in, so a test can null out a
     * single field.
     */
    private static OrderInfo order() {
        OrderInfo o = new OrderInfo();
        o.setRoleId("r1");
        o.setRoleName("Hero");
        o.setRoleLevel("1");
        o.setGameServerId("s1");
        o.setServerName("S1");
        o.setProductName("gems");
        o.setProductDesc("gems");
        o.setExtra_param("x");
        o.setExtendInfo("y");
        return o;
    }

    /**
     * Same as order(), for RoleInfo.
     */
    private static RoleInfo role() {
        RoleInfo r = new RoleInfo();
        r.setRoleId("r1");
        r.setRoleName("Hero");
        r.setRoleLevel("1");
        r.setRoleCombat("10");
        r.setServerId("s1");
        r.setServerName("S1");
        return r;
    }
}
