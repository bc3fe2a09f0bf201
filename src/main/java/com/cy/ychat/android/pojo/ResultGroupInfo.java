/*
 * Group detail reply; data holds one GroupInfo object directly.
 */
package com.cy.ychat.android.pojo;

public class ResultGroupInfo extends ResultBase {

    private GroupInfo data;

    public GroupInfo getData() {
        return data;
    }
}
