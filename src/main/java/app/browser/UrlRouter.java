/*
 * Classifies one url. The constructor lowercases it once for the prefix checks and builds the
 * intent the url would launch. The query methods only read those fields, so one router serves
 * exactly one url.
 */
package app.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Tells WellWebViewClient where a link that the page follows goes. The questions are asked in
 * order, and handleExternalApp and handleTelLink act on the link when they answer true.
 */
public class UrlRouter {
    private final Activity activity;
    private final String url;
    private final String lowerUrl;
    private final WellWebView owner;
    private final Intent intent;

    public UrlRouter(Activity activity, String url, WellWebView owner) {
        this.activity = activity;
        this.url = url;
        this.lowerUrl = url.toLowerCase(Locale.ROOT);
        this.owner = owner;
        // Built once. It is null only for an intent: url that fails to parse, and every reader of
        // intent checks for that.
        this.intent = toIntent();
    }

    /**
     * An intent: url as the intent it describes, any other as ACTION_VIEW of the url; null when
     * an intent: url cannot be parsed.
     */
    private Intent toIntent() {
        if (!isIntent()) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        try {
            return Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            System.out.println("Intent url incorrect: " + url);
            return null;
        }
    }

    private boolean isIntent() {
        return lowerUrl.startsWith("intent:");
    }

    public boolean isInternal() {
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
    }

    public boolean isUnityRedirect() {
        return owner.isCustomScheme(url);
    }

    public boolean handleExternalApp() {
        // tel: links are left to handleTelLink, which opens the dialer instead of a viewing app.
        if (lowerUrl.startsWith("tel:")) return false;
        // resolveActivity returns null when no installed app takes the intent; the method then
        // answers false and the caller moves on to the fallback or drop cases.
        if (intent == null || intent.resolveActivity(activity.getPackageManager()) == null) return false;
        activity.startActivity(intent);
        return true;
    }

    public boolean handleTelLink() {
        if (!lowerUrl.startsWith("tel:")) return false;
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
        return true;
    }

    /**
     * An intent: url that no app opened, with a browser fallback url to load instead.
     */
    public boolean needsReload() {
        return getReloadUrl() != null;
    }

    public String getReloadUrl() {
        return isIntent() && intent != null ? intent.getStringExtra("browser_fallback_url") : null;
    }

    public boolean isUpiIntent() {
        return lowerUrl.startsWith("upi:");
    }

    /**
     * True for any intent: url, parsed or not; the prefix alone decides.
     */
    public boolean isUnknownIntent() {
        return isIntent();
    }
}
