// Stand-in for AMap's MapsInitializer: records the privacy-compliance answers (shown / agreed); the
// stand-in map works either way.
package com.amap.api.maps;

import android.content.Context;

import standin.amap.AppContext;

public final class MapsInitializer {

    private static volatile boolean privacyContains;
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        AppContext.set(context);
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        AppContext.set(context);
        privacyAgreed = isAgree;
    }
}
