package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Body of the privacy switch: needApproval 1 when friend requests need the user's approval.
 * Carries the login token, since postJson has no Context.
 */
public class RequestPrivacy {

    private String token;
    private int needApproval;

    public RequestPrivacy(Context context, boolean needApproval) {
        token = DataManager.getInstance().readToken(context);
        this.needApproval = needApproval ? 1 : 0;
    }
}
