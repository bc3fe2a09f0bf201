/*
 * Sends a red packet message into the current chat. onClick remembers the extension and opens the
 * single or group send screen depending on conversation type. When that screen returns OK,
 * onActivityResult reads the packet id, remark and type from its result. It builds a
 * RedPackageMessage and sends it to the same target. Because the extension is stored on click,
 * results are tied to the most recent click on this instance.
 */
package com.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.redpacket.SendGroupRedPacketActivity;
import com.cy.ychat.android.activity.conversion.redpacket.SendSingleRedPacketActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.rc.message.RedPackageMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RedPackagePlugin implements IPluginModule {
    /**
     * Request code for the one-to-one send screen.
     */
    private static final int REQ_SINGLE = 1;
    /**
     * Request code for the group send screen.
     */
    private static final int REQ_GROUP = 2;
    private RongExtension mRongExtension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.lthb_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // Saved so onActivityResult, which gets no extension, can address the message to the same
        // conversation.
        mRongExtension = extension;

        // Only PRIVATE counts as single chat; every other conversation type takes the group
        // branch.
        if (extension.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            // 单聊红包
            Intent intent = new Intent(fragment.getActivity(), SendSingleRedPacketActivity.class);
            intent.putExtra(SendSingleRedPacketActivity.TO_USER_ID, extension.getTargetId());
            extension.startActivityForPluginResult(intent, REQ_SINGLE, this);
        } else {
            // Group info is fetched only to pass the member count to the group send screen.
            GroupInfo groupInfo = DataManager.getInstance().getGroupInfo(fragment.getActivity(), extension.getTargetId(), false, null);

            // 群聊红包
            Intent intent = new Intent(fragment.getActivity(), SendGroupRedPacketActivity.class);
            intent.putExtra(SendGroupRedPacketActivity.TO_GROUP_ID, extension.getTargetId());
            // The member count travels with the group id so the send screen knows how many members
            // the group has.
            intent.putExtra(SendGroupRedPacketActivity.GROUPD_MEMBER_COUNT, groupInfo.getMemberQuantity());
            extension.startActivityForPluginResult(intent, REQ_GROUP, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not examined, so results from the single and group screens are handled
        // the same way.
        if (resultCode == Activity.RESULT_OK) {
            String rpId = data.getStringExtra("rp_id");
            String rpRemark = data.getStringExtra("rp_remark");
            // When the screen omits rp_type, the type defaults to 1.
            int rpType = data.getIntExtra("rp_type", 1);

            String targetId = mRongExtension.getTargetId();  // 单聊：用户ID，群聊：群组ID
            // The numeric type is stringified for the message, so type 2 is sent as "2".
            RedPackageMessage redPackageMessage = RedPackageMessage.obtain(rpId, String.valueOf(rpType), "\u8373\u804a\u7ea2\u5305", rpRemark, "点击领取", "0");
            Message myMessage = Message.obtain(targetId, mRongExtension.getConversationType(), redPackageMessage);

            // The push text is a fixed prefix followed by the remark the user entered.
            RongIM.getInstance().sendMessage(myMessage, "[\u8373\u804a\u7ea2\u5305]" + rpRemark, null, new IRongCallback.ISendMessageCallback() {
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

    }
}
