/*
 * Shows the launch logo, not animated, centred on a blue background. On startTransition it runs a
 * 500 ms animation on the whole view and passes the runnable to a StaticTransitionListener.
 */
package app.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvavia.ultralauncher.R;

public final class StaticSplashView extends SplashView {
    /**
     * Holds the transition started by startTransition and stays null until then.
     */
    public ViewPropertyAnimator transitionAnimator;

    public StaticSplashView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.blue, context.getTheme()));
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.launch_logo, context.getTheme()));
        // WRAP_CONTENT with CENTER gravity keeps the logo at its drawable size in the middle of
        // the frame.
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void startTransition(Runnable runnable) {
        ViewPropertyAnimator animate = animate().setDuration(500L).setListener(new StaticTransitionListener(runnable));
        this.transitionAnimator = animate;
        animate.start();
    }
}
