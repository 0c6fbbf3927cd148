/*
 * Starts LcLiteIdService under Robolectric and reads its log to check that a new push token goes
 * to the server only once a user is logged in.
 */
package com.lenovo.newsapp.notification;

import static org.junit.Assert.assertEquals;

import com.lenovo.newsapp.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

/** A new push token goes to the app's API with the logged-in user's name. */
@RunWith(RobolectricTestRunner.class)
public class LcLiteIdServiceTest {

    @Test
    public void aNewTokenIsSentToTheServerOnlyForALoggedInUser() {
        LcLiteIdService service = Robolectric.setupService(LcLiteIdService.class);
        // Before login, this token is only logged as received.
        service.onNewToken("token-before-login");
        TestHost.await(() -> true);
        Pushes.login();
        // A nanoTime token, so the server always gets a value it has not seen before.
        service.onNewToken("token-" + System.nanoTime());
        // Two receipt lines and one success line are expected, so the token sent before login
        // produced no success line.
        TestHost.await(() -> logs().size() == 3);
        assertEquals("[new token received, new token received, updated notification token in the server with success]",
                logs().toString());
    }

    private static java.util.List<String> logs() {
        return ShadowLog.getLogsForTag("LcLiteIdService").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
