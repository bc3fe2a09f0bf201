package com.cy.ychat.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cy.ychat.android.TestServer;
import com.cy.ychat.android.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group-member cache is kept per group: after one group's members are fetched, another group
 * finds nothing cached, both from the cache alone and when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerGroupMembersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static class Recorder implements DataManager.OnGetInfoCallBack<List<UserInfo>> {
        final List<Object> results = new ArrayList<>();

        @Override
        public void onResponse(List<UserInfo> response) {
            results.add(response);
        }

        @Override
        public void onError(Exception e) {
            results.add(e);
        }
    }

    @Test
    public void groupMembersAreCachedPerGroup() throws Exception {
        TestServer.start();
        TestServer.login(context, "13800000001", "123456");
        DataManager manager = DataManager.getInstance();

        final Recorder fetched = new Recorder();
        manager.getGroupUserInfo(context, "g1", true, fetched);
        assertTrue(TestServer.waitFor(() -> fetched.results.size() == 1));
        assertEquals(3, ((List<?>) fetched.results.get(0)).size());

        assertEquals(3, manager.getGroupUserInfo(context, "g1", false, null).size());
        assertNull(manager.getGroupUserInfo(context, "g2", false, null));

        TestServer.setDown(true);
        try {
            final Recorder other = new Recorder();
            manager.getGroupUserInfo(context, "g2", true, other);
            assertTrue(TestServer.waitFor(() -> other.results.size() == 1));
            assertTrue(other.results.get(0) instanceof Exception);

            final Recorder same = new Recorder();
            manager.getGroupUserInfo(context, "g1", true, same);
            // The cached copy first, then again as the fallback when the server can't be reached.
            assertTrue(TestServer.waitFor(() -> same.results.size() == 2));
            assertEquals(3, ((List<?>) same.results.get(1)).size());
        } finally {
            TestServer.setDown(false);
        }
    }
}
