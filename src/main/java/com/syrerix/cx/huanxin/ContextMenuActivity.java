/*
 * Builds its menu in code as a vertical list of two text items, each tagged with the result code
 * it returns. A tap sets that code as the activity result and finishes, so the caller reads the
 * choice in onActivityResult.
 */
package com.syrerix.cx.huanxin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Long-press menu for a chat text message (extra "message"). Result 1 = copy, 2 = delete.
 */
public class ContextMenuActivity extends Activity implements View.OnClickListener {
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        addItem(menu, "复制消息", RESULT_CODE_COPY);
        addItem(menu, "删除", RESULT_CODE_DELETE);
        setContentView(menu);
    }

    private void addItem(LinearLayout menu, String text, int resultCode) {
        TextView item = new TextView(this);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px of padding on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        item.setTag(resultCode);
        item.setOnClickListener(this);
        menu.addView(item);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the boxed code set in addItem; leaving with Back sets no code, so the
        // caller receives RESULT_CANCELED (0).
        setResult((Integer) v.getTag());
        finish();
    }
}
