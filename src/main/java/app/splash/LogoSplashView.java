/*
 * Shows the launch logo centred on a blue background and spins it, one turn at a time, from
 * construction until the view leaves the window. startBounce starts each 800 ms turn when the
 * previous one ends. startTransition runs a separate 500 ms animation on the whole view and hands
 * the caller's runnable to a LogoTransitionListener. Both animators are kept in fields so
 * onDetachedFromWindow can cancel them.
 */
package app.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvavia.ultralauncher.R;

public final class LogoSplashView extends SplashView {
    /**
     * Target angle in degrees, which only grows by 360 per turn so each turn starts where the last
     * stopped, e.g. 0 to 360, then 360 to 720.
     */
    public float rotation;
    public final ImageView logo;
    public ViewPropertyAnimator bounceAnimator;
    public ViewPropertyAnimator transitionAnimator;

    public LogoSplashView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.blue, context.getTheme()));
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.launch_logo, context.getTheme()));
        this.logo = imageView;
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startBounce();
    }

    // Spins the logo one full turn, then starts the next turn when it ends.
    public final void startBounce() {
        float nextRotation = this.rotation + 360.0f;
        this.rotation = nextRotation;
        // Linear timing keeps the speed even across the joins between turns.
        ViewPropertyAnimator animate = this.logo.animate().rotation(nextRotation).setDuration(800L).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                // Removing the listeners here keeps the end callback that follows a cancel from
                // starting another turn.
                animator.removeAllListeners();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animator.removeAllListeners();
                LogoSplashView.this.startBounce();
            }
        });
        this.bounceAnimator = animate;
        animate.start();
    }

    @Override
    public void startTransition(Runnable runnable) {
        ViewPropertyAnimator animate = animate().setDuration(500L).setListener(new LogoTransitionListener(runnable));
        this.transitionAnimator = animate;
        animate.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Set by the constructor's first startBounce call, so it is not null here.
        this.bounceAnimator.cancel();
        // The view can leave the window before startTransition has made this animator.
        if (this.transitionAnimator != null) {
            this.transitionAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
