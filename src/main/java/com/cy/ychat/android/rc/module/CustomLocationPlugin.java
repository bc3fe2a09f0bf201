/*
 * Lets the user pick a location and sends it as a YLocationMessage to the current conversation.
 * onClick checks location permission through the hosting fragment, then opens LocationActivity for
 * a result. onActivityResult turns the returned address item into a message and sends it. The
 * extension saved in onClick is the only link between the two calls, so a result is only
 * meaningful after a click on the same instance.
 */
package com.cy.ychat.android.rc.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.conversion.LocationActivity;
import com.cy.ychat.android.fragment.ConversationFragmentEx;
import com.cy.ychat.android.rc.message.YLocationMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class CustomLocationPlugin implements IPluginModule {
    /**
     * Set in onClick and read in onActivityResult to know which conversation the picked location
     * goes to.
     */
    private RongExtension mRongExtension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ltwz_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        // The cast requires the panel to be hosted by ConversationFragmentEx; any other fragment
        // type throws ClassCastException here.
        boolean hasPermission = ((ConversationFragmentEx) fragment).checkPermissionLocate();
        // Without permission nothing is launched and the saved extension is left unchanged.
        if (hasPermission) {
            mRongExtension = extension;
            Intent intent = new Intent(fragment.getActivity(), LocationActivity.class);
            // Request code 1 is passed through the extension, which routes the picker's result
            // back to this plugin's onActivityResult.
            extension.startActivityForPluginResult(intent, 1, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, such as the user backing out, sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            LocationActivity.AddressItem item = (LocationActivity.AddressItem)intent.getSerializableExtra("address_item");
            // Coordinates are sent as strings via String.valueOf, so a latitude of 31.5 becomes
            // "31.5".
            YLocationMessage locationMessage = YLocationMessage.obtain(String.valueOf(item.getLat()), String.valueOf(item.getLng()), item.getName(), item.getAddress(), item.getImgUrl());
            Message myMessage = Message.obtain(mRongExtension.getTargetId(), mRongExtension.getConversationType(), locationMessage);
            // The second argument is the push notification text shown for this message; the push
            // data argument is left null.
            RongIM.getInstance().sendMessage(myMessage, "[位置消息]", null, new IRongCallback.ISendMessageCallback() {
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
