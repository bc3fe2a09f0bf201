/*
 * Lets the user pick a province and then one of its cities, and saves both as profile fields. The
 * raw cities resource is read once into an insertion-ordered map, so provinces appear in file
 * order. One adapter serves both steps. While mProvince is null the list shows provinces; once it
 * is set, the list holds that province's cities and a tap sends the province and city through
 * EditNameActivity.submit.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.TitleBarActivity;
import com.cy.ychat.android.pojo.RequestUserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地区：先选省份，再选城市（res/raw/cities.txt，每行"省:市,市"）。
 */
public class SelectCityActivity extends TitleBarActivity {

    /**
     * A LinkedHashMap keeps file order. If a province appears on two lines, it keeps its first
     * position but takes the later line's cities.
     */
    private Map<String, List<String>> mCities = new LinkedHashMap<>();
    private String mProvince;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, "选择地区");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cities), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // For a line such as A:x,y, parts[0] is A and splitting parts[1] on commas gives
                // the list [x, y].
                String[] parts = line.split(":");
                mCities.put(parts[0], Arrays.asList(parts[1].split(",")));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A fresh ArrayList is passed because the adapter later clears and adds to its list.
        // Clearing a keySet view would also empty mCities.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(mCities.keySet()));
        ListView lvCity = (ListView) findViewById(R.id.lv_data);
        lvCity.setAdapter(mAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = mAdapter.getItem(position);
                // mProvince is set once and not cleared, so after a failed submit the city list
                // stays on screen for another tap.
                if (mProvince == null) {
                    // 选中省份后列出它的城市
                    mProvince = item;
                    mAdapter.clear();
                    // get cannot miss here, because item was taken from the map's own keys.
                    mAdapter.addAll(mCities.get(item));
                } else {
                    RequestUserInfo requestUserInfo = new RequestUserInfo(mActivity);
                    requestUserInfo.setProvince(mProvince);
                    requestUserInfo.setCity(item);
                    EditNameActivity.submit(mActivity, requestUserInfo);
                }
            }
        });
    }
}
