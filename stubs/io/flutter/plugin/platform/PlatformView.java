/*
 * Stand-in for Flutter's Android embedding: a platform view, an Android view that Flutter embeds.
 */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    /** The embedded view. */
    View getView();

    /** Disposes of the view. */
    void dispose();

    /** The Flutter view was attached; by default nothing is done. */
    default void onFlutterViewAttached(View flutterView) {
    }

    /** The Flutter view was detached; by default nothing is done. */
    default void onFlutterViewDetached() {
    }

    /** The input connection was locked; by default nothing is done. */
    default void onInputConnectionLocked() {
    }

    /** The input connection was unlocked; by default nothing is done. */
    default void onInputConnectionUnlocked() {
    }
}
