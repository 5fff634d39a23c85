/*
 * Finishes a fade-only exit (SlideType None): when alpha reaches 0 it reports the callback to
 * Unity, then hides the container, main web view and any popup.
 */
package app.browser;

import android.view.View;
import android.view.animation.Animation;

public class ExitFadeEndListener implements Animation.AnimationListener {
    public final ExitTransition transition;

    public ExitFadeEndListener(ExitTransition exitTransition) {
        transition = exitTransition;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reported before hiding, matching the order of the unfaded None path in ExitTransition.
        transition.webContainer.webView.callbackListener.OnCallbackActionFinished(transition.callbackName,
                "", "0");
        transition.webContainer.setContainerVisibility(View.INVISIBLE);
    }

    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
