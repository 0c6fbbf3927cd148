/*
 * Keeps the logged-in user as a Gson-serialized User under one Prefs key; the key's presence alone
 * means someone is logged in. login hands the credentials to LoginTask and turns its success,
 * failure or exception callback into one of three ReturnLoginStates, plus a JSON object holding a
 * code and a message. Only success writes the user. The remaining helpers build permission
 * dialogs: one leads to the app's settings page, the other lists the missing permissions.
 */
package com.lenovo.newsapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lenovo.madplogin.LoginTask;
import com.lenovo.madplogin.callback.LoginDetailCallback;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The logged-in user, kept in Prefs "userLogged" as JSON, and login through the login library.
 */
public class UserConfig {

    private static final String USER_LOGGED = "userLogged";

    /**
     * Logged in, credentials refused, or server unreachable; callers choose what to show from
     * these three.
     */
    public enum ReturnLoginStates {
        LOGGED, USERORPASSERROR, CONNECTIONERROR
    }

    public interface UserLoginCallback {
        void onFinish(ReturnLoginStates status, JSONObject msg);
    }

    public static boolean hasUserLogged() {
        return getCurrentUser() != null;
    }

    public static User getCurrentUser() {
        // With nothing stored this returns null, which hasUserLogged reads as logged out. The User
        // is parsed again from JSON on every call.
        String json = Prefs.getInstance().getString(USER_LOGGED, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * The library answers 404 (no connection) and 408 (timeout) when the server cannot be
     * reached; any other failure refuses the credentials.
     */
    public static void login(final String username, String password, final UserLoginCallback callback) {
        LoginTask.execute(username, password, true, new LoginDetailCallback() {
            @Override
            public void onSuccess() {
                // commit writes synchronously, so a hasUserLogged call made from inside the
                // callback already sees the user. The stored User is built from the user name
                // alone.
                Prefs.getInstance().edit().putString(USER_LOGGED, new Gson().toJson(new User(username))).commit();
                // The success message carries code 200 and the user name.
                callback.onFinish(ReturnLoginStates.LOGGED, message(200, username));
            }

            @Override
            public void onFailure(int code, String msg) {
                // For example, code 408 gives CONNECTIONERROR, while 401 or 400 gives
                // USERORPASSERROR. MadpLoginTest shows the library reporting ConnectException as
                // 404 and SocketTimeoutException as 408.
                callback.onFinish(code == 404 || code == 408 ? ReturnLoginStates.CONNECTIONERROR : ReturnLoginStates.USERORPASSERROR,
                        message(code, msg));
            }

            @Override
            public void onException(Exception e) {
                // Every exception counts as a connection error and is reported with code 0 and the
                // exception's text.
                callback.onFinish(ReturnLoginStates.CONNECTIONERROR, message(0, String.valueOf(e)));
            }

            @Override
            public void preExecute() {
            }

            @Override
            public void postExecute() {
            }
        });
    }

    /**
     * Builds the code and message object passed to UserLoginCallback. If a put fails, the error is
     * printed and the partly filled object is still returned.
     */
    private static JSONObject message(int code, String text) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("code", code);
            msg.put("message", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Sends the user to the app's system settings, the only place a permanently denied permission
     * can be granted again.
     */
    public static void showDialogPermissionDeniedPermanently(final Activity activity) {
        // The positive button opens this app's details page in system settings, named through a
        // package: URI. The negative button just closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_denied_permanently)
                .setPositiveButton(R.string.ok, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static String buildErrorMessage(ArrayList<String> permissions) {
        // Puts one permission per line; for example, two names give two lines, and an empty list
        // gives an empty string.
        return TextUtils.join("\n", permissions);
    }

    public static void showDialogErrorPermission(String message, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_required)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
