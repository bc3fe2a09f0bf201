// Stands in for the app's backend server: friends, friend requests (new-friend items) and contact notifications.
package ychat.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

class FriendApi {

    static void register(final Server s) {
        final State st = s.state;

        s.route("/friend/list", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Friend f : st.friends) {
                if (f.userId.equals(r.me.userId)) {
                    list.add(st.userInfo(st.user(f.friendId), r.me));
                }
            }
            return Server.map("friends", list);
        });

        // the requests I sent and received, newest first
        s.route("/friend/new/list", r -> {
            List<Object> list = new ArrayList<>();
            for (State.FriendRequest q : st.friendRequests) {
                boolean sent = q.fromId.equals(r.me.userId);
                if (sent || q.toId.equals(r.me.userId)) {
                    State.User other = st.user(sent ? q.toId : q.fromId);
                    list.add(0, Server.map("msgId", q.msgId, "userId", other.userId, "nickName", other.nickName,
                            "headPortrait", other.headPortrait, "makingStatus", q.status, "isSender", sent ? 1 : 0));
                }
            }
            return Server.map("newFriends", list);
        });

        // body {msgId, noteName}: I accept a request sent to me; I call the sender noteName
        s.route("/friend/accept", r -> {
            State.FriendRequest q = null;
            for (State.FriendRequest x : st.friendRequests) {
                if (x.msgId.equals(r.str("msgId")) && x.toId.equals(r.me.userId)) {
                    q = x;
                }
            }
            if (q == null) {
                throw new Server.Fail("好友请求不存在");
            }
            if (q.status == 1) {
                throw new Server.Fail("你们已经是好友了");
            }
            q.status = 1;
            st.makeFriends(r.me.userId, q.fromId, r.str("noteName"));
            contactNtf(r.me.userId, q.fromId, "AcceptResponse", r.me.nickName + "通过了你的好友请求");
            return null;
        });

        // body {userId}: I ask userId to be my friend; the request becomes a new-friend item of both and is
        // accepted at once when userId's friend requests need no approval
        s.route("/friend/request", r -> {
            State.User to = st.user(r.str("userId"));
            if (to == null || to == r.me) {
                throw new Server.Fail("该用户不存在");
            }
            if (st.friend(r.me.userId, to.userId) != null) {
                throw new Server.Fail("你们已经是好友了");
            }
            State.FriendRequest q = new State.FriendRequest();
            q.msgId = st.newId("m");
            q.fromId = r.me.userId;
            q.toId = to.userId;
            st.friendRequests.add(q);
            if (to.needApproval) {
                contactNtf(r.me.userId, to.userId, "Request", r.me.nickName + "请求添加你为好友");
            } else {
                q.status = 1;
                st.makeFriends(r.me.userId, to.userId, null);
                contactNtf(r.me.userId, to.userId, "Request", r.me.nickName + "已添加你为好友");
            }
            return null;
        });

        // body {phones: [..]}: the users whose phone number is among them (any "+86", spaces or dashes ignored)
        s.route("/friend/match", r -> {
            List<Object> list = new ArrayList<>();
            for (State.User u : st.users) {
                for (JsonElement p : r.body.getAsJsonArray("phones")) {
                    if (u != r.me && p.getAsString().replaceAll("\\D", "").endsWith(u.mobilePhone)) {
                        list.add(st.userInfo(u, r.me));
                        break;
                    }
                }
            }
            return list;
        });
    }

    /** A ContactNotificationMessage ("kit:ContactNtf") from one user to another, through the IM stand-in. */
    static void contactNtf(String fromUserId, String toUserId, String operation, String message) {
        Server.deliver(fromUserId, toUserId, "SYSTEM", fromUserId, "kit:ContactNtf", Server.map("operation", operation,
                "sourceUserId", fromUserId, "targetUserId", toUserId, "message", message));
    }
}
