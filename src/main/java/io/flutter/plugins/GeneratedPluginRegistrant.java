/*
 * Adds the launcher plugin and then the widget-host plugin to the engine; the widget test reads
 * the latter back at index 1.
 */
package io.flutter.plugins;

import app.launcher.LauncherAssistPlugin;
import app.widget.host.WidgetHostPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new LauncherAssistPlugin());
        flutterEngine.getPlugins().add(new WidgetHostPlugin());
    }
}
