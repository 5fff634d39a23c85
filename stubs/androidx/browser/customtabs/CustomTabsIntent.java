package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for androidx.browser's CustomTabsIntent: launchUrl starts an ACTION_VIEW intent for the
 * url, carrying the custom tabs session extra and the toolbar colour. Builder makes it.
 */
public final class CustomTabsIntent {
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static final class Builder {
        private CustomTabColorSchemeParams defaultColors;

        public Builder setDefaultColorSchemeParams(CustomTabColorSchemeParams colors) {
            defaultColors = colors;
            return this;
        }

        public CustomTabsIntent build() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Bundle session = new Bundle();
            session.putBinder(EXTRA_SESSION, null);
            intent.putExtras(session);
            // Only these extras are set; the library's builder adds further extras of its own.
            if (defaultColors != null) intent.putExtras(defaultColors.toBundle());
            return new CustomTabsIntent(intent);
        }
    }
}
