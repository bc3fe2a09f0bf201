package com.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultNewFriend extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<NewFriendItem> newFriends;

        public ArrayList<NewFriendItem> getNewFriends() {
            return newFriends;
        }
    }

    /**
     * One friend request, sent or received. It is pending while both makingStatus and isSender
     * are 0 (not yet accepted, received by me).
     */
    public static class NewFriendItem implements Serializable {
        private String msgId;
        private String userId;
        private String nickName;
        private String headPortrait;
        private int makingStatus;//0 未处理，1 已添加
        private int isSender;//0 对方发来，1 我发出

        public String getMsgId() {
            return msgId;
        }

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getMakingStatus() {
            return makingStatus;
        }

        public int getIsSender() {
            return isSender;
        }
    }
}
