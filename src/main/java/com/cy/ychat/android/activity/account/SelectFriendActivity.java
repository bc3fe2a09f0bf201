/*
 * Shows the friends passed in "friends_list" as a multiple-choice list and, on 确定, collects the
 * ticked ones by list position. With "type" 4 the picked UserInfo objects go back to the caller.
 * With any other value (0 when absent) their ids are posted to the create-group endpoint, and on
 * success the new group's chat opens and the screen closes. mFriends and the adapter's name list
 * share one order, which is what lets a checked row index pick the matching friend.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Ticks people from "friends_list". "type" 0: a new group of them is created and its chat opened; "type" 4
 * (members to mention): they go back as RESULT_OK with "friends_list" as ArrayList&lt;UserInfo&gt;.
 */
public class SelectFriendActivity extends TitleBarActivity {

    private ListView mLvData;
    /**
     * Read straight from the launching intent and iterated at once in onCreate, so the caller must
     * always supply it as an ArrayList of SortSelectFriend.
     */
    private ArrayList<SortSelectFriend> mFriends;
    /**
     * Shown only while the create-group request runs; that request's onFinish dismisses it after
     * success and error alike.
     */
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_list, type == 4 ? "选择提醒的人" : "选择联系人");
        mDlgSubmit = CustomDialog.loading(this, "创建中...");
        mFriends = (ArrayList<SortSelectFriend>) getIntent().getSerializableExtra("friends_list");
        List<String> names = new ArrayList<>();
        for (SortSelectFriend friend : mFriends) {
            UserInfo info = friend.getUserInfo();
            // The note name wins when it is set; otherwise the nickname is shown, e.g. an empty
            // note name with nickname "nick" shows "nick".
            names.add(TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName());
        }
        mLvData = (ListView) findViewById(R.id.lv_data);
        // Multiple-choice mode keeps the tick state inside the ListView, which is read back with
        // isItemChecked when 确定 is tapped.
        mLvData.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mLvData.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        TextView tvSure = (TextView) findViewById(R.id.tv_right);
        tvSure.setVisibility(View.VISIBLE);
        tvSure.setText("确定");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<UserInfo> selected = new ArrayList<>();
                // Walking mFriends by index works because row i of the adapter was built from
                // mFriends.get(i).
                for (int i = 0; i < mFriends.size(); i++) {
                    if (mLvData.isItemChecked(i)) {
                        selected.add(mFriends.get(i).getUserInfo());
                    }
                }
                // Nothing ticked stops here with a toast, so neither branch below ever gets an
                // empty list.
                if (selected.isEmpty()) {
                    ToastUtils.showShort(mActivity, "请选择联系人");
                } else if (type == 4) {
                    for (UserInfo info : selected) {
                        // the chat parses the avatar as a Uri, which must not be null
                        if (info.getHeadPortrait() == null) {
                            info.setHeadPortrait("");
                        }
                    }
                    setResult(RESULT_OK, new Intent().putExtra("friends_list", selected));
                    finish();
                } else {
                    createGroup(selected);
                }
            }
        });
    }

    /**
     * Only the user ids are sent; the server's answer supplies the new group's id and name, which
     * are used to open its chat.
     */
    private void createGroup(List<UserInfo> members) {
        mDlgSubmit.show();
        List<String> ids = new ArrayList<>();
        for (UserInfo info : members) {
            ids.add(info.getUserId());
        }
        Map<String, Object> body = new HashMap<>();
        // The token travels in the JSON body next to the id list, e.g. {"token": ..., "memberIds":
        // ["a", "b"]}.
        body.put("token", DataManager.getInstance().readToken(this));
        body.put("memberIds", ids);
        HttpUtils.postJson(Consts.CREATE_GROUP_PATH, body, new HttpUtils.ResultCallback<ResultGroupInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // The screen stays open after a network error, so the user can tap 确定 again with
                // the same ticks.
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultGroupInfo result) {
                if (result.isSuccessful()) {
                    DataManager.getInstance().getGroupList(mActivity, true, null, false);
                    RongIM.startGroupChat(mActivity, result.getData().getGroupId(), result.getData().getGroupName());
                    finish();
                } else {
                    // Server-side refusals go to the shared ResultBase.handleError, and the screen
                    // stays open.
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}
