package d.c.b;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for the custom tabs library's service connection: a connection to the custom tabs
 * service becomes onCustomTabsServiceConnected with a client for it.
 */
public abstract class e_2 implements ServiceConnection {
    public abstract void onCustomTabsServiceConnected(ComponentName name, c_2 client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        onCustomTabsServiceConnected(name, new c_2(service));
    }
}
