/*
 * Reports the enter callback to Unity when the fade of a SlideType None enter ends; slide enters
 * report through WebContainer.addAnimationCallback instead.
 */
package app.browser;

import android.view.animation.Animation;

public class EnterFadeEndListener implements Animation.AnimationListener {
    public final EnterTransition transition;

    public EnterFadeEndListener(EnterTransition enterTransition) {
        this.transition = enterTransition;
    }

    public void onAnimationEnd(Animation animation) {
        // Sends the same empty string and "0" arguments as every other completion path.
        transition.webContainer.webView.callbackListener.OnCallbackActionFinished(transition.callbackName, "", "0");
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation) {}
}
