/*
 * Hosts the Flutter UI with a splash view, registers the generated plugins and lets the window
 * draw behind the system bars with a transparent background.
 */
package com.torvavia.ultralauncher;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import app.splash.SplashViewProvider;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public final class MainActivity extends FlutterActivity {

    @Override
    public SplashScreen provideSplashScreen() {
        return new SplashViewProvider(false);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, which reads this extra while creating the Flutter view.
        getIntent().putExtra("background_mode", "transparent");
        super.onCreate(savedInstanceState);

        // On API 30 and later content extends behind the system bars; older versions only make the
        // status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        } else {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

}
