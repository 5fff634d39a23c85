/*
 * Finishes a deferred image save. onShow enqueues the listener's URL through its web view, and
 * onHide shows a long error toast. Both set the view's permissionCallback back to null, so the
 * pending callback is released once it has run.
 */
package app.browser;

import android.widget.Toast;

public class SaveImagePermissionCallback implements VisibilityListener {
    public final SaveImageClickListener listener;

    public SaveImagePermissionCallback(SaveImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow() {
        listener.webView.enqueueDownload(listener.url);
        listener.webView.permissionCallback = null;

    }

    @Override
    public void onHide() {
        Toast.makeText(listener.webView.getContext(), "Error Downloading File. Permission  write file,status: " + "denied", Toast.LENGTH_LONG).show();
        listener.webView.permissionCallback = null;

    }
}
