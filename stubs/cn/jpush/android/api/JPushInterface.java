// Stand-in for JPush's API: there is no push service here. init/setDebugMode/setAlias succeed locally and are
// recorded; the registration id is made locally once (kept in shared preferences); no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static volatile String alias;
    private static volatile int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers locally: from now on getRegistrationID answers an id for this install. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        initialized = true;
    }

    /** The id of this install, or "" before init (as before registration). */
    public static String getRegistrationID(Context context) {
        if (!initialized) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    /** Records the alias; no push service is told. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }
}
