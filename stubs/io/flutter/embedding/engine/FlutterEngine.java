/*
 * Stand-in for Flutter's Android embedding: the engine. It holds the plugins registered with it,
 * the messenger that joins the method channels to the Dart side and the platform view registry.
 * No Dart runs.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();

    public List<FlutterPlugin> getPlugins() {
        return plugins;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }
}
