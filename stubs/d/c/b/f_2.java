package d.c.b;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Stand-in for the custom tabs library's session: f(Uri, Bundle, List) names the url that may be
 * launched next; the browser, not rebuilt, would prepare it.
 */
public class f_2 {
    private final IBinder service;

    f_2(IBinder service) {
        this.service = service;
    }

    public boolean f(Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
        return service.isBinderAlive();
    }
}
