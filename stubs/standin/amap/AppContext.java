// Stand-in support (not a library class): the application context the AMap stand-ins were last given
// (by a MapView or MapsInitializer), used where the library API takes no context (e.g. fromResource).
package standin.amap;

import android.content.Context;

public final class AppContext {
    private static volatile Context context;

    private AppContext() {
    }

    public static void set(Context c) {
        if (c != null) {
            Context app = c.getApplicationContext();
            context = app != null ? app : c;
        }
    }

    /** The context, or null when no map or initializer has been given one yet. */
    public static Context get() {
        return context;
    }
}
