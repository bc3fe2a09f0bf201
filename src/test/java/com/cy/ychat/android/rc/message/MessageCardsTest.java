/*
 * Checks how an open chat draws the app's custom message cards, and how later incoming messages
 * change cards already on screen. send() stores a private message from the logged-in user to
 * 10002. deliver() encodes a content and passes it to RongIM.deliver as coming from 10002 to
 * 10001, under the object name in its MessageTag, then idles the main looper. Row views, contents
 * and texts come from ChatPluginsTest's helpers, which rebuild rows oldest first. The group-invite
 * test also reads the TestServer's state after confirming.
 */
package com.cy.ychat.android.rc.message;

import static com.cy.ychat.android.rc.module.ChatPluginsTest.content;
import static com.cy.ychat.android.rc.module.ChatPluginsTest.open;
import static com.cy.ychat.android.rc.module.ChatPluginsTest.sent;
import static com.cy.ychat.android.rc.module.ChatPluginsTest.text;
import static com.cy.ychat.android.rc.module.ChatPluginsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cy.ychat.android.R;
import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.activity.WebViewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import ychat.server.Server;

/** The app's message cards in an open chat, and the notices that update earlier cards. */
@RunWith(RobolectricTestRunner.class)
public class MessageCardsTest {

    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    /**
     * Kept from setUp so the group-invite test can look at the server's groups after the confirm.
     */
    private Server server;

    @Before
    public void setUp() {
        server = TestServer.start();
        RongIM.connect(TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456").getImToken(), null);
    }

    @Test
    public void redPacketCardsByDirectionAndState() {
        // Reading the expected list row by row: rp1 (sent, type 1, flag 0) shows "查看红包"; rp2
        // (sent, type 11, flag 0) shows "点击领取"; rp3 (sent, flag 1) shows "红包已被领完". Of the received
        // ones, rp4 (flag 0) shows "点击领取" and rp5 (flag 2) shows "红包已退回".
        send(RedPackageMessage.obtain("rp1", "1", "红包", "恭喜发财", "点击领取", "0"));
        send(RedPackageMessage.obtain("rp2", "11", "红包", "拼手气", "点击领取", "0"));
        send(RedPackageMessage.obtain("rp3", "1", "红包", "恭喜发财", "点击领取", "1"));
        deliver(PRIVATE, "10002", RedPackageMessage.obtain("rp4", "1", "红包", "给你的", "点击领取", "0"));
        deliver(PRIVATE, "10002", RedPackageMessage.obtain("rp5", "10", "红包", "给你的", "点击领取", "2"));
        Activity chat = open(PRIVATE, "10002");
        assertEquals(Arrays.asList("查看红包", "点击领取", "红包已被领完", "点击领取", "红包已退回"), texts(chat, R.id.tv_content));
        // Row 3 is the received rp4, whose card shows the sender's message "给你的".
        assertEquals("给你的", texts(chat, R.id.tv_message).get(3));
    }

    @Test
    public void openNoticeMarksTheEarlierPacketClaimed() {
        send(RedPackageMessage.obtain("rp1", "1", "红包", "恭喜发财", "点击领取", "0"));
        send(RedPackageMessage.obtain("rp2", "1", "红包", "恭喜发财", "点击领取", "0"));
        Activity chat = open(PRIVATE, "10002");
        // The open notice names rp1, so only the first of the two identical packets may change. It
        // arrives while the chat is already open.
        deliver(PRIVATE, "10002", RedPackageOpenMessage.obtain("10001", "张三", "10002", "李四", "rp1", "1"));
        // The notice itself is row 2. 李四 opened the current user's packet, so the text says "你的".
        assertEquals("李四领取了你的红包", texts(chat, R.id.packet_message).get(2));
        // A further idle lets the earlier card's update run before it is read. The notice row has
        // no tv_content, so it gives null.
        idle();
        assertEquals(Arrays.asList("红包已被领完", "查看红包", null), texts(chat, R.id.tv_content));
        // The stored content of rp1 itself now has isGetDone "1", not just its drawn card.
        assertEquals("1", ((RedPackageMessage) sent(chat).get(0)).getIsGetDone());

        // The rendered texts show that the first id and name belong to the packet's owner and the
        // second to whoever opened it. Whenever either one is the current user 10001, the text
        // uses "你" instead of the name.
        deliver(GROUP, "g1", RedPackageOpenMessage.obtain("10004", "赵六", "10002", "李四", "rp7", "0"));
        deliver(GROUP, "g1", RedPackageOpenMessage.obtain("10002", "李四", "10001", "张三", "rp8", "0"));
        assertEquals(Arrays.asList("李四领取了赵六的红包", "你领取了李四的红包"), texts(open(GROUP, "g1"), R.id.packet_message));
    }

    @Test
    public void transferCardsAndTheReceivedNoticesUpdateTheEarlierOnes() {
        // t1 has a remark and t2 has none, so their cards read "饭钱" and "转账给小李". The received t3
        // reads "转账给你", and amounts are drawn with a leading ¥.
        send(TransferMessage.obtain("t1", "12.34", "饭钱", "10001", "10002", "小李", "1"));
        send(TransferMessage.obtain("t2", "5.00", null, "10001", "10002", "小李", "1"));
        deliver(PRIVATE, "10002", TransferMessage.obtain("t3", "8.00", null, "10002", "10001", "张三", "1"));
        Activity chat = open(PRIVATE, "10002");
        assertEquals(Arrays.asList("饭钱", "转账给小李", "转账给你"), texts(chat, R.id.tv_message));
        assertEquals("¥12.34", texts(chat, R.id.tv_money).get(0));

        // the friend took t1 and sent t2 back
        deliver(PRIVATE, "10002", TransferMessage.obtain("t1", "12.34", "饭钱", "10001", "10002", "小李", "2"));
        deliver(PRIVATE, "10002", TransferMessage.obtain("t2", "5.00", null, "10001", "10002", "小李", "3"));
        idle();
        // The notices reuse t1 and t2 with types 2 and 3. They rewrite the earlier cards to
        // "已被领取-饭钱" and "已退回", and each notice adds its own row ("已收钱", "已退回"), giving five rows.
        assertEquals(Arrays.asList("已被领取-饭钱", "已退回", "转账给你", "已收钱", "已退回"), texts(chat, R.id.tv_message));
    }

    @Test
    public void shareCardsOpenTheWebPageAndThePicture() {
        deliver(PRIVATE, "10002", ShareUrlMessage.obtain("周末去哪儿玩", null, "https://www.example.com/weekend", null, null, null));
        deliver(PRIVATE, "10002", ShareImageMessage.obtain("https://www.example.com/a.png", null, null));
        Activity chat = open(PRIVATE, "10002");
        View url = content(chat, 0);
        assertEquals("周末去哪儿玩", text(url, R.id.title));
        // The URL card shows the share's title plus the fixed label "[分享]". Tapping it starts
        // WebViewActivity with the link in the "url" extra.
        assertEquals("[分享]", text(url, R.id.content));
        url.performClick();
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/weekend", web.getStringExtra("url"));

        View image = content(chat, 1);
        // The image card shows the label "[应用]". Tapping it starts PreviewAvatarActivity with a
        // one-item image_list holding the picture's address.
        assertEquals("[应用]", text(image, R.id.appName));
        image.performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreviewAvatarActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Collections.singletonList("https://www.example.com/a.png"), preview.getStringArrayListExtra("image_list"));
    }

    @Test
    public void groupInviteIsConfirmedOnTheServerAndDeleted() {
        GroupInviteConfimMessage invite = GroupInviteConfimMessage.obtain("i1", "李四邀请孙七加入群聊", null);
        deliver(GROUP, "g1", invite);
        Activity chat = open(GROUP, "g1");
        assertEquals("李四邀请孙七加入群聊", text(content(chat, 0), R.id.tv_content));
        content(chat, 0).findViewById(R.id.tv_confirm).performClick();
        // The confirm goes to the server, which answers on another thread. The test polls until no
        // invite is left in the chat, meaning the card was deleted.
        assertTrue(TestServer.waitFor(() -> sent(chat).stream().noneMatch(c -> c instanceof GroupInviteConfimMessage)));
        // The server's state is read while holding server.state's lock. Member 10005 must now be
        // in g1.
        synchronized (server.state) {
            assertNotNull(server.state.member(server.state.group("g1"), "10005"));
        }

        // a second confirmation is refused with the server's words and the card stays
        deliver(GROUP, "g1", invite);
        // The second copy of the invite is the newest row, so it sits at the last position.
        int last = sent(chat).size() - 1;
        content(chat, last).findViewById(R.id.tv_confirm).performClick();
        // The server's refusal text shows as a toast, and the re-delivered card is still in the
        // chat afterwards.
        assertTrue(TestServer.waitFor(() -> "该用户已在群中".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(sent(chat).get(last) instanceof GroupInviteConfimMessage);
    }

    private static void send(MessageContent content) {
        // Every sent message goes to private chat 10002, with no push text, push data or callback.
        RongIM.getInstance().sendMessage(Message.obtain("10002", PRIVATE, content), null, null, null);
    }

    /** Li Si's client sends it to me. */
    private static void deliver(Conversation.ConversationType type, String targetId, MessageContent content) {
        // The object name comes from the content class's MessageTag and the payload from encode(),
        // so the bytes match what the class itself would send. The idle lets the chat draw the new
        // row before the caller reads it.
        RongIM.deliver("10002", "10001", type.name(), targetId, content.getClass().getAnnotation(MessageTag.class).value(), content.encode());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
