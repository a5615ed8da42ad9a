package com.syrerix.cx.message;

import android.os.Bundle;

import com.syrerix.cx.R;
import com.syrerix.cx.base.BaseActivity;
import com.syrerix.cx.base.PageId;
import com.syrerix.cx.utils.ui.TitleBarUtils;

/**
 * Static message page: sets the layout and title only; no data is loaded here.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected PageId getPageId() {
        return PageId.MessageActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TitleBarUtils.setTitle(this, "消息");
    }
}
