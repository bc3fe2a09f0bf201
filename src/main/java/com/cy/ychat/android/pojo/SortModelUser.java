/*
 * Pairs a user with the index letter it inherits, for a user list sorted by letter.
 */
package com.cy.ychat.android.pojo;

public class SortModelUser extends SortModelBase {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
