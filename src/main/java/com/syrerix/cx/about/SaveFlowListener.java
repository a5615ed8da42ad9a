/*
 * Reacts to the data-saving switch by storing the new state in the session and reporting an
 * analytics event whose parameter is 1 when switched on and 0 when off.
 */
package com.syrerix.cx.about;

import android.widget.CompoundButton;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;

/**
 * Invoked when save flow is changed.
 */
class SaveFlowListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity settingActivity;

    SaveFlowListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSession.setNeedSaveFlow(isChecked);
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(isChecked ? 1 : 0));
    }
}
