/*
 * Sets the container's X on each frame of ExitTransition's hide_Slide_Left animator, from offset.x
 * to minus the container width.
 */
package app.browser;

import android.animation.ValueAnimator;

public class ExitLeftXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExitTransition transition;

    public ExitLeftXUpdateListener(ExitTransition exitTransition) {
        transition = exitTransition;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The ofInt animator yields Integer values, so the cast holds.
        transition.webContainer.container.setX((Integer) animation.getAnimatedValue());
        transition.webContainer.container.requestLayout();
    }
}
