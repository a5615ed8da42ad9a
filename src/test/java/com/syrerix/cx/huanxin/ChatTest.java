package com.syrerix.cx.huanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ShopTestBase {

    /** Me tab -> settings -> help & feedback -> contact -> online service: the chat account is made and logged in. */
    private ChatActivity openOnlineService() throws Exception {
        Activity settings = Robolectric.buildActivity(com.syrerix.cx.about.SettingActivity.class).setup().get(); // TEMP
        settings.findViewById(R.id.rl_personal_help_feedback).performClick();
        Activity help = startNext(settings);
        help.findViewById(R.id.tv_contact).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.ll_item);
        ((ViewGroup) items.getChildAt(0)).getChildAt(0).performClick(); // 在线客服
        Activity hxLogin = startNext(help);
        assertTrue(hxLogin instanceof HXLoginActivity);
        pumpUntil(() -> shadowOf(hxLogin).peekNextStartedActivity() != null, 10_000);
        assertTrue(hxLogin.isFinishing());
        return (ChatActivity) startNext(hxLogin);
    }

    @Test
    public void loggedInUserSendsMessageToServiceAndSeesTheReply() throws Exception {
        login("13800000000", "123456");
        ChatActivity chat = openOnlineService();
        assertEquals(AppSession.getJvid(), EMClient.getInstance().getCurrentUser());

        ((EditText) chat.findViewById(android.R.id.edit)).setText("你好，请问何时发货？");
        chat.findViewById(android.R.id.button1).performClick();
        ListView list = chat.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        EMMessage sent = (EMMessage) list.getAdapter().getItem(0);
        assertEquals("你好，请问何时发货？", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("kefu123", sent.getTo());
        JSONObject visitor = new JSONObject(sent.getStringAttribute("weichat", null)).getJSONObject("visitor");
        assertEquals(AppSession.getJvid(), visitor.getString("trueName"));

        EMMessage reply = EMMessage.createTxtSendMessage("您好，今天下午发货", AppSession.getJvid());
        reply.setFrom("kefu123");
        EMClient.getInstance().chatManager().sendMessage(reply);
        pump(100);
        assertEquals(2, list.getAdapter().getCount());
    }
}
