// Stand-in for ShareSDK's Platform (the WeChat platforms): the WeChat app is not installed here, so share and
// user-info authorisation report onError (on the main looper) with an exception saying so; ShareParams keeps values.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private Bitmap imageData;
        private String url;
        private String imageUrl;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /** The client app is not installed here. */
    public boolean isClientValid() {
        return false;
    }

    public void isClientValid(final ShareSDKCallback<Boolean> callback) {
        if (callback != null) {
            handler.post(() -> callback.onCallback(isClientValid()));
        }
    }

    /** No authorisation is ever stored. */
    public boolean isAuthValid() {
        return false;
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public PlatformDb getDb() {
        return db;
    }

    /** What the last share asked for, for tests to read. */
    public static volatile ShareParams lastShared;

    /** Reports onError: the client app is not installed. */
    public void share(ShareParams params) {
        lastShared = params;
        fail(ACTION_SHARE);
    }

    /** Reports onError: authorising needs the client app, which is not installed. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(final int action) {
        final PlatformActionListener listener = platformActionListener;
        if (listener == null) {
            return;
        }
        final Throwable error = new IllegalStateException(clientName() + " is not installed");
        handler.post(() -> listener.onError(this, action, error));
    }

    /** The app this platform needs, for messages. */
    protected String clientName() {
        return getName();
    }
}
