package androidx.core.view;

import android.view.View;
import android.view.Window;

/**
 * Stand-in for androidx.core's WindowCompat: getInsetsController gives the window's insets controller.
 */
public final class WindowCompat {
    public static WindowInsetsControllerCompat getInsetsController(Window window, View view) {
        // Uses API 30's Window.getInsetsController; the library also covers older versions.
        return new WindowInsetsControllerCompat(window.getInsetsController());
    }
}
