package androidx.browser.customtabs;

import android.os.Bundle;

/**
 * Stand-in for androidx.browser's CustomTabColorSchemeParams (Chrome is a host program, not
 * rebuilt). Builder makes them: setToolbarColor is the toolbar colour.
 */
public final class CustomTabColorSchemeParams {
    public final Integer toolbarColor;

    CustomTabColorSchemeParams(Integer toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    /**
     * Only the toolbar colour is bundled; the library also carries the other colours.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (toolbarColor != null) bundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor);
        return bundle;
    }

    public static final class Builder {
        private Integer toolbarColor;

        public Builder setToolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public CustomTabColorSchemeParams build() {
            return new CustomTabColorSchemeParams(toolbarColor);
        }
    }
}
