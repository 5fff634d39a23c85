/*
 * Brings the web container on screen: run() makes it visible, places it just outside the edge
 * chosen by slideType, and animates X or Y with a ValueAnimator to the resting point that
 * WebContainer.setBounds stored in offset. One of the four Enter*UpdateListener classes applies
 * each animated value, and an optional AlphaAnimation fades in alongside. For slides the Unity
 * callback is attached to the animator through WebContainer.addAnimationCallback; for None it is
 * sent at once, or by EnterFadeEndListener when the fade ends.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows the container and animates it to offset. The direction comes from slideType, and the Unity
 * callback is sent when the animation ends.
 */
public class EnterTransition implements Runnable {
    /**
     * Length in seconds; run() truncates it to whole milliseconds, so 0.5 gives 500 and anything
     * below 0.001 gives 0.
     */
    public final float durationSeconds;
    public final WebContainer webContainer;
    public final SlideType slideType;
    public final boolean fade;
    /**
     * Name passed to OnCallbackActionFinished when the enter finishes.
     */
    public final String callbackName;

    public EnterTransition(WebContainer webViewContainer, float seconds, SlideType type,
                           boolean fadeEnabled, String callback) {
        this.webContainer = webViewContainer;
        durationSeconds = seconds;
        slideType = type;
        fade = fadeEnabled;
        callbackName = callback;
    }

    @Override
    public void run() {
        // Set first so every frame of the animation is drawn.
        webContainer.setContainerVisibility(View.VISIBLE);
        // The fractional part of a millisecond is dropped by the int cast.
        int duration = (int) (durationSeconds * 1000.0f);
        // Read once per run; Slide_Down starts from screenHeight and Slide_Right from screenWidth.
        int screenHeight = webContainer.getScreenHeight();
        int screenWidth = webContainer.getScreenWidth();
        // The hide_ types do nothing and send no callback.
        switch (slideType) {
            case Slide_Down:
                // slide up from the bottom edge of the screen
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                    // Fill-after keeps alpha at 1 when the fade ends; this fade has no listener,
                    // so the slide animator alone reports the callback.
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    webContainer.container.startAnimation(fadeAnimation);
                }
                final int offsetY = webContainer.offset.y;
                // The container is moved to the start value now, before the animator's first
                // update arrives.
                webContainer.container.setY(screenHeight);
                webContainer.container.setX(webContainer.offset.x);
                // With screenHeight 2000 and offset.y 300, Y runs from 2000 to 300, so the
                // container rises into place.
                ValueAnimator animationUp = ValueAnimator.ofInt(screenHeight, webContainer.offset.y);
                animationUp.setDuration(duration);
                // Attached before start() so the end listener is registered before the animation
                // can finish.
                webContainer.addAnimationCallback(animationUp, callbackName);

                animationUp.addUpdateListener(new EnterUpYUpdateListener(EnterTransition.this));
                animationUp.start();
                return;
            case Slide_Up:
                // slide down from above the container's own height
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    webContainer.container.startAnimation(fadeAnimation);
                }
                // Starts a full container height above the top edge; a height of 800 gives Y from
                // -800 to offset.y.
                webContainer.container.setY(-webContainer.container.getHeight());
                webContainer.container.setX(webContainer.offset.x);
                // If the container has not been laid out, getHeight() is 0 and the slide starts at
                // Y 0.
                ValueAnimator animationDown = ValueAnimator.ofInt(-webContainer.container.getHeight(),
                        webContainer.offset.y);
                animationDown.setInterpolator(new AccelerateDecelerateInterpolator());
                animationDown.setDuration(duration);
                webContainer.addAnimationCallback(animationDown, callbackName);

                animationDown.addUpdateListener(new EnterDownYUpdateListener(EnterTransition.this));
                animationDown.start();
                return;
            case Slide_Left:
                // slide in from the left
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    webContainer.container.startAnimation(fadeAnimation);
                }
                webContainer.container.setY(webContainer.offset.y);
                // Starts one container width left of the screen; a width of 600 runs X from -600
                // to offset.x.
                webContainer.container.setX(-webContainer.container.getWidth());
                ValueAnimator animationLeft = ValueAnimator.ofInt(-webContainer.container.getWidth(),
                        webContainer.offset.x);
                animationLeft.setDuration(duration);
                webContainer.addAnimationCallback(animationLeft, callbackName);

                animationLeft.addUpdateListener(new EnterLeftXUpdateListener(EnterTransition.this));
                animationLeft.start();
                return;
            case Slide_Right:
                // slide in from the right edge of the screen
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    webContainer.container.startAnimation(fadeAnimation);
                }
                webContainer.container.setY(webContainer.offset.y);
                // With screenWidth 1080 and offset.x 40, X runs from 1080 to 40.
                webContainer.container.setX(screenWidth);
                ValueAnimator animationRight = ValueAnimator.ofInt(screenWidth, webContainer.offset.x);
                animationRight.setDuration(duration);
                webContainer.addAnimationCallback(animationRight, callbackName);

                animationRight.addUpdateListener(new EnterRightXUpdateListener(EnterTransition.this));
                animationRight.start();
                return;
            case None:
                // no slide, optional fade only
                webContainer.container.setY(webContainer.offset.y);
                webContainer.container.setX(webContainer.offset.x);
                webContainer.container.requestLayout();
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    // Only this case reports through the fade's end, as there is no animator for
                    // addAnimationCallback.
                    fadeAnimation.setAnimationListener(new EnterFadeEndListener(EnterTransition.this));
                    webContainer.container.startAnimation(fadeAnimation);
                } else {
                    // Nothing animates without fade, so the callback is sent within this run()
                    // call.
                    webContainer.webView.callbackListener.OnCallbackActionFinished(callbackName, "",
                            "0");
                }
        }
    }
}
