// Stand-in for ShareSDK's OnekeyShare (plus the app's bigImgUrl/mTopicId): the system chooser is the panel; show() customizes and shares via ACTION_SEND.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    public int mTopicId;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String bigImgUrl;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        Platform platform = new Platform(context) {
            @Override public String getName() {
                return "System";
            }
        };
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setImagePath(imagePath);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, sp);
        }
        platform.share(sp);
    }
}
