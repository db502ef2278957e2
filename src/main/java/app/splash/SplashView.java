/*
 * Base frame layout for the splash screens, each supplying its own startTransition that takes a
 * completion callback.
 */
package app.splash;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class SplashView extends FrameLayout {
    public abstract void startTransition(Runnable runnable);

    public SplashView(Context context) {
        super(context);
    }
}
