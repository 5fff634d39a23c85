package d.f.m;

import android.view.View;
import android.view.Window;

/**
 * Stand-in for androidx.core's WindowCompat: a(Window, View) gives the window's insets controller.
 */
public class l0 {
    public static n0 a(Window window, View view) {
        return new n0(window.getInsetsController());
    }
}
