package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A friend offered for selection; handed to the select screen in "friends_list".
 */
public class SortSelectFriend implements Serializable {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
