/*
 * Central table of server URLs for the app's HTTP calls, grouped by area: user, friend, group,
 * wallet, red packet and transfer, and app. All are static final Strings built once when the class
 * loads, so callers just pass a constant to the HTTP helpers.
 */
package com.cy.ychat.android.common;

/**
 * Server addresses. The base address is a setting (Java system property "ychat.server"), and every
 * path below is a full URL built from it.
 */
public class Consts {

    public static final String SERVER = System.getProperty("ychat.server", "http://localhost:8080");

    /**
     * AppManager takes this endpoint's host and port for the OSS client's Host header; OSS_BUCKET
     * is a plain bucket name, not joined to SERVER.
     */
    public static final String OSS_ENDPOINT = SERVER + "/oss";
    public static final String OSS_BUCKET = "ychat";

    public static final String LOGIN_PATH = SERVER + "/user/login";
    public static final String GET_USER_INFO_PATH = SERVER + "/user/info";
    public static final String GET_OTHER_USER_INFO_PATH = SERVER + "/user/other";
    public static final String MODIFY_USER_INFO_PATH = SERVER + "/user/modify";
    public static final String SET_SAFE_QUESTION_PATH = SERVER + "/user/safe-question";
    public static final String FEEDBACK_PATH = SERVER + "/user/feedback";
    public static final String CHANGE_LOGIN_PWD_PATH = SERVER + "/user/login-pwd";
    public static final String GET_PRIVACY_PATH = SERVER + "/user/privacy";
    public static final String SET_PRIVACY_PATH = SERVER + "/user/privacy/set";
    public static final String GET_COLLECTIONS_PATH = SERVER + "/user/collections";
    public static final String SEARCH_USER_PATH = SERVER + "/user/search";

    public static final String GET_FRIEND_LIST_PATH = SERVER + "/friend/list";
    public static final String GET_NEW_FRIEND_LIST_PATH = SERVER + "/friend/new/list";
    public static final String ADD_FRIEND_PATH = SERVER + "/friend/accept";
    public static final String FRIEND_REQUEST_PATH = SERVER + "/friend/request";
    public static final String MATCH_PHONE_CONTACTS_PATH = SERVER + "/friend/match";

    public static final String GET_GROUP_LIST_PATH = SERVER + "/group/list";
    public static final String GET_GROUP_DETAIL_PATH = SERVER + "/group/detail";
    public static final String GET_GROUP_MEMBERS_PATH = SERVER + "/group/members";
    public static final String SURE_INVITE_PATH = SERVER + "/group/invite/confirm";
    public static final String CREATE_GROUP_PATH = SERVER + "/group/create";

    public static final String GET_SMALL_CHANGE_PATH = SERVER + "/wallet/small-change";
    public static final String GET_PAY_ACCOUNT_PATH = SERVER + "/wallet/pay-account";
    public static final String SET_PAY_PWD_PATH = SERVER + "/wallet/pay-pwd/set";
    public static final String GET_TRADE_LIST_PATH = SERVER + "/wallet/trades";
    public static final String BIND_PAY_ACCOUNT_PATH = SERVER + "/wallet/pay-account/bind";
    /**
     * The security question is set under /user but read under /wallet, next to the pay password
     * recovery path.
     */
    public static final String GET_SAFE_QUESTION_PATH = SERVER + "/wallet/safe-question";
    public static final String FORGOT_PAY_PWD_PATH = SERVER + "/wallet/pay-pwd/forgot";

    public static final String SEND_SINGLE_RP_PATH = SERVER + "/rp/single";
    public static final String SEND_GROUP_RP_PATH = SERVER + "/rp/group";
    public static final String TRANSFER_TO_USER_PATH = SERVER + "/transfer";
    public static final String TRANSFER_TO_USER_QR_PATH = SERVER + "/transfer/qr";

    /**
     * UPDATE_APP answers with a ResultUpdate; HELP_URL points at an .html page rather than an API
     * path.
     */
    public static final String UPDATE_APP = SERVER + "/app/update";
    public static final String HELP_URL = SERVER + "/help.html";
}
