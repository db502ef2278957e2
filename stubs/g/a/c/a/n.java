/*
 * Stand-in for Flutter's Android embedding: the splash screen that the Flutter activity shows
 * until its first frame.
 */
package g.a.c.a;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface n {
    /** Starts the transition out; the callback runs once it has ended. */
    void a(Runnable onTransitionComplete);

    /** Whether the splash view remembers its transition across recreation. */
    boolean b();

    /** Makes the splash view. */
    View c(Context context, Bundle savedInstanceState);

    /** The splash screen's state to save. */
    Bundle d();
}
