/*
 * Stand-in for Flutter's Android embedding: a platform view factory, registered under a view type.
 */
package g.a.d.e;

import android.content.Context;

import g.a.d.a.r;

public abstract class g_2 {
    public final r createArgsCodec;

    public g_2(r createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    /** Makes the platform view with the given id from the creation arguments. */
    public abstract f_2 a(Context context, int viewId, Object args);
}
