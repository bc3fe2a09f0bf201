/*
 * Takes the user id from the brief in the intent, fetches the full user through DataManager, fills
 * in name, details and avatar, and then sets the action button. The button decides at click time
 * from DataManager's friend check: a friend opens a private chat under the shown name, and anyone
 * else gets a friend request. After a request, the friend list is reloaded to update the button
 * and tell the user which outcome it was.
 */
package com.cy.ychat.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A user's details (extra "user_info_brief"): a friend gets "send message", anyone else but me "add friend".
 */
public class ContactInfoActivity extends TitleBarActivity {

    private String mUserId;
    /**
     * The note name when one is set, otherwise the nickname; it stays null until the user info
     * arrives.
     */
    private String mShowName;
    private TextView mTvAction;
    private MaterialDialog mDlgSubmit;

    /**
     * Opens the details of a user known only by id.
     */
    public static void start(Context context, String userId) {
        // Only the id is filled in, because onCreate reads nothing else from the brief.
        UserInfoBrief brief = new UserInfoBrief();
        brief.setUserId(userId);
        context.startActivity(new Intent(context, ContactInfoActivity.class).putExtra("user_info_brief", brief));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info, "详细资料");
        mDlgSubmit = CustomDialog.loading(this, "发送中...");
        // The extra is required; only getUserId is used from it.
        mUserId = ((UserInfoBrief) getIntent().getSerializableExtra("user_info_brief")).getUserId();
        mTvAction = (TextView) findViewById(R.id.tv_action);
        mTvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataManager.getInstance().isMyFriend(mActivity, mUserId)) {
                    RongIM.startPrivateChat(mActivity, mUserId, mShowName);
                } else {
                    requestFriend();
                }
            }
        });
        DataManager.getInstance().getUserInfoById(this, mUserId, true, new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onResponse(UserInfo info) {
                if (info != null) {
                    // For a note name A and nickname B the screen shows A; with an empty note name
                    // it shows B.
                    mShowName = TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName();
                    ((TextView) findViewById(R.id.tv_name)).setText(mShowName);
                    ((TextView) findViewById(R.id.tv_info)).setText("昵称：" + info.getNickName() + "\n平台号："
                            + info.getPlatformCode() + "\n地区：" + info.getProvince() + " " + info.getCity());
                    BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), (ImageView) findViewById(R.id.riv_avatar));
                    // The button state comes from the friend check at the moment the info arrives.
                    showAction(DataManager.getInstance().isMyFriend(mActivity, mUserId));
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }
        });
    }

    private void showAction(boolean isFriend) {
        mTvAction.setText(isFriend ? "发消息" : "添加到通讯录");
        mTvAction.setVisibility(mUserId.equals(DataManager.getInstance().getUserId(this)) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The server accepts the request at once when the other user needs no approval, so the friend list is
     * reloaded to tell which happened.
     */
    private void requestFriend() {
        mDlgSubmit.show();
        Map<String, String> body = new HashMap<>();
        body.put("token", DataManager.getInstance().readToken(this));
        body.put("userId", mUserId);
        HttpUtils.postJson(Consts.FRIEND_REQUEST_PATH, body, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (!result.isSuccessful()) {
                    ResultBase.handleError(mActivity, result);
                    return;
                }
                DataManager.getInstance().getFriendList(mActivity, true, new DataManager.OnGetInfoCallBack<List<UserInfo>>() {
                    @Override
                    public void onResponse(List<UserInfo> response) {
                        // called before the cache holds the new list
                        boolean isFriend = false;
                        // |= folds in every comparison, so isFriend ends true if any listed user
                        // matches; for ids u1, u2 and mUserId u2, it is true.
                        for (UserInfo info : response) {
                            isFriend |= info.getUserId().equals(mUserId);
                        }
                        if (isFriend) {
                            ToastUtils.showShort(mActivity, "已添加为好友");
                            // Posted only when the friendship took effect at once, so listeners
                            // refresh their friend lists.
                            EventBus.getDefault().post(new EventType.UpdateFriendsList());
                        } else {
                            ToastUtils.showShort(mActivity, "好友请求已发送");
                        }
                        showAction(isFriend);
                    }

                    // Failure of the reload is ignored: the request already succeeded, but the
                    // toast and button stay unchanged.
                    @Override
                    public void onError(Exception e) {
                    }
                }, false);
            }

            @Override
            public void onFinish() {
                // Dismissed after either outcome of the request itself, even while the friend-list
                // reload is still running.
                mDlgSubmit.dismiss();
            }
        });
    }
}
