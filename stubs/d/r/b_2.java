package d.r;

import android.os.Build;

/**
 * Stand-in for androidx.webkit's WebViewFeature: a(feature) tells whether this Android's WebView
 * supports the feature. Force dark is a framework setting from Android 10 (API 29); the force
 * dark strategy is not one, so it is never supported here.
 */
public class b_2 {
    public static boolean a(String feature) {
        return "FORCE_DARK".equals(feature) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
