package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * What a contact screen needs to show someone before their full info is loaded.
 */
public class UserInfoBrief implements Serializable {

    private String userId;
    private String showName;
    private String headPortrait;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
