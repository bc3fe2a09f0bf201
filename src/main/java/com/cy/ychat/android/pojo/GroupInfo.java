/*
 * Plain serializable holder for one chat group as the app sees it: its identity, name, avatar,
 * notice and notice time, the current user's role and nickname there, the invite setting, a member
 * count and an optional member list. It has no logic; each field is set and read through its own
 * accessor pair, and implementing Serializable lets a whole instance be passed wherever Java
 * serialization is used, such as Intent extras.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable {

    private String groupId;
    private String groupName;
    private String groupHeadPortrait;
    private String groupNotice;//群公告
    private long groupNoticeTime;//公告发布日期
    /**
     * Held as an int rather than a boolean, so callers compare it against a number; nothing in
     * this class says which values mean yes.
     */
    private int amIMaster;//当前用户是否为群主
    private String myNickNameInGroup;//我的群昵称
    /**
     * Also an int flag, with the same caveat as amIMaster: no meaning is given to its values here.
     */
    private int needInvite;//是否开启群邀请
    /**
     * Set on its own and not derived from members, so nothing here keeps it equal to
     * members.size(); it can be non-zero while members is null.
     */
    private int memberQuantity;
    private String groupUrl;
    /**
     * May be null when no member list was filled in, so callers must check it before iterating.
     */
    private List<UserInfo> members;

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public long getGroupNoticeTime() {
        return groupNoticeTime;
    }

    public void setGroupNoticeTime(long groupNoticeTime) {
        this.groupNoticeTime = groupNoticeTime;
    }

    public String getGroupHeadPortrait() {
        return groupHeadPortrait;
    }

    public void setGroupHeadPortrait(String groupHeadPortrait) {
        this.groupHeadPortrait = groupHeadPortrait;
    }

    public void setMemberQuantity(int memberQuantity) {
        this.memberQuantity = memberQuantity;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public int getAmIMaster() {
        return amIMaster;
    }

    public void setAmIMaster(int amIMaster) {
        this.amIMaster = amIMaster;
    }

    public String getMyNickNameInGroup() {
        return myNickNameInGroup;
    }

    public void setMyNickNameInGroup(String myNickNameInGroup) {
        this.myNickNameInGroup = myNickNameInGroup;
    }

    public int getNeedInvite() {
        return needInvite;
    }

    public void setNeedInvite(int needInvite) {
        this.needInvite = needInvite;
    }

    public int getMemberQuantity() {
        return memberQuantity;
    }

    public List<UserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<UserInfo> members) {
        this.members = members;
    }
}
