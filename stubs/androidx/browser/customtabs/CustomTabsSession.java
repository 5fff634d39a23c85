package androidx.browser.customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Stand-in for androidx.browser's CustomTabsSession: mayLaunchUrl names the url that may be
 * launched next; the browser, not rebuilt, would prepare it.
 */
public final class CustomTabsSession {
    private final IBinder service;

    CustomTabsSession(IBinder service) {
        this.service = service;
    }

    public boolean mayLaunchUrl(Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
        // Ignores the url, unlike the library, which forwards it to the browser.
        return service.isBinderAlive();
    }
}
