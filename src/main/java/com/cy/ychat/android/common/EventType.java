/*
 * Marker event types posted on the event bus, where subscribers choose a handler by the event's
 * class. Only UpdateGroupInfo carries data: three flags telling a receiver which group data to
 * reload.
 */
package com.cy.ychat.android.common;

public class EventType {
    public static class UpdateNewFriendsList {

    }


    public static class NewContactsMsg {

    }

    public static class UpdateFriendsList {

    }

    public static class UpdateGroupInfo {
        private boolean groupListNeed = false;
        private boolean groupInfoNeed = false;
        private boolean groupUserInfoNeed = false;

        /**
         * The constructor overwrites all three false defaults, so every instance holds exactly the
         * values its sender passed, in any combination; the setters can change them later.
         */
        public UpdateGroupInfo(boolean groupListNeed, boolean groupInfoNeed, boolean groupUserInfoNeed) {
            this.groupListNeed = groupListNeed;
            this.groupInfoNeed = groupInfoNeed;
            this.groupUserInfoNeed = groupUserInfoNeed;
        }

        public boolean isGroupListNeed() {
            return groupListNeed;
        }

        public void setGroupListNeed(boolean groupListNeed) {
            this.groupListNeed = groupListNeed;
        }

        public boolean isGroupInfoNeed() {
            return groupInfoNeed;
        }

        public void setGroupInfoNeed(boolean groupInfoNeed) {
            this.groupInfoNeed = groupInfoNeed;
        }

        public boolean isGroupUserInfoNeed() {
            return groupUserInfoNeed;
        }

        public void setGroupUserInfoNeed(boolean groupUserInfo) {
            this.groupUserInfoNeed = groupUserInfo;
        }
    }
}
