/*
 * Robolectric tests for icon packs, driven through the launcher channel. install fakes an
 * installed package with the given Resources and, optionally, resolvable activities for theme
 * intent actions. packResources loads a prebuilt pack APK from target, so its appfilter and
 * drawables are real. The tests then call getIconPacks, setIconPack and getAppIcon through Dart
 * and decode the returned icon bytes to check pixels. Native graphics mode is used so that the
 * decoded bitmaps hold real pixel values.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.torvavia.ultralauncher.Dart;
import com.torvavia.ultralauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The pack that the build makes from src/test/iconpack. */
    private Resources packResources() {
        // A fresh AssetManager holding only the pack APK, so getIdentifier finds the pack's own
        // appfilter and drawables.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(new File("target/iconpack.apk").getAbsolutePath());
        return new Resources(assets, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration());
    }

    private void install(String packageName, Resources resources, String... themeActions) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        // Makes getResourcesForApplication return these Resources for the package.
        ShadowPackageManager.resources.put(packageName, resources);
        // Each action gets a resolvable activity named after the package plus .Theme and labelled
        // Theme, the label that getIconPacks is expected to report.
        for (String action : themeActions) {
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.packageName = packageName;
            resolveInfo.activityInfo.name = packageName + ".Theme";
            resolveInfo.nonLocalizedLabel = "Theme";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(action), resolveInfo);
        }
    }

    private static Bitmap icon(Dart dart, String packageName) {
        byte[] bytes = dart.call(Dart.LAUNCHER, "getAppIcon", "packageName", packageName, "userId", 0).value();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void listsEachPackWithAnAppfilterOnce() {
        // The pack answers two theme actions but must be listed once; com.example.nopack answers
        // one action, but its Resources have no appfilter, so it is left out.
        install("test.iconpack", packResources(), "com.novalauncher.THEME", "org.adw.launcher.icons.ACTION_PICK_ICON");
        install("com.example.nopack", context.getResources(), "com.novalauncher.THEME");
        List<Map<String, Object>> packs = new Dart().call(Dart.LAUNCHER, "getIconPacks").value();
        assertEquals(1, packs.size());
        assertEquals("test.iconpack", packs.get(0).get("packageName"));
        assertEquals("Theme", packs.get(0).get("label"));
        byte[] bytes = (byte[]) packs.get(0).get("icon");
        // The pack's icon is rendered at the launcher icon size, checked by its width.
        assertEquals(ImageUtils.INSTANCE.getIconSize(context), BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void drawsAppIconsInTheSelectedPack() {
        // No theme actions are given, since setIconPack is expected to need only the installed
        // package and its appfilter.
        install("test.iconpack", packResources());
        Dart.addApp("com.example.mail");
        // maps gets the launcher logo as its icon and is themed by the pack's background, mask and
        // foreground rather than replaced.
        Dart.addApp("com.example.maps").getActivityInfo().icon = R.drawable.launch_logo;
        install("com.example.maps", context.getResources());
        Dart dart = new Dart();
        assertEquals(true, dart.call(Dart.LAUNCHER, "setIconPack", "packageName", "test.iconpack").value());
        // The pack's appfilter maps mail to a drawable that is red at its centre.
        assertEquals(Color.RED, icon(dart, "com.example.mail").getPixel(18, 18));
        // Pack background, the app's white logo at half size with its left half masked out, and
        // the pack's blue foreground along the bottom.
        Bitmap themed = icon(dart, "com.example.maps");
        assertEquals(List.of(Color.GREEN, Color.GREEN, Color.WHITE, Color.BLUE), List.of(
                themed.getPixel(2, 2), themed.getPixel(13, 18), themed.getPixel(22, 18), themed.getPixel(18, 33)));
        // An unknown package is refused, and maps then comes back with its own icon: transparent
        // in the corner where the pack background was green.
        assertEquals(false, dart.call(Dart.LAUNCHER, "setIconPack", "packageName", "com.example.nope").value());
        Bitmap own = icon(dart, "com.example.maps");
        assertEquals(List.of(Color.TRANSPARENT, Color.WHITE), List.of(own.getPixel(2, 2), own.getPixel(22, 18)));
    }
}
