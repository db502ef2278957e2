package app.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import g.a.c.a.m;
import g.a.c.a.n;

/**
 * Builds the splash view in c() and starts its transition in a(); rotateLogo picks the spinning or
 * the still logo.
 */
public final class SplashViewProvider implements n {
    public SplashView splashView;
    public final boolean rotateLogo;

    public SplashViewProvider(boolean rotateLogo) {
        this.rotateLogo = rotateLogo;
    }

    @Override
    @SuppressLint({"NewApi"})
    public Bundle d() {
        return m.b(this);
    }

    @Override
    public void a(Runnable runnable) {
        SplashView splashView = this.splashView;
        splashView.startTransition(runnable);
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean b() {
        return m.a(this);
    }

    @Override
    public View c(Context context, Bundle bundle) {
        SplashView createdView;
        if (this.rotateLogo) {
            createdView = new LogoSplashView(context);
        } else {
            createdView = new StaticSplashView(context);
        }
        // Kept so a() can reach the view built here, so c() must run before a().
        this.splashView = createdView;
        return createdView;
    }
}
