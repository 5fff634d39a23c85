/*
 * Drives the plug-in from a Robolectric test the way a Unity script would, and prints each answer
 * instead of asserting it. It makes a fresh activity the UnityPlayer.currentActivity, then inits
 * the web view, sizes it, loads a page and a custom-scheme url, shows and hides it, and sets and
 * reads a cookie. It then registers a fake custom tabs service so the safe browser can bind and
 * launch a tab. After each animated or posted step the main looper is advanced by hand, because
 * queued work runs only when the test idles it.
 */
package com.galrorex.wellwebview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/**
 * Plays Unity's part under Robolectric, which stands in for the device: it makes the calls that a
 * Unity script makes and prints what the plug-in answers. It checks nothing.
 * Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /** Unity's script hears back through its own listener; this one prints each call. */
    private final UnityCallbackListener listener = (UnityCallbackListener) java.lang.reflect.Proxy.newProxyInstance(
            UnityCallbackListener.class.getClassLoader(), new Class<?>[]{UnityCallbackListener.class},
            (proxy, method, args) -> {
                // args is null for methods without parameters, such as OnFinishedInit, hence the
                // "()" branch; returning null is enough because every listener method is void.
                System.out.println("Unity heard " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                return null;
            });

    /**
     * Advances the main looper's clock by millis and runs everything posted or delayed up to then;
     * Show and Hide below rely on it to finish their queued work.
     */
    private static void runLooper(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must be set before Init, because the plug-in reaches the activity through this static
        // field; the chrome client also uses it for popups and file picks.
        UnityPlayer.currentActivity = activity;

        WellWebViewInterface webView = new WellWebViewInterface();
        webView.Init(listener, "https://example.com/", false);
        webView.SetSize(0, 100, 320, 360);
        webView.Load("https://example.com/");
        System.out.println("The page loads " + shadowOf(webView.wellContent.webView).getLastLoadedUrl());
        webView.AddUrlCustomScheme("unity");
        // The unity scheme was registered just before, so this url goes to the listener's
        // onMessageReceived and is never loaded into the view.
        webView.Load("unity://shop/buy?item=sword&count=2");

        webView.Show(false, 0.3f, 1, "OnShown");
        runLooper(400);
        webView.Hide(false, 0.3f, 5, "OnHidden");
        runLooper(400);

        webView.AddCookie("https://example.com/", "player=ann");
        System.out.println("GetCookie(player) = " + webView.GetCookie("https://example.com/", "player"));

        // The device has a browser that serves custom tabs.
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.android.chrome");
        // Together these register a service with a CustomTabsService filter and make bindService
        // hand back a Binder, so IsSupportedSafeBrowser finds a provider and the connection can
        // complete.
        ComponentName tabs = new ComponentName("com.android.chrome", "com.android.chrome.Tabs");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(service.getAction()));
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service, tabs, new Binder());

        System.out.println("IsSupportedSafeBrowser() = " + WellSafeBrowserInterface.IsSupportedSafeBrowser());
        WellSafeBrowserInterface safeBrowser = new WellSafeBrowserInterface();
        safeBrowser.CreateSafeBrowser("https://example.com/news");
        safeBrowser.SetToolBarColor("#336699");
        safeBrowser.Show();
        // The tab is launched only once the service connection is delivered on the main looper, so
        // the looper must run before the started activity is read.
        runLooper(10);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        System.out.println("The tab started: " + tab + " toolbar colour "
                + Integer.toHexString(tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0)));

        // Detaches the container and destroys the web view; wellContent is null afterwards.
        webView.Destroy();
    }
}
