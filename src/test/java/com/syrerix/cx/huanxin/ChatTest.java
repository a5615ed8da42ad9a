/*
 * Tests for the online customer-service chat built on the Hyphenate `EMClient`: sending and
 * receiving, the guest redirect, reuse of the chat account, the long-press menu, notifications
 * while away, command messages and a login on another device. `tapOnlineService` walks from the Me
 * tab through settings, help and the contact sheet. `chatScreen` waits for the chat login screen
 * to start the chat, then builds `ChatActivity` from that intent and records its controller so
 * that `leaveChatScreens` pauses it after the test. Service replies are produced by `fromService`
 * messages sent through `chatManager`. `EMClient` is a process-wide singleton, so its login is
 * cleared before each test and its message history carries over between tests.
 */
package com.syrerix.cx.huanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ShopTestBase {
    /**
     * Used for the clipboard and the notification manager, which the tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Controllers of every chat screen a test opened, kept so each one is paused afterwards.
     */
    private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    @Before
    public void noChatLoginFromEarlierTests() {
        EMClient.getInstance().logout(true, null); // the chat service stand-in lives as long as the JVM
    }

    @After
    public void leaveChatScreens() {
        // Each chat screen is paused, since `chatScreen` leaves it resumed.
        for (ActivityController<ChatActivity> c : chats) c.pause();
    }

    /** Me tab -> settings -> help & feedback -> contact -> online service; returns what it started. */
    private Activity tapOnlineService() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        pump(100);
        // The Me tab was just selected, so it is taken as the last fragment in the manager's list,
        // and `tv_left` is its header button for settings.
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        tabs.get(tabs.size() - 1).getView().findViewById(R.id.tv_left).performClick(); // 设置
        Activity settings = startNext(main);
        settings.findViewById(R.id.rl_personal_help_feedback).performClick();
        Activity help = startNext(settings);
        help.findViewById(R.id.tv_contact).performClick();
        // The contact sheet is a dialog whose first item row holds the online service entry as its
        // first child.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.ll_item);
        ((ViewGroup) items.getChildAt(0)).getChildAt(0).performClick(); // 在线客服
        return startNext(help);
    }

    /** The chat login screen makes/logs in the chat account, then opens the chat screen. */
    private ActivityController<ChatActivity> chatScreen() throws Exception {
        HXLoginActivity hxLogin = (HXLoginActivity) tapOnlineService();
        // The chat login screen signs in asynchronously; once it has started its next screen it
        // must also have finished itself.
        pumpUntil(() -> shadowOf(hxLogin).peekNextStartedActivity() != null, 10_000);
        assertTrue(hxLogin.isFinishing());
        // The chat screen is built from the intent the login screen started, so it receives the
        // same extras; `setup` runs it through create, start and resume.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(hxLogin).getNextStartedActivity());
        chats.add(chat);
        return chat.setup();
    }

    private ChatActivity openOnlineService() throws Exception {
        return chatScreen().get();
    }

    private static EMMessage fromService(String text) {
        // The message is addressed to the current user's id, and its sender is set to the service
        // account. Sending it through `chatManager` makes the chat screen list it as a reply, as
        // the tests below assert.
        EMMessage reply = EMMessage.createTxtSendMessage(text, AppSession.getJvid());
        reply.setFrom(HuanxinConstants.CUSTOMER_ID);
        return reply;
    }

    @Test
    public void loggedInUserSendsMessageToServiceAndSeesTheReply() throws Exception {
        login("13800000000", "123456");
        ChatActivity chat = openOnlineService();
        assertEquals("jv10001", EMClient.getInstance().getCurrentUser());

        ListView list = chat.findViewById(android.R.id.list);
        // The count is taken here because the service keeps history from earlier tests, so only
        // growth relative to it can be checked.
        int before = list.getAdapter().getCount(); // the service keeps the history of earlier tests
        ((EditText) chat.findViewById(android.R.id.edit)).setText("你好，请问何时发货？");
        // `button1` is the send button; the sent message is added at the end of the list
        // immediately.
        chat.findViewById(android.R.id.button1).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        EMMessage sent = (EMMessage) list.getAdapter().getItem(before);
        assertEquals("你好，请问何时发货？", ((EMTextMessageBody) sent.getBody()).getMessage());
        // Outgoing messages go to the service account and carry a `weichat` JSON attribute whose
        // `visitor.trueName` is the chat user id.
        assertEquals("kefu123", sent.getTo());
        JSONObject visitor = new JSONObject(sent.getStringAttribute("weichat", null)).getJSONObject("visitor");
        assertEquals("jv10001", visitor.getString("trueName"));

        EMClient.getInstance().chatManager().sendMessage(fromService("您好，今天下午发货"));
        // The reply arrives through the chat listener and needs the main looper to run before the
        // list grows.
        pump(100);
        assertEquals(before + 2, list.getAdapter().getCount());
    }

    @Test
    public void guestGetsLoginScreenInsteadOfChat() throws Exception {
        // Without a shop login, the online service entry opens the shop login screen instead of
        // the chat login.
        assertTrue(tapOnlineService() instanceof LoginActivity);
    }

    @Test
    public void chatAccountIsReusedWithItsHistoryWhetherStillLoggedInOrNot() throws Exception {
        login("13900000000", "654321");
        // This user's first visit creates the chat account; the message sent here becomes part of
        // its history.
        ChatActivity first = openOnlineService();
        ((EditText) first.findViewById(android.R.id.edit)).setText("在吗");
        first.findViewById(android.R.id.button1).performClick();
        int count = ((ListView) first.findViewById(android.R.id.list)).getAdapter().getCount();

        ChatActivity again = openOnlineService(); // still logged in: the stored session is used
        assertEquals(count, ((ListView) again.findViewById(android.R.id.list)).getAdapter().getCount());
        // Ends only the chat session, leaving the shop login in place, so the next visit has to
        // sign in to the chat again.
        EMClient.getInstance().logout(false, null);
        again = openOnlineService(); // account exists: creating it fails, a login follows
        // The same chat account is signed in again, and its earlier messages come back with it.
        assertEquals("jv10002", EMClient.getInstance().getCurrentUser());
        assertEquals(count, ((ListView) again.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    /** Long-presses a message and picks an item of the menu screen; its result goes back to the chat. */
    private static void chooseFromMenu(ChatActivity chat, ListView list, int position, int item) {
        // The listener is called directly, with the position also passed as the row id and with no
        // row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        Intent open = shadowOf(chat).getNextStartedActivity();
        // The menu is a separate activity started for a result; the content's first child holds
        // its items in order.
        ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, open).setup().get();
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(item).performClick();
        assertTrue(menu.isFinishing());
        // The menu's result code is handed back to the chat screen, which is how the chat learns
        // the choice; no result data is passed.
        shadowOf(chat).receiveResult(open, shadowOf(menu).getResultCode(), null);
    }

    @Test
    public void longPressMenuCopiesOrDeletesAMessage() throws Exception {
        login("13800000000", "123456");
        ChatActivity chat = openOnlineService();
        ((EditText) chat.findViewById(android.R.id.edit)).setText("订单号 1001");
        chat.findViewById(android.R.id.button1).performClick();
        ListView list = chat.findViewById(android.R.id.list);
        int count = list.getAdapter().getCount();
        // Item 0 copies the last message, which is the one just sent, and item 1 deletes it.
        chooseFromMenu(chat, list, count - 1, 0); // 复制消息
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单号 1001", clipboard.getText().toString());
        chooseFromMenu(chat, list, count - 1, 1); // 删除
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    @Test
    public void replyWhileAwayNotifiesAndTheTapOpensTheChat() throws Exception {
        login("13800000000", "123456");
        ActivityController<ChatActivity> chat = chatScreen();
        EMClient.getInstance().chatManager().sendMessage(fromService("稍等"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Expects no notification for a reply that arrives while the chat screen is in front.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty()); // in front: no notification

        // After pause and stop the reply is only announced. The ticker has the form "service name:
        // text", and tapping opens `ChatActivity` with the service account in `userId`.
        chat.pause().stop(); // the user left the chat screen
        EMClient.getInstance().chatManager().sendMessage(fromService("您的退款已到账"));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("在线客服: 您的退款已到账", n.tickerText.toString());
        // `getSavedIntent` reads the intent wrapped in the notification's `PendingIntent`.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("kefu123", tap.getStringExtra("userId"));
    }

    @Test
    public void cmdMessageToastsAndLoginElsewhereReturnsToMain() throws Exception {
        login("13800000000", "123456");
        openOnlineService();
        // A command message from the service to this user with the action `refresh`; the app shows
        // its action in a toast.
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.addBody(new EMCmdMessageBody("refresh"));
        cmd.setFrom(HuanxinConstants.CUSTOMER_ID);
        cmd.setTo("jv10001");
        EMClient.getInstance().chatManager().sendMessage(cmd);
        pump(100);
        assertEquals("收到透传消息refresh", ShadowToast.getTextOfLatestToast());

        // The connection listener is called directly with the "logged in on another device" error.
        // It starts `MainActivity` from the application context, so the application's shadow
        // records that start.
        new HXConnectionListener(HuanxinHelper.getInstance()).onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
