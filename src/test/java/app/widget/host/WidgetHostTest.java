/*
 * Robolectric tests of the widget channel and the AppWidget platform view. Providers are added
 * with Dart.addWidgetProvider; in these tests the second argument decides whether a preview exists
 * and the third whether binding waits for a configure activity. Binding is checked on three paths:
 * allowed at once, completed once a configure activity returns, and asked of the user through an
 * ACTION_APPWIDGET_BIND dialog. The dialog path includes a result that arrives through a new
 * activity binding after a configuration change.
 */
package app.widget.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.torvavia.ultralauncher.Dart;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetHostTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int width(Object bytes) {
        // Decodes the returned image bytes only to read their pixel width.
        return BitmapFactory.decodeByteArray((byte[]) bytes, 0, ((byte[]) bytes).length).getWidth();
    }

    @Test
    public void listsProvidersWithTheirIconsAndPreviews() {
        Dart.addWidgetProvider("Clock", true, false);
        Dart.addWidgetProvider("Notes", false, false);
        Dart dart = new Dart();
        List<Map<String, Object>> infos = dart.call(Dart.WIDGETS, "getWidgetsInfo").value();
        // Providers come back in the order they were added.
        assertEquals(List.of("Clock", "Notes"), infos.stream().map(info -> info.get("providerClassName")).toList());
        Map<String, Object> clock = dart.call(Dart.WIDGETS, "getWidgetInfo", "providerClassName", "Clock").value();
        // minWidth is 110, and both package fields name the test app itself, which hosts the
        // providers.
        assertEquals(List.of("Clock label", 110, context.getPackageName(), context.getPackageName()), List.of(
                clock.get("label"), clock.get("minWidth"), clock.get("packageName"), clock.get("packageLabel")));
        // Icon and preview are both rendered 96 pixels wide.
        assertEquals(96, width(dart.call(Dart.WIDGETS, "getWidgetIcon", "providerClassName", "Clock").value()));
        assertEquals(96, width(dart.call(Dart.WIDGETS, "getWidgetPreview", "providerClassName", "Clock").value()));
        // Notes was added without a preview, so asking for one is an error.
        assertEquals("error: Cannot find preview for providerClassName = Notes",
                dart.call(Dart.WIDGETS, "getWidgetPreview", "providerClassName", "Notes").await().error);
        // An unknown provider class surfaces the message of the failed collection search.
        assertEquals("error: Collection contains no element matching the predicate.",
                dart.call(Dart.WIDGETS, "getWidgetIcon", "providerClassName", "Nope").await().error);
        // Leaving out providerClassName is rejected before any lookup.
        assertEquals("error: Parameter providerClassName is required", dart.call(Dart.WIDGETS, "getWidgetInfo").await().error);
    }

    @Test
    public void bindsAnAllowedWidgetRestoresItAndShowsItsView() {
        Dart.addWidgetProvider("Clock", false, false);
        // With binding allowed, bindWidget answers at once with the new widget id.
        shadowOf(AppWidgetManager.getInstance(context)).setAllowedToBindAppWidgets(true);
        Dart dart = new Dart();
        int id = dart.call(Dart.WIDGETS, "bindWidget", "providerClassName", "Clock").value();
        // restoreWidgets maps each bound provider class to its id; id + 1 was never bound and is
        // left out.
        assertEquals(Map.of("Clock", id), dart.call(Dart.WIDGETS, "restoreWidgets", "widgetIds", List.of(id, id + 1)).value());
        // The AppWidget platform view is created with the widget id as its creation argument.
        AppWidgetHostView view = (AppWidgetHostView) dart.activity.getFlutterEngine().getPlatformViewRegistry()
                .createView(dart.activity, "AppWidget", 1, id).getView();
        assertEquals(id, view.getAppWidgetId());
        // A creation argument that is not an integer makes createView throw instead of returning a
        // view.
        assertEquals("appWidgetId must be an integer", assertThrows(Exception.class, () -> dart.activity
                .getFlutterEngine().getPlatformViewRegistry().createView(dart.activity, "AppWidget", 2, "1")).getMessage());
        // removeWidget answers true for a bound id.
        assertEquals(true, dart.call(Dart.WIDGETS, "removeWidget", "id", id).value());
    }

    @Test
    public void answersABindWithAConfigureActivityOnceItReturns() {
        Dart.addWidgetProvider("Clock", false, true);
        shadowOf(AppWidgetManager.getInstance(context)).setAllowedToBindAppWidgets(true);
        Dart dart = new Dart();
        Dart.Reply reply = dart.call(Dart.WIDGETS, "bindWidget", "providerClassName", "Clock");
        // The reply stays open while the configure activity runs.
        assertFalse(reply.done);
        // Delivering the configure result with id 7 completes the pending bind with that id.
        shadowOf(dart.activity).callOnActivityResult(ResourceIds.REQUEST_CREATE_APPWIDGET, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        assertEquals(7, (int) reply.value());
    }

    @Test
    public void asksTheUserToAllowABind() {
        Dart.addWidgetProvider("Clock", false, false);
        Dart dart = new Dart();
        ShadowActivity activity = shadowOf(dart.activity);
        // An unknown provider fails before any dialog is started.
        assertEquals("error: Collection contains no element matching the predicate.",
                dart.call(Dart.WIDGETS, "bindWidget", "providerClassName", "Nope").await().error);
        Dart.Reply allowed = dart.call(Dart.WIDGETS, "bindWidget", "providerClassName", "Clock");
        // A second bind while the first dialog is open is refused, so only one request can wait at
        // a time.
        assertEquals("error: Still waiting for the previous result",
                dart.call(Dart.WIDGETS, "bindWidget", "providerClassName", "Clock").await().error);
        ShadowActivity.IntentForResult dialog = activity.getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, dialog.intent.getAction());
        // Returning the dialog's own intent hands back the widget id that it carries.
        activity.receiveResult(dialog.intent, Activity.RESULT_OK, dialog.intent);
        assertEquals(dialog.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), (int) allowed.value());
        Dart.Reply cancelled = dart.call(Dart.WIDGETS, "bindWidget", "providerClassName", "Clock");
        dialog = activity.getNextStartedActivityForResult();
        // A cancelled dialog answers the pending bind with an error.
        activity.receiveResult(dialog.intent, Activity.RESULT_CANCELED, dialog.intent);
        assertEquals("error: User did not choose anything", cancelled.await().error);
        // A rotation while the dialog is open: its result comes through the new activity binding.
        Dart.Reply rotated = dart.call(Dart.WIDGETS, "bindWidget", "providerClassName", "Clock");
        dialog = activity.getNextStartedActivityForResult();
        // Index 1 holds the widget plugin, the second one registered.
        WidgetHostPlugin plugin = (WidgetHostPlugin) dart.activity.getFlutterEngine().getPlugins().get(1);
        plugin.onDetachedFromActivityForConfigChanges();
        ActivityPluginBinding binding = new ActivityPluginBinding(dart.activity);
        plugin.onReattachedToActivityForConfigChanges(binding);
        // The result arrives through the new binding under the pick request code and still
        // completes the bind started before the detach.
        binding.onActivityResult(ResourceIds.REQUEST_PICK_APPWIDGET, Activity.RESULT_OK, dialog.intent);
        assertEquals(dialog.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), (int) rotated.value());
    }
}
