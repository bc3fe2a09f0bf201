/*
 * Group members reply; data is a JSON array of UserInfo.
 */
package com.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultGroupUserInfo extends ResultBase {

    private ArrayList<UserInfo> data;

    public ArrayList<UserInfo> getData() {
        return data;
    }
}
