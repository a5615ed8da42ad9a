/*
 * Checks the help and feedback hub. Its entries open the FAQ web screen, a contact sheet whose
 * phone item dials the hotline after confirmation, and a feedback form. The form refuses short
 * text without contacting the server and posts valid text, which the server then holds.
 */
package com.syrerix.cx.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.syrerix.cx.R;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.widget.bottomdialog.BottomFeedbackDialog;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest extends ShopTestBase {

    @Test
    public void helpHubOpensContactsFaqAndFeedback() {
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        help.findViewById(R.id.rl_helpfeedback_common_problems).performClick();
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each check
        // reads the start caused by the click just before it.
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(SyreRixWebActivity.class.getName(), faq.getComponent().getClassName());

        help.findViewById(R.id.tv_contact).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomFeedbackDialog);
        LinearLayout items = sheet.findViewById(R.id.ll_item);
        ((LinearLayout) items.getChildAt(1)).getChildAt(0).performClick(); // phone
        // Choosing an item closes the sheet before the confirmation dialog appears.
        assertFalse(sheet.isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent starts only after the confirmation is clicked and posted work has run.
        pump(100);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void feedbackUnderFiveCharsIsRefusedAndValidOneStored() throws Exception {
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        help.findViewById(R.id.rl_helpfeedback_feedback).performClick();
        FeedbackActivity form = (FeedbackActivity) startNext(help);
        EditText content = form.findViewById(R.id.et_feedback_content);
        // Three characters are fewer than the five the form demands, so submitting stops at a
        // toast.
        content.setText("太慢了");
        form.findViewById(R.id.tv_right_action).performClick();
        assertEquals("请输入5个字以上的内容", ShadowToast.getTextOfLatestToast());
        pump(200);
        // Zero hits shows that the short text never reached the server.
        assertEquals(0, server.hits("/feedback/userfeedback"));

        // The "&" and the full-width comma must come back unchanged from server.feedback(), so the
        // text is not cut at the ampersand when it is sent.
        content.setText("配送太慢了，希望改进 & 加快");
        ((EditText) form.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        form.findViewById(R.id.tv_right_action).performClick();
        // The form finishes only after the server has answered, so finishing marks a completed
        // submit.
        pumpUntil(form::isFinishing, 10_000);
        assertEquals("提交成功,谢谢您的反馈!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("配送太慢了，希望改进 & 加快"), server.feedback());
    }
}
