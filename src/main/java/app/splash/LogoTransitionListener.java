/*
 * Runs the stored callback when the splash transition animation ends, after removing every
 * listener from that animator.
 */
package app.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class LogoTransitionListener extends AnimatorListenerAdapter {
    public final Runnable onTransitionComplete;

    public LogoTransitionListener(Runnable runnable) {
        this.onTransitionComplete = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animator.removeAllListeners();
        this.onTransitionComplete.run();
    }
}
