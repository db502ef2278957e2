/*
 * Stand-in for Flutter's Android embedding: a platform view, an Android view that Flutter embeds.
 */
package g.a.d.e;

import android.view.View;

public interface f_2 {
    /** Disposes of the view. */
    void a();

    /** The Flutter view was attached. */
    void b(View flutterView);

    /** The Flutter view was detached. */
    void c();

    /** The input connection was locked. */
    void d();

    /** The input connection was unlocked. */
    void e();

    /** The embedded view. */
    View f();
}
