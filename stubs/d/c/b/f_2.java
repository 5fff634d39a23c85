package d.c.b;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Stand-in for the custom tabs library's session: f(Uri, Bundle, List) names the url that may be
 * launched next, and the session keeps it.
 */
public class f_2 {
    private final IBinder service;
    private final b_2 callback;
    public Uri mayLaunchUrl;

    f_2(IBinder service, b_2 callback) {
        this.service = service;
        this.callback = callback;
    }

    public boolean f(Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
        mayLaunchUrl = url;
        return service.isBinderAlive();
    }
}
