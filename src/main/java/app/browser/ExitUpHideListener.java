/*
 * Hides the container, main web view and any popup when the fade-out of a hide_Slide_Up exit ends;
 * the Unity callback comes from the slide animator instead.
 */
package app.browser;

import android.view.View;
import android.view.animation.Animation;

public class ExitUpHideListener implements Animation.AnimationListener {
    public final ExitTransition transition;

    public ExitUpHideListener(ExitTransition exitTransition) {
        transition = exitTransition;
    }

    @Override public void onAnimationStart(Animation animation) {}
    @Override public void onAnimationEnd(Animation animation) {
        // Runs only when fade was requested; without it this listener is never attached.
        transition.webContainer.setContainerVisibility(View.INVISIBLE);
    }
    @Override public void onAnimationRepeat(Animation animation) {}
}
