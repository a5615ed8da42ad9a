/*
 * Handles only results for request code 1101, the login request code, and tells onLoginResult
 * whether the result was RESULT_OK; results for other codes go only to the superclass.
 */
package com.syrerix.cx;

import android.content.Intent;

import com.syrerix.cx.analyse.AnalyseActivity;

public abstract class BaseLoginRequestActivity extends AnalyseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101：登录请求码
        if(requestCode!= 1101){
            return;
        }
        onLoginResult(resultCode==RESULT_OK);
    }

    public abstract void onLoginResult(boolean isLogin);

}
