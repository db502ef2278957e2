/*
 * Stand-in for Flutter's Android embedding: the Flutter activity. It makes the engine, attaches the
 * registered plugins, shows the splash screen over its content until the first frame and hands
 * activity results to the plugins. No Dart runs and nothing is drawn by Flutter.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class FlutterActivity extends Activity {
    private FlutterEngine engine;
    private FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    /** The splash screen shown until the first frame; none by default. */
    public SplashScreen provideSplashScreen() {
        return null;
    }

    /** Configures the engine once it is made, before its plugins are attached. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("transparent".equals(getIntent().getStringExtra("background_mode"))) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        engine = new FlutterEngine();
        configureFlutterEngine(engine);
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(getApplicationContext(),
                engine.getBinaryMessenger(), engine.getPlatformViewRegistry());
        activityBinding = new ActivityPluginBinding(this);
        for (FlutterPlugin plugin : engine.getPlugins()) {
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        SplashScreen splashScreen = provideSplashScreen();
        if (splashScreen != null) {
            View splashView = splashScreen.createSplashView(this, savedInstanceState);
            content.addView(splashView);
            // Where the first frame would be drawn, the splash screen starts its transition out.
            new Handler(Looper.getMainLooper()).post(
                    () -> splashScreen.transitionToFlutter(() -> content.removeView(splashView)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (FlutterPlugin plugin : engine.getPlugins()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }
        super.onDestroy();
    }
}
