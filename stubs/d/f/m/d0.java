package d.f.m;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Stand-in for androidx.core's ViewCompat: x(View) gives the insets controller of the view's
 * window, or null when there is none.
 */
public class d0 {
    public static n0 x(View view) {
        WindowInsetsController controller = view.getWindowInsetsController();
        return controller == null ? null : new n0(controller);
    }
}
