// Stand-in for ShareSDK's WeChat callback activity base: WeChat is not installed, so no request ever comes in;
// the activity closes at once. Subclasses override the two request hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asked the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asked the app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
