/*
 * Runs one Flutter method call for WidgetHostPlugin on a worker thread and posts the reply to the
 * given Handler. The method name selects a plugin query. A non-null return is sent through
 * result.success. A null return, an unknown name or any thrown Throwable is sent through
 * result.error.
 */
package app.widget.host;

import android.os.Handler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.NotImplementedError;

public final class MethodCallTask implements Runnable {
    public final MethodCall call;
    public final Handler handler;
    public final MethodChannel.Result result;
    public final WidgetHostPlugin plugin;

    public MethodCallTask(
            WidgetHostPlugin plugin,
            MethodCall call,
            Handler handler,
            MethodChannel.Result result
    ) {
        this.plugin = plugin;
        this.call = call;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public final void run() {
        Object value = null;
        Throwable failure = null;
        try {
            String str = this.call.method;
            Object obj = null;
            // A null method name is matched as "" and hits no case, so it ends as the
            // not-implemented error below.
            switch (str == null ? "" : str) {
                case "getWidgetsInfo":
                    obj = plugin.getWidgetsInfo(this.call);
                    break;
                case "getWidgetInfo":
                    obj = plugin.getWidgetInfo(this.call);
                    break;
                case "getWidgetIcon":
                    obj = plugin.loadProviderIcon(this.call);
                    break;
                case "getWidgetPreview":
                    obj = plugin.loadWidgetPreview(this.call);
                    break;
                case "removeWidget":
                    plugin.removeWidget(this.call);
                    // The boolean that removeWidget returns is ignored, and TRUE is always sent
                    // once it returns without throwing.
                    obj = Boolean.TRUE;
                    break;
                case "restoreWidgets":
                    obj = plugin.restoreWidgets(this.call);
                    break;
            }
            // Null means either no case matched or the plugin returned null. Both become a
            // NotImplementedError, which the catch turns into a channel error.
            if (null != obj) {
                value = obj;
            } else {
                throw new NotImplementedError("Method " + this.call.method + " is not implemented");
            }
        } catch (Throwable th) {
            // Catching Throwable also covers Errors such as NotImplementedError, so every failure
            // is reported to the caller.
            failure = th;
        }
        // Replies must be delivered on the main thread
        if (failure == null) {
            final Object obj2 = value;
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    MethodCallTask.this.result.success(obj2);
                }
            });
        }
        final Throwable error = failure;
        if (error != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // The error code is always "error". The message is the throwable's own message
                    // and may be null.
                    MethodCallTask.this.result.error("error", error.getMessage(), null);
                }
            });
        }
    }
}
