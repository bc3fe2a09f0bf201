/*
 * Group list reply; data is a JSON array of GroupInfo.
 */
package com.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultGroupList extends ResultBase {

    private ArrayList<GroupInfo> data;

    public ArrayList<GroupInfo> getData() {
        return data;
    }
}
