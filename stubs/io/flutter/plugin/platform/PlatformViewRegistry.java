/*
 * Stand-in for Flutter's Android embedding: the registry of platform view factories by view type.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import g.a.d.e.f_2;
import g.a.d.e.g_2;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, g_2> factories = new HashMap<>();

    /** Returns false when the view type already has a factory. */
    public boolean registerViewFactory(String viewType, g_2 factory) {
        return factories.putIfAbsent(viewType, factory) == null;
    }

    /** The Dart side's request for a view: the factory of the view type makes it. */
    public f_2 createView(Context context, String viewType, int viewId, Object args) {
        g_2 factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalArgumentException("No factory for view type " + viewType);
        }
        return factory.a(context, viewId, args);
    }
}
