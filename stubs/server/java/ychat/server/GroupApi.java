// Stands in for the app's backend server: groups, their members, group invites and group notifications.
package ychat.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

class GroupApi {

    static void register(final Server s) {
        final State st = s.state;

        // the caller's groups (the app's userId parameter names the caller)
        s.route("/group/list", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Group g : st.groups) {
                if (st.member(g, r.me.userId) != null) {
                    list.add(st.groupInfo(g, r.me));
                }
            }
            return list;
        });

        // ?groupId
        s.route("/group/detail", r -> st.groupInfo(group(st, r), r.me));

        // ?groupId
        s.route("/group/members", r -> {
            List<Object> list = new ArrayList<>();
            for (State.Member m : group(st, r).members) {
                list.add(st.memberInfo(m, r.me));
            }
            return list;
        });

        // body {groupId, inviteId}: the group owner lets the invited user in
        s.route("/group/invite/confirm", r -> {
            State.Group g = group(st, r);
            State.Invite invite = null;
            for (State.Invite i : st.invites) {
                if (i.inviteId.equals(r.str("inviteId")) && i.groupId.equals(g.groupId)) {
                    invite = i;
                }
            }
            if (invite == null) {
                throw new Server.Fail("邀请不存在");
            }
            if (!r.me.userId.equals(g.ownerId)) {
                throw new Server.Fail("只有群主可以确认邀请");
            }
            if (invite.status == 1 || st.member(g, invite.inviteeId) != null) {
                throw new Server.Fail("该用户已在群中");
            }
            invite.status = 1;
            State.Member m = new State.Member();
            m.userId = invite.inviteeId;
            g.members.add(m);
            groupNtf(g, r.me.userId, "Add", st.user(invite.inviteeId).nickName + "加入了群聊");
            return null;
        });

        // body {memberIds: [..]}: a new group of the caller (owner) and these users, named after its members
        s.route("/group/create", r -> {
            State.Group g = new State.Group();
            g.groupId = st.newId("g");
            g.ownerId = r.me.userId;
            StringBuilder name = new StringBuilder(r.me.nickName);
            State.Member owner = new State.Member();
            owner.userId = r.me.userId;
            g.members.add(owner);
            for (JsonElement id : r.body.getAsJsonArray("memberIds")) {
                State.User u = st.user(id.getAsString());
                if (u != null && u != r.me) {
                    State.Member m = new State.Member();
                    m.userId = u.userId;
                    g.members.add(m);
                    name.append("、").append(u.nickName);
                }
            }
            if (g.members.size() < 2) {
                throw new Server.Fail("请选择群成员");
            }
            g.groupName = name.toString();
            st.groups.add(g);
            groupNtf(g, r.me.userId, "Create", r.me.nickName + "创建了群聊");
            return st.groupInfo(g, r.me);
        });
    }

    static State.Group group(State st, Server.Req r) {
        State.Group g = st.group(r.str("groupId"));
        if (g == null) {
            throw new Server.Fail("群组不存在");
        }
        return g;
    }

    /** A GroupNotificationMessage ("kit:GrpNtf") to every member of g, through the IM stand-in. */
    static void groupNtf(State.Group g, String operatorUserId, String operation, String message) {
        for (State.Member m : g.members) {
            Server.deliver(operatorUserId, m.userId, "GROUP", g.groupId, "kit:GrpNtf", Server.map("operatorUserId",
                    operatorUserId, "operation", operation, "data", g.groupId, "message", message));
        }
    }
}
