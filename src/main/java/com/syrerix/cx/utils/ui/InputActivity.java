/*
 * Shows one text field for editing, set up entirely from intent extras: the title and right-hand
 * text for the header, and the default text and hint for the field. Input length is watched by
 * InputLengthWatcher with the limit of 10 held in maxLength. The header's right view is enabled
 * here and hands its clicks to InputSaveClickListener, both helpers receiving this activity.
 */
package com.syrerix.cx.utils.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.widget.HeadLayout;

public class InputActivity extends AnalyseActivity {

    public final static int REQUEST_INPUT = 1001;

    public final static String EXTRA_TEXT = "input_text";

    public final static String EXTRA_DEFAULT = "input_default";
    public final static String EXTRA_HINT = "input_hint";
    public final static String EXTRA_TITLE = "input_title";
    public final static String EXTRA_RIGHT_TEXT = "input_right_txt";


    private int maxLength = 10;
    EditText inputEdit;


    private HeadLayout headLayout;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.InputActivity;
    }

    @Override
    public void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.activity_input);

        headLayout = (HeadLayout) findViewById(R.id.hl_input);
        headLayout.setCenterLabel(getIntent().getStringExtra(EXTRA_TITLE));
        headLayout.setRightText(getIntent().getStringExtra(EXTRA_RIGHT_TEXT));

        inputEdit = (EditText) findViewById(R.id.et_input_text);
        String defaultText = getIntent().getStringExtra(EXTRA_DEFAULT);
        inputEdit.setText(defaultText);
        inputEdit.setHint(getIntent().getStringExtra(EXTRA_HINT));
        // getStringExtra returns null when an extra is absent, so this line needs EXTRA_DEFAULT in
        // the intent; it places the cursor after the default text.
        inputEdit.setSelection(defaultText.length());

        inputEdit.addTextChangedListener(new InputLengthWatcher(this, inputEdit, maxLength));

        //亦可自己在这里加监听！也可以在布局中加。
        headLayout.getRightView().setEnabled(true);
        headLayout.getRightView().setOnClickListener(new InputSaveClickListener(this));
    }
}
