package com.cy.ychat.android.pojo;

/**
 * The privacy switch: data is 1 when friend requests need the user's approval, else 0.
 */
public class ResultPrivacy extends ResultBase {

    private int data;

    public int getData() {
        return data;
    }
}
