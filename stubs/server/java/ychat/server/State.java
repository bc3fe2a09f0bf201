// Stands in for the app's backend server: its data (users, friends, groups, requests, money), in memory, loaded from seed.json.
package ychat.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    public static class User {
        public String userId, mobilePhone, password, nickName, headPortrait, province, city, signature;
        public String platformCode;
        public int isSetPlatformCode;
        public int gender;
        public long balance;
        public String payPassword, securityQuestion, securityAnswer;
        public boolean needApproval = true;
        public String weixinAccount, alipayAccount;
        /** When the pay password was last reset through the security question (ms); money moves wait 24 h after it. */
        public long payPwdResetTime;
        public List<Collect> collections = new ArrayList<>();
    }

    /** One side of a friendship: userId's friend friendId, under userId's note name (null when unset). */
    public static class Friend {
        public String userId, friendId, noteName;
    }

    public static class Member {
        public String userId, nickNameInGroup;
    }

    public static class Group {
        public String groupId, groupName, groupHeadPortrait, groupNotice, ownerId;
        public long groupNoticeTime;
        public int needInvite;
        public List<Member> members = new ArrayList<>();
    }

    /** A friend request from fromId to toId; status 0 pending, 1 accepted. */
    public static class FriendRequest {
        public String msgId, fromId, toId;
        public int status;
    }

    /** inviterId asked for inviteeId to join groupId; status 0 pending, 1 confirmed. */
    public static class Invite {
        public String inviteId, groupId, inviterId, inviteeId;
        public int status;
    }

    /** A money move: type "single_rp", "group_rp" or "transfer". */
    public static class Trade {
        public String tradingId, type, fromUserId, toUserId;
        public long money, time;
    }

    public static class Collect {
        public String title, url, image;
    }

    public static class Feedback {
        public String userId, content;
        public int type;
    }

    public static class Update {
        public int versionCode;
        public String versionName, url, description;
    }

    public List<User> users = new ArrayList<>();
    public List<Friend> friends = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<FriendRequest> friendRequests = new ArrayList<>();
    public List<Invite> invites = new ArrayList<>();
    public List<Trade> trades = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public Update appUpdate;
    /** Objects stored through the OSS stand-in, by request path. */
    public transient Map<String, byte[]> objects = new HashMap<>();
    private transient Map<String, String> tokens = new HashMap<>();
    private transient int seq = 1000;

    public static State load() {
        try (InputStreamReader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, State.class);
        } catch (Exception e) {
            throw new RuntimeException("cannot read /seed.json", e);
        }
    }

    /** Back to the seed (tokens stay valid). */
    public void reset() {
        State seed = load();
        users = seed.users;
        friends = seed.friends;
        groups = seed.groups;
        friendRequests = seed.friendRequests;
        invites = seed.invites;
        trades = seed.trades;
        feedbacks = seed.feedbacks;
        appUpdate = seed.appUpdate;
        objects.clear();
    }

    public String newId(String prefix) {
        return prefix + (++seq);
    }

    public String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return token;
    }

    public User userOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : user(id);
    }

    public User user(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.mobilePhone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** userId's side of the friendship with friendId, or null when they are not friends. */
    public Friend friend(String userId, String friendId) {
        for (Friend f : friends) {
            if (f.userId.equals(userId) && f.friendId.equals(friendId)) {
                return f;
            }
        }
        return null;
    }

    /** Makes a and b friends; a calls b noteName. */
    public void makeFriends(String a, String b, String noteName) {
        if (friend(a, b) == null) {
            Friend f = new Friend();
            f.userId = a;
            f.friendId = b;
            friends.add(f);
        }
        if (noteName != null && !noteName.isEmpty()) {
            friend(a, b).noteName = noteName;
        }
        if (friend(b, a) == null) {
            Friend f = new Friend();
            f.userId = b;
            f.friendId = a;
            friends.add(f);
        }
    }

    public Group group(String groupId) {
        for (Group g : groups) {
            if (g.groupId.equals(groupId)) {
                return g;
            }
        }
        return null;
    }

    public Member member(Group g, String userId) {
        for (Member m : g.members) {
            if (m.userId.equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** UserInfo of u as viewer sees it: his own one has the flags and the IM token, another's the note name. */
    public Map<String, Object> userInfo(User u, User viewer) {
        Map<String, Object> m = Server.map("userId", u.userId, "nickName", u.nickName, "headPortrait", u.headPortrait,
                "mobilePhone", u.mobilePhone, "gender", u.gender, "province", u.province, "city", u.city,
                "signature", u.signature, "platformCode", u.platformCode);
        if (u == viewer) {
            m.put("isSetPlatformCode", u.isSetPlatformCode);
            m.put("isSetPayPassword", u.payPassword == null ? 0 : 1);
            m.put("isSetSecurityQuestion", u.securityQuestion == null ? 0 : 1);
            m.put("imToken", "im-" + u.userId);
        } else {
            Friend f = friend(viewer.userId, u.userId);
            m.put("noteName", f == null ? null : f.noteName);
            m.put("isFriend", f == null ? 0 : 1);
        }
        return m;
    }

    /** GroupInfo of g as viewer sees it, with its members. */
    public Map<String, Object> groupInfo(Group g, User viewer) {
        Member mine = member(g, viewer.userId);
        List<Object> members = new ArrayList<>();
        for (Member m : g.members) {
            members.add(memberInfo(m, viewer));
        }
        return Server.map("groupId", g.groupId, "groupName", g.groupName, "groupHeadPortrait", g.groupHeadPortrait,
                "groupNotice", g.groupNotice, "groupNoticeTime", g.groupNoticeTime,
                "amIMaster", viewer.userId.equals(g.ownerId) ? 1 : 0,
                "myNickNameInGroup", mine == null ? null : mine.nickNameInGroup, "needInvite", g.needInvite,
                "memberQuantity", g.members.size(), "members", members);
    }

    public Map<String, Object> memberInfo(Member m, User viewer) {
        User u = user(m.userId);
        Map<String, Object> info = userInfo(u, viewer);
        info.put("nickNameInGroup", m.nickNameInGroup);
        return info;
    }
}
