/*
 * Handles the "Save Image" context-menu item. With write-storage permission already granted it
 * enqueues the image URL for download at once. Otherwise it parks a SaveImagePermissionCallback in
 * the web view's permissionCallback field and starts a permission request with it, so the download
 * waits on that callback.
 */
package app.browser;

import android.Manifest;
import android.view.MenuItem;

import com.galrorex.wellwebview.PermissionManager;

public class SaveImageClickListener implements MenuItem.OnMenuItemClickListener {

    public final WellWebView webView;
    public final String url;

    public SaveImageClickListener(final WellWebView webView, final String url) {
        this.webView = webView;
        this.url = url;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean permissionGranted = PermissionManager.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
       if  (!permissionGranted)
       {
           webView.permissionCallback =  new SaveImagePermissionCallback(SaveImageClickListener.this);
           PermissionManager.start(webView.permissionCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
       }
       else
       {
           webView.enqueueDownload(url);
       }
        // Returning true marks the click as consumed in either branch.
        return true;

    }
    
}
