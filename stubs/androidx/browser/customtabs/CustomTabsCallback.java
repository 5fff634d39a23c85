package androidx.browser.customtabs;

import android.os.Bundle;

/**
 * Stand-in for androidx.browser's CustomTabsCallback: onNavigationEvent hears the tab's
 * navigation events.
 */
public class CustomTabsCallback {
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
    }
}
