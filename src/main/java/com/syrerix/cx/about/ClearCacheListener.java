/*
 * Button listener that clears the image pipeline caches, as often as its throttling base class
 * lets clicks through, then resets the settings screen's cache label to "0MB" and confirms with a
 * toast.
 */
package com.syrerix.cx.about;

import android.view.View;

import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.ThrottledClickListener;

class ClearCacheListener extends ThrottledClickListener {
    final SettingActivity settingActivity;

    ClearCacheListener(SettingActivity settingActivity, int seconds) {
        super(seconds);
        this.settingActivity = settingActivity;
    }

    @Override
    public void onThrottledClick(View v) {
        // The label is set to zero directly instead of measuring the cache again.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        settingActivity.setCacheSizeText("0MB");
        ToastUtils.showShortToast("缓存清理成功!");
    }
}
