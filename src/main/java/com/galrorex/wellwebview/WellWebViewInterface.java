/*
 * Lets Unity code drive one embedded browser container through instance methods that each hand
 * their work to the Android UI thread of the current Unity activity. The container lives in
 * wellContent: Init creates it, and Destroy tears it down and clears the field, so a later Init
 * can build a new one. Instance methods check the field inside their runnable and, when it is
 * null, do nothing but, in most cases, print a message to standard output. Command methods return
 * as soon as the work is posted. Query methods block the caller on a CountDownLatch until the UI
 * thread has filled a one-element array. Runnables run in the order they are posted, so a call
 * made after Init from the same thread sees the container Init created.
 */
package com.galrorex.wellwebview;

import android.view.ViewGroup;

import app.browser.CookieUtils;
import app.browser.SlideType;
import app.browser.WebContainer;
import app.browser.WellWebView;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.CountDownLatch;

/**
 * Every method that touches the view hierarchy or the browser settings does so inside a runnable
 * passed to runOnUnityThread, never on the calling thread.
 */
public class WellWebViewInterface {
    /**
     * Null until the Init runnable has run and again after the Destroy runnable; it is read and
     * written inside the posted runnables, so the null checks see the state left by earlier posted
     * work.
     */
    public WebContainer wellContent;

    public WellWebViewInterface() {

    }

    /**
     * Uses Activity.runOnUiThread, which runs the runnable at once when called on the UI thread
     * and otherwise queues it there. The static setters below rely on this helper alone and never
     * need a container.
     */
    public static void runOnUnityThread(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    /**
     * The cookie goes through CookieUtils, which is static, but the call is still ignored until
     * Init has created a container.
     */
    public void AddCookie(final String url, final String cookie) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    CookieUtils.setCookie(url, cookie);
                }
                else {
                    System.out.println("The incorrect call " + "AddCookie(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Adds the domain to the web view's allowedUrls collection; RemoveDomainAllowPermission takes
     * out the same string, so both calls must pass it in the same form.
     */
    public void AddDomainAllowPermission(final String domain) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.allowedUrls.add(domain);
                }
                else {
                    System.out.println("The incorrect call " + "AddDomainAllowPermission(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Adds the domain to sslExceptionDomains on the web view; it is undone only by
     * RemoveDomainInSslException with the same string.
     */
    public void AddDomainInSslException(final String domain) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.sslExceptionDomains.add(domain);
                }
                else {
                    System.out.println("The incorrect call " + "AddDomainInSslException(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Hands the header pair to the web view's addHeader; RemoveHTTPHeader removes it again by key.
     */
    public void AddHTTPHeader(final String key, final String value) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.addHeader(key, value);
                }
                else {
                    System.out.println("The incorrect call " + "AddHTTPHeader(). first call CreateWebView() and Init()");
                }
            }
        });


    }

    /**
     * Passes the message name and script to evaluateScript, with the name first; nothing is
     * returned to the caller here.
     */
    public void AddJavaScript(final String messageName, final String scriptJS) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.evaluateScript(messageName, scriptJS);
                }
                else {
                    System.out.println("The incorrect call " + "AddJavaScript(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * The scheme is lower-cased before it is stored, and RemoveUrlCustomScheme lower-cases too, so
     * "MyApp" and "myapp" name the same entry. A null scheme throws NullPointerException inside
     * the runnable, on the UI thread.
     */
    public void AddUrlCustomScheme(final String scheme) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.customSchemes.add(scheme.toLowerCase());
                }
                else {
                    System.out.println("The incorrect call " + "AddUrlCustomScheme(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Only writes the sslDialogEnabled flag on the web view; the flag takes effect wherever the
     * web view reads it.
     */
    public void AllowShowSslDialog(final boolean enable) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.sslDialogEnabled = enable;
                }
                else {
                    System.out.println("The incorrect call " + "AllowShowSslDialog(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Asks the container, not the web view directly, unlike CanGoForward. Before Init it returns
     * false.
     */
    public boolean CanGoBack() {
        // A one-element array lets the lambda store a result that this method reads after the
        // latch is released.
        final boolean[] canGoBack = {false};

        // The count of one is released by the runnable whether or not a container exists. The
        // caller therefore never waits forever on a missing container.
        CountDownLatch latch = new CountDownLatch(1);
        runOnUnityThread(() -> {
            if (wellContent != null) {
                canGoBack[0] = wellContent.canGoBack();
            }
            else {
                System.out.println("The incorrect call " + "CanGoBack(). first call CreateWebView() and Init()");
            }
            // Counted down on both branches; leaving it out of the else branch would block a
            // caller on another thread forever before Init.
            latch.countDown();
        });

        // When this runs on the UI thread, the runnable has already run and await returns at once.
        // If the wait is interrupted, the stack trace is printed and the default false comes back,
        // possibly before the runnable has run.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return canGoBack[0];
    }

    /**
     * Same blocking pattern as CanGoBack, but the answer comes from the web view's own
     * canGoForward. Returns false before Init or when the wait is interrupted.
     */
    public boolean CanGoForward() {
        final boolean[] canGoForward = {false};

        CountDownLatch latch = new CountDownLatch(1);
        runOnUnityThread(() -> {
            if (wellContent != null) {
                canGoForward[0] = wellContent.webView.canGoForward();
            }
            else {
                System.out.println("The incorrect call " + "CanGoForward(). first call CreateWebView() and Init()");
            }
            latch.countDown();
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return canGoForward[0];
    }

    /**
     * Clears cookies through CookieUtils; like the other cookie calls, it needs a container to
     * exist first.
     */
    public void ClearCookies() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    CookieUtils.clearCookies();
                }
                else {
                    System.out.println("The incorrect call " + "ClearCookie(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Tears down in order: stop loading, destroy the web view, detach the container from its
     * parent view, then drop every reference. After this, instance methods take their else branch
     * until Init runs again.
     */
    public void Destroy() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    // Stops any load in progress before destroy() is called on the view.
                    wellContent.webView.stopLoading();
                    wellContent.webView.destroy();
                    // Clearing the reference means no later call on the container can reach the
                    // destroyed view.
                    wellContent.webView = null;
                    ((ViewGroup) wellContent.container.getParent()).removeView(wellContent.container);
                    // Only done after the container view has been removed from its parent group on
                    // the preceding line.
                    wellContent.container = null;
                    // Resetting the field is what lets a following Init pass its null check and
                    // build a fresh container.
                    wellContent = null;
                }
                else {
                    System.out.println("The incorrect call " + "Destroy(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * The listener name is passed first and the script second to evaluateScriptWithResult. This
     * method itself returns nothing.
     */
    public void EvaluateJavaScript(final String scriptJS, final String listener) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.evaluateScriptWithResult(listener, scriptJS);
                }
                else {
                    System.out.println("The incorrect call " + "EvaluateJavaScript(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Applies the container's system-bar update at once. Unlike HideSystemUI there is no delay,
     * and a call before Init is silently ignored.
     */
    public void ForceHideSystemUI() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.updateSystemBars();
                }
            }
        });
    }

    /**
     * Blocks like the other queries and returns CookieUtils.getCookie for the url and cookie
     * arguments. Returns null before Init or when the wait is interrupted.
     */
    public String GetCookie(final String url, final String cookie) {
        final String[] returnVal = {null};

        CountDownLatch latch = new CountDownLatch(1);

        runOnUnityThread(() -> {
            if (wellContent != null) {
                returnVal[0] = CookieUtils.getCookie(url, cookie);
            }
            else {
                System.out.println("The incorrect call " + "GetCookie(). first call CreateWebView() and Init()");
            }
            latch.countDown();
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return returnVal[0];
    }

    /**
     * Forwards the innerText flag and message name to the web view's getHtml and returns
     * immediately.
     */
    public void GetHTMLCode(final boolean innerText, final String messageName) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.getHtml(innerText, messageName);
                }
                else {
                    System.out.println("The incorrect call " + "GetHTMLCode(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Blocks until the UI thread reads the container's screen height. Returns 0 before Init or
     * when the wait is interrupted.
     */
    public int GetNativeHeight() {
        final int[] height = {0};

        CountDownLatch latch = new CountDownLatch(1);

        runOnUnityThread(() -> {
            if (wellContent != null) {
                height[0] = wellContent.getScreenHeight();
            }
            else {
                System.out.println("The incorrect call " + "GetNativeWidth(). first call CreateWebView() and Init()");
            }
            latch.countDown();
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return height[0];
    }

    /**
     * Blocks until the UI thread reads the container's screen width. Returns 0 before Init or when
     * the wait is interrupted.
     */
    public int GetNativeWidth() {
        final int[] width = {0};

        CountDownLatch latch = new CountDownLatch(1);

        runOnUnityThread(() -> {
            if (wellContent != null) {
                width[0] = wellContent.getScreenWidth();
            }
            else {
                System.out.println("The incorrect call " + "GetNativeWidth(). first call CreateWebView() and Init()");
            }
            latch.countDown();
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return width[0];
    }

    /**
     * Returns how far the page can scroll vertically rather than its full content height; 0 before
     * Init or when interrupted.
     */
    public int GetPageHeight() {
        final int[] returnVal = {0};
        System.out.println("GetPageHeight - start");
        CountDownLatch latch = new CountDownLatch(1);

        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    // Scroll range minus visible height. For example, 3000 px of content in a 1000
                    // px view gives 2000, the largest vertical scroll offset. Content shorter than
                    // the view gives a negative result.
                    returnVal[0] = wellContent.webView.computeVerticalScrollRange() - wellContent.webView.getHeight();
                }
                else {
                    System.out.println("The incorrect call " + "ScrollTo(). first call CreateWebView() and Init()");
                }
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return returnVal[0];
    }

    /**
     * Blocks until the UI thread reads the web view's current URL. Returns null before Init or
     * when the wait is interrupted.
     */
    public String GetUrl() {
        final String[] returnVal = {null};

        CountDownLatch latch = new CountDownLatch(1);

        runOnUnityThread(() -> {
            if (wellContent != null) {
                returnVal[0] = wellContent.webView.getUrl();
            }
            else {
                System.out.println("The incorrect call " + "GetUrl(). first call CreateWebView() and Init()");
            }
            latch.countDown();
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return returnVal[0];
    }

    /**
     * Blocks until the UI thread reads the user-agent string from the web view's settings.
     */
    public String GetUserAgent() {
        // Starts as an empty string, not null, so a call before Init or an interrupted wait yields
        // "".
        final String[] returnVal = {""};

        CountDownLatch latch = new CountDownLatch(1);

        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    returnVal[0] = wellContent.webView.getSettings().getUserAgentString();
                }
                else {
                    System.out.println("The incorrect call " + "GetUserAgent(). first call CreateWebView() and Init()");
                }
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return returnVal[0];
    }

    /**
     * Delegates to goBackOrClose on the container, so the decision between going back and closing
     * is made there, not here.
     */
    public void GoBack() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.goBackOrClose();
                }
                else {
                    System.out.println("The incorrect call " + "GoBack(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Delegates to goForwardIfPossible; the container decides whether forward navigation happens.
     */
    public void GoForward() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.goForwardIfPossible();
                }
                else {
                    System.out.println("The incorrect call " + "GoForward(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Runs the container's exit animation with the given duration and message name, using
     * slideOffset as an index into SlideType.
     */
    public void Hide(boolean animate, float time, int slideOffset, String messageName) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    // slideOffset is used as an ordinal, so 0 picks the first declared SlideType.
                    // An index outside the enum throws ArrayIndexOutOfBoundsException on the UI
                    // thread.
                    wellContent.exitWithAnimation(animate, time, SlideType.values()[slideOffset], messageName);
                }
                else {
                    System.out.println("The incorrect call " + "Hide(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Asks the container to hide its progress bar; ShowProgressBar is the counterpart.
     */
    public void HideProgressBar() {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.hideProgressBar();
            }
            else {
                System.out.println("The incorrect call " + "HideProgressBar(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Defers the container's system-bar update by two seconds after posting; a call before Init
     * only prints a message.
     */
    public void HideSystemUI() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    System.out.println("hideSystemUI (plugin side)");
                    // The bar update is deferred by 2000 ms, and the deferred runnable reads
                    // wellContent when it fires, not when it is posted, so a Destroy in between
                    // skips it. ForceHideSystemUI applies the same update without the delay.
                    wellContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (wellContent != null) wellContent.updateSystemBars();
                        }
                    }, 2000L);
                }
                else {
                    System.out.println("The incorrect call " + "hideSystemUI(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Builds the container on the UI thread from the current Unity activity, the message name, the
     * listener and the debug flag.
     */
    public void Init(final UnityCallbackListener listener, final String messageName, final boolean debugMode) {
        // Checked on the UI thread, like every other call, so a second Init queued before the
        // first has run finds the container.
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent == null) {
                    // The container and its web view exist only after this line. Every other
                    // instance method depends on it having run first.
                    wellContent = new WebContainer(UnityPlayer.currentActivity, messageName, listener, debugMode);
                    // Signals completion through the web view's callback listener, so Unity learns
                    // when the container is ready and does not rely on when Init returned.
                    wellContent.webView.callbackListener.OnFinishedInit();
                }
                else {
                    System.out.println("Incorrect call Init(). WellWebView != null");
                }
            }
        });
    }

    /**
     * Passes the URL to the web view's loadUrl and returns without waiting for the page.
     */
    public void Load(final String url) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.loadUrl(url);
                }
                else {
                    System.out.println("The incorrect call " + "Load(String url). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Loads the HTML string through the web view's loadHtml, with baseUrl as the base for the
     * document.
     */
    public void LoadHTMLString(final String htmlString, final String baseUrl) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.loadHtml(htmlString, baseUrl);
                }
                else {
                    System.out.println("The incorrect call " + "LoadHTMLString(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Asks the web view to print the current page through its printPage method.
     */
    public void Print() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.printPage();
                }
                else {
                    System.out.println("The incorrect call " + "Print(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Reloads the current page in the web view.
     */
    public void Reload() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.reload();
                }
                else {
                    System.out.println("The incorrect call " + "Reload(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Removes exactly the given string from allowedUrls. A domain that was never added leaves the
     * collection as it was.
     */
    public void RemoveDomainAllowPermission(final String domain) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.allowedUrls.remove(domain);
                }
                else {
                    System.out.println("The incorrect call " + "RemoveDomainAllowPermission(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Removes the domain from sslExceptionDomains, undoing AddDomainInSslException for the same
     * string.
     */
    public void RemoveDomainInSslException(final String domain) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.sslExceptionDomains.remove(domain);
                }
                else {
                    System.out.println("The incorrect call " + "AddDomainInSslException(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Removes the header by key through the web view's removeHeader.
     */
    public void RemoveHTTPHeader(final String key) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.removeHeader(key);
                }
                else {
                    System.out.println("The incorrect call " + "RemoveHTTPHeader(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Lower-cases before removal, mirroring AddUrlCustomScheme.
     */
    public void RemoveUrlCustomScheme(final String scheme) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    // A null scheme throws NullPointerException here, on the UI thread.
                    wellContent.webView.customSchemes.remove(scheme.toLowerCase());
                }
                else {
                    System.out.println("The incorrect call " + "RemoveUrlCustomScheme(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Forwards the target coordinates and the smooth flag to the web view's animateScrollTo.
     */
    public void ScrollTo(final int x, final int y, final boolean smooth) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.animateScrollTo(x, y, smooth);
                }
                else {
                    System.out.println("The incorrect call " + "ScrollTo(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Writes a static flag on WellWebView without checking wellContent, so it can be called before
     * Init.
     */
    public static void SetAllowAutoPlay(final boolean enable) {
        runOnUnityThread(() -> WellWebView.autoPlayMedia = enable);
    }

    /**
     * Sets contextMenuEnabled on the current web view only, so it must be called after Init.
     */
    public void SetAllowContextMenu(final boolean enable) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.contextMenuEnabled = enable;
            }
            else {
                System.out.println("The incorrect call " + "SetAllowContextMenu(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Static flag on WellWebView, set without any container check, so it works before Init.
     */
    public static void SetAllowJavaScript(final boolean enable) {
        runOnUnityThread(() -> WellWebView.jsEnabled = enable);
    }

    public void SetAlpha(final float alpha) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.setAlpha(alpha);
                }
                else {
                    System.out.println("The incorrect call " + "SetAlpha(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Sizes outside 1 to 72 are dropped without a message. For example, 16 is applied, while 0 or
     * 100 leave the current default font size unchanged.
     */
    public void SetDefaultFontSize(final int size) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                // Both bounds are inclusive, so 72 is accepted and 73 is not.
                if (size > 0 && size <= 72) {
                    wellContent.webView.getSettings().setDefaultFontSize(size);
                }
            }
            else {
                System.out.println("The incorrect call " + "SetDefaultFontSize(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Toggles the horizontal scroll bar on the web view itself.
     */
    public void SetHorizontalScrollBarEnabled(final boolean enabled) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.setHorizontalScrollBarEnabled(enabled);
            }
            else {
                System.out.println("The incorrect call SetHorizontalScrollBarEnabled(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Static flag on WellWebView, like SetAllowJavaScript, and needs no container.
     */
    public static void SetJavaScriptCanOpenWindowsAutomatically(final boolean can) {
        runOnUnityThread(() -> WellWebView.jsCanOpenWindows = can);
    }

    /**
     * Sets load-with-overview mode in the web view's settings.
     */
    public void SetLoadWithOverviewMode(final boolean overview) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.getSettings().setLoadWithOverviewMode(overview);
            }
            else {
                System.out.println("The incorrect call " + "setLoadWithOverviewMode(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Hands position and size to the container's setBounds, which places the container rather than
     * the web view alone.
     */
    public void SetSize(final int x, final int y, final int width, final int height) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.setBounds(x, y, width, height);
                }
                else {
                    System.out.println("The incorrect call " + "SetSize(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Sets the web view's loading message text.
     */
    public void SetSpinnerText(final String text) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.setLoadingMessage(text);
                }
                else {
                    System.out.println("The incorrect call " + "RemoveHTTPHeader(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Writes the same value to two places: progressEnabled on the web view and the
     * multiple-windows setting.
     */
    public void SetSupportMultipleWindows(final boolean enable) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.progressEnabled = enable;
                wellContent.webView.getSettings().setSupportMultipleWindows(enable);
            }
            else {
                System.out.println("The incorrect call " + "SetSupportMultipleWindows(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Sets the wide-viewport option in the web view's settings.
     */
    public void SetUseWideView(final boolean enabled) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.getSettings().setUseWideViewPort(enabled);
            }
            else {
                System.out.println("The incorrect call " + "SetUseWideView(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Overwrites the user-agent string in the web view's settings; GetUserAgent reads it back.
     */
    public void SetUserAgent(final String userAgent) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.getSettings().setUserAgentString(userAgent);
                }
                else {
                    System.out.println("The incorrect call " + "SetUserAgent(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Sets touchEnabled on the web view; the flag takes effect wherever the web view reads it.
     */
    public void SetUserInteraction(final boolean enabled) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.touchEnabled = enabled;
            }
            else {
                System.out.println("The incorrect call " + "SetUserInteraction(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Toggles the vertical scroll bar on the web view itself.
     */
    public void SetVerticalScrollBarEnabled(final boolean enabled) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.setVerticalScrollBarEnabled(enabled);
            }
            else {
                System.out.println("The incorrect call SetVerticalScrollBarEnabled(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Turns the settings' built-in zoom controls on or off.
     */
    public void SetZoomEnabled(final boolean enabled) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.webView.getSettings().setBuiltInZoomControls(enabled);
            }
            else {
                System.out.println("The incorrect call SetZoomEnabled(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Mirror of Hide that runs the container's enter animation, with slideOffset again used as a
     * SlideType ordinal that must lie inside the enum's range.
     */
    public void Show(boolean animate, float time, int slideOffset, String messageName) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    // An out-of-range slideOffset throws ArrayIndexOutOfBoundsException here, on
                    // the UI thread.
                    wellContent.enterWithAnimation(animate, time, SlideType.values()[slideOffset], messageName);
                }
                else {
                    System.out.println("The incorrect call " + "Show(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Passes the flag straight to the container's setFullscreen.
     */
    public void ShowNavigationBar(final boolean enable) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.setFullscreen(enable);
                }
                else {
                    System.out.println("The incorrect call " + "ShowNavigationBar(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Shows the container's progress bar with the given text; HideProgressBar removes it.
     */
    public void ShowProgressBar(final String text) {
        runOnUnityThread(() -> {
            if (wellContent != null) {
                wellContent.showProgressBar(text);
            }
            else {
                System.out.println("The incorrect call " + "ShowProgressBar(). first call CreateWebView() and Init()");
            }
        });
    }

    /**
     * Stores the flag as progressDialogEnabled. Only disabling acts immediately, by hiding the
     * dialog.
     */
    public void ShowSpinner(final boolean enable) {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.progressDialogEnabled = enable;
                    // Enabling only sets the flag and does not show the dialog here; disabling
                    // also hides a dialog that may already be on screen.
                    if (enable == false) {
                        wellContent.webView.progressDialog.hide();
                    }
                }
                else {
                    System.out.println("The incorrect call " + "ShowSpinner(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Stops the current load without tearing anything down, unlike Destroy.
     */
    public void StopLoading() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    wellContent.webView.stopLoading();
                }
                else {
                    System.out.println("The incorrect call " + "StopLoading(). first call CreateWebView() and Init()");
                }
            }
        });
    }

    /**
     * Flushes cookies through CookieUtils, but only once a container exists.
     */
    public void UpdateCookie() {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (wellContent != null) {
                    CookieUtils.flushCookies();
                }
                else {
                    System.out.println("The incorrect call " + "UpdateCookie(). first call CreateWebView() and Init()");
                }
            }
        });
    }
}
