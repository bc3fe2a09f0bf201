/*
 * Configures Rong's chat input extension for this app. It chooses the panel plugins per
 * conversation type and adds the custom emoticon tab after the default tabs. onAttachedToExtension
 * stores the extension, and the emoticon tab's click handler later reads it to address an
 * EmoticonMessage to the current conversation. The handler therefore depends on the module having
 * been attached first.
 */
package com.cy.ychat.android.rc.module;

import com.cy.ychat.android.rc.message.EmoticonMessage;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class YChatExtensionModule extends DefaultExtensionModule {
    /**
     * Set on attach and read when an emoticon is tapped, to get the target id and conversation
     * type.
     */
    private RongExtension mExtension;

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A fresh list and new plugin instances are built on every call, so per-plugin saved
        // extensions are not shared across calls.
        List<IPluginModule> pluginModules = new ArrayList<>();

        // 系统插件，替换名称和图标
        pluginModules.add(new CustomImagePlugin());
        pluginModules.add(new TakePhotoPlugin());

        // 收款、位置
        pluginModules.add(new GatherPlugin());
        pluginModules.add(new CustomLocationPlugin());
        // 自定义插件
        pluginModules.add(new RedPackagePlugin());
        // Transfer appears only in private chats, so the panel has one more entry there than in
        // other conversation types.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(new TransferPlugin());
        }
        pluginModules.add(new CollectPlugin());

        return pluginModules;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        // Calling super first keeps the default module's attach behaviour before the reference is
        // saved.
        super.onAttachedToExtension(extension);

        // 保存Extension对象
        mExtension = extension;
    }

    /**
     * 在系统表情之后加入自定义表情Tab，点击表情即发送表情消息
     */
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // 系统表情
        List<IEmoticonTab> emoticonTabs = super.getEmoticonTabs();

        // 自定义表情
        YChatEmoticonTab yChatEmoticonTab = new YChatEmoticonTab();

        // 添加表情
        yChatEmoticonTab.setOnItemClickListener(new YChatEmoticonTab.IYChatEmoticonItemClickListener() {
            @Override
            public void onItemClick(String emoticonName) {
                // The message's display name comes from the tapped cell, and its first argument is
                // the fixed value "1".
                EmoticonMessage emoticonMessage = EmoticonMessage.obtain("1", emoticonName);
                Message myMessage = Message.obtain(mExtension.getTargetId(), mExtension.getConversationType(), emoticonMessage);
                // The push text wraps the emoticon name in brackets, so "smile" is pushed as
                // "[smile]".
                RongIM.getInstance().sendMessage(myMessage, "[" + emoticonMessage.getName() + "]", null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });
        // Appended after the default tabs, so the custom page comes last in the emoticon panel.
        emoticonTabs.add(yChatEmoticonTab);


        return emoticonTabs;
    }
}
