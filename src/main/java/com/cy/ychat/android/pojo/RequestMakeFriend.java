package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Body of accepting a friend request. Carries the login token, since postJson has no Context.
 */
public class RequestMakeFriend {

    private String token;
    private String msgId;
    private String noteName;

    public RequestMakeFriend(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }
}
