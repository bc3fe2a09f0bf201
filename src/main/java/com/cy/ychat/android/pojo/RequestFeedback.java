package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Body of a feedback. Carries the login token, since postJson has no Context.
 */
public class RequestFeedback {

    private String token;
    private int type;
    private String content;

    public RequestFeedback(Context context, int type, String content) {
        token = DataManager.getInstance().readToken(context);
        this.type = type;
        this.content = content;
    }
}
