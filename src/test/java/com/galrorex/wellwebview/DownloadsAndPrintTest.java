/*
 * Checks that page downloads and the Save Image menu item both end up as DownloadManager requests,
 * and that Print hands a job to the print manager. A download carries its url, the site's cookies
 * and the page's user agent. Saving an image without the storage permission first starts the
 * PermissionManager activity, and only the grant adds the request. A shadow of PrintManager
 * records the job name for the print test.
 */
package com.galrorex.wellwebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

/** Downloads, Save Image and print. */
public class DownloadsAndPrintTest extends UnityCallsTestBase {

    @Test
    public void pageDownloadsAndSavedImagesGoToTheDownloadManager() {
        init(false);
        // Set before the download so that the request carries session=42 as its Cookie header.
        plugin.AddCookie("https://example.com", "session=42");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        page().getDownloadListener().onDownloadStart("https://example.com/files/get?id=1", "UA",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://example.com/files/get?id=1", shadowOf(downloads.getRequest(0)).getUri().toString());
        // The headers come in order: first the cookie string for the url, then the user agent
        // handed to the listener.
        assertEquals("[Pair{Cookie session=42}, Pair{User-Agent UA}]", shadowOf(downloads.getRequest(0)).getRequestHeaders().toString());

        // Makes the next context menu act as if an image had been long-pressed.
        page().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/cat.png"));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view().createContextMenu(menu);
        // Picks the view's only item for an image hit, which saves the image.
        menu.performIdentifierAction(1, 0);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // Without the permission, the plug-in starts PermissionManager with the permission to
        // request as an extra instead of downloading.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.getStringExtra(PermissionManager.EXTRA_REQUEST_PERMISSION));
        PermissionManager asking = Robolectric.buildActivity(PermissionManager.class, ask).setup().get();
        // The grant result, not the start of the activity, adds the second request.
        asking.onRequestPermissionsResult(121, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, downloads.getRequestCount());
        assertEquals("https://example.com/cat.png", shadowOf(downloads.getRequest(1)).getUri().toString());

        // Granted in the settings while the request was on its way: nothing to ask, the image is saved.
        menu.performIdentifierAction(1, 0);
        // The permission is granted after the ask was started but before PermissionManager runs,
        // so setting it up finds the permission held and saves at once, giving request three.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(PermissionManager.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(3, downloads.getRequestCount());
    }

    /** The device's print service: it records the job that it is handed. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static because Robolectric creates the shadow instance itself; the test reads the name
         * after Print returns.
         */
        static String job;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            job = printJobName;
            // A null job is enough, because the test checks only the name that was passed.
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void printStartsAPrintJobForThePage() {
        init(false);
        plugin.Print();
        assertEquals("Print Document", PrintService.job);
    }
}
