/*
 * Stand-in for Flutter's Android embedding: the plugin callbacks that the activity hands on.
 */
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        /** Returns true when the listener has handled the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
