/*
 * Shows the message screen: it reports its analytics page, inflates the message layout and sets
 * the title bar text, with no other logic.
 */
package com.syrerix.cx.message;

import android.os.Bundle;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.ui.TitleBarHelper;

public class MessageActivity extends AnalyseActivity {

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.MessageActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TitleBarHelper.setTitleText(this, "消息");
    }
}
