package androidx.webkit;

import android.os.Build;

/**
 * Stand-in for androidx.webkit's WebViewFeature: isFeatureSupported tells whether this Android's
 * WebView supports the feature. Force dark is a framework setting from Android 10 (API 29); the
 * force dark strategy is not one, so it is never supported here.
 */
public class WebViewFeature {
    public static final String FORCE_DARK = "FORCE_DARK";
    public static final String FORCE_DARK_STRATEGY = "FORCE_DARK_STRATEGY";

    public static boolean isFeatureSupported(String feature) {
        // Decided by OS version alone; the library asks the installed WebView.
        return FORCE_DARK.equals(feature) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
