/*
 * Lists the user's groups by name and opens the group chat when a row is tapped. mGroups and the
 * adapter's names list are filled together in the DataManager callback, so one list position
 * indexes both. The click handler depends on that to find the group id and name.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.util.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups; a tap opens the group chat.
 */
public class GroupListActivity extends TitleBarActivity {

    /**
     * Kept parallel to the adapter's names list: entry i here is the group shown in row i.
     */
    private List<GroupInfo> mGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, "群聊");
        ListView lvData = (ListView) findViewById(R.id.lv_data);
        final List<String> names = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvData.setAdapter(adapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.startGroupChat(mActivity, mGroups.get(position).getGroupId(), mGroups.get(position).getGroupName());
            }
        });
        DataManager.getInstance().getGroupList(this, true, new DataManager.OnGetInfoCallBack<List<GroupInfo>>() {
            @Override
            public void onResponse(List<GroupInfo> response) {
                // Both lists are cleared first, so a repeated callback replaces the rows instead
                // of appending duplicates.
                mGroups.clear();
                names.clear();
                for (GroupInfo info : response) {
                    mGroups.add(info);
                    names.add(info.getGroupName());
                }
                // names is the adapter's own backing list, so filling it and then notifying
                // refreshes the rows without a new adapter.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }
        }, true);
    }
}
