/*
 * Runs the settings screen: the size of the image disk cache, a switch bound to the session's
 * data-saving flag, and rows that open the account, address, about and help screens. The cache
 * label is written twice: once from the size measured in onCreate, and again by ClearCacheListener
 * through setCacheSizeText after clearing. The switch and the clear button get their own listener
 * classes holding a reference back to this activity, while the remaining rows share this
 * activity's onClick.
 */
package com.syrerix.cx.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.account.usrinfo.UserInfoActivity;
import com.syrerix.cx.address.AddressActivity;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.personal.HelpFeedbackActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.widget.switchbutton.SwitchButton;

import java.text.DecimalFormat;

public class SettingActivity extends AnalyseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before any listener is attached, so setCacheSizeText works only once
     * onCreate has found the view.
     */
    private TextView cacheSizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache);
        SwitchButton switchButton = (SwitchButton) findViewById(R.id.sw_save_flow);

        long cacheSize = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        setCacheSizeText(formatCacheSize(cacheSize));
        // The saved state is applied before the listener is attached, so restoring it neither
        // writes the flag back nor reports an event.
        switchButton.setCheckedImmediately(AppSession.isNeedSaveFlow());
        switchButton.setOnCheckedChangeListener(new SaveFlowListener(this));
        // The clear button's clicks are throttled by the listener's base class, which is given
        // 101.
        findViewById(R.id.btn_clear_cache).setOnClickListener(new ClearCacheListener(this, 101));
        findViewById(R.id.tv_personal_info).setOnClickListener(this);
        findViewById(R.id.tv_personal_address).setOnClickListener(this);
        findViewById(R.id.rl_personal_about).setOnClickListener(this);
        findViewById(R.id.rl_personal_help_feedback).setOnClickListener(this);
        // An empty fallback leaves the about tip blank when no remote text is cached.
        String me_about = RemoteStringCache.getStringOr("me_about", "");
        ((TextView)findViewById(R.id.tv_personal_about_tip)).setText(me_about);
        String phone = RemoteStringCache.getStringOr("me_contact_phone", "4000000000");
        ((TextView)findViewById(R.id.tv_personal_phone)).setText(phone);
    }

    /**
     * Converts bytes to megabytes with two decimals. Negative sizes and anything under one
     * megabyte show as "0MB"; e.g. 1572864 bytes / 1048576 = 1.5, which the "#.00" pattern formats
     * as "1.50MB".
     */
    public String formatCacheSize(long size) {
        if (size < 0) {
            return "0MB";
        }
        double sizeInMB = size / (1024.0 * 1024.0);
        if (sizeInMB < 1) {
            return "0MB";
        }
        DecimalFormat format = new DecimalFormat("#.00");
        return format.format(sizeInMB) + "MB";
    }

    void setCacheSizeText(String text) {
        cacheSizeView.setText(text);
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.SettingActivity;
    }

    @Override
    public void onClick(View v) {
        // Stays null for views with no case, so the final check starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_personal_info:
                if (AppSession.isLoggedIn()) {
                    intent = new Intent(SettingActivity.this, UserInfoActivity.class);
                } else {
                    // A user who is not logged in gets the login screen instead, marked cancelable
                    // so they can back out of it.
                    intent = new Intent(SettingActivity.this, LoginActivity.class);
                    intent.putExtra(LoginActivity.EXTRA_CANCELABLE, true);
                }
                break;
            case R.id.tv_personal_address:
                intent = new Intent(SettingActivity.this, AddressActivity.class);
                intent.putExtra("isSelect", false);
                break;
            case R.id.rl_personal_about:
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.rl_personal_help_feedback:
                intent = new Intent(this, HelpFeedbackActivity.class);
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
}
