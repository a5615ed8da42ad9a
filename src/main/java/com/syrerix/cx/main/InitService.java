/*
 * Runs one-off startup jobs on the IntentService worker thread, chosen by the int extra under
 * INIT_TYPE_KEY. The only job handled is the advert download. onHandleIntent reads an ActivityInfo
 * parcelable from the "data" extra. downloadAdvert then decides whether the stored advert is out
 * of date and whether storage may be written. Finally, downloadFile builds the target file name
 * and hands the request to AppUtils.startAdvertDownload, together with the timestamp and the
 * converted advert data.
 */
package com.syrerix.cx.main;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.syrerix.cx.bean.ActivityInfo;
import com.syrerix.cx.utils.AppUtils;
import com.syrerix.cx.utils.FileUtils;
import com.syrerix.cx.utils.download.core.request.DownloadRequestBuilder;
import com.syrerix.cx.utils.http.AdvertConverter;

import java.io.File;
import java.io.IOException;

/**
 * 初始化干些事情的类
 */
public class InitService extends IntentService {

    public static final String INIT_TYPE_KEY = "init_type";

    public static final int INIT_TYPE_DOWNLOAD_ADVERT = 1;

    public InitService() {
        super("init");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0, which matches no case, so the intent is ignored.
        switch (intent.getIntExtra(INIT_TYPE_KEY, 0)) {
            case INIT_TYPE_DOWNLOAD_ADVERT: //下载广告页
                downloadAdvert((ActivityInfo) intent.getParcelableExtra("data"));
                break;
            default:
                break;
        }

    }

    private void downloadAdvert(ActivityInfo ad) {
        String advertUrl = ad.getMinorUrl();
        // The version key is the sum of modify time and activity id, e.g. 1000 + 5 = 1005. A saved
        // value of 0 counts as nothing saved, so in that case any key triggers a download.
        long timeStamp = ad.getModifyTime() + ad.getActivityId();
        long oldTimeStamp = AppUtils.getAdvertTimeStamp();
        if (!TextUtils.isEmpty(advertUrl)) {
            //与原保存的时间戳不一致（或未保存）时才下载
            if ((oldTimeStamp == 0
                    || timeStamp != oldTimeStamp)
                    && ContextCompat.checkSelfPermission(InitService.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) { //有写权限才下载
                downloadFile("http://img13.example/jv/" + advertUrl, timeStamp,
                        AdvertConverter.convert(ad));
            }
        }
    }

    private void downloadFile(String url, long timeStamp, String activityInfo) {
        String fileExt;
        // The extension is everything from the last '.' in the full URL. For example, a path
        // ending in "b.png" gives ".png" and the file name "advert_new1005.png".
        int fileExtStartIndex = url.lastIndexOf(".");
        if (fileExtStartIndex > 0) {
            fileExt = url.substring(fileExtStartIndex, url.length());
        } else {
            return;
        }
        String fileName = "advert_new" + timeStamp + fileExt;

        String path = FileUtils.getDownloadDir();
        if (TextUtils.isEmpty(path)) { //没有路径，不下载
            return;
        }
        File file = new File(path, fileName);
        if (file.exists()) {
            file.delete();
        }

        try {
            AppUtils.startAdvertDownload(new DownloadRequestBuilder()
                    .setUrl(url).setDirectory(path).setFileName(fileName).build(), timeStamp, activityInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
