/*
 * Filters the user's cached friends and groups as the search text changes, and opens a private or
 * group chat for the tapped row. search rebuilds two parallel lists on every change: mFound with
 * the target objects and mNames with the names shown, friends first and then groups. The adapter
 * shows mNames, and the click handler reads both lists at the same position. Opening a chat also
 * closes the search screen.
 */
package com.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.UserInfo;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the cached friends and groups by name; a tap opens the chat.
 */
public class SearchAllActivity extends TitleBarActivity {

    /** The targets found, a UserInfo or a GroupInfo each, in the order of mNames. */
    private List<Object> mFound = new ArrayList<>();
    /**
     * Backing list of mAdapter, kept index-aligned with mFound, e.g. a tap on row 2 uses
     * mFound.get(2) and mNames.get(2).
     */
    private List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, "搜索");
        EditText edtSearch = (EditText) findViewById(R.id.edt_search);
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.setHint("搜索好友或群聊");
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke rebuilds the results from the caches.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ListView lvData = (ListView) findViewById(R.id.lv_data);
        lvData.setAdapter(mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object target = mFound.get(position);
                if (target instanceof UserInfo) {
                    // The name shown in the row, which is the note name when set, becomes the chat
                    // title.
                    RongIM.startPrivateChat(mActivity, ((UserInfo) target).getUserId(), mNames.get(position));
                } else {
                    // Anything that is not a UserInfo was added by the group loop, so this cast
                    // holds.
                    RongIM.startGroupChat(mActivity, ((GroupInfo) target).getGroupId(), mNames.get(position));
                }
                finish();
            }
        });
    }

    private void search(String key) {
        // Both lists are cleared first, so an empty key leaves the list empty rather than showing
        // everything.
        mFound.clear();
        mNames.clear();
        // If either cache returns null, the checks below skip that list instead of searching it.
        List<UserInfo> friends = DataManager.getInstance().getFriendList(this, false, null, false);
        List<GroupInfo> groups = DataManager.getInstance().getGroupList(this, false, null, false);
        if (!key.isEmpty() && friends != null) {
            for (UserInfo info : friends) {
                String name = TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName();
                // Matching is a case-sensitive substring test on the shown name, e.g. key "an"
                // matches "Dan" but not "ANNA".
                if (name.contains(key)) {
                    mFound.add(info);
                    mNames.add(name);
                }
            }
        }
        if (!key.isEmpty() && groups != null) {
            for (GroupInfo info : groups) {
                if (info.getGroupName().contains(key)) {
                    mFound.add(info);
                    mNames.add(info.getGroupName());
                }
            }
        }
        // One refresh after both loops is enough, since mNames was changed in place.
        mAdapter.notifyDataSetChanged();
    }
}
