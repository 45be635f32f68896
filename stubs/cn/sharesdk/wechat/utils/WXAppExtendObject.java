// Stand-in for ShareSDK's WeChat app-extend media object: extra info passed from WeChat to the app.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
