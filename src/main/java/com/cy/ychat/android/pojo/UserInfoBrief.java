package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * The user ContactInfoActivity opens for (extra "user_info_brief"); it loads the rest by userId.
 * The contact list also hands over the name and portrait it shows.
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

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
