// Stand-in for Netease quick login's one-tap token callback.
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String YDToken, String accessToken);

    void onGetTokenError(String YDToken, String msg);

    /** The user closed the one-tap login page. */
    default void onCancelGetToken() {
    }

    /** Extra messages from the login page; true when handled. */
    default boolean onExtendMsg(JSONObject extendMsg) {
        return false;
    }
}
