// Stand-in for Walle's channel reader: the app here is not an installed, channel-signed APK, so no channel is
// found and the caller's default channel is answered (null when the caller gives none).
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
