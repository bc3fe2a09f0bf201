/*
 * Reads every phone number in the device contacts and posts them with the login token to the
 * server's match path. Each matched user is listed as nickname plus phone number. mUsers and
 * mNames grow together in the same order, so a row's position indexes the user whose details open
 * on tap.
 */
package com.cy.ychat.android.activity.account;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultGroupUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The phone's contacts that the server knows as users; a tap opens the user's details.
 */
public class AddFreindPhoneContactsActivity extends TitleBarActivity {

    /**
     * Kept parallel to mNames: the adapter shows mNames, and the click handler reads mUsers at the
     * same position.
     */
    private List<UserInfo> mUsers = new ArrayList<>();
    private List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, "手机通讯录");
        ListView lvData = (ListView) findViewById(R.id.lv_data);
        lvData.setAdapter(mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactInfoActivity.start(mActivity, mUsers.get(position).getUserId());
            }
        });

        List<String> phones = new ArrayList<>();
        // Only the number column is requested; numbers are sent exactly as stored, and duplicates
        // across contacts are kept. A null cursor just leads to an empty phone list being sent.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                phones.add(cursor.getString(0));
            }
            cursor.close();
        }
        Map<String, Object> body = new HashMap<>();
        body.put("token", DataManager.getInstance().readToken(this));
        // The map is sent as a JSON body with two keys, token and phones.
        body.put("phones", phones);
        HttpUtils.postJson(Consts.MATCH_PHONE_CONTACTS_PATH, body, new HttpUtils.ResultCallback<ResultGroupUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "服务器开小差了");
            }

            @Override
            public void onResponse(Call call, ResultGroupUserInfo result) {
                // Matches are appended to the lists; this request runs once per screen, in
                // onCreate.
                if (result.isSuccessful()) {
                    for (UserInfo info : result.getData()) {
                        mUsers.add(info);
                        mNames.add(info.getNickName() + "  " + info.getMobilePhone());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
