package d.c.b;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the custom tabs library's client, bound to a browser's custom tabs service. The
 * browser itself is a host program and is not rebuilt: the client only checks that the bound
 * service is alive.
 */
public class c_2 {
    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    private final IBinder service;

    c_2(IBinder service) {
        this.service = service;
    }

    /** Binds the custom tabs service of the package; the connection hears the client. */
    public static boolean a(Context context, String packageName, e_2 connection) {
        Intent intent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
        intent.setPackage(packageName);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    /** Warms the browser up. */
    public boolean f(long flags) {
        return service.isBinderAlive();
    }

    /** Opens a session; the browser, not rebuilt, would send its navigation events to the callback. */
    public f_2 d(b_2 callback) {
        return service.isBinderAlive() ? new f_2(service) : null;
    }
}
