/*
 * Stand-in for Flutter's Android embedding: the Flutter activity. It makes the engine, attaches the
 * registered plugins, shows the splash screen over its content until the first frame and hands
 * activity results to the plugins. No Dart runs and nothing is drawn by Flutter.
 */
package g.a.c.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import g.a.c.b.a;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class d_2 extends Activity {
    private a engine;
    private FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    /** The splash screen shown until the first frame; none by default. */
    public n s() {
        return null;
    }

    /** Configures the engine once it is made, before its plugins are attached. */
    public void A(a flutterEngine) {
    }

    public a getFlutterEngine() {
        return engine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("transparent".equals(getIntent().getStringExtra("background_mode"))) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        engine = new a();
        A(engine);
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
        n splashScreen = s();
        if (splashScreen != null) {
            View splashView = splashScreen.c(this, savedInstanceState);
            content.addView(splashView);
            // Where the first frame would be drawn, the splash screen starts its transition out.
            new Handler(Looper.getMainLooper()).post(
                    () -> splashScreen.a(() -> content.removeView(splashView)));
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
