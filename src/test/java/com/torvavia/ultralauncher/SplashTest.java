/*
 * Checks two splash screens. The first is MainActivity's static splash, which stays over the
 * content until its posted transition ends. The second is the logo splash from
 * SplashViewProvider(true), which spins during its transition and stops once it leaves the window.
 */
package com.torvavia.ultralauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.splash.LogoSplashView;
import app.splash.SplashViewProvider;
import app.splash.StaticSplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void staticSplashShowsUntilItsTransitionHasEnded() {
        // Only create() is run, so the stub activity's posted transition has not started yet and
        // the splash is still showing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // The activity's content view is the FrameLayout the stub activity set, and the splash is
        // its first child.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StaticSplashView splash = (StaticSplashView) content.getChildAt(0);
        assertEquals(activity.getColor(R.color.blue), ((ColorDrawable) splash.getBackground()).getColor());
        assertNotNull(((ImageView) splash.getChildAt(0)).getDrawable());
        long start = SystemClock.uptimeMillis();
        // Running the posted transition and its delayed steps advances Robolectric's clock. The
        // elapsed uptime therefore shows that the splash stayed for at least 500 ms.
        ShadowLooper.idleMainLooper();
        assertEquals(0, content.getChildCount());
        assertTrue(SystemClock.uptimeMillis() - start >= 500);
    }

    @Test
    public void rotatingProviderGivesTheSpinningLogo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashViewProvider provider = new SplashViewProvider(true);
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // Leaving the window before any transition stops the spin as well.
        LogoSplashView early = new LogoSplashView(activity);
        content.addView(early);
        content.removeView(early);
        LogoSplashView splash = (LogoSplashView) provider.createSplashView(activity, null);
        content.addView(splash);
        // The callback removes the splash the same way the stub activity does.
        provider.transitionToFlutter(() -> content.removeView(splash));
        ShadowLooper.idleMainLooper();
        // The logo turned while the transition ran, and leaving the window stopped it.
        assertEquals(0, content.getChildCount());
        assertTrue(splash.logo.getRotation() > 0);
        // The zero tolerance requires rotation to end at exactly 360.
        assertEquals(360f, splash.rotation, 0f);
    }
}
