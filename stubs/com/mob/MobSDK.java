// Stand-in for MobSDK (ShareSDK's base): records init and the user's privacy-policy answer locally.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    private static volatile Context context;
    private static volatile String appKey;
    private static volatile Boolean policyGranted;

    public static void init(Context ctx) {
        init(ctx, null, null);
    }

    public static void init(Context ctx, String key, String secret) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
    }

    /** Records the answer; the callback (if any) hears onComplete on the main looper. */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(null));
        }
    }
}
