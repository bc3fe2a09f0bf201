/*
 * Runs once when the process starts, before any activity: it sets up the IM kit, registers the
 * app's own message classes and the item providers that draw them in a conversation, swaps the
 * kit's default input extension for YChatExtensionModule, and then builds the shared app context.
 * The order matters: the kit has to be initialised before anything is registered with it, and the
 * app context is created last, once the kit is fully configured.
 */
package com.cy.ychat.android;

import android.app.Application;

import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.rc.message.EmoticonMessage;
import com.cy.ychat.android.rc.message.EmoticonMessageItemProvider;
import com.cy.ychat.android.rc.message.GroupInviteConfimMessage;
import com.cy.ychat.android.rc.message.GroupInviteConfirmItemProvider;
import com.cy.ychat.android.rc.message.RedPackageItemProvider;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.RedPackageOpenItemProvider;
import com.cy.ychat.android.rc.message.RedPackageOpenMessage;
import com.cy.ychat.android.rc.message.ShareImageMessage;
import com.cy.ychat.android.rc.message.ShareImageMessageItemProvider;
import com.cy.ychat.android.rc.message.ShareUrlMessage;
import com.cy.ychat.android.rc.message.ShareUrlMessageItemProvider;
import com.cy.ychat.android.rc.message.SystemMessage;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.cy.ychat.android.rc.message.TransferMessageItemProvider;
import com.cy.ychat.android.rc.message.YLocationMessage;
import com.cy.ychat.android.rc.message.YLocationMessageItemProvider;
import com.cy.ychat.android.rc.module.YChatExtensionModule;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.List;

/**
 * Starts the IM kit with the app's message types, item providers and extension module, then
 * creates YChatAppContext, which every activity needs from its onCreate on.
 */
public class YChatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化融云，须在 YChatAppContext 之前（其构造方法注册融云的监听）
        RongIM.init(this);

        // 自定义消息
        RongIM.registerMessageType(GroupInviteConfimMessage.class);
        // Each content class is registered so the kit can turn incoming messages of that type into
        // the class; a type left out here would not be recognised on receipt.
        RongIM.registerMessageType(RedPackageOpenMessage.class);
        RongIM.registerMessageType(ShareImageMessage.class);
        RongIM.registerMessageType(ShareUrlMessage.class);
        RongIM.registerMessageType(SystemMessage.class);
        RongIM.registerMessageType(TransferMessage.class);
        RongIM.registerMessageType(YLocationMessage.class);
        RongIM.registerMessageType(RedPackageMessage.class);
        RongIM.registerMessageType(EmoticonMessage.class);

        // 自定义消息的展示
        RongIM.registerMessageTemplate(new GroupInviteConfirmItemProvider());
        // Each provider draws one custom message type in the conversation view; nine types are
        // registered above but eight providers here, with SystemMessage having none in this list.
        RongIM.registerMessageTemplate(new RedPackageItemProvider());
        RongIM.registerMessageTemplate(new RedPackageOpenItemProvider());
        RongIM.registerMessageTemplate(new ShareImageMessageItemProvider());
        RongIM.registerMessageTemplate(new ShareUrlMessageItemProvider());
        RongIM.registerMessageTemplate(new TransferMessageItemProvider());
        RongIM.registerMessageTemplate(new YLocationMessageItemProvider());
        RongIM.registerMessageTemplate(new EmoticonMessageItemProvider());

        // 用自定义的扩展模块（插件、表情）替换默认模块
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
        }
        RongExtensionManager.getInstance().registerExtensionModule(new YChatExtensionModule());

        // Comes after every registration, so the context is built against a kit that is already
        // initialised and configured.
        YChatAppContext.init(this);
    }
}
