/*
 * Tests that UserConfig.login reports one state to its callback for each attempt, and stores the
 * user only when the sign-in service issues a token. The login helper waits for the asynchronous
 * callback. Teardown brings the hosts back after the test that takes them down.
 */
package com.lenovo.newsapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lenovo.newsapp.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserConfigTest {

    /**
     * The states reported to login callbacks, in order.
     */
    private final List<UserConfig.ReturnLoginStates> states = new ArrayList<>();

    @After
    public void tearDown() {
        TestHost.serversUp();
    }

    @Test
    public void loginStoresTheUserWhenTheSignInServiceIssuesAToken() {
        assertFalse(UserConfig.hasUserLogged());
        login("jdoe", "secret");
        assertEquals("[LOGGED]", states.toString());
        assertTrue(UserConfig.hasUserLogged());
        assertEquals("jdoe", UserConfig.getCurrentUser().getUserName());
        // The user is also saved as text under the "userLogged" preference.
        assertTrue(Prefs.getInstance().getString("userLogged", "").contains("jdoe"));
    }

    @Test
    public void refusedAndUnreachableLoginsMapToTheirStates() {
        // An empty password is refused while the service can be reached, which gives
        // USERORPASSERROR.
        login("jdoe", "");
        // With the hosts down, the same login cannot reach the service and gives CONNECTIONERROR.
        TestHost.serversDown();
        login("jdoe", "secret");
        assertEquals("[USERORPASSERROR, CONNECTIONERROR]", states.toString());
        assertFalse(UserConfig.hasUserLogged());
    }

    private void login(String user, String password) {
        int before = states.size();
        UserConfig.login(user, password, (status, msg) -> states.add(status));
        // The callback arrives later, so the helper waits for one more state than before.
        TestHost.await(() -> states.size() > before);
    }
}
