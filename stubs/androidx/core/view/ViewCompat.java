package androidx.core.view;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Stand-in for androidx.core's ViewCompat: getWindowInsetsController gives the insets controller of the view's
 * window, or null when there is none.
 */
public class ViewCompat {
    public static WindowInsetsControllerCompat getWindowInsetsController(View view) {
        WindowInsetsController controller = view.getWindowInsetsController();
        return controller == null ? null : new WindowInsetsControllerCompat(controller);
    }
}
