/*
 * Drives one Custom Tabs browser from Unity. Each call is posted to the UI thread of Unity's
 * current activity, so the steps run in call order and the WellBrowser and Showing fields are
 * touched only on that thread. CreateSafeBrowser builds the helper and opens the URL once. Show
 * launches it; called before the helper exists, it sets Showing so that creation queues the
 * launch.
 */
package com.galrorex.wellwebview;

import app.browser.CustomTabsHelper;

import com.unity3d.player.UnityPlayer;

public class WellSafeBrowserInterface {
    public CustomTabsHelper WellBrowser;
    public boolean Showing = false;

    public static boolean IsSupportedSafeBrowser()
    {
        return CustomTabsHelper.isCustomTabsAvailable();
    }

    /**
     * Posts to the main thread of Unity's current activity; called from that thread, runOnUiThread
     * runs the runnable at once instead of queuing it.
     */
    public static void runOnUnityThread(Runnable runnable)
    {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    public void CreateSafeBrowser(final String url)
    {
        // Checked on the UI thread, so a second call queued before the first has run finds the
        // browser.
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (WellBrowser == null) {
                    WellBrowser = new CustomTabsHelper();
                    WellBrowser.open(url);
                    if (Showing == true) Show();
                } else
                {
                    System.out.println("Incorrect call CreateSafeBrowser(). WellSafeBrowser != null");
                }
            }
        });
    }

    public void SetToolBarColor(final String color)
    {
        // Checked on the UI thread, so a color set right after CreateSafeBrowser finds the browser
        // that its queued runnable creates.
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (WellBrowser != null)
                {
                    WellBrowser.setToolbarColor(color);
                }
                else
                {
                    System.out.println("Incorrect call SetToolBarColor(). WellSafeBrowser == null");
                }
            }
        });
    }

    public void Show()
    {
        runOnUnityThread(new Runnable() {
            @Override
            public void run() {
                if (WellBrowser != null)
                {
                    WellBrowser.launch();
                }
                else
                {
                    Showing = true;
                }
            }
        });
    }
}
