/*
 * Stand-in for Flutter's Android embedding: a platform view's default callbacks, which do nothing.
 */
package g.a.d.e;

import android.view.View;

public final class e_2 {
    private e_2() {
    }

    public static void a(f_2 platformView, View flutterView) {
    }

    public static void b(f_2 platformView) {
    }

    public static void c(f_2 platformView) {
    }

    public static void d(f_2 platformView) {
    }
}
