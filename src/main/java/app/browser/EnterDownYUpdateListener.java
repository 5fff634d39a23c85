/*
 * Moves the container vertically on each frame of EnterTransition's Slide_Up animator, from a
 * container height above the top edge to offset.y.
 */
package app.browser;

import android.animation.ValueAnimator;

public class EnterDownYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EnterTransition transition;

    public EnterDownYUpdateListener(EnterTransition enterDown) { this.transition = enterDown; }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The animator comes from ValueAnimator.ofInt, so the boxed value is an Integer.
        transition.webContainer.container.setY((Integer) animation.getAnimatedValue());
        transition.webContainer.container.requestLayout();
    }
}
