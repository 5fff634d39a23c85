/*
 * Walks each outcome of the router through the real WebViewClient. Web pages stay in the view and
 * tel: opens the dialer. A link that some app claims launches that app. An intent: url with no app
 * loads its fallback, and upi: or unknown intents with no app are dropped. The activity's package
 * manager starts empty, so each test installs only the apps it needs.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrorex.wellwebview.UnityCallsTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** Where a link that the page follows goes, one case a branch of UrlRouter. */
public class UrlRouterTest extends UnityCallsTestBase {
    private WebView view;
    private WebViewClient client;

    @Before
    public void startWebView() {
        init(false);
        view = view();
        client = client();
    }

    /**
     * Registers an activity with a VIEW filter for one scheme so that resolveActivity finds it;
     * the DEFAULT category is needed because implicit intents only match filters that declare it.
     */
    private void installApp(String packageName, String scheme) {
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(app, filter);
    }

    private Intent started() {
        // Takes the next launched intent, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webPagesLoadInTheView() {
        // false means the view loads the page itself, and nothing is launched.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"));
        assertNull(started());
    }

    @Test
    public void telLinksOpenTheDialer() {
        // handleTelLink starts ACTION_DIAL without resolving it first, so the installed app here
        // only mirrors a device.
        installApp("com.dialer", "tel");
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+123456"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+123456", dial.getDataString());
    }

    @Test
    public void linksForAnInstalledAppOpenIt() {
        installApp("com.store", "market");
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=com.game"));
        assertEquals("market://details?id=com.game", started().getDataString());
        installApp("com.scanner", "zxing");
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=https://example.com/s;end"));
        assertEquals("zxing://scan/", started().getDataString());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void intentWithoutAppLoadsItsBrowserFallback() {
        // No app claims zxing here, so the fallback url goes into the view, and true keeps the
        // intent: url itself from loading.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=https://example.com/s;end"));
        assertNull(started());
        assertEquals("https://example.com/s", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void upiAndUnknownIntentsWithoutAppAreDropped() {
        // Both calls return true with nothing launched or loaded, so the link is dropped.
        assertTrue(client.shouldOverrideUrlLoading(view, "upi://pay?pa=shop@bank&am=10"));
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;end"));
        assertNull(started());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void otherSchemesWithoutAppAreLeftToTheView() {
        // about:blank is not web, custom, tel or intent, and no app claims it, so false leaves it
        // to the view.
        assertFalse(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertNull(started());
    }
}
