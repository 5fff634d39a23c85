/*
 * Takes the web container off screen: run() animates X or Y from the resting point in
 * webContainer.offset to just past the edge chosen by slideType, with an Exit*UpdateListener
 * applying each value. The Unity callback is attached to the slide animator through
 * WebContainer.addAnimationCallback; with fade on, an AlphaAnimation runs alongside and its
 * Exit*HideListener makes the views invisible when the fade ends. None skips the slide and either
 * fades, then reports and hides through ExitFadeEndListener, or reports and hides at once. Unlike
 * EnterTransition, run() never changes visibility before animating.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ExitTransition implements Runnable {
    public final float durationSeconds;
    public final WebContainer webContainer;
    public final SlideType slideType;
    public final boolean fade;
    public final String callbackName;

    public ExitTransition(WebContainer webViewContainer, float seconds, SlideType type,
                          boolean fadeEnabled, String callback) {
        this.webContainer = webViewContainer;
        durationSeconds = seconds;
        slideType = type;
        fade = fadeEnabled;
        callbackName = callback;
    }

    @Override
    public void run() {
        // Seconds become whole milliseconds; 0.5 gives 500 and the fraction is truncated.
        int duration = (int) (durationSeconds * 1000.0f);
        int screenHeight = webContainer.getScreenHeight();
        int screenWidth = webContainer.getScreenWidth();
        // Handles None and the hide_ types; any other type does nothing and sends no callback.
        switch (slideType) {
            case hide_Slide_Up:
                // slide out upwards
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                    // Fill-after keeps alpha at 0; the attached listener, not the animator, is
                    // what hides the views.
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    fadeAnimation.setAnimationListener(new ExitUpHideListener(ExitTransition.this));
                    webContainer.container.startAnimation(fadeAnimation);
                }
                // Starts from the stored offset, not the container's current Y; offset.y 300 and
                // height 800 run Y from 300 to -800.
                ValueAnimator animationUp = ValueAnimator.ofInt(webContainer.offset.y,
                        -webContainer.container.getHeight());
                animationUp.setDuration(duration);
                // The callback fires when the slide ends; without fade nothing in this case
                // changes visibility, so the container is left at the end value off screen.
                webContainer.addAnimationCallback(animationUp, callbackName);

                animationUp.addUpdateListener(new ExitUpYUpdateListener(ExitTransition.this));
                animationUp.start();
                return;
            case hide_Slide_Down:
                // slide out downwards
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    fadeAnimation.setAnimationListener(new ExitDownHideListener(ExitTransition.this));
                    webContainer.container.startAnimation(fadeAnimation);
                }
                // With offset.y 300 and screenHeight 2000, Y runs from 300 to 2000, moving the top
                // edge to the bottom of the screen.
                ValueAnimator animationDown = ValueAnimator.ofInt(webContainer.offset.y,
                        screenHeight);
                animationDown.setDuration(duration);
                webContainer.addAnimationCallback(animationDown, callbackName);

                animationDown.addUpdateListener(new ExitDownYUpdateListener(ExitTransition.this));
                animationDown.start();
                return;
            case hide_Slide_Left:
                // slide out to the left
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    fadeAnimation.setAnimationListener(new ExitLeftHideListener(ExitTransition.this));
                    webContainer.container.startAnimation(fadeAnimation);
                }
                // Ends one container width past the left edge; offset.x 40 and width 600 run X
                // from 40 to -600.
                ValueAnimator animationLeft = ValueAnimator.ofInt(webContainer.offset.x,
                        -webContainer.container.getWidth());

                animationLeft.setDuration(duration);
                webContainer.addAnimationCallback(animationLeft, callbackName);
                animationLeft.addUpdateListener(new ExitLeftXUpdateListener(ExitTransition.this));
                animationLeft.start();
                // Nothing follows the switch, so break ends run() just as return does in the other
                // cases.
                break;
            case hide_Slide_Right:
                // slide out to the right
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    fadeAnimation.setAnimationListener(new ExitRightHideListener(ExitTransition.this));
                    webContainer.container.startAnimation(fadeAnimation);
                }
                // With offset.x 40 and screenWidth 1080, X runs from 40 to 1080.
                ValueAnimator animationRight = ValueAnimator.ofInt(webContainer.offset.x,
                        screenWidth);
                animationRight.setDuration(duration);
                webContainer.addAnimationCallback(animationRight, callbackName);

                animationRight.addUpdateListener(new ExitRightXUpdateListener(ExitTransition.this));
                animationRight.start();
                return;
            case None:
                // no slide, optional fade only
                if (fade) {
                    Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                    fadeAnimation.setFillAfter(true);
                    fadeAnimation.setDuration(duration);
                    // The listener reports and then hides once alpha reaches 0.
                    fadeAnimation.setAnimationListener(new ExitFadeEndListener(ExitTransition.this));
                    webContainer.container.startAnimation(fadeAnimation);
                } else {
                    // Without fade the callback goes out first and the views are hidden right
                    // after, in this same call.
                    webContainer.webView.callbackListener.OnCallbackActionFinished(callbackName,
                            "", "0");
                    webContainer.setContainerVisibility(View.INVISIBLE);
                }
        }
    }
}
