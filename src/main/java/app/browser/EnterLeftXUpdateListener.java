/*
 * Sets the container's X on each frame of EnterTransition's Slide_Left animator, from minus the
 * container width to offset.x.
 */
package app.browser;

import android.animation.ValueAnimator;

public class EnterLeftXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EnterTransition transition;

    public EnterLeftXUpdateListener(EnterTransition transition) { this.transition = transition; }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The ofInt animator yields Integer values, so the cast holds.
        this.transition.webContainer.container.setX((Integer) animation.getAnimatedValue());
        this.transition.webContainer.container.requestLayout();
    }
}
