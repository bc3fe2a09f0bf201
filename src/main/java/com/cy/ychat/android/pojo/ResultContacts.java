/*
 * Friend list reply: the list sits one level down, under data.friends, unlike the group replies
 * where data is the list itself.
 */
package com.cy.ychat.android.pojo;

import java.util.ArrayList;

public class ResultContacts extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<UserInfo> friends;

        public ArrayList<UserInfo> getFriends() {
            return friends;
        }
    }
}
