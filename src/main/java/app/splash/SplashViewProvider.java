package app.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.android.SplashScreen;

/**
 * Builds the splash view in createSplashView() and starts its transition in
 * transitionToFlutter(); rotateLogo picks the spinning or
 * the still logo.
 */
public final class SplashViewProvider implements SplashScreen {
    public SplashView splashView;
    public final boolean rotateLogo;

    public SplashViewProvider(boolean rotateLogo) {
        this.rotateLogo = rotateLogo;
    }

    @Override
    @SuppressLint({"NewApi"})
    public Bundle saveSplashScreenState() {
        return SplashScreen.super.saveSplashScreenState();
    }

    @Override
    public void transitionToFlutter(Runnable runnable) {
        this.splashView.startTransition(runnable);
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean doesSplashViewRememberItsTransition() {
        return SplashScreen.super.doesSplashViewRememberItsTransition();
    }

    @Override
    public View createSplashView(Context context, Bundle bundle) {
        SplashView createdView;
        if (this.rotateLogo) {
            createdView = new LogoSplashView(context);
        } else {
            createdView = new StaticSplashView(context);
        }
        // Kept so transitionToFlutter() can reach the view built here, so this must run first.
        this.splashView = createdView;
        return createdView;
    }
}
