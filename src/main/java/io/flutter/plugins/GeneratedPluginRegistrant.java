package io.flutter.plugins;

import app.launcher.LauncherAssistPlugin;
import app.widget.host.WidgetHostPlugin;

import g.a.c.b.a;

/**
 * Registers the app's plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(a flutterEngine) {
        flutterEngine.getPlugins().add(new LauncherAssistPlugin());
        flutterEngine.getPlugins().add(new WidgetHostPlugin());
    }
}
