/*
 * Holds one user's profile as the server sends it: ids, names, portrait, contact data, location
 * and a few int flags, with no logic of its own. Several fields have only getters (noteName,
 * nickNameInGroup, mobilePhone, platformCode, isSetPlatformCode, imToken), so app code can read
 * but not change them; they take their values from the parsed reply. Being Serializable, a whole
 * object can travel in an Intent extra or be written by FileCacheHelper.put.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A user as the server describes it: oneself, a friend or a group member. noteName is null when
 * no note name is set; nickNameInGroup is filled only for group members.
 */
public class UserInfo implements Serializable {

    /**
     * Identifies the user; UserInfoBrief carries the same id so the rest of this object can be
     * loaded later.
     */
    private String userId;
    private String nickName;
    private String headPortrait;
    private String noteName;
    private String nickNameInGroup;
    private String mobilePhone;
    private int gender;//0 女，1 男
    private String province;
    private String city;
    private String signature;
    private String platformCode;
    /**
     * The three isSet fields are ints, not booleans, so checks compare numbers; only
     * isSetPayPassword and isSetSecurityQuestion have setters, so only those two can be changed in
     * place by app code.
     */
    private int isSetPlatformCode;
    private int isSetPayPassword;
    private int isSetSecurityQuestion;
    private String imToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getNickNameInGroup() {
        return nickNameInGroup;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public int getIsSetPlatformCode() {
        return isSetPlatformCode;
    }

    public int getIsSetPayPassword() {
        return isSetPayPassword;
    }

    public void setIsSetPayPassword(int isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public int getIsSetSecurityQuestion() {
        return isSetSecurityQuestion;
    }

    public void setIsSetSecurityQuestion(int isSetSecurityQuestion) {
        this.isSetSecurityQuestion = isSetSecurityQuestion;
    }

    public String getImToken() {
        return imToken;
    }
}
