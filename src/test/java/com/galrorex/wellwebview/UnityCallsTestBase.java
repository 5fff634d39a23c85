/*
 * Shared setup for plug-in tests. Before each test it builds a fresh activity and makes it
 * UnityPlayer.currentActivity. It gives tests a listener whose calls land in heard as a method
 * name plus its arguments. The helpers reach the main WellWebView, its Robolectric shadow and its
 * WebViewClient, and advance the main looper by a set time.
 */
package com.galrorex.wellwebview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebViewClient;

import app.browser.WellWebView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays Unity: an activity as UnityPlayer.currentActivity and a listener that records each call. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityCallsTestBase {
    protected Activity activity;
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own plug-in and
     * its own heard list.
     */
    protected final WellWebViewInterface plugin = new WellWebViewInterface();
    protected final List<String> heard = new ArrayList<>();
    protected final UnityCallbackListener listener = (UnityCallbackListener) Proxy.newProxyInstance(
            UnityCallbackListener.class.getClassLoader(), new Class<?>[]{UnityCallbackListener.class},
            (proxy, method, args) -> {
                heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    @Before
    public void startUnityActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    protected void init(boolean swipeRefresh) {
        plugin.Init(listener, "https://base.example/", swipeRefresh);
        // Drops the OnFinishedInit call so that each test sees only what its own steps cause.
        heard.clear();
    }

    protected WellWebView view() {
        // Valid only after init; before that, wellContent is null.
        return plugin.wellContent.webView;
    }

    protected ShadowWebView page() {
        return shadowOf(view());
    }

    protected WebViewClient client() {
        return page().getWebViewClient();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
