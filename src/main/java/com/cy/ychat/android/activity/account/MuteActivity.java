/*
 * Provides one switch that mutes or unmutes every RongIM conversation. When the screen opens, the
 * conversation list is fetched. The switch shows on only when the list is non-empty and each
 * conversation's cached notify status is DO_NOT_DISTURB. The change listener is attached only
 * after that first setChecked, so showing the current state sends nothing. Each later toggle
 * fetches the list again and sets every conversation to the chosen status.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;

import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationKey;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 消息免打扰：打开时所有会话设为免打扰，关闭时恢复提醒。
 */
public class MuteActivity extends TitleBarActivity {

    private Switch mSwMute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch, "消息免打扰");
        mSwMute = (Switch) findViewById(R.id.sw_option);
        mSwMute.setText("消息免打扰");
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // 所有会话都已免打扰时开关为开
                boolean mute = !conversations.isEmpty();
                // Starting from !isEmpty makes an empty list show the switch off. A single
                // conversation with any other status, such as NOTIFY, also turns it off.
                for (Conversation conversation : conversations) {
                    if (RongContext.getInstance().getConversationNotifyStatusFromCache(ConversationKey.obtain(
                            conversation.getTargetId(), conversation.getConversationType()))
                            != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        mute = false;
                    }
                }
                mSwMute.setChecked(mute);
                mSwMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setMute(isChecked);
                    }
                });
            }

            // If the list cannot be read, the switch stays unchecked and no listener is attached,
            // so toggling it changes nothing.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Reads the list again at toggle time rather than reusing the one from onCreate, so
     * conversations created since the screen opened are included. Each status update is sent with
     * a null callback and is not waited for.
     */
    private void setMute(final boolean mute) {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Only conversations that exist at this moment are changed; conversations started
                // later are not touched here.
                for (Conversation conversation : conversations) {
                    RongIM.getInstance().setConversationNotificationStatus(conversation.getConversationType(),
                            conversation.getTargetId(), mute ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                                    : Conversation.ConversationNotificationStatus.NOTIFY, null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
