package d.f.m;

import android.view.WindowInsets;

/**
 * Stand-in for androidx.core's WindowInsetsCompat: m holds the inset types, b() the navigation
 * bars, c() the status bars and d() all system bars.
 */
public class m0 {
    public static final class m {
        public static int b() {
            return WindowInsets.Type.navigationBars();
        }

        public static int c() {
            return WindowInsets.Type.statusBars();
        }

        public static int d() {
            return WindowInsets.Type.systemBars();
        }
    }
}
