/*
 * Wraps one Android app widget as a Flutter platform view. The constructor looks up the provider
 * info for the given id and has the supplied host build a host view in the application context. It
 * then binds the id and info to that view, makes it visible and keeps it as the view that getView
 * hands to Flutter. The host and id stay in public final fields, and dispose only logs, so the
 * widget outlives this object until it is removed elsewhere.
 */
package app.widget.host;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.logging.Logger;

/**
 * Represents a widget on the platform view level.
 */
public final class AppWidgetView implements PlatformView {
    public final AppWidgetHost host;
    public final int widgetId;
    public View view;

    public AppWidgetView(
            Context context,
            int widgetId,
            AppWidgetHost appWidgetHost,
            AppWidgetManager appWidgetManager
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetHost, "appWidgetHost");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        host = appWidgetHost;

        this.widgetId = widgetId;
        // The info is passed on without a check, and the manager returns null for an id that is
        // not bound to a provider.
        AppWidgetProviderInfo appwidget = appWidgetManager.getAppWidgetInfo(widgetId);
        AppWidgetHostView hostView = host.createView(
                context.getApplicationContext(),
                this.widgetId,
                appwidget
        );
        hostView.setAppWidget(this.widgetId, appwidget);
        Intrinsics.checkNotNullExpressionValue(hostView, "view");
        hostView.setVisibility(View.VISIBLE);
        view = hostView;
        logger.info("AppWidgetView " + this.widgetId + " created");
    }

    // Disposal is left to the plugin, which removes the widget itself.
    @Override
    public void dispose() {
        logger.info("AppWidgetView.dispose method does nothing. Call WidgetHostPlugin.removeWidget instead.");
    }

    /**
     * This must stay above logger. Static fields initialise in textual order, so moving it below
     * would make the logger line dereference a null Companion and fail class initialisation.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The name comes from the Companion class, so every log line here goes to the logger named
     * "Companion", not one named after the outer class.
     */
    public static final Logger logger = Logger.getLogger(Companion.getClass().getSimpleName());

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // The following callbacks keep the interface's default behaviour.
    @Override
    @SuppressLint("NewApi")
    public void onFlutterViewAttached(View view) {
        PlatformView.super.onFlutterViewAttached(view);
    }

    @Override
    @SuppressLint("NewApi")
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    @SuppressLint("NewApi")
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    @SuppressLint("NewApi")
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    // Returns the hosted widget view.
    @Override
    public View getView() {
        return view;
    }
}
