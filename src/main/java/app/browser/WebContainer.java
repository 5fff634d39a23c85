/*
 * Builds and owns the overlay that EnterTransition and ExitTransition animate: the constructor
 * creates the WellWebView, wraps it in views added over the activity content, and keeps the system
 * bars hidden by hiding them again two seconds after they reappear. setBounds sizes and places the
 * container and records offset, the resting point both transitions animate to and from. Navigation
 * methods give an open popup web view priority over the main one, and closePopup tears it down.
 * The screen size helpers supply the transitions' off-screen start and end points.
 */
package app.browser;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrorex.wellwebview.UnityCallbackListener;
import com.galrorex.wellwebview.WellWebViewInterface;
import com.unity3d.player.UnityPlayer;


import java.util.Objects;

/**
 * Hosts the main WellWebView, optionally inside a SwipeRefreshLayout, in a FrameLayout laid over
 * the Unity activity's content. It starts invisible and is shown, moved and hidden by setBounds and
 * the transitions.
 */
public class WebContainer {
    /**
     * Created in setupViews by SoftKeyboardResizer.attach; setBounds passes each new height to it.
     */
    private SoftKeyboardResizer helper;
    /**
     * Created only when swipe refresh is enabled; otherwise it stays null.
     */
    public SwipeRefreshLayout swipeRefresh;
    public WellWebView webView;
    public FrameLayout container;
    /**
     * Non-null while a popup is open; the navigation methods and setContainerVisibility check it
     * before the main web view.
     */
    public WellWebView popupWebView;
    public ProgressBar progressBar;
    /**
     * Read by setBounds, the screen size helpers and updateSystemBars; set by setFullscreen.
     */
    public boolean fullscreen = false;
    /**
     * Assigned only in the constructor; updateSystemBars uses it without a null check.
     */
    private WindowInsetsControllerCompat insetsController;
    /**
     * Resting position from the last setBounds call, (0, 0) until then; transitions slide to or
     * from it.
     */
    public Point offset;

    public WebContainer(@NonNull Activity activity, String url, UnityCallbackListener callbackListener,
                        boolean swipeRefreshEnabled) {
        webView = new WellWebView(UnityPlayer.currentActivity, url, callbackListener);
        // Back-reference so the web view can reach this container, as closePopup's callers do.
        webView.contentLayout = this;
        // Must be set before setupViews(), which reads it to decide whether to wrap the web view
        // in a SwipeRefreshLayout.
        webView.swipeRefreshEnabled = swipeRefreshEnabled;
        // Both clients point back to the web view they serve.
        webView.chromeClient.owner = webView;
        webView.viewClient.owner = webView;
        offset = new Point();
        setupViews();
        // fullscreen is still false at this point, so this block runs on every construction and
        // insetsController is assigned before updateSystemBars needs it.
        if (!fullscreen) {
            View rootView = Objects.requireNonNull(UnityPlayer.currentActivity.getWindow()).getDecorView();
            insetsController = WindowCompat.getInsetsController(UnityPlayer.currentActivity.getWindow(), rootView);
            // Edge swipes show the hidden bars only transiently.
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 and above: after insets are applied, if status or navigation bars are
                // visible, hiding is rescheduled 2000 ms later on the main thread.
                rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                        // The view handles the insets first and its result is returned unchanged.
                        WindowInsets appliedInsets = view.onApplyWindowInsets(windowInsets);
                        if (appliedInsets.isVisible(WindowInsets.Type.statusBars()
                                | WindowInsets.Type.navigationBars()))
                            WebContainer.this.postDelayed(new Runnable() {
                                @Override public void run() { WebContainer.this.updateSystemBars(); }
                            }, 2000L);
                        return appliedInsets;
                    }
                });
            } else {
                // Older APIs: a cleared SYSTEM_UI_FLAG_FULLSCREEN bit means the bars came back, so
                // they are hidden again after 2000 ms.
                rootView.setOnSystemUiVisibilityChangeListener(new
                       View.OnSystemUiVisibilityChangeListener() {
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            WebContainer.this.postDelayed(new Runnable() {
                                @Override public void run() { WebContainer.this.updateSystemBars(); }
                            }, 2000L);
                        }
                    }
                });
            }
            // Hides the bars right away on creation.
            updateSystemBars();
        }
    }

    /**
     * Returns the largest argument, or Integer.MIN_VALUE when called with none; maxOf(1080, 2000)
     * is 2000.
     */
    private int maxOf(int... values) {
        int max = Integer.MIN_VALUE;
        for (int element : values)
            if (element > max)
                max = element;
        return max;
    }

    /**
     * Returns the smallest argument, or Integer.MAX_VALUE when called with none; minOf(1080, 2000)
     * is 1080.
     */
    private int minOf(int... values) {
        int min = Integer.MAX_VALUE;
        for (int element : values)
            if (element < min)
                min = element;
        return min;
    }

    /**
     * One params instance goes to the container, the web view and addContentView, and setBounds
     * later edits the container's params in place.
     */
    private void setupViews() {
        container = new FrameLayout(UnityPlayer.currentActivity);
        // MATCH_PARENT in both directions until setBounds sets a real size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        webView.setLayoutParams(layoutParams);
        // The web view is wrapped only when enabled, and a pull gesture reloads the main web view.
        if (webView.swipeRefreshEnabled) {
            ViewGroup.LayoutParams refreshLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRefresh = new SwipeRefreshLayout(UnityPlayer.currentActivity);
            swipeRefresh.setLayoutParams(refreshLayoutParams);
            swipeRefresh.addView(webView);
            container.addView(swipeRefresh, layoutParams);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() { WebContainer.this.webView.reload(); }
            });
        } else {
            container.addView(webView);
        }
        // Added after the activity's existing content views, so it is drawn over them.
        UnityPlayer.currentActivity.addContentView(container, layoutParams);
        container.requestLayout();
        helper = SoftKeyboardResizer.attach(container, UnityPlayer.currentActivity);
        // The container stays hidden until EnterTransition makes it visible.
        setContainerVisibility(View.INVISIBLE);
    }

    /**
     * Applies one visibility to the container, the main web view and, if open, the popup;
     * View.INVISIBLE keeps layout space but draws nothing.
     */
    void setContainerVisibility(int visibility) {
        container.setVisibility(visibility);
        webView.setVisibility(visibility);
        if (popupWebView != null) popupWebView.setVisibility(visibility);
    }

    /**
     * Width and height are written into the container's existing params; x and y become both the
     * current position and offset. For example, setBounds(0, 200, 1080, 1600) makes a later
     * Slide_Down enter run Y from the screen height to 200.
     */
    public void setBounds(int x, int y, int width, int height) {
        Display display = Objects.requireNonNull(UnityPlayer.currentActivity.getWindow()).getWindowManager().
                getDefaultDisplay();
        Point outPoint = new Point();
        if (fullscreen) {
            display.getSize(outPoint);
        } else {
            display.getRealSize(outPoint);
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        container.setLayoutParams(layoutParams);
        container.setX(x);
        container.setY(y);
        // Stored so later transitions know where the container rests.
        offset.x = x;
        offset.y = y;
        container.requestLayout();
        // helper is set in setupViews during construction, so it is non-null here.
        helper.onKeyboardHeightChanged(height);
    }

    /**
     * A new Handler on the main looper per call, so the runnable runs on the main thread whichever
     * thread posts it; delay is in milliseconds.
     */
    public void postDelayed(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    /**
     * Adds a 20-pixel-high horizontal bar to the container; Color.parseColor throws
     * IllegalArgumentException for a color string it cannot parse. Each call adds another bar, and
     * progressBar keeps only the newest.
     */
    public void showProgressBar(String tintColor) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
        layoutParams.gravity = Gravity.CENTER;
        progressBar = new ProgressBar(UnityPlayer.currentActivity, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(tintColor)));
        container.addView(progressBar);
        container.requestLayout();
    }

    /**
     * On API 30 and above, turning fullscreen on also shows the navigation bars; updateSystemBars
     * then hides only the status bars, leaving them shown.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (fullscreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(Objects.requireNonNull(UnityPlayer.currentActivity.getWindow()).getDecorView());
            if (controller != null)
                controller.show(WindowInsetsCompat.Type.navigationBars());
        }

        updateSystemBars();
    }

    /**
     * Sends the Unity callback when the animator ends, then removes the animator's Animator
     * listeners, this one included, so a later restart of the same animator would not report
     * again.
     */
    void addAnimationCallback(final ValueAnimator animator, final String callbackFunctionName) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(android.animation.Animator animation) {}
            @Override public void onAnimationRepeat(android.animation.Animator animation) {}
            @Override public void onAnimationStart(android.animation.Animator animation) {}
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                WebContainer.this.webView.callbackListener.OnCallbackActionFinished(callbackFunctionName,
                        "", "0");
                animator.removeAllListeners();
            }
        });
    }

    /**
     * Argument order differs: fade comes first here but after slideType in the ExitTransition
     * constructor. The transition is handed to WellWebViewInterface.runOnUnityThread to run.
     */
    public void exitWithAnimation(boolean fade, float durationSeconds, SlideType slideType,
                                  String function) {
        WellWebViewInterface.runOnUnityThread(new ExitTransition(this, durationSeconds, slideType, fade, function));
    }

    /**
     * An open popup always counts as able to go back, because goBackOrClose would close it.
     */
    public boolean canGoBack() {
        if (popupWebView != null) return true;
        return webView.canGoBack();
    }

    /**
     * Same argument reordering as exitWithAnimation, passed to the EnterTransition constructor.
     */
    public void enterWithAnimation(boolean fade, float durationSeconds, SlideType slideType,
                                   String function) {
        WellWebViewInterface.runOnUnityThread(new EnterTransition(this, durationSeconds, slideType, fade, function));
    }

    /**
     * API 30 and above: height of the maximum window bounds, ignoring fullscreen. Older APIs:
     * fullscreen uses Display.getSize; otherwise the content view's size decides, the smaller side
     * in landscape and the larger in portrait, so a 2000 by 1000 content view in landscape gives
     * 1000. Before layout the content view is 0 by 0, giving 0.
     */
    public int getScreenHeight() {
        Window window = UnityPlayer.currentActivity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = window.getWindowManager().getMaximumWindowMetrics();
            Rect windowBounds = windowMetrics.getBounds();
            return windowBounds.height();
        } else {
            Display display = Objects.requireNonNull(window).getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            if (fullscreen) {
                display.getSize(outPoint);
            } else {
                display.getRealSize(outPoint);
                // The getRealSize result in outPoint.y is replaced by the content view's dimension
                // below.
                int frameHeight = UnityPlayer.currentActivity.getWindow().getDecorView()
                        .findViewById(android.R.id.content).getHeight();
                int frameWidth = UnityPlayer.currentActivity.getWindow().getDecorView()
                        .findViewById(android.R.id.content).getWidth();
                if (isLandscape()) {
                    outPoint.y = minOf(frameHeight, frameWidth);
                } else {
                    outPoint.y = maxOf(frameHeight, frameWidth);
                }
            }
            return outPoint.y;
        }
    }

    /**
     * Mirrors getScreenHeight: the content view's larger side in landscape and smaller in
     * portrait, so a 1000-wide, 2000-high content view in portrait gives 1000.
     */
    public int getScreenWidth() {
        Window window = UnityPlayer.currentActivity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = window.getWindowManager().getMaximumWindowMetrics();
            Rect windowBounds = windowMetrics.getBounds();
            return windowBounds.width();
        } else {
            Display display = Objects.requireNonNull(window).getWindowManager().getDefaultDisplay();
            Point outPoint = new Point();
            if (fullscreen) {
                display.getSize(outPoint);
            } else {
                display.getRealSize(outPoint);
                int frameHeight = UnityPlayer.currentActivity.getWindow().getDecorView().findViewById(android.R.id.content).getHeight();
                int frameWidth = UnityPlayer.currentActivity.getWindow().getDecorView().findViewById(android.R.id.content).getWidth();
                if (isLandscape()) {
                    outPoint.x = maxOf(frameHeight, frameWidth);
                } else {
                    outPoint.x = minOf(frameHeight, frameWidth);
                }
            }
            return outPoint.x;
        }
    }

    /**
     * An open popup takes precedence: it goes back, or closes when it has no history. Returns
     * false only with no popup and no back history in the main web view.
     */
    public boolean goBackOrClose() {
        if (popupWebView != null) {
            if (popupWebView.canGoBack()) popupWebView.goBack();
            else closePopup();
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Also reached from the popup's window.close().
     */
    public void closePopup() {
        // Requires an open popup, since popupWebView is used without a null check; it is stopped
        // and destroyed before being detached from its parent.
        popupWebView.stopLoading();
        popupWebView.destroy();
        ((ViewGroup) popupWebView.getParent()).removeView(popupWebView);
        // Cleared so the navigation methods and setContainerVisibility fall back to the main web
        // view.
        popupWebView = null;
        // Unity is told only after the field is null.
        webView.callbackListener.OnMultipleWindowClosed();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * With a popup open this returns true even when the popup has no forward history and nothing
     * moves.
     */
    public boolean goForwardIfPossible() {
        if (popupWebView != null) {
            if (popupWebView.canGoForward()) popupWebView.goForward();
            return true;
        } else if (webView.canGoForward()) {
            webView.goForward();
            return true;
        }
        return false;
    }

    /**
     * No-op when no bar is shown, so repeated calls are harmless.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            container.removeView(progressBar);
            container.requestLayout();
            progressBar = null;
        }
    }

    /**
     * Not fullscreen hides status and navigation bars; fullscreen hides only the status bars.
     */
    public void updateSystemBars() {
        if (!fullscreen) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            insetsController.hide(WindowInsetsCompat.Type.statusBars());
        }
    }

    /**
     * True only for a 90 or 270 degree rotation; 0 and 180 count as portrait.
     */
    public boolean isLandscape() {
        Display display = UnityPlayer.currentActivity.getWindow()
                    .getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        return (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180
                && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270));
    }
}
