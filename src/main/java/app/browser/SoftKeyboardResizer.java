/*
 * Sets the height of a content frame from a stored base height and the space the soft keyboard
 * takes. attach registers a global layout listener on the frame's first child. Every layout pass
 * and every onKeyboardHeightChanged call run resize. resize compares orientation and visible
 * window height with the values saved by the last resize. It rewrites the frame's layout height
 * only when one of these, or the stored height, has changed.
 */
package app.browser;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    private int previousHeight;
    private int previousOrientation;
    private float keyboardHeight;
    private float lastKeyboardHeight;
    private Activity activity;
    private FrameLayout contentFrame;
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardResizer(FrameLayout content, Activity act) {
        activity = act;
        contentFrame = content;
        // The frame must already have a child; its view tree supplies the layout callbacks.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        resize();
                    }
                });
        // Holds the frame's own params object, so setting its height and requesting layout resizes
        // the frame. A cast failure occurs if the frame's parent does not use FrameLayout params.
        contentLayoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Creates a resizer that follows the layout changes of the given frame.
     * @param content the frame whose height is adjusted
     * @param act the activity whose orientation is checked
     * @return the created SoftKeyboardResizer
     */
    public static SoftKeyboardResizer attach(FrameLayout content, Activity act) {
        return new SoftKeyboardResizer(content, act);
    }

    private void setKeyboardHeight(float height) {
        keyboardHeight = height;
    }

    private float getContentBottom() {
        return keyboardHeight + contentView.getY();
    }

    private float getKeyboardSize() {
        // Root view height minus the visible window height, the part hidden by the keyboard or
        // system bars.
        return contentView.getRootView().getHeight() - getVisibleHeight();
    }

    private float getTargetHeight() {
        // Overlap past the root bottom, never negative. With stored height 1000, child y 200 and
        // root 2000: a visible height of 1400 gives 1000+200+600-2000 = -200, so 0. A visible
        // height of 1000 gives 200.
        return Math.max(0, (getContentBottom() + getKeyboardSize() - getRootHeight()));
    }

    private void resize() {

        int orientation = activity.getResources().getConfiguration().orientation;

        int visibleHeight = getVisibleHeight();
        // previousOrientation starts at 0, so the first pass always resizes, as does every
        // rotation.
        if (orientation != previousOrientation) {
            previousOrientation = orientation;
            previousHeight = visibleHeight;
        } else {
            // Nothing to do when neither the visible height nor the stored height changed
            if (visibleHeight == previousHeight) {
                if (keyboardHeight == lastKeyboardHeight) return;
            }
        }

        float target = getTargetHeight();
        // In the example this sets 1000 or 800; the float is truncated to whole pixels.
        contentLayoutParams.height = (int) (keyboardHeight - target);
        contentFrame.requestLayout();

        // Stored after resizing so the next layout pass compares against these heights.
        previousHeight = visibleHeight;
        lastKeyboardHeight = keyboardHeight;
    }

    private float getRootHeight() {
        return contentView.getRootView().getHeight();
    }

    /**
     * The value becomes the base height that resize shrinks by the overlap.
     */
    public void onKeyboardHeightChanged(int keyboardHeight) {
        setKeyboardHeight(keyboardHeight);
        resize();
    }
}
