/*
 * Drives the login screen through its two fields and its button. A valid login disables the button
 * and shows a progress bar until the user is logged in, then starts StartApp. Each empty-field
 * case shows its own toast and moves focus, and an unreachable host shows the connection toast.
 * setUp builds a new activity for each test. tearDown brings the servers back up, so a test that
 * took them down does not affect the next one.
 */
package com.lenovo.newsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.StartApp;
import com.lenovo.newsapp.TestHost;
import com.lenovo.newsapp.utils.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;
    private TextInputLayout username;
    private TextInputLayout password;
    private View loginButton;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        username = activity.findViewById(R.id.login_input_username);
        password = activity.findViewById(R.id.login_input_password);
        loginButton = activity.findViewById(R.id.login_button);
    }

    @After
    public void tearDown() {
        TestHost.serversUp();
    }

    @Test
    public void validCredentialsLogInWhileTheButtonWaitsThenStartAppRoutesOn() {
        login("jdoe", "secret");
        // Checked right after the click and before any wait, so this captures the state while the
        // login request is still pending.
        assertFalse(loginButton.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_progressBar).getVisibility());

        // Waits on the logged-in flag, not a fixed delay; the started activity and the restored
        // button are checked only after that.
        TestHost.await(UserConfig::hasUserLogged);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartApp.class.getName(), next.getComponent().getClassName());
        assertTrue(loginButton.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.login_progressBar).getVisibility());
    }

    @Test
    public void emptyFieldsEachGetTheirMessageAndFocus() {
        // Both fields empty gives a combined message and focuses the username; only the username
        // empty gives its own message; only the password empty focuses the password field.
        login("", "");
        assertEquals(activity.getString(R.string.activity_login_empt_username_and_password), ShadowToast.getTextOfLatestToast());
        assertTrue(username.getEditText().hasFocus());
        login("", "secret");
        assertEquals(activity.getString(R.string.activity_login_empt_username), ShadowToast.getTextOfLatestToast());
        login("jdoe", "");
        assertEquals(activity.getString(R.string.activity_login_empt_password), ShadowToast.getTextOfLatestToast());
        assertTrue(password.getEditText().hasFocus());
        assertTrue(loginButton.isEnabled());
        // None of the empty cases started an activity, and the button stays enabled throughout.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnreachableHostShowsTheConnectionMessage() {
        TestHost.serversDown();
        login("jdoe", "secret");
        String connectionError = activity.getString(R.string.activity_login_connection_error);
        // The toast comes asynchronously once the request fails, so the test polls for its text
        // instead of asserting at once.
        TestHost.await(() -> connectionError.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserConfig.hasUserLogged());
        assertTrue(loginButton.isEnabled());
    }

    @Test
    public void theVersionLineShowsTheVersionNameAfterItsLabel() {
        TextView version = activity.findViewById(R.id.login_version);
        // Expected text is the label resource, then a space, then the build's version name.
        assertEquals(activity.getString(R.string.preference_versionNumber) + " 4.5.6.3174", version.getText().toString());
    }

    /**
     * Sets both fields before clicking, so each call replaces whatever the previous call typed.
     */
    private void login(String user, String pass) {
        username.getEditText().setText(user);
        password.getEditText().setText(pass);
        loginButton.performClick();
    }
}
