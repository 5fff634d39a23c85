/*
 * Moves the container vertically on each frame of EnterTransition's Slide_Down animator, from the
 * screen height up to offset.y.
 */
package app.browser;

import android.animation.ValueAnimator;

public class EnterUpYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EnterTransition transition;

    public EnterUpYUpdateListener(EnterTransition transition) { this.transition = transition; }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The ofInt animator yields Integer values, so the cast holds.
        this.transition.webContainer.container.setY((Integer) animation.getAnimatedValue());
        this.transition.webContainer.container.requestLayout();
    }
}
