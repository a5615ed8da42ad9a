// Stand-in for ShareSDK's Platform: sign-in takes the account from System properties sharesdk[.<NAME>].userId/token/unionId; share() sends ACTION_SEND.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    protected final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** The error reported when no account is set up for this platform. */
    protected Throwable noAccount() {
        return new IllegalStateException(getName() + ": no account set (sharesdk.userId/token)");
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db.userId = null;
        db.token = null;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
    }

    private String setting(String key) {
        return System.getProperty("sharesdk." + getName() + "." + key, System.getProperty("sharesdk." + key));
    }

    public void showUser(String account) {
        db.userId = setting("userId");
        db.token = setting("token");
        if (listener == null) return;
        if (TextUtils.isEmpty(db.userId) || TextUtils.isEmpty(db.token)) {
            listener.onError(this, ACTION_USER_INFOR, noAccount());
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("openid", db.userId);
        String unionId = setting("unionId");
        res.put("unionid", unionId != null ? unionId : db.userId);
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public void share(ShareParams sp) {
        Intent send = new Intent(Intent.ACTION_SEND);
        String text = sp.text == null ? "" : sp.text;
        if (!TextUtils.isEmpty(sp.url) && !text.contains(sp.url)) {
            text = text.isEmpty() ? sp.url : text + " " + sp.url;
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (sp.title != null) send.putExtra(Intent.EXTRA_SUBJECT, sp.title);
        if (!TextUtils.isEmpty(sp.imagePath)) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sp.imagePath)));
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, sp.title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            if (listener != null) listener.onError(this, ACTION_SHARE, e);
            return;
        }
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public static class ShareParams {
        String title;
        String text;
        String url;
        String imageUrl;
        String imagePath;
        Bitmap imageData;
        int shareType = SHARE_TEXT;
        String site;
        String titleUrl;
        String siteUrl;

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

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
