/*
 * Loads the friend-request list from DataManager into an ArrayAdapter with a custom row. Each row
 * shows the nickname and a status label, and only a received, pending request gets a click
 * handler, which opens AddFriendAccceptActivity for a result. A RESULT_OK from that screen reloads
 * the whole list, so the accepted row then shows 已添加.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultNewFriend;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests sent and received; a pending received one can be accepted.
 */
public class AddFriendNewFriendListActivity extends TitleBarActivity {

    private static final int REQ_ACCEPT = 1;

    private List<ResultNewFriend.NewFriendItem> mDataList = new ArrayList<>();
    private ArrayAdapter<ResultNewFriend.NewFriendItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, "新的朋友");
        // The base adapter fills tv_name from the item's toString, and getView then overwrites it
        // with the nickname.
        mAdapter = new ArrayAdapter<ResultNewFriend.NewFriendItem>(this, R.layout.itemlist_new_friend, R.id.tv_name, mDataList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final ResultNewFriend.NewFriendItem item = getItem(position);
                ((TextView) view.findViewById(R.id.tv_name)).setText(item.getNickName());
                TextView tvAccept = (TextView) view.findViewById(R.id.tv_accept);
                tvAccept.setText(item.getMakingStatus() == 1 ? "已添加" : item.getIsSender() == 1 ? "等待验证" : "接受");
                // The listener is set or cleared on every bind because rows are recycled; a reused
                // row that kept its old listener would accept the request of a different item.
                tvAccept.setOnClickListener(item.getMakingStatus() == 1 || item.getIsSender() == 1 ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, AddFriendAccceptActivity.class);
                        intent.putExtra(AddFriendAccceptActivity.MSG_ID, item.getMsgId());
                        startActivityForResult(intent, REQ_ACCEPT);
                    }
                });
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_data)).setAdapter(mAdapter);
        loadList();
    }

    private void loadList() {
        DataManager.getInstance().getNewFriendList(this, true, new DataManager.OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>>() {
            @Override
            public void onResponse(List<ResultNewFriend.NewFriendItem> response) {
                // A null response keeps the current rows; a non-null one replaces them entirely.
                if (response != null) {
                    mDataList.clear();
                    mDataList.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ACCEPT && resultCode == RESULT_OK) {
            // Reloading is how the accepted request's new status reaches the list; nothing is
            // patched locally.
            loadList();
        }
    }
}
