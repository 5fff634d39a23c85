/*
 * Provides a WebView embedded under Unity that reports page, error, script and custom-scheme
 * events to a UnityCallbackListener. The constructor wires WellWebViewClient and
 * WellWebChromeClient to this view, applies settings, builds a hidden progress dialog and installs
 * the download and touch handlers. loadUrl diverts custom-scheme URLs to the listener and loads
 * every other URL with extraHeaders. Script results are unquoted and unescaped, or passed raw, and
 * reported with an error flag. Public fields are shared state: the client reads them for SSL,
 * progress and header handling, and the save-image classes use permissionCallback and
 * enqueueDownload.
 */
package app.browser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrorex.wellwebview.R;
import com.galrorex.wellwebview.UnityCallbackListener;
import com.unity3d.player.UnityPlayer;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ViewConstructor")
public class WellWebView extends WebView  {
    /**
     * Receives every page, error, script-result and custom-scheme message from this view and from
     * its WellWebViewClient.
     */
    public UnityCallbackListener callbackListener;
    /**
     * Read by WellWebViewClient for its progressBar and swipeRefresh; it is never assigned in this
     * class, so it stays null until set from outside.
     */
    public WebContainer contentLayout;
    public String baseUrl; 
    public WellWebViewClient viewClient;
    public WellWebChromeClient chromeClient; 
    /**
     * These three statics are read only in the constructor, so changing them affects views built
     * afterwards, not existing ones.
     */
    public static boolean autoPlayMedia = true;
    public static boolean jsEnabled = false;
    public static boolean jsCanOpenWindows = false;
    /**
     * When true, an SSL error on a host outside sslExceptionDomains asks the user instead of
     * cancelling the load.
     */
    public boolean sslDialogEnabled = false;
    /**
     * Makes onTouchEvent and onOverScrolled toggle the parent SwipeRefreshLayout, and makes each
     * page finish stop its refresh spinner.
     */
    public boolean swipeRefreshEnabled = false;
    public boolean contextMenuEnabled = true;
    /**
     * Read on every touch by the listener set in the constructor, so toggling it takes effect
     * immediately.
     */
    public boolean touchEnabled = true;
    /**
     * When true, the client shows progressDialog at each page start and hides it at each page
     * finish.
     */
    public boolean progressDialogEnabled = false;
    public boolean progressEnabled;
    public ArrayList<String> sslExceptionDomains = new ArrayList<String>();
    /**
     * Entries are compared against a lowercased URL, so only lowercase entries can match; the
     * constructor always adds "wellwebview".
     */
    public ArrayList<String> customSchemes =new ArrayList<String>(); 
    public ArrayList<String> allowedUrls = new ArrayList<String>();
    /**
     * Sent with every one-argument loadUrl of this class, and re-sent by the client on navigations
     * while the map is non-empty.
     */
    public HashMap<String, String> extraHeaders = new HashMap<>();
    /**
     * Holds the callback of a pending storage-permission request; SaveImagePermissionCallback sets
     * it back to null once it has run.
     */
    public VisibilityListener permissionCallback;
    public Dialog progressDialog;


    /**
     * Prints the current page through the print service of Unity's current activity, using this
     * view's print adapter and default print attributes. Below API 21 it only shows a toast saying
     * the job was canceled.
     */
    public void printPage()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            PrintManager printManager = (PrintManager) UnityPlayer.currentActivity.getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = createPrintDocumentAdapter("Print Document");
            if(printManager != null) {
                printManager.print("Print Document", printAdapter, new PrintAttributes.Builder().build());

            }
            else
            {
                System.out.println("Error: printManager == null.");
            }
        }
        else {
            Toast.makeText(UnityPlayer.currentActivity,  "Print job has been canceled! ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Both clients are attached before any settings or loads. UnityPlayer.currentActivity must
     * already be set, because the progress dialog and the window flags are taken from it here.
     */
    public WellWebView(Context context, String baseUrl, UnityCallbackListener callbackListener) {
        super(context);
        this.baseUrl = baseUrl; 
        this.callbackListener = callbackListener;
        chromeClient = new WellWebChromeClient(this);
        this.setWebChromeClient(chromeClient);
        viewClient = new WellWebViewClient(this);
        this.setWebViewClient(viewClient);

        //Customscheme  
        if( customSchemes == null) { customSchemes = new ArrayList<String>(); }; 
        customSchemes.add("wellwebview");  
        if( sslExceptionDomains == null) { sslExceptionDomains = new ArrayList<String>(); }; 
        if( allowedUrls == null) { allowedUrls = new ArrayList<String>(); }; 
        if (extraHeaders ==null) { extraHeaders =new HashMap<>(); }; 
        // The dialog is built and hidden up front, so setLoadingMessage can reach its text view
        // and the client only has to show or hide it per page.
        progressDialog = new Dialog(UnityPlayer.currentActivity); 
        progressDialog.setContentView(R.layout.progress);
        progressDialog.create();
        progressDialog.hide();

        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setDisplayZoomControls(false);
        // File URLs may load, but scripts in them get no access to other file URLs or to any other
        // origin.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        setInitialScale(1);
        getSettings().setAllowContentAccess(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setUseWideViewPort(false);
        // With autoplay on, media may start without a user gesture.
        getSettings().setMediaPlaybackRequiresUserGesture(!autoPlayMedia);
        getSettings().setJavaScriptEnabled(jsEnabled);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(jsCanOpenWindows);
        // Where the strategy API exists, dark mode applies only a page's own dark theme; on
        // WebView builds that have only FORCE_DARK, forced darkening is switched off.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)){
            WebSettingsCompat.setForceDarkStrategy(getSettings(), WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
        }
        else if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
        {
            WebSettingsCompat.setForceDark(getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
        }
        // Downloads the page starts go through downloadFile, which can take the file name from the
        // server's Content-Disposition header.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                downloadFile(url,userAgent,contentDisposition,mimetype,contentLength));
        
        // The hardware layer only takes effect in a hardware-accelerated window, which is why the
        // activity window gets that flag as well.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Window window = UnityPlayer.currentActivity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        CookieManager cm = CookieManager.getInstance();
        if (cm != null){
            // Lets pages set and send cookies for other sites inside this view.
            cm.setAcceptThirdPartyCookies(this, true);
        }

        // Touches are swallowed while touch input is disabled
        setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event before onTouchEvent runs, so neither the page
                // nor swipe-to-refresh sees it.
                return !WellWebView.this.touchEnabled;
            }
        });

        // Clear leftover temporary files
        File tempFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_files");
        // Only the folder's direct entries are deleted, once per construction; File.delete leaves
        // any non-empty subfolder in place.
        if (tempFolder.exists() && tempFolder.isDirectory()){
             for(String file:tempFolder.list())
              new File(tempFolder,file).delete();
        }
    }

    /**
     * Used by the save-image path. With no Content-Disposition it names the file from the URL
     * alone, and it sends the settings' user agent. The file lands in the public Downloads folder,
     * is offered to the media scanner, and a notification appears when it completes.
     */
    void enqueueDownload(String url) {
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String filename = URLUtil.guessFileName(url,null,
                MimeTypeMap.getFileExtensionFromUrl(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,filename);
        // The page's cookies and user agent go along, so a download behind a login works.
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", getSettings().getUserAgentString());
        DownloadManager downloadManager=(DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager!=null) downloadManager.enqueue(request);
        Toast.makeText(getContext(), "Downloading File",Toast.LENGTH_LONG).show();
    }


    /**
     * Called by the download listener for files the page triggers. The name may come from the
     * server's Content-Disposition, and the User-Agent header is the one the WebView reported for
     * that download.
     */
    private void downloadFile(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String filename = URLUtil.guessFileName(url, contentDisposition,
                MimeTypeMap.getFileExtensionFromUrl(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,filename);
        request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
        request.addRequestHeader("User-Agent", userAgent);
        DownloadManager downloadManager=(DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager!=null)
            downloadManager.enqueue(request);
        Toast.makeText(getContext(), "Downloading File",Toast.LENGTH_LONG).show();
    }

    /**
     * Maps a null script result to an empty string; isSuccess and hashcode pass through unchanged
     * so the caller can match the reply to its request.
     */
    private void deliverHtml(boolean isSuccess,String hashcode, String html){
        if (html == null){
            callbackListener.OnGetHtmlCallback(isSuccess,hashcode,"");
        }
        else{
            callbackListener.OnGetHtmlCallback(isSuccess,hashcode,html);
        }
    }

    boolean isCustomScheme(String url){

        boolean result = false;
        String rUrl = url.toLowerCase(Locale.ROOT);
        for (String scheme: customSchemes) {
            if (rUrl.startsWith(scheme +"://"))
            {
                result = true;
                break;
            }

        }

        return result;

    }

    private StringBuffer unescapeUnicode(String str) {
        // An escaped backslash is matched too and kept, so the "u" after it stays text.
        String regex = "\\\\(\\\\|u(\\p{XDigit}{4}))";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        char ch;
        StringBuffer sb = new StringBuffer(str.length());

        while (m.find()) {
            if (m.group(2) == null) {
                // quoteReplacement is needed because appendReplacement treats backslash and $ as
                // special; without it the kept backslash pair would collapse to one.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                continue;
            }
            // The regex guarantees four hex digits, so parsing cannot fail, and the value tops out
            // at 0xFFFF and fits one char.
            ch = (char)Integer.parseInt(m.group(2), 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        m.appendTail(sb);
        return sb;
    }
    /**
     * Resolves Java-style escapes left after unescapeUnicode: a double backslash becomes one, \b
     * \f \n \r \t \" and \' become their characters, one to three octal digits become one char,
     * and a remaining backslash-u with four following characters is read as hex. A lone trailing
     * backslash is kept as one backslash, since nextChar then defaults to a backslash.
     */
    private String unescapeJava(String st) {
        StringBuilder sb = new StringBuilder(st.length());

        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);
            if (ch == '\\') {
                char nextChar = (i == st.length() - 1) ? '\\' : st
                        .charAt(i + 1);
                // Octal escape?
                if (nextChar >= '0' && nextChar <= '7') {
                    // Further digits are taken only while they are 0 to 7, up to three in all:
                    // "\101" gives 65, that is 'A', and "\0x" gives char 0 followed by x.
                    String code = "" + nextChar;
                    i++;
                    if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                            && st.charAt(i + 1) <= '7') {
                        code += st.charAt(i + 1);
                        i++;
                        if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                                && st.charAt(i + 1) <= '7') {
                            code += st.charAt(i + 1);
                            i++;
                        }
                    }
                    // i now sits on the last octal digit consumed, so the loop's own i++ moves
                    // past it.
                    sb.append((char) Integer.parseInt(code, 8));
                    continue;
                }
                switch (nextChar) {
                    case '\\':
                        ch = '\\';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case '\"':
                        ch = '\"';
                        break;
                    case '\'':
                        ch = '\'';
                        break;
                    // Hex Unicode: u????
                    case 'u':
                        // i is on the backslash, so the digits sit at i+2 to i+5. With fewer than
                        // four characters after the u, the backslash is dropped and "u" stays as
                        // text; four non-hex characters make parseInt throw NumberFormatException.
                        if (i >= st.length() - 5) {
                            ch = 'u';
                            break;
                        }
                        int code = Integer.parseInt(
                                "" + st.charAt(i + 2) + st.charAt(i + 3)
                                        + st.charAt(i + 4) + st.charAt(i + 5), 16);
                        sb.append(Character.toChars(code));
                        // Leaves i on the last hex digit so the loop increment steps past it.
                        i += 5;
                        continue;
                }
                // Skips the escape letter that was just translated into ch.
                i++;
            }
            sb.append(ch);
        }
        return sb.toString();
    }     

    /**
     * evaluateJavascript hands back the result JSON-encoded, so a string arrives in quotes with
     * its escapes. A script returning the two lines a and b is reported as a, newline, b with flag
     * "0"; a null value is reported as "" with flag "1".
     */
    private void notifyJsResult(String name, String value) {
        if (value != null){
            // Only one quote at the very start and one at the very end are removed; numbers and
            // objects have none and pass through as their JSON text.
            String result = value.replaceAll("^\"|\"$", "");
            result = unescapeUnicode(result).toString();
            result = unescapeJava(result);
            callbackListener.OnCallbackActionFinished(name,result,"0");
        }
        else{
            callbackListener.OnCallbackActionFinished(name,"","1");
        }
    }

    /**
     * Forwards the raw JSON value untouched, quotes included. Unlike notifyJsResult, a null value
     * is passed on as null along with the error flag "1".
     */
    private void  notifyActionFinished(String name, String value){
        String isError ;
            if (value == null){
                isError = "1";
            }
            else{
                isError = "0";
            }
            callbackListener.OnCallbackActionFinished(name,value,isError);
    }


    /**
     * When animated, two ObjectAnimators drive the scrollX and scrollY properties together from
     * the current offsets to x and y over 1000 ms; otherwise scrollTo jumps at once.
     */
    public void animateScrollTo(int x, int y, boolean animated) {
        if (animated) {
            ObjectAnimator animX = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x);
            ObjectAnimator animY = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), y);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(animX, animY);
            animSetXY.setDuration(1000).start();
        }
        else {
            scrollTo(x, y);
        }
    }

    /**
     * View declares this method protected; overriding it as public lets other classes read the
     * page's vertical scroll range.
     */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * Putting the same name again replaces the earlier value; headers apply from the next load on.
     */
    public void addHeader(String name, String value){
        extraHeaders.put(name, value);
    }
    /**
     * Reports the body's outerHTML through deliverHtml while it is still JSON-encoded, quotes and
     * escapes included; isSuccess is the caller's own flag, not the script's outcome.
     */
    public void getHtml(boolean isSuccess,String hashCode){
        evaluateJavascript("(function(){return window.document.body.outerHTML})();", value -> {
                deliverHtml(isSuccess,hashCode,value);
        });
    }

    /**
     * The result goes out raw through notifyActionFinished; evaluateScriptWithResult below decodes
     * it first.
     */
    public void evaluateScript (String hashCode, String script){
        evaluateJavascript(script, value -> {
            notifyActionFinished(hashCode,value);
        });
    }

    public void removeHeader(String name){
        if( extraHeaders.containsKey(name)){
            extraHeaders.remove(name);
        }
    }

    public void evaluateScriptWithResult(String hashCode,String script){
        evaluateJavascript(script, value -> {
            notifyJsResult(hashCode,value);
        });
    }

    /**
     * A custom-scheme URL is never loaded. It is parsed by UrlUtils and, only if parsing succeeds,
     * sent to callbackListener as URL, scheme, host and query arguments.
     */
    @Override
    public void loadUrl(String url) {
        if(isCustomScheme(url)){
            System.out.println("Url redirected to Unity: " + url); 
            // The getters take no argument and are read right after setUrl, so they depend on that
            // call coming first.
            if (UrlUtils.setUrl(url)){
                 callbackListener.onMessageReceived(url,UrlUtils.getScheme(),UrlUtils.getHost(),UrlUtils.getQueryArgs());            
            }
        }
        else{
            super.loadUrl(url,extraHeaders);
        }
    }

    /**
     * Relies on the constructor having set the progress layout as the dialog's content; the text
     * changes even while the dialog is hidden.
     */
    public void setLoadingMessage(String message){
        TextView textView = progressDialog.findViewById(R.id.loading_msg);
        textView.setText(message);
    }


   /**
    * url serves as the base, so relative links and resources in the HTML resolve against it; no
    * history URL is given.
    */
   public void loadHtml(String html, String url){
        loadDataWithBaseURL(url, html,  "text/html",  "UTF-8", null);
    }

    /**
     * Unconditionally reports the view as a text editor, so the input method framework treats it
     * as an editing target.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /**
     * Adds one "Save Image" item, and only for image hits whose URL starts with http: or https: in
     * any letter case; data: and other URLs get no item. Clicking the item runs
     * SaveImageClickListener with the image URL.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu) {
       if (contextMenuEnabled) {
           super.onCreateContextMenu(menu);
           HitTestResult result = getHitTestResult();
           if (result.getType() == HitTestResult.IMAGE_TYPE || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
               String url = result.getExtra();
               if (!url.toLowerCase(Locale.ROOT).startsWith("http:") && !url.toLowerCase(Locale.ROOT).startsWith("https:")) {
                   return;
               }
               menu.setHeaderTitle("Save Image.Url " + result.getExtra());
               MenuItem.OnMenuItemClickListener handler = new SaveImageClickListener(this, url);
               menu.add(0, 1, 0, "Save Image").setOnMenuItemClickListener(handler);
               MenuItem menuItem = menu.getItem(0);
               // The title is rebuilt as a dark-gray span so the item text shows in that color.
               SpannableString str = new SpannableString("Save Image");
               str.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, str.length(), 0);
               menuItem.setTitle(str);
           }
       }
    }

    /**
     * Called when scrolling reaches a limit. A clamp there re-enables the parent
     * SwipeRefreshLayout that onTouchEvent disabled at ACTION_DOWN, so a pull only refreshes once
     * the page already sits at an edge.
     */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        boolean isSwipeCurrentlyEnabled = swipeRefreshEnabled;
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (isSwipeCurrentlyEnabled && (clampedX || clampedY)) {
            // At the limits re-enable swipe so swipe to refresh can work.
            ViewParent parent = getParent();
            if (parent instanceof SwipeRefreshLayout) {
                SwipeRefreshLayout view = (SwipeRefreshLayout) parent;
                view.setEnabled(true);
            }
        }
    }

    /**
     * With swipe enabled, every event is passed to WebView and then reported as handled. Each new
     * gesture first disables the parent layout, so the layout cannot take the gesture until
     * onOverScrolled sees an edge.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeRefreshEnabled) {
            super.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Starting gesture, make sure swiping is not enabled
                ViewParent parent = getParent();
                if (parent instanceof SwipeRefreshLayout) {
                    SwipeRefreshLayout view = (SwipeRefreshLayout) parent;
                    view.setEnabled(false);
                }
            }
            // Handled by webview, so return true.
            return true;
        } else {
            // If swipe is not enabled then the normal handling will occur.
            return super.onTouchEvent(event);
        }
    }


}
