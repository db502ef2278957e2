/*
 * Starts the app through Dart. It checks that both channels answer, that "AppWidget" is already
 * registered as a view type and that the window is transparent. It also checks that destroying the
 * activity shuts down the launcher plugin's executor.
 */
package com.torvavia.ultralauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import app.launcher.LauncherAssistPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithBothPluginsAndATransparentWindow() {
        Dart dart = new Dart();
        assertNotNull(dart.call(Dart.LAUNCHER, "getApps").<List<?>>value());
        // restoreWidgets with an empty id list must answer an empty map.
        assertEquals(Map.of(), dart.call(Dart.WIDGETS, "restoreWidgets", "widgetIds", List.of()).value());
        // This registration returns false only because the app already registered a factory for
        // "AppWidget".
        assertFalse(dart.activity.getFlutterEngine().getPlatformViewRegistry().registerViewFactory("AppWidget", null));
        ColorDrawable background = (ColorDrawable) dart.activity.getWindow().getDecorView().getBackground();
        // Colour 0 is fully transparent. The stub activity sets it when the intent's
        // background_mode extra is "transparent".
        assertEquals(0, background.getColor());
        // Closing the activity detaches the engine, which stops the launcher plugin's threads.
        LauncherAssistPlugin launcher = (LauncherAssistPlugin) dart.activity.getFlutterEngine().getPlugins().get(0);
        dart.controller.destroy();
        assertTrue(launcher.handler.executor.isShutdown());
    }
}
