/*
 * Connects the launcher-assist handler to the Flutter engine and host activity. Attaching to an
 * engine builds the method channel, a fixed thread pool and the handler that uses both. Activity
 * attach, detach and reattach callbacks pass the current activity, or null, to that handler, and
 * the first attach also registers it for activity results. Detaching from the engine shuts the
 * handler's pool down.
 */
package app.launcher;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LauncherAssistPlugin implements FlutterPlugin, ActivityAware {
    public LauncherAssistHandler handler;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // The handler exists only after onAttachedToEngine; activity callbacks that come before it
        // do nothing.
        LauncherAssistHandler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.setActivity(binding.getActivity());
            // The handler receives the results of activities started on its behalf.
            binding.addActivityResultListener(currentHandler);
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context context = binding.getApplicationContext();
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "dev.desol.launcher_assist");
        // A new four-thread pool is created on each engine attach and shut down on detach.
        ExecutorService executor = Executors.newFixedThreadPool(4);
        this.handler = new LauncherAssistHandler(context, channel, executor);
    }

    @Override
    public void onDetachedFromActivity() {
        LauncherAssistHandler currentHandler = this.handler;
        if (currentHandler != null) {
            // Clearing the activity keeps the handler from holding a destroyed activity.
            currentHandler.setActivity(null);
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        LauncherAssistHandler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.setActivity(null);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        LauncherAssistHandler currentHandler = this.handler;
        if (currentHandler != null) {
            // Stops the pool from taking new tasks; tasks already submitted still run, and the
            // handler field is kept.
            currentHandler.executor.shutdown();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        LauncherAssistHandler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.setActivity(binding.getActivity());
        }
    }
}
