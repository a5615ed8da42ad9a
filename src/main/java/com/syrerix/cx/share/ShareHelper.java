/*
 * Static entry points for showing the share sheet. buildShare makes a silent OnekeyShare with a
 * title, text, link and image URL. The shareWith methods add a big image or topic id and pass the
 * result to showShare, which attaches ShareCustomizer and shows the sheet with the application
 * context. shareWithImage instead downloads a thumbnail and lets ShareCallback show the sheet,
 * without ShareCustomizer.
 */
package com.syrerix.cx.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.net.NetworkClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareHelper {

    public static void shareWithBigImage(Activity activity, String title, String content, String url, String imgUrl, String bigImgUrl) {
        OnekeyShare share = buildShare(title, content, url, imgUrl);
        share.setBigImgUrl(bigImgUrl);
        showShare(activity, share);
    }

    public static void shareWithUrl(Activity activity, String title, String content, String url) {
        OnekeyShare share = buildShare(title, content, url, null);
        showShare(activity, share);
    }

    public static void shareWithBigImageAndTopic(Activity activity, String title, String content, String url, String imgUrl, String bigImgUrl, int topicId) {
        OnekeyShare share = buildShare(title, content, url, imgUrl);
        share.setBigImgUrl(bigImgUrl);
        // The topic id is set directly on the share object's field.
        share.mTopicId = topicId;
        showShare(activity, share);
    }

    public static void shareWithTopic(Activity activity, String title, String content, String url, String imgUrl, int topicId) {
        OnekeyShare share = buildShare(title, content, url, imgUrl);
        share.mTopicId = topicId;
        showShare(activity, share);
    }

    public static void shareWithImage(Activity activity, String title, String imagePath) {
        OnekeyShare share = new OnekeyShare();
        share.setSilent(true);
        share.setText(title);

        // An empty image path shows nothing.
        if (!TextUtils.isEmpty(imagePath)) {
            String imageUrl = ImageUrls.THUMB_HALF + imagePath;
            // Downloads the half-size thumbnail to share.jpg for ShareCallback to show once saved;
            // when downloadFile returns false, the share is shown at once with the 430 thumbnail
            // URL instead.
            boolean isHttp = NetworkClient.downloadFile(imageUrl, "share.jpg", new ShareCallback(share, activity));
            if (!isHttp) {
                share.setImageUrl(ImageUrls.THUMB_430 + imagePath);
                share.show(activity);
            }
        }
    }

    public static void showShare(Activity activity, OnekeyShare share) {
        // The application context is used both for the customizer and to show the sheet, so the
        // customizer holds no reference to the activity.
        Context context = activity.getApplicationContext();
        share.setShareContentCustomizeCallback(new ShareCustomizer(share, context));
        share.show(context);
    }

    public static OnekeyShare buildShare(String title, String content, String url, String imgUrl) {
        OnekeyShare share = new OnekeyShare();
        // A null title falls back to a fixed default; an empty title is kept as it is.
        if (title == null) {
            share.setTitle("美识");
        } else {
            share.setTitle(title);
        }
        share.setText(content);
        share.setUrl(url);
        share.setSilent(true);
        // imgUrl may be null, as it is from shareWithUrl; ShareCustomizer then supplies a default
        // image.
        share.setImageUrl(imgUrl);
        return share;
    }

    public static void stopShareSdk(Context context) {
        ShareSDK.stopSDK(context);
    }

    /**
     * 将assets目录下的fileName拷贝到targetPath
     *
     * @param context    上下文对象
     * @param fileName   文件名
     * @param targetPath 目标文件
     * @return 是否成功
     */
    private static boolean copyAsset(Context context, String fileName, String targetPath) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assetManager.open(fileName);
            File outFile = new File(targetPath);
            fos = new FileOutputStream(outFile);
            // Copies in 1 KB chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLen);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            // Any IOException while opening, reading or writing yields false.
            return false;
        }
    }

}
