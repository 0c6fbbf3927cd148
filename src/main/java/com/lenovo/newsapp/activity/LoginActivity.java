/*
 * Runs a login screen that checks the username and password fields, calls UserConfig.login and,
 * from the result delivered to userLoginCallback, either opens StartApp or shows an error toast.
 * The button click and the keyboard "done" action share one path: hide the keyboard, validate,
 * disable the button and show progress, then log in. Whatever the outcome, userLoginCallback then
 * hides the progress bar and enables the button again. When BuildConfig.bypassLogin is set,
 * onCreate fetches a Firebase instance-id token, fills in a fixed username, opens StartApp at once
 * and sends the token to the login endpoint. Analytics for the screen view and login results are
 * recorded only when AnalyticsUtils.shouldGatherData() allows it.
 */
package com.lenovo.newsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lenovo.newsapp.BuildConfig;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.StartApp;
import com.lenovo.newsapp.api.LoginRequest;
import com.lenovo.newsapp.api.LoginResponse;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.User;
import com.lenovo.newsapp.utils.AnalyticsUtils;
import com.lenovo.newsapp.utils.KeyboardUtils;
import com.lenovo.newsapp.utils.StringsUtil;
import com.lenovo.newsapp.utils.ToastUtils;
import com.lenovo.newsapp.utils.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    static final String TAG = "LoginActivity";
    /**
     * Only permission results carrying this request code are handled in
     * onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int REQUEST_CODE_ASK_READ_PHONE = 123;

    @BindView(R.id.login_input_username)
    TextInputLayout usernameInput;
    @BindView(R.id.login_input_password)
    TextInputLayout passwordInput;
    @BindView(R.id.login_button)
    CardView loginBt;
    @BindView(R.id.login_progressBar)
    ProgressBar progressBar;

    /**
     * If validation fails nothing is disabled, so the user can correct the fields and tap again.
     * On success the button stays disabled until userLoginCallback or a permission denial enables
     * it, which blocks a second login while one is pending.
     */
    View.OnClickListener loginButtonListen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            KeyboardUtils.hideKeyboardFrom(LoginActivity.this, view);
            if (fieldsAreValid()) {
                loginBt.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                verifyingPermissionsAndTryDoLogin(LoginActivity.this);
            }
        }
    };

    /**
     * Gets the outcome of UserConfig.login. The error toasts and the final reset are posted with
     * runOnUiThread, so they run on the main thread whichever thread calls onFinish.
     */
    UserConfig.UserLoginCallback userLoginCallback = new UserConfig.UserLoginCallback() {
        @Override
        public void onFinish(UserConfig.ReturnLoginStates status, JSONObject msg) {
            // A fresh map is built on each call and filled only when analytics gathering is
            // allowed.
            HashMap<String, String> data = new HashMap<>();
            switch (status) {
                case LOGGED:
                    signInAndGoToStartAppActivity();
                    if (AnalyticsUtils.shouldGatherData()) {
                        data.put("com.lenovo.newsapp.user.loginStatus", "logged in");
                        // This key is first set to "1" and then replaced by the user name when a
                        // current user exists.
                        data.put("com.lenovo.newsapp.login", "1");
                        User user = UserConfig.getCurrentUser();
                        if (user != null) {
                            data.put("com.lenovo.newsapp.login", user.getUserName());
                        }
                        AnalyticsUtils.trackAction("Successful Login", data);
                    }
                    break;
                case USERORPASSERROR:
                    if (AnalyticsUtils.shouldGatherData()) {
                        data.put("com.lenovo.newsapp.user.loginStatus", "logged out");
                        data.put("com.lenovo.newsapp.failedLogin", "1");
                        AnalyticsUtils.trackAction("Failed Login", data);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getResources().getString(R.string.activity_login_credentials_error));
                        }
                    });
                    break;
                case CONNECTIONERROR:
                    if (AnalyticsUtils.shouldGatherData()) {
                        data.put("com.lenovo.newsapp.user.loginStatus", "logged out");
                        data.put("com.lenovo.newsapp.failedLogin", "1");
                        AnalyticsUtils.trackAction("Failed Login", data);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(getResources().getString(R.string.activity_login_connection_error));
                        }
                    });
                    break;
            }
            // Runs after every status, including any the switch does not list; those get no toast
            // and no tracking but still reset the progress bar and button.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    loginBt.setEnabled(true);
                }
            });
        }
    };

    /**
     * IME "next" on the username field moves focus to the password. IME "done" submits as if the
     * button were clicked, unless the button is disabled while a login is under way. Returning
     * false lets the editor also apply its default handling.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                passwordInput.getEditText().requestFocus();
            }
            if (actionId == EditorInfo.IME_ACTION_DONE && loginBt.isEnabled()) {
                loginButtonListen.onClick(loginBt);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so the layout is inflated after the language setting has
        // been applied.
        ApplicationConfig.getAppConfig().getLanguageSettings().enforceLanguage(this);
        setContentView(R.layout.activity_login);
        // Fills the four @BindView fields; everything below that touches them depends on this
        // call.
        ButterKnife.bind(this);

        // Walks the whole layout from its root so that tapping outside a text field hides the
        // keyboard.
        setupUI(findViewById(R.id.root_container_login));

        // Both fields share one listener: "next" on the username moves focus to the password, and
        // "done" on either field submits.
        passwordInput.getEditText().setOnEditorActionListener(onEditorActionListener);
        usernameInput.getEditText().setOnEditorActionListener(onEditorActionListener);
        loginBt.setOnClickListener(loginButtonListen);

        Intent intent = getIntent();
        // Only the presence of this extra is checked, not its value.
        if (intent.hasExtra("invalidCredentials")) {
            Toast.makeText(this, R.string.error_credentials_invalid, Toast.LENGTH_LONG).show();
        }

        if (AnalyticsUtils.shouldGatherData()) {
            HashMap<String, String> data = new HashMap<>();
            data.put("com.lenovo.newsapp.user.loginStatus", "logged out");
            data.put("com.lenovo.newsapp.section", "Login");
            data.put("com.lenovo.newsapp.sectionView", "1");
            AnalyticsUtils.trackState("Login", data);
        }

        // Debug-style shortcut: no credentials are checked, and the rest happens only once the
        // instance-id task completes.
        if (BuildConfig.bypassLogin) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    // On failure only a warning is logged, and the screen stays up for a normal
                    // login.
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    final String pushToken = task.getResult().getToken();

                    // The name is written into the field because signInAndGoToStartAppActivity
                    // reads the username from that field.
                    final String bypassUsername = "debugger";
                    usernameInput.getEditText().setText(bypassUsername);

                    // Navigation happens before the token is sent; the server's reply is only
                    // logged and does not affect the flow.
                    signInAndGoToStartAppActivity();

                    ApplicationConfig
                            .getAppConfig()
                            .getLcLiteApiService()
                            .login(new LoginRequest(bypassUsername, pushToken))
                            .enqueue(new retrofit2.Callback<LoginResponse>() {
                                @Override
                                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                    Log.d(TAG, String.format("%s has been sent to the server", pushToken));
                                }

                                @Override
                                public void onFailure(Call<LoginResponse> call, Throwable t) {
                                    Log.e(TAG, Log.getStackTraceString(t));
                                }
                            });
                }
            });
        }
    }

    private void verifyingPermissionsAndTryDoLogin(Activity activity) {
        captureCredentialsAndTryLogin();
    }

    /**
     * Reads both fields as they are at call time; the result arrives later through
     * userLoginCallback.
     */
    private void captureCredentialsAndTryLogin() {
        UserConfig.login(
                usernameInput.getEditText().getText().toString(),
                passwordInput.getEditText().getText().toString(),
                userLoginCallback
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true, so an empty grantResults array skips the loop and is treated as fully
        // granted, going straight to login.
        boolean allPermissionsGranted = true;
        switch (requestCode) {
            case REQUEST_CODE_ASK_READ_PHONE:
                if (grantResults == null)
                    return;

                for (int concedido : grantResults) {
                    if (concedido != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                    }
                }

                if (allPermissionsGranted) {
                    captureCredentialsAndTryLogin();
                } else {
                    // A permission counts as permanently denied when it was denied and the system
                    // no longer offers a rationale for it. For example, permissions [P] with
                    // grantResults [DENIED] and no rationale sets this to true.
                    boolean permanentlyDenied = false;
                    for (int i = 0; i < permissions.length; i++) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                permanentlyDenied = true;
                            }
                        }
                    }

                    if (permanentlyDenied) {
                        UserConfig.showDialogPermissionDeniedPermanently(this);
                    } else {
                        // Every requested permission is copied in, whether granted or not, to
                        // build the error message.
                        ArrayList<String> permissionsList = new ArrayList<>(permissions.length);
                        for (String permission : permissions) {
                            permissionsList.add(permission);
                        }
                        UserConfig.showDialogErrorPermission(UserConfig.buildErrorMessage(permissionsList), this);
                    }

                    // On denial the controls are restored here, because no login call will reach
                    // userLoginCallback to do it.
                    progressBar.setVisibility(View.GONE);
                    loginBt.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Username is checked first. Both empty gives the combined message, an empty username alone
     * gives the username message, and otherwise an empty password gives the password message.
     * Focus moves to the username field in the first two cases and to the password field in the
     * third. Returns true only when both texts pass StringsUtil.isValidString.
     */
    private boolean fieldsAreValid() {
        if (!StringsUtil.isValidString(usernameInput.getEditText().getText().toString())) {
            //Username vazio; verifica se password tbm esta vazio
            if (!StringsUtil.isValidString(passwordInput.getEditText().getText().toString())) { //Se EditText password vazio
                ToastUtils.showShort(getResources().getString(R.string.activity_login_empt_username_and_password));
                KeyboardUtils.callKeyboardAndSelectView(this, usernameInput);
                return false;
            }
            ToastUtils.showShort(getResources().getString(R.string.activity_login_empt_username));
            KeyboardUtils.callKeyboardAndSelectView(this, usernameInput);
            return false;
        }


        if (!StringsUtil.isValidString(passwordInput.getEditText().getText().toString())) { //Se EditText password vazio
            ToastUtils.showShort(getResources().getString(R.string.activity_login_empt_password));
            KeyboardUtils.callKeyboardAndSelectView(this, passwordInput);
            return false;
        }

        return true; //passou validação
    }

    private void signInAndGoToStartAppActivity() {
        // Falls back to an empty name when the bindings are absent. The same value is passed as
        // both arguments of initLcLiteAuthenticatedApiService.
        String username = usernameInput != null ? usernameInput.getEditText().getText().toString() : "";

        ApplicationConfig.getAppConfig().initLcLiteAuthenticatedApiService(username, username);

        // Build the cache for specific request of YouTube playlist entries.
        ApplicationConfig.getAppConfig().getYouTubePlaylistCache().buildInitialCache(true);

        goToRootActivity();
    }

    private void goToRootActivity() {
        Intent intent = new Intent(LoginActivity.this, StartApp.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back from StartApp does
        // not return to this login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Recursive walk: every view that is not an EditText, except the login button and the
     * log-in/out label, gets a click listener that hides the keyboard. This replaces any click
     * listener such a view already had, and the two excluded ids keep their own. ViewGroups
     * receive the listener too and are then descended into.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)
                && view.getId() != R.id.login_button
                && view.getId() != R.id.button_log_in_out_label) {

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    KeyboardUtils.hideKeyboardFrom(LoginActivity.this, v);
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, not only on creation.
        showVersionCode();
        AnalyticsUtils.collectLifecycleData(getApplication());
        ApplicationConfig.getAppConfig().checkAppVersion(this);
    }

    private void showVersionCode() {
        TextView txtCodVersion = findViewById(R.id.login_version);
        try {
            // If the package lookup throws, the label keeps whatever text the layout gave it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txtCodVersion.setText(getResources().getString(R.string.preference_versionNumber) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with collectLifecycleData in onResume, so lifecycle data is gathered only while
        // the screen is in the foreground.
        AnalyticsUtils.pauseCollectingLifecycleData();
    }
}
