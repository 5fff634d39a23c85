/*
 * Checks the custom tab flow. IsSupportedSafeBrowser is false until a service answering the custom
 * tabs action is installed. Show, even when called before the url and colour are set, launches the
 * tab only after the bound service's connection arrives on the main looper. The launched VIEW
 * intent carries the url, the toolbar colour as an opaque int and a session extra.
 */
package com.galrorex.wellwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;

import org.junit.Test;

/** The custom tab, launched once the browser's service is connected. */
public class SafeBrowserTest extends UnityCallsTestBase {

    @Test
    public void tabOpensTheUrlWithTheToolbarColourOnceConnected() {
        assertFalse(WellSafeBrowserInterface.IsSupportedSafeBrowser());
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.android.chrome");
        ComponentName tabs = new ComponentName("com.android.chrome", "com.android.chrome.Tabs");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(service.getAction()));
        assertTrue(WellSafeBrowserInterface.IsSupportedSafeBrowser());
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service, tabs, new Binder());

        WellSafeBrowserInterface browser = new WellSafeBrowserInterface();
        // Show comes first, yet the later CreateSafeBrowser and SetToolBarColor still reach the
        // tab, because nothing launches until the looper runs.
        browser.Show();
        browser.CreateSafeBrowser("https://example.com/");
        browser.SetToolBarColor("#336699");
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(1);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.com/", tab.getDataString());
        // #336699 with full alpha added gives 0xFF336699.
        assertEquals(0xFF336699, tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // A later connection launches nothing that was not asked for.
        browser.WellBrowser.open("https://example.com/");
        idle(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
