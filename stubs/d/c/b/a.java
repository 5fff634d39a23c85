package d.c.b;

import android.os.Bundle;

/**
 * Stand-in for the custom tabs library's colour scheme params (Chrome is a host program, not
 * rebuilt). a_2 builds them: b(int) is the toolbar colour.
 */
public class a {
    public final Integer toolbarColor;

    a(Integer toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (toolbarColor != null) bundle.putInt(d_2.EXTRA_TOOLBAR_COLOR, toolbarColor);
        return bundle;
    }

    public static class a_2 {
        private Integer toolbarColor;

        public a_2 b(int color) {
            toolbarColor = color;
            return this;
        }

        public a a() {
            return new a(toolbarColor);
        }
    }
}
