/*
 * Stand-in for Flutter's Android embedding: the splash screen that the Flutter activity shows
 * until its first frame.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface SplashScreen {
    /** Makes the splash view. */
    View createSplashView(Context context, Bundle savedInstanceState);

    /** Starts the transition out; the callback runs once it has ended. */
    void transitionToFlutter(Runnable onTransitionComplete);

    /** Whether the splash view remembers its transition across recreation; by default not. */
    default boolean doesSplashViewRememberItsTransition() {
        return false;
    }

    /** The splash screen's state to save; by default none. */
    default Bundle saveSplashScreenState() {
        return null;
    }
}
