package com.torvavia.ultralauncher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric with a few apps and a widget provider on the device, then makes
 * the Dart side's calls on both channels and prints what comes back:
 * mvn -B -q test -Dtest=LauncherExample
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
    @Test
    public void run() {
        Dart.addApp("com.example.mail");
        Dart.addApp("com.example.maps");
        Dart.addApp("com.example.camera");
        Dart.addWidgetProvider("ClockWidget", true, false);

        Dart dart = new Dart();
        System.out.println("getApps: " + dart.call(Dart.LAUNCHER, "getApps").value());
        System.out.println("getAppIcon com.example.mail: " + describe(
                dart.call(Dart.LAUNCHER, "getAppIcon", "packageName", "com.example.mail", "userId", 0).value()));
        System.out.println("getWidgetsInfo: " + dart.call(Dart.WIDGETS, "getWidgetsInfo").value());
        System.out.println("getWidgetIcon ClockWidget: " + describe(
                dart.call(Dart.WIDGETS, "getWidgetIcon", "providerClassName", "ClockWidget").value()));
    }

    private static String describe(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        return image.length + " bytes, " + bitmap.getWidth() + "x" + bitmap.getHeight() + " pixels";
    }
}
