package androidx.core.view;

import android.view.WindowInsets;

/**
 * Stand-in for androidx.core's WindowInsetsCompat: Type holds the inset types that the plug-in
 * hides and shows.
 */
public class WindowInsetsCompat {
    public static final class Type {
        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }

        public static int statusBars() {
            return WindowInsets.Type.statusBars();
        }

        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
