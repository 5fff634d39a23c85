package app.browser;

/**
 * Two callbacks, one for showing and one for hiding.
 */
public interface VisibilityListener {
    void onShow();
    void onHide();
}
