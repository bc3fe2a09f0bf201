package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Body of a login password change: the old and the new password as MD5s. Carries the login token,
 * since postJson has no Context.
 */
public class RequestLoginPwd {

    private String token;
    private String oldPassword;
    private String newPassword;

    public RequestLoginPwd(Context context, String oldPassword, String newPassword) {
        token = DataManager.getInstance().readToken(context);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
