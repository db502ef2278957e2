/*
 * Stand-in for Flutter's Android embedding: the splash screen's default behaviour.
 */
package g.a.c.a;

import android.os.Bundle;

public final class m {
    private m() {
    }

    /** By default a splash view does not remember its transition. */
    public static boolean a(n splashScreen) {
        return false;
    }

    /** By default a splash screen saves no state. */
    public static Bundle b(n splashScreen) {
        return null;
    }
}
