/*
 * Checks the WellWebViewInterface calls Unity makes against a real WellWebView under Robolectric.
 * Each test inits the plug-in, drives it, and reads the result back from the view's shadow, its
 * settings, the container layout or the recorded listener calls. Together they fix the following:
 * calls before Init do nothing; extra headers and custom schemes are honoured; history steps
 * through the main view. They also cover JavaScript result decoding, cookie lookup by name, size
 * clamping, and static settings that take effect at Init.
 */
package com.galrorex.wellwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;

/** The web view's calls and settings, started as Unity calls WellWebViewInterface. */
public class WebViewJobsTest extends UnityCallsTestBase {

    @Test
    public void initLaysContainerOverActivityAndDestroyRemovesIt() {
        // Before Init every call does nothing and returns a neutral value: false, null or an empty
        // user agent.
        plugin.Load("https://example.com/");
        assertFalse(plugin.CanGoBack());
        assertNull(plugin.GetCookie("https://example.com/", "id"));
        assertEquals("", plugin.GetUserAgent());
        assertNull(plugin.wellContent);

        // Init reports OnFinishedInit right away and places the container, with the web view
        // inside it, in the activity's content view.
        plugin.Init(listener, "https://base.example/", false);
        assertEquals(List.of("OnFinishedInit"), heard);
        FrameLayout container = plugin.wellContent.container;
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertSame(container, view().getParent());
        ShadowWebView page = page();

        // Destroy detaches the container, clears wellContent and destroys the web view.
        plugin.Destroy();
        assertNull(container.getParent());
        assertNull(plugin.wellContent);
        assertTrue(page.wasDestroyCalled());
    }

    @Test
    public void loadsWithExtraHeadersAndReportsPageEvents() {
        init(false);
        plugin.AddHTTPHeader("X-Token", "t");
        plugin.AddHTTPHeader("X-Drop", "d");
        // Removing one header leaves the others, so only X-Token goes with the load.
        plugin.RemoveHTTPHeader("X-Drop");
        plugin.Load("https://example.com/");
        assertEquals("https://example.com/", page().getLastLoadedUrl());
        assertEquals(Collections.singletonMap("X-Token", "t"), page().getLastAdditionalHttpHeaders());
        // With a header set, a web link returns true and is loaded through the plug-in; in
        // UrlRouterTest, with no headers, a web link returns false.
        assertTrue(client().shouldOverrideUrlLoading(view(), "https://example.com/next"));
        assertEquals("https://example.com/next", page().getLastLoadedUrl());

        client().onPageStarted(view(), "https://example.com/", null);
        client().onPageFinished(view(), "https://example.com/");
        // The error code is passed on unchanged to onReceivedError.
        client().onReceivedError(view(), -2, "host lookup", "https://example.com/");
        assertEquals(List.of("onPageStarted[https://example.com/]", "onPageFinished[https://example.com/]",
                "onReceivedError[https://example.com/, -2]"), heard);

        plugin.LoadHTMLString("<p>hi</p>", "https://base.example/");
        assertEquals("<p>hi</p>", page().getLastLoadDataWithBaseURL().data);
        assertEquals("https://base.example/", page().getLastLoadDataWithBaseURL().baseUrl);
        plugin.Reload();
        assertEquals(1, page().getReloadInvocations());
    }

    @Test
    public void historyStepsThroughTheMainView() {
        init(false);
        assertFalse(plugin.CanGoBack());
        // Two entries give one step back; after goBack the shadow's index has moved, so a forward
        // step opens up.
        page().pushEntryToHistory("https://example.com/1");
        page().pushEntryToHistory("https://example.com/2");
        assertTrue(plugin.CanGoBack());
        assertFalse(plugin.CanGoForward());
        plugin.GoBack();
        assertEquals(1, page().getGoBackInvocations());
        assertTrue(plugin.CanGoForward());
        plugin.GoForward();
        assertEquals(1, page().getGoForwardInvocations());
        assertFalse(plugin.CanGoForward());
    }

    @Test
    public void customSchemesGoToUnityAndAreNeverLoaded() {
        init(false);
        plugin.AddUrlCustomScheme("MyApp");
        plugin.Load("myapp://shop/buy?item=sword&item=shield");
        // A custom-scheme Load goes to Unity, not to the view.
        assertNull(page().getLastLoadedUrl());
        // wellwebview is handled without being registered, and a url with no query gives an empty
        // args string.
        assertTrue(client().shouldOverrideUrlLoading(view(), "wellwebview://close"));
        // Repeated query keys reach Unity joined by commas, as QueryMap prints them:
        // item=sword,item=shield.
        assertEquals(List.of("onMessageReceived[myapp://shop/buy?item=sword&item=shield, myapp, shop, item=sword,item=shield]",
                "onMessageReceived[wellwebview://close, wellwebview, close, ]"), heard);

        plugin.RemoveUrlCustomScheme("MYAPP");
        plugin.Load("myapp://shop/buy");
        // After removal, the same scheme is loaded like any other url.
        assertEquals("myapp://shop/buy", page().getLastLoadedUrl());
    }

    @Test
    public void javaScriptResultsReachUnityRawAndAsHtml() {
        init(false);
        // AddJavaScript evaluates the script at once and reports the result under its name with
        // error flag "0".
        plugin.AddJavaScript("sum", "1+1");
        assertEquals("1+1", page().getLastEvaluatedJavascript());
        page().getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        plugin.GetHTMLCode(true, "html");
        // GetHTMLCode passes the raw result, quotes and all; a null result becomes an empty html
        // string, with success still true.
        page().getLastEvaluatedJavascriptCallback().onReceiveValue("\"<body></body>\"");
        page().getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals(List.of("OnCallbackActionFinished[sum, 2, 0]", "OnGetHtmlCallback[true, html, \"<body></body>\"]",
                "OnGetHtmlCallback[true, html, ]"), heard);
    }

    @Test
    public void evaluateJavaScriptRunsTheScriptAndAnswersTheListenerDecoded() {
        init(false);
        plugin.EvaluateJavaScript("document.title", "onTitle");
        assertEquals("document.title", page().getLastEvaluatedJavascript());
        ValueCallback<String> answer = page().getLastEvaluatedJavascriptCallback();
        answer.onReceiveValue("\"caf\\u00e9 \\\"A\\\"\\n\\\\ \\t\\101\"");
        answer.onReceiveValue(null);
        assertEquals(List.of("OnCallbackActionFinished[onTitle, caf\u00e9 \"A\"\n\\ \tA, 0]",
                "OnCallbackActionFinished[onTitle, , 1]"), heard);
    }

    @Test
    public void cookiesAreReadByExactNameAndCleared() {
        init(false);
        plugin.AddCookie("https://example.com/", "id=7");
        plugin.AddCookie("https://example.com/", "session_id=9");
        plugin.AddCookie("https://example.com/", "token=a=b");
        plugin.UpdateCookie();
        // Lookup is by exact name, so id does not match session_id, and the value keeps everything
        // after the first equals sign (a=b).
        assertEquals("7", plugin.GetCookie("https://example.com/", "id"));
        assertEquals("a=b", plugin.GetCookie("https://example.com/", "token"));
        // A missing name gives an empty string once the plug-in is inited, unlike the null
        // returned before Init.
        assertEquals("", plugin.GetCookie("https://example.com/", "missing"));
        plugin.ClearCookies();
        assertEquals("", plugin.GetCookie("https://example.com/", "id"));
    }

    @Test
    public void sizeScrollAndScreenSize() {
        init(false);
        plugin.SetSize(10, 20, 300, 400);
        FrameLayout container = plugin.wellContent.container;
        assertEquals(10f, container.getX(), 0);
        assertEquals(20f, container.getY(), 0);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(400, params.height);
        // Taller than the window's visible frame, as with the keyboard up: the frame is the limit.
        plugin.SetSize(0, 0, 300, 5000);
        Rect visible = new Rect();
        container.getWindowVisibleDisplayFrame(visible);
        assertEquals(visible.height(), params.height);
        // Turned while a small size is set, then set back to the earlier size.
        idle(10);
        RuntimeEnvironment.setQualifiers("+land");
        plugin.SetSize(0, 0, 300, 100);
        plugin.SetSize(0, 0, 300, 5000);
        container.getWindowVisibleDisplayFrame(visible);
        assertEquals(visible.height(), params.height);
        // The native width and height are the window's maximum bounds, not the container size.
        assertEquals(activity.getWindowManager().getMaximumWindowMetrics().getBounds().width(), plugin.GetNativeWidth());
        assertEquals(activity.getWindowManager().getMaximumWindowMetrics().getBounds().height(), plugin.GetNativeHeight());
        plugin.ScrollTo(0, 50, false);
        assertEquals(50, view().getScrollY());
        plugin.SetAlpha(0.5f);
        assertEquals(0.5f, view().getAlpha(), 0);
        assertEquals(-view().getHeight(), plugin.GetPageHeight());
    }

    @Test
    public void settingsReachTheWebView() {
        // These setters are static and read at Init, so they are set before init and restored in
        // finally, to keep them from leaking into other tests.
        WellWebViewInterface.SetAllowJavaScript(true);
        WellWebViewInterface.SetAllowAutoPlay(false);
        WellWebViewInterface.SetJavaScriptCanOpenWindowsAutomatically(true);
        try {
            init(false);
        } finally {
            WellWebViewInterface.SetAllowJavaScript(false);
            WellWebViewInterface.SetAllowAutoPlay(true);
            WellWebViewInterface.SetJavaScriptCanOpenWindowsAutomatically(false);
        }
        WebSettings settings = view().getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        // SetAllowAutoPlay(false) shows up as media playback requiring a user gesture.
        assertTrue(settings.getMediaPlaybackRequiresUserGesture());
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());

        plugin.SetUserAgent("Game/1.0");
        assertEquals("Game/1.0", plugin.GetUserAgent());
        plugin.SetDefaultFontSize(20);
        plugin.SetDefaultFontSize(0);
        plugin.SetDefaultFontSize(73);
        // 0 and 73 are refused, so 20 stays; 72 is then accepted, so the top of the accepted range
        // is 72.
        assertEquals(20, settings.getDefaultFontSize());
        plugin.SetDefaultFontSize(72);
        assertEquals(72, settings.getDefaultFontSize());
        plugin.SetZoomEnabled(true);
        plugin.SetUseWideView(true);
        plugin.SetLoadWithOverviewMode(true);
        assertTrue(settings.getBuiltInZoomControls() && settings.getUseWideViewPort() && settings.getLoadWithOverviewMode());
        plugin.SetVerticalScrollBarEnabled(false);
        plugin.SetHorizontalScrollBarEnabled(false);
        assertFalse(view().isVerticalScrollBarEnabled() || view().isHorizontalScrollBarEnabled());

        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // While interaction is allowed, the view does not consume this touch; after
        // SetUserInteraction(false), dispatchTouchEvent returns true and consumes it.
        assertFalse(view().dispatchTouchEvent(touch));
        plugin.SetUserInteraction(false);
        assertTrue(view().dispatchTouchEvent(touch));

        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png"));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view().createContextMenu(menu);
        // An image hit gives one menu item; with the context menu turned off, none is added.
        assertEquals(1, menu.size());
        plugin.SetAllowContextMenu(false);
        menu.clear();
        view().createContextMenu(menu);
        assertEquals(0, menu.size());
    }
}
