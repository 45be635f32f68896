// Stand-in for ShareSDK's WeChat media message: the media object a WeChat request carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** Marker for the kinds of media a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
