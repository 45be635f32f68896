// Stand-in for Netease one-tap (carrier) login: there is no SIM/carrier gateway here, so number prefetch and
// token requests report failure through the callbacks (on the main looper) and callers fall back to SMS login.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    private static final String UNAVAILABLE = "one-tap login is unavailable: no carrier gateway on this device";

    private static QuickLogin instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String businessId;
    private UnifyUiConfig uiConfig;

    private QuickLogin(String businessId) {
        this.businessId = businessId;
    }

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null || !String.valueOf(instance.businessId).equals(String.valueOf(businessId))) {
            instance = new QuickLogin(businessId);
        }
        return instance;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        this.uiConfig = config;
    }

    /** Reports onGetMobileNumberError: no number can be prefetched here. */
    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onGetMobileNumberError(null, UNAVAILABLE));
        }
    }

    /** Reports onGetTokenError: no one-tap token can be had here. */
    public void onePass(final QuickLoginTokenListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onGetTokenError(null, UNAVAILABLE));
        }
    }

    /** Closes the one-tap login page; none is ever open here. */
    public void quitActivity() {
    }
}
