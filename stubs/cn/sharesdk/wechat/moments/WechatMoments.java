// Stand-in for ShareSDK's WeChat Moments platform; see Platform: WeChat is not installed here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String clientName() {
        return "WeChat";
    }
}
