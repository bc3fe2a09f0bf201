package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Body of a group invite confirmation. Carries the login token, since postJson has no Context.
 */
public class RequestGroup {

    private String token;
    private String groupId;
    private String inviteId;

    public RequestGroup(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
