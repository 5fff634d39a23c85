package d.r;

import android.webkit.WebSettings;

/**
 * Stand-in for androidx.webkit's WebSettingsCompat: b sets force dark, c the force dark strategy.
 * Each throws UnsupportedOperationException where b_2 reports the feature unsupported.
 */
public class a {
    public static void b(WebSettings settings, int forceDark) {
        if (!b_2.a("FORCE_DARK")) throw new UnsupportedOperationException("FORCE_DARK");
        settings.setForceDark(forceDark);
    }

    public static void c(WebSettings settings, int strategy) {
        throw new UnsupportedOperationException("FORCE_DARK_STRATEGY");
    }
}
