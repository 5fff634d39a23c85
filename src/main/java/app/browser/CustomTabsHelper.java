package app.browser;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import d.c.b.a;
import d.c.b.b_2;
import d.c.b.c_2;
import d.c.b.d_2;
import d.c.b.e_2;
import d.c.b.f_2;

import java.util.List;

public class CustomTabsHelper {

    public d_2.a builder;
    private boolean launchPending = false;
    public c_2 session;
    public String url;

    /**
     * Only Chrome's custom tabs service is checked, not other browsers.
     */
    public  static boolean isCustomTabsAvailable() {
        Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        intent.setPackage("com.android.chrome");
        final List<ResolveInfo> resolveInfos = UnityPlayer.currentActivity.getPackageManager().queryIntentServices(intent, 0);
        return (resolveInfos != null && !resolveInfos.isEmpty());
    }

    public void open(final String url) {
        // The builder is replaced on every open. setToolbarColor needs open to have run first.
        builder =  new d_2.a();
        this.url = url;
        /*
            To work tabs, you need to install Google Chrome on your device.
         */
        c_2.a(UnityPlayer.currentActivity, "com.android.chrome", new e_2() {

            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, final c_2 newSession) {
                System.out.println("onCustomTabsServiceConnected");
                session = newSession;
                newSession.f(0L);
                f_2 tab_session = session.d(new b_2() {
                    @Override
                    public void d(int navigationEvent, Bundle extras) {
                        super.d(navigationEvent, extras);
                    }
                });

                if (tab_session != null) {
                    // The url is captured from open's argument, not the field.
                    tab_session.f(Uri.parse(url), null, null);
                } else {
                    System.out.println("SafeBrowser:: session != null");
                }
                // A launch requested before the connection finished is carried out here.
                if (isLaunchPending(CustomTabsHelper.this)) {
                    launchPending = false;
                    launch();
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                System.out.println("onServiceDisconnected");
                // Later launch calls are deferred again until a new connection.
                session = null;
            }
        });

    }

    public void launch() {
        if (session == null) {
            // With no session yet, the launch waits for onCustomTabsServiceConnected.
            launchPending = true;
        } else {
            builder.a()
                    .a(UnityPlayer.currentActivity, Uri.parse(this.url));
        }

    }

    public static boolean isLaunchPending(CustomTabsHelper helper) {
        return helper.launchPending;
    }

    public void setToolbarColor(String color) {
        // Throws IllegalArgumentException for a color string Color cannot parse.
        final int toolbarColor = Color.parseColor(color);
        a.a_2 customIntentBuilder = new a.a_2();
        customIntentBuilder.b(toolbarColor);
        a intent = customIntentBuilder.a();
        builder.b(intent);
    }
}
