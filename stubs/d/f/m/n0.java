package d.f.m;

import android.view.WindowInsetsController;

/**
 * Stand-in for androidx.core's window insets controller, backed by the platform's
 * WindowInsetsController: a(types) hides, b(behaviour) sets the bars' behaviour, c(types) shows.
 */
public class n0 {
    private final WindowInsetsController controller;

    n0(WindowInsetsController controller) {
        this.controller = controller;
    }

    public void a(int types) {
        controller.hide(types);
    }

    public void b(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }

    public void c(int types) {
        controller.show(types);
    }
}
