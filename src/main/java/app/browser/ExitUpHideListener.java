package app.browser;

import android.view.animation.Animation;

/**
 * Makes the container and web views invisible when the exit fade ends. The callback comes from the
 * slide animator.
 */
public class ExitUpHideListener implements Animation.AnimationListener {
    public final ExitTransition transition;

    public ExitUpHideListener(ExitTransition exitTransition) {
        transition = exitTransition;
    }

    @Override public void onAnimationStart(Animation animation) {}
    @Override public void onAnimationEnd(Animation animation) {
        WebContainer.applyVisibility(transition.webContainer, 4);
    }
    @Override public void onAnimationRepeat(Animation animation) {}
}
