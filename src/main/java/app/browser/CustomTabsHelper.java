/*
 * Opens a URL in a Chrome Custom Tab. open stores the URL, creates the builder and binds to
 * Chrome's Custom Tabs service. On connection the callback keeps the client, warms Chrome up and
 * hints the URL for preloading. launch and setToolbarColor use the builder, so open must come
 * first. launch opens the tab at once when a client is bound; otherwise it sets launchPending, and
 * the connection callback then calls launch. The client field is shared by launch and both service
 * callbacks, and a disconnect clears it.
 */
package app.browser;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class CustomTabsHelper {

    public CustomTabsIntent.Builder builder;
    private boolean launchPending = false;
    public CustomTabsClient client;
    public String url;

    /**
     * True when the package manager resolves at least one service for the Custom Tabs action
     * inside the Chrome package.
     */
    public  static boolean isCustomTabsAvailable() {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        intent.setPackage("com.android.chrome");
        final List<ResolveInfo> resolveInfos = UnityPlayer.currentActivity.getPackageManager().queryIntentServices(intent, 0);
        return (resolveInfos != null && !resolveInfos.isEmpty());
    }

    public void open(final String url) {
        builder =  new CustomTabsIntent.Builder();
        this.url = url;
        /*
            To work tabs, you need to install Google Chrome on your device.
         */
        CustomTabsClient.bindCustomTabsService(UnityPlayer.currentActivity, "com.android.chrome", new CustomTabsServiceConnection() {

            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, final CustomTabsClient newClient) {
                System.out.println("onCustomTabsServiceConnected");
                client = newClient;
                newClient.warmup(0L);
                CustomTabsSession session = client.newSession(new CustomTabsCallback() {
                    @Override
                    public void onNavigationEvent(int navigationEvent, Bundle extras) {
                        super.onNavigationEvent(navigationEvent, extras);
                    }
                });

                if (session != null) {
                    // Uses the URL captured by open, so Chrome can start loading before launch.
                    session.mayLaunchUrl(Uri.parse(url), null, null);
                } else {
                    System.out.println("SafeBrowser:: session != null");
                }
                // A launch requested before the service connected is carried out here, once,
                // because the flag is cleared first.
                if (launchPending) {
                    launchPending = false;
                    launch();
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                System.out.println("onServiceDisconnected");
                // After a disconnect, later launch calls are queued instead of opening a tab.
                client = null;
            }
        });

    }

    public void launch() {
        if (client == null) {
            // With no client yet, the launch waits for onCustomTabsServiceConnected.
            launchPending = true;
        } else {
            // Any builder options set before this call, such as the toolbar color, apply to this
            // tab.
            builder.build()
                    .launchUrl(UnityPlayer.currentActivity, Uri.parse(this.url));
        }

    }

    public void setToolbarColor(String color) {
        // parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for unknown text; the color affects only later launches.
        final int toolbarColor = Color.parseColor(color);
        builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(toolbarColor).build());
    }
}
