/*
 * Reacts to WebView events for one WellWebView. It reports page start, finish and errors to the
 * owner's callbackListener, and toggles the owner's progress bar, refresh spinner and progress
 * dialog. It answers HTTP-auth and SSL challenges from stored credentials, the owner's exception
 * list or a dialog. Navigations pass through a UrlRouter whose checks run in a fixed order, and
 * URLs none of them claim load in the WebView, with the owner's extraHeaders when any are set.
 * Both navigation overloads follow that same order.
 */
package app.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

import java.net.URI;
import java.net.URISyntaxException;

public class WellWebViewClient extends WebViewClient {
    /**
     * Every callback here reads this view's public fields and reports through its listener.
     */
    public WellWebView owner;

    public WellWebViewClient(  WellWebView owner){
        this.owner = owner;
    }


    public static String extractHost(String url) {
        URI uri = null;
        if (url == null) {
            return "";
        }
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            return "";
        }
        String host = uri.getHost();
        if (host == null) {
            return "";
        }
        if (host.startsWith("www.")) {
            return host.substring(4);
        }
        return host;

    }

    /**
     * Undoes what onPageStarted turned on, after the listener has heard of the finish: the bar is
     * hidden, the refresh spinner stopped and, if enabled, the dialog hidden.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.callbackListener.onPageFinished(url);
        if (owner.contentLayout != null && owner.contentLayout.progressBar != null) {
            owner.contentLayout.progressBar.setVisibility(View.GONE);
        }
        if (owner.swipeRefreshEnabled) {
            // This step needs contentLayout to be set whenever swipeRefreshEnabled is true.
            owner.contentLayout.swipeRefresh.setRefreshing(false);
        }
        if (owner.progressDialogEnabled){
            owner.progressDialog.hide();
        }

    }
    /**
     * The listener hears of each start first; the bar and, if enabled, the dialog are then shown,
     * and the null check only logs.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.callbackListener.onPageStarted(url);
        if (owner.contentLayout == null ) {
            System.out.println("WellWb.Content == null");
         }
         
        if (owner.contentLayout != null && owner.contentLayout.progressBar != null) {
            owner.contentLayout.progressBar.setVisibility(View.VISIBLE);  
        }
        if(owner.progressDialogEnabled){
          owner.progressDialog.show();
        }

    }


    /**
     * Proceed continues the load and cancel stops it.
     */
    private static void handleSslChoice( SslErrorHandler handler, DialogInterface dialog, int id) {
        // Only the two dialog buttons are expected; any other id answers neither way.
        switch (id)  {
            case DialogInterface.BUTTON_POSITIVE: {
                handler.proceed();
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                handler.cancel();
                break;
            }
            default:;
        }
    };



    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        System.out.println("WebClient onReceivedError for url: "+failingUrl+" Error Code: "+errorCode+" Error: " + description);
        // errorCode is one of WebViewClient's negative ERROR_ constants, sent with the failing URL
        // rather than the page URL.
        owner.callbackListener.onReceivedError(failingUrl,errorCode);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.e("ContentValues", "Error: " + error.toString());
        // getErrorCode exists from API 23, so older versions forward nothing from this overload.
        // A main-frame error is reported by the overload above, which super calls.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !request.isForMainFrame()) {
            // Sub-resource errors are reported with the page's URL, not the failing resource's.
            owner.callbackListener.onReceivedError(view.getUrl(),error.getErrorCode());
        }
    }

    /**
     * Builds two stacked fields with the password masked. The dialog cannot be dismissed, so the
     * handler always gets Login or Cancel, and empty fields are sent as empty strings. Login also
     * stores the pair for this host and realm, where onReceivedHttpAuthRequest can find it later.
     */
    private void showAuthDialog(final WebView webView,final HttpAuthHandler handler, final String host, final String realm){
        Context context = webView.getContext();
        LinearLayout layout = new LinearLayout(context);
        final EditText userNameEditTxt = new EditText(context);
        userNameEditTxt.setHint("USERNAME");
        final EditText passEditTxt = new EditText(context);
        passEditTxt.setHint("PASSWORD");
        passEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(userNameEditTxt);
        layout.addView(passEditTxt);
        AlertDialog.Builder builder = new AlertDialog.Builder( context, R.style.Base_Theme_AppCompat_Light_Dialog);
        builder.setTitle("Authorization Required");
        builder.setMessage( host);
        builder.setView(layout);

        builder.setCancelable(false);
        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String name = userNameEditTxt.getText().toString();
                String pass = passEditTxt.getText().toString();
                webView.setHttpAuthUsernamePassword(host, realm, name, pass);
                handler.proceed(name, pass);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                handler.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        String username = null;
        String password = null;
        // This is false when stored credentials were already rejected, which sends the user to the
        // dialog instead of retrying the same pair.
        boolean reuseHttpAuth = handler.useHttpAuthUsernamePassword();

        if (reuseHttpAuth && view != null) {
            String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
            // Only a complete stored pair is reused; anything else falls through to the dialog.
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }

        if (username != null && password != null)
        {
            handler.proceed(username, password);
        }
        else {
            showAuthDialog(view,handler,host,realm);
        }
    }

    /**
     * Every HTTP error status, sub-resources included, goes to the listener with the page's URL;
     * the main-frame check only adds a log line.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        System.out.println("WebClient onReceivedHttpError. Code: "+errorResponse.getStatusCode());
        if (request.isForMainFrame()){
            System.out.println("request.isForMainFrame()");
        }
        int code = errorResponse.getStatusCode();

        owner.callbackListener.onReceivedError(view.getUrl(),code);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {

        if (error != null){
            System.out.println("WebClient onReceivedSslError Error! Url: "+view.getUrl()+" errorCode: "+error.getPrimaryError());
            // Reported before the decision below, so the listener hears of every SSL error even
            // when the load then proceeds.
            owner.callbackListener.onReceivedError(view.getUrl(),error.getPrimaryError());

        }
        // The failing URL decides, which may be another host than the page's.
        if(owner.sslExceptionDomains.contains(extractHost(error.getUrl())))
        {
            System.out.println("URL:"+ view.getUrl()+" Contains SSLExceptionsDomain.Ignore SSL sertificate ");
            handler.proceed();
        }
        else if(owner.sslDialogEnabled) {
            System.out.println("URL:"+ view.getUrl()+"No Contains SSLExceptionsDomain.Show question dialog ssl");
            // The lambda captures this error's handler, which is answered only when one of the two
            // buttons is pressed.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> handleSslChoice(handler,dialog,which);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.Base_Theme_AppCompat_Light_Dialog);
            builder.setMessage("Your connection is not private. Continue loading the page?");
            // Back or an outside tap would leave the load waiting for an answer.
            builder.setCancelable(false);
            builder.setPositiveButton("Continue", dialogClickListener)
                    .setNegativeButton("Cancel", dialogClickListener).show();
        }
        else {
            System.out.println("URL:"+ view.getUrl()+"No Contains SSLExceptionsDomain.Error SSL sertificate ");
            handler.cancel();
        }
    };



    /**
     * Passes every request through unchanged; super returns null, so WebView fetches the resource
     * itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(  view,request) ;


    }

    /**
     * The router checks run in order and stop at the first true one, so a later check, with any
     * side effect it has, runs only when all earlier ones fail. Returning true means this code
     * took the navigation. Returning false lets the WebView load the URL itself, which happens
     * only while extraHeaders is empty.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        UrlRouter router = new UrlRouter(UnityPlayer.currentActivity,url,owner);
        if (router.isInternal()){
            if (!owner.extraHeaders.isEmpty())
            {
                // Loading again with the headers and returning true replaces the WebView's own
                // load, which would send none of them.
                view.loadUrl(url, owner.extraHeaders);
                return true;

            }
            else return false;
        }
        else if (router.isUnityRedirect()){
            System.out.println("Url redirected to Unity: " + url);
            // Only URLs that UrlUtils parses reach the listener, but the navigation is blocked
            // either way.
            if (UrlUtils.setUrl(url)){
                owner.callbackListener.onMessageReceived(url, UrlUtils.getScheme(), UrlUtils.getHost(), UrlUtils.getQueryArgs());
            }
            return true;
        }
        else if (router.handleExternalApp()){


            return true;
        }
        else if (router.handleTelLink()){
            return true;
        }
        else if (router.needsReload()){
            // view is the owning WellWebView, so this one-argument call goes through its loadUrl
            // override and picks up extraHeaders or the custom-scheme diversion.
            view.loadUrl(router.getReloadUrl());
            return true;
        }
        else if (router.isUpiIntent()){
            System.out.println("detect upi intent");
            // UPI and unknown intents are only logged, and returning true blocks the navigation.
            return true;
        }
        else if (router.isUnknownIntent()){
            System.out.println("ERROR: detect Unknown intent. url: " + url);
            return true;
        }
        else {

            if (!owner.extraHeaders.isEmpty())
            {
                view.loadUrl(url, owner.extraHeaders);
                return true;

            }
            else return false;
        } 
    };

    /**
     * Repeats the routing of the request-based overload. WebView calls this one before API 24;
     * from API 24 the overload above is called instead, and since it is overridden this one does
     * not run.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlRouter router = new UrlRouter(UnityPlayer.currentActivity,url,owner);
        if (router.isInternal()){
            if (!owner.extraHeaders.isEmpty())
            {
                view.loadUrl(url, owner.extraHeaders);
                return true;

            }
            else return false;
        }

        else if (router.isUnityRedirect()){
            System.out.println("Url redirected to Unity: " + url);
            if (UrlUtils.setUrl(url)){
                owner.callbackListener.onMessageReceived(url, UrlUtils.getScheme(), UrlUtils.getHost(), UrlUtils.getQueryArgs());
            }
            return true;
        }
        else if (router.handleExternalApp()){
            return true;
        }
        else if (router.handleTelLink()){
            return true;
        }
        else if (router.needsReload()){
            view.loadUrl(router.getReloadUrl());
            return true;
        }
        else if (router.isUpiIntent()){
            System.out.println("detect upi intent");
            return true;
        }
        else if (router.isUnknownIntent()){
            System.out.println("ERROR: detect Unknown intent. url: " + url);
            return true;
        }
        else {

            if (!owner.extraHeaders.isEmpty())
            {
                view.loadUrl(url, owner.extraHeaders);
                return true;

            }
            else return false;
        }
    };
}
