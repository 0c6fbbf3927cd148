/*
 * Runs the login library's public tasks under Robolectric and checks what they leave in SpManager
 * preferences, the library's files and Madp's token. Each test starts with cleared preferences and
 * emptied "madp" and "tenant" files. The private login and autoLogin helpers start a task, record
 * its callback in outcome, and wait through TestHost.await until something has been recorded, so
 * each assertion sees exactly one result. AuthHelper.login is called directly where only a return
 * code is checked.
 */
package com.lenovo.madplogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lenovo.madplogin.auth.AuthHelper;
import com.lenovo.madplogin.callback.LoginAotoDetailCallback;
import com.lenovo.madplogin.callback.LoginDetailCallback;
import com.lenovo.madplogin.callback.LoginDistoryDetailCallback;
import com.lenovo.madplogin.callback.UserInfoDetailCallback;
import com.lenovo.madplogin.http.HttpResult;
import com.lenovo.madplogin.utils.FileUtils;
import com.lenovo.madplogin.utils.SpManager;
import com.lenovo.newsapp.TestHost;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The library's public tasks against the sign-in stand-in, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class MadpLoginTest {

    /** What a callback reported: "success" or the failure code, then its values. */
    private final List<String> outcome = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Madp is initialised with the Robolectric application first; then values stored by
        // earlier tests are wiped, so the tests don't depend on their order.
        Madp.init(RuntimeEnvironment.getApplication());
        SpManager.clear();
        FileUtils.cleanFileContent("madp");
        FileUtils.cleanFileContent("tenant");
    }

    @Test
    public void loginStoresTokenTenantAndEncryptedCredentials() throws Exception {
        login("jdoe", "secret", true);
        assertEquals("[success]", outcome.toString());
        // A successful login leaves a non-empty token, the tenant "acme" and the user's itcode.
        assertNotEquals("", Madp.getToken());
        assertEquals("acme", SpManager.get("tenant"));
        assertEquals("jdoe", SpManager.get("itcode"));
        // The stored expiry lies more than 3,000,000 ms, that is 50 minutes, past the current
        // time.
        assertTrue(SpManager.getLong("timestamp") > System.currentTimeMillis() + 3000_000);
        // The password isn't kept as typed, and preferences and the "madp" file hold the same
        // transformed value.
        assertNotEquals("secret", SpManager.get("password"));
        assertEquals(SpManager.get("password"), FileUtils.getFileCache("madp", "password"));
    }

    @Test
    public void autoLoginReusesValidTokenRefreshesExpiredOneAndRefusesWithoutCredentials() throws Exception {
        // With nothing stored, auto login fails with 400.
        autoLogin();
        assertEquals("[400]", outcome.toString());

        login("jdoe", "secret", true);
        String token = Madp.getToken();
        // A token whose expiry is still ahead is reused unchanged.
        autoLogin();
        assertEquals("[success]", outcome.toString());
        assertEquals(token, Madp.getToken());

        // An expiry one millisecond in the past forces a refresh, which gives a new token and an
        // expiry later than now.
        SpManager.save("timestamp", System.currentTimeMillis() - 1);
        autoLogin();
        assertEquals("[success]", outcome.toString());
        assertNotEquals(token, Madp.getToken());
        assertTrue(SpManager.getLong("timestamp") > System.currentTimeMillis());
    }

    @Test
    public void autoLoginClearsStoredValuesWhenRefreshFails() throws Exception {
        login("jdoe", "secret", true);
        // Text that isn't Base64 replaces the stored credentials, so the refresh can't read them
        // to log in again.
        HashMap<String, String> unreadable = new HashMap<>();
        unreadable.put("username", "not base64!");
        unreadable.put("password", "not base64!");
        // The file is emptied first so that only the unreadable pair is left in it.
        FileUtils.cleanFileContent("madp");
        FileUtils.saveFileCache("madp", unreadable);
        SpManager.save("timestamp", System.currentTimeMillis() - 1);
        autoLogin();
        // A failed refresh reports 400 and clears both the token and the tenant.
        assertEquals("[400]", outcome.toString());
        assertEquals("", Madp.getToken());
        assertEquals("", SpManager.get("tenant"));
    }

    @Test
    public void userInfoReturnsTitleDepartmentAndDisplayName() throws Exception {
        // UserInfoTask runs after a login, so a token is already stored.
        login("jdoe", "secret", false);
        outcome.clear();
        UserInfoTask.execute(new UserInfoDetailCallback() {
            @Override public void onSuccess(String title, String department, String displayName) {
                outcome.add("success " + title + "/" + department + "/" + displayName);
            }
            @Override public void onFailure(int code, String msg) { outcome.add(String.valueOf(code)); }
            @Override public void onException(Exception e) { outcome.add(e.toString()); }
            @Override public void preExecute() { }
            @Override public void postExecute() { }
        });
        // Waits until the callback has recorded its result and the main looper has gone quiet.
        TestHost.await(() -> !outcome.isEmpty());
        assertEquals("[success Software Engineer/Mobile Apps/Jane Doe]", outcome.toString());
    }

    @Test
    public void logoutKeepsOnlyTheTenant() throws Exception {
        login("jdoe", "secret", true);
        outcome.clear();
        LoginDistoryTask.execute(new LoginDistoryDetailCallback() {
            @Override public void onSuccess() { outcome.add("success"); }
            @Override public void onFailure(int code, String msg) { outcome.add(String.valueOf(code)); }
            @Override public void onException(Exception e) { outcome.add(e.toString()); }
            @Override public void preExecute() { }
            @Override public void postExecute() { }
        });
        TestHost.await(() -> !outcome.isEmpty());
        assertEquals("[success]", outcome.toString());
        assertEquals("", Madp.getToken());
        assertEquals("", SpManager.get("itcode"));
        assertEquals("acme", SpManager.get("tenant"));
        // The "madp" file holding the credentials is emptied, while the tenant preference stays
        // "acme".
        assertEquals("", FileUtils.getFileContent("madp"));
    }

    @Test
    public void loginRefusesEmptyValuesAndAMissingAppKey() throws Exception {
        // An empty tenant, user or password is each refused with 400.
        assertEquals(400, AuthHelper.login("", "jdoe", "secret", false).getCode());
        assertEquals(400, AuthHelper.login("acme", "", "secret", false).getCode());
        assertEquals(400, AuthHelper.login("acme", "jdoe", "", false).getCode());

        Application app = RuntimeEnvironment.getApplication();
        // Removing the application's manifest meta-data through its Robolectric shadow leaves the
        // library without its app key; login then returns 417 and stores no token.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        HttpResult result = AuthHelper.login("acme", "jdoe", "secret", false);
        assertEquals(417, result.getCode());
        assertEquals("", Madp.getToken());
    }

    @Test
    public void callbacksMapNetworkAndDataErrorsToCodes() {
        LoginDetailCallback callback = new LoginDetailCallback() {
            @Override public void onSuccess() { outcome.add("success"); }
            @Override public void onFailure(int code, String msg) { outcome.add(String.valueOf(code)); }
            @Override public void onException(Exception e) { outcome.add(e.toString()); }
            @Override public void preExecute() { }
            @Override public void postExecute() { }
        };
        // exception() turns ConnectException into 404, SocketTimeoutException into 408 and
        // JSONException into 417, and reports them through onFailure, since outcome holds codes
        // rather than exception text. UserConfig.login treats 404 and 408 as connection errors.
        callback.exception(new ConnectException());
        callback.exception(new SocketTimeoutException());
        callback.exception(new JSONException("bad body"));
        assertEquals("[404, 408, 417]", outcome.toString());
    }

    @Test
    public void aFileExistsOnlyOnceWrittenAndTheFolderIsDeletedWithItsFiles() throws Exception {
        // fileIsExists stays false until something is written under that name.
        assertFalse(FileUtils.fileIsExists("saved"));
        FileUtils.saveFileContent("saved", "value");
        assertTrue(FileUtils.fileIsExists("saved"));
        // "" names the library's own folder.
        FileUtils.deleteFolder("");
        assertFalse(FileUtils.fileIsExists("saved"));
        assertFalse(FileUtils.fileIsExists("tenant"));
    }

    /**
     * outcome is cleared first so that an earlier result can't end the wait. Each callback adds
     * exactly one entry.
     */
    private void login(String user, String password, boolean isAuto) {
        outcome.clear();
        LoginTask.execute(user, password, isAuto, new LoginDetailCallback() {
            @Override public void onSuccess() { outcome.add("success"); }
            @Override public void onFailure(int code, String msg) { outcome.add(String.valueOf(code)); }
            @Override public void onException(Exception e) { outcome.add(e.toString()); }
            @Override public void preExecute() { }
            @Override public void postExecute() { }
        });
        TestHost.await(() -> !outcome.isEmpty());
    }

    /**
     * LoginAotoTask takes no credentials; it works only from what an earlier login stored.
     */
    private void autoLogin() {
        outcome.clear();
        LoginAotoTask.execute(new LoginAotoDetailCallback() {
            @Override public void onSuccess() { outcome.add("success"); }
            @Override public void onFailure(int code, String msg) { outcome.add(String.valueOf(code)); }
            @Override public void onException(Exception e) { outcome.add(e.toString()); }
            @Override public void preExecute() { }
            @Override public void postExecute() { }
        });
        TestHost.await(() -> !outcome.isEmpty());
    }

}
