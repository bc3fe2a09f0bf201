/*
 * Server reply that carries one user in data; it has no setter, so parsing the reply fills it.
 */
package com.cy.ychat.android.pojo;

public class ResultUserInfo extends ResultBase {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
