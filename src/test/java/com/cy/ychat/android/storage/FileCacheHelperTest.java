/*
 * Checks that FileCacheHelper keeps values between separate get(context) calls. A HashMap and an
 * ArrayList of UserInfo read back as objects with their fields intact, and a String reads back as
 * text. A second put on the same key overwrites it, and remove, or a key never stored, gives null.
 */
package com.cy.ychat.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cy.ychat.android.pojo.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheHelperTest {

    /**
     * This is the Robolectric application context, and every get(context) call in the test
     * receives it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void serializableAndStringValuesSurviveANewHelperUntilRemoved() {
        UserInfo info = new UserInfo();
        info.setUserId("u1");
        // A non-ASCII nickname checks that text comes back from storage unchanged.
        info.setNickName("张三");
        HashMap<String, UserInfo> map = new HashMap<>();
        map.put("u1", info);
        ArrayList<UserInfo> list = new ArrayList<>();
        list.add(info);

        // Each put goes through its own get(context) call and the reads go through another, so the
        // values must be reachable across calls, not only from one returned helper.
        FileCacheHelper.get(context).put("map", map);
        FileCacheHelper.get(context).put("list", list);
        FileCacheHelper.get(context).put("token", "tk-1");

        FileCacheHelper helper = FileCacheHelper.get(context);
        HashMap<String, UserInfo> readMap = (HashMap<String, UserInfo>) helper.getAsObject("map");
        assertEquals("张三", readMap.get("u1").getNickName());
        assertEquals("u1", ((ArrayList<UserInfo>) helper.getAsObject("list")).get(0).getUserId());
        assertEquals("tk-1", helper.getAsString("token"));

        helper.put("token", "tk-2");
        assertEquals("tk-2", helper.getAsString("token"));

        helper.remove("map");
        helper.remove("token");
        assertNull(helper.getAsObject("map"));
        assertNull(helper.getAsString("token"));
        // A key that was never put must read as null rather than throw.
        assertNull(helper.getAsObject("never-stored"));
    }
}
