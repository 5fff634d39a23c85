package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for androidx.browser's CustomTabsClient, bound to a browser's custom tabs service. The
 * browser itself is a host program and is not rebuilt: the client only checks that the bound
 * service is alive.
 */
public class CustomTabsClient {
    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    private final IBinder service;

    CustomTabsClient(IBinder service) {
        this.service = service;
    }

    /** Binds the custom tabs service of the package; the connection hears the client. */
    public static boolean bindCustomTabsService(Context context, String packageName, CustomTabsServiceConnection connection) {
        Intent intent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
        intent.setPackage(packageName);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    /** Warms the browser up. */
    public boolean warmup(long flags) {
        // Ignores the flags and only checks the binder; the library sends a warmup request to the
        // browser.
        return service.isBinderAlive();
    }

    /** Opens a session; the browser, not rebuilt, would send its navigation events to the callback. */
    public CustomTabsSession newSession(CustomTabsCallback callback) {
        // The callback is ignored and nothing is registered with the browser, unlike the library.
        return service.isBinderAlive() ? new CustomTabsSession(service) : null;
    }
}
