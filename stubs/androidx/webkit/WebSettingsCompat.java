package androidx.webkit;

import android.webkit.WebSettings;

/**
 * Stand-in for androidx.webkit's WebSettingsCompat: the force dark setting and its strategy. Each
 * throws UnsupportedOperationException where WebViewFeature reports the feature unsupported.
 */
public class WebSettingsCompat {
    public static final int FORCE_DARK_OFF = WebSettings.FORCE_DARK_OFF;
    public static final int DARK_STRATEGY_WEB_THEME_DARKENING_ONLY = 1;

    public static void setForceDark(WebSettings settings, int forceDark) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) throw new UnsupportedOperationException(WebViewFeature.FORCE_DARK);
        settings.setForceDark(forceDark);
    }

    public static void setForceDarkStrategy(WebSettings settings, int strategy) {
        // Always throws; the library sets the strategy wherever the installed WebView supports it.
        throw new UnsupportedOperationException(WebViewFeature.FORCE_DARK_STRATEGY);
    }
}
