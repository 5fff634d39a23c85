/*
 * Sets the container's Y on each frame of ExitTransition's hide_Slide_Down animator, from offset.y
 * down to the screen height.
 */
package app.browser;

import android.animation.ValueAnimator;

public class ExitDownYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExitTransition transition;

    public ExitDownYUpdateListener(ExitTransition exitTransition) {
        transition = exitTransition;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The ofInt animator yields Integer values, so the cast holds.
        transition.webContainer.container.setY((Integer) animation.getAnimatedValue());
        transition.webContainer.container.requestLayout();
    }
}
