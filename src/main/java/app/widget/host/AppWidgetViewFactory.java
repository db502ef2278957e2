/*
 * Builds an AppWidgetView for each platform view Flutter asks for. It reads the creation argument,
 * decoded with the standard message codec, as the widget id and takes the host and manager from
 * WidgetHostPlugin's companion. Any failure reaches the caller as the original throwable.
 */
package app.widget.host;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import kotlin.jvm.internal.Intrinsics;

public final class AppWidgetViewFactory extends PlatformViewFactory {
    public AppWidgetViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            // A null argument fails this test too, as does any non-Integer such as a String, so
            // only a boxed int gets through.
            if (!(args instanceof Integer)) {
                throw new Exception("appWidgetId must be an integer");
            }
            AppWidgetHost host = WidgetHostPlugin.Companion.getAppWidgetHost();
            AppWidgetManager manager = WidgetHostPlugin.Companion.getAppWidgetManager();
            return new AppWidgetView(
                    context,
                    ((Number) args).intValue(),
                    host,
                    manager
            );
        } catch (Throwable t) {
            // Any Throwable, checked or not, leaves unchanged and unwrapped, even though create()
            // declares none.
            throw sneakyThrow(t);
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the original throwable is thrown as it
        // is. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
