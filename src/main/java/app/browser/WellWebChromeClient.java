/*
 * Connects WebView's chrome events to the plug-in's container. Load progress drives the
 * container's bar. Permission and geolocation prompts are granted only for hosts in the owner's
 * allowed list. A new window becomes a second WellWebView stacked in the same container over the
 * hidden main view. A file pick stores the page's callback in a static field before it starts the
 * chooser activity.
 */
package app.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galrorex.wellwebview.WellWebViewFileChooser;
import com.unity3d.player.UnityPlayer;

/**
 * Follows the page's load progress on the container's bar, answers page permission requests for
 * the owner's allowed domains, opens popups in the container and starts file picks.
 */
public class WellWebChromeClient extends WebChromeClient {
    public WellWebView owner;
    /**
     * The page's callback for the current file pick. WellWebViewFileChooser answers through it and
     * clears it.
     */
    public static ValueCallback<Uri[]> fileChooserCallback;

    public WellWebChromeClient(WellWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Skipped when the container has no progress bar.
        if (owner.contentLayout.progressBar != null) {
            owner.contentLayout.progressBar.setProgress(newProgress);
        }
    }

    /**
     * Domains are compared as in the SSL exceptions, without a leading "www.".
     */
    private boolean isAllowed(String url) {
        return owner.allowedUrls.contains(WellWebViewClient.extractHost(url));
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (isAllowed(request.getOrigin().toString())) {
            // Grants everything the page asked for in this request at once, or nothing.
            request.grant(request.getResources());
        }
        else {
            request.deny();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The final false means the answer is not retained, so each later request from the origin
        // is asked about again.
        callback.invoke(origin, isAllowed(origin), false);
    }

    /**
     * The popup fills the same container and hides the main view until goBackOrClose closes it.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebContainer content = owner.contentLayout;
        // The popup shares the owner's base url and listener, so its page events reach Unity like
        // the main view's.
        WellWebView popup = new WellWebView(UnityPlayer.currentActivity, owner.baseUrl, owner.callbackListener);
        popup.contentLayout = content;
        content.popupWebView = popup;
        content.container.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Hidden rather than removed, so the main view keeps its page and history while the popup
        // is open.
        content.webView.setVisibility(View.GONE);
        // WebView waits on this message; the transport must carry the new view before
        // sendToTarget, or the popup's content has nowhere to load.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(popup);
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * window.close() from the popup's page.
     */
    @Override
    public void onCloseWindow(WebView window) {
        // Only the current popup is closed; a close from any other window is ignored.
        if (owner.contentLayout.popupWebView == window) {
            owner.contentLayout.closePopup();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Static so the chooser activity can reach it; a second pick before the first is answered
        // replaces the stored callback.
        fileChooserCallback = filePathCallback;
        UnityPlayer.currentActivity.startActivity(new Intent(UnityPlayer.currentActivity, WellWebViewFileChooser.class));
        // true tells WebView that the callback will be answered.
        return true;
    }
}
