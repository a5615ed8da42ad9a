/*
 * Asks the user to pick a sex by tapping one of two views and sends the choice with
 * buildBaseInfoRequest. On success, SexSelectCallback stores it with saveSex, opens MainActivity
 * and finishes this screen. isSexNotSet lets other screens test whether AppSession still holds -1,
 * the unset value.
 */
package com.syrerix.cx.account.usrinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;

public class SelectSexActivity extends AnalyseActivity implements View.OnClickListener {

    /**
     * These values match the gender codes in UserInfoActivity.getSexLabel(int) and
     * SexDialogListener.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 0;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.SelectSexActivity;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_select_sex);

        findViewById(R.id.select_sex_male).setOnClickListener(this);
        findViewById(R.id.select_sex_female).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two registered views call this, so sex is 1 or 0 here; sexForViewId returns -1
        // only for some other id.
        final int sex = sexForViewId(v.getId());
        Activity activity = this;
        // Nickname, province and province name are sent empty, so only gender carries a value in
        // the request.
        ApiRequest request = UserInfoActivity.buildBaseInfoRequest(activity, "", sex + "", "", "");
        NetworkClient.sendRequest(request, new SexSelectCallback(this, sex));
    }

    private int sexForViewId(int id) {
        int sex = -1;
        switch (id) {
            case R.id.select_sex_male:
                sex = 1;
                break;
            case R.id.select_sex_female:
                sex = 0;
                break;
        }
        return sex;
    }

    final void saveSex(int sex) {
        AppSession.setUserSex(sex);
    }

    public static boolean isSexNotSet() {
        return AppSession.getUserSex() == -1;
    }

    void navigateTo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, so that
        // instance comes to the top instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }
}
