/*
 * Stand-in for Flutter's Android embedding: a platform view factory, registered under a view type.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
    public final StandardMessageCodec createArgsCodec;

    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    /** Makes the platform view with the given id from the creation arguments. */
    public abstract PlatformView create(Context context, int viewId, Object args);
}
