/*
 * Checks how SDK initialisation picks its server address: from the DOH lookup, from a cached
 * domain, from the built-in address when the lookup is off, and from the fallback in updateUrl. It
 * also checks the default language and the one-time download of the H5 package. Each test starts
 * from a fresh host and a reset server, and freshDomains also empties DOHUtils' static domain list
 * and error index.
 */
package com.evmerio;

import com.bririnix.smartrefresh.layout.util.DOHUtils;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.utils.AssetsUtils;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestBase {
    private final SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();

    @Before
    public void freshDomains() {
        DOHUtils.domainStatic.clear();
        DOHUtils.errorIndex = 0;
    }

    @Test
    public void initResolvesTheDomainByDohAndReportsSuccess() {
        init();
        assertTrue(await(() -> "https://api.gamedns.example".equals(prefs.getDOHApiFirst(host)), 8000));
    }

    @Test
    public void failingDohLeavesTheInlayAddress() {
        // Turns the server's DOH answer off before init, so the address map keeps the built-in
        // address and no first domain is ever stored.
        server("/stand-in/doh?on=0");
        init();
        assertEquals("https://api.sdk-gateway.example", MCApiFactory.getMCApi().getMap().get("paysdk_address"));
        await(() -> false, 1500);
        assertEquals("", prefs.getDOHApiFirst(host));
    }

    @Test
    public void cachedDomainComesBeforeTheInlayAddress() {
        prefs.setDOHApi(host, "https://cached.gamedns.example");
        init();
        assertEquals("https://cached.gamedns.example", MCApiFactory.getMCApi().getMap().get("paysdk_address"));
    }

    @Test
    public void updateUrlFallsBackToTheFirstDomainsThenClearsThem() {
        init();
        assertTrue(await(() -> !prefs.getDOHApiFirst(host).isEmpty(), 8000));
        prefs.setDOHApiFirst(host, "https://first.gamedns.example");
        prefs.setDOHPayFirst(host, "https://first.gamedns.example");
        MCApiFactory.getMCApi().executionTime = 0;
        MCApiFactory.getMCApi().updateUrl();
        await(() -> false, 300);
        // After updateUrl, the first domain has replaced the resolved one in both the preferences
        // and the address map, and the first-domain slot is emptied.
        assertEquals("https://first.gamedns.example", prefs.getDOHApi(host));
        assertEquals("https://first.gamedns.example", MCApiFactory.getMCApi().getMap().get("paysdk_address"));
        assertEquals("", prefs.getDOHApiFirst(host));
    }

    @Test
    public void emptyLanguageFallsBackToZhCn() {
        TbbSdk.getInstance().init(host, "");
        assertEquals("zh_CN", AssetsUtils.getInstance().getLanguage(host));
    }

    @Test
    public void newerH5PackageIsDownloadedOnceAndTheSameVersionIsNot() {
        init();
        File config = new File(MCApiFactory.getMCApi().zipfilePath, "config.json");
        assertTrue(await(config::exists, 8000));
        File zip = new File(MCApiFactory.getMCApi().filePath);
        // Deleting the downloaded zip proves it was written, and it lets the second init show
        // whether the zip is fetched again.
        assertTrue(zip.delete());
        // Without clearing, init() would find the first onTbbInitSuccess and return before the
        // second start had finished.
        events.clear();
        init();
        await(() -> false, 1500);
        assertFalse(zip.exists());
    }
}
