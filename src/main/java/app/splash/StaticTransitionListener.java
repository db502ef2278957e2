/*
 * Runs the stored callback when the static splash view's transition animation ends, after removing
 * every listener from that animator.
 */
package app.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StaticTransitionListener extends AnimatorListenerAdapter {
    public final Runnable onTransitionComplete;

    public StaticTransitionListener(Runnable runnable) {
        this.onTransitionComplete = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animator.removeAllListeners();
        this.onTransitionComplete.run();
    }
}
